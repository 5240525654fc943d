package app.info;

import java.util.regex.Pattern;

public abstract class PlaceholderPatterns {
    public static final int NONE;

    static {
        // The pattern matches ${...} lazily, so "${a}x${b}" yields "a" and "b".
        NONE = 0;
        // The compiled pattern is not kept.
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
