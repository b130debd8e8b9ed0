/*
 * Same base as ItemListDialogFragment, but taps go to
 * ThemeListDialogFragment.Listener.onThemeClicked.
 */
package kz.ab.exchangerateuniversal.ui.settings

import androidx.core.os.bundleOf

/**
 * Lists the texts it is given; a tap gives the row's position.
 */
class ThemeListDialogFragment : SettingsListDialogFragment() {

    companion object {
        fun newInstance(items: ArrayList<String>) = ThemeListDialogFragment().apply { arguments = bundleOf("items" to items) }
    }

    /**
     * The parent fragment or activity must implement Listener, or this cast throws.
     */
    override fun onRowClicked(position: Int) = (chooser as Listener).onThemeClicked(position)

    interface Listener {
        fun onThemeClicked(position: Int)
    }
}
