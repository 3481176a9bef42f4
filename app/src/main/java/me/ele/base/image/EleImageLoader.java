/*
 * Static entry points for image loading that wrap an ImageUrlBuilder in a PhenixLoader2 request
 * and either return it for chaining or drive it at once for prefetch, cancel and bitmap loads.
 * Blocking bitmap reads start the asynchronous load and wait on a CountDownLatch, with a
 * BitmapHolder carrying the result from the callback thread to the waiting one. RequestBuilder
 * lists the operations a request offers, and BaseRequestBuilder keeps the url and adds alias
 * methods that each forward to one of those operations. Apart from Phenix's own cache, which
 * clearCache empties, no state is shared between calls.
 */
package me.ele.base.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.taobao.android.task.Coordinator;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EleImageLoader {

    /**
     * Wait in milliseconds used by isCached and getBitmap when they block on loadBitmapBlocking.
     */
    private static final long DEFAULT_TIMEOUT = 500L;

    public static BaseRequestBuilder load(String url) {
        return load(ImageUrlBuilder.of(url));
    }

    public static BaseRequestBuilder load(ImageUrlBuilder builder) {
        // Each call builds a new request object, so settings from one load never carry over to
        // another.
        return new PhenixLoader2(builder);
    }

    public static void fetch(final ImageUrlBuilder url, final LoadCallback callback) {

        // Building is handed to Coordinator.execute, and callback.onReady is called from inside
        // that task right after load(url) returns, so the callback does not run on the calling
        // thread.
        Coordinator.execute(new Thread("EleImageLoader") {
            @Override
            public void run() {
                super.run();
                RequestBuilder builder = load(url);
                callback.onReady(builder);
            }
        });
    }

    public static BaseRequestBuilder loadFile(String path) {
        // The local path is wrapped as a file-scheme url through SchemeInfo, so it goes through
        // the same load path as remote urls.
        return load(SchemeInfo.wrapFile(path));
    }

    public static void prefetch(ImageUrlBuilder builder) {
        // Calls prefetch on a fresh request, and no callback reports the outcome.
        new PhenixLoader2(builder).prefetch();
    }

    public static void loadBitmap(ImageUrlBuilder builder, final BitmapCallback2 callback) {
        // A null builder is answered at once with a null bitmap on the caller's thread, so the
        // callback still hears back without any request being made.
        if (builder == null) {
            callback.onResult(null);
            return;
        }
        new PhenixLoader2(builder).loadAsync(callback);
    }

    public static void loadBitmap(ImageUrlBuilder builder, final BitmapCallback2 callback,
                                  Handler handler) {
        if (builder == null) {
            callback.onResult(null);
            return;
        }
        // Same as the two-argument form, with the handler passed on to the request's loadAsync.
        new PhenixLoader2(builder).loadAsync(callback, handler);
    }

    @Nullable
    public static Bitmap loadBitmapBlocking(ImageUrlBuilder builder, long timeOut) {

        // The latch starts at 1, and the first onResult stores the bitmap and releases it; the
        // holder gives the anonymous callback a place to write the result.
        final BitmapHolder holder = new BitmapHolder();
        final CountDownLatch latch = new CountDownLatch(1);

        new PhenixLoader2(builder).loadAsync(new BitmapCallback2() {
            @Override
            public void onResult(@Nullable Bitmap bitmap) {
                holder.bitmap = bitmap;
                latch.countDown();
            }
        });

        try {
            // The boolean from await is ignored: on timeout the method falls through and returns
            // whatever the holder has, which stays null unless the callback has run. For example,
            // with timeOut 500 and a callback at 700 ms, the caller gets null.
            latch.await(timeOut, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }

        return holder.bitmap;
    }

    public static boolean isCached(ImageUrlBuilder builder) {
        // This check runs a real load through loadBitmapBlocking, so any bitmap that arrives
        // within 500 ms counts as true, whether or not it came from cache.
        return loadBitmapBlocking(builder, DEFAULT_TIMEOUT) != null;
    }

    @Nullable
    public static Bitmap getBitmap(ImageUrlBuilder builder) {
        // Blocks the caller for up to 500 ms and gives null when no bitmap arrives in time.
        return loadBitmapBlocking(builder, DEFAULT_TIMEOUT);
    }

    public static void cancel(ImageUrlBuilder url) {
        if (url == null) {
            return;
        }
        // A fresh request for the same url is built just to call cancel2 on it.
        new PhenixLoader2(url).cancel2();
    }

    public static void clearCache() {
        Phenix.instance().clearAll();
    }

    // 对Bitmap装一层，用来在线程间通信
    private static class BitmapHolder {
        Bitmap bitmap;
    }

    public interface LoadCallback {
        /**
         * Receives the built request from fetch, on the task that built it.
         */
        void onReady(RequestBuilder builder);
    }

    /**
     * Operations every request supports: the setters return BaseRequestBuilder so calls can be
     * chained, while start, loadAsync, prefetch and cancel2 end the chain.
     */
    public interface RequestBuilder {
        BaseRequestBuilder into(View target);

        BaseRequestBuilder intoWithSize(@Nullable View target, int width, int height);

        BaseRequestBuilder into(ImageView target);

        @Deprecated
        BaseRequestBuilder setListener(ImageCallback listener);

        BaseRequestBuilder setOptions(ImageLoadListener listener);

        BaseRequestBuilder setTransformation(ProgressListener transformation);

        BaseRequestBuilder setFadeIn(boolean enable);

        void start();

        void loadAsync(BitmapCallback2 bitmapCallback);

        void loadAsync(BitmapCallback2 bitmapCallback, Handler handler);

        BaseRequestBuilder intoTarget(ImageView target);

        BaseRequestBuilder setPlaceholder(int placeholderResId);

        BaseRequestBuilder setPlaceholder(Drawable placeholderDrawable);

        BaseRequestBuilder setHandler(Handler handler);

        BaseRequestBuilder setSkipMemoryCache(boolean skip);

        BaseRequestBuilder setSkipDiskCache(boolean skip);

        void prefetch();

        void cancel2();

        BaseRequestBuilder setLowPriority(boolean lowPriority);

        void setRetain(boolean retain);

        BaseRequestBuilder setProcessors(BitmapProcessor... bitmapProcessors);
    }

    /**
     * Keeps the url for subclasses and adds aliases, each forwarding to exactly one RequestBuilder
     * operation, so a subclass implements only the interface and every alias follows that
     * implementation.
     */
    public abstract static class BaseRequestBuilder implements RequestBuilder {
        protected ImageUrlBuilder imageUrl;

        public BaseRequestBuilder(ImageUrlBuilder imageUrl) {
            this.imageUrl = imageUrl;
        }

        /** Hears the load's outcome, as {@link #setOptions(ImageLoadListener)}. */
        public BaseRequestBuilder listener(ImageLoadListener listener) {
            return setOptions(listener);
        }

        /**
         * This overloads the interface's setListener(ImageCallback) by parameter type: the
         * ImageLoadListener form goes to setOptions, while an ImageCallback goes to the deprecated
         * setListener.
         */
        public BaseRequestBuilder setListener(ImageLoadListener listener) {
            return setOptions(listener);
        }

        public BaseRequestBuilder withListener(ImageLoadListener listener) {
            return setOptions(listener);
        }

        public BaseRequestBuilder callback(ImageLoadListener listener) {
            return setOptions(listener);
        }

        public BaseRequestBuilder loadBitmap(ImageLoadListener listener) {
            return setOptions(listener);
        }

        /**
         * The ImageCallback overloads here and below route to the deprecated
         * setListener(ImageCallback), unlike the ImageLoadListener overloads that share their
         * names.
         */
        public BaseRequestBuilder callback(ImageCallback callback) {
            return setListener(callback);
        }

        public BaseRequestBuilder setCallback(ImageCallback callback) {
            return setListener(callback);
        }

        /** Loads into the callback instead of a view, as {@link #callback(ImageCallback)}. */
        public BaseRequestBuilder into(ImageCallback callback) {
            return setListener(callback);
        }

        /**
         * Progress listeners are all passed through setTransformation.
         */
        public BaseRequestBuilder withProgressListener(ProgressListener listener) {
            return setTransformation(listener);
        }

        public BaseRequestBuilder setProgressListener(ProgressListener listener) {
            return setTransformation(listener);
        }

        public BaseRequestBuilder addListener(ImageLoadListener listener) {
            return setOptions(listener);
        }

        public BaseRequestBuilder onLoadListener(ImageLoadListener listener) {
            return setOptions(listener);
        }

        public BaseRequestBuilder setLoadListener(ImageLoadListener listener) {
            return setOptions(listener);
        }

        public BaseRequestBuilder withCallback(ImageCallback callback) {
            return setListener(callback);
        }

        public BaseRequestBuilder progressListener(ProgressListener listener) {
            return setTransformation(listener);
        }

        public BaseRequestBuilder placeHolderImage(int placeholderResId) {
            return setPlaceholder(placeholderResId);
        }

        /**
         * The View aliases go to into(View); display and target take an ImageView, so they bind to
         * into(ImageView) instead.
         */
        public BaseRequestBuilder with(View target) {
            return into(target);
        }

        public BaseRequestBuilder withView(View target) {
            return into(target);
        }

        public BaseRequestBuilder attachView(View target) {
            return into(target);
        }

        public BaseRequestBuilder display(ImageView target) {
            return into(target);
        }

        public BaseRequestBuilder attachTo(View target) {
            return into(target);
        }

        public BaseRequestBuilder target(ImageView target) {
            return into(target);
        }

        /**
         * Both sized aliases pass the view, width and height unchanged to intoWithSize, and the
         * view may be null.
         */
        public BaseRequestBuilder target(@Nullable View target, int width, int height) {
            return intoWithSize(target, width, height);
        }

        public BaseRequestBuilder resize(@Nullable View target, int width, int height) {
            return intoWithSize(target, width, height);
        }

        public BaseRequestBuilder placeholder(int placeholderResId) {
            return setPlaceholder(placeholderResId);
        }

        /** Starts the load, as {@link #start()}. */
        public void fetch() {
            start();
        }

        public void execute() {
            start();
        }

        /**
         * Bitmap delivery goes through the single-argument loadAsync, with no handler.
         */
        public void fetchBitmap(BitmapCallback2 bitmapCallback) {
            loadAsync(bitmapCallback);
        }
    }
}
