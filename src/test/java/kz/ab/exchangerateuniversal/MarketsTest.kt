/*
 * Exercises the trading chart WebView, the crypto and stocks lists and the coin chart screen.
 * Answers are served as files before launch, and launchWithout holds one back during launch so the
 * screen under test is the first to load it. The charts are MPAndroidChart LineCharts, read
 * through their data sets.
 */
package kz.ab.exchangerateuniversal

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Locale

/** Trading chart, crypto list and coin charts, stocks. */
class MarketsTest : AppTest() {
    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /** Serves the launch data, but leaves [path] out until the screen under test asks for it. */
    private fun launchWithout(path: String): MainActivity {
        serveRub()
        val file = File(folder.root, path)
        val json = file.readText()
        // Deleted before launch and written back after it, so requests made during launch fail and
        // the screen opened later finds the file.
        file.delete()
        return launch().also { file.writeText(json) }
    }

    /**
     * Builds a history answer with the given number of entries, each with time 1..n and high 60000
     * + time. history(2) gives Data [{time 1, high 60001}, {time 2, high 60002}].
     */
    private fun history(points: Int) =
        (1..points).joinToString(",", """{"Response":"Success","Data":[""", "]}") { """{"time":$it,"high":${60000 + it}}""" }

    /** The server's chart URL with symbol, locale and theme in the WebView; the flag in the menu; a pair change. */
    @Test
    fun tradingChartLoadsPairs() {
        serveRub()
        serve("api/trading/tradingchart.json", """{"url":"https://chart.example/embed?interval=D"}""")
        serve("api/trading/RUB.json", """["USD","EUR"]""")
        servePng("img/USD.png")
        val activity = launch()
        activity.open(R.id.tradingChartFragment)
        val web = shadowOf(activity.findViewById<WebView>(R.id.wvTradingChart))
        idleUntil { web.lastLoadedUrl != null }
        val locale = Locale.getDefault()
        // The served URL gains the pair symbol FX_IDC:USDRUB (the first pair followed by the
        // country's currency), the default locale and theme White.
        assertEquals("https://chart.example/embed?interval=D&symbol=FX_IDC:USDRUB&locale=$locale&theme=White", web.lastLoadedUrl)
        val flag = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_change)
        // The flag item turns visible later than the page load, hence the wait.
        idleUntil { flag.isVisible }
        assertNotNull(flag.icon)

        shadowOf(activity).clickMenuItem(R.id.action_change)
        idle(300)
        val sheet = activity.screen.childFragmentManager.findFragmentByTag("dialog") as DialogFragment
        val pairs = sheet.dialog!!.findViewById<RecyclerView>(R.id.list)
        // The pairs sheet shows names for the served codes USD and EUR.
        assertEquals(listOf("US Dollar", "Euro"), texts(pairs))
        pairs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(300)
        // Picking EUR swaps only the first half of the symbol.
        assertEquals("https://chart.example/embed?interval=D&symbol=FX_IDC:EURRUB&locale=$locale&theme=White", web.lastLoadedUrl)
        // A pull reloads the picked pair.
        pull(activity.findViewById(R.id.swipeTradingChartRefreshLayout))
        assertEquals("https://chart.example/embed?interval=D&symbol=FX_IDC:EURRUB&locale=$locale&theme=White", web.lastLoadedUrl)
    }

    /** The coin list; a tap opens four charts from the history API (1 h, 24 h, 1 month, 1 year by limit). */
    @Test
    fun cryptoListOpensCoinCharts() {
        val activity = launchWithout("api/resources/cryptocurrency.json")
        // History is served after launch, so only the chart screen asks for it.
        serve("data/histominute/BTC.json", history(100))
        serve("data/histohour/BTC.json", history(30))
        serve("data/histoday/BTC.json", history(400))
        activity.open(R.id.cryptoFragment)
        idleUntil { texts(activity.list(R.id.rvCrypto)).isNotEmpty() }
        assertEquals(listOf("Bitcoin", "BTC", "67850.20 $", "+2.15"), texts(activity.list(R.id.rvCrypto)))

        activity.list(R.id.rvCrypto).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(R.id.chartsFragment, activity.nav.currentDestination!!.id)
        assertEquals("Bitcoin", activity.supportActionBar!!.title)
        val charts = listOf(R.id.chart1, R.id.chart2, R.id.chart3, R.id.chart4).map { activity.findViewById<LineChart>(it) }
        // The 1 hour chart shows 61 of the 100 minute points, and the 24 hour chart 25 of the 30
        // hour points. From the 400 day points, the month chart shows 31 and the year chart 366.
        // The coin's name is the action bar title.
        idleUntil { charts.all { it.data != null } }
        assertEquals(listOf("1 hour" to 61, "24 hours" to 25, "1 month" to 31, "1 year" to 366),
            charts.map { it.data.dataSets[0].let { set -> set.label to set.values.size } })
        assertTrue(charts.all { it.visibility == View.VISIBLE })
    }

    /** A coin without history keeps its four charts hidden. */
    @Test
    fun coinWithoutHistoryShowsNoCharts() {
        serveRub()
        val activity = launch()
        // Opened straight with coin_code and coin_name, with no history served beforehand.
        activity.open(R.id.chartsFragment, bundleOf("coin_code" to "BTC", "coin_name" to "Bitcoin"))
        idle()
        assertTrue(listOf(R.id.chart1, R.id.chart2, R.id.chart3, R.id.chart4)
            .all { activity.findViewById<View>(it).visibility == View.GONE })
    }

    /** The stocks list; a tap opens the chart screen for that stock. */
    @Test
    fun stocksListOpensChart() {
        val activity = launchWithout("api/resources/stocks.json")
        activity.open(R.id.stocksFragment)
        idleUntil { texts(activity.list(R.id.rvStocks)).isNotEmpty() }
        assertEquals(listOf("Apple", "AAPL", "192.35 $", "+1.12"), texts(activity.list(R.id.rvStocks)))
        activity.list(R.id.rvStocks).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(R.id.chartsFragment, activity.nav.currentDestination!!.id)
        // The stock's name becomes the action bar title.
        assertEquals("Apple", activity.supportActionBar!!.title)
    }
}
