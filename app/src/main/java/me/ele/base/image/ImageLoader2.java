/*
 * Static entry points for loading images by URL, file path or ImageUrlBuilder. Each one wraps the
 * request in a new PhenixImageBuilder and passes the work to it. Before doing anything else, every
 * static method checks $ipChange: when AndroidInstantRuntime.support accepts it for that method's
 * string key, the arguments are forwarded through ipc$dispatch and its result is returned instead.
 * loadBlocking turns the asynchronous fetchAsync callback into a wait with a timeout, and isCached
 * and getBitmap are built on it. ImageRequestBuilder and BaseRequest2 declare two separate fluent
 * request types for concrete builders to implement.
 */
package me.ele.base.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class ImageLoader2 {
    /**
     * Read at the start of every static method; while it is null or unsupported for a key, the
     * method's own body runs.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers this class with ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(1698146618);
    }

    /**
     * Mutable box that lets the anonymous callback in loadBlocking hand its bitmap back, since a
     * captured local must be effectively final.
     */
    private static class BitmapHolder {
        Bitmap bitmap;

        static {
            ReportUtil.addClassCallTime(1627142921);
        }
    }

    /**
     * Configuring methods return BaseImageRequest so calls can be chained, while fetchAsync,
     * cancel2, prefetch and fetch2 return void and end the chain.
     */
    public interface ImageRequestBuilder {

        BaseImageRequest placeholder(int resId);

        BaseImageRequest placeholder(Drawable drawable);

        BaseImageRequest resize(@Nullable View view, int maxWidth, int maxHeight);

        BaseImageRequest transformation(ProgressCallback progressCallback);

        BaseImageRequest into(ImageView imageView);

        BaseImageRequest into(View target);

        BaseImageRequest intoCached(ImageView target);

        /**
         * The ImageListenerAdapter overload below is routed through options instead.
         */
        @Deprecated
        BaseImageRequest listener(ImageCallback listener);

        BaseImageRequest options(ImageListenerAdapter imageListenerAdapter);

        /** The name most callers use for options(ImageListenerAdapter). */
        default BaseImageRequest listener(ImageListenerAdapter imageListenerAdapter) {
            return options(imageListenerAdapter);
        }

        BaseImageRequest fadeIn(boolean isFadeIn);

        void fetchAsync(BitmapCallback2 callback);

        void cancel2();
        void prefetch();
        void fetch2();

        /** The name most callers use for fetch2(). */
        default void fetch() {
            fetch2();
        }
    }

    public abstract static class BaseImageRequest implements ImageRequestBuilder {
        /**
         * Kept for subclasses, which build and run the actual load from it.
         */
        protected ImageUrlBuilder request;

        static {
            ReportUtil.addClassCallTime(1184486088);
            ReportUtil.addClassCallTime(819239101);
        }

        public BaseImageRequest(ImageUrlBuilder request) {
            this.request = request;
        }
    }

    /**
     * Turns the string into an ImageUrlBuilder and takes the same path as load(ImageUrlBuilder).
     */
    public static BaseImageRequest load(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57263")) {
            return (BaseImageRequest) change.ipc$dispatch("57263", new Object[]{url});
        }
        return load(ImageUrlBuilder.create(url));
    }

    public static BaseImageRequest load(final ImageUrlBuilder request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57268")) {
            return (BaseImageRequest) change.ipc$dispatch("57268", new Object[]{request});
        }
        // A new builder is made on every call, and this method keeps no state between calls.
        return new PhenixImageBuilder(request);
    }

    public static BaseImageRequest loadFile(String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57276")) {
            return (BaseImageRequest) change.ipc$dispatch("57276", new Object[]{filePath});
        }
        // The wrapped path goes back through load, so a file is handled the same way as a URL.
        return load(SchemeInfo.wrapFile(filePath));
    }

    public static void cancel(ImageUrlBuilder request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57216")) {
            change.ipc$dispatch("57216", new Object[]{request});
            return;
        }
        // Cancels through a freshly built PhenixImageBuilder, so whether an earlier load for the
        // same request stops depends on how cancel2 matches requests.
        new PhenixImageBuilder(request).cancel2();
    }

    public static void loadInto(final ImageUrlBuilder request, final BitmapCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57229")) {
            change.ipc$dispatch("57229", new Object[]{request, callback});
            return;
        }
        // A null request never reaches the engine: the callback gets onBitmapReady(null) at once,
        // on the calling thread.
        if (request == null) {
            callback.onBitmapReady(null);
        } else {
            new PhenixImageBuilder(request).fetchAsync(callback);
        }
    }

    @Nullable
    public static Bitmap loadBlocking(final ImageUrlBuilder request, long timeoutMills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57235")) {
            return (Bitmap) change.ipc$dispatch("57235", new Object[]{request, timeoutMills});
        }
        final BitmapHolder holder = new BitmapHolder();
        // One count, released by the callback as soon as any result arrives, whether or not it
        // holds a bitmap.
        final CountDownLatch latch = new CountDownLatch(1);
        new PhenixImageBuilder(request).fetchAsync(new BitmapCallback2() {
            @Override
            public void onResult(@androidx.annotation.Nullable Bitmap bitmap) {
                holder.bitmap = bitmap;
                latch.countDown();
            }
        });

        try {
            // A timeout makes await return false, and that result is ignored. Whatever
            // holder.bitmap holds then is returned, which is null if the callback has not run yet.
            // Interruption falls into the catch and returns null.
            latch.await(timeoutMills, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }
        return holder.bitmap;
    }

    public static boolean isCached(ImageUrlBuilder request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57256")) {
            return (Boolean) change.ipc$dispatch("57256", new Object[]{request});
        }
        // Blocks the caller for up to 500 ms. A bitmap delivered after 200 ms gives true, while
        // one arriving at 600 ms gives false even though the load succeeds.
        return loadBlocking(request, 500) != null;
    }

    @Nullable
    public static Bitmap getBitmap(ImageUrlBuilder request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57249")) {
            return (Bitmap) change.ipc$dispatch("57249", new Object[]{request});
        }
        // Same 500 ms wait as isCached, but returns the bitmap itself, or null on timeout or
        // failure.
        return ImageLoader2.loadBlocking(request, 500);
    }

    public static void prefetch(ImageUrlBuilder request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57282")) {
            change.ipc$dispatch("57282", new Object[]{request});
            return;
        }
        // A null request is ignored without any callback or error.
        if (request == null) {
            return;
        }

        new PhenixImageBuilder(request).prefetch();
    }

    public static void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57221")) {
            change.ipc$dispatch("57221", new Object[0]);
            return;
        }
        // Clears everything through the shared Phenix instance, not just images loaded through
        // this class.
        Phenix.instance().clearAll();
    }

    /**
     * A request for one image that an image engine carries out: where it goes, how it is
     * processed, and who hears the result.
     */
    public abstract static class BaseRequest2 {
        /**
         * Final, so a request stays bound to one address. Any other configuration lives in
         * subclasses.
         */
        protected final ImageUrlBuilder url;

        public BaseRequest2(ImageUrlBuilder url) {
            this.url = url;
        }

        public abstract BaseRequest2 placeholder(int resId);

        public abstract BaseRequest2 placeholder(Drawable drawable);

        public abstract BaseRequest2 into(ImageView imageView);

        public abstract BaseRequest2 into(View view);

        public abstract BaseRequest2 intoSized(@Nullable View view, int maxWidth, int maxHeight);

        public abstract BaseRequest2 intoImageView(ImageView imageView);

        public abstract BaseRequest2 withCallback(ImageLoadCallback callback);

        public abstract BaseRequest2 withOptions(ImageLoadCallback2 callback);

        public abstract BaseRequest2 transform(ProgressCallback callback);

        /**
         * Takes any number of Phenix bitmap processors, including none.
         */
        public abstract BaseRequest2 process(com.taobao.phenix.bitmap.BitmapProcessor... processors);

        public abstract BaseRequest2 setCrop(boolean crop);

        public abstract BaseRequest2 skipCache(boolean skip);

        public abstract BaseRequest2 setLowRes(boolean lowRes);

        /**
         * From here on, the methods return void and act on the configured request, unlike the
         * chainable setters above.
         */
        public abstract void dispatch();

        public abstract void reset();

        public abstract void load3(ResultCallback callback);

        public abstract void load2(ResultCallback callback, android.os.Handler handler);

        public abstract void cancel2();

        public abstract void setDebug(boolean debug);

        /** Gets the loaded bitmap, or null when loading failed. */
        public interface ResultCallback {
            void onResult(Bitmap bitmap);
        }
    }
}
