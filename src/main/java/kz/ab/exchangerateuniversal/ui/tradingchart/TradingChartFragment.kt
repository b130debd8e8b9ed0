/*
 * Shows a currency trading chart in a WebView for the pair made of the picked code and
 * mActivity.currentCountry. When the view is created, the view model fetches two things through
 * LiveData observed on the view lifecycle: a JSON object whose "url" field is the chart base URL,
 * and a JSON array of codes for the current country. The base URL gets symbol, locale and theme
 * parameters and is loaded by startWebView, which also drives the swipe-refresh spinner. The menu
 * item shows a flag for currentCode, and picking it opens a list dialog. The dialog's click
 * position indexes codes, then the flag and chart are updated.
 */
package kz.ab.exchangerateuniversal.ui.tradingchart

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.appmetrica.analytics.AppMetrica
import java.util.Locale
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentTradingChartBinding
import kz.ab.exchangerateuniversal.ui.exchangers.ExchangersSortDialogFragment
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import kz.ab.exchangerateuniversal.utils.isDarkThemeOn
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

class TradingChartFragment : Fragment(), ExchangersSortDialogFragment.Listener {

    private var _binding: FragmentTradingChartBinding? = null
    /**
     * Non-null view of _binding, assigned in onCreateView; reading it before then throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Base chart URL from the "url" field of the response; stays empty until that response has
     * been parsed.
     */
    private var url = ""
    /**
     * Codes in the same order as the dialog titles, because onItemClicked turns a dialog position
     * back into a code by indexing this list.
     */
    private var  codes: MutableList<String> = mutableListOf()
    /**
     * Combined with currentCountry into the chart symbol, so with "KZT" the default chart symbol
     * is "USDKZT".
     */
    private var currentCode = "USD"

    private lateinit var mActivity : MainActivity
    private lateinit var viewModel: TradingChartViewModel
    /**
     * Assigned in onPrepareOptionsMenu; the Glide callback in loadFlagIcon writes the flag icon
     * into it.
     */
    private lateinit var item: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException unless the host is MainActivity; setHasOptionsMenu
        // makes the menu callbacks below run.
        mActivity = context as MainActivity
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        val names = mActivity.names
        // The names map is filled lazily so the dialog labels below have a lookup source.
        if (names.isNullOrEmpty()) {
            mActivity.names = Constant.parseNames()
        }

        return if (id == R.id.action_change) {
            val listTitles = arrayListOf<String>()

            // Each code maps to its display name, or stays as the raw code when the map has no
            // entry. This keeps listTitles index-aligned with codes.
            for (code in codes) {
                val currencyLabel = mActivity.names?.get(code) ?: code
                listTitles.add(currencyLabel)
            }

            // This fragment implements ExchangersSortDialogFragment.Listener, and its
            // onItemClicked receives the chosen position.
            val dialogFragment =
                ExchangersSortDialogFragment.newInstance(
                    listTitles,
                "ex_currency_type"
            )
            val fragmentManager = childFragmentManager
            dialogFragment.show(fragmentManager, "dialog")
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Makes the activity rebuild its menu once this fragment's item no longer applies.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_tradingchart, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs each time the menu is prepared, so every invalidation also reloads the flag for the
        // current code.
        item = menu.findItem(R.id.action_change)
        loadFlagIcon()
        super.onPrepareOptionsMenu(menu)
    }

    private fun loadFlagIcon() {
        // The flag image is picked by code; for "EUR" the path ends in "/img/EUR.png".
        val urlIcon = "https://www.fx-rates.example/img/$currentCode.png"
        Glide.with(this)
            .load(urlIcon)
            .apply(RequestOptions().circleCrop())
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // The same image covers the pressed, checked and default states. The empty
                    // state array matches every state, so it is added last because
                    // StateListDrawable uses the first matching entry.
                    val drawable = StateListDrawable()
                    drawable.addState(
                        intArrayOf(android.R.attr.state_pressed),
                        resource
                    )

                    drawable.addState(
                        intArrayOf(android.R.attr.state_checked),
                        resource
                    )
                    drawable.addState(
                        intArrayOf(),
                        resource
                    )

                    item.icon = drawable
                    // The item is made visible only once a flag image has loaded.
                    item.isVisible = true

                }

                // Nothing to release, because the loaded drawable stays on the menu item.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the view model and its LiveData outlive a recreated view.
        viewModel = ViewModelProvider(this).get(TradingChartViewModel::class.java)
        _binding = FragmentTradingChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppMetrica.reportEvent("График торгов")

        val tdb = TinyDB(mActivity)
        // Reread on every view creation; both the chart symbol and the pairs URL depend on it.
        mActivity.currentCountry = tdb.getString(Constant.CURRENT_COUNTRY)

        val symbol = "${currentCode}${mActivity.currentCountry}"
        // Locale's string form, such as "ru_RU", is passed as the locale parameter.
        val lang = Locale.getDefault()
        val theme = if (requireContext().isDarkThemeOn()) "&theme=Dark"
                    else                                  "&theme=White"

        // Starts the request; the observer below receives the body when the view model posts it.
        viewModel.getTradingChartUrl("https://www.fx-rates.example/api/trading/tradingchart.json")
        val urlLiveData : LiveData<ResponseBody> = viewModel.urlLiveData

        urlLiveData.observe(viewLifecycleOwner) { responseBody ->
            try {
                // If parsing fails or "url" is missing, the exception is printed and nothing is
                // loaded, so url keeps its old value.
                val json = JSONObject(responseBody.string())
                url = json.getString("url")

                startWebView(
                    binding.wvTradingChart,
                    "${url}&symbol=FX_IDC:$symbol&locale=$lang$theme"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // The symbol is built again, so a refresh keeps the currency picked from the menu.
        binding.swipeTradingChartRefreshLayout.setOnRefreshListener {
            startWebView(
                binding.wvTradingChart,
                "${url}&symbol=FX_IDC:$currentCode${mActivity.currentCountry}&locale=$lang$theme"
            )
        }

        // codes refers to the list that the pairs observer fills later, so items appear in codes
        // in place without a second assignment.
        codes = getPairs()
    }

    // The returned list is filled asynchronously once the pairs response arrives
    private fun getPairs(): MutableList<String> {
        val tempList = mutableListOf<String>()

        // The pairs file is chosen by country code, for example ".../trading/KZT.json".
        viewModel.getTradingChartPairs("https://www.fx-rates.example/api/trading/${mActivity.currentCountry}.json")
        val pairsLiveData : LiveData<ResponseBody> = viewModel.pairsLiveData

        pairsLiveData.observe(viewLifecycleOwner) { responseBody ->
            try {
                // Each array element is read as a string. If an element fails, the elements added
                // before it stay in the list.
                val json = JSONArray(responseBody.string())
                for (i in 0 until json.length()) {
                    tempList.add(json.getString(i))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return tempList
    }

    /**
     * Fixed per-country code lists. For example, "MNT" gives six codes without CNY, and any value
     * not listed gives only "USD".
     */
    private fun getCodes(): MutableList<String> {
        val tempList = mutableListOf<String>()

        when (mActivity.currentCountry) {
            "AMD" -> tempList.addAll(arrayListOf("USD", "EUR", "RUB", "GBP", "CNY", "JPY", "CHF", "CAD", "AUD", "SEK"))
            "AZN" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD"))
            "BYN" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD"))
            "GEL" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD"))
            "KGS" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD"))
            "KZT" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD"))
            "MDL" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD"))
            "MNT" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "JPY", "CHF", "CAD"))
            "PLN" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "JPY", "CHF", "CAD"))
            "RON" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "JPY", "CHF", "CAD"))
            "RUB" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "AUD", "CAD", "BRL", "MYR", "PLN", "SEK", "SGD"))
            "TJS" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD", "AUD"))
            "TMT" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD", "AUD"))
            "UAH" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD"))
            "UZS" -> tempList.addAll(arrayListOf("USD", "EUR", "GBP", "CNY", "JPY", "CHF", "CAD"))
            else -> tempList.addAll(arrayListOf("USD"))
        }

        return tempList
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun startWebView(webView: WebView, url: String) {
        // A new client replaces the previous one on every call, so the redirect flag starts fresh
        // for each load.
        webView.webViewClient = object : WebViewClient() {

            // Null until the first page start, so resource loads before then never show the
            // spinner.
            var isRedirected: Boolean? = null

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Loads the new URL in the same WebView and marks a redirect, which stops
                // onLoadResource from showing the spinner until the next page starts.
                view.loadUrl(url)
                isRedirected = true
                return false
            }

            override fun onPageStarted(view: WebView, url: String, favIcon: Bitmap?) {
                super.onPageStarted(view, url, favIcon)
                // Resources loaded after this point, until the page finishes or redirects, turn
                // the spinner on.
                isRedirected = false
            }

            override fun onLoadResource(view: WebView, url: String) {
                // True only between onPageStarted and the next redirect or onPageFinished.
                if (isRedirected != null && !isRedirected!!)
                    binding.swipeTradingChartRefreshLayout.isRefreshing = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                try {
                    // Setting the flag again stops late resource loads from showing the spinner
                    // after the page is done; binding access is wrapped in try.
                    isRedirected = true
                    binding.swipeTradingChartRefreshLayout.isRefreshing = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        // The chart page relies on JavaScript and DOM storage; built-in zoom lets the user scale
        // the chart.
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        webView.loadUrl(url)
    }

    override fun onItemClicked(position: Int) {
        // The position comes from the dialog built from codes, so it indexes the same list.
        currentCode = codes[position]
        loadFlagIcon()

        // Same symbol, locale and theme assembly as in onViewCreated, now using the newly picked
        // code.
        val symbol = "${currentCode}${mActivity.currentCountry}"
        val lang = Locale.getDefault()
        val theme = if (requireContext().isDarkThemeOn()) "&theme=Dark"
                    else                                  "&theme=White"

        startWebView(
            binding.wvTradingChart,
            "${url}&symbol=FX_IDC:$symbol&locale=$lang$theme"
        )
    }

    /**
     * Required by the Listener interface; this screen has no sort choice to handle.
     */
    override fun onSortTypeClicked(position: Int) {

    }

}
