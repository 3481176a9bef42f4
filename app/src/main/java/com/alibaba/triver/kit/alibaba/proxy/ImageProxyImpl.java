/*
 * Loads remote images through the Phenix library, either into an ImageView or for a caller's
 * listener. setImageUrl cancels the request whose ticket sits in the view's tag. It then rewrites
 * the URL through getImageRealURL, decideUrl and getConfig, adds a blur or rounded-corner bitmap
 * processor, and stores the new ticket back in the tag so the next call can cancel it. The success
 * listener holds the view weakly and sets the drawable, blurring it asynchronously first when the
 * strategy asks. loadImage skips URL rewriting and view handling and passes the drawable to an
 * ImageListener.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.alibaba.utils.BlurTool;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.lang.ref.WeakReference;

public class ImageProxyImpl implements IImageProxy {

    /**
     * Success callback for setImageUrl; the view is held through a WeakReference so a pending
     * request does not keep a discarded view reachable.
     */
    public static class WMLSucPhenixListener implements  IPhenixListener<SuccPhenixEvent> {
        private ImageStrategy mImageStrategy;
        private WeakReference<ImageView> mImageViewRef;
        private static final String DRAWABLE_KEY = "drawable";
        private String mUrl;
        WMLSucPhenixListener(ImageStrategy imageStrategy,ImageView imageView,String url){
            mImageStrategy = imageStrategy;
            mImageViewRef = new WeakReference<ImageView>(imageView);
            mUrl = url;
        }
        @Override
        public boolean onHappen(final SuccPhenixEvent event) {
            final Drawable drawable = event.getDrawable();
            // A cleared reference means the view was collected, so the result is dropped.
            final ImageView mImageView = mImageViewRef.get();
            if(mImageView == null){
                return false;
            }
            if (drawable != null) {
                // With a positive blurRadius the bitmap is blurred again by BlurTool.asyncBlur and
                // the view gets the copy when the callback fires. setImageUrl also adds a
                // BlurBitmapProcessor for this same case, so the bitmap arriving here has already
                // been through that processor.
                if (mImageStrategy != null && mImageStrategy.blurRadius > 0) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    if (bitmapDrawable.getBitmap() != null) {
                        BlurTool.asyncBlur(bitmapDrawable.getBitmap(), mImageStrategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                            @Override
                            public void onBlurComplete(@NonNull Bitmap bitmap) {
                                try {
                                    // The blurred bitmap is wrapped with the view's own resources.
                                    // The anonymous callback captures mImageView strongly, so the
                                    // view stays reachable until the blur finishes.
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mImageView.getContext()
                                            .getResources(), bitmap);
                                    mImageView.setImageDrawable(bitmapDrawable);
                                } catch (Exception e) {
                                    // If wrapping or setting the blurred bitmap throws, the
                                    // unblurred drawable is shown instead; a second failure is
                                    // only logged.
                                    try {
                                        RVLogger.e(e.getMessage(), "", e);
                                        mImageView.setImageDrawable(drawable);
                                    } catch (Exception ex) {
                                        RVLogger.e(ex.getMessage(), "", e);
                                    }
                                }
                            }
                        });

                    } else {
                        // There is no bitmap to blur, so the drawable is shown as received.
                        try {
                            mImageView.setImageDrawable(drawable);
                        } catch (Exception e) {
                            RVLogger.e(e.getMessage(), "", e);
                        }
                    }



                } else {
                    mImageView.setImageDrawable(drawable);
                }

            }
            return false;
        }
    }

    /**
     * Failure callback: it leaves the view as it was and returns false whether or not the view is
     * still alive.
     */
    public static class WMLFailPhenixListener implements IPhenixListener<FailPhenixEvent> {
        private ImageStrategy mImageStrategy;
        private String mUrl;
        private WeakReference<ImageView> mImageViewRef;
        WMLFailPhenixListener(ImageStrategy imageStrategy,ImageView imageView,String url){
            mImageStrategy  = imageStrategy;
            mImageViewRef = new WeakReference<ImageView>(imageView);
            mUrl = url;
        }
        @Override
        public boolean onHappen(final FailPhenixEvent event) {
            if (mImageViewRef.get() == null) {
                return false;
            }
            return false;
        }
    }

    /**
     * Binds url to imageView; a null view does nothing at all.
     */
    @Override
    public void setImageUrl(ImageView imageView, String url,
                            final ImageStrategy imageStrategy) {
        if (imageView != null) {
            // Cancels the previous request for this view so a slower earlier load cannot replace
            // the new image. A tag of any other type is left alone here but is overwritten at the
            // end.
            if (imageView.getTag() instanceof PhenixTicket) {
                ((PhenixTicket) imageView.getTag()).cancel();
            }
            // A null or empty URL clears the image and starts no request.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageDrawable(null);
            }  else {
                final String imageURL = getImageRealURL(imageView, url, imageStrategy);
                PhenixCreator phenixCreator = Phenix.instance().load(imageURL).limitSize(imageView);
                phenixCreator.releasableDrawable(true);
                    //圆角
                if (imageStrategy != null && imageStrategy.blurRadius > 0) {
                    phenixCreator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), imageStrategy.blurRadius));
                } else if (imageStrategy != null && imageStrategy.roundCornerRadius > 0) {
                    phenixCreator.bitmapProcessors(
                            new RoundedCornersBitmapProcessor(imageStrategy.roundCornerRadius, 0));
                }
                phenixCreator.succListener(new WMLSucPhenixListener(imageStrategy,imageView,imageURL));
                phenixCreator.failListener(new WMLFailPhenixListener(imageStrategy,imageView,imageURL));
                // fetch starts the load; its ticket becomes the tag that the next call for this
                // view cancels.
                imageView.setTag(phenixCreator.fetch());
            }
        }
    }

    /**
     * Returns url unchanged when the view is null or url is empty; otherwise decideUrl may rewrite
     * it.
     */
    public String getImageRealURL(ImageView imageView, String url, ImageStrategy strategy) {
        String imageRealURL = url;
        if (imageView != null && !TextUtils.isEmpty(url)) {
            imageRealURL = decideUrl(imageView, url, strategy);
        }
        return imageRealURL;
    }

    /**
     * Sizes come from the layout params when present, not from the measured size. MATCH_PARENT or
     * WRAP_CONTENT therefore reach the decider as the negative constants -1 or -2. Measured width
     * and height are used only when the view has no layout params.
     */
    public String decideUrl(ImageView imageView, String url, ImageStrategy strategy) {
        ImageStrategyConfig config = getConfig(strategy);
        if (config == null) {
            return url;
        }
        int imageHeight;
        int imageWidth;
        if (imageView.getLayoutParams() != null) {
            imageHeight = imageView.getLayoutParams().height;
            imageWidth = imageView.getLayoutParams().width;
        } else {
            imageHeight = imageView.getHeight();
            imageWidth = imageView.getWidth();
        }
        return ImageStrategyDecider
                .decideUrl(url, imageWidth, imageHeight, config);
    }

    /**
     * isSharpen chooses which named config builder is used. sizeLimitType must equal a
     * SizeLimitType constant name exactly, or Enum.valueOf throws IllegalArgumentException.
     */
    private ImageStrategyConfig getConfig(ImageStrategy strategy) {
        ImageStrategyConfig.Builder builder;
        if (strategy != null && strategy.isSharpen) {
            builder = ImageStrategyConfig.newBuilderWithName("weappsharpen", 70);
        } else {
            builder = ImageStrategyConfig.newBuilderWithName("weapp", 70);
        }
        if (strategy != null && !TextUtils.isEmpty(strategy.sizeLimitType)) {
            builder.setSizeLimitType(ImageStrategyConfig.SizeLimitType.valueOf(strategy.sizeLimitType));
        }

        return builder.build();
    }

    /**
     * Unlike setImageUrl, this path does no URL rewriting and no size limiting, and keeps no
     * ticket, so the load cannot be cancelled here. It uses the same rule of blur over rounded
     * corners.
     */
    @Override
    public void loadImage(String url, ImageStrategy strategy, final ImageListener listener) {
        PhenixCreator phenixCreator = Phenix.instance().load(url);
        if (strategy != null && strategy.blurRadius > 0) {
            phenixCreator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), strategy.blurRadius));
        } else if (strategy != null && strategy.roundCornerRadius > 0) {
            phenixCreator.bitmapProcessors(
                    new RoundedCornersBitmapProcessor(strategy.roundCornerRadius, 0));
        }
        // Only success is reported: with no failure listener attached, a failed load never calls
        // the ImageListener. A null listener or null drawable also produces no callback.
        phenixCreator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                if(drawable != null && listener != null){
                    listener.onImageFinish(drawable);
                }
                return false;
            }
        }).fetch();
    }
}
