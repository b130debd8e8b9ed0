/*
 * Opens Settings through the Other menu, drives its rows and bottom sheets, then checks what was
 * stored in TinyDB, the night mode, the locale and the intents started. Every test starts from
 * settings(), which builds MainActivity by hand so that controller can reach the activity again
 * after a theme or language change recreates it. Rows are addressed by adapter position, so the
 * tests follow the order of the settings list, and the class-wide h2000dp height keeps every row
 * bound. Sheets are found under the tag "dialog" in the settings fragment's child manager.
 */
package kz.ab.exchangerateuniversal

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.ui.home.CountryListDialogFragment
import kz.ab.exchangerateuniversal.ui.settings.SettingsFragment
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.util.Locale

/** The settings list, its dialogs (language, notifications, theme, country) and the three outside intents. */
@Config(qualifiers = "h2000dp")
class SettingsTest : AppTest() {
    /**
     * Values put here before settings() runs are already stored when the activity starts, which
     * the theme test relies on.
     */
    private val db = TinyDB(RuntimeEnvironment.getApplication())
    /**
     * After recreation the tests read controller.get() rather than the first fragment, so they see
     * the activity that now holds the screen.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Puts the JVM-wide default locale back to US after each test, so a locale set while picking a
     * language does not carry into the next test.
     */
    @After
    fun resetLocale() = Locale.setDefault(Locale.US)

    /** Starts the app and opens Settings through Other's menu. */
    private fun settings(): SettingsFragment {
        serveRub()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        controller.get().open(R.id.navigation_other)
        // Found by text, not position, because the order of the Other menu changes with the
        // country.
        tap(controller.get().findViewById(R.id.rvMenu), "Settings")
        return controller.get().screen as SettingsFragment
    }

    private fun rows(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.rvSettings)

    private fun tap(rv: RecyclerView, text: String) {
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { text in texts(it) }.performClick()
        idle(500)
    }

    private fun tap(f: Fragment, row: Int) {
        // Positions count the section headers too: 0 is "Main settings", 5 is Theme, 6 is
        // "Additional settings", and 7 to 9 are Write to us, Rate and Share.
        rows(f).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle(500)
    }

    /** Taps [row] of the bottom sheet [f] shows. */
    private fun pick(f: Fragment, row: Int) {
        // The cast throws when no sheet is shown under that tag.
        val sheet = f.childFragmentManager.findFragmentByTag("dialog") as DialogFragment
        sheet.requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle(500)
    }

    @Test
    fun showsStoredSettingsAndSwitchesTheme() {
        // Stored before launch, so the activity applies Light at start, which the next assertion
        // checks through the global night mode.
        db.putInt(Constant.CURRENT_THEME, AppCompatDelegate.MODE_NIGHT_NO)
        val f = settings()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // Each value follows its label, which the later indexOf + 1 lookups rely on; the last row
        // contributes an empty text.
        assertEquals(listOf("Main settings", "Country", "Russia", "Favourites\n[USD, EUR, RUB]", "Change", "Language", "English",
            "Notifications", "On", "Theme", "Light", "Additional settings", "Write to us", "Rate the app", "Share the app", ""),
            texts(rows(f)))
        tap(f, 5)
        // In the theme sheet, row 2 gives MODE_NIGHT_YES.
        pick(f, 2)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, db.getInt(Constant.CURRENT_THEME))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The recreated screen lays out its rows.
        idleUntil { runCatching { "Theme" in texts(rows(controller.get().screen)) }.getOrDefault(false) }
        // Read from the new screen, because the old fragment f no longer belongs to the visible
        // activity.
        assertEquals("Dark", texts(rows(controller.get().screen)).let { it[it.indexOf("Theme") + 1] })
    }

    @Test
    fun notificationsTurnOffAndOn() {
        val f = settings()
        // Row 4 opens the notifications sheet; in it, row 1 turns pushes off and row 0 turns them
        // on again.
        tap(f, 4)
        pick(f, 1)
        assertEquals(false, Constant.getPushStatus(controller.get()))
        // The same fragment f shows the new value, so this change updates the rows without
        // recreating the activity.
        assertEquals("Off", texts(rows(f)).let { it[it.indexOf("Notifications") + 1] })
        tap(f, 4)
        pick(f, 0)
        assertEquals(true, Constant.getPushStatus(controller.get()))
        assertEquals("On", texts(rows(f)).let { it[it.indexOf("Notifications") + 1] })
    }

    @Test
    fun languagePickRecreatesInThatLocale() {
        val f = settings()
        // Seeded above 1 so that the assertion below can tell a reset from a count that carried
        // over.
        db.putInt("clickCount", 5)
        tap(f, 3)
        // The language sheet lists Constant.languages in sorted key order, so the row for de is
        // its index in that order; with keys de, en, ru it would be row 0.
        pick(f, Constant.languages.keys.sorted().indexOf("de"))
        idle()
        val activity = controller.get()
        assertEquals("de", db.getString(Constant.CURRENT_LOCALE))
        assertEquals(1, db.getInt("clickCount")) // reset, then counted once by the recreated activity
        assertEquals("de", activity.resources.configuration.locales[0].language)
        val shown = texts(rows(activity.screen))
        // Names in the rows follow the new locale, so Russia shows as Russland.
        assertEquals("Russland", shown[shown.indexOf("Country") + 1])
        assertEquals("Deutsch", shown[shown.indexOf("Language") + 1])
    }

    @Test
    fun countryPickAndFavouritesRow() {
        // Served ahead, so any load made after the switch to KZT finds data.
        serve("api/NB/KZT.json", """[{"code":"USD","value":"505.10","amount":"1","change":"+1.20"}]""")
        val f = settings()
        // Shown directly under the tag pick() looks for, with RUB and KZT as its list, so pick(f,
        // 1) chooses KZT.
        CountryListDialogFragment.newInstance("RUB", arrayListOf("RUB", "KZT")).show(f.childFragmentManager, "dialog")
        idle(500)
        pick(f, 1)
        assertEquals("KZT", db.getString(Constant.CURRENT_COUNTRY))
        assertEquals("Kazakhstan", texts(rows(f)).let { it[it.indexOf("Country") + 1] })
        // Row 2 is the favourites row, and tapping it navigates away from Settings.
        tap(f, 2)
        assertEquals(R.id.homeFavoriteFragment, controller.get().nav.currentDestination!!.id)
    }

    @Test
    fun writeUsRateAndShareStartIntents() {
        val f = settings()
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        // With no activity registered for mail, Write to us starts nothing.
        tap(f, 7)
        assertNull(shadowApp.nextStartedActivity)
        // With no market handler, Rate falls back to the web store address.
        tap(f, 8)
        assertEquals("https://play.google.com/store/apps/details?id=kz.ab.exchangerateuniversal", shadowApp.nextStartedActivity.dataString)
        // Share the app wraps its text in a chooser, as the Resources share does.
        tap(f, 9)
        val share = shadowApp.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("market://details?id=kz.ab.exchangerateuniversal", share.getStringExtra(Intent.EXTRA_TEXT))

        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Registers handlers for mailto and market, so the same taps now take the other branch.
        for ((name, action, scheme) in listOf(Triple("Mail", Intent.ACTION_SENDTO, "mailto"), Triple("Market", Intent.ACTION_VIEW, "market"))) {
            val c = ComponentName("other.app", name)
            pm.addActivityIfNotPresent(c)
            pm.addIntentFilterForActivity(c, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
        }
        tap(f, 7)
        assertEquals("mailto:support@rates.example", shadowApp.nextStartedActivity.dataString)
        tap(f, 8)
        assertEquals("market://details?id=kz.ab.exchangerateuniversal", shadowApp.nextStartedActivity.dataString)
    }
}
