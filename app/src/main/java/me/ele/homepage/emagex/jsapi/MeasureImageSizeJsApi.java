/*
 * Implements the measureImageSize JS action. It reads a url from the parameter, loads that image
 * through EleImageLoader, and reports the bitmap's pixel width and height through
 * callback.onComplete. A missing url completes at once with a message. A failed load or null
 * bitmap goes to callback.onError with the failure message. invoke returns null immediately, so
 * results arrive only through the callback.
 */
package me.ele.homepage.emagex.jsapi;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.homepage.utils.Log;

/**
 * 测量图片尺寸
 */
public class MeasureImageSizeJsApi implements Action3 {

    private static final String logTag = "MeasureImageSize";

    @Override
    public String getName() {
        return "measureImageSize";
    }

    @Override
    public Object invoke(final PageContext2 context, Object param, Map nativeParam, final ActionCallback callback) {
        // One result object is shared by every path, so each callback receives whatever fields
        // were put before it.
        final JSONObject result = new JSONObject();
        // The cast requires param to be a JSONObject. Any other type throws here, uncaught, before
        // the callback is invoked.
        String url = ((JSONObject) param).getString("url");
        Log.i(logTag, "measureImageSize: %s", url);
        if (TextUtils.isEmpty(url)) {
            result.put("message", "The param url is missed.");
            // An empty or null url is reported through onComplete, not onError, so callers must
            // check for the message key.
            callback.onComplete(context, result, null);
            return null;
        }
        EleImageLoader.load(ImageUrlBuilder.of(url)).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable resource) {
                Log.i(logTag, "onSuccess");
                Bitmap bitmap = resource.getBitmap();
                if (bitmap != null) {
                    result.put("width", bitmap.getWidth());
                    result.put("height", bitmap.getHeight());
                    callback.onComplete(context, result, null);
                } else {
                    // A null bitmap is routed through onFailure so it is reported the same way as
                    // a load error.
                    onFailure(new RuntimeException("THe bitmap is null."));
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                Log.e(logTag, cause, "onFailure");
                result.put("message", cause.getMessage());
                callback.onError(context, result, null);
            }
        }).fetch();
        return null;
    }
}
