/*
 * Holds a process-wide AES key and a 16-byte IV made by init, and encrypts or decrypts in CBC mode
 * with whatever key and IV the caller passes. Every call builds a fresh Cipher, so no cipher state
 * is shared between calls. currentKey and currentIV stay null until init runs.
 */
package com.calvemex.moonlibrary.secret

import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding；currentKey/currentIV 为登录前的本地秘钥
 */
object AESUtil {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    var currentKey: ByteArray? = null
    var currentIV: ByteArray? = null

    fun init(keySize: Int) {
        // keySize must be a size AES accepts, such as 128 or 256; any other value makes
        // KeyGenerator.init throw.
        currentKey = KeyGenerator.getInstance("AES").apply { init(keySize) }.generateKey().encoded
        currentIV = ByteArray(16).also { SecureRandom().nextBytes(it) }
    }

    fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data)
    }

    /**
     * 解密失败返回 null
     */
    fun decryptData(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
        return try {
            cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data)
        } catch (e: GeneralSecurityException) {
            null
        }
    }

    private fun cipher(mode: Int, key: ByteArray, iv: ByteArray): Cipher {
        return Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        }
    }
}
