/*
 * Runs the home-screen rates widget. onUpdate rebuilds the views of every requested widget and
 * attaches its list adapter and click intents. onReceive handles the "reload" and "click" actions
 * that the widget's views send back. Two helpers keep per-widget settings in a SharedPreferences
 * file of their own. A reload tells the list of every placed instance that its data changed, which
 * makes the list's RemoteViewsFactory load again.
 */
package kz.ab.exchangerateuniversal.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R

/**
 * This file is separate from TinyDB's, so widget settings are read and written only through the
 * two helpers below.
 */
private const val PREFS_NAME = "kz.ab.exchangerateuniversal.widget.Widget"

/**
 * The rates widget. "reload" (tvmore) refreshes the list of every widget, "click" (a row) opens
 * the app.
 */
class Widget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // updateAppWidget replaces the views with the saved font and colour; the list adapter
            // and click intents are then merged into them.
            updateAppWidget(context, appWidgetManager, appWidgetId)
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, updateWidgetListView(context, appWidgetId))
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class dispatches the standard widget broadcasts, such as update and delete, to
        // onUpdate and the other callbacks. The custom actions then reach the when below.
        super.onReceive(context, intent)
        // Any other action is ignored here. "click" starts MainActivity with NEW_TASK, which a
        // non-Activity context needs in order to start an activity.
        when (intent.action) {
            "reload" -> {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // These are the ids of all placed instances of this provider, so a reload sent
                // from one widget refreshes all of them.
                val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Widget::class.java))
                appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.listViewWidget)
            }
            "click" -> context.startActivity(
                Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}

/**
 * Per-widget settings, keyed by prefix and widget id ("font_12").
 */
fun saveTitlePref(context: Context, appWidgetId: Int, prefix: String, text: String) {
    // The key is the prefix and the id run together with no separator, so the prefix must carry
    // its own. A second save for the same pair overwrites the first.
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(prefix + appWidgetId, text).apply()
}

/**
 * Returns "" when nothing was saved.
 */
fun loadTitlePref(context: Context, appWidgetId: Int, prefix: String): String {
    // A missing key reads as null and becomes "", so a caller cannot tell an unset value from one
    // saved as empty.
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(prefix + appWidgetId, null) ?: ""
}
