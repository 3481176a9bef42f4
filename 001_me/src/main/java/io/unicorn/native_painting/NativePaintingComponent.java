/*
 * Adapts a Weex instance's render-component lifecycle onto a NativePaintingEngine and a
 * NativePaintingView created in onAttach. onAttach builds the view, binds it to the engine and
 * applies any viewport recorded earlier by onPreRendering. Lifecycle, memory, font, listener and
 * channel calls go straight to the engine, while view calls are skipped when no view exists.
 * onDetach destroys the engine and releases the native render context under the object lock, which
 * the first-screen and performance queries also take. Pan-type external events must follow a
 * start, update, end order before they reach the engine channel, and many surface and cache hooks
 * are empty or return fixed values.
 */
package io.unicorn.native_painting;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.android.weex.WeexExternalEvent;
import com.taobao.android.weex.WeexExternalEventCheckException;
import com.taobao.android.weex.WeexExternalEventType;
import com.taobao.android.weex.WeexExternalType;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex_framework.listeners.IWeexUiDisplayListener;
import com.taobao.android.weex_framework.listeners.IWeexUnicornListener;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.ISplashView;
import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.Log;
import io.unicorn.adapter.muise.UnicornMuiseJNI;
import io.unicorn.plugin.platform.PlatformViewsController;

import java.util.HashMap;
import java.util.Map;

/**
 * A class implemented {@link IRenderComponent} , which used to render page contents on a {@link
 * NativePaintingView} directly!
 *
 * @see IRenderComponent
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NativePaintingComponent implements IRenderComponent {
  /**
   * Receives every lifecycle and channel call and is destroyed in onDetach.
   */
  @NonNull private final NativePaintingEngine engine;
  /**
   * Passed to each view built in onAttach; the one-argument constructor sets it to false.
   */
  private final boolean enableSupportViewportOnAttachStateChange;
  /**
   * Set in onAttach and cleared in onDetach; methods copy it to a local first so the null check
   * and the call use the same reference.
   */
  @Nullable private NativePaintingView view;
  /**
   * Gives the exposure-plan flag in onAttach and the instance id for log events; logs use 0 when
   * it is null.
   */
  @Nullable private WeexInstanceImpl weexInstance;
  /**
   * Holds the last width and height that onPreRendering accepted; it is applied to the view in
   * onAttach and again in forcePreRender, and nothing here clears it.
   */
  @Nullable private int[] preRenderViewport;
  /**
   * Native render context handle, where 0 means none; onDetach and the info getters read and clear
   * it inside synchronized (this).
   */
  private long renderContextNativePtr;

  public NativePaintingComponent(
      @NonNull NativePaintingEngine engine, boolean enableSupportViewportOnAttachStateChange) {
    this.engine = engine;
    this.enableSupportViewportOnAttachStateChange = enableSupportViewportOnAttachStateChange;
  }

  public NativePaintingComponent(@NonNull NativePaintingEngine engine) {
    this(engine, false);
  }

  /**
   * onDetach passes this handle to UnicornMuiseJNI.destroyRenderEngine.
   */
  public void setRenderContextNativePtr(long ptr) {
    renderContextNativePtr = ptr;
  }

  /**
   * Builds a new view on each call, attaches the platform views controller to the engine, then
   * binds the view; if onPreRendering(1080, 1920) came before attach, the stored {1080, 1920} is
   * applied here.
   */
  @Override
  public void onAttach(@NonNull Context context, WeexInstanceImpl weexInstance) {
    WeexTracing.begin("NativePaintingComponent#onAttach");
    try {
      this.weexInstance = weexInstance;
      view = new NativePaintingView(context);
      view.setEnableSupportViewportOnAttachStateChange(
          enableSupportViewportOnAttachStateChange);
      view.setChangeExposurePlan(weexInstance.isEnableNewExposurePlan());
      engine.attachPlatformViewsController(context);
      view.bindToEngine(engine);
      if (preRenderViewport != null) {
        view.setViewportMetrics(preRenderViewport[0], preRenderViewport[1]);
      }
      Log.event(weexInstance.getInstanceId(), "NP", "NPComponent.Attach")
          .append("instanceId", String.valueOf(weexInstance.getInstanceId()))
          .done();
    } finally {
      // Ending the trace in finally keeps begin and end paired even when a step throws.
      WeexTracing.end("NativePaintingComponent#onAttach");
    }
  }

  /**
   * Returns null before onAttach and after onDetach.
   */
  @Override
  public View onCreateView() {
    return view;
  }

  @Override
  public void onActivityCreated() {
    engine.onActivityCreated();
  }

  @Override
  public void onStart() {
    engine.onStart();
  }

  @Override
  public void onResume() {
    engine.onResume();
  }

  @Override
  public void onPause() {
    engine.onPause();
  }

  @Override
  public void onStop() {
    engine.onStop();
  }

  /**
   * Only unbinds the view; the reference stays until onDetach clears it.
   */
  @Override
  public void onDestroyView() {
    final NativePaintingView view = this.view;
    if (view != null) {
      view.unbindFromEngine();
    }
    engine.getPlatformViewsController().onActivityDestroy();
  }

  /**
   * Logs, destroys the engine, frees the native context, then drops the view and instance; the id
   * is logged as 0 if onAttach never ran.
   */
  @Override
  public void onDetach() {
    WeexTracing.begin("NativePaintingComponent#onDetach");
    try {
      final int instanceId = weexInstance != null ? weexInstance.getInstanceId() : 0;
      Log.event(instanceId, "NP", "NPComponent.Detach")
          .append("instanceId", String.valueOf(instanceId))
          .done();
      engine.destroy();
      synchronized (this) {
        if (renderContextNativePtr != 0) {
          UnicornMuiseJNI.destroyRenderEngine(renderContextNativePtr);
          // Zeroing the handle makes later calls here and in the info getters skip the destroyed
          // context instead of passing it back to native code.
          renderContextNativePtr = 0;
        }
      }
      view = null;
      weexInstance = null;
    } finally {
      WeexTracing.end("NativePaintingComponent#onDetach");
    }
  }

  /**
   * Touch events are dropped while no view exists.
   */
  @Override
  public void onTouchEvent(@NonNull MotionEvent event) {
    final NativePaintingView view = this.view;
    if (view != null) {
      view.dispatchTouchEvent(event);
    }
  }

  @Override
  public void onTrimMemory(int level) {
    engine.onTrimMemory(level);
  }

  @Override
  public long getUnicornEngineId() {
    return engine.getPlatformUniqueId();
  }

  @Override
  public void invokeMethod(@NonNull String methodName, @Nullable Object arguments) {
    engine.getEngineChannel().invokeMethod(methodName, arguments);
  }

  /**
   * Does nothing in this component, like the other empty overrides below.
   */
  @Override
  public void clearImageCache() {}

  @Override
  public void recoverImages() {}

  /**
   * Clears the engine cache through the engine's JNI bridge; recoverEngineCache has no matching
   * action.
   */
  @Override
  public void clearEngineCache() {
    engine.getFlutterJNI().clearEngineCache();
  }

  @Override
  public void recoverEngineCache() {}

  @Override
  public void setRenderSurfaceSize(int width, int height) {}

  @Override
  public void setSplashView(ISplashView splashView) {}

  @Override
  public void updateViewport() {
    final NativePaintingView view = this.view;
    if (view != null) {
      view.updateViewport();
    }
  }

  @Override
  public void updateScreenSize(float width, float height) {
    final NativePaintingView view = this.view;
    if (view != null) {
      view.updateScreenSize(width, height);
    }
  }

  @Override
  public void convertToSurfaceView() {}

  @Override
  public void convertToTextureView() {}

  @Override
  public String getScreenshotPixelCheckInfo() {
    return engine.getScreenshotPixelCheckInfo();
  }

  @Override
  public void validRenderSurface() {}

  @Override
  public void invalidRenderSurface() {}

  /**
   * Appear and disappear both reach the engine through notifyAppear, as true and false.
   */
  @Override
  public void onViewAppear() {
    engine.notifyAppear(true);
  }

  @Override
  public void onViewDisappear() {
    engine.notifyAppear(false);
  }

  @Override
  public void resetContext(Context contextBase) {}

  @Override
  public void invalidGlContext() {}

  /**
   * Always returns 0.
   */
  @Override
  public int promoteRenderSurface() {
    return 0;
  }

  @Override
  public void addOnFirstFrameRenderedListener(IWeexUiDisplayListener listener) {
    engine.addFirstFrameListener(listener);
  }

  @Override
  public void removeOnFirstFrameRenderedListener(@NonNull IWeexUiDisplayListener listener) {
    engine.removeFirstFrameListener(listener);
  }

  @Override
  public void setAccessibilityEnabled(boolean accessibilityEanbled) {
    // The controller is null-checked before the accessibility flag is passed on.
    final PlatformViewsController platformViewsController =
        engine.getPlatformViewsController();
    if (platformViewsController != null) {
      platformViewsController.setAccessibilityEnabled(accessibilityEanbled);
    }
  }

  @Override
  public void setEventConsumptionMode(
      boolean enabled,
      @Nullable GestureStateListener gestureStateListener,
      IRenderComponent.GestureEventListener gestureEventListener) {
    engine.getEngineChannel()
        .setEventConsumptionMode(enabled, gestureStateListener, gestureEventListener);
  }

  @Override
  public void setOnOverscrollListener(OverscrollListener listener) {
    final NativePaintingView view = this.view;
    if (view != null) {
      view.setOverscrollListener(listener);
    }
  }

  @Override
  public void setWeexUnicornListener(IWeexUnicornListener unicornListener) {}

  @Override
  public void offScreenRendering() {}

  @Override
  public void onScreenRendering() {}

  /**
   * Always returns 0. becomeVisible is logged as isSyncFrame and top as timeout. The stored
   * viewport is applied again, the lifecycle channel is told the app is resumed, and then a frame
   * is forced; forcePreRender(true, 200) passes 200, and forcePreRender(false, 200) passes -1.
   */
  @Override
  public int forcePreRender(boolean becomeVisible, int top) {
    final WeexInstanceImpl weexInstance = this.weexInstance;
    Log.event(weexInstance == null ? 0 : weexInstance.getInstanceId(), "NP",
            "PreRender.Enter")
        .append("isSyncFrame", String.valueOf(becomeVisible))
        .append("timeout", String.valueOf(top))
        .done();
    final int[] preRenderViewport = this.preRenderViewport;
    if (preRenderViewport != null) {
      final NativePaintingView view = this.view;
      if (view != null) {
        view.setViewportMetrics(preRenderViewport[0], preRenderViewport[1]);
      }
    }
    engine.getLifecycleChannel().appIsResumed();
    engine.getFlutterJNI().syncForceBeginFrame(becomeVisible ? top : -1);
    return 0;
  }

  /**
   * Sizes with either side at or below zero are ignored, so (0, 800) leaves the stored viewport
   * and the view as they were. A valid size is stored even without a view, so that onAttach can
   * apply it.
   */
  @Override
  public void onPreRendering(int w, int h) {
    if (w > 0 && h > 0) {
      final WeexInstanceImpl weexInstance = this.weexInstance;
      Log.event(weexInstance == null ? 0 : weexInstance.getInstanceId(), "NP",
              "PreRender.Viewport")
          .append("w", String.valueOf(w))
          .append("h", String.valueOf(h))
          .append("hasView", String.valueOf(this.view != null))
          .done();
      preRenderViewport = new int[] {w, h};
      final NativePaintingView view = this.view;
      if (view != null) {
        view.setViewportMetrics(w, h);
      }
    }
  }

  /**
   * Returns null for every instance id.
   */
  @Override
  public String getEngineTimeline(int instanceId) {
    return null;
  }

  /**
   * Ignores instanceId and returns null when no native context is set.
   */
  @Override
  public HashMap<String, String> getFirstScreenInfo(int instanceId) {
    synchronized (this) {
      if (renderContextNativePtr != 0) {
        return UnicornMuiseJNI.getUnicornMuiseFirstScreenInfo(renderContextNativePtr);
      } else {
        return null;
      }
    }
  }

  /**
   * Like the two getters that follow, it returns a fixed value whatever instanceId is given: null
   * here, -1 below.
   */
  @Override
  public HashMap<String, Long> getFirstScreenTimeInfo(int instanceId) {
    return null;
  }

  @Override
  public long getFirstScreenTimeStamp(int instanceId) {
    return -1;
  }

  @Override
  public long getFirstScreenAreaCoverage(int instanceId) {
    return -1;
  }

  /**
   * Ignores instanceId, reads through the same lock as onDetach, and returns null once the context
   * has been freed.
   */
  @Override
  public HashMap<String, String> getPerformanceInfo(int instanceId) {
    synchronized (this) {
      if (renderContextNativePtr != 0) {
        return UnicornMuiseJNI.getPerformanceInfo(renderContextNativePtr);
      } else {
        return null;
      }
    }
  }

  /**
   * Both FPS and font registration are handled entirely by the engine.
   */
  @Override
  public int getAverageFPS() {
    return engine.getAverageFPS();
  }

  @Override
  public void regsiterFonts(HashMap<String, String> fontInfos) {
    engine.registerFonts(fontInfos);
  }

  /**
   * Forwards straight to the engine, unlike forcePreRender, which also sets the viewport and
   * resume state.
   */
  @Override
  public void forceBeginFrame() {
    engine.forceBeginFrame();
  }

  @Override
  public Map<String, String> checkPlatformViewWhiteScreen(int pixelSamplePadding) {
    // Platform view white-screen checking is not supported here; always reports nothing.
    return new HashMap<>();
  }

  /**
   * Both layout listeners are kept by the engine channel, not by this component.
   */
  @Override
  public void setLayoutChangedListener(ILayoutChangedListener layoutChangedListener) {
    engine.getEngineChannel().setLayoutChangedListener(layoutChangedListener);
  }

  @Override
  public void setCardLayoutChangedListener(ICardLayoutChangedListener layoutChangedListener) {
    engine.getEngineChannel().setCardLayoutChangedListener(layoutChangedListener);
  }

  /**
   * For PAN events, START is accepted only when no pan is active and marks one active. UPDATE
   * needs an active pan. END or CANCEL needs one and clears it. A failed check throws before
   * dispatch, so START, START throws on the second event and it never reaches the channel, while
   * START, UPDATE, END passes. Other event types and other pan event types pass unchecked.
   */
  @Override
  public void dispatchExternalEvent(@NonNull WeexExternalEvent event)
      throws WeexExternalEventCheckException {
    // check externalTouchEvent whether valid, to prevent unbalanced usage
    if (event.getType() == WeexExternalType.PAN) {
      final WeexExternalEventType externalEventType = event.getExternalEventType();
      if (externalEventType == WeexExternalEventType.START) { // Start
        if (mExternalEventIsStart) {
          throw WeexExternalEventCheckException.fromState(
              mExternalEventIsStart, externalEventType);
        } else {
          mExternalEventIsStart = true;
        }
      } else if (externalEventType == WeexExternalEventType.UPDATE) { // Update
        if (!mExternalEventIsStart) {
          throw WeexExternalEventCheckException.fromState(
              mExternalEventIsStart, externalEventType);
        }
      } else if (externalEventType == WeexExternalEventType.END // End or cancel
          || externalEventType == WeexExternalEventType.CANCEL) {
        if (!mExternalEventIsStart) {
          throw WeexExternalEventCheckException.fromState(
              mExternalEventIsStart, externalEventType);
        } else {
          mExternalEventIsStart = false;
        }
      }
    }
    // Reached only after the pan checks above pass.
    engine.getEngineChannel().dispatchExternalEvent(event);
  }

  /**
   * True between an accepted pan START and its END or CANCEL.
   */
  private boolean mExternalEventIsStart = false;
}
