/*
 * Data holder pairing a required user id with optional ability info, IMEI and device id.
 */
package com.calvemex.moonlibrary.entity

data class WatchInfo (
   val abilityInfo: AbilityInfo? = null,
   val imei: String? = null,
   val uid:Long, //用户id
   val did:Long? = null, //设备id
)
