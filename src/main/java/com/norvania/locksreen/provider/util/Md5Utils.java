/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters, or null on any failure, including a null input.
 */
package com.norvania.locksreen.provider.util;

import java.security.MessageDigest;

/**
 * MD5工具
 */
public final class Md5Utils {

    /**
     * @param s 需要计算摘要的字符串
     * @return 小写十六进制的MD5值，失败时返回null
     */
    public static final String md5(final String s) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        String out = null;
        try {
            MessageDigest mc = MessageDigest.getInstance("MD5");
            mc.update(s.getBytes());

            byte[] md = mc.digest();//Calculate

            int len = md.length;
            char[] str = new char[len * 2];
            int k = 0;
            for (int i = 0; i < len; i++) {
                byte byte0 = md[i];
                // The mask clears sign-extended bits: byte 0xA5 is negative, but >>> 4 & 0xf still
                // yields 0xA, so the pair is "a5".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            out = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }


}
