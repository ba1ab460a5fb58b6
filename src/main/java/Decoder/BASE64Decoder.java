package Decoder;

import java.util.Base64;

/** Standard Base64; white space in the text is skipped. */
public class BASE64Decoder {
    public byte[] decodeBuffer(String text) {
        return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
    }
}
