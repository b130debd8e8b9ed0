/*
 * The view holder inflates one converter row and wires its amount field so that tapping the row
 * starts editing. The overlay view hides itself, resets the amount to "0" and focuses the field
 * with the cursor at the end. Gaining focus turns the text green and asks for the soft keyboard;
 * losing focus turns it black and brings the overlay back. Pressing Enter hides the keyboard.
 */
package kz.ab.exchangerateuniversal.ui.converter

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kz.ab.exchangerateuniversal.R

class ConverterViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(R.layout.fragment_converter_new_item, parent, false)
) {
    internal val imgCurrency: ImageView = itemView.findViewById(R.id.imgCurrency)
    internal val txtCode: TextView = itemView.findViewById(R.id.txtCode)
    internal val etSum: EditText = itemView.findViewById(R.id.etSum)
    internal val txtName: TextView = itemView.findViewById(R.id.txtName)
    internal val viewToClick: View = itemView.findViewById(R.id.viewToClick)
    /**
     * These are color resource ids, not resolved colors; ContextCompat.getColor resolves them on
     * each focus change, so reassigning them changes the colors from the next focus change on.
     */
    internal var colorGreen: Int = R.color.colorGreen
    internal var colorBlack: Int = R.color.black
    val context: Context = itemView.context

    init {
        viewToClick.setOnClickListener {
            // Hiding the overlay lets later taps reach etSum directly; the focus listener shows it
            // again once focus leaves.
            viewToClick.visibility = View.INVISIBLE
            etSum.setText("0")
            etSum.requestFocus()
            etSum.setSelection(etSum.text.length)
        }
        etSum.setOnClickListener {
            etSum.requestFocus()
            etSum.setSelection(etSum.text.length)
        }

        etSum.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                etSum.setTextColor(ContextCompat.getColor(context, colorBlack))
                viewToClick.visibility = View.VISIBLE
            } else {
                etSum.setTextColor(ContextCompat.getColor(context, colorGreen))
                etSum.setSelection(etSum.text.length)
                // A failure to get the input method service or show the keyboard is printed and
                // ignored, so the green color still applies.
                try {
                    val imm: InputMethodManager =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(etSum, InputMethodManager.SHOW_IMPLICIT)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        etSum.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                try {
                    val imm: InputMethodManager =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(etSum.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Only the Enter key-down is consumed; every other key or action returns false so
                // the EditText handles it normally.
                return@setOnKeyListener true
            }
            false
        }
    }
}
