package com.calvemex.adlibrary.view

import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget

/**
 * 加载到 ImageView 的 Glide 目标
 */
class ImageViewTarget(view: ImageView) : DrawableImageViewTarget(view)
