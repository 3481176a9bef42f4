package com.taobao.android.tao.pissarro;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.util.Utils;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Implements Pissarro image loading on top of Phenix in two ways: binding a URL straight into an
 * ImageView, or fetching a static drawable and handing it to a listener. In both, the options can
 * request a thumbnail or an override size. Images that are not network images get an EXIF-based
 * rotation from the inner processor.
 */
public class PhenixImageLoader implements ImageLoader {
    @Override
    public void display(String url, ImageOptions options, ImageView imageView) {
        // The view's tag holds the ticket of its last load. Cancelling it stops an earlier request
        // from landing on a reused view after this one. The loader therefore owns the tag and
        // overwrites any other tag value.
        if (imageView.getTag() instanceof PhenixTicket) {
            ((PhenixTicket) imageView.getTag()).cancel();
        }
        PhenixCreator creator = Phenix.instance().load(url);
        int withX = 0;
        int withY = 0;
        if (options != null) {
            if (options.isThumbnail()) {
                creator.asThumbnail(1, true);
            }
            if (!options.isNetworkImage()) {
                creator.bitmapProcessors(new RotateBitmapProcessor());
            }
            int placeResId = options.getPlaceholderResId();
            if (placeResId != 0) {
                // The same placeholder also serves as the error image.
                creator.placeholder(placeResId);
                creator.error(placeResId);
            }
            ImageOptions.OverrideSize overrideSize = options.getOverrideSize();
            if (overrideSize != null) {
                withX = overrideSize.width;
                withY = overrideSize.height;
            }
        }
        PhenixTicket ticket;
        // A size of 0x0, which includes having no override at all, uses the plain binding. Any
        // other pair, such as 200x0, goes through the sized call.
        if (withX == 0 && withY == 0) {
            ticket = creator.into(imageView);
        } else {
            ticket = creator.into(imageView, withX, withY);
        }

        imageView.setTag(ticket);
    }

    @Override
    public void display(final String url, final ImageOptions options, final ImageLoaderListener listener) {
        PhenixCreator creator = Phenix.instance().load(url);
        if (options != null) {
            if (options.isThumbnail()) {
                creator.asThumbnail(1, true);
            }
            ImageOptions.OverrideSize overrideSize = options.getOverrideSize();
            if (overrideSize != null) {
                creator.limitSize(null, overrideSize.width, overrideSize.height);
            }
            if (!options.isNetworkImage()) {
                creator.bitmapProcessors(new RotateBitmapProcessor());
            }
        }
        // Animated images are forced static. The success listener ignores null and intermediate
        // drawables, so the caller's listener is called only with a final, non-null drawable.
        creator.forceAnimationToBeStatic(true);
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    BitmapDrawable result = succPhenixEvent.getDrawable();
                    ImageResult imageResult = new ImageResult();
                    imageResult.setDrawable(result);
                    imageResult.setUrl(url);
                    listener.onSuccess(imageResult);
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                // Any failure reaches the listener with no detail about its cause.
                listener.onFailure();
                return false;
            }
        }).fetch();
    }

    /**
     * Rotates decoded bitmaps by the EXIF orientation read from the source path.
     */
    public class RotateBitmapProcessor implements BitmapProcessor {
        @Override
        public Bitmap process(@androidx.annotation.NonNull String originUrl, @androidx.annotation.NonNull BitmapSupplier bitmapSupplier, @androidx.annotation.NonNull Bitmap bitmap) {
            try {
                // A degree of 0 returns the input bitmap unchanged. Otherwise a new filtered
                // bitmap is built with the rotation; for example, 90 swaps width and height.
                int degree = Utils.readExifInterface(originUrl);
                if (degree != 0) {
                    Matrix m = new Matrix();
                    m.reset();
                    m.setRotate(degree);
                    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                }
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }

            return bitmap;
        }

        @Override
        public String getId() {
            return "rotate";
        }
    }
}
