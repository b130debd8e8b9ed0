/*
 * Shows the user's saved favourites, grouped under section titles, in a RecyclerView, and can
 * switch to a full list of every item with its favourite flag. On first display it asks
 * HomeViewModel to load rates for the stored country if the hosting MainActivity has none yet, and
 * copies each LiveData result into the activity's fields. The list is built once resources arrive,
 * or straight away when data is already cached. getList rebuilds two shared lists from the
 * activity's data and the saved codes; initViews and onHeaderClick hand one of them to a new
 * HomeFavoritesAdapter, which calls back through HeaderClick to change mode.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentHomeFavoritesBinding
import kz.ab.exchangerateuniversal.model.FavoritesModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class HomeFavoriteFragment : Fragment(), HomeFavoritesAdapter.HeaderClick {

    private var _binding: FragmentHomeFavoritesBinding? = null
    private lateinit var mActivity: MainActivity

    /**
     * Non-null access to _binding; it throws unless onCreateView has already set it.
     */
    private val binding get() = _binding!!
    /**
     * Full list of every section. Each getList call clears and refills it, so an adapter built
     * earlier holds this same object.
     */
    val list = mutableListOf<Any>()
    /**
     * Favourites-only list, cleared and refilled with list on each getList call.
     */
    private val favList = mutableListOf<Any>()
    private lateinit var viewModel: HomeViewModel

    companion object {
        fun newInstance(): HomeFavoriteFragment {
            return HomeFavoriteFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be hosted by MainActivity, otherwise this cast throws a
        // ClassCastException.
        mActivity = context as MainActivity
        // Without this, onCreateOptionsMenu is not called and the done action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_favorite, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                // The done action leaves this screen through the activity's back handling.
                mActivity.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Makes the activity rebuild its options menu so this fragment's menu items are not kept
        // after it is gone.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeFavoritesBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val db = TinyDB(mActivity)

        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // The country is read from TinyDB each time. It selects the rates URL, the cache filename
        // and the saved favourite codes.
        mActivity.currentCountry = db.getString(Constant.CURRENT_COUNTRY)

        // An empty exchangeRates list is treated as "not loaded yet"; otherwise the data already
        // stored on the activity is reused.
        if (mActivity.exchangeRates.isEmpty()) {
            val url = "https://rates.example/api/NB/" + mActivity.currentCountry + ".json"
            val filename = mActivity.currentCountry
            // Results come back asynchronously through the LiveData observers below, which store
            // them on the activity.
            viewModel.getRates(url, filename, mActivity)

            viewModel.ratesLiveData.observe(viewLifecycleOwner, {
                mActivity.exchangeRates = it
            })

            viewModel.ratesIBLiveData.observe(viewLifecycleOwner, {
                mActivity.exchangeRatesIB = it
            })

            viewModel.exchangersLiveData.observe(viewLifecycleOwner, {
                mActivity.exchangers = it
            })

            viewModel.cryptoLiveData.observe(viewLifecycleOwner, {
                mActivity.crypto = it
            })

            viewModel.stocksLiveData.observe(viewLifecycleOwner, {
                mActivity.stocks = it
            })

            viewModel.resourcesLiveData.observe(viewLifecycleOwner, {
                mActivity.resources_2 = it
                // The list is built when resources arrive, from whatever the other observers have
                // stored on the activity by then.
                initViews()
            })
        } else {
            initViews()
        }
    }

    private fun initViews() {
        // The first display shows favourites only.
        val list = getList(false)
        binding.rvFavorites.apply {
            layoutManager = LinearLayoutManager(requireContext())
            hasFixedSize()
            // names was filled by getList above when it was null or empty.
            adapter = HomeFavoritesAdapter(
                list,
                this@HomeFavoriteFragment,
                false,
                mActivity.names!!,
                mActivity.currentCountry,
                mActivity
            )
        }
    }

    /**
     * Builds both lists in the same section order: exchange rates, interbank, exchangers,
     * cryptocurrency, resources, stocks. list always gets each section title. favList gets a title
     * only before that section's first favourite. Example: saved ["USD", "IB_EUR"], rates USD and
     * EUR, interbank EUR, other sections empty. list = [0, rates title, USD*, EUR, interbank
     * title, EUR*, exchangers title, crypto title, resources title, stocks title]. favList = [0,
     * rates title, USD, interbank title, EUR].
     */
    private fun getList(isAll: Boolean): List<Any> {
        // With no saved codes an empty list is used, so no item is marked favourite.
        val currencies = Constant.getSavedCurrencies(mActivity, mActivity.currentCountry) ?: mutableListOf()
        list.clear()
        favList.clear()
        // Both lists begin with an Int entry, distinct from the String titles and FavoritesModel
        // rows.
        list.add(0)
        favList.add(0)
        list.add(getString(R.string.s_exchange_rates))
        val ratesItems = mutableListOf<FavoritesModel>()
        var favRates = 0
        // Names are parsed lazily here, so later code can rely on them being present.
        if (mActivity.names.isNullOrEmpty()) mActivity.names = Constant.parseNames()
        for (item in mActivity.exchangeRates) {
            val favItem = FavoritesModel()
            favItem.code = item.code ?: ""
            // Falls back to the code when the map has no name. The interbank loop below has no
            // such fallback, so its name may be null.
            favItem.name = mActivity.names?.get(item.code) ?: item.code
            if (currencies.contains(item.code)) {
                if (favRates == 0) favList.add(getString(R.string.s_exchange_rates))
                favItem.isFav = true
                favList.add(favItem)
                favRates++
            }
            ratesItems.add(favItem)
        }
        list.addAll(ratesItems)
        list.add(getString(R.string.s_interbank))
        val ratesIBItems = mutableListOf<FavoritesModel>()
        var favRatesIB = 0
        for (item in mActivity.exchangeRatesIB) {
            val favItem = FavoritesModel()
            favItem.code = item.code ?: ""
            favItem.name = mActivity.names?.get(item.code)
            favItem.isIB = true
            // Interbank favourites are saved with an "IB_" prefix, so the same currency can be a
            // favourite separately as an exchange rate and as an interbank rate.
            if (currencies.contains("IB_${item.code}")) {
                if (favRatesIB == 0) {
                    favList.add(getString(R.string.s_interbank))
                }
                favItem.isFav = true
                favList.add(favItem)
                favRatesIB++
            }
            ratesIBItems.add(favItem)
        }
        list.addAll(ratesIBItems)
        list.add(getString(R.string.s_exchangers))
        val exchangersItems = mutableListOf<FavoritesModel>()
        var favExchangers = 0
        for (item in mActivity.exchangers) {
            val favItem = FavoritesModel()
            // Exchangers are keyed and matched by name rather than a code; a null name gives a
            // blank code.
            favItem.code = item.name ?: ""
            favItem.name = item.name
            if (currencies.contains(item.name)) {
                if (favExchangers == 0) {
                    favList.add(getString(R.string.s_exchangers))
                }
                favItem.isFav = true
                favList.add(favItem)
                favExchangers++
            }
            exchangersItems.add(favItem)
        }
        list.addAll(exchangersItems)
        list.add(getString(R.string.s_cryptocurrency))
        val cryptoItems = mutableListOf<FavoritesModel>()
        var favCrypto = 0
        for (item in mActivity.crypto) {
            val favItem = FavoritesModel()
            favItem.code = item.code ?: ""
            favItem.name = item.name
            if (currencies.contains(item.code)) {
                if (favCrypto == 0) {
                    favList.add(getString(R.string.s_cryptocurrency))
                }
                favItem.isFav = true
                favList.add(favItem)
                favCrypto++
            }
            cryptoItems.add(favItem)
        }
        list.addAll(cryptoItems)
        list.add(getString(R.string.s_resources))
        val resourcesItems = mutableListOf<FavoritesModel>()
        var favResources = 0
        for (item in mActivity.resources_2) {
            val favItem = FavoritesModel()
            favItem.code = item.code ?: ""
            favItem.name = item.name
            if (currencies.contains(item.code)) {
                if (favResources == 0) {
                    favList.add(getString(R.string.s_resources))
                }
                favItem.isFav = true
                favList.add(favItem)
                favResources++
            }
            resourcesItems.add(favItem)
        }
        list.addAll(resourcesItems)
        list.add(getString(R.string.stocks))
        val stocksItems = mutableListOf<FavoritesModel>()
        var favStocks = 0
        for (item in mActivity.stocks) {
            val favItem = FavoritesModel()
            favItem.code = item.code ?: ""
            favItem.name = item.name
            if (currencies.contains(item.code)) {
                if (favStocks == 0) {
                    favList.add(getString(R.string.stocks))
                }
                favItem.isFav = true
                favList.add(favItem)
                favStocks++
            }
            stocksItems.add(favItem)
        }
        list.addAll(stocksItems)
        // Returns one of the two shared instances, not a copy.
        return if (isAll) list else favList
    }

    /**
     * Called by the adapter to switch between favourites and all items. getList rebuilds both
     * lists, and a fresh adapter is created with isAll so it knows which mode it shows.
     */
    override fun onHeaderClick(isAll: Boolean) {
        val list = getList(isAll)
        binding.rvFavorites.apply {
            layoutManager = LinearLayoutManager(requireContext())
            hasFixedSize()
            adapter = HomeFavoritesAdapter(
                list,
                this@HomeFavoriteFragment,
                isAll,
                mActivity.names!!,
                mActivity.currentCountry,
                mActivity
            )
        }
    }
}
