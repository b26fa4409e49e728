/*
 * Turns the repository's callback-style requests into suspend functions for login, the bind list,
 * event reporting and VIP status. vvsLogin, vvsBindList and vipStatus suspend the caller. Each
 * then starts a coroutine on the Main dispatcher that calls the repository with a CommonHandler.
 * The caller resumes with the parsed data on success, or with null on a result code or an error.
 * report has no bridge: it calls the repository directly and only logs the outcome. The injected
 * repository is the only shared state.
 */
package com.calvemex.moonlibrary.http

import android.util.Log
import com.calvemex.adlibrary.http.CommonHandler
import com.calvemex.moonlibrary.entity.MoonConfig
import com.calvemex.moonlibrary.entity.MoonLogin
import com.calvemex.moonlibrary.entity.VipStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One instance is shared by injection, so every caller goes through the same repository.
 */
@Singleton
class MoonNetManager @Inject constructor(private val repo: MoonAppServiceRepo) {

    /**
     * 厂商绑定登录
     * @param token String
     * @return MoonLogin?
     */
    suspend fun vvsLogin(token: String): MoonLogin? {
        // The caller stays suspended until one of the three handler methods calls resume.
        return suspendCoroutine {
            // The suspendCoroutine block is not itself a coroutine, so a new Main-dispatcher scope
            // is needed to call the repository's suspend function.
            CoroutineScope(Dispatchers.Main).launch {
                repo.vvsLogin(token, object : CommonHandler<MoonLogin>() {
                    override suspend fun onDataResult(data: MoonLogin?) {
                        Log.d("ljt", "onDataResult: ${data != null}")
                        // The data may itself be null, so callers cannot tell an empty success
                        // from a failure.
                        it.resume(data)
                    }

                    override suspend fun onCodeResult(code: Int, msg: String?) {
                        super.onCodeResult(code, msg)
                        Log.d("ljt", "onCodeResult: $code")
                        // A non-success code reaches the caller as null, after the base handler's
                        // own processing has run.
                        it.resume(null)
                    }

                    override suspend fun onErrorResult(throwable: Throwable) {
                        super.onErrorResult(throwable)
                        Log.d("ljt", "onErrorResult: $throwable")
                        // The throwable is logged but not rethrown, so the caller only ever sees
                        // null.
                        it.resume(null)
                    }
                })
            }
        }
    }

    /**
     * 差异列表获取
     * @param token String
     * @return MoonConfig?
     */
    suspend fun vvsBindList(token: String): MoonConfig? {
        // Same bridge as vvsLogin, but without logging.
        return suspendCoroutine {
            CoroutineScope(Dispatchers.Main).launch {
                repo.vvsBindList(token, object : CommonHandler<MoonConfig>() {
                    override suspend fun onDataResult(data: MoonConfig?) {
                        it.resume(data)
                    }

                    override suspend fun onCodeResult(code: Int, msg: String?) {
                        super.onCodeResult(code, msg)
                        // Both the code path and the error path collapse to null for the caller.
                        it.resume(null)
                    }

                    override suspend fun onErrorResult(throwable: Throwable) {
                        super.onErrorResult(throwable)
                        it.resume(null)
                    }
                })
            }
        }
    }

    /**
     * 事件上报
     * @param type String
     */
    suspend fun report(type: String) {
        // This runs in the caller's own coroutine with no suspendCoroutine, and the outcome is
        // only logged, never returned.
        repo.report(type, object : CommonHandler<String>() {
            override suspend fun onDataResult(data: String?) {
                Log.d("ljt", "onDataResult: $data")
            }

            override suspend fun onCodeResult(code: Int, msg: String?) {
                super.onCodeResult(code, msg)
                Log.d("ljt", "onCodeResult: $code")
            }

            override suspend fun onErrorResult(throwable: Throwable) {
                super.onErrorResult(throwable)
                Log.d("ljt", "onErrorResult: $throwable")
            }
        })
    }

    /**
     * VIP状态查询
     * @return VipStatus?
     */
    suspend fun vipStatus(): VipStatus? {
        // Same suspend-and-resume bridge as vvsLogin, with log tags marked vipStatus.
        return suspendCoroutine {
            CoroutineScope(Dispatchers.Main).launch {
                repo.vipStatus(object : CommonHandler<VipStatus>() {
                    override suspend fun onDataResult(data: VipStatus?) {
                        Log.d("ljt", "vipStatus: $data")
                        it.resume(data)
                    }

                    override suspend fun onCodeResult(code: Int, msg: String?) {
                        super.onCodeResult(code, msg)
                        Log.d("ljt", "vipStatus onCodeResult: $code")
                        it.resume(null)
                    }

                    override suspend fun onErrorResult(throwable: Throwable) {
                        super.onErrorResult(throwable)
                        Log.d("ljt", "vipStatus onErrorResult: $throwable")
                        // Any failure reads as a null status, so callers must treat null as
                        // unknown.
                        it.resume(null)
                    }
                })
            }
        }
    }

}
