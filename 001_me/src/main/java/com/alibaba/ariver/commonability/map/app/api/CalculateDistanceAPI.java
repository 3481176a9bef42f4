/*
 * Measures the length of a path given either as a list of points or as a WKT line string, and
 * finds points at requested distances along it. The request JSON is bound to CalculateDistance,
 * and the path is walked segment by segment, adding up RVAMapUtils.calculateLineDistance. Each
 * target distance is placed on the segment where the running sum first exceeds it, and can carry
 * the path prefix that leads to it. Targets the walk never reaches are pinned to the last vertex.
 * The work runs on a background executor unless async is false, and the result or an error goes
 * back through the H5JsCallback.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5WktPointBuilder;
import com.alibaba.ariver.commonability.map.app.data.CalculateDistance;
import com.alibaba.ariver.commonability.map.app.data.ExportPoint;
import com.alibaba.ariver.commonability.map.app.data.ExportPolyline;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.ComparableIndex;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class CalculateDistanceAPI extends H5MapAPI {
    
    /**
     * Checked at each method entry: when AndroidInstantRuntime reports support for the method's
     * id, the call is forwarded through it and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Values for requestType and responseType: 0 asks for point objects and 1 for WKT line
     * strings.
     */
    private static final int DATA_TYPE_OBJECT = 0;
    private static final int DATA_TYPE_WKT = 1;

    @Override
    public void call(final H5MapContainer mapContainer, final JSONObject data,
                     final H5JsCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "252013")) {
            $ipChange.ipc$dispatch("252013", new Object[]{this, mapContainer, data, callback});
            return;
        }
        // A missing async key defaults to true, so by default the work leaves the calling thread;
        // with async false it finishes before call returns.
        final boolean async = JSONUtils.getBoolean(data, "async", true);
        Runnable runnable = new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "252061")) {
                    $ipChange.ipc$dispatch("252061", new Object[]{this});
                    return;
                }
                try {
                    RVLogger.d("RVEmbedMapView", "calculateDistance begin");
                    // Binding the request inside the try means malformed input ends in the catch
                    // below with an error callback, rather than an exception escaping the
                    // runnable.
                    CalculateDistance calculateDistance = JSON.toJavaObject(data, CalculateDistance.class);
                    List<Point> pointArray;
                    // A non-empty wktPoints string is parsed as WKT even when requestType is 0.
                    if (calculateDistance.requestType == DATA_TYPE_WKT || !TextUtils.isEmpty(calculateDistance.wktPoints)) {
                        // wkt
                        pointArray = WKT.fromLineString(calculateDistance.wktPoints, H5WktPointBuilder.INSTANCE);
                    } else {
                        pointArray = calculateDistance.points;
                    }

                    JSONObject ret = new JSONObject();
                    // Timing stamps are added only for a debuggable container; mapApiStart is
                    // taken after parsing, so it does not cover JSON binding or WKT parsing.
                    if (mapContainer.debuggable) {
                        ret.put("mapApiStart", System.currentTimeMillis());
                    }
                    ret.put("success", true);

                    // A null or empty path ends early with success, plus distance 0 when the total
                    // was asked for, and with no targetPoints key even if targetDistances were
                    // sent.
                    int count = pointArray != null ? pointArray.size() : 0;
                    if (count == 0) {
                        if (calculateDistance.exportTotalDistance) {
                            ret.put("distance", 0);
                        }
                        callback.sendBridgeResult(ret);
                        RVLogger.d("RVEmbedMapView", "calculateDistance end");
                        return;
                    }

                    List<ExportPoint> targetPoints = new ArrayList<ExportPoint>();
                    List<ExportPolyline> targetPolylines = new ArrayList<ExportPolyline>();
                    // Targets are handled in the order ComparableIndex.sort returns, and each
                    // keeps its original position in index so the caller can match results to its
                    // array; with no targetDistances the list is empty and only
                    // exportTotalDistance drives the loop.
                    List<ComparableIndex> comparableIndices = calculateDistance.targetDistances != null ? ComparableIndex.sort(calculateDistance.targetDistances) : new ArrayList<ComparableIndex>();

                    double distance = 0d;
                    // One SDK context is built per call and reused for every getLatLng conversion.
                    RVMapSDKContext context = new RVMapSDKContext(RVMapSDKUtils.getCurrentSDK());
                    // The walk continues while the total is wanted or some target is still
                    // unresolved, so with exportTotalDistance false it can stop early, leaving
                    // distance as a partial sum.
                    for (int i = 0; (calculateDistance.exportTotalDistance || targetPoints.size() < comparableIndices.size()) && i < count; i++) {
                        // Segment i runs from point i to point i+1, so the last point starts no
                        // segment; a single-point path breaks at once with distance 0.
                        if (i == count - 1){
                            // 最后一个点，退出
                            break;
                        }
                        Point point = pointArray.get(i);
                        Point nextPoint = pointArray.get(i + 1);
                        double lineDistance = RVAMapUtils.calculateLineDistance(point.getLatLng(context), nextPoint.getLatLng(context));
                        distance += lineDistance;
                        // The scan starts at the number of points already exported, so
                        // comparableIndices positions are consumed by that count across segments.
                        for (int j = targetPoints.size(), k = comparableIndices.size(); j < k; ++ j) {
                            ComparableIndex comparableIndex = comparableIndices.get(j);
                            double targetDistance = (Double) comparableIndex.value;
                            // The comparison is strict, so a target equal to the running sum waits
                            // for a later segment or the fallback. Example: for points A, B, C
                            // with AB 100 m, BC 50 m and a target of 120, the sum is 100 after
                            // segment 0 and nothing matches. After segment 1 the sum is 150, so
                            // the point is taken on B–C with offset 150 − 120 = 30 and
                            // targetLineIndex 1.
                            if (targetDistance < distance) {
                                RVLatLng latLng = H5MapUtils.getPointOnLine(point.getLatLng(context), nextPoint.getLatLng(context), distance - targetDistance);
                                ExportPoint exportPoint = new ExportPoint();
                                exportPoint.targetDistance = targetDistance;
                                exportPoint.index = comparableIndex.index;
                                exportPoint.targetLineIndex = i;
                                exportPoint.latitude = latLng.getLatitude();
                                exportPoint.longitude = latLng.getLongitude();
                                targetPoints.add(exportPoint);

                                if (calculateDistance.exportPolylines) {
                                    // The prefix copies vertices 0 to targetLineIndex into a new
                                    // list and appends the target point; in the example above that
                                    // gives A, B and the point on B–C.
                                    List<Point> polylinePoints = new ArrayList<Point>(pointArray.subList(0, exportPoint.targetLineIndex + 1));
                                    polylinePoints.add(new Point(exportPoint.latitude, exportPoint.longitude));

                                    ExportPolyline exportPolyline = new ExportPolyline();
                                    exportPolyline.index = comparableIndex.index;
                                    exportPolyline.targetDistance = targetDistance;
                                    // WKT output is chosen when responseType is 1 or the input
                                    // came as a non-empty WKT string; any other responseType
                                    // yields point objects.
                                    if (calculateDistance.responseType == DATA_TYPE_WKT || !TextUtils.isEmpty(calculateDistance.wktPoints)) {
                                        // wkt
                                        exportPolyline.wktPoints = WKT.toLineString(polylinePoints);
                                    } else if (calculateDistance.responseType == DATA_TYPE_OBJECT) {
                                        exportPolyline.points = polylinePoints;
                                    } else {
                                        exportPolyline.points = polylinePoints;
                                    }
                                    targetPolylines.add(exportPolyline);
                                }
                            }
                        }
                    }
                    // 未计算出的传入最后一个点的坐标位置
                    if (targetPoints.size() != comparableIndices.size() && count != 0) {
                        for (int j = targetPoints.size(), k = comparableIndices.size(); j < k; ++ j) {
                            ComparableIndex comparableIndex = comparableIndices.get(j);
                            double targetDistance = (Double) comparableIndex.value;
                            ExportPoint exportPoint = new ExportPoint();
                            exportPoint.targetDistance = targetDistance;
                            exportPoint.index = comparableIndex.index;
                            // Here targetLineIndex is the last vertex index, count - 1, and not a
                            // segment index as in the loop above.
                            exportPoint.targetLineIndex = count - 1;
                            exportPoint.latitude = pointArray.get(exportPoint.targetLineIndex).latitude;
                            exportPoint.longitude = pointArray.get(exportPoint.targetLineIndex).longitude;
                            targetPoints.add(exportPoint);

                            if (calculateDistance.exportPolylines) {
                                List<Point> polylinePoints = new ArrayList<Point>(pointArray.subList(0, exportPoint.targetLineIndex + 1));
                                polylinePoints.add(new Point(exportPoint.latitude, exportPoint.longitude));

                                ExportPolyline exportPolyline = new ExportPolyline();
                                exportPolyline.index = comparableIndex.index;
                                exportPolyline.targetDistance = targetDistance;
                                if (calculateDistance.responseType == DATA_TYPE_WKT || !TextUtils.isEmpty(calculateDistance.wktPoints)) {
                                    // wkt
                                    exportPolyline.wktPoints = WKT.toLineString(polylinePoints);
                                } else if (calculateDistance.responseType == DATA_TYPE_OBJECT) {
                                    exportPolyline.points = polylinePoints;
                                } else {
                                    exportPolyline.points = polylinePoints;
                                }
                                targetPolylines.add(exportPolyline);
                            }

                        }
                    }

                    // 总距离
                    if (calculateDistance.exportTotalDistance) {
                        ret.put("distance", distance);
                    }

                    // 指定索引点信息
                    if (calculateDistance.targetDistances != null) {
                        ret.put("targetPoints", targetPoints);
                        if (calculateDistance.exportPolylines) {
                            ret.put("targetPolylines", targetPolylines);
                        }
                    }

                    if (mapContainer.debuggable) {
                        ret.put("mapApiEnd", System.currentTimeMillis());
                    }

                    callback.sendBridgeResult(ret);
                    RVLogger.d("RVEmbedMapView", "calculateDistance success");
                } catch (Throwable e) {
                    callback.sendError(3, "unknown");
                    RVLogger.e("RVEmbedMapView", e);
                    mapContainer.reportController.reportJsApiError("calculateDistance", -1, e.getMessage());
                }
            }
        };
        // The async path passes the runnable to runNotOnMain with the URGENT executor type; the
        // synchronous path runs on whatever thread invoked call.
        if (async) {
            ExecutorUtils.runNotOnMain(ExecutorType.URGENT, runnable);
        } else {
            runnable.run();
        }
    }
}
