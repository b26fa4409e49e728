package com.rendato.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.rendato.library.ui.RendaToHomeActivity
import com.rendato.library.ui.RendaToSettingsActivity

/**
 * Entry point of the mood library: the host registers its provider once, then opens the mood home
 * screen for a device.
 */
object RendaTo {
    @Volatile
    var hostProvider: RendaToHostProvider? = null
        private set

    fun configure(provider: RendaToHostProvider) {
        hostProvider = provider
    }

    fun launchHome(context: Context, deviceId: String, serialNumber: String, cmdValue: String?) {
        val intent = Intent(context, RendaToHomeActivity::class.java)
            .putExtra(RendaToHomeActivity.EXTRA_DEVICE_ID, deviceId)
            .putExtra(RendaToHomeActivity.EXTRA_SERIAL_NUMBER, serialNumber)
            .putExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE, cmdValue.orEmpty())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
