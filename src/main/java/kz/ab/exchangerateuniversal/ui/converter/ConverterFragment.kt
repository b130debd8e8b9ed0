/*
 * Runs the currency converter screen, where one amount in the stored home currency is converted
 * into every favourite fiat and crypto currency. On view creation it loads the home currency,
 * wires the amount field, and then builds rows from the rates cached on MainActivity, or from
 * ConverterViewModel when that cache is empty. Each row stores its price in home-currency units.
 * Every edit of the amount field recomputes all row sums in its TextWatcher. The adapter reports
 * the row being edited through onSetPosition, and that row then keeps its own typed sum instead of
 * a computed one.
 */
package kz.ab.exchangerateuniversal.ui.converter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.onesignal.OneSignal
import io.appmetrica.analytics.AppMetrica
import java.text.DecimalFormat
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentConverterNewBinding
import kz.ab.exchangerateuniversal.model.ConverterModel
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Implements ConverterAdapter.Callback so the adapter can report the edited row and ask for rows
 * to be removed.
 */
class ConverterFragment : Fragment(), ConverterAdapter.Callback {


    private var _binding: FragmentConverterNewBinding? = null
    /**
     * Throws once _binding is null, so it may only be used between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    var adapter: ConverterAdapter? = null
    /**
     * True only after the user taps the overlay above the amount field and until that field loses
     * focus. While true, every row is recalculated from the main amount.
     */
    var isMainSumChange = false
    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: ConverterViewModel

    var rwPosition = -1
    /**
     * Sum and code of the row currently edited in the adapter, set through onSetPosition. The
     * matching row is given currentItemSum instead of a computed value.
     */
    var currentItemSum = ""
    var currentCode: String? = ""

    /**
     * Rows actually shown, limited to favourite codes. The same list is passed to the adapter, so
     * removals here change what it displays.
     */
    var mConverterItems: MutableList<ConverterModel> = ArrayList()
    /**
     * Codes chosen as favourites for the current country. A null list adds no rows and makes
     * setAdapter throw.
     */
    private var favCurrency: List<String>? = ArrayList()
    var exchangeRates: List<ExchangerateModel> = ArrayList()
    var crypto: List<CryptoModel> = ArrayList()

    /**
     * Every fiat and crypto row, favourites or not. It is filled but not read in this class.
     */
    var allConverterItems: MutableList<ConverterModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be hosted by MainActivity, or this cast throws.
        mActivity = context as MainActivity
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_converter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The keyboard is hidden for every menu item, including ones passed to super.
        mActivity.hideKeyboard()
        if (id == R.id.action_edit) {
            try {
                view?.findNavController()
                    ?.navigate(R.id.action_navigation_converter_to_converterFavoriteFragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        } else if (id == R.id.action_share) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"

            // Builds the share text as a header line, the main amount with the home code, then one
            // "=sum code" line per shown row. For example, amount 100 in KZT and a USD row of
            // 0.2220 give "100 KZT:" followed by "=0.2220 USD".
            var shareText = getString(R.string.s_exchange_rates) + "\n"+binding.etMainSum.text+" "+mActivity.currentCountry+":\n"

            for (item in mConverterItems){
                shareText += "="+item.sum + " " + item.code + "\n"
            }
            // Ends the message with the store link for this app's package name.
            shareText += "\n" + Constant.shareUrl + mActivity.packageName

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title")
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            startActivity(Intent.createChooser(sendIntent, ""))

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Makes the activity rebuild its menu once this fragment's converter items are gone.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept alive by the
        // fragment.
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the request and its LiveData are recreated with the
        // fragment.
        viewModel = ViewModelProvider(this)[ConverterViewModel::class.java]
        _binding = FragmentConverterNewBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OneSignal.promptForPushNotifications()
        AppMetrica.reportEvent("Конвертер валют")
        initViews()
    }


    /**
     * The order matters. setMainCurrency sets currentCountry before the favourites and rates URL
     * use it, and the amount listeners exist before rows are built.
     */
    private fun initViews() {
        setMainCurrency()
        setEtSumBehavior()

        favCurrency = Constant.getSavedConverterCurrencies(mActivity, mActivity.currentCountry)

        exchangeRates = mActivity.exchangeRates
        crypto = mActivity.crypto

        // An empty cache triggers a network load. Results are written back to MainActivity so
        // later visits skip the request.
        if (exchangeRates.isEmpty()) {
            viewModel.getRates("https://currency-data.example/api/NB/" + mActivity.currentCountry + ".json")
            viewModel.ratesLiveData.observe(viewLifecycleOwner) { rates ->
                mActivity.exchangeRates = rates
                exchangeRates = rates
            }
            // Rows are built only from the crypto observer, using whatever fiat rates the rates
            // observer has stored by then.
            viewModel.cryptoLiveData.observe(viewLifecycleOwner) { rates ->
                mActivity.crypto = rates
                crypto = rates

                createConverterModel()
            }
        } else {
            createConverterModel()
        }
    }

    private fun createConverterModel() {
        // Resets the amount first. On the first build the watcher returns early because adapter is
        // still null.
        binding.etMainSum.setText("0")
        allConverterItems.clear()
        mConverterItems.clear()

        for (i in 0 until exchangeRates.size) {
            val model = ConverterModel()
            model.code = exchangeRates[i].code
            // Price of one unit in home currency, value divided by amount. For example, value
            // "450,5" with amount "1" gives 450.5. The formatted text follows the default locale,
            // which is why later reads replace ',' with '.'.
            model.value =
                "%.8f".format(exchangeRates[i].value!!.replace(',', '.').toDouble() / exchangeRates[i].amount!!.replace(',', '.').toDouble())
            model.fullname = mActivity.names?.get(exchangeRates[i].code)
            model.imageres = "https://www.currency-data.example/img/" + exchangeRates[i].code + ".png"
            model.sum = "0"
            allConverterItems.add(model)

            // Each row goes into allConverterItems, but only favourite codes reach the shown list.
            if (favCurrency?.contains(exchangeRates[i].code!!) == true) {
                mConverterItems.add(model)
            }
        }
        for (i in 0 until crypto.size) {
            val model = ConverterModel()
            model.code = crypto[i].code
            // A crypto price per unit (amount defaults to 1) is multiplied by the home price of
            // USD. For example, 60000 × 450.5 gives 27030000.0000. Without a USD rate the factor
            // is 1.
            model.value =
                "%.4f".format((crypto[i].value!!.replace(',', '.').toDouble() / (crypto[i].amount?.replace(',', '.')?.toDouble() ?: 1.0)) * (getUSDValue()?.replace(',', '.')?.toDouble() ?: 1.0))
            model.fullname = crypto[i].name
            model.imageres = crypto[i].urlImage
            model.sum = "0"
            allConverterItems.add(model)

            if (favCurrency?.contains(crypto[i].code!!) == true) {
                mConverterItems.add(model)
            }
        }

        setAdapter()
    }

    private fun setAdapter() {
        // Receives the amount field and this fragment as callback. favCurrency must be non-null
        // here.
        adapter = ConverterAdapter(mConverterItems, favCurrency!!, binding.etMainSum, mActivity, this, mActivity.currentCountry)
        binding.rvConverter.layoutManager = LinearLayoutManager(mActivity)
        binding.rvConverter.setHasFixedSize(true)
        binding.rvConverter.adapter = adapter
    }

    /**
     * Returns the raw USD rate text, still per its own amount, or "1" when no USD rate is loaded.
     */
    private fun getUSDValue(): String? {
        for (item in exchangeRates) {
            if (item.code == "USD") {
                return item.value
            }
        }
        return "1"
    }

    private fun setMainCurrency() {
        val db = TinyDB(mActivity)
        // Overwrites the activity's current country with the stored value on every view creation.
        mActivity.currentCountry = db.getString(Constant.CURRENT_COUNTRY)
        // Currency names are parsed once and then reused from the activity.
        if (mActivity.names.isNullOrEmpty()) {
            mActivity.names = Constant.parseNames()
        }

        Glide.with(mActivity)
            .load("https://www.currency-data.example/img/${mActivity.currentCountry}.png")
            .into(binding.imgCurrency)
        binding.txtCode.text = mActivity.currentCountry
        binding.txtName.text = mActivity.names?.get(mActivity.currentCountry) ?: ""
    }

    private fun setEtSumBehavior() {
        // Tapping the overlay puts the field into main-edit mode. It clears the field to "0",
        // moves the cursor to the end, and asks for the soft keyboard.
        binding.viewToClick.setOnClickListener {
            isMainSumChange = true
            binding.viewToClick.visibility = View.INVISIBLE
            binding.etMainSum.setText("0")
            binding.etMainSum.requestFocus()
            binding.etMainSum.text?.let { text -> binding.etMainSum.setSelection(text.length) }
            try {
                val imm: InputMethodManager =
                    mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.etMainSum, InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Losing focus ends main-edit mode and restores the overlay, so later rows are
        // recalculated only when they differ from the row being edited.
        binding.etMainSum.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            if (!hasFocus) {
                binding.etMainSum.setTextColor(ContextCompat.getColor(mActivity, R.color.black))
                binding.viewToClick.visibility = View.VISIBLE
                isMainSumChange = false
            } else if (isMainSumChange) {
                binding.etMainSum.setText("0")
                binding.etMainSum.setTextColor(ContextCompat.getColor(mActivity, R.color.colorGreen))
                binding.etMainSum.text?.let { text -> binding.etMainSum.setSelection(text.length) }
                try {
                    val imm: InputMethodManager =
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.etMainSum, InputMethodManager.SHOW_IMPLICIT)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Enter only hides the keyboard and consumes the key, so no newline or action is
        // performed.
        binding.etMainSum.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER
            ) {

                try {
                    val imm: InputMethodManager =
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.etMainSum.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@OnKeyListener true
            }
            false
        })

        binding.etMainSum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Changes made before setAdapter, such as the initial "0", update no rows.
                adapter ?: return

                // The pattern keeps at least one integer digit and exactly four decimals. Its
                // separator follows the default locale, hence the later replace.
                val df = DecimalFormat("##0.0000")

                if (isMainSumChange) {
                    binding.etMainSum.setTextColor(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.colorGreen
                        )
                    )
                } else {
                    binding.etMainSum.setTextColor(ContextCompat.getColor(mActivity, R.color.black))
                }

                // Runs once per shown row. Each setText inside this loop fires this watcher again
                // before the loop continues.
                for (i in 0 until adapter!!.itemCount) {
                    // Strip a leading zero unless it starts a decimal fraction
                    if (isMainSumChange && binding.etMainSum.text.toString().length > 1 &&
                        binding.etMainSum.text.toString().substring(0, 1) == "0" &&
                        binding.etMainSum.text.toString().substring(1, 2) != "."
                    ) {
                        // For example, "05" becomes "5", while "0.5" is kept.
                        binding.etMainSum.setText(binding.etMainSum.text.toString().substring(1))
                        binding.etMainSum.setSelection(binding.etMainSum.text!!.length)
                    }
                    // Rows are recalculated while the main amount is edited, or for every row
                    // except the one the adapter reports as being edited.
                    if (isMainSumChange || currentCode != mConverterItems[i].code) {
                        if (binding.etMainSum.text.toString() != "") {
                            if (binding.etMainSum.text.toString() != "0") {
                                // For example, a main amount of 1000 with a row price of 450.5
                                // gives "2.2198". A lone "." (its leading zero deleted) counts as 0.
                                mConverterItems[i].sum = df.format(
                                    (binding.etMainSum.text.toString().replace(',','.').toDoubleOrNull() ?: 0.0) / mConverterItems[i].value!!.replace(
                                        ',',
                                        '.'
                                    ).toDouble()
                                ).replace(',', '.')
                            } else {
                                mConverterItems[i].sum = "0"
                            }
                        } else {
                            // An emptied field is refilled with "0", which re-enters this watcher,
                            // and the row is zeroed.
                            binding.etMainSum.setText("0")
                            binding.etMainSum.setSelection(binding.etMainSum.text!!.length)
                            mConverterItems[i].sum = "0"
                        }

                        if (adapter!!.onBind != null) {
                            if (!adapter!!.onBind!!) {
                                // Refreshes are skipped while the adapter is binding or its state
                                // is unknown. Here they are posted to run after the current pass.
                                binding.rvConverter.post {
                                    adapter!!.notifyItemChanged(i)
                                }
                            }
                        }
                    } else if (!isMainSumChange && currentCode == mConverterItems[i].code) {
                        // The edited row keeps the text reported through onSetPosition instead of
                        // a computed value.
                        mConverterItems[i].sum = currentItemSum
                        if (adapter!!.onBind != null) {
                            if (!adapter!!.onBind!!) {
                                adapter!!.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Called by the adapter. The values only take effect on the next change of the amount field.
     */
    override fun onSetPosition(sum: String, code: String?) {
        currentItemSum = sum
        currentCode = code
    }

    /**
     * The index must be valid in mConverterItems. The list and the adapter share it, so both
     * change together.
     */
    override fun onRemoveItem(position: Int) {
        mConverterItems.removeAt(position)
        adapter?.notifyItemRemoved(position)
    }

    private fun setBanner() {

    }
}
