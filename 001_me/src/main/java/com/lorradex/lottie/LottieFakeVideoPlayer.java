/*
 * Plays a Lottie animation behind the VideoPlayer interface. It simulates a video timeline of the
 * payload's fixed duration while a second VideoPlayer is driven alongside it. The constructor
 * starts three independent loads: the animation JSON, a main bitmap, and preparation of the
 * wrapped player. Each completion calls createLottieView, which builds and attaches the view
 * through ThreadUtils2.runOnMainThread only once all three are present; an error from the wrapped
 * player counts as loaded and detaches that player. Progress comes from neither source:
 * progressRunnable, on a main-looper Handler, adds bufferSize ms per tick and reports completion
 * at the duration. The attached and seekTime fields carry a start call made before the view
 * exists, so playback can begin once it is built.
 */
package com.lorradex.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.host.PlayerHost;
import com.lorradex.image.AssetCallback;
import com.lorradex.ipc.AdData;
import com.lorradex.ipc.AdItem;
import com.lorradex.ipc.MediaInfo;
import com.lorradex.ipc.VideoPlayer;
import com.lorradex.animation2.ImageAssetDelegate;
import com.lorradex.animation2.LottieAnimationView;
import com.lorradex.animation2.LottieImageAsset;
import com.lorradex.animation2.TextDelegate;
import com.lorradex.payload.JsonLoader;
import com.lorradex.payload.Payload;
import com.lorradex.request.ErrorResult2;
import com.lorradex.request.RequestConfig;
import com.lorradex.threading.ExpressionResolver;
import com.lorradex.threading.ThreadUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements every VideoPlayer operation by combining simple state flags with the view and the
 * wrapped player. Control methods touch the wrapped player only while playerDetached is false, and
 * most of them also require ready and not released.
 */
@VersionInfo(version = {0, 1, 318, 57})
public class LottieFakeVideoPlayer implements VideoPlayer {
    // Checked at the top of every method of this class except the constructor. When
    // AndroidInstantRuntime.support accepts the method's id, the call goes to ipc$dispatch and the
    // method's own body is skipped; nested classes hold their own field of the same kind.
    private static transient IpChange $ipChange;
    public final String tag = "TTLottieFakeVideoPlayer";
    public final Context context;
    // Its view is cast to ViewGroup. Its children are replaced by the animation view in
    // attachLottieView, and release removes the layout listener from its tree observer.
    public final PlayerHost host;
    // Handed to the animation view through setVideoStats when the view is built. setVideoStats on
    // this player ignores its argument, so this value cannot be replaced later.
    public final AdData stats;
    // Taken from the payload's status code, while height comes from its retry count. Together they
    // give the aspect ratio LayoutListener fits into the container, and they are what
    // onVideoSizeChanged, getVideoWidth and getVideoHeight report.
    public final int width;
    public final int height;
    // URL of the main bitmap loaded by fetchBackgroundImage. The image delegate also compares
    // resolved template values against it, to decide whether to reuse that bitmap.
    public final String imageUrl;
    // Source of the animation JSON. It is also the key passed to JsonLoader for cache checks, and
    // it is handed to the view together with the JSON text.
    public final String lottieJsonUrl;
    // Wrapped player whose prepare, buffering, render and error events are routed through
    // playerListener. Once playerDetached is set it is never called again.
    public final VideoPlayer player;
    // JSON values used by ExpressionResolver to fill "${...}" templates in image asset names and
    // text layers.
    public final JSONObject extras;
    // Bitmaps of image assets keyed by their URL. storeBitmap fills it, the image delegate reads
    // it, and release clears it.
    public final Map<String, Bitmap> bitmapCache = new HashMap();
    // Per-URL load state for image assets; see loadImageAsset for the meaning of each value.
    public final Map<String, Integer> assetStates = new HashMap();
    // Outside listeners. Being a HashSet, it holds a listener added twice only once and iterates
    // in no fixed order.
    public final Set<VideoPlayer.IPageListener> listeners = new HashSet();
    // Holds the elapsedRealtime at construction until the view is built, then the time the build
    // took. For example, constructed at 10000 and built at 10350, it becomes 350. That value is
    // sent as onPrepareTime and returned by getPrepareTime.
    public long startTime;
    // Fixed simulated length in ms, from the payload timestamp. progressRunnable completes once
    // currentPosition reaches it.
    public final long duration;
    // Set when createLottieView finishes building the view, and also by restart. Until then, start
    // only records its arguments.
    public boolean ready;
    // Set by progressRunnable at completion and cleared only by restart. isCompleted returns it
    // and canPlay refuses while it is set.
    public boolean paused;
    // Set by start and cleared by stop, which only does so when the view exists. createLottieView
    // and LayoutListener begin playback only while it is true.
    public boolean attached;
    // One-shot guard for reportError. Only the first error reaches listeners, and every later one
    // is dropped.
    public boolean started;
    // True between a buffering start and a buffering end reported by the wrapped player.
    // dispatchStop sets it and stopLottie clears it; each notifies listeners only when the flag
    // changes.
    public boolean stopped;
    // Reported by isPlaying. resumePlayback and seekToPosition set it, while pausePlayback and
    // completion clear it.
    public boolean playing;
    // Set by release and cleared by restart. While set, resume, pause, stop and reset leave the
    // wrapped player alone.
    public boolean released;
    // Third readiness condition for createLottieView, next to bitmap and jsonContent. The wrapped
    // player's onPrepared or onError sets it.
    public boolean loaded;
    // Set once, in createLottieView, when the wrapped player is released after an error. From then
    // on no method calls that player.
    public boolean playerDetached;
    // Serves both as the tick interval in ms and as the amount added to currentPosition per tick.
    // The default of 200 gives five ticks and 1000 ms of timeline per second.
    public volatile int bufferSize = 200;
    // Read only when createLottieView builds the view, so setSpeed after that point does not
    // change a running animation.
    public float speed = 1.0F;
    // Simulated position in ms, advanced only by progressRunnable and set directly by seekTo,
    // restart and reset.
    public int currentPosition;
    // Last value given to setSoundEnabled or start. createLottieView applies it to the wrapped
    // player when playback begins later.
    public boolean soundEnabled;
    // Only stored by setMuted and returned by isMuted.
    public boolean muted;
    // Counts failed loads of the main image. A retry follows while the count is at most 3, so four
    // attempts are made in all before the error is reported. The count is never reset.
    public int imageRetryCount = 0;
    // Counts failed JSON loads with the same limit of four attempts. A failure with code 10006
    // skips retrying and is reported at once.
    public int jsonRetryCount = 0;
    // Start position passed to start. If the view is not ready then, createLottieView uses it to
    // seek instead of resuming from 0.
    public long seekTime;
    // Null until createLottieView builds it; many methods check for null before using it.
    public LottieAnimationView lottieView;
    // Main image from imageUrl. It is required before the view can be built, and the image
    // delegate falls back to it for templates that do not resolve to another URL.
    public Bitmap bitmap;
    public String jsonContent;
    // Kept so that the detach listener and release can unregister the same instance that
    // attachLottieView registered.
    public LayoutListener layoutListener;
    public VideoPlayer.IPageListener playerListener;
    // Bound to the main looper, so progressRunnable always runs on the main thread. Cancelling
    // clears every callback and message on this handler, and progressRunnable is the only thing
    // posted to it.
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Advances the simulated position by bufferSize ms per tick and reports completion once the duration is reached.
    public final Runnable progressRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override // java.lang.Runnable
        public void run() {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "189426")) {
                ipChange2.ipc$dispatch("189426", new Object[]{this});
                return;
            }
            // Progress is reported before the end check. With duration 1000 and bufferSize 200,
            // listeners see 0, 200, 400, 600, 800 and 1000, and then completion. With duration
            // 900, the last report is 1000, so a reported position can exceed the duration.
            Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
            while (it.hasNext()) {
                ((VideoPlayer.IPageListener) it.next()).onProgress(LottieFakeVideoPlayer.this, LottieFakeVideoPlayer.this.currentPosition, LottieFakeVideoPlayer.this.getDuration());
            }
            if (LottieFakeVideoPlayer.this.currentPosition >= LottieFakeVideoPlayer.this.getDuration()) {
                if (LottieFakeVideoPlayer.this.lottieView != null) {
                    LottieFakeVideoPlayer.this.lottieView.l();
                }
                // The wrapped player is paused only under the same conditions pausePlayback uses,
                // plus a check that it is actually playing.
                if (!LottieFakeVideoPlayer.this.playerDetached && LottieFakeVideoPlayer.this.ready && !LottieFakeVideoPlayer.this.released
                        && LottieFakeVideoPlayer.this.player != null && LottieFakeVideoPlayer.this.player.isPlaying()) {
                    LottieFakeVideoPlayer.this.player.pause();
                }
                // paused becomes true so that isCompleted reports the end and canPlay refuses
                // until restart.
                LottieFakeVideoPlayer.this.playing = false;
                LottieFakeVideoPlayer.this.paused = true;
                // Pending ticks are removed before completion is announced. The return below keeps
                // the runnable from posting itself again.
                LottieFakeVideoPlayer.this.cancelProgress();
                Iterator it2 = LottieFakeVideoPlayer.this.listeners.iterator();
                while (it2.hasNext()) {
                    ((VideoPlayer.IPageListener) it2.next()).onCompletion(LottieFakeVideoPlayer.this);
                }
                return;
            }
            // The next tick is scheduled only after advancing. A bufferSize of 0 therefore posts
            // ticks with no delay while the position stays put.
            LottieFakeVideoPlayer.this.currentPosition = LottieFakeVideoPlayer.this.currentPosition + LottieFakeVideoPlayer.this.bufferSize;
            LottieFakeVideoPlayer.this.handler.postDelayed(LottieFakeVideoPlayer.this.progressRunnable, LottieFakeVideoPlayer.this.bufferSize);
        }
    };

    @VersionInfo(version = {0, 1, 318, 31})
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private static transient IpChange $ipChange;
        // Host view that holds the animation; its size is read on every layout pass.
        public final ViewGroup container;
        // Layout passes to wait for a measured size before the listener removes itself.
        public int remainingLayouts = 10;

        // Built only by attachLottieView, which registers the instance on the container's tree
        // observer.
        private LayoutListener(ViewGroup viewGroup) {
            this.container = viewGroup;
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189305")) {
                ipChange.ipc$dispatch("189305", new Object[]{this});
                return;
            }
            // The size is read before removeAllViews, so the decision uses the size of the pass
            // that triggered this call.
            int width = this.container.getWidth();
            int height = this.container.getHeight();
            // Removes every child of the container, not only the animation view. Each pass then
            // adds the view back exactly once.
            this.container.removeAllViews();
            // The counter is compared before it is decremented. Values 10 down to 0 keep the
            // listener, and the twelfth call, seeing -1, unregisters it; the view is still added
            // back on that call.
            int i = this.remainingLayouts;
            this.remainingLayouts = i - 1;
            if (i < 0) {
                ViewTreeObserver viewTreeObserver = this.container.getViewTreeObserver();
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
            // With no measured size yet, the view is added with default layout parameters, and the
            // listener stays registered for the next pass.
            if (width <= 0 || height <= 0) {
                this.container.addView(LottieFakeVideoPlayer.this.lottieView);
            } else {
                // A measured size ends the fitting, so the listener is removed here and this
                // branch runs only once.
                ViewTreeObserver viewTreeObserver2 = this.container.getViewTreeObserver();
                viewTreeObserver2.removeOnGlobalLayoutListener(this);
                float f = width;
                float f2 = height;
                float f3 = f / f2;
                // Fit the animation's aspect ratio inside the container.
                float readWidth = LottieFakeVideoPlayer.this.height > 0 ? (float) LottieFakeVideoPlayer.this.width / LottieFakeVideoPlayer.this.height : f3;
                // A ratio at least as wide as the container's keeps the full width and shrinks the
                // height; otherwise the full height is kept. For example, a 1080x1920 container
                // and a 1000x500 animation (ratio 2.0) give 1080x540. With a 500x1000 animation
                // (ratio 0.5, below 0.5625) they give 960x1920.
                if (readWidth > 0.0f && readWidth >= f3) {
                    height = (int) (f / readWidth);
                } else {
                    width = (int) (f2 * readWidth);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                // 17 is Gravity.CENTER, so the fitted box sits in the middle of the container.
                layoutParams.gravity = 17;
                this.container.addView(LottieFakeVideoPlayer.this.lottieView, layoutParams);
            }
            // Runs after both branches, so playback may be started on a pass that only re-added
            // the view at zero size. It requires that start has set attached and that tn() on the
            // view returns false.
            if (!LottieFakeVideoPlayer.this.attached || LottieFakeVideoPlayer.this.lottieView.tn()) {
                return;
            }
            LottieFakeVideoPlayer.this.lottieView.yb();
        }
    }

    // Fields are set first, then the JSON and image loads are started. The wrapped player is
    // assigned and given its listener and data source last.
    public LottieFakeVideoPlayer(PlayerHost playerHost, Payload payload, VideoPlayer videoPlayer, RequestConfig requestConfig, AdData adData) {
        // The context comes from the host view; it is used to build the animation view and for the
        // fallback bitmap load.
        Context context = playerHost.getView().getContext();
        this.context = context;
        this.host = playerHost;
        this.stats = adData;
        // Baseline for the prepare time that createLottieView computes once the view is ready.
        this.startTime = SystemClock.elapsedRealtime();
        this.duration = payload.getTimestamp();
        this.width = payload.getStatusCode();
        this.height = payload.getRetryCount();
        this.imageUrl = payload.getType();
        this.lottieJsonUrl = payload.getBody();
        // Only checked for emptiness in attachPlayerListener. If it is empty, the wrapped player
        // gets neither listener nor data source, loaded never becomes true, and the view is never
        // built.
        String message = payload.getMessage();
        this.extras = payload.getExtras();
        loadLottieJson(this.lottieJsonUrl);
        fetchBackgroundImage(this.imageUrl);
        this.player = videoPlayer;
        attachPlayerListener(message, requestConfig);
    }

    // Called only from createLottieView, right after the view is configured. It replaces the host
    // view's children with the animation view, registers a LayoutListener to refit it on layout,
    // and registers a detach listener that removes that LayoutListener.
    private void attachLottieView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189133")) {
            ipChange.ipc$dispatch("189133", new Object[]{this});
            return;
        }
        LottieAnimationView lottieAnimationView = this.lottieView;
        final ViewGroup viewGroup = (ViewGroup) this.host.getView();
        // Clears whatever the host view held before, so the animation view is its only child.
        viewGroup.removeAllViews();
        viewGroup.addView(lottieAnimationView);
        LayoutListener layoutListener = new LayoutListener(viewGroup);
        this.layoutListener = layoutListener;
        // The reference was stored in layoutListener first, so later removal targets this exact
        // instance.
        viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private static transient IpChange $ipChange;

            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewAttachedToWindow(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "189455")) {
                    ipChange2.ipc$dispatch("189455", new Object[]{this, view});
                }
            }

            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewDetachedFromWindow(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "189463")) {
                    ipChange2.ipc$dispatch("189463", new Object[]{this, view});
                } else if (viewGroup == view) {
                    ViewTreeObserver viewTreeObserver = viewGroup.getViewTreeObserver();
                    viewTreeObserver.removeOnGlobalLayoutListener(LottieFakeVideoPlayer.this.layoutListener);
                    viewGroup.removeOnAttachStateChangeListener(this);
                }
            }
        });
    }

    // Every loader completion calls this, and the view is built only by the call that first finds
    // bitmap, jsonContent and loaded all set with no view yet. The work goes through
    // ThreadUtils2.runOnMainThread. A true argument first releases the wrapped player, whether or
    // not the view can be built yet.
    private void createLottieView(final boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189021")) {
            ipChange.ipc$dispatch("189021", new Object[]{this, Boolean.valueOf(z)});
        } else {
            ThreadUtils2.runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189346")) {
                        ipChange2.ipc$dispatch("189346", new Object[]{this});
                        return;
                    }
                    // playerDetached is set before release is called, so a release that throws
                    // still leaves the player detached. The exception is discarded.
                    if (z && !LottieFakeVideoPlayer.this.playerDetached) {
                        LottieFakeVideoPlayer.this.playerDetached = true;
                        try {
                            LottieFakeVideoPlayer.this.player.release();
                        } catch (Throwable unused) {
                        }
                    }
                    // The gate that makes the last of the three loads the one that builds the
                    // view.
                    if (LottieFakeVideoPlayer.this.bitmap == null || LottieFakeVideoPlayer.this.jsonContent == null || !LottieFakeVideoPlayer.this.loaded) {
                        return;
                    }
                    // Stops a second build when several loads finish and call this one after
                    // another.
                    if (LottieFakeVideoPlayer.this.lottieView != null) {
                        return;
                    }
                    // Becomes true when JsonLoader does not report the JSON as cached at this
                    // moment, and it is passed to setMaintainOriginalImageBounds.
                    boolean z2 = !JsonLoader.getInstance().isCached(LottieFakeVideoPlayer.this.lottieJsonUrl);
                    LottieFakeVideoPlayer lottieFakeVideoPlayer = LottieFakeVideoPlayer.this;
                    lottieFakeVideoPlayer.lottieView = new LottieAnimationView(lottieFakeVideoPlayer.context);
                    LottieFakeVideoPlayer.this.lottieView.setVideoStats(LottieFakeVideoPlayer.this.stats);
                    LottieFakeVideoPlayer.this.lottieView.setRepeatCount(-1);
                    // The speed is applied only here; setSpeed merely stores the value.
                    LottieFakeVideoPlayer.this.lottieView.setSpeed(LottieFakeVideoPlayer.this.speed);
                    LottieFakeVideoPlayer.this.lottieView.setMaintainOriginalImageBounds(z2);
                    LottieFakeVideoPlayer.this.lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
                        private static transient IpChange $ipChange;

                        @Override // com.lorradex.animation2.ImageAssetDelegate
                        public Bitmap fetchBitmap(LottieImageAsset template2) {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "189270")) {
                                return (Bitmap) ipChange3.ipc$dispatch("189270", new Object[]{this, template2});
                            }
                            if (template2 != null) {
                                String outline = template2.ju();
                                if (TextUtils.isEmpty(outline)) {
                                    return null;
                                }
                                // "${...}" placeholders are resolved against the ad's extras.
                                if (outline.startsWith("${") && outline.endsWith("}")) {
                                    String resolveTemplate = ExpressionResolver.resolveTemplate(outline, LottieFakeVideoPlayer.this.extras);
                                    // A template that resolves to nothing gives the asset no image
                                    // rather than the main bitmap.
                                    if (TextUtils.isEmpty(resolveTemplate)) {
                                        return null;
                                    }
                                    if (resolveTemplate.startsWith("http") && !TextUtils.equals(resolveTemplate, LottieFakeVideoPlayer.this.imageUrl)) {
                                        outline = resolveTemplate;
                                    } else {
                                        return LottieFakeVideoPlayer.this.bitmap;
                                    }
                                }
                                Bitmap bitmap = (Bitmap) LottieFakeVideoPlayer.this.bitmapCache.get(outline);
                                if (bitmap != null) {
                                    return bitmap;
                                }
                                // The asset's yb() and ne() values are passed along with the URL.
                                // Returning null leaves the asset empty until storeBitmap
                                // invalidates the view.
                                LottieFakeVideoPlayer.this.loadImageAsset(outline, template2.yb(), template2.ne());
                                return null;
                            }
                            return null;
                        }
                    });
                    LottieFakeVideoPlayer.this.lottieView.setTextDelegate(new TextDelegate(LottieFakeVideoPlayer.this.lottieView) {
                        private static transient IpChange $ipChange;

                        @Override // com.lorradex.animation2.TextDelegate
                        public String getText(String str) {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "189383")) {
                                return (String) ipChange3.ipc$dispatch("189383", new Object[]{this, str});
                            }
                            return ExpressionResolver.resolveTemplate(str, LottieFakeVideoPlayer.this.extras != null ? LottieFakeVideoPlayer.this.extras : null);
                        }
                    });
                    // Gives the view the JSON text together with its URL, before it is attached to
                    // the host view.
                    LottieFakeVideoPlayer.this.lottieView.yb(LottieFakeVideoPlayer.this.jsonContent, LottieFakeVideoPlayer.this.lottieJsonUrl);
                    LottieFakeVideoPlayer.this.attachLottieView();
                    // ready is set before listeners are told, so callbacks made from onPrepared
                    // already see isPrepared as true.
                    LottieFakeVideoPlayer.this.ready = true;
                    LottieFakeVideoPlayer lottieFakeVideoPlayer2 = LottieFakeVideoPlayer.this;
                    // Turns the construction timestamp into the elapsed build time in ms.
                    lottieFakeVideoPlayer2.startTime = SystemClock.elapsedRealtime() - LottieFakeVideoPlayer.this.startTime;
                    Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                    while (it.hasNext()) {
                        VideoPlayer.IPageListener iPageListener = (VideoPlayer.IPageListener) it.next();
                        iPageListener.onPrepared(LottieFakeVideoPlayer.this);
                        // Reports the payload's width and height, not a measured view size.
                        iPageListener.onVideoSizeChanged(LottieFakeVideoPlayer.this, LottieFakeVideoPlayer.this.width, LottieFakeVideoPlayer.this.height);
                    }
                    // If start came before the view was ready, its stored arguments are applied
                    // now: seek to seekTime when it is above 0, or resume from the current
                    // position otherwise.
                    if (LottieFakeVideoPlayer.this.attached) {
                        if (!LottieFakeVideoPlayer.this.playerDetached) {
                            LottieFakeVideoPlayer.this.player.setSoundEnabled(LottieFakeVideoPlayer.this.soundEnabled);
                            // The wrapped player is muted here whatever soundEnabled holds; start
                            // does the same on its own path.
                            LottieFakeVideoPlayer.this.player.setMuted(true);
                        }
                        if (LottieFakeVideoPlayer.this.seekTime > 0) {
                            LottieFakeVideoPlayer.this.seekToPosition(LottieFakeVideoPlayer.this.seekTime);
                        } else {
                            LottieFakeVideoPlayer.this.resume();
                        }
                    }
                    // Sent after playback may already have begun, with the elapsed build time
                    // computed above.
                    Iterator it2 = LottieFakeVideoPlayer.this.listeners.iterator();
                    while (it2.hasNext()) {
                        ((VideoPlayer.IPageListener) it2.next()).onPrepareTime(LottieFakeVideoPlayer.this, LottieFakeVideoPlayer.this.startTime);
                    }
                }
            });
        }
    }

    // An empty URL is reported as an error at once. Otherwise a background task tries JsonLoader's
    // cache first and then a network load. Both success paths store jsonContent and call
    // createLottieView.
    private void loadLottieJson(final String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189134")) {
            ipChange.ipc$dispatch("189134", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
            reportError(new ErrorResult2(60008, 10000, "lottieJsonUrl为空"));
        } else {
            ThreadUtils2.postToBackground(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189790")) {
                        ipChange2.ipc$dispatch("189790", new Object[]{this});
                        return;
                    }
                    // A non-empty cached value skips the load entirely.
                    String ne = JsonLoader.getInstance().getCachedJson(str);
                    if (!TextUtils.isEmpty(ne)) {
                        LottieFakeVideoPlayer.this.jsonContent = ne;
                        LottieFakeVideoPlayer.this.createLottieView(false);
                        return;
                    }
                    JsonLoader.getInstance().loadJson(str, new JsonLoader.LoadCallback<String>() {
                        private static transient IpChange $ipChange;

                        @Override // com.lorradex.payload.JsonLoader.LoadCallback
                        public void onFailure(int i, String str2) {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "189338")) {
                                ipChange3.ipc$dispatch("189338", new Object[]{this, Integer.valueOf(i), str2});
                            } else if (i != 10006) {
                                LottieFakeVideoPlayer.this.jsonRetryCount = LottieFakeVideoPlayer.this.jsonRetryCount + 1;
                                if (LottieFakeVideoPlayer.this.jsonRetryCount <= 3) {
                                    LottieFakeVideoPlayer.this.loadLottieJson(str);
                                } else {
                                    LottieFakeVideoPlayer.this.reportError(new ErrorResult2(60008, i, str2));
                                }
                            } else {
                                LottieFakeVideoPlayer.this.reportError(new ErrorResult2(60008, i, str2));
                            }
                        }

                        @Override // com.lorradex.payload.JsonLoader.LoadCallback
                        public void onSuccess(String str2) {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "189336")) {
                                ipChange3.ipc$dispatch("189336", new Object[]{this, str2});
                                return;
                            }
                            // Written on whatever thread the callback runs on; createLottieView
                            // reads it later inside its main-thread task.
                            LottieFakeVideoPlayer.this.jsonContent = str2;
                            LottieFakeVideoPlayer.this.createLottieView(false);
                        }
                    });
                }
            });
        }
    }

    // An empty URL is reported at once. Otherwise JsonLoader.loadImage is called, and any failure
    // code triggers a retry until the fourth failure, which reports error 10003. Success stores
    // the main bitmap and calls createLottieView.
    private void fetchBackgroundImage(final String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189054")) {
            ipChange.ipc$dispatch("189054", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
            reportError(new ErrorResult2(60008, 10002, "广告主图url为空"));
        } else {
            JsonLoader.getInstance().loadImage(str, new JsonLoader.LoadCallback<Bitmap>() {
                private static transient IpChange $ipChange;

                @Override // com.lorradex.payload.JsonLoader.LoadCallback
                public void onFailure(int i, String str2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189486")) {
                        ipChange2.ipc$dispatch("189486", new Object[]{this, Integer.valueOf(i), str2});
                        return;
                    }
                    // Retrying calls this method again with the same URL, so every attempt uses a
                    // new callback while sharing the counter.
                    LottieFakeVideoPlayer.this.imageRetryCount = LottieFakeVideoPlayer.this.imageRetryCount + 1;
                    if (LottieFakeVideoPlayer.this.imageRetryCount <= 3) {
                        LottieFakeVideoPlayer.this.fetchBackgroundImage(str);
                    } else {
                        LottieFakeVideoPlayer.this.reportError(new ErrorResult2(60008, 10003, "广告主图url加载失败"));
                    }
                }

                @Override // com.lorradex.payload.JsonLoader.LoadCallback
                public void onSuccess(Bitmap bitmap) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189478")) {
                        ipChange2.ipc$dispatch("189478", new Object[]{this, bitmap});
                        return;
                    }
                    LottieFakeVideoPlayer.this.bitmap = bitmap;
                    LottieFakeVideoPlayer.this.createLottieView(false);
                }
            });
        }
    }

    // Loads an image asset that was not in bitmapCache. assetStates holds 1 while a load is
    // running and 2 after the final failure. A URL marked 1 is skipped, so repeated delegate
    // requests during a load start nothing new, while a URL marked 2 is tried again on the next
    // request. The view's own loader, yb(), is tried first, and JsonLoader.loadBitmap follows if
    // it fails.
    private void loadImageAsset(final String str, final int i, final int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189136")) {
            ipChange.ipc$dispatch("189136", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        // 1 = loading, 2 = failed
        Integer num = this.assetStates.get(str);
        if (num != null && num.intValue() == 1) {
            return;
        }
        // Marked as loading before the request starts, so a delegate call made while the request
        // is running returns early.
        this.assetStates.put(str, 1);
        // lottieView is not null here, because this method is reached only through the delegate of
        // that view.
        this.lottieView.yb(str, new AssetCallback() {
            private static transient IpChange $ipChange;

            @Override // com.lorradex.image.AssetCallback
            public void onSuccess(Bitmap bitmap) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "189817")) {
                    ipChange2.ipc$dispatch("189817", new Object[]{this, bitmap});
                } else {
                    LottieFakeVideoPlayer.this.storeBitmap(bitmap, str, i, i2);
                }
            }

            @Override // com.lorradex.image.AssetCallback
            public void onFailure() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "189823")) {
                    ipChange2.ipc$dispatch("189823", new Object[]{this});
                } else {
                    JsonLoader.getInstance().loadBitmap(LottieFakeVideoPlayer.this.context, str, new JsonLoader.LoadCallback<Bitmap>() {
                        private static transient IpChange $ipChange;

                        @Override // com.lorradex.payload.JsonLoader.LoadCallback
                        public void onFailure(int i3, String str2) {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "189358")) {
                                ipChange3.ipc$dispatch("189358", new Object[]{this, Integer.valueOf(i3), str2});
                            } else {
                                // Only a failure of the fallback loader marks the URL as failed;
                                // the next fetchBitmap for it starts over.
                                LottieFakeVideoPlayer.this.assetStates.put(str, 2);
                            }
                        }

                        @Override // com.lorradex.payload.JsonLoader.LoadCallback
                        public void onSuccess(Bitmap bitmap) {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "189353")) {
                                ipChange3.ipc$dispatch("189353", new Object[]{this, bitmap});
                            } else {
                                LottieFakeVideoPlayer.this.storeBitmap(bitmap, str, i, i2);
                            }
                        }
                    });
                }
            }
        });
    }

    // A null bitmap is ignored, which leaves the URL marked as loading in assetStates. Otherwise
    // the bitmap is cached under its URL, so the next fetchBitmap for that URL returns it at once.
    private void storeBitmap(Bitmap bitmap, String str, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189137")) {
            ipChange.ipc$dispatch("189137", new Object[]{this, bitmap, str, Integer.valueOf(i), Integer.valueOf(i2)});
        } else if (bitmap != null) {
            this.bitmapCache.put(str, bitmap);
            // Invalidation requests a redraw, which gives the image delegate the chance to pick up
            // the new cached bitmap.
            ThreadUtils2.runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189855")) {
                        ipChange2.ipc$dispatch("189855", new Object[]{this});
                    } else if (LottieFakeVideoPlayer.this.lottieView != null) {
                        LottieFakeVideoPlayer.this.lottieView.invalidate();
                    }
                }
            });
        }
    }

    // Posted to the main thread. Only the first error ever reported reaches listeners as onError,
    // because started is set after delivery and never cleared.
    private void reportError(final ErrorResult2 errorResult2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189139")) {
            ipChange.ipc$dispatch("189139", new Object[]{this, errorResult2});
        } else {
            ThreadUtils2.postToMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189710")) {
                        ipChange2.ipc$dispatch("189710", new Object[]{this});
                        return;
                    }
                    // The getters below only read the error; their results are not used.
                    if (!LottieFakeVideoPlayer.this.started) {
                        errorResult2.getCode();
                        errorResult2.getSubCode();
                        errorResult2.getMessage();
                        Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                        while (it.hasNext()) {
                            ((VideoPlayer.IPageListener) it.next()).onError(LottieFakeVideoPlayer.this, errorResult2);
                        }
                    }
                    LottieFakeVideoPlayer.this.started = true;
                }
            });
        }
    }

    // Handles a buffering start from the wrapped player by halting the simulated playback and
    // sending onBufferingStart with -1 values. This happens only if not already stopped. stopped
    // stays true until stopLottie runs.
    private void dispatchStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189010")) {
            ipChange.ipc$dispatch("189010", new Object[]{this});
        } else {
            ThreadUtils2.postToMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189673")) {
                        ipChange2.ipc$dispatch("189673", new Object[]{this});
                        return;
                    }
                    if (!LottieFakeVideoPlayer.this.stopped) {
                        // pausePlayback also cancels the progress ticks, so the position stays
                        // frozen while buffering.
                        if (LottieFakeVideoPlayer.this.isPlaying()) {
                            LottieFakeVideoPlayer.this.pausePlayback();
                        }
                        Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                        while (it.hasNext()) {
                            ((VideoPlayer.IPageListener) it.next()).onBufferingStart(LottieFakeVideoPlayer.this, -1, -1, -1);
                        }
                    }
                    LottieFakeVideoPlayer.this.stopped = true;
                }
            });
        }
    }

    // Passes the wrapped player's buffering value on to this player's listeners unchanged, on the
    // main thread.
    private void notifyStatus(final int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189122")) {
            ipChange.ipc$dispatch("189122", new Object[]{this, Integer.valueOf(i)});
        } else {
            ThreadUtils2.postToMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189534")) {
                        ipChange2.ipc$dispatch("189534", new Object[]{this});
                        return;
                    }
                    Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                    while (it.hasNext()) {
                        ((VideoPlayer.IPageListener) it.next()).onBufferingUpdate(LottieFakeVideoPlayer.this, i);
                    }
                }
            });
        }
    }

    // Handles the end of buffering. If a buffering start had stopped playback, it resumes when
    // canPlay allows it and sends onBufferingEnd(-1). For example, ready and playing, then
    // buffering: pausePlayback clears playing, canPlay becomes true, and playback resumes here.
    private void stopLottie() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189093")) {
            ipChange.ipc$dispatch("189093", new Object[]{this});
        } else {
            ThreadUtils2.postToMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189316")) {
                        ipChange2.ipc$dispatch("189316", new Object[]{this});
                        return;
                    }
                    if (LottieFakeVideoPlayer.this.stopped) {
                        // canPlay is false if completion set paused or release set released, so
                        // buffering that ends after those does not restart playback.
                        if (LottieFakeVideoPlayer.this.canPlay()) {
                            LottieFakeVideoPlayer.this.resumePlayback();
                        }
                        Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                        while (it.hasNext()) {
                            ((VideoPlayer.IPageListener) it.next()).onBufferingEnd(LottieFakeVideoPlayer.this, -1);
                        }
                    }
                    // Cleared even when it was not set, so the next buffering start is reported
                    // again.
                    LottieFakeVideoPlayer.this.stopped = false;
                }
            });
        }
    }

    // Sends onSeekComplete with the given flag to listeners on the main thread; seekTo always
    // passes true.
    private void notifyPlayingChanged(final boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189110")) {
            ipChange.ipc$dispatch("189110", new Object[]{this, Boolean.valueOf(z)});
        } else {
            ThreadUtils2.postToMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189744")) {
                        ipChange2.ipc$dispatch("189744", new Object[]{this});
                        return;
                    }
                    Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                    while (it.hasNext()) {
                        ((VideoPlayer.IPageListener) it.next()).onSeekComplete(LottieFakeVideoPlayer.this, z);
                    }
                }
            });
        }
    }

    // With an empty string, an error is reported and the wrapped player is left without listener
    // or data source. Otherwise the listener maps the wrapped player's prepare, error, buffering
    // and render events onto this player, and ignores the rest.
    private void attachPlayerListener(String str, RequestConfig requestConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189141")) {
            ipChange.ipc$dispatch("189141", new Object[]{this, str, requestConfig});
        } else if (TextUtils.isEmpty(str)) {
            reportError(new ErrorResult2(60008, 10004, "lottie音频url为空"));
        } else {
            this.playerListener = new VideoPlayer.IPageListener() {
                private static transient IpChange $ipChange;

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onBufferingUpdate(VideoPlayer videoPlayer, int i) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189562")) {
                        ipChange2.ipc$dispatch("189562", new Object[]{this, videoPlayer, Integer.valueOf(i)});
                    } else {
                        // Buffering updates are forwarded through a main-thread post rather than
                        // directly.
                        LottieFakeVideoPlayer.this.notifyStatus(i);
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onResume(VideoPlayer videoPlayer) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189558")) {
                        ipChange2.ipc$dispatch("189558", new Object[]{this, videoPlayer});
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onPrepared(VideoPlayer videoPlayer) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189578")) {
                        ipChange2.ipc$dispatch("189578", new Object[]{this, videoPlayer});
                        return;
                    }
                    // Marks the wrapped player as ready, the third condition for building the
                    // view.
                    LottieFakeVideoPlayer.this.loaded = true;
                    LottieFakeVideoPlayer.this.createLottieView(false);
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onSeekComplete(VideoPlayer videoPlayer, boolean z) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189609")) {
                        ipChange2.ipc$dispatch("189609", new Object[]{this, videoPlayer, Boolean.valueOf(z)});
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onRelease(VideoPlayer videoPlayer) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189549")) {
                        ipChange2.ipc$dispatch("189549", new Object[]{this, videoPlayer});
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onRenderStart(VideoPlayer videoPlayer) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189568")) {
                        ipChange2.ipc$dispatch("189568", new Object[]{this, videoPlayer});
                        return;
                    }
                    // Forwarded right away on the calling thread, unlike most other events, and
                    // null entries are skipped.
                    Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                    while (it.hasNext()) {
                        VideoPlayer.IPageListener iPageListener = (VideoPlayer.IPageListener) it.next();
                        if (iPageListener != null) {
                            iPageListener.onRenderStart(LottieFakeVideoPlayer.this);
                        }
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onPause(VideoPlayer videoPlayer) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189575")) {
                        ipChange2.ipc$dispatch("189575", new Object[]{this, videoPlayer});
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onBufferingStart(VideoPlayer videoPlayer, int i, int i2, int i3) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189625")) {
                        ipChange2.ipc$dispatch("189625", new Object[]{this, videoPlayer, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
                    } else {
                        // A buffering start from the wrapped player pauses the simulated playback.
                        LottieFakeVideoPlayer.this.dispatchStop();
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onCompletion(VideoPlayer videoPlayer) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189586")) {
                        ipChange2.ipc$dispatch("189586", new Object[]{this, videoPlayer});
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onBufferingEnd(VideoPlayer videoPlayer, int i) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189639")) {
                        ipChange2.ipc$dispatch("189639", new Object[]{this, videoPlayer, Integer.valueOf(i)});
                    } else {
                        // A buffering end resumes playback when allowed.
                        LottieFakeVideoPlayer.this.stopLottie();
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onPrepareTime(VideoPlayer videoPlayer, long j) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189593")) {
                        ipChange2.ipc$dispatch("189593", new Object[]{this, videoPlayer, Long.valueOf(j)});
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onProgress(VideoPlayer videoPlayer, long j, long j2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189643")) {
                        ipChange2.ipc$dispatch("189643", new Object[]{this, videoPlayer, Long.valueOf(j), Long.valueOf(j2)});
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onEvent(VideoPlayer videoPlayer, JSONObject jSONObject, String str2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189650")) {
                        ipChange2.ipc$dispatch("189650", new Object[]{this, videoPlayer, jSONObject, str2});
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onVideoSizeChanged(VideoPlayer videoPlayer, int i, int i2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189619")) {
                        ipChange2.ipc$dispatch("189619", new Object[]{this, videoPlayer, Integer.valueOf(i), Integer.valueOf(i2)});
                    }
                }

                @Override // com.lorradex.ipc.VideoPlayer.IPageListener
                public void onError(VideoPlayer videoPlayer, MediaInfo mediaInfo) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189600")) {
                        ipChange2.ipc$dispatch("189600", new Object[]{this, videoPlayer, mediaInfo});
                        return;
                    }
                    // The animation keeps running silently without the audio player.
                    LottieFakeVideoPlayer.this.loaded = true;
                    // Counting the failed player as loaded lets the view still be built once the
                    // JSON and image arrive; the true argument releases the wrapped player.
                    LottieFakeVideoPlayer.this.createLottieView(true);
                    // Clears any stopped state left by an earlier buffering start and resumes if
                    // canPlay allows it.
                    LottieFakeVideoPlayer.this.stopLottie();
                    if (mediaInfo != null) {
                        mediaInfo.getCode();
                        mediaInfo.getSubCode();
                        mediaInfo.getMessage();
                    }
                }
            };
            // The listener is added before the data source is set, so events the wrapped player
            // raises while taking the source reach it.
            this.player.addListener(this.playerListener);
            this.player.setDataSource(requestConfig);
        }
    }

    // Clears any pending tick before posting a new one, so repeated resume or seek calls never run
    // two tick chains at once. The first tick runs without delay and reports the current position.
    private void scheduleProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189047")) {
            ipChange.ipc$dispatch("189047", new Object[]{this});
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(this.progressRunnable);
    }

    // Removes every pending callback on the handler, and progressRunnable is the only one ever
    // posted.
    private void cancelProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189027")) {
            ipChange.ipc$dispatch("189027", new Object[]{this});
        } else {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setSoundEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189059")) {
            ipChange.ipc$dispatch("189059", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.soundEnabled = z;
        if (!this.playerDetached) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null) {
                videoPlayer.setSoundEnabled(z);
            }
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void seekTo(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189148")) {
            ipChange.ipc$dispatch("189148", new Object[]{this, Long.valueOf(j)});
            return;
        }
        // Stored as int, so positions beyond Integer.MAX_VALUE ms wrap.
        this.currentPosition = (int) j;
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            long animationDuration = lottieAnimationView.getDuration();
            if (animationDuration <= 0L) {
                animationDuration = getDuration();
            }
            if (animationDuration > 0L) {
                long offset = j % animationDuration;
                this.lottieView.setProgress((float) offset / animationDuration);
            }
        }
        if (!this.playerDetached) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null && videoPlayer.getDuration() > 0L) {
                long offset = j % this.player.getDuration();
                this.player.seekTo((long) (int) offset);
            }
        }
        // onSeekComplete(true) is posted whether or not the view or the wrapped player could be
        // moved.
        notifyPlayingChanged(true);
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void start(boolean z, long j, boolean z2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189151")) {
            ipChange.ipc$dispatch("189151", new Object[]{this, Boolean.valueOf(z), Long.valueOf(j), Boolean.valueOf(z2)});
            return;
        }
        this.soundEnabled = z2;
        this.attached = true;
        this.seekTime = j;
        if (!this.playerDetached) {
            this.player.start(z, j, z2);
        }
        if (this.ready) {
            if (!this.playerDetached) {
                this.player.setSoundEnabled(z2);
                this.player.setMuted(true);
            }
            // A start position above 0 seeks and plays from there; 0 or below resumes from the
            // current position.
            if (j > 0) {
                seekToPosition(j);
            } else {
                resume();
            }
        }
    }

    // Used by start and createLottieView for a non-zero start position. It calls yb() on the view,
    // moves both timelines with seekTo, resumes the wrapped player, marks playing and restarts the
    // ticks.
    private void seekToPosition(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189069")) {
            ipChange.ipc$dispatch("189069", new Object[]{this, Long.valueOf(j)});
            return;
        }
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.yb();
        }
        seekTo(j);
        if (!this.playerDetached) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null) {
                videoPlayer.resume();
            }
        }
        this.playing = true;
        scheduleProgress();
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void restart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189073")) {
            ipChange.ipc$dispatch("189073", new Object[]{this});
            return;
        }
        cancelProgress();
        this.currentPosition = 0;
        this.ready = true;
        this.paused = false;
        this.released = false;
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.l();
            this.lottieView.setProgress(0.0f);
        }
        resume();
    }

    // Restarts both sides and the ticks. With a view that is ready and for which tn() is false, a
    // position above 0 calls ne() and 0 calls yb(). The wrapped player, if not playing, resumes,
    // or seeks to 0 first when the position is 0. For example, after a pause at 1400 this takes
    // the ne() and plain resume path; after reset it takes the yb() and seekTo(0) path.
    private void resumePlayback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189016")) {
            ipChange.ipc$dispatch("189016", new Object[]{this});
            return;
        }
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null && this.ready && !lottieAnimationView.tn()) {
            if (this.currentPosition > 0) {
                this.lottieView.ne();
            } else {
                this.lottieView.yb();
            }
        }
        if (!this.playerDetached && this.ready && !this.released) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null && !videoPlayer.isPlaying()) {
                if (this.currentPosition > 0) {
                    this.player.resume();
                } else {
                    this.player.seekTo(0L);
                    this.player.resume();
                }
            }
        }
        // playing and the ticks start even when the view is not ready, so the simulated position
        // can advance before anything is shown.
        this.playing = true;
        scheduleProgress();
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189125")) {
            ipChange.ipc$dispatch("189125", new Object[]{this});
            return;
        }
        resumePlayback();
        if (this.currentPosition > 0) {
            ThreadUtils2.postToMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "189879")) {
                        ipChange2.ipc$dispatch("189879", new Object[]{this});
                        return;
                    }
                    Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                    while (it.hasNext()) {
                        ((VideoPlayer.IPageListener) it.next()).onResume(LottieFakeVideoPlayer.this);
                    }
                }
            });
        }
    }

    // Halts both sides and the ticks while keeping currentPosition, so resumePlayback continues
    // from the same point. The view's sb() is called only when tn() returns true.
    private void pausePlayback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189049")) {
            ipChange.ipc$dispatch("189049", new Object[]{this});
            return;
        }
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null && this.ready && lottieAnimationView.tn()) {
            this.lottieView.sb();
        }
        if (!this.playerDetached && this.ready && !this.released) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                this.player.pause();
            }
        }
        this.playing = false;
        cancelProgress();
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189024")) {
            ipChange.ipc$dispatch("189024", new Object[]{this});
            return;
        }
        pausePlayback();
        ThreadUtils2.postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "189323")) {
                    ipChange2.ipc$dispatch("189323", new Object[]{this});
                    return;
                }
                Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((VideoPlayer.IPageListener) it.next()).onPause(LottieFakeVideoPlayer.this);
                }
            }
        });
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189101")) {
            ipChange.ipc$dispatch("189101", new Object[]{this});
            return;
        }
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.l();
            this.attached = false;
        }
        if (!this.playerDetached && this.ready && !this.released) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                this.player.pause();
            }
        }
        cancelProgress();
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189113")) {
            ipChange.ipc$dispatch("189113", new Object[]{this});
            return;
        }
        this.currentPosition = 0;
        cancelProgress();
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.l();
            this.lottieView.setProgress(0.0f);
        }
        if (!this.playerDetached && this.ready && !this.released) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null) {
                if (videoPlayer.isPlaying()) {
                    this.player.pause();
                }
                this.player.seekTo(0L);
            }
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189043")) {
            ipChange.ipc$dispatch("189043", new Object[]{this});
            return;
        }
        this.released = true;
        cancelProgress();
        this.bitmapCache.clear();
        // With bitmap null, createLottieView cannot build a view afterwards unless another
        // main-image load succeeds.
        this.bitmap = null;
        if (!this.playerDetached) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null) {
                if (this.ready) {
                    videoPlayer.stop();
                }
                this.player.release();
            }
        }
        ThreadUtils2.postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "189508")) {
                    ipChange2.ipc$dispatch("189508", new Object[]{this});
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) LottieFakeVideoPlayer.this.host.getView();
                if (viewGroup != null) {
                    ViewTreeObserver viewTreeObserver = viewGroup.getViewTreeObserver();
                    viewTreeObserver.removeOnGlobalLayoutListener(LottieFakeVideoPlayer.this.layoutListener);
                }
                Iterator it = LottieFakeVideoPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((VideoPlayer.IPageListener) it.next()).onRelease(LottieFakeVideoPlayer.this);
                }
            }
        });
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public boolean isPrepared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189117")) {
            return ((Boolean) ipChange.ipc$dispatch("189117", new Object[]{this})).booleanValue();
        }
        return this.ready;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public boolean isCompleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189079")) {
            return ((Boolean) ipChange.ipc$dispatch("189079", new Object[]{this})).booleanValue();
        }
        return this.paused;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189037")) {
            return ((Boolean) ipChange.ipc$dispatch("189037", new Object[]{this})).booleanValue();
        }
        return this.ready;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public boolean isAttached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188997")) {
            return ((Boolean) ipChange.ipc$dispatch("188997", new Object[]{this})).booleanValue();
        }
        return this.attached;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189119")) {
            return ((Boolean) ipChange.ipc$dispatch("189119", new Object[]{this})).booleanValue();
        }
        return this.playing;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public boolean canPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189106")) {
            return ((Boolean) ipChange.ipc$dispatch("189106", new Object[]{this})).booleanValue();
        }
        // True only when ready and not playing, completed or released. For example, after
        // completion paused is true, so stopLottie will not resume.
        return (this.playing || this.paused || this.released || !this.ready) ? false : true;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public boolean isReleased() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189030")) {
            return ((Boolean) ipChange.ipc$dispatch("189030", new Object[]{this})).booleanValue();
        }
        return this.released;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public int getVideoWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189005")) {
            return ((Integer) ipChange.ipc$dispatch("189005", new Object[]{this})).intValue();
        }
        return this.width;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public int getVideoHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189033")) {
            return ((Integer) ipChange.ipc$dispatch("189033", new Object[]{this})).intValue();
        }
        return this.height;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public long getPrepareTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189085")) {
            return ((Long) ipChange.ipc$dispatch("189085", new Object[]{this})).longValue();
        }
        if (this.ready) {
            return this.startTime;
        }
        return 0L;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189163")) {
            return ((Long) ipChange.ipc$dispatch("189163", new Object[]{this})).longValue();
        }
        return this.duration;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public long getCurrentPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189131")) {
            return ((Long) ipChange.ipc$dispatch("189131", new Object[]{this})).longValue();
        }
        return this.currentPosition;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setMuted(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189127")) {
            ipChange.ipc$dispatch("189127", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.muted = z;
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public boolean isMuted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189081")) {
            return ((Boolean) ipChange.ipc$dispatch("189081", new Object[]{this})).booleanValue();
        }
        return this.muted;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void addListener(VideoPlayer.IPageListener iPageListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189158")) {
            ipChange.ipc$dispatch("189158", new Object[]{this, iPageListener});
        } else {
            this.listeners.add(iPageListener);
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void removeListener(VideoPlayer.IPageListener iPageListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189076")) {
            ipChange.ipc$dispatch("189076", new Object[]{this, iPageListener});
        } else {
            this.listeners.remove(iPageListener);
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setBufferSize(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189159")) {
            ipChange.ipc$dispatch("189159", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.bufferSize = i;
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public int getBufferSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189096")) {
            return ((Integer) ipChange.ipc$dispatch("189096", new Object[]{this})).intValue();
        }
        return this.bufferSize;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setSpeed(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189161")) {
            ipChange.ipc$dispatch("189161", new Object[]{this, Float.valueOf(f)});
        } else {
            this.speed = f;
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public SurfaceTexture getSurfaceTexture() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188988")) {
            return (SurfaceTexture) ipChange.ipc$dispatch("188988", new Object[]{this});
        }
        return null;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setMode(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189066")) {
            ipChange.ipc$dispatch("189066", new Object[]{this, Integer.valueOf(i)});
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public int getPlayerType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189090")) {
            return ((Integer) ipChange.ipc$dispatch("189090", new Object[]{this})).intValue();
        }
        return 1;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public String getSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189099")) {
            return (String) ipChange.ipc$dispatch("189099", new Object[]{this});
        }
        return "";
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public SurfaceHolder getSurfaceHolder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189129")) {
            return (SurfaceHolder) ipChange.ipc$dispatch("189129", new Object[]{this});
        }
        return null;
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189156")) {
            ipChange.ipc$dispatch("189156", new Object[]{this, surfaceHolder});
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189157")) {
            ipChange.ipc$dispatch("189157", new Object[]{this, surfaceTexture});
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setLooping(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189154")) {
            ipChange.ipc$dispatch("189154", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setVideoStats(AdData adData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189146")) {
            ipChange.ipc$dispatch("189146", new Object[]{this, adData});
        }
    }

    @Override // com.lorradex.ipc.VideoPlayer
    public void setDataSource(AdItem adItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189144")) {
            ipChange.ipc$dispatch("189144", new Object[]{this, adItem});
        }
    }
}
