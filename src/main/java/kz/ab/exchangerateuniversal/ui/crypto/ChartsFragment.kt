/*
 * The fragment shows the price history of one coin as four line charts. onCreate reads the coin
 * code and name from the arguments and sets the name as the action bar title, which onResume sets
 * again. After the view is created, it asks ChartsViewModel for four histories by appending the
 * code to four URL constants tagged 1 to 4. It observes four LiveData streams with the view's
 * lifecycle and passes each non-null result to setChart, with its chart and a label for 1 hour, 24
 * hours, 1 month or 1 year. setChart turns records into points and styles the chart.
 */
package kz.ab.exchangerateuniversal.ui.crypto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentChartsBinding
import kz.ab.exchangerateuniversal.model.cryptohistory.CryptoHistoryModel
import kz.ab.exchangerateuniversal.utils.Constant

class ChartsFragment : Fragment() {
    private lateinit var viewModel: ChartsViewModel
    /**
     * Set from the "coin_code" and "coin_name" arguments in onCreate; Bundle.getString returns
     * null for a missing key, so both are nullable.
     */
    var code: String? = ""
    var name: String? = ""

    private var _binding: FragmentChartsBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private lateinit var mActivity: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast means only MainActivity can host this fragment; any other host throws
        // ClassCastException here.
        mActivity = context as MainActivity
        val bundle = this.arguments
        if (bundle != null) {
            code = bundle.getString("coin_code")
            name = bundle.getString("coin_name")
        }
        (requireActivity() as AppCompatActivity).supportActionBar?.title = name
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as AppCompatActivity).supportActionBar?.title = name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, not the activity, so the history LiveData belongs to this
        // screen alone.
        viewModel =
            ViewModelProvider(this)[ChartsViewModel::class.java]
        _binding = FragmentChartsBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // The requests start before the observers are attached; LiveData hands its latest value to
        // an observer when it becomes active, so results that arrive first are still drawn.
        viewModel.getCryptoHistory(
            Constant.CRYPTO_HISTORY_URL_1 + code,
            1
        )
        viewModel.getCryptoHistory(
            Constant.CRYPTO_HISTORY_URL_2 + code,
            2
        )
        viewModel.getCryptoHistory(
            Constant.CRYPTO_HISTORY_URL_3 + code,
            3
        )
        viewModel.getCryptoHistory(
            Constant.CRYPTO_HISTORY_URL_4 + code,
            4
        )

        // Tying each observer to viewLifecycleOwner stops it when the view is destroyed, so a
        // recreated view gets fresh observers instead of duplicates.
        viewModel.cryptoLiveData1.observe(viewLifecycleOwner) {
            it?.let {
                setChart(it, binding.chart1, getString(R.string.s_1_hour))
            }
        }

        viewModel.cryptoLiveData2.observe(viewLifecycleOwner) {
            it?.let {
                setChart(it, binding.chart2, getString(R.string.s_24_hour))
            }
        }

        viewModel.cryptoLiveData3.observe(viewLifecycleOwner) {
            it?.let {
                setChart(it, binding.chart3, getString(R.string.s_1_month))
            }
        }

        viewModel.cryptoLiveData4.observe(viewLifecycleOwner) {
            it?.let {
                setChart(it, binding.chart4, getString(R.string.s_1_year))
            }
        }
    }

    private fun setChart(rates: CryptoHistoryModel, chart: LineChart, label: String) {
        // A model with no data list leaves the chart untouched, with whatever visibility the
        // layout gave it.
        if (rates.data == null)
            return
        try {
            val listEntry = arrayListOf<Entry>()
            for (rate in rates.data!!) {
                // A point is made only when both high and time are non-null; a record missing
                // either is skipped. Time becomes a Float, so large values round: 1700000050
                // becomes 1700000000, because Floats of that size are 128 apart.
                rate.high?.toFloat()?.let { high -> rate.time?.toFloat()?.let { time ->
                    Entry(
                        time, high
                    )
                } }?.let { listEntry.add(it) }
            }

            // Shows the selected value in the chart description
            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    chart.description.text = e?.y?.toString() ?: ""
                    chart.invalidate()
                }

                override fun onNothingSelected() {
                    chart.description.text = ""
                    chart.invalidate()
                }
            })
            // The label becomes the legend text of the chart's single data set.
            val dataSet = LineDataSet(listEntry, label)
            dataSet.setDrawCircles(false)
            dataSet.setDrawFilled(true)
            dataSet.setDrawValues(false)
            dataSet.setDrawHorizontalHighlightIndicator(false)
            dataSet.setDrawVerticalHighlightIndicator(true)
            dataSet.highlightLineWidth = 1f
            dataSet.isHighlightEnabled = true
            dataSet.highLightColor =
                ResourcesCompat.getColor(resources, R.color.colorLightBlue, null)
            dataSet.valueTextColor =
                ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            val lineData = LineData(dataSet)
            chart.setPinchZoom(false)
            chart.setDoubleTapToZoomEnabled(false)
            chart.xAxis.isEnabled = false
            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.setDrawGridLines(false)
            chart.xAxis.textColor =
                ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.axisLeft.textColor =
                ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.axisRight.isEnabled = false
            // The description starts empty and fills only when the listener above reports a
            // selected point.
            chart.description.isEnabled = true
            chart.description.text = ""
            chart.description.textColor =
                ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            // The chart becomes visible once its data arrives, whatever visibility the layout gave
            // it.
            chart.visibility = View.VISIBLE
            chart.data = lineData
            chart.legend.textColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
