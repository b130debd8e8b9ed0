/*
 * Launches MainActivity on the served RUB data and checks the five-item bottom bar, the home start
 * destination, the custom toolbar and that the rates load. A second test serves an empty exchanger
 * list and expects the Exchangers item to be hidden.
 */
package kz.ab.exchangerateuniversal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** MainActivity starts with toolbar and bottom bar; the Exchangers tab follows the country's exchangers. */
class StartTest : AppTest() {
    @Test
    fun startsOnHomeWithBottomBar() {
        serveRub()
        val activity = launch()
        val menu = activity.findViewById<BottomNavigationView>(R.id.nav_view).menu
        assertEquals(5, menu.size())
        assertTrue(menu.findItem(R.id.navigation_exchangers).isVisible)
        assertEquals(R.id.navigation_home, activity.nav.currentDestination!!.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewCustomToolbar).visibility)
        // The test ends only once the rates list has rows; a missing adapter counts as zero.
        idleUntil { (activity.findViewById<RecyclerView>(R.id.rvRates).adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun hidesExchangersTabWithoutExchangers() {
        serveRub()
        // Served after serveRub, so only this file is replaced by an empty array and the rest of
        // the data stays.
        serve("api/exchangers/RUB.json", "[]")
        val activity = launch()
        assertFalse(activity.findViewById<BottomNavigationView>(R.id.nav_view).menu.findItem(R.id.navigation_exchangers).isVisible)
    }
}
