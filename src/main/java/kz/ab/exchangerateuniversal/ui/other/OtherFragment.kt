/*
 * Shows a menu screen as a RecyclerView of labelled icons, each opening another screen or, for the
 * ad-removal entry, a confirmation dialog. initViews fills two parallel lists, labels and drawable
 * names, with the same conditional steps. It then binds an adapter that looks up each icon by name
 * at bind time. On a tap, the adapter compares the row's label with the same string resources to
 * choose a navigation action. The lists belong to the fragment, not the view, so on view
 * recreation onViewCreated only rebinds them, and the dialog's positive button hands off to the
 * activity's rewarded flow.
 */
package kz.ab.exchangerateuniversal.ui.other

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentOtherBinding
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class OtherFragment : Fragment() {
    private var _binding: FragmentOtherBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onCreate by casting the context, so hosting this fragment in any activity other
     * than MainActivity throws a ClassCastException there.
     */
    private lateinit var mActivity: MainActivity

    /**
     * items and images are parallel: items[i] is the label drawn with the icon named images[i], so
     * an entry added to one list needs a matching entry at the same index in the other.
     */
    private val items: MutableList<String> = ArrayList()
    private val images: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOtherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Menu entries are kept across view recreation; only the list needs rebinding
        if (items.isNotEmpty()) {
            binding.rvMenu.layoutManager = LinearLayoutManager(mActivity)
            binding.rvMenu.adapter = MedicalCardMenuAdapter(items, images, mActivity)
        } else initViews()
    }

    /**
     * Appends without clearing, so it may only run while items is empty; a second call would
     * duplicate every entry. It also stores the saved currency code on the activity before the
     * lists read it.
     */
    fun initViews() {
        val db = TinyDB(mActivity)
        mActivity.currentCountry = db.getString(Constant.CURRENT_COUNTRY)

        items.add(getString(R.string.s_all_currencies))
        items.add(getString(R.string.s_trading_chart))
        items.add(getString(R.string.s_cryptocurrency))
        // Six entries are always present; "KASE" and the ad entry are optional. For example, with
        // "KZT" saved and ads enabled on one of the three packages, the list has eight entries,
        // with KASE at index 3.
        if (mActivity.currentCountry == "KZT") {
            items.add("KASE")
        }
        items.add(getString(R.string.s_valute_archive))
        items.add(getString(R.string.stocks))
        // The ad-removal entry appears only for these three package names, and only while the
        // activity reports rewarded ads as on.
        when (mActivity.packageName) {
            "ab.exchangerateuz", "ab.exchangeratekg", "ab.exchangerateru" -> {
                if (mActivity.rewardedOn) {
                    items.add(getString(R.string.turn_off_ads))
                }
            }
        }
        items.add(getString(R.string.s_settings))

        images.add("ic_all_currencies")
        images.add("ic_trading_chart")
        images.add("ic_crypto")
        // These conditions must stay identical to the ones used for items above, or labels and
        // icons shift out of step.
        if (mActivity.currentCountry == "KZT") {
            images.add("ic_kase")
        }
        images.add("ic_archive")
        images.add("ic_stocks")
        when (mActivity.packageName) {
            "ab.exchangerateuz", "ab.exchangeratekg", "ab.exchangerateru" -> {
                if (mActivity.rewardedOn) {
                    images.add("ic_no_ads")
                }
            }
        }
        images.add("ic_settings")

        binding.rvMenu.layoutManager = LinearLayoutManager(mActivity)
        binding.rvMenu.adapter = MedicalCardMenuAdapter(items, images, mActivity)
    }

    private inner class MedicalCardMenuAdapter(
        private val mItems: List<String>,
        private val mImages: List<String>,
        private val context: Context
    ) : RecyclerView.Adapter<MedicalCardMenuViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MedicalCardMenuViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return MedicalCardMenuViewHolder(inflater, parent)
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        override fun onBindViewHolder(holder: MedicalCardMenuViewHolder, position: Int) {
            holder.txtName.text = mItems[position]

            // getIdentifier resolves "drawable/<name>" in the app's own package and returns 0 when
            // no drawable has that name.
            val imageViewImageName = "drawable/" + mImages[position]
            val imageResource = context.resources.getIdentifier(
                imageViewImageName, null,
                context.packageName
            )

            holder.imgMenu.setImageResource(imageResource)

            // A click picks its action by label text, not by position, so labels must be distinct;
            // if two resources resolved to the same text, only the first matching branch would
            // run. "KASE" is matched as a literal because it is added as one.
            holder.itemView.setOnClickListener {
                when (mItems[position]) {
                    getString(R.string.s_all_currencies) -> {
                        // Each navigate call is wrapped because NavController throws when the
                        // action is not valid from the current destination, for example on a
                        // second tap after navigation has already started; the error is only
                        // printed.
                        try {
                            holder.itemView.findNavController()
                                .navigate(R.id.action_navigation_other_to_allCurrenciesFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    getString(R.string.s_trading_chart) -> {
                        try {
                            holder.itemView.findNavController()
                                .navigate(R.id.action_navigation_other_to_tradingChartFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    getString(R.string.s_cryptocurrency) -> {
                        try {
                            holder.itemView.findNavController()
                                .navigate(R.id.action_navigation_other_to_cryptoFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    getString(R.string.s_settings) -> {
                        try {
                            holder.itemView.findNavController()
                                .navigate(R.id.action_navigation_other_to_settingsFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    "KASE" -> {
                        try {
                            holder.itemView.findNavController()
                                .navigate(R.id.action_navigation_other_to_kaseFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // This entry does not navigate; it asks for confirmation through a dialog
                    // first.
                    getString(R.string.turn_off_ads) -> {
                        try {
                            createTwoButtonAlertDialog(
                                getString(R.string.turn_off_ads),
                                getString(R.string.turn_off_message)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    getString(R.string.s_valute_archive) -> {
                        try {
                            holder.itemView.findNavController()
                                .navigate(R.id.action_navigation_other_to_archiveFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    getString(R.string.stocks) -> {
                        try {
                            holder.itemView.findNavController()
                                .navigate(R.id.action_navigation_other_to_stocksFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates one row and caches its text and image views, so each bind does not repeat
     * findViewById.
     */
    private inner class MedicalCardMenuViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_other_menu_item,
                parent,
                false
            )
        ) {
        val txtName: TextView = itemView.findViewById(R.id.txtField)
        val imgMenu: ImageView = itemView.findViewById(R.id.imgMenu)
    }

    /**
     * The dialog is cancelable, and only the positive button does anything: it starts the
     * activity's rewarded flow.
     */
    fun createTwoButtonAlertDialog(title: String, content: String) {
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
        )
        builder.setCancelable(true)
        builder.setTitle(title)
        builder.setMessage(content)
        builder.setPositiveButton(getString(R.string.view_add)) { _, _ ->
            mActivity.showRewarded()
        }
        // This listener is intentionally empty, because the button press dismisses the dialog
        // anyway.
        builder.setNegativeButton(getString(R.string.cancel)) { _, _ ->

        }
        builder.show()
    }
}
