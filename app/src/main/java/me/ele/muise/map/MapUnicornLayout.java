/*
 * A FrameLayout that stacks an AMap TextureMapView, an overlay holding Android views used as
 * markers plus a line-drawing view, and a weather animation view, and lets a front end drive them
 * through property setters and callback-style API methods. Props such as coordinates, scale,
 * include points, markers, weather and line data are stored first. They are applied together once
 * the map reports it has loaded, which also sets isInited and sends onInitComplete. After that,
 * each camera change moves the marker views by projecting their coordinates to screen pixels. API
 * methods answer through MUSCallback maps holding success 0, or an error code with errorMessage.
 */
package me.ele.muise.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.alihadeviceevaluator.AliHardware;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.muise.map.bridge.MapApi;
import me.ele.muise.map.bridge.MapPropSetter;
import me.ele.muise.map.constant.MapHelper2;
import me.ele.muise.map.event.FrontEndNotifier;
import me.ele.muise.map.event.MapEventDetector2;
import me.ele.muise.map.line.DrawLineView;
import me.ele.muise.map.line.LineDrawer;
import me.ele.muise.map.marker.MarkerValue;
import me.ele.muise.map.weather.WeatherData;
import me.ele.muise.map.weather.WeatherTracker;
import me.ele.service.address.AddressService;
import me.ele.weather.WeatherAnimation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUnicornLayout extends FrameLayout implements RouteSearch.OnRouteSearchListener, MapApi, MapPropSetter, MapEventDetector2.MapEventListener, LineDrawer {
    /**
     * Each method apart from the constructor first asks AndroidInstantRuntime.support with its own
     * key. When that returns true, the call goes to ipc$dispatch with this and the arguments, the
     * dispatched result is returned where the method has one, and the method's own body does not
     * run.
     */
    private static transient IpChange $ipChange;
    private final String TAG = "MapUnicornLayout";
    private AMap mMap;
    private UiSettings mUiSettings;
    private TextureMapView mMapView;
    private OverlayerView mOverlayerView;
    private DrawLineView mDrawLineView;
    private FrontEndNotifier mFrontEndListener;
    private WeatherAnimation mWeatherView;
    private Context mContext;
    /**
     * Set to true only once, inside onMapLoaded's posted task after the first full layout. Until
     * then, camera moves made through updateCamera are unanimated and onCameraChange does not
     * reposition markers. Being volatile, the write is visible to reads made on other threads.
     */
    private volatile boolean isInited = false;
    /**
     * Centre given by setLatitudeProp and setLongitudeProp. A value of 0 means unset: the setters
     * ignore 0, and updateCurrentLocation uses the pair only when both values are non-zero.
     */
    private double latitudeProp;
    private double longitudeProp;
    /**
     * Zoom level for every single-point camera move. It starts at 16 and is changed only by
     * setScaleProp, which accepts 5 to 18 and drops the fractional part.
     */
    private int mScale = 16;
    /**
     * Weather JSON applied by updateWeather. A null argument to updateWeather keeps this value,
     * and clearWeatherApi sets it to null.
     */
    private JSONObject mWeatherData;
    /**
     * Line JSON that updateMapLayout redraws on map load; clearLinesApi sets it to null.
     */
    private JSONObject mLineData;
    /**
     * Keys are each marker's dataModel id, and a marker built with an existing id replaces that
     * entry. Because this is a ConcurrentHashMap, changeMarkersApi can put entries while it
     * iterates the key set.
     */
    private ConcurrentHashMap<String, MarkerValue> markersMap = new ConcurrentHashMap<>(); //缓冲标注点信息
    /**
     * Fallback camera target. It starts at the AddressService location, is replaced by the
     * latitude/longitude props in updateCurrentLocation, and is replaced again by the last marker
     * position visited in updateVisibleRegion.
     */
    private LatLng mCurLatLng;
    /**
     * Holds the polylines added by the route callbacks. clearPolyline removes each one from the
     * map and empties the list, and clearRouteApi reports error 3 while the list is empty.
     */
    private List<Polyline> polylines = new ArrayList<>();   //线路遮罩

    //绘制线路参数
    private LatLng startLatLng;
    /**
     * Written by drawRoute and read later by the asynchronous route callbacks. A result is
     * therefore drawn with the endpoints, colour and width of the most recent drawRoute call.
     */
    private LatLng endLatLng;
    /**
     * Default route colour and width, used by updateRoute when routeColor or routeWidth is absent.
     * drawRoute overwrites both, so later defaults are whatever was drawn last. The width is in dp
     * and is converted with dpToPx when the polyline is added. The colour must be a string that
     * Color.parseColor accepts, such as this one.
     */
    private String polylineColor = "#2395ff";
    private int polylineWidth = 4;


    /**
     * Computed by updateVisibleRegion and read by updateCamera. It is null whenever fewer than two
     * markers have positions, or its corners are null, at the origin or equal. In that case the
     * camera centres on mCurLatLng instead.
     */
    private LatLngBounds mLatLngBounds; //经纬度的边界区域
    /**
     * Points appended by includePointsProp. updateCurrentLocation fits the camera to them only
     * when paddingProp is also non-empty.
     */
    private List<LatLng> pointsProp = new ArrayList<>();
    /**
     * Fit padding read by index as 0 top, 1 left, 2 bottom and 3 right, so it needs at least four
     * entries when it is used.
     */
    private List<Integer> paddingProp = new ArrayList<>();
    /**
     * Extra padding around markers, in dp. updateVisibleRegion reads it with the same top, left,
     * bottom, right index order and converts it with dpToPx. It is used only when non-empty, and
     * then it needs four entries.
     */
    private List<Integer> markerPaddingProp = new ArrayList<>();
    /**
     * Last parameters passed to updateRoute.
     */
    private JSONObject mRoute;
    /**
     * Registered by initMistBroadcast after markers are set, and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;


    /**
     * The add order sets the z-order in this FrameLayout: the map is at the bottom, the overlay
     * with the line and marker views sits above it, and the weather view is on top.
     * initMapSettings runs last for two reasons: it needs mMapView for getMap, and it hands the
     * map to mDrawLineView, which initOverlayView creates. If initMapView failed, initMapSettings
     * only logs and mMap stays null. Map-dependent methods then take their uninitialized branches.
     */
    public MapUnicornLayout(@NonNull final Context context, FrontEndNotifier frontNotifier) {
        super(context);
        this.mContext = context;
        this.mFrontEndListener = frontNotifier;

        initMapView(context);
        initOverlayView(context);
        initWeatherView(context);
        initMapSettings();
    }

    /**
     * Forwards destroy to the map and weather views, clears the line view, and drops mMap and the
     * notifier so later map-dependent calls take their null branches. Only a NullPointerException
     * is caught. It is logged and skips the remaining steps, including unregistering the receiver.
     */
    public void onDestroy() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62842")) {
            $ipChange.ipc$dispatch("62842", new Object[]{this});
            return;
        }
        try {
            if (mMapView != null) {
                mMapView.onDestroy();
            }
            if (mWeatherView != null) {
                mWeatherView.onDestroy();
            }
            if (mDrawLineView != null) {
                mDrawLineView.clear(true);
            }
            mMap = null;
            mFrontEndListener = null;

            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        } catch (NullPointerException e) {
            TLog.loge("UnicornMap", TAG, "onDestroy is null while onDestroy map");
        }
    }


    /**
     * onCreate(null) starts the TextureMapView without saved state before it is added to fill this
     * layout. Any exception is logged, and the map view may then be missing from the layout.
     */
    private void initMapView(Context context) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62798")) {
            $ipChange.ipc$dispatch("62798", new Object[]{this, context});
            return;
        }
        try {
            mMapView = new TextureMapView(context);
            mMapView.onCreate(null);
            this.addView(mMapView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "initMapView: " + e.getMessage());
        }

    }

    /**
     * Starts GONE. enableWeatherAnimation shows it only when both animation URLs are present.
     */
    private void initWeatherView(Context context) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62813")) {
            $ipChange.ipc$dispatch("62813", new Object[]{this, context});
            return;
        }
        mWeatherView = new WeatherAnimation(context);
        mWeatherView.setVisibility(GONE);
        this.addView(mWeatherView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * The line view is inserted at index 0 of the overlay, so marker views added later by
     * buildMistMarker draw above it. It stays GONE until updateLineData succeeds.
     */
    private void initOverlayView(Context context) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62808")) {
            $ipChange.ipc$dispatch("62808", new Object[]{this, context});
            return;
        }
        mOverlayerView = new OverlayerView(context);
        this.addView(mOverlayerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDrawLineView = new DrawLineView(context);
        mDrawLineView.setVisibility(GONE);
        mOverlayerView.addView(mDrawLineView, 0);
    }


    /**
     * One MapEventDetector2, built with this layout as its listener, is registered for clicks,
     * gestures, camera changes and map load. Zoom is limited to 3 through 20, and the camera
     * starts at the AddressService location at mScale. A null map returns early, and any exception
     * is logged, which can leave mMap null.
     */
    private void initMapSettings() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62784")) {
            $ipChange.ipc$dispatch("62784", new Object[]{this});
            return;
        }
        try {
            AMap map = mMapView.getMap();
            if (map == null) {
                return;
            }
            mMap = map;
            mMap.setMapType(1);
            // 尝试在地图就绪时就获取到定位数据
            mUiSettings = map.getUiSettings();
            MapEventDetector2 eventDetector = new MapEventDetector2(this);
            mMap.setOnMapClickListener(eventDetector);
            mMap.setAMapGestureListener(eventDetector);
            mMap.setOnCameraChangeListener(eventDetector);
            mMap.setOnMapLoadedListener(eventDetector);

            MapHelper2.configureUi(mMap);
            mMap.setMaxZoomLevel(20f);
            mMap.setMinZoomLevel(3f);

            // The array is read as index 0 latitude and index 1 longitude, the same order
            // moveToLocationApi uses for its fallback.
            double[] latLng = BaseApplication.getInstance(AddressService.class).getLatLng();
            mCurLatLng = new LatLng(latLng[0], latLng[1]);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mScale));
            if (mDrawLineView != null) {
                mDrawLineView.setAMap(map);
            }

        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "aMap is unintialized");
        }
    }

    /**
     * Null before initMapSettings succeeds and after onDestroy.
     */
    public AMap getMap() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62650")) {
            return (AMap) $ipChange.ipc$dispatch("62650", new Object[]{this});
        }
        return mMap;
    }

    /**
     * Null when initMapSettings returned early or failed. The prop setters and API methods check
     * it before use.
     */
    public UiSettings getUiSettings() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62753")) {
            return (UiSettings) $ipChange.ipc$dispatch("62753", new Object[]{this});
        }
        return mUiSettings;
    }


    /**
     * Called from onMapLoaded's posted task. mMap.clear() first removes overlays drawn on the map
     * itself, such as route polylines and the hidden polygons. Marker views live in mOverlayerView
     * and are not touched. Weather, then the line, then the camera fit are reapplied from the
     * stored values passed in.
     */
    private void updateMapLayout(ConcurrentHashMap<String, MarkerValue> markersMap, JSONObject mWeatherData, JSONObject mLineData) throws AMapException, JSONException {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63179")) {
            $ipChange.ipc$dispatch("63179", new Object[]{this, markersMap, mWeatherData, mLineData});
            return;
        }
        if (mMap == null) return;
        mMap.clear();
        //update weather
        updateWeather(mWeatherData);
        updateLineData(mLineData);
        //update center location
        updateVisibleRegion(markersMap);

    }


    /**
     * Requires the context to be an Activity; any other context makes the cast throw
     * ClassCastException.
     */
    private int getToolbarHeight() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62747")) {
            return (int) $ipChange.ipc$dispatch("62747", new Object[]{this});
        }
        return ScreenUtil2.getActionBarHeight((Activity) getContext());
    }


    /**
     * A null argument reapplies the stored data, so updateWeatherApi(null) repeats the last
     * weather. When AliHardware reports device level 2, the animation is turned off and hidden.
     * Otherwise enableWeatherAnimation decides from the URLs whether to show it.
     */
    private void updateWeather(JSONObject weatherData) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63225")) {
            $ipChange.ipc$dispatch("63225", new Object[]{this, weatherData});
            return;
        }
        mWeatherData = weatherData == null ? mWeatherData : weatherData;
        WeatherData wData = new WeatherData(mWeatherData);
        if (AliHardware.getDeviceLevel() == 2) {
            enableWeatherAnimation(false, wData);
            TLog.loge("UnicornMap", TAG, "updateWeather: device is not support weather animation");
        } else {
            enableWeatherAnimation(true, wData);
        }
    }

    /**
     * Reads optional sLatLng and eLatLng objects, each with latitude and longitude, three optional
     * colours, and a width that defaults to 10. It passes them to drawLine and then shows the line
     * view. Absent keys become null. Any exception, including one from a null lineData, is logged
     * and leaves the line view's visibility unchanged.
     */
    private void updateLineData(JSONObject lineData) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63164")) {
            $ipChange.ipc$dispatch("63164", new Object[]{this, lineData});
            return;
        }
        try {
            JSONObject sLatLng = lineData.isNull("sLatLng") ? null : lineData.getJSONObject("sLatLng");
            JSONObject eLatLng = lineData.isNull("eLatLng") ? null : lineData.getJSONObject("eLatLng");
            LatLng sStartLatiLng = sLatLng == null ? null : new LatLng(sLatLng.getDouble("latitude"), sLatLng.getDouble("longitude"));
            LatLng eenLatLng = eLatLng == null ? null : new LatLng(eLatLng.getDouble("latitude"), eLatLng.getDouble("longitude"));
            String shallowColor = lineData.isNull("shallowColor") ? null : lineData.getString("shallowColor");
            String dimColor = lineData.isNull("dimColor") ? null : lineData.getString("dimColor");
            String shadowColor = lineData.isNull("shadowColor") ? null : lineData.getString("shadowColor");
            int width = lineData.isNull("width") ? 10 : lineData.getInt("width");
            drawLine(sStartLatiLng, eenLatLng, shallowColor, dimColor, shadowColor, width);
            mDrawLineView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "updateLineData: " + e.getMessage());
        }
    }

    /**
     * startLat, startLng, endLat and endLng are required; a missing key throws JSONException,
     * which is logged. Example: {startLat:30.1, startLng:120.2, endLat:30.2, endLng:120.3} with no
     * routeColor or routeWidth uses polylineColor and polylineWidth, initially #2395ff at width 4.
     * Only the search request is made here; the polyline appears later, in the route callback.
     */
    private void updateRoute(JSONObject apiParams) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63196")) {
            $ipChange.ipc$dispatch("63196", new Object[]{this, apiParams});
            return;
        }
        if (apiParams == null)
            return;
        try {
            mRoute = apiParams == null ? mRoute : apiParams;
            double startLat = apiParams.getDouble("startLat");
            double startLng = apiParams.getDouble("startLng");
            double endLat = apiParams.getDouble("endLat");
            double endLng = apiParams.getDouble("endLng");
            int routeWidth = apiParams.isNull("routeWidth") ? polylineWidth : apiParams.getInt("routeWidth");
            String routeColor = apiParams.isNull("routeColor") ? polylineColor : apiParams.getString("routeColor");
            drawRoute(new LatLng(startLat, startLng), new LatLng(endLat, endLng), routeColor, routeWidth);
        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "updateRoute: " + e.getMessage());
        }

    }

    //更新最适宜的可视范围
    public void updateVisibleRegion(ConcurrentHashMap<String, MarkerValue> markers) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63209")) {
            $ipChange.ipc$dispatch("63209", new Object[]{this, markers});
            return;
        }
        // Each positioned marker is treated as anchored at its bottom centre, as
        // updateMarkerPosition places it. The camera padding comes from the markers at the edges:
        // the height of the topmost marker for top, and half the width of the leftmost and
        // rightmost markers for left and right. Bottom starts at zero before marker padding is
        // added. Marker views are set INVISIBLE here and shown again by updatePosition after the
        // camera moves.
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        int markerSize = 0;
        if (markers == null || markers.isEmpty())
            mLatLngBounds = null;
        else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int minTop = Integer.MAX_VALUE;
            int minLeft = Integer.MAX_VALUE;
            int maxBottom = Integer.MIN_VALUE;
            int maxRight = Integer.MIN_VALUE;
            // Example: marker A projects to (100, 500) with an 80×60 view, and B to (300, 200)
            // with a 40×100 view. Their tops are 440 and 100, so paddingTop is 100. Their lefts
            // are 60 and 280, so paddingLeft is 40. Their rights are 140 and 320, so paddingRight
            // is 20. The edge markers found do not depend on the map's iteration order.
            for (MarkerValue value : markers.values()) {
                View itemView = value.getView();
                //获取marker经纬度所包含的区域
                if (itemView.getVisibility() != INVISIBLE) {
                    itemView.setVisibility(INVISIBLE);
                }
                // Width and height fall back to the measured size when the view has not been laid
                // out yet. A view that was never measured contributes 0.
                int offsetLeft = itemView.getWidth() != 0 ? itemView.getWidth() : itemView.getMeasuredWidth();
                int offsetTop = itemView.getHeight() != 0 ? itemView.getHeight() : itemView.getMeasuredHeight();

                LatLng point = value.getPosition();
                if (point != null) {
                    markerSize++;
                    builder.include(point);
                    // Left as the last positioned marker in iteration order. With a single marker
                    // the bounds are dropped below, so the camera centres on that marker at
                    // mScale.
                    mCurLatLng = point;
                    //获取marker的真实屏幕像素坐标
                    Projection projection = mMap.getProjection();
                    Point p = projection.toScreenLocation(point);

                    int top = p.y - offsetTop;
                    if (minTop > top) {
                        minTop = top;
                        paddingTop = offsetTop;
                    }
                    int bottom = p.y + offsetTop;
                    if (maxBottom < bottom) {
                        maxBottom = bottom;
                    }
                    int left = p.x - offsetLeft / 2;
                    if (minLeft > left) {
                        minLeft = left;
                        paddingLeft = offsetLeft / 2;
                    }
                    int right = p.x + offsetLeft / 2;
                    if (maxRight < right) {
                        maxRight = right;
                        paddingRight = offsetLeft / 2;
                    }
                }
            }
            // Example: [10, 20, 30, 40] adds dpToPx(10) to top, dpToPx(20) to left, dpToPx(30) to
            // bottom and dpToPx(40) to right.
            if (!markerPaddingProp.isEmpty()) {
                paddingLeft += ScreenUtil2.dpToPx(markerPaddingProp.get(1));
                paddingRight += ScreenUtil2.dpToPx(markerPaddingProp.get(3));
                paddingTop += ScreenUtil2.dpToPx(markerPaddingProp.get(0));
                paddingBottom += ScreenUtil2.dpToPx(markerPaddingProp.get(2));
            }
            mLatLngBounds = builder.build();
        }
        // Fitting needs at least two positioned markers whose corners are distinct and not at the
        // origin. markerSize is checked first, so when the map is empty the null bounds are never
        // dereferenced. In every other case the camera falls back to centring on mCurLatLng.
        if (markerSize <= 1 || MapHelper2.isNullOrOrigin(mLatLngBounds.southwest) || MapHelper2.isNullOrOrigin(mLatLngBounds.northeast)
                || mLatLngBounds.southwest.equals(mLatLngBounds.northeast)
        ) {
            mLatLngBounds = null;
        }
        updateCamera(true, paddingLeft, paddingRight, paddingTop, paddingBottom);
        // Setting the layout params again makes the weather view request a new layout after the
        // camera update.
        ViewGroup.LayoutParams params = mWeatherView.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = params instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) params
                : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWeatherView.setLayoutParams(layoutParams);
    }

    //更新相机位置信息
    private void updateCamera(boolean animated, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63143")) {
            $ipChange.ipc$dispatch("63143", new Object[]{this, animated, paddingLeft, paddingRight, paddingTop, paddingBottom});
            return;
        }
        // Without bounds, the camera centres on mCurLatLng at mScale, and it is not animated
        // before isInited is set. With bounds, the camera fits them using the given padding. If
        // both are null, nothing moves.
        if (mMap == null) return;
        float zoom = mScale;
        if ((mLatLngBounds == null) && mCurLatLng != null) {
            if (!isInited) {
                MapHelper2.moveCameraTo(mMap, mCurLatLng, zoom, false);
            } else {
                MapHelper2.moveCameraTo(mMap, mCurLatLng, zoom, animated);
            }

        } else if (mLatLngBounds != null) {
            MapHelper2.moveCameraToBounds(mMap, mLatLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom, animated);
        }
    }

    /**
     * Removes every marker view from the overlay and empties markersMap. A null or empty map
     * returns without doing anything.
     */
    private void clearMarkers() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62610")) {
            $ipChange.ipc$dispatch("62610", new Object[]{this});
            return;
        }
        if (markersMap == null || markersMap.isEmpty()) return;
        for (MarkerValue value : markersMap.values()) {
            View itemView = value.getView();
            mOverlayerView.removeView(itemView);
        }
        markersMap.clear();
    }


    /**
     * When enabling with data, the view is shown and rendered only if both the animation URL and
     * the particle URL are non-empty; if either is missing, the view keeps its current visibility.
     * The tracker is attached separately, when both desc and the order id are present. Disabling,
     * or passing false with null data as clearWeatherApi does, pauses and hides the view.
     */
    private void enableWeatherAnimation(boolean enable, WeatherData weatherData) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62634")) {
            $ipChange.ipc$dispatch("62634", new Object[]{this, enable, weatherData});
            return;
        }
        if (enable && weatherData != null) {
            String animatonUrl = weatherData.getAnimationUrl();
            String particleUrl = weatherData.getParticleUrl();
            String orderNo = weatherData.getOrderId();
            String desc = weatherData.getDesc();
            if (!TextUtils.isEmpty(animatonUrl) && !TextUtils.isEmpty(particleUrl)) {
                mWeatherView.setVisibility(VISIBLE);
                mWeatherView.render(animatonUrl, particleUrl);
            }
            if ((!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(orderNo))) {
                mWeatherView.setTrackProvider(new WeatherTracker(orderNo, desc));
            }
        } else {
            mWeatherView.pauseAnimation();
            mWeatherView.setVisibility(GONE);
        }
    }


    /**
     * After init, marker views follow the map through updatePosition on each camera change. The
     * front end receives onRegionChange with the centre and zoom from getMapData, or null when the
     * camera position is unavailable.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62836")) {
            $ipChange.ipc$dispatch("62836", new Object[]{this, cameraPosition});
            return;
        }
        if (isInited)
            updatePosition();
        JSONObject mapData = getMapData();
        mFrontEndListener.notifyFrontEnd("onRegionChange", mapData);

    }

    /**
     * Builds {latitude, longitude, scale} from the camera target and zoom. Returns null when the
     * map or camera position is missing, or when putting a value fails.
     */
    private JSONObject getMapData() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62655")) {
            return (JSONObject) $ipChange.ipc$dispatch("62655", new Object[]{this});
        }
        if (mMap != null && mMap.getCameraPosition() != null) {
            try {
                CameraPosition cameraPosition = mMap.getCameraPosition();
                JSONObject jsonObject = new JSONObject();
                LatLng point = cameraPosition.target;
                double latitude = point.latitude;
                double longtitude = point.longitude;
                float scale = cameraPosition.zoom;
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longtitude);
                jsonObject.put("scale", scale);
                return jsonObject;
            } catch (Exception e) {
                TLog.loge("UnicornMap", TAG, "getMapData: " + e.getMessage());
            }
        }
        return null;
    }


    /**
     * The work is posted, so it runs later on this view's message queue rather than inside the
     * load callback. The order matters. updateCurrentLocation places the camera from the props,
     * then updateMapLayout redraws weather and the line and may refit to the markers. isInited is
     * set only afterwards, so all of these camera moves are unanimated. onInitComplete is sent
     * once, with camera data read after those moves.
     */
    @Override
    public void onMapLoaded() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62864")) {
            $ipChange.ipc$dispatch("62864", new Object[]{this});
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63233")) {
                    $ipChange.ipc$dispatch("63233", new Object[]{this});
                    return;
                }
                if (mMap == null)
                    return;
                try {
                    updateCurrentLocation();
                    updateMapLayout(markersMap, mWeatherData, mLineData);
                    JSONObject jsonObject = getMapData();
                    if (!isInited) {
                        isInited = true;
                        mFrontEndListener.notifyFrontEnd("onInitComplete", jsonObject);
                    }
                } catch (Exception e) {
                    TLog.loge("UnicornMap", TAG, "onMapLoaded: " + e.getMessage());
                }
            }
        });

    }


    /**
     * The prop centre is included only when both coordinates are non-zero. When include points and
     * include padding are both present, the camera fits the points, plus the prop centre if it is
     * set. Otherwise it centres on mCurLatLng at mScale. Example: two points with paddingProp [50,
     * 20, 50, 20] fit both with 50 top and bottom and 20 left and right.
     */
    private void updateCurrentLocation() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63162")) {
            $ipChange.ipc$dispatch("63162", new Object[]{this});
            return;
        }
        if (mMap == null)
            return;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (latitudeProp != 0d && longitudeProp != 0d) {
            mCurLatLng = new LatLng(latitudeProp, longitudeProp);
            builder.include(mCurLatLng);
        }
        if (!pointsProp.isEmpty() && !paddingProp.isEmpty()) {
            for (int index = 0; index < pointsProp.size(); index++) {
                builder.include(pointsProp.get(index));
            }
            int paddingLeft = paddingProp.get(1);
            int paddingRight = paddingProp.get(3);
            int paddingTop = paddingProp.get(0);
            int paddingBottom = paddingProp.get(2);
            LatLngBounds bounds = builder.build();
            MapHelper2.moveCameraToBounds(mMap, bounds, paddingLeft, paddingRight, paddingTop, paddingBottom, false);
        } else {
            MapHelper2.moveCameraTo(mMap, mCurLatLng, mScale, false);
        }
    }

    /**
     * Sends the tapped coordinate to the front end as onTap. Errors are logged, including the
     * NullPointerException that follows once onDestroy has cleared the notifier.
     */
    @Override
    public void onTap(LatLng latLng) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62887")) {
            $ipChange.ipc$dispatch("62887", new Object[]{this, latLng});
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude", latLng.latitude);
            jsonObject.put("longitude", latLng.longitude);
            mFrontEndListener.notifyFrontEnd("onTap", jsonObject);
        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "onTap: " + e.getMessage());
        }

    }

    /**
     * Forwards every argument to mDrawLineView and returns its Point unchanged.
     */
    @Override
    public Point drawLine(LatLng sLatLng, LatLng eenLatLng, String shallowColor, String dimColor, String shadowColor, int width) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62625")) {
            return (Point) $ipChange.ipc$dispatch("62625", new Object[]{this, sLatLng, eenLatLng, shallowColor, dimColor, shadowColor, width});
        }
        return mDrawLineView.drawLine(sLatLng, eenLatLng, shallowColor, dimColor, shadowColor, width);
    }

    /**
     * Stores the endpoints, colour and width in fields before starting an asynchronous ride-route
     * search built from these endpoints. This layout is the search listener, so the result arrives
     * in onRideRouteSearched.
     */
    @Override
    public void drawRoute(LatLng startLatLng, LatLng endLatLng, String polylineColor, int polylineWidth) throws AMapException {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62631")) {
            $ipChange.ipc$dispatch("62631", new Object[]{this, startLatLng, endLatLng, polylineColor, polylineWidth});
            return;
        }
        this.startLatLng = startLatLng;
        this.endLatLng = endLatLng;
        this.polylineColor = polylineColor;
        this.polylineWidth = polylineWidth;
        RouteSearch routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startLatLng.latitude, startLatLng.longitude),
                new LatLonPoint(endLatLng.latitude, endLatLng.longitude));
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 1);
        routeSearch.calculateRideRouteAsyn(query);
    }

    /**
     * Called on every camera change after init. The line view is hidden first. If there is no map
     * or no markers, it stays INVISIBLE until updateLineData shows it again. Otherwise each marker
     * is hidden, moved to its projected position and shown again. drawLine is then called with
     * null endpoints and colours and width 10, and the line view is shown.
     */
    private void updatePosition() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63188")) {
            $ipChange.ipc$dispatch("63188", new Object[]{this});
            return;
        }
        if (mDrawLineView.getVisibility() == VISIBLE) {
            mDrawLineView.setVisibility(INVISIBLE);
        }

        if (mMap == null || markersMap == null || markersMap.isEmpty())
            return;
        for (MarkerValue value : markersMap.values()) {
            View itemView = value.getView();
            if (itemView.getVisibility() != INVISIBLE) {
                itemView.setVisibility(INVISIBLE);
            }
            updateMarkerPosition(value);
            itemView.setVisibility(VISIBLE);
        }
        drawLine(null, null, null, null, null, 10);
        mDrawLineView.setVisibility(VISIBLE);
    }

    /**
     * Places the view so that its bottom centre sits on the marker's projected screen point.
     * Example: the point (500, 800) with a 100×60 view gives translationX 450 and translationY
     * 740. With no map, the view stays where it was.
     */
    private void updateMarkerPosition(MarkerValue value) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63183")) {
            $ipChange.ipc$dispatch("63183", new Object[]{this, value});
            return;
        }
        View itemView = value.getView();
        Point p = null;
        if (mMap != null) {
            Projection projection = mMap.getProjection();
            LatLng midPos = value.getPosition();
            p = projection.toScreenLocation(new LatLng(midPos.latitude, midPos.longitude));
        }
        if (p != null) {
            int offsetLeft = itemView.getWidth() != 0 ? itemView.getWidth() : itemView.getMeasuredWidth();
            int offsetTop = itemView.getHeight() != 0 ? itemView.getHeight() : itemView.getMeasuredHeight();
            itemView.setTranslationX(p.x - offsetLeft / 2);
            itemView.setTranslationY(p.y - offsetTop);
        }
    }

    /**
     * Returns the view's on-screen centre in dp: its screen location plus half its size in pixels,
     * with pxToDp then applied to each axis.
     */
    private int[] getViewScreenPoint(View view) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62759")) {
            return (int[]) $ipChange.ipc$dispatch("62759", new Object[]{this, view});
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[0] += view.getWidth() / 2;
        location[1] += view.getHeight() / 2;
        location[0] = ScreenUtil2.pxToDp(location[0]);
        location[1] = ScreenUtil2.pxToDp(location[1]);
        return location;
    }



    /**
     ** 页面设置属性相关
     **/
    @Override
    public void setSettingProp(JSONObject setting) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63061")) {
            $ipChange.ipc$dispatch("63061", new Object[]{this, setting});
            return;
        }
        // Each flag is read as a string and acts only on "1" or "0"; any other value leaves that
        // setting unchanged. org.json's getString turns a numeric 1 into "1", so numbers work as
        // well. Nothing happens while mUiSettings is null. The first exception, for example a
        // logoCenter without centerX, stops the remaining settings and is logged.
        if (mUiSettings != null) {
            try {
                // 设置地图手势
                if (!setting.isNull("gestureEnable")) {
                    String enable = setting.getString("gestureEnable");
                    if ("1".equalsIgnoreCase(enable)) {
                        mUiSettings.setAllGesturesEnabled(true);
                    } else if ("0".equalsIgnoreCase(enable)) {
                        mUiSettings.setAllGesturesEnabled(false);
                    }
                }
                if (!setting.isNull("tiltGesturesEnabled")) {
                    String enable = setting.getString("tiltGesturesEnabled");
                    if ("1".equalsIgnoreCase(enable)) {
                        mUiSettings.setTiltGesturesEnabled(true);
                    } else if ("0".equalsIgnoreCase(enable)) {
                        mUiSettings.setTiltGesturesEnabled(false);
                    }
                }
                //地图比例尺
                if (!setting.isNull("showScale")) {
                    String enable = setting.getString("showScale");
                    if ("1".equalsIgnoreCase(enable)) {
                        mUiSettings.setScaleControlsEnabled(true);
                    } else if ("0".equalsIgnoreCase(enable)) {
                        mUiSettings.setScaleControlsEnabled(false);
                    }
                }

                //指南针
                if (!setting.isNull("showCompass")) {
                    String enable = setting.getString("showCompass");
                    if ("1".equalsIgnoreCase(enable)) {
                        mUiSettings.setCompassEnabled(true);
                    } else if ("0".equalsIgnoreCase(enable)) {
                        mUiSettings.setCompassEnabled(false);
                    }
                }

                //logoCenter 位置
                if (!setting.isNull("logoCenter")) {
                    JSONObject logoCenterObject = setting.getJSONObject("logoCenter");
                    if (logoCenterObject != null) {
                        int centerX = logoCenterObject.getInt("centerX");
                        int centerY = logoCenterObject.getInt("centerY");
                        mUiSettings.setLogoCenter(centerX, centerY);
                    }
                }

                //logoPosition 位置
                if (!setting.isNull("logoPosition")) {
                    int position = setting.getInt("logoPosition");
                    mUiSettings.setLogoPosition(position);
                }

                // mapType values 1 to 4 are passed on as 2 to 5, and every other value as 1;
                // setMapTypeApi uses the same mapping. Example: mapType 3 calls setMapType(4).
                if (!setting.isNull("mapType")) {
                    int mapType = setting.getInt("mapType");
                    switch (mapType) {
                        case 1:
                            mMap.setMapType(2);
                            break;
                        case 2:
                            mMap.setMapType(3);
                            break;
                        case 3:
                            mMap.setMapType(4);
                            break;
                        case 4:
                            mMap.setMapType(5);
                            break;
                        default:
                            mMap.setMapType(1);
                            break;
                    }
                }
            } catch (Exception e) {
                TLog.loge("UnicornMap", TAG, "setSettingsProp: " + e.getMessage());
            }
        }
    }


    /*
     *  设置是否允许缩放手势。
     */
    @Override
    public void setZoomGesEnableProp(boolean isEnable) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63124")) {
            $ipChange.ipc$dispatch("63124", new Object[]{this, isEnable});
            return;
        }
        // These prop setters do nothing until initMapSettings has set mUiSettings, and the value
        // is not kept for later.
        if (mUiSettings != null) {
            mUiSettings.setZoomGesturesEnabled(isEnable);
        }
    }

    /*
     *  地图移动（滑动）。
     * */
    @Override
    public void setScrollGesEnableProp(boolean isEnable) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63052")) {
            $ipChange.ipc$dispatch("63052", new Object[]{this, isEnable});
            return;
        }
        if (mUiSettings != null) {
            mUiSettings.setScrollGesturesEnabled(isEnable);
        }
    }

    /**
     * 设置中心点是否允许旋转手势。
     */
    @Override
    public void setRotateGesEnableProp(boolean isEnable) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63029")) {
            $ipChange.ipc$dispatch("63029", new Object[]{this, isEnable});
            return;
        }
        if (mUiSettings != null) {
            mUiSettings.setRotateGesturesEnabled(isEnable);
        }
    }

    @Override
    public void setShowCompassProp(boolean enable) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63090")) {
            $ipChange.ipc$dispatch("63090", new Object[]{this, enable});
            return;
        }
        if (mUiSettings != null) {
            mUiSettings.setCompassEnabled(enable);
        }
    }

    @Override
    public void setShowScaleProp(boolean enable) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63113")) {
            $ipChange.ipc$dispatch("63113", new Object[]{this, enable});
            return;
        }
        if (mUiSettings != null) {
            mUiSettings.setScaleControlsEnabled(enable);
        }
    }

    @Override
    public void setShowLocationProp(boolean enable) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63098")) {
            $ipChange.ipc$dispatch("63098", new Object[]{this, enable});
            return;
        }
        if (mUiSettings != null) {
            mUiSettings.setMyLocationButtonEnabled(enable);
        }
    }


    /**
     * Applies each key that is present, in a fixed order, through the same setters and API methods
     * the front end can call. The API methods get null callbacks, which they check for. The move
     * happens before scale is set, so a new scale affects later moves but not this one.
     * include-points and include-padding are only stored here; they take effect in
     * updateCurrentLocation. The first exception skips the remaining keys and reports error 5
     * through failCallback.
     */
    public void updateComponentsInner(JSONObject jsonParam, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63154")) {
            $ipChange.ipc$dispatch("63154", new Object[]{this, jsonParam, successCallback, failCallback});
            return;
        }
        try {
            // Either coordinate alone triggers the move; moveToLocationApi fills in the missing
            // one from the AddressService location.
            if (!jsonParam.isNull("latitude") || !jsonParam.isNull("longitude")) {
                moveToLocationApi(jsonParam, null, null);
            }
            if (!jsonParam.isNull("scale")) {
                setScaleProp(jsonParam.getInt("scale"));
            }
            if (!jsonParam.isNull("include-points")) {
                includePointsProp(jsonParam.getJSONArray("include-points"));
            }
            if (!jsonParam.isNull("include-padding")) {
                includePaddingProp(jsonParam.getJSONArray("include-padding"));
            }
            if (!jsonParam.isNull("setting")) {
                setSettingProp(jsonParam.getJSONObject("setting"));
            }
            if (!jsonParam.isNull("mapType")) {
                setMapTypeApi(jsonParam, null, null);
            }
            if (!jsonParam.isNull("enable-zoom")) {
                setZoomGesEnableProp(jsonParam.getBoolean("enable-zoom"));
            }
            if (!jsonParam.isNull("enable-scroll")) {
                setScrollGesEnableProp(jsonParam.getBoolean("enable-scroll"));
            }
            if (!jsonParam.isNull("enable-rotate")) {
                setRotateGesEnableProp(jsonParam.getBoolean("enable-rotate"));
            }
            if (!jsonParam.isNull("show-compass")) {
                setShowCompassProp(jsonParam.getBoolean("show-compass"));
            }
            if (!jsonParam.isNull("show-scale")) {
                setShowScaleProp(jsonParam.getBoolean("show-scale"));
            }
            if (!jsonParam.isNull("show-location")) {
                setShowLocationProp(jsonParam.getBoolean("show-location"));
            }
            Map<String, Object> values = new HashMap<>(1);
            values.put("success", 0);
            successCallback.invoke(MUSValue.ofJSON(values));
        } catch (Exception e) {
            catchException(e, failCallback, "updateComponentsApi");
        }
    }

    /**
     * Error codes across these API methods are 1 for map uninitialized, 2 for an invalid or
     * missing parameter, 3 for no route to clear, 4 for UiSettings uninitialized, and 5 for an
     * exception passed to catchException. Here, isGestureEnable equal to 1 enables all gestures
     * and any other integer disables them. A non-integer value throws and is reported as error 5.
     */
    @Override
    public void setGestureEnableApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62955")) {
            $ipChange.ipc$dispatch("62955", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }
        try {
            if (mUiSettings != null) {
                if (jsonObject.isNull("isGestureEnable")) {
                    Map<String, Object> values = new HashMap<>(2);
                    values.put("error", 2);
                    values.put("errorMessage", "isGestureEnable is invalid");
                    failCallback.invoke(MUSValue.ofJSON(values));
                } else {
                    int gestureEnable = jsonObject.getInt("isGestureEnable");
                    mUiSettings.setAllGesturesEnabled(gestureEnable == 1);
                    Map<String, Object> values = new HashMap<>(1);
                    values.put("success", 0);
                    successCallback.invoke(MUSValue.ofJSON(values));
                }
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 4);
                values.put("errorMessage", "uisettings is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception e) {
            catchException(e, failCallback, "setGestureEnableApi");
        }
    }

    /**
     * Same shape as setGestureEnableApi: isShowCompass 1 shows the compass, any other integer
     * hides it, and a missing key gives error 2.
     */
    @Override
    public void setShowCompassApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63076")) {
            $ipChange.ipc$dispatch("63076", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }
        try {
            if (mUiSettings != null) {
                if (jsonObject.isNull("isShowCompass")) {
                    Map<String, Object> values = new HashMap<>(2);
                    values.put("error", 2);
                    values.put("errorMessage", "isShowCompass is invalid");
                    failCallback.invoke(MUSValue.ofJSON(values));
                } else {
                    int isShowCompass = jsonObject.getInt("isShowCompass");
                    mUiSettings.setCompassEnabled(isShowCompass == 1 ? true : false);
                    Map<String, Object> values = new HashMap<>(1);
                    values.put("success", 0);
                    successCallback.invoke(MUSValue.ofJSON(values));
                }
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 4);
                values.put("errorMessage", "uisettings is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception e) {
            catchException(e, failCallback, "setShowCompassApi");
        }
    }

    /**
     * isShowScale 1 shows the scale control and any other integer hides it. A missing key gives
     * error 2.
     */
    @Override
    public void setShowScaleApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63108")) {
            $ipChange.ipc$dispatch("63108", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }
        try {
            if (mUiSettings != null) {
                if (jsonObject.isNull("isShowScale")) {
                    Map<String, Object> values = new HashMap<>(2);
                    values.put("error", 2);
                    values.put("errorMessage", "isShowScale is invalid");
                    failCallback.invoke(MUSValue.ofJSON(values));
                } else {
                    int isShowScale = jsonObject.getInt("isShowScale");
                    mUiSettings.setScaleControlsEnabled(isShowScale == 1 ? true : false);
                    Map<String, Object> values = new HashMap<>(1);
                    values.put("success", 0);
                    successCallback.invoke(MUSValue.ofJSON(values));
                }
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 4);
                values.put("errorMessage", "uisettings is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception e) {
            catchException(e, failCallback, "setShowScaleApi");
        }
    }

    /**
     * Reports the camera target and zoom at the time of the call, not the stored props.
     */
    @Override
    public void getCenterLocationApi(MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62643")) {
            $ipChange.ipc$dispatch("62643", new Object[]{this, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null && mMap.getCameraPosition() != null) {
                Map<String, Object> values = new HashMap<>(3);
                LatLng latlng = mMap.getCameraPosition().target;
                float scale = mMap.getCameraPosition().zoom;
                values.put("success", 0);
                values.put("latitude", latlng.latitude);
                values.put("longitude", latlng.longitude);
                values.put("scale", scale);
                successCallback.invoke(MUSValue.ofJSON(values));
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "getCenterLocationApi");
        }
    }


    /**
     * scale is the camera zoom as a float, while mScale is kept as an integer.
     */
    @Override
    public void getScaleApi(MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62712")) {
            $ipChange.ipc$dispatch("62712", new Object[]{this, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null && mMap.getCameraPosition() != null) {
                Map<String, Object> values = new HashMap<>(2);
                float scale = mMap.getCameraPosition().zoom;
                values.put("success", 0);
                values.put("scale", scale);
                successCallback.invoke(MUSValue.ofJSON(values));
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));

            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "getScaleApi");
        }
    }

    /**
     * A missing mapType counts as 0 and falls to the default branch. Callbacks are null-checked
     * because updateComponentsInner calls this method without them.
     */
    @Override
    public void setMapTypeApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62997")) {
            $ipChange.ipc$dispatch("62997", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null) {
                int mapType = 0;
                if (!jsonObject.isNull("mapType")) {
                    mapType = jsonObject.getInt("mapType");
                }
                switch (mapType) {
                    case 1:
                        mMap.setMapType(2);
                        break;
                    case 2:
                        mMap.setMapType(3);
                        break;
                    case 3:
                        mMap.setMapType(4);
                        break;
                    case 4:
                        mMap.setMapType(5);
                        break;
                    default:
                        mMap.setMapType(1);
                        break;
                }
                Map<String, Object> values = new HashMap<>(1);
                values.put("success", 0);
                if (successCallback != null)
                    successCallback.invoke(MUSValue.ofJSON(values));
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                if (failCallback != null)
                    failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "setMapTypeApi");
        }
    }


    /**
     * rotate is the camera bearing.
     */
    @Override
    public void getRotateApi(MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62701")) {
            $ipChange.ipc$dispatch("62701", new Object[]{this, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null && mMap.getCameraPosition() != null) {
                Map<String, Object> values = new HashMap<>(2);
                float rotate = mMap.getCameraPosition().bearing;
                values.put("success", 0);
                values.put("rotate", rotate);
                successCallback.invoke(MUSValue.ofJSON(values));
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));

            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "getRotateApi");
        }
    }

    /**
     * skew is the camera tilt.
     */
    @Override
    public void getSkewApi(MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62733")) {
            $ipChange.ipc$dispatch("62733", new Object[]{this, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null && mMap.getCameraPosition() != null) {
                Map<String, Object> values = new HashMap<>(2);
                float skew = mMap.getCameraPosition().tilt;
                values.put("success", 0);
                values.put("skew", skew);
                successCallback.invoke(MUSValue.ofJSON(values));
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));

            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "getSkewApi");
        }
    }

    /**
     * southwest and northeast are filled from the near-left and far-right corners of the
     * projection's visible region.
     */
    @Override
    public void getRegionApi(MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62674")) {
            $ipChange.ipc$dispatch("62674", new Object[]{this, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null && mMap.getProjection() != null) {
                Map<String, Object> values = new HashMap<>(3);
                VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
                JSONObject southWestObject = new JSONObject();
                JSONObject northEastObject = new JSONObject();
                southWestObject.put("latitude", visibleRegion.nearLeft.latitude);
                southWestObject.put("longitude", visibleRegion.nearLeft.longitude);
                northEastObject.put("latitude", visibleRegion.farRight.latitude);
                northEastObject.put("longitude", visibleRegion.farRight.longitude);
                values.put("success", 0);
                values.put("southwest", southWestObject);
                values.put("northeast", northEastObject);
                successCallback.invoke(MUSValue.ofJSON(values));
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));

            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "getRegionApi");
        }
    }


    /**
     * 保存Marker数据
     */
    @Override
    public void setMarkerData(JSONArray markers) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63012")) {
            $ipChange.ipc$dispatch("63012", new Object[]{this, markers});
            return;
        }
        // Only markerType "mist" builds a marker; other types are logged and skipped. A missing
        // markerType throws and ends the loop. An empty array returns before the broadcast
        // receiver is registered. Otherwise the receiver is registered after the loop. The built
        // views get positions only when the map loads or a camera change runs updatePosition.
        try {
            if (markers.length() == 0) {
                TLog.loge("UnicornMap", TAG, "marker data is empty");
                return;
            }
            for (int i = 0; i < markers.length(); i++) {
                JSONObject marker = markers.getJSONObject(i);
                String type = marker.getString("markerType");
                switch (type) {
                    case "mist":
                        buildMistMarker(marker);
                        break;
                    default:
                        TLog.logi("UnicornMap", TAG, "marker type is default");
                        break;
                }
            }
            initMistBroadcast();
        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "setMarkerData: " + e.getMessage());
        }

    }


    /**
     * 保存天气数据
     */
    @Override
    public void setWeatherData(JSONObject weatherData) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63120")) {
            $ipChange.ipc$dispatch("63120", new Object[]{this, weatherData});
            return;
        }
        // Only stores the data. It is rendered on map load by updateMapLayout, or immediately
        // through updateWeatherApi.
        mWeatherData = weatherData;
    }

    @Override
    public void setLineData(JSONObject lineData) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62979")) {
            $ipChange.ipc$dispatch("62979", new Object[]{this, lineData});
            return;
        }
        // Only stores the data. updateMapLayout draws it on map load, while updateLinesApi draws a
        // line immediately.
        mLineData = lineData;
    }

    @Override
    public void setMarkerPadding(JSONArray markerPadding) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63022")) {
            $ipChange.ipc$dispatch("63022", new Object[]{this, markerPadding});
            return;
        }
        // Values are appended to markerPaddingProp only while the map exists, and an empty array
        // is just logged. updateVisibleRegion reads indexes 0 to 3 of the list.
        try {
            if (mMap != null) {
                if (markerPadding.length() == 0) {
                    TLog.loge("UnicornMap", TAG, "markerPaddingProp: marker-padding is empty");
                } else {
                    for (int index = 0; index < markerPadding.length(); index++) {
                        markerPaddingProp.add(markerPadding.getInt(index));
                    }
                }
            }
        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "markerPaddingProp: " + e.getMessage());
        }

    }

    @Override
    public void setScaleProp(float scale) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63036")) {
            $ipChange.ipc$dispatch("63036", new Object[]{this, scale});
            return;
        }
        // Accepts 5 to 18 inclusive; outside that range the previous level stays. The cast drops
        // the fraction, so 15.7 becomes 15. The value is used by later camera moves and is not
        // applied immediately.
        if (scale < 5 || scale > 18) {
            TLog.loge("UnicornMap", TAG, "zoomLevel is invalid");
        } else {
            mScale = (int) scale;
        }
    }

    @Override
    public void setCenterOffsetApi(JSONObject offsetParam, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62940")) {
            $ipChange.ipc$dispatch("62940", new Object[]{this, offsetParam, successCallback, failCallback});
            return;
        }
        // offset holds two fractions of the map view's size, measured from its top-left corner.
        // The map point under that screen spot becomes the new centre, set without animation at
        // mScale. Only emptiness is checked, so a one-element array throws on index 1 and reports
        // error 5.
        try {
            if (mMap != null && mMap.getProjection() != null) {
                if (offsetParam.isNull("offset") || offsetParam.getJSONArray("offset").length() == 0) {
                    Map<String, Object> values = new HashMap<>(2);
                    values.put("error", 2);
                    values.put("errorMessage", "offset is invalid");
                    failCallback.invoke(MUSValue.ofJSON(values));
                } else {
                    JSONArray offset = offsetParam.getJSONArray("offset");
                    float distanceX = (float) offset.getDouble(0);
                    float distanceY = (float) offset.getDouble(1);
                    //view总宽高
                    int mapWidth = mMapView.getWidth();
                    int mapHeight = mMapView.getHeight();
                    //获取左下角点坐标
                    LatLng nearLeftLatLng = mMap.getProjection().getVisibleRegion().nearLeft;
                    Point leftPoint = mMap.getProjection().toScreenLocation(nearLeftLatLng);
                    //左上角的屏幕点坐标经过offset参数偏移
                    int newDisPointX = (int) (leftPoint.x + (mapWidth * distanceX));
                    // nearLeft is the bottom-left visible corner, so its projected y is about
                    // mapHeight and the y term reduces to mapHeight × distanceY. Example on a
                    // 1080×1920 view: offset [0.5, 0.5] picks (540, 960), which is the current
                    // centre. Offset [0.5, 0.25] picks (540, 480), so the map moves until that
                    // spot becomes the centre.
                    int newDisPointY = (int) (leftPoint.y - mapHeight + (mapHeight * distanceY));
                    //获取新中心点的经纬度
                    LatLng newCenterLatLng = mMap.getProjection().fromScreenLocation(new Point(newDisPointX, newDisPointY));
                    MapHelper2.moveCameraTo(mMap, newCenterLatLng, mScale, false);
                    Map<String, Object> values = new HashMap<>(1);
                    values.put("success", 0);
                    successCallback.invoke(MUSValue.ofJSON(values));
                }
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));

            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "setCenterOffsetApi");
        }
    }

    @Override
    public void setLatitudeProp(double latitude) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62967")) {
            $ipChange.ipc$dispatch("62967", new Object[]{this, latitude});
            return;
        }
        // Zero is ignored, so it cannot reset a stored value. updateCurrentLocation also skips the
        // pair unless both values are non-zero.
        if (latitude != 0d)
            latitudeProp = latitude;
    }

    @Override
    public void setLongitudeProp(double longitude) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62984")) {
            $ipChange.ipc$dispatch("62984", new Object[]{this, longitude});
            return;
        }
        if (longitude != 0d)
            longitudeProp = longitude;
    }


    /**
     * Each missing coordinate is taken from the AddressService location, so an empty object
     * recentres on it. The move is animated at mScale. Callbacks may be null, which is how
     * updateComponentsInner calls this method.
     */
    @Override
    public void moveToLocationApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62824")) {
            $ipChange.ipc$dispatch("62824", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null) {
                double[] latLng = BaseApplication.getInstance(AddressService.class).getLatLng();
                double latitude = jsonObject.isNull("latitude") ? latLng[0] : jsonObject.getDouble("latitude");
                double longitude = jsonObject.isNull("longitude") ? latLng[1] : jsonObject.getDouble("longitude");
                LatLng latLngObject = new LatLng(latitude, longitude);
                MapHelper2.moveCameraTo(mMap, latLngObject, mScale, true);
                Map<String, Object> values = new HashMap<>(1);
                values.put("success", 0);
                if (successCallback != null)
                    successCallback.invoke(MUSValue.ofJSON(values));
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                if (failCallback != null)
                    failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "moveToLocationApi");
        }
    }

    @Override
    public void calculateDistanceApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62559")) {
            $ipChange.ipc$dispatch("62559", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }

    }

    /**
     * polygon is an array of {latitude, longitude} vertices, and point is a single coordinate. A
     * missing key or an empty vertex array gives error 2, and a malformed vertex throws and gives
     * error 5.
     */
    @Override
    public void polygonContainsPointApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62917")) {
            $ipChange.ipc$dispatch("62917", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null) {
                if (jsonObject.isNull("polygon") || jsonObject.isNull("point")) {
                    Map<String, Object> values = new HashMap<>(2);
                    values.put("error", 2);
                    values.put("errorMessage", "polygon or point is invalid");
                    failCallback.invoke(MUSValue.ofJSON(values));
                } else {
                    JSONArray polygonArray = jsonObject.getJSONArray("polygon");
                    JSONObject point = jsonObject.getJSONObject("point");
                    if (polygonArray.length() == 0) {
                        Map<String, Object> values = new HashMap<>(2);
                        values.put("error", 2);
                        values.put("errorMessage", "polygon is invalid");
                        failCallback.invoke(MUSValue.ofJSON(values));
                    } else {
                        Map<String, Object> values = new HashMap<>(2);
                        List<LatLng> option = new ArrayList<>();
                        for (int index = 0; index < polygonArray.length(); index++) {
                            JSONObject itemObject = polygonArray.getJSONObject(index);
                            double latitude = itemObject.getDouble("latitude");
                            double longitude = itemObject.getDouble("longitude");
                            option.add(new LatLng(latitude, longitude));
                        }
                        // The polygon is added to the map and hidden so it is never drawn; its
                        // contains test provides the answer returned as contain.
                        Polygon polygon = mMap.addPolygon(new PolygonOptions().addAll(option));
                        polygon.setVisible(false);
                        double latitude = point.getDouble("latitude");
                        double longitude = point.getDouble("longitude");
                        boolean result = polygon.contains(new LatLng(latitude, longitude));
                        values.put("success", 0);
                        values.put("contain", result);
                        successCallback.invoke(MUSValue.ofJSON(values));
                    }
                }
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "polygonContainsPointApi");
        }
    }

    /**
     * x and y are integer pixels in the map's screen coordinates, and fromScreenLocation converts
     * them to a coordinate.
     */
    @Override
    public void screenToMapApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62936")) {
            $ipChange.ipc$dispatch("62936", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null && mMap.getProjection() != null) {
                if (jsonObject.isNull("x") || jsonObject.isNull("y")) {
                    Map<String, Object> values = new HashMap<>(2);
                    values.put("error", 2);
                    values.put("errorMessage", "x or y is invalid");
                    failCallback.invoke(MUSValue.ofJSON(values));
                } else {
                    int x = jsonObject.getInt("x");
                    int y = jsonObject.getInt("y");
                    Point screenPoint = new Point(x, y);
                    LatLng latLng = mMap.getProjection().fromScreenLocation(screenPoint);
                    double latitude = latLng.latitude;
                    double longitude = latLng.longitude;
                    Map<String, Object> values = new HashMap<>(3);
                    values.put("success", 0);
                    values.put("latitude", latitude);
                    values.put("longitude", longitude);
                    successCallback.invoke(MUSValue.ofJSON(values));
                }
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "screenToMapApi");
        }
    }

    /**
     * The inverse of screenToMapApi: a coordinate is converted to integer x and y pixels with
     * toScreenLocation.
     */
    @Override
    public void mapToScreenApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62815")) {
            $ipChange.ipc$dispatch("62815", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null && mMap.getProjection() != null) {
                if (jsonObject.isNull("latitude") || jsonObject.isNull("longitude")) {
                    Map<String, Object> values = new HashMap<>(2);
                    values.put("error", 2);
                    values.put("errorMessage", "latitude or longitude is invalid");
                    failCallback.invoke(MUSValue.ofJSON(values));
                } else {
                    double latitude = jsonObject.getDouble("latitude");
                    double longitude = jsonObject.getDouble("longitude");
                    LatLng latLng = new LatLng(latitude, longitude);
                    Point point = mMap.getProjection().toScreenLocation(latLng);
                    Map<String, Object> values = new HashMap<>(3);
                    values.put("success", 0);
                    values.put("x", point.x);
                    values.put("y", point.y);
                    successCallback.invoke(MUSValue.ofJSON(values));
                }
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "mapToScreenApi");
        }
    }

    /**
     * Each call appends to pointsProp while the map exists. The points are used by
     * updateCurrentLocation on map load, not immediately. A malformed item throws, and the items
     * before it stay appended.
     */
    @Override
    public void includePointsProp(JSONArray includePoints) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62778")) {
            $ipChange.ipc$dispatch("62778", new Object[]{this, includePoints});
            return;
        }
        try {
            if (mMap != null) {
                if (includePoints.length() == 0) {
                    TLog.loge("UnicornMap", TAG, "includePointsProp: points is empty");
                } else {
                    for (int index = 0; index < includePoints.length(); index++) {
                        JSONObject itemObject = includePoints.getJSONObject(index);
                        double latitude = itemObject.getDouble("latitude");
                        double longitude = itemObject.getDouble("longitude");
                        LatLng latLng = new LatLng(latitude, longitude);
                        pointsProp.add(latLng);
                    }
                }
            }
        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "includePointsProp: " + e.getMessage());
        }
    }

    /**
     * Appends integers to paddingProp, which updateCurrentLocation reads as 0 top, 1 left, 2
     * bottom and 3 right.
     */
    @Override
    public void includePaddingProp(JSONArray padding) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62762")) {
            $ipChange.ipc$dispatch("62762", new Object[]{this, padding});
            return;
        }
        try {
            if (mMap != null) {
                if (padding.length() == 0) {
                    TLog.loge("UnicornMap", TAG, "includePaddingProp: padding is empty");
                } else {
                    for (int index = 0; index < padding.length(); index++) {
                        paddingProp.add(padding.getInt(index));
                    }
                }
            }
        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "includePaddingProp: " + e.getMessage());
        }
    }

    /**
     * Fits the camera to the given points immediately and without animation. An absent or empty
     * padding gives 0, and a single value pads all sides. Otherwise indexes 0, 2, 1 and 3 are
     * passed to newLatLngBoundsRect, whose parameters are left, right, top and bottom. Example:
     * padding [10, 20, 30, 40] gives left 10, right 30, top 20 and bottom 40.
     */
    @Override
    public void includePointsApi(JSONObject jsonObject, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62766")) {
            $ipChange.ipc$dispatch("62766", new Object[]{this, jsonObject, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null) {
                if (jsonObject.isNull("points")) {
                    Map<String, Object> values = new HashMap<>(2);
                    values.put("error", 2);
                    values.put("errorMessage", "points is invalid");
                    failCallback.invoke(MUSValue.ofJSON(values));
                } else {
                    JSONArray points = jsonObject.getJSONArray("points");
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (int index = 0; index < points.length(); index++) {
                        JSONObject itemObject = points.getJSONObject(index);
                        double latitude = itemObject.getDouble("latitude");
                        double longitude = itemObject.getDouble("longitude");
                        builder.include(new LatLng(latitude, longitude));
                    }
                    CameraUpdate cameraUpdate;
                    LatLngBounds bounds = builder.build();
                    if (jsonObject.isNull("padding") || jsonObject.getJSONArray("padding").length() == 0) {
                        cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                    } else {
                        JSONArray padding = jsonObject.getJSONArray("padding");
                        if (padding.length() == 1) {
                            cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding.getInt(0));
                        } else {
                            cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, padding.getInt(0), padding.getInt(2)
                                    , padding.getInt(1), padding.getInt(3));
                        }
                    }
                    mMap.moveCamera(cameraUpdate);
                    Map<String, Object> values = new HashMap<>(1);
                    values.put("success", 0);
                    successCallback.invoke(MUSValue.ofJSON(values));
                }
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "includePointsApi");
        }
    }


    /**
     * Reports this layout's measured width and height in pixels, which are 0 before the first
     * measure, together with AMap's SDK version string.
     */
    public void getMapPropertiesApi(MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62668")) {
            $ipChange.ipc$dispatch("62668", new Object[]{this, successCallback, failCallback});
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>(4);
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            map.put("success", 0);
            map.put("width", width);
            map.put("height", height);
            map.put("sdkVersion", AMap.getVersion());
            successCallback.invoke(MUSValue.ofJSON(map));
        } catch (Exception exception) {
            catchException(exception, failCallback, "getMapPropertiesApi");
        }
    }

    /**
     * All four coordinate keys must be present, or error 2 is returned. updateRoute catches its
     * own exceptions, so success is reported as soon as it returns, before any route result
     * arrives. The polyline is drawn later, by onRideRouteSearched.
     */
    @Override
    public void showRouteApi(JSONObject routeParams, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63129")) {
            $ipChange.ipc$dispatch("63129", new Object[]{this, routeParams, successCallback, failCallback});
            return;
        }
        try {
            if (mMap != null) {
                if (routeParams.isNull("startLat") || routeParams.isNull("startLng") || routeParams.isNull("endLat") || routeParams.isNull("endLng")) {
                    Map<String, Object> values = new HashMap<>(2);
                    values.put("error", 2);
                    values.put("errorMessage", "x or y is invalid");
                    failCallback.invoke(MUSValue.ofJSON(values));
                } else {
                    updateRoute(routeParams);
                    Map<String, Object> values = new HashMap<>(1);
                    values.put("success", 0);
                    successCallback.invoke(MUSValue.ofJSON(values));
                }
            } else {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 1);
                values.put("errorMessage", "map is uninitialized");
                failCallback.invoke(MUSValue.ofJSON(values));
            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "showRouteApi");
        }
    }

    /**
     * Reports error 3 when no route polyline is on record. Otherwise the polylines are removed and
     * success is reported.
     */
    @Override
    public void clearRouteApi(MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62617")) {
            $ipChange.ipc$dispatch("62617", new Object[]{this, successCallback, failCallback});
            return;
        }
        if (polylines == null || polylines.isEmpty()) {
            Map<String, Object> values = new HashMap<>(2);
            values.put("error", 3);
            values.put("errorMessage", "route is uninitialized");
            failCallback.invoke(MUSValue.ofJSON(values));
        } else {
            clearPolyline();
            Map<String, Object> values = new HashMap<>(1);
            values.put("success", 0);
            successCallback.invoke(MUSValue.ofJSON(values));
        }
    }

    /**
     * Processes add, then remove, then update, each matched by dataModel.id, and finally refits
     * the camera. add and update entries use the key type, not setMarkerData's markerType, and
     * only "mist" builds a marker. Removing hides the view, takes it out of the overlay and drops
     * the entry; unknown ids are ignored. Example: {remove:[{dataModel:{id:"a"}}]} removes marker
     * a and refits to the remaining markers.
     */
    @Override
    public void changeMarkersApi(JSONObject markerParam, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62572")) {
            $ipChange.ipc$dispatch("62572", new Object[]{this, markerParam, successCallback, failCallback});
            return;
        }
        try {
            if (!markerParam.isNull("add") && markerParam.getJSONArray("add").length() != 0) {
                JSONArray markersAdd = markerParam.getJSONArray("add");
                for (int i = 0; i < markersAdd.length(); i++) {
                    JSONObject marker = markersAdd.getJSONObject(i);
                    String type = marker.getString("type");
                    switch (type) {
                        case "mist":
                            buildMistMarker(marker);
                            break;
                    }
                }
            }
            if (!markerParam.isNull("remove") && markerParam.getJSONArray("remove").length() != 0) {
                JSONArray markersAdd = markerParam.getJSONArray("remove");
                for (int i = 0; i < markersAdd.length(); i++) {
                    JSONObject marker = markersAdd.getJSONObject(i);
                    JSONObject dataModel = marker.getJSONObject("dataModel");
                    String dataId = dataModel.getString("id");
                    if (markersMap.containsKey(dataId)) {
                        MarkerValue markerValue = markersMap.get(dataId);
                        View view = markerValue.getView();
                        if (view != null) {
                            view.setVisibility(View.GONE);
                            mOverlayerView.removeView(view);
                        }
                        markersMap.remove(dataId);
                    }
                }
            }
            if (!markerParam.isNull("update") && markerParam.getJSONArray("update").length() != 0) {
                JSONArray markersAdd = markerParam.getJSONArray("update");
                for (int i = 0; i < markersAdd.length(); i++) {
                    JSONObject marker = markersAdd.getJSONObject(i);
                    JSONObject dataModel = marker.getJSONObject("dataModel");
                    String dataId = dataModel.getString("id");
                    // Update compares ids ignoring case and rebuilds the marker through
                    // buildMistMarker, which stores it under the incoming id. The
                    // ConcurrentHashMap key-set iterator allows that put during the loop without a
                    // ConcurrentModificationException.
                    Set<String> markerIds = markersMap.keySet();
                    for (String id : markerIds) {   //对比数据id，相同即更新
                        if (id.equalsIgnoreCase(dataId)) {
                            String type = marker.getString("type");
                            switch (type) {
                                case "mist":
                                    buildMistMarker(marker);
                                    break;
                            }
                        }
                    }
                }
            }
            updateVisibleRegion(markersMap);
            Map<String, Object> values = new HashMap<>(1);
            values.put("success", 0);
            successCallback.invoke(MUSValue.ofJSON(values));
        } catch (Exception exception) {
            catchException(exception, failCallback, "changeMarkersApi");
        }
    }


    /**
     * Stores the new position first. It then animates the marker view's translation toward the
     * pixel difference between the old and new projected points, over duration milliseconds, 1000
     * by default. At the end, the view's X and Y are set to the new point, the optional
     * animationEnd callback is invoked, and the camera is refit. An unknown markerId yields a null
     * lookup and is reported as error 5.
     */
    @Override
    public void translatemarkerApi(final JSONObject markerParam, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63135")) {
            $ipChange.ipc$dispatch("63135", new Object[]{this, markerParam, successCallback, failCallback});
            return;
        }
        try {
            if (markerParam.isNull("markerId") || markerParam.isNull("destination")) {
                Map<String, Object> values = new HashMap<>(2);
                values.put("error", 2);
                values.put("errorMessage", "markerId or destination is invalid");
                failCallback.invoke(MUSValue.ofJSON(values));
            } else {
                String markerId = markerParam.getString("markerId");
                JSONObject destination = markerParam.getJSONObject("destination");
                MarkerValue markerValue = markersMap.get(markerId);
                final View markerView = markerValue.getView();
                LatLng fromPosition = markerValue.getPosition();
                LatLng toPosition = new LatLng(destination.getDouble("latitude"), destination.getDouble("longitude"));
                markerValue.setPosition(toPosition);
                markersMap.put(markerId, markerValue);
                Projection projection = mMap.getProjection();
                final Point fromPoint = projection.toScreenLocation(fromPosition);
                final Point toPoint = projection.toScreenLocation(toPosition);
                float offsetX = toPoint.x - fromPoint.x;
                float offsetY = toPoint.y - fromPoint.y;

                // With one value given, each ObjectAnimator runs from the property's current value
                // to that value. Example: moving from (200, 300) to (260, 380) animates
                // translationX to 60 and translationY to 80, after which the end listener sets X
                // to 260 and Y to 380.
                ObjectAnimator translationX = ObjectAnimator.ofFloat(markerView, "translationX", new float[]{offsetX});
                ObjectAnimator translationY = ObjectAnimator.ofFloat(markerView, "translationY", new float[]{offsetY});
                long duration = markerParam.isNull("duration") ? 1000 : markerParam.getInt("duration");
                translationX.setDuration(duration);
                translationY.setDuration(duration);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translationX, translationY);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62282")) {
                            $ipChange.ipc$dispatch("62282", new Object[]{this, animation});
                            return;
                        }
                        super.onAnimationEnd(animation);
                        markerView.setX(toPoint.x);
                        markerView.setY(toPoint.y);
                        if (!markerParam.isNull("animationEnd")) {
                            try {
                                // animationEnd must be an MUSCallback object stored in the
                                // JSONObject; anything else fails the cast and is only logged.
                                MUSCallback callback = (MUSCallback) markerParam.get("animationEnd");
                                callback.invoke("animationEnd");
                            } catch (Exception e) {
                                TLog.loge("UnicornMap", TAG, "animationEnd: " + e.getMessage());
                            }
                        }
                        updateVisibleRegion(markersMap);
                    }
                });
                animatorSet.start();
            }
        } catch (Exception exception) {
            catchException(exception, failCallback, "translatemarkerApi");
        }
    }

    @Override
    public void updateLinesApi(JSONObject line, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63172")) {
            $ipChange.ipc$dispatch("63172", new Object[]{this, line, successCallback, failCallback});
            return;
        }
        try {
            // updateLineData catches its own errors, so success is reported once it returns.
            updateLineData(line);
            Map<String, Object> values = new HashMap<>(1);
            values.put("success", 0);
            successCallback.invoke(MUSValue.ofJSON(values));
        } catch (Exception exception) {
            catchException(exception, failCallback, "updateLinesApi");
        }
    }

    @Override
    public void clearLinesApi(MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62603")) {
            $ipChange.ipc$dispatch("62603", new Object[]{this, successCallback, failCallback});
            return;
        }
        try {
            // Hides and clears the line view and drops mLineData, so later map layouts have no
            // stored line to redraw.
            mDrawLineView.setVisibility(GONE);
            mDrawLineView.clear(false);
            mLineData = null;
            Map<String, Object> values = new HashMap<>(1);
            values.put("success", 0);
            successCallback.invoke(MUSValue.ofJSON(values));
        } catch (Exception exception) {
            catchException(exception, failCallback, "clearLinesApi");
        }
    }

    @Override
    public void updateWeatherApi(JSONObject weatherParam, MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63229")) {
            $ipChange.ipc$dispatch("63229", new Object[]{this, weatherParam, successCallback, failCallback});
            return;
        }
        try {
            // A null weatherParam reapplies the stored weather through updateWeather.
            updateWeather(weatherParam);
            Map<String, Object> values = new HashMap<>(1);
            values.put("success", 0);
            successCallback.invoke(MUSValue.ofJSON(values));
        } catch (Exception exception) {
            catchException(exception, failCallback, "updateWeatherApi");
        }
    }

    @Override
    public void clearWeatherApi(MUSCallback successCallback, MUSCallback failCallback) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62621")) {
            $ipChange.ipc$dispatch("62621", new Object[]{this, successCallback, failCallback});
            return;
        }
        // Passing false pauses and hides the weather view whatever the data, and the stored data
        // is then dropped.
        enableWeatherAnimation(false, null);
        mWeatherData = null;
    }

    private void catchException(Exception exception, final MUSCallback failCallback, String tag) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62565")) {
            $ipChange.ipc$dispatch("62565", new Object[]{this, exception, failCallback, tag});
            return;
        }
        // Logs under the caller's tag and reports error 5 with the exception message. A null
        // failCallback is only logged, which covers the null callbacks passed from
        // updateComponentsInner.
        TLog.loge("UnicornMap", TAG, tag + ": " + exception.getMessage());
        Map<String, Object> values = new HashMap<>(2);
        values.put("error", 5);
        values.put("errorMessage", exception.getMessage());
        if (failCallback != null) {
            failCallback.invoke(MUSValue.ofJSON(values));
        }
    }

    /**
     * Needs templateModel with templateName and version, and dataModel with id. With inline data,
     * the template JSON is parsed with fastjson and the view is built from it; otherwise md5 and
     * url describe a MistTemplate to load. Either way the view is added to the overlay at
     * wrap-content size (-2), kept INVISIBLE until positioned, and stored under the id, replacing
     * any entry with that id. A missing md5 or url key throws and is logged.
     */
    private void buildMistMarker(JSONObject markers) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62551")) {
            $ipChange.ipc$dispatch("62551", new Object[]{this, markers});
            return;
        }
        try {
            JSONObject templateModel = markers.getJSONObject("templateModel");
            String templateName = templateModel.getString("templateName");
            int version = templateModel.getInt("version");
            JSONObject dataModel = markers.getJSONObject("dataModel");
            String dataId = dataModel.getString("id");
            SimpleMistView mistItem = new SimpleMistView(getContext());
            if (!templateModel.isNull("data")) {
                String content = templateModel.getString("data");
                MistManager.MistEnv mEnv = new MistManager.MistEnv();
                com.alibaba.fastjson.JSONObject templateObject = com.alibaba.fastjson.JSONObject.parseObject(content);
                //更新mist的datamodel
                mistItem.updateView(MistTemplateModelImpl.createFromContent(mEnv, templateName, String.valueOf(version), templateObject), dataModel);
                mOverlayerView.addView(mistItem, -2, -2);
                if (mistItem.getVisibility() == View.VISIBLE) {
                    mistItem.setVisibility(View.INVISIBLE);
                }
                markersMap.put(dataId, new MarkerValue(mistItem, dataModel));
            } else {
                if (!TextUtils.isEmpty(templateModel.getString("md5")) && !TextUtils.isEmpty(templateModel.getString("url"))) {
                    MistTemplate mistTemplate = new MistTemplate();
                    mistTemplate.name = templateName;
                    mistTemplate.type = MistTemplate.TemplateType.MIST;
                    mistTemplate.md5 = templateModel.getString("md5");
                    mistTemplate.version = version;
                    mistTemplate.url = templateModel.getString("url");
                    Map<String, Object> templateMap = new HashMap<>();
                    templateMap.put("mist_template", mistTemplate);
                    mistItem.updateView(new TemplateModel(mistTemplate.getName(), (String) null, templateMap), dataModel);
                    mOverlayerView.addView(mistItem, -2, -2);
                    if (mistItem.getVisibility() == VISIBLE) {
                        mistItem.setVisibility(View.INVISIBLE);
                    }
                    markersMap.put(dataId, new MarkerValue(mistItem, dataModel));
                }
            }
        } catch (Exception e) {
            TLog.loge("UnicornMap", TAG, "buildMistMarker: " + e.getMessage());
        }

    }


    /**
     * Listens on the local broadcast action markerEventDispatch and ignores intents without an
     * action. The params extra is used only when it is a TemplateObject.
     */
    private void initMistBroadcast() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62805")) {
            $ipChange.ipc$dispatch("62805", new Object[]{this});
            return;
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "63231")) {
                    $ipChange.ipc$dispatch("63231", new Object[]{this, context, intent});
                    return;
                }
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                Serializable params = intent.getSerializableExtra("params");
                if (params instanceof TemplateObject) {
                    // The TemplateObject is read as a HashMap, converted to a JSONObject and
                    // forwarded to the front end under the same event name.
                    HashMap<String, Object> map = (HashMap<String, Object>) params;
                    JSONObject object = new JSONObject(map);
                    mFrontEndListener.notifyFrontEnd("markerEventDispatch", object);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("markerEventDispatch");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, intentFilter);

    }

    /**
     * On code 1000, with a map, the polyline runs through the start point, then every step's
     * points of every path in order, then the end point, and it replaces any earlier route.
     * Example: a start, two steps of three points each, and an end give eight vertices. The width
     * is polylineWidth in dp converted to pixels, and the colour comes from
     * Color.parseColor(polylineColor).
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62899")) {
            $ipChange.ipc$dispatch("62899", new Object[]{this, walkRouteResult, i});
            return;
        }
        if (i == 1000) { //请求成功
            if (mMap == null)
                return;
            List<LatLng> points = new ArrayList<>();
            if (startLatLng != null) {
                points.add(startLatLng);
            }
            if (walkRouteResult != null && CollectionUtils2.isCollectionNotEmpty(walkRouteResult.getPaths())) {
                for (WalkPath walkPath : walkRouteResult.getPaths()) {
                    for (WalkStep walkStep : walkPath.getSteps()) {
                        List<LatLonPoint> pointList = walkStep.getPolyline();
                        for (LatLonPoint point : pointList) {
                            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    }
                }
            }
            if (endLatLng != null) {
                points.add(endLatLng);
            }
            if (CollectionUtils2.isCollectionNotEmpty(points)) {
                if (polylines != null && !polylines.isEmpty()) {
                    clearPolyline();
                }
                Polyline polyline = mMap.addPolyline(new PolylineOptions().addAll(points)
                        .width(ScreenUtil2.dpToPx(polylineWidth)).color(Color.parseColor(polylineColor)));
                polylines.add(polyline);
            }
        }
    }

    /**
     * Removes each route polyline from the map before emptying the list.
     */
    private void clearPolyline() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62614")) {
            $ipChange.ipc$dispatch("62614", new Object[]{this});
            return;
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }


    /**
     * Builds the polyline the same way as onWalkRouteSearched, over ride paths and steps;
     * drawRoute's ride query is answered here. Any other result code draws nothing and leaves the
     * previous route in place.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62873")) {
            $ipChange.ipc$dispatch("62873", new Object[]{this, rideRouteResult, i});
            return;
        }
        if (i == 1000) { //请求成功
            if (mMap == null)
                return;
            List<LatLng> points = new ArrayList<>();
            if (startLatLng != null) {
                points.add(startLatLng);
            }
            if (rideRouteResult != null && CollectionUtils2.isCollectionNotEmpty(rideRouteResult.getPaths())) {
                for (RidePath ridePath : rideRouteResult.getPaths()) {
                    for (RideStep step : ridePath.getSteps()) {
                        List<LatLonPoint> list = step.getPolyline();
                        for (LatLonPoint point : list) {
                            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    }
                }
            }
            if (endLatLng != null) {
                points.add(endLatLng);
            }
            if (CollectionUtils2.isCollectionNotEmpty(points)) {
                if (polylines != null && !polylines.isEmpty()) {
                    clearPolyline();
                }
                Polyline polyline = mMap.addPolyline(new PolylineOptions().addAll(points)
                        .width(ScreenUtil2.dpToPx(polylineWidth)).color(Color.parseColor(polylineColor)));
                polylines.add(polyline);
            }
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62850")) {
            $ipChange.ipc$dispatch("62850", new Object[]{this, driveRouteResult, i});
            return;
        }

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62829")) {
            $ipChange.ipc$dispatch("62829", new Object[]{this, busRouteResult, i});
            return;
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "62839")) {
            $ipChange.ipc$dispatch("62839", new Object[]{this, cameraPosition});
            return;
        }

    }


}
