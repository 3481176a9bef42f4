/*
 * Loads images through Phenix, either straight into an ImageView or as a Drawable handed to a
 * listener. Both paths turn ImageOptions into calls on a PhenixCreator: thumbnail mode, an
 * EXIF-based rotation processor for images not flagged as network images, and a size. The view
 * path stores the returned ticket in the view's tag so the next display() on the same view can
 * cancel the earlier request.
 */
package com.taobao.android.pissarro.adaptive.impl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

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

public class DefaultImageLoader implements ImageLoader {
    @Override
    public void display(String url, ImageOptions options, ImageView imageView) {
        // Cancels a request still pending for this view, so a reused view does not show a late
        // image from an earlier URL; any other tag is left alone and then overwritten by the new
        // ticket.
        if (imageView.getTag() instanceof PhenixTicket) {
            ((PhenixTicket) imageView.getTag()).cancel();
        }
        PhenixCreator creator = Phenix.instance().load(url);
        // Zero width and height mean no override; they stay zero when options or its override size
        // is null.
        int width = 0;
        int height = 0;
        if (options != null) {
            if (options.isThumbnail()) {
                creator.asThumbnail(1, true);
            }
            // Non-network images are rotated by their EXIF orientation; network images skip the
            // processor.
            if (!options.isNetworkImage()) {
                creator.bitmapProcessors(new RotateBitmapProcessor());
            }

            int placeholderResId = options.getPlaceholderResId();
            // One resource serves as both placeholder and error image; 0 sets neither.
            if (placeholderResId != 0) {
                creator.placeholder(placeholderResId);
                creator.error(placeholderResId);
            }

            ImageOptions.OverrideSize overrideSize = options.getOverrideSize();
            if (null != overrideSize) {
                width = overrideSize.width;
                height = overrideSize.height;
            }
        }

        // Takes the sized load when either dimension is nonzero, e.g. override(0, 300) sets width
        // 300 and height 0 and still goes this way.
        if (width != 0 || height != 0) {
            imageView.setTag(creator.into(imageView, width, height));
        } else {
            imageView.setTag(creator.into(imageView));
        }
    }


    /**
     * Fetches without a view and reports to the listener; the override size is passed to
     * limitSize, and animated images are forced to a static frame.
     */
    @Override
    public void display(final String url, ImageOptions options, final ImageLoaderListener loaderListener) {
        PhenixCreator creator = Phenix.instance().load(url);
        if (options != null) {
            if (options.isThumbnail()) {
                creator.asThumbnail(1, true);
            }

            ImageOptions.OverrideSize overrideSize = options.getOverrideSize();
            if (null != overrideSize) {
                creator.limitSize(null, overrideSize.width, overrideSize.height);
            }

            if (!options.isNetworkImage()) {
                creator.bitmapProcessors(new RotateBitmapProcessor());
            }
        }
        creator.forceAnimationToBeStatic(true);
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // Intermediate events and null drawables are dropped, so the listener only sees
                // non-null final drawables.
                if (null != event.getDrawable() && !event.isIntermediate()) {
                    BitmapDrawable drawable = event.getDrawable();
                    ImageResult result = new ImageResult();
                    result.setDrawable(drawable);
                    result.setUrl(url);
                    loaderListener.onSuccess(result);
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                // No error detail is passed on; the listener only learns that the load failed.
                loaderListener.onFailure();
                return false;
            }
        }).fetch();
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing loader.
     */
    public class RotateBitmapProcessor implements BitmapProcessor {

        /**
         * Rotates the decoded bitmap by the EXIF degree read for the url, e.g. 90 yields a copy
         * with width and height swapped; returns source unchanged for degree 0 or when the rotated
         * copy runs out of memory.
         */
        @Override
        public Bitmap process(@NonNull String url, @NonNull BitmapSupplier supplier, @NonNull Bitmap source) {
            try {
                int degree = Utils.readExifInterface(url);
                if (degree != 0) {
                    Matrix m = new Matrix();
                    m.reset();
                    m.setRotate(degree);
                    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return source;
        }

        @Override
        public String getId() {
            // A fixed id shared by every instance of this processor.
            return "rotate";
        }
    }

}
