package Decoder;

import java.util.Base64;

/** Standard Base64 with a line break every 76 characters. */
public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(data);
    }
}
