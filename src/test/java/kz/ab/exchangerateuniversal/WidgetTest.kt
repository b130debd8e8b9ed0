/*
 * Exercises the home-screen widget through Robolectric's AppWidgetManager shadow. The configure
 * activity stores the font size and colour per widget id, and the widget's views then carry them.
 * The remote views are turned into real Views by getViewFor or apply(), so text sizes and
 * backgrounds can be read back. The list test drives WidgetService's view factory by hand,
 * changing the stored country between loads. It then fires the reload view and hands the recorded
 * broadcast and a click intent to Widget.onReceive.
 */
package kz.ab.exchangerateuniversal

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import kz.ab.exchangerateuniversal.widget.Widget
import kz.ab.exchangerateuniversal.widget.WidgetConfigureActivity
import kz.ab.exchangerateuniversal.widget.WidgetService
import kz.ab.exchangerateuniversal.widget.loadTitlePref
import kz.ab.exchangerateuniversal.widget.updateWidgetListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The configure screen's per-widget prefs applied to the widget, the rates list, reload and row click. */
class WidgetTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * Dividing the pixel size by scaledDensity gives sp back, so 20 sp reads as 20 at any density.
     */
    private fun View.textSp(id: Int) = findViewById<TextView>(id).textSize / resources.displayMetrics.scaledDensity

    /**
     * Throws ClassCastException when the background is not a ColorDrawable.
     */
    private fun View.background(id: Int) = (findViewById<View>(id).background as ColorDrawable).color

    @Test
    fun configureSavesFontAndColourForTheWidget() {
        val id = widgets.createWidget(Widget::class.java, R.layout.widget)
        val activity = Robolectric.buildActivity(WidgetConfigureActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        // Setting progress fires the seek bar listener, which mirrors the value into txtSeekValue.
        activity.findViewById<SeekBar>(R.id.seekBar).progress = 20
        assertEquals("20", activity.findViewById<TextView>(R.id.txtSeekValue).text.toString())
        activity.findViewById<View>(R.id.viewColor).performClick()
        idle(300)
        // The colour view opens a ColorPickerDialog fragment; button1 is its positive button,
        // which accepts the preset colour, black here.
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<ColorPickerDialog>().single()
        picker.dialog!!.findViewById<View>(android.R.id.button1).performClick()
        idle(300)
        activity.findViewById<View>(R.id.add_button).performClick()

        // Prefs are stored as strings under a prefix plus the widget id: the font as "20", the
        // colour as the Int's decimal text, -16777216 for black.
        assertEquals("20", loadTitlePref(app, id, "font_"))
        assertEquals(Color.BLACK.toString(), loadTitlePref(app, id, "color_"))
        // The launcher adds the widget only on RESULT_OK with the same widget id.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertTrue(activity.isFinishing)
        val view = widgets.getViewFor(id)
        assertEquals(20f, view.textSp(R.id.tv), 0.01f)
        assertEquals(Color.BLACK, view.background(R.id.viewWidget))
    }

    @Test
    fun emptyPrefsKeepLayoutDefaultsAndNoWidgetIdCancels() {
        val id = widgets.createWidget(Widget::class.java, R.layout.widget)
        val view = widgets.getViewFor(id)
        assertEquals(14f, view.textSp(R.id.tv), 0.01f)
        assertEquals(0xE6FFFFFF.toInt(), view.background(R.id.viewWidget))
        // Confirmed with the seek bar at 0, both texts keep their layout size.
        Robolectric.buildActivity(WidgetConfigureActivity::class.java, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get().run {
            findViewById<SeekBar>(R.id.seekBar).progress = 0
            findViewById<View>(R.id.add_button).performClick()
        }
        assertEquals(14f, widgets.getViewFor(id).textSp(R.id.tvmore), 0.01f)
        val activity = Robolectric.buildActivity(WidgetConfigureActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun listFollowsStoredCountryAndKeepsRowsOnFailureReloadAndRowClick() {
        serveRub()
        serve("api/NB/KZT.json", """[{"code":"USD","value":"505.10","amount":"1","change":"+1.20"}]""")
        // The factory is driven in the host's order: onCreate, then onDataSetChanged before count
        // or any view is read.
        val factory = Robolectric.setupService(WidgetService::class.java).onGetViewFactory(Intent())
        factory.onCreate()
        factory.onDataSetChanged()
        assertEquals(3, factory.count)
        assertEquals(listOf("USD", "92.45"), texts(factory.getViewAt(0).apply(app, FrameLayout(app))))
        // The stored country is read again on each onDataSetChanged, so changing TinyDB alone
        // switches the source to the KZT file.
        TinyDB(app).putString(Constant.CURRENT_COUNTRY, "KZT")
        factory.onDataSetChanged()
        assertEquals(listOf("USD", "505.10"), texts(factory.getViewAt(0).apply(app, FrameLayout(app))))
        TinyDB(app).putString(Constant.CURRENT_COUNTRY, "AMD")
        factory.onDataSetChanged()
        assertEquals(1, factory.count)

        val id = widgets.createWidget(Widget::class.java, R.layout.widget)
        // Clicking the applied view fires the reload text's pending intent, which is recorded as a
        // broadcast to Widget with the action reload.
        updateWidgetListView(app, id).apply(app, FrameLayout(app)).findViewById<View>(R.id.tvmore).performClick()
        idle(300)
        val reload = shadowOf(app).broadcastIntents.single()
        assertEquals("reload", reload.action)
        assertEquals(Widget::class.java.name, reload.component!!.className)
        Widget().onReceive(app, reload) // asks the manager to refresh the lists; Robolectric records nothing of it
        // Receivers start activities from outside any task, hence the FLAG_ACTIVITY_NEW_TASK
        // checked below.
        Widget().onReceive(app, Intent("click"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
