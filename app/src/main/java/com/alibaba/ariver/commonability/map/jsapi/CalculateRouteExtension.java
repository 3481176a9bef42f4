/*
 * Implements the "calculateRoute" bridge action, which reads start and end coordinates and options
 * from a JSON request, runs an asynchronous AMap RouteSearch for walking, riding, driving or bus
 * travel, and answers through the bridge callback. calculateRoute only builds the query and
 * registers a listener; the response is sent later, when the listener hands the result to the
 * matching busRouteSearched, rideRouteSearched, driveRouteSearched or walkRouteSearched handler.
 * Each handler accepts a result only when its code is 1000 and it has at least one path, takes
 * distance and duration from the first path, and, when the request sets exportDetail, builds a
 * per-path, per-section breakdown. Every handler ends in reportResult, which merges that breakdown
 * with the success flag and totals into a single JSON response. Every method first asks
 * AndroidInstantRuntime whether $ipChange takes over that method's key and, if so, forwards its
 * arguments there and skips its own body.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bridge extension with no per-instance state, so each call's request and callback travel only as
 * arguments and through the captured variables of the search listener.
 */
public class CalculateRouteExtension extends SimpleBridgeExtension {
    /**
     * Shared by every method's dispatch check; while AndroidInstantRuntime does not report support
     * for a key, the normal body runs.
     */
    private static transient IpChange $ipChange;

    /**
     * Action name bound by the ActionFilter on calculateRoute; callers on the JS side must use
     * this exact string.
     */
    public static final String ACTION_CALCULATE_ROUTE = "calculateRoute";

    /**
     * Request flag read by each result handler; when absent it defaults to false and no pathCount
     * or pathArray breakdown is added, except the walk handler's own totals.
     */
    private static final String KEY_EXPORT_DETAIL = "exportDetail";

    /**
     * Log tag for every RVLogger call in this class.
     */
    private static final String TAG = "CalculateRouteExtension";

    /**
     * Validates the context, builds a RouteSearch from the request and starts one asynchronous
     * query; it never responds directly except when the app context is null, so the caller's
     * callback is answered later by the listener's handler.
     */
    @ActionFilter(ACTION_CALCULATE_ROUTE)
    public void calculateRoute(@BindingApiContext ApiContext apiContext, @BindingRequest final JSONObject request,
                               @BindingCallback final BridgeCallback bridgeCallback) {
        if (AndroidInstantRuntime.support($ipChange, "251751")) {
            $ipChange.ipc$dispatch("251751", new Object[] { this, apiContext, request, bridgeCallback});
            return;
        }
        // RouteSearch needs a Context, so a missing app context ends the call at once with
        // UNKNOWN_ERROR and no search starts.
        Context context = apiContext.getAppContext();
        if (null == context) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // Coordinates come from startLat/startLng and endLat/endLng; these are read for every
        // search type, including the ones that use no other request field.
        LatLonPoint startPoint = getStartPoint(request);
        LatLonPoint endPoint = getEndPoint(request);
        // An absent or empty searchType falls back to "walk", and the switch below also sends any
        // unrecognised value to the walk query.
        String searchType = request.getString("searchType");
        if (TextUtils.isEmpty(searchType)) {
            searchType = "walk";
        }

        try {
            // The listener must be set before any calculate call, because the asynchronous query
            // reports only to the listener registered on this RouteSearch.
            final RouteSearch routeSearch = new RouteSearch(context);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            // Only the callback matching the query started below is expected to fire; each one
            // forwards the captured request and bridgeCallback, so the handler can read
            // exportDetail and reply to the right caller.
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                // Dispatch field of the anonymous listener, checked by each of its four callbacks
                // in the same way as the outer class's field.
                private static transient IpChange $ipChange;

                @Override public void onBusRouteSearched(BusRouteResult result, int rCode) {
                    if (AndroidInstantRuntime.support($ipChange, "251632")) {
                        $ipChange.ipc$dispatch("251632", new Object[] { this, result, rCode});
                        return;
                    }
                    busRouteSearched(request, bridgeCallback, result, rCode);
                }

                @Override public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                    if (AndroidInstantRuntime.support($ipChange, "251641")) {
                        $ipChange.ipc$dispatch("251641", new Object[] { this, result, rCode});
                        return;
                    }
                    driveRouteSearched(request, bridgeCallback, result, rCode);
                }

                @Override public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
                    if (AndroidInstantRuntime.support($ipChange, "251676")) {
                        $ipChange.ipc$dispatch("251676", new Object[] { this, result, rCode});
                        return;
                    }
                    walkRouteSearched(request, bridgeCallback, result, rCode);
                }

                @Override public void onRideRouteSearched(RideRouteResult result, int rCode) {
                    if (AndroidInstantRuntime.support($ipChange, "251659")) {
                        $ipChange.ipc$dispatch("251659", new Object[] { this, result, rCode});
                        return;
                    }
                    rideRouteSearched(request, bridgeCallback, result, rCode);
                }
            });
            // Each branch reads only the request fields its query uses: drive reads mode and
            // throughPoints, bus reads mode, city and nightBus, and ride and walk read only the
            // start and end points.
            switch (searchType) {
                case "drive":
                    // Drive query: the mode value is passed straight to the query, and
                    // intermediate points come from getThroughPoints, which yields an empty list
                    // when the request has none.
                    routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, getMode(request), getThroughPoints(request), null, ""));
                    break;
                case "bus":
                    // Bus query: reuses the same "mode" field as driving, and passes the raw
                    // "city" string and the integer nightBus flag.
                    routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, getMode(request), getCityCode(request), getIsIncludeNightBus(request)));
                    break;
                case "ride":
                    routeSearch.calculateRideRouteAsyn(new RouteSearch.RideRouteQuery(fromAndTo));
                    break;
                // The explicit "walk" case shares the default branch, so a typo such as "walking"
                // silently runs a walking search.
                case "walk":
                default:
                    routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the origin as LatLonPoint(lat, lng); the argument order matters, since export later
     * writes longitude first.
     */
    private LatLonPoint getStartPoint(JSONObject request) {
        if (AndroidInstantRuntime.support($ipChange, "251948")) {
            return (LatLonPoint) $ipChange.ipc$dispatch("251948", new Object[]{this, request});
        }
        double startLat = H5MapUtils.getDoubleValue(request, "startLat");
        double startLng = H5MapUtils.getDoubleValue(request, "startLng");
        return new LatLonPoint(startLat, startLng);
    }

    private LatLonPoint getEndPoint(JSONObject request) {
        if (AndroidInstantRuntime.support($ipChange, "251876")) {
            return (LatLonPoint) $ipChange.ipc$dispatch("251876", new Object[]{this, request});
        }
        double endLat = H5MapUtils.getDoubleValue(request, "endLat");
        double endLng = H5MapUtils.getDoubleValue(request, "endLng");
        return new LatLonPoint(endLat, endLng);
    }

    /**
     * Shared by drive and bus queries; the integer is handed to AMap unchanged, so its meaning
     * depends on which query receives it.
     */
    private int getMode(JSONObject request) {
        if (AndroidInstantRuntime.support($ipChange, "251898")) {
            return (Integer) $ipChange.ipc$dispatch("251898", new Object[]{this, request});
        }
        return H5MapUtils.getIntValue(request, "mode");
    }

    /**
     * Returns the raw "city" string, which is null when the key is absent.
     */
    private String getCityCode(JSONObject request) {
        if (AndroidInstantRuntime.support($ipChange, "251864")) {
            return (String) $ipChange.ipc$dispatch("251864", new Object[]{this, request});
        }
        return request.getString("city");
    }

    /**
     * Integer from "nightBus" passed as the bus query's night-bus argument.
     */
    private int getIsIncludeNightBus(JSONObject request) {
        if (AndroidInstantRuntime.support($ipChange, "251885")) {
            return (Integer) $ipChange.ipc$dispatch("251885", new Object[]{this, request});
        }
        return H5MapUtils.getIntValue(request, "nightBus");
    }

    /**
     * Converts the optional "throughPoints" array into LatLonPoints, keeping array order, so
     * waypoints are visited in the order the caller listed them.
     */
    private List<LatLonPoint> getThroughPoints(JSONObject request) {
        if (AndroidInstantRuntime.support($ipChange, "251959")) {
            return (List<LatLonPoint>) $ipChange.ipc$dispatch("251959", new Object[]{this, request});
        }
        JSONArray array = request.getJSONArray("throughPoints");
        List<LatLonPoint> pointList = new ArrayList<>();
        // A missing or empty array leaves pointList empty rather than null, so the drive query
        // always gets a list.
        if ((array != null) && (array.size() > 0)) {
            for (int i = 0; i < array.size(); i ++) {
                JSONObject jsonObject = array.getJSONObject(i);
                pointList.add(new LatLonPoint(H5MapUtils.getDoubleValue(jsonObject, "lat"),
                        H5MapUtils.getDoubleValue(jsonObject, "lng")));
            }
        }
        return pointList;
    }

    /**
     * Convenience form with no detail object, producing a response that holds only the status
     * fields.
     */
    private void reportResult(BridgeCallback bridgeCallback, boolean success, float distance, float duration, int errorCode) {
        if (AndroidInstantRuntime.support($ipChange, "251990")) {
            $ipChange.ipc$dispatch("251990", new Object[] { this, bridgeCallback, success, distance, duration, errorCode});
            return;
        }
        reportResult(bridgeCallback, success, distance, duration, errorCode, null);
    }

    /**
     * Builds the single JSON response: detail keys are copied first and the status keys are
     * written after, so a detail key named success, distance, duration or errorCode would be
     * overwritten.
     */
    private void reportResult(BridgeCallback bridgeCallback, boolean success,
                              float distance, float duration, int errorCode, JSONObject detailResult) {
        if (AndroidInstantRuntime.support($ipChange, "252011")) {
            $ipChange.ipc$dispatch("252011", new Object[] { this, bridgeCallback, success, distance, duration, errorCode, detailResult});
            return;
        }
        JSONObject result = new JSONObject();
        // An empty detail object, such as when exportDetail is false in the bus, ride or drive
        // handlers, adds nothing, keeping the response to the status fields.
        if (null != detailResult && 0 != detailResult.size()) {
            result.putAll(detailResult);
        }
        // On success the response carries distance and duration and no errorCode; on failure it
        // carries the errorCode and no totals, so callers must check success before reading
        // either.
        if (success) {
            result.put("success", true);
            result.put("distance", distance);
            result.put("duration", duration);
            RVLogger.d(TAG, "distance = " + distance + " duration = " + duration);
        } else {
            result.put("success", false);
            result.put("errorCode", errorCode);
        }
        // With a null callback the response is built and then dropped.
        if (null != bridgeCallback) {
            bridgeCallback.sendJSONResponse(result);
        }
    }

    /**
     * Handles bus results: top-level totals come from the first path only, while the optional
     * detail describes every path and, per step, its taxi, railway, walk and bus-line parts.
     */
    protected void busRouteSearched(JSONObject request, BridgeCallback bridgeCallback, BusRouteResult result,
                                    int errorCode) {
        if (AndroidInstantRuntime.support($ipChange, "251727")) {
            $ipChange.ipc$dispatch("251727", new Object[]{this, request, bridgeCallback, result, errorCode});
            return;
        }
        RVLogger.d(TAG, "busRouteSearched errorCode = " + errorCode);
        boolean success = true;
        float duration = 0;
        float distance = 0;
        JSONObject detail = new JSONObject();
        // Read before the code check, but used only if the result is accepted.
        boolean exportDetail = JSONUtils.getBoolean(request, KEY_EXPORT_DETAIL, false);
        // Any code other than 1000, or a null result, is reported as a failure carrying that code
        // and no detail.
        if ((errorCode == 1000) && (result != null)) {
            if ((result.getPaths() != null) && (result.getPaths().size() > 0)) {
                double tempDistance = 0D;
                double tempDuration = 0D;
                try {
                    // Only the first path sets the top-level distance and duration; later paths
                    // appear only in the exported detail.
                    BusPath busPath = result.getPaths().get(0);
                    if (null != busPath) {
                        tempDistance += busPath.getDistance();
                        tempDuration += busPath.getDuration();
                    } else {
                        success = false;
                    }
                } catch (Throwable e) {
                    success = false;
                    RVLogger.e(TAG, e);
                }
                // The totals are written even when the first path is null or an exception
                // occurred; in those cases success is false and reportResult does not include
                // them.
                distance = (float) tempDistance;
                duration = (float) tempDuration;
                // Detail is built only when the first path was read; failures in the loop below
                // are logged and leave success true, so the reply can hold a partial pathArray.
                if (success && exportDetail) {
                    try {
                        JSONArray pathArray = new JSONArray();
                        detail.put("pathCount", result.getPaths().size());
                        // pathArray is attached before it is filled, so whatever paths were added
                        // before an exception still appear in the response.
                        detail.put("pathArray", pathArray);
                        for (BusPath busPath : result.getPaths()) {
                            JSONArray sectionArray = new JSONArray();
                            // Each step becomes one section; a step can combine several kinds of
                            // travel, and each one found adds its own sub-object and its share of
                            // the section totals.
                            for (BusStep busStep : busPath.getSteps()) {
                                JSONObject section = new JSONObject();
                                sectionArray.add(section);
                                // Section totals are the sum of the parts present. For example, a
                                // 300 m, 240 s walk plus one 5000 m, 900 s bus line gives a
                                // section distance of 5300 and a duration of 1140.
                                float stepDistance = 0;
                                float stepDuration = 0;
                                // A taxi leg is drawn as a two-point line from its origin to its
                                // destination, with no intermediate shape.
                                if (null != busStep.getTaxi()) {
                                    JSONObject taxiSection = new JSONObject();
                                    float taxiDistance = busStep.getTaxi().getDistance();
                                    float taxiDuration = busStep.getTaxi().getDuration();
                                    List<LatLonPoint> polyline = new ArrayList<>();
                                    polyline.add(busStep.getTaxi().getOrigin());
                                    polyline.add(busStep.getTaxi().getDestination());
                                    taxiSection.put("distance", taxiDistance);
                                    taxiSection.put("duration", taxiDuration);
                                    taxiSection.put("polyline", export(polyline));
                                    taxiSection.put("sname", busStep.getTaxi().getmSname());
                                    taxiSection.put("tname", busStep.getTaxi().getmTname());
                                    section.put("taxi", taxiSection);

                                    stepDistance += taxiDistance;
                                    stepDuration += taxiDuration;
                                }
                                // Railway legs take their duration from the item's time string via
                                // parseFloat, so an unparseable value counts as 0 toward the
                                // section duration.
                                if (null != busStep.getRailway()) {
                                    JSONObject railwaySection = new JSONObject();
                                    float railwayDistance = busStep.getRailway().getDistance();
                                    // parseFloat logs a bad or null string and returns 0 rather
                                    // than throwing, so one malformed time does not abort the
                                    // detail.
                                    float railwayDuration = parseFloat(busStep.getRailway().getTime());
                                    railwaySection.put("distance", railwayDistance);
                                    railwaySection.put("duration", railwayDuration);
                                    railwaySection.put("polyline", export(getPolyline(
                                            busStep.getRailway())));
                                    if (null != busStep.getRailway().getDeparturestop()) {
                                        railwaySection.put("sname",
                                                busStep.getRailway().getDeparturestop().getName());
                                    }
                                    if (null != busStep.getRailway().getArrivalstop()) {
                                        railwaySection.put("tname",
                                                busStep.getRailway().getArrivalstop().getName());
                                    }
                                    railwaySection.put("viaStops",
                                            exportRailwayStations(busStep.getRailway().getViastops()));
                                    section.put("railway", railwaySection);

                                    stepDistance += railwayDistance;
                                    stepDuration += railwayDuration;
                                }
                                // A walk part is exported only when it has at least one step,
                                // since its polyline is built by joining the step polylines.
                                if ((null != busStep.getWalk()) && (null != busStep.getWalk().getSteps()) &&
                                        (0 != busStep.getWalk().getSteps().size())) {
                                    JSONObject walkSection = new JSONObject();
                                    float walkDistance = busStep.getWalk().getDistance();
                                    float walkDuration = busStep.getWalk().getDuration();
                                    walkSection.put("distance", walkDistance);
                                    walkSection.put("duration", walkDuration);
                                    walkSection.put("polyline", export(getPolyline(
                                            busStep.getWalk().getSteps())));
                                    section.put("walk", walkSection);
                                    stepDistance += walkDistance;
                                    stepDuration += walkDuration;
                                }
                                // Prefers the list of alternative bus lines; when that is null or
                                // empty, the single bus line is wrapped in a one-element list, so
                                // both shapes are exported as a "bus" array.
                                List<RouteBusLineItem> lineItems = null;
                                if ((null != busStep.getBusLines()) && (0 != busStep.getBusLines().size())) {
                                    lineItems = busStep.getBusLines();
                                } else if (null != busStep.getBusLine()) {
                                    lineItems = new ArrayList<>();
                                    lineItems.add(busStep.getBusLine());
                                }
                                // All listed lines are summed into the section totals; with two
                                // alternative lines of 4000 m and 4200 m, the section adds 8200 m.
                                if ((null != lineItems) && (0 != lineItems.size())) {
                                    JSONArray busLineItems = new JSONArray();
                                    float busDistance = 0;
                                    float busDuration = 0;
                                    for (RouteBusLineItem lineItem : lineItems) {
                                        JSONObject busLineItem = new JSONObject();
                                        busLineItem.put("distance",
                                                lineItem.getDistance());
                                        busLineItem.put("duration",
                                                lineItem.getDuration());
                                        busLineItem.put("polyline",
                                                export(lineItem.getPolyline()));
                                        if (null != lineItem.getDepartureBusStation()) {
                                            busLineItem.put("sname",
                                                    lineItem.getDepartureBusStation().getBusStationName());
                                        }
                                        if (null != lineItem.getArrivalBusStation()) {
                                            busLineItem.put("tname",
                                                    lineItem.getArrivalBusStation().getBusStationName());
                                        }
                                        busLineItem.put("viaStops",
                                                exportBusStations(lineItem.getPassStations()));
                                        busDistance += lineItem.getDistance();
                                        busDuration += lineItem.getDuration();
                                        busLineItems.add(busLineItem);
                                    }
                                    section.put("bus", busLineItems);
                                    stepDistance += busDistance;
                                    stepDuration += busDuration;
                                }
                                // Written after all parts so the section totals include every part
                                // found; a step with no recognised part gets distance 0 and
                                // duration 0.
                                section.put("distance", stepDistance);
                                section.put("duration", stepDuration);
                            }
                            JSONObject path = new JSONObject();
                            // Path totals come from AMap's own path values, not from the section
                            // sums, so the two can differ.
                            path.put("distance", busPath.getDistance());
                            path.put("duration", busPath.getDuration());
                            path.put("sectionArray", sectionArray);
                            pathArray.add(path);
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            } else {
                success = false;
            }
        } else {
            // Reached for a non-1000 code or a null result; the empty detail adds nothing to the
            // failure reply.
            success = false;
        }
        reportResult(bridgeCallback, success, distance, duration, errorCode, detail);
    }

    /**
     * Handles riding results in the same way as driving: the first path gives the totals, and the
     * detail has one "ride" section per step with its polyline, distance and duration.
     */
    protected void rideRouteSearched(JSONObject request, BridgeCallback bridgeCallback, RideRouteResult result, int errorCode) {
        if (AndroidInstantRuntime.support($ipChange, "252042")) {
            $ipChange.ipc$dispatch("252042", new Object[]{this, request, bridgeCallback, result, errorCode});
            return;
        }
        RVLogger.d(TAG, "rideRouteSearched errorCode = " + errorCode);
        boolean success = true;
        float distance = 0;
        float duration = 0;
        JSONObject detail = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(request, KEY_EXPORT_DETAIL, false);
        if ((errorCode == 1000) && (result != null)) {
            if ((result.getPaths() != null) && (result.getPaths().size() > 0)) {
                double tempDistance = 0D;
                double tempDuration = 0D;
                try {
                    // Only the first path's own distance and duration are reported at the top
                    // level; step values are not summed.
                    RidePath ridePath = result.getPaths().get(0);
                    if (null != ridePath) {
                        tempDistance += ridePath.getDistance();
                        tempDuration += ridePath.getDuration();
                    } else {
                        success = false;
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                    success = false;
                }
                distance = (float) tempDistance;
                duration = (float) tempDuration;
                if (success && exportDetail) {
                    try {
                        JSONArray pathArray = new JSONArray();
                        detail.put("pathCount", result.getPaths().size());
                        detail.put("pathArray", pathArray);
                        // Every returned path is exported, not just the first, so pathCount can
                        // exceed one while the top-level totals describe only the first.
                        for (RidePath ridePath : result.getPaths()) {
                            JSONArray sectionArray = new JSONArray();
                            // Each section repeats the step's distance and duration both on itself
                            // and inside its "ride" object, so every section has the same shape as
                            // the other handlers' sections.
                            for (RideStep rideStep : ridePath.getSteps()) {
                                JSONObject ride = new JSONObject();
                                ride.put("polyline", export(rideStep.getPolyline()));
                                ride.put("distance", rideStep.getDistance());
                                ride.put("duration", rideStep.getDuration());

                                JSONObject section = new JSONObject();
                                section.put("distance", rideStep.getDistance());
                                section.put("duration", rideStep.getDuration());
                                section.put("ride", ride);
                                sectionArray.add(section);
                            }
                            JSONObject path = new JSONObject();
                            path.put("distance", ridePath.getDistance());
                            path.put("duration", ridePath.getDuration());
                            path.put("sectionArray", sectionArray);
                            pathArray.add(path);
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }
        reportResult(bridgeCallback, success, distance, duration, errorCode, detail);
    }

    /**
     * Handles driving results: first-path totals at the top level, with optional detail holding
     * one "drive" section per step for every path.
     */
    protected void driveRouteSearched(JSONObject request, BridgeCallback bridgeCallback, DriveRouteResult result,
                                    int errorCode) {
        if (AndroidInstantRuntime.support($ipChange, "251796")) {
            $ipChange.ipc$dispatch("251796", new Object[]{this, request, bridgeCallback, result, errorCode});
            return;
        }
        RVLogger.d(TAG, "driveRouteSearched errorCode = " + errorCode);
        boolean success = true;
        float distance = 0;
        float duration = 0;
        JSONObject detail = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(request, KEY_EXPORT_DETAIL, false);
        if ((errorCode == 1000) && (result != null)) {
            if ((result.getPaths() != null) && (result.getPaths().size() > 0)) {
                double tempDistance = 0D;
                double tempDuration = 0D;
                try {
                    // The top-level totals use only the first path; later paths appear only in the
                    // detail.
                    DrivePath drivePath = result.getPaths().get(0);
                    if (null != drivePath) {
                        tempDistance += drivePath.getDistance();
                        tempDuration += drivePath.getDuration();
                    } else {
                        success = false;
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                    success = false;
                }
                distance = (float)tempDistance;
                duration = (float)tempDuration;
                if (success && exportDetail) {
                    try {
                        JSONArray pathArray = new JSONArray();
                        detail.put("pathCount", result.getPaths().size());
                        detail.put("pathArray", pathArray);
                        // An exception part way through stops the export; paths already added stay
                        // in pathArray and the reply still reports success.
                        for (DrivePath drivePath : result.getPaths()) {
                            JSONArray sectionArray = new JSONArray();
                            for (DriveStep driveStep : drivePath.getSteps()) {
                                JSONObject drive = new JSONObject();
                                drive.put("polyline", export(driveStep.getPolyline()));
                                drive.put("distance", driveStep.getDistance());
                                drive.put("duration", driveStep.getDuration());

                                JSONObject section = new JSONObject();
                                section.put("distance", driveStep.getDistance());
                                section.put("duration", driveStep.getDuration());
                                section.put("drive", drive);
                                sectionArray.add(section);
                            }
                            JSONObject path = new JSONObject();
                            path.put("distance", drivePath.getDistance());
                            path.put("duration", drivePath.getDuration());
                            path.put("sectionArray", sectionArray);
                            pathArray.add(path);
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }
        reportResult(bridgeCallback, success, distance, duration, errorCode, detail);
    }

    /**
     * Handles walking results; unlike the other handlers it derives the totals by summing the
     * first path's steps and also adds pathCount, walkDistance and walkDuration to the reply on
     * success.
     */
    protected void walkRouteSearched(JSONObject request, BridgeCallback bridgeCallback, WalkRouteResult result,
                                    int errorCode) {
        if (AndroidInstantRuntime.support($ipChange, "252058")) {
            $ipChange.ipc$dispatch("252058", new Object[]{this, request, bridgeCallback, result, errorCode});
            return;
        }
        RVLogger.d(TAG, "walkRouteSearched errorCode = " + errorCode);
        boolean success = true;
        // Stays 0 unless the result is accepted, and is written into detail only when success
        // holds.
        int pathCount = 0;
        float walkDistance = 0;
        // An int accumulator: compound assignment narrows each sum, so fractional step durations
        // lose their fraction at every step, for example 10 plus 2.7 gives 12.
        int walkDuration = 0;
        JSONObject detail = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(request, KEY_EXPORT_DETAIL, false);
        if ((errorCode == 1000) && (result != null)) {
            if ((result.getPaths() != null)  && (result.getPaths().size() > 0)) {
                WalkPath walkPath = null;
                try {
                    walkPath = result.getPaths().get(0);
                    // A result missing either the start or the target position is treated as a
                    // failure, even when it has paths.
                    if ((null == result.getStartPos()) || (null == result.getTargetPos())) {
                        success = false;
                    }
                } catch (Throwable e) {
                    success = false;
                    RVLogger.e(TAG, e);
                }
                if (success) {
                    // failures from here on are logged, the partial result is still reported as success
                    try {
                        // Set before the step loop, so it holds the path count even if summing or
                        // export later throws.
                        pathCount = result.getPaths().size();
                        List<WalkStep> ways = walkPath.getSteps();
                        if ((null != ways) && (ways.size() > 0)) {
                            Iterator<WalkStep> iterator = ways.iterator();
                            while (iterator.hasNext()) {
                                WalkStep walkStep = iterator.next();
                                // Totals are the sum of the first path's steps; with steps of 120
                                // m and 80 m, walkDistance is 200.
                                walkDistance += walkStep.getDistance();
                                walkDuration += walkStep.getDuration();
                            }
                        }
                        if (exportDetail) {
                            JSONArray pathArray = new JSONArray();
                            // Written again after the block, so pathCount ends up present whether
                            // or not exportDetail is set.
                            detail.put("pathCount", result.getPaths().size());
                            detail.put("pathArray", pathArray);
                            for (WalkPath walkWalkPath : result.getPaths()) {
                                JSONArray sectionArray = new JSONArray();
                                for (WalkStep walkStep : walkWalkPath.getSteps()) {
                                    JSONObject walk = new JSONObject();
                                    walk.put("distance", walkStep.getDistance());
                                    walk.put("duration", walkStep.getDuration());
                                    walk.put("polyline", export(walkStep.getPolyline()));

                                    JSONObject section = new JSONObject();
                                    section.put("distance", walkStep.getDistance());
                                    section.put("duration", walkStep.getDuration());
                                    section.put("walk", walk);
                                    sectionArray.add(section);
                                }
                                JSONObject path = new JSONObject();
                                path.put("distance", walkWalkPath.getDistance());
                                path.put("duration", walkWalkPath.getDuration());
                                path.put("sectionArray", sectionArray);
                                pathArray.add(path);
                            }
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }
        // Adds the walk-specific totals beside any exported detail; these are the same summed
        // values that reportResult also writes as distance and duration.
        if (success) {
            detail.put("pathCount", pathCount);
            detail.put("walkDistance", walkDistance);
            detail.put("walkDuration", walkDuration);
            RVLogger.d(TAG, "walkDistance = " + walkDistance + " walkDuration = " + walkDuration + " pathCount =" + pathCount);
        }
        // walkDuration is widened to float here, so the reply's duration is the truncated integer
        // sum.
        reportResult(bridgeCallback, success, walkDistance, walkDuration, errorCode, detail);
    }

    /**
     * Joins the points as "lng,lat" pairs separated by ';', longitude first. For example,
     * LatLonPoint(30.1, 120.2) then LatLonPoint(30.3, 120.4) gives "120.2,30.1;120.4,30.3".
     */
    protected String export(List<LatLonPoint> polyline) {
        if (AndroidInstantRuntime.support($ipChange, "251824")) {
            return (String)$ipChange.ipc$dispatch("251824", new Object[]{this, polyline});
        }
        StringBuilder strBuilder = new StringBuilder();
        // A null list is treated as empty and yields an empty string.
        int count = null != polyline ? polyline.size() : 0;
        for (int i = 0; i < count; i ++) {
            LatLonPoint point = polyline.get(i);
            // The separator goes before every point except the first, so there is no leading or
            // trailing ';'.
            if (0 != i) {
                strBuilder.append(';');
            }
            strBuilder.append(point.getLongitude());
            strBuilder.append(',');
            strBuilder.append(point.getLatitude());
        }
        return strBuilder.toString();
    }

    /**
     * Collects only the station names, in list order; a null or empty list yields an empty JSON
     * array.
     */
    protected JSONArray exportBusStations(List<BusStationItem> stations) {
        if (AndroidInstantRuntime.support($ipChange, "251839")) {
            return (JSONArray)$ipChange.ipc$dispatch("251839", new Object[]{this, stations});
        }
        JSONArray array = new JSONArray();
        if ((null != stations) && (0 != stations.size())) {
            for (BusStationItem station : stations) {
                array.add(station.getBusStationName());
            }
        }
        return array;
    }

    /**
     * Same as exportBusStations but for railway stations, taking each station's name; a null or
     * empty list gives an empty array.
     */
    protected JSONArray exportRailwayStations(List<RailwayStationItem> stations) {
        if (AndroidInstantRuntime.support($ipChange, "251849")) {
            return (JSONArray)$ipChange.ipc$dispatch("251849", new Object[]{this, stations});
        }
        JSONArray array = new JSONArray();
        if ((null != stations) && (0 != stations.size())) {
            for (RailwayStationItem station : stations) {
                array.add(station.getName());
            }
        }
        return array;
    }

    /**
     * Converts a numeric string to float, returning 0 when parsing throws, which includes a null
     * input because Float.parseFloat throws on null.
     */
    protected float parseFloat(String floatStr) {
        if (AndroidInstantRuntime.support($ipChange, "251974")) {
            return (Float)$ipChange.ipc$dispatch("251974", new Object[]{this, floatStr});
        }
        float minute = 0;
        try {
            minute = Float.parseFloat(floatStr);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        return minute;
    }

    /**
     * Builds a railway line as departure stop, then via stops in order, then arrival stop, taking
     * each station's location; anything thrown here reaches the caller's surrounding catch.
     */
    protected List<LatLonPoint> getPolyline(RouteRailwayItem railway) {
        if (AndroidInstantRuntime.support($ipChange, "251908")) {
            return (List<LatLonPoint>)$ipChange.ipc$dispatch("251908", new Object[]{this, railway});
        }
        // Order matters because export draws the line point by point; a railway with three via
        // stops gives five points.
        List<RailwayStationItem> stations = new ArrayList<>();
        stations.add(railway.getDeparturestop());
        stations.addAll(railway.getViastops());
        stations.add(railway.getArrivalstop());
        List<LatLonPoint> polyline = new ArrayList<>();
        for (RailwayStationItem item : stations) {
            polyline.add(item.getLocation());
        }
        return polyline;
    }

    /**
     * Joins every step's polyline end to end in step order into one list; a null or empty step
     * list gives an empty list.
     */
    protected List<LatLonPoint> getPolyline(List<WalkStep> steps) {
        if (AndroidInstantRuntime.support($ipChange, "251933")) {
            return (List<LatLonPoint>)$ipChange.ipc$dispatch("251933", new Object[]{this, steps});
        }
        List<LatLonPoint> polyline = new ArrayList<>();
        if ((null != steps) && (0 != steps.size())) {
            for (WalkStep step : steps) {
                polyline.addAll(step.getPolyline());
            }
        }
        return polyline;
    }

}
