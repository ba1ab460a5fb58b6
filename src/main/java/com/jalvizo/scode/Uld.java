/*
 * Reverses Ule: it decodes MIME Base64, decrypts with AES/CBC and reads the plaintext as UTF-32.
 * The same 16 bytes serve as key and IV. They are the iv string's UTF-32 bytes, cut or
 * zero-padded, so only its first four characters count.
 */
package com.jalvizo.scode;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Uld {
    public static String Decrypt(String Text, String iv)
            throws Exception {

        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");

        byte[] initvectorbytes = new byte[16];
        byte[] iv_bytes = iv.getBytes("UTF-32");
        int minLength = iv_bytes.length <= initvectorbytes.length ? iv_bytes.length : initvectorbytes.length;
        System.arraycopy(iv_bytes, 0, initvectorbytes, 0, minLength);

        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(initvectorbytes, "AES"), new IvParameterSpec(initvectorbytes));
        byte[] decrypted = new byte[Text.length()];
        Base64.Decoder decoder = Base64.getMimeDecoder();
        try {
            // On failure the error is swallowed, and the zero-filled buffer sized to the input
            // length is decoded instead.
            decrypted = c.doFinal(decoder.decode(Text));
        } catch (Exception e) {
        }

        return new String(decrypted, "UTF-32");

    }
}
