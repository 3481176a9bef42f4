/*
 * Hosts a native map view with a weather overlay stacked above it in one FrameLayout, served to a
 * Weex page as a platform view. Weex and activity lifecycle calls are moved onto the main thread,
 * where activation binds the component to a projection store kept in its Weex instance's tags;
 * every map component of that instance shares the store under its own page key. Marker and
 * projection updates from the map are committed to that store, and the merged positions go back to
 * the instance as external events, while region and instance events are fired as component events.
 * JS calls are copied and replayed on the main thread, and they answer through callbacks that are
 * released rather than invoked once the instance is destroyed or invalid. Attribute updates are
 * split into a camera-attribute map plus dedicated keys before they reach the map view.
 */
package me.ele.taobao.flash.sale.elemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexCallback;
import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.WeexExternalEvent;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceListener;
import com.taobao.android.weex.WeexInstanceStatus;
import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex_framework.platform.JSMethod;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.taobao.flash.sale.elemap.map.MapUtils2;
import me.ele.taobao.flash.sale.elemap.map.MapView;
import me.ele.taobao.flash.sale.elemap.map.ScopedProjectionStore;
import me.ele.taobao.flash.sale.elemap.map.WeakPairMap;
import me.ele.taobao.flash.sale.elemap.weather.WeatherAnimation;

public class MapComponent extends WeexPlatformView {

    private static final String TAG = "MapComponent";

    /**
     * Tag key under which the shared store lives on the Weex instance; if any other object already
     * sits under this key, getProjectionHub throws instead of overwriting it.
     */
    private static final String PROJECTION_TAG = "me.ele.taobao.flash.sale.elemap.ProjectionPageHub.v1";

    /**
     * Lets forPage find the component for a Weex instance; entries are registered in activate and
     * unregistered in onDispose.
     */
    private static final WeakPairMap<MapComponent> instances = new WeakPairMap<>();

    /**
     * One static listener for all instances; getProjectionHub adds it only when it creates a new
     * store, and only onDestroyed does any work.
     */
    private static final WeexInstanceListener instanceListener = new WeexInstanceListener() {
        @Override
        public void onDestroyed(WeexInstance instance) {
            Object projectionTag = instance.getTag(PROJECTION_TAG);
            if (projectionTag instanceof ScopedProjectionStore) {
                ((ScopedProjectionStore) projectionTag).dispose();
            }
            // Removing the tag after disposal means a later getProjectionHub call creates a fresh
            // store instead of returning a disposed one.
            instance.getInstanceTags().remove(PROJECTION_TAG);
        }

        @Override
        public void onInitSuccess(WeexInstance instance, boolean fromCache) {
        }

        @Override
        public void onExecuteSuccess(WeexInstance instance) {
        }

        @Override
        public void onRenderSuccess(WeexInstance instance, boolean fromCache) {
        }

        @Override
        public void onRenderFailed(WeexInstance instance, boolean fromCache, WeexErrorType errorType, String message) {
        }

        @Override
        public void onExecuteFailed(WeexInstance instance, WeexErrorType errorType, String message) {
        }

        @Override
        public void onEngineException(WeexInstance instance, WeexErrorType errorType, String message) {
        }

        @Override
        public void onInitFailed(WeexInstance instance, boolean fromCache, WeexErrorType errorType, String message) {
        }

        @Override
        public void onScriptException(WeexInstance instance, WeexErrorType errorType, String message) {
        }
    };

    private FrameLayout containerView;
    private MapView mapView;
    private WeatherAnimation mWeatherAnimation;
    /**
     * Set only in activate and cleared in onDispose; the event handlers and forPage ignore the
     * component while it is false.
     */
    private boolean isActive = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because onDispose can set it on a non-main thread while posted main-thread tasks
     * read it to bail out.
     */
    private volatile boolean disposed;
    /**
     * The store and this component's page key are assigned together in activate and cleared
     * together in deactivate.
     */
    private ScopedProjectionStore projectionHub;
    private String projectionScope;

    public MapComponent(Context context, int ref) {
        super(context, ref);
        // containerView must exist before setupMapView and setupWeatherAnimation run, because both
        // add children to it.
        initView(context);
    }

    protected FrameLayout initView(Context context) {
        containerView = new FrameLayout(context);
        // The map is added first and the weather view second, so the weather view is drawn on top
        // of the map; it starts GONE.
        setupMapView(context);
        setupWeatherAnimation(context);
        return containerView;
    }

    private void setupMapView(Context context) {
        mapView = new MapView(context);
        mapView.setEventListener(new MapView.PinProjectionListener() {
            @Override
            public void onMarkerPositionsUpdated(long sequence, boolean pageResetRequested,
                                                 HashMap<String, Double> sharedPositions) {
                LogUtil2.info(TAG, "Markers screen positions updated: " + sharedPositions);
                // Exceptions from the commit are caught and logged here so they do not propagate
                // back into the map view that raised the update.
                try {
                    MapComponent.this.onMarkerPositionsUpdated(sequence, pageResetRequested, sharedPositions);
                } catch (Exception e) {
                    Log.w(TAG, "Failed to dispatch external event", e);
                }
            }
        });
        mapView.setProjectionEventListener((sequence, positions) -> {
            MapComponent.this.onProjectionEvent(sequence, positions);
        });
        mapView.setRegionChangeListener((event) -> {
            MapComponent.this.fireRegionEvent(event);
        });
        mapView.setInstanceEventListener((type, payload) -> {
            MapComponent.this.fireInstanceEvent(type, payload);
        });
        containerView.addView(mapView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    /**
     * Returns the store already on the instance, or creates one, tags the instance with it and
     * attaches the destroy listener.
     */
    private static ScopedProjectionStore getProjectionHub(WeexInstance instance) {
        Object tag = instance.getTag(PROJECTION_TAG);
        if (tag instanceof ScopedProjectionStore) {
            return (ScopedProjectionStore) tag;
        }
        if (tag != null) {
            throw new IllegalStateException("elemap projection tag is occupied");
        }
        ScopedProjectionStore projectionHub = new ScopedProjectionStore();
        instance.setTag(PROJECTION_TAG, projectionHub);
        instance.addInstanceListener(instanceListener);
        return projectionHub;
    }

    /**
     * An instance counts as alive only when it is non-null and its status is neither DESTROYED nor
     * INVALID.
     */
    private static boolean isInstanceAlive(WeexInstance instance) {
        return instance != null &&
                instance.getInstanceStatus() != WeexInstanceStatus.DESTROYED &&
                instance.getInstanceStatus() != WeexInstanceStatus.INVALID;
    }

    /**
     * Commits page-only positions under this component's scope; when the store reports no change
     * (false), nothing is dispatched.
     */
    private void onProjectionEvent(long sequence, Map<String, Double> positions) {
        if (disposed || !isActive || projectionHub == null) {
            return;
        }
        if (!projectionHub.commitPage(projectionScope, sequence, positions)) {
            return;
        }
        // An empty shared map is passed because this event carries no shared positions, so the
        // output comes from the store's merge alone.
        dispatchProjectionEvent(getWeexInstance(),
                Collections.<String, Double>emptyMap());
    }

    private void onMarkerPositionsUpdated(long sequence, boolean pageResetRequested,
                                          HashMap<String, Double> sharedPositions) {
        if (disposed || !isActive || projectionHub == null) {
            return;
        }
        // Commits the shared positions together with the page reset flag, then passes the same
        // shared map on for merging.
        if (!projectionHub.commitPageAndShared(projectionScope, sequence, sharedPositions, pageResetRequested)) {
            return;
        }
        dispatchProjectionEvent(getWeexInstance(), sharedPositions);
    }

    /**
     * Merges the given shared positions with the store's outputs and sends the result as one
     * external event to the instance.
     */
    private void dispatchProjectionEvent(WeexInstance instance, Map<String, Double> currentSharedPositions) {
        if (!isInstanceAlive(instance) || projectionHub == null) {
            return;
        }
        try {
            Map<String, Double> newPositions = projectionHub.mergeOutputs(currentSharedPositions);
            // The merged map is copied into a new HashMap, so the event holds its own map rather
            // than the one mergeOutputs returned.
            instance.dispatchExternalEvent(new WeexExternalEvent(new HashMap<String, Double>(newPositions)));
        } catch (Exception e) {
            Log.w(TAG, "Failed to dispatch external event", e);
        }
    }

    private void fireRegionEvent(Map event) {
        // Region and instance events are dropped once disposed, before activation, or when no Weex
        // instance is attached.
        if (disposed || !isActive || getWeexInstance() == null) {
            return;
        }
        try {
            fireEvent("externalEvent", event);
        } catch (Exception e) {
            Log.w(TAG, "Region event dispatch failed", e);
        }
    }

    private void fireInstanceEvent(String type, Map payload) {
        if (disposed || !isActive || getWeexInstance() == null) {
            return;
        }
        try {
            fireEvent(type, payload);
        } catch (Exception e) {
            Log.w(TAG, "Map instance event dispatch failed", e);
        }
    }

    private void setupWeatherAnimation(Context context) {
        mWeatherAnimation = new WeatherAnimation(context);
        mWeatherAnimation.setVisibility(View.GONE);
        containerView.addView(mWeatherAnimation, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    protected void onCreated() {
        // onCreated may arrive off the main thread; activate runs inline or is posted, depending
        // on the calling thread.
        runOnMainThread(this::activate);
    }

    private void activate() {
        if (disposed) {
            return;
        }
        if (!isInstanceAlive(getWeexInstance())) {
            return;
        }
        // The store and page key are taken only when none is held yet, so a second activation
        // reuses the same scope.
        if (projectionHub == null) {
            projectionHub = getProjectionHub(getWeexInstance());
            projectionScope = projectionHub.allocatePageKey();
        }
        // isActive is set before registering, so forPage sees the component as active as soon as
        // it can find it.
        isActive = true;
        mapView.setProjectionScope(projectionScope);
        instances.register(getWeexInstance(), this);
        if (mapView != null) {
            mapView.onCreated();
        }
        if (mWeatherAnimation != null) {
            mWeatherAnimation.onCreated();
        }
    }

    @Override
    protected void onDispose() {
        // Guard for repeated disposal: onActivityDestroy calls onDispose as well, so a second call
        // returns here.
        if (disposed) {
            return;
        }
        // The flags and retirePage run at once on the calling thread, so tasks that were already
        // posted see disposed and do nothing; view teardown follows on the main thread.
        disposed = true;
        instances.unregister(this);
        isActive = false;
        // retirePage's result decides whether deactivate must push one last merged output without
        // this page; with no store it is false.
        boolean shouldClearOutput = projectionHub != null && projectionHub.retirePage(projectionScope);
        runOnMainThread(() -> {
            deactivate(shouldClearOutput);
        });
    }

    private void deactivate(boolean shouldClearOutput) {
        if (projectionHub != null) {
            // If the instance is already gone, the whole store is disposed instead of dispatching
            // to it.
            if (!isInstanceAlive(getWeexInstance())) {
                projectionHub.dispose();
            } else if (shouldClearOutput) {
                // Dispatch runs before projectionHub is cleared, because dispatchProjectionEvent
                // returns early when the store is null.
                dispatchProjectionEvent(getWeexInstance(),
                        Collections.<String, Double>emptyMap());
            }
            projectionHub = null;
            projectionScope = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mWeatherAnimation != null) {
            mWeatherAnimation.onDestroy();
        }
    }

    /**
     * Page pause, activity pause and activity stop are three separate flags on the weather view,
     * each toggled by its own pair of methods.
     */
    private void pauseWeather() {
        if (disposed) {
            return;
        }
        if (mWeatherAnimation != null) {
            mWeatherAnimation.setPagePaused(true);
        }
    }

    @Override
    public void onPause() {
        // Pause work runs before the super call and resume work after it; on the main thread
        // runOnMainThread runs it inline, so that order holds.
        runOnMainThread(this::pauseWeather);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        runOnMainThread(this::resumeWeather);
    }

    private void resumeWeather() {
        if (disposed) {
            return;
        }
        if (mWeatherAnimation != null) {
            mWeatherAnimation.setPagePaused(false);
        }
    }

    private void pauseWeatherForActivity() {
        if (disposed) {
            return;
        }
        if (mWeatherAnimation != null) {
            mWeatherAnimation.setActivityPaused(true);
        }
    }

    @Override
    public void onActivityPause() {
        runOnMainThread(this::pauseWeatherForActivity);
        super.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        runOnMainThread(this::resumeWeatherForActivity);
    }

    private void resumeWeatherForActivity() {
        if (disposed) {
            return;
        }
        if (mWeatherAnimation != null) {
            mWeatherAnimation.setActivityPaused(false);
        }
    }

    private void stopWeatherForActivity() {
        if (disposed) {
            return;
        }
        if (mWeatherAnimation != null) {
            mWeatherAnimation.setActivityStopped(true);
        }
    }

    @Override
    public void onActivityStop() {
        runOnMainThread(this::stopWeatherForActivity);
        super.onActivityStop();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        runOnMainThread(this::startWeatherForActivity);
    }

    private void startWeatherForActivity() {
        if (disposed) {
            return;
        }
        if (mWeatherAnimation != null) {
            mWeatherAnimation.setActivityStopped(false);
        }
    }

    @Override
    public void onActivityDestroy() {
        // Activity destruction goes through the same disposal path as Weex disposal; the disposed
        // guard keeps it from running twice.
        onDispose();
        super.onActivityDestroy();
    }

    @Override
    public void onUpdateEvents(HashSet<String> events) {
        super.onUpdateEvents(events);
        // A change in the subscribed event set asks the map view to recompute projections on the
        // main thread.
        runOnMainThread(this::refreshProjection);
    }

    private void refreshProjection() {
        if (disposed || mapView == null) {
            return;
        }
        mapView.refreshProjection();
    }

    private void replyCenterLocation(WeexCallback callback) {
        // After disposal, or with no map view, the caller gets an empty map instead of a location.
        Map<String, Object> result = disposed || mapView == null ? new HashMap<>() : mapView.getCenterLocation();
        invokeCallback(callback, result);
    }

    @JSMethod(uiThread = true)
    public void getCenterLocation(WeexCallback callback) {
        runOnMainThread(() -> {
            replyCenterLocation(callback);
        });
    }

    @JSMethod(uiThread = true)
    public void moveToLocation(Map params, WeexCallback callback) {
        // Params are shallow-copied before posting, so later changes to the caller's map do not
        // reach the posted task.
        Map callParams = params == null ? null : new HashMap(params);
        runOnMainThread(() -> doMoveToLocation(callParams, callback));
    }

    private void doMoveToLocation(Map params, WeexCallback callback) {
        if (disposed || mapView == null) {
            // Replies with a MAP_NOT_READY error, echoing requestId only when params holds it as a
            // String; otherwise requestId is null.
            invokeCallback(callback, MapUtils2.buildResultMap(
                    "error",
                    "MAP_NOT_READY",
                    "MapView not available",
                    params != null && params.get("requestId") instanceof String
                            ? (String) params.get("requestId")
                            : null,
                    null));
            return;
        }
        // The callback fires when the map view reports the move result, not when this method
        // returns.
        mapView.moveToLocation(params, (result) -> {
            replyMoveResult(callback, result);
        });
    }

    private void replyMoveResult(WeexCallback callback, Map result) {
        invokeCallback(callback, result);
    }

    @JSMethod(uiThread = true)
    public void mapToScreen(Map params, WeexCallback callback) {
        Map callParams = params == null ? null : new HashMap(params);
        runOnMainThread(() -> replyMapToScreen(callback, callParams));
    }

    private void replyMapToScreen(WeexCallback callback, Map params) {
        Map<String, Object> result = disposed || mapView == null ? new HashMap<>() : mapView.mapToScreen(params);
        invokeCallback(callback, result);
    }

    @JSMethod(uiThread = true)
    public void screenToMap(Map params, WeexCallback callback) {
        Map callParams = params == null ? null : new HashMap(params);
        runOnMainThread(() -> replyScreenToMap(callback, callParams));
    }

    private void replyScreenToMap(WeexCallback callback, Map params) {
        Map<String, Object> result = disposed || mapView == null ? new HashMap<>() : mapView.screenToMap(params);
        invokeCallback(callback, result);
    }

    @Override
    public WeexValue CallUINodeMethod(String method, WeexValue[] args) {
        // getCenterLocation takes its callback at args[0]; the other three take params at args[0]
        // and the callback at args[1]. For example, moveToLocation with args [{...}, fn] reads
        // params from args[0] and the callback from args[1], while a single argument leaves the
        // callback null, so the call runs but no reply is sent.
        boolean isCenterLocationMethod = "getCenterLocation".equals(method);
        if (isCenterLocationMethod ||
                "moveToLocation".equals(method) ||
                "mapToScreen".equals(method) ||
                "screenToMap".equals(method)) {
            WeexCallback tmpCallback = null;
            try {
                // The callback is converted before the params, so if params conversion throws, the
                // invalid-params reply can still reach it.
                tmpCallback = args != null &&
                        args.length > (isCenterLocationMethod ? 0 : 1) &&
                        args[isCenterLocationMethod ? 0 : 1] != null ?
                        args[isCenterLocationMethod ? 0 : 1].toFunctionOrNull(getWeexInstance()) :
                        null;
                JSONObject params = !isCenterLocationMethod &&
                        args != null &&
                        args.length != 0 &&
                        args[0] != null ?
                        args[0].toJSONObjectOrNull() :
                        null;

                if (isCenterLocationMethod) {
                    getCenterLocation(tmpCallback);
                } else if ("moveToLocation".equals(method)) {
                    moveToLocation(params, tmpCallback);
                } else if ("mapToScreen".equals(method)) {
                    mapToScreen(params, tmpCallback);
                } else {
                    screenToMap(params, tmpCallback);
                }
            } catch (Exception e) {
                // A final copy is needed for the lambda; it is null when converting the callback
                // itself failed, and invokeCallback then skips the reply.
                final WeexCallback callback = tmpCallback;
                runOnMainThread(() -> {
                    replyInvalidParams(callback, method);
                });
                Log.w(TAG, "Invalid DOM arguments: " + method, e);
            }
            // These four methods always return null, and their results arrive only through the
            // callback.
            return null;
        }
        return super.CallUINodeMethod(method, args);
    }

    private void replyInvalidParams(WeexCallback callback, String method) {
        // moveToLocation gets a failed status result; the other methods get an empty map, the same
        // shape as their disposed replies.
        Object value = "moveToLocation".equals(method) ?
                MapUtils2.buildStatusResult(false, "Invalid params") :
                new HashMap<>();
        invokeCallback(callback, value);
    }

    /**
     * On the main thread the runnable runs synchronously before returning; from any other thread
     * it is queued on mainHandler.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void invokeCallback(WeexCallback callback, Object value) {
        if (callback == null) {
            return;
        }
        try {
            WeexInstance instance = getWeexInstance();
            // For a dead instance the callback is released without being invoked; a null callback
            // is skipped, and any exception is logged rather than rethrown.
            if (instance == null ||
                    instance.getInstanceStatus() == WeexInstanceStatus.DESTROYED ||
                    instance.getInstanceStatus() == WeexInstanceStatus.INVALID) {
                callback.release();
            } else {
                callback.invoke(value);
            }
        } catch (Exception e) {
            Log.w(TAG, "Map callback failed", e);
        }
    }

    @Override
    public View getView() {
        return containerView;
    }

    /**
     * Returns null when no component is registered for the instance or when the registered one is
     * inactive or disposed.
     */
    public static MapComponent forPage(WeexInstance instance) {
        MapComponent component = instances.lookup(instance);
        if (component == null || !component.isActive || component.disposed) {
            return null;
        }
        return component;
    }

    /**
     * Register elemap module.
     */
    public static void register() {
        MapSdk.init();
    }

    public static boolean isMapAvailable() {
        return MapSdk.isAvailable();
    }

    @Override
    public void onUpdateAttrs(Map<String, String> attrs) {
        // The attributes are copied on the calling thread; on the main thread they are applied at
        // once, otherwise the posted task checks disposed again first.
        if (disposed || attrs == null) {
            return;
        }
        Map<String, String> attrsCopy = new HashMap<>(attrs);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyAttributes(attrsCopy);
        } else {
            mainHandler.post(() -> applyAttributesIfAlive(attrsCopy));
        }
    }

    /**
     * Rechecks disposed, because disposal can happen between posting and running.
     */
    private void applyAttributesIfAlive(Map<String, String> attrsCopy) {
        if (disposed) {
            return;
        }
        applyAttributes(attrsCopy);
    }

    private void applyAttributes(Map<String, String> attrs) {
        if (disposed || attrs == null) {
            return;
        }
        // Camera attributes are every key except the four with dedicated handlers. For example,
        // {"polygons": p, "style-url": u} gives {"style-url": u}, {"polygons": p} alone gives an
        // empty map and skips the camera update, and an empty attrs map still sends an empty
        // camera update.
        HashMap<String, Object> cameraAttrs = new HashMap<>(attrs);
        cameraAttrs.remove("projection-points");
        cameraAttrs.remove("polygons");
        cameraAttrs.remove("enable-rotate");
        cameraAttrs.remove("enable-tilt");
        if (!cameraAttrs.isEmpty() || attrs.isEmpty()) {
            mapView.updateCameraAttributes(cameraAttrs);
        }
        if (attrs.containsKey("projection-points")) {
            mapView.updateProjectionPoints(attrs.get("projection-points"));
        }
        if (attrs.containsKey("polygons")) {
            mapView.updatePolygons(attrs.get("polygons"));
        }
        if (attrs.containsKey("enable-rotate")) {
            mapView.updateGesturePermission("enable-rotate", attrs.get("enable-rotate"));
        }
        if (attrs.containsKey("enable-tilt")) {
            mapView.updateGesturePermission("enable-tilt", attrs.get("enable-tilt"));
        }

        if (attrs.containsKey("style-url")) {
            String styleUrl = attrs.get("style-url");
            // A null or empty style-url is ignored, so the previously set style stays in place.
            if (styleUrl != null && !styleUrl.isEmpty()) {
                mapView.setStyleUrl(styleUrl);
            }
        }

        if (attrs.containsKey("style-extra-url")) {
            String styleExtraUrl = attrs.get("style-extra-url");
            if (styleExtraUrl != null && !styleExtraUrl.isEmpty()) {
                mapView.setStyleExtraUrl(styleExtraUrl);
            }
        }

        if (attrs.containsKey("style-orange-downgrade")) {
            String styleOrangeDowngrade = attrs.get("style-orange-downgrade");
            if (styleOrangeDowngrade != null && !styleOrangeDowngrade.isEmpty()) {
                mapView.setStyleOrangeDowngrade(styleOrangeDowngrade);
            }
        }

        // 处理路线数据
        if (attrs.containsKey("route-points")) {
            // Empty or malformed route JSON parses to null, and that null is still passed to
            // setRoutePoints.
            JSONArray routePoints = parseJsonArrayDirect(attrs.get("route-points"));
            mapView.setRoutePoints(routePoints);
        }

        // 处理天气数据
        if (attrs.containsKey("weather-data")) {
            String weatherDataStr = attrs.get("weather-data");
            JSONObject weatherData = parseJson(weatherDataStr);
            // Weather data reaches the weather view only when it parses to a JSON object; bad
            // input leaves the current weather as it is.
            if (weatherData != null) {
                updateWeatherData(weatherData);
            }
        }

        if (attrs.containsKey("enable-zoom")) {
            String enableZoomStr = attrs.get("enable-zoom");
            // Missing or unrecognised values fall back to true: "0" disables zoom, while "yes"
            // logs a warning and keeps zoom enabled.
            boolean enableZoom = parseBoolean(enableZoomStr, true);
            mapView.setEnableZoom(enableZoom);
        }
        if (attrs.containsKey("enable-scroll")) {
            boolean enableScroll = parseBoolean(attrs.get("enable-scroll"), true);
            mapView.setEnableScroll(enableScroll);
        }
    }


    private void updateWeatherData(JSONObject weatherData) {
        if (mWeatherAnimation != null) {
            mWeatherAnimation.updateData(weatherData);
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 安全解析double类型数值
     */
    static double parseDouble(String value, double defaultValue) {
        // The emptiness check runs before trimming, so "  " reaches the parser as "" and throws,
        // which returns defaultValue.
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            LogUtil2.warn(TAG, "Failed to parse double value: " + value + ", using default: " + defaultValue);
            return defaultValue;
        }
    }

    /**
     * 安全解析float类型数值
     */
    static float parseFloat(String value, float defaultValue) {
        // Same rules as parseDouble: null, empty or unparseable input returns defaultValue, and
        // whitespace-only input fails after trimming.
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            LogUtil2.warn(TAG, "Failed to parse float value: " + value + ", using default: " + defaultValue);
            return defaultValue;
        }
    }

    /**
     * 安全解析boolean类型数值
     */
    static boolean parseBoolean(String value, boolean defaultValue) {
        // Accepts only true/false/1/0 after trimming, in any case: " TRUE " gives true, while
        // "yes" logs a warning and returns defaultValue.
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            String normalized = value.trim().toLowerCase();
            if ("true".equals(normalized) || "1".equals(normalized)) {
                return true;
            } else if ("false".equals(normalized) || "0".equals(normalized)) {
                return false;
            }
            LogUtil2.warn(TAG, "Failed to parse boolean value: " + value + ", using default: " + defaultValue);
        } catch (Exception e) {
            LogUtil2.warn(TAG, "Failed to parse boolean value: " + value + ", using default: " + defaultValue);
        }
        return defaultValue;
    }

    /**
     * 解析JSON对象
     */
    static JSONObject parseJson(String jsonStr) {
        // Returns null for null, empty or malformed input, so callers must check for null before
        // use.
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(jsonStr);
        } catch (Exception e) {
            Log.w(TAG, "Failed to parse JSON: " + jsonStr, e);
            return null;
        }
    }

    /**
     * 解析JSON数组（从字符串）
     */
    static JSONArray parseJsonArrayDirect(String jsonStr) {
        // Same contract as parseJson, but for arrays: null, empty or malformed input yields null.
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(jsonStr);
        } catch (Exception e) {
            Log.w(TAG, "Failed to parse JSONArray: " + jsonStr, e);
            return null;
        }
    }
}
