/*
 * Builds and runs a settings screen as a RecyclerView list of group titles, value rows and action
 * rows, with the host MainActivity acting as the shared store for loaded data and the current
 * country. When the view is created, LiveData from the ViewModel is copied into activity fields,
 * and the list is built either at once (rates already held) or when resources arrive. Row clicks
 * navigate, open list dialogs or start intents. The dialogs answer through the Listener callbacks,
 * which persist the choice in TinyDB, apply it and patch one row in place by fixed index. Those
 * indices depend on the order in which initViews adds rows.
 */
package kz.ab.exchangerateuniversal.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.onesignal.OneSignal

import java.util.Locale

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentSettingsBinding
import kz.ab.exchangerateuniversal.model.SettingsAdditionalModel
import kz.ab.exchangerateuniversal.model.settings.SettingsMainModel
import kz.ab.exchangerateuniversal.ui.home.CountryListDialogFragment
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Receives choices from the country, language, theme and item list dialogs. The adapter below
 * opens the language, item and theme dialogs with childFragmentManager.
 */
class SettingsFragment : Fragment(), CountryListDialogFragment.Listener, LanguageListDialogFragment.Listener,
    ThemeListDialogFragment.Listener, ItemListDialogFragment.Listener {

    /**
     * Non-null only between onCreateView and onDestroyView, so the view can be released while the
     * fragment lives on.
     */
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Throws NullPointerException if read outside that window.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreate, so it must not be touched before then.
     */
    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: HomeViewModel
    /**
     * Holds the rows in display order: 0 main title, 1 country, 2 favorites, 3 language, 4
     * notifications, 5 theme, 6 additional title, 7 write us, 8 rate app, 9 share, 10 trailing
     * String. The adapter and the callbacks below address rows by these indices.
     */
    val list = mutableListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the host to be MainActivity; any other host throws ClassCastException here.
        mActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The owner is this fragment, so the ViewModel lives in the fragment's own ViewModelStore
        // and not in the activity's.
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, including returns to this screen.
        OneSignal.promptForPushNotifications()
        val db = TinyDB(mActivity)

        // Must be set before the fetch and before initViews, which both read currentCountry.
        mActivity.currentCountry =
            db.getString(Constant.CURRENT_COUNTRY) // URL код страны

        viewModel.ratesLiveData.observe(viewLifecycleOwner) { rates_data_list ->
            mActivity.exchangeRates = rates_data_list
        }

        viewModel.ratesIBLiveData.observe(viewLifecycleOwner) { rates_ib_data_list ->
            mActivity.exchangeRatesIB = rates_ib_data_list
        }

        // A null list and an empty list both disable the menu entry.
        viewModel.exchangersLiveData.observe(viewLifecycleOwner) { exchangersList ->
            //раскрытие и закрытие пункта меню обменники
            if(!exchangersList.isNullOrEmpty()) mActivity.setExchangersMenuEnabled(true)
            else mActivity.setExchangersMenuEnabled(false)
            mActivity.exchangers = exchangersList
        }

        viewModel.cryptoLiveData.observe(viewLifecycleOwner) { cryptoList ->
            mActivity.crypto = cryptoList
        }

        // This emission is one of the two paths that build the list, so the list is rebuilt each
        // time resources are posted.
        viewModel.resourcesLiveData.observe(viewLifecycleOwner) { resourcesList ->
            mActivity.resources_2 = resourcesList
            initViews()
        }

        // With no rates held, the list is built only after the fetch leads to a resources
        // emission; otherwise it is built immediately from the data already in the activity.
        if(mActivity.exchangeRates.isEmpty()){
            val url = "https://rates.example/api/NB/" +  mActivity.currentCountry + ".json"
            viewModel.getRates(url, mActivity.currentCountry, mActivity)
        }else{
            initViews()
        }
    }

    private fun initViews(){
        // initViews runs more than once, for example on each resources emission and after a
        // country change. Without this clear, rows would be appended again and the fixed indices 4
        // and 5 would point at the wrong rows.
        list.clear()
        val mainItems = mutableListOf<Any>()
        val additionalItems = mutableListOf<Any>()

        // Countries are requested only when the activity holds none; the observer registered below
        // stores the result.
        if(mActivity.countries == null || mActivity.countries!!.isEmpty())
            viewModel.getCountries("https://www.rates.example/api/Country.json")

        //страна
        val countryTitle = getString(R.string.s_country)
        val countryCode = mActivity.currentCountry
        // currentCountry must have at least two characters. Only the first two are used as a
        // region code, so "KZ…" shows the region name for KZ in the default locale.
        val localeCountry = Locale("", countryCode.substring(0,2))
        mainItems.add(SettingsMainModel(countryTitle, localeCountry.displayCountry))

        //избранные курсы
        val favoritesTitle = getString(R.string.s_favorite)
        // Two-line text: the title, then the saved currencies for the current country.
        val favoritesText = "$favoritesTitle\n${Constant.getSavedCurrencies(mActivity, mActivity.currentCountry)}"
        val changeText = getString(R.string.s_change)
        mainItems.add(SettingsMainModel(favoritesText, changeText))

        // Registered on every initViews call; each registration writes the same list into the
        // activity.
        viewModel.countriesLiveData.observe(viewLifecycleOwner) { countryList ->
            mActivity.countries = countryList
        }

        //язык
        val db = TinyDB(mActivity)
        val currentLocale = db.getString(Constant.CURRENT_LOCALE)
        // A locale with no entry in the map yields null and shows an empty value.
        val languageName = Constant.languages[currentLocale]
        val languageTitle = getString(R.string.s_language)
        mainItems.add(SettingsMainModel(languageTitle, languageName ?: ""))

        //уведомления
        val notificationsTitle = getString(R.string.s_notifications)
        // Anything other than true, including null, shows the off text.
        val notificationsState = if(Constant.getPushStatus(mActivity) == true){
            getString(R.string.s_turn_on)
        } else{
            getString(R.string.s_turn_off)
        }
        mainItems.add(SettingsMainModel(notificationsTitle, notificationsState))

        //тема
        val themeMode = if (db.getInt(Constant.CURRENT_THEME) == 0) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else db.getInt(Constant.CURRENT_THEME)

        // With AppCompatDelegate constants, a stored 1 (MODE_NIGHT_NO) shows light, 2 shows dark,
        // and 0 or -1 shows the default text. Any other stored mode shows an empty value.
        val themeName = when (themeMode) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                getString(R.string.s_light)
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                getString(R.string.s_dark)
            }
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                getString(R.string.s_by_default)
            }
            else -> {
                ""
            }
        }

        val themeTitle = getString(R.string.s_theme)
        mainItems.add(SettingsMainModel(themeTitle, themeName))

        //написать нам
        val writeUsTitle = getString(R.string.s_write_us)
        val writeUsIcon = R.drawable.ic_write
        additionalItems.add(SettingsAdditionalModel(writeUsTitle, writeUsIcon))

        //оценить приложение
        val rateAppTitle = getString(R.string.s_rate_app)
        val rateAppIcon = R.drawable.ic_heart
        additionalItems.add(SettingsAdditionalModel(rateAppTitle, rateAppIcon))

        //поделиться
        val shareAppTitle = getString(R.string.s_share_app)
        val shareAppIcon = R.drawable.ic_share
        additionalItems.add(SettingsAdditionalModel(shareAppTitle, shareAppIcon))

        // The order of these adds fixes the indices used by onItemClicked, onThemeClicked and the
        // adapter's click handlers.
        list.add(getString(R.string.s_main_settings))
        list.addAll(mainItems)
        list.add(getString(R.string.s_additional_settings))
        list.addAll(additionalItems)
        // Being a String, this last item is typed as a title row by getItemViewType.
        list.add("")

        // The adapter gets the same list object, so in-place edits to row models followed by
        // notifyItemChanged are visible on rebind.
        val adapter = SettingsAdapter(list, mActivity)
        binding.rvSettings.apply {
            layoutManager = LinearLayoutManager(this@SettingsFragment.requireContext())
            // The item count and row heights do not change between rebuilds, so this is compatible
            // with how the list is used.
            setHasFixedSize(true)
            this.adapter = adapter
        }
    }


    /**
     * Persists the chosen country, clears exchangers from the previous country, starts a fetch of
     * the new country's rates and rebuilds the list at once with the new code.
     */
    override fun onCountryItemClicked(code: String) {
        val db = TinyDB(mActivity)
        db.putString(Constant.CURRENT_COUNTRY, code)

        mActivity.currentCountry = code
        mActivity.exchangers.clear()

        val url = "https://rates.example/api/NB/" +  mActivity.currentCountry + ".json"
        viewModel.getRates(url, mActivity.currentCountry, mActivity)

        list.clear()
        initViews()
    }

    override fun onItemClicked(position: Int) {
        // Row 4 is the notifications row as laid out by initViews.
        val notifications = list[4] as SettingsMainModel

        // Positions follow the dialog list built for row 4: 0 is on; every other position is
        // treated as off.
        when(position){
            0 -> {
                OneSignal.disablePush(false)
                Constant.savePushStatus(mActivity, true)
                notifications.value = getString(R.string.s_turn_on)
            }
            else -> {
                OneSignal.disablePush(true)
                Constant.savePushStatus(mActivity, false)
                notifications.value = getString(R.string.s_turn_off)
            }
        }

        val adapter = binding.rvSettings.adapter
        if (adapter != null) {
            // Rebinds only the notifications row, which reads the updated value from the shared
            // model.
            adapter.notifyItemChanged(4)
        }
    }

    override fun onLanguageClicked(locale: String) {
        val db = TinyDB(mActivity)
        db.putString(Constant.CURRENT_LOCALE, locale)
        val newLocale = Locale(locale)
        // Reset before the locale change, as in onThemeClicked.
        db.putInt("clickCount", 0)
        // Applying the locale is left to the activity; this fragment does not rebuild its list
        // here.
        mActivity.updateLocale(newLocale)
    }


    override fun onThemeClicked(position: Int) {

        // Row 5 is the theme row.
        val theme = list[5] as SettingsMainModel
        val db = TinyDB(mActivity)
        db.putInt("clickCount", 0)

        // Positions follow the theme dialog list order: default, light, dark. Any other position
        // changes nothing except the click counter reset above.
        when(position){
            0 -> {
                db.putInt(Constant.CURRENT_THEME, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                // Stores the mode and applies it process-wide through AppCompatDelegate, which may
                // recreate the activity.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                theme.value = getString(R.string.s_by_default)
            }
            1 -> {
                db.putInt(Constant.CURRENT_THEME, AppCompatDelegate.MODE_NIGHT_NO)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                theme.value = getString(R.string.s_light)
            }
            2 -> {
                db.putInt(Constant.CURRENT_THEME, AppCompatDelegate.MODE_NIGHT_YES)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                theme.value = getString(R.string.s_dark)
            }
        }

        val adapter = binding.rvSettings.adapter
        if (adapter != null) {
            adapter.notifyItemChanged(5)
        }
    }

    /**
     * Renders the three row kinds and wires click actions by adapter position, so it assumes the
     * row layout described on list.
     */
    private inner class SettingsAdapter(private val mItems: List<Any>, private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private val MAIN_TYPE = 0
        private val TITLE_TYPE = 1
        private val ADDITIONAL_TYPE = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType){
                MAIN_TYPE -> {
                    SettingsMainViewHolder(LayoutInflater.from(parent.context), parent)
                } ADDITIONAL_TYPE -> {
                    SettingsAdditionalViewHolder(LayoutInflater.from(parent.context), parent)
                }else -> {
                    // TITLE_TYPE and any unknown type both get a title holder.
                    SettingsTitleViewHolder(LayoutInflater.from(parent.context), parent)
                }
            }
        }

        override fun getItemCount(): Int = mItems.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The type is computed from the item's class again, so each cast below matches its
            // holder.
            when(getItemViewType(position)){
                MAIN_TYPE -> {
                    val settings = mItems[position] as SettingsMainModel

                    val mainHolder = holder as SettingsMainViewHolder

                    mainHolder.txtTitle.text = settings.title
                    mainHolder.txtValue.text = settings.value

                    // Only the country row hides the arrow, and the click handler below has no
                    // branch for it.
                    if(position == 1) mainHolder.imgRight.visibility = View.GONE
                    else mainHolder.imgRight.visibility = View.VISIBLE

                    // The position is captured at bind time; this is valid because rows are never
                    // moved, only rebound in place.
                    holder.itemView.setOnClickListener {
                        when(position){
                            // Favorites row: navigates through the Navigation graph; a missing
                            // NavController or action is caught and logged.
                            2 -> {
                                try {
                                    holder.itemView.findNavController()
                                        .navigate(R.id.action_settingsFragment_to_homeFavoriteFragment)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            3 -> {
                                try {
                                    // The language dialog is a child of this fragment, which lets
                                    // it reach the Listener implemented here.
                                    val f: DialogFragment = LanguageListDialogFragment.newInstance()
                                    f.show(childFragmentManager, "dialog")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            4 -> {
                                // The order must match onItemClicked: index 0 on, index 1 off.
                                val items = ArrayList<String>()
                                items.add(getString(R.string.s_turn_on))
                                items.add(getString(R.string.s_turn_off))

                                try {
                                    val f: DialogFragment = ItemListDialogFragment.newInstance(items)
                                    f.show(childFragmentManager, "dialog")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            5 -> {
                                // The order must match onThemeClicked: 0 default, 1 light, 2 dark.
                                val items = ArrayList<String>()
                                items.add(getString(R.string.s_by_default))
                                items.add(getString(R.string.s_light))
                                items.add(getString(R.string.s_dark))

                                try {
                                    val f: DialogFragment = ThemeListDialogFragment.newInstance(items)
                                    f.show(childFragmentManager, "dialog")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
                ADDITIONAL_TYPE -> {
                    val additional = mItems[position] as SettingsAdditionalModel

                    val additionalHolder = holder as SettingsAdditionalViewHolder

                    additionalHolder.txtName.text = additional.title

                    // Loads the drawable resource id held in the model into the icon.
                    Glide.with(context)
                        .load(additional.image)
                        .into(additionalHolder.imgIcon)

                    holder.itemView.setOnClickListener {
                        // 7 write us, 8 rate app, 9 share, per the list layout.
                        when(position){
                            7 -> {
                                try {
                                    // SENDTO with a mailto URI limits handlers to email apps. The
                                    // intent is started only if one resolves, so with no handler
                                    // nothing happens.
                                    val intent = Intent(Intent.ACTION_SENDTO)
                                    intent.data = Uri.parse("mailto:support@rates.example")
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "")
                                    intent.putExtra(Intent.EXTRA_TEXT, "")
                                    if (intent.resolveActivity(mActivity.packageManager) != null) {
                                        startActivity(intent)
                                    }
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }
                            8 -> {
                                try {
                                    // The target is built from Constant.shareUrl followed by this
                                    // app's package name.
                                    val uri: Uri = Uri.parse(Constant.shareUrl + mActivity.packageName)
                                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                                    // If no app handles the first URL, the shareWebUrl address is
                                    // opened instead. That second launch is not checked, so a
                                    // failure there reaches the catch.
                                    if (goToMarket.resolveActivity(mActivity.packageManager) != null) {
                                        startActivity(goToMarket)
                                    } else {
                                        // запасная ссылка, если нет приложения для первой
                                        val webUri: Uri = Uri.parse(Constant.shareWebUrl + mActivity.packageName)
                                        startActivity(Intent(Intent.ACTION_VIEW, webUri))
                                    }
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }
                            9 -> {
                                try {
                                    // Shares the same link as plain text through a system chooser
                                    // with an empty title.
                                    val intent: Intent = Intent(Intent.ACTION_SEND)
                                    intent.type = "text/plain"
                                    val body = "${Constant.shareUrl}${mActivity.packageName}"
                                    val sub = "Subject/Title"
                                    intent.putExtra(Intent.EXTRA_SUBJECT, sub)
                                    intent.putExtra(Intent.EXTRA_TEXT, body)
                                    startActivity(Intent.createChooser(intent, ""))
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Title rows are Strings, including the trailing one added last.
                    val title = mItems[position] as String

                    val titleHolder = holder as SettingsTitleViewHolder

                    titleHolder.txtTitle.text = title
                }
            }
        }
        /**
         * The check is by runtime class: String is a title, SettingsMainModel is a main row, and
         * anything else is an additional row.
         */
        override fun getItemViewType(position: Int): Int {
            return when{
                mItems[position] is String -> TITLE_TYPE
                mItems[position] is SettingsMainModel -> MAIN_TYPE
                else -> ADDITIONAL_TYPE
            }
        }
    }

    /**
     * Holder for group title rows.
     */
    private inner class SettingsTitleViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_settings_group_item,
                parent,
                false
            )
        ) {
        val txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
    }

    /**
     * Holder for rows with a title, a current value and a right-hand arrow.
     */
    private inner class SettingsMainViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_settings_main_item,
                parent,
                false
            )
        ) {
        val txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        val txtValue: TextView = itemView.findViewById(R.id.txtValue)
        val imgRight: ImageView = itemView.findViewById(R.id.imgRight)
    }

    /**
     * Holder for action rows with a name and an icon.
     */
    private inner class SettingsAdditionalViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_settings_additional_item, parent, false)) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon)
    }

}
