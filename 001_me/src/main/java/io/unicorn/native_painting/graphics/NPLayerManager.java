/*
 * Redraws every registered graphics layer into a throwaway 1x1 hardware canvas backed by an
 * ImageReader surface, and discards each resulting frame as soon as it arrives. persist adds a
 * layer and posts one coalesced persistLayers pass to the front of the main-thread queue. release
 * removes a layer, or queues the removal while a pass is iterating the set and applies it when the
 * pass ends. onTrimMemoryBackground defers work to the host view's next pre-draw, where a fresh
 * reader is built, all layers are redrawn into it and the old reader is closed. destroy cancels
 * all of this, and every public method must run on the main thread.
 */
package io.unicorn.native_painting.graphics;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.Log;
import io.unicorn.native_painting.NativePaintingContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NPLayerManager {
    private static final String TAG = "NP_LayerMgr";
    /**
     * persist, release, onTrimMemoryBackground and persistLayers do nothing below API 23, the
     * level where Surface.lockHardwareCanvas first exists.
     */
    private static final boolean SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /**
     * Under a Robolectric fingerprint, persistLayers returns before touching ImageReader, so tests
     * only exercise the set bookkeeping.
     */
    private static final boolean IS_ROBOLECTRIC =
            "robolectric".equalsIgnoreCase(Build.FINGERPRINT);

    @NonNull
    private final NativePaintingContext ctx;

    /**
     * Being a set, a layer persisted twice is held once; iteration order is unspecified, so layers
     * are drawn in no fixed order.
     */
    @NonNull
    private final Set<AndroidGraphicsLayer> layerSet = new HashSet<>();

    /** 延迟摧毁 */
    @Nullable
    private List<AndroidGraphicsLayer> postponedReleaseRequests;

    /**
     * release reads this flag so that a release triggered from inside drawInto, on the same
     * thread, does not modify layerSet mid-iteration, which would throw
     * ConcurrentModificationException.
     */
    boolean persistenceIterationInProgress = false;

    /** 单例 1px ImageReader，懒加载，destroy 时关闭 */
    @Nullable
    ImageReader imageReader;

    @Nullable
    private Handler handler;

    /**
     * Prevents a second trim listener from being registered before the first has fired.
     */
    boolean predrawListenerRegistered = false;

    @Nullable
    private ViewTreeObserver.OnPreDrawListener predrawListener;

    /**
     * A single instance lets hasCallbacks detect an already pending pass and lets destroy cancel
     * it with removeCallbacks.
     */
    private final Runnable persistRunnable = new Runnable() {
        @Override
        public void run() {
            persistLayers();
        }
    };

    public NPLayerManager(@NonNull NativePaintingContext ctx) {
        this.ctx = ctx;
    }

    private void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("NPLayerManager must be called from the main thread");
        }
    }
    @VisibleForTesting
    public int layerSetSize() {
        return layerSet.size();
    }
    /**
     * Created lazily. On API 28+ the handler is asynchronous, so its messages are not held back by
     * synchronization barriers on the main looper.
     */
    private Handler obtainHandler() {
        if (handler == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                handler = Handler.createAsync(Looper.getMainLooper());
            } else {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        return handler;
    }

    public void persist(@NonNull AndroidGraphicsLayer layer) {
        assertMainThread();
        if (!SUPPORTED) {
            return;
        }
        layerSet.add(layer);
        Handler h = obtainHandler();
        // Several persist calls made before the runnable runs collapse into one pass, which jumps
        // ahead of messages that are already queued.
        if (!h.hasCallbacks(persistRunnable)) {
            h.postAtFrontOfQueue(persistRunnable);
        }
    }

    public void release(@NonNull AndroidGraphicsLayer layer) {
        assertMainThread();
        if (!SUPPORTED) {
            return;
        }
        WeexTracing.begin("NPLayerManager#release",
                "id", String.valueOf(layer.getId()),
                "postponed", String.valueOf(persistenceIterationInProgress));
        try {
            // Outside a pass, the removal takes effect at once and the layer is simply no longer
            // drawn.
            if (!persistenceIterationInProgress) {
                layerSet.remove(layer);
                return;
            }
            // Created on first need; duplicate entries are harmless because removing from the set
            // is idempotent.
            if (postponedReleaseRequests == null) {
                postponedReleaseRequests = new ArrayList<>();
            }
            postponedReleaseRequests.add(layer);
        } finally {
            WeexTracing.end("NPLayerManager#release");
        }
    }

    /**
     * Close errors are swallowed, and the field is nulled regardless, so the next pass builds a
     * new reader.
     */
    private void closeImageReaderOnly() {
        if (imageReader != null) {
            try {
                imageReader.close();
            } catch (Throwable ignored) {
            }
            imageReader = null;
        }
    }

    public void onTrimMemoryBackground() {
        assertMainThread();
        Log.w(TAG, "onTrimMemoryBackground entry: SUPPORTED=" + SUPPORTED
                + " predrawRegistered=" + predrawListenerRegistered
                + " layerSet.size=" + layerSet.size()
                + " hasImageReader=" + (imageReader != null));
        if (!SUPPORTED) {
            return;
        }
        // While a listener is pending, repeated trim calls return here, so each pre-draw triggers
        // at most one rebuild.
        if (predrawListenerRegistered) {
            return;
        }
        View hostView = ctx.getHostView();
        // With no host view there is nothing to rebuild against. Only the reader is closed, and
        // the layers stay registered for a later persist.
        if (hostView == null) {
            closeImageReaderOnly();
            return;
        }
        predrawListener = new TrimRebuildPreDrawListener(this);
        hostView.getViewTreeObserver().addOnPreDrawListener(predrawListener);
        predrawListenerRegistered = true;
    }

    private void handleTrimRebuildPreDraw() {
        Log.w(TAG, "onTrimMemoryBackground preDraw swap-then-close:"
                + " layerSet.size=" + layerSet.size()
                + " hadOldReader=" + (imageReader != null));
        // Nulling the field first makes persistLayers create and draw into a new reader. The old
        // one is closed only afterwards, in the finally block, even if the pass throws. The
        // listener is then removed, so it fires once.
        ImageReader old = imageReader;
        imageReader = null;
        try {
            persistLayers();
        } finally {
            if (old != null) {
                try {
                    old.close();
                } catch (Throwable ignored) {
                }
            }
        }
        View hv = ctx.getHostView();
        if (hv != null && predrawListener != null) {
            hv.getViewTreeObserver().removeOnPreDrawListener(predrawListener);
        }
        predrawListener = null;
        predrawListenerRegistered = false;
    }

    /**
     * Unlike the other entry points, this does not check SUPPORTED. The listener is unregistered
     * only if the host view is still reachable; the state flags are reset either way.
     */
    public void destroy() {
        assertMainThread();
        if (handler != null) {
            handler.removeCallbacks(persistRunnable);
        }

        View hv = ctx.getHostView();
        if (predrawListenerRegistered && predrawListener != null && hv != null) {
            hv.getViewTreeObserver().removeOnPreDrawListener(predrawListener);
        }
        predrawListener = null;
        predrawListenerRegistered = false;

        closeImageReaderOnly();
        layerSet.clear();
        if (postponedReleaseRequests != null) {
            postponedReleaseRequests.clear();
        }
    }

    /**
     * Applies the releases queued by release during the pass just finished.
     */
    private void drainPostponedReleases() {
        if (postponedReleaseRequests == null || postponedReleaseRequests.isEmpty()) {
            return;
        }
        for (AndroidGraphicsLayer l : postponedReleaseRequests) {
            layerSet.remove(l);
        }
        postponedReleaseRequests.clear();
    }

    /**
     * Each early return leaves the reader and layerSet unchanged, so a later persist or trim
     * rebuild can still draw the layers.
     */
    private void persistLayers() {
        assertMainThread();
        if (!SUPPORTED) {
            return;
        }
        if (IS_ROBOLECTRIC) {
            return;
        }
        if (layerSet.isEmpty()) {
            return;
        }
        if (ctx.isShutdown()) {
            return;
        }
        if (ctx.getHostView() == null) {
            return;
        }
        WeexTracing.begin("NPLayerManager#persistLayers",
                "count", String.valueOf(layerSet.size()));
        try {
            if (imageReader == null) {
                // The listener takes the latest image of the 1x1, up-to-3-image reader and closes
                // it, so posted frames never pile up in the reader.
                imageReader = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 3);
                imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        Image img = reader.acquireLatestImage();
                        if (img != null) {
                            img.close();
                        }
                    }
                }, obtainHandler());
            }

            Surface surface = imageReader.getSurface();
            Canvas canvas = surface.lockHardwareCanvas();
            // A null canvas skips the pass; the outer finally block still ends the trace.
            if (canvas == null) {
                Log.w(TAG, "lockHardwareCanvas 返回 null;跳过本次 persist");
                return;
            }
            try {
                canvas.save();
                // Clipping to the single pixel limits all layer drawing to the 1x1 surface.
                canvas.clipRect(0, 0, 1, 1);
                persistenceIterationInProgress = true;
                for (AndroidGraphicsLayer l : layerSet) {
                    // A throwing layer is logged and skipped, so the rest of the set is still
                    // drawn.
                    try {
                        l.drawInto(canvas);
                    } catch (Throwable t) {
                        Log.w(TAG, "drawInto 失败 layer id=" + l.getId(), t);
                    }
                }
                canvas.restore();
            } finally {
                // Runs even if the loop throws: the flag is cleared and queued releases applied
                // before the canvas is posted to the surface.
                persistenceIterationInProgress = false;
                drainPostponedReleases();
                try {
                    WeexTracing.begin("surface#unlockCanvasAndPost");
                    surface.unlockCanvasAndPost(canvas);
                    WeexTracing.end("surface#unlockCanvasAndPost");
                } catch (Throwable t) {
                    Log.e(TAG, "unlockCanvasAndPost 失败", t);
                }
            }
        } catch (Throwable t) {
            // Any failure, such as creating the reader or locking the canvas, is logged rather
            // than rethrown, because this runs from a posted runnable.
            Log.e(TAG, "persistLayers failed", t);
        } finally {
            WeexTracing.end("NPLayerManager#persistLayers");
        }
    }

    /**
     * Holds the manager weakly so the view tree observer cannot keep it alive. Once the manager is
     * collected it does nothing, and it always returns true so the draw proceeds.
     */
    private static final class TrimRebuildPreDrawListener
            implements ViewTreeObserver.OnPreDrawListener {
        @NonNull
        private final WeakReference<NPLayerManager> mgrRef;

        TrimRebuildPreDrawListener(@NonNull NPLayerManager mgr) {
            this.mgrRef = new WeakReference<>(mgr);
        }

        @Override
        public boolean onPreDraw() {
            NPLayerManager mgr = mgrRef.get();
            if (mgr == null) {
                return true;
            }
            mgr.handleTrimRebuildPreDraw();
            return true;
        }
    }

    @VisibleForTesting
    void persistLayersForTest() {
        persistLayers();
    }

    @VisibleForTesting
    void drainPostponedReleasesForTest() {
        drainPostponedReleases();
    }
}
