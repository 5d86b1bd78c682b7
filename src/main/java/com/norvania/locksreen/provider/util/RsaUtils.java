/*
 * Encrypts bytes with an RSA public key built from a hex modulus and a fixed public exponent,
 * using PKCS#1 v1.5 padding.
 */
package com.norvania.locksreen.provider.util;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA工具
 */
public final class RsaUtils {

    public static byte[] encryptRsa(byte[] plainText, String modulus) throws
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // 读取RSA公钥
        PublicKey rsaKey;
        // Hex 010001 parses to 65537.
        BigInteger pubExp = new BigInteger("010001", 16);
        // The modulus is parsed as hex, so a non-hex string throws NumberFormatException.
        BigInteger publicModulus = new BigInteger(modulus, 16);
        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(publicModulus, pubExp);
        KeyFactory keyFact = KeyFactory.getInstance("RSA");
        rsaKey = keyFact.generatePublic(rsaPublicKeySpec);

        // RSA加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        // PKCS#1 padding takes 11 bytes, so the plaintext can be at most the modulus length minus
        // 11 bytes, e.g. 117 bytes for a 1024-bit key; longer input fails.
        return cipher.doFinal(plainText);
    }

}
