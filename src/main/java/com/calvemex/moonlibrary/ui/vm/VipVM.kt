/*
 * Exposes VIP membership data to the UI. Each public method launches a coroutine in
 * viewModelScope, builds a CommonHandler for one response type and passes it to the matching
 * MoonAppServiceRepo call. Results come back through the handler's three callbacks: non-null data
 * is posted into the MutableLiveData for that kind of request, and progressStatus is cleared. All
 * requests share progressStatus, so its last posted value reflects whichever request most recently
 * started or finished. Every update uses postValue, so the callbacks can run on any thread and
 * observers still receive the values on the main thread.
 */
package com.calvemex.moonlibrary.ui.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvemex.adlibrary.http.CommonHandler
import com.calvemex.adlibrary.utils.ToastUtils
import com.calvemex.moonlibrary.entity.OrderInfo
import com.calvemex.moonlibrary.entity.PayOrder
import com.calvemex.moonlibrary.entity.VipPackage
import com.calvemex.moonlibrary.entity.VipRecords
import com.calvemex.moonlibrary.entity.VipStatus
import com.calvemex.moonlibrary.http.MoonAppServiceRepo
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The repository is supplied by injection. The ViewModel keeps no request state beyond the
 * LiveData fields below, and launched jobs are cancelled with viewModelScope when the ViewModel is
 * cleared.
 */
class VipVM @Inject constructor(val repo: MoonAppServiceRepo) : ViewModel() {

    var vipStatusMld = MutableLiveData<VipStatus>()
    var vipPackageMld = MutableLiveData<List<VipPackage>>()
    var payOrderMld = MutableLiveData<PayOrder>()
    var recordMld = MutableLiveData<VipRecords>()
    /**
     * Holds only the status field of the returned OrderInfo, not the whole object.
     */
    var orderMld = MutableLiveData<Int>()
    /**
     * Set to true when getOrder, getRecord or getOrderStatus starts. Set to false in every
     * callback of those three and of vipStatus. vipPackage never touches it.
     */
    val progressStatus = MutableLiveData<Boolean>()

    fun vipStatus() {
        viewModelScope.launch {
            val handler = object : CommonHandler<VipStatus>() {
                override suspend fun onDataResult(data: VipStatus?) {
                    Log.d("ljt", "vipStatus: $data")
                    // The flag is cleared before the null check, so a null payload still stops the
                    // indicator while vipStatusMld keeps its previous value.
                    progressStatus.postValue(false)
                    data?.let {
                        vipStatusMld.postValue(it)
                    }
                }

                override suspend fun onCodeResult(code: Int, msg: String?) {
                    // The base handling runs first. After that the code is only logged, and no
                    // LiveData changes.
                    super.onCodeResult(code, msg)
                    Log.d("ljt", "vipStatus onCodeResult: $code")
                    progressStatus.postValue(false)
                }

                override suspend fun onErrorResult(throwable: Throwable) {
                    super.onErrorResult(throwable)
                    Log.d("ljt", "vipStatus onErrorResult: $throwable")
                    progressStatus.postValue(false)
                }
            }

            repo.vipStatus(handler)
        }
    }

    /**
     * Package loading runs without the progress indicator. Failures are reported only through the
     * base handler and the log.
     */
    fun vipPackage() {
        viewModelScope.launch {
            val handler = object : CommonHandler<List<VipPackage>>() {
                override suspend fun onDataResult(data: List<VipPackage>?) {
                    Log.d("ljt", "vipPackage: $data")
                    data?.let {
                        vipPackageMld.postValue(it)
                    }
                }

                override suspend fun onCodeResult(code: Int, msg: String?) {
                    super.onCodeResult(code, msg)
                    Log.d("ljt", "vipPackage onCodeResult: $code")
                }

                override suspend fun onErrorResult(throwable: Throwable) {
                    super.onErrorResult(throwable)
                    Log.d("ljt", "vipPackage onErrorResult: $throwable")
                }
            }

            repo.vipPackage(handler)
        }
    }

    fun getOrder(id: String, channelCode: String) {
        viewModelScope.launch {
            // This is posted before the request is sent. Since postValue delivers only the latest
            // pending value, a very fast response can leave observers seeing just false.
            progressStatus.postValue(true)
            val handler = object : CommonHandler<PayOrder>() {
                override suspend fun onDataResult(data: PayOrder?) {
                    Log.d("ljt", "getOrder: $data")
                    data?.let {
                        payOrderMld.postValue(it)
                    }
                    progressStatus.postValue(false)
                }

                override suspend fun onCodeResult(code: Int, msg: String?) {
                    super.onCodeResult(code, msg)
                    Log.d("ljt", "getOrder onCodeResult: $code")
                    progressStatus.postValue(false)
                    // Shows the server message to the user. A null message falls back to an empty
                    // string, so toast always gets a non-null value.
                    ToastUtils.toast(msg ?: "")
                }

                override suspend fun onErrorResult(throwable: Throwable) {
                    super.onErrorResult(throwable)
                    Log.d("ljt", "getOrder onErrorResult: $throwable")
                    progressStatus.postValue(false)
                }
            }

            repo.getOrder(id, channelCode, handler)
        }
    }

    /**
     * Page number and size are forwarded unchanged. Each result replaces recordMld rather than
     * being appended, so any merging of pages is left to the observer.
     */
    fun getRecord(pageNo: Int, pageSize: Int) {
        viewModelScope.launch {
            progressStatus.postValue(true)
            val handler = object : CommonHandler<VipRecords>() {
                override suspend fun onDataResult(data: VipRecords?) {
                    Log.d("ljt", "getOrder: $data")
                    data?.let {
                        recordMld.postValue(it)
                    }
                    progressStatus.postValue(false)
                }

                override suspend fun onCodeResult(code: Int, msg: String?) {
                    super.onCodeResult(code, msg)
                    Log.d("ljt", "getOrder onCodeResult: $code")
                    progressStatus.postValue(false)
                }

                override suspend fun onErrorResult(throwable: Throwable) {
                    super.onErrorResult(throwable)
                    Log.d("ljt", "getOrder onErrorResult: $throwable")
                    progressStatus.postValue(false)
                }
            }

            repo.getRecord(pageNo, pageSize, handler)
        }
    }

    fun getOrderStatus(orderNo: String) {
        viewModelScope.launch {
            progressStatus.postValue(true)
            val handler = object : CommonHandler<OrderInfo>() {
                override suspend fun onDataResult(data: OrderInfo?) {
                    Log.d("ljt", "getOrderStatus: $data")
                    data?.let {
                        // For example, an OrderInfo whose status is 1 posts 1. Null data posts
                        // nothing but still clears progressStatus below.
                        orderMld.postValue(it.status)
                    }
                    progressStatus.postValue(false)
                }

                override suspend fun onCodeResult(code: Int, msg: String?) {
                    super.onCodeResult(code, msg)
                    Log.d("ljt", "getOrderStatus onCodeResult: $code")
                    progressStatus.postValue(false)

                }

                override suspend fun onErrorResult(throwable: Throwable) {
                    super.onErrorResult(throwable)
                    Log.d("ljt", "getOrderStatus onErrorResult: $throwable")
                    progressStatus.postValue(false)
                }
            }

            repo.getOrderStatus(orderNo, handler)
        }
    }

}
