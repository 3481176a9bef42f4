/*
 * Stand-in for the image loader's PhenixCreator: one image load, set up and started. Local images
 * are decoded with android.graphics.BitmapFactory: file paths and file://, asset:// and
 * file:///android_asset/, res:// (SchemeInfo), content:// and android.resource://, data: URIs,
 * and the schemes of the program's registered LocalSchemeHandlers. A remote URL goes through the network fetcher that the program sets with
 * Phenix.httpLoaderBuilder(); with none, it fails through the fail listener, as there is no network. Each image is
 * scaled down to the limit size, passed through the request's bitmap processors, kept in the memory cache, and
 * handed to the listeners (and the target view) on the main thread.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;
import com.taobao.phenix.intf.event.ProgressPhenixEvent;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.loader.network.HttpCodeResponseException;
import com.taobao.phenix.loader.network.HttpLoader;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.phenix.strategy.ModuleStrategy;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhenixCreator {

    private static final String TAG = "Phenix";
    private static final String ASSET_FILE_PREFIX = "file:///android_asset/";
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "phenix-decode");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Phenix phenix;
    private String module;
    private boolean asyncCallback;
    private Handler callbackHandler;
    private int delayMillis;
    private String url;
    private String secondaryUrl;
    private int maxWidth;
    private int maxHeight;
    private View limitView;
    private boolean onlyCache;
    private int placeholderId;
    private Drawable placeholder;
    private int errorId;
    private Drawable errorDrawable;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private IPhenixListener<ProgressPhenixEvent> progressListener;
    private IRetryHandlerOnFailure retryHandler;
    private final Map<String, String> loaderExtras = new HashMap<>();
    private BitmapProcessor[] processors;

    PhenixCreator(Phenix phenix, String module, String url) {
        this.phenix = phenix;
        this.module = module;
        this.url = url;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        this.succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
        return this;
    }

    public PhenixCreator progressListener(IPhenixListener<ProgressPhenixEvent> listener) {
        this.progressListener = listener;
        return this;
    }

    /** Progress in steps of the given size; this loader reports whole loads, so the step changes nothing. */
    public PhenixCreator progressListener(int step, IPhenixListener<ProgressPhenixEvent> listener) {
        return progressListener(listener);
    }

    public PhenixCreator retryHandler(IRetryHandlerOnFailure handler) {
        this.retryHandler = handler;
        return this;
    }

    public IPhenixListener<FailPhenixEvent> getFailureListener() {
        return failListener;
    }

    /** The trace headers of this load, handed to the program's network fetcher. */
    public PhenixCreator setOpenTraceContext(Map<String, String> context) {
        if (context != null) {
            loaderExtras.putAll(context);
        }
        return this;
    }

    /** Processors the decoded image passes through, in order, before it is cached and shown. */
    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixCreator moduleName(String module) {
        this.module = module;
        return this;
    }

    /** The stand-in has one queue, so every load has the same priority. */
    public PhenixCreator priorityLoad(boolean priority) {
        return this;
    }

    /** The stand-in has one queue, so every priority loads alike. */
    public PhenixCreator priority(ModuleStrategy.Priority priority) {
        return this;
    }

    /** With true, listeners are told on the loading thread instead of the handler's. */
    public PhenixCreator asyncCallback(boolean async) {
        this.asyncCallback = async;
        return this;
    }

    /** The handler on which listeners are told; the main thread's when unset. */
    public PhenixCreator handler(Handler handler) {
        this.callbackHandler = handler;
        return this;
    }

    /** Waits this long before the load starts. */
    public PhenixCreator delayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public PhenixCreator limitSize(View view) {
        this.limitView = view;
        return this;
    }

    /** Scales the image down to fit {@code width} by {@code height}, or the view's size when set. */
    public PhenixCreator limitSize(View view, int width, int height) {
        this.limitView = view;
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    public PhenixCreator placeholder(int resId) {
        this.placeholderId = resId;
        return this;
    }

    public PhenixCreator placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public PhenixCreator error(int resId) {
        this.errorId = resId;
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    /** A URL to load when the main one fails. */
    public PhenixCreator secondary(String url) {
        this.secondaryUrl = url;
        return this;
    }

    /** Answers only from the memory cache. */
    public PhenixCreator onlyCache() {
        this.onlyCache = true;
        return this;
    }

    public PhenixCreator addLoaderExtra(String key, String value) {
        loaderExtras.put(key, value);
        return this;
    }

    /** The stand-in never shares or releases drawables, so this changes nothing. */
    public PhenixCreator releasableDrawable(boolean releasable) {
        return this;
    }

    /** The stand-in always decodes at the limit size, so this changes nothing. */
    public PhenixCreator scaleFromLarge(boolean scale) {
        return this;
    }

    /** The stand-in decodes still images only, so every animation is static already. */
    public PhenixCreator forceAnimationToBeStatic(boolean staticOnly) {
        return this;
    }

    /** The stand-in shows no smaller image first, so this changes nothing. */
    public PhenixCreator preloadWithSmall(boolean small) {
        return this;
    }

    public PhenixCreator asThumbnail(int kind, boolean fromLocal) {
        if (maxWidth <= 0 && maxHeight <= 0) {
            maxWidth = kind == 1 ? 96 : 512;
            maxHeight = maxWidth;
        }
        return this;
    }

    /** Loads into the memory cache only. */
    public PhenixTicket prefetch() {
        return fetch();
    }

    public PhenixTicket fetch() {
        return start(null);
    }

    /** retain asks to keep the result in memory; this loader keeps no memory cache, so it loads as fetch(). */
    public PhenixTicket fetch(boolean retain) {
        return fetch();
    }

    public PhenixTicket into(ImageView view) {
        if (view != null) {
            Drawable shown = placeholder != null ? placeholder
                    : placeholderId != 0 ? view.getContext().getResources().getDrawable(placeholderId, null) : null;
            if (shown != null) {
                view.setImageDrawable(shown);
            }
            if (limitView == null) {
                limitView = view;
            }
        }
        return start(view);
    }

    /** Loads into the view, scaled down to fit width by height. */
    public PhenixTicket into(ImageView view, int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        limitView = null;
        return intoWithLimit(view);
    }

    private PhenixTicket intoWithLimit(ImageView view) {
        if (view != null) {
            Drawable shown = placeholder != null ? placeholder
                    : placeholderId != 0 ? view.getContext().getResources().getDrawable(placeholderId, null) : null;
            if (shown != null) {
                view.setImageDrawable(shown);
            }
        }
        return start(view);
    }

    private PhenixTicket start(final ImageView target) {
        final PhenixTicket ticket = new PhenixTicket(url);
        final int width = limitView != null && limitView.getWidth() > 0 ? limitView.getWidth() : maxWidth;
        final int height = limitView != null && limitView.getHeight() > 0 ? limitView.getHeight() : maxHeight;
        final String key = url + '#' + width + 'x' + height + processorIds();
        PhenixLifeCycleManager.instance().onRequest(ticket.getRequestId(), url, lifeCycleParams());
        BitmapDrawable cached = url == null ? null : phenix.cached(key);
        if (cached != null) {
            deliver(ticket, target, cached, true);
            return ticket;
        }
        if (onlyCache) {
            fail(ticket, target, FailPhenixEvent.RESULT_NOT_CACHED, 0, "not in the memory cache");
            return ticket;
        }
        Runnable work = () -> load(ticket, target, url, key, width, height, true);
        if (delayMillis > 0) {
            MAIN.postDelayed(() -> DECODER.execute(work), delayMillis);
        } else {
            DECODER.execute(work);
        }
        return ticket;
    }

    private void load(final PhenixTicket ticket, final ImageView target, final String source, final String key,
                      final int width, final int height, final boolean first) {
        if (ticket.isCancelled()) {
            return;
        }
        byte[] bytes;
        try {
            bytes = read(source);
        } catch (IOException | RuntimeException e) {
            failed(ticket, target, source, width, height, first, FailPhenixEvent.RESULT_READ, 0,
                    String.valueOf(e.getMessage()));
            return;
        }
        if (bytes != null) {
            decoded(ticket, target, source, key, width, height, first, bytes);
            return;
        }
        HttpLoader loader = phenix.httpLoader();
        if (loader == null) {
            failed(ticket, target, source, width, height, first, FailPhenixEvent.RESULT_NETWORK, 0,
                    "no network to fetch " + source);
            return;
        }
        loader.load(source, new HashMap<>(loaderExtras), new HttpLoader.FinishCallback() {
            @Override
            public void onFinished(ResponseData data) {
                DECODER.execute(() -> {
                    try {
                        decoded(ticket, target, source, key, width, height, first, data.readAll());
                    } catch (IOException e) {
                        failed(ticket, target, source, width, height, first, FailPhenixEvent.RESULT_READ, 0,
                                String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onError(Exception error) {
                int httpCode = error instanceof HttpCodeResponseException
                        ? ((HttpCodeResponseException) error).getHttpCode() : 0;
                failed(ticket, target, source, width, height, first, FailPhenixEvent.RESULT_NETWORK, httpCode,
                        String.valueOf(error.getMessage()));
            }
        });
    }

    private void decoded(PhenixTicket ticket, ImageView target, String source, String key, int width, int height,
                         boolean first, byte[] bytes) {
        try {
            BitmapDrawable drawable = decode(bytes, width, height);
            if (drawable == null && source.startsWith(SchemeInfo.RES_PREFIX)) {
                drawable = drawResource(Integer.parseInt(source.substring(SchemeInfo.RES_PREFIX.length())));
            }
            if (drawable != null) {
                phenix.cache(key, drawable);
                deliver(ticket, target, drawable, false);
                return;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot decode " + source, e);
        }
        failed(ticket, target, source, width, height, first, FailPhenixEvent.RESULT_DECODE, 0,
                "not an image: " + source);
    }

    private void failed(PhenixTicket ticket, ImageView target, String source, int width, int height, boolean first,
                        int code, int httpCode, String message) {
        if (first) {
            String retry = secondaryUrl;
            if (retry == null && retryHandler != null) {
                retry = retryHandler.getRetryUrl(new FailPhenixEvent(ticket));
            }
            if (retry != null) {
                load(ticket, target, retry, retry + '#' + width + 'x' + height, width, height, false);
                return;
            }
        }
        Log.w(TAG, "cannot load " + source + ": " + message);
        fail(ticket, target, code, httpCode, message);
    }

    /** The source's bytes, or null when it is remote. */
    private byte[] read(String source) throws IOException {
        if (source == null || source.isEmpty()) {
            throw new IOException("no url");
        }
        LocalSchemeHandler handler = phenix.schemeHandlerFor(source);
        if (handler != null) {
            ResponseData data = handler.handleScheme(source);
            if (data == null) {
                throw new IOException("no data for " + source);
            }
            return data.readAll();
        }
        Context context = phenix.applicationContext();
        InputStream in;
        if (source.startsWith("/")) {
            in = new FileInputStream(source);
        } else if (source.startsWith(ASSET_FILE_PREFIX) || source.startsWith(SchemeInfo.ASSET_PREFIX)) {
            String name = source.startsWith(ASSET_FILE_PREFIX) ? source.substring(ASSET_FILE_PREFIX.length())
                    : source.substring(SchemeInfo.ASSET_PREFIX.length());
            in = requireContext(context).getAssets().open(name);
        } else if (source.startsWith(SchemeInfo.FILE_PREFIX)) {
            in = new FileInputStream(Uri.parse(source).getPath());
        } else if (source.startsWith(SchemeInfo.RES_PREFIX)) {
            int id = Integer.parseInt(source.substring(SchemeInfo.RES_PREFIX.length()));
            in = requireContext(context).getResources().openRawResource(id);
        } else if (source.startsWith("content:") || source.startsWith("android.resource:")) {
            in = requireContext(context).getContentResolver().openInputStream(Uri.parse(source));
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
        } else if (source.startsWith("data:")) {
            int comma = source.indexOf(',');
            if (comma < 0) {
                throw new IOException("bad data URI");
            }
            String body = source.substring(comma + 1);
            return source.substring(0, comma).endsWith(";base64") ? Base64.decode(body, Base64.DEFAULT)
                    : URLDecoder.decode(body, "UTF-8").getBytes("UTF-8");
        } else {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = stream.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static Context requireContext(Context context) throws IOException {
        if (context == null) {
            throw new IOException("Phenix.with(context) was not called");
        }
        return context;
    }

    private BitmapDrawable decode(byte[] bytes, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap != null && processors != null) {
            BitmapSupplier supplier = new BitmapSupplier();
            for (BitmapProcessor processor : processors) {
                Bitmap processed = processor == null ? null : processor.process(url, supplier, bitmap);
                if (processed != null) {
                    bitmap = processed;
                }
            }
        }
        return bitmap == null ? null : new BitmapDrawable(resources(), bitmap);
    }

    /** The processors' ids, so that processed images are cached apart from plain ones. */
    private String processorIds() {
        if (processors == null) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        for (BitmapProcessor processor : processors) {
            if (processor != null) {
                ids.append('|').append(processor.getId());
            }
        }
        return ids.toString();
    }

    /** A drawable resource that is no bitmap (a vector or a shape), drawn into one. */
    private BitmapDrawable drawResource(int id) {
        Context context = phenix.applicationContext();
        Drawable drawable = context.getResources().getDrawable(id, context.getTheme());
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private android.content.res.Resources resources() {
        Context context = phenix.applicationContext();
        return context == null ? null : context.getResources();
    }

    private Map<String, Object> lifeCycleParams() {
        Map<String, Object> params = new HashMap<>();
        if (module != null) {
            params.put("module", module);
        }
        return params;
    }

    private void post(Runnable action) {
        if (asyncCallback) {
            action.run();
        } else {
            (callbackHandler != null ? callbackHandler : MAIN).post(action);
        }
    }

    private void deliver(final PhenixTicket ticket, final ImageView target, final BitmapDrawable drawable,
                         final boolean immediate) {
        post(() -> {
            if (ticket.isCancelled()) {
                return;
            }
            ticket.setDone(true);
            PhenixLifeCycleManager.instance().onFinished(ticket.getRequestId(), ticket.getUrl(), lifeCycleParams());
            if (progressListener != null) {
                progressListener.onHappen(new ProgressPhenixEvent(ticket, 1f));
            }
            SuccPhenixEvent event = new SuccPhenixEvent(ticket);
            event.setDrawable(drawable);
            event.setImmediate(immediate);
            boolean handled = succListener != null && succListener.onHappen(event);
            if (!handled && target != null) {
                target.setImageDrawable(drawable);
            }
        });
    }

    private void fail(final PhenixTicket ticket, final ImageView target, final int code, final int httpCode,
                      final String message) {
        post(() -> {
            if (ticket.isCancelled()) {
                return;
            }
            ticket.setDone(true);
            Map<String, Object> params = lifeCycleParams();
            params.put("resultCode", code);
            params.put("message", message);
            PhenixLifeCycleManager.instance().onError(ticket.getRequestId(), ticket.getUrl(), params);
            FailPhenixEvent event = new FailPhenixEvent(ticket);
            event.setResultCode(code);
            event.setHttpCode(httpCode);
            event.setHttpMessage(message);
            boolean handled = failListener != null && failListener.onHappen(event);
            if (!handled && target != null) {
                Drawable shown = errorDrawable != null ? errorDrawable
                        : errorId != 0 ? target.getContext().getResources().getDrawable(errorId, null) : null;
                if (shown != null) {
                    target.setImageDrawable(shown);
                }
            }
        });
    }
}
