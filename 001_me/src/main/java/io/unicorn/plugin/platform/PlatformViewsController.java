/*
 * Tracks the Android views that engine-side platform views map to, and drives them through
 * creation, layout, touch, per-frame display and Activity lifecycle. Requests arrive as a view id
 * plus a mode ordinal, and each mode stores its view in one of two arrays: platformViews holds
 * texture, hybrid and NativePainting views, and punchingOrOverlayViews holds punching and overlay
 * views. Each view is then hosted in a texture wrapper, a virtual display, a mutator parent or a
 * NativePainting wrapper. attach must supply a context and texture registry before any view is
 * created or sized, and attachToView must supply the UnicornView before views are added to the
 * hierarchy or frames are drawn. In each frame, onBeginFrame clears the in-use sets, the onDisplay
 * calls fill them, and onEndFrame shows what was used and hides the rest.
 */
package io.unicorn.plugin.platform;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;
import com.taobao.android.weex_framework.ui.UINodeRegistry;
import com.taobao.android.weex_framework.util.WeexConfigUtil;

import io.unicorn.Log;
import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.embedding.android.MotionEventTracker;
import io.unicorn.embedding.android.UnicornImageReaderView;
import io.unicorn.embedding.android.UnicornView;
import io.unicorn.embedding.engine.FlutterOverlaySurface;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack;
import io.unicorn.embedding.engine.mutatorsstack.UnicornMutatorView;
import io.unicorn.embedding.engine.renderer.FlutterRenderer;
import io.unicorn.embedding.engine.script.UnicornExecutor;
import io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel;
import io.unicorn.native_painting.NativePaintingContext;
import io.unicorn.native_painting.platform.NPPlatformViewWrapper;
import io.unicorn.util.ViewUtils;
import io.unicorn.view.AccessibilityBridge;
import io.unicorn.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Manages the platform views embedded in a {@link UnicornView}: creation in the supported display
 * modes, layout, touch dispatch, overlay surfaces and Activity lifecycle events.
 */
public class PlatformViewsController implements PlatformViewsAccessibilityDelegate {
    private static final String TAG = "PlatformViewsController";

    /**
     * Selected by ordinal in updatePlatformViewAttrs, so the declaration order is part of the call
     * contract: 0 means styles, 1 means attrs and 2 means events.
     */
    private enum UpdateType {
        UPDATE_TYPE_STYLES,
        UPDATE_TYPE_ATTRS,
        UPDATE_TYPE_EVENT,
    }

    /**
     * Chosen by ordinal in createPlatformView, disposePlatformView and resizePlatformView, so
     * reordering the constants changes which path a caller's viewType selects. An ordinal of 5 or
     * more throws ArrayIndexOutOfBoundsException from values().
     */
    public enum PlatformViewsMode {
        TextureDisplay,
        HybridComposting,
        PunchingDisplay,
        OverlayDisplay,
        NativePainting,
    }

    /**
     * Lifecycle codes passed from the onActivity methods to platformViewLifeCycle; any other value
     * is ignored there.
     */
    private static final int TYPE_START = 1;
    private static final int TYPE_RESUME = 2;
    private static final int TYPE_PAUSE = 3;
    private static final int TYPE_STOP = 4;
    private static final int TYPE_DESTROY = 5;


    /**
     * Native Painting 模式的上下文
     */
    @Nullable
    private NativePaintingContext npContext;
    /**
     * NativePainting wrappers keyed by view id. ensurePlatformView creates them lazily, and
     * dispose detaches and removes them.
     */
    private final SparseArray<NPPlatformViewWrapper> npWrappers = new SparseArray<>();
    /**
     * 点击事件处理器，供各种 wrapper view 使用
     */
    private AndroidTouchProcessor androidTouchProcessor;

    /**
     * Created in attach and released in detach. It is also handed to invokeExecutor so method
     * calls coming from views can reach it.
     */
    private PlatformViewsChannel platformViewsChannel;

    // Next overlay layer id which becomes the key of {@link overlayLayerViews}
    private int nextOverlayLayerId = 0;
    // Whether current flutterView is converted to an imageView
    private boolean flutterViewConvertedToImageView = false;

    // flag for view componet reissue
    private boolean viewAppearReissue = false;

    /**
     * Whether to use software rendering(Virtual Display) instead of hybrid composition.
     */
    private boolean usesSoftwareRendering = false;

    /**
     * Factories looked up by view name in createPlatformView before the UI node registry is tried;
     * exposed to callers through getRegistry.
     */
    private final PlatformViewRegistryImpl registry;

    // Map of view ids to virtual display controllers.
    final HashMap<Integer, VirtualDisplayController> vdControllers;
    /**
     * Given to each virtual display controller. attachAccessibilityBridge,
     * detachAccessibilityBridge and setAccessibilityEnabled only update this one shared delegate.
     */
    private final AccessibilityEventsDelegate accessibilityEventsDelegate;

    // Maps an embedded view's context to the embedded view.
    final HashMap<Context, View> contextToEmbeddedView;

    /**
     * Overlay surfaces keyed by the id that createOverlaySurface hands out. Entries stay after
     * destroyOverlaySurfaces and are dropped only by removeOverlaySurfaces.
     */
    private final SparseArray<UnicornImageReaderView> overlayLayerViews;
    /**
     * Set by attach and cleared by detach. createForTextureLayer refuses to run while it is null,
     * because every render target takes a SurfaceTexture from it.
     */
    private TextureRegistry textureRegistry;
    /**
     * Also serves as the attached flag: attach throws while it is set. Density conversions and
     * view creation dereference it, so they need an attached controller.
     */
    private Context context;
    // The platform views.
    private final SparseArray<PlatformViewWrapper> viewWrappers;
    /**
     * Texture, hybrid and NativePainting views keyed by id. Lookups try this array first and then
     * punchingOrOverlayViews.
     */
    private final SparseArray<PlatformView> platformViews;
    /**
     * Component holders cached per WeexPlatformView class for views that came from a factory.
     * dispose removes the entry for the class, so the next creation of that class builds a new
     * holder.
     */
    private final HashMap<Class<? extends PlatformView>, SimpleComponentHolder> platformViewHolders;
    /**
     * Mutator parents keyed by view id; they host embedded views for hybrid composition and for
     * punching or overlay mode. finishFrame sets their visibility on every frame.
     */
    private final SparseArray<UnicornMutatorView> platformViewParent;
    /**
     * Views created in punching or overlay mode. Every put and remove here is paired with one on
     * punchingOrOverlayModes.
     */
    private final SparseArray<PlatformView> punchingOrOverlayViews;
    /**
     * Holds true for punching mode and false for overlay mode. It decides the child index on first
     * display, and whether finishFrame may show the view without a fresh frame image.
     */
    private final SparseArray<Boolean> punchingOrOverlayModes;

    /**
     * Shared tracker that toMotionEvent queries with a touch's motionEventId to recover the
     * original Android event.
     */
    private final MotionEventTracker motionEventTracker;

    // The overlay layer ids that are used in the current frame.
    private HashSet<Integer> currentFrameUsedOverlayLayerIds;

    // The platform view ids that are visible in the current frame.
    private HashSet<Integer> currentFrameUsedPlatformViewIds;
    /**
     * Host view set by attachToView and cleared by detachFromView. Texture creation, overlay
     * surface creation and frame display all dereference it.
     */
    private UnicornView unicornView;
    /**
     * Executor bound to this controller. It receives the WeexInstance and the channel as they are
     * set or cleared.
     */
    private MethodInvokeExecutor invokeExecutor;
    /**
     * Descendant types for which createForTextureLayer falls back to a virtual display, even on
     * API 23 or later.
     */
    private final static Class[] VIEW_TYPES_REQUIRE_VIRTUAL_DISPLAY = {SurfaceView.class};

    /**
     * When true, toMotionEvent takes the action from the incoming touch rather than from the
     * tracked event.
     */
    private boolean mIsFixMultipleActionCrash = false;

    /**
     * Only builds empty containers and reads the config switch. attach and attachToView must still
     * run before views can be created or displayed.
     */
    public PlatformViewsController() {
        overlayLayerViews = new SparseArray<>();
        currentFrameUsedOverlayLayerIds = new HashSet<>();
        currentFrameUsedPlatformViewIds = new HashSet<>();
        viewWrappers = new SparseArray<>();
        platformViews = new SparseArray<>();
        platformViewHolders = new HashMap<>();
        platformViewParent = new SparseArray<>();
        punchingOrOverlayViews = new SparseArray<>();
        punchingOrOverlayModes = new SparseArray<>();
        registry = new PlatformViewRegistryImpl();
        vdControllers = new HashMap<>();
        motionEventTracker = MotionEventTracker.getInstance();
        contextToEmbeddedView = new HashMap<>();
        accessibilityEventsDelegate = new AccessibilityEventsDelegate();
        invokeExecutor = new MethodInvokeExecutor(this);
        // The switch is read only here, so a later change to it affects only controllers built
        // afterwards.
        mIsFixMultipleActionCrash = WeexConfigUtil.getRawBoolSwitch("unicorn_fix_multiple_action", true, true);
    }

    /**
     * 调用指定平台视图上的方法
     */
    public WeexValue CallUINodeMethod(int viewId, String methodName, WeexValue[] weexValues) {
        // Looks in platformViews first and falls back to punchingOrOverlayViews. An unknown id
        // returns null without calling anything.
        PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            platformView = punchingOrOverlayViews.get(viewId);
        }
        if (platformView == null) {
            return null;
        }
        WeexValue result = null;
        try {
            // A view that is not a WeexPlatformView fails this cast. The ClassCastException is
            // logged like any other call failure, and null is returned.
            result = ((WeexPlatformView) platformView).CallUINodeMethod(methodName, weexValues);
        } catch (Exception e) {
            Log.e(TAG, e);
        }
        return result;
    }

    /**
     * 更新属性，区分style、attrs和事件
     */
    public void updatePlatformViewAttrs(int viewId, HashMap<String, String> map, int updateType) {
        // updateType is an UpdateType ordinal. An out-of-range value throws here, before the try
        // block, so the exception reaches the caller instead of being logged.
        UpdateType type = UpdateType.values()[updateType];
        PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            platformView = punchingOrOverlayViews.get(viewId);
        }
        if (platformView == null) {
            return;
        }
        try {
            if (platformView instanceof WeexPlatformView) {
                WeexPlatformView weexPlatformView = (WeexPlatformView) platformView;
                if (type == UpdateType.UPDATE_TYPE_ATTRS) {
                    weexPlatformView.onUpdateAttrs(map);
                } else if (type == UpdateType.UPDATE_TYPE_STYLES) {
                    weexPlatformView.onUpdateStyles(map);
                } else if (type == UpdateType.UPDATE_TYPE_EVENT) {
                    // Each event entry carries a flag: the value "0" removes the event and any
                    // other value adds it. Example: {click=0, tap=1} calls onRemoveEvent("click")
                    // and onAddEvent("tap").
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if ("0".equals(entry.getValue())) {
                            weexPlatformView.onRemoveEvent(entry.getKey());
                        } else {
                            weexPlatformView.onAddEvent(entry.getKey());
                        }
                    }
                }
            } else if (type != UpdateType.UPDATE_TYPE_EVENT) {
                platformView.onUpdateAttrs(map);
            }
        } catch (Exception e) {
            Log.e(TAG, e);
        }
    }

    /**
     * 创建渲染View，兼容不同模式
     */
    public long createPlatformView(String viewName, int viewId, int viewType
            , HashMap<String, String> param
            , HashMap<String, String> objects
            , HashSet<String> stringObjects) {
        // viewType is a PlatformViewsMode ordinal. The returned long is a render target id in
        // texture mode, a hash of the embedded view in NativePainting mode, and -1 in hybrid,
        // punching and overlay modes.
        PlatformViewsMode mode = PlatformViewsMode.values()[viewType];
        switch (mode) {
            case TextureDisplay:
                // Direction 0 is View.LAYOUT_DIRECTION_LTR, which these two paths always use.
                return createForTextureLayer(viewName, viewId, 0, param, objects, stringObjects);
            case HybridComposting:
                return createForPlatformViewLayer(viewName, viewId, 0, param, objects, stringObjects);
            case PunchingDisplay:
                return createPlatformViewOnPunchingDisplayMode(viewName, viewId, param, objects, stringObjects);
            case OverlayDisplay:
                return createPlatformViewOnOverylayMode(viewName, viewId, param, objects, stringObjects);
            case NativePainting:
                return createForNativePainting(viewName, viewId, param, objects, stringObjects);
            default:
                break;
        }
        return -1;
    }

    private long createForNativePainting(String viewName, int viewId
            , HashMap<String, String> param
            , HashMap<String, String> objects
            , HashSet<String> stringObjects) {
        // The view is only registered here. Its NativePainting wrapper is built later, by
        // ensurePlatformView, the first time the view is placed.
        PlatformView view = createPlatformView(viewName, viewId, param, objects, stringObjects);
        if (view == null) {
            return 0;
        }
        platformViews.put(viewId, view);
        View embeddedView = view.getView();
        // The hash code is the handle returned to the caller; 0 stands for no embedded view.
        return embeddedView != null ? embeddedView.hashCode() : 0;
    }

    /**
     * 按模式销毁平台视图
     */
    public void disposePlatformView(int viewId, int viewType) {
        // Texture, hybrid and NativePainting views share dispose, which finds the view in
        // platformViews and then frees whichever host it has. Punching and overlay views go
        // through their own cleanup.
        PlatformViewsMode mode = PlatformViewsMode.values()[viewType];
        switch (mode) {
            case TextureDisplay:
            case HybridComposting:
                dispose(viewId);
                break;
            case PunchingDisplay:
            case OverlayDisplay:
                disposePunchingOrOverlayDisplayMode(viewId);
                break;
            case NativePainting:
                dispose(viewId);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the mutator parent instead of removing it. onDisplayPlatformView sets that parent
     * visible again the next time the view is displayed.
     */
    public void detachPlatformView(int viewId) {
        // 此处针对punching 和 overlay mode的 view 使用
        PlatformView view = punchingOrOverlayViews.get(viewId);
        if (view != null) {
            View androidView = view.getView();
            // hide the parent to hide the whole android view.
            if (androidView != null && androidView.getParent() != null) {
                ((View) androidView.getParent()).setVisibility(View.GONE);
            }
        }
    }

    public int resizePlatformView(int viewId, int viewType
            , double width, double height) {
        // Only texture mode supports resizing. Every other mode returns 0, which unpacks as a 0 x
        // 0 size.
        PlatformViewsMode mode = PlatformViewsMode.values()[viewType];
        switch (mode) {
            case TextureDisplay:
                return resizeForTextureLayer(viewId, width, height);
            default:
                break;
        }
        return 0;
    }

    /**
     * Creates the platform view from the registered factory or from the UI node registry.
     */
    private PlatformView createPlatformView(String viewName, int viewId
            , HashMap<String, String> param
            , HashMap<String, String> objects
            , HashSet<String> stringObjects) {
        // Lookup order is the factory's two-argument create, then the factory's full create with
        // the parameters, then the UI node registry holder. The first non-null PlatformView wins,
        // and if none is produced an IllegalStateException is thrown.
        PlatformViewFactory viewFactory = registry.getFactory(viewName);
        PlatformView wrapperView;
        SimpleComponentHolder holder = null;
        if (viewFactory != null) {
            wrapperView = viewFactory.create(context, viewId);
            if (wrapperView == null) {
                // The full factory overload takes Object values, so the string map is copied entry
                // by entry into a new map. A null objects map fails at this loop.
                HashMap<String, Object> trans = new HashMap<>();
                for (Map.Entry<String, String> entry : objects.entrySet()) {
                    trans.put(entry.getKey(), entry.getValue());
                }
                wrapperView = viewFactory.create(context, viewId, viewName, param, trans, stringObjects);
            }
        } else {
            wrapperView = null;
        }
        if (wrapperView == null) {
            // Reached when no factory is registered, or when the factory returned null from both
            // calls. An unregistered name throws here instead of returning null.
            holder = UINodeRegistry.getPlatformViewHolder(viewName);
            if (holder == null) {
	            throw new IllegalStateException(
			            "Trying to create a platform view of unregistered type: " + viewName);
            }
            Object instance = holder.createInstance(context, viewId);
            // An instance that is not a PlatformView leaves wrapperView null, which triggers the
            // failure just below.
            if (instance != null && instance instanceof PlatformView) {
                wrapperView = (PlatformView) instance;
            }
        }
        if (wrapperView == null) {
            throw new IllegalStateException("Failed to create platform view: " + viewName);
        }
        if (wrapperView instanceof WeexPlatformView) {
            WeexPlatformView weexPlatformView = (WeexPlatformView) wrapperView;
            // Views created from the registry already come with their holder. Factory-created
            // views get one holder per class, shared by every instance of that class until dispose
            // removes it.
            if (holder == null) {
                if (platformViewHolders.containsKey(weexPlatformView.getClass())) {
                    holder = platformViewHolders.get(weexPlatformView.getClass());
                } else {
                    holder = new SimpleComponentHolder(weexPlatformView.getClass());
                    platformViewHolders.put(weexPlatformView.getClass(), holder);
                }
            }
            // The view is attached to its holder and the executor before the initial param,
            // objects and key set are bound to it.
            weexPlatformView.attach(holder, invokeExecutor);
            weexPlatformView.bindData(param, objects, stringObjects);
        }
        // unicornView is still null if attachToView has not run yet. attachToView later informs
        // the views in platformViews, but not punching or overlay views.
        wrapperView.onFlutterViewAttached(unicornView);
        return wrapperView;
    }

    /**
     * Hybrid composition: the view is only created and registered here, and its mutator parent is
     * built on the first onDisplayPlatformView. Returns -1 because no texture is involved.
     */
    public long createForPlatformViewLayer(String viewName
            , int viewId, int direction
            , HashMap<String, String> param
            , HashMap<String, String> objects
            , HashSet<String> stringObjects) {
        // Throws IllegalStateException below API 19 (KITKAT).
        ensureValidAndroidVersion(Build.VERSION_CODES.KITKAT);

        if (!validateDirection(direction)) {
            throw new IllegalStateException(
                    "Trying to create a view with unknown direction value: "
                            + direction
                            + "(view id: "
                            + viewId
                            + ")");
        }
        PlatformView view = createPlatformView(viewName, viewId, param, objects, stringObjects);
        // direction was checked above to be either LTR or RTL.
        view.getView().setLayoutDirection(direction);
        platformViews.put(viewId, view);

        //init监听生命周期
        compensateResumeView(view);
        return -1;
    }

    /**
     * 创建View
     *
     * @param viewName    view type name
     * @param viewId      view id
     * @param direction   layout direction (left-to-right or right-to-left)
     * @param param       additional parameters
     * @param objects     additional params
     * @param stringSet   attrs keys
     * @return the render target id
     */
    public long createForTextureLayer(
            String viewName
            , int viewId
            , int direction
            , HashMap<String, String> param
            , HashMap<String, String> objects
            , HashSet<String> stringSet) {
        // An id counts as already created when it has a texture wrapper in viewWrappers.
        if (viewWrappers.get(viewId) != null) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + viewId);
        }

        if (!validateDirection(direction)) {
            throw new IllegalStateException(
                    "Trying to create a view with unknown direction value: "
                            + direction
                            + "(view id: "
                            + viewId
                            + ")");
        }

        if (textureRegistry == null) {
            throw new IllegalStateException(
                    "Texture registry is null. This means that platform views controller was detached, view id: "
                            + viewId);
        }

        if (unicornView == null) {
            throw new IllegalStateException(
                    "Flutter view is null. This means the platform views controller doesn't have an attached"
                            + " view, view id: "
                            + viewId);
        }

        // The view is created and bound before the size keys are read and removed, so bindData
        // sees objects with l_width and l_height still present.
        PlatformView view = createPlatformView(viewName, viewId, param, objects, stringSet);
        View embeddedView = view.getView();
        // This throw happens before platformViews.put, so a rejected view is not registered
        // anywhere.
        if (embeddedView.getParent() != null) {
            throw new IllegalStateException(
                    "The Android view returned from PlatformView#getView() was already added to a parent view.");
        }

        embeddedView.setLayoutDirection(direction);
        platformViews.put(viewId, view);
        //init监听生命周期
        compensateResumeView(view);
        double width = 0;
        double height = 0;
        try {
            // The logical size comes from the l_width and l_height entries, which are removed from
            // the caller's map. A parse failure is logged and leaves that dimension, and any not
            // yet read, at 0.
            if (objects.containsKey("l_width")) {
                width = Double.parseDouble(objects.get("l_width"));
                objects.remove("l_width");
            }
            if (objects.containsKey("l_height")) {
                height = Double.parseDouble(objects.get("l_height"));
                objects.remove("l_height");
            }
        } catch (Exception e) {
            Log.e(TAG, "Illegal Argument", e);
        }
        // Example: at density 2.5, a width of 120.3 becomes round(300.75) = 301 physical pixels.
        int physicalWidth = toPhysicalPixels(width);
        int physicalHeight = toPhysicalPixels(height);

        // Below API 23 a virtual display is always used. On 23 and later it is used only when
        // ViewUtils finds a child of a type listed in VIEW_TYPES_REQUIRE_VIRTUAL_DISPLAY;
        // otherwise the view sits in the hierarchy and draws into a texture.
        boolean requiresVirtualDisplay = Build.VERSION.SDK_INT < 23 || ViewUtils.hasChildViewOfType(embeddedView, VIEW_TYPES_REQUIRE_VIRTUAL_DISPLAY);
        if (requiresVirtualDisplay) {
            return configureForVirtualDisplay(view, viewName, viewId, physicalWidth, physicalHeight);
        } else {
            return configureForTextureLayerComposition(view, viewId, physicalWidth, physicalHeight);
        }
    }

    /**
     * Hosts the view inside a PlatformViewWrapper added to unicornView, records the wrapper in
     * viewWrappers, and returns the id of the SurfaceTexture render target it draws into. The
     * wrapper starts at margins 0,0, and offset moves it later. The wrapper keeps whichever touch
     * processor is current at this call.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private long configureForTextureLayerComposition(PlatformView view, int viewId, int width, int height) {
        ensureValidAndroidVersion(Build.VERSION_CODES.M);
        Log.i(TAG, "Hosting view in view hierarchy for platform view: " + viewId);
        PlatformViewRenderTarget renderTarget = makePlatformViewRenderTarget(textureRegistry);
        PlatformViewWrapper wrapperView = new PlatformViewWrapper(context, renderTarget);
        wrapperView.setTouchProcessor(androidTouchProcessor);

        // The render target and the wrapper get the same physical size. resizeForTextureLayer can
        // later grow the target but never shrinks it.
        wrapperView.resizeRenderTarget(width, height);
        final FrameLayout.LayoutParams layoutParams
                = new FrameLayout.LayoutParams(width, height);
        int topMargin = 0;
        int leftMargin = 0;
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        wrapperView.setLayoutParams(layoutParams);

        View view1 = view.getView();
        view1.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // Keep the platform view and its descendants out of accessibility.
        view1.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        wrapperView.addView(view1);

        // Appended as the last child of unicornView, so it stacks above the views added earlier.
        unicornView.addView(wrapperView);
        // SparseArray.append is fast when the key is larger than every existing key, and otherwise
        // behaves like put.
        viewWrappers.append(viewId, wrapperView);

        return renderTarget.getId();
    }

    /**
     * Renders the view on a virtual display whose output goes to a SurfaceTexture render target.
     * The controller is stored in vdControllers, which is what usesVirtualDisplay checks, and the
     * render target id is returned.
     */
    private long configureForVirtualDisplay(PlatformView view, String viewName, int viewId, int width, int height) {
        ensureValidAndroidVersion(Build.VERSION_CODES.KITKAT_WATCH);
        Log.i(TAG, "Hosting view in a virtual display for platform view: " + viewId);
        PlatformViewRenderTarget renderTarget = makePlatformViewRenderTarget(textureRegistry);
        // The focus listener passed here has an empty body, so focus changes inside the virtual
        // display go no further.
        VirtualDisplayController vdController = VirtualDisplayController.create(
                context,
                accessibilityEventsDelegate,
                view,
                renderTarget,
                width,
                height,
                viewId,
                null,
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });
        if (vdController == null) {
	        throw new IllegalStateException(
			        "Failed creating virtual display for a " + viewName + " with id: " + viewId);
        }
        vdControllers.put(viewId, vdController);
        // The embedded view is registered under its context so checkInputConnectionProxy can match
        // views created with the same context.
        View embeddedView = view.getView();
        // Remember the embedded view by its context for input connection checks.
        contextToEmbeddedView.put(embeddedView.getContext(), embeddedView);

        return renderTarget.getId();
    }

    /**
     * Destroys the platform view with id {@code viewId}.
     */
    public void dispose(int viewId) {
        // Frees the PlatformView from platformViews first, then its host: the virtual display if
        // there is one, else the texture wrapper, else the mutator parent and NativePainting
        // wrapper if present. An unknown id does nothing.
        PlatformView view = platformViews.get(viewId);
        if (view != null) {
            if (view instanceof WeexPlatformView) {
                WeexPlatformView weexPlatformView = (WeexPlatformView) view;
                // The holder cache is keyed by class, so this also drops the holder shared by
                // other live views of the same class.
                platformViewHolders.remove(weexPlatformView.getClass());
            }
            // The embedded view leaves its parent before the host that held it is torn down below.
            ViewGroup parent = (ViewGroup) view.getView().getParent();
            if (parent != null) {
                parent.removeView(view.getView());
            }
            platformViews.remove(viewId);
            view.dispose();
        }
        if (usesVirtualDisplay(viewId)) {
            VirtualDisplayController vdController = vdControllers.get(viewId);
            // The context entry is removed before the controller is disposed, while its view is
            // still reachable.
            View embeddedView = vdController.getView();
            if (embeddedView != null) {
                contextToEmbeddedView.remove(embeddedView.getContext());
            }
            vdController.dispose();
            vdControllers.remove(viewId);
        } else {
            final PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);
            if (viewWrapper != null) {
                // The wrapper is emptied, released and unhooked from focus changes before it
                // leaves its parent and viewWrappers.
                viewWrapper.removeAllViews();
                viewWrapper.release();
                viewWrapper.unsetOnDescendantFocusChangeListener();
                ViewGroup childParent = (ViewGroup) viewWrapper.getParent();
                if (childParent != null) {
                    childParent.removeView(viewWrapper);
                }
                viewWrappers.remove(viewId);
                // Returns early, so the mutator parent and NativePainting cleanup below run only
                // for ids that have no texture wrapper.
                return;
            }
            final UnicornMutatorView parentView = platformViewParent.get(viewId);
            if (parentView != null) {
                parentView.removeAllViews();
                parentView.unsetOnDescendantFocusChangeListener();
                ViewGroup mutatorParent = (ViewGroup) parentView.getParent();
                if (mutatorParent != null) {
                    mutatorParent.removeView(parentView);
                }
                platformViewParent.remove(viewId);
            }
            // Dropping the NativePainting wrapper means a later ensurePlatformView for the same id
            // builds a fresh one.
            NPPlatformViewWrapper npWrapper = npWrappers.get(viewId);
            if (npWrapper != null) {
                npWrapper.detach();
                npWrappers.remove(viewId);
            }
        }
    }

    /**
     * Moves a texture wrapper by setting its layout margins in physical pixels. Virtual display
     * views ignore offsets, and unknown ids are logged. Example: at density 2, top 12.5 and left
     * 40 become margins 25 and 80.
     */
    public void offset(int viewId, double top, double left) {
        if (usesVirtualDisplay(viewId)) {
            return;
        }
        PlatformViewWrapper view = viewWrappers.get(viewId);
        if (view == null) {
            Log.e(TAG, "Setting offset for unknown platform view with id: " + viewId);
            return;
        }

        int physicalTop = toPhysicalPixels(top);
        int physicalLeft = toPhysicalPixels(left);

        final FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = physicalTop;
        layoutParams.leftMargin = physicalLeft;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Overlay mode: registers the view with mode false and returns -1. The mutator parent is
     * created on first display and stacked above the existing children.
     */
    public long createPlatformViewOnOverylayMode(String viewName, int viewId
            , HashMap<String, String> param
            , HashMap<String, String> objects
            , HashSet<String> stringObjects) {
        PlatformView view = createPlatformView(viewName, viewId, param, objects, stringObjects);
        view.onFlutterViewAttached(unicornView);
        punchingOrOverlayViews.put(viewId, view);
        punchingOrOverlayModes.put(viewId, false);
        compensateResumeView(view);
        return -1;
    }

    /**
     * Punching mode: same as overlay mode, but the mode is recorded as true. This places the
     * mutator parent among the mutator children and lets finishFrame show it without a fresh frame
     * image.
     */
    public long createPlatformViewOnPunchingDisplayMode(String viewName, int viewId
            , HashMap<String, String> param
            , HashMap<String, String> objects
            , HashSet<String> stringObjects) {
        PlatformView view = createPlatformView(viewName, viewId, param, objects, stringObjects);
        view.onFlutterViewAttached(unicornView);
        punchingOrOverlayViews.put(viewId, view);
        punchingOrOverlayModes.put(viewId, true);
        compensateResumeView(view);
        // Each punching creation sets the UnicornView background to white.
        // disposePunchingOrOverlayDisplayMode does not reset the background color.
        unicornView.setBackgroundColor(Color.WHITE);
        return -1;
    }

    /**
     * Removes the view, its mode entry and its mutator parent. Once no punching or overlay view
     * remains, the render surface is made opaque again, reversing what onDisplayPlatformView set
     * for these views.
     */
    public void disposePunchingOrOverlayDisplayMode(int viewId) {
        PlatformView wrapperView = punchingOrOverlayViews.get(viewId);
        if (wrapperView != null) {
            if (wrapperView instanceof WeexPlatformView) {
                WeexPlatformView weexPlatformView = (WeexPlatformView) wrapperView;
                platformViewHolders.remove(weexPlatformView.getClass());
            }
            // The embedded view leaves its mutator parent before that parent leaves unicornView.
            ViewGroup parent = (ViewGroup) wrapperView.getView().getParent();
            if (parent != null) {
                parent.removeView(wrapperView.getView());
            }
            punchingOrOverlayViews.remove(viewId);
            punchingOrOverlayModes.remove(viewId);
            wrapperView.dispose();
        }
        final UnicornMutatorView parentView = platformViewParent.get(viewId);
        if (parentView != null) {
            ViewGroup mutatorParent = (ViewGroup) parentView.getParent();
            if (mutatorParent != null) {
                mutatorParent.removeView(parentView);
            }
            platformViewParent.remove(viewId);
        }

        // Example: with two punching views, disposing the first leaves size 1 and the surface
        // stays non-opaque; disposing the second makes it opaque.
        if (unicornView != null && punchingOrOverlayViews.size() == 0) {
            unicornView.setRenderSurfaceOpaque(true);
        }
    }

    /**
     * Resizes the platform view to {@code physicalWidth} and {@code physicalHeight}.
     * Returns the logical width in the high 16 bits and the logical height in the low 16 bits.
     */
    public int resizeForTextureLayer(int viewId, double width, double height) {
        // Example of the packed result: a 150 x 80 logical size returns (150 << 16) | 80 =
        // 9830480. Each half is masked to 16 bits, so sizes above 65535 wrap.
        int physicalWidth = toPhysicalPixels(width);
        int physicalHeight = toPhysicalPixels(height);

        // Virtual displays resize themselves; the empty Runnable means nothing runs once the
        // resize completes.
        if (usesVirtualDisplay(viewId)) {
            VirtualDisplayController vdController = vdControllers.get(viewId);
            vdController.resize(physicalWidth, physicalHeight, new Runnable() {
                @Override
                public void run() {
                }
            });

            int renderTargetWidth = toLogicalPixels(vdController.getRenderTargetWidth());
            int renderTargetHeight = toLogicalPixels(vdController.getRenderTargetHeight());
            return (renderTargetWidth & 0xffff) << 16 | (renderTargetHeight & 0xffff);
        } else {
            PlatformView platformView = platformViews.get(viewId);
            PlatformViewWrapper view = viewWrappers.get(viewId);
            if (view == null || platformView == null) {
                Log.e(TAG, "Resizing unknown platform view with id: " + viewId);
                return 0;
            }

            // 同步大小和View
            if (physicalWidth > view.getRenderTargetWidth() || physicalHeight > view.getRenderTargetHeight()) {
                // The render target only grows. Example at density 2: a 400 x 300 target with a
                // request for 100 x 100 logical (200 x 200 physical) keeps the target, so the
                // layout becomes 200 x 200 physical but the result reports 200 x 150 logical.
                view.resizeRenderTarget(physicalWidth, physicalHeight);
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

            // The wrapper layout and the embedded view layout both take the requested physical
            // size, whatever size the render target has.
            layoutParams.width = physicalWidth;
            layoutParams.height = physicalHeight;
            view.setLayoutParams(layoutParams);

            View embeddedView = platformView.getView();
            if (embeddedView != null) {
                ViewGroup.LayoutParams embeddedViewLayoutParams = embeddedView.getLayoutParams();
                embeddedViewLayoutParams.width = physicalWidth;
                embeddedViewLayoutParams.height = physicalHeight;
                embeddedView.setLayoutParams(embeddedViewLayoutParams);
            }

            int viewWidth = toLogicalPixels(view.getRenderTargetWidth());
            int viewHeight = toLogicalPixels(view.getRenderTargetHeight());
            return (viewWidth & 0xffff) << 16 | (viewHeight & 0xffff);
        }
    }

    /**
     * Dispatches a touch event from the framework to the platform view with the touch's view id.
     */
    public void onTouch(@NonNull PlatformViewsChannel.PlatformViewTouch touch) {
        // Routing tries virtual displays, then platformViews, then punchingOrOverlayViews. Any
        // exception raised while converting or dispatching is caught and logged, so it never
        // reaches the caller.
        try {
            int viewId = touch.viewId;
            // The density scales the logical pointer coordinates to physical pixels in
            // toMotionEvent.
            float density = context.getResources().getDisplayMetrics().density;
            if (usesVirtualDisplay(viewId)) {
                VirtualDisplayController vdController = vdControllers.get(viewId);
                // Virtual display touches are always rebuilt from the channel data, never from the
                // tracked original event.
                MotionEvent event = toMotionEvent(density, touch, true);
                vdController.dispatchTouchEvent(event);
            } else if (platformViews.get(viewId) != null) {
                MotionEvent event = toMotionEvent(density, touch, false);
                if (event == null) {
                    Log.e("PlatformView", "MotionEvent is null");
                    return;
                }
                View view = platformViews.get(touch.viewId).getView();

                if (view != null) {
                    view.dispatchTouchEvent(event);
                }
            } else if (punchingOrOverlayViews.get(viewId) != null) {
                MotionEvent event = toMotionEvent(density, touch, false);
                View view = punchingOrOverlayViews.get(touch.viewId).getView();

                if (view != null) {
                    view.dispatchTouchEvent(event);
                }
            } else {
                Log.e("PlatformView", "Sending touch to an unknown view with id:" + viewId);
            }
        } catch (Exception e) {
            Log.e("PlatformView", e);
        }
    }

    /**
     * Changes the text direction of the view with ID {@code viewId}.
     * <p>
     * The {@code direction} value must be either 0 or 1, if it's 0 the text direction will be LTR,
     * if it's 1 the text direction will be RTL.
     *
     * @param viewId view ID
     * @param direction text direction, 0 for LTR, 1 for RTL
     */
    public void setDirection(int viewId, int direction) {
        if (!validateDirection(direction)) {
            throw new IllegalStateException(
                    "Trying to set unknown direction value: "
                            + direction
                            + "(view id: "
                            + viewId
                            + ")");
        }
        View view;
        if (usesVirtualDisplay(viewId)) {
            view = vdControllers.get(viewId).getView();
        } else {
            PlatformView platformView = platformViews.get(viewId);
            if (platformView == null) {
                Log.e(TAG, "Setting direction to an unknown view with id: " + viewId);
                return;
            }
            view = platformView.getView();
        }
        if (view == null) {
            Log.e(TAG, "Setting direction to a null view with id: " + viewId);
            return;
        }
        view.setLayoutDirection(direction);
    }

    public void clearFocus(int viewId) {
        View view;
        if (usesVirtualDisplay(viewId)) {
            view = vdControllers.get(viewId).getView();
        } else {
            PlatformView platformView = platformViews.get(viewId);
            if (platformView == null) {
                Log.e(TAG, "Clearing focus on an unknown view with id: " + viewId);
                return;
            }
            view = platformView.getView();
        }
        if (view == null) {
            Log.e(TAG, "Clearing focus on a null view with id: " + viewId);
            return;
        }
        view.clearFocus();
    }

    private static boolean validateDirection(int direction) {
        return direction == View.LAYOUT_DIRECTION_LTR
                || direction == View.LAYOUT_DIRECTION_RTL;
    }

    private void ensureValidAndroidVersion(int minSdkVersion) {
        if (Build.VERSION.SDK_INT < minSdkVersion) {
	        throw new IllegalStateException(
			        "Trying to use platform views with API "
					        + Build.VERSION.SDK_INT
					        + ", required API level is: "
					        + minSdkVersion);
        }
    }

    /**
     * Builds a MotionEvent from the channel touch. Pointer ids, tool types and coordinates always
     * come from the touch. When the original event is tracked and no virtual display is used, the
     * times, meta and button state, precision, device, edge flags, source and flags come from the
     * original instead.
     */
    @VisibleForTesting
    public MotionEvent toMotionEvent(
            float density, PlatformViewsChannel.PlatformViewTouch touch, boolean usingVirtualDiaplay) {
        MotionEventTracker.MotionEventId motionEventId = MotionEventTracker.MotionEventId.from(touch.motionEventId);
        MotionEvent trackedEvent = motionEventTracker.pop(motionEventId);

        // Example for pointerCount 2: the properties read ints 0-1 and 2-3 of the raw array, and
        // the coordinates read doubles 0-8 and 9-17.
        List<MotionEvent.PointerProperties> pointerPropertiesList =
                parsePointerPropertiesList(touch.rawPointerPropertiesList, touch.pointerCount);

        MotionEvent.PointerProperties[] pointerProperties =
                pointerPropertiesList.toArray(
                        new MotionEvent.PointerProperties[touch.pointerCount]);

        List<MotionEvent.PointerCoords> pointerCoordsList =
                parsePointerCoordsList(touch.rawPointerCoords, density, touch.pointerCount);

        MotionEvent.PointerCoords[] pointerCoords =
                pointerCoordsList.toArray(new MotionEvent.PointerCoords[touch.pointerCount]);

        if (usingVirtualDiaplay || trackedEvent == null) {
            // Build the event from the touch data only
            return MotionEvent.obtain(
                    touch.downTime.longValue(),
                    touch.eventTime.longValue(),
                    touch.action,
                    touch.pointerCount,
                    pointerProperties,
                    pointerCoords,
                    touch.metaState,
                    touch.buttonState,
                    touch.xPrecision,
                    touch.yPrecision,
                    touch.deviceId,
                    touch.edgeFlags,
                    touch.source,
                    touch.flags);
        } else {
            // When the switch read in the constructor is set, the action comes from the touch,
            // while every other non-pointer field comes from the tracked event.
            return MotionEvent.obtain(
                    trackedEvent.getDownTime(),
                    trackedEvent.getEventTime(),
                    mIsFixMultipleActionCrash ? touch.action : trackedEvent.getAction(),
                    touch.pointerCount,
                    pointerProperties,
                    pointerCoords,
                    trackedEvent.getMetaState(), // 用原始metastate
                    trackedEvent.getButtonState(), // 用原始的button state
                    trackedEvent.getXPrecision(), // 用原始的x precision
                    trackedEvent.getYPrecision(), // 用原始的y precision
                    trackedEvent.getDeviceId(),
                    trackedEvent.getEdgeFlags(),
                    trackedEvent.getSource(),
                    trackedEvent.getFlags());
        }
    }

    /**
     * Forwarded to invokeExecutor; the controller itself keeps no reference to the instance.
     */
    public void setWeexInstance(WeexInstance instance) {
        invokeExecutor.setWeexInstance(instance);
    }

    /**
     * Replaces any touch processor set by attachToFlutterRenderer. Wrappers and mutator parents
     * created afterwards receive this one.
     */
    public void attachToNPView(@NonNull AndroidTouchProcessor.PointerSink pointerSink,
                               @NonNull NativePaintingContext context) {
        this.androidTouchProcessor = new AndroidTouchProcessor(pointerSink, true);
        this.npContext = context;
    }

    @Nullable
    @VisibleForTesting
    ViewGroup getNPContainerForTest() {
        // Returns null when attachToNPView has not run.
        return npContext != null ? npContext.peekNPContainerForTest() : null;
    }

    @Nullable
    @VisibleForTesting
    NPPlatformViewWrapper getNPWrapperForTest(int viewId) {
        return npWrappers.get(viewId);
    }

    /**
     * Returns the NativePainting wrapper for a view id, creating it on first use: the wrapper is
     * attached to the context and embedded view, added to the container and cached in npWrappers.
     * Returns null and logs when attachToNPView has not run, or when no map holds a view with this
     * id.
     */
    @Nullable
    public NPPlatformViewWrapper ensurePlatformView(int viewId) {
        if (npContext == null) {
            Log.e(TAG, "[NP] ensurePlatformView called before attachToNPView; viewId=" + viewId);
            return null;
        }
        View platformViewById = getPlatformViewById(viewId);
        if (platformViewById == null) {
            Log.w(TAG, "[NP] ensurePlatformView: viewId=" + viewId + " not found, skip frame");
            return null;
        }
        NPPlatformViewWrapper wrapper = npWrappers.get(viewId);
        if (wrapper == null) {
            // The wrapper captures the touch processor that is current at creation.
            wrapper = new NPPlatformViewWrapper(context, androidTouchProcessor);
            wrapper.attach(npContext, platformViewById);
            npContext.getOrCreateNPContainer().addView(
                wrapper);
            npWrappers.put(viewId, wrapper);
        }
        return wrapper;
    }

    /**
     * Converts logical bounds to physical pixels and positions the NativePainting wrapper, doing
     * only as much layout as the change needs. Example at density 2: a view moved from left 10 to
     * left 20, with unchanged size and no pending request, only runs forceLayoutOnly.
     */
    public void placePlatformView(int viewId, float left, float top, float width, float height) {
        int x = toPhysicalPixels(left);
        int y = toPhysicalPixels(top);
        int physicalWidth = toPhysicalPixels(width);
        int physicalHeight = toPhysicalPixels(height);
        NPPlatformViewWrapper wrapper = ensurePlatformView(viewId);
        if (wrapper == null) {
            return;
        }
        // Read before the setters run, so it reflects only the layout requests pending before this
        // placement.
        boolean wasLayoutRequested = wrapper.isLayoutRequested();
        boolean sizeChanged = wrapper.setNPSize(physicalWidth, physicalHeight);
        boolean positionChanged = wrapper.setNPPosition(x, y);

        // 只有在必要时触发 layout
        if (sizeChanged || wasLayoutRequested) {
            wrapper.forceMeasureAndLayout();
        } else if (positionChanged) {
            wrapper.forceLayoutOnly();
        }

        // Called on every placement, including placements where nothing changed.
        wrapper.dispatchInitialVisibilityIfNeeded();
    }

    /**
     * Connects this {@code PlatformViewsController} to a context, a texture registry and an
     * executor that backs the {@link PlatformViewsChannel}.
     *
     * @param accessContextInfo       the context used to create platform views
     * @param textureRegistry         {@link TextureRegistry}, allocates
     *                                {@link SurfaceTexturePlatformViewRenderTarget}
     * @param dartStatusResolver executor used by the {@link PlatformViewsChannel}
     */
    public void attach(
            Context accessContextInfo,
            TextureRegistry textureRegistry,
            @NonNull UnicornExecutor dartStatusResolver) {
        // A non-null context means attach already ran with no detach since. A second attach throws
        // AssertionError instead of replacing the context.
        if (context != null) {
	        throw new AssertionError(
			        "A PlatformViewsController can only be attached to a single output target.\n"
					        + "attach was called while the PlatformViewsController was already attached.");
        }
        this.context = accessContextInfo;
        this.textureRegistry = textureRegistry;

        // A new channel is created on each attach and handed to invokeExecutor; detach clears it
        // again.
        platformViewsChannel = new PlatformViewsChannel(dartStatusResolver);
        invokeExecutor.setPlatformViewsChannel(platformViewsChannel);
    }

    /**
     * Releases the {@link PlatformViewsChannel} and the overlay surfaces, and drops the context
     * references until {@link #attach(Context, TextureRegistry, UnicornExecutor)} is called again.
     */
    @UiThread
    public void detach() {
        invokeExecutor.setPlatformViewsChannel(null);
        if (platformViewsChannel != null) {
            platformViewsChannel.setPlatformViewsHandler(null);
            platformViewsChannel = null;
        }
        // Overlay surfaces are detached and their image readers closed, but they stay in
        // overlayLayerViews. removeOverlaySurfaces, called from detachFromView, drops them.
        destroyOverlaySurfaces();
        // Clearing context allows attach to run again. Platform views and unicornView are left
        // untouched.
        context = null;
        textureRegistry = null;
        npContext = null;
        androidTouchProcessor = null;
    }

    /**
     * Attaches this {@code PlatformViewsController} to a {@link UnicornView} and informs the
     * existing platform views.
     */
    public void attachToView(@NonNull UnicornView newFlutterView) {
        // Only views in platformViews are told about the new view. Punching and overlay views
        // received it when they were created.
        this.unicornView = newFlutterView;

        // Inform all existing platform views that they are now associated with a
        // a Unicorn view.
        for (int index = 0; index < platformViews.size(); index++) {
            int viewId = platformViews.keyAt(index);
            PlatformView platformView = platformViews.get(viewId);
            platformView.onFlutterViewAttached(unicornView);
        }
    }

    /**
     * Detaches this {@code PlatformViewsController} and its registered platform views from the
     * {@link UnicornView}, releases the overlay surfaces and disposes all platform views.
     */
    public void detachFromView() {
        // The steps run in order: notify the views, release the overlay readers, remove the
        // overlay views from unicornView, dispose every platform view, then drop unicornView.
        // removeOverlaySurfaces needs unicornView, so the field is cleared last.
        for (int index = 0; index < platformViews.size(); index++) {
            int viewId = platformViews.keyAt(index);

            PlatformView platformView = platformViews.get(viewId);
            platformView.onFlutterViewDetached();
        }

        for (int index = 0; index < punchingOrOverlayViews.size(); index++) {
            int viewId = punchingOrOverlayViews.keyAt(index);

            PlatformView platformView = punchingOrOverlayViews.get(viewId);
            platformView.onFlutterViewDetached();
        }

        destroyOverlaySurfaces();
        removeOverlaySurfaces();
        flushAllViews();

        unicornView = null;
        // The image view flag is reset directly, without revertImageView, because the UnicornView
        // is no longer tracked.
        flutterViewConvertedToImageView = false;
    }

    /**
     * Disposes all platform views before the engine restarts.
     */
    public void onPreEngineRestart() {
        // Each id in both view arrays goes through its dispose path, which also frees its virtual
        // display, wrapper or mutator parent.
        flushAllViews();
    }

    /**
     * Returns the platform view with unique id {@code id}, or {@code null} if there is no such
     * view.
     */
    public PlatformView getEmbeddedViewById(int viewId) {
        // Unlike getPlatformViewById, this skips the virtual display check and returns the
        // PlatformView rather than its Android view.
        PlatformView view = null;
        view = platformViews.get(viewId);
        if (view == null) {
            view = punchingOrOverlayViews.get(viewId);
        }
        return view;
    }

    @Override
    public View getPlatformViewById(int viewId) {
        // For a virtual display id the view comes from its controller; otherwise from
        // platformViews, then punchingOrOverlayViews. Unknown ids return null.
        if (usesVirtualDisplay(viewId)) {
            return vdControllers.get(viewId).getView();
        }

        PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            platformView = punchingOrOverlayViews.get(viewId);
        }
        if (platformView == null) {
            return null;
        }
        return platformView.getView();
    }

    @Override
    public boolean usesVirtualDisplay(int id) {
        // True only for ids registered by configureForVirtualDisplay and not yet disposed.
        return vdControllers.containsKey(id);
    }

    /**
     * Checks whether {@code view} is an embedded virtual display view or acts as its input
     * connection proxy.
     *
     * @param view the view to check.
     * @return whether the view is the embedded view or its input connection proxy.
     */
    public boolean checkInputConnectionProxy(@Nullable View view) {
        // The match is by the view's context, so only views sharing a context with an embedded
        // virtual display view can pass. The final test is delegated to that embedded view.
        if (view == null) {
            return false;
        }
        if (!contextToEmbeddedView.containsKey(view.getContext())) {
            return false;
        }
        View mAttachedView = contextToEmbeddedView.get(view.getContext());
        if (mAttachedView == view) {
            return true;
        }
        return mAttachedView.checkInputConnectionProxy(view);
    }

    @Override
    public void attachAccessibilityBridge(@NonNull AccessibilityBridge unicornAccessibilityBridge) {
        // The bridge reaches virtual display views through the shared events delegate.
        accessibilityEventsDelegate.setAccessibilityBridge(unicornAccessibilityBridge);
    }

    @Override
    public void detachAccessibilityBridge() {
        accessibilityEventsDelegate.setAccessibilityBridge(null);
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public void onAttachedToJNI() {

    }

    /**
     * Disposes every platform view, the same as onPreEngineRestart.
     */
    public void onDetachedFromJNI() {
        // 释放所有platform views
        flushAllViews();
    }

    /**
     * Each call allocates a new SurfaceTexture entry. The render target's id is what texture and
     * virtual display creation return to the caller.
     */
    private static PlatformViewRenderTarget makePlatformViewRenderTarget(TextureRegistry textureRegistry) {
        TextureRegistry.SurfaceTextureEntry textureEntry = textureRegistry.createSurfaceTexture();
        Log.i(TAG, "PlatformView is using SurfaceTexture backend");
        return new SurfaceTexturePlatformViewRenderTarget(textureEntry);
    }

    // The raw properties hold two ints per pointer: id and tool type.
    private static List<MotionEvent.PointerProperties> parsePointerPropertiesList(Object rawPropertiesList, int pointerCount) {
        // Example: pointer 1 reads its id from index 2 and its tool type from index 3. The array
        // must hold at least 2 * pointerCount ints, or the indexing throws.
        int[] rawProperties = (int[]) rawPropertiesList;
        List<MotionEvent.PointerProperties> pointerProperties = new ArrayList<>();
        for (int index = 0; index < pointerCount; index++) {
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            int offset = index * 2;
            properties.id = rawProperties[offset];
            properties.toolType = rawProperties[offset + 1];
            pointerProperties.add(properties);
        }
        return pointerProperties;
    }

    /**
     * Single-pointer variant for a List form: element 0 is the id and element 1 the tool type,
     * both of which must be Integer.
     */
    private static MotionEvent.PointerProperties parsePointerProperties(Object rawProperties) {
        List<?> propertiesList = (List<?>) rawProperties;
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = (Integer) propertiesList.get(0);
        properties.toolType = (Integer) propertiesList.get(1);
        return properties;
    }

    // The raw coordinates hold nine doubles per pointer; sizes and positions are scaled by density.
    private static List<MotionEvent.PointerCoords> parsePointerCoordsList(Object rawCoordsList, float density, int pointerCount) {
        // Example at density 3: a raw x of 10.5 becomes 31.5, while orientation, pressure and size
        // are copied unscaled. Pointer 1 reads indices 9-17.
        double[] rawCoords = (double[]) rawCoordsList;
        List<MotionEvent.PointerCoords> pointerCoords = new ArrayList<>();
        for (int index = 0; index < pointerCount; index++) {
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            int offset = index * 9;
            coords.orientation = (float) rawCoords[offset];
            coords.pressure = (float) rawCoords[offset + 1];
            coords.size = (float) rawCoords[offset + 2];
            coords.toolMajor = (float) rawCoords[offset + 3] * density;
            coords.toolMinor = (float) rawCoords[offset + 4] * density;
            coords.touchMajor = (float) rawCoords[offset + 5] * density;
            coords.touchMinor = (float) rawCoords[offset + 6] * density;
            coords.x = (float) rawCoords[offset + 7] * density;
            coords.y = (float) rawCoords[offset + 8] * density;
            pointerCoords.add(coords);
        }
        return pointerCoords;
    }

    /**
     * List-based counterpart of parsePointerCoordsList for one pointer, using the same nine-value
     * order and density scaling. Every element must be a Double.
     */
    private static MotionEvent.PointerCoords parsePointerCoords(Object rawCoords, float density) {
        List<?> coordsList = (List<?>) rawCoords;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.orientation = (float) ((Double) coordsList.get(0)).doubleValue();
        coords.pressure = (float) ((Double) coordsList.get(1)).doubleValue();
        coords.size = (float) ((Double) coordsList.get(2)).doubleValue();
        coords.toolMajor = (float) ((Double) coordsList.get(3)).doubleValue() * density;
        coords.toolMinor = (float) ((Double) coordsList.get(4)).doubleValue() * density;
        coords.touchMajor = (float) ((Double) coordsList.get(5)).doubleValue() * density;
        coords.touchMinor = (float) ((Double) coordsList.get(6)).doubleValue() * density;
        coords.x = (float) ((Double) coordsList.get(7)).doubleValue() * density;
        coords.y = (float) ((Double) coordsList.get(8)).doubleValue() * density;
        return coords;
    }

    private float getDisplayDensity() {
        // Dereferences context, so it needs an attached controller.
        return context.getResources().getDisplayMetrics().density;
    }

    private int toPhysicalPixels(double logicalPixels) {
        // Rounds to the nearest pixel. Example at density 2.75: 100 becomes 275, and 10.3 becomes
        // round(28.325) = 28.
        return (int) Math.round(logicalPixels * getDisplayDensity());
    }

    private int toLogicalPixels(double physicalPixels) {
        // Rounds independently of toPhysicalPixels, so a round trip can drift. Example at density
        // 2: 100.4 logical becomes 201 physical, which comes back as round(100.5) = 101.
        return (int) Math.round(physicalPixels / getDisplayDensity());
    }

    /**
     * flush all platform views, used when the engine restarts or the Unicorn view detaches.
     */
    private void flushAllViews() {
        // 将所有 platform view 释放
        while (platformViews.size() > 0) {
            // Always disposes the first key. dispose removes that key from platformViews, so each
            // pass shrinks the array by one until it is empty.
            dispose(platformViews.keyAt(0));
        }

        while (punchingOrOverlayViews.size() > 0) {
            // The same pattern for punching and overlay views. The last disposal also makes the
            // render surface opaque when unicornView is set.
            disposePunchingOrOverlayDisplayMode(punchingOrOverlayViews.keyAt(0));
        }
    }

    /**
     * Converts the Unicorn view to an image view if it's not already converted.
     */
    private void initializeRootImageViewIfNeeded() {
        // The flag limits the conversion to one call, until onEndFrame reverts it or
        // detachFromView resets the flag.
        if (!flutterViewConvertedToImageView) {
            unicornView.convertToImageView();
            flutterViewConvertedToImageView = true;
        }
    }

    /***********************************************************************
     * The following code manages the Android views that represent Unicorn platform views or overlay
     * surfaces.
     **********************************************************************/
    @VisibleForTesting
    void initializePlatformViewIfNeeded(int viewId) {
        // Builds the mutator parent for a hybrid view on first display. It checks that the view is
        // registered, has an Android view and has no parent, then wraps it and appends the wrapper
        // to unicornView; later calls for the same id return early.
        PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
	        throw new IllegalStateException(
			        "Platform view hasn't been initialized from the platform view channel.");
        }

        if (platformViewParent.get(viewId) != null) {
            // The platform view is already initialized.
            return;
        }

        View embeddedView = platformView.getView();
        if (embeddedView == null) {
            throw new IllegalStateException(
                    "PlatformView#getView() returned null, but an Android view reference was expected.");
        }
        if (embeddedView.getParent() != null) {
	        throw new IllegalStateException(
			        "The Android view returned from PlatformView#getView() was already added to a parent view.");
        }
        // The mutator parent takes the display density and the touch processor current at this
        // moment.
        float density = context.getResources().getDisplayMetrics().density;
        UnicornMutatorView view = new UnicornMutatorView(
                context,
                density,
                androidTouchProcessor
        );

        platformViewParent.put(viewId, view);
        view.addView(embeddedView);
        unicornView.addView(view);
    }

    /**
     * Applies the same checks as initializePlatformViewIfNeeded to views in
     * punchingOrOverlayViews. The child index of the new parent depends on the recorded mode.
     */
    void initializePunchingOrOverlayPlatformViewIfNeeded(int viewId) {
        PlatformView platformView = punchingOrOverlayViews.get(viewId);
        if (platformView == null) {
            throw new IllegalStateException(
                    "Platform view hasn't been initialized from the platform view channel.");
        }

        if (platformViewParent.get(viewId) != null) {
            // The platform view is already initialized.
            return;
        }

        View embeddedView = platformView.getView();
        if (embeddedView == null) {
            throw new IllegalStateException(
                    "PlatformView#getView() returned null, but an Android view reference was expected.");
        }
        if (embeddedView.getParent() != null) {
	        throw new IllegalStateException(
			        "The Android view returned from PlatformView#getView() was already added to a parent view.");
        }
        float density = context.getResources().getDisplayMetrics().density;
        UnicornMutatorView parentView =
                new UnicornMutatorView(
                        context, density, androidTouchProcessor);
        platformViewParent.put(viewId, parentView);

        parentView.addView(embeddedView);

        // The mode is stored together with the view, and the check above already required the
        // view, so this get finds a value.
        if (punchingOrOverlayModes.get(viewId)) {
            // if punching, put the mutator view right after the mutator views already added
            int index = 0;

            // Example: children [mutatorA, mutatorB, otherView] give an index of 2, which places
            // the new parent after both mutators and below otherView.
            int count = unicornView.getChildCount();

            for (int i = 0; i < count; i++) {
                View v = unicornView.getChildAt(i);

                if (v instanceof UnicornMutatorView) {
                    index++;
                }
            }

            unicornView.addView(parentView, index);
        } else {
            // just add parentViews above unicornView in creation order
            unicornView.addView(parentView);
        }
    }

    public void attachToFlutterRenderer(FlutterRenderer renderer) {
        // Creates the touch processor for the renderer. Like attachToNPView, it replaces the
        // current processor for hosts created afterwards.
        androidTouchProcessor = new AndroidTouchProcessor(renderer, true);
    }

    /*******************************************************************************************
     * For platform views mode
     ******************************************************************************************/
    public void onDisplayPlatformView(
            int viewId,
            int x,
            int y,
            int width,
            int height,
            int viewWidth,
            int viewHeight,
            FlutterMutatorsStack mutatorsStack, int opacity) {
        // Punching and overlay views are shown through their mutator parent, and texture wrappers
        // are only repositioned. Other views switch unicornView to an image view and get a mutator
        // parent. x, y, width and height place the mutator parent, while viewWidth and viewHeight
        // size the embedded view.
        if (usesVirtualDisplay(viewId)) {
            // Virtual display mode do not need dynamic position and size, directly return
            return;
        }

        PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            platformView = punchingOrOverlayViews.get(viewId);

            if (platformView == null) {
                return;
            }
            if (unicornView != null) {
                // The render surface is set non-opaque whenever a punching or overlay view is
                // displayed; disposing the last such view sets it opaque again.
                unicornView.setRenderSurfaceOpaque(false);
            }

            initializePunchingOrOverlayPlatformViewIfNeeded(viewId);
            UnicornMutatorView parentView = platformViewParent.get(viewId);
            parentView.readyToDisplay(mutatorsStack, x, y, width, height);
            parentView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(viewWidth, viewHeight);
            View view = platformView.getView();
            if (view != null) {
                view.setLayoutParams(layoutParams);
                // The embedded view moves to the front within its mutator parent, while the parent
                // keeps its child index in unicornView.
                view.bringToFront();
            }

            // A view displayed with opacity 0 is positioned but not marked in use, so finishFrame
            // hides it.
            if (opacity > 0) {
                currentFrameUsedPlatformViewIds.add(viewId);
            }
            return;
        }

        PlatformViewWrapper view = viewWrappers.get(viewId);
        if (view != null) {
            // Texture-composited views only need their position and mutators applied. This path
            // does not add them to the frame's in-use set.
            view.readyToDisplay(mutatorsStack, x, y);
            return;
        }

        // Converted before the mutator parent is built. onEndFrame reverts the conversion in any
        // frame where no view is marked in use.
        initializeRootImageViewIfNeeded();

        initializePlatformViewIfNeeded(viewId);

        UnicornMutatorView parentView = platformViewParent.get(viewId);
        parentView.readyToDisplay(mutatorsStack, x, y, width, height);
        parentView.setVisibility(View.VISIBLE);
        // Unlike punching and overlay parents, a hybrid parent moves to the top of unicornView on
        // every frame.
        parentView.bringToFront();
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(viewWidth, viewHeight);
        View platformViewOfParentView = platformViews.get(viewId).getView();
        if (platformViewOfParentView != null) {
            platformViewOfParentView.setLayoutParams(layoutParams);
            platformViewOfParentView.bringToFront();
        }

        // Hybrid views reaching this point are marked in use whatever their opacity.
        currentFrameUsedPlatformViewIds.add(viewId);
    }

    // Display overlay surface at the current index in the layer.
    public void onDisplayOverlaySurface(int id, int x, int y, int width, int height) {
        // Shows an overlay surface created by createOverlaySurface; an unknown id throws. The view
        // is added to unicornView on first use and brought to the front on every call, so the call
        // order sets the stacking order.
        UnicornImageReaderView overlayView = overlayLayerViews.get(id);
        if (overlayView == null) {
	        throw new IllegalStateException("The overlay surface (id:" + id + ") doesn't exist");
        }
        initializeRootImageViewIfNeeded();
        // Added once; later frames reuse the attached overlay view.
        if (overlayView.getParent() == null) {
            unicornView.addView(overlayView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // Margins are the physical values passed in, with no density conversion, unlike offset.
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        overlayView.setLayoutParams(layoutParams);
        overlayView.setVisibility(View.VISIBLE);
        overlayView.bringToFront();
        currentFrameUsedOverlayLayerIds.add(id);
    }

    public void onBeginFrame() {
        // Must run before the frame's display calls. Anything not marked again after this is
        // hidden by finishFrame.
        currentFrameUsedOverlayLayerIds.clear();
        currentFrameUsedPlatformViewIds.clear();
    }

    // Once the frame is submitted, the platform views and overlay views that were marked as in use
    // are shown; the remaining ones are hidden.
    public void onEndFrame() {
        // When the image view is in use but no platform view was marked this frame, the revert
        // runs finishFrame(false) once it completes. That hides every mutator parent that is not a
        // used punching view.
        if (flutterViewConvertedToImageView && currentFrameUsedPlatformViewIds.isEmpty()) {
            // No platform views are being displayed. We don't need the image
            // view at all. Let's revert it.
            flutterViewConvertedToImageView = false;
            unicornView.revertImageView(new Runnable() {
                @Override
                public void run() {
                    finishFrame(false);
                }
            });
            return;
        }
        // acquireLatestImageViewFrame is called only when the view is converted. Otherwise false
        // is passed, so only mutator parents of punching views can end up visible.
        finishFrame(flutterViewConvertedToImageView && unicornView.acquireLatestImageViewFrame());
    }

    /**
     * Shows the overlay and platform views used in this frame and hides the others.
     *
     * @param acquireLatestImage whether the latest image of the Unicorn view was acquired
     */
    private void finishFrame(boolean acquireLatestImage) {
        // Overlay layers used in this frame are attached to the renderer and must acquire a new
        // image; unused ones are hidden.
        // Platform views are only shown if they are used in this frame and either every image is
        // available or the view is in punching mode.
        boolean isFrameAvailable = acquireLatestImage;
        // isFrameAvailable starts from the image view result and stays true only if every used
        // overlay also acquires a new image. Example: a true start followed by one overlay
        // returning false makes it false for all non-punching views.
        for (int i = 0; i < overlayLayerViews.size(); i++) {
            int overlayId = overlayLayerViews.keyAt(i);
            UnicornImageReaderView overlayView = overlayLayerViews.valueAt(i);
            if (currentFrameUsedOverlayLayerIds.contains(overlayId)) {
                unicornView.attachOverlaySurfaceToRender(overlayView);
                isFrameAvailable &= overlayView.acquireLatestImage();
            } else {
                // While the Unicorn view is an image view, unused overlays stay attached to the
                // renderer and are only hidden.
                if (!flutterViewConvertedToImageView) {
                    overlayView.detachFromRenderer();
                }
                // Unused overlay. Keep the view. Reset the visibility.
                overlayView.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < platformViewParent.size(); i++) {
            int viewId = platformViewParent.keyAt(i);
            // Every mutator parent, hybrid or punching and overlay, is decided here. Texture
            // wrappers and virtual displays are not affected.
            View parentView = platformViewParent.get(viewId);

            boolean viewIsPunching = false;
            PlatformView punchingView = punchingOrOverlayViews.get(viewId);
            if (punchingView != null) {
                // The default of false covers hybrid ids, which have no mode entry.
                if (punchingOrOverlayModes.get(viewId, false)) {
                    viewIsPunching = true;
                }
            }

            // Example: a punching view marked in use is shown even when no new image was acquired,
            // while a hybrid view in the same frame is hidden.
            if (isFrameAvailable || viewIsPunching) {
                if (currentFrameUsedPlatformViewIds.contains(viewId)) {
                    parentView.setVisibility(View.VISIBLE);
                } else {
                    parentView.setVisibility(View.GONE);
                }
            } else {
                parentView.setVisibility(View.GONE);
            }
        }
    }

    /*******************************************************************************************
     * For overlay surface Mode
     ******************************************************************************************/
    @VisibleForTesting
    public FlutterOverlaySurface createOverlaySurface(@NonNull UnicornImageReaderView imageView) {

        // Ids start at 0 and only increase, even after removeOverlaySurfaces clears the map.
        // Example: the third call on a controller returns id 2.
        int id = nextOverlayLayerId++;
        overlayLayerViews.put(id, imageView);
        return new FlutterOverlaySurface(id, imageView.getSurface());
    }

    /**
     * Creates a new overlay surface with the size of the Unicorn view.
     *
     * @return The newly created overlay surface.
     */
    public FlutterOverlaySurface createOverlaySurface() {
        // The surface takes the current width and height of unicornView, so the controller must be
        // attached to a view.
        return createOverlaySurface(
                new UnicornImageReaderView(
                        unicornView.getContext(),
                        unicornView.getWidth(),
                        unicornView.getHeight(),
                        UnicornImageReaderView.SurfaceKind.overlay));
    }

    /**
     * Detaches all overlay surfaces from the renderer and closes their image readers.
     */
    public void destroyOverlaySurfaces() {
        // The views stay in overlayLayerViews and in the hierarchy, so onDisplayOverlaySurface can
        // still find them by id.
        for (int index = 0; index < overlayLayerViews.size(); index++) {
            UnicornImageReaderView view = overlayLayerViews.valueAt(index);
            view.detachFromRenderer();
            view.closeImageReader();
        }
    }

    private void removeOverlaySurfaces() {
        // Must run while unicornView is still set; detachFromView calls it before clearing the
        // field.
        if (unicornView == null) {
            Log.e(TAG, "removeOverlaySurfaces called while flutter view is null");
            return;
        }

        for (int index = 0; index < overlayLayerViews.size(); index++) {
            UnicornImageReaderView view = overlayLayerViews.valueAt(index);
            unicornView.removeView(view);
        }

        // Clearing the map does not reset nextOverlayLayerId.
        overlayLayerViews.clear();
    }

    /*******************************************************************************************
     * For Activity lifecycle.
     *
     * 1) onActivityStart
     * 2) onActivityResume
     * 3) onActivityPause
     * 4) onActivityStop
     * 5) onActivityDestroy
     ******************************************************************************************/
    public void onActivityStart() {
        // Views are notified first, then viewInvalidate is called on every texture wrapper.
        onActivityLifeCycle(TYPE_START);

        for (int index = 0; index < viewWrappers.size(); index++) {
            PlatformViewWrapper wrapper = viewWrappers.valueAt(index);
            wrapper.viewInvalidate();
        }
    }

    public void onActivityPause() {
        // Views created while paused are not sent start and resume by compensateResumeView.
        viewAppearReissue = false;
        onActivityLifeCycle(TYPE_PAUSE);
    }

    public void onActivityResume() {
        // Set before the views are notified. Views created from now until the next pause receive
        // start and resume on creation.
        viewAppearReissue = true;
        onActivityLifeCycle(TYPE_RESUME);
    }

    public void onActivityStop() {
        onActivityLifeCycle(TYPE_STOP);
    }

    public void onActivityDestroy() {
        onActivityLifeCycle(TYPE_DESTROY);
    }

    /**
     * Forwards an Activity lifecycle event to all platform views.
     *
     * @param lifeCycleEvent one of the TYPE_* constants
     */
    private void onActivityLifeCycle(int lifeCycleEvent) {
        //platform views mode
        for (int index = 0; index < platformViews.size(); index++) {
            // Views in platformViews are notified before punching and overlay views.
            PlatformView platformView = platformViews.valueAt(index);
            platformViewLifeCycle(platformView, lifeCycleEvent);
        }

        //punching or overlay mode
        for (int index = 0; index < punchingOrOverlayViews.size(); index++) {
            PlatformView view = punchingOrOverlayViews.valueAt(index);
            platformViewLifeCycle(view, lifeCycleEvent);
        }
    }

    private void platformViewLifeCycle(PlatformView platformView, int lifeCycleEvent) {
        // Unknown codes fall through to default and do nothing.
        switch (lifeCycleEvent) {
            case TYPE_START:
                platformView.onActivityStart();
                break;
            case TYPE_RESUME:
                platformView.onActivityResume();
                break;
            case TYPE_PAUSE:
                platformView.onActivityPause();
                break;
            case TYPE_STOP:
                platformView.onActivityStop();
                break;
            case TYPE_DESTROY:
                platformView.onActivityDestroy();
                break;
            default:
                break;
        }
    }

    private void compensateResumeView(PlatformView platformView) {
        // Sends start and then resume to a view created while the Activity is resumed. A view
        // created before the first resume, or after a pause, gets neither until the next lifecycle
        // event.
        if (viewAppearReissue) {
            platformViewLifeCycle(platformView, TYPE_START);
            platformViewLifeCycle(platformView, TYPE_RESUME);
        }
    }

    /**
     * Has no body; calling it only makes the JVM load and initialize this class.
     */
    public static void preloadClass() {

    }

    public void setAccessibilityEnabled(boolean enabled) {
        // Updates the shared delegate that the virtual display controllers use.
        accessibilityEventsDelegate.setAccessibilityEnabled(enabled);
    }
}
