/*
 * Shows a currency's archived exchange rates for a chosen day and lets the user pick that day from
 * the menu. Startup sets the date to today and requests the currency symbols. When the symbols
 * arrive they are stored on the activity and the archive rates are requested. When the rates
 * arrive they fill the list and a new adapter is built, which may start loading native ads that
 * are then inserted into that same list. The date, the list and the activity's country, symbols
 * and names are shared across these steps, and the symbols must be set before the adapter is
 * built.
 */
package kz.ab.exchangerateuniversal.ui.archive

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.nativead.NativeAd
import io.appmetrica.analytics.AppMetrica
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentArchiveBinding
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.ui.allcurrencies.AllCurrenciesAdapter
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class ArchiveFragment : Fragment() {

    private var _binding: FragmentArchiveBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: ArchiveViewModel
    private lateinit var mActivity: MainActivity
    var exchangeRates: List<ExchangerateModel> = arrayListOf()
    /**
     * Holds ExchangerateModel and NativeAd items together; the adapter gets this same instance, so
     * items added later by insertAds show up once the adapter is notified.
     */
    var list: MutableList<Any> = arrayListOf()
    /**
     * Last date chosen in the picker, so the picker reopens on it; while null, the picker opens on
     * the current day.
     */
    var dateTime: Calendar? = null
    /**
     * Day in dd.MM.yyyy form, used as the last path segment of the archive URL.
     */
    var mDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be attached to a MainActivity, otherwise this cast throws.
        mActivity = (context as MainActivity)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_date) {
            showDateTimePicker("dd.MM.yyyy")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Asks the activity to rebuild its options menu once this fragment is destroyed.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_archive, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(ArchiveViewModel::class.java)
        _binding = FragmentArchiveBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppMetrica.reportEvent("Архив валют")

        initViews()
    }

    private fun initViews() {
        // mDate must be set before the symbols observer builds the first archive URL.
        getToday("dd.MM.yyyy")
        // Turning the spinner on here lets the symbols observer accept a result that arrives while
        // the view is not resumed.
        binding.swipeRefreshLayout.isRefreshing = true

        val db = TinyDB(mActivity)
        // An empty stored country means no archive request is made.
        mActivity.currentCountry = db.getString(Constant.CURRENT_COUNTRY)

        viewModel.getSymbols("https://api.rates.example/api/Currency.json")
        binding.swipeRefreshLayout.setOnRefreshListener {
            if (mActivity.currentCountry.isNotEmpty()) {
                viewModel.getUnifiedArchiveRates("https://api.rates.example/api/archive/${mActivity.currentCountry}/${mDate}.json")
            }
        }

        // Acts only while the view is resumed, or waits for the symbols (spinner on) though started
        // but paused. If the server body is missing or fails to parse, the bundled symbols are
        // used. This way symbols are never null once archive rates are requested.
        viewModel.symbolsLiveData.observe(viewLifecycleOwner, { body ->
            if (binding.swipeRefreshLayout.isRefreshing || viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (body != null) {
                    try {
                        mActivity.symbols = Constant.parseSymbols(body.string())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                    }
                } else {
                    mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                }
                if (mActivity.currentCountry.isNotEmpty()) {
                    viewModel.getUnifiedArchiveRates("https://api.rates.example/api/archive/${mActivity.currentCountry}/${mDate}.json")
                } else {
                    // With no country no rates will come back, so nothing else would stop the
                    // spinner.
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        })

        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner, { ads ->
            insertAds(ads)
        })

        viewModel.ratesLiveData.observe(viewLifecycleOwner, { rates ->
            binding.swipeRefreshLayout.isRefreshing = false
            exchangeRates = rates
            // Replacing the whole list also drops any ads inserted for the previous rates.
            list.clear()
            list.addAll(exchangeRates)
            setAdapter()
        })

    }

    private fun getToday(format: String) {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat(format, Locale.US)
        val date = sdf.format(calendar.time)
        mDate = date
    }

    private fun showDateTimePicker(format: String) {
        // Reopen the picker on the previously chosen day.
        val cal: Calendar = if (dateTime != null) dateTime!! else Calendar.getInstance()
        val date = Calendar.getInstance()
        val dialog = DatePickerDialog(
            mActivity,
            R.style.DialogTheme,
            DatePickerDialog.OnDateSetListener { view: DatePicker, year: Int, month: Int, day: Int ->
                try {
                    // DatePicker months are zero-based, like Calendar's, so they are passed
                    // through unchanged.
                    date.set(year, month, day)
                    val sdf = SimpleDateFormat(format, Locale.US)
                    val dateSelected = sdf.format(date.time)
                    mDate = dateSelected
                    dateTime = date
                    binding.swipeRefreshLayout.isRefreshing = true

                    if (mActivity.currentCountry.isNotEmpty()) {
                        viewModel.getUnifiedArchiveRates("https://api.rates.example/api/archive/${mActivity.currentCountry}/${mDate}.json")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DATE)
        )

        // Future days cannot be picked.
        dialog.datePicker.maxDate = System.currentTimeMillis()

        // Click the picker's first touchable view before showing the dialog
        val firstTouchable: View = dialog.datePicker.touchables.get(0)
        firstTouchable.performClick()
        dialog.show()
    }

    // Inserts native ads at fixed list positions where an exchange rate currently sits
    private fun insertAds(ads: List<NativeAd>) {
        // Ads that arrive before the rates are loaded are not inserted.
        if (list.isNotEmpty() && ads.isNotEmpty()) {

            val countPos8 = 8
            val countPos17 = 17
            val countPos25 = 25
            val countPos33 = 33

            // Each check runs after the earlier insertions have shifted the list: with 20 rates
            // and 2 ads, ads[0] goes to 8 (size 21), ads[1] goes to 17 (size 22), and the checks
            // at 25 and 33 fail on size.
            if (list.size > countPos8 && list[countPos8] is ExchangerateModel) {
                list.add(countPos8, ads[0])
                binding.rvArchive.adapter?.notifyItemInserted(countPos8)
            }

            if (list.size > countPos17 && ads.size > 1 && list[countPos17] is ExchangerateModel) {
                list.add(countPos17, ads[1])
                binding.rvArchive.adapter?.notifyItemInserted(countPos17)
            }

            if (list.size > countPos25 && ads.size > 2 && list[countPos25] is ExchangerateModel) {
                list.add(countPos25, ads[2])
                binding.rvArchive.adapter?.notifyItemInserted(countPos25)
            }

            if (list.size > countPos33 && ads.size > 3 && list[countPos33] is ExchangerateModel) {
                list.add(countPos33, ads[3])
                binding.rvArchive.adapter?.notifyItemInserted(countPos33)
            }
        }
    }

    private fun setAdapter() {
        binding.rvArchive.apply {
            // Names are parsed only when the activity has none yet, then reused.
            if (mActivity.names.isNullOrEmpty()) mActivity.names = Constant.parseNames()
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            // Without symbols no adapter is set and the list stays empty; the symbols observer
            // sets symbols before it requests rates.
            adapter = if (mActivity.symbols != null)
                AllCurrenciesAdapter(
                    list,
                    mActivity.names!!,
                    mActivity.symbols!!,
                    mActivity.currentCountry,
                    mActivity
                ) else null
        }

        // Ads are requested after every adapter build, so insertAds works on the freshly filled
        // list.
        if (mActivity.rewardedOn) {
            viewModel.loadNative(mActivity)
        }
    }

}
