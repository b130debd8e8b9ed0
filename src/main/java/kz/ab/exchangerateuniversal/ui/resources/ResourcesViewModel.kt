/*
 * Loads the resources list on the IO dispatcher and posts it to resourcesLiveData.
 */
package kz.ab.exchangerateuniversal.ui.resources

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.network.loadOr

class ResourcesViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var resourcesLiveData = MutableLiveData<MutableList<ResourcesModel>>()
    /**
     * The last loaded list, used as loadOr's fallback, so a failed refresh posts the previous list
     * again; it is empty before the first success.
     */
    private var resources: MutableList<ResourcesModel> = ArrayList()

    fun getResources(url: String) {
        viewModelScope.launch {
            // Each call starts its own coroutine, so overlapping calls each post their own result.
            resources = withContext(Dispatchers.IO) { loadOr(resources) { repository.getResources(url) } }
            resourcesLiveData.postValue(resources)
        }
    }
}
