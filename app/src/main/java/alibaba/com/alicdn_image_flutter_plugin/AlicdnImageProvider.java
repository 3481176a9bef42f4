/*
 * Supplies images to the Flutter external image adapter by loading them through Phenix. request
 * makes the URL absolute and lets a registered business handler take over when the extras name
 * one. Otherwise it turns the sharpen, quality and WebP abilities plus a display scale into a
 * sized URL and starts a Phenix fetch on the main looper. The returned AlicdnImageRequest gets its
 * ticket later, and the success and failure listeners reach it only through weak references to
 * hand a Bitmap or an AlicdnAnimatedBitmap to the Response. Animated frames are timed on one
 * background HandlerThread that is started when the class loads.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every method here and in the nested classes, apart from constructors, first reads the static
 * $ipChange field. When it is set, the method forwards the call as a signature string plus an
 * argument array and returns that result instead of running its own body.
 */
public class AlicdnImageProvider implements ExternalAdapterImageProvider {

    static public transient volatile IpChange $ipChange;

    /**
     * Shared by all AlicdnAnimatedBitmap instances to run drawable frame callbacks; it is assigned
     * in the static block at the end of the class.
     */
    private static Handler animateHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pixel density of the system display, used as the scale whenever extras give no usable
     * "scale".
     */
    private final double density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Keyed by the business name that callers pass as the "alicdn_biz" extra. The concurrent map
     * allows registration and lookup from different threads, but it rejects null keys and values.
     */
    private Map<String, AlicdnImageFlutterPluginBiz.Handler> pluginHandlers = new ConcurrentHashMap<>();

    /**
     * Returns at once with an AlicdnImageRequest, or with a business handler's own request; the
     * image reaches response later through the Phenix listeners.
     */
    @Override
    public Request request(@NonNull String url, int width, int height,
                           Map<String, String> abilities,
                           Map<String, String> extras,
                           @NonNull Response response) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            return (Request) ipChange.ipc$dispatch("request.(Ljava/lang/String;IILjava/util/Map;Ljava/util/Map;Lio/flutter/plugin/external_adapter_image/ExternalAdapterImageProvider$Response;)Lio/flutter/plugin/external_adapter_image/ExternalAdapterImageProvider$Request;", new Object[]{this, url, width, height, abilities, extras, response});
        } else {
            if (url.startsWith("//")) {
                url = "https:" + url;
            }

            if (extras != null) {
                String plugin = extras.get("alicdn_biz");
                if (plugin != null) {
                    AlicdnImageFlutterPluginBiz.Handler handler = pluginHandlers.get(plugin);
                    if (handler != null) {
                        // The rewritten URL is kept even when the handler declines, so the default
                        // path below loads the rewritten address.
                        url = handler.rewriteURL(url, width, height, abilities, extras);
                        AlicdnImageFlutterPluginBiz.HandlerRequest result = handler.handle(url, width, height, abilities, extras, response);
                        // Only a handled result short-circuits; otherwise loading falls through to
                        // the strategy-based path.
                        if (result.handled) {
                            return (Request) result.request;
                        }
                    }
                }
            }

            // "Original" quality sets this and skips ImageStrategyDecider entirely, so the other
            // abilities then have no effect on the URL.
            boolean keepOriginUrl = false;
            ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("AliFlutter");

            if (abilities != null) {
                String sharp = abilities.get("sharp");
                if (sharp != null) {
                    // Values other than "Always" and "Never" leave the builder's default sharpen
                    // setting in place; the quality and webp checks below treat unknown values the
                    // same way.
                    if (sharp.equals("Always")) {
                        builder.enableSharpen(true);
                    } else if (sharp.equals("Never")) {
                        builder.enableSharpen(false);
                    }
                }
                String quality = abilities.get("quality");
                if (quality != null) {
                    if (quality.equals("Original")) {
                        keepOriginUrl = true;
                    } else if (quality.equals("Low")) {
                        builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q30);
                    } else if (quality.equals("Normal")) {
                        builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q60);
                    } else if (quality.equals("High")) {
                        builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q90);
                    }
                }
                String webp = abilities.get("webp");
                if (webp != null) {
                    // "Always" both enables WebP and forces it on, while "Never" only disables it.
                    if (webp.equals("Always")) {
                        builder.enableWebP(true);
                        builder.forceWebPOn(true);
                    } else if (webp.equals("Never")) {
                        builder.enableWebP(false);
                    }
                }
            }

            // Non-numeric, zero or negative "scale" values all fall back to the screen density.
            double scale = density;
            if (extras != null) {
                String scaleStr = extras.get("scale");
                if (scaleStr != null) {
                    try {
                        scale = Double.parseDouble(scaleStr);
                        if (scale <= 0) {
                            scale = density;
                        }
                    } catch (NumberFormatException ignored) {
                        scale = density;
                    }
                }
            }
            // Logical sizes are turned into pixels: width 100 with scale 3.0 asks for 300, and a
            // width or height of 0 or less is passed as -1.
            String targetURL = keepOriginUrl ? url :
                    ImageStrategyDecider.decideUrl(url,
                            width <= 0 ? -1 : (int) (width * scale),
                            height <= 0 ? -1 : (int) (height * scale),
                            builder.build());

            System.out.printf("[AliCDN] url: %s, target: %d * %d, parsed: %s, args: %s\n", url, width, height, targetURL, String.valueOf(abilities));

            // Every extra, including "alicdn_biz" and "scale", is also handed to the loader as a
            // loader extra.
            PhenixCreator creator = Phenix.instance().load(targetURL).releasableDrawable(false);
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    creator.addLoaderExtra(entry.getKey(), entry.getValue());
                }
            }

            // The listeners only hold weak references to this request, so it stays reachable
            // through the caller that keeps the returned object.
            final AlicdnImageRequest request = new AlicdnImageRequest(targetURL, response);
            creator.succListener(new AlicdnPhenixSuccListener(request));
            creator.failListener(new AlicdnPhenixFailListener(request));
            // The fetch starts on the main looper after request has returned. Until it runs, the
            // request has no ticket, and a cancel in that window only sets the canceled flag.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.setTicket(creator.fetch());
                }
            });
            return request;
        }
    }

    @Override
    public void log(String s) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("log.(Ljava/lang/String;)V", new Object[]{this, s});
        } else {
            // Adapter log messages are written to standard output with the same "[AliCDN]" prefix
            // that request uses.
            System.out.printf("[AliCDN] log: %s\n", s);
        }
    }

    /**
     * Makes handler the one used for requests whose "alicdn_biz" extra equals biz; a later
     * registration under the same name replaces it.
     */
    public void registerBizPluginHandler(@NonNull String biz, @NonNull AlicdnImageFlutterPluginBiz.Handler handler) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerBizPluginHandler.(Ljava/lang/String;Lalibaba/com/alicdn_image_flutter_plugin/AlicdnImageFlutterPluginBiz$Handler;)V", new Object[]{this, biz, handler});
        } else {
            pluginHandlers.put(biz, handler);
        }
    }

    /**
     * Exposes an animated drawable to the adapter as one fixed-size bitmap whose pixels are
     * rewritten each time the drawable invalidates.
     */
    public class AlicdnAnimatedBitmap implements Drawable.Callback, AnimatedBitmap {
        static public transient volatile IpChange $ipChange;

        private AnimatedImageDrawable drawable;
        /**
         * Buffer handed out by getBufferBitmap; the same object is kept for the drawable's
         * lifetime and only its pixels change.
         */
        private Bitmap bitmap;

        static {
            ReportUtil.addClassCallTime(1573747982);
            ReportUtil.addClassCallTime(-22378122);
            ReportUtil.addClassCallTime(-1139115842);
        }

        public AlicdnAnimatedBitmap(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Buffer and drawable bounds both use the drawable's intrinsic size, so frames are
            // drawn unscaled.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(new Rect(0, 0, width, height));
            // Registering this object as the callback routes the drawable's invalidate and
            // scheduling calls to the methods below.
            drawable.setCallback(this);
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("invalidateDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
            } else {
                // Each frame is drawn into a fresh ARGB_8888 bitmap of the buffer's size and then
                // copied into the buffer bitmap.
                Canvas canvas = new Canvas();
                Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(target);
                drawable.draw(canvas);
                ByteBuffer buffer = ByteBuffer.allocate(target.getByteCount());
                target.copyPixelsToBuffer(buffer);
                ((Buffer) buffer).position(0);
                // copyPixelsToBuffer advanced the buffer's position, so it is reset to 0
                // beforehand; otherwise copyPixelsFromBuffer would start reading at the end.
                bitmap.copyPixelsFromBuffer(buffer);
            }
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long l) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("scheduleDrawable.(Landroid/graphics/drawable/Drawable;Ljava/lang/Runnable;J)V", new Object[]{this, drawable, runnable, new Long(l)});
            } else {
                // Drawable.Callback passes an uptimeMillis time, which postAtTime expects, so
                // frame steps run on the shared animation thread.
                animateHandler.postAtTime(runnable, l);
            }
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("unscheduleDrawable.(Landroid/graphics/drawable/Drawable;Ljava/lang/Runnable;)V", new Object[]{this, drawable, runnable});
            } else {
                // Removes every pending post of this runnable from the animation thread's queue.
                animateHandler.removeCallbacks(runnable);
            }
        }

        @Override
        public Bitmap getBufferBitmap() {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return (Bitmap) ipChange.ipc$dispatch("getBufferBitmap.()Landroid/graphics/Bitmap;", new Object[]{this});
            } else {
                return bitmap;
            }
        }

        @Override
        public double getDuration() {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getDuration.()D", new Object[]{this})).doubleValue();
            } else {
                // Converts milliseconds to seconds: a 1500 ms animation reports 1.5.
                return drawable.getDurationMs() / 1000.0f;
            }
        }

        @Override
        public int getFrameCount() {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getFrameCount.()I", new Object[]{this})).intValue();
            } else {
                return drawable.getFrameCount();
            }
        }

        @Override
        public void start() {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("start.()V", new Object[]{this});
            } else {
                drawable.start();
            }
        }

        @Override
        public void stop() {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            } else {
                drawable.stop();
            }
        }
    }

    /**
     * Ties one adapter request to its response and, once the main-looper fetch has run, to its
     * Phenix ticket.
     */
    public class AlicdnImageRequest implements Request {
        static public transient volatile IpChange $ipChange;
        private boolean canceled = false;
        /**
         * Held weakly and cleared by cancel; it stays null until setTicket runs.
         */
        private WeakReference<PhenixTicket> ticket;
        private final String url;
        private final Response response;

        static {
            ReportUtil.addClassCallTime(1952684048);
            ReportUtil.addClassCallTime(-1575223733);
        }

        public AlicdnImageRequest(@NonNull String url, @NonNull Response response) {
            this.url = url;
            this.response = response;
        }

        public void setTicket(@NonNull PhenixTicket ticket) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setTicket.(Lcom/taobao/phenix/intf/PhenixTicket;)V", new Object[]{this, ticket});
            } else {
                // After a cancel, a ticket that arrives later is not stored.
                if (canceled) {
                    return;
                }
                this.ticket = new WeakReference<>(ticket);
            }
        }

        @Override
        public void cancel() {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
            } else {
                // The flag is set before the ticket check, so a cancel that comes before setTicket
                // still blocks the ticket from being stored.
                canceled = true;
                if (ticket != null) {
                    PhenixTicket ticket = this.ticket.get();
                    if (ticket != null) {
                        ticket.cancel();
                    }
                    this.ticket = null;
                }
            }
        }

        public void finish(Image image) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("finish.(Lio/flutter/plugin/external_adapter_image/ExternalAdapterImageProvider$Image;)V", new Object[]{this, image});
            } else {
                // Called with null by the listeners on failure or when no bitmap is available.
                response.finish(image);
            }
        }

        public String getUrl() {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
            } else {
                return url;
            }
        }
    }

    /**
     * Turns the final Phenix result into an adapter Image; if the request has already been
     * collected, the event is ignored.
     */
    public class AlicdnPhenixSuccListener implements IPhenixListener<SuccPhenixEvent> {
        static public transient volatile IpChange $ipChange;
        private final WeakReference<AlicdnImageRequest> request;

        static {
            ReportUtil.addClassCallTime(999432482);
            ReportUtil.addClassCallTime(-1292221460);
        }

        public AlicdnPhenixSuccListener(@NonNull AlicdnImageRequest request) {
            this.request = new WeakReference<>(request);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return (Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, succPhenixEvent});
            } else {
                AlicdnImageRequest request = this.request.get();
                if (request != null) {
                    // A null event still completes the request, with no image.
                    if (succPhenixEvent == null) {
                        request.finish(null);
                    } else if (!succPhenixEvent.isIntermediate()) {
                        BitmapDrawable drawable = succPhenixEvent.getDrawable();
                        Image target = null;
                        if (drawable != null) {
                            // Animated drawables are wrapped in a frame buffer, and other
                            // drawables give their bitmap directly; a ReleasableBitmapDrawable is
                            // first switched with downgrade2Passable.
                            if (drawable instanceof AnimatedImageDrawable) {
                                AlicdnAnimatedBitmap bitmap = new AlicdnAnimatedBitmap((AnimatedImageDrawable) drawable);
                                target = new Image(bitmap);
                            } else {
                                if (drawable instanceof ReleasableBitmapDrawable) {
                                    ((ReleasableBitmapDrawable) drawable).downgrade2Passable();
                                }
                                Bitmap bitmap = drawable.getBitmap();
                                if (bitmap != null) {
                                    target = new Image(bitmap);
                                }
                            }
                        }
                        // Width and height are only logged, as 0 * 0 when no image was produced.
                        Bitmap bitmap = target != null ? target.getBitmap() : null;
                        int width = bitmap != null ? bitmap.getWidth() : 0;
                        int height = bitmap != null ? bitmap.getHeight() : 0;
                        System.out.printf("[AliCDN] Request finish. %d * %d, %s\n", width, height, request.getUrl());
                        request.finish(target);
                    }
                }
                // Returns false after every handled event.
                return false;
            }
        }
    }

    /**
     * On any Phenix failure, the response is finished with null and the target URL is logged.
     */
    public class AlicdnPhenixFailListener implements IPhenixListener<FailPhenixEvent> {
        static public transient volatile IpChange $ipChange;
        private final WeakReference<AlicdnImageRequest> request;

        static {
            ReportUtil.addClassCallTime(634343934);
            ReportUtil.addClassCallTime(-1292221460);
        }

        public AlicdnPhenixFailListener(@NonNull AlicdnImageRequest request) {
            this.request = new WeakReference<>(request);
        }

        @Override
        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return (Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[]{this, failPhenixEvent});
            } else {
                AlicdnImageRequest request = this.request.get();
                if (request != null) {
                    System.out.printf("[AliCDN] Request finish failed. %s\n", request.getUrl());
                    request.finish(null);
                }
                return false;
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(203791863);
        ReportUtil.addClassCallTime(1586930816);
        // One background thread serves animation timing for every animated image; it is started
        // when the class loads and is never stopped here.
        HandlerThread thread = new HandlerThread("AlicdnFlutterAnimated");
        thread.start();
        animateHandler = new Handler(thread.getLooper());
    }
}
