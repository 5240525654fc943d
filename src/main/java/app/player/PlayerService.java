/*
 * Drives one process-wide ExoPlayer through static state, with every delayed task posted to a
 * main-looper Handler. init must succeed before anything else runs, because the other entry points
 * return early while player is null. play resets the per-URL state, advances the gate generation
 * and hands off to startPlayback, which builds an HTTP media source with the saved URL and
 * headers. recover is the retry path: it checks connectivity, counts attempts and schedules a
 * RetryPlaybackTask after a backoff. pause, stop and release reset the gate and cancel pending
 * tasks.
 */
package app.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import app.dispatch2.RetryGate;

import app.prefs.AppFlags;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayerService {

    /**
     * Stays null until init succeeds, and becomes null again after release.
     */
    public static ExoPlayer player;
    public static ConnectivityManager connectivityManager;
    /**
     * Set only when registration succeeded, so a failed registration leaves it null.
     */
    public static NetworkRestoreCallback networkCallback;
    /**
     * Non-null while a retry is posted; recover returns at once when it sees one.
     */
    public static RetryPlaybackTask retryTask;
    public static ResetPlaybackTask resetTask;
    public static Function1<? super String, Unit> onError;
    public static Function0<Unit> actionCallback;
    public static Function0<Unit> pendingAction;
    public static Function1<? super String, Unit> onOffline;
    public static WatchdogTask watchdogTask;
    /**
     * Holds the active flag and the generation counter. play increments the generation, and each
     * scheduled task is built with the value current at scheduling time.
     */
    public static final RetryGate gate = new RetryGate();
    /**
     * Every retry, reset and watchdog task is posted here, so all of them run on the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static long resumePosition;
    /**
     * Incremented by play, stop and release.
     */
    public static long playbackSession;
    public static Map<String, String> currentHeaders = MapsKt.emptyMap();
    public static String currentUrl = "";
    public static boolean isLive = false;
    public static boolean playbackStarted;
    public static boolean playbackEnded;
    /**
     * Set when recover finds no connection, so the player is stopped and the offline message is
     * sent once rather than on every call.
     */
    public static boolean waitingForNetwork;
    /**
     * Set when recover gives up after its attempt limit. play, pause, stop and release clear it.
     */
    public static boolean recoveryFailed;
    // One alternate-format and one HTTPS attempt per played URL (PlayerEventListener).
    public static boolean triedAlternateFormat;
    public static boolean triedHttps;
    /**
     * Attempts made since the last play. recover stops at 5 for live streams and 2 otherwise.
     */
    public static int retryCount;
    /**
     * Watchdog counters, cleared by startPlayback and by each recovery attempt.
     */
    public static int watchdogCount;
    public static long watchdogPosition;
    public static long watchdogTime;

    public static void init(Context context) {

        Intrinsics.checkNotNullParameter(context, "context");
        // Repeated calls return here, so the player and network callback are created only once per
        // live instance.
        if (player != null) return;

        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");

        // registerDefaultNetworkCallback needs API 24, so older devices get no network-restore
        // callback.
        if (networkCallback == null && android.os.Build.VERSION.SDK_INT >= 24) {
            Object systemService = applicationContext.getSystemService("connectivity");
            ConnectivityManager connectivitymanager;
            if (systemService instanceof ConnectivityManager) {
                connectivitymanager = (ConnectivityManager) systemService;
            } else {
                connectivitymanager = null;
            }
            if (connectivitymanager != null) {
                connectivityManager = connectivitymanager;
                NetworkRestoreCallback networkRestoreOnReconnect = new NetworkRestoreCallback();
                
                try {
                    connectivitymanager.registerDefaultNetworkCallback(networkRestoreOnReconnect);
                    networkCallback = networkRestoreOnReconnect;
                } catch (Exception exception) {
                    Log.w("PlayerService", "Sem aviso de rede: " + exception.getMessage());
                }
            }
        }

        // Buffer durations are passed as min, max, buffer-to-start and buffer-after-rebuffer.
        // Low-memory mode uses 15 s, 30 s, 1.5 s and 3 s; otherwise they are 30 s, 60 s, 2.5 s and
        // 5 s.
        boolean lowMemory = AppFlags.enabled;
        DefaultLoadControl loadControlLowRam = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(lowMemory ? 15000 : 30000, lowMemory ? 30000 : 60000, lowMemory ? 1500 : 2500, lowMemory ? 3000 : 5000)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();
        Intrinsics.checkNotNullExpressionValue(loadControlLowRam, "build(...)");

        androidx.media3.common.AudioAttributes audioattributes = new androidx.media3.common.AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build();
        Intrinsics.checkNotNullExpressionValue(audioattributes, "build(...)");

        try {
            ExoPlayer exoplayer = new ExoPlayer.Builder(context)
                    .setRenderersFactory(new DefaultRenderersFactory(context)
                            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                            .setEnableDecoderFallback(true))
                    .setLoadControl(loadControlLowRam)
                    .setAudioAttributes(audioattributes, true)
                    .build();

            exoplayer.setPlayWhenReady(true);
            exoplayer.addListener(new PlayerEventListener());

            player = exoplayer;
            boolean lowMemoryNow = AppFlags.enabled;
            Log.i("PlayerService", "ExoPlayer criado (buffer: " + (lowMemoryNow ? 15000 : 30000) + "-" + (lowMemoryNow ? 30000 : 60000) + "ms)");
        } catch (Exception exception) {
            Log.e("PlayerService", "Falha ao criar ExoPlayer: " + exception.getMessage(), exception);
            Function1<? super String, Unit> callback = onError;
            if (callback != null) {
                callback.invoke("Falha ao inicializar player: " + exception.getMessage());
            }
        }
    }

    /**
     * Unlike stop, this keeps the session counter and the watchdog task, and it keeps the loaded
     * media so playback can continue.
     */
    public static void pause() {
        
        waitingForNetwork = false;
        recoveryFailed = false;
        RetryGate retrygate = gate;
        retrygate.reset();
        
        cancelTasks();
        Player player = PlayerService.player;
        if (player != null) player.pause();
    }

    /**
     * Bit 4 of defaults forces live to false. For example, defaults 4 always plays as on-demand.
     * Headers are always empty on this path.
     */
    public static void play(String url, boolean live, int defaults) {
        if ((defaults & 4) != 0) live = false;
        play(url, live, MapsKt.<String, String>emptyMap());
    }

    /**
     * Starts a fresh URL. The generation is bumped before startPlayback runs, so the watchdog it
     * starts carries the new generation, and the retry and HTTPS flags are cleared for this URL.
     */
    public static void play(String url, boolean live, Map<String, String> headers) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(headers, "headers");
        if (player == null) return;

        playbackSession++;
        
        cancelTasks();
        RetryGate retrygate = gate;
        retrygate.active = true;
        retrygate.generation++;
        playbackStarted = false;
        playbackEnded = false;
        retryCount = 0;
        resumePosition = 0;
        triedAlternateFormat = false;
        triedHttps = false;
        waitingForNetwork = false;
        recoveryFailed = false;

        startPlayback(0L, live, url, headers);
    }

    /**
     * After this, player is null, so everything except init is a no-op until init runs again.
     */
    public static void release() {
        
        playbackSession++;
        gate.reset();
        cancelTasks();
        
        cancelWatchdog();
        Player player = PlayerService.player;
        if (player != null) {
            player.release();
        }
        PlayerService.player = null;
        pendingAction = null;
        waitingForNetwork = false;
        recoveryFailed = false;
    }

    /**
     * Halts playback but keeps the player instance, so play can be called again without init.
     */
    public static void stop() {
        
        playbackSession++;
        gate.reset();
        
        cancelTasks();
        
        cancelWatchdog();
        waitingForNetwork = false;
        recoveryFailed = false;
        Player player = PlayerService.player;
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Cancels only the retry and reset tasks. The watchdog is cancelled separately through
     * cancelWatchdog.
     */
    public static void cancelTasks() {
        ResetPlaybackTask resetplaybacktask = resetTask;
        if (resetplaybacktask != null) handler.removeCallbacks(resetplaybacktask);
        resetTask = null;
        RetryPlaybackTask task = retryTask;
        if (task != null) handler.removeCallbacks(task);
        retryTask = null;
    }

    public static void cancelWatchdog() {
        WatchdogTask task = watchdogTask;
        if (task != null) handler.removeCallbacks(task);
        watchdogTask = null;
    }

    /**
     * Replaces any earlier watchdog with a new one that runs 3 s later, tagged with the current
     * generation.
     */
    public static void startWatchdog() {
        cancelWatchdog();
        long generation = gate.generation;
        WatchdogTask stall = new WatchdogTask(generation);
        watchdogTask = stall;
        handler.postDelayed(stall, 3000);
    }

    /**
     * Captures the generation and the current position now, and the task runs 10 s later with
     * those values. Any earlier reset task is removed first.
     */
    public static final void scheduleResetCheck() {
        ResetPlaybackTask previous = resetTask;
        if (previous != null) handler.removeCallbacks(previous);
        ExoPlayer player = PlayerService.player;
        if (player == null) return;
        
        long generation = gate.generation;
        long position = player.getCurrentPosition();

        ResetPlaybackTask progressticker = new ResetPlaybackTask(generation, player, position);
        resetTask = progressticker;
        handler.postDelayed(progressticker, 10000);
    }

    /**
     * Saves the URL, headers, live flag and clamped position so that recover can rebuild the same
     * request later. Negative positions are stored as 0.
     */
    public static void startPlayback(long position, boolean live, String url, Map<String, String> headers) {
        ExoPlayer player = PlayerService.player;
        if (player == null) return;

        resumePosition = RangesKt.coerceAtLeast(position, 0L);
        currentUrl = url;
        currentHeaders = MapsKt.toMap(headers);
        isLive = live;
        watchdogCount = 0;
        watchdogPosition = 0;
        watchdogTime = 0;

        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        Map<String, String> userAgent = MapsKt.mapOf(new Pair<>("User-Agent", "G3Player/1.0"));
        // The fixed User-Agent overrides any caller-supplied one
        Map<String, String> requestProperties = new LinkedHashMap<>(headers);
        requestProperties.putAll(userAgent);
        DefaultHttpDataSource.Factory factory = httpFactory
                .setDefaultRequestProperties(requestProperties)
                .setConnectTimeoutMs(30000)
                .setReadTimeoutMs(60000)
                .setAllowCrossProtocolRedirects(true);
        Intrinsics.checkNotNullExpressionValue(factory, "setAllowCrossProtocolRedirects(...)");

        Uri uri = Uri.parse(url);
        androidx.media3.common.MediaItem.Builder mediaItemBuilder = new androidx.media3.common.MediaItem.Builder().setUri(uri);
        
        // The match is case-sensitive, so ".M3U8" gets no HLS MIME type. Live HLS aims to stay 8 s
        // behind the live edge, within a window of 3 s to 20 s.
        if (StringsKt.contains(url, ".m3u8", false)) {
            mediaItemBuilder.setMimeType(androidx.media3.common.MimeTypes.APPLICATION_M3U8);
            if (live) {
                mediaItemBuilder.setLiveConfiguration(new androidx.media3.common.MediaItem.LiveConfiguration.Builder()
                        .setTargetOffsetMs(8000)
                        .setMinOffsetMs(3000)
                        .setMaxOffsetMs(20000)
                        .build());
            }
        }

        androidx.media3.common.MediaItem mediaItem = mediaItemBuilder.build();
        Intrinsics.checkNotNullExpressionValue(mediaItem, "build(...)");

        androidx.media3.exoplayer.source.MediaSource source = new DefaultMediaSourceFactory(factory).createMediaSource(mediaItem);
        Intrinsics.checkNotNullExpressionValue(source, "createMediaSource(...)");

        // A live source gets no start position, so the player picks its own default start.
        // On-demand media starts at the clamped position.
        if (live) {
            player.setMediaSource(source);
        } else {
            player.setMediaSource(source, RangesKt.coerceAtLeast(position, 0L));
        }

        player.prepare();
        player.setPlayWhenReady(true);

        // Only live streams get a stall watchdog, and on-demand playback cancels any leftover one.
        if (live) {
            startWatchdog();
        } else {
            cancelWatchdog();
        }

        Log.i("PlayerService", "Reprodução iniciada (live=" + live + ")");
    }

    /**
     * Runs its checks in order: a retry already pending, an inactive gate, no connection, and the
     * attempt limit reached. Only after all of these does it schedule another attempt.
     */
    public static void recover(String reason) {
        
        // Only one retry may be pending at a time.
        if (retryTask != null) {
            return;
        }

        RetryGate retrygate = gate;
        if (!retrygate.isActive(retrygate.generation)) return;

        // Without a validated connection, wait for the network callback instead of retrying
        boolean online = true;
        ConnectivityManager connectivitymanager = connectivityManager;
        if (connectivitymanager != null) {
            try {
                NetworkCapabilities networkCapabilities = connectivitymanager.getNetworkCapabilities(connectivitymanager.getActiveNetwork());
                // Online means the active network reports INTERNET capability. If the lookup
                // throws, the code assumes it is online.
                online = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            } catch (Exception ignored) {
                online = true;
            }
        }
        if (!online) {
            if (!waitingForNetwork) {
                waitingForNetwork = true;

                Player player = PlayerService.player;
                // On-demand playback remembers a non-zero position before stopping, so it can
                // resume there once the network returns.
                if (!isLive && player != null && player.getCurrentPosition() > 0) {
                    resumePosition = player.getCurrentPosition();
                }
                if (player != null) player.stop();
                cancelWatchdog();
                
                Function1<? super String, Unit> offline = onOffline;
                if (offline != null) {
                    offline.invoke("Sem internet — o vídeo volta sozinho quando a conexão voltar");
                }
            }
            return;
        }

        boolean live = isLive;
        // Example: on-demand playback fails on the third call, where retryCount is 2 and 2 >= 2.
        // Live playback allows five retries.
        int i = live ? 5 : 2;

        int attempts = retryCount;
        if (attempts >= i) {
            Log.e("PlayerService", "Recuperação: " + i + " tentativas falharam (" + reason + ")");
            retrygate.reset();
            cancelTasks();
            cancelWatchdog();
            
            recoveryFailed = true;
            Function1<? super String, Unit> failed = onError;
            if (failed != null) {
                failed.invoke("Não foi possível reproduzir este conteúdo agora. Tente novamente ou escolha outra versão.");
            }
            return;
        }

        retryCount = attempts + 1;
        watchdogCount = 0;
        watchdogPosition = 0;
        watchdogTime = 0;

        String url = currentUrl;
        Map<String, String> headers = currentHeaders;
        // An empty URL means nothing has been played, so no task is posted. The attempt counter
        // has already been incremented by then.
        if (url.length() == 0) return;
        ExoPlayer player = PlayerService.player;
        if (player == null) return;

        long generation = retrygate.generation;
        if (!live) {
            long currentPosition = player.getCurrentPosition();
            // If the player reports position 0 after a failure, the previously saved resume
            // position is kept.
            resumePosition = currentPosition > 0 ? player.getCurrentPosition() : resumePosition;
        } else {
            resumePosition = 0;
        }
        long finalResumePosition = resumePosition;

        Log.w("PlayerService", "Recuperação #" + retryCount + ": " + reason);
        // The player is stopped before the delay, so nothing plays until the retry task runs.
        player.stop();

        // Back off by 500 ms per attempt, capped at 3 s
        long delay = retryCount * 500L;
        if (delay > 3000) delay = 3000;
        RetryPlaybackTask retry = new RetryPlaybackTask(generation, player, url, headers, live, finalResumePosition);
        retryTask = retry;
        handler.postDelayed(retry, delay);
    }

}
