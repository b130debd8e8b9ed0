/*
 * Supplies the rows of the widget's list. The system calls onDataSetChanged when the widget's data
 * is marked changed, for example after a reload broadcast, and the factory then downloads the
 * current country's rates. getCount and getViewAt read that list to build one widget_item row per
 * rate, showing code and value, with an empty fill-in intent on both texts.
 */
package kz.ab.exchangerateuniversal.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import kotlinx.coroutines.runBlocking
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Feeds the widget's list: the current country's rates, one row each (code and value).
 */
class WidgetService : RemoteViewsService() {

    /**
     * Every intent gets the same kind of factory and its extras are never read, so all widget
     * instances show the same list.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = RatesFactory(applicationContext)

    private class RatesFactory(private val context: Context) : RemoteViewsFactory {
        // A successful load replaces the whole list. The list starts empty, so the widget shows no
        // rows until the first load succeeds.
        private var rates: List<ExchangerateModel> = ArrayList()

        override fun onCreate() {
        }

        // Runs on a binder thread, so the request may block. A failed request keeps the last rows.
        override fun onDataSetChanged() {
            // TinyDB returns "" for an unset country, which falls back to the default country. For
            // example, RUB requests NB_URL followed by RUB.json.
            val country = TinyDB(context).getString(Constant.CURRENT_COUNTRY)
                .ifEmpty { Constant.getDefaultCountry(context) }
            try {
                rates = runBlocking { repository.getRates(Constant.NB_URL + country + ".json") }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onDestroy() {
        }

        override fun getCount(): Int = rates.size

        override fun getViewAt(position: Int): RemoteViews {
            // The list asks only for positions below the count that getCount reported.
            val rate = rates[position]
            return RemoteViews(context.packageName, R.layout.widget_item).apply {
                setTextViewText(R.id.txtCode, rate.code)
                setTextViewText(R.id.txtValue, rate.value)
                // Fills the "click" template set by setListClick.
                setOnClickFillInIntent(R.id.txtCode, Intent())
                setOnClickFillInIntent(R.id.txtValue, Intent())
            }
        }

        // Null keeps the host's default loading row.
        override fun getLoadingView(): RemoteViews? = null

        // Every row uses widget_item, so there is one view type.
        override fun getViewTypeCount(): Int = 1

        // A row's position is also its id.
        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean = true
    }
}
