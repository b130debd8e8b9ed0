/*
 * Exercises the favourites editor, which opens from Home's change action or from the third
 * Settings row. Stars toggle favourites, which are saved per country through Constant. The All
 * row's buttons switch between every item and favourites only, and Done returns to Home with the
 * new selection. The tall h2000dp screen lets every row be laid out, which matters because rows()
 * reads only laid-out children.
 */
package kz.ab.exchangerateuniversal

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The favourites editor from Home's menu and from Settings. */
@Config(qualifiers = "h2000dp")
class FavouritesTest : AppTest() {
    /**
     * Only children currently laid out are seen, not the whole adapter.
     */
    private fun MainActivity.rows() = findViewById<RecyclerView>(R.id.rvFavorites).run { (0 until childCount).map(::getChildAt) }
    /**
     * nth picks among rows with the same text; USD appears under both Exchange rates and
     * Interbank.
     */
    private fun MainActivity.row(text: String, nth: Int = 0) = rows().filter { text in texts(it) }[nth]
    /**
     * Returns the resource id the star's drawable was created from: ic_star_filled for a
     * favourite, ic_star otherwise.
     */
    private fun star(row: View) = shadowOf(row.findViewById<ImageView>(R.id.imgStar).drawable).createdFromResId

    @Test
    fun starsSaveAndRemoveThenDoneGoesBack() {
        serveRub()
        val activity = launch()
        idleUntil { activity.findViewById<RecyclerView>(R.id.rvRates).childCount > 0 }
        shadowOf(activity).clickMenuItem(R.id.action_change)
        idle(500)
        assertEquals(R.id.homeFavoriteFragment, activity.nav.currentDestination!!.id)
        val usd = activity.names!!["USD"]!!
        val eur = activity.names!!["EUR"]!!
        val kzt = activity.names!!["KZT"]!!
        // Collapsed, the editor shows only the saved favourites, USD and EUR.
        assertEquals(listOf("Favourites", "All", "Exchange rates", usd, eur), activity.rows().flatMap { texts(it) })

        activity.row("All").findViewById<View>(R.id.btnClosed).performClick()
        idle(300)
        assertEquals(listOf("Favourites", "All", "Exchange rates", usd, eur, kzt, "Interbank", usd, "Exchangers", "Bank One",
            "Exchange Two", "Cryptocurrency", "Bitcoin", "Resources", "Gold", "Stocks", "Apple"), activity.rows().flatMap { texts(it) })
        assertEquals(R.drawable.ic_star_filled, star(activity.row(usd)))
        assertEquals(R.drawable.ic_star, star(activity.row(kzt)))
        activity.row(kzt).performClick()
        // nth 1 is the Interbank USD row, saved as "IB_USD".
        activity.row(usd, 1).performClick()
        activity.row("Bank One").performClick()
        activity.row(eur).performClick()
        idle(300)
        assertEquals(R.drawable.ic_star_filled, star(activity.row(kzt)))
        assertEquals(R.drawable.ic_star, star(activity.row(eur)))
        // New keys are appended after those already saved, and removing EUR leaves the others in
        // place.
        assertEquals(listOf("USD", "RUB", "KZT", "IB_USD", "Bank One"), Constant.getSavedCurrencies(activity, "RUB"))

        // In the favourites-only list a tap removes the item.
        activity.row("All").findViewById<View>(R.id.btnOpened).performClick()
        idle(300)
        // Collapsed again, only favourites remain, still grouped under their headers.
        assertEquals(listOf("Favourites", "All", "Exchange rates", usd, kzt, "Interbank", usd, "Exchangers", "Bank One"),
            activity.rows().flatMap { texts(it) })
        activity.row("Bank One").performClick()
        idle(300)
        assertTrue("Bank One" !in activity.rows().flatMap { texts(it) })
        assertEquals(listOf("USD", "RUB", "KZT", "IB_USD"), Constant.getSavedCurrencies(activity, "RUB"))

        shadowOf(activity).clickMenuItem(R.id.action_done)
        // Home counts as reached only once its list shows KZT's value, so the wait also covers the
        // reload.
        idleUntil { activity.findViewById<View?>(R.id.rvRates)?.let { "20.47 ₽" in texts(it) } == true }
        assertEquals(R.id.navigation_home, activity.nav.currentDestination!!.id)
        // Bank One was removed above, so no Exchangers group is shown.
        assertEquals(listOf("Exchange rates", "USD", "92.45 ₽", "+0.31", "KZT", "20.47 ₽", "Interbank", "USD", "92.50 ₽", "-0.10"),
            texts(activity.findViewById(R.id.rvRates)))
    }

    @Test
    fun opensFromSettings() {
        serveRub()
        val activity = launch()
        activity.open(R.id.settingsFragment)
        idleUntil { activity.findViewById<RecyclerView>(R.id.rvSettings).childCount > 2 }
        // Row 2 of the settings list opens the editor.
        activity.findViewById<RecyclerView>(R.id.rvSettings).getChildAt(2).performClick()
        idle(500)
        assertEquals(R.id.homeFavoriteFragment, activity.nav.currentDestination!!.id)
        assertEquals(listOf("Favourites", "All", "Exchange rates", activity.names!!["USD"], activity.names!!["EUR"]),
            activity.rows().flatMap { texts(it) })
    }
}
