/*
 * Drives the exchangers tab and the exchanger detail screen through MainActivity: listing and
 * searching offices, sorting through two bottom sheets, and opening a row. It also covers
 * computing amounts from an entered sum and the web, call and share menu actions. The helpers open
 * the tab, type into the search field, tap rows of the sheet a fragment shows under the tag
 * "dialog" and click toolbar items. Each helper ends with an idle so posted work runs before the
 * views are read. One test stops and restarts the activity while loads are running.
 */
package kz.ab.exchangerateuniversal

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Exchangers tab and exchanger detail. */
class ExchangersTest : AppTest() {
    private fun exchangers(activity: MainActivity): RecyclerView {
        activity.open(R.id.navigation_exchangers)
        // Waits until at least one row is laid out, so callers can read texts or view holders at
        // once.
        return activity.findViewById<RecyclerView>(R.id.rvExchangers).also { rv -> idleUntil { rv.childCount > 0 } }
    }

    private fun search(activity: MainActivity, text: String) {
        activity.findViewById<EditText>(R.id.etSearch).setText(text)
        // The pause lets the filter apply before the list is read.
        idle(300)
    }

    /** Taps row [position] of the bottom sheet [fragment] shows. */
    private fun pick(fragment: Fragment, position: Int) {
        val sheet = fragment.childFragmentManager.findFragmentByTag("dialog") as DialogFragment
        // The row must already be laid out; otherwise the view holder is null and the !! fails the
        // test.
        sheet.requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle(500)
    }

    private fun click(activity: MainActivity, item: Int) {
        shadowOf(activity).clickMenuItem(item)
        idle(300)
    }

    /**
     * The next started activity is a chooser; the shared text sits in the intent carried as its
     * EXTRA_INTENT.
     */
    private fun sharedText(activity: MainActivity) = shadowOf(activity).nextStartedActivity
        .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)

    @Test
    fun listsExchangersAndSearchesByName() {
        serveRub()
        val activity = launch()
        val rv = exchangers(activity)
        val shown = texts(rv)
        assertTrue(shown.containsAll(listOf("Bank One", "91.80 ₽", "93.40 ₽", "100.90 ₽", "Exchange Two", "92.05 ₽")))
        assertEquals(1, shown.count { it == "RUB" })
        click(activity, R.id.action_search)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewTopFilter).visibility)
        // The lower-case letters in "Exchange Two" still match the upper-case query, so the search
        // ignores case.
        search(activity, "TWO")
        // Only office names are compared; other row texts such as rates are filtered out.
        assertEquals(listOf("Exchange Two"), texts(rv).filter { it.startsWith("Bank") || it.startsWith("Exchange") })
    }

    @Test
    fun searchWithoutMatchShowsNothing() {
        serveRub()
        val activity = launch()
        val rv = exchangers(activity)
        search(activity, "zzz")
        assertEquals(0, rv.adapter!!.itemCount)
        search(activity, "")
        // Clearing the query brings back both served offices.
        assertEquals(2, rv.adapter!!.itemCount)
    }

    @Test
    fun sortsByProfitableBuyOrSell() {
        serveRub()
        // Three offices with mixed data. A writes decimals with a comma, lists a code without a
        // name (ZZZ) and has an unreadable KZT rate "-". C has no USD. With these offices the
        // currency sheet has USD, ZZZ, EUR, KZT at positions 0 to 3.
        serve("api/exchangers/RUB.json", """[{"name":"B","url":"https://www.b.example","currency":[{"code":"USD","buy":"92.00","sell":"94.00"}]},
            {"name":"A","url":"https://www.a.example","currency":[{"code":"USD","buy":"91,00","sell":"93,00"},
                {"code":"ZZZ","buy":"1","sell":"1"},{"code":"EUR","buy":"98.00","sell":"100.00"},{"code":"KZT","buy":"-","sell":"-"}]},
            {"name":"C","url":"https://www.c.example","currency":[{"code":"EUR","buy":"99.00","sell":"101.00"},{"code":"KZT","buy":"0.19","sell":"0.21"}]}]""")
        val activity = launch()
        val rv = exchangers(activity)
        val screen = activity.screen
        // Office names here are single letters, which sets them apart from the rate texts.
        fun names() = texts(rv).filter { it.length == 1 }
        // A rate that cannot be read (A's KZT) leaves the list as it was.
        click(activity, R.id.action_sort)
        pick(screen, 0)
        // Sorts for buying by KZT, the one currency A has no readable rate for.
        pick(screen, 3)
        assertEquals(3, rv.adapter!!.itemCount)
        // Buy: lowest sell first; sell: highest buy first; exchangers without the currency drop out.
        for ((type, order) in listOf(0 to listOf("A", "B"), 1 to listOf("B", "A"))) {
            click(activity, R.id.action_sort)
            pick(screen, type)
            pick(screen, 0)
            assertEquals(order, names())
        }
        // A code without a name keeps its place in the currency sheet, so Euro (third) sorts by EUR.
        click(activity, R.id.action_sort)
        pick(screen, 1)
        pick(screen, 2)
        // Only A is left: C dropped out at the USD sorts above, and B has no EUR.
        assertEquals(listOf("A"), names())
    }

    @Test
    fun rowOpensDetailWithoutEmptyRub() {
        serveRub()
        val activity = launch()
        exchangers(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(R.id.detailExchangersFragment, activity.nav.currentDestination!!.id)
        assertEquals("Bank One", activity.findViewById<TextView>(R.id.txtName).text.toString())
        // The served ISO time is shown as day.month.year followed by a comma.
        assertTrue(activity.findViewById<TextView>(R.id.txtDate).text.startsWith("02.06.2025, "))
        val rows = activity.findViewById<RecyclerView>(R.id.rvDetailExchanger)
        // Only USD and EUR rows appear; the office's RUB line, which Home shows with 0 ₽, is left
        // out here.
        assertEquals(listOf("USD, US Dollar", "Buy: 91.80 ₽", "Sell: 93.40 ₽", "EUR, Euro", "Buy: 98.90 ₽", "Sell: 100.90 ₽"), texts(rows))
    }

    @Test
    fun listsLoadWhenTheAppReturnsDuringTheLoad() {
        serveRub()
        // The controller is kept so the activity can be paused, stopped and resumed while a load
        // is running.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
        val activity = controller.get()
        // Runs an action, then pauses and stops the activity and lets queued work run while it is
        // stopped before resuming. The load started by the action must still reach the screen.
        fun leaveAndReturn(open: () -> Unit) {
            open()
            controller.pause().stop()
            idle()
            controller.start().resume()
        }
        activity.exchangers.clear() // as after a country change: the tab loads them
        leaveAndReturn { activity.nav.navigate(R.id.navigation_exchangers) }
        val rv = activity.findViewById<RecyclerView>(R.id.rvExchangers).also { rv -> idleUntil { rv.childCount > 0 } }
        serve("api/exchangers/RUB.json", """[{"name":"Bank Three","url":"https://www.three.example","time":"2025-06-02T11:00:00",
            "currency":[{"code":"USD","buy":"91.50","sell":"93.70"}]}]""")
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeExchangersRefreshLayout)
        // The refresh runs across the stop and must still show the newly served office.
        leaveAndReturn { swipe.isRefreshing = true; pull(swipe) }
        idleUntil { "Bank Three" in texts(rv) }
        activity.symbols = null // the detail screen then asks for them
        // The tap opens the detail screen, which must load the symbols cleared above.
        leaveAndReturn { rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        idleUntil { activity.findViewById<RecyclerView>(R.id.rvDetailExchanger).childCount > 0 }
    }

    private fun openDetail(): MainActivity {
        serveRub()
        val activity = launch()
        activity.open(R.id.detailExchangersFragment, android.os.Bundle().apply {
            // These are the same argument keys Home passes when a Bank One row is tapped.
            putString("BankName", "Bank One"); putString("Date", "2025-06-02T09:00:00")
            putString("Tel", "+70000000001"); putString("URL", "https://www.bankone.example")
            putStringArrayList("Code", arrayListOf("USD", "EUR"))
            putStringArrayList("Buy", arrayListOf("91.80", "98.90"))
            putStringArrayList("Sell", arrayListOf("93.40", "100.90"))
        })
        return activity
    }

    @Test
    fun detailCalculatesAmounts() {
        val activity = openDetail()
        val rows = activity.findViewById<RecyclerView>(R.id.rvDetailExchanger)
        val sum = activity.findViewById<EditText>(R.id.etMainSum)
        activity.findViewById<View>(R.id.viewToClick).performClick()
        sum.append("1000")
        idle(300)
        assertEquals("1000", sum.text.toString())
        // The sum is divided by each rate and shown to four places: 1000 / 91.80 = 10.8932 and
        // 1000 / 93.40 = 10.7066.
        assertEquals(listOf("Buy: 10.8932 ₽", "Sell: 10.7066 ₽"), texts(rows).subList(1, 3))
        sum.setText("")
        idle(300)
        // An emptied field falls back to "0", and the results then show a plain 0 without
        // decimals.
        assertEquals("0", sum.text.toString())
        assertEquals(listOf("Buy: 0 ₽", "Sell: 0 ₽"), texts(rows).subList(1, 3))
        sum.append(".") // "0.", then the "0" is deleted
        // Leaves just ".", which counts as zero but keeps the four-decimal form.
        sum.text.delete(0, 1)
        idle(300)
        assertEquals(listOf("Buy: 0.0000 ₽", "Sell: 0.0000 ₽"), texts(rows).subList(1, 3))
        val adLoads = ShadowLog.getLogsForTag("adError").size
        activity.findViewById<View>(R.id.imgClose).performClick()
        idle(300)
        assertEquals(adLoads, ShadowLog.getLogsForTag("adError").size) // closing asks for no more ads
        assertEquals(View.GONE, activity.findViewById<View>(R.id.viewMaincurrency).visibility)
        // With the sum panel closed, the rows show the office's own rates again.
        assertEquals(listOf("Buy: 91.80 ₽", "Sell: 93.40 ₽"), texts(rows).subList(1, 3))
    }

    @Test
    fun detailPicksCurrencyAndRunsMenu() {
        val activity = openDetail()
        activity.findViewById<View>(R.id.viewToClick).performClick()
        activity.findViewById<EditText>(R.id.etMainSum).append("100")
        activity.findViewById<View>(R.id.viewToClick2).performClick()
        idle(300)
        pick(activity.screen, 1)
        // Position 1 of the sheet is EUR, the second code passed in. The rows below come from 100
        // EUR over the USD rates: buy 100 × 98.90 / 91.80 = 107.7342 and sell 100 × 100.90 / 93.40
        // = 108.0300. EUR against itself gives 100.0000.
        assertEquals("EUR", activity.findViewById<TextView>(R.id.txtCode).text.toString())
        // 100 EUR through the office's rates.
        assertEquals(listOf("Buy: 107.7342 ₽", "Sell: 108.0300 ₽", "EUR, Euro", "Buy: 100.0000 ₽", "Sell: 100.0000 ₽"),
            texts(activity.findViewById(R.id.rvDetailExchanger)).drop(1))

        click(activity, R.id.action_web)
        assertEquals("https://www.bankone.example", shadowOf(activity).nextStartedActivity.dataString)
        click(activity, R.id.action_call)
        // Without CALL_PHONE granted, no call is started; the permission is asked for instead.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).nextStartedActivity.action)
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        click(activity, R.id.action_call)
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_CALL, it.action)
            assertEquals("tel:+70000000001", it.dataString)
        }
        click(activity, R.id.action_share)
        val text = sharedText(activity)!!
        // Each line pairs a code with its buy and sell; lines after the first start with four
        // spaces.
        assertTrue(text.startsWith("Bank One:\nUSD: 91.80 ₽ - 93.40 ₽\n    EUR: 98.90 ₽ - 100.90 ₽\n"))
        // Missing data must not turn into the text "null".
        assertFalse(text.contains("null"))
    }
}
