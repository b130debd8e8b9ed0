/*
 * Base class for the settings sheets: shows the texts from items() in a RecyclerView and passes
 * taps to the subclass. Subclasses implement onRowClicked, may override items(), and forward the
 * choice to chooser cast to their own Listener. The sheet opens fully expanded, and the close icon
 * dismisses it.
 */
package kz.ab.exchangerateuniversal.ui.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentExchangersSortDialogBinding

/**
 * The settings bottom sheets: a list of texts with a close button (the exchangers sort sheet's
 * layout). A tap hands the row's position to onRowClicked and closes the sheet.
 */
abstract class SettingsListDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView; binding throws if it is read before that.
     */
    private var _binding: FragmentExchangersSortDialogBinding? = null
    private val binding get() = _binding!!

    /** The texts given to newInstance under "items". */
    protected open fun items(): List<String> = arguments?.getStringArrayList("items") ?: emptyList()

    /**
     * Receives the tapped row's position, counted from 0 in items().
     */
    protected abstract fun onRowClicked(position: Int)

    /** Where the choice goes: the parent fragment when nested, otherwise the activity. */
    protected val chooser: Any? get() = parentFragment ?: activity

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens fully expanded, so a long list is not first shown at half height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExchangersSortDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.list.layoutManager = LinearLayoutManager(context)
        // items() is read once here, so the rows do not change while the sheet is open.
        binding.list.adapter = ItemAdapter(items())
        binding.imgClose.setOnClickListener { dismiss() }
    }

    private inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_settings_lists_dialog_item, parent, false)) {
        val text: TextView = itemView.findViewById(R.id.text)
    }

    private inner class ItemAdapter(private val mValues: List<String>) : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.text = mValues[position]
            holder.itemView.setOnClickListener {
                // position is the row's index in mValues, the same list items() returned.
                onRowClicked(position)
                dismiss()
            }
        }

        override fun getItemCount(): Int = mValues.size
    }
}
