/*
 * Holds the app's fixed settings as public final fields: a base URL and panel name, the TMDB proxy
 * and image base, the db and prefs names, a user agent and display name, an AI chat proxy with its
 * device-key settings, and a cloud sync mode and base URL. Every field has a constant initializer
 * and nothing reassigns it, so any two instances are equal under equals and share one hashCode.
 * toString, equals and hashCode each cover all fifteen fields.
 */
package app.core2;


public final class AppConfig {

    public final String baseUrl = "https://vod.example";
    public final String panelName = "demopanel";

    public final String tmdbProxyUrl = String.valueOf("https://vod.example/api/tmdb.php");
    public final String tmdbImageBase = "https://image.tmdb.org/t/p/w200";

    public final String dbName = "g3player.db";
    public final String prefsName = "g3player";
    public final String userAgent = "DemoApp/1.0";
    public final String displayName = "DemoApp";
    public final String cdcFallbackKey = "";

    public final String aiProxyUrl = String.valueOf("https://vod.example/api/ai/chat.php");
    public final boolean aiUseDeviceAuth = true;
    public final String deviceAuthPrefKey = "device_key";
    public final String deviceAuthHeader = "X-Device-Key";
    public final String cloudSyncMode = "portal";
    public final String cloudSyncBaseUrl = "";

    /**
     * Lists the fields in declaration order.
     */
    public final String toString() {
        // The output is AppConfig( followed by name=value pairs separated by a comma and space and
        // closed with ); the boolean prints as true or false.
        StringBuilder sb = new StringBuilder("AppConfig(baseUrl=");
        sb.append(baseUrl);
        sb.append(", panelName=");
        sb.append(panelName);
        sb.append(", tmdbProxyUrl=");
        sb.append(tmdbProxyUrl);
        sb.append(", tmdbImageBase=");
        sb.append(tmdbImageBase);
        sb.append(", dbName=");
        sb.append(dbName);
        sb.append(", prefsName=");
        sb.append(prefsName);
        sb.append(", userAgent=");
        sb.append(userAgent);
        sb.append(", displayName=");
        sb.append(displayName);
        sb.append(", cdcFallbackKey=");
        sb.append(cdcFallbackKey);
        sb.append(", aiProxyUrl=");
        sb.append(aiProxyUrl);
        sb.append(", aiUseDeviceAuth=");
        sb.append(aiUseDeviceAuth);
        sb.append(", deviceAuthPrefKey=");
        sb.append(deviceAuthPrefKey);
        sb.append(", deviceAuthHeader=");
        sb.append(deviceAuthHeader);
        sb.append(", cloudSyncMode=");
        sb.append(cloudSyncMode);
        sb.append(", cloudSyncBaseUrl=");
        return sb.append(cloudSyncBaseUrl).append(")").toString();
    }

    public final int hashCode() {
        // baseUrl seeds the hash with no null check, which holds because every field comes from a
        // literal or String.valueOf of a literal.
        int hashCode = baseUrl.hashCode() * 31;
        // The nested calls take panelName innermost out to aiProxyUrl outermost, each with
        // multiplier 31; the flag then adds 1231 when true or 1237 when false, the values
        // Boolean.hashCode uses, before the next multiply by 31.
        int withFlag = (android.support.v4.media.a.g(aiProxyUrl, android.support.v4.media.a.g(cdcFallbackKey, android.support.v4.media.a.g(displayName, android.support.v4.media.a.g(userAgent, android.support.v4.media.a.g(prefsName, android.support.v4.media.a.g(dbName, android.support.v4.media.a.g(tmdbImageBase, android.support.v4.media.a.g(tmdbProxyUrl, android.support.v4.media.a.g(panelName, hashCode, 31), 31), 31), 31), 31), 31), 31), 31), 31) + (aiUseDeviceAuth ? 1231 : 1237)) * 31;
        // The last three strings continue the chain and cloudSyncBaseUrl's hash is added with no
        // multiply after it. These are the same fifteen fields equals compares, which keeps equal
        // objects hashing equally.
        return cloudSyncBaseUrl.hashCode() + android.support.v4.media.a.g(cloudSyncMode, android.support.v4.media.a.g(deviceAuthHeader, android.support.v4.media.a.g(deviceAuthPrefKey, withFlag, 31), 31), 31);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(obj instanceof AppConfig)) {
            return false;
        }
        AppConfig appConfig = (AppConfig) obj;
        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so strings
        // match by content, not reference.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(baseUrl, appConfig.baseUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(panelName, appConfig.panelName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(tmdbProxyUrl, appConfig.tmdbProxyUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(tmdbImageBase, appConfig.tmdbImageBase)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(dbName, appConfig.dbName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(prefsName, appConfig.prefsName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(userAgent, appConfig.userAgent)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(displayName, appConfig.displayName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(cdcFallbackKey, appConfig.cdcFallbackKey)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(aiProxyUrl, appConfig.aiProxyUrl)) {
            return false;
        }
        // The primitive flag is compared directly with !=.
        if (aiUseDeviceAuth != appConfig.aiUseDeviceAuth) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(deviceAuthPrefKey, appConfig.deviceAuthPrefKey)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(deviceAuthHeader, appConfig.deviceAuthHeader)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(cloudSyncMode, appConfig.cloudSyncMode)) {
            return false;
        }
        // Reaching this line means the other fourteen fields matched, so the last comparison
        // decides the result.
        return kotlin.jvm.internal.Intrinsics.areEqual(cloudSyncBaseUrl, appConfig.cloudSyncBaseUrl);
    }
}
