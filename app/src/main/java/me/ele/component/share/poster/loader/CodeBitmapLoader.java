/*
 * Produces the bitmap for a poster code. It prefers the code's image URL, loaded through
 * UrlBitmapLoader, and otherwise renders the QR text through QrCodeBitmapLoader. It reports a null
 * bitmap when the code has neither. Results from the inner loader come back through its load
 * callback and are passed on unchanged by onBitmapLoaded.
 */
package me.ele.component.share.poster.loader;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import me.ele.component.share.poster.PosterInfo.PosterCode;
import me.ele.poster.base.BitmapLoader;
import me.ele.poster.base.PosterLoader;
import me.ele.poster.bitmap.QrCodeBitmapLoader;

public class CodeBitmapLoader extends BitmapLoader {
    @NonNull
    PosterCode code;

    public CodeBitmapLoader(@NonNull PosterCode code) {
        logTag = "PosterCodeImageLoader";
        this.code = code;
        logInfo("constuctor---this---" + this + "---code---" + code);
    }

    @Override
    public void doLoad() {
        logInfo("load---this---" + this + "---code---" + code + "---code.available---" + code.isAvailable());
        // Unavailable means both image and qrCode are empty, so no inner loader is started.
        if (!code.isAvailable()) {
            onBitmapLoaded((Bitmap) null);
        } else {
            logInfo("load---code---" + code);

            // When both are present, the image URL takes priority over the QR text.
            if (code.hasImage()) {
                logInfo("load---code---isImageUrlAvailable");
                CodeBitmapLoader this2 = this;
                new UrlBitmapLoader(code.image)
                        .load(loader2 -> this2.onImageLoaded(loader2));
            } else if (code.hasQrCode()) {
                logInfo("load---code---isQrCodeAvailable");
                CodeBitmapLoader this3 = this;
                new QrCodeBitmapLoader(code.qrCode)
                        .load(loader3 -> this3.onQrCodeLoaded(loader3));
            } else {
                logInfo("load---code---all---inavailable");
                onBitmapLoaded((Bitmap) null);
            }
        }
    }

    /**
     * Passes on the inner loader's bitmap, which may be null.
     */
    private void onImageLoaded(PosterLoader posterImageLoader) {
        logInfo("load---callback---this---" + this + "-BizUrlBitmapLoader-posterImageLoader-" + posterImageLoader);
        // The cast relies on the callback receiving a BitmapLoader, which both inner loaders are.
        BitmapLoader loader = (BitmapLoader) posterImageLoader;
        onBitmapLoaded(loader.getBitmap());
    }

    /**
     * Mirrors onImageLoaded for the QR path: a null bitmap from the QR loader is passed on as
     * null.
     */
    private void onQrCodeLoaded(PosterLoader posterImageLoader) {
        logInfo("load---callback---this---" + this + "-BizQrCodeBitmapLoader-posterImageLoader-" + posterImageLoader);
        BitmapLoader loader = (BitmapLoader) posterImageLoader;
        onBitmapLoaded(loader.getBitmap());
    }
}
