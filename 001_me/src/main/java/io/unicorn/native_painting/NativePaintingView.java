/*
 * A view that shows native painting output for a NativePaintingEngine that it holds only weakly.
 * It sends touch, generic motion, hover and accessibility input to that engine. It also passes its
 * size, window insets and attach state to a ViewportMetricsDelegate, which pushes viewport metrics
 * back through the engine. bindToEngine wires the painting context, touch processor, accessibility
 * bridge and font scale to the engine, and unbindFromEngine undoes this. Until the view is bound,
 * or after the engine is collected or detached from native, the input handlers fall back to plain
 * View behaviour.
 */
package io.unicorn.native_painting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex_framework.adapter.IWeexApplicationAdapter;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.Log;
import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.embedding.android.ViewportMetricsDelegate;
import io.unicorn.embedding.engine.renderer.FlutterRenderer;
import io.unicorn.native_painting.graphics.GraphicsLayerPainterView;
import io.unicorn.view.AccessibilityBridge;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class NativePaintingView extends GraphicsLayerPainterView {

    @Nullable
    private IRenderComponent.OverscrollListener overscrollListener;

    /**
     * Weak so that this view does not keep the engine alive; every read goes through engine(),
     * which returns null before binding, after unbinding, or once the engine has been collected.
     */
    @Nullable
    private WeakReference<NativePaintingEngine> engineRef;
    @Nullable
    private AndroidTouchProcessor touchProcessor;
    @Nullable
    private AccessibilityBridge accessibilityBridge;
    /**
     * Fetched lazily from WeexAdapterFactory on the first call to sendUserSettingsToEngine; if the
     * factory returns null, the field stays null and the font scale falls back to 1.0.
     */
    @Nullable
    private IWeexApplicationAdapter mWeexAdapter = null;
    /**
     * False by default, so attaching only sends metrics once; when true, attach also posts
     * updateViewportAfterAttachRunnable, and detach cancels it and calls onHostDetached on the
     * delegate.
     */
    private boolean mEnableSupportViewportOnAttachStateChange = false;
    /**
     * The sink drops metrics silently while no engine is reachable, so metrics computed before
     * bindToEngine never reach native unless they are sent again after binding.
     */
    private final ViewportMetricsDelegate viewportDelegate =
            new ViewportMetricsDelegate(this, new ViewportMetricsDelegate.MetricsSink() {
                @Override
                public void send(@NonNull FlutterRenderer.ViewportMetrics metrics, float pixelRatio) {
                    NativePaintingEngine engine = engine();
                    if (engine == null) return;
                    engine.sendViewportMetrics(metrics, pixelRatio);
                }
            });
    private final Runnable updateViewportAfterAttachRunnable =
            new Runnable() {
                @Override
                public void run() {
                    // Checks again when run, because the flag may have been turned off or the view
                    // detached between posting and the next animation frame.
                    if (!mEnableSupportViewportOnAttachStateChange || !isAttachedToWindow()) {
                        return;
                    }
                    viewportDelegate.onHostAttached();
                }
            };

    public NativePaintingView(@NonNull Context context) {
        this(context, null);
    }

    public NativePaintingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
    }

    /**
     * engineRef is set first because sendUserSettingsToEngine reads the engine through engine()
     * and would return early without sending anything if the reference were still null.
     */
    void bindToEngine(@NonNull NativePaintingEngine engine) {
        WeexTracing.begin("NativePaintingView#bindToEngine");
        this.engineRef = new WeakReference<>(engine);
        NativePaintingContext nativePaintingContext = engine.getNativePaintingContext();
        nativePaintingContext.attachToView(this);

        // The engine is passed as the PointerSink, so the packets this processor produces end up
        // in FlutterJNI.dispatchPointerDataPacket.
        this.touchProcessor = new AndroidTouchProcessor(engine, false);
        Context context = getContext();
        accessibilityBridge =
                new AccessibilityBridge(
                        this,
                        engine.getAccessibilityChannel(),
                        (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE),
                        context.getContentResolver(),
                        engine.getPlatformViewsController(),
                        true);
        // Runs after the bridge is built, so the platform views controller is attached through the
        // context only once the accessibility setup above exists.
        engine.getNativePaintingContext().attachPlatformViewsController(engine.getPlatformViewsController(), engine);

        sendUserSettingsToEngine();

        Log.event(engine.getInstanceId(), "NP", "NPView.BindEngine")
                .append("nativeShellId", String.valueOf(engine.getFlutterJNI().getUnicornEngineId()))
                .append("instanceId", String.valueOf(engine.getInstanceId()))
                .done();
        WeexTracing.end("NativePaintingView#bindToEngine");
    }

    /**
     * Engine-side detaching only happens while the engine is still reachable; the local fields are
     * cleared in every case, so later input takes the default View paths.
     */
    void unbindFromEngine() {
        NativePaintingEngine engine = engine();
        if (engine != null) {
            engine.getNativePaintingContext().detachFromView();
            engine.getPlatformViewsController().detachFromView();
            engine.getPlatformViewsController().detachAccessibilityBridge();
        }

        touchProcessor = null;
        overscrollListener = null;
        if (accessibilityBridge != null) {
            accessibilityBridge.release();
            accessibilityBridge = null;
        }
        if (engineRef != null) {
            engineRef.clear();
            engineRef = null;
        }
    }

    @VisibleForTesting
    void attachTouchProcessor(@NonNull AndroidTouchProcessor touchProcessor) {
        this.touchProcessor = touchProcessor;
    }

    @VisibleForTesting
    void setAccessibilityBridge(@Nullable AccessibilityBridge bridge) {
        this.accessibilityBridge = bridge;
    }

    @Nullable
    private NativePaintingEngine engine() {
        return engineRef != null ? engineRef.get() : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Metrics go out right away on attach; with the flag on, they are sent again on the next
        // animation frame through onHostAttached.
        sendViewportMetrics();

        if (mEnableSupportViewportOnAttachStateChange) {
            postOnAnimation(updateViewportAfterAttachRunnable);
        }
        NativePaintingEngine engine = engine();
        if (engine != null) {
            // notifyAppear(true) moves the lifecycle channel to resumed, and the matching call on
            // detach moves it to paused.
            engine.notifyAppear(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mEnableSupportViewportOnAttachStateChange) {
            // Removing the pending runnable keeps a post-attach update from running after the view
            // has already left the window.
            removeCallbacks(updateViewportAfterAttachRunnable);
            viewportDelegate.onHostDetached();
        }
        NativePaintingEngine engine = engine();
        if (engine != null) {
            engine.notifyAppear(false);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewportDelegate.onSizeChanged(width, height);
    }

    @NonNull
    @Override
    public WindowInsets onApplyWindowInsets(@NonNull WindowInsets insets) {
        WindowInsets result = super.onApplyWindowInsets(insets);
        // The delegate gets the incoming insets, not the value returned by super.
        viewportDelegate.applyWindowInsets(insets);
        return result;
    }
    @Override
    protected void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void updateScreenSize(float width, float height) {
        viewportDelegate.updateScreenSize(width, height);
    }

    public void setChangeExposurePlan(boolean changeExposurePlan) {
        viewportDelegate.setChangeExposurePlan(changeExposurePlan);
    }

    public void setEnableSupportViewportOnAttachStateChange(boolean mEnableSupportViewportOnAttachStateChange) {
        this.mEnableSupportViewportOnAttachStateChange = mEnableSupportViewportOnAttachStateChange;
    }

    void sendUserSettingsToEngine() {
        if (this.mWeexAdapter == null) {
            this.mWeexAdapter = WeexAdapterFactory.getApplicationAdapter();
        }
        // Used when no application adapter is available, so the engine still gets an unscaled font
        // size.
        float fontScale = 1.0f;
        if (mWeexAdapter != null) {
            fontScale = mWeexAdapter.getFontScale();
        }
        NativePaintingEngine engine = engine();
        if (engine == null) {
            return;
        }
        engine.getFlutterJNI().sendUserSettings(fontScale);
    }

    public void sendViewportMetrics() {
        viewportDelegate.send();
    }

    public void setViewportMetrics(int viewportWidth,int viewportHeight){
        viewportDelegate.setViewportMetrics(viewportWidth, viewportHeight);
    }

    public void updateViewport() {
        viewportDelegate.updateViewport();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        NativePaintingEngine engine = engine();
        // Input goes to the touch processor only when the engine is reachable, still attached to
        // native and a processor exists; otherwise View's own handling decides.
        if (engine == null || !engine.isAttached() || touchProcessor == null) {
            return super.onTouchEvent(event);
        }

        // Asks the system to deliver this gesture's move events without batching them to the frame
        // rate.
        requestUnbufferedDispatch(event);
        return touchProcessor.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        NativePaintingEngine engine = engine();
        if (engine == null || !engine.isAttached() || touchProcessor == null) {
            return super.onGenericMotionEvent(event);
        }
        return touchProcessor.onGenericMotionEvent(event);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        // The bridge acts as node provider only while accessibility is enabled; otherwise the
        // platform's default provider is used.
        if (accessibilityBridge != null && accessibilityBridge.isAccessibilityEnabled()) {
            return accessibilityBridge;
        } else {
            return super.getAccessibilityNodeProvider();
        }
    }

    @Override
    public boolean onHoverEvent(@NonNull MotionEvent event) {
        NativePaintingEngine engine = engine();
        if (engine == null || !engine.isAttached()) {
            return super.onHoverEvent(event);
        }
        // With an attached engine but no bridge, hover is reported as unhandled instead of going
        // to super.
        if (accessibilityBridge == null) {
            return false;
        }
        return accessibilityBridge.onAccessibilityHoverEvent(event);
    }

    @Override
    @SuppressLint("SoonBlockedPrivateApi")
    @Nullable
    public View findViewByAccessibilityIdTraversal(int accessibilityId) {
        // Below API 29 the tree is searched by hand; from API 29 the hidden View method is called
        // reflectively, and any reflection failure yields null.
        if (Build.VERSION.SDK_INT < 29) {
            return findViewByAccessibilityIdRootedAtCurrentView(accessibilityId, this);
        }
        try {
            Method method =
                    View.class.getDeclaredMethod("findViewByAccessibilityIdTraversal", int.class);
            method.setAccessible(true);
            return (View) PrivacyApi.invoke(method, this, accessibilityId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * Depth-first pre-order search: the current view's id is checked before its children, in index
     * order, and the first match wins. A reflection failure on one node returns null for that node
     * only, so its parent goes on to the next child.
     */
    @SuppressLint("DiscouragedPrivateApi")
    private View findViewByAccessibilityIdRootedAtCurrentView(int accessibilityId, View currentView) {
        final Method getAccessibilityViewIdMethod;
        try {
            getAccessibilityViewIdMethod = View.class.getDeclaredMethod("getAccessibilityViewId");
            getAccessibilityViewIdMethod.setAccessible(true);
            Object currentViewId = PrivacyApi.invoke(getAccessibilityViewIdMethod, currentView);
            // currentViewId is a boxed value, and accessibilityId is autoboxed for equals, so
            // values are compared rather than references.
            if (currentViewId.equals(accessibilityId)) {
                return currentView;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }

        if (currentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) currentView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                final View view =
                        findViewByAccessibilityIdRootedAtCurrentView(accessibilityId, viewGroup.getChildAt(i));
                if (view != null) {
                    return view;
                }
            }
        }

        return null;
    }

    public void setOverscrollListener(@Nullable IRenderComponent.OverscrollListener listener) {
        overscrollListener = listener;
    }

    /**
     * All arguments are ignored.
     */
    public void setEventConsumptionMode(boolean consumeEvents,
                                        @Nullable GestureStateListener gestureStateListener,
                                        @Nullable IRenderComponent.GestureEventListener gestureEventListener) {
        // No-op.
    }
}
