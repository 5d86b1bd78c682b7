/*
 * Encrypts with triple DES in CBC mode with PKCS7 padding, where the key is zero-padded to 24
 * bytes and its first 8 bytes double as the IV. It also generates a random 24-character lowercase
 * hex string from a fresh DESede key, using the hex table that the static initializer builds once.
 */
package com.norvania.locksreen.provider.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES工具
 */
public final class DesUtils {

    /**
     * 3des加密
     *
     * @param plainText 普通文本
     * @param keyData   密钥数据，前8字节同时作为IV
     * @return 加密后的数据
     */
    public static byte[] encrypt3des(byte[] plainText, byte[] keyData) throws NoSuchPaddingException, IllegalBlockSizeException,
            BadPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
        byte[] encryptedData;

        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");

        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");

        // Keys shorter than 24 bytes get trailing zero bytes, e.g. a 16-byte key becomes its 16
        // bytes plus 8 zeros.
        byte[] keybyte = padKey24(keyData);

        SecretKey key = factory.generateSecret(new DESedeKeySpec(keybyte));

        byte[] biv = new byte[8];
        // keyData must hold at least 8 bytes or this copy throws ArrayIndexOutOfBoundsException;
        // the IV is taken from the caller's bytes, which the padded key starts with too.
        System.arraycopy(keyData, 0, biv, 0, 8);

        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(biv));
        encryptedData = (cipher.doFinal(plainText));

        return encryptedData;
    }


    private static byte[] padKey24(byte[] key) {
        byte[] result;
        int keyLen = key.length;
        // Keys of 24 bytes or more are returned as the same array, not copied.
        if (key.length >= 24) {
            result = key;
        } else {
            result = new byte[24];
            byte[] padData = new byte[24 - keyLen];
            for (int i = 0; i < 24 - keyLen; i++) {
                padData[i] = (byte) 0;
            }
            System.arraycopy(key, 0, result, 0, keyLen);
            System.arraycopy(padData, 0, result, keyLen, 24 - keyLen);

        }
        return result;


    }

    private static char[] hexDigits;

    // 将十六进制字符表按UTF-8解码为字符数组
    static {
        byte[] bytes = "0123456789abcdef".getBytes();
        Charset charset = Charset.forName("UTF-8");
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.put(bytes);
        ((Buffer) buffer).flip();
        hexDigits = charset.decode(buffer).array();
    }

    public static String generateHexKey() {
        String s = null;
        try {
            KeyGenerator generator = KeyGenerator.getInstance("DESede");
            SecretKey key = generator.generateKey();

            byte[] keyData = key.getEncoded();

            StringBuilder sb = new StringBuilder(24);
            // Only the first 12 bytes of the encoded key are used, each giving two hex digits with
            // the high nibble first, so the result has 24 characters; e.g. byte 0x3C gives "3c".
            for (int i = 0; i < 12; ++i) {
                sb.append(hexDigits[(keyData[i] & 0xf0) >>> 4]);
                sb.append(hexDigits[keyData[i] & 0x0f]);
            }
            s = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }
}
