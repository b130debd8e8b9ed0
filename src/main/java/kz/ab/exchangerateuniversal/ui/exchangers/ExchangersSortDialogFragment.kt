/*
 * Shows a bottom sheet that lists the strings passed to newInstance and reports the tapped row to
 * its host. The arguments bundle carries the list and a type tag. onViewCreated reads both and
 * builds the ItemAdapter from the list. On a tap, the adapter uses the tag to pick which Listener
 * method to call, then dismisses the sheet. The listener is taken in onAttach from the parent
 * fragment, or from the activity when there is no parent, and is cleared in onDetach.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.app.Dialog
import android.content.Context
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
import java.util.ArrayList
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentExchangersSortDialogBinding

class ExchangersSortDialogFragment : BottomSheetDialogFragment() {
    /**
     * Host callback, set in onAttach and null again after onDetach; taps made while it is null
     * neither notify anyone nor dismiss the sheet.
     */
    private var mListener: Listener? = null
    private var _binding: FragmentExchangersSortDialogBinding? = null
    /**
     * Throws if read before onCreateView has set the backing field, because of the non-null
     * assertion.
     */
    private val binding get() = _binding!!
    /**
     * Only the exact value "ex_type" routes taps to onSortTypeClicked; any other tag, including
     * the empty default, routes them to onItemClicked.
     */
    private var type: String = ""

    companion object {

        /**
         * The list and tag go into the arguments bundle, which the framework restores when it
         * recreates the fragment, so onViewCreated reads them from there and not from fields.
         */
        fun newInstance(list: ArrayList<String>, type: String): ExchangersSortDialogFragment {
            val fragment = ExchangersSortDialogFragment()
            val args = Bundle()
            args.putStringArrayList("list", list)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens the sheet fully expanded instead of at its collapsed peek height, so more rows are
        // visible at once.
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
        // If the "list" argument is missing, the adapter stays null and the sheet shows no rows.
        binding.list.adapter = arguments?.getStringArrayList("list")?.let { ItemAdapter(it) }
        type = arguments?.getString("type") ?: ""

        binding.imgClose.setOnClickListener { dismiss() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes precedence over the activity, and the cast throws
        // ClassCastException if the chosen host does not implement Listener.
        mListener = if (parentFragment != null) {
            parentFragment as Listener
        } else {
            context as Listener
        }
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    interface Listener {
        fun onItemClicked(position: Int)
        fun onSortTypeClicked(position: Int)
    }

    private inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_settings_lists_dialog_item, parent, false)) {
        val text: TextView = itemView.findViewById(R.id.text)
        val viewLine: View = itemView.findViewById(R.id.viewLine)
    }

    private inner class ItemAdapter(private val mValues: ArrayList<String>) : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.text = mValues[position]
            // The position is captured when the row is bound; for example, with type "ex_type",
            // tapping the third row calls onSortTypeClicked(2), and with any other type it calls
            // onItemClicked(2).
            holder.itemView.setOnClickListener {
                mListener?.let {
                    if (type == "ex_type") {
                        it.onSortTypeClicked(position)
                    } else {
                        it.onItemClicked(position)
                    }
                    dismiss()
                }
            }
        }

        override fun getItemCount(): Int {
            return mValues.size
        }
    }
}
