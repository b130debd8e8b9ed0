/*
 * Checks the app's ad bookkeeping while no ads are served. Each launch bumps clickCount, a click
 * or reward dated today freezes it, an unserved rewarded ad changes nothing, and every ninth
 * launch resets launch_count without an update prompt or leaving home. State goes through TinyDB
 * on the test application, the same preferences the activity reads. Values set before launch()
 * therefore steer the app, and values read afterwards show what it wrote.
 */
package kz.ab.exchangerateuniversal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.utils.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Ads (the stand-ins serve none; the app's own counter and dates still work) and update, review, consent. */
class AdsTest : AppTest() {
    private val db = TinyDB(RuntimeEnvironment.getApplication())
    /**
     * Uses the dd.MM.yyyy form the tests store under dateClick and dateRewarded, so a stored date
     * equals today's date.
     */
    private val today = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Calendar.getInstance().time)

    /**
     * Opens the Other tab and returns its menu texts, for checks on which items are offered.
     */
    private fun menu(activity: MainActivity): List<String> {
        activity.open(R.id.navigation_other)
        return texts(activity.findViewById(R.id.rvMenu))
    }

    @Test
    fun countsLaunchAndNavigatesPastUnservedAds() {
        db.putInt("clickCount", 1)
        serveRub()
        val activity = launch()
        // One launch adds one: the stored 1 becomes 2.
        assertEquals(2, db.getInt("clickCount"))
        menu(activity)
        val rv = activity.findViewById<RecyclerView>(R.id.rvMenu)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { "All currencies" in texts(it) }.performClick()
        idleUntil { (activity.findViewById<RecyclerView>(R.id.rvAllCurrencies)?.adapter?.itemCount ?: 0) > 0 }
        idle()
        assertEquals(R.id.allCurrenciesFragment, activity.nav.currentDestination!!.id)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rvAllCurrencies).adapter!!.itemCount)
        // The count is still 2 after navigating, so only the launch moved the counter.
        assertEquals(2, db.getInt("clickCount"))
        assertTrue(activity.rewardedOn)
    }

    @Test
    fun countStopsOnDayOfClickOrReward() {
        serveRub()
        // Each pair stores today under one key. A click today leaves rewarded ads on, while a
        // reward today turns them off. In both cases the counter stays at 5.
        for ((key, adsOn) in listOf("dateClick" to true, "dateRewarded" to false)) {
            db.putInt("clickCount", 5)
            db.putString(key, today)
            val activity = launch()
            assertEquals(5, db.getInt("clickCount"))
            assertEquals(adsOn, activity.rewardedOn)
        }
    }

    @Test
    fun unservedRewardedAdTurnsNothingOff() {
        serveRub()
        val activity = launch()
        assertFalse("Turn off ads" in menu(activity)) // offered by three other builds only
        activity.showRewarded()
        idle()
        // No reward was earned, so no date was stored and the flag stays on.
        assertEquals("", db.getString("dateRewarded"))
        assertTrue(activity.rewardedOn)
    }

    @Test
    fun asksReviewEveryNinthLaunchWithoutUpdateOrConsentForm() {
        db.putInt("launch_count", 7)
        serveRub()
        // Starting at 7, the first launch stores 8. The second launch, which would reach 9, is the
        // review launch and stores 0 instead.
        for (expected in listOf(8, 0)) {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            idle()
            assertEquals(expected, db.getInt("launch_count"))
            assertEquals(R.id.navigation_home, controller.get().nav.currentDestination!!.id)
            // No snackbar means no update offer was shown.
            assertNull(controller.get().findViewById<View>(com.google.android.material.R.id.snackbar_text))
            // Each activity is torn down before the next one starts, so the counter sees two
            // separate launches.
            controller.pause().stop().destroy()
        }
    }
}
