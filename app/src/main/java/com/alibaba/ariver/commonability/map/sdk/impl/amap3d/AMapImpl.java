/*
 * Adapts an AMap 3D SDK map object to the SDK-neutral IAMap interface, so that callers never touch
 * AMap types directly. Most methods first check that the wrapped map (mSDKNode, held by the base
 * node) is non-null. They then unwrap abstract options or updates through getSDKNode(), confirm
 * the concrete AMap type with instanceof, and forward the call; results coming back are wrapped in
 * new *Impl adapters. Listener setters wrap the caller's interface in an anonymous AMap listener
 * that converts SDK models into adapters before calling through, and a null listener clears the
 * SDK side. The only state kept here is a cached UiSettings adapter; custom map style options go
 * through an invoker taken from MapSDKProxyPool rather than through the map itself.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CircleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.GroundOverlayImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MarkerImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PoiImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolygonImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolylineImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.TileOverlayImpl;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * SDK Adapter Proxy class
 */
public class AMapImpl extends AMap3DSDKNode<AMap> implements IAMap<AMap> {

    //UiSettings
    private UiSettingsImpl mUiSettings;

    /**
     * The map is handed to the base node, and the methods below reach it as mSDKNode; a null map
     * turns those calls into no-ops that return null, 0 or fixed defaults.
     */
    public AMapImpl(AMap aMap) {
        super(aMap);
    }

    /**
     * 设置是否显示交通图层。
     * @param enabled  是否显示实时路况图层。true：显示；false：不显示。
     */
    @Override
    public void setTrafficEnabled(boolean enabled) {
        // This null guard is repeated in nearly every method, so an adapter built around a null
        // map can be called without throwing.
        if (mSDKNode != null){
            mSDKNode.setTrafficEnabled(enabled);
        }
    }

    /**
     * 设置地图文字和图标是否显示
     * @param isShow true为是，false为否
     */
    @Override
    public void showMapText(boolean isShow) {
        if (mSDKNode != null){
            mSDKNode.showMapText(isShow);
        }
    }

    /**
     * 获取投影对象
     * @return 投影
     */
    @Override
    public IProjection getProjection() {
        // A new ProjectionImpl is built on every call rather than cached like UiSettings, so two
        // calls return different adapter objects over whatever the SDK returned.
        if(mSDKNode == null) {
            return null;
        }
        Projection projection = mSDKNode.getProjection();
        if (projection != null){
            return new ProjectionImpl(projection);
        }
        return null;
    }

    /**
     * 设置定位资源，传null时清除。
     * @param source 定位资源
     */
    @Override
    public void setLocationSource(final ILocationSource source) {
        if (mSDKNode != null){
            // Passing null clears the SDK location source instead of installing a bridge around a
            // null source.
            if (source == null){
                mSDKNode.setLocationSource(null);
            } else {
                // Bridges both directions: when the SDK activates the source it supplies its own
                // listener, and that listener is wrapped as an IOnLocationChangedListener so the
                // caller's source can push fixes straight back into the map.
                mSDKNode.setLocationSource(new LocationSource() {
                    @Override
                    public void activate(final OnLocationChangedListener onLocationChangedListener) {
                        // If the SDK activates with no listener, the source is still activated,
                        // but with null, so it must tolerate a missing listener.
                        if (onLocationChangedListener == null){
                           source.activate(null);
                        } else {
                            source.activate(new IOnLocationChangedListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    // The Location is forwarded unchanged, because both sides use
                                    // android.location.Location and no conversion is needed.
                                    onLocationChangedListener.onLocationChanged(location);
                                }
                            });
                        }
                    }

                    @Override
                    public void deactivate() {
                        // Deactivation carries no argument, so it is forwarded directly to keep
                        // the source's start/stop pairing in step with the SDK.
                        source.deactivate();
                    }
                });
            }
        }
    }

    /**
     * 设置是否允许显示位置
     * @param enable True表示显示定位位置，False表示不显示定位位置。
     */
    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (mSDKNode != null){
            mSDKNode.setMyLocationEnabled(enable);
        }
    }

    /**
     * 设置定位图标的样式
     * @param myLocationStyle 定位图标样式
     */
    @Override
    public void setMyLocationStyle(IMyLocationStyle myLocationStyle) {
        // A null style is ignored rather than forwarded, so this method cannot be used to reset
        // the style to the SDK default.
        if (mSDKNode != null && myLocationStyle != null) {
            Object object = myLocationStyle.getSDKNode();
            // Only styles whose SDK node is an AMap MyLocationStyle are applied; a style built for
            // another map SDK is silently dropped.
            if (object instanceof MyLocationStyle) {
                mSDKNode.setMyLocationStyle((MyLocationStyle) object);
            }
        }
    }

    /**
     * 获取UiSettings对象
     * @return UiSettings对象
     */
    @Override
    public IUiSettings getUiSettings() {
        // Lazily creates the adapter and caches it, so later calls return the same instance. If
        // the SDK returns null, nothing is cached and the next call tries again.
        if (mUiSettings == null && mSDKNode != null) {
            UiSettings uiSettings = mSDKNode.getUiSettings();
            if (uiSettings != null) {
                mUiSettings = new UiSettingsImpl(uiSettings);
            }
        }
        return mUiSettings;
    }

    /**
     * 移动地图
     * @param cameraUpdate 地图状态更改对象
     */
    @Override
    public void moveCamera(ICameraUpdate cameraUpdate) {
        // A null update is ignored, and so is an update whose SDK node is not an AMap
        // CameraUpdate, for example one produced by a different SDK factory.
        if (mSDKNode != null && cameraUpdate != null){
            Object object = cameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate){
                mSDKNode.moveCamera((CameraUpdate) object);
            }
        }
    }

    /**
     * 以动画形式移动地图
     * @param cameraUpdate 地图状态更改对象
     */
    @Override
    public void animateCamera(ICameraUpdate cameraUpdate) {
        // Same unwrapping as moveCamera, but the SDK animates the move instead of jumping.
        if (mSDKNode != null && cameraUpdate != null){
            Object object = cameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate){
                mSDKNode.animateCamera((CameraUpdate) object);
            }
        }
    }

    /**
     * 添加多边形到地图
     * @param polygonOptions 多边形配置参数类
     * @return 多边形对象实例
     */
    @Override
    public IPolygon addPolygon(IPolygonOptions polygonOptions) {
        // Returns null in four cases: the map is missing, the options are null, the options wrap
        // something other than AMap PolygonOptions, or the SDK returns no polygon. Callers must
        // therefore null-check the result.
        if (mSDKNode != null && polygonOptions != null) {
            Object object = polygonOptions.getSDKNode();
            if (object instanceof PolygonOptions) {
                Polygon polygon = mSDKNode.addPolygon((PolygonOptions) object);
                if (polygon != null) {
                    // Each successful add produces a fresh adapter around the SDK polygon; the
                    // adapter is not remembered here.
                    return new PolygonImpl(polygon);
                }
            }
        }
        return null;
    }

    /**
     * 添加折线；具体参数配置请参考PolylineOptions类。
     * @param polylineOptions 折线的配置参数类
     * @return 折线对象
     */
    @Override
    public IPolyline addPolyline(IPolylineOptions polylineOptions) {
        // Follows the same unwrap, add and wrap sequence as addPolygon, with the same four
        // null-returning cases.
        if (mSDKNode != null && polylineOptions != null) {
            Object object = polylineOptions.getSDKNode();
            if (object instanceof PolylineOptions) {
                Polyline polyline = mSDKNode.addPolyline((PolylineOptions) object);
                if (polyline != null) {
                    return new PolylineImpl(polyline);
                }
            }
        }
        return null;
    }

    /**
     * 设置AMap加载完成的事件回调接口。
     * @param listener AMap加载完成的事件回调接口
     */
    @Override
    public void setOnMapLoadedListener(final IOnMapLoadedListener listener) {
        if (mSDKNode != null){
            // A null listener clears the SDK callback, so the previous listener stops receiving
            // the load event.
            if (listener == null){
                mSDKNode.setOnMapLoadedListener(null);
            } else {
                mSDKNode.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        // The SDK callback carries no data, so the caller's listener is invoked
                        // directly.
                        listener.onMapLoaded();
                    }
                });
            }
        }
    }

    /**
     * 添加标记。
     * @param markerOptions 标记配置参数
     * @return  标记对象
     */
    @Override
    public IMarker addMarker(IMarkerOptions markerOptions) {
        // Follows the same unwrap, add and wrap pattern; a null result means the marker was not
        // added or the options did not wrap AMap MarkerOptions.
        if (mSDKNode != null && markerOptions != null) {
            Object object = markerOptions.getSDKNode();
            if (object instanceof MarkerOptions) {
                Marker marker = mSDKNode.addMarker((MarkerOptions) object);
                if (marker != null) {
                    // A new MarkerImpl is created here, and other methods create their own
                    // wrappers for the same SDK marker, so adapter identity cannot be used to
                    // compare markers.
                    return new MarkerImpl(marker);
                }
            }
        }
        return null;
    }

    /**
     * 添加地面覆盖物
     * @param options 地面覆盖物配置参数类
     * @return 地面覆盖物类实例
     */
    @Override
    public IGroundOverlay addGroundOverlay(IGroundOverlayOptions options) {
        // Ground overlays follow the same pattern and are only added when the options wrap AMap
        // GroundOverlayOptions.
        if (mSDKNode != null && options != null) {
            Object object = options.getSDKNode();
            if (object instanceof GroundOverlayOptions) {
                GroundOverlay overlay = mSDKNode.addGroundOverlay((GroundOverlayOptions) object);
                if (overlay != null) {
                    return new GroundOverlayImpl(overlay);
                }
            }
        }
        return null;
    }

    /**
     * 添加瓦片图层
     *
     * @param tileOverlayOptions 瓦片图表配置参数类
     * @return ITileOverlay 实例对象
     */
    @Override
    public ITileOverlay addTileOverlay(ITileOverlayOptions tileOverlayOptions) {
        // Tile overlays follow the same pattern; a wrong options type or a null SDK result gives
        // null.
        if (mSDKNode != null && tileOverlayOptions != null) {
            Object object = tileOverlayOptions.getSDKNode();
            if (object instanceof TileOverlayOptions) {
                TileOverlay overlay = mSDKNode.addTileOverlay((TileOverlayOptions) object);
                if (overlay != null) {
                    return new TileOverlayImpl(overlay);
                }
            }
        }
        return null;
    }

    /**
     * 获取当前地图状态。
     * @return 包含当前地图状态参数的CameraPosition对象。
     */
    @Override
    public ICameraPosition getCameraPosition() {
        if (mSDKNode != null){
            // Each call wraps a fresh SDK snapshot, so the returned position does not follow later
            // camera moves.
            CameraPosition cameraPosition = mSDKNode.getCameraPosition();
            if (cameraPosition != null){
                return new CameraPositionImpl(cameraPosition);
            }
        }
        return null;
    }

    /**
     * 设置定位的类型，具体可以查考MyLocationStyle里面的定义
     * @param type 类型
     */
    @Override
    public void setMyLocationType(int type) {
        if (mSDKNode != null){
            // The type value is passed through unchecked; LOCATION_TYPE_LOCATE below exposes one
            // valid value without callers needing the SDK class.
            mSDKNode.setMyLocationType(type);
        }
    }

    /**
     * 在地图上添加一个圆。
     * @param options 圆的初始显示参数
     * @return 圆对象
     */
    @Override
    public ICircle addCircle(ICircleOptions options) {
        // Circles follow the same pattern; the options must wrap AMap CircleOptions, otherwise
        // null is returned.
        if (mSDKNode != null && options != null) {
            Object object = options.getSDKNode();
            if (object instanceof CircleOptions) {
                Circle circle = mSDKNode.addCircle((CircleOptions) object);
                if (circle != null) {
                    return new CircleImpl(circle);
                }
            }
        }
        return null;
    }

    /**
     * 获取屏幕上的marker点
     * @return 屏幕上的marker点列表
     */
    @Override
    public List<IMarker> getMapScreenMarkers() {
        // Returns null only when there is no map; a null list from the SDK yields an empty list.
        // Null entries are skipped, so an SDK list of [m1, null, m2] becomes two adapters.
        if (mSDKNode != null) {
            List<IMarker> screenMarkerList = new ArrayList<>();
            List<Marker> markerList = mSDKNode.getMapScreenMarkers();
            if (markerList != null) {
                for (Marker marker : markerList) {
                    if (marker != null) {
                        // Every marker gets a new MarkerImpl on each call, so the list is a
                        // snapshot that does not share wrappers with earlier calls.
                        screenMarkerList.add(new MarkerImpl(marker));
                    }
                }
            }
            return screenMarkerList;
        }
        return null;
    }

    /**
     * 删除所有覆盖物
     */
    @Override
    public void clear() {
        if (mSDKNode != null){
            // The clear is delegated wholly to the SDK; adapters returned earlier by the add
            // methods are not tracked or invalidated here.
            mSDKNode.clear();
        }
    }

    /**
     * 对地图进行截屏
     * @param callback 截屏完成回调接口
     */
    @Override
    public void getMapScreenShot(final IOnMapScreenShotListener callback) {
        if (mSDKNode != null){
            if (callback == null){
                // A null callback is passed on to the SDK as null rather than being dropped here.
                mSDKNode.getMapScreenShot(null);
            } else {
                mSDKNode.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        // Only the single-argument screenshot callback reaches the caller, and the
                        // bitmap is passed through as received, possibly null.
                        callback.onMapScreenShot(bitmap);
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {
                        // the variant with a status code is not forwarded
                    }
                });
            }
        }
    }

    /**
     * 设置地图状态将要发生变化以及变化结束的回调接口
     * @param listener 地图状态变化回调接口
     */
    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListener listener) {
        if (mSDKNode != null){
            // A null listener clears both the change and the change-finish notifications at once.
            if (listener == null){
                mSDKNode.setOnCameraChangeListener(null);
            } else {
                mSDKNode.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        // Unlike the marker callbacks, a null camera position is still forwarded,
                        // as null, so the listener must accept null.
                        if (cameraPosition == null){
                            listener.onCameraChange(null);
                        } else {
                            listener.onCameraChange(new CameraPositionImpl(cameraPosition));
                        }
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        // Same null handling for the end-of-change notification: the listener
                        // always hears about the finish, with null when the SDK gives no position.
                        if (cameraPosition == null) {
                            listener.onCameraChangeFinish(null);
                        } else {
                            listener.onCameraChangeFinish(new CameraPositionImpl(cameraPosition));
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置点标记的点击回调事件。
     * @param listener 点标记的点击的回调接口实例。
     */
    @Override
    public void setOnMarkerClickListener(final IOnMarkerClickListener listener) {
        if (mSDKNode != null){
            if (listener == null){
                mSDKNode.setOnMarkerClickListener(null);
            } else {
                mSDKNode.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // The listener's boolean is returned to the SDK unchanged; for a null
                        // marker the listener is skipped and false is returned.
                        if (marker != null) {
                            return listener.onMarkerClick(new MarkerImpl(marker));
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 设置InfoWindow适配器事件。
     * @param infoWindowAdapter  infoWindow适配器事件。
     */
    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapter infoWindowAdapter) {
        if (mSDKNode != null){
            if (infoWindowAdapter == null){
                // A null adapter restores the SDK's own info-window handling.
                mSDKNode.setInfoWindowAdapter(null);
            } else {
                mSDKNode.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        // A null marker skips the adapter and returns null for the window view.
                        if (marker != null) {
                            return infoWindowAdapter.getInfoWindow(new MarkerImpl(marker));
                        }
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        // Same null rule for the contents view: the caller's adapter is consulted
                        // only when the SDK supplies a marker.
                        if (marker != null) {
                            return infoWindowAdapter.getInfoContents(new MarkerImpl(marker));
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * 设置InfoWindow点击事件监听接口。
     * @param listener  InfoWindow点击事件监听接口
     */
    @Override
    public void setOnInfoWindowClickListener(final IOnInfoWindowClickListener listener) {
        if (mSDKNode != null){
            if (listener == null){
                mSDKNode.setOnInfoWindowClickListener(null);
            } else {
                mSDKNode.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Clicks with a null marker are dropped without notifying the listener.
                        if (marker != null) {
                            listener.onInfoWindowClick(new MarkerImpl(marker));
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置点击地图的事件回调接口
     * @param listener  点击地图的事件回调接口
     */
    @Override
    public void setOnMapClickListener(final IOnMapClickListener listener) {
        if (mSDKNode != null){
            if (listener == null){
                mSDKNode.setOnMapClickListener(null);
            } else {
                mSDKNode.setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // A null position is dropped, so the listener only ever receives a
                        // non-null LatLngImpl.
                        if (latLng != null) {
                            listener.onMapClick(new LatLngImpl(latLng));
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置点标记拖拽操作的回调事件。
     * @param listener 点标记拖拽操作的回调接口实例。
     */
    @Override
    public void setOnMarkerDragListener(final IOnMarkerDragListener listener) {
        if (mSDKNode != null){
            // A null listener removes all three drag callbacks at once.
            if (listener == null){
                mSDKNode.setOnMarkerDragListener(null);
            } else {
                mSDKNode.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
                    @Override
                    public void onMarkerDragStart(Marker marker) {
                        // Each drag phase wraps the marker anew, so the start, move and end events
                        // deliver different adapter objects for the same marker.
                        if (marker != null) {
                            listener.onMarkerDragStart(new MarkerImpl(marker));
                        }
                    }

                    @Override
                    public void onMarkerDrag(Marker marker) {
                        if (marker != null) {
                            listener.onMarkerDrag(new MarkerImpl(marker));
                        }
                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        if (marker != null) {
                            listener.onMarkerDragEnd(new MarkerImpl(marker));
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置个性化地图的样式。
     * @param iCustomMapStyleOptions 个性化地图选项类
     */
    @Override
    public void setCustomMapStyle(ICustomMapStyleOptions iCustomMapStyleOptions) {
        // Unlike the other methods, this does not use mSDKNode. It asks the factory registered in
        // MapSDKProxyPool for an invoker and passes this adapter and the options to it, doing
        // nothing when no factory or invoker is available.
        IAMap3DSDKFactoryV7 sdkFactory = MapSDKProxyPool.INSTANCE.aMap3DSDKFactoryV7.get();
        if (sdkFactory != null){
            IAMapInvokerV7 sdkInvoker = sdkFactory.getMapInvoker();
            if (sdkInvoker != null){
                // The options are passed even when null; how null is handled is left to the
                // invoker.
                sdkInvoker.setCustomMapStyle(this, iCustomMapStyleOptions);
            }
        }
    }

    /**
     * 取消或恢复个性化地图效果
     * @param enable 是否加载个性化地图效果
     */
    @Override
    public void setMapCustomEnable(boolean enable) {
        if (mSDKNode != null){
            // Toggles the custom style on and off without changing which style was configured.
            mSDKNode.setMapCustomEnable(enable);
        }
    }

    /**
     * 设置个性化地图样式ID
     * @param ID 个性化地图ID
     */
    @Override
    public void setCustomMapStyleID(String ID) {
        if (mSDKNode != null){
            // The ID string is forwarded as-is, with no null or empty check.
            mSDKNode.setCustomMapStyleID(ID);
        }
    }

    /**
     * 设置本地的个性化地图样式文件路径
     * @param stylePath 个性化地图样式文件路径
     */
    @Override
    public void setCustomMapStylePath(String stylePath) {
        if (mSDKNode != null){
            // The path is forwarded without checking whether the file exists.
            mSDKNode.setCustomMapStylePath(stylePath);
        }
    }

    /**
     * 地图边界限制（传null值去除限制）。
     * @param latLngBounds  LatLngBounds 地图边界
     */
    @Override
    public void setMapStatusLimits(ILatLngBounds latLngBounds) {
        if (mSDKNode != null){
            // Null removes the limits, while a non-null bounds object that does not wrap an AMap
            // LatLngBounds is ignored and leaves the previous limits in place.
            if (latLngBounds == null){
                mSDKNode.setMapStatusLimits(null);
            } else {
                Object object = latLngBounds.getSDKNode();
                if (object instanceof LatLngBounds){
                    mSDKNode.setMapStatusLimits((LatLngBounds) object);
                }
            }
        }
    }

    /**
     * 以动画形式移动地图
     * @param cameraUpdate 地图状态更改对象
     * @param callback 动画完成回调
     */
    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, final ICancelableCallback callback) {
        if (mSDKNode != null && cameraUpdate != null){
            Object object = cameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate){
                // Stays null when no callback is given, so the SDK runs the animation without
                // completion notifications.
                AMap.CancelableCallback cancelableCallback = null;
                if (callback != null) {
                    cancelableCallback = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            // Completion is forwarded with no arguments; the SDK decides whether
                            // finish or cancel fires.
                            callback.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }
                    };
                }
                // The unwrapped update and the bridge are passed together, so the callback only
                // fires for this animation.
                mSDKNode.animateCamera((CameraUpdate) object, cancelableCallback);
            }
        }
    }

    /**
     * 以动画形式移动地图
     * @param cameraUpdate 地图状态更改对象
     * @param duration 动画执行时间
     * @param callback 动画完成回调
     */
    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, long duration, final ICancelableCallback callback) {
        if (mSDKNode != null && cameraUpdate != null){
            Object object = cameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate){
                // Same callback bridging as the two-argument overload; only the duration is added.
                AMap.CancelableCallback cancelableCallback = null;
                if (callback != null) {
                    cancelableCallback = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            callback.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }
                    };
                }
                // The duration is passed through without validation, so any range checking is left
                // to the SDK.
                mSDKNode.animateCamera((CameraUpdate) object, duration, cancelableCallback);
            }
        }
    }

    /**
     * 停止移动地图，如果当前有地图动画正在执行的话。
     */
    @Override
    public void stopAnimation() {
        if (mSDKNode != null){
            // Safe to call with no animation running; the call is simply delegated to the SDK.
            mSDKNode.stopAnimation();
        }
    }

    /**
     * 获取当前地图单个像素的比例尺。
     * @return 当前地图单个像素的比例尺。
     */
    @Override
    public float getScalePerPixel() {
        // Returns 0 when there is no map, so callers dividing by the scale must guard against
        // zero.
        if (mSDKNode != null){
            return mSDKNode.getScalePerPixel();
        }
        return 0;
    }

    /**
     * 设置自定义纹理贴图在本地的存放路径
     * @param filePath 对应本地纹理贴图的路径
     */
    @Override
    public void setCustomTextureResourcePath(String filePath) {
        if (mSDKNode != null){
            mSDKNode.setCustomTextureResourcePath(filePath);
        }
    }

    /**
     * 获取对应的地图类型
     * @return 地图类型
     */
    @Override
    public int getMapType() {
        if (mSDKNode != null){
            // Returns 0 when there is no map; that fallback is not taken from the MAP_TYPE
            // constants below.
            return mSDKNode.getMapType();
        }
        return 0;
    }

    /**
     * 设置地图类型
     * @param i 目标地图类型
     */
    @Override
    public void setMapType(int i) {
        if (mSDKNode != null){
            // The type is passed through unchecked; the MAP_TYPE_* accessors below supply the
            // SDK's values.
            mSDKNode.setMapType(i);
        }
    }

    /**
     * poi点point的点击回调。
     * @param listener 点击poi点point的回调事件接口。
     */
    @Override
    public void setOnPOIClickListener(final IOnPOIClickListener listener) {
        if (mSDKNode != null){
            if (listener == null){
                // A null listener clears POI click handling in the SDK.
                mSDKNode.setOnPOIClickListener(null);
            } else {
                mSDKNode.setOnPOIClickListener(new AMap.OnPOIClickListener() {
                    @Override
                    public void onPOIClick(Poi poi) {
                        // A null POI is dropped; otherwise the listener receives a new PoiImpl.
                        if (poi != null){
                            listener.onPOIClick(new PoiImpl(poi));
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置自定义绘制接口
     * 如果需要使用OpenGL ES在地图上添加自定义内容，在外部使用者实现CustomRender的回调后，
     * 使用该接口进行设置
     * @param render 自定义绘制接口
     */
    @Override
    public void setCustomRender(final ICustomRender render) {
        if (mSDKNode != null){
            if (render == null){
                // The SDK is named setCustomRenderer while this interface calls it
                // setCustomRender; null removes any installed renderer.
                mSDKNode.setCustomRenderer(null);
            } else {
                mSDKNode.setCustomRenderer(new CustomRenderer() {
                    @Override
                    public void OnMapReferencechanged() {
                        // The SDK's callback is spelled OnMapReferencechanged and is forwarded to
                        // render.onMapReferenceChanged.
                        render.onMapReferenceChanged();
                    }

                    @Override
                    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
                        // The GL callbacks forward their GL10 and EGLConfig arguments unchanged,
                        // so the caller's renderer works directly with the SDK's GL surface.
                        render.onSurfaceCreated(gl10, config);
                    }

                    @Override
                    public void onSurfaceChanged(GL10 gl10, int width, int height) {
                        render.onSurfaceChanged(gl10, width, height);
                    }

                    @Override
                    public void onDrawFrame(GL10 gl10) {
                        // Called for each frame the SDK draws; any work done here adds to that
                        // frame's cost.
                        render.onDrawFrame(gl10);
                    }
                });
            }
        }
    }

    /**
     * 设置地图渲染模式
     * @param i 需要渲染的模式
     */
    @Override
    public void setRenderMode(int i) {
        if (mSDKNode != null){
            // The mode value is forwarded unchecked.
            mSDKNode.setRenderMode(i);
        }
    }

    /**
     * 预算出到所要区域视角所需的缩放级别，这个方法不会改变地图视角
     * @return 返回两个值，第一个值为缩放级别，第二个值为对应的经纬度
     */
    @Override
    public Pair<Float, ILatLng> calculateZoomToSpanLevel(int width, int height, int left, int right, ILatLng southwest, ILatLng northeast) {
        // Both corners must be non-null and wrap AMap LatLng objects, otherwise null is returned.
        // The SDK's result is null-checked on its LatLng half only; the zoom value is copied as
        // given.
        if (mSDKNode != null && southwest != null && northeast != null) {
            Object southwestObject = southwest.getSDKNode();
            Object northeastObject = northeast.getSDKNode();
            if (southwestObject instanceof LatLng && northeastObject instanceof LatLng){
                Pair<Float, LatLng> originPair = mSDKNode.calculateZoomToSpanLevel(width, height, left, right, (LatLng) southwestObject, (LatLng) northeastObject);
                if (originPair != null && originPair.second != null){
                    // Rebuilds the pair with the zoom unchanged and the LatLng wrapped; for
                    // example, an SDK result of (14.5, latLng) becomes (14.5, LatLngImpl(latLng)).
                    return new Pair<Float, ILatLng>(originPair.first, new LatLngImpl(originPair.second));
                }
            }
        }
        return null;
    }

    /**
     * 获取地图最小级别
     * @return 最小的等级数
     */
    @Override
    public float getMinZoomLevel() {
        if (mSDKNode != null){
            return mSDKNode.getMinZoomLevel();
        }
        // With no map this returns a fixed 3.0 rather than 0, so callers still get a usable lower
        // zoom bound.
        return 3.0f;
    }

    /**
     * 修改地图最小等级
     * @param minZoomLevel 新等级数。
     */
    @Override
    public void setMinZoomLevel(float minZoomLevel) {
        if (mSDKNode != null){
            mSDKNode.setMinZoomLevel(minZoomLevel);
        }
    }

    /**
     * 获取地图最大级别。
     * @return 最大的等级数。
     */
    @Override
    public float getMaxZoomLevel() {
        if (mSDKNode != null){
            return mSDKNode.getMaxZoomLevel();
        }
        // With no map this returns a fixed 20.0 as the upper zoom bound, keeping min below max in
        // the fallback case.
        return 20.0f;
    }

    /**
     * 修改地图最大等级。
     * @param maxZoomLevel 新等级数。
     */
    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
        if (mSDKNode != null){
            mSDKNode.setMaxZoomLevel(maxZoomLevel);
        }
    }

    /**
     * 设置屏幕上的某个点为地图中心点。
     * @param x 屏幕点的x值；
     * @param y 屏幕点的y值。
     */
    @Override
    public void setPointToCenter(int x, int y) {
        if (mSDKNode != null){
            // The screen coordinates are forwarded as-is without bounds checks.
            mSDKNode.setPointToCenter(x, y);
        }
    }

    /**
     * This accessor and the MAP_TYPE_* ones below read SDK constants directly, so they work even
     * when mSDKNode is null and let callers use SDK values without importing AMap classes.
     */
    @Override
    public int LOCATION_TYPE_LOCATE() {
        return MyLocationStyle.LOCATION_TYPE_LOCATE;
    }

    @Override
    public int MAP_TYPE_BUS() {
        // Pairs with getMapType and setMapType: values passed there should come from these
        // accessors rather than from literals.
        return AMap.MAP_TYPE_BUS;
    }

    @Override
    public int MAP_TYPE_NAVI() {
        return AMap.MAP_TYPE_NAVI;
    }

    @Override
    public int MAP_TYPE_NIGHT() {
        return AMap.MAP_TYPE_NIGHT;
    }

    @Override
    public int MAP_TYPE_NORMAL() {
        return AMap.MAP_TYPE_NORMAL;
    }

    @Override
    public int MAP_TYPE_SATELLITE() {
        return AMap.MAP_TYPE_SATELLITE;
    }
}
