/*
 * Parses a Base64 X.509 RSA public key and encrypts bytes with it in a single doFinal, returning
 * the result as unwrapped Base64.
 */
package com.calvemex.moonlibrary.secret

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSAUtils {

    /**
     * Base64 编码的 X.509 公钥
     */
    fun keyStrToPublicKey(key: String): PublicKey {
        val spec = X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP))
        return KeyFactory.getInstance("RSA").generatePublic(spec)
    }

    /**
     * RSA/ECB/PKCS1Padding 加密，返回 Base64
     */
    fun encryptDataByPublicKey(data: ByteArray, publicKey: PublicKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // PKCS#1 padding limits the input to the key size in bytes minus 11. For a 2048-bit key
        // that is 245 bytes; longer data makes doFinal throw.
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP)
    }
}
