/*
 * Hashes a string with MD5 and renders the 16-byte digest as hex text, in a 32-character full form
 * or a 16-character middle slice.
 */
package com.valderia.com.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    /**
     * 计算字符串的MD5值
     *
     * @return 十六进制MD5字符串
     */
    public static String getMD5(String val) throws NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException if the platform provides no MD5. The string is encoded
        // with the default charset.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(val.getBytes());
        byte[] m = md5.digest();
        return getString(m);
    }


    /**
     * Each byte becomes two hex digits: -1 is shifted to 255, giving ff, and 10 is zero-padded to
     * 0a, so 16 bytes always yield 32 characters.
     */
    private static String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int a = b[i];
            if (a < 0) {
                a += 256;
            }
            if (a < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(a)).toString().toLowerCase();
        }
        return sb.toString();
    }

    /**
     * 获取16位小写md5值
     */
    public static String getMD5Lower16(String val) throws NoSuchAlgorithmException {
        String md5 = Md5.getMD5(val);
        md5 = md5.toLowerCase();
        // Characters 8 to 23, which are digest bytes 4 to 11.
        md5 = md5.substring(8, 24);
        return md5;
    }

    /**
     * 获取md5小写值
     */
    public static String getMD5Lower32(String val) throws NoSuchAlgorithmException {
        String md5 = Md5.getMD5(val);
        return md5.toLowerCase();
    }
}
