/*
 * Lets ListAdapter diff lists by equality for item identity and by reference for contents.
 */
package com.calvemex.moonlibrary.ui.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * 简单实体类的 callback，一般情况下不需要判断内容是否相同
 */
class SimpleItemCallBack<T : Any> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        // An equal but distinct instance counts as changed content, so it gets rebound.
        return oldItem === newItem
    }
}
