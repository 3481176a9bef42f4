/*
 * Produces the code bitmap for a poster from a SharePosterInfo.PosterCode by delegating to one
 * child loader: a BizUrlBitmapLoader when an image URL is present, otherwise a QrCodeImageLoader
 * built from the qrCode text. When the child finishes, its result is read through notifyComplete
 * and passed on through onBitmapLoaded. An invalid code finishes at once with null.
 */
package me.ele.component.share.poster.loader.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import me.ele.component.share.poster.SharePosterInfo;
import me.ele.b.result.BitmapLoader2;
import me.ele.poster.bitmap.base.ImageLoader2;
import me.ele.poster.bitmap.QrCodeImageLoader;

public class PosterCodeImageLoader extends BitmapLoader2 {

    @NonNull
    SharePosterInfo.PosterCode code;


    public PosterCodeImageLoader(@NonNull SharePosterInfo.PosterCode code) {
        this.logTag = "PosterCodeImageLoader";

        this.code = code;

        logInfo("constuctor---this---" + this + "---code---" + code);
    }


    @Override
    public void onLoad() {
        logInfo("load---this---" + this + "---code---" + code + "---code.available---" + code.isValid());

        // Neither an image URL nor qrCode text is set, so there is nothing to load.
        if (!code.isValid()) {
            onBitmapLoaded((Bitmap) null);
            return;
        }


        logInfo("load---code---" + code);
        // The image URL takes precedence: when both fields are set, the qrCode text is ignored.
        if (code.hasImage()) {
            logInfo("load---code---isImageUrlAvailable");
            BizUrlBitmapLoader posterImageLoader = new BizUrlBitmapLoader(code.image);
            posterImageLoader.load(loader -> onUrlBitmapLoaded(loader));

        } else if (code.hasQrCode()) {
            logInfo("load---code---isQrCodeAvailable");
            QrCodeImageLoader qrCodeImageLoader = new QrCodeImageLoader(code.qrCode);
            qrCodeImageLoader.load(loader -> onQrCodeBitmapLoaded(loader));

        } else {
            logInfo("load---code---all---inavailable");
            onBitmapLoaded((Bitmap) null);
        }
    }

    private void onUrlBitmapLoaded(ImageLoader2 loader) {
        logInfo("load---callback---this---" + this + "-BizUrlBitmapLoader-posterImageLoader-" + loader);
        // The callback gives the child as the base ImageLoader2 type, so it is cast back to
        // BitmapLoader2 to read its result through notifyComplete.
        onBitmapLoaded(((BitmapLoader2) loader).notifyComplete());
    }

    private void onQrCodeBitmapLoaded(ImageLoader2 loader) {
        logInfo("load---callback---this---" + this + "-BizQrCodeBitmapLoader-posterImageLoader-" + loader);
        onBitmapLoaded(((BitmapLoader2) loader).notifyComplete());
    }
}
