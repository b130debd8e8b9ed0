/*
 * Shows a bottom sheet listing the entries passed in its arguments, labels each one by the country
 * its first two characters name, filters them as the user types, and reports a tapped entry to a
 * Listener before closing. newInstance writes the arguments. onViewCreated reads them, and every
 * filter pass reads them again, so the full list is never lost. The host is looked up in onAttach
 * and released in onDetach.
 */
package kz.ab.exchangerateuniversal.ui.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Locale

import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentCountryListDialogBinding

class CountryListDialogFragment : BottomSheetDialogFragment() {

    /**
     * Holds the view binding from onCreateView onward; the getter below throws if it is read while
     * this is null.
     */
    private var _binding: FragmentCountryListDialogBinding? = null

    private lateinit var adapter: ItemAdapter

    // Non-null accessor, valid once onCreateView has run.
    private val binding get() = _binding!!

    /**
     * Entries currently shown. Each search replaces it with the filtered list, and row taps read
     * it to find the tapped entry.
     */
    private var countries: List<String> = ArrayList()
    /**
     * The entry that gets a checkmark. It is compared by exact equality, so a null or unmatched
     * value marks no row.
     */
    private var currentCountry: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentCountryListDialogBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list argument must be present. newInstance always sets it; a fragment created any
        // other way fails here with a NullPointerException.
        countries = arguments?.getStringArrayList("countries")!!
        currentCountry = arguments?.getString("country")
        binding.list.layoutManager = LinearLayoutManager(context)
        adapter = ItemAdapter(countries)
        binding.list.adapter = adapter

        // Only afterTextChanged does any work; TextWatcher requires the other two callbacks, so
        // they are left empty.
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                filterCountries(s.toString())
            }
        })
    }

    /**
     * Starts from the full argument list on every call, so deleting characters widens the result
     * again. Matching is a case-insensitive substring test on the localized country name. With an
     * English locale, "ka" keeps "KZT" because "KZ" shows as Kazakhstan. An empty query keeps
     * every entry.
     */
    private fun filterCountries(value: String) {
        try {
            countries = arguments?.getStringArrayList("countries")!!
            val filteredCountries : MutableList<String> = ArrayList()

            for (country in countries) {
                // An entry shorter than two characters makes substring throw. The catch below then
                // logs the error, and the list on screen stays as it was.
                val displayCountry = Locale("", country.substring(0, 2)).displayCountry

                if (displayCountry.lowercase(Locale.ROOT).contains(value.lowercase(Locale.getDefault()))) {
                    filteredCountries += country
                }
            }

            countries = filteredCountries
            // A new adapter replaces the old one rather than being notified, because ItemAdapter
            // keeps the list it was built with.
            binding.list.layoutManager = LinearLayoutManager(context)
            adapter = ItemAdapter(countries)
            binding.list.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet opens fully expanded, and its peek height is set to 1000 pixels for when it
        // collapses.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.peekHeight = 1000

        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement Listener. That is the parent fragment if there is one, otherwise
        // the activity; any other host throws ClassCastException on attach.
        mListener = if (parentFragment != null) {
            parentFragment as Listener
        } else {
            context as Listener
        }
    }

    override fun onDetach() {
        // Cleared so that a tap after detach neither calls the old host nor dismisses, because the
        // click handler checks for null.
        mListener = null
        super.onDetach()
    }

    private var mListener: Listener? = null

    /**
     * Looks up the four views of one row layout once, so binding does not search for them again.
     */
    private inner class ViewHolder internal constructor(inflater: LayoutInflater, parent: ViewGroup?) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_country_list_dialog_item,
                parent,
                false
            )
        ) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val viewLine: View = itemView.findViewById(R.id.viewLine)
        val imgCountry: ImageView = itemView.findViewById(R.id.imgCountry)
        val imgCheckmark: ImageView = itemView.findViewById(R.id.imgCheckmark)

    }

    private inner class ItemAdapter internal constructor(private val mValues: List<String>) :
        RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        /**
         * Labels the row with the localized name of the entry's first two characters and hides the
         * divider on the last row. The checkmark shows only for the entry equal to currentCountry,
         * and the flag image loaded is named after the full entry.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val txtName = holder.txtName
            txtName.text = Locale("", mValues[position].substring(0, 2)).displayCountry

            if (position == itemCount - 1) {
                holder.viewLine.visibility = LinearLayout.GONE
            } else {
                holder.viewLine.visibility = LinearLayout.VISIBLE
            }

            if (mValues[position] == currentCountry) {
                holder.imgCheckmark.visibility = LinearLayout.VISIBLE
            } else {
                holder.imgCheckmark.visibility = LinearLayout.GONE
            }

            // Skipped when the fragment has no context, as happens after it is detached.
            context?.let {
                Glide.with(it)
                    .load("https://www.flags-host.example/img/" + mValues[position] + ".png")
                    .into(holder.imgCountry)
            }

            // A tap reports the entry at this position and closes the sheet, but only while a
            // listener is attached.
            holder.itemView.setOnClickListener {
                mListener?.let {
                    it.onCountryItemClicked(countries[position])
                    dismiss()
                }
            }
        }

        override fun getItemCount(): Int {
            return mValues.size
        }
    }

    interface Listener {
        fun onCountryItemClicked(code: String)
    }

    companion object {
        /**
         * Stores, under the keys that onViewCreated and filterCountries read back, the entry to
         * mark and the full entry list.
         */
        fun newInstance(
            currentCountry: String,
            countries: ArrayList<String>
        ): CountryListDialogFragment {
            val fragment = CountryListDialogFragment()
            val args = Bundle()
            args.putString("country", currentCountry)
            args.putStringArrayList("countries", countries)
            fragment.arguments = args
            return fragment
        }
    }
}
