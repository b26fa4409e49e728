/*
 * Report event kinds, each with a text label in key and the number sent as Report.type in value.
 */
package com.calvemex.adlibrary.entity

/**
 * 广告上报类型
 */
enum class OperateType(val key: String, val value: Int) {
    REQUEST_SUCCESS("请求成功", 1),
    REQUEST_FAIL("请求失败", 2),
    LOAD("加载", 3),
    LOAD_SUCCESS("加载成功", 4),
    SHOW("展示", 5),
    CLICK("点击", 6)
}
