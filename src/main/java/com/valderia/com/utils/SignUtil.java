/*
 * Builds request signatures, and encrypts or decrypts a username and password payload with a key
 * derived from a timestamp. getSign hashes the MD5 of a key with a scaled time and a fixed string.
 * genSignature hashes parameters sorted by name, wrapped between two copies of a key. encrypt and
 * decrypt derive the key the same way, so a payload decrypts only with the time it was encrypted
 * with. Failures are logged and give null or "" instead of an exception.
 */
package com.valderia.com.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SignUtil {
    private static final String TAG = "SignUtil";

    public static String getSign(String key, int time) {
        String sign = null;
        try {
            String md5 = EncodUtil.getMD5(key);
            // The time is multiplied by 256 before formatting, so a time of 3 contributes "768";
            // for large times the int product wraps.
            sign = EncodUtil.getSHA1(String.format("%s:%s:%s", md5, 256 * time, "YOUR_CONSUMER_KEY"));
        } catch (NoSuchAlgorithmException | IllegalFormatException e) {
            e.printStackTrace();
            Log.e(TAG, " getSign e: " + e.getMessage());
        }
        return sign;
    }

    public static String encrypt(long time, String username, String pwd) {
        String e = "";
        try {
            final JSONObject obj = new JSONObject();
            obj.put("username", username);
            obj.put("pwd", pwd);
            String value1 = String.valueOf(time);
            // Digits are taken by position from the decimal time, so it needs at least nine digits
            // or substring throws and "" is returned. For 1234567890123, a="234", b="6789" and
            // c="3", so s=|234-6789|<<3=52440.
            String a = value1.substring(1, 4);
            String b = value1.substring(5, 9);
            String c = value1.substring(value1.length() - 1);
            int aInt = Integer.parseInt(a);
            int bInt = Integer.parseInt(b);
            int cInt = Integer.parseInt(c);
            int s = Math.abs(aInt - bInt) << cInt;
            String key = String.format("%d%s", s, "YOUR_SIGN_SECRET");

            // The UTF-8 key text is cut or zero-padded to exactly 16 bytes, which gives an AES-128
            // key.
            SecretKeySpec skey = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            final byte[] encrypted = cipher.doFinal(obj.toString().getBytes(StandardCharsets.UTF_8));
            // Flag 0 is Base64 DEFAULT, which wraps long output onto several lines; decrypt
            // decodes with the same flag.
            byte[] en = Base64.encode(encrypted, 0);
            e = new String(en);
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(TAG, " encrypt e: " + exception.getMessage());
        }
        return e;
    }

    public static String decrypt(long time, String encrypted) {
        String e = "";
        try {
            String value1 = String.valueOf(time);
            String a = value1.substring(1, 4);
            String b = value1.substring(5, 9);
            String c = value1.substring(value1.length() - 1);
            int aInt = Integer.parseInt(a);
            int bInt = Integer.parseInt(b);
            int cInt = Integer.parseInt(c);
            int s = Math.abs(aInt - bInt) << cInt;
            String key = String.format("%d%s", s, "YOUR_SIGN_SECRET");
            SecretKeySpec skey = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey);
            // The input must be the Base64 text from encrypt. A different time gives a different
            // key, which usually fails on padding; the exception is caught and "" is returned.
            final byte[] decrypted = cipher.doFinal(Base64.decode(encrypted.getBytes(StandardCharsets.UTF_8), 0));
            e = new String(decrypted);
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(TAG, " decrypt e: " + exception.getMessage());
        }
        return e;
    }

    public static String genSignature(String key, Map<String, String> parameters) {
        // Sorting the keys makes the signature independent of the map's iteration order; for key
        // "K" and {b=2, a=1}, the hashed text is "Ka1b2K".
        String[] keyArray = parameters.keySet().toArray(new String[0]);

        Arrays.sort(keyArray);

        StringBuilder sb = new StringBuilder();
        for (String k : keyArray) {
            sb.append(k).append(parameters.get(k));
        }
        String tempStr = key + sb + key;

        return sha1(tempStr);
    }

    public static String sha1(String str) {
        try {
            // Returns null if no SHA-1 provider is available.
            MessageDigest digest = java.security.MessageDigest.getInstance("sha1");
            byte[] messageDigest = digest.digest(str.getBytes());
            // Create Hex String
            final char[] digits = {'0', '1', '2', '3',
                    '4', '5', '6', '7',
                    '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f'};
            StringBuilder hexString = new StringBuilder();
            // 字节数组转换为 十六进制 数
            for (byte b : messageDigest) {
                // The high nibble and then the low nibble index the table, so each byte becomes
                // two lowercase hex characters and the result is 40 characters long.
                hexString.append(digits[b >> 4 & 0x0f]);
                hexString.append(digits[b & 0x0f]);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

}
