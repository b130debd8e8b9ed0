/*
 * Hosts the app's single screen: a toolbar and bottom navigation bound to one NavController, plus
 * ad, consent, in-app update and review prompts. onCreate wires navigation and loads the
 * exchangers list for the current country, then runs consent, interstitial, update and review
 * setup in that order. A day-stamped TinyDB record and the shared clickCount and rewardedOn fields
 * decide whether interstitials are loaded and shown. The destination listener is attached in
 * onResume and removed in onPause, so interstitials only fire while the activity is in the
 * foreground.
 */
package kz.ab.exchangerateuniversal

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import io.appmetrica.analytics.AppMetrica
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel
import kz.ab.exchangerateuniversal.ui.other.OtherFragment
import kz.ab.exchangerateuniversal.utils.Ads
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import kz.ab.exchangerateuniversal.databinding.ActivityMainBinding

class MainActivity : BaseActivity() {


    private lateinit var binding: ActivityMainBinding

    private lateinit var navController: NavController

    /**
     * Holds the rewarded ad from the Yandex loader, kept apart from mRewardedAd, which holds the
     * AdMob one.
     */
    private var rewardedAd: com.yandex.mobile.ads.rewarded.RewardedAd? = null

    /**
     * Custom toolbar block that navListener shows only on the home destination and hides
     * everywhere else.
     */
    var viewCustomToolbar: RelativeLayout? = null
    var imgCountry: ImageView? = null

    /**
     * Country code used to build the exchangers request URL; stays empty until onCreate fills it.
     */
    var currentCountry = ""

    /**
     * Lists kept on the activity; of these, only exchangers is written in this class, by the
     * exchangers observer in onCreate.
     */
    var exchangeRates: MutableList<ExchangerateModel> = ArrayList()
    var exchangeRatesIB: MutableList<ExchangerateIBModel> = ArrayList()
    var exchangers: MutableList<ExchangersModel> = ArrayList()
    var sortedExchangers: List<ExchangersModel> = ArrayList()
    var crypto: MutableList<CryptoModel> = ArrayList()
    var resources_2: MutableList<ResourcesModel> = ArrayList()
    var stocks: MutableList<StocksModel> = ArrayList()

    var names: Map<String, String>? = null
    var symbols: Map<String, String>? = null
    var countries: List<String> = ArrayList()

    var allList = mutableListOf<Any>()
    var allFavList = mutableListOf<Any>()

    private var mRewardedAd: RewardedAd? = null

    /**
     * Persisted launch counter for interstitials: initInterstitial raises it by one per launch,
     * and it is reset to 0 whenever an interstitial is shown. navListener shows an ad only once it
     * is at least 2.
     */
    var clickCount = 0
    /**
     * Becomes false once the user has earned a reward today; showInterstitialAd then returns
     * without showing anything.
     */
    var rewardedOn = true

    /**
     * Day-granularity stamp; equal strings mean the same calendar day, which is how the rewarded
     * day and the click day are compared.
     */
    val newDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var consentInformation: ConsentInformation
    private lateinit var consentForm: ConsentForm

    /**
     * Detaches the install-state listener so the update manager no longer calls back into a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(listener)
    }

    /**
     * Reacts to flexible-update progress; once the download finishes it asks the user to restart
     * through a snackbar.
     */
    private val listener = InstallStateUpdatedListener {
        if (it.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d("TAG", "An update has been downloaded")
            showSnackBarForCompleteUpdate()
        }
    }

    /**
     * The exchangers tab is shown or hidden by the observer once the list arrives, so it can
     * appear after the screen is first drawn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        viewCustomToolbar = findViewById(R.id.viewCustomToolbar)
        imgCountry = viewCustomToolbar?.findViewById(R.id.imgCountry)

        val navView: BottomNavigationView = findViewById(R.id.nav_view)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        navController = findNavController(R.id.nav_host_fragment)

        // These five destinations count as top-level, so the toolbar shows no up arrow on them.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_home,
                R.id.navigation_exchangers,
                R.id.navigation_converter,
                R.id.navigation_resources,
                R.id.navigation_other
            )
        )
        this.setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // Falls back to the stored country, else the default one, when none is set; the exchangers
        // request URL is built from it.
        if (currentCountry.isEmpty()) {
            currentCountry = TinyDB(this).getString(Constant.CURRENT_COUNTRY).ifEmpty { Constant.getDefaultCountry(this) }
        }

        val model = ViewModelProvider(this).get(HomeViewModel::class.java)
        model.getMainExchangers(Constant.EXCHANGERS_URL + "$currentCountry.json")
        // A null or empty result hides the exchangers tab; otherwise the tab is shown and the list
        // is kept in exchangers.
        model.exchangersMainLiveData.observe(this@MainActivity) { mainExchangers ->
            if (!mainExchangers.isNullOrEmpty()) {
                setExchangersMenuEnabled(true)
                exchangers = mainExchangers
            } else {
                setExchangersMenuEnabled(false)
            }
        }

        // Each of these starts async work and returns at once, so none of them waits for the
        // others.
        initConsent()
        initInterstitial()
        checkForUpdates()
        initReviewManager()
    }

    /**
     * Requests fresh consent status; a form is loaded only when the consent SDK reports one is
     * available. Update failures are ignored.
     */
    private fun initConsent() {
        val params: ConsentRequestParameters = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                if (consentInformation.isConsentFormAvailable) {
                    loadForm()
                }
            },
            {
            })
    }

    /**
     * Shows the form only while consent is still REQUIRED; after dismissal it calls itself again,
     * so the form returns until the status changes. Load errors are ignored.
     */
    private fun loadForm() {
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
            this,
            {
                this.consentForm = it
                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(
                        this
                    ) {
                        // Handle dismissal by reloading form.
                        when (consentInformation.consentStatus) {
                            ConsentInformation.ConsentStatus.REQUIRED -> {

                            }
                        }
                        loadForm()
                    }
                }
            },
            {
            })
    }


    /**
     * Hides or shows the exchangers item, not just disables it, so the user cannot navigate there
     * while there is no data.
     */
    fun setExchangersMenuEnabled(enabled: Boolean) {
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        val menu: Menu = navView.menu
        menu.findItem(R.id.navigation_exchangers).setVisible(enabled)
    }


    /**
     * Launch counter for the review prompt: it counts 0 to 8, and the launch that finds 8 resets
     * it and asks for a review. Starting from 0, launches one to eight store 1 to 8, and the ninth
     * launch requests the flow.
     */
    private fun initReviewManager() {
        val tinyDB = TinyDB(this)
        val counter: Int = tinyDB.getInt("launch_count")
        if (counter < 8) {
            tinyDB.putInt("launch_count", counter + 1)
        } else {
            tinyDB.putInt("launch_count", 0)
            val manager = ReviewManagerFactory.create(this)
            val request = manager.requestReviewFlow()
            // The review flow is only launched if the request succeeded; failures and the flow
            // result are not acted on.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // We can get the ReviewInfo object
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener {
                    }
                }
            }
        }
    }

    /**
     * Unregisters first so further install-state events no longer reach the listener, then offers
     * an indefinite snackbar whose action installs the downloaded update. Any failure is only
     * logged.
     */
    private fun showSnackBarForCompleteUpdate() {
        try {
            appUpdateManager.unregisterListener(listener)
            val snackbar = Snackbar.make(
                findViewById(R.id.container),
                getString(R.string.update_has_downloaded),
                Snackbar.LENGTH_INDEFINITE
            )
            // Anchored to the custom toolbar so the snackbar sits above it.
            snackbar.setAnchorView(viewCustomToolbar)
            snackbar.setAction(
                getString(R.string.restart)
            ) { appUpdateManager.completeUpdate() }

            snackbar.setTextColor(ContextCompat.getColor(this, R.color.black))
            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorLightBlue))
            snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.surface))
            snackbar.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the manager that onDestroy and the listener depend on. It starts a flexible update
     * when one is available and allowed; if an update is already downloaded, it installs it
     * directly.
     */
    private fun checkForUpdates() {
        try {
            appUpdateManager = AppUpdateManagerFactory.create(this)
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // Registered before the flow starts, so the DOWNLOADED status is caught by the
                    // listener.
                    appUpdateManager.registerListener(listener)
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this,
                        1212
                    )
                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateManager.completeUpdate()
                }
            }

            appUpdateInfoTask.addOnFailureListener {
                Log.e("appUpdateInfo", it.toString())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the first child of the primary navigation fragment, which is taken as the
     * destination on screen, or null when there is no primary navigation fragment.
     */
    private fun getCurrentNavigationFragment(fragmentManager: FragmentManager): Fragment? {
        val primaryNavFragment = fragmentManager.primaryNavigationFragment
        if (primaryNavFragment != null) {
            val fragmentManager = primaryNavFragment.childFragmentManager
            return fragmentManager.fragments.first()
        }
        return null
    }

    /**
     * Loads an AdMob rewarded ad, but only for the three listed package names. If a reward was
     * already earned today, it turns ads off and refreshes the Other screen instead.
     */
    private fun initRewarded() {
        if (packageName != "ab.exchangerateuz" && packageName != "ab.exchangeratekg" && packageName != "ab.exchangerateru")
            return

        val db = TinyDB(this)
        val dateNow = newDateFormat.format(Calendar.getInstance().time)
        val dateRewarded = db.getString("dateRewarded")
        if (dateNow == dateRewarded) {
            rewardedOn = false
            // Only the Other destination is refreshed, so the cast below is made only while that
            // screen is showing.
            when (navController.currentDestination?.id) {
                R.id.navigation_other -> {
                    val currentFragment = getCurrentNavigationFragment(supportFragmentManager)
                    val frag: OtherFragment = currentFragment as OtherFragment
                    frag.initViews()
                }
            }
            return
        }
        // Loading is async: mRewardedAd is only set when onAdLoaded fires, and stays null on
        // failure.
        RewardedAd.load(
            this,
            Ads.getRewardedAdsId(this),
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error
                    Log.d("TAG", adError.message)
                    mRewardedAd = null
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    mRewardedAd = rewardedAd
                    Log.d("TAG", "Ad was loaded.")
                }
            })

        // The callback is attached to whatever mRewardedAd holds at the moment this line runs.
        mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // Called when ad showed the full screen content.
                Log.d("TAG", "Ad was shown.")
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                // Called when ad fails to show.
                Log.d("TAG", "Ad failed to show.")
            }

            override fun onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d("TAG", "Ad was dismissed.")
                mRewardedAd = null
            }
        }
    }

    /**
     * Prefers the AdMob rewarded ad if one is loaded. Otherwise it loads a Yandex rewarded ad,
     * which initRewardedAd shows as soon as it arrives.
     */
    fun showRewarded() {
        if (mRewardedAd != null) {
            mRewardedAd?.show(this) { rewardItem ->
                // Handle the reward.
                // Storing today's date is what makes initInterstitial skip all ads on later
                // launches today.
                val db = TinyDB(this)
                val dateNow = newDateFormat.format(Calendar.getInstance().time)
                db.putString("dateRewarded", dateNow)
                rewardedOn = false
                AppMetrica.reportEvent("Отключить рекламу")
                // Refreshes the Other screen only if it is the current destination, so it can
                // reflect that ads are off.
                when (navController.currentDestination?.id) {
                    R.id.navigation_other -> {
                        val currentFragment =
                            getCurrentNavigationFragment(supportFragmentManager)
                        val frag: OtherFragment = currentFragment as OtherFragment
                        frag.initViews()
                    }
                }
                Log.d("TAG", "User earned the reward.")
            }
        } else {
            initRewardedAd()
            Log.d("TAG", "The rewarded ad wasn't ready yet.")
        }
    }

    /**
     * One shared listener instance handles events from every Yandex rewarded ad that
     * initRewardedAd loads.
     */
    private var rewardedAdEventListener = RewardedAdsEventListener()

    /**
     * Removing the listener here pairs with adding it in onResume, so it is never registered
     * twice.
     */
    override fun onPause() {
        navController.removeOnDestinationChangedListener(navListener)
        super.onPause()

    }


    /**
     * Loads a Yandex rewarded ad on demand and shows it as soon as it loads; a load failure does
     * nothing, so the user sees no ad.
     */
    private fun initRewardedAd() {
        val rewardedAdLoader = RewardedAdLoader(this)
        rewardedAdLoader.setAdLoadListener(object : RewardedAdLoadListener {
            override fun onAdLoaded(ad: com.yandex.mobile.ads.rewarded.RewardedAd) {
                rewardedAd = ad
                ad.setAdEventListener(rewardedAdEventListener)
                ad.show(this@MainActivity)
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                // Обработка ошибки загрузки объявления
            }
        })


        val adRequestConfiguration =
            AdRequestConfiguration.Builder(Ads.getRewardedBlockAdsId(this)).build()
        rewardedAdLoader.loadAd(adRequestConfiguration)
    }


    /**
     * Only onRewarded acts; it mirrors the AdMob reward handler in showRewarded by storing today's
     * date, turning ads off, reporting the analytics event and refreshing the Other screen.
     */
    private inner class RewardedAdsEventListener : RewardedAdEventListener {
        override fun onAdShown() {

        }

        override fun onAdFailedToShow(adError: com.yandex.mobile.ads.common.AdError) {

        }

        override fun onAdDismissed() {
        }

        override fun onAdClicked() {
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
        }

        override fun onRewarded(reward: Reward) {
            Log.e("YandexRewarded", "onRewarded, amount = ${reward.amount}, type = ${reward.type}")
            val db = TinyDB(this@MainActivity)
            val dateNow = newDateFormat.format(Calendar.getInstance().time)
            db.putString("dateRewarded", dateNow)
            rewardedOn = false
            AppMetrica.reportEvent("Отключить рекламу")
            when (navController.currentDestination?.id) {
                R.id.navigation_other -> {
                    val currentFragment = getCurrentNavigationFragment(supportFragmentManager)
                    val frag: OtherFragment = currentFragment as OtherFragment
                    frag.initViews()
                }
            }
        }

    }

    /**
     * Yandex interstitial, used when no AdMob interstitial is loaded or when the AdMob one fails
     * to show.
     */
    private var interstitialAd: InterstitialAd? = null
    private val interstitialAdEventListener = InterstitialAdsEventListener()

    /**
     * Showing a Yandex interstitial resets the persisted click counter, the same as the AdMob
     * callback in showInterstitialAd.
     */
    private inner class InterstitialAdsEventListener : InterstitialAdEventListener {
        override fun onAdShown() {
            var db = TinyDB(this@MainActivity)
            clickCount = 0
            db.putInt("clickCount", clickCount)
        }

        override fun onAdFailedToShow(adError: com.yandex.mobile.ads.common.AdError) {
        }

        override fun onAdDismissed() {
        }

        override fun onAdClicked() {
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
        }

    }

    /**
     * Runs on each launch. It skips all ad loading if a reward was earned today or if the stored
     * click day is today. Otherwise it raises and stores clickCount, then loads both interstitials
     * and the rewarded ad.
     */
    private fun initInterstitial() {

        var db = TinyDB(this)
        val dateNow = newDateFormat.format(Calendar.getInstance().time)
        val dateClick = db.getString("dateClick")
        val dateRewarded = db.getString("dateRewarded")
        if (dateNow == dateRewarded) {
            rewardedOn = false
            return
        }

        if (dateNow == dateClick)
            return

        // Worked case: a stored count of 1 becomes 2, so the first labelled navigation on this
        // launch can show an ad. After the ad, the count is reset to 0, so the next launch stores
        // 1 and shows none.
        clickCount = db.getInt("clickCount") + 1
        db.putInt("clickCount", clickCount)
        initAdmobInterstitial()
        initRewarded()
    }

    private var mInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    /**
     * Starts the AdMob SDK, begins the async interstitial load, then starts the Yandex
     * interstitial load, so both networks may end up with an ad ready.
     */
    private fun initAdmobInterstitial() {
        MobileAds.initialize(this) {}
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            this,
            Ads.getInterstitialAdsId(this),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error
                    mInterstitialAd = null
                }

                override fun onAdLoaded(adLoaded: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    mInterstitialAd = adLoaded
                }
            }
        )


        initInterstitialBlockAd()
    }

    /**
     * Does nothing once the reward was earned today. Otherwise it shows the AdMob interstitial if
     * one is loaded, or else the Yandex one; with neither loaded, nothing is shown.
     */
    private fun showInterstitialAd() {
        if (!rewardedOn)
            return

        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    // Cleared on dismissal so the same AdMob ad is not shown a second time.
                    override fun onAdDismissedFullScreenContent() {
                        mInterstitialAd = null
                    }

                    // On a failed AdMob show it falls back to the Yandex ad, then runs
                    // initInterstitial again, which raises clickCount and starts fresh loads.
                    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                        mInterstitialAd = null
                        interstitialAd?.setAdEventListener(interstitialAdEventListener)
                        interstitialAd?.show(this@MainActivity)
                        initInterstitial()
                    }

                    // Showing resets the persisted counter, so navListener needs two more
                    // launches' worth of counts before the next ad.
                    override fun onAdShowedFullScreenContent() {
                        var db = TinyDB(this@MainActivity)
                        clickCount = 0
                        db.putInt("clickCount", clickCount)
                    }
                }

            mInterstitialAd?.show(this)
        } else if (interstitialAd != null) {
            interstitialAd?.setAdEventListener(interstitialAdEventListener)
            interstitialAd?.show(this)
        }
    }

    /**
     * The load is skipped when no native block id is configured for this build; otherwise the
     * loaded ad is kept in interstitialAd for later showing.
     */
    private fun initInterstitialBlockAd() {
        if (Ads.getNativeBlockAdsId(this).isEmpty())
            return
        val interstitialAdLoader = InterstitialAdLoader(this)
        interstitialAdLoader.setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                // Обработка ошибки загрузки объявления
            }
        })


        val adRequestConfiguration =
            AdRequestConfiguration.Builder(Ads.getInterstitialBlockAdsId(this)).build()
        interstitialAdLoader.loadAd(adRequestConfiguration)
    }


    /**
     * On every destination change it hides the keyboard and toggles the custom toolbar. It tries
     * an interstitial only when clickCount is at least 2, the destination has a label, and it is
     * not one of the four excluded screens.
     */
    private val navListener =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            hideKeyboard()
            // A destination without a label yields an empty title, which blocks the ad check
            // below.
            val title = destination.label ?: ""

            if (clickCount >= 2 &&
                title.isNotEmpty() &&
                destination.id != R.id.homeFavoriteFragment &&
                destination.id != R.id.converterFavoriteFragment &&
                destination.id != R.id.settingsFragment &&
                destination.id != R.id.navigation_other
            ) {
                showInterstitialAd()
            }

            // The custom toolbar is shown only on home; all other destinations hide it, including
            // the other tabs.
            when (destination.id) {
                R.id.navigation_home -> {
                    viewCustomToolbar?.visibility = View.VISIBLE
                }
                else -> {
                    viewCustomToolbar?.visibility = View.GONE
                }
            }
        }

    override fun onResume() {
        super.onResume()
        navController.addOnDestinationChangedListener(navListener)
    }

    /**
     * Hides the soft keyboard using the focused view's window token. When nothing has focus, the
     * fresh View is not attached, so its token is null and no hide call is made. Any failure is
     * only logged.
     */
    fun hideKeyboard() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(this)
            }

            if (view.windowToken != null) {
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Up navigation is handed to the NavController, which honours the top-level set built in
     * onCreate.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    /**
     * Pops the navigation back stack first; the default back behaviour runs only when there is
     * nothing left to pop.
     */
    override fun onBackPressed() {
        if (!navController.popBackStack()) {
            super.onBackPressed()
        }
    }
}
