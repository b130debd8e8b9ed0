/*
 * Shows the main exchange-rate list for the country chosen in MainActivity and keeps that
 * activity's shared data filled in. On startup the saved settings are read, a rates download is
 * started for the current country, and each HomeViewModel LiveData result is copied into a
 * MainActivity field as it arrives. The rates list arrives already mixed with ad slots and is
 * shown through HomeRatesAdapter, and later ads are spliced in at the position the rates-size
 * result gives. Picking a country in CountryListDialogFragment calls back here to save the code
 * and load fresh rates, archive rates and the flag.
 */
package kz.ab.exchangerateuniversal.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import io.appmetrica.analytics.AppMetrica
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentHomeBinding
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.JsonReader
import kz.ab.exchangerateuniversal.utils.TinyDB
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HomeFragment : Fragment(), CountryListDialogFragment.Listener {
    private var _binding: FragmentHomeBinding? = null
    /**
     * Set in onCreate from the host context, so this fragment can only be hosted by MainActivity;
     * any other host makes the cast throw.
     */
    private lateinit var mActivity: MainActivity
    /**
     * Becomes true only in loadConfig on a first run whose default country is "USD", and makes the
     * countries observer open the country dialog once.
     */
    private var isFirstLaunch = false
    /**
     * Non-null view of _binding, usable only after onCreateView has assigned it.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: HomeViewModel
    /**
     * The rows HomeRatesAdapter draws; the ad observers insert into this same list, so it must be
     * the instance the adapter holds.
     */
    var list: MutableList<Any> = ArrayList()
    /**
     * Index where a native ad is inserted, taken from ratesSizeLiveData; 0 means no ad is
     * inserted.
     */
    private var ratesSize = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mActivity = context as MainActivity

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Navigation errors are printed and swallowed, and the item still counts as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_change -> {
                try {
                    view?.findNavController()
                        ?.navigate(R.id.action_navigation_home_to_homeFavoriteFragment)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {

        // Makes the activity rebuild its menu so this fragment's menu_home items do not stay after
        // it is gone.
        mActivity.invalidateOptionsMenu()

        super.onDestroy()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel =
            ViewModelProvider(this).get(HomeViewModel::class.java)

        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root




        return root
    }

    /**
     * The steps must run in order: loadConfig sets currentCountry, which the rates URL below is
     * built from. Countries are only fetched when the activity has none yet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Reports an analytics event each time this screen's activity is created.
        AppMetrica.reportEvent("Основные курсы валют")
        loadConfig()


        //Data İndirme kodlarının olduğu kısım

        binding.swipeHomeRefreshLayout.isRefreshing = true

        val ratesUrl =
            "https://rates-service.example/api/NB/" + mActivity.currentCountry + ".json"
        viewModel.getRates(ratesUrl, mActivity.currentCountry, mActivity)
        if (mActivity.countries.isNullOrEmpty()) {
            viewModel.getCountries("https://www.rates-service.example/api/Country.json")
        }
        // A null response or a parse failure both fall back to the symbols bundled with the app,
        // so symbols are set after either outcome.
        viewModel.symbolsLiveData.observe(viewLifecycleOwner, Observer { responseBody ->
            if (responseBody != null) {
                try {
                    mActivity.symbols = Constant.parseSymbols(responseBody.string())
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()

                    mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                }
            } else {

                mActivity.symbols = Constant.parseLocalSymbols(requireContext())
            }
        })

        viewModel.countriesLiveData.observe(viewLifecycleOwner, Observer { responseList ->

            mActivity.countries = responseList
            // The dialog gets the country list that was just received, and the flag is reset first
            // so that a later emission does not open it again.
            if (isFirstLaunch) {
                isFirstLaunch = false
                try {

                    CountryListDialogFragment.newInstance(
                        mActivity.currentCountry, mActivity.countries as ArrayList<String>
                    )
                        .show(childFragmentManager, "dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })




        viewModel.ratesLiveData.observe(viewLifecycleOwner, Observer { responseList ->


            mActivity.exchangeRates = responseList



        })

        viewModel.ratesIBLiveData.observe(viewLifecycleOwner, Observer { responseList ->


            mActivity.exchangeRatesIB = responseList


        })
        // The exchangers menu is switched on from the received list before removeEmptyExchangers
        // filters it.
        viewModel.exchangersLiveData.observe(viewLifecycleOwner, Observer { responseList ->
            if (!responseList.isNullOrEmpty()) {
                mActivity.setExchangersMenuEnabled(true)
            } else {
                mActivity.setExchangersMenuEnabled(false)
            }
            mActivity.exchangers = responseList
            removeEmptyExchangers()
        })

        viewModel.cryptoLiveData.observe(viewLifecycleOwner, Observer { responseList ->


            mActivity.crypto = responseList


        })

        viewModel.stocksLiveData.observe(viewLifecycleOwner, Observer { responseList ->


            mActivity.stocks = responseList


        })

        viewModel.resourcesLiveData.observe(viewLifecycleOwner, Observer { responseList ->


            mActivity.resources_2 = responseList


        })

        // Must arrive before the ad observers can insert anything, since ratesSize stays 0 until
        // then.
        viewModel.ratesSizeLiveData.observe(viewLifecycleOwner, Observer { size ->


            ratesSize = size


        })




        viewModel.mainListWithAds.observe(viewLifecycleOwner, Observer { responseList ->
            binding.swipeHomeRefreshLayout.isRefreshing = false
            // The list and adapter are replaced on every emission. A redelivered list is the one
            // already held, so it is kept as it is.
            if (list !== responseList) list.clear()

            list = responseList
            // When no adapter is built here, the list still changes but nothing is drawn until a
            // later emission arrives with symbols loaded.
            if (list != null) {
                binding.rvRates.apply {

                    // Names are parsed once and then kept on the activity.
                    if (mActivity.names.isNullOrEmpty()) mActivity.names = Constant.parseNames()
                    layoutManager = LinearLayoutManager(requireContext())
                    hasFixedSize()
                    // No adapter is set while the symbols are not loaded yet
                    adapter = mActivity.symbols?.let { symbols ->
                        HomeRatesAdapter(
                            list, symbols,
                            mActivity.currentCountry, mActivity
                        )
                    }
                }
            }

        })

        // Only the first ad of the emission is used. For example, with ratesSize 10 and a list of
        // 12 rows, the ad becomes row 10, right after the first ten rows, and the adapter is told
        // of that single insertion. A list shorter than ratesSize or an empty ad list changes
        // nothing.
        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner, Observer { responseList ->

            if ((list.size) >= ratesSize && ratesSize > 0 && responseList.size > 0
            ) {
                list.add(
                    ratesSize,
                    responseList[0]
                )
                binding.rvRates.adapter?.notifyItemInserted(ratesSize)
            }


        })

        // Same placement rule as the other ad source; when both deliver, the later ad is placed at
        // ratesSize, in front of the earlier one.
        viewModel.nativeAdsYandexLiveData.observe(viewLifecycleOwner, Observer { responseList ->
            if ((list.size) >= ratesSize && ratesSize > 0 && responseList.size > 0
            ) {
                list.add(
                    ratesSize,
                    responseList[0]
                )
                binding.rvRates.adapter?.notifyItemInserted(ratesSize)
            }


        })

        // Pulling to refresh only reloads rates for the current country; countries and symbols are
        // not requested again.
        binding.swipeHomeRefreshLayout.setOnRefreshListener {
            val ratesUrl =
                "https://rates-service.example/api/NB/" + mActivity.currentCountry + ".json"
            viewModel.getRates(ratesUrl, mActivity.currentCountry, mActivity)

        }
        //Data İndirme bitişi
    }

    /**
     * Replaces the activity's exchangers with a new list that keeps only items whose currency is
     * neither null nor empty. Order is preserved, and an empty input gives an empty list.
     */
    private fun removeEmptyExchangers() {
        val exchangersIterator: Iterator<ExchangersModel> = mActivity.exchangers.iterator()
        val newExchangersModels = ArrayList<ExchangersModel>()
        while (exchangersIterator.hasNext()) {
            val nextItem: ExchangersModel = exchangersIterator.next()
            if (!nextItem.currency.isNullOrEmpty()) {
                newExchangersModels.add(nextItem)
            }
        }

        mActivity.exchangers = newExchangersModels
    }

    /**
     * Reads settings from TinyDB and fills in missing ones. A saved country is written back
     * unchanged and becomes the activity's current country. Without one, the device default is
     * saved, push status is turned on, and a "USD" default marks a first launch. A missing locale
     * is set from the device language, and a missing currency dictionary is loaded from the
     * bundled currencies.json.
     */
    private fun loadConfig() {

        val tinyDB = TinyDB(mActivity)
        val currentCountry = tinyDB.getString(Constant.CURRENT_COUNTRY)
        if (currentCountry.isNotEmpty()) {
            tinyDB.putString(
                Constant.CURRENT_COUNTRY,
                currentCountry
            )
            mActivity.currentCountry = tinyDB.getString(Constant.CURRENT_COUNTRY)
        } else {
            tinyDB.putString(
                Constant.CURRENT_COUNTRY,
                Constant.getDefaultCountry(mActivity)
            )
            mActivity.currentCountry = Constant.getDefaultCountry(mActivity)
            Constant.savePushStatus(mActivity, true)
            if (mActivity.currentCountry == "USD") {
                isFirstLaunch = true
            }
        }
        val locale = tinyDB.getString(Constant.CURRENT_LOCALE)
        if (locale.isEmpty()) {
            tinyDB.putString(
                Constant.CURRENT_LOCALE,
                Locale.getDefault().language
            )
        }
        val jsonDictionary = tinyDB.getString(Constant.CURRENCIES_DICTIONARY)
        if (jsonDictionary.isNotEmpty()) {
            tinyDB.getString(Constant.CURRENCIES_DICTIONARY)
        } else {
            tinyDB.putString(
                Constant.CURRENCIES_DICTIONARY,
                JsonReader.getJsonDataFromAsset(mActivity, "currencies.json")
            )
        }
        loadFlagIcon()

    }

    /**
     * Loads the flag image for the current country into the activity's toolbar image. It does
     * nothing while the country code is empty or the toolbar or its image view is missing.
     */
    private fun loadFlagIcon() {
        if (mActivity.currentCountry.isNotEmpty()) {
            if (mActivity.viewCustomToolbar != null && mActivity.imgCountry != null) {
                val flagUrl =
                    "https://www.rates-service.example/img/" + mActivity.currentCountry + ".png"
                Glide.with(mActivity)
                    .load(flagUrl)
                    .into(mActivity.imgCountry!!)
            }
        }
    }

    /**
     * Called by CountryListDialogFragment. The code is saved first so that loadConfig finds it on
     * the next start. The rates and the archive requests both use the new currentCountry.
     */
    override fun onCountryItemClicked(code: String) {
        TinyDB(mActivity).putString(Constant.CURRENT_COUNTRY, code)
        mActivity.currentCountry = code



        val ratesUrl =
            "https://rates-service.example/api/NB/" + mActivity.currentCountry + ".json"

        viewModel.getRates(ratesUrl, mActivity.currentCountry, mActivity)
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        // The date is formatted as day, month and four-digit year separated by dots, in Latin
        // digits whatever the device locale.
        val strDate = sdf.format(cal.time)
        // The archive URL carries today's date as built above, so it asks for the current day's
        // archive of the chosen country.
        if (mActivity.currentCountry.isNotEmpty()) viewModel.getUnifiedArchiveRates(
            "https://www.rates-service.example/api/archive/" + mActivity.currentCountry + "/" + strDate + ".json"
        )
        loadFlagIcon()
    }


}
