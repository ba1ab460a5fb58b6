/*
 * Builds request tokens by encrypting UTF-8 text with AES/CBC/PKCS5Padding and returning MIME
 * Base64 in 76-character lines. The iv string's UTF-8 bytes, cut or zero-padded to 16, are both
 * key and IV, which for ASCII means its first 16 characters.
 */
package com.jalvizo.scode;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Use_h {

    public static String Encrypt(String Text, String iv) throws Exception {

        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] initvectorbytes = new byte[16];
        // UTF-8 is used here, unlike Ule and Uld, so a 20-character ASCII key keeps 16 characters
        // rather than four.
        byte[] iv_bytes = iv.getBytes("UTF-8");
        int minLength = iv_bytes.length <= initvectorbytes.length ? iv_bytes.length : initvectorbytes.length;
        System.arraycopy(iv_bytes, 0, initvectorbytes, 0, minLength);

        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(initvectorbytes, "AES"), new IvParameterSpec(initvectorbytes));
        byte[] encrypted = c.doFinal(Text.getBytes("UTF-8"));
        Base64.Encoder encoder = Base64.getMimeEncoder(76, "\n".getBytes());
        return encoder.encodeToString(encrypted);

    }
}
