/*
 * Builds the RemoteViews for the home-screen widget and applies the per-widget settings that the
 * configure screen saves. updateWidgetListView connects the list to WidgetService as its adapter
 * and routes reload and item taps back to Widget as broadcasts. updateAppWidget reads the saved
 * colour and font size and pushes a fresh layout through AppWidgetManager.
 */
package kz.ab.exchangerateuniversal.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository

/**
 * A SupervisorJob keeps one failed child coroutine from cancelling the whole scope.
 */
private val job = SupervisorJob()

val coroutineScope = CoroutineScope(Dispatchers.IO + job)
val repository = ExchangeRateRepository(Apifactory.api)

internal fun updateWidgetListView(context: Context, appWidgetId: Int): RemoteViews {

    // tapping tvmore broadcasts a reload to the widget provider
    val intent = Intent(context, Widget::class.java)
    intent.action = "reload"
    val onClickPendingIntent =
        PendingIntent.getBroadcast(context, 0, intent, 0)


    val rv = RemoteViews(context.packageName, R.layout.widget).apply {
        setOnClickPendingIntent(R.id.tvmore, onClickPendingIntent)
    }

    // RemoteViews Service needed to provide adapter for ListView
    val svcIntent = Intent(context, WidgetService::class.java)
    svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    // Putting the intent's own URI in its data makes intents for different widget ids unequal,
    // because intent equality ignores extras, so each widget gets its own adapter.
    svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))
    rv.setRemoteAdapter(R.id.listViewWidget, svcIntent)
    rv.setEmptyView(R.id.listViewWidget, R.id.empty_view)

    // set item click
    setListClick(rv, context, appWidgetId)
    return rv
}

/**
 * The template carries the click action, and the system merges each list row's fill-in intent into
 * it when that row is tapped.
 */
fun setListClick(rv: RemoteViews, context: Context?, appWidgetId: Int) {
    val clickIntent = Intent(context, Widget::class.java)
    clickIntent.action = "click"
    val clickPendingIntent =
        PendingIntent.getBroadcast(context, 0, clickIntent, 0)
    rv.setPendingIntentTemplate(R.id.listViewWidget, clickPendingIntent)

}

fun updateAppWidget(
    context: Context, appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
) {

    loadTitlePref(context, appWidgetId, "text_")
    val color = loadTitlePref(
        context,
        appWidgetId, "color_"
    ).run {
        // An empty value means no colour was picked; null then stands for "leave the background
        // alone" (-1 is opaque white, a colour the user can pick).
        if (this.isEmpty()) {
            null
        } else {
            // Parses the stored decimal string, for example -16777216 for opaque black; a
            // non-numeric value would throw NumberFormatException.
            loadTitlePref(context, appWidgetId, "color_").toInt()
        }
    }

    val fontSize = loadTitlePref(
        context,
        appWidgetId, "font_"
    ).run {
        if (this.isEmpty()) {
            // With no saved size the widget text defaults to 14.
            14F
        } else {
            loadTitlePref(context, appWidgetId, "font_").toFloat()
        }
    }

    // Construct the RemoteViews object
    val views = RemoteViews(context.packageName, R.layout.widget)
    if (color != null) {
        views.setInt(R.id.viewWidget, "setBackgroundColor", color)
    }
    // A saved size of 0 (the seek bar at its left end) fails this check, so the layout keeps its
    // own text size.
    if (fontSize > 0) {
        views.setFloat(R.id.tv, "setTextSize", fontSize)
        views.setFloat(R.id.tvmore, "setTextSize", fontSize)
    }

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}
