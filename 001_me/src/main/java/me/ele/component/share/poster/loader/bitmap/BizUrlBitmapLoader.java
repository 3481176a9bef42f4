/*
 * Loads a bitmap from a URL through the app image loader and reports it through BitmapLoader2's
 * onBitmapLoaded, passing null for an empty URL or a failed load. onLoad starts the request. The
 * listener hands each outcome to runOnMainThread before delivering it, and onFinish only logs.
 */
package me.ele.component.share.poster.loader.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.component.compresshelper.CompressHelper2;
import me.ele.b.result.BitmapLoader2;

public class BizUrlBitmapLoader extends BitmapLoader2 {


    private String url;


    public BizUrlBitmapLoader(String url) {
        this.logTag = "BizUrlBitmapLoader";

        this.url = url;

        logInfo("constuctor---this---" + this + "---url---" + url);
    }


    @Override
    public void onLoad() {
        logInfo("---[load]---this---" + this + "---url---" + url);

        // An empty or null URL completes at once with null, inside onLoad itself, without starting
        // a request.
        if (TextUtils.isEmpty(url)) {
            onBitmapLoaded((Bitmap) null);
            return;
        }


        logInfo("---[load]---EleImageLoader.load---0");
        ImageLoader2.load(url).setListener(new ImageListenerAdapter() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                logInfo("---[EleImageLoader.load.onSuccess]---this---" + BizUrlBitmapLoader.this + "---drawable---" + bitmapDrawable);
                final Bitmap bitmap = bitmapDrawable.getBitmap();
                logInfo("---[EleImageLoader.load.onSuccess]---bitmap0---" + bitmap + "---valid---" + CompressHelper2.isValid(bitmap));
                // The fully qualified name is needed because the imported request class already
                // uses the simple name ImageLoader2; delivery is routed through its
                // runOnMainThread.
                me.ele.poster.bitmap.base.ImageLoader2.runOnMainThread(() -> deliverBitmap(bitmap));
            }

            private void deliverBitmap(Bitmap bitmap) {
                logInfo("---[EleImageLoader.load.onSuccess]---this---" + BizUrlBitmapLoader.this + "---bitmap1---" + bitmap + "---valid---" + CompressHelper2.isValid(bitmap));
                onBitmapLoaded(bitmap);
            }

            @Override
            public void onFailure(Throwable e) {
                logWarning("---[load.onFailure]---this---" + BizUrlBitmapLoader.this + "---throwable---" + e);
                // A failure still completes the load with null, so a waiting caller such as
                // PosterCodeImageLoader is still called back.
                me.ele.poster.bitmap.base.ImageLoader2.runOnMainThread(() -> deliverNull());
            }

            private void deliverNull() {
                onBitmapLoaded((Bitmap) null);
            }

            @Override
            public void onFinish() {
                logInfo("---[load.onFinish]---this---" + BizUrlBitmapLoader.this);
            }
        }).start();
        logInfo("---[load]---EleImageLoader.load---1");
    }
}
