/*
 * Shows a dialog with a transparent window background that back presses and outside taps cannot
 * close, and a button label, body text and three tap callbacks, all set by the caller as
 * properties. onCreate inflates the binding, fills the views from those properties and then wires
 * the taps.
 */
package com.calvemex.moonlibrary.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.calvemex.adlibrary.extensions.setTapListener
import com.calvemex.moonlibrary.databinding.DialogTipBinding

class TipDialog(context: Context) : Dialog(context) {

    /**
     * Assigned in onCreate; initView and initListener read it, so they must run after inflation.
     */
    private lateinit var dataBinding: DialogTipBinding

    var content: String? = null

    var redText: String? = null

    var cancelListener: (() -> Unit)? = null

    var redListener: (() -> Unit)? = null

    var webListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DialogTipBinding.inflate(layoutInflater)
        setContentView(dataBinding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
        initListener()
        // Only the cancel and delete buttons dismiss the dialog.
        setCancelable(false)
    }

    private fun initListener() {
        dataBinding.btnCancel.setTapListener {
            dismiss()
            cancelListener?.invoke()
        }

        // The dialog is dismissed before the callback runs, in the same order as the cancel
        // button.
        dataBinding.btnDelete.setTapListener {
            dismiss()
            redListener?.invoke()
        }

        // Unlike the two buttons, this tap leaves the dialog open.
        dataBinding.tvService.setTapListener {
            webListener?.invoke()
        }
    }

    private fun initView() {
        // redText and content are read only here, during onCreate on first show, so set them before
        // show(); later changes never reach the views.
        redText?.let {
            dataBinding.btnDelete.text = it
        }
        content?.let {
            dataBinding.tvService.text = it
        }
    }


}
