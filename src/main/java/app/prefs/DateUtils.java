/*
 * Parses date strings against fixed ISO-style and day-first patterns, trying them in list order
 * until one succeeds, and shows the result as day/month/year.
 */
package app.prefs;

import kotlin.collections.CollectionsKt;
import app.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtils {
    public static final List dateFormats;
    public static final List dateTimeFormats;

    /**
     * A blank string fails to parse and comes back unchanged; only null becomes the em dash.
     */
    public static String formatDate(String value) {
        Date parseDate = parseDate(value);
        if (parseDate == null) {
            if (value != null) {
                return value;
            }
            return "—";
        }
        String format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(parseDate);
        return format;
    }

    public static Date parseDate(String input) {
        if (input == null || StringUtils.isBlank(input)) {
            return null;
        }
        // Only strings containing 'T' try the time patterns, and if all of those fail they still
        // fall through to the date patterns below.
        if (StringUtils.contains(input, 'T')) {
            for (String pattern : (List<String>) dateTimeFormats) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                    format.setLenient(false);
                    // Patterns without an offset are read as UTC.
                    if (!StringUtils.contains(pattern, "XXX", false)) {
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }
                    // parse accepts a prefix, so order matters: a time with fractional seconds but
                    // no offset fails both XXX patterns and is read by the last one, which drops
                    // the milliseconds.
                    return format.parse(input);
                } catch (Exception unused) {
                }
            }
        }
        // These formats keep the default time zone, unlike the offset-free time pattern above.
        for (String pattern : (List<String>) dateFormats) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(input);
            } catch (Exception unused2) {
            }
        }
        return null;
    }

    static {
        List dateTimePatterns = CollectionsKt.listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss");
        dateTimeFormats = dateTimePatterns;
        dateFormats = CollectionsKt.listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy");
    }
}
