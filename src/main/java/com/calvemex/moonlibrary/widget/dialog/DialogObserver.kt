/*
 * Maps each Boolean an observed source delivers to the callback: true calls showDialog, false
 * calls dismissDialog.
 */
package com.calvemex.moonlibrary.widget.dialog

import androidx.lifecycle.Observer
import com.calvemex.moonlibrary.kotlin.DialogCallback

class DialogObserver(val callback: DialogCallback) : Observer<Boolean> {
    override fun onChanged(status: Boolean) {
        if (status) {
            callback.showDialog()
        } else {
            callback.dismissDialog()
        }
    }
}
