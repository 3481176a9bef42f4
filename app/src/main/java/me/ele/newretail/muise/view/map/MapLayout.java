/*
 * Hosts an AMap TextureMapView with a layer of marker views above it, and positions each marker
 * view on screen from its latitude and longitude. mountView builds the map, the marker layer and a
 * MUS view in that stacking order, and applies settings read from the MapNode attributes. Markers
 * arrive through registerMarker into mRenderViews. Once the map has loaded and every child is
 * registered, changeCamera fits the camera to the markers, and each camera change then moves the
 * marker views to match the new projection. unmountView clears the map and drops the views so that
 * a later mountView can set things up again.
 */
package me.ele.newretail.muise.view.map;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeInfo;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogUtil2;
import me.ele.newretail.muise.view.map.marker.MarkerNode;

public class MapLayout extends FrameLayout implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
        AMap.OnMyLocationChangeListener, LocationSource {
    private FrameLayout mMarkerLayout;
    /**
     * Each registered marker node mapped to the view drawn for it. Camera fitting and redrawing
     * read from this map, and it is created only in mountView.
     */
    private Map<MarkerNode, MUSView> mRenderViews;
    private TextureMapView mMapView;
    private AMap aMap;
    private MapNode mParentNode;
    private MapContentGroup mParentGroupNode;
    private boolean mMapLoaded;
    private LatLng mCameraLatLng;
    /**
     * Zoom limits, replaced from the "zoomLevelConfig" attribute in initZoomSetting and restored
     * to these values when parsing fails.
     */
    private double mMaxZoomLevel = 20;
    private double mMinZoomLevel = 3;
    /**
     * When true, camera fitting adds padding so that marker views at the edges of the bounds stay
     * fully on screen.
     */
    private boolean mAutoAdapterMarker;

    public MapLayout(@NonNull Context context) {
        this(context, null);
    }

    public MapLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are added in z-order: the map at the bottom, then the marker layer, then the MUS
     * view on top. The map is created and resumed before any attribute is applied.
     */
    public void mountView(MUSDKInstance instance, MUSRenderManager renderManager, MapContentGroup mapContentGroup, MapNode mapNode) {
        mRenderViews = new HashMap<MarkerNode, MUSView>();

        mParentNode = mapNode;
        mParentGroupNode = mapContentGroup;

        mMapView = new TextureMapView(instance.getUIContext());
        mMarkerLayout = new FrameLayout(instance.getUIContext());

        //创建地图
        mMapView.onCreate(null);
        // Listeners are wired only when there is no map yet. unmountView sets aMap to null so a
        // remount wires them again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMyLocationChangeListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setLocationSource(this);
        }
        initMapAttribute();
        mMapView.onResume();

        MUSView musView = MUSViewPool.acquireMUSView(instance);
        musView.setUiNodeTree(renderManager);
        musView.setRoot(false);

        addView(mMapView);
        addView(mMarkerLayout);
        addView(musView);
    }

    /**
     * Also clears mRenderViews, so markers have to register again after a remount before the
     * camera is fitted.
     */
    public void unmountView(MUSDKInstance instance) {
        removeAllViews();
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }

        if (mMapView != null) {
            mMapView.onPause();
            mMapView.onDestroy();
        }
        if (mMarkerLayout != null) {
            mMarkerLayout.removeAllViews();
            mMarkerLayout = null;
        }
        mRenderViews.clear();
    }

    private void initMapAttribute() {
        if (mParentNode != null) {
            initCameraSetting();
            initUISetting();
            initZoomSetting();
        }
    }

    /**
     * Runs whether or not a config is present, so the limits always reach the map. A parse failure
     * resets both limits, but autoAdapter keeps any value set before the failure.
     */
    private void initZoomSetting() {
        JSONObject zoomConfig = (JSONObject) mParentNode.getAttribute("zoomLevelConfig");
        if (zoomConfig != null) {
            try {
                // Boolean.TRUE.equals treats a missing value as false.
                mAutoAdapterMarker = Boolean.TRUE.equals(zoomConfig.getBoolean("autoAdapter"));
                String maxLevel = zoomConfig.getString("maxLevel");
                if (!TextUtils.isEmpty(maxLevel)) {
                    mMaxZoomLevel = Double.parseDouble(maxLevel);
                }

                String minLevel = zoomConfig.getString("minLevel");
                if (!TextUtils.isEmpty(minLevel)) {
                    mMinZoomLevel = Double.parseDouble(minLevel);
                }
            } catch (Exception e) {
                mMaxZoomLevel = 20;
                mMinZoomLevel = 3;
            }
        }
        aMap.setMaxZoomLevel((float) mMaxZoomLevel);
        aMap.setMinZoomLevel((float) mMinZoomLevel);
    }

    /**
     * Changes mCameraLatLng only when both lat and lng are non-empty; otherwise the earlier camera
     * point stays.
     */
    private void initCameraSetting() {
        JSONObject cameraLatLng = (JSONObject) mParentNode.getAttribute("cameraLatLng");
        if (cameraLatLng != null) {
            String lat = cameraLatLng.getString("lat");
            String lng = cameraLatLng.getString("lng");

            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                mCameraLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            }
        }
    }

    private void initUISetting() {
        // Each flag is true only when the attribute is exactly Boolean.TRUE, so a missing value or
        // the string "true" turns the feature off.
        boolean enableShowZoom = Boolean.TRUE.equals(mParentNode.getAttribute("enableShowZoom"));
        boolean enableShowMyLocation = Boolean.TRUE.equals(mParentNode.getAttribute("enableShowMyLocation"));
        boolean enableZoomGesture = Boolean.TRUE.equals(mParentNode.getAttribute("enableZoomGestures"));
        boolean enableScrollGestures = Boolean.TRUE.equals(mParentNode.getAttribute("enableScrollGestures"));
        boolean enableShowCompass = Boolean.TRUE.equals(mParentNode.getAttribute("enableShowCompass"));
        boolean enableShowScale = Boolean.TRUE.equals(mParentNode.getAttribute("enableScaleControls"));
        boolean enableRotate = Boolean.TRUE.equals(mParentNode.getAttribute("enableRotate"));
        boolean enableTilt = Boolean.TRUE.equals(mParentNode.getAttribute("enableTiltGestures"));

        // Positions are applied only when given; otherwise the map keeps its own defaults.
        Integer zoomPosition = (Integer) mParentNode.getAttribute("zoomPosition");
        Integer logoPosition = (Integer) mParentNode.getAttribute("logoPosition");

        UiSettings settings = aMap.getUiSettings();

        settings.setZoomControlsEnabled(enableShowZoom);
        settings.setZoomGesturesEnabled(enableZoomGesture);
        settings.setScaleControlsEnabled(enableShowScale);
        settings.setScrollGesturesEnabled(enableScrollGestures);
        settings.setCompassEnabled(enableShowCompass);
        settings.setMyLocationButtonEnabled(enableShowMyLocation);
        settings.setRotateGesturesEnabled(enableRotate);
        settings.setTiltGesturesEnabled(enableTilt);
        if (zoomPosition != null) {
            settings.setZoomPosition(zoomPosition.intValue());
        }
        if (logoPosition != null) {
            settings.setLogoPosition(logoPosition.intValue());
        }
    }

    public void onActivityPause() {
        LogUtil2.log("newretail", "Map", Log.DEBUG, "onActivityPause");
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    public void onActivityResume() {
        LogUtil2.log("newretail", "Map", Log.DEBUG, "onActivityResume");
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * Does nothing until onMapLoaded has fired. Redrawing is posted to the view's queue so it runs
     * after the camera move, with a full clear of the marker layer.
     */
    public void changeCamera() {
        if (mMapLoaded) {
            initCameraSetting();
            calculateMapZoomLevel();
            post(new Runnable() {
                @Override
                public void run() {
                    drawAllRenderView(true);
                }
            });
        }
    }

    @Override
    public void onMapLoaded() {
        mMapLoaded = true;
        changeCamera();
    }

    /**
     * Needs a camera point. The bounds always cover it plus every marker with a position. Without
     * auto-adapt all padding stays 0.
     */
    private void calculateMapZoomLevel() {
        //定位需要显示的经纬度范围，padding 四个参数：左、上、右、下
        //根据 marker 的经纬度极值与宽高自动控制屏幕位置的放大缩小
        if (mParentNode!= null&& mCameraLatLng != null) {
            int initPadding = 0;
            int[] margins = new int[]{initPadding, initPadding, initPadding, initPadding};
            int[] paddings = new int[]{initPadding, initPadding, initPadding, initPadding};

            LatLngBounds bounds;
            if (mAutoAdapterMarker) {
                bounds = getLatLngBounds(mRenderViews);
                adjustBoundsPadding(paddings, margins);

            } else {
                // 获取默认构建出来的 bounds
                bounds = getLatLngBounds(mRenderViews);
            }

            //所有overlay在地图上可见
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, paddings[0], paddings[2], paddings[1], paddings[3]));
        }
    }

    /**
     * Padding depends on the extreme markers because a marker view hangs above its point and is
     * centered on it horizontally. Example: an 80x60 px westernmost marker gives left padding 0 +
     * 40, a northernmost one gives top padding 60, and south padding is only the margin because
     * the view ends at the point.
     */
    private void adjustBoundsPadding(int[] paddings, int[] margins) {
        if (mRenderViews.size() > 0) {
            LatLng mostWest = null;
            LatLng mostEast = null;
            LatLng mostNorth = null;
            LatLng mostSouth = null;

            for (Map.Entry<MarkerNode, MUSView> markerEntry : mRenderViews.entrySet()) {
                LatLng markerLatLng = markerEntry.getKey().getMarkerLatLng();
                UINodeInfo nodeInfo = markerEntry.getKey().getNodeInfo();

                if (mostWest == null || markerLatLng.longitude < mostWest.longitude) {
                    // left
                    paddings[0] = margins[0] + nodeInfo.getWidth() / 2;
                    mostWest = markerLatLng;
                }

                if (mostNorth == null || markerLatLng.latitude > mostNorth.latitude) {
                    // up
                    paddings[1] = margins[1] + nodeInfo.getHeight();
                    mostNorth = markerLatLng;
                }

                if (mostEast == null || markerLatLng.longitude > mostEast.longitude) {
                    // right
                    paddings[2] = margins[2] + nodeInfo.getWidth() / 2;
                    mostEast = markerLatLng;
                }

                if (mostSouth == null || markerLatLng.latitude < mostSouth.latitude) {
                    // down
                    paddings[3] = margins[3];
                    mostSouth = markerLatLng;
                }
            }
        }
    }

    /**
     * An empty marker map with a camera point still builds valid bounds around that single point.
     */
    private LatLngBounds getLatLngBounds(Map<MarkerNode, MUSView> renderViews) {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        if (mCameraLatLng != null) {
            builder.include(mCameraLatLng);
        }

        for (Map.Entry<MarkerNode, MUSView> markerNodeViewEntry : renderViews.entrySet()) {
            MarkerNode marker = markerNodeViewEntry.getKey();
            LatLng markerLatLng = marker.getMarkerLatLng();
            if (markerLatLng != null) {
                builder.include(markerLatLng);
            }
        }

        return builder.build();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * Repositions marker views without clearing them, so they follow every frame of panning and
     * zooming.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        drawAllRenderView(false);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        drawAllRenderView(false);
    }

    /**
     * When clean is true, every marker view is removed and re-added and "maploaded" fires
     * afterwards. Otherwise the existing views are only moved. Only children that are MarkerNodes
     * and are registered get drawn.
     */
    private void drawAllRenderView(boolean clean) {
        if (mParentGroupNode != null) {
            //去掉所有
            if (clean) {
                if (mMarkerLayout != null && mMarkerLayout.getChildCount() > 0) {
                    mMarkerLayout.removeAllViews();
                }
            }
            //重置
            for (int i = 0; i < mParentNode.getChildCount(); i++) {
                UINode markerNode = mParentNode.getChildAt(i);
                if (markerNode instanceof MarkerNode) {
                    if (mRenderViews.size() > 0 && mRenderViews.containsKey(markerNode)) {
                        MUSView view = mRenderViews.get(markerNode);
                        //添加新的
                        addMarker((MarkerNode) markerNode, view);
                    }
                }
            }

            if (clean) {
                if (mParentNode != null) {
                    mParentNode.fireEvent("maploaded", new JSONObject());
                }
            }
        }
    }

    /**
     * Markers without a position are skipped. A view is added to the layer only if it has no
     * parent, so repeated redraws only move it.
     */
    private void addMarker(MarkerNode markerNode, MUSView markerView) {
        LatLng latLng = markerNode.getMarkerLatLng();
        boolean markerShowWhole = markerNode.getMarkerShowWhole(); // 可见范围
        int[] markerShowWholeMargin = markerNode.getMarkerShowWholeMargin();

        if (latLng != null) {
            Projection projection = aMap.getProjection();
            Point screenPos = projection.toScreenLocation(latLng);
            Point[] border = calculateMarkerBorder(markerNode, screenPos);

            Point targetPosition = border[0];

            if (markerShowWhole) {
                targetPosition = calculateMarkerBounds(markerNode, border, markerShowWholeMargin);
            }

            markerView.setTranslationX(targetPosition.x);
            markerView.setTranslationY(targetPosition.y);

            if (markerView.getParent() == null) {
                mMarkerLayout.addView(markerView);
            }

        }
    }

    /**
     * Clamps the marker's top-left so the whole view stays inside the map, with margins read as
     * left, top, right, bottom. Example: map width 400, margins {10, 20, 10, 20}, marker width 80
     * at x = 350 gives leftLimit 390 and x = 310. border[0] is changed in place and returned.
     */
    private Point calculateMarkerBounds(MarkerNode markerNode, Point[] border, int[] markerShowWholeMargin) {
        int mapWidth = getWidth();
        int mapHeight = getHeight();
        int leftLimit = mapWidth - markerShowWholeMargin[2];
        int topLimit = mapHeight - markerShowWholeMargin[3];
        int rightLimit = markerShowWholeMargin[0];
        int bottomLimit = markerShowWholeMargin[1];
        Point targetPosition = border[0];//左上角

        //目前只考虑左上角的讨论
        int width = markerNode.getNodeInfo().getWidth();
        int height = markerNode.getNodeInfo().getHeight();

        if (targetPosition.x < rightLimit) {
            targetPosition.x = rightLimit;
        } else if (targetPosition.x > leftLimit - width) {
            targetPosition.x = leftLimit - width;
        }

        if (targetPosition.y < bottomLimit) {
            targetPosition.y = bottomLimit;
        } else if (targetPosition.y > topLimit - height) {
            targetPosition.y = topLimit - height;
        }
        return targetPosition;
    }

    /**
     * The anchor point is the bottom-center of the marker view. Example: screen point (200, 300)
     * with an 80x60 view gives top-left (160, 240) and bottom-right (240, 300).
     */
    private Point[] calculateMarkerBorder(MarkerNode markerNode, Point screenPos) {
        Point[] pointsBorder = new Point[2];
        int height = markerNode.getNodeInfo().getHeight();
        int width = markerNode.getNodeInfo().getWidth();

        //position默认下，的左上角
        pointsBorder[0] = new Point(screenPos.x - width / 2, screenPos.y - height);
        //右下角
        pointsBorder[1] = new Point(screenPos.x + width / 2, screenPos.y);
        return pointsBorder;
    }

    /**
     * Moves the camera to the stored camera point at the given zoom.
     */
    public void setZoomLevel(float zoomLever) {
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCameraLatLng, zoomLever));
        }
    }

    /**
     * The camera is fitted once the count of registered markers reaches the count of map children.
     * With 3 children, the third registration triggers it. Registering the same node again
     * replaces its view and does not change the count.
     */
    public void registerMarker(MarkerNode markerNode) {
        mRenderViews.put(markerNode, markerNode.getRenderMusView());
        if (mParentNode.getChildCount() != 0 && mParentNode.getChildCount() == mRenderViews.size()) {
            changeCamera();
        }
    }

    /**
     * Drops the node from the map and takes its view out of the marker layer, compared by identity
     * with its render view.
     */
    public void unRegisterMarker(MarkerNode markerNode) {
        mRenderViews.remove(markerNode);

        for (int i = 0; i < mMarkerLayout.getChildCount(); i++) {
            View child = mMarkerLayout.getChildAt(i);
            if (child == markerNode.getRenderMusView()) {
                mMarkerLayout.removeView(child);
            }
        }
    }
}
