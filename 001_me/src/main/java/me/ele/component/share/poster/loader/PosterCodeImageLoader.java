/*
 * Produces the bitmap for a poster's code section. An image URL takes priority, a QR code is the
 * fallback, and any other case completes with null. doLoad hands the work to one child loader, and
 * that loader's callback forwards its delivered bitmap through completeWithBitmap, so the result
 * comes from the child's callback.
 */
package me.ele.component.share.poster.loader;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import me.ele.component.share.poster.SharePosterInfo;
import me.ele.image.loader.BitmapLoader;
import me.ele.image.loader.ResourceLoader;
import me.ele.poster.loader.impl.QrCodeBitmapLoader;

public class PosterCodeImageLoader extends BitmapLoader {

    @NonNull
    SharePosterInfo.PosterCode code;

    public PosterCodeImageLoader(@NonNull SharePosterInfo.PosterCode code) {
        this.tag = "PosterCodeImageLoader";
        this.code = code;
        logInfo("constuctor---this---" + this + "---code---" + code);
    }

    @Override
    public void doLoad() {
        logInfo("load---this---" + this + "---code---" + code + "---code.available---" + code.hasContent());
        // A code without content finishes at once with null and returns, so no child loader is
        // created.
        if (!code.hasContent()) {
            completeWithBitmap((Bitmap)null);
            return;
        }
        logInfo("load---code---" + code);
        // When both an image and a QR code are present, only the image is loaded.
        if (code.hasImage()) {
            logInfo("load---code---isImageUrlAvailable");
            new UrlBitmapLoader(code.image)
                    .load(this::onImageLoaded);
        }
        else if (code.hasQrCode()) {
            logInfo("load---code---isQrCodeAvailable");
            new QrCodeBitmapLoader(code.qrCode)
                    .load(this::onQrCodeLoaded);
        }
        else {
            logInfo("load---code---all---inavailable");
            completeWithBitmap((Bitmap)null);
        }
    }

    private void onQrCodeLoaded(ResourceLoader loader) {
        logInfo("load---callback---this---" + this + "-BizQrCodeBitmapLoader-posterImageLoader-" + loader);
        // The loader passed back is the child created in doLoad. The cast assumes it is a
        // BitmapLoader, and its delivered bitmap becomes this loader's result.
        completeWithBitmap(((BitmapLoader)loader).deliverComplete());
    }

    private void onImageLoaded(ResourceLoader loader) {
        logInfo("load---callback---this---" + this + "-BizUrlBitmapLoader-posterImageLoader-" + loader);
        completeWithBitmap(((BitmapLoader)loader).deliverComplete());
    }
}
