/*
 * Builds its rows from Constant.languages instead of arguments and maps a tapped row back to its
 * language code.
 */
package kz.ab.exchangerateuniversal.ui.settings

import kz.ab.exchangerateuniversal.utils.Constant

/**
 * Lists Constant.languages by their own names, sorted by code; a tap gives the code.
 */
class LanguageListDialogFragment : SettingsListDialogFragment() {
    /**
     * Sorted once, so a row's position points to the same code in items() and onRowClicked.
     */
    private val codes = Constant.languages.keys.sorted()

    companion object {
        fun newInstance(): LanguageListDialogFragment = LanguageListDialogFragment()
    }

    override fun items(): List<String> = codes.map { Constant.languages[it] ?: it }

    override fun onRowClicked(position: Int) = (chooser as Listener).onLanguageClicked(codes[position])

    interface Listener {
        fun onLanguageClicked(locale: String)
    }
}
