/*
 * Loads images for weex/MUS image targets. onLoadImage first tries an LRU cache of weak drawable
 * references keyed by url and target size, and on a miss hands an ImageLoadTask to a fixed thread
 * pool. The task reads the source, which is either a URL-encoded JSON carrying imagePath and
 * waterMark or a plain path. It then either decodes an inline base64 image and posts it to the
 * main thread, or builds a sized, quality-adjusted URL and fetches it through Phenix. Each task
 * sets itself as the target's tag so onCancelImage can find it, flag it cancelled and abort its
 * Phenix ticket, and every delivery checks that flag first.
 */
package me.ele.muise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.MainThread;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.MUSImageQuality;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageInitBusinss;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.LogUtils2;

public class EleImageAdapter implements IMUSImageAdapter {

    /**
     * When AndroidInstantRuntime reports support for a method's id, that method forwards its call
     * to this object and skips its own body; every method and callback below follows this pattern.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "EleImageAdapter";
    private static final String DATA_IMAGE_PREFIX = "data:image/";
    private static final String BASE64_MARKER = "base64,";
    /**
     * Base64 results are posted through this handler so that setImage for them runs on the main
     * looper.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Holds one worker per processor available at construction, shared by every ImageLoadTask of
     * this adapter.
     */
    private final ExecutorService executor;
    /**
     * Holds at most 50 entries; values are weak, so a hit can still yield null once the drawable
     * has been collected, and onLoadImage then treats it as a miss.
     */
    private final LruCache<String, WeakReference<Drawable>> drawableCache;
    /**
     * Last answer from the image strategy, refreshed by isNetworkSlow2 at most once per two
     * seconds measured with System.nanoTime.
     */
    private boolean networkSlow;
    private long lastNetworkCheckTime;//nanotime

    static {
        ReportUtil.addClassCallTime(-1874010002);
        ReportUtil.addClassCallTime(1277892050);
    }

    public EleImageAdapter() {
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        drawableCache = new LruCache<>(50);
    }

    /**
     * Decodes the text after the base64 marker; BitmapFactory yields null when the bytes are not a
     * decodable image, and that null is handed back unchanged.
     */
    private static Bitmap decodeBase64Bitmap(final String base64) {
        IpChange $ipChange = EleImageAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32104")) {
            return (Bitmap) $ipChange.ipc$dispatch("32104", new Object[]{base64});
        }
        byte[] rawImage = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
    }

    /**
     * Appends width and height so one image requested at two sizes gets two cache entries; for
     * width 100 and height 50 the key is the url followed by w100h50.
     */
    private static String buildCacheKey(final String url, final int width, final int height) {
        IpChange $ipChange = EleImageAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32110")) {
            return (String) $ipChange.ipc$dispatch("32110", new Object[]{url, width, height});
        }
        return (url + String.format("w%1dh%2d", width, height, Locale.getDefault()));
    }

    @Override
    public void onLoadImage(final Context context, final String url, final ImageTarget target, final MUSImageQuality quality) {
        IpChange $ipChange = EleImageAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32147")) {
            $ipChange.ipc$dispatch("32147", new Object[]{this, context, url, target, quality});
            return;
        }

        // Built from the raw url, before any URL decoding or JSON parsing, which is also how the
        // task builds the key it stores under, so lookups and stores match.
        final String cacheKey = buildCacheKey(url, target.getWidth(), target.getHeight());

        // A hit is served synchronously and starts no task; a cleared weak reference falls through
        // to a fresh load.
        final WeakReference<Drawable> cache = drawableCache.get(cacheKey);
        if (cache != null) {
            Drawable drawable = cache.get();
            if (drawable != null) {
                target.setImage(drawable);
                return;
            }
        }

        // A null or empty url starts nothing, so the target receives neither an image nor a
        // failure call.
        if (!TextUtils.isEmpty(url)) {
            // The task's constructor tags the target before it is queued, so a cancel arriving
            // while it waits is seen when it runs.
            executor.execute(new ImageLoadTask(url, target, quality));
        }
    }

    @Override
    public void onReleaseImage(final Drawable d, final ImageTarget target) {
        IpChange $ipChange = EleImageAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32161")) {
            // Only animated drawables need work here: they are stopped when released; every other
            // drawable is left as is.
            $ipChange.ipc$dispatch("32161", new Object[]{this, d, target});
        } else if (d instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) d).stop();
        }
    }

    @Override
    public void onCancelImage(final String url, final ImageTarget target) {
        IpChange $ipChange = EleImageAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32139")) {
            $ipChange.ipc$dispatch("32139", new Object[]{this, url, target});
            return;
        }
        // Only a tag set by an ImageLoadTask is cancelled, but the tag is cleared whatever it
        // held.
        if (target.getTag() instanceof ImageLoadTask) {
            ((ImageLoadTask) target.getTag()).cancel();
        }
        target.setTag(null);
    }

    private boolean isNetworkSlow2() {
        IpChange $ipChange = EleImageAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32128")) {
            return (Boolean) $ipChange.ipc$dispatch("32128", new Object[]{this});
        }
        long nowTime = System.nanoTime();
        if (nowTime - lastNetworkCheckTime > 2_000_000_000L) {//check network speed every 2 seconds
            boolean isSlow = false;
            // Without an ImageInitBusinss instance the network counts as not slow.
            if (ImageInitBusinss.getInstance() != null) {
                isSlow = ImageInitBusinss.getInstance().getStrategySupport().isNetworkSlow();
            }
            networkSlow = isSlow;
            lastNetworkCheckTime = nowTime;
        }
        return networkSlow;
    }

    /**
     * A single load request: built on the caller's thread, run on the executor, and cancelled from
     * the main thread. target, ticket and cancelled are volatile because cancel writes them while
     * safeRun or the callbacks may be reading them.
     */
    public final class ImageLoadTask extends RunnableEx {
        private static transient IpChange $ipChange;

        private String source;
        private String imagePath;
        private String waterMark;
        private volatile boolean cancelled;
        private volatile ImageTarget target;
        private volatile PhenixTicket ticket;
        private final MUSImageQuality quality;
        /**
         * Fixed in the constructor from the raw source, before safeRun replaces source, so it
         * equals the key onLoadImage looked up.
         */
        private final String cacheKey;

        static {
            ReportUtil.addClassCallTime(-1164497893);
        }

        private ImageLoadTask(final String source, final ImageTarget target, final MUSImageQuality quality) {
            this.source = source;
            this.target = target;
            this.quality = quality;
            target.setTag(this);
            this.cacheKey = buildCacheKey(source, target.getWidth(), target.getHeight());
        }

        /**
         * Uses everything after the first base64 marker; without the marker nothing is delivered,
         * neither image nor failure, and base64 images never enter drawableCache.
         */
        private void loadBase64Image() {
            IpChange $ipChange = ImageLoadTask.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "32022")) {
                $ipChange.ipc$dispatch("32022", new Object[]{this});
                return;
            }
            final int i = imagePath.indexOf(BASE64_MARKER);
            if (i >= 0) {
                final Bitmap bitmap = decodeBase64Bitmap(imagePath.substring(i + BASE64_MARKER.length()));
                // cancelled is checked here to avoid posting and checked again on the main thread,
                // since a cancel can land between the post and its run.
                if (!cancelled) {
                    MAIN_HANDLER.post(new RunnableEx() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1903990248);
                        }

                        @Override
                        public void safeRun() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "31982")) {
                                change.ipc$dispatch("31982", new Object[]{this});
                                return;
                            }
                            // Read once into a local because cancel may null the field at any
                            // time.
                            final ImageTarget target = ImageLoadTask.this.target;
                            if (target != null && !ImageLoadTask.this.cancelled) {
                                target.setImage(new BitmapDrawable(bitmap));
                            }
                        }
                    });
                }
            }
        }

        /**
         * Picks the URL, attaches success and failure listeners, applies a decode size limit, then
         * starts the fetch.
         */
        private void loadWithPhenix() {
            IpChange $ipChange = ImageLoadTask.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "32028")) {
                $ipChange.ipc$dispatch("32028", new Object[]{this});
                return;
            }
            // The listeners capture this local, so they still hold the target after cancel nulls
            // the field; that is why they test cancelled rather than the field.
            final ImageTarget target = this.target;
            String useUrl;
            int width, height;
            if (target == null) {
                return;
            }

            // With no known size, or ORIGINAL quality, the base URL is used as is; otherwise the
            // URL carries the target's width and height, a quality of 50 on a slow network or 75
            // otherwise, and the waterMark path as fallback.
            if (target.getWidth() <= 0 && target.getHeight() <= 0) {
                useUrl = ImageUrlBuilder.create(imagePath).getBaseUrl();
            } else if (quality == MUSImageQuality.ORIGINAL) {
                useUrl = ImageUrlBuilder.create(imagePath).getBaseUrl();
            } else {
                // This int shadows the quality field; it is the URL's compression setting, not the
                // MUSImageQuality.
                int quality = isNetworkSlow2() ? 50 : 75;
                useUrl = ImageUrlBuilder.create(imagePath).setWidth(target.getWidth()).setHeight(target.getHeight()).setQuality(quality).setFallback(ImageUrlBuilder.create(waterMark)).buildUrl();
            }
            final PhenixCreator creator = Phenix.instance().load(useUrl).releasableDrawable(true).scaleFromLarge(true).succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1903990250);
                    ReportUtil.addClassCallTime(-1292221460);
                }

                @Override
                public boolean onHappen(final SuccPhenixEvent event) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "32079")) {
                        return (Boolean) change.ipc$dispatch("32079", new Object[]{this, event});
                    }
                    // A result arriving after cancel is dropped.
                    if (!ImageLoadTask.this.cancelled) {
                        target.setImage(event.getDrawable());
                        if (event.getDrawable() instanceof AnimatedImageDrawable) {
                            ((AnimatedImageDrawable) event.getDrawable()).start();
                        } else {
                            // Animated drawables are started but never cached; only static ones
                            // are stored, under the key from the constructor.
                            drawableCache.put(cacheKey, new WeakReference<>(event.getDrawable()));
                        }
                    }
                    return true;
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1903990249);
                    ReportUtil.addClassCallTime(-1292221460);
                }

                @Override
                public boolean onHappen(final FailPhenixEvent event) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "31959")) {
                        return (Boolean) change.ipc$dispatch("31959", new Object[]{this, event});
                    } else {

                        // A failure after cancel is dropped silently.
                        if (!ImageLoadTask.this.cancelled) {
                            target.loadImageFail();
                        }
                        return true;
                    }
                }
            });
            width = target.getWidth();
            height = target.getHeight();
            // Known sides are passed through and an unknown side is given as 0; for a 200-wide
            // target of unknown height the call is limitSize(null, 200, 0), and with neither side
            // known both are capped at 3500.
            if (width > 0 && height > 0) {
                creator.limitSize(null, width, height);
            } else if (height > 0) {
                creator.limitSize(null, 0, height);
            } else if (width > 0) {
                creator.limitSize(null, width, 0);
            } else {
                creator.limitSize(null, 3500, 3500);
            }
            LogUtils2.debug(TAG, "target with:" + target.getWidth() + ", height:" + target.getHeight());
            // Kept so cancel can abort the request in flight.
            this.ticket = creator.fetch();
        }

        @Override
        public void safeRun() {
            IpChange $ipChange = ImageLoadTask.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "32035")) {
                $ipChange.ipc$dispatch("32035", new Object[]{this});
                return;
            }
            // If URL decoding succeeds, source now holds the decoded text. Any failure, such as
            // source not being JSON, falls back to using source itself as the path with an empty
            // waterMark. For example, a source that decodes to {"imagePath":"a.jpg"} yields
            // imagePath a.jpg and a null waterMark.
            try {
                source = URLDecoder.decode(source, "UTF-8");
                JSONObject jsonObject = JSON.parseObject(source);
                imagePath = jsonObject.getString("imagePath");
                waterMark = jsonObject.getString("waterMark");
            } catch (final Exception e) {
                imagePath = source;
                waterMark = "";
            }
            // A cancel while queued or during parsing stops the task here, before any decoding or
            // network work.
            if (cancelled || target == null) {
                return;
            }
            // Inline data URIs are decoded locally; every other path goes through Phenix.
            if (imagePath.startsWith(DATA_IMAGE_PREFIX)) {
                loadBase64Image();
            } else {
                loadWithPhenix();
            }
        }

        /**
         * Acts only once: clearing target stops base64 delivery, and cancelling the ticket stops a
         * Phenix fetch already started.
         */
        @MainThread
        private void cancel() {
            IpChange $ipChange = ImageLoadTask.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "32007")) {
                $ipChange.ipc$dispatch("32007", new Object[]{this});
                return;
            }
            if (!cancelled) {
                cancelled = true;
                if (ticket != null) {
                    ticket.cancel();
                    ticket = null;
                }
                target = null;
            }
        }
    }
}
