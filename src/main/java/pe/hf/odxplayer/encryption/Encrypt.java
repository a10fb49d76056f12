package pe.hf.odxplayer.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Server, user name, password and token are stored as Base64 of UTF-8 text; nothing here encrypts. */
public final class Encrypt {
    public static String decrypt(String value) {
        // Null or empty gives "" without decoding.
        if (value == null || value.isEmpty()) {
            return "";
        }
        // Text that is not valid Base64 throws IllegalArgumentException.
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
