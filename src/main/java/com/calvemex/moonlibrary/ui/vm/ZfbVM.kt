/*
 * Wraps two repository calls keyed by an IMEI string, each run in viewModelScope so it is
 * cancelled with the ViewModel. checkActive publishes a non-null ZfbActive through activeMld for
 * observers, while active sends its request and drops the returned string.
 */
package com.calvemex.moonlibrary.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvemex.adlibrary.http.CommonHandler
import com.calvemex.moonlibrary.entity.ZfbActive
import com.calvemex.moonlibrary.http.MoonAppServiceRepo
import javax.inject.Inject
import kotlinx.coroutines.launch

class ZfbVM @Inject constructor(val repo: MoonAppServiceRepo) : ViewModel() {
    var activeMld: MutableLiveData<ZfbActive> = MutableLiveData()

    fun checkActive(imei: String) {
        viewModelScope.launch {
            repo.checkActive(imei, object : CommonHandler<ZfbActive>() {
                override suspend fun onDataResult(data: ZfbActive?) {
                    // A null result is not posted, so observers keep the last value, or none.
                    if (data != null) {
                        activeMld.value = data
                    }
                }
            })
        }
    }

    fun active(imei: String) {
        viewModelScope.launch {
            repo.active(imei, object : CommonHandler<String>() {
                override suspend fun onDataResult(data: String?) {

                }
            })
        }
    }
}
