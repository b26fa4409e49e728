/*
 * Adds a strike-through line to a TextView by setting its paint flag.
 */
package com.calvemex.moonlibrary.extension

import android.graphics.Paint
import android.widget.TextView

fun TextView.midline() {
   paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}
