/*
 * Shows a currency converter screen headed by the saved country's currency, and builds converter
 * rows from exchange and crypto rates cached on the host MainActivity. On first view creation it
 * reads the favorite codes, then either reuses the activity's rates or asks ConverterViewModel for
 * them, writing the results back to the activity so later instances skip the request.
 * createConverterModel turns each rate into a per-unit ConverterModel in allConverterItems and
 * copies favorites into mConverterItems, which the share action lists. The binding is usable only
 * between onCreateView and onDestroyView.
 */
package kz.ab.exchangerateuniversal.ui.converter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import java.util.ArrayList
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentConverterBinding
import kz.ab.exchangerateuniversal.model.ConverterModel
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class ConverterNewFragment : Fragment(), BannerAdEventListener {


    /**
     * Created in onCreateView, so initViews must not run before the view exists.
     */
    private lateinit var viewModel: ConverterViewModel
    private var _binding: FragmentConverterBinding? = null

    var mConverterItems: MutableList<ConverterModel> = ArrayList()
    var allConverterItems: MutableList<ConverterModel> = ArrayList()
    var exchangeRates: List<ExchangerateModel> = ArrayList()
    var crypto: List<CryptoModel> = ArrayList()
    private var favCurrency : List<String>? = ArrayList()

    private lateinit var mActivity: MainActivity

    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!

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
        when (item.itemId) {
            R.id.action_edit -> {
                view?.findNavController()?.navigate(R.id.action_navigation_converter_to_converterFavoriteFragment)
                return true
            }
            R.id.action_share -> {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                }
                var shareText = getString(R.string.s_exchange_rates)
                // The header holds the entered main sum and the country code, and each favorite
                // row then adds a line such as "=0 USD".
                shareText = "$shareText\n${binding.etMainSum.text} ${mActivity.currentCountry}:\n"
                mConverterItems.forEach{
                    shareText = "$shareText=${it.sum} ${it.code}\n"
                }
                shareText = "$shareText\n${Constant.shareUrl}${mActivity.packageName}"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title")
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                startActivity(Intent.createChooser(sendIntent, ""))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Makes the activity rebuild its options menu, so the items this fragment inflated do not
        // linger.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel =
            ViewModelProvider(this).get(ConverterViewModel::class.java)

        _binding = FragmentConverterBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment instance, and with it mConverterItems, survives a view rebuild such as
        // returning from the favorites screen, so then only the header is refreshed.
        if (mConverterItems.isEmpty()) {
            initViews()
        }
        else {
            setMainCurrency()
        }
    }

    private fun initViews() {
        setMainCurrency()

        favCurrency = Constant.getSavedConverterCurrencies(mActivity, mActivity.currentCountry)
        exchangeRates = mActivity.exchangeRates
        crypto = mActivity.crypto

        if (exchangeRates.isEmpty()) {
            // The rates endpoint is chosen by the current country code set just above in
            // setMainCurrency.
            viewModel.getRates("https://kursyvalut.info/api/NB/" + mActivity.currentCountry + ".json")

            viewModel.ratesLiveData.observe(viewLifecycleOwner) {
                mActivity.exchangeRates = it
                exchangeRates = it
            }

            // Rows are built only on a crypto emission, using whatever exchangeRates holds at that
            // moment.
            viewModel.cryptoLiveData.observe(viewLifecycleOwner) {
                mActivity.crypto = it
                crypto = it
                createConverterModel()
            }

        }
        else {
            createConverterModel()
        }

    }

    private fun createConverterModel() {
        // Resets the input, and both lists are cleared so a rebuild does not duplicate rows.
        binding.etMainSum.setText("0")
        allConverterItems.clear()
        mConverterItems.clear()
        for (i in exchangeRates.indices) {
            val model = ConverterModel()
            model.code = exchangeRates[i].code
            // Value divided by amount gives a per-unit rate: value "12,5" and amount "10" give
            // 1.25, stored as "1.2500" with default-locale formatting.
            var rate : Double = exchangeRates[i].value!!.replace(",",".").toDouble()
            rate /= exchangeRates[i].amount!!.replace(",",".").toDouble()
            model.value = String.format("%.4f", rate)
            model.fullname = mActivity.names?.get(exchangeRates[i].code)
            model.imageres = "https://www.kursyvalut.info/img/${exchangeRates[i].code}.png"
            model.sum = "0"
            allConverterItems.add(model)
            if (favCurrency?.contains(exchangeRates[i].code!!) == true) {
                mConverterItems.add(model)
            }

        }
        for (i in crypto.indices) {
            val model = ConverterModel()
            model.code = crypto[i].code
            var rate : Double = crypto[i].value!!.replace(",",".").toDouble()
            // A missing amount counts as 1, so the value is taken as already per unit.
            rate /= crypto[i].amount?.replace(",",".")?.toDouble() ?: 1.0
            // Crypto values are converted through the USD rate
            var usd = getUSDValue()
            if (usd == null) usd = "1"
            // A crypto value of 2 with a USD rate of "450,5" becomes 901.0 in the main currency.
            rate *= usd.replace(",",".").toDouble()
            model.value = String.format("%.4f",rate)
            model.fullname = crypto[i].name
            model.imageres = crypto[i].urlImage
            model.sum = "0"
            allConverterItems.add(model)
            if (favCurrency?.contains(crypto[i].code!!) == true) {
                mConverterItems.add(model)
            }
        }
    }

    /**
     * Returns the value of the first USD entry, or "1" when none exists, which leaves crypto
     * values in USD.
     */
    private fun getUSDValue(): String? {
        exchangeRates.forEach { ex ->
            if (ex.code == "USD") {
                return ex.value
            }
        }
        return "1"
    }

    private fun setMainCurrency() {
        val tinyDB = TinyDB(mActivity)
        // The country code comes from TinyDB under Constant.CURRENT_COUNTRY, so the header follows
        // the last saved choice.
        mActivity.currentCountry = tinyDB.getString(Constant.CURRENT_COUNTRY)
        // Names are parsed once and shared on the activity for later fragments.
        if (mActivity.names == null || mActivity.names!!.isEmpty()) {
            mActivity.names = Constant.parseNames()
        }

        Glide.with(mActivity)
            .load("https://www.kursyvalut.info/img/${mActivity.currentCountry}.png")
            .into(binding.imgCurrency)

        binding.txtCode.text = mActivity.currentCountry
        // An unknown code shows an empty name instead of null.
        binding.txtName.text = mActivity.names?.get(mActivity.currentCountry) ?: ""
    }

    private fun initBanner() {

    }

    override fun onAdLoaded() {

    }

    override fun onAdFailedToLoad(error: AdRequestError) {

    }

    override fun onAdClicked() {

    }

    override fun onLeftApplication() {

    }

    override fun onReturnedToApplication() {

    }

    override fun onImpression(impressionData: ImpressionData?) {

    }
}
