/*
 * Fetches the crypto list and up to four native ads for the crypto screen, each into its own
 * LiveData.
 */
package kz.ab.exchangerateuniversal.ui.crypto

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.network.loadOr
import kz.ab.exchangerateuniversal.utils.loadNativeAds

class CryptoViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var cryptoLiveData = MutableLiveData<MutableList<CryptoModel>>()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()
    /**
     * The last loaded list, used as loadOr's fallback, so a failed refresh posts the previous list
     * again.
     */
    private var crypto: MutableList<CryptoModel> = ArrayList()

    fun getCrypto(url: String) {
        viewModelScope.launch {
            crypto = withContext(Dispatchers.IO) { loadOr(crypto) { repository.getCrypto(url) } }
            cryptoLiveData.postValue(crypto)
        }
    }

    fun loadNative(context: Context) {
        // Asks for four ads. The callback uses setValue, which must run on the main thread.
        loadNativeAds(context, 4, { nativeAdsLiveData.value = it })
    }
}
