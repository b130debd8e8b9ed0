/*
 * Shows every exchange rate for the country saved in TinyDB as a list, with native ads mixed into
 * it. initViews starts the network requests and wires the observers. If MainActivity already holds
 * rates, they are shown at once. Otherwise symbols load first, their observer then requests rates,
 * and the rates observer fills the list and builds the adapter. setAdapter then asks the view
 * model for native ads, which insertAds places into the same list; rates, symbols, names and the
 * current country are kept on MainActivity so they outlive this fragment's view.
 */
package kz.ab.exchangerateuniversal.ui.allcurrencies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.nativead.NativeAd
import io.appmetrica.analytics.AppMetrica
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.databinding.FragmentAllCurrenciesBinding
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class AllCurrenciesFragment : Fragment() {

    private lateinit var viewModel: AllCurrenciesViewModel
    private var _binding: FragmentAllCurrenciesBinding? = null
    /**
     * Throws while _binding is null, so it may only be read after onCreateView has inflated the
     * layout.
     */
    private val binding get() = _binding!!
    var exchangeRates: MutableList<ExchangerateModel> = mutableListOf()
    /**
     * Holds ExchangerateModel and NativeAd items side by side; setAdapter hands it to the adapter
     * and insertAds inserts ads into it.
     */
    var list = mutableListOf<Any>()
    private lateinit var mActivity: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws unless the host is MainActivity, and every later step reads and writes
        // shared state through mActivity.
        mActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel =
            ViewModelProvider(this).get(AllCurrenciesViewModel::class.java)

        _binding = FragmentAllCurrenciesBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppMetrica.reportEvent("Все курсы валют")
        val tinyDB = TinyDB(mActivity)
        // Reloaded before initViews because every request URL built there includes the current
        // country.
        mActivity.currentCountry = tinyDB.getString(Constant.CURRENT_COUNTRY)

        initViews()
    }

    private fun initViews() {

        val calendar: Calendar = Calendar.getInstance()
        val dateFormat: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        val date = dateFormat.format(calendar.time)
        // With no saved country, no archive request is made.
        if (mActivity.currentCountry.isNotEmpty()) {
            val url =
                "https://www.rates-host.example/api/archive/${mActivity.currentCountry}/${date}.json"
            viewModel.getUnifiedArchiveRates(url)
        }
        val ratesArchiveLiveData = viewModel.ratesArchiveLiveData
        ratesArchiveLiveData.observe(viewLifecycleOwner) {
            val state = viewLifecycleOwner.lifecycle.currentState
            // Archive updates never change list; they only redraw an adapter that already exists,
            // and only while resumed.
            if (state != Lifecycle.State.RESUMED) return@observe

            if (binding.rvAllCurrencies.adapter != null) {
                binding.rvAllCurrencies?.adapter!!.notifyDataSetChanged()

            }
        }

        // Cached rates skip the symbols request, so the adapter is built only if symbols were
        // stored on the activity earlier.
        if (mActivity.exchangeRates.isNotEmpty()) {
            exchangeRates = mActivity.exchangeRates
            list.clear()
            list.addAll(exchangeRates)
            setAdapter()
        } else {
            // Turning the spinner on marks the view as waiting, which lets the symbols and rates
            // observers accept results while paused.
            binding.swipeAllCurrenciesRefreshLayout.isRefreshing = true
            val tinyDB = TinyDB(mActivity)
            mActivity.currentCountry = tinyDB.getString(Constant.CURRENT_COUNTRY)
            val symbolsUrl = "https://www.rates-host.example/api/Currency.json"
            viewModel.getSymbols(symbolsUrl)
        }


        // A pull to refresh requests rates only and reuses the symbols already on the activity.
        binding.swipeAllCurrenciesRefreshLayout.setOnRefreshListener {
            val ratesUrl = "https://rates-host.example/api/NB/${mActivity.currentCountry}.json"
            viewModel.getRates(ratesUrl)
        }

        val nativeAdsLiveData = viewModel.nativeAdsLiveData
        nativeAdsLiveData.observe(viewLifecycleOwner) {
            insertAds(it)
        }


        val symbolsLiveData = viewModel.symbolsLiveData
        symbolsLiveData.observe(viewLifecycleOwner) { responseBody ->
            val state = viewLifecycleOwner.lifecycle.currentState
            // A view that waits for the symbols (spinner on) takes them even when started but
            // paused, e.g. under a dialog.
            if (!binding.swipeAllCurrenciesRefreshLayout.isRefreshing && state != Lifecycle.State.RESUMED) return@observe
            // Both a null body and a parse failure fall back to local symbols, so a rates request
            // always follows.
            if (responseBody != null) {
                try {
                    mActivity.symbols = Constant.parseSymbols(responseBody.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                    mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                }
            } else {
                mActivity.symbols = Constant.parseLocalSymbols(requireContext())
            }

            // Rates are requested only after symbols are set, so setAdapter finds symbols when the
            // rates arrive.
            val ratesUrl = "https://rates-host.example/api/NB/${mActivity.currentCountry}.json"
            viewModel.getRates(ratesUrl)
        }

        val ratesLiveData = viewModel.ratesLiveData
        ratesLiveData.observe(viewLifecycleOwner) {
            // The spinner is cleared before the resumed check, so it stops even when the result is
            // dropped. A view that waited for the rates takes them even when started but paused.
            val awaited = binding.swipeAllCurrenciesRefreshLayout.isRefreshing
            binding.swipeAllCurrenciesRefreshLayout.isRefreshing = false
            val state = viewLifecycleOwner.lifecycle.currentState
            if (!awaited && state != Lifecycle.State.RESUMED) return@observe
            // Storing the rates on the activity lets the next view of this screen take the cached
            // branch in initViews.
            mActivity.exchangeRates = it
            exchangeRates = it
            list.clear()
            list.addAll(exchangeRates)

            setAdapter()
        }
    }

    // Places up to four native ads at fixed positions, only where a rate item currently sits
    private fun insertAds(ads: List<NativeAd>) {

        if (list.isEmpty() || ads.isEmpty()) { return }
        // Each slot is checked after the earlier inserts, and it is skipped if an ad already sits
        // there. For example, 40 rates become 44 items with ads at 8, 17, 25 and 33. A repeated
        // call then finds ads at those indices and adds nothing. A list of exactly 8 items gets no
        // ad.
        if (this.list.size > 8 && this.list[8] is ExchangerateModel) {
            this.list.add(8, ads[0])
            binding.rvAllCurrencies.adapter?.notifyItemInserted(8)
        }
        if (this.list.size > 17 && ads.size > 1 && this.list[17] is ExchangerateModel) {
            this.list.add(17, ads[1])
            binding.rvAllCurrencies.adapter?.notifyItemInserted(17)
        }
        if (this.list.size > 25 && ads.size > 2 && this.list[25] is ExchangerateModel) {
            this.list.add(25, ads[2])
            binding.rvAllCurrencies.adapter?.notifyItemInserted(25)
        }
        if (this.list.size > 33 && ads.size > 3 && this.list[33] is ExchangerateModel) {
            this.list.add(33, ads[3])
            binding.rvAllCurrencies.adapter?.notifyItemInserted(33)
        }
    }

    private fun setAdapter() {
        binding.rvAllCurrencies.apply {
            // Names are parsed once and then reused from the activity.
            if (mActivity.names == null || mActivity.names!!.isEmpty())
                mActivity.names = Constant.parseNames()
            layoutManager = LinearLayoutManager(requireContext())
            hasFixedSize()
            // With null symbols the adapter becomes null, and the list stays blank.
            adapter = mActivity.symbols?.let {
                AllCurrenciesAdapter(
                    list,
                    mActivity.names!!,
                    it,
                    mActivity.currentCountry,
                    mActivity
                )
            }
        }
        // Each rebuild after refreshed rates may request ads again. This is needed because the
        // list was rebuilt from rates alone, which drops the earlier ads.
        if (mActivity.rewardedOn) viewModel.loadNative(mActivity)
    }
}
