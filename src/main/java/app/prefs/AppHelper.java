/*
 * Static helpers for locale switching, writing profile lists to JSON files, per-profile
 * default-server preferences, time formatting, cast matching, connectivity checks, activation-code
 * and search-text normalization, server credential parsing and notifications. Most methods stand
 * alone. Two paths chain calls: resolveServerUrl goes through parseServerCredentials, which calls
 * extractBaseUrl, and hasCommonCast passes both of its inputs through normalizeForSearch.
 * saveDefaultServer, isDefaultServer and clearDefaultServer share one preference key per profile
 * id. File writes, URL parsing, connectivity queries and notification posting catch their own
 * exceptions, so callers get a no-op, a null or a default instead of an exception.
 */
package app.prefs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.lorvorio.g3player.G3App;
import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Profile;
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity;

import app.core2.BaseApplication;
import app.status.AppHolder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppHelper {
    /**
     * Read by getAppLanguage; volatile so that a new value written on one thread is seen by
     * readers on other threads.
     */
    public static volatile String prefsName = "g3player";
    public static final int[] reminderIntervals = { 15, 30, 60 };

    /**
     * Maps "en" to English and "es" to Spanish; any other value, including null and the "pt_BR"
     * default from getAppLanguage, gives Brazilian Portuguese. The caller must use the returned
     * context, because the passed context is left unchanged.
     */
    public static Context applyLocale(Context context, int orientation, String language) {
        Locale locale;
        if (kotlin.jvm.internal.Intrinsics.areEqual(language, "en")) {
            locale = Locale.ENGLISH;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(language, "es")) {
            locale = new Locale("es");
        } else {
            locale = new Locale("pt", "BR");
        }
        // Also changes the JVM-wide default locale, so later locale-sensitive calls such as
        // String.format in formatDuration follow the chosen language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.fontScale = 0.0F;
        configuration.orientation = orientation;
        configuration.setLocale(locale);
        Context createConfigurationContext = context.createConfigurationContext(configuration);
        return createConfigurationContext;
    }

    /**
     * Writes every profile except its id as a compact JSON array into the app's internal files
     * directory, replacing any earlier file. Any exception is swallowed, so the caller cannot tell
     * whether the write happened.
     */
    public static void backupProfiles(ProfileWizardActivity context, List profiles) {
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator it = profiles.iterator();
            while (it.hasNext()) {
                Profile profile = (Profile) it.next();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", profile.getName());
                jsonObject.put("avatarUrl", profile.getAvatarUrl());
                jsonObject.put("isKids", profile.isKids());
                String pinHash = profile.getPinHash();
                // org.json drops a key whose value is null, so a missing PIN is stored as an empty
                // string to keep "pinHash" present in every entry.
                if (pinHash == null) {
                    pinHash = "";
                }
                jsonObject.put("pinHash", pinHash);
                jsonObject.put("themeColor", profile.getThemeColor());
                jsonObject.put("createdAt", profile.getCreatedAt());
                jsonArray.put(jsonObject);
            }
            File file = new File(context.getFilesDir(), "config_profiles.json");
            String jSONArray = jsonArray.toString();
            FilesKt.writeText(file, jSONArray, Charsets.UTF_8);
        } catch (Exception unused) {
        }
    }

    /**
     * Removes the same per-profile key that saveDefaultServer writes, after which isDefaultServer
     * returns false for any non-null key.
     */
    public static void clearDefaultServer(Context context, int profileId) {
        PreferencesProvider.Preferences.getPrefs(context).edit().remove("default_server_profile_" + profileId).apply();
    }

    /**
     * Unlike backupProfiles, this keeps each profile's id and writes into a subfolder of the
     * external files directory, creating the folder if needed.
     */
    public static void exportProfiles(ProfileWizardActivity context, List profiles) {
        try {
            File file = new File(context.getExternalFilesDir(null), "g3player_profiles");
            if (!file.exists()) {
                file.mkdirs();
            }
            JSONArray jsonArray = new JSONArray();
            Iterator it = profiles.iterator();
            while (it.hasNext()) {
                Profile profile = (Profile) it.next();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", profile.getId());
                jsonObject.put("name", profile.getName());
                jsonObject.put("avatarUrl", profile.getAvatarUrl());
                jsonObject.put("isKids", profile.isKids());
                String pinHash = profile.getPinHash();
                if (pinHash == null) {
                    pinHash = "";
                }
                jsonObject.put("pinHash", pinHash);
                jsonObject.put("themeColor", profile.getThemeColor());
                jsonObject.put("createdAt", profile.getCreatedAt());
                jsonArray.put(jsonObject);
            }
            File file2 = new File(new File(context.getExternalFilesDir(null), "g3player_profiles"), "config_profiles.json");
            // Indents with two spaces for readable output; backupProfiles writes the compact form.
            String jSONArray = jsonArray.toString(2);
            FilesKt.writeText(file2, jSONArray, Charsets.UTF_8);
        } catch (Exception unused) {
        }
    }

    /**
     * Example: 3725000 ms is 3725 s, which gives "1:02:05"; 65000 ms gives "1:05" because the
     * hours field is left out when it is zero.
     */
    public static String formatDuration(long millis) {
        // Integer division truncates sub-second parts, and negative input is clamped so it prints
        // as "0:00".
        long totalSeconds = Math.max(millis / 1000, 0L);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return hours > 0L
                ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Example: position 65000 and duration 3725000 give "1:05 / 1:02:05".
     */
    public static String formatTimeRange(long position, long duration) {
        return formatDuration(position) + " / " + formatDuration(duration);
    }

    public static String getAppLanguage(Context context) {
        String language = context.getSharedPreferences(prefsName, 0).getString("app_language", "pt_BR");
        return language != null ? language : "pt_BR";
    }

    /**
     * Splits serverCast on ',', ';' or '|', normalizes each part and each credentials entry, and
     * drops blanks. It returns true when the two sets share a name. Example: "José Silva; Ana"
     * becomes {"jose silva", "ana"}, which matches a credentials entry "Ana".
     */
    public static boolean hasCommonCast(String serverCast, List credentials) {
        Iterable iterable = StringsKt.split(serverCast == null ? "" : serverCast, new char[] {',', ';', '|'}, false, 0);
        ArrayList normalizedLocal = new ArrayList<>();
        for (Object next : iterable) {
            normalizedLocal.add(normalizeForSearch((String) next));
        }
        ArrayList destination = new ArrayList();
        for (Object obj : normalizedLocal) {
            // Placeholders are compared after normalization, so "N/A" counts as the placeholder "n
            // a" and is dropped.
            if (!StringsKt.isBlank((String) obj) && !CollectionsKt.listOf(new String[] {"n a", "null", "none", "nao informado", "sem elenco"}).contains(obj)) {
                destination.add(obj);
            }
        }
        Set<String> normalizedLocalKeys = CollectionsKt.toSet(destination);
        ArrayList normalizedServer = new ArrayList<>(credentials.size());
        for (Object next2 : credentials) {
            normalizedServer.add(normalizeForSearch((String) next2));
        }
        ArrayList destination2 = new ArrayList();
        for (Object obj2 : normalizedServer) {
            if (!StringsKt.isBlank((String) obj2)) {
                destination2.add(obj2);
            }
        }
        Set<String> normalizedServerKeys = CollectionsKt.toSet(destination2);
        // When either side has no usable names, the cast does not restrict the match.
        if (!normalizedLocalKeys.isEmpty() && !normalizedServerKeys.isEmpty()) {
            Iterator it3 = normalizedLocalKeys.iterator();
            while (it3.hasNext()) {
                if (normalizedServerKeys.contains(it3.next())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * A stored empty string counts as no default, so in that case only a null serverKey matches.
     */
    public static boolean isDefaultServer(Context context, int profileId, String serverKey) {
        String string = PreferencesProvider.Preferences.getPrefs(context).getString("default_server_profile_" + profileId, null);
        return kotlin.jvm.internal.Intrinsics.areEqual(string != null && string.length() > 0 ? string : null, serverKey);
    }

    /**
     * Returns true when no ConnectivityManager is available, so a missing service does not block
     * callers.
     */
    public static boolean isNetworkAvailable(Context context) {
        Object systemService = context.getSystemService("connectivity");
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        boolean available = true;
        if (connectivityManager == null) {
            return true;
        }
        try {
            // From API 23 the active network's capabilities decide the result, and no capabilities
            // means offline. Older versions rely on whether the active NetworkInfo reports being
            // connected.
            if (Build.VERSION.SDK_INT >= 23) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities == null) {
                    return false;
                }
                // 12 is NET_CAPABILITY_INTERNET
                available = networkCapabilities.hasCapability(12);
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    return available;
                }
                available = false;
            }
        } catch (Exception e) {
        }
        // If a connectivity query throws before available is reassigned, the method keeps its
        // initial true.
        return available;
    }

    /**
     * Returns the cleaned code or null when it is invalid. code must be non-null, since it is
     * upper-cased directly. Example: "ab-cd 23" becomes "ABCD23" and is accepted.
     */
    public static String normalizeActivationCode(String code) {
        String upperCase = code.toUpperCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder();
        int length = upperCase.length();
        for (int i = 0; i < length; i++) {
            char charAt = upperCase.charAt(i);
            // Whitespace, hyphens and dots are treated as separators and removed, so formatted
            // input like "ABC-DEF" still counts as six characters.
            if (!CharsKt.isWhitespace(charAt) && charAt != '-' && charAt != '.') {
                sb.append(charAt);
            }
        }
        String cleaned = sb.toString();
        // A valid code has six characters from an alphabet without 0, 1, I and O.
        if (cleaned.length() == 6) {
            int index = 0;
            while (true) {
                if (index >= cleaned.length()) {
                    return cleaned;
                }
                if (!StringsKt.contains("23456789ABCDEFGHJKLMNPQRSTUVWXYZ", cleaned.charAt(index), false)) {
                    break;
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Removes combining marks after NFD decomposition, lower-cases, turns each run of non-letter,
     * non-digit characters into one space, then trims. Example: "Ação-Já!" gives "acao ja".
     */
    public static String normalizeForSearch(String str) {
        String normalize = Normalizer.normalize(str, Normalizer.Form.NFD);
        Pattern compile = Pattern.compile("\\p{M}+");
        String replaceAll = compile.matcher(normalize).replaceAll("");
        Locale locale = Locale.ROOT;
        String lowerCase = replaceAll.toLowerCase(locale);
        Pattern compile2 = Pattern.compile("[^\\p{L}\\p{N}]+");
        String replaceAll2 = compile2.matcher(lowerCase).replaceAll(" ");
        return StringsKt.trim((CharSequence) replaceAll2).toString();
    }

    /**
     * Returns (base URL, username, password), or null when the URL is blank, its base URL cannot
     * be extracted, or no non-blank credential pair is found.
     */
    public static Triple<String, String, String> parseServerCredentials(String url, String username, String password) {
        if (StringsKt.isBlank(url)) {
            return null;
        }
        Triple<String, String, String> credentials = null;
        // Non-blank explicit arguments take precedence over any username and password in the URL
        // query.
        if (username != null && !StringsKt.isBlank(username) && password != null && !StringsKt.isBlank(password)) {
            String baseUrl = extractBaseUrl(url);
            if (baseUrl == null) {
                return null;
            }
            return new Triple<>(baseUrl, username, password);
        }
        // Fall back to credentials passed as query parameters of the URL.
        try {
            Uri parse = Uri.parse(url);
            String queryUsername = parse.getQueryParameter("username");
            if (queryUsername != null && !StringsKt.isBlank(queryUsername)) {
                String queryPassword = parse.getQueryParameter("password");
                if (queryPassword != null && !StringsKt.isBlank(queryPassword)) {
                    String baseUrl = extractBaseUrl(url);
                    if (baseUrl == null) {
                        return null;
                    }
                    credentials = new Triple<>(baseUrl, queryUsername, queryPassword);
                }
            }
        } catch (Exception error) {
        }
        return credentials;
    }

    /**
     * Uses primary when it is non-blank and otherwise fallback, then requires credentials from
     * parseServerCredentials.
     */
    public static String resolveServerUrl(String primary, String fallback, String username, String password) {
        String nullable = primary != null && !StringsKt.isBlank(primary) ? primary : null;
        if (nullable == null) {
            nullable = fallback != null && !StringsKt.isBlank(fallback) ? fallback : null;
            if (nullable == null) {
                return null;
            }
        }
        Triple<String, String, String> credentials = parseServerCredentials(nullable, username, password);
        if (credentials == null) {
            return null;
        }
        // Only the base URL and username are passed on; the password only decides whether
        // credentials exist.
        return BaseApplication.Companion.buildServerUrl(credentials.getFirst(), credentials.getSecond());
    }

    /**
     * Keys are per profile, so each profile keeps its own default server, and saving again
     * overwrites it.
     */
    public static void saveDefaultServer(Context context, int profileId, String serverKey) {
        PreferencesProvider.Preferences.getPrefs(context).edit().putString("default_server_profile_" + profileId, serverKey).apply();
    }

    /**
     * Posting again with the same notificationId replaces the earlier notification, and tapping it
     * opens the intent from intentForSplash.
     */
    public static void showNotification(Context context, int notificationId, String title, String message) {
        // Using notificationId as the request code keeps one PendingIntent per notification id.
        PendingIntent activity = PendingIntent.getActivity(context, notificationId,
                ((G3App) AppHolder.getApplicationInstance()).appPreferences.intentForSplash(context), 201326592);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                context.getApplicationInfo().icon);
        } catch (Exception unused) {}
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "g3player_notificacoes");
        notification.setSmallIcon(R.drawable.ic_notification);
        notification.setContentTitle(title);
        notification.setContentText(message);
        
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(message);
        notification.setStyle(style);
            
        notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notification.setContentIntent(activity);
        notification.setAutoCancel(true);
        
        // The large icon is optional; if decoding the app icon fails, the notification still posts
        // without it.
        if (bitmap != null) {
            notification.setLargeIcon(bitmap);
        }
        
        // A SecurityException from notify is ignored, so in that case no notification is shown and
        // the caller is not told.
        try {
            NotificationManagerCompat.from(context).notify(notificationId, notification.build());
        } catch (SecurityException e) {}
    }

    public static String extractBaseUrl(String url) {
        try {
            Uri parse = Uri.parse(url);
            String host = parse.getHost();
            if (host == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            String scheme = parse.getScheme();
            if (scheme == null) {
                scheme = "http";
            }
            sb.append(scheme);
            sb.append("://");
            sb.append(host);
            // Uri.getPort returns -1 when the URL has no port, so a port is appended only when one
            // was given.
            if (parse.getPort() > 0) {
                sb.append(":" + parse.getPort());
            }
            String sb2 = sb.toString();
            return sb2;
        } catch (Exception unused) {
            return null;
        }
    }

}
