/*
 * Stateless static helpers, each working on the UTF-8 bytes of the text. md5 and urlEncode turn
 * their checked exceptions into IllegalStateException, since MD5 and UTF-8 are required on every
 * Java platform.
 */
package app.net.sign;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The pieces of the request signature (see ParamsBuilder.buildSignedParams): the sorted query
 * string is url-encoded pair by pair, Base64-encoded as a whole, and its MD5 hex digest is cut to
 * 16 characters.
 */
public class Signer {

    /**
     * Lowercase hex MD5 of the UTF-8 text, always 32 characters; null gives null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Charset.forName keeps getBytes free of a checked exception.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble is written, then the low one. Masking with 0xF drops the sign of
                // negative bytes, so every byte gives exactly two lowercase digits; for example,
                // byte -1 gives "ff".
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 (standard alphabet, padded, one line) of the UTF-8 text; null gives null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // Without NO_WRAP, android.util.Base64 inserts a line break every 76 characters.
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Form url-encoding in UTF-8 (a space becomes "+"); null gives "".
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Letters, digits and . - * _ stay as they are, and everything else is
            // percent-encoded; for example, "a b&c" gives "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
