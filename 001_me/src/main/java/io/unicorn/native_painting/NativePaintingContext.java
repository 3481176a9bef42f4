package io.unicorn.native_painting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.FlutterInjector;
import io.unicorn.Log;
import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.native_painting.dl.DisplayListDecoder;
import io.unicorn.native_painting.graphics.AndroidGraphicsLayer;
import io.unicorn.native_painting.graphics.AndroidGraphicsLayerFactory;
import io.unicorn.native_painting.graphics.CompositingStrategy;
import io.unicorn.native_painting.graphics.GraphicsLayerPainterView;
import io.unicorn.native_painting.graphics.NPLayerManager;
import io.unicorn.native_painting.graphics.view.ViewLayerContainer;
import io.unicorn.native_painting.platform.NPPlatformViewsContainer;
import io.unicorn.native_painting.text.TypefaceRegistry;
import io.unicorn.plugin.platform.PlatformViewsController;
import io.unicorn.util.ViewUtils;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Manages the native graphics layers for one native painting instance.
 *
 * <p>Layer ids are mapped to {@link AndroidGraphicsLayer} instances. The host
 * view draws {@link #root} by calling {@link #onDrawGraphicsLayers(Canvas)}.
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NativePaintingContext implements GraphicsLayerPainterView.Delegate {
  private static final long PIXEL_COPY_TIMEOUT_MS = 500L;

  private final int mInstanceId;
  /**
   * HashMap is not thread-safe, and no lock guards it here. All create, dispose and lookup calls
   * need to come from one thread.
   */
  private final HashMap<Long, AndroidGraphicsLayer> layers = new HashMap<>();
  private final DisplayListDecoder decoder;
  @Nullable
  AndroidGraphicsLayer root;
  @Nullable
  private NativePaintingView hostView;

  @Nullable
  private PlatformViewsController platformViewsController;

  @Nullable
  private NPPlatformViewsContainer pvContainer;

  @Nullable
  private ViewLayerContainer viewLayerContainer;

  /** Created lazily on the first {@link #schedulePersist(AndroidGraphicsLayer)} call
   * while persistence is enabled. */
  @Nullable
  private NPLayerManager layerManager;
  private volatile boolean shutdown = false;
  private int totalLayerCreated = 0;

  /** Set on first layer creation so the selected implementation is logged once. */
  private boolean mImplAnnounced = false;

  /** Owns the font family registry for this context. The
   * {@link DisplayListDecoder} (also created here) holds a reference to it. */
  private final TypefaceRegistry mTypefaceRegistry = new TypefaceRegistry();

  /** Gates {@link #schedulePersist}. Defaults to {@code false}; set through
   * {@link #setLayerPersistEnabled(boolean)}. */
  private boolean layerPersistEnabled = false;

  @Keep
  public TypefaceRegistry getTypefaceRegistry() {
    return mTypefaceRegistry;
  }

  @VisibleForTesting
  public NativePaintingContext(@NonNull Context context) {
    this(context, 0);
  }

  public NativePaintingContext(@NonNull Context context, int instanceId) {
    // The trace section is closed in finally, even if decoder setup or font registration throws.
    WeexTracing.begin("NativePaintingContext#Constructor", "instanceId", String.valueOf(instanceId));
    try {
      mInstanceId = instanceId;
      float density = context.getResources().getDisplayMetrics().density;
      decoder = new DisplayListDecoder(mTypefaceRegistry, instanceId, density);

      // Register Flutter's font cache directory for font resolution; skipped
      // when the path is null or empty.
      String fontCachesPath = FlutterInjector.instance().flutterLoader().getFontCachesPath();
      if (fontCachesPath != null && !fontCachesPath.isEmpty()) {
        mTypefaceRegistry.setFontCacheDirectory(fontCachesPath);
      }
      // Set AssetManager for asset font resolution.
      mTypefaceRegistry.setAssetManager(context.getApplicationContext().getAssets());

      Log.event(instanceId, "NP", "NativePaintingContext.Init").done();
    } finally {
      WeexTracing.end("NativePaintingContext#Constructor");
    }
  }

  public int getInstanceId() {
    return mInstanceId;
  }

  /**
   * Draw entry point called by the host view. Draws {@link #root} into the
   * given canvas.
   */
  @Override
  public void onDrawGraphicsLayers(Canvas canvas) {
    if (root == null) {
      return;
    }
    WeexTracing.begin("NativePaintingContext#onDrawGraphicsLayers");
    try {
      if (AndroidGraphicsLayerFactory.isUsingViewLayerFallback()) {
        root.drawInto(canvas);
        return;
      }
      root.drawInto(canvas);
    } finally {
      WeexTracing.end("NativePaintingContext#onDrawGraphicsLayers");
    }
  }

  void attachToView(@NonNull NativePaintingView view) {
    this.hostView = view;
    // The view draws by calling back into onDrawGraphicsLayers through this delegate.
    hostView.setDelegate(this);
    // Invalidation is skipped when there is no root, because drawing would do nothing.
    if (root != null) {
      hostView.invalidate();
    }
  }

  void detachFromView() {
    if (hostView == null) {
      return;
    }
    hostView.setDelegate(null);
    this.hostView = null;
  }

  public void attachPlatformViewsController(
      @NonNull PlatformViewsController controller,
      @NonNull AndroidTouchProcessor.PointerSink pointerSink) {
    this.platformViewsController = controller;
    // Stores the controller before attaching it, so controller() already returns it if
    // attachToNPView calls back into this context.
    controller.attachToNPView(pointerSink, this);
  }


  /**
   * Returns (lazily creating on first call) the {@link NPPlatformViewsContainer}
   * host for platform-view wrappers in this context. The container is added to
   * the {@link NativePaintingView} via {@code addView(container)}.
   *
   * @throws IllegalStateException if {@link #attachToView(NativePaintingView)} has
   *                               not been called yet (hostView is null)
   */
  @NonNull
  public NPPlatformViewsContainer getOrCreateNPContainer() {
    if (pvContainer == null) {
      NativePaintingView hv = getHostView();
      if (hv == null) {
        throw new IllegalStateException(
            "[NP] getOrCreateNPContainer called before attachToView; "
                + "check bindToEngine order");
      }
      // Created once, with the host view present on the first call. Later calls return the same
      // container.
      pvContainer = new NPPlatformViewsContainer(hv.getContext());
      hv.addView(pvContainer);
    }
    return pvContainer;
  }

  /**
   * Test-only peek at the lazily-created container. Returns {@code null} until
   * the first {@link #getOrCreateNPContainer()} call.
   */
  @Nullable
  @VisibleForTesting
  public NPPlatformViewsContainer peekNPContainerForTest() {
    return pvContainer;
  }

  /**
   * Returns (lazily creating on first call) the {@link ViewLayerContainer}
   * for this context. The container is added to the
   * {@link NativePaintingView}'s view hierarchy the first time it is requested.
   *
   * @return the single {@link ViewLayerContainer} for this context
   * @throws IllegalStateException if {@link #attachToView(NativePaintingView)} has
   *                               not been called yet (hostView is null)
   */
  @NonNull
  public ViewLayerContainer obtainLayerContainer() {
    if (viewLayerContainer == null) {
      NativePaintingView hv = getHostView();
      if (hv == null) {
        throw new IllegalStateException(
            "NativePaintingContext.obtainLayerContainer: hostView is null; "
                + "attachToView() must run first");
      }
      // Created once, with the host view present on the first call. Later calls return the same
      // container.
      viewLayerContainer = new ViewLayerContainer(hv.getContext());
      hv.addView(viewLayerContainer);
    }
    return viewLayerContainer;
  }

  @Nullable
  public PlatformViewsController controller() {
    return platformViewsController;
  }

  @Nullable
  public NativePaintingView getHostView() {
    return hostView;
  }

  public DisplayListDecoder getDecoder() {
    return decoder;
  }


  public void invalidateHost() {
    NativePaintingView view = getHostView();
    if (view != null) {
      view.invalidate();
    }
  }

  /**
   * Resolves the compositing strategy for a given layer id. Currently always
   * returns {@link CompositingStrategy#Auto}.
   */
  @NonNull
  public CompositingStrategy getCompositingStrategy(long layerId) {
    return CompositingStrategy.Auto;
  }


  /**
   * Lazy accessor for the per-context {@link NPLayerManager}. Creates the
   * manager on first call and returns the same manager afterwards.
   */
  @NonNull
  private NPLayerManager obtainLayerManager() {
    if (layerManager == null) {
      layerManager = new NPLayerManager(this);
    }
    return layerManager;
  }

  /**
   * Enables or disables layer persistence through {@link #schedulePersist}.
   */
  public void setLayerPersistEnabled(boolean enabled) {
    this.layerPersistEnabled = enabled;
  }

  /**
   * Forwards the layer to the lazily-created {@link NPLayerManager} via
   * {@link #obtainLayerManager()}.
   *
   * <p>No-op when this context is shut down or persistence is disabled.
   */
  public void schedulePersist(@NonNull AndroidGraphicsLayer layer) {
    // Checked before obtainLayerManager. Shutdown nulls layerManager, and a persist call
    // afterwards would otherwise create a fresh manager.
    if (shutdown) return;
    if (!layerPersistEnabled) return;
    obtainLayerManager().persist(layer);
  }

  /**
   * Handles a memory trim callback.
   *
   * <ul>
   *   <li>Always logs the level and the {@code shutdown} flag.</li>
   *   <li>{@code shutdown == true}: nothing else happens.</li>
   *   <li>{@code level >= TRIM_MEMORY_BACKGROUND (40)}: calls
   *       {@code layerManager.onTrimMemoryBackground()} when the manager exists.</li>
   *   <li>{@code level >= TRIM_MEMORY_COMPLETE (80)}: calls
   *       {@code mTypefaceRegistry.onTrimMemory()}.</li>
   * </ul>
   */
  public void onTrimMemory(int level) {
    Log.event(
        com.taobao.android.riverlogger.RVLLevel.Warn,
        mInstanceId,
        "NP",
        "Lifecycle.TrimMemory")
        .append("level", String.valueOf(level))
        .append("shutdown", String.valueOf(shutdown))
        .done();
    if (shutdown) return;
    // Level 40 (background) and 60 (moderate) trim only the layer manager. Level 80 (complete)
    // also trims the typeface registry.
    if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
      // Read once into a local, so the null check and the call use the same reference.
      NPLayerManager mgr = layerManager;
      if (mgr != null) {
        mgr.onTrimMemoryBackground();
      }
    }
    if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
      mTypefaceRegistry.onTrimMemory();
    }
  }

  /**
   * Releases the layer from the {@link NPLayerManager}, if the manager has
   * already been created.
   *
   * <p>No-op when this context is shut down or the manager does not exist yet.
   */
  public void unpersistLayer(@NonNull AndroidGraphicsLayer layer) {
    if (shutdown) return;
    // Unlike schedulePersist, this never creates the manager. With no manager yet, there is
    // nothing to release.
    NPLayerManager mgr = layerManager;
    if (mgr != null) {
      mgr.release(layer);
    }
  }

  /**
   * Test-only accessor for the {@link NPLayerManager}'s layer count. Returns 0
   * if the manager has not been created yet.
   */
  @VisibleForTesting
  public int layerManagerLayerCountForTest() {
    NPLayerManager mgr = layerManager;
    return mgr == null ? 0 : mgr.layerSetSize();
  }

  @Nullable
  public AndroidGraphicsLayer getLayer(long id) {
    return layers.get(id);
  }

  @Nullable
  AndroidGraphicsLayer getRoot() {
    return root;
  }

  @Keep
  public AndroidGraphicsLayer createLayer(long id, long nativePeer) {
    // Returns null after shutdown, so callers must handle a null layer.
    if (shutdown) {
      return null;
    }
    WeexTracing.begin("NativePaintingContext#createLayer", "id", String.valueOf(id));
    try {
      // A repeat id reuses the layer. The factory is not called and totalLayerCreated is not
      // incremented.
      AndroidGraphicsLayer existing = layers.get(id);
      if (existing != null) {
        // A repeat create for an existing id just rebinds the native peer.
        existing.setNativePeer(nativePeer);
        return existing;
      }
      AndroidGraphicsLayer created = AndroidGraphicsLayerFactory.create(id, this);
      created.setNativePeer(nativePeer);
      layers.put(id, created);
      // Counts only newly built layers and is never decremented by disposeLayer. The shutdown log
      // reports it.
      totalLayerCreated++;
      announceImplIfFirst(created);
      return created;
    } finally {
      WeexTracing.end("NativePaintingContext#createLayer");
    }
  }

  /**
   * Logged once per context, for the first layer created, whichever path created it.
   */
  private void announceImplIfFirst(@NonNull AndroidGraphicsLayer created) {
    if (mImplAnnounced) {
      return;
    }
    mImplAnnounced = true;
    Log.event(mInstanceId, "NP", "NPPaintingContext.ImplSelected")
        .append("implVariant", created.getImpl().getClass().getSimpleName())
        .append("apiLevel", String.valueOf(Build.VERSION.SDK_INT))
        .append("viewLayerFallback",
            String.valueOf(AndroidGraphicsLayerFactory.isUsingViewLayerFallback()))
        .done();
  }

  @Keep
  public void disposeLayer(long id) {
    if (shutdown) {
      return;
    }
    WeexTracing.begin("NativePaintingContext#disposeLayer", "id", String.valueOf(id));
    try {
      AndroidGraphicsLayer removed = layers.remove(id);
      if (removed == null) {
        return;
      }
      // Root is cleared before release, so a later draw never reaches a released layer.
      if (removed == root) {
        root = null;
      }
      removed.release();
    } finally {
      WeexTracing.end("NativePaintingContext#disposeLayer");
    }
  }

  @Keep
  public void attachRootToHost(long id) {
    if (shutdown) {
      return;
    }
    WeexTracing.begin("NativePaintingContext#attachRootToHost", "id", String.valueOf(id));
    try {
      AndroidGraphicsLayer layer = layers.get(id);
      if (layer == null) {
        return;
      }
      // Only ids already made by createLayer can become root. An unknown id leaves the previous
      // root in place.
      root = layer;
      if (hostView != null) {
        hostView.invalidate();
      }
      Log.event(mInstanceId, "NP", "NativePaintingContext.AttachRootToHost")
          .append("id", String.valueOf(id))
          .append("hostViewNonNull", String.valueOf(hostView != null))
          .done();
    } finally {
      WeexTracing.end("NativePaintingContext#attachRootToHost");
    }
  }

  /**
   * Captures the host view's area of the activity window into a downsampled
   * bitmap via {@link PixelCopy}. Each dimension is at least {@code 1} px.
   *
   * <p>Returns {@code null} on API &lt; 26, when the host view is missing,
   * detached or empty, when no activity window is available, on PixelCopy
   * timeout or non-success, or on any thrown error.
   *
   * <p>The copy result is delivered on a dedicated {@link HandlerThread}; the
   * calling thread waits on a {@link CountDownLatch} for at most 500 ms.
   *
   * @param sampling scale factor applied to the view's width and height
   * @return an {@code ARGB_8888} bitmap on success, or {@code null}
   */
  @Keep
  @Nullable
  public Bitmap captureDownsampledPixels(double sampling) {
    WeexTracing.begin("NativePaintingContext#captureDownsampledPixels",
        "sampling", String.valueOf(sampling));
    try {
      if (Build.VERSION.SDK_INT < 26) {
        // PixelCopy.request(Window, ...) requires API 26.
        return null;
      }
      NativePaintingView view = hostView;
      // Without a window token, the view has no window content to copy.
      if (view == null || !view.isAttachedToWindow() || view.getWindowToken() == null) {
        return null;
      }
      int viewWidth = view.getWidth();
      int viewHeight = view.getHeight();
      if (viewWidth <= 0 || viewHeight <= 0) {
        return null;
      }
      Activity activity = ViewUtils.getActivity(view.getContext());
      if (activity == null || activity.getWindow() == null) {
        return null;
      }

      // Clamp at 1 px per dimension so low sampling still yields a valid bitmap.
      int srcWidth = Math.max(1, (int) Math.floor(viewWidth * sampling));
      int srcHeight = Math.max(1, (int) Math.floor(viewHeight * sampling));
      Bitmap dest = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

      // Map the view's bounds into window coordinates for PixelCopy.
      int[] vloc = new int[2];
      view.getLocationInWindow(vloc);
      // The source rect keeps the view's full size in window coordinates. PixelCopy scales that
      // region down into the smaller dest bitmap.
      Rect srcRect = new Rect(
          vloc[0],
          vloc[1],
          vloc[0] + viewWidth,
          vloc[1] + viewHeight);

      final CountDownLatch latch = new CountDownLatch(1);
      // Mutable holders written by the listener callback.
      final boolean[] ok = {false};
      // Stays -1 in the log when no callback arrived before the timeout.
      final int[] resultCode = {-1};

      HandlerThread thread = new HandlerThread("np-pixelcopy");
      thread.start();
      try {
        // The callback runs on this dedicated thread, not the caller's. The caller can then block
        // on the latch without stopping the thread that must deliver the result.
        Handler handler = new Handler(thread.getLooper());
        PixelCopy.request(
            activity.getWindow(),
            srcRect,
            dest,
            new PixelCopy.OnPixelCopyFinishedListener() {
              @Override
              public void onPixelCopyFinished(int copyResult) {
                // These writes happen on the handler thread. countDown followed by a successful
                // await makes them visible to the caller.
                resultCode[0] = copyResult;
                ok[0] = (copyResult == PixelCopy.SUCCESS);
                latch.countDown();
              }
            },
            handler);
        // Waits at most 500 ms, so a copy that never reports back cannot block the caller for
        // longer. On timeout, dest is not returned, even if the callback fires later.
        boolean awaited = latch.await(PIXEL_COPY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        if (awaited && ok[0]) {
          return dest;
        }
        Log.event(com.taobao.android.riverlogger.RVLLevel.Warn,
                mInstanceId, "NP", "WhiteScreen.CaptureRetry")
            .append("reason", "PixelCopy timeout or non-SUCCESS")
            .append("awaited", String.valueOf(awaited))
            .append("copyResult", String.valueOf(resultCode[0]))
            .append("src", String.valueOf(srcRect))
            .done();
        return null;
      } catch (Throwable t) {
        // Any throwable in the capture path degrades to "no snapshot".
        Log.event(com.taobao.android.riverlogger.RVLLevel.Warn,
                mInstanceId, "NP", "WhiteScreen.CaptureFailed")
            .append("exception", t.getClass().getName())
            .append("message", t.getMessage() != null ? t.getMessage() : "")
            .done();
        return null;
      } finally {
        // quitSafely runs on every exit path, including success, timeout and thrown errors, so
        // each capture's thread ends. It lets already queued messages finish first.
        thread.quitSafely();
      }
    } finally {
      WeexTracing.end("NativePaintingContext#captureDownsampledPixels");
    }
  }

  public void shutdown() {
    // Repeated calls return at once, so teardown and its log run only once.
    if (shutdown) return;
    WeexTracing.begin("NativePaintingContext#shutdown");
    try {
      Log.event(mInstanceId, "NP", "NativePaintingContext.Shutdown")
          .append("totalCreated", String.valueOf(totalLayerCreated))
          .done();
      // Set before teardown, so every guarded entry point returns early from here on. The field is
      // volatile, so other threads also see the change.
      shutdown = true;
      if (layerManager != null) {
        layerManager.destroy();
      }
      // Root is always taken from this map, so it is released here as well. It is not released
      // separately.
      for (AndroidGraphicsLayer layer : layers.values()) {
        layer.release();
      }
      layers.clear();
      root = null;
      // Clears the view's delegate, so the host view stops calling onDrawGraphicsLayers.
      detachFromView();
      platformViewsController = null;
      pvContainer = null;
      viewLayerContainer = null;
      layerManager = null;
    } finally {
      WeexTracing.end("NativePaintingContext#shutdown");
    }
  }

  @VisibleForTesting
  public void setHostViewForTesting(@Nullable NativePaintingView view) {
    this.hostView = view;
  }

  @VisibleForTesting
  public int layerCountForTesting() {
    return layers.size();
  }

  @VisibleForTesting
  public int getTotalLayerCreatedForTest() {
    return totalLayerCreated;
  }

  public boolean isShutdown() {
    return shutdown;
  }
}
