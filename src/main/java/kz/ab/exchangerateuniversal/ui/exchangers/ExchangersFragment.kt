/*
 * Shows the current country's currency exchangers in a list, with a name search, a two-step sort
 * by currency, and native ads mixed into the rows. On first display it requests symbols, then
 * exchangers, through the view model, and its LiveData observers fill the list. Later displays
 * reuse the exchangers cached on the host activity. The fragment's copy is filtered and sorted
 * into `list`, which the adapter shows together with the ad objects. Sorting runs as two dialogs:
 * the sort-type choice sets `isBuy` and opens a currency dialog whose position indexes `codes`.
 * The host activity keeps the symbols, names, country and full exchanger list that the steps
 * share.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.nativead.NativeAd
import io.appmetrica.analytics.AppMetrica
import java.util.Locale
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentExchangersBinding
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Acts as the listener for both sort dialogs: `onSortTypeClicked` handles the first one and
 * `onItemClicked` handles the currency choice that follows it.
 */
class ExchangersFragment : Fragment(), ExchangersSortDialogFragment.Listener {

    private var _binding: FragmentExchangersBinding? = null

    /**
     * Throws if read before `onCreateView` has inflated the layout.
     */
    private val binding get() = _binding!!
    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: ExchangersViewModel
    /**
     * Working copy that each search, sort or load rebuilds from the activity's list, so filters do
     * not stack.
     */
    private var exchangers: MutableList<ExchangersModel> = ArrayList()
    private var adapter: ExchangersAdapter? = null
    /**
     * The exact list object handed to the adapter, so ad inserts made in place show after their
     * notify calls. It can hold `ExchangersModel` rows and both kinds of `NativeAd`.
     */
    var list: MutableList<Any> = mutableListOf()
    /**
     * Distinct currency codes in first-seen order. The currency dialog's positions index into it.
     */
    private var codes: MutableList<String> = mutableListOf()
    private var isBuy = true
    /**
     * Set just before the code clears the search box itself, so the watcher skips one name filter.
     */
    var clearFilterFlag = false
    var searchValue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws `ClassCastException` if the host is not `MainActivity`.
        mActivity = context as MainActivity
        this.setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_exchangers, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId
        when (id) {
            R.id.action_sort -> {
                val sortTypes = ArrayList<String>()
                sortTypes.add(getString(R.string.s_profitable_buy))
                sortTypes.add(getString(R.string.s_profitable_sell))
                try {
                    // Buy is added first, so position 0 later means buy in `onSortTypeClicked`.
                    ExchangersSortDialogFragment.newInstance(sortTypes, "ex_type")
                        .show(childFragmentManager, "dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.action_search -> {
                if (binding.viewTopFilter.visibility == View.GONE) {
                    binding.viewTopFilter.visibility = View.VISIBLE
                } else {
                    mActivity.hideKeyboard()
                    binding.viewTopFilter.visibility = View.GONE
                }
                // Only the search toggle reports the item as handled. Sort falls through to the
                // superclass.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onDestroy() {
        // Lets the activity rebuild its menu once this fragment's menu items no longer apply.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(ExchangersViewModel::class.java)
        _binding = FragmentExchangersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppMetrica.reportEvent("Обменники")
        val db = TinyDB(mActivity)
        mActivity.currentCountry = db.getString(Constant.CURRENT_COUNTRY)
        // The spinner is turned on before requesting, because the observers act on a delivery only
        // while it spins or the view is resumed.
        if (mActivity.exchangers.isEmpty()) {
            binding.swipeExchangersRefreshLayout.isRefreshing = true
            viewModel.getSymbols("https://www.currency-feed.example/api/Currency.json")
        } else {
            exchangers = mActivity.exchangers
            removeEmptyExchangers()
            getCodes()
            list.clear()
            list.addAll(exchangers)
            setAdapter()
        }
        initViews()
    }

    /**
     * Drops exchangers whose currency list is null or empty. It assigns a new list, so the
     * activity's list is left untouched.
     */
    private fun removeEmptyExchangers() {
        exchangers = exchangers.filter {
            !it.currency.isNullOrEmpty()
        } as MutableList<ExchangersModel>
    }

    private fun initViews() {

        binding.swipeExchangersRefreshLayout.setOnRefreshListener {
            // Resetting the text still fires the watcher with `clearFilterFlag` false. That runs a
            // name filter with "", which keeps every exchanger whose name is not null.
            searchValue = null
            binding.etSearch.setText("")
            // Refresh fetches exchangers only and reuses the symbols already on the activity.
            viewModel.getExchangers("https://www.currency-feed.example/api/exchangers/" + mActivity.currentCountry + ".json", mActivity)
        }

        // Ads are inserted into whatever `list` holds at delivery time.
        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner, { nativeAds ->
            insertAds(nativeAds)
        })
        viewModel.nativeLiveData.observe(viewLifecycleOwner, { yandexAds ->
            insertNativeAds(yandexAds)
        })

        // Symbols are set before exchangers are requested, because setAdapter leaves the adapter
        // null without them. A missing body or a parse failure falls back to the local symbols.
        // Nothing happens unless the view waits for them (spinner on) or is resumed: a value that
        // came while the screen was stopped is delivered on its return, before resume.
        viewModel.symbolsLiveData.observe(viewLifecycleOwner, { responseBody ->
            if (binding.swipeExchangersRefreshLayout.isRefreshing || viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {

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

                viewModel.getExchangers("https://www.currency-feed.example/api/exchangers/" + mActivity.currentCountry + ".json", mActivity)
            }

        })

        // The refresh spinner stops on every delivery, but the list is shown only while the view
        // waited for it or is resumed. The activity keeps the unfiltered list, including exchangers
        // without currencies. Only this fragment's copy drops them.
        viewModel.exchangersLiveData.observe(viewLifecycleOwner, { exchangersList ->
            val awaited = binding.swipeExchangersRefreshLayout.isRefreshing
            // Read before it is cleared, so `awaited` tells whether this delivery was waited for.
            binding.swipeExchangersRefreshLayout.isRefreshing = false

            if (awaited || viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (exchangersList != null) {
                    list.clear()
                    exchangers = exchangersList
                    removeEmptyExchangers()
                    getCodes()
                    mActivity.exchangers = exchangersList
                    list.addAll(exchangers)
                    setAdapter()
                }
            }

        })

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The flag is consumed by a single text change and then reset.
                if (clearFilterFlag) {
                    searchValue = null
                    clearFilterFlag = false
                } else {
                    searchValue = s.toString()
                    sortExchangers(searchValue!!)
                }
            }
        })
    }


    /**
     * Example: exchangers offering [USD, EUR] and [EUR, RUB] give codes [USD, EUR, RUB]. Null
     * codes are skipped.
     */
    private fun getCodes() {
        codes.clear()

        for (exchanger in exchangers) {

            if (!exchanger.currency.isNullOrEmpty()) {
                for (currency in exchanger.currency!!) {
                    if (!codes.contains(currency.code)) {
                        val code = currency.code
                        if (code != null) {
                            codes.add(code)
                        }
                    }
                }
            }

        }
    }

    /**
     * Places up to three ads, at index 8, 17 and 25, each only if an exchanger sits there, so a
     * second delivery skips slots already holding an ad. A list shorter than 8 gets one ad at its
     * end. A list of exactly 8 gets none. Example with 20 exchangers: the ad goes in at 8 (size
     * 21), then the second at 17 if two ads exist (size 22), and 25 is out of range.
     */
    private fun insertAds(nativeAds: List<NativeAd>) {

        // Both guards are needed: the short-list branch reads the last item, and every branch
        // reads `nativeAds[0]`.
        if (list.isNotEmpty() && nativeAds.isNotEmpty()) {

            var index = list.size
            if (list.size < 8) {
                if (list[index - 1] is ExchangersModel) {
                    index = list.size
                    list.add(index, nativeAds[0])
                    binding.rvExchangers.adapter?.notifyItemInserted(index)
                }

            }
            if (list.size > 8) {
                if (list[8] is ExchangersModel) {
                    list.add(8, nativeAds[0])
                    binding.rvExchangers.adapter?.notifyItemInserted(8)
                }

            }
            if (list.size > 17 && nativeAds.size > 1) {
                if (list[17] is ExchangersModel) {
                    list.add(17, nativeAds[1])
                    binding.rvExchangers.adapter?.notifyItemInserted(17)
                }
            }
            if (list.size > 25 && nativeAds.size > 2) {
                if (list[25] is ExchangersModel) {
                    list.add(25, nativeAds[2])
                    binding.rvExchangers.adapter?.notifyItemInserted(25)
                }
            }
        }
    }

    /**
     * Uses the same slots and rules as `insertAds`, but for the second ad type. A slot already
     * holding either kind of ad fails the `ExchangersModel` check and is skipped.
     */
    private fun insertNativeAds(nativeAds: List<com.yandex.mobile.ads.nativeads.NativeAd>) {

        if (list.isNotEmpty() && nativeAds.isNotEmpty()) {

            var index = list.size
            if (list.size < 8) {
                if (list[index - 1] is ExchangersModel) {
                    index = list.size
                    list.add(index, nativeAds[0])
                    binding.rvExchangers.adapter?.notifyItemInserted(index)
                }

            }
            if (list.size > 8) {
                if (list[8] is ExchangersModel) {
                    list.add(8, nativeAds[0])
                    binding.rvExchangers.adapter?.notifyItemInserted(8)
                }

            }
            if (list.size > 17 && nativeAds.size > 1) {
                if (list[17] is ExchangersModel) {
                    list.add(17, nativeAds[1])
                    binding.rvExchangers.adapter?.notifyItemInserted(17)
                }
            }
            if (list.size > 25 && nativeAds.size > 2) {
                if (list[25] is ExchangersModel) {
                    list.add(25, nativeAds[2])
                    binding.rvExchangers.adapter?.notifyItemInserted(25)
                }
            }
        }
    }

    /**
     * Builds a fresh layout manager and adapter on every call. Without symbols the adapter is null
     * and the list shows nothing. Ad loading starts afterwards, and its results come back through
     * the ad observers into the new `list`.
     */
    private fun setAdapter() {
        if (!mActivity.names.isNullOrEmpty()) {
        } else {
            // Names are parsed only when the activity has none yet.
            mActivity.names = Constant.parseNames()
        }
        with(binding.rvExchangers) {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = if (mActivity.symbols != null) {
                ExchangersAdapter(
                    list,
                    mActivity.symbols!!,
                    mActivity.currentCountry,
                    mActivity
                )
            } else {
                null
            }
        }
        if (mActivity.rewardedOn) {
            viewModel.loadNative(mActivity)
        }
    }

    // Falls back to the first entry when the code is not present
    private fun getPosition(currencies: List<ExchangersModel.Currency>, code: String): Int {
        // Example: for codes [USD, EUR], "EUR" gives 1. The filter in `sortExchangers(code,
        // isBuy)` keeps only exchangers that have the code, so the fallback is not reached there.
        val index = currencies.indexOfFirst { it.code == code }
        return if (index >= 0) index else 0
    }

    private fun hasCode(currencies: List<ExchangersModel.Currency>, code: String): Boolean {
        return currencies.any { it.code == code }
    }

    /**
     * Case-insensitive name search under the default locale. It always starts from the activity's
     * full list, so each keystroke filters afresh rather than narrowing the previous result.
     * Exchangers with a null name never match.
     */
    private fun sortExchangers(value: String) {
        try {
            list.clear()
            exchangers = mActivity.exchangers
            removeEmptyExchangers()
            exchangers = exchangers.filter {
                it.name?.lowercase(Locale.getDefault())
                    ?.contains(value.lowercase(Locale.getDefault())) == true
            } as MutableList<ExchangersModel>
            list.addAll(exchangers)
            setAdapter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sortExchangers(code: String, isBuy: Boolean) {
        try {
            // This starts from the activity's list, which holds the previous sort's result, so
            // each sort narrows further by currency.
            exchangers = mActivity.exchangers
            // This code filter also drops exchangers with no currencies, so no separate
            // `removeEmptyExchangers` call is needed here.
            exchangers = exchangers.filter {
                if (!it.currency.isNullOrEmpty()) {
                    hasCode(it.currency!!, code)
                } else {
                    false
                }
            } as MutableList<ExchangersModel>


            // Profitable buy puts the lowest sell rate first, and profitable sell puts the highest
            // buy rate first. A rate like "1 234,5" becomes 1234.5 before parsing. A null or
            // unparsable rate throws, and the catch below takes it, leaving the shown list as it was.
            exchangers = if (isBuy) {
                exchangers.sortedBy {
                    it.currency!![getPosition(it.currency!!, code)].sell!!.replace(" ", "")
                        .replace(",", ".").toDouble()
                }.toMutableList()
            } else
                exchangers.sortedBy {
                    it.currency!![getPosition(it.currency!!, code)].buy!!.replace(" ", "")
                        .replace(",", ".").toDouble()
                }.reversed().toMutableList()

            list.clear()
            list.addAll(exchangers)
            // Storing the sorted list back means later name searches keep this order and see only
            // exchangers offering this code, until the next fetch replaces it.
            mActivity.exchangers = exchangers
            setAdapter()
            // Clears any typed search with the flag set, so the watcher does not re-filter and
            // override the sort.
            if (binding.viewTopFilter.visibility == View.VISIBLE) {
                clearFilterFlag = true
                binding.etSearch.setText("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClicked(position: Int) {
        // The position lines up with `codes` because `onSortTypeClicked` built the dialog's names
        // from `codes` in the same order.
        sortExchangers(codes[position], isBuy)
    }

    override fun onSortTypeClicked(position: Int) {
        // Any position other than 0 means profitable sell.
        isBuy = position == 0
        val currencyNames = ArrayList<String>()


        // A code with no known name is listed as the code itself, so positions match codes.
        for (code in codes) {
            currencyNames.add(mActivity.names?.get(code) ?: code)
        }

        ExchangersSortDialogFragment.newInstance(currencyNames, "ex_currency_type")
            .show(childFragmentManager, "dialog")
    }


}
