/*
 * Turns an image path from a mini app into a Bitmap. getInternalBitmap reads the bytes through the
 * app's ResourceLoadPoint extension and decodes them, putting the start params' onlineHost in
 * front when the path lacks it. loadImage is the callback entry point: it decodes data: urls
 * inline, sends paths that the other ResourceUtils class rates INTERNAL to getInternalBitmap, and
 * passes every other path to the IImageProxy, handing the callback null when no bitmap results.
 */
package com.alibaba.triver.triver_render.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IImageProxy;

/** Images that a mini app names: from its own package, inline data, or the net. */
public class ResourceUtils {
    /**
     * Log tag for the failures that getInternalBitmap catches.
     */
    private static final String TAG = "TriverResourceUtils";

    /** Hears an image arrive; the bitmap is null when it could not be had. */
    public interface ImageCallback {
        void onFinish(Bitmap bitmap);
    }

    /** An image of the app's own package (a path under its online host), read now; null when missing. */
    public static Bitmap getInternalBitmap(App app, String path) {
        if (app == null || TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");
            // Example: host H and path a.png load FileUtils.combinePath(H, a.png), while a path
            // that already starts with H, or any path when the host is empty, is loaded unchanged.
            String fullPath = TextUtils.isEmpty(onlineHost) || path.startsWith(onlineHost) ? path : FileUtils.combinePath(onlineHost, path);
            ResourceLoadContext context = ResourceLoadContext.newBuilder().originUrl(fullPath).build();
            Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(app).create().load(context);
            byte[] bytes = resource == null ? null : resource.getBytes();
            // Missing or empty bytes give null without calling the decoder, and decodeByteArray
            // itself returns null for bytes it cannot decode.
            return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            RVLogger.e(TAG, "getInternalBitmap " + path, e);
            return null;
        }
    }

    /** Loads the image of the app's package, of a data: url, or of the net through the image proxy. */
    public static void loadImage(App app, String path, final ImageCallback callback) {
        // With no callback there is nobody to tell, so nothing is loaded.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            callback.onFinish(null);
            return;
        }
        if (path.startsWith("data:")) {
            // The payload starts after the first comma, e.g. data:image/png;base64,<payload>
            // decodes only <payload>; with no comma, indexOf gives -1 and the whole string goes to
            // the decoder.
            int comma = path.indexOf(',');
            try {
                byte[] bytes = Base64.decode(path.substring(comma + 1), Base64.DEFAULT);
                callback.onFinish(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } catch (Exception e) {
                callback.onFinish(null);
            }
            return;
        }
        // With no app there is no onlineHost, and getResourceType classifies the path without one.
        String onlineHost = app == null ? null : BundleUtils.getString(app.getStartParams(), "onlineHost");
        // INTERNAL paths are read from the app package at once, on the calling thread; with a null
        // app, getInternalBitmap returns null.
        if (com.alibaba.triver.utils.ResourceUtils.getResourceType(path, onlineHost)
                == com.alibaba.triver.utils.ResourceUtils.ResourceType.INTERNAL) {
            callback.onFinish(getInternalBitmap(app, path));
            return;
        }
        // Every other path goes to the host's image proxy; if RVProxy gives none, the callback
        // gets null right away.
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        if (imageProxy == null) {
            callback.onFinish(null);
            return;
        }
        imageProxy.loadImage(path, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // Only a BitmapDrawable yields a bitmap; a null drawable or any other drawable
                // type reports null.
                callback.onFinish(drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null);
            }
        });
    }
}
