/*
 * Builds and runs one image load request. A Builder collects options through chained setters, and
 * each into(...) call copies them into a new ImageRequest2 and starts it. start() runs a queue of
 * RequestTask steps, seeded with a GenerateKeyTask, on a worker thread, a caller-given executor or
 * the calling thread; tasks can add further steps through enqueue. Results and errors reach the
 * caller through CallbackWrapper, which may set the bitmap on a weakly held ImageView and uses the
 * height value to choose whether the caller's callback runs on the main thread. cancel() stops the
 * loop through a volatile flag, and dispatchError() stops it by running an ErrorTask and then
 * clearing the queue.
 */
package com.lorradex.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge3.Callback2;
import com.lorradex.bridge3.Decoder;
import com.lorradex.bridge3.Listener;
import com.lorradex.bridge3.MessageSink;
import com.lorradex.bridge3.Options2;
import com.lorradex.bridge3.Response2;
import com.lorradex.bridge3.ResourceInfo2;
import com.lorradex.bridge3.TimingRecord;
import com.lorradex.cache.DiskCache2;
import com.lorradex.handler.AppLog;
import com.lorradex.keygen.ErrorTask;
import com.lorradex.keygen.GenerateKeyTask;
import com.lorradex.keygen.RequestTask;
import com.lorradex.meta.VersionInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implements Options2, so the caller gets one handle for url, tag, name, scale type, bitmap
 * config, resource ids and cancel(). The constructor is private, so instances come only from
 * Builder's into methods.
 */
@VersionInfo({0, 1, 957, 23})
public final class ImageRequest2 implements Options2 {
    // When the runtime reports a replacement for a method's id, each method here forwards its
    // arguments through this field and returns that result instead of running its own body. With
    // no replacement the normal body below the check runs.
    private static transient IpChange $ipChange;
    // Set from the tag in the constructor when the tag is non-empty; getName and getRequestName
    // both return it.
    public String name;
    // Also written into the target view through setTag2, under the key that isTagMatching reads
    // back.
    public String tag;
    // Ordered work list polled by the runnable in start(). A LinkedBlockingQueue lets tasks
    // enqueue more steps and lets dispatchError clear it while the loop runs, whatever the calling
    // thread.
    public Queue<RequestTask> pendingTasks = new LinkedBlockingQueue<>();
    // Bound to the main looper, so every post from CallbackWrapper runs on the UI thread no matter
    // which thread delivers the result.
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Starts true and is changed only through setAllowCallback; it is read through
    // isAllowCallback.
    public boolean allowCallback = true;
    // Copied from the builder together with retryCount and exposed by the getters below.
    public int maxRetry;
    public int retryCount;
    public String url;
    // Loader passed to the Builder. start() fails with code 1005 when it is null; otherwise
    // start() takes the loader's ExecutorService when the caller gave no executor.
    public ImageLoader2 config;
    // Set only when the task runnable is submitted to an executor. It stays null for runSync,
    // which makes cancel() return true.
    public Future<?> future;
    // Always a CallbackWrapper, even when the caller gave no callback, so start() and getCallback
    // never see null here.
    public Callback2 wrappedCallback;
    // Weak, so a pending request does not keep a discarded view alive. get() returns null once the
    // view is collected or when none was given, and CallbackWrapper then skips the view update.
    public WeakReference<ImageView> targetView;
    public ImageView.ScaleType scaleType;
    public Bitmap.Config bitmapConfig;
    public boolean diskCache;
    public boolean memoryCache;
    public int placeholderId;
    public int errorId;
    // Copied from Builder.requestWidth, default 1. CallbackWrapper.onSuccess skips the view update
    // when this equals 3.
    public int width;
    // Copied from Builder.requestHeight, default 5. A value of 5 makes CallbackWrapper hand
    // results and errors to the caller through mainHandler; any other value calls the caller on
    // the delivering thread.
    public int height;
    // Chosen by createFetcher: the builder's own fetcher, otherwise a DiskCache2 built from the
    // cacheKey path, otherwise the default DiskCache2.
    public ResourceInfo2 fetcher;
    // Set and read only through setCallbackWrapper and getCallbackWrapper; it is a different field
    // from wrappedCallback.
    public ErrorInfo2 callback;
    public TimingRecord listener;
    public int priority;
    public boolean fadeIn;
    public MessageSink decoder;
    // When non-null, it is told before and after each task in the run loop, and once with the name
    // "exception" when a task throws.
    public Listener transformer;
    public boolean lowMemory;
    // Applied in CallbackWrapper.onSuccess to a Bitmap result, after the view has been posted the
    // untransformed bitmap.
    public Decoder bitmapTransform;
    // Volatile because cancel() may run on one thread while the run loop checks the flag on
    // another. Once it is true, enqueue rejects tasks and the loop stops before polling the next
    // one.
    public volatile boolean canceled;
    // Caller-supplied executor; when non-null it takes precedence over the loader's.
    public ExecutorService executor;
    // When true, start() runs the task loop on the calling thread and returns only after the loop
    // ends.
    public boolean runSync;

    // Static accessors over the fields. CallbackWrapper and the anonymous runnables use them to
    // reach the outer instance's state.
    public static int heightOf(ImageRequest2 imageRequest2) {
        return imageRequest2.height;
    }

    // Used by Builder.into to start a freshly built request. It returns that same request as the
    // caller's Options2 handle.
    public static Options2 startRequest(ImageRequest2 imageRequest2) {
        return imageRequest2.start();
    }

    public static int widthOf(ImageRequest2 imageRequest2) {
        return imageRequest2.width;
    }

    public static Queue pendingTasksOf(ImageRequest2 imageRequest2) {
        return imageRequest2.pendingTasks;
    }

    public static Handler handlerOf(ImageRequest2 imageRequest2) {
        return imageRequest2.mainHandler;
    }

    public static WeakReference targetViewOf(ImageRequest2 imageRequest2) {
        return imageRequest2.targetView;
    }

    public static Decoder bitmapTransformOf(ImageRequest2 imageRequest2) {
        return imageRequest2.bitmapTransform;
    }

    public static String tagOf(ImageRequest2 imageRequest2) {
        return imageRequest2.tag;
    }

    public static Listener transformerOf(ImageRequest2 imageRequest2) {
        return imageRequest2.transformer;
    }

    public static boolean isCanceled(ImageRequest2 imageRequest2) {
        return imageRequest2.canceled;
    }

    // Lets the run loop in start() reach the private dispatchError.
    public static void dispatchError(ImageRequest2 imageRequest2, int i, String str, Throwable th) {
        imageRequest2.dispatchError(i, str, th);
    }

    // Sits between the task pipeline and the caller's Callback2. On success it may put the bitmap
    // into the target view and apply bitmapTransform, then forwards to the delegate either
    // directly or through the main thread, depending on the outer height.
    @VersionInfo({0, 1, 957, 126})
    public class CallbackWrapper implements Callback2 {
        private static transient IpChange $ipChange;
        // The caller's callback from the Builder. It can be null, for example after
        // into(ImageView) with no callback set, so every forward checks it first.
        public Callback2 delegate;

        public static Callback2 delegateOf(CallbackWrapper callbackWrapper) {
            return callbackWrapper.delegate;
        }

        public CallbackWrapper(Callback2 callback2) {
            this.delegate = callback2;
        }

        // Delivers success in this order: post the original bitmap to the view, replace the result
        // with the transformed bitmap, then notify the delegate. As a result, the view shows the
        // untransformed image while the delegate receives the transformed one.
        @Override // com.lorradex.bridge3.Callback2
        public void onSuccess(final Response2 response2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189166")) {
                ipChange.ipc$dispatch("189166", new Object[]{this, response2});
                return;
            }
            // Null when the view was collected or was never given, since the WeakReference wraps
            // whatever the builder held.
            final ImageView imageView = (ImageView) ImageRequest2.targetViewOf(ImageRequest2.this).get();
            // The view is updated only when it still exists, width is not 3, its tag still matches
            // this request and the result is a Bitmap. If another request has since tagged the
            // same view, this stale bitmap is not set over the newer one.
            if (!(imageView == null || ImageRequest2.widthOf(ImageRequest2.this) == 3 || !isTagMatching(imageView) || !(response2.getResult() instanceof Bitmap))) {
                // Capture the bitmap before any transform replaces the result
                final Bitmap bitmap = (Bitmap) response2.getResult();
                // setImageBitmap must run on the UI thread, while onSuccess can be called from a
                // worker thread, so the update is posted to mainHandler rather than done here.
                ImageRequest2.handlerOf(ImageRequest2.this).post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "188884")) {
                            ipChange.ipc$dispatch("188884", new Object[]{this});
                            return;
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
            // Any Throwable from the transform is swallowed so the delegate is still notified; in
            // that case it gets the untransformed result.
            try {
                if (ImageRequest2.bitmapTransformOf(ImageRequest2.this) != null && response2.getResult() instanceof Bitmap) {
                    Bitmap transformBitmap = ImageRequest2.bitmapTransformOf(ImageRequest2.this).transform((Bitmap) response2.getResult());
                    // A null from transform keeps the original bitmap as the result.
                    if (transformBitmap != null) {
                        response2.setResult(transformBitmap);
                    }
                }
            } catch (Throwable ignored) {
            }
            // With the default height of 5 the delegate runs on the main thread.
            // postAtFrontOfQueue puts it ahead of messages already waiting, so it can run before
            // the setImageBitmap post above. Example: into(callback, 0) sets height 0, and the
            // delegate is then called right here on the current thread.
            if (ImageRequest2.heightOf(ImageRequest2.this) == 5) {
                ImageRequest2.handlerOf(ImageRequest2.this).postAtFrontOfQueue(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "189140")) {
                            ipChange.ipc$dispatch("189140", new Object[]{this});
                            return;
                        }
                        // The delegate is read when the runnable runs, not when it was posted.
                        if (CallbackWrapper.this.delegate != null) {
                            CallbackWrapper.this.delegate.onSuccess(response2);
                        }
                    }
                });
            } else if (this.delegate != null) {
                this.delegate.onSuccess(response2);
            }
        }

        // True only when the view carries a tag under the same key that setTag2 writes and that
        // tag equals this request's tag. A request built without a tag has a null tag, which never
        // matches, so its bitmap is never set on the view.
        private boolean isTagMatching(ImageView imageView) {
            Object tag;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189171")) {
                return ((Boolean) ipChange.ipc$dispatch("189171", new Object[]{this, imageView})).booleanValue();
            }
            return imageView != null && (tag = imageView.getTag(1094453505)) != null && tag.equals(ImageRequest2.tagOf(ImageRequest2.this));
        }

        // Mirrors the delegation in onSuccess but touches no view. It uses post rather than
        // postAtFrontOfQueue, so errors wait behind messages already queued on the main thread.
        @Override // com.lorradex.bridge3.Callback2
        public void onFailure(final int error, final String message, final Throwable cause) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189175")) {
                ipChange.ipc$dispatch("189175", new Object[]{this, Integer.valueOf(error), message, cause});
            } else if (ImageRequest2.heightOf(ImageRequest2.this) == 5) {
                ImageRequest2.handlerOf(ImageRequest2.this).post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "188917")) {
                            ipChange.ipc$dispatch("188917", new Object[]{this});
                            return;
                        }
                        if (CallbackWrapper.this.delegate != null) {
                            CallbackWrapper.this.delegate.onFailure(error, message, cause);
                        }
                    }
                });
            } else if (this.delegate != null) {
                this.delegate.onFailure(error, message, cause);
            }
        }
    }

    // Collects options through chained setters, each of which stores one value and returns this.
    // The into methods end the chain by building an ImageRequest2 from the current values and
    // starting it. The builder is not reset, so a second into call starts another request with the
    // same values plus any changes.
    @VersionInfo({0, 1, 957, 147})
    public static class Builder implements com.lorradex.bridge3.Builder {
        private static transient IpChange $ipChange;
        // Used by createFetcher as a file path for DiskCache2 when no fetcher is given.
        public String cacheKey;
        public Decoder bitmapTransform;
        public Listener transformer;
        public Callback2 callback;
        public int errorId;
        public ResourceInfo2 fetcher;
        public boolean memoryCache;
        public int placeholderId;
        public ImageView targetView;
        public boolean diskCache;
        public boolean fadeIn;
        public String tag;
        public ImageLoader2 loader;
        public String url;
        public ImageView.ScaleType scaleType;
        public int maxRetry;
        public Bitmap.Config bitmapConfig;
        public ExecutorService executor;
        public MessageSink decoder;
        // With the defaults, width 1 lets onSuccess set the view and height 5 sends callbacks
        // through the main thread.
        public int requestWidth = 1;
        public int requestHeight = 5;
        public boolean runSync;
        public int retryCount;
        public boolean lowMemory;

        // Static getters read by the private ImageRequest2 constructor.
        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static Callback2 getCallback(Builder builder) {
            return builder.callback;
        }

        public static ImageView getTargetView(Builder builder) {
            return builder.targetView;
        }

        public static ImageView.ScaleType getScaleType(Builder builder) {
            return builder.scaleType;
        }

        public static Bitmap.Config getBitmapConfig(Builder builder) {
            return builder.bitmapConfig;
        }

        public static int getPlaceholderId(Builder builder) {
            return builder.placeholderId;
        }

        public static int getErrorId(Builder builder) {
            return builder.errorId;
        }

        public static int getWidth(Builder builder) {
            return builder.requestWidth;
        }

        public static int getHeight(Builder builder) {
            return builder.requestHeight;
        }

        public static Listener getTransformer(Builder builder) {
            return builder.transformer;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static boolean isMemoryCache(Builder builder) {
            return builder.memoryCache;
        }

        public static boolean isDiskCache(Builder builder) {
            return builder.diskCache;
        }

        public static ImageLoader2 getConfig(Builder builder) {
            return builder.loader;
        }

        public static Decoder getBitmapTransform(Builder builder) {
            return builder.bitmapTransform;
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static int getMaxRetry(Builder builder) {
            return builder.maxRetry;
        }

        public static ExecutorService getExecutor(Builder builder) {
            return builder.executor;
        }

        public static boolean isFadeIn(Builder builder) {
            return builder.fadeIn;
        }

        public static boolean isRunSync(Builder builder) {
            return builder.runSync;
        }

        public static boolean isLowMemory(Builder builder) {
            return builder.lowMemory;
        }

        public static ResourceInfo2 getFetcher(Builder builder) {
            return builder.fetcher;
        }

        public static String getCacheKey(Builder builder) {
            return builder.cacheKey;
        }

        public static MessageSink getDecoder(Builder builder) {
            return builder.decoder;
        }

        // The loader becomes ImageRequest2.config; a null loader makes start() report error 1005.
        public Builder(ImageLoader2 imageLoader2) {
            this.loader = imageLoader2;
        }

        @Override
        public com.lorradex.bridge3.Builder url(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189254")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189254", new Object[]{this, str});
            }
            this.url = str;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder tag(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189233")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189233", new Object[]{this, str});
            }
            this.tag = str;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder fetcher(ResourceInfo2 resourceInfo2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189257")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189257", new Object[]{this, resourceInfo2});
            }
            this.fetcher = resourceInfo2;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder scaleType(ImageView.ScaleType scaleType2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189260")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189260", new Object[]{this, scaleType2});
            }
            this.scaleType = scaleType2;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder bitmapConfig(Bitmap.Config config2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189263")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189263", new Object[]{this, config2});
            }
            this.bitmapConfig = config2;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder placeholder(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189266")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189266", new Object[]{this, Integer.valueOf(i)});
            }
            this.placeholderId = i;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder error(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189236")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189236", new Object[]{this, Integer.valueOf(i)});
            }
            this.errorId = i;
            return this;
        }

        // Within this class the value is compared only against 3, in onSuccess, where 3 stops the
        // view update.
        @Override
        public com.lorradex.bridge3.Builder width(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189247")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189247", new Object[]{this, Integer.valueOf(i)});
            }
            this.requestWidth = i;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder transformer(Listener transformer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189269")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189269", new Object[]{this, transformer});
            }
            this.transformer = transformer;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder memoryCache(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189273")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189273", new Object[]{this, Boolean.valueOf(z)});
            }
            this.memoryCache = z;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder diskCache(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189240")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189240", new Object[]{this, Boolean.valueOf(z)});
            }
            this.diskCache = z;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder executor(ExecutorService executorService) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189276")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189276", new Object[]{this, executorService});
            }
            this.executor = executorService;
            return this;
        }

        // Only used when no fetcher was set; createFetcher then treats a non-empty value as a file
        // path.
        @Override
        public com.lorradex.bridge3.Builder cacheKey(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189249")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189249", new Object[]{this, str});
            }
            this.cacheKey = str;
            return this;
        }

        // Sets the height value that CallbackWrapper compares with 5 before delivering, then
        // continues exactly as into(callback).
        @Override
        public Options2 into(Callback2 callback2, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189279")) {
                return (Options2) ipChange.ipc$dispatch("189279", new Object[]{this, callback2, Integer.valueOf(i)});
            }
            this.requestHeight = i;
            return into(callback2);
        }

        // Each call builds a new request, so the returned handle is the one to cancel. The
        // constructor copies every field, so later changes to the builder do not affect a request
        // already started.
        @Override
        public Options2 into(Callback2 callback2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189282")) {
                return (Options2) ipChange.ipc$dispatch("189282", new Object[]{this, callback2});
            }
            this.callback = callback2;
            return ImageRequest2.startRequest(new ImageRequest2(this));
        }

        // Keeps any callback set earlier. The request stores the view weakly and tags it only when
        // a non-empty tag was set.
        @Override
        public Options2 into(ImageView imageView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189284")) {
                return (Options2) ipChange.ipc$dispatch("189284", new Object[]{this, imageView});
            }
            this.targetView = imageView;
            return ImageRequest2.startRequest(new ImageRequest2(this));
        }

        @Override
        public com.lorradex.bridge3.Builder bitmapTransform(Decoder decoder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189286")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189286", new Object[]{this, decoder});
            }
            this.bitmapTransform = decoder;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder maxRetry(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189223")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189223", new Object[]{this, Integer.valueOf(i)});
            }
            this.maxRetry = i;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder retryCount(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189243")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189243", new Object[]{this, Integer.valueOf(i)});
            }
            this.retryCount = i;
            return this;
        }

        // With true, into() returns only after the whole task loop has run on the calling thread.
        @Override
        public com.lorradex.bridge3.Builder runSync(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189252")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189252", new Object[]{this, Boolean.valueOf(z)});
            }
            this.runSync = z;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder decoder(MessageSink messageSink) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189288")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189288", new Object[]{this, messageSink});
            }
            this.decoder = messageSink;
            return this;
        }

        @Override
        public com.lorradex.bridge3.Builder lowMemory(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189229")) {
                return (com.lorradex.bridge3.Builder) ipChange.ipc$dispatch("189229", new Object[]{this, Boolean.valueOf(z)});
            }
            this.lowMemory = z;
            return this;
        }
    }

    // Copies every builder value. Order matters only for the tag: setTag2 tags the view through
    // targetView, so targetView must be assigned first.
    private ImageRequest2(Builder builder) {
        this.url = Builder.getUrl(builder);
        // Wrapping even a null callback keeps wrappedCallback non-null for start() and
        // getCallback.
        this.wrappedCallback = new CallbackWrapper(Builder.getCallback(builder));
        // Wraps the builder's view even when it is null, so targetView itself is never null.
        this.targetView = new WeakReference<>(Builder.getTargetView(builder));
        this.scaleType = Builder.getScaleType(builder);
        this.bitmapConfig = Builder.getBitmapConfig(builder);
        this.placeholderId = Builder.getPlaceholderId(builder);
        this.errorId = Builder.getErrorId(builder);
        this.width = Builder.getWidth(builder);
        this.height = Builder.getHeight(builder);
        this.transformer = Builder.getTransformer(builder);
        this.fetcher = createFetcher(builder);
        // A null or empty tag leaves tag, name and the view's tag untouched.
        if (!TextUtils.isEmpty(Builder.getTag(builder))) {
            setTag2(Builder.getTag(builder));
            setName(Builder.getTag(builder));
        }
        this.memoryCache = Builder.isMemoryCache(builder);
        this.diskCache = Builder.isDiskCache(builder);
        this.config = Builder.getConfig(builder);
        this.bitmapTransform = Builder.getBitmapTransform(builder);
        this.retryCount = Builder.getRetryCount(builder);
        this.maxRetry = Builder.getMaxRetry(builder);
        this.executor = Builder.getExecutor(builder);
        this.fadeIn = Builder.isFadeIn(builder);
        this.runSync = Builder.isRunSync(builder);
        this.decoder = Builder.getDecoder(builder);
        this.lowMemory = Builder.isLowMemory(builder);
        // Seeds the queue so that the run loop's first step is key generation; later steps arrive
        // through enqueue.
        this.pendingTasks.add(new GenerateKeyTask());
    }

    // Picks a fetcher in this order: the explicit one, a DiskCache2 over the cacheKey path, or the
    // default DiskCache2. Example: with no fetcher and cacheKey "images", it returns
    // DiskCache2.create(new File("images")); an empty cacheKey falls through to the default.
    private ResourceInfo2 createFetcher(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189092")) {
            return (ResourceInfo2) ipChange.ipc$dispatch("189092", new Object[]{this, builder});
        } else if (Builder.getFetcher(builder) != null) {
            return Builder.getFetcher(builder);
        } else {
            if (!TextUtils.isEmpty(Builder.getCacheKey(builder))) {
                return DiskCache2.create(new File(Builder.getCacheKey(builder)));
            }
            return DiskCache2.createDefault();
        }
    }

    public int getMaxRetry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189013")) {
            return ((Integer) ipChange.ipc$dispatch("189013", new Object[]{this})).intValue();
        }
        return this.maxRetry;
    }

    public int getRetryCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189080")) {
            return ((Integer) ipChange.ipc$dispatch("189080", new Object[]{this})).intValue();
        }
        return this.retryCount;
    }

    @Override // com.lorradex.bridge3.Options2
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189034")) {
            return (String) ipChange.ipc$dispatch("189034", new Object[]{this});
        }
        return this.url;
    }

    public Callback2 getCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189000")) {
            return (Callback2) ipChange.ipc$dispatch("189000", new Object[]{this});
        }
        return this.wrappedCallback;
    }

    @Override // com.lorradex.bridge3.Options2
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189031")) {
            return (String) ipChange.ipc$dispatch("189031", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189097")) {
            ipChange.ipc$dispatch("189097", new Object[]{this, str});
            return;
        }
        this.name = str;
    }

    @Override // com.lorradex.bridge3.Options2
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189068")) {
            return (String) ipChange.ipc$dispatch("189068", new Object[]{this});
        }
        return this.tag;
    }

    @Override // com.lorradex.bridge3.Options2
    public Bitmap.Config getBitmapConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189077")) {
            return (Bitmap.Config) ipChange.ipc$dispatch("189077", new Object[]{this});
        }
        return this.bitmapConfig;
    }

    // Writes the tag onto the live view under the key that isTagMatching reads. A later request
    // that tags the same view therefore makes this request's onSuccess skip the view. When the
    // view is gone, only the field changes.
    public void setTag2(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189036")) {
            ipChange.ipc$dispatch("189036", new Object[]{this, str});
            return;
        }
        WeakReference<ImageView> weakReference = this.targetView;
        if (!(weakReference == null || weakReference.get() == null)) {
            this.targetView.get().setTag(1094453505, str);
        }
        this.tag = str;
    }

    @Override // com.lorradex.bridge3.Options2
    public ImageView.ScaleType getScaleType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189074")) {
            return (ImageView.ScaleType) ipChange.ipc$dispatch("189074", new Object[]{this});
        }
        return this.scaleType;
    }

    // Returns the same field as getBitmapConfig.
    public Bitmap.Config getBitmapConfigValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189071")) {
            return (Bitmap.Config) ipChange.ipc$dispatch("189071", new Object[]{this});
        }
        return this.bitmapConfig;
    }

    @Override // com.lorradex.bridge3.Options2
    public int getPlaceholderId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189082")) {
            return ((Integer) ipChange.ipc$dispatch("189082", new Object[]{this})).intValue();
        }
        return this.placeholderId;
    }

    @Override // com.lorradex.bridge3.Options2
    public int getErrorId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189018")) {
            return ((Integer) ipChange.ipc$dispatch("189018", new Object[]{this})).intValue();
        }
        return this.errorId;
    }

    public int getWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189022")) {
            return ((Integer) ipChange.ipc$dispatch("189022", new Object[]{this})).intValue();
        }
        return this.width;
    }

    public boolean isMemoryCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189028")) {
            return ((Boolean) ipChange.ipc$dispatch("189028", new Object[]{this})).booleanValue();
        }
        return this.memoryCache;
    }

    public boolean isDiskCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189042")) {
            return ((Boolean) ipChange.ipc$dispatch("189042", new Object[]{this})).booleanValue();
        }
        return this.diskCache;
    }

    public void setAllowCallback(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189100")) {
            ipChange.ipc$dispatch("189100", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.allowCallback = z;
    }

    public boolean isAllowCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189048")) {
            return ((Boolean) ipChange.ipc$dispatch("189048", new Object[]{this})).booleanValue();
        }
        return this.allowCallback;
    }

    public boolean isLowMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189008")) {
            return ((Boolean) ipChange.ipc$dispatch("189008", new Object[]{this})).booleanValue();
        }
        return this.lowMemory;
    }

    public TimingRecord getListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189025")) {
            return (TimingRecord) ipChange.ipc$dispatch("189025", new Object[]{this});
        }
        return this.listener;
    }

    public void setListener(TimingRecord timingRecord) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189104")) {
            ipChange.ipc$dispatch("189104", new Object[]{this, timingRecord});
            return;
        }
        this.listener = timingRecord;
    }

    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189053")) {
            return ((Integer) ipChange.ipc$dispatch("189053", new Object[]{this})).intValue();
        }
        return this.priority;
    }

    public void setPriority(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189108")) {
            ipChange.ipc$dispatch("189108", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.priority = i;
    }

    // Returns the ErrorInfo2 field, not wrappedCallback; getCallback returns the latter.
    public ErrorInfo2 getCallbackWrapper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189123")) {
            return (ErrorInfo2) ipChange.ipc$dispatch("189123", new Object[]{this});
        }
        return this.callback;
    }

    public void setCallbackWrapper(ErrorInfo2 keyGenErrorCallbackWrapper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189111")) {
            ipChange.ipc$dispatch("189111", new Object[]{this, keyGenErrorCallbackWrapper});
            return;
        }
        this.callback = keyGenErrorCallbackWrapper;
    }

    public ImageLoader2 getLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189089")) {
            return (ImageLoader2) ipChange.ipc$dispatch("189089", new Object[]{this});
        }
        return this.config;
    }

    public ResourceInfo2 getFetcher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189046")) {
            return (ResourceInfo2) ipChange.ipc$dispatch("189046", new Object[]{this});
        }
        return this.fetcher;
    }

    // Refuses new tasks once canceled and returns false. Otherwise it appends to the tail and
    // returns true, since the queue has no capacity bound. A task added while the loop runs is
    // polled after those already waiting.
    public boolean enqueue(RequestTask task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189115")) {
            return ((Boolean) ipChange.ipc$dispatch("189115", new Object[]{this, task})).booleanValue();
        } else if (this.canceled) {
            return false;
        } else {
            return this.pendingTasks.add(task);
        }
    }

    public boolean isFadeIn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189056")) {
            return ((Boolean) ipChange.ipc$dispatch("189056", new Object[]{this})).booleanValue();
        }
        return this.fadeIn;
    }

    public MessageSink getDecoder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189086")) {
            return (MessageSink) ipChange.ipc$dispatch("189086", new Object[]{this});
        }
        return this.decoder;
    }

    // Returns this on every path, so the caller always gets a handle it can cancel, even when
    // nothing ran.
    private Options2 start() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "189060")) {
            return (Options2) ipChange.ipc$dispatch("189060", new Object[]{this});
        }
        try {
            // Without a loader there is no executor to fall back on, so the queue is never run.
            // The failure goes through wrappedCallback, whose onFailure forwards to the caller's
            // callback if one exists.
            if (this.config == null) {
                if (this.wrappedCallback != null) {
                    this.wrappedCallback.onFailure(1005, "not init !", null);
                }
                return this;
            }
            // The loader's executor is fetched only when the caller gave none.
            if (this.executor == null) {
                z = true;
            }
            final ExecutorService executorService = z ? this.config.getExecutorService() : null;
            // Runs the queued tasks in order until the queue is empty or the request is canceled
            Runnable runnable = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "188868")) {
                        ipChange.ipc$dispatch("188868", new Object[]{this});
                        return;
                    }
                    try {
                        // canceled is checked before each poll, so cancel() lets the current
                        // prepareKey call finish before the loop stops, unless that call reacts to
                        // the interrupt sent by future.cancel(true).
                        while (!ImageRequest2.isCanceled(ImageRequest2.this)) {
                            RequestTask task = (RequestTask) ImageRequest2.pendingTasksOf(ImageRequest2.this).poll();
                            // An empty queue ends the run normally, so a task that needs follow-up
                            // work must enqueue it before returning.
                            if (task == null) {
                                break;
                            }
                            if (ImageRequest2.transformerOf(ImageRequest2.this) != null) {
                                ImageRequest2.transformerOf(ImageRequest2.this).onTaskStart(task.getTaskName(), ImageRequest2.this);
                            }
                            // Each task is handed the request itself, through which it can read
                            // the options and enqueue follow-up tasks.
                            task.prepareKey(ImageRequest2.this);
                            if (ImageRequest2.transformerOf(ImageRequest2.this) != null) {
                                ImageRequest2.transformerOf(ImageRequest2.this).onTaskEnd(task.getTaskName(), ImageRequest2.this);
                            }
                        }
                        // Reached either after the queue drained or after a cancel; only the
                        // canceled case reports error 1003.
                        if (ImageRequest2.isCanceled(ImageRequest2.this)) {
                            ImageRequest2.dispatchError(ImageRequest2.this, 1003, "canceled", null);
                        }
                    } catch (Throwable th) {
                        ImageRequest2.dispatchError(ImageRequest2.this, 2000, th.getMessage(), th);
                        if (ImageRequest2.transformerOf(ImageRequest2.this) != null) {
                            ImageRequest2.transformerOf(ImageRequest2.this).onTaskEnd("exception", ImageRequest2.this);
                        }
                    }
                }
            };
            // Picks where to run: runSync first, then the caller's executor, then the loader's.
            // When runSync is false and neither executor exists, the runnable is not run and
            // future stays null.
            if (this.runSync) {
                runnable.run();
            } else if (this.executor != null) {
                this.future = this.executor.submit(runnable);
            } else if (executorService != null) {
                this.future = executorService.submit(runnable);
            }
        } catch (Exception e) {
            AppLog.logError("ImageRequest", e.getMessage());
        }
        return this;
    }

    // Runs an ErrorTask at once on the current thread instead of queueing it, since enqueue would
    // refuse it once canceled. It then clears the queue, so the run loop's next poll returns null
    // and the loop exits.
    private void dispatchError(int i, String str, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189116")) {
            ipChange.ipc$dispatch("189116", new Object[]{this, Integer.valueOf(i), str, th});
            return;
        }
        ErrorTask errorTask = new ErrorTask(i, str, th);
        errorTask.prepareKey(this);
        this.pendingTasks.clear();
    }

    // Sets the flag before cancelling the future, so a loop that is still running stops at its
    // next check even if cancelling the future fails. Returns the future's cancel result, or true
    // when there is no future, as with runSync. If the future is cancelled before the runnable
    // starts, the loop never runs and no 1003 error is sent.
    @Override // com.lorradex.bridge3.Options2
    public boolean cancel() {
        IpChange ipChange = $ipChange;
        boolean z = true;
        if (AndroidInstantRuntime.support(ipChange, "189121")) {
            return ((Boolean) ipChange.ipc$dispatch("189121", new Object[]{this})).booleanValue();
        }
        this.canceled = true;
        Future<?> future2 = this.future;
        if (future2 != null) {
            z = future2.cancel(true);
        }
        return z;
    }

    // Same value as getName: the tag given at build time, unless setName replaced it.
    public String getRequestName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188992")) {
            return (String) ipChange.ipc$dispatch("188992", new Object[]{this});
        }
        return getName();
    }
}
