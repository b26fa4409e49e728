/*
 * Callbacks for when a dialog is shown and when it is dismissed.
 */
package com.calvemex.moonlibrary.kotlin

/**
 * 对话框消失、显示回调
 */
interface DialogCallback {
	fun showDialog()
	fun dismissDialog()
}
