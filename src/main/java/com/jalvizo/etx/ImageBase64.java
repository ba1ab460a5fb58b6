/*
 * Reads a content URI's bytes completely and returns them as one Base64 line.
 */
package com.jalvizo.etx;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A picked image as the Base64 text the back office's upload calls take. */
public class ImageBase64 {

    public static String read(Context ctx, Uri uri) throws IOException {
        // try-with-resources closes the stream on success and also when reading or encoding
        // throws.
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The stream is copied in 8192-byte chunks. A 20000-byte image takes three reads of
            // 8192, 8192 and 3616 bytes, then a read of -1 ends the loop.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP leaves out line breaks, so the result is one continuous string. It is about
            // four thirds of the image's size, and the whole image is held in memory.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
