/*
 * Defines shared OkHttp media types and extensions that turn any object into a JSON string with a
 * caller-supplied Gson and wrap it as a request body.
 */
package com.calvemex.moonlibrary

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

val TYPE_PROTO: MediaType? = "application/x-protobuf".toMediaTypeOrNull()

val TYPE_JSON : MediaType? = "application/json;charset=UTF-8".toMediaTypeOrNull()

val TYPE_TEXT : MediaType? = "text/plain;charset=utf-8".toMediaTypeOrNull()

fun Any.toJsonRequestBody(gson: Gson):RequestBody{
    return this.let { gson.toJson(it).toRequestBody(TYPE_JSON)}
}


/**
 * Serializes as JSON too, but labels the body text/plain.
 */
fun Any.toTestRequestBody(gson: Gson):RequestBody{
    return this.let { gson.toJson(it).toRequestBody(TYPE_TEXT)}
}
