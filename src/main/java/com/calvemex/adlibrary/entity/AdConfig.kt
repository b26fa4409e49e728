/*
 * Ad-slot settings from the server, made Parcelable by hand so a config can be written to a Parcel
 * and rebuilt from it. writeToParcel and CREATOR must keep the same order: id, six ints, adSize,
 * carousel, then six more ints. Adding or moving a field means changing both in step, or every
 * later value is read into the wrong property.
 */
package com.calvemex.adlibrary.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 广告位配置，id 为场景 key（如 home_banner）
 */
data class AdConfig(
    val id: String,
    val adStatus: Int = 0, // 0 关闭 1 打开
    val frequency: Int = 1, // 1 每次 2 随机 3 间隔
    val probability: Int = 0,
    val showInterval: Int = 0,
    val limit: Int = 0,
    val adSource: Int = 1, // 1 TopOn，其它为自有图片
    val adSize: String? = null, // "宽*高"
    val carousel: Int? = null, // 0 自动轮播
    val carouselInterval: Int = 3,
    val closeable: Int = 0,
    val countDown: Int = 0,
    val countDownTime: Int = 0,
    val countDownCloseTime: Int = 0,
    val countDownAutoClose: Int = 0
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        intArrayOf(adStatus, frequency, probability, showInterval, limit, adSource).forEach(dest::writeInt)
        dest.writeString(adSize)
        // writeValue stores a type marker, so a null carousel survives the round trip; writeInt
        // could not carry null. The reader casts readValue back to Int?.
        dest.writeValue(carousel)
        intArrayOf(carouselInterval, closeable, countDown, countDownTime, countDownCloseTime, countDownAutoClose)
            .forEach(dest::writeInt)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdConfig> {
            // Reads in exactly the order written; id is non-null in the class, so readString()!!
            // fails only on a Parcel that writeToParcel did not produce.
            override fun createFromParcel(source: Parcel) = AdConfig(
                source.readString()!!, source.readInt(), source.readInt(), source.readInt(),
                source.readInt(), source.readInt(), source.readInt(), source.readString(),
                source.readValue(Int::class.java.classLoader) as Int?, source.readInt(), source.readInt(),
                source.readInt(), source.readInt(), source.readInt(), source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<AdConfig>(size)
        }
    }
}
