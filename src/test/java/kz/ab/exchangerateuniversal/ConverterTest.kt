/*
 * Drives the converter screen against serveRub data and checks each row's shown sum. The main
 * amount is in RUB, and a row shows it divided by the RUB rate per unit. Rows quoted per 100 scale
 * by that amount, and crypto goes through its USD price times the USD rate, to four decimals.
 * Other tests cover the share text, editing the saved currencies through the favourites screen and
 * by long tap, typing in a row, a fragment with no cached rates, and crypto without a USD rate.
 */
package kz.ab.exchangerateuniversal

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.ui.converter.ConverterNewFragment
import kz.ab.exchangerateuniversal.ui.converter.ConverterViewHolder
import kz.ab.exchangerateuniversal.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Converter: sums for the saved converter currencies, typing, share, editing the currencies. */
class ConverterTest : AppTest() {
    /**
     * A getter, so each use sees the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Opens the converter tab and waits until the list has rows.
     */
    private fun converter(activity: MainActivity): RecyclerView {
        activity.open(R.id.navigation_converter)
        return activity.findViewById<RecyclerView>(R.id.rvConverter).also { rv -> idleUntil { rv.childCount > 0 } }
    }

    /** Taps the amount box, as a user does, and types [text] after the "0" it shows. */
    private fun type(activity: MainActivity, text: String) {
        activity.findViewById<View>(R.id.viewToClick).performClick()
        activity.findViewById<EditText>(R.id.etMainSum).append(text)
        idle(300)
    }

    /**
     * Each shown row as CODE=sum, read from its view holder, in screen order.
     */
    private fun sums(rv: RecyclerView) = (0 until rv.childCount).map {
        (rv.getChildViewHolder(rv.getChildAt(it)) as ConverterViewHolder).run { txtCode.text.toString() + "=" + etSum.text }
    }

    @Test
    fun convertsSavedCurrenciesAndEditsThem() {
        serveRub()
        val activity = launch()
        val rv = converter(activity)
        // By default the saved converter list holds only USD, under RUB as the main currency, and
        // the sums start at 0.
        assertEquals(listOf("RUB", "Russian Ruble", "0", "USD", "US Dollar", "0"), texts(activity.screen.requireView()))
        type(activity, ".") // "0.", then the "0" is deleted
        activity.findViewById<EditText>(R.id.etMainSum).text.delete(0, 1)
        idle(300)
        // A lone "." counts as zero and is still shown with four decimals.
        assertEquals(listOf("USD=0.0000"), sums(rv))
        type(activity, "1000")
        // 1000 / 92.45 = 10.81665..., rounded to 10.8167.
        assertEquals(listOf("USD=10.8167"), sums(rv))
        shadowOf(activity).clickMenuItem(R.id.action_share)
        // The share goes through a chooser, so the text sits in the wrapped EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Exchange rates\n1000 RUB:\n=10.8167 USD\n\nmarket://details?id=kz.ab.exchangerateuniversal",
            share.getStringExtra(Intent.EXTRA_TEXT))

        shadowOf(activity).clickMenuItem(R.id.action_edit)
        idle()
        assertEquals(R.id.converterFavoriteFragment, activity.nav.currentDestination!!.id)
        val favorites = activity.findViewById<RecyclerView>(R.id.rvFavorites)
        assertEquals(listOf("Exchange rates", "US Dollar"), texts(favorites).takeLast(2))
        activity.findViewById<View>(R.id.btnClosed).performClick()
        idle(300)
        (0 until favorites.childCount).map { favorites.getChildAt(it) }.first { texts(it) == listOf("Euro") }.performClick()
        // Tapping Euro saves EUR after USD at once, before action_done is pressed.
        assertEquals(listOf("USD", "EUR"), Constant.getSavedConverterCurrencies(app, "RUB"))
        shadowOf(activity).clickMenuItem(R.id.action_done)
        idle()
        assertEquals(R.id.navigation_converter, activity.nav.currentDestination!!.id)
        // Back on the converter the new row appears, and zero sums show as a plain 0 here.
        idleUntil { sums(converter(activity)) == listOf("USD=0", "EUR=0") }
    }

    @Test
    fun convertsPerUnitAndCryptoThroughUsd() {
        serveRub()
        // Saved for RUB before launch, so the converter opens with these three rows in this order.
        for (code in listOf("USD", "KZT", "BTC")) Constant.saveFavoriteConverterCurrency(app, "RUB", code)
        val activity = launch()
        val rv = converter(activity)
        // KZT is quoted per 100 (20.47), BTC in USD (67850.20 x 92.45 RUB).
        type(activity, "10000000")
        // 10000000 / 92.45 = 108166.5765. For KZT, 10000000 / 20.47 x 100 = 48851978.5051. For
        // BTC, 10000000 / 6272750.99 = 1.5942, where 6272750.99 is 67850.20 x 92.45.
        assertEquals(listOf("USD=108166.5765", "KZT=48851978.5051", "BTC=1.5942"), sums(rv))
        activity.findViewById<EditText>(R.id.etMainSum).setText("")
        idle(300)
        // Clearing the main box puts "0" back and sets every row to a plain 0.
        assertEquals("0", activity.findViewById<EditText>(R.id.etMainSum).text.toString())
        assertEquals(listOf("USD=0", "KZT=0", "BTC=0"), sums(rv))

        // Typing in a row sets the amount, which recomputes the other rows.
        val usd = rv.getChildViewHolder(rv.getChildAt(0)) as ConverterViewHolder
        usd.viewToClick.performClick()
        usd.etSum.append("2")
        idle(300)
        // The USD row's "02" reads as 2 USD, so the main amount becomes 2 x 92.45 = 184.90 RUB.
        assertEquals("184.90", activity.findViewById<EditText>(R.id.etMainSum).text.toString())
        // KZT is 184.90 / 20.47 x 100 = 903.2731. BTC is 184.90 / 6272750.99, below 0.00005, so it
        // rounds to 0.0000. The edited row keeps its typed text.
        assertEquals(listOf("USD=02", "KZT=903.2731", "BTC=0.0000"), sums(rv))

        // A long tap drops the currency from the saved ones.
        rv.getChildAt(1).performLongClick()
        idle(300)
        // Row 1 was KZT. It leaves both the saved list and the screen, and the other rows keep
        // their order.
        assertEquals(listOf("USD", "BTC"), Constant.getSavedConverterCurrencies(app, "RUB"))
        assertEquals(listOf("USD", "BTC"), sums(rv).map { it.substringBefore("=") })
    }

    @Test
    fun newConverterShowsMainCurrencyWithoutCachedRates() {
        serveRub()
        val activity = launch()
        // Emptying the activity's cached rates makes the new fragment start without any.
        activity.exchangeRates = ArrayList()
        val screen = ConverterNewFragment()
        // The fragment is added straight into the content view, outside navigation, and commitNow
        // creates its view before idle.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        idle()
        assertEquals(listOf("RUB", "Russian Ruble"), texts(screen.requireView()).take(2))
    }

    @Test
    fun cryptoStaysInUsdWithoutUsdRate() {
        serveRub()
        // Rewrites the RUB rates without USD.
        serve("api/NB/RUB.json", """[{"code":"EUR","value":"99.80","amount":"1","change":""}]""")
        Constant.saveFavoriteConverterCurrency(app, "RUB", "BTC")
        val activity = launch()
        val rv = converter(activity)
        type(activity, "67850.2")
        // Typing 67850.2 gives 1.0000 BTC. Without a USD rate, the amount is divided by the BTC
        // price directly.
        assertEquals(listOf("BTC=1.0000"), sums(rv))
    }
}
