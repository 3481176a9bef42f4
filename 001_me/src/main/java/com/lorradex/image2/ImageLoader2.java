/*
 * Loads an image through ImageFetcher and reports the outcome to an ImageCallback. The two short
 * load variants default the scale type to CENTER_INSIDE and pass through to loadScaled or
 * loadScaledTransformed. Those two configure the fetch (size, cache key, RGB_565 decoding, scale
 * type and, for the transformed path, a message sink and priority), attach an anonymous Callback2
 * and then call begin. A successful fetch goes to deliver, which wraps a byte-array or Bitmap
 * result and the size read from the response extras into an ImageResult2. A failed fetch goes to
 * notifyError; both drop the report when the callback is null, and begin and deliver are the hooks
 * a subclass overrides to observe each request.
 */
package com.lorradex.image2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge3.Callback2;
import com.lorradex.bridge3.MessageSink;
import com.lorradex.bridge3.Response2;
import com.lorradex.loader.ImageFetcher;
import com.lorradex.components.LoadRequest;

import java.util.Map;

@VersionInfo(value = {0, 1, 474, 39})
public class ImageLoader2 {
    private static transient IpChange $ipChange;

    @VersionInfo(value = {0, 1, 474, 33})
    public static class NoOpCallback implements ImageCallback {
        private static transient IpChange $ipChange;

        @Override
        public void onError(int i, String str, Throwable th) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "205693")) {
                ipChange.ipc$dispatch("205693", new Object[]{this, Integer.valueOf(i), str, th});
            }
        }

        @Override
        public void onSuccess(Response2 response2, ImageResult2 imageResult2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "205688")) {
                ipChange.ipc$dispatch("205688", new Object[]{this, response2, imageResult2});
            }
        }
    }

    // Implemented by callers to receive results; deliver also uses onError, with code 0 and a null
    // throwable, when the fetched result is neither a byte array nor a Bitmap.
    public interface ImageCallback {
        void onError(int i, String str, Throwable th);

        void onSuccess(Response2 response2, ImageResult2 imageResult2);
    }

    // i and i2 are the target width and height and str is the cache key, exactly as in loadScaled.
    public void load(final LoadRequest loadRequest, final ImageCallback imageCallback, int i, int i2, String str) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method id, the arguments are boxed and
        // forwarded to it and the body below is skipped; each method in these classes starts with
        // this guard.
        if (AndroidInstantRuntime.support(ipChange, "205706")) {
            ipChange.ipc$dispatch("205706", new Object[]{this, loadRequest, imageCallback, Integer.valueOf(i), Integer.valueOf(i2), str});
            return;
        }
        loadScaled(loadRequest, imageCallback, i, i2, ImageView.ScaleType.CENTER_INSIDE, str);
    }

    // i3 becomes the fetch priority and z switches the message sink on or off; everything else
    // matches loadScaledTransformed.
    public void loadTransformed(final LoadRequest loadRequest, final ImageCallback imageCallback, int i, int i2, String str, int i3, MessageSink messageSink, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205709")) {
            ipChange.ipc$dispatch("205709", new Object[]{this, loadRequest, imageCallback, Integer.valueOf(i), Integer.valueOf(i2), str, Integer.valueOf(i3), messageSink, Boolean.valueOf(z)});
            return;
        }
        loadScaledTransformed(loadRequest, imageCallback, i, i2, ImageView.ScaleType.CENTER_INSIDE, str, i3, messageSink, z);
    }

    public void loadScaled(final LoadRequest loadRequest, final ImageCallback imageCallback, int i, int i2, ImageView.ScaleType scaleType, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205712")) {
            ipChange.ipc$dispatch("205712", new Object[]{this, loadRequest, imageCallback, Integer.valueOf(i), Integer.valueOf(i2), scaleType, str});
            return;
        }
        // Caching is enabled only for a non-empty cache key, so a null or "" key always fetches
        // without the cache. The anonymous callback calls back into deliver and notifyError on
        // this instance, which is why subclass overrides of those methods take effect.
        ImageFetcher.with(loadRequest.owner).source(loadRequest.source).width(i).height(i2).cacheKey(str).config(Bitmap.Config.RGB_565).scaleType(scaleType).useCache(!TextUtils.isEmpty(str)).fetch(new Callback2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Response2 response2) {
                IpChange callbackChange = $ipChange;
                if (AndroidInstantRuntime.support(callbackChange, "205778")) {
                    callbackChange.ipc$dispatch("205778", new Object[]{this, response2});
                    return;
                }
                ImageLoader2.this.deliver(response2, imageCallback);
            }

            @Override
            public void onError(int i, String str, Throwable th) {
                IpChange callbackChange = $ipChange;
                if (AndroidInstantRuntime.support(callbackChange, "205781")) {
                    callbackChange.ipc$dispatch("205781", new Object[]{this, Integer.valueOf(i), str, th});
                    return;
                }
                ImageLoader2.this.notifyError(i, str, th, imageCallback);
            }
        });
        // Runs after the fetch has been issued; the body here is empty, and StatsImageLoader
        // overrides it to stamp the request start.
        begin();
    }

    public void loadScaledTransformed(final LoadRequest loadRequest, final ImageCallback imageCallback, int i, int i2, ImageView.ScaleType scaleType, String str, int i3, MessageSink messageSink, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205715")) {
            ipChange.ipc$dispatch("205715", new Object[]{this, loadRequest, imageCallback, Integer.valueOf(i), Integer.valueOf(i2), scaleType, str, Integer.valueOf(i3), messageSink, Boolean.valueOf(z)});
            return;
        }
        // Same builder chain as loadScaled, plus the message sink and its enable flag, and
        // fetchWithPriority with i3 in place of fetch.
        ImageFetcher.with(loadRequest.owner).source(loadRequest.source).width(i).height(i2).cacheKey(str).config(Bitmap.Config.RGB_565).scaleType(scaleType).sink(messageSink).enableSink(z).useCache(!TextUtils.isEmpty(str)).fetchWithPriority(new Callback2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Response2 response2) {
                IpChange callbackChange = $ipChange;
                if (AndroidInstantRuntime.support(callbackChange, "205764")) {
                    callbackChange.ipc$dispatch("205764", new Object[]{this, response2});
                    return;
                }
                ImageLoader2.this.deliver(response2, imageCallback);
            }

            @Override
            public void onError(int i, String str, Throwable th) {
                IpChange callbackChange = $ipChange;
                if (AndroidInstantRuntime.support(callbackChange, "205768")) {
                    callbackChange.ipc$dispatch("205768", new Object[]{this, Integer.valueOf(i), str, th});
                    return;
                }
                ImageLoader2.this.notifyError(i, str, th, imageCallback);
            }
        }, i3);
        begin();
    }

    // Converts a successful response into an ImageResult2, reading the size first so both result
    // forms carry it.
    public void deliver(Response2 response2, ImageCallback imageCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205719")) {
            ipChange.ipc$dispatch("205719", new Object[]{this, response2, imageCallback});
        } else if (imageCallback != null) {
            // The result's runtime type picks the ImageResult2 constructor; any other type, null
            // included, fails both instanceof tests and becomes onError with code 0.
            Object result = response2.getResult();
            int readImageSize = readImageSize(response2);
            if (result instanceof byte[]) {
                imageCallback.onSuccess(response2, new ImageResult2((byte[]) result, readImageSize));
            } else if (result instanceof Bitmap) {
                imageCallback.onSuccess(response2, new ImageResult2((Bitmap) result, readImageSize));
            } else {
                imageCallback.onError(0, "not bitmap or gif result!", null);
            }
        }
    }

    // Reads the "image_size" extra, which must be a String holding an int: "2048" gives 2048,
    // while a missing map, a missing key, a non-String value such as Integer 2048, or text like
    // "abc" (caught NumberFormatException) all give 0.
    private int readImageSize(Response2 response2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205725")) {
            return ((Integer) ipChange.ipc$dispatch("205725", new Object[]{this, response2})).intValue();
        }
        Map extras = response2.getExtras();
        if (extras == null) {
            return 0;
        }
        try {
            Object obj = extras.get("image_size");
            if (obj == null || !(obj instanceof String)) {
                return 0;
            }
            return Integer.parseInt((String) obj);
        } catch (Throwable th) {
            return 0;
        }
    }

    // Passes a fetch failure through unchanged; with a null callback it is silently dropped.
    public void notifyError(int i, String str, Throwable th, ImageCallback imageCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205731")) {
            ipChange.ipc$dispatch("205731", new Object[]{this, Integer.valueOf(i), str, th, imageCallback});
        } else if (imageCallback != null) {
            imageCallback.onError(i, str, th);
        }
    }

    // Builds a new NoOpCallback on every call instead of sharing one instance.
    public static NoOpCallback emptyCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205704")) {
            return (NoOpCallback) ipChange.ipc$dispatch("205704", new Object[0]);
        }
        return new NoOpCallback();
    }

    // Start-of-request hook, called at the end of both loadScaled paths.
    public void begin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205737")) {
            ipChange.ipc$dispatch("205737", new Object[]{this});
        }
    }
}
