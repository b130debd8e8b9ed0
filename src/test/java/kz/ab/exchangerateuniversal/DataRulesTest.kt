/*
 * Checks data-layer rules by launching MainActivity under Robolectric and reading HomeViewModel's
 * LiveData and the texts of the rates list. Served answers sit as files under folder.root, so
 * renaming or deleting one makes that request fail on the next load. Favourites are stored per
 * country through Constant, and the home list is built from them in a fixed group order. The last
 * good rates answer is kept in filesDir, and currency symbols come from the server or from the
 * bundled dictionary.
 */
package kz.ab.exchangerateuniversal

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel
import kz.ab.exchangerateuniversal.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Rules of the data layer: favourite keys, the home list order and ratesSize, the rates cache, the symbol parsers. */
class DataRulesTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Scoped to the fragment in screen, so this returns the instance that fragment already uses
     * rather than a fresh one.
     */
    private fun MainActivity.homeModel() = ViewModelProvider(screen)[HomeViewModel::class.java]
    private fun MainActivity.shown() = texts(findViewById<RecyclerView>(R.id.rvRates))
    /**
     * Turns list items into the keys favourites are saved under: interbank rows get the "IB_"
     * prefix (USD becomes "IB_USD"), and exchangers use their name. Group headers are plain
     * strings and pass through unchanged.
     */
    private fun keys(list: List<Any>) = list.map {
        when (it) {
            is ExchangerateModel -> it.code
            is ExchangerateIBModel -> "IB_" + it.code
            is ExchangersModel -> it.name
            is CryptoModel -> it.code
            is StocksModel -> it.code
            is ResourcesModel -> it.code
            else -> it
        }
    }

    @Test
    fun homeListFollowsGroupOrderAndKeys() {
        serveRub()
        // A country with nothing saved yet still answers with USD, EUR, RUB.
        assertEquals(listOf("USD", "EUR", "RUB"), Constant.getSavedCurrencies(app, "KZT"))
        // The keys are saved in scrambled order and across all groups, so the assertion below
        // shows that the list order comes from the groups, not from the order of saving.
        listOf("GOLD", "AAPL", "BTC", "Exchange Two", "IB_USD", "KZT", "USD").forEach { Constant.saveFavoriteCurrency(app, "RUB", it) }
        val activity = launch()
        val model = activity.homeModel()
        idleUntil { model.mainListWithAds.value != null }
        assertEquals(listOf("Exchange rates", "USD", "KZT", "Interbank", "IB_USD", "Exchangers", "Exchange Two", "Cryptocurrency", "BTC",
            "Stocks", "AAPL", "Resources", "GOLD"), keys(model.mainListWithAds.value!!))
        // 3 is the rates group's share of the list: its header plus USD and KZT.
        assertEquals(3, model.ratesSizeLiveData.value)

        // "IB_USD" picks only the interbank row; without rate favourites no ad slot is left (ratesSize 0).
        listOf("GOLD", "AAPL", "BTC", "Exchange Two", "KZT", "USD").forEach { Constant.removeFavoriteCurrency(app, "RUB", it) }
        // The wait below compares by identity, so it ends only once a new list is posted.
        val before = model.mainListWithAds.value
        model.getRates(Constant.NB_URL + "RUB.json", "RUB", activity)
        idleUntil { model.mainListWithAds.value !== before }
        assertEquals(listOf("Interbank", "IB_USD"), keys(model.mainListWithAds.value!!))
        assertEquals(0, model.ratesSizeLiveData.value)
        // Edits to RUB's favourites leave KZT's untouched.
        assertEquals(listOf("USD", "EUR", "RUB"), Constant.getSavedCurrencies(app, "KZT"))
    }

    @Test
    fun failedRatesRequestShowsTheLastGoodAnswer() {
        serveRub()
        // With RUB.json moved away, the first launch's rates request fails and no cache file is
        // written.
        File(folder.root, "api/NB/RUB.json").renameTo(File(folder.root, "rub.json"))
        val first = launch()
        idleUntil { first.homeModel().mainListWithAds.value != null }
        assertEquals(emptyList<String>(), first.shown())
        assertTrue(!File(app.filesDir, "RUB").exists())

        File(folder.root, "rub.json").renameTo(File(folder.root, "api/NB/RUB.json"))
        val second = launch()
        idleUntil { "92.45 ₽" in second.shown() }
        // A good answer is cached in filesDir under the country code.
        assertTrue(File(app.filesDir, "RUB").exists())

        File(folder.root, "api/NB/RUB.json").delete()
        val third = launch()
        idleUntil { third.homeModel().mainListWithAds.value != null }
        // The third request fails again, and the list is rebuilt from the cached second answer.
        assertEquals(listOf("Exchange rates", "USD", "92.45 ₽", "+0.31", "EUR", "99.80 ₽", "-0.27"), third.shown())
    }

    @Test
    fun symbolsComeFromTheServerOrTheBundledDictionary() {
        serveRub()
        // Without the symbols answer, ₽ must come from the bundled dictionary.
        File(folder.root, "api/Currency.json").delete()
        val activity = launch()
        idleUntil { "92.45 ₽" in activity.shown() }
        val local = Constant.parseLocalSymbols(app)
        assertEquals(12, local.size)
        assertEquals(listOf("$", "€", "₽", "₸", "сўм"), listOf("USD", "EUR", "RUB", "KZT", "UZS").map { local[it] })
        val names = Constant.parseoldNames(app)
        // The bundled names and symbols cover the same twelve codes.
        assertEquals(local.keys, names.keys)
        assertEquals(activity.names!!["USD"], names["USD"])

        // A symbols answer that is not JSON parses to no symbols: values show without one.
        assertEquals(emptyMap<String, String>(), Constant.parseSymbols("<html>"))
        serve("api/Currency.json", "<html>")
        activity.homeModel().getRates(Constant.NB_URL + "RUB.json", "RUB", activity)
        // The element is exactly "92.45 ": the value and its space are kept, with no symbol after
        // it.
        idleUntil { "92.45 " in activity.shown() }
    }
}
