/*
 * Maps ranking entries onto catalog channels and starts rating loads for movies and series.
 * matchCatalog builds three lookup maps over the catalog, resolves each ranked entry through them
 * in a fixed order, and keeps only the first channel per stream id. normalizeTitle supplies the
 * keys for both title maps, so catalog and ranking titles are compared in the same form. The class
 * also holds two concurrent caches shared across threads and one HTTP client with a 5-second
 * connect and 7-second read timeout.
 */
package app.portal.sync;

import app.base.BaseActivity;

import com.lorvorio.playercore.data.model.Channel;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

public abstract class ChannelMatcher {
    /**
     * Thread-safe and process-wide; each value pairs a Long with a list of RankedContent.
     */
    public static final ConcurrentHashMap<String, Pair<Long, List<RankedContent>>> cache;
    public static final OkHttpClient client;
    public static final ConcurrentHashMap<String, SentState> imdbCache;

    static {
        cache = new ConcurrentHashMap<>();
        imdbCache = new ConcurrentHashMap<>();
        client = new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS).readTimeout(7L, TimeUnit.SECONDS).build();
    }

    /**
     * Casa os títulos do ranking com o catálogo: primeiro pelo tmdbId, depois pelo título
     * normalizado com o ano, por fim só pelo título; cada streamId entra uma vez só.
     */
    public static ArrayList matchCatalog(List catalog, List ranked) {
        Intrinsics.checkNotNullParameter(catalog, "catalog");
        Intrinsics.checkNotNullParameter(ranked, "ranked");
        ArrayList withTmdbId = new ArrayList();
        for (Object obj : catalog) {
            String tmdbId = ((Channel) obj).getTmdbId();
            if (tmdbId != null && !StringsKt.isBlank(tmdbId)) {
                withTmdbId.add(obj);
            }
        }
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(withTmdbId, 10));
        // Blank or null ids were filtered out above; when two channels share a tmdbId the later
        // one overwrites the earlier.
        LinkedHashMap byTmdbId = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Object obj : withTmdbId) {
            byTmdbId.put(((Channel) obj).getTmdbId(), obj);
        }
        int capacity2 = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(catalog, 10));
        LinkedHashMap byTitleAndYear = new LinkedHashMap(capacity2 < 16 ? 16 : capacity2);
        for (Object obj : catalog) {
            Channel channel = (Channel) obj;
            String name = normalizeTitle(channel.getName());
            String year = channel.getYear();
            // A missing year is keyed as an empty string, the same form used for ranked entries
            // without a year below, so both sides still meet.
            byTitleAndYear.put(new Pair(name, year != null ? year : ""), obj);
        }
        int capacity3 = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(catalog, 10));
        LinkedHashMap byTitle = new LinkedHashMap(capacity3 >= 16 ? capacity3 : 16);
        for (Object obj : catalog) {
            // Year-blind fallback map; again the last channel with a given normalized title wins.
            byTitle.put(normalizeTitle(((Channel) obj).getName()), obj);
        }
        ArrayList matched = new ArrayList();
        for (Object obj : ranked) {
            RankedContent rankedContent = (RankedContent) obj;
            String tmdbId = rankedContent.tmdbId;
            Channel channel;
            // Falls through to the title maps when the entry has no tmdbId or the id is not in the
            // catalog. Example: a ranked entry "Amélie" with year 2001 and no id finds a catalog
            // channel named "Amelie!" with year 2001 under the key (amelie, 2001).
            if (tmdbId == null || (channel = (Channel) byTmdbId.get(tmdbId)) == null) {
                String title = rankedContent.title;
                String normalized = normalizeTitle(title);
                String year = rankedContent.year;
                if (year == null) {
                    year = "";
                }
                channel = (Channel) byTitleAndYear.get(new Pair(normalized, year));
                // Reached when no channel has both the normalized title and the year, e.g. a
                // catalog channel with a different or missing year.
                if (channel == null) {
                    channel = (Channel) byTitle.get(normalizeTitle(title));
                }
            }
            if (channel != null) {
                matched.add(channel);
            }
        }
        // Keeps the first occurrence of each stream id in ranking order, so several ranked entries
        // resolving to one channel yield it once.
        HashSet seen = new HashSet();
        ArrayList result = new ArrayList();
        for (Object obj : matched) {
            if (seen.add(((Channel) obj).getStreamId())) {
                result.add(obj);
            }
        }
        return result;
    }

    public static Object loadRating(BaseActivity baseActivity, Channel channel, Integer num, Continuation continuation) {
        // Any other stream type returns Unit at once without dispatching work.
        if (Arrays.asList(new String[]{"movie", "series"}).contains(channel.getStreamType())) {
            Object objWithContext = BuildersKt.withContext(Dispatchers.getIO(), new HomeAdapterCallback(0, baseActivity, channel, null, num, "rating", null), continuation);
            // Passing the suspension marker back lets the coroutine resume once the IO work
            // completes; otherwise the call falls through to Unit.
            if (objWithContext == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return objWithContext;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Lowercases with Locale.ROOT, decomposes to NFD and strips combining marks, then turns every
     * run of characters outside a-z and 0-9 into one space and trims. Example: "  Amélie: O
     * Fabuloso!" becomes "amelie o fabuloso".
     */
    public static String normalizeTitle(String str) {
        String lowerCase = str.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String strNormalize = Normalizer.normalize(lowerCase, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(strNormalize, "normalize(...)");
        Pattern patternCompile = Pattern.compile("\\p{M}+");
        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
        String strReplaceAll = patternCompile.matcher(strNormalize).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(strReplaceAll, "replaceAll(...)");
        Pattern patternCompile2 = Pattern.compile("[^a-z0-9]+");
        Intrinsics.checkNotNullExpressionValue(patternCompile2, "compile(...)");
        String strReplaceAll2 = patternCompile2.matcher(strReplaceAll).replaceAll(" ");
        Intrinsics.checkNotNullExpressionValue(strReplaceAll2, "replaceAll(...)");
        return StringsKt.trim((CharSequence) strReplaceAll2).toString();
    }
}
