/*
 * Shows the converter's currency picker: exchange rates and crypto, each with a star, either all
 * of them or only the starred ones. onViewCreated fills MainActivity's rates and crypto through
 * ConverterViewModel when they are missing, then calls onHeaderClick(false) to show the starred
 * view. getList rebuilds both lists from MainActivity's rates, crypto and names and the country's
 * saved converter currencies. onHeaderClick puts a new adapter over the chosen list, and the
 * adapter calls onHeaderClick back to switch views.
 */
package kz.ab.exchangerateuniversal.ui.converter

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
import kz.ab.exchangerateuniversal.ui.home.HomeFavoritesAdapter
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Picks the converter's currencies: rates and crypto with a star each. HomeFavoritesAdapter saves
 * and removes them with Constant's converter functions, because the callback is this fragment.
 */
class ConverterFavoriteFragment : Fragment(), HomeFavoritesAdapter.HeaderClick {

    private var _binding: FragmentHomeFavoritesBinding? = null
    private lateinit var mActivity: MainActivity

    private val binding get() = _binding!!
    /**
     * Every row in order: header 0, then each group's title and all its items. getList clears and
     * refills it on every call.
     */
    val list = mutableListOf<Any>()
    private val favList = mutableListOf<Any>()
    private lateinit var viewModel: ConverterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be MainActivity, otherwise this cast throws.
        mActivity = context as MainActivity
        // Needed for onCreateOptionsMenu to be called and menu_favorite to appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_favorite, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                // Done only leaves the picker; saving the choices is left to the adapter.
                mActivity.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Makes the activity rebuild its options menu once this fragment, which added
        // menu_favorite, is gone.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[ConverterViewModel::class.java]
        // Read from storage on every view creation, so the saved currencies and the rates URL
        // follow the last stored country.
        mActivity.currentCountry = TinyDB(mActivity).getString(Constant.CURRENT_COUNTRY)

        // As in ConverterFragment, the list is built once crypto arrives.
        if (mActivity.exchangeRates.isEmpty()) {
            viewModel.getRates(Constant.NB_URL + mActivity.currentCountry + ".json")
            // Only stores the rates. The list is built in the crypto observer, because
            // ConverterViewModel posts rates before crypto, so exchangeRates is already set by
            // then.
            viewModel.ratesLiveData.observe(viewLifecycleOwner) {
                mActivity.exchangeRates = it
            }
            viewModel.cryptoLiveData.observe(viewLifecycleOwner) {
                mActivity.crypto = it
                onHeaderClick(false)
            }
        } else {
            onHeaderClick(false)
        }
    }

    /**
     * Both lists start with the header 0; the favourites list gets a group title only before its
     * first starred item.
     */
    private fun getList(isAll: Boolean): List<Any> {
        // Codes saved for the converter and this country; an item is starred when its code is
        // among them.
        val currencies = Constant.getSavedConverterCurrencies(mActivity, mActivity.currentCountry)
        // Names are parsed once and kept on the activity for later calls.
        if (mActivity.names.isNullOrEmpty()) mActivity.names = Constant.parseNames()
        list.clear()
        favList.clear()
        list.add(0)
        favList.add(0)
        // Each group pairs a title with (code, shown name) pairs. A null code becomes "", and a
        // rate with no entry in names shows its code.
        val groups = listOf(
            getString(R.string.s_exchange_rates) to mActivity.exchangeRates.map { (it.code ?: "") to (mActivity.names?.get(it.code) ?: it.code) },
            getString(R.string.s_cryptocurrency) to mActivity.crypto.map { (it.code ?: "") to it.name }
        )
        for ((title, items) in groups) {
            list.add(title)
            var favCount = 0
            // Example: rates USD and EUR, crypto BTC, saved EUR. list becomes [0, rates title,
            // USD, EUR, crypto title, BTC] and favList becomes [0, rates title, EUR].
            for ((code, name) in items) {
                val favItem = FavoritesModel()
                favItem.code = code
                favItem.name = name
                if (currencies.contains(code)) {
                    if (favCount == 0) favList.add(title)
                    // The same object goes into both lists, so starred items also show as starred
                    // in the full list.
                    favItem.isFav = true
                    favList.add(favItem)
                    favCount++
                }
                list.add(favItem)
            }
        }
        return if (isAll) list else favList
    }

    override fun onHeaderClick(isAll: Boolean) {
        // Called on view creation and by the adapter. Each call rebuilds the lists and sets a new
        // layout manager and adapter.
        val list = getList(isAll)
        binding.rvFavorites.apply {
            layoutManager = LinearLayoutManager(requireContext())
            hasFixedSize()
            adapter = HomeFavoritesAdapter(
                list,
                this@ConverterFavoriteFragment,
                isAll,
                mActivity.names!!,
                mActivity.currentCountry,
                mActivity
            )
        }
    }
}
