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
import kz.ab.exchangerateuniversal.utils.Constant

class ConverterViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var ratesLiveData = MutableLiveData<MutableList<ExchangerateModel>>()
    var cryptoLiveData = MutableLiveData<MutableList<CryptoModel>>()
    private var rates: MutableList<ExchangerateModel> = ArrayList()
    private var crypto: MutableList<CryptoModel> = ArrayList()

    /** The rates from [url], then the crypto list; the rates are posted first. */
    fun getRates(url: String) {
        viewModelScope.launch {
            try {
                rates = withContext(Dispatchers.IO) { repository.getRates(url) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                crypto = withContext(Dispatchers.IO) { repository.getCrypto(Constant.CRYPTO_URL) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ratesLiveData.postValue(rates)
            cryptoLiveData.postValue(crypto)
        }
    }
}
