/*
 * Moves or animates the map camera so that a list of points is in view. setIncludePoints centres
 * on a single point, or fits the bounds of several points inside a margin. The margin is either a
 * uniform 48 dp or per-side padding given in dp and converted to pixels. When tilt or rotation
 * must be kept, it instead asks the map for a zoom level and centre and builds a full camera
 * position. Settings in mapCommand.includePoints override the animate and padding arguments. Once
 * a map is present, the render controller is notified at the end.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.util.Pair;

import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.MapCommand;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Controller for setting camera according to given points
 */
public class IncludePointsController extends H5MapController {
    /**
     * Checked at the start of setIncludePoints; when it supports the call, the work is handed to
     * it and the rest of the method is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1817950960);
    }

    /**
     * The base class keeps the container as mMapContainer, the source of the map, the dp converter
     * and the render controller used below.
     */
    public IncludePointsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * 设置显示区域。
     *
     * @param padding   The padding of the setting points to the map, the unit is dp。
     * @param animate   Animation for changing the camera position.
     */
    public void setIncludePoints(List<Point> points, IncludePadding padding, boolean animate, MapCommand mapCommand) {
        IpChange change = $ipChange;
        // hot-patch dispatch
        if (AndroidInstantRuntime.support(change, "200474")) {
            change.ipc$dispatch("200474", new Object[]{this, points, padding, animate, mapCommand});
            return;
        }
        // With nothing to fit, return before the render controller is notified.
        if (points == null || points.size() == 0) {
            return;
        }
        RVAMap map = mMapContainer.getMap();
        // Without a map there is nothing to move, and no notification is sent either.
        if (map == null) {
            return;
        }
        RVCameraUpdate cameraUpdate = null;
        // One point only recentres the camera, keeping the current zoom; mapCommand and padding
        // are not read, so the animate argument is used as given.
        if (points.size() == 1) {
            cameraUpdate = RVCameraUpdateFactory.changeLatLng(points.get(0).getLatLng(map));
        } else {
            boolean keepSkew = false;
            boolean keepRotate = false;
            // When includePoints is present, its animate value always replaces the argument, even
            // when false; padding is replaced only if non-null.
            if (mapCommand != null && mapCommand.includePoints != null) {
                keepSkew = mapCommand.includePoints.keepSkew;
                keepRotate = mapCommand.includePoints.keepRotate;
                animate = mapCommand.includePoints.animate;
                if (mapCommand.includePoints.padding != null) {
                    padding = mapCommand.includePoints.padding;
                }
            }

            // Grows a bounding box over every point so all of them fit in view.
            RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(map);
            for (Point point : points) {
                builder.include(point.getLatLng(map));
            }
            RVLatLngBounds latLngBounds = builder.build();
            if (padding == null) {
                // Keeps the current tilt only if keepSkew is set and the bearing only if
                // keepRotate is set; the other is reset to 0. For example, with keepSkew alone, a
                // tilt of 30 and a bearing of 90 become 30 and 0.
                if (keepSkew || keepRotate) {
                    int horizontalPadding = (int) mMapContainer.metricsController.convertDp(48);
                    int verticalPadding = (int) mMapContainer.metricsController.convertDp(48);
                    // The horizontal margin fills the first two arguments and the vertical margin
                    // the last two; pair.first is the float level and pair.second the centre used
                    // for the new position.
                    Pair<Float, RVLatLng> pair = map.calculateZoomToSpanLevel(horizontalPadding, horizontalPadding, verticalPadding, verticalPadding, latLngBounds.southwest(), latLngBounds.northeast());
                    if (pair != null) {
                        RVCameraPosition cameraPosition = map.getCameraPosition();
                        if (cameraPosition != null) {
                            cameraUpdate = RVCameraUpdateFactory.newCameraPosition(new RVCameraPosition(pair.second, pair.first, keepSkew ? cameraPosition.tilt : 0, keepRotate ? cameraPosition.bearing : 0));
                        }
                    }
                }
                // Reached when neither flag is set, or when the zoom pair or the current camera
                // position is null.
                if (cameraUpdate == null) {
                    // padding to all of map margins, unit Dp
                    cameraUpdate = RVCameraUpdateFactory.newLatLngBounds(latLngBounds, (int) mMapContainer.metricsController.convertDp(48));
                }
            } else {
                if (keepSkew || keepRotate) {
                    // Same as the no-padding branch, but each side uses its own dp value converted
                    // to pixels.
                    Pair<Float, RVLatLng> pair = map.calculateZoomToSpanLevel((int) mMapContainer.metricsController.convertDp(padding.left), (int) mMapContainer.metricsController.convertDp(padding.right), (int) mMapContainer.metricsController.convertDp(padding.top), (int) mMapContainer.metricsController.convertDp(padding.bottom), latLngBounds.southwest(), latLngBounds.northeast());
                    if (pair != null) {
                        RVCameraPosition cameraPosition = map.getCameraPosition();
                        if (cameraPosition != null) {
                            cameraUpdate = RVCameraUpdateFactory.newCameraPosition(new RVCameraPosition(pair.second, pair.first, keepSkew ? cameraPosition.tilt : 0, keepRotate ? cameraPosition.bearing : 0));
                        }
                    }
                }
                // Fallback fit with separate left, right, top and bottom pixel margins.
                if (cameraUpdate == null) {
                    // the unit is DP
                    cameraUpdate = RVCameraUpdateFactory.newLatLngBoundsRect(latLngBounds, (int) mMapContainer.metricsController.convertDp(padding.left), (int) mMapContainer.metricsController.convertDp(padding.right), (int) mMapContainer.metricsController.convertDp(padding.top), (int) mMapContainer.metricsController.convertDp(padding.bottom));
                }
            }
        }
        if (cameraUpdate != null) {
            if (animate) {
                map.animateCamera(cameraUpdate);
            } else {
                map.moveCamera(cameraUpdate);
            }
        } else {
            // Logged when no update was produced; the notification below still runs.
            RVLogger.e("RVEmbedMapView", "no camera update for include points");
        }
        mMapContainer.renderController.onIncludePointsChange();
        RVLogger.d("RVEmbedMapView", "setIncludePoints");
    }
}
