/*
 * Hides map markers that sit too close on screen to another marker of their group, recomputing
 * this whenever the camera moves. onMarkersChanged sets a flag when any marker asks to watch the
 * camera. The two camera callbacks act only when that flag is set, the map is not the web SDK and
 * config enables collision. doCollisionMarkers(RVProjection) projects eligible markers to screen
 * cells, sorts them by rank, groups them with GridDistance and flags the non-base members. The
 * outer doCollisionMarkers compares that result with mCollisionHideMarkers, resets markers that
 * left collision and stores the new set for the next pass.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.marker.grid.Cell;
import com.alibaba.ariver.commonability.map.app.marker.grid.GridDistance;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerCollisionController extends H5MapController {

    /**
     * Written only by onMarkersChanged, so it stays false until that has run, and until then both
     * camera callbacks return at once.
     */
    protected boolean mWatchCamera;
    /**
     * Ids of markers flagged as collided in the last pass, replaced wholesale at the end of each
     * pass so the next pass can tell which markers left collision.
     */
    protected ConcurrentHashMap<String, H5MapMarker> mCollisionHideMarkers = new ConcurrentHashMap<>();

    public MarkerCollisionController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * 检查是否有Marker需要监听相机变化进行碰撞
     */
    public void onMarkersChanged() {
        // Reset before scanning so the flag follows the current marker set; with no markers it
        // stays false.
        mWatchCamera = false;
        if (mMapContainer.markerController.h5MapMarkers.size() != 0) {
            for (Map.Entry<String, H5MapMarker> entry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
                H5MapMarker marker = entry.getValue();
                if (marker.isWatchCameraForCollision()) {
                    mWatchCamera = true;
                    // One watching marker is enough to enable collision for all markers.
                    break;
                }
            }
        }
    }

    public boolean isWatchCamera() {
        return mWatchCamera;
    }

    /**
     * 执行Marker碰撞
     *
     * @param cameraPosition 地图抽象 RVCameraPosition
     */
    public void onCameraChanging(RVCameraPosition cameraPosition) {
        // Checks run cheapest first; any failing check skips the whole pass and keeps the previous
        // collision state.
        if (!mWatchCamera) {
            return;
        }
        RVAMap map = mMapContainer.getMap();
        if (map != null && map.isWebMapSdk()) {//WebMap内核不处理
            return;
        }
        if (!mMapContainer.configController.isMapDoCollisionEnabled()) {
            return;
        }
        // A failure during collision is logged here and does not propagate into the map's camera
        // callback.
        try {
            doCollisionMarkers(cameraPosition, false);
        } catch (Throwable ex) {
            RVLogger.e("RVEmbedMapView", ex);
        }
    }

    /**
     * 执行Marker碰撞
     *
     * @param cameraPosition 地图抽象 RVCameraPosition
     * @param animated       动画
     */
    public void onCameraChanged(RVCameraPosition cameraPosition, boolean animated) {
        // Same guards as onCameraChanging; animated is only used in the debug log.
        if (!mWatchCamera) {
            return;
        }
        RVAMap map = mMapContainer.getMap();
        if (map != null && map.isWebMapSdk()) {//WebMap内核不处理
            return;
        }
        if (!mMapContainer.configController.isMapDoCollisionEnabled()) {
            return;
        }
        try {
            doCollisionMarkers(cameraPosition, animated);
        } catch (Throwable ex) {
            RVLogger.e("RVEmbedMapView", ex);
        }
    }


    /**
     * 重新计算碰撞
     *
     * @param cameraPosition 地图抽象 RVCameraPosition
     * @param animated       动画
     */
    private void doCollisionMarkers(RVCameraPosition cameraPosition, boolean animated) {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "doCollisionMarkers: " + cameraPosition.target.getLatitude() + "," + cameraPosition.target.getLongitude() + " " + cameraPosition.zoom + " " + animated);
        }
        // Screen projection for the current camera, used to turn each marker's geographic position
        // into pixels.
        RVProjection projection = mMapContainer.getMap().getProjection();
        Map<String, H5MapMarker> willAddCollisionMarkers = new HashMap<>();
        Map<String, H5MapMarker> willDeleteCollisionMarkers = new HashMap<>();
        // The new collision set is computed first, and every current marker is then compared
        // against both the new and the old sets.
        Map<String, H5MapMarker> nowCollisionMarkers = doCollisionMarkers(projection);
        for (Map.Entry<String, H5MapMarker> entry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
            String id = entry.getKey();
            H5MapMarker marker = entry.getValue();
            // Marker in the new set but not the old one only counts as added, since the inner
            // method already set its collision flag; marker in the old set but not the new one is
            // reset below.
            if (nowCollisionMarkers.containsKey(id)) {
                //当前碰撞的集合包含该marker
                if (!mCollisionHideMarkers.containsKey(id)) {
                    willAddCollisionMarkers.put(id, marker);
                }
            } else {
                //当前碰撞的集合不包含该marker
                if (mCollisionHideMarkers.containsKey(id)) {
                    //老的碰撞数据包含该marker，取消碰撞状态
                    willDeleteCollisionMarkers.put(id, marker);
                    marker.setClusteredRoot(null);
                    marker.setCollision(false);
                }
                // Called for every marker outside the current collision set, whether or not its
                // state changed in this pass.
                marker.onClusterStateChanged();
            }
        }
        // Markers that left the map are dropped here too, because the old set is cleared rather
        // than merged.
        mCollisionHideMarkers.clear();
        mCollisionHideMarkers.putAll(nowCollisionMarkers);
        // The add and delete maps exist only to supply these counts.
        RVLogger.d("RVEmbedMapView", "add collision " + willAddCollisionMarkers.size() + " markers and delete collision " + willDeleteCollisionMarkers.size() + " markers with total collision " + nowCollisionMarkers.size() + " markers");
    }

    /**
     * 重新计算碰撞
     *
     * @param projection RVProjection
     * @return Map Markers
     */
    private Map<String, H5MapMarker> doCollisionMarkers(RVProjection projection) {
        Map<String, H5MapMarker> collisions = new HashMap<>();
        MarkerCollision markerCollision = mMapContainer.renderController.getMarkerCollision();
        // No collision config yields an empty result, so the caller un-collides every previously
        // hidden marker.
        if (markerCollision == null) {//不需要进行碰撞检测
            return collisions;
        }
        if (mMapContainer.getContext() == null) {
            return collisions;
        }
        List<Cell> cells = new ArrayList<>();
        for (Map.Entry<String, H5MapMarker> entry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
            H5MapMarker h5MapMarker = entry.getValue();
            // Screen position is recomputed for the current camera and stored on the marker before
            // it is wrapped in a Cell.
            if (h5MapMarker.canCollision() && h5MapMarker.isVisible() && !h5MapMarker.isClustered()) {//可碰撞、可见且未聚合的marker参与碰撞
                h5MapMarker.screenLocation = projection.toScreenLocation(h5MapMarker.getPosition());
                Cell cell = new Cell(h5MapMarker);
                cells.add(cell);
            }
        }
        // Sorts by rank descending (m2 against m1), e.g. ranks 1, 5, 3 become 5, 3, 1; if either
        // marker or rank is null the pair compares equal and the sort, being stable, keeps their
        // list order.
        Collections.sort(cells, new Comparator<Cell>() {
            @Override
            public int compare(Cell o1, Cell o2) {
                if (o1.target instanceof H5MapMarker && o2.target instanceof H5MapMarker) {
                    H5MapMarker m1 = (H5MapMarker) o1.target;
                    H5MapMarker m2 = (H5MapMarker) o2.target;
                    if (m1.marker != null && m2.marker != null
                            && m1.marker.rank != null && m2.marker.rank != null) {
                        return m2.marker.rank.compareTo(m1.marker.rank);
                    }
                }
                return 0;
            }
        });
        // Collision distance is configured in dp and converted to pixels; the int cast drops any
        // fractional pixel.
        int distance = (int) mMapContainer.metricsController.convertDp(markerCollision.collisionDistance);//把dp转换成当前平台的像素
        // Result cells whose target is a marker are skipped below; the remaining cells are groups
        // with a refer cell and children.
        List<Cell> reuslt = GridDistance.collision(cells, distance);
        for (Cell cell : reuslt) {
            if (cell.target instanceof H5MapMarker) {
                continue;
            }

            // The refer marker is the group's base and stays shown (collision false); every other
            // child gets collision true.
            if (cell.refer != null && cell.refer.target instanceof H5MapMarker) {
                H5MapMarker lBase = (H5MapMarker) cell.refer.target;
                lBase.setCollision(false);
                List<H5MapMarker> cellChilds = new ArrayList<>();
                for (Cell x : cell.children) {
                    if (x.target instanceof H5MapMarker) {
                        H5MapMarker lChild = (H5MapMarker) x.target;
                        // The base usually also appears among the children and must not flag
                        // itself.
                        if (lChild == lBase) {
                            continue;
                        }
                        lChild.setCollision(true);
                        cellChilds.add(lChild);
                        // Children with an empty id are still flagged but are not tracked in the
                        // returned set.
                        if (!TextUtils.isEmpty(lChild.id)) {
                            collisions.put(lChild.id, lChild);
                        }
                    } else {
                        RVLogger.w("RVEmbedMapView", "cell child target is not marker");
                    }
                }
            } else {
                RVLogger.w("RVEmbedMapView", "cell refer is not marker");
            }
        }
        return collisions;
    }


}
