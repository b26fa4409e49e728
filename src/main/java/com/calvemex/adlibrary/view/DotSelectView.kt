package com.calvemex.adlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 轮播指示点位置（布局占位）
 */
class DotSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)
