/*
 * Loads up to four coin price histories, each into its own LiveData, so four charts can be filled
 * independently.
 */
package kz.ab.exchangerateuniversal.ui.crypto

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.model.cryptohistory.CryptoHistoryModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository

class ChartsViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    /**
     * One LiveData per chart slot; the number passed to getCryptoHistory picks the slot.
     */
    var cryptoLiveData1 = MutableLiveData<CryptoHistoryModel>()
    var cryptoLiveData2 = MutableLiveData<CryptoHistoryModel>()
    var cryptoLiveData3 = MutableLiveData<CryptoHistoryModel>()
    var cryptoLiveData4 = MutableLiveData<CryptoHistoryModel>()

    /** Loads one coin history into cryptoLiveData[number] (1..4); a failed request keeps the last value. */
    fun getCryptoHistory(url: String, number: Int) {
        // Any number other than 1, 2 or 3, such as 0 or 7, goes to cryptoLiveData4.
        val liveData = when (number) {
            1 -> cryptoLiveData1
            2 -> cryptoLiveData2
            3 -> cryptoLiveData3
            else -> cryptoLiveData4
        }
        viewModelScope.launch {
            try {
                // The request runs on the IO dispatcher, and its result is posted from the
                // coroutine. An exception skips the post and is only printed.
                liveData.postValue(withContext(Dispatchers.IO) { repository.getCryptoHistory(url) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
