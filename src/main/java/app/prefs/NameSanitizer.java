package app.prefs;

public final class NameSanitizer {
    /**
     * (?i) makes the pattern case-insensitive, and the host alternative also covers plain names
     * such as "Filmes.HD".
     */
    public static final kotlin.text.Regex URL_PATTERN = new kotlin.text.Regex("(?i)([a-z][a-z0-9+.-]*://|www\\.|(?:[a-z0-9-]+\\.)+[a-z]{2,63}\\b|\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b|\\[[0-9a-f:]+]|(?:username|password|user|pass|token)=)");

    // Uses the fallback when the name is empty or looks like a URL, host, IP or credential.
    public static String sanitizeName(String name, String fallback) {
        String trimmed = name != null ? kotlin.text.StringsKt.trim((CharSequence) name).toString() : null;
        if (trimmed == null) {
            trimmed = "";
        }
        return !(trimmed.length() > 0) || URL_PATTERN.containsMatchIn(trimmed) ? fallback : trimmed;
    }

    public static String sanitizeNameOrDefault(String name) {
        return sanitizeName(name, "Minha lista");
    }
}
