/*
 * Loads the converter's rates and then the crypto list, and posts both to LiveData for
 * ConverterFavoriteFragment to copy into MainActivity.
 */
package kz.ab.exchangerateuniversal.ui.converter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.network.loadOr
import kz.ab.exchangerateuniversal.utils.Constant

class ConverterViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var ratesLiveData = MutableLiveData<MutableList<ExchangerateModel>>()
    var cryptoLiveData = MutableLiveData<MutableList<CryptoModel>>()
    /**
     * The last loaded lists serve as loadOr's fallback, so a failed request posts them again; they
     * are empty before any success.
     */
    private var rates: MutableList<ExchangerateModel> = ArrayList()
    private var crypto: MutableList<CryptoModel> = ArrayList()

    /** The rates from [url], then the crypto list; the rates are posted first. */
    fun getRates(url: String) {
        // The crypto request starts only after the rates request has finished, and nothing is
        // posted until both are done.
        viewModelScope.launch {
            rates = withContext(Dispatchers.IO) { loadOr(rates) { repository.getRates(url) } }
            crypto = withContext(Dispatchers.IO) { loadOr(crypto) { repository.getCrypto(Constant.CRYPTO_URL) } }
            ratesLiveData.postValue(rates)
            cryptoLiveData.postValue(crypto)
        }
    }
}
