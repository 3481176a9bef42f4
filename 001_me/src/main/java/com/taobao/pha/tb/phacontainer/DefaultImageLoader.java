/*
 * Loads remote images into ImageViews through Phenix, and each view's tag holds its in-flight
 * ticket. setImageUrl moves to the main thread and cancels the view's previous ticket. It can then
 * rewrite the URL through ImageStrategyDecider for a chosen quality and view size, and starts a
 * fetch whose listeners hold the view only weakly. The success listener sets the drawable,
 * blurring it first when the strategy asks, and reports completion. The failure listener reports
 * failure and then retries once by reading the URL through WebResourceLoader and decoding it with
 * BitmapFactory.
 */
package com.taobao.pha.tb.phacontainer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.pha.core.IImageLoader;
import com.taobao.pha.core.utils.BlurTool;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.HandlerHolder;
import me.ele.component.web.WebResourceLoader;

public class DefaultImageLoader implements IImageLoader {
    /**
     * Used both to build the image strategy config and as the bundle_biz_code loader extra, sent
     * as the string "100".
     */
    private static final int BIZ_ID = 100;
    /**
     * Bound to the main looper so every view access in setImageUrl runs on the UI thread, whatever
     * thread the caller is on.
     */
    private Handler handler;

    public DefaultImageLoader() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setImageUrl(ImageView imageView, String url) {
        // Original quality skips URL rewriting, and a fresh strategy supplies its default fields.
        setImageUrl(imageView, url, ImageQuality.ORIGINAL, new ImageStrategy());
    }

    @Override
    public void setImageUrl(final ImageView view, final String url, final ImageQuality imageQuality,
                            final ImageStrategy strategy) {
        // The work is posted even when the caller is already on the main thread, so the load
        // starts on a later loop pass; strategy is read inside without a check and must be
        // non-null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }

                // Cancelling the earlier ticket stops a slower, older request from writing into a
                // view that has been reused for a new url.
                if (view.getTag() instanceof PhenixTicket) {
                    ((PhenixTicket) view.getTag()).cancel();
                }

                // An empty url clears the image, and the tag keeps the cancelled ticket.
                if (TextUtils.isEmpty(url)) {
                    view.setImageDrawable(null);
                    return;
                }

                String urlUrl = getImageRealURL(view, url, imageQuality, strategy);

                if (!TextUtils.isEmpty(strategy.placeHolder)) {
                    // Fetches the placeholder ahead so it can serve as the secondary image of the
                    // main request below.
                    Phenix.instance().load(strategy.placeHolder).fetch();
                }

                PhenixCreator phenixCreator = Phenix.instance().load(urlUrl)
                    .secondary(strategy.placeHolder)
                    .limitSize(view)
                    .releasableDrawable(true)
                    .addLoaderExtra("bundle_biz_code", Integer.toString(BIZ_ID));

                WXSucPhenixListener mImageFinishListener = new WXSucPhenixListener(strategy, view, url);
                phenixCreator.succListener(mImageFinishListener);

                WXFailPhenixListener mImageFailListener = new WXFailPhenixListener(strategy, view, url);
                phenixCreator.failListener(mImageFailListener);

                // The ticket is stored on the view so the next call for this view can cancel it.
                view.setTag(phenixCreator.fetch());
            }
        });
    }

    /**
     * A url is rewritten only when there is a view, the url is non-empty and the quality is not
     * ORIGINAL. A null quality also counts as not ORIGINAL and reaches decideUrl, where getConfig
     * then applies no quality.
     */
    private String getImageRealURL(ImageView view, String url, ImageQuality imageQuality, ImageStrategy strategy) {
        if (view != null && !TextUtils.isEmpty(url)
            && imageQuality != ImageQuality.ORIGINAL
        ) {
            return decideUrl(view, url, strategy.isSharpen, imageQuality);
        }
        return url;
    }

    private String decideUrl(ImageView imageView, String originUrl, boolean sharpen, ImageQuality imageQuality) {
        ImageStrategyConfig config = getConfig(sharpen, imageQuality);
        if (config == null) {
            return originUrl;
        }

        // Layout params take precedence over the measured size, so a view declared MATCH_PARENT
        // passes -1 and WRAP_CONTENT passes -2 rather than pixels. Without params, a view that has
        // not been measured gives 0 by 0.
        int height = 0;
        int width = 0;
        if (imageView.getLayoutParams() != null) {
            height = imageView.getLayoutParams().height;
            width = imageView.getLayoutParams().width;
        } else {
            height = imageView.getHeight();
            width = imageView.getWidth();
        }

        String newUrl = ImageStrategyDecider.decideUrl(originUrl, width, height, config);
        return newUrl;
    }

    /**
     * Chooses the weapp or weappsharpen config by the sharpen flag, then maps quality: LOW to q50,
     * MEDIUM to q75 and HIGH to q90. ORIGINAL or null leaves the config's own quality.
     */
    private ImageStrategyConfig getConfig(boolean isSharpen, ImageQuality imageQuality) {
        String configName = "weapp";
        if (isSharpen) {
            configName = "weappsharpen";
        }
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName(configName, BIZ_ID);

        if (imageQuality != null) {
            switch (imageQuality) {
                case LOW_QUALITY:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q50);
                    break;
                case MEDIUM_QUALITY:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75);
                    break;
                case HIGH_QUALITY:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q90);
                    break;
                case ORIGINAL:
                default:
                    break;
            }
        }

        return builder.build();
    }

    public static class WXFailPhenixListener implements IPhenixListener<FailPhenixEvent> {
        /**
         * The reference is weak so a pending request does not keep a detached view alive; once the
         * view is collected, the event is ignored.
         */
        private WeakReference<ImageView> mImageViewRef;
        private String mUrl;
        private IImageLoader.ImageStrategy mImageStrategy;

        WXFailPhenixListener(IImageLoader.ImageStrategy imageStrategy, ImageView view, String url) {
            mImageStrategy = imageStrategy;
            mImageViewRef = new WeakReference<>(view);
            mUrl = url;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            ImageView mImageView = mImageViewRef.get();
            if (mImageView == null) {
                return false;
            }
            // Failure is reported before the retry, so a retry that succeeds never produces a
            // success callback.
            if (null != mImageStrategy.listener) {
                mImageStrategy.listener.onImageFinish(mUrl, mImageView, false, null);
            }
            if (event != null) {
                // The retry uses the event's url, which may be the strategy-rewritten one rather
                // than mUrl.
                final String url = event.getUrl();
                LogUtils.logd("DefaultImageLoader.WXFailPhenixListener.onHappen url="+url);

                try{

                    // The stream is opened on a new thread off the main thread. Decoding and
                    // setting the bitmap are posted to HandlerHolder.handler, and any Throwable
                    // there is only logged.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            //获取数据
                            final InputStream is = WebResourceLoader.openStream(url);
                            LogUtils.logd("DefaultImageLoader.WXFailPhenixListener.onHappen is="+is);

                            final Handler handler = HandlerHolder.handler;
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    try{
                                        // The view is checked again because it may have been
                                        // collected while the stream was being opened.
                                        if (mImageViewRef.get() != null) {
                                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                                            LogUtils.logd("DefaultImageLoader.WXFailPhenixListener.onHappen bitmap="+bitmap);
                                            mImageViewRef.get().setImageBitmap(bitmap);
                                            LogUtils.logd("DefaultImageLoader.WXFailPhenixListener.onHappen 重试成功!");
                                        }
                                    }catch(Throwable throwable){
                                        LogUtils.loge("DefaultImageLoader.WXFailPhenixListener.onHappen 重试失败!"+throwable.toString());
                                    }
                                }

                            });
                        }
                    });
                    thread.start();
                }catch(Throwable throwable){
                    LogUtils.loge("DefaultImageLoader.WXFailPhenixListener.onHappen new Thread="+throwable.toString());
                }
            }
            return false;
        }
    }

    public static class WXSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {
        private static final String DRAWABLE_KEY = "drawable";
        private WeakReference<ImageView> mImageViewRef;
        private String mUrl;
        private ImageStrategy mImageStrategy;

        WXSucPhenixListener(ImageStrategy imageStrategy, ImageView view, String url) {
            mImageStrategy = imageStrategy;
            mImageViewRef = new WeakReference<>(view);
            mUrl = url;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            // The event is dereferenced before any check, so Phenix must deliver a non-null event.
            final BitmapDrawable drawable = event.getDrawable();
            final ImageView mImageView = mImageViewRef.get();
            if (mImageView == null) {
                return false;
            }
            if (drawable != null) {
                // Animated drawables are set as they are and never blurred, whatever blurRadius
                // says.
                if (drawable instanceof AnimatedImageDrawable) {
                    mImageView.setImageDrawable(drawable);
                } else if (mImageStrategy.blurRadius <= 0) {
                    mImageView.setImageDrawable(drawable);
                } else if (drawable.getBitmap() != null) {
                    // The blur runs asynchronously, and its callback keeps a strong reference to
                    // the view until it runs. If building or setting the blurred drawable throws,
                    // the unblurred drawable is shown instead.
                    BlurTool.asyncBlur(drawable.getBitmap(), mImageStrategy.blurRadius,
                        new BlurTool.OnBlurCompleteListener() {
                            @Override
                            public void onBlurComplete(@NonNull Bitmap bitmap) {
                                try {
                                    mImageView.setImageDrawable(new BitmapDrawable(
                                        mImageView.getContext().getResources(), bitmap));
                                } catch (Exception e) {
                                    LogUtils.logd("DefaultImageLoader.WXSucPhenixListener.onHappen.onBlurComplete e="+e.toString());
                                    try {
                                        mImageView.setImageDrawable(drawable);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        }
                    );
                } else {
                    // A blur was asked for but the drawable has no bitmap, so it is shown
                    // unblurred.
                    try {
                        mImageView.setImageDrawable(drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Intermediate results update the view but report nothing. The final result
                // reports success with the drawable held weakly under the key "drawable", and when
                // blurring it can fire before the blurred bitmap is set.
                if (!event.isIntermediate() && null != mImageStrategy.listener) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put(DRAWABLE_KEY, new WeakReference<>(drawable));
                    mImageStrategy.listener.onImageFinish(mUrl, mImageView, true, extra);
                }
            }
            return false;
        }
    }

}
