package lib.lannovik.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The word database stores its key and content_data columns Base64-encoded; decode and encode
 * convert between that stored form and the text. The keyed decode is for data hidden by a cipher
 * that this app does not hold, so it has no working decoder: it always fails, and its callers skip
 * the row.
 */
public class StringDecoder {

    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static byte[] decode(String data, String salt, String key) {
        throw new UnsupportedOperationException("no decoder for keyed data");
    }
}
