/*
 * Checks that camera and microphone permissions are held before a call, asks for them only when at
 * least one is missing, and reports the outcome once through a boolean callback. The asking goes
 * through the app-wide RxPermissions object, and a double-checked singleton keeps one helper bound
 * to the application context.
 */
package com.valderia.com.utils

import android.Manifest
import android.content.Context
import android.util.Log
import com.valderia.com.App

class PreCallPermissionHelper(private val context: Context) {
    
    companion object {
        @Volatile
        private var instance: PreCallPermissionHelper? = null

        fun getInstance(context: Context): PreCallPermissionHelper {
            return instance ?: synchronized(this) {
                instance ?: PreCallPermissionHelper(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * 预先检查并请求通话所需的权限
     * @param callback 权限检查结果回调
     */
    fun checkAndRequestPermissions(callback: (Boolean) -> Unit) {
        android.util.Log.d("lcq", "预检查权限开始 ===>>>")

        // Throws NullPointerException if App has no instance or its rxPermissions is null, so App
        // must be set up before this runs.
        val rxPermissions = App.getInstance()?.rxPermissions!!
        val cameraPermission = Manifest.permission.CAMERA
        val audioPermission = Manifest.permission.RECORD_AUDIO

        // 检查相机和录音权限
        val granted1 = rxPermissions.isGranted(cameraPermission)
        val granted2 = rxPermissions.isGranted(audioPermission)
        android.util.Log.i("lcq", "预检查权限状态 - 相机: $granted1, 录音: $granted2")

        if (granted1 && granted2) {
            android.util.Log.i("lcq", "预检查权限已全部授予")
            callback(true)
        } else {
            android.util.Log.d("lcq", "预检查发现缺失权限，准备请求权限")
            // RxPermissions emits true here only when both permissions were granted, so
            // callback(true) means camera and microphone are both usable on either path.
            rxPermissions.request(cameraPermission, audioPermission).subscribe { 
                granted: Boolean ->
                android.util.Log.i("lcq", "预检查权限请求结果 ===>>> $granted")
                callback(granted)
            }
        }
    }
}
