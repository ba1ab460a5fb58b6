/*
 * Encrypts a string with AES-GCM under a 16-byte key held in the static key array. It returns
 * Base64 of a 4-byte big-endian IV length, the IV and the ciphertext, and decrypt parses the same
 * layout. Every encrypt call draws a fresh random key into that shared array, so decrypt needs the
 * key left by the most recent encrypt in the same process.
 */
package com.jalvizo.scode;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Kal {
    static byte[] iv = new byte[]{12, 34, 54, 67, 23, -65, 45, -13, 67, 23, -34, 56};
    static byte[] key = new byte[16];

    public static String encrypt(String str) throws Exception {
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(key);
        SecretKeySpec secretKey = new SecretKeySpec(key, "CBC");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        // GCM output is the plaintext bytes plus a 16-byte tag. For example, a 5-byte string gives
        // 21 bytes here and a buffer of 4 + 12 + 21 = 37 bytes below.
        byte[] enc = cipher.doFinal(str.getBytes());
        // layout: iv length, iv, ciphertext
        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + iv.length + enc.length);
        byteBuffer.putInt(iv.length);
        byteBuffer.put(iv);
        byteBuffer.put(enc);
        byte[] encryptedByte = byteBuffer.array();
        return Base64.encodeToString(encryptedByte, Base64.DEFAULT);
    }

    public static String decrypt(String str) throws Exception {
        byte[] decoded = Base64.decode(str, Base64.DEFAULT);
        ByteBuffer byteBuffer = ByteBuffer.wrap(decoded);
        int c = byteBuffer.getInt();
        // Rejects length prefixes outside 12 to 15 before any IV bytes are read.
        if (c < 12 || c >= 16) {
            throw new IllegalArgumentException("invalid iv length");
        }
        byte[] iv1 = new byte[c];
        byteBuffer.get(iv1);
        byte[] enc = new byte[byteBuffer.remaining()];
        byteBuffer.get(enc);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKeySpec secretKey = new SecretKeySpec(key, "CBC");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(enc));
    }
}
