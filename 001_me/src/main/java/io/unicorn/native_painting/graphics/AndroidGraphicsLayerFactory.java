package io.unicorn.native_painting.graphics;

import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.native_painting.NativePaintingContext;
import io.unicorn.native_painting.NativePaintingView;
import io.unicorn.native_painting.graphics.view.ViewLayerContainer;

/**
 * Picks the right {@link GraphicsLayerImpl} for the running SDK_INT.
 *
 * <p>Selection (3-level fallback):
 * {@code API >= 29 → GraphicsLayerImplV29;
 *       API 23-28 AND V23 API available → GraphicsLayerImplV23;
 *       otherwise → GraphicsLayerImplView}.
 */
public final class AndroidGraphicsLayerFactory {

  /**
   * Process-wide state: once the V23 API is found unavailable, that path is
   * skipped for later create() calls. Tests can reset via {@link #resetForTesting()}.
   */
  private static volatile boolean sV29Ok = Build.VERSION.SDK_INT >= 29;
  /**
   * The two ranges never overlap. Only sV23Ok is ever cleared at runtime, and only resetForTesting
   * restores it.
   */
  private static volatile boolean sV23Ok = (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29);
  /**
   * Once set, this stays true until a test reset.
   */
  private static volatile boolean sUsingViewLayerFallback = false;

  private AndroidGraphicsLayerFactory() {}

  /** True if the View fallback has been engaged. */
  public static boolean isUsingViewLayerFallback() {
    return sUsingViewLayerFallback;
  }

  /** Marks the View fallback as engaged. */
  @VisibleForTesting
  public static void markViewLayerFallbackEngaged() {
    sUsingViewLayerFallback = true;
  }

  @NonNull
  public static AndroidGraphicsLayer create(long id, @NonNull NativePaintingContext ctx) {
    WeexTracing.begin("AndroidGraphicsLayerFactory#create", "id", String.valueOf(id));
    try {
      return createInner(id, ctx);
    } finally {
      WeexTracing.end("AndroidGraphicsLayerFactory#create");
    }
  }

  @NonNull
  private static AndroidGraphicsLayer createInner(long id, @NonNull NativePaintingContext ctx) {
    // The strategy is looked up once before choosing, so every impl path gets it.
    CompositingStrategy strategy = ctx.getCompositingStrategy(id);
    if (sV29Ok) {
      return new AndroidGraphicsLayer(id, new GraphicsLayerImplV29(strategy, ctx.getInstanceId()), ctx);
    }
    if (sV23Ok) {
      NativePaintingView view = ctx.getHostView();
      if (view == null) {
        throw new UnsupportedOperationException(
            "V23 requires NativePaintingContext.getHostView() != null; "
                + "attachToView() must run before createLayer()");
      }
      if (GraphicsLayerImplV23.isApiAvailable(view)) {
        return new AndroidGraphicsLayer(id, new GraphicsLayerImplV23(view, strategy, ctx.getInstanceId()), ctx);
      } else {
        // Sticky: later create() calls skip the availability probe and go straight to the View
        // fallback.
        sV23Ok = false;
        markViewLayerFallbackEngaged();
        return createViewBackedGraphicsLayer(id, ctx, strategy);
      }
    }
    // Neither V29 nor V23 is usable: go directly to View fallback.
    markViewLayerFallbackEngaged();
    return createViewBackedGraphicsLayer(id, ctx, strategy);
  }

  /**
   * View-backed fallback path.
   */
  @NonNull
  private static AndroidGraphicsLayer createViewBackedGraphicsLayer(
      long id, @NonNull NativePaintingContext ctx, @NonNull CompositingStrategy strategy) {
    ViewLayerContainer container = ctx.obtainLayerContainer();
    GraphicsLayerImplView impl =
        new GraphicsLayerImplView(
            container, strategy, /* overrideOpacityHost= */ null, ctx.getInstanceId());
    AndroidGraphicsLayer layer = new AndroidGraphicsLayer(id, impl, ctx);
    // The owner is set after construction because the impl and layer refer to each other; only the
    // View impl gets one.
    impl.setOwner(layer);
    return layer;
  }

  /**
   * Construct a fresh {@link GraphicsLayerImpl} not owned by a layer.
   */
  @Nullable
  public static GraphicsLayerImpl createStandaloneImpl(
      @NonNull NativePaintingContext ctx, @Nullable View overrideOpacityHost) {
    // Standalone impls always use Auto, regardless of any per-id strategy.
    if (sV29Ok) {
      return new GraphicsLayerImplV29(CompositingStrategy.Auto, ctx.getInstanceId());
    }
    if (sV23Ok) {
      NativePaintingView view = ctx.getHostView();
      // Unlike createInner, a missing host view returns null instead of throwing, and an
      // unavailable V23 API does not clear sV23Ok.
      if (view == null) return null;
      if (GraphicsLayerImplV23.isApiAvailable(view)) {
        return new GraphicsLayerImplV23(view, CompositingStrategy.Auto, ctx.getInstanceId());
      }
    }
    // View fallback: use provided view or skip
    if (overrideOpacityHost == null) return null;
    ViewLayerContainer container = ctx.obtainLayerContainer();
    return new GraphicsLayerImplView(
        container, CompositingStrategy.Auto, overrideOpacityHost, ctx.getInstanceId());
  }

  /**
   * Test-only: reset all static state so each test gets a clean slate.
   */
  @VisibleForTesting
  public static void resetForTesting() {
    sV29Ok = Build.VERSION.SDK_INT >= 29;
    sV23Ok = (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29);
    sUsingViewLayerFallback = false;
  }

  /**
   * Test-only: also clear {@link GraphicsLayerImplV23}'s cached API
   * availability so it is evaluated again.
   */
  @VisibleForTesting
  public static void resetAllForTesting() {
    resetForTesting();
    // Setting it to null forces the next isApiAvailable call to probe again.
    GraphicsLayerImplV23.sApiAvailable = null;
  }
}
