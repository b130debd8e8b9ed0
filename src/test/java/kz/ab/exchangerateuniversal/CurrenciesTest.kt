/*
 * Covers the All currencies list, the per-currency archive chart and the archive by date, all
 * served as files by the test server. Rows are read as texts. A list is refreshed by rewriting a
 * served file and calling pull. Dates go through the real DatePickerDialog from the action_date
 * menu item. Archive files are named by country and date in dd.MM.yyyy form, so tests format today
 * the same way to serve the current day's list.
 */
package kz.ab.exchangerateuniversal

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** All currencies, currency chart, archive. */
class CurrenciesTest : AppTest() {
    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * The holder at that position must be laid out, or the !! throws.
     */
    private fun MainActivity.tapRow(id: Int, position: Int) {
        list(id).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Every rate as "amount CODE = value SYMBOL" with its name and image; refresh; a tap opens the rate's chart. */
    @Test
    fun allCurrenciesListRefreshAndChart() {
        serveRub()
        // Only USD gets an image.
        servePng("img/USD.png")
        val activity = launch()
        activity.open(R.id.allCurrenciesFragment)
        idleUntil { texts(activity.list(R.id.rvAllCurrencies)).isNotEmpty() }
        // KZT has no third text. Its change is empty and its change view is not shown, and texts
        // skips hidden views.
        assertEquals(listOf("1 $ = 92.45 ₽", "US Dollar", "+0.31", "1 € = 99.80 ₽", "Euro", "-0.27",
            "100 ₸ = 20.47 ₽", "Kazakhstani Tenge"), texts(activity.list(R.id.rvAllCurrencies)))
        val image = activity.list(R.id.rvAllCurrencies).getChildAt(0).findViewById<ImageView>(R.id.imgGroup)
        // The image loads asynchronously, so the test waits for a drawable.
        idleUntil { image.drawable != null }

        serve("api/NB/RUB.json", """[{"code":"USD","value":"93.10","amount":"1","change":"+0.65"}]""")
        // Running the refresh listener after rewriting the file asks again, and the new USD row
        // must appear.
        pull(activity.findViewById(R.id.swipeAllCurrenciesRefreshLayout))
        idleUntil { "1 $ = 93.10 ₽" in texts(activity.list(R.id.rvAllCurrencies)) }

        activity.tapRow(R.id.rvAllCurrencies, 0)
        assertEquals(R.id.allCurrenciesChartFragment, activity.nav.currentDestination!!.id)
        // The chart's title comes from the tapped row's name.
        assertEquals("US Dollar", activity.supportActionBar!!.title)
    }

    /** archive.php points on a line chart; 1m/3m/6m/1y ask for 30/90/180/365 of the newest points. */
    @Test
    fun chartButtonsSetArchiveLimit() {
        serveRub()
        serve("api/archive/archive/RUB/USD.json",
            (1..400).joinToString(",", "[", "]") { """{"code":"USD","value":"9$it.5","time":"$it"}""" })
        val activity = launch()
        activity.open(R.id.allCurrenciesChartFragment, bundleOf("coin_code" to "USD", "coin_name" to "US Dollar"))
        val chart = activity.findViewById<LineChart>(R.id.chart)
        // Button 0 means no click, so the chart as first opened must already be the one-month one.
        // Ending on btn1Month checks that a shorter limit still applies after longer ones.
        for ((button, label, points) in listOf(Triple(0, "1m", 30), Triple(R.id.btn3Month, "3m", 90),
            Triple(R.id.btn6Month, "6m", 180), Triple(R.id.btn1Year, "1y", 365), Triple(R.id.btn1Month, "1m", 30))) {
            if (button != 0) activity.findViewById<android.view.View>(button).performClick()
            // Waits for the dataset label, since each button starts a new request.
            idleUntil { chart.data?.dataSets?.get(0)?.label == label }
            val values = chart.data.dataSets[0].values
            assertEquals(points, values.size)
            // Every limit ends at x 400, so each one keeps the most recent points.
            assertEquals(400f, values.last().x)
        }
    }

    /** A currency without archive leaves the chart empty. */
    @Test
    fun currencyWithoutArchiveShowsNoChart() {
        serveRub()
        val activity = launch()
        activity.open(R.id.allCurrenciesChartFragment, bundleOf("coin_code" to "EUR", "coin_name" to "Euro"))
        idle()
        // No file is served for EUR, so the chart never gets data.
        assertNull(activity.findViewById<LineChart>(R.id.chart).data)
    }

    /** All currencies and the archive load their lists when their symbols arrive while the screen is started but paused. */
    @Test
    fun pausedScreensStillLoad() {
        serveRub()
        val today = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
        // Serves today's archive so the archive screen has rows to show.
        serve("api/archive/RUB/$today.json", """[{"code":"USD","value":"92.45","amount":"1","change":"+0.31"}]""")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        activity.exchangeRates = ArrayList() // as before Home's rates arrive, so All currencies asks for its symbols
        for ((destination, list) in listOf(R.id.allCurrenciesFragment to R.id.rvAllCurrencies, R.id.archiveFragment to R.id.rvArchive)) {
            activity.nav.navigate(destination)
            // Pausing before idle makes the answers arrive while the screen is started but not
            // resumed.
            controller.pause()
            idle()
            controller.resume()
            idleUntil { texts(activity.list(list)).isNotEmpty() }
        }
    }

    /** Today's rates, then a date picked in the date picker; refresh asks that date again; a tap opens the chart. */
    @Test
    fun archiveOnPickedDate() {
        serveRub()
        val today = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
        // Today's file feeds the first list, and the file for the date picked later feeds the
        // second.
        serve("api/archive/RUB/$today.json", """[{"code":"USD","value":"92.45","amount":"1","change":"+0.31"}]""")
        serve("api/archive/RUB/02.06.2025.json", """[{"code":"EUR","value":"90.20","amount":"1","change":"-0.10"}]""")
        val activity = launch()
        activity.open(R.id.archiveFragment)
        idleUntil { texts(activity.list(R.id.rvArchive)).take(2) == listOf("1 $ = 92.45 ₽", "US Dollar") }

        // Months count from zero, so 5 is the sixth month, matching the file served above.
        pickDate(activity, 2025, 5, 2)
        idle()
        // The picked date replaces the whole list, and nothing of today's USD row remains.
        idleUntil { texts(activity.list(R.id.rvArchive)) == listOf("1 € = 90.20 ₽", "Euro", "-0.10") }
        serve("api/archive/RUB/02.06.2025.json", """[{"code":"EUR","value":"90.75","amount":"1","change":"+0.55"}]""")
        // The refresh asks for the same picked date again, which now serves the rewritten rate.
        pull(activity.findViewById(R.id.swipeRefreshLayout))
        idleUntil { "1 € = 90.75 ₽" in texts(activity.list(R.id.rvArchive)) }

        activity.tapRow(R.id.rvArchive, 0)
        assertEquals(R.id.allCurrenciesChartFragment, activity.nav.currentDestination!!.id)
        assertEquals("Euro", activity.supportActionBar!!.title)
    }

    /** A date without archive shows no rates (none of the date shown before) and stops the spinner. */
    @Test
    fun dateWithoutArchiveShowsNoRates() {
        serveRub()
        val today = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
        serve("api/archive/RUB/$today.json", """[{"code":"USD","value":"92.45","amount":"1","change":"+0.31"}]""")
        val activity = launch()
        activity.open(R.id.archiveFragment)
        idleUntil { "1 $ = 92.45 ₽" in texts(activity.list(R.id.rvArchive)) }
        pickDate(activity, 2024, 0, 15)
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Checked right after the pick, before any idle: the load has started and the spinner is
        // on.
        assertTrue(swipe.isRefreshing)
        idleUntil { !swipe.isRefreshing }
        // A missing file clears the earlier rows rather than keeping them.
        assertEquals(emptyList<String>(), texts(activity.list(R.id.rvArchive)))
    }

    private fun pickDate(activity: MainActivity, year: Int, month: Int, day: Int) {
        // Opens the picker from the menu item and lets the dialog show.
        shadowOf(activity).clickMenuItem(R.id.action_date)
        idle(300)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(year, month, day)
        // The positive button delivers the set date to the screen's listener, as an OK tap does.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
    }
}
