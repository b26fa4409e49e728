package com.valderia.com.kotlin

import com.valderia.com.model.DeviceListModel

object CompareUtil {

    /** True when both lists hold the same watches (by Id and serial number), in any order. */
    fun compareBindList(old: List<DeviceListModel.ItemsBean>?, new: List<DeviceListModel.ItemsBean>?): Boolean {
        fun keys(list: List<DeviceListModel.ItemsBean>?) = list.orEmpty().map { it.Id to it.SerialNumber }.toSet()
        return keys(old) == keys(new)
    }
}
