/*
 * Passes its texts to SettingsListDialogFragment under "items" and sends taps to
 * ItemListDialogFragment.Listener.
 */
package kz.ab.exchangerateuniversal.ui.settings

import androidx.core.os.bundleOf

/**
 * Lists the texts it is given; a tap gives the row's position.
 */
class ItemListDialogFragment : SettingsListDialogFragment() {

    companion object {
        fun newInstance(items: ArrayList<String>) = ItemListDialogFragment().apply { arguments = bundleOf("items" to items) }
    }

    /**
     * The parent fragment, or the activity when not nested, must implement Listener, or this cast
     * throws.
     */
    override fun onRowClicked(position: Int) = (chooser as Listener).onItemClicked(position)

    interface Listener {
        fun onItemClicked(position: Int)
    }
}
