/*
 * Returns a device id of the form G-xx-xx-xx-xx that is kept in shared preferences. A stored value
 * is reused if it matches the validator. Otherwise an id is derived from the hashed Android id, or
 * built from random hex pairs when no Android id is available, and then saved.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.text.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.collections.ArraysKt;
import kotlin.text.Regex;

public abstract class DeviceIds {
    /**
     * matches needs the whole string to fit, so 'G-0a-1b-2c-3d' is kept, while 'G-0A-1B-2C-3D' or
     * a value with extra text is replaced.
     */
    public static final Regex validator = new Regex("G(-[0-9a-z]{2}){4}");
    private static final String SEGMENT_CHARS = "0123456789abcdef";

    public static String getDeviceId(Context context) {
        String deviceId;
        try {
            SharedPreferences sharedPreferences = PreferencesProvider.Preferences.get(context);
            String storedId = sharedPreferences.getString("gcines_device_id", null);
            String trimmed = storedId != null ? StringUtils.trim(storedId).toString() : null;
            // A stored value that is missing, empty or malformed leads to a new id, which
            // overwrites the old one.
            if (trimmed != null && trimmed.length() != 0 && validator.matches(trimmed)) {
                deviceId = trimmed;
            } else {
                String androidId = "";
                try {
                    String secureAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    if (secureAndroidId != null) {
                        androidId = secureAndroidId;
                    }
                } catch (Exception unused) {
                }
                if (androidId.length() > 0) {
                    // Derive a stable id from the first four bytes of the hashed Android id.
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    byte[] bytes = androidId.getBytes(StandardCharsets.UTF_8);
                    byte[] digest = messageDigest.digest(bytes);
                    String formatBytes = ArraysKt.joinToString(digest, "", "", "", -1, "", b -> (CharSequence) ValueMapper.hexByteFormatterAlt.invoke(b));
                    // Only the first eight characters are kept, and each pair becomes one segment.
                    String substring = formatBytes.substring(0, 2);
                    String substring2 = formatBytes.substring(2, 4);
                    String substring3 = formatBytes.substring(4, 6);
                    String substring4 = formatBytes.substring(6, 8);
                    StringBuilder sb = new StringBuilder("G-");
                    sb.append(substring);
                    sb.append("-");
                    sb.append(substring2).append("-").append(substring3).append("-");
                    sb.append(substring4);
                    deviceId = sb.toString();
                } else {
                    deviceId = "G-" + randomSegment() + "-" + randomSegment() + "-" + randomSegment() + "-" + randomSegment();
                }
                // apply writes to disk asynchronously, so the call returns before the value is
                // saved; later reads in this process still see it.
                sharedPreferences.edit().putString("gcines_device_id", deviceId).apply();
            }
            return deviceId;
        } catch (Throwable th) {
            // Any failure, including the checked NoSuchAlgorithmException from getInstance,
            // reaches the caller unchanged instead of being wrapped.
            throw rethrow(th);
        }
    }

    public static final String randomSegment() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Each draw picks one of the 16 lowercase hex digits, so random ids always satisfy the
        // validator.
        return "" + SEGMENT_CHARS.charAt(random.nextInt(16)) + SEGMENT_CHARS.charAt(random.nextInt(16));
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
