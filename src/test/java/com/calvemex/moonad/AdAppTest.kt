package com.calvemex.moonad

import com.calvemex.adlibrary.AdApp
import com.calvemex.adlibrary.MMKVManageAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The application start of the ad library, then the ad SDK start from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AdAppTest {

    @Test
    fun startCreatesTheAidThenStartsTheAdSdks() {
        val aid = MMKVManageAd.AID!!
        assertEquals(5, aid.length)
        assertTrue(MMKVManageAd.lastAdTime > 0)
        AdApp.initAd("", "")
        assertTrue(AdApp.haveInit)
    }
}
