/*
 * Binds converter rows and turns typing in one row into a new main amount. Each holder gets its
 * text watcher and long-tap listener once, at creation, and finds its row through
 * bindingAdapterPosition. Recycled holders therefore neither stack watchers nor act on a stale
 * row, and onBind keeps programmatic setText calls from counting as typing.
 */
package kz.ab.exchangerateuniversal.ui.converter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.text.DecimalFormat
import kz.ab.exchangerateuniversal.model.ConverterModel
import kz.ab.exchangerateuniversal.utils.Constant

/**
 * Rows of the converter. Typing a sum in a row reports it through onSetPosition and sets the main
 * amount (sum times the row's price), whose watcher in ConverterFragment recomputes the other rows.
 * A long tap removes the currency from the saved converter currencies.
 */
class ConverterAdapter(
    private val items: MutableList<ConverterModel>,
    favCurrency: List<String>,
    private val etMainSum: EditText,
    private val context: Context,
    private val callback: Callback,
    private val currentCountry: String
) : RecyclerView.Adapter<ConverterViewHolder>() {

    /**
     * True while a row is being bound, so the text set here is not taken for typing. Null until
     * the first bind.
     */
    var onBind: Boolean? = null

    /**
     * onSetPosition gets the typed text and the row's code; onRemoveItem gets the adapter position
     * of the row whose favourite was just removed.
     */
    interface Callback {
        fun onSetPosition(sum: String, code: String?)
        fun onRemoveItem(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConverterViewHolder {
        val holder = ConverterViewHolder(LayoutInflater.from(parent.context), parent)
        holder.etSum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val position = holder.bindingAdapterPosition
                // NO_POSITION means the holder is not tied to a row, for example while it is being
                // removed, so items cannot be indexed.
                if (onBind == true || position == RecyclerView.NO_POSITION) return
                val item = items[position]
                val sum = s.toString()
                item.sum = sum
                callback.onSetPosition(sum, item.code)
                // Unparseable text counts as 0.0, and commas are read as decimal points; for
                // example, sum 2,5 and value 450,12 give 1125.3.
                val main = (sum.replace(',', '.').toDoubleOrNull() ?: 0.0) *
                        (item.value?.replace(',', '.')?.toDoubleOrNull() ?: 0.0)
                // The pattern has no grouping and two decimals, and a comma decimal separator from
                // the locale becomes a point, so 1125.3 shows as 1125.30.
                etMainSum.setText(DecimalFormat("##0.00").format(main).replace(',', '.'))
            }
        })
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // Storage is updated before onRemoveItem is called with the same position.
                Constant.removeFavoriteConverterCurrency(context, currentCountry, items[position].code ?: "")
                callback.onRemoveItem(position)
            }
            // Returning true consumes the long tap, so no click follows it.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ConverterViewHolder, position: Int) {
        // Every setText below fires the watcher synchronously; with onBind true, the watcher
        // returns at once.
        onBind = true
        val item = items[position]
        holder.txtCode.text = item.code
        holder.txtName.text = item.fullname
        Glide.with(context).load(item.imageres).into(holder.imgCurrency)
        // The row being typed in already shows its sum; setting it again would move the cursor.
        if (holder.etSum.text.toString() != item.sum) holder.etSum.setText(item.sum)
        onBind = false
    }

    override fun getItemCount(): Int = items.size
}
