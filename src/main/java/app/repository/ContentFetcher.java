/*
 * Downloads catalogue lists and programme-guide data over HTTP and turns them into Category,
 * Channel and EpgProgram objects. Catalogue JSON goes through fetchList, parseJsonArray and
 * toPlainValue into plain maps, which parseCategory and parseChannel read using fallback keys;
 * buildStreamUrl then builds a playback URL for a channel. Guide data comes either from a
 * short-EPG JSON reply (fetchEpgFromUrl, run on the IO dispatcher by fetchAsync) or from an XMLTV
 * stream (parseXmltv), and both paths produce start and stop times in milliseconds. The static
 * helpers share one OkHttpClient and one Gson, and each network helper logs its failures and
 * returns an empty list or null instead of throwing.
 */
package app.repository;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import app.portal.sync.EpgSource;

import com.lorvorio.playercore.data.model.Category;
import com.lorvorio.playercore.data.model.Channel;
import com.lorvorio.playercore.data.model.EpgProgram;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;

public final class ContentFetcher implements EpgSource {
    /**
     * Shared client for the catalogue and EPG downloads in this class, with a 15 s connect timeout
     * and a 60 s read timeout so large lists can finish.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    /**
     * Second client with much shorter timeouts: 6 s to connect and 8 s to read.
     */
    public static final OkHttpClient quickClient = new OkHttpClient.Builder().connectTimeout(6, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build();
    public static final Gson gson = new Gson();
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
    /**
     * Single shared instance, returned by getInstance and used where an EpgSource is needed.
     */
    public static final ContentFetcher instance = new ContentFetcher();

    /**
     * Fetches one short-EPG JSON reply and maps its "epg_listings" array to programmes with
     * millisecond times. Any failure returns an empty list: a non-2xx status, a missing body, a
     * root that is not an object, a missing or non-list "epg_listings", or any exception. Entries
     * in the array that are not objects are skipped.
     */
    public static final List<EpgProgram> fetchEpgFromUrl(String url, int streamId) {
        Long stopSeconds;
        List emptyList = EmptyList.INSTANCE;
        try {
            // The URL carries the username and password as query values, so only the masked form
            // is logged.
            Log.d("EPG", "GET " + maskCredentials(url));
            Response response = httpClient.newCall(new Request.Builder().url(url).header("User-Agent", "G3Player/1.0").build()).execute();
            // On a non-2xx status the response is closed here, because its body is never read.
            if (!response.isSuccessful()) {
                Log.w("EPG", "HTTP " + response.code() + " para stream " + streamId);
                response.close();
                return emptyList;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return emptyList;
            }
            String string = body.string();
            if (string == null) {
                return emptyList;
            }
            Log.d("EPG", "stream " + streamId + " resposta[" + string.length() + "]: " + StringsKt.take(string, 400));
            // Parsed with the default Gson into a Map, so JSON numbers come back as Double and
            // nested objects come back as maps.
            Object fromJson = gson.fromJson(string, Map.class);
            Map map = fromJson instanceof Map ? (Map) fromJson : null;
            if (map == null) {
                return emptyList;
            }
            Object obj = map.get("epg_listings");
            List list = obj instanceof List ? (List) obj : null;
            if (list == null) {
                Log.w("EPG", "epg_listings ausente. chaves=" + map.keySet());
                return emptyList;
            }
            Log.i("EPG", "stream " + streamId + " \u2192 " + list.size() + " programas");
            ArrayList arrayList = new ArrayList();
            for (Object obj2 : list) {
                Map entry = obj2 instanceof Map ? (Map) obj2 : null;
                EpgProgram epgProgram = null;
                if (entry != null) {
                    Object obj3 = entry.get("title");
                    if (obj3 == null) {
                        obj3 = "";
                    }
                    String title = obj3.toString();
                    // Titles usually arrive Base64-encoded; the raw text is kept when decoding fails.
                    try {
                        byte[] decoded = Base64.decode(title, 0);
                        Charset charset = Charsets.UTF_8;
                        title = StringsKt.trim((CharSequence) new String(decoded, charset)).toString();
                    } catch (Exception unused) {
                    }
                    Object obj4 = entry.get("start_timestamp");
                    // Start time comes from "start_timestamp" (epoch seconds) first, then from the
                    // "start" text in yyyy-MM-dd HH:mm:ss UTC, and is 0 when neither parses.
                    Long startSeconds = parseEpochSeconds(obj4 != null ? obj4.toString() : null);
                    long stopMillis = 0;
                    if (startSeconds == null) {
                        Object obj5 = entry.get("start");
                        startSeconds = parseDateTime(obj5 != null ? obj5.toString() : null);
                        if (startSeconds == null) {
                            startSeconds = 0L;
                        }
                    }
                    long startValue = startSeconds.longValue();
                    Object obj6 = entry.get("stop_timestamp");
                    // Stop time uses the same order as the start time: "stop_timestamp", then
                    // "stop", then 0.
                    Long stopTimestamp = parseEpochSeconds(obj6 != null ? obj6.toString() : null);
                    if (stopTimestamp != null) {
                        stopSeconds = stopTimestamp;
                    } else {
                        Object obj7 = entry.get("stop");
                        stopSeconds = parseDateTime(obj7 != null ? obj7.toString() : null);
                        if (stopSeconds == null) {
                            stopSeconds = 0L;
                        }
                    }
                    long stopValue = stopSeconds.longValue();
                    if (title.length() == 0) {
                        title = "Sem t\u00edtulo";
                    }
                    // Seconds become milliseconds, and zero stays zero so that a missing time is
                    // not scaled. For example, a start_timestamp of "120" gives 120000 ms.
                    startValue = startValue > 0 ? startValue * 1000 : 0;
                    if (stopValue > 0) {
                        stopMillis = 1000 * stopValue;
                    }
                    epgProgram = new EpgProgram(title, startValue, stopMillis);
                }
                if (epgProgram != null) {
                    arrayList.add(epgProgram);
                }
            }
            return arrayList;
        } catch (Exception e) {
            Log.e("EPG", "fetchEpgFromUrl falhou: " + e.getMessage());
            return emptyList;
        }
    }

    /**
     * Downloads a JSON array and returns its object elements as maps of plain values. It returns
     * null for a non-2xx status, an empty body, a body that is not an array, or any exception, so
     * callers must test the result for null and not for emptiness.
     */
    public static final ArrayList<Map<String, Object>> fetchList(String url) {
        Log.d("ContentRepository", "fetchList GET: " + maskCredentials(url));
        ArrayList result = null;
        try {
            Request request = new Request.Builder().url(url).header("User-Agent", "G3Player/1.0").build();
            Response response = httpClient.newCall(request).execute();
            int code = response.code();
            String warning;
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : null;
                // A 2xx reply with no body, or with an empty body, falls through to the warning
                // below rather than being parsed.
                if (text != null && text.length() != 0) {
                    Log.d("ContentRepository", "fetchList HTTP " + code + ", body[" + text.length() + "]: " + StringsKt.take(text, 200));
                    ArrayList items = parseJsonArray(text);
                    // parseJsonArray returns null when the text is not a JSON array, and that null
                    // is passed on to the caller.
                    if (items == null) {
                        return result;
                    }
                    Log.i("ContentRepository", "fetchList: " + items.size() + " items de " + maskCredentials(url));
                    return items;
                }
                warning = "fetchList HTTP " + code + " mas body vazio: " + maskCredentials(url);
            } else {
                ResponseBody body = response.body();
                String text;
                String preview;
                // For error replies, the first 300 characters of the body are added to the warning
                // to help diagnose the failure.
                if (body != null && (text = body.string()) != null) {
                    preview = StringsKt.take(text, 300);
                } else {
                    preview = "";
                }
                warning = "fetchList HTTP " + code + " para " + maskCredentials(url) + " \u2014 " + preview;
            }
            Log.w("ContentRepository", warning);
        } catch (Exception e) {
            Log.e("ContentRepository", "fetchList EXCEPTION: " + maskCredentials(url) + " \u2014 " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        return result;
    }

    /**
     * Reads a category from a catalogue map. The id is taken from "category_id", then "id", then
     * "0", and the name is taken from "category_name", then "name", then a fixed placeholder text.
     * Values are turned into text with toString.
     */
    public static final Category parseCategory(Map map, String streamType, int position) {
        Object id = map.get("category_id");
        if (id == null) {
            id = map.get("id");
            if (id == null) {
                id = "0";
            }
        }
        String categoryId = id.toString();
        Object name = map.get("category_name");
        if (name == null) {
            name = map.get("name");
            if (name == null) {
                name = "Sem nome";
            }
        }
        String categoryName = name.toString();
        return new Category(categoryId, categoryName, streamType, position);
    }

    /**
     * Builds a Channel from one catalogue map for the given stream type and list position. Each
     * field is taken from the first key present, and optional text fields become null when they
     * are empty.
     */
    public static final Channel parseChannel(Map map, String streamType, int position) {
        // The id is taken from "stream_id", then "series_id", then "id", then 0, so the same
        // method can read live, movie and series entries.
        Object id = map.get("stream_id");
        if (id == null) {
            id = map.get("series_id");
            if (id == null) {
                id = map.get("id");
                if (id == null) {
                    id = 0;
                }
            }
        }
        int streamId;
        // Numbers parsed through toPlainValue arrive as Double and are truncated, so 123.0 gives
        // 123. A text id such as "abc" gives 0 through toIntOrNull.
        if (id instanceof Double) {
            streamId = (int) ((Number) id).doubleValue();
        } else if (id instanceof Number) {
            streamId = ((Number) id).intValue();
        } else {
            Integer parsed = StringsKt.toIntOrNull(id.toString());
            streamId = parsed != null ? parsed.intValue() : 0;
        }
        // Logs which image keys the first few series entries carry.
        if (Intrinsics.areEqual(streamType, "series") && position < 5) {
            Iterable<String> imageKeys = CollectionsKt.listOf("stream_icon", "cover", "cover_big", "backdrop_path", "logo",
                    "icon", "thumbnail", "poster", "artwork", "custom_image");
            ArrayList<String> presentKeys = new ArrayList<>();
            for (String key : imageKeys) {
                if (map.containsKey(key)) {
                    presentKeys.add(key);
                }
            }
            String summary = CollectionsKt.joinToString(presentKeys, ", ", "", "", -1, "...", key -> key + "=" + map.get(key));
            Log.d("SeriesCover", "[" + position + "] name=" + map.get("name") + " | " + summary);
        }
        // "cover" takes priority over "stream_icon". For maps built by parseJsonArray, a JSON null
        // arrives as an empty string, so it counts as present here and stops the fallback to the
        // next key.
        Object cover = map.get("cover");
        Object tmdbValue = "";
        if (cover == null) {
            cover = map.get("stream_icon");
            if (cover == null) {
                cover = "";
            }
        }
        String icon = cover.toString();
        Object nameValue = map.get("name");
        String name = (nameValue == null ? "Sem nome" : nameValue).toString();
        Object categoryValue = map.get("category_id");
        if (categoryValue == null) {
            categoryValue = map.get("cat_id");
            if (categoryValue == null) {
                categoryValue = "";
            }
        }
        String categoryId = categoryValue.toString();
        // These optional fields are stored as null when absent or empty, so an empty string never
        // reaches the Channel.
        Object extensionValue = map.get("container_extension");
        String containerExtension = (extensionValue == null ? "" : extensionValue).toString();
        if (containerExtension.length() == 0) {
            containerExtension = null;
        }
        Object ratingValue = map.get("rating");
        String rating = (ratingValue == null ? "" : ratingValue).toString();
        if (rating.length() == 0) {
            rating = null;
        }
        Object genreValue = map.get("genre");
        String genre = (genreValue == null ? "" : genreValue).toString();
        if (genre.length() == 0) {
            genre = null;
        }
        Object plotValue = map.get("plot");
        String plot = (plotValue == null ? "" : plotValue).toString();
        if (plot.length() == 0) {
            plot = null;
        }
        Object yearValue = map.get("year");
        String yearText = (yearValue == null ? "" : yearValue).toString();
        String year = yearText.length() == 0 ? null : yearText;
        // "tmdb_id" takes priority over "tmdbId". When neither is present the value stays empty
        // and becomes null.
        Object tmdbSnake = map.get("tmdb_id");
        if (tmdbSnake == null) {
            Object tmdbCamel = map.get("tmdbId");
            if (tmdbCamel != null) {
                tmdbValue = tmdbCamel;
            }
        } else {
            tmdbValue = tmdbSnake;
        }
        String tmdbText = tmdbValue.toString();
        String tmdbId = tmdbText.length() == 0 ? null : tmdbText;
        return new Channel(streamId, name, streamType, categoryId, icon, containerExtension, rating, genre, plot, year, tmdbId, false, position, null);
    }

    public static String buildStreamUrl(String baseUrl, String username, String password, Channel channel, String format) {
        String url = baseUrl;
        if (!StringsKt.startsWith(url, "http", false)) {
            url = "http://" + url;
        }
        String containerExtension = channel.getContainerExtension();
        if (containerExtension == null || containerExtension.length() <= 0) {
            containerExtension = null;
        }
        if (containerExtension == null) {
            containerExtension = Intrinsics.areEqual(channel.getStreamType(), "live") ? format : "mp4";
        }
        return url + "/" + channel.getStreamType() + "/" + username + "/" + password + "/" + channel.getStreamId() + "." + containerExtension;
    }

    // Turns a JSON tree into plain Java values (String, Boolean, Double, lists and maps).
    public static Serializable toPlainValue(JsonElement element) {
        Serializable value;
        if (element.isJsonNull()) {
            // JSON null becomes an empty string rather than null, so callers' "== null" fallbacks
            // do not fire for explicit nulls.
            value = "";
        } else if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                value = primitive.getAsBoolean();
            } else if (primitive.isNumber()) {
                // Every JSON number becomes a Double, whether it is an integer or not, so 42
                // becomes 42.0.
                value = primitive.getAsDouble();
            } else {
                value = primitive.getAsString();
            }
        } else if (element.isJsonArray()) {
            Iterable<JsonElement> array = element.getAsJsonArray();
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(array, 10));
            for (JsonElement item : array) {
                list.add(toPlainValue(item));
            }
            value = list;
        } else if (element.isJsonObject()) {
            Iterable<Map.Entry<String, JsonElement>> entries = element.getAsJsonObject().entrySet();
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
            // The map capacity is sized for the entry count but never below 16, which is the same
            // sizing that parseJsonArray uses.
            int initialCapacity = capacity < 16 ? 16 : capacity;
            LinkedHashMap map = new LinkedHashMap<>(initialCapacity);
            for (Map.Entry<String, JsonElement> entry : entries) {
                String key = entry.getKey();
                JsonElement entryValue = entry.getValue();
                map.put(key, toPlainValue(entryValue));
            }
            value = map;
        } else {
            value = element.toString();
        }
        return value;
    }

    // Reduces a channel name to lowercase words without quality tags or punctuation.
    public static String normalizeName(String name) {
        // Example: "Canal Um HD+" is lowercased to "canal um hd+". The tag pass replaces "hd" with
        // a space, the symbol pass replaces "+", and collapsing and trimming then leave "canal
        // um". The Locale.ROOT lowercasing keeps the a-z filter independent of the device
        // language.
        String lower = name.toLowerCase(Locale.ROOT);
        Pattern tagPattern = Pattern.compile("\\b(hd|fhd|4k|sd|uhd|full hd|plus|\\+|brasil|brazil)\\b");
        String withoutTags = tagPattern.matcher(lower).replaceAll(" ");
        Pattern symbolPattern = Pattern.compile("[^a-z0-9 ]");
        String withoutSymbols = symbolPattern.matcher(withoutTags).replaceAll(" ");
        Pattern spacePattern = Pattern.compile("\\s+");
        String collapsed = spacePattern.matcher(withoutSymbols).replaceAll(" ");
        return StringsKt.trim((CharSequence) collapsed).toString();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC and returns epoch seconds. It returns null for null,
     * empty or unparseable input, because the parse exception is swallowed.
     */
    public static Long parseDateTime(String value) {
        Long seconds = null;
        if (value != null && value.length() != 0) {
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = format.parse(value);
                if (date == null) {
                    return null;
                }
                seconds = date.getTime() / 1000L;
            } catch (Exception e) {
            }
        }
        return seconds;
    }

    /**
     * Parses a numeric string as epoch seconds and truncates any fraction, so "120.9" gives 120.
     * It returns null for null, empty or non-numeric input, and also for results of 0 or less,
     * which lets callers fall back to another field.
     */
    public static Long parseEpochSeconds(String value) {
        Long seconds = null;
        if (value != null && value.length() != 0) {
            Double parsed = StringsKt.toDoubleOrNull(value);
            if (parsed != null) {
                Long truncated = (long) parsed.doubleValue();
                if (truncated.longValue() > 0L) {
                    seconds = truncated;
                }
            }
        }
        return seconds;
    }

    /**
     * Parses text that must be a JSON array and converts each object element into a LinkedHashMap
     * of plain values, keeping key order. It returns null if parsing fails or if the root is not
     * an array, and elements that are not objects are dropped.
     */
    public static ArrayList parseJsonArray(String json) {
        ArrayList result = null;
        try {
            Iterable<JsonElement> array = JsonParser.parseString(json).getAsJsonArray();
            ArrayList items = new ArrayList<>();
            for (JsonElement element : array) {
                Map map;
                if (!element.isJsonObject()) {
                    map = null;
                } else {
                    Iterable<Map.Entry<String, JsonElement>> entries = element.getAsJsonObject().entrySet();
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    map = new LinkedHashMap<>(capacity);
                    for (Map.Entry<String, JsonElement> entry : entries) {
                        String key = entry.getKey();
                        JsonElement value = entry.getValue();
                        map.put(key, toPlainValue(value));
                    }
                }
                if (map != null) {
                    items.add(map);
                }
            }
            result = items;
        } catch (Exception e) {
            Log.e("ContentRepository", "parseJsonArray failed: " + e.getMessage());
        }
        return result;
    }

    // Returns programmes per channel id (only those overlapping the last 2 hours to the next 24 hours)
    // and the display name of each channel id.
    public static Pair parseXmltv(InputStream stream) {
        LinkedHashMap programsByChannel = new LinkedHashMap<>();
        Map channelNames = new LinkedHashMap<>();
        // The keep window runs from 2 hours before now (7,200,000 ms) to 24 hours after now
        // (86,400,000 ms), measured once when parsing starts.
        long now = System.currentTimeMillis();
        long windowStart = now - 7200000L;
        long windowEnd = now + 86400000L;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the pull parser detect the encoding from the XML declaration.
            // The stream is wrapped in a buffer unless it is already buffered.
            parser.setInput(stream instanceof BufferedInputStream ? (BufferedInputStream) stream
                    : new BufferedInputStream(stream, 8192), null);
            StringBuilder titleBuilder = new StringBuilder();
            int eventType = parser.getEventType();
            long stop = 0L;
            long start = 0L;
            String programmeChannel = "";
            String currentChannel = "";
            boolean inDisplayName = false;
            boolean inTitle = false;
            // Flags and the current ids carry state between events. A non-empty programmeChannel
            // means the parser is inside a programme, and a non-empty currentChannel means it is
            // inside a channel element.
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name == null) {
                        continue;
                    }
                    switch (name) {
                        case "programme":
                            programmeChannel = parser.getAttributeValue(null, "channel");
                            if (programmeChannel == null) {
                                programmeChannel = "";
                            }
                            // Times are in epoch milliseconds, and a missing or unreadable
                            // attribute gives 0.
                            start = parseXmltvTime(parser.getAttributeValue(null, "start"));
                            stop = parseXmltvTime(parser.getAttributeValue(null, "stop"));
                            // A fresh builder for each programme keeps one programme's title text
                            // out of the next one.
                            titleBuilder = new StringBuilder();
                            inTitle = false;
                            break;
                        case "title":
                            // Title text is collected only inside a programme that has a channel,
                            // so title elements elsewhere are ignored.
                            if (programmeChannel.length() > 0) {
                                inTitle = true;
                            }
                            break;
                        case "channel":
                            currentChannel = parser.getAttributeValue(null, "id");
                            if (currentChannel == null) {
                                currentChannel = "";
                            }
                            break;
                        case "display-name":
                            if (currentChannel.length() > 0) {
                                inDisplayName = true;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    if (name == null) {
                        continue;
                    }
                    switch (name) {
                        case "programme": {
                            String title = StringsKt.trim((CharSequence) titleBuilder.toString()).toString();
                            // A programme is kept only if it overlaps the window: it must stop
                            // after windowStart and start before windowEnd. A programme that ended
                            // one hour ago is kept, because now minus 3,600,000 is greater than
                            // now minus 7,200,000. A stop time of 0 from a failed parse is always
                            // dropped.
                            if (programmeChannel.length() > 0 && (title.length() > 0 && stop > windowStart && start < windowEnd)) {
                                Object programs = programsByChannel.get(programmeChannel);
                                if (programs == null) {
                                    programs = new ArrayList<>();
                                    programsByChannel.put(programmeChannel, programs);
                                }
                                ((List) programs).add(new EpgProgram(title, start, stop));
                            }
                            // Clearing the channel marks the end of the programme, so later title
                            // elements are not collected.
                            programmeChannel = "";
                            break;
                        }
                        case "title":
                            inTitle = false;
                            break;
                        case "channel":
                            currentChannel = "";
                            inDisplayName = false;
                            break;
                        case "display-name":
                            inDisplayName = false;
                            break;
                        default:
                            break;
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    if (inDisplayName) {
                        // Only the first display-name of each channel id is kept, and later ones
                        // are ignored.
                        if (currentChannel.length() > 0 && !channelNames.containsKey(currentChannel)) {
                            String text = parser.getText();
                            if (text == null) {
                                text = "";
                            }
                            channelNames.put(currentChannel, text);
                        }
                    } else if (inTitle) {
                        String text = parser.getText();
                        if (text == null) {
                            text = "";
                        }
                        // Title text is appended because the parser can deliver one title in
                        // several TEXT events.
                        titleBuilder.append(text);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("EPG", "XMLTV parse interrompido: " + e.getMessage());
        }
        return new Pair(programsByChannel, channelNames);
    }

    // Parses XMLTV times, first with their zone offset, then as UTC from the first 14 digits.
    public static long parseXmltvTime(String value) {
        long millis = 0L;
        if (value != null && value.length() != 0) {
            try {
                // The first format expects 14 digits, a space and an offset such as "+0300", and
                // uses that offset.
                Date date = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(StringsKt.trim((CharSequence) value).toString());
                if (date != null) {
                    millis = date.getTime();
                }
            } catch (Exception e) {
                try {
                    DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // If the first format fails, only the first 14 characters are read and they
                    // are treated as UTC, so a value with a missing or malformed offset still
                    // parses. If both attempts fail the result stays 0.
                    Date date = format.parse(StringsKt.take(StringsKt.trim((CharSequence) value).toString(), 14));
                    if (date != null) {
                        millis = date.getTime();
                    }
                } catch (Exception e1) {
                }
            }
        }
        return millis;
    }

    /**
     * Replaces the value of every username= or password= parameter, in any letter case, with ****,
     * up to the next & or whitespace. For example, "username=abc&password=xyz" becomes
     * "username=****&password=****".
     */
    public static String maskCredentials(String input) {
        Pattern pattern = Pattern.compile("((?:username|password)=)[^&\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return pattern.matcher(input).replaceAll("$1****");
    }

    @Override
    public final Object fetchAsync(String baseUrl, String username, String password, int streamId, Continuation<? super List<EpgProgram>> continuation) {
        String base = StringsKt.startsWith(baseUrl, "http", false) ? baseUrl : "http://" + baseUrl;
        String url = base + "/player_api.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&action=get_short_epg&stream_id=" + streamId;
        return BuildersKt.withContext(Dispatchers.getIO(), (Function2<CoroutineScope, Continuation<? super List<EpgProgram>>, Object>) (scope, c) -> fetchEpgFromUrl(url, streamId), continuation);
    }

    public static ContentFetcher getInstance() {
        return instance;
    }

    /**
     * Downloads the whole catalogue of this server into the database (ServerSyncTask) and returns
     * the number of items saved, 0 for an empty catalogue or -1 on failure. Blocks the calling
     * thread, so callers run it on the IO dispatcher.
     */
    public final int syncServer(String dns, String user, String password) throws InterruptedException {
        // runBlocking with an empty context runs the sync on the thread that calls it.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (Function2<CoroutineScope, Continuation<? super Integer>, Object>) (scope, c) -> new ServerSyncTask(dns, user, password, null).sync(scope, c));
    }

    /**
     * EPG of one channel through EpgLoadCoroutine's fallbacks (short EPG, simple data table,
     * xmltv.php). Blocks the calling thread while the IO dispatcher fetches.
     */
    public static List<EpgProgram> loadEpg(String server, String username, String password, int streamId, int limit, String channelName) throws InterruptedException {
        return BuildersKt.runBlocking(Dispatchers.getIO(),
                (Function2<CoroutineScope, Continuation<? super List<EpgProgram>>, Object>) (scope, c) -> new EpgLoadCoroutine(server, username, password, streamId, limit, channelName).invoke(c));
    }

    /** Start time as a fixed-width string, so string order is time order. */
    public static String comparableStart(EpgProgram program) {
        // Zero-pads the millisecond start to 20 digits, so a start of 5 gives
        // "00000000000000000005", which sorts before "00000000000000000040".
        return String.format(Locale.ROOT, "%020d", program.getStartTime());
    }
}
