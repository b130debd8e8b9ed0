package kz.ab.exchangerateuniversal.ui.settings

import android.content.Context
import android.os.Bundle
import java.util.ArrayList

/**
 * Lists the texts it is given; a tap gives the row's position.
 */
class ThemeListDialogFragment : SettingsListDialogFragment() {
    private var mListener: Listener? = null

    companion object {
        fun newInstance(items: ArrayList<String>): ThemeListDialogFragment {
            val fragment = ThemeListDialogFragment()
            val args = Bundle()
            args.putStringArrayList("items", items)
            fragment.arguments = args
            return fragment
        }
    }

    override fun items(): List<String> = arguments?.getStringArrayList("items") ?: emptyList()

    override fun onRowClicked(position: Int) {
        mListener?.onThemeClicked(position)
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
        fun onThemeClicked(position: Int)
    }
}
