/*
 * Loads images into ImageViews through Phenix, doing all view work on the main thread. A request
 * first cancels the ticket left in the view's tag by the previous request. It then rewrites the
 * URL for the requested quality and view size with ImageStrategyDecider. Next it starts the fetch
 * with success and failure listeners and stores the new ticket in the tag. The failure listener
 * notifies the strategy listener, then downloads the failed URL itself on a background thread and
 * sets the decoded bitmap on the main thread. The static prefetch issues the same kind of request
 * with no view attached.
 */
package me.ele.pha.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.pha.core.IImageLoader;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.pha.mainthread.MainHandler2;
import me.ele.pha.util.PhaUtils;

public class PhenixImageLoader implements IImageLoader {

    /**
     * Define the biz type as BIZ_CODE_ES to distinguish from others
     */
    private static final int BIZ_CODE_ES = 100;

    /**
     * Bound to the main looper, so every ImageView access and Phenix request below happens on the
     * UI thread whatever thread the caller uses.
     */
    private Handler mainHandler;

    public PhenixImageLoader() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setImageUrl(final ImageView imageView, final String url) {
        // ORIGINAL quality makes resolveUrl return the URL unchanged, so this overload loads
        // exactly the given URL.
        setImageUrl(imageView, url, IImageLoader.ImageQuality.ORIGINAL, new IImageLoader.ImageStrategy());
    }

    @Override
    public void setImageUrl(final ImageView imageView, final String url, final IImageLoader.ImageQuality quality, final IImageLoader.ImageStrategy strategy) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imageView == null) {
                    return;
                }

                // The tag holds the ticket of the previous fetch for this view; cancelling it
                // stops an older request that finishes later from overwriting the newer image.
                if (imageView.getTag() instanceof PhenixTicket) {
                    ((PhenixTicket) imageView.getTag()).cancel();
                }
                // A null or empty URL clears the image after the old request is cancelled, and no
                // new ticket is stored.
                if (TextUtils.isEmpty(url)) {
                    imageView.setImageDrawable(null);
                    return;
                }

                /**
                 * Resolve url if an image quality other than original was requested
                 */
                final String realUrl = resolveUrl(imageView, url, quality, strategy);
                // The placeholder is requested on its own before the main load and is also given
                // as the secondary source of the main request.
                if (!TextUtils.isEmpty(strategy.placeHolder)) {
                    Phenix.instance().load(strategy.placeHolder).fetch();
                }
                // limitSize bounds decoding by the view's size, and the biz code travels as the
                // string "100".
                PhenixCreator creator = Phenix.instance()
                        .load(realUrl)
                        .secondary(strategy.placeHolder)
                        .limitSize(imageView)
                        .releasableDrawable(true)
                        .addLoaderExtra("bundle_biz_code", Integer.toString(BIZ_CODE_ES));
                // Both listeners receive the caller's URL, not realUrl, so the strategy listener
                // reports the URL it was asked for.
                creator.succListener(new ImageSuccessListener(strategy, imageView, url));
                creator.failListener(new ImageFailListener(strategy, imageView, url));
                // Storing the ticket lets the next call on this view cancel this request.
                imageView.setTag(creator.fetch());
            }
        });
    }

    /**
     * A null quality also passes this check, because it is not ORIGINAL; buildStrategyConfig then
     * keeps the builder's default quality.
     */
    private String resolveUrl(ImageView view, String url, IImageLoader.ImageQuality quality, IImageLoader.ImageStrategy strategy) {
        if (view != null && !TextUtils.isEmpty(url) && quality != IImageLoader.ImageQuality.ORIGINAL) {
            return decorateUrl(view, url, strategy.isSharpen, quality);
        } else {
            return url;
        }
    }

    private String decorateUrl(ImageView imageView, String url, boolean isSharp, IImageLoader.ImageQuality quality) {
        ImageStrategyConfig config = buildStrategyConfig(isSharp, quality);
        if (config == null) {
            return url;
        }

        int viewHeight;
        int viewWidth;
        // Layout params win when present, and their width and height may be MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2), which are passed on unchanged. Without params the measured size is
        // used, which is 0 before layout.
        if (imageView.getLayoutParams() != null) {
            viewHeight = imageView.getLayoutParams().height;
            viewWidth = imageView.getLayoutParams().width;
        } else {
            viewHeight = imageView.getHeight();
            viewWidth = imageView.getWidth();
        }
        return ImageStrategyDecider.decideUrl(url, viewWidth, viewHeight, config);
    }

    /**
     * Example: isSharp true with HIGH gives the config named "weappsharpen" at q90. With false and
     * LOW it gives "weapp" at q50. ORIGINAL or null sets no final quality.
     */
    private ImageStrategyConfig buildStrategyConfig(boolean isSharp, IImageLoader.ImageQuality quality) {
        String name = "weapp";
        if (isSharp) {
            name += "sharpen";
        }
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName(name, BIZ_CODE_ES);
        if (quality != null) {
            switch (quality) {
                case LOW:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q50);
                    break;
                case NORMAL:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75);
                    break;
                case HIGH:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q90);
                    break;
                default:
                    break;
            }
        }
        return builder.build();
    }

    public static class ImageSuccessListener implements IPhenixListener {
        private IImageLoader.ImageStrategy strategy;
        /**
         * A weak reference keeps a pending request from holding the view, and through it the
         * activity, in memory.
         */
        private WeakReference<ImageView> viewRef;
        private String url;
        private static final String drawableKey = "drawable";

        ImageSuccessListener(IImageLoader.ImageStrategy strategy, ImageView imageView, String url) {
            this.strategy = strategy;
            this.viewRef = new WeakReference<ImageView>(imageView);
            this.url = url;
        }

        @Override
        public boolean onHappen(PhenixEvent event) {
            // The cast relies on this listener being registered only as a success listener.
            return handleSuccess((SuccPhenixEvent) event);
        }

        public boolean handleSuccess(SuccPhenixEvent event) {
            BitmapDrawable drawable = event.getDrawable();
            ImageView imageView = viewRef.get();
            if (imageView == null) {
                return false;
            }
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
                // Intermediate results are still shown, but the strategy listener is told only
                // once, on the final drawable.
                if (!event.isIntermediate() && strategy.listener != null) {
                    Map<String, WeakReference<BitmapDrawable>> extra = new HashMap<>();
                    // The drawable is passed weakly under the key "drawable", so the listener's
                    // map does not keep the bitmap alive.
                    extra.put(drawableKey, new WeakReference<>(drawable));
                    strategy.listener.onImageFinish(url, imageView, true, extra);
                }
            }
            return false;
        }
    }

    public static class ImageFailListener implements IPhenixListener {
        private IImageLoader.ImageStrategy strategy;
        private WeakReference<ImageView> viewRef;
        private String url;

        @Override
        public boolean onHappen(PhenixEvent event) {
            return handleFailure((FailPhenixEvent) event);
        }

        ImageFailListener(IImageLoader.ImageStrategy strategy, ImageView imageView, String url) {
            this.strategy = strategy;
            this.viewRef = new WeakReference<ImageView>(imageView);
            this.url = url;
        }

        public boolean handleFailure(FailPhenixEvent event) {
            ImageView imageView = viewRef.get();
            if (imageView == null) {
                return false;
            }
            // Failure is reported before the retry below, so a later successful retry is never
            // reported to the strategy listener.
            if (strategy.listener != null) {
                strategy.listener.onImageFinish(url, imageView, false, null);
            }

            // 图片重拉
            if (event != null) {
                // The event's URL is the one Phenix actually requested, which can be the
                // quality-decorated URL rather than the url field.
                final String failUrl = event.getUrl();
                LogUtils.logd("PhenixImageLoader.WXFailPhenixListener.onHappen url=" + failUrl);
                try {
                    // The stream is opened on a new thread because network I/O cannot run on the
                    // main thread; decoding and setting the bitmap are posted back to the main
                    // handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final InputStream is = PhaUtils.openUrlStream(failUrl);
                            LogUtils.logd("PhenixImageLoader.WXFailPhenixListener.onHappen is=" + is);
                            MainHandler2.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The view is checked again because it may have been
                                        // collected while the download ran.
                                        if (ImageFailListener.this.viewRef.get() != null) {
                                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                                            LogUtils.logd("PhenixImageLoader.WXFailPhenixListener.onHappen bitmap=" + bitmap);
                                            ((ImageView) ImageFailListener.this.viewRef.get()).setImageBitmap(bitmap);
                                            LogUtils.logd("PhenixImageLoader.WXFailPhenixListener.onHappen 重试成功!");
                                        }
                                    } catch (Throwable tr) {
                                        // Any decoding or view error is logged and swallowed,
                                        // leaving the view as it was.
                                        LogUtils.loge("PhenixImageLoader.WXFailPhenixListener.onHappen 重试失败!" + tr.toString());
                                    }
                                }
                            });
                        }
                    }).start();
                } catch (Throwable tr) {
                    // Only a failure to create or start the retry thread lands here.
                    LogUtils.loge("PhenixImageLoader.WXFailPhenixListener.onHappen new Thread=" + tr.toString());
                }
            }
            return false;
        }
    }

    /**
     * Fetches an image into Phenix with no view: it has no size limit and no ticket is kept, so it
     * cannot be cancelled. Every call builds a new main-thread Handler.
     */
    public static void prefetch(final String url, final IPhenixListener<SuccPhenixEvent> succListener, final IPhenixListener<FailPhenixEvent> failListener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty URL returns silently, and neither listener is called.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // A default ImageStrategy is used, so the placeholder steps below run only if
                    // its placeholder field is non-empty by default.
                    IImageLoader.ImageStrategy strategy = new IImageLoader.ImageStrategy();
                    if (!TextUtils.isEmpty(strategy.placeHolder)) {
                        Phenix.instance().load(strategy.placeHolder).fetch();
                    }
                    PhenixCreator creator = Phenix.instance()
                            .load(url)
                            .secondary(strategy.placeHolder)
                            .releasableDrawable(true)
                            .addLoaderExtra("bundle_biz_code", Integer.toString(BIZ_CODE_ES));
                    creator.succListener(succListener);
                    creator.failListener(failListener);
                    creator.fetch();
                } catch (Throwable tr) {
                    // Exceptions thrown while the request is built are printed and swallowed; the
                    // caller is not notified.
                    tr.printStackTrace();
                }
            }
        });
    }
}
