/*
 * Shows a line chart of one currency's archived rates for a chosen period, with a list of native
 * ads under it. The currency code and name come from the fragment arguments. initViews asks the
 * view model for 30, 90, 180 or 365 archive entries, depending on the selected period button, and
 * setChart draws each non-empty list the LiveData emits. Ads are requested from AdMob first, and
 * loading switches to Yandex after repeated failures. Both paths collect ads in mNativeAds and
 * pass the list to insertAds, which binds it to the RecyclerView; onDestroyView releases the AdMob
 * ads and empties the list.
 */
package kz.ab.exchangerateuniversal.ui.allcurrencies

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentAllCurrenciesChartBinding
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.Ads
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Implements NativeAdLoadListener so the Yandex loader reports its results straight back to this
 * fragment.
 */
class AllCurrenciesChartFragment : Fragment(), NativeAdLoadListener {

    private var _binding: FragmentAllCurrenciesChartBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Filled from the "coin_code" and "coin_name" arguments; the code goes into every archive
     * request, and the name becomes the action bar title.
     */
    var code: String? = ""
    var name: String? = ""
    /**
     * Period tag used as the data set label. It is set before each request, so the next emission
     * is drawn under the new tag.
     */
    var label = "1m"

    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: AllCurrenciesViewModel
    private var adLoader: AdLoader? = null // Ads are admob
    /**
     * Counts AdMob load failures. Nothing resets it, so it keeps counting across view recreation
     * while the fragment instance lives.
     */
    private var retryCount = 0

    /**
     * Holds both AdMob and Yandex ad objects, hence Any; onDestroyView destroys only the AdMob
     * ones.
     */
    private val mNativeAds: MutableList<Any> = mutableListOf()
    private var nativeAdLoader: NativeAdLoader? = null // Ads are Yandex

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be MainActivity or this cast throws; onCreate runs after attach, so
        // context is set here.
        mActivity = context as MainActivity
        if (arguments != null) {
            code = arguments?.getString("coin_code")
            name = arguments?.getString("coin_name")
        }
        (requireActivity() as AppCompatActivity).supportActionBar?.title = name // show the currency name in the action bar
    }

    /**
     * The title is applied again on every resume, not only once in onCreate.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as AppCompatActivity).supportActionBar?.title = name // show the currency name in the action bar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the fragment, so the model outlives a destroyed view, and archiveLiveData
        // hands its latest list to the new view's observer.
        viewModel = ViewModelProvider(this)[AllCurrenciesViewModel::class.java]
        _binding = FragmentAllCurrenciesChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any use of binding throws, which is why insertAds checks isAdded before
        // touching the views.
        _binding = null
        // The ads shown in this view are released; a new view loads its own.
        mNativeAds.forEach { (it as? NativeAd)?.destroy() }
        mNativeAds.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // The country is read from TinyDB each time a view is built and stored on the activity;
        // every archive request below uses it.
        mActivity.currentCountry = TinyDB(mActivity).getString(Constant.CURRENT_COUNTRY)

        // The first request asks for 30 entries, the same as the 1m button.
        viewModel.getNBArchiveRates(
            "https://api.example/api/archive/archive.php?country=${
                mActivity.currentCountry
            }&code=$code&limit=30"
        )
        // One ad load is started for each created view.
        loadNative(requireContext())
        viewModel.archiveLiveData.observe(viewLifecycleOwner) {
            // Null or empty lists are skipped, so the chart keeps whatever it last showed.
            if (it.isNullOrEmpty()) return@observe
            setChart(it, binding.chart, label)
        }
        // Each period button marks itself active and clears the other three, sets label, then
        // requests its limit (1m 30, 3m 90, 6m 180, 1y 365). The chart redraws only when the view
        // model emits.
        binding.btn1Month.setOnClickListener {
            binding.apply {
                btn1Month.setBackgroundResource(R.drawable.round_button_switch) // set active
                btn3Month.setBackgroundResource(R.color.transparent)
                btn6Month.setBackgroundResource(R.color.transparent)
                btn1Year.setBackgroundResource(R.color.transparent)
            }
            label = "1m"
            viewModel.getNBArchiveRates(
                "https://api.example/api/archive/archive.php?country=${
                    mActivity.currentCountry
                }&code=$code&limit=30"
            )
        }
        binding.btn3Month.setOnClickListener {
            binding.apply {
                btn1Month.setBackgroundResource(R.color.transparent)
                btn3Month.setBackgroundResource(R.drawable.round_button_switch) // set active
                btn6Month.setBackgroundResource(R.color.transparent)
                btn1Year.setBackgroundResource(R.color.transparent)
            }
            label = "3m"
            viewModel.getNBArchiveRates(
                "https://api.example/api/archive/archive.php?country=${
                    mActivity.currentCountry
                }&code=$code&limit=90"
            )
        }
        binding.btn6Month.setOnClickListener {
            binding.apply {
                btn1Month.setBackgroundResource(R.color.transparent)
                btn3Month.setBackgroundResource(R.color.transparent)
                btn6Month.setBackgroundResource(R.drawable.round_button_switch) // set active
                btn1Year.setBackgroundResource(R.color.transparent)
            }
            label = "6m"
            viewModel.getNBArchiveRates(
                "https://api.example/api/archive/archive.php?country=${
                    mActivity.currentCountry
                }&code=$code&limit=180"
            )
        }
        binding.btn1Year.setOnClickListener {
            binding.apply {
                btn1Month.setBackgroundResource(R.color.transparent)
                btn3Month.setBackgroundResource(R.color.transparent)
                btn6Month.setBackgroundResource(R.color.transparent)
                btn1Year.setBackgroundResource(R.drawable.round_button_switch) // set active
            }
            label = "1y"
            viewModel.getNBArchiveRates(
                "https://api.example/api/archive/archive.php?country=${
                    mActivity.currentCountry
                }&code=$code&limit=365"
            )
        }
    }

    /**
     * Builds one Entry per rate, with time on the x axis and value on the y axis. For example,
     * time 5 and value 450.5 give Entry(5f, 450.5f). An item whose value or time is null is
     * dropped.
     */
    private fun setChart(rates: List<ExchangerateModel>, chart: LineChart, label: String) {
        // Any exception while building the chart is printed, and the chart keeps its previous
        // state.
        try {
            val values = ArrayList<Entry>()
            rates.forEach { item ->
                val entry = item.value?.toFloat()?.let { value -> item.time?.toFloat()?.let { time ->
                    Entry(time, value)
                } }
                if (entry != null)
                    values.add(entry)
            }

            // A new listener replaces the old one on every redraw; selecting a point highlights
            // it.
            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    chart.highlightValue(h)
                }

                override fun onNothingSelected() {
                }
            })

            // The label passed in is the text the legend shows for this line.
            val dataSet = LineDataSet(values, label)

            dataSet.setDrawCircles(false) // entries - points

            dataSet.setDrawFilled(true) // fill under line

            dataSet.setDrawValues(false) // hide values of points
            // Only the vertical highlight line is drawn, so a selection marks a point in time.
            dataSet.setDrawHorizontalHighlightIndicator(false) // horizontal line of selection
            dataSet.setDrawVerticalHighlightIndicator(true) //vertical line of selection
            dataSet.highlightLineWidth = 1f
            dataSet.isHighlightEnabled = true
            dataSet.highLightColor = ResourcesCompat.getColor(resources, R.color.colorLightBlue, null)
            dataSet.valueTextColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)

            val data = LineData(dataSet)

            //UI
            chart.setPinchZoom(false) // if false - scale each X and Y, disable one axis
            chart.isDoubleTapToZoomEnabled = false
            // With the x axis disabled, the position, grid and text color set below take no
            // visible effect.
            chart.xAxis.isEnabled = false // dont show x axis
            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.setDrawGridLines(false)

            chart.xAxis.textColor =
                ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)

            chart.axisLeft.textColor =
                ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)

            chart.axisRight.isEnabled = false
            // The description is enabled but given empty text, so no description is drawn.
            chart.description.isEnabled = true
            chart.description.text = ""
            chart.description.textColor =
                ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)

            chart.visibility = View.VISIBLE

            // The data is assigned before invalidate, so the redraw uses the new data set.
            chart.data = data
            chart.legend.textColor =
                ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds an AdMob native loader with the id from Ads and starts one request.
     */
    private fun loadNative(context: Context) {
        adLoader = AdLoader.Builder(
            context,
            Ads.getNativeAdsId(context = context)
        )
            .forNativeAd { ad: NativeAd ->
                Log.e("onAdLoaded", "Loaded")
                mNativeAds.add(ad)
                // Ads are inserted only once the loader has finished loading, so every ad
                // collected so far appears together.
                if (!adLoader!!.isLoading) {
                    insertAds(mNativeAds)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("adError", adError.message.toString() + "\n" + adError.responseInfo)
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
                    // Each failure is counted. When the loader is gone or has failed more than 3
                    // times, loading falls back to Yandex. Otherwise AdMob is asked again.
                    retryCount++
                    if (adLoader == null || retryCount > 3) {
                        loadNativeAd()
                        return
                    }
                    adLoader!!.loadAd(AdRequest.Builder().build())
                }
            })
            .build()
        // This first request starts the AdMob chain; the failure listener above either retries or
        // switches to Yandex.
        adLoader!!.loadAd(AdRequest.Builder().build())
    }

    /**
     * Yandex fallback: a new loader with this fragment as its listener, loading images
     * automatically.
     */
    private fun loadNativeAd() {
        // Without a block id, no Yandex request is made.
        if (Ads.getNativeBlockAdsId(mActivity).isEmpty()) return
        nativeAdLoader = NativeAdLoader(mActivity)
        nativeAdLoader?.setNativeAdLoadListener(this)
        val adRequestConfiguration =
            NativeAdRequestConfiguration.Builder(Ads.getNativeBlockAdsId(mActivity))
                .setShouldLoadImagesAutomatically(true)
                .build()
        nativeAdLoader?.loadAd(adRequestConfiguration)
    }

    // Yandex
    override fun onAdLoaded(nativeAd: com.yandex.mobile.ads.nativeads.NativeAd) {
        // Yandex ads are inserted right away, together with any ads already collected.
        mNativeAds.add(nativeAd)
        insertAds(mNativeAds)
    }

    /**
     * A failed Yandex load starts no further retry, so the ad list stays as it is.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        // Failures are ignored
    }

    // End Yandex

    private fun insertAds(ads: List<Any>) {
        // With no ads, the RecyclerView is left untouched.
        if (ads.isEmpty()) return
        // A new layout manager and adapter are set on each call, so the list is rebuilt from the
        // whole collection.
        if (isAdded) {
            binding.rvAds.layoutManager = LinearLayoutManager(requireContext())
            binding.rvAds.adapter = AdsAdapter(ads, requireContext())
        }
    }
}
