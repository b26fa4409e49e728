/*
 * Hex digests of strings: MD5 is passed on to Md5.getMD5, while SHA-1 is computed here over the
 * UTF-8 bytes.
 */
package com.valderia.com.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodUtil {

    public static String getMD5(String val) throws NoSuchAlgorithmException {
        return Md5.getMD5(val);
    }

    public static String getSHA1(String val) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(val.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff maps a negative byte into 0..255, so -1 becomes "ff": two
            // lowercase hex digits per byte.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
