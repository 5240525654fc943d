package app.prefs;

/**
 * The device profile that BaseApplication detects at start: active = TV, enabled = low end,
 * checked = Amlogic, stage = device type, timestamp = total RAM in MiB.
 */
public abstract class AppFlags {
    public static boolean active;
    public static boolean enabled;
    public static boolean checked;
    public static DeviceType stage = DeviceType.OUTRO;
    public static long timestamp;

    public static int getStateCode() {
        boolean isActive = active;
        // Codes: 2 when inactive, 5 when active and enabled, and 6 when active but not enabled.
        // The enabled flag is ignored while inactive.
        return !isActive ? 2 : enabled ? 5 : 6;
    }

    // Extra grid columns over the base two: one more on a TV.
    public static int gridColumnOffset() {
        return active ? 1 : 0;
    }
}
