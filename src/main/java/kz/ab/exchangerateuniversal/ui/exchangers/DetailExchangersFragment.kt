/*
 * Shows one exchanger's rates, passed in as fragment arguments, and converts a typed sum from a
 * chosen main currency into every listed currency. getBundles fills the index-aligned lists code,
 * buy and sell and copies the rates into buySum and sellSum, which initRV hands to the
 * RecyclerView adapter. updateAdapter rewrites those two lists in place as the sum changes, and
 * closeConverter restores them. The adapter needs the activity's symbols, so initViews either
 * builds the list at once or waits for the view model to deliver them. When rewarded mode is on,
 * native ads load from AdMob, falling back to the Yandex loader, and each loaded ad makes
 * insertAds rebuild the list.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import io.appmetrica.analytics.AppMetrica
import java.net.URL
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentDetailExchangersBinding
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel
import kz.ab.exchangerateuniversal.utils.Ads
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Implements the Yandex native-ad callbacks for the fallback loader and the sort dialog's
 * Listener, which reports which currency the user picked as the main one.
 */
class DetailExchangersFragment : Fragment(), NativeAdLoadListener, ExchangersSortDialogFragment.Listener{
    private var _binding: FragmentDetailExchangersBinding? = null
    /**
     * Holds loaded ads from both SDKs, hence the element type Any. It only grows, and initRV
     * passes this same list to every adapter it builds.
     */
    private val mNativeAds: MutableList<Any> = ArrayList()
    private var nativeAdLoader: NativeAdLoader? = null
    private var adLoader: AdLoader? = null
    /**
     * Counts AdMob load failures for the fragment's whole life and is never reset, so the retry
     * limit covers all loadNative calls together.
     */
    private var retryCount = 0

    private  lateinit var viewModel: HomeViewModel
    private lateinit var mActivity: MainActivity
    /**
     * code, buy and sell stay aligned by index, one row per currency. buySum and sellSum are the
     * values actually shown: the raw rates, or the converted amounts while a sum is entered.
     */
    var code: ArrayList<String>? = ArrayList()
    private var buy: ArrayList<String>? = ArrayList()
    private var sell: ArrayList<String>? = ArrayList()
    private var buySum: ArrayList<String>? = ArrayList()
    private var sellSum: ArrayList<String>? = ArrayList()

    var bankName: String?= ""
    var tel: String?= ""
    var url: String?= ""
    private var date: String?= ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be MainActivity, otherwise this cast throws. Every later step reads shared
        // state such as symbols, names and currentCountry from that activity.
        mActivity = context as MainActivity
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_detail_exchangers, menu)
        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_web -> {
                try {
                    // Any failure to start the browser is caught and logged, and the item still
                    // counts as handled.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
            R.id.action_call -> {
                val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$tel"))
                // Without CALL_PHONE this only asks for the permission with request code 1 and
                // returns. The call is placed only on a later tap, once the permission is granted.
                if (ActivityCompat.checkSelfPermission(
                        mActivity,
                        Manifest.permission.CALL_PHONE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    ActivityCompat.requestPermissions(
                        mActivity,
                        arrayOf(Manifest.permission.CALL_PHONE),
                        1
                    )
                    return super.onOptionsItemSelected(item)
                } else {
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }
            R.id.action_share -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"

                // symbol is the currency sign of the stored country. It is appended to every buy
                // and sell rate in the shared text.
                val symbols = mActivity.symbols
                var symbol: String? = null
                if (symbols != null) {
                    symbol = symbols[mActivity.currentCountry]
                }

                var shareBody = this.bankName + ":\n"

                // Rows whose code is empty, such as the ad placeholder row added by insertAds, are
                // skipped. For code USD with buy 470 and sell 475, the line reads "USD: 470 S -
                // 475 S", where S is the symbol.
                for (i in 0 until this.code!!.size) {
                    if (code!![i] != "") {
                        shareBody += code!![i] + ": " + buy!![i] + " " + symbol + " - " + sell!![i] + " " + symbol + "\n    "
                    }
                }
                shareBody += "\n" + Constant.shareUrl + mActivity.packageName
                share.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title")
                share.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(share, ""))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Leaves converter mode: hides the keyboard, clears the sum field, hides the main-currency
     * view and refills buySum and sellSum with copies of the raw rates.
     */
    private fun closeConverter() {
        mActivity.hideKeyboard()
        binding.etMainSum.setText("")
        binding.viewMaincurrency.visibility = View.GONE

        buySum?.clear()
        sellSum?.clear()
        for (i in buy!!.indices) {
            buySum?.add(buy!![i])
        }
        for (j in sell!!.indices) {
            sellSum?.add(sell!![j])
        }
        // Detaching the adapter first makes initRV attach a new one built from the restored lists.
        // Without symbols yet, the symbols observer builds it once they arrive.
        binding.rvDetailExchanger.adapter = null
        if (mActivity.symbols != null) initRV()
    }

    override fun onDestroy() {
        // Makes the activity rebuild its options menu, so this fragment's web, call and share
        // items go away with it.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private var mView: View? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to this fragment, so each instance makes its own symbols
        // request and has its own LiveData.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        _binding = FragmentDetailExchangersBinding.inflate(inflater, container, false)
        val root = binding.root
        // Runs on every view creation, so the fields are reloaded from the arguments each time the
        // view is rebuilt.
        getBundles()
        return root
    }

    /**
     * Reads the exchanger's fields under fixed keys. buySum and sellSum start as copies of buy and
     * sell, so the list shows plain rates until a sum is typed. Without arguments, every field
     * keeps its previous value.
     */
    private fun getBundles(){
        val bundle = arguments
        if (bundle != null) {
            bankName = bundle.getString("BankName")
            tel = bundle.getString("Tel")
            url = bundle.getString("URL")
            date = bundle.getString("Date")
            code = bundle.getStringArrayList("Code")
            buy = bundle.getStringArrayList("Buy")
            sell = bundle.getStringArrayList("Sell")
            buySum?.clear()
            sellSum?.clear()
            for (i in buy!!.indices) {
                buySum?.add(buy!![i])
            }
            for (j in sell!!.indices) {
                sellSum?.add(sell!![j])
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppMetrica.reportEvent("Детальная информация обменники")

        // The country is read from persistent storage on each view creation. It selects the logo
        // folder, the initial main currency and the share symbol.
        mActivity.currentCountry = TinyDB(mActivity).getString(Constant.CURRENT_COUNTRY)

        if (mActivity.names == null || mActivity.names!!.isEmpty()){
            mActivity.names = Constant.parseNames()
        }

        // setMainCurrency must run first: it fills txtCode, which updateAdapter reads to find the
        // rate column of the main currency.
        setMainCurrency(mActivity.currentCountry)
        setEtSumBehavior()
        initViews()

    }

    private fun initViews(){
        binding.txtName.text = bankName
        setDate()
        setLogo()

        // Symbols are fetched only when none are cached. Otherwise the list is built at once, and
        // the observer below handles the fetched result: while resumed, or on the screen's return
        // before resume when it still waits for them.
        if (mActivity.symbols == null || mActivity.symbols!!.isEmpty()) {
            viewModel.getSymbols("https://www.rates-service.example/api/Currency.json")
        }
        else{
            initRV()
            // Ads load only after the list exists, because insertAds rebuilds the adapter through
            // initRV.
            if (mActivity.rewardedOn) {
                loadNative(requireContext())
            }
        }

        val symbolsLiveData = viewModel.symbolsLiveData
        symbolsLiveData.observe(viewLifecycleOwner, { responseBody ->
            if (mActivity.symbols.isNullOrEmpty() || viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                if (responseBody != null) {
                    // A missing response body falls back to the symbols bundled with the app, so
                    // the list is built even when the request fails.
                    mActivity.symbols = Constant.parseSymbols(responseBody.string())
                } else {
                    mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                }
                // Each delivery that passes the check builds a fresh adapter and, in rewarded
                // mode, starts another ad load.
                initRV()
                if (mActivity.rewardedOn) {
                    loadNative(requireContext())
                }
            }
        })

    }

    /**
     * Builds a new adapter from the current lists every time it is called, passing the list
     * objects themselves. updateAdapter writes into buySum and sellSum and only calls
     * notifyDataSetChanged. symbols and names must both be loaded by then, because of the !!
     * assertions.
     */
    private fun initRV(){
        if (mActivity.names == null || mActivity.names!!.isEmpty()){
            mActivity.names = Constant.parseNames()
        }
        binding.rvDetailExchanger.layoutManager = LinearLayoutManager(mActivity)
        binding.rvDetailExchanger.adapter = DetailExchangersAdapter(
                code,
                buySum,
                sellSum,
                mActivity.symbols!!,
                mActivity.names!!,
                mActivity.currentCountry,
                mNativeAds,
                mActivity)
    }

    private fun setLogo(){
        val urlAddress = URL(url)
        val host = urlAddress.host
        val domainName = host.substringAfter("www.").substringBefore(".")
        Glide.with(mActivity)
                .load("https://www.rates-service.example/img/" + mActivity.currentCountry + "/" + domainName + ".png")
                .into(binding.imgLogo)
    }

    @SuppressLint("SetTextI18n")
    private fun setDate(){

        // The incoming timestamp has no zone and is read as GMT, then shown in the device's zone.
        // For example, 06:30:00 shows as 11:30 on a device at GMT+5.
        val simpleFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("dd.MM.yyyy', 'HH:mm", Locale.getDefault())
        simpleFormat.timeZone = TimeZone.getTimeZone("Etc/GMT")
        outputFormat.timeZone = TimeZone.getDefault()
        var parsed: Date? = null
        try {
            parsed = simpleFormat.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // If parsing failed, txtDate keeps whatever text the layout gave it.
        if (parsed != null)
            binding.txtDate.text = outputFormat.format(parsed)

    }




    /**
     * Each ad delivered is added to mNativeAds, but insertAds runs only once the loader reports it
     * is no longer loading.
     */
    fun loadNative(context: Context) {
        adLoader = AdLoader.Builder(context, Ads.getNativeAdsId(context))
            .forNativeAd { ad: NativeAd ->
                Log.e("onAdLoaded","Loaded")
                mNativeAds.add(ad)
                if (!adLoader!!.isLoading) {
                    insertAds(mNativeAds)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e("adError", loadAdError.message + "\n" + loadAdError.responseInfo)
                    Log.e(
                        "MainActivity",
                        "The previous native ad failed to load. Attempting to load another."
                    )
                    // The same loader is retried only while it still reports loading and at most
                    // three failures have happened so far. Otherwise control passes to the Yandex
                    // loader.
                    retryCount++
                    if (adLoader != null && adLoader!!.isLoading && retryCount <= 3 ) {
                        adLoader!!.loadAd(AdRequest.Builder().build())
                    } else {
                        loadNativeAd()
                    }
                }
            })
            .build()
        adLoader!!.loadAd(AdRequest.Builder().build())
    }

    private fun loadNativeAd() {
        // An empty Yandex block id means there is no fallback, so no further ad is requested.
        if (Ads.getNativeBlockAdsId(mActivity).isEmpty()){
            return
        }
        nativeAdLoader = NativeAdLoader(mActivity)
        nativeAdLoader!!.setNativeAdLoadListener(this)
        val configuration = NativeAdRequestConfiguration.Builder(
            Ads.getNativeBlockAdsId(mActivity)
        )
            .setShouldLoadImagesAutomatically(true)
            .build()
        if (nativeAdLoader != null) {
            nativeAdLoader!!.loadAd(configuration)
        }
    }

    /**
     * Yandex ads join the same list as AdMob ads, so the adapter receives both kinds in one
     * collection.
     */
    override fun onAdLoaded(nativeAd: com.yandex.mobile.ads.nativeads.NativeAd) {
        mNativeAds.add(nativeAd)
        insertAds(mNativeAds)
    }

    /**
     * A Yandex failure ends the chain: no further ad source is tried.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {}

    /**
     * Sets the main currency's icon and code. It runs again for each pick from the dialog, and
     * each run re-registers both click listeners.
     */
    private fun setMainCurrency(cur: String){
        Glide.with(mActivity)
                .load("https://www.rates-service.example/img/$cur.png")
                .into(binding.imgCurrency)
        binding.txtCode.text = cur
        binding.imgClose.setOnClickListener { closeConverter() }

        // The dialog lists display names, falling back to the code itself when a name is missing.
        // Empty names, such as the ad placeholder's, are skipped. Because that placeholder is the
        // last row, dialog positions still match code indices in onItemClicked.
        binding.viewToClick2.setOnClickListener {
            val data: ArrayList<String> = ArrayList()
            for (currencyCode in code!!){
                val name = mActivity.names?.get(currencyCode) ?: currencyCode
                if (name.isEmpty()){
                    continue
                }
                data.add(name)
            }

            val dialog = ExchangersSortDialogFragment.newInstance(data, "ex_currency_type")
            dialog.show(childFragmentManager, "dialog")
        }
    }

    private fun setEtSumBehavior() {
        // viewToClick is an overlay over the sum field. Tapping it enters converter mode: the
        // overlay hides and the field gets focus with the keyboard.
        binding.viewToClick.setOnClickListener {
            binding.viewToClick.visibility = View.INVISIBLE
            binding.etMainSum.setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.colorGreen
                )
            )
            // Setting "0" fires the TextWatcher, so updateAdapter("0") zeroes every row before the
            // user types.
            binding.etMainSum.setText("0")
            binding.rvDetailExchanger.adapter?.notifyDataSetChanged()
            binding.etMainSum.requestFocus()
            if (binding.etMainSum.text != null) binding.etMainSum.setSelection(binding.etMainSum.text!!.length)
            try {
                val inputManager =
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(binding.etMainSum, InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Enter only hides the keyboard and is consumed. Every other key returns false, so the
        // field handles it as usual.
        binding.etMainSum.setOnKeyListener { _, keyCode, keyEvent ->
            when {
                (keyEvent.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) -> {
                    try {
                        val keyBoard =
                                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        keyBoard.hideSoftInputFromWindow(
                                binding.etMainSum.windowToken,
                                0
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    true
                }
                else -> false
            }
        }
        // Losing focus brings the overlay back and turns the text black. Gaining focus resets the
        // sum to "0", zeroing all rows the same way a tap does.
        binding.etMainSum.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.etMainSum.setTextColor(
                        ContextCompat.getColor(
                        mActivity,
                        R.color.black
                    )
                )
                binding.viewToClick.visibility = View.VISIBLE
            } else {
                binding.viewToClick.visibility = View.INVISIBLE
                binding.etMainSum.setText("0")
                binding.etMainSum.setTextColor(
                        ContextCompat.getColor(
                        mActivity,
                        R.color.colorGreen
                    )
                )
                if (binding.etMainSum.text != null) binding.etMainSum.setSelection(binding.etMainSum.text!!.length)
                try {
                    val inputManager =
                            mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(binding.etMainSum, InputMethodManager.SHOW_IMPLICIT)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // setText inside afterTextChanged runs this watcher again. For "05", the inner pass strips
        // the zero and converts "5", then the outer pass converts "05", which parses to the same
        // 5.0.
        binding.etMainSum.addTextChangedListener(object : TextWatcher {
            @SuppressLint("NotifyDataSetChanged")
            override fun afterTextChanged(editable: Editable) {
                val sum = editable.toString()
                binding.etMainSum.setTextColor(
                        ContextCompat.getColor(
                        mActivity,
                        R.color.colorGreen
                    )
                )
                // Drop a leading zero unless it starts a decimal fraction
                if (sum.length > 1 && sum.substring(0, 1) == "0" && sum.substring(1, 2) != "." ) {
                    binding.etMainSum.setText("${binding.etMainSum.text}".substring(1))
                    if (binding.etMainSum.text != null) binding.etMainSum.setSelection(binding.etMainSum.text!!.length)
                }
                updateAdapter(sum)
            }


            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun updateAdapter(sum: String) {
        // Every row gets amount × main rate ÷ row rate, for buy and sell separately. For 100 USD
        // with USD buy 470 and EUR buy 510, the EUR row shows 100 × 470 / 510 = 92.1569. With the
        // country's own currency as main, the USD row shows 100 × 1 / 470 = 0.2128.
        val df = DecimalFormat("##0.0000")
        // The sum is in the picked main currency (txtCode); the country's own currency is not in
        // code and has rate 1. A lone decimal separator counts as 0.
        val main = code!!.indexOf(binding.txtCode.text.toString())
        val amount = sum.replace(',', '.').toDoubleOrNull() ?: 0.0
        fun rate(rates: List<String>, i: Int) = if (i < 0) 1.0 else rates[i].replace(',', '.').toDouble()
        for (i in buy!!.indices) {
            // An emptied field is written back to "0", and every row is zeroed.
            if (sum != "") {
                if (sum != "0") {
                    // Rows with an empty rate, such as the ad placeholder, keep their current
                    // display value.
                    if (buy!![i] != null && buy!![i].isNotEmpty()) {
                        buySum!![i] =
                                df.format(amount * rate(buy!!, main) / rate(buy!!, i))
                        sellSum!![i] =
                                df.format(amount * rate(sell!!, main) / rate(sell!!, i))
                    }
                } else {
                    buySum!![i] = "0"
                    sellSum!![i] = "0"
                }
            } else {
                binding.etMainSum.setText("0")
                if (binding.etMainSum.text != null) binding.etMainSum.setSelection(binding.etMainSum.text!!.length)
                buySum!![i] = "0"
                sellSum!![i] = "0"
            }
        }
        binding.rvDetailExchanger.adapter?.notifyDataSetChanged()
    }

    /**
     * Runs after every successful ad load. A list with no codes makes size - 1 negative, and the
     * resulting exception is caught and logged. Only an attached fragment rebuilds the adapter, so
     * the list also picks up the new ads.
     */
    private fun insertAds(ads: List<Any>) {
        try {
            if (ads.isEmpty()) return
            // Append one empty row at the end of every list unless it is already there
            val size = code!!.size
            if (code!![size - 1] != "") {
                code!!.add(size, "")
                buy!!.add(size, "")
                sell!!.add(size, "")
                buySum!!.add(size, "")
                sellSum!!.add(size, "")
            }
            if (isAdded) {
                initRV()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sort choices from the dialog are ignored on this screen.
     */
    override fun onSortTypeClicked(position: Int) {
    }

    /**
     * The position indexes code directly. That holds because the dialog drops only the trailing
     * placeholder row.
     */
    override fun onItemClicked(position: Int) {
        val s = code?.get(position)?:""
        setMainCurrency(s)
        // A sum already entered is converted again from the picked currency.
        if (!binding.etMainSum.text.isNullOrEmpty()) updateAdapter(binding.etMainSum.text.toString())
    }

    /**
     * Moves the picked currency's sums to the front under the country's code. For code [USD, EUR]
     * and cur EUR, inserting at 0 gives [C, USD, EUR], and removing index 2 leaves [C, USD], where
     * C is the country code. buy and sell are not changed here.
     */
    private fun replaceCurrency(cur: String){
        try {
            for (i in 0 until code!!.size) {
                if (cur == code!![i]) {
                    code!!.add(0, mActivity.currentCountry)
                    buySum!!.add(0, buySum!![i])
                    sellSum!!.add(0, sellSum!![i])

                    code!!.removeAt(i + 1)
                    buySum!!.removeAt(i + 1)
                    sellSum!!.removeAt(i + 1)

                    binding.rvDetailExchanger.adapter?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
