package kz.ab.exchangerateuniversal.ui.settings

import android.content.Context
import kz.ab.exchangerateuniversal.utils.Constant

/**
 * Lists Constant.languages by their own names, sorted by code; a tap gives the code.
 */
class LanguageListDialogFragment : SettingsListDialogFragment() {
    private var mListener: Listener? = null
    private val codes = Constant.languages.keys.sorted()

    companion object {
        fun newInstance(): LanguageListDialogFragment = LanguageListDialogFragment()
    }

    override fun items(): List<String> = codes.map { Constant.languages[it] ?: it }

    override fun onRowClicked(position: Int) {
        mListener?.onLanguageClicked(codes[position])
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is the parent fragment when nested, otherwise the activity.
        mListener = if (parentFragment != null) parentFragment as Listener else context as Listener
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    interface Listener {
        fun onLanguageClicked(locale: String)
    }
}
