/*
 * Exercises Home: the favourites list grouped by kind, coloured change arrows, pull to refresh,
 * and taps that open the chart or an exchanger's detail. It also covers what happens after a
 * country switch, the country picker, and row binding in HomeRatesAdapter. Favourites are saved
 * through Constant before launch, then the code waits for rows to be laid out and reads them as
 * texts. The tall h2000dp screen lets every row of the long list be laid out as a child.
 */
package kz.ab.exchangerateuniversal

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ab.exchangerateuniversal.ui.home.CountryListDialogFragment
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.ui.home.HomeFragment
import kz.ab.exchangerateuniversal.ui.home.HomeRatesAdapter
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Home list, refresh and row taps; the country picker Home shows. */
@Config(qualifiers = "h2000dp")
class HomeTest : AppTest() {
    private fun MainActivity.rates(): RecyclerView = findViewById(R.id.rvRates)
    /**
     * The list may not exist yet while Home is being created, hence the nullable lookup and the 0
     * fallback.
     */
    private fun MainActivity.awaitRates() = idleUntil { (findViewById<RecyclerView?>(R.id.rvRates)?.childCount ?: 0) > 0 }
    /**
     * Only laid-out children are searched, and the first one containing the text is returned.
     */
    private fun row(list: View, text: String) = (list as RecyclerView).run { (0 until childCount).map(::getChildAt) }.first { text in texts(it) }

    @Test
    fun showsFavouritesByGroupAndOpensRows() {
        serveRub()
        val app = RuntimeEnvironment.getApplication()
        // One favourite of each kind is saved, so every group appears.
        listOf("USD", "EUR", "IB_USD", "Bank One", "BTC", "AAPL", "GOLD").forEach { Constant.saveFavoriteCurrency(app, "RUB", it) }
        val activity = launch()
        // The group order is fixed: rates, interbank, exchangers, crypto, stocks, resources. Bank
        // One shows buy and sell per currency, including a RUB line of 0 ₽.
        activity.awaitRates()
        assertEquals(listOf("Exchange rates", "USD", "92.45 ₽", "+0.31", "EUR", "99.80 ₽", "-0.27", "Interbank", "USD", "92.50 ₽", "-0.10",
            "Exchangers", "Bank One", "Buy", "Sell", "USD", "91.80 ₽", "93.40 ₽", "EUR", "98.90 ₽", "100.90 ₽", "RUB", "0 ₽", "0 ₽",
            "Cryptocurrency", "Bitcoin", "BTC", "67850.20 $", "+2.15", "Stocks", "Apple", "AAPL", "192.35 $", "+1.12", "Resources", "Gold", "GOLD", "2345.60 $", "+12.40"),
            texts(activity.rates()))
        val up = row(activity.rates(), "92.45 ₽")
        val down = row(activity.rates(), "99.80 ₽")
        // A positive change gets colorGreen and an up arrow; a negative one gets #C13838 and a
        // down arrow.
        assertEquals(app.getColor(R.color.colorGreen), up.findViewById<TextView>(R.id.txtChange).currentTextColor)
        assertEquals(Color.parseColor("#C13838"), down.findViewById<TextView>(R.id.txtChange).currentTextColor)
        assertEquals(R.drawable.ic_up, shadowOf(up.findViewById<ImageView>(R.id.imgIndex).drawable).createdFromResId)
        assertEquals(R.drawable.ic_down, shadowOf(down.findViewById<ImageView>(R.id.imgIndex).drawable).createdFromResId)

        // Pull to refresh fetches the rates again.
        serve("api/NB/RUB.json", """[{"code":"USD","value":"93.10","amount":"1","change":"+0.65"}]""")
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeHomeRefreshLayout)
        pull(swipe)
        idleUntil { "93.10 ₽" in texts(activity.rates()) }
        // The spinner is off once the new answer is shown.
        assertTrue(!swipe.isRefreshing)

        row(activity.rates(), "93.10 ₽").performClick()
        idle(300)
        assertEquals(R.id.allCurrenciesChartFragment, activity.nav.currentDestination!!.id)
        // The chart screen gets the tapped code as coin_code.
        assertEquals("USD", activity.nav.currentBackStackEntry!!.arguments!!.getString("coin_code"))
        // Back on Home with the symbols request failing, the values keep their symbol.
        File(folder.root, "api/Currency.json").delete()
        activity.onBackPressed()
        // The list held before is shown again at once, before the new answers arrive.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.rates().adapter!!.itemCount > 0)
        activity.awaitRates()
        idle()
        assertTrue("93.10 ₽" in texts(activity.rates()))
        row(activity.rates(), "Bank One").performClick()
        idle(300)
        assertEquals(R.id.detailExchangersFragment, activity.nav.currentDestination!!.id)
        val args = activity.nav.currentBackStackEntry!!.arguments!!
        // Home passes the argument keys the detail screen reads, such as BankName and Code.
        assertEquals("Bank One", args.getString("BankName"))
        assertEquals(listOf("USD", "EUR"), args.getStringArrayList("Code"))
    }

    /** Offices without currencies stay off Home; a country change whose requests fail shows none of the previous country's data. */
    @Test
    fun showsOnlyTheCountrysOwnData() {
        serveRub()
        serve("api/exchangers/RUB.json", """[{"name":"Bank One","url":"https://www.bankone.example","time":"2025-06-02T09:00:00",
            "contacts":"+70000000001","currency":[{"code":"USD","buy":"91.80","sell":"93.40"}]},
            {"name":"Empty Office","url":"https://www.empty.example","time":"2025-06-02T10:00:00","contacts":"","currency":[]}]""")
        val app = RuntimeEnvironment.getApplication()
        // Both countries get the same favourites, so what the KZT list shows is decided by the
        // data alone.
        for (country in listOf("RUB", "KZT")) listOf("USD", "IB_USD", "Bank One", "Empty Office").forEach { Constant.saveFavoriteCurrency(app, country, it) }
        val activity = launch()
        // Empty Office is a saved favourite yet has no currencies, so it does not appear.
        activity.awaitRates()
        assertEquals(listOf("Exchange rates", "USD", "92.45 ₽", "+0.31", "Interbank", "USD", "92.50 ₽", "-0.10",
            "Exchangers", "Bank One", "Buy", "Sell", "USD", "91.80 ₽", "93.40 ₽"), texts(activity.rates()))

        (activity.screen as HomeFragment).onCountryItemClicked("KZT")
        // The KZT requests fail, so the list must empty instead of keeping RUB's rows.
        idleUntil { texts(activity.rates()).isEmpty() }
    }

    @Test
    fun countryPickerSearchesStoresAndReloads() {
        serveRub()
        serve("api/NB/KZT.json", """[{"code":"USD","value":"470.10","amount":"1","change":"-1.20"}]""")
        val activity = launch()
        activity.awaitRates()
        // Built with the current country and the choices, and shown in Home's child manager under
        // the tag "dialog".
        val picker = CountryListDialogFragment.newInstance("RUB", arrayListOf("RUB", "KZT"))
        picker.show(activity.screen.childFragmentManager, "dialog")
        idle(300)
        val list = picker.requireView().findViewById<RecyclerView>(R.id.list)
        assertEquals(listOf("Russia", "Kazakhstan"), texts(list))
        // The checkmark marks the current country, RUB.
        assertEquals(View.VISIBLE, row(list, "Russia").findViewById<View>(R.id.imgCheckmark).visibility)
        val search = picker.requireView().findViewById<EditText>(R.id.etSearch)
        search.setText("zzz")
        idle(300)
        assertEquals(emptyList<String>(), texts(list))
        search.setText("KAZ")
        idle(300)
        // Search matches country names regardless of case.
        assertEquals(listOf("Kazakhstan"), texts(list))

        row(list, "Kazakhstan").performClick()
        idleUntil { "470.10 ₸" in texts(activity.rates()) }
        // The pick is stored under CURRENT_COUNTRY, which the next launch reads.
        assertEquals("KZT", TinyDB(activity).getString(Constant.CURRENT_COUNTRY))
        assertEquals("KZT", activity.currentCountry)
        // The picker is dismissed after the pick.
        assertTrue(picker.dialog == null)
        // The next launch keeps the picked country.
        val again = launch()
        again.awaitRates()
        assertEquals("KZT", again.currentCountry)
        assertTrue("470.10 ₸" in texts(again.rates()))
    }

    /** Reused rows drop the checkmark's tint; an office without currencies opens without a crash; ads that add no row announce none. */
    @Test
    fun rowsKeepTheirOwnState() {
        serveRub()
        Constant.saveFavoriteCurrency(RuntimeEnvironment.getApplication(), "RUB", "USD")
        val activity = launch()
        activity.awaitRates()
        // Builds two models of one type, the first with change "0.00" and the second with "-0.10",
        // to bind into one holder in turn.
        fun <T> flatThenDown(make: () -> T, change: T.(String) -> Unit) = listOf("0.00", "-0.10").map { make().apply { change(it) } }
        // Ten rate rows, two per type, then at index 10 an office with a URL and no currencies.
        val rows: List<Any> = flatThenDown(::ExchangerateModel) { change = it } + flatThenDown(::ExchangerateIBModel) { change = it } +
            flatThenDown(::CryptoModel) { change = it } + flatThenDown(::StocksModel) { change = it } +
            flatThenDown(::ResourcesModel) { change = it } + ExchangersModel().apply { url = "https://www.none.example" }
        // The adapter is made directly, with ₽ for RUB, apart from the list on screen.
        val adapter = HomeRatesAdapter(rows, mapOf("RUB" to "₽"), "RUB", activity)
        // Each flat row is bound first and then its down row into the same holder, as when a row
        // is reused. The down arrow must carry no leftover colour filter.
        for (i in 0 until 10 step 2) {
            val holder = adapter.onCreateViewHolder(activity.rates(), adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            adapter.onBindViewHolder(holder, i + 1)
            val index = holder.itemView.findViewById<ImageView>(R.id.imgIndex)
            assertNull(index.colorFilter)
            assertEquals(R.drawable.ic_down, shadowOf(index.drawable).createdFromResId)
        }
        val office = adapter.onCreateViewHolder(activity.rates(), adapter.getItemViewType(10))
        adapter.onBindViewHolder(office, 10)
        // Tapping an office with no currencies must not crash.
        office.itemView.performClick()

        var inserted = 0
        activity.rates().adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += itemCount }
        })
        val model = ViewModelProvider(activity.screen)[HomeViewModel::class.java]
        // Posting empty ad lists must add no rows to the list.
        model.nativeAdsLiveData.value = emptyList()
        model.nativeAdsYandexLiveData.value = emptyList()
        assertEquals(0, inserted)
    }
}
