/*
 * Drives MainActivity through the Resources and Other tabs on served JSON data and checks the
 * commodity rows, pull-to-refresh, the share text, the Other menu's entries and where each entry
 * navigates. Each test serves the RUB data set and launches the activity through AppTest helpers.
 * It then switches tabs with the local tab extension and reads the screens only through
 * texts(...), so every assertion follows the text order of the row layouts.
 */
package kz.ab.exchangerateuniversal

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.ab.exchangerateuniversal.ui.tradingchart.TradingChartFragment
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Resources, Other menu, KASE entry. */
class ResourcesOtherTest : AppTest() {
    /**
     * Setting selectedItemId selects the item as a tap would, and idle() lets the navigation that
     * follows settle before any view lookup.
     */
    private fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        idle()
    }

    /**
     * Looked up on each call rather than kept, so an assertion always reads the list the current
     * screen holds.
     */
    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /** Commodities with value and change; pull to refresh loads new ones; share sends the list. */
    @Test
    fun resourcesRefreshAndShare() {
        serveRub()
        val activity = launch()
        activity.tab(R.id.navigation_resources)
        // The rows arrive only after the served data loads, so this waits until Gold shows instead
        // of idling for a fixed time.
        idleUntil { "Gold" in texts(activity.list(R.id.rvResources)) }
        // These figures come from the resources file that serveRub puts in place; each value is
        // shown with a trailing " $".
        assertTrue(texts(activity.list(R.id.rvResources)).containsAll(listOf("2345.60 $", "+12.40")))

        // Replacing the served file makes the refresh get new data: Gold's figures change, and
        // Silver arrives with an empty change.
        serve("api/resources/resources.json", """[{"code":"GOLD","name":"Gold","value":"2350.10","change":"-1.50"},
            {"code":"SILVER","name":"Silver","value":"29.80","change":""}]""")
        pull(activity.findViewById(R.id.swipeResourcesRefreshLayout))
        idleUntil { "Silver" in texts(activity.list(R.id.rvResources)) }
        // Each row reads name, code, value, change; Silver's empty change adds no entry to the
        // texts, so its row ends at "29.80 $".
        assertEquals(listOf("Gold", "GOLD", "2350.10 $", "-1.50", "Silver", "SILVER", "29.80 $"), texts(activity.list(R.id.rvResources)))

        shadowOf(activity).clickMenuItem(R.id.action_share)
        // The share goes through a chooser, and the intent it wraps under EXTRA_INTENT carries the
        // text.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The text is a heading line, then one "name - value" line per commodity without the
        // change, then a blank line and the store link.
        assertEquals("Resources\nGold - 2350.10 $\nSilver - 29.80 $\n\nmarket://details?id=kz.ab.exchangerateuniversal",
            shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** A failed refresh keeps the commodities the screen loaded and stops the spinner. */
    @Test
    fun failedRefreshKeepsResources() {
        serveRub()
        // The file is absent while the activity starts and back before the tab opens, so the Gold
        // rows can only come from a load made after the tab is selected.
        val data = File(folder.root, "api/resources/resources.json")
        val json = data.readText()
        data.delete()
        val activity = launch()
        data.writeText(json)
        activity.tab(R.id.navigation_resources)
        idleUntil { "Gold" in texts(activity.list(R.id.rvResources)) }
        // Removed again so that the coming refresh fails.
        data.delete()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeResourcesRefreshLayout)
        // Turned on by hand, so the wait below ends only once the failed refresh turns the spinner
        // off.
        swipe.isRefreshing = true
        pull(swipe)
        idleUntil { !swipe.isRefreshing }
        assertTrue("Gold" in texts(activity.list(R.id.rvResources)))
    }

    /** The menu for a RUB build (no KASE, no ads entry) and every entry opens its screen. */
    @Test
    @Config(qualifiers = "h800dp")
    fun otherMenuOpensEachScreen() {
        serveRub()
        val activity = launch()
        activity.tab(R.id.navigation_other)
        assertEquals(listOf("All currencies", "Trading chart", "Cryptocurrency", "Currency archive", "Stocks", "Settings"),
            texts(activity.list(R.id.rvMenu)))
        // Each destination matches the menu row at the same index; the h800dp height keeps all six
        // rows laid out, because findViewHolderForAdapterPosition gives null for a row that is not
        // bound.
        listOf(R.id.allCurrenciesFragment, R.id.tradingChartFragment, R.id.cryptoFragment, R.id.archiveFragment,
            R.id.stocksFragment, R.id.settingsFragment).forEachIndexed { i, destination ->
            activity.list(R.id.rvMenu).findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            idle()
            assertEquals(destination, activity.nav.currentDestination!!.id)
            // Popping back to Other rebuilds the menu, so the next row's view holder exists again.
            activity.nav.popBackStack()
            idle()
        }
    }

    /** With KZT stored the KASE entry follows Cryptocurrency and opens the KASE destination. */
    @Test
    fun kaseEntryForKzt() {
        serveRub()
        val activity = launch()
        // Written after launch but before the Other tab opens, so the menu is built for KZT and
        // KASE lands at index 3.
        TinyDB(activity).putString(Constant.CURRENT_COUNTRY, "KZT")
        activity.tab(R.id.navigation_other)
        val menu = texts(activity.list(R.id.rvMenu))
        assertEquals("KASE", menu[3])
        activity.list(R.id.rvMenu).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()
        assertEquals(R.id.kaseFragment, activity.nav.currentDestination!!.id)
        // The KASE destination is shown by the trading chart fragment class.
        assertTrue(activity.screen is TradingChartFragment)
    }
}
