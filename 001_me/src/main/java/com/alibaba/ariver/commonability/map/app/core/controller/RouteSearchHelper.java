/*
 * Draws route search results on an embedded map and reports them to a JS bridge callback. setEnv
 * stores the map, context, callback and input JSON, and takes the start and end points from that
 * JSON. showRoute then starts one asynchronous RouteSearch query for walk, ride, drive or bus.
 * Each result handler first clears the previous route, then builds Polyline data and hands it to
 * the container's polyline controller. It also adds the markers, zooms the camera and sends a
 * success or error JSON object. The drawn overlays and the Polyline data are kept so that
 * clearRoute can remove them and restoreRoute can draw them again, including marker titles
 * collected while a bus or rail plan is parsed.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.WGS;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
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
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.R;

/**
 * One instance holds the state of a single displayed route; every handler appends to the shared
 * lists, so clearRoute must run before a new result is drawn.
 */
public class RouteSearchHelper extends H5MapController {
   /**
    * Patch hook shared by every method: when AndroidInstantRuntime reports support for a method's
    * key string, the method forwards `this` and its arguments through ipc$dispatch and returns
    * that result instead of running its own body.
    */
   private static transient IpChange $ipChange;

   /**
    * Bridge callback that receives the result JSON; showRoute compares it against the callback
    * captured at query time to detect a newer request.
    */
   protected H5JsCallback mJsCallback;
   protected RVMarker mStartMarker;
   /**
    * Destination read from the endLat/endLng keys of the input in setEnv; it is used for the end
    * marker, the final route point and the camera bounds.
    */
   protected WGS.LatLng mEndPoint;
   /**
    * Request JSON given to setEnv; initPolyline, isShowMarkers, showRoute and getThroughPoints
    * read it, so it must be set before any of them runs.
    */
   protected JSONObject mInputData;
   /**
    * Boarding point of the first bus or rail leg in a bus plan; it stays null for other modes,
    * which makes addUpAndDownMarker skip.
    */
   protected WGS.LatLng mFirstUpPoint;
   /**
    * Transfer points collected by busRouteSearched, one entry per connection found; the same point
    * can appear more than once.
    */
   protected List<WGS.LatLng> mSavedSwitchPointData = new ArrayList(1);
   /**
    * Markers created by addSwitchPointMarker, kept so clearRoute can remove them from the map.
    */
   protected List<RVMarker> mSwitchPointMarkerList = new ArrayList();
   protected Context mContext;
   protected RVAMap mAMap;
   protected RVMarker mDownMarker;
   /**
    * Map overlays actually drawn for the current route; clearRoute removes each one and zoomToSpan
    * reads their points.
    */
   protected List<RVPolyline> mSavedPolylines = new ArrayList(1);
   /**
    * Polyline data behind the drawn overlays; clearRoute empties it and restoreRoute redraws from
    * it.
    */
   protected List<Polyline> mSavedPolylinesData = new ArrayList(1);
   protected List<RVMarker> mThroughPointMarkerList = new ArrayList();
   protected RVMarker mUpMarker;
   protected RVMarker mEndMarker;
   /**
    * Title and snippet for marker positions, keyed by boarding stations, rail stops and taxi
    * origins; lookups match only when a point equals a stored key under WGS.LatLng equality.
    */
   protected Map<WGS.LatLng, Pair<String, String>> mSavedSwitchPointDataMap = new HashMap(1);
   /**
    * Alighting point of the last bus or rail leg in a bus plan; each such leg overwrites it, so
    * after the loop it holds the final one.
    */
   protected WGS.LatLng mLastDownPoint;
   /**
    * Default width for both routeWidth and iconWidth when the input gives none.
    */
   protected static final float ROUTE_WIDTH = 8.0f;
   /**
    * Origin read from startLat/startLng in setEnv; it is the first point of walk and ride routes
    * and the anchor of the start marker.
    */
   protected WGS.LatLng mStartPoint;

   public RouteSearchHelper(H5MapContainer h5MapContainer) {
      super(h5MapContainer);
   }

   /**
    * Builds the origin from the startLat and startLng keys; how missing keys are turned into
    * numbers depends on H5MapUtils.getDoubleValue.
    */
   protected WGS.LatLng getStartPoint(JSONObject jSONObject) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252623")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252623", new Object[]{this, jSONObject});
         return (WGS.LatLng) ipc$dispatch;
      }
      double doubleValue = H5MapUtils.getDoubleValue(jSONObject, "startLat");
      double doubleValue2 = H5MapUtils.getDoubleValue(jSONObject, "startLng");
      WGS.LatLng startPoint = new WGS.LatLng(doubleValue, doubleValue2);
      return startPoint;
   }

   /**
    * Markers are shown by default; only an explicit showMarkers value in the input can turn them
    * off. A null input also yields true.
    */
   public boolean isShowMarkers() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252648")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252648", new Object[]{this});
         boolean dispatchResult = (Boolean)ipc$dispatch;
         return dispatchResult;
      } else {
         JSONObject jSONObject = this.mInputData;
         if (jSONObject != null && jSONObject.containsKey("showMarkers")) {
            boolean showMarkers = this.mInputData.getBooleanValue("showMarkers");
            return showMarkers;
         } else {
            boolean defaultShowMarkers = true;
            return defaultShowMarkers;
         }
      }
   }

   /**
    * Gives the final vertex of a walk step, or null when its polyline is null or empty, so
    * checkDistanceToNextStep can skip such steps.
    */
   protected LatLonPoint getLastWalkPoint(WalkStep walkStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252595")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252595", new Object[]{this, walkStep});
         return (LatLonPoint)ipc$dispatch;
      } else {
         List<LatLonPoint> polyline = walkStep.getPolyline();
         LatLonPoint lastWalkPoint = null;
         if (polyline != null) {
            int size = polyline.size();
            if (size > 0) {
               lastWalkPoint = (LatLonPoint)polyline.get(polyline.size() - 1);
            }
         }

         return lastWalkPoint;
      }
   }

   /**
    * Gives the first vertex of a walk step, or null when the polyline is null or empty.
    */
   protected LatLonPoint getFirstWalkPoint(WalkStep walkStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252568")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252568", new Object[]{this, walkStep});
         return (LatLonPoint)ipc$dispatch;
      } else {
         List<LatLonPoint> polyline = walkStep.getPolyline();
         LatLonPoint firstWalkPoint = null;
         if (polyline != null) {
            int size = polyline.size();
            if (size > 0) {
               firstWalkPoint = (LatLonPoint)polyline.get(0);
            }
         }

         return firstWalkPoint;
      }
   }

   /**
    * Creates a blank route style from the input: routeColor falls back to the default blue when
    * missing or empty, zIndex is -1 when absent, and both widths default to 8. The points and
    * colorList start empty so callers can append. It dereferences mInputData, so setEnv must
    * already have supplied input.
    */
   protected Polyline initPolyline() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252642")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252642", new Object[]{this});
         return (Polyline)ipc$dispatch;
      } else {
         Polyline result = new Polyline();
         result.color = mInputData.getString("routeColor");
         result.color = TextUtils.isEmpty(result.color) ? getBlueColor() : result.color;
         // containsKey tells an absent zIndex apart from a given one; an absent key gets -1 rather
         // than whatever default getIntValue would produce.
         result.zIndex = mInputData.containsKey("zIndex") ? H5MapUtils.getIntValue(mInputData, "zIndex") : -1;
         result.width = H5MapUtils.getFloatValue(mInputData, "routeWidth", ROUTE_WIDTH);
         result.iconWidth = H5MapUtils.getFloatValue(mInputData, "iconWidth", ROUTE_WIDTH);
         result.iconPath = mInputData.getString("iconPath");
         result.points = new ArrayList<>();
         result.colorList = new ArrayList<>();
         return result;
      }
   }

   protected WGS.LatLng getEndPoint(JSONObject jSONObject) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252548")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252548", new Object[]{this, jSONObject});
         return (WGS.LatLng)ipc$dispatch;
      } else {
         double doubleValue = H5MapUtils.getDoubleValue(jSONObject, "endLat");
         double doubleValue2 = H5MapUtils.getDoubleValue(jSONObject, "endLng");
         WGS.LatLng endPoint = new WGS.LatLng(doubleValue, doubleValue2);
         return endPoint;
      }
   }

   /**
    * Route strategy passed unchanged to the drive and bus queries; its meaning is defined by the
    * route search service.
    */
   protected int getMode(JSONObject jSONObject) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252610")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252610", new Object[]{this, jSONObject});
         return (Integer)ipc$dispatch;
      } else {
         return H5MapUtils.getIntValue(jSONObject, "mode");
      }
   }

   /**
    * City passed to the bus query; it is null when the key is missing.
    */
   protected String getCityCode(JSONObject jSONObject) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252537")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252537", new Object[]{this, jSONObject});
         return (String)ipc$dispatch;
      } else {
         return jSONObject.getString("city");
      }
   }

   /**
    * Night-bus flag passed as the last argument of the bus query.
    */
   protected int getIsIncludeNightBus(JSONObject jSONObject) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252582")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252582", new Object[]{this, jSONObject});
         return (Integer)ipc$dispatch;
      } else {
         return H5MapUtils.getIntValue(jSONObject, "nightBus");
      }
   }

   /**
    * Parses throughPoints as a list of {lat, lng} objects in input order. A missing or empty array
    * yields an empty list, never null, so callers can size-check safely.
    */
   protected List<WGS.LatLng> getThroughPoints(JSONObject inputData) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252632")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252632", new Object[]{this, inputData});
         return (List)ipc$dispatch;
      } else {
         JSONArray jsonArray = inputData.getJSONArray("throughPoints");
         List<WGS.LatLng> resultList = new ArrayList();
         if (jsonArray != null && jsonArray.size() > 0) {
            int i = 0;

            for(int size = jsonArray.size(); i < size; ++i) {
               JSONObject jsonObject = jsonArray.getJSONObject(i);
               WGS.LatLng latLng = new WGS.LatLng(H5MapUtils.getDoubleValue(jsonObject, "lat"), H5MapUtils.getDoubleValue(jsonObject, "lng"));
               resultList.add(latLng);
            }
         }

         return resultList;
      }
   }

   /**
    * Removes every overlay of the current route from the map and resets all route state. After
    * this, restoreRoute has no saved data to draw, so it only adds markers for whatever points
    * remain set.
    */
   public void clearRoute() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252426")) {
         ipChange.ipc$dispatch("252426", new Object[]{this});
      } else {
         RVLogger.d("RVEmbedMapView", "clearRoute size = " + this.mSavedPolylines.size());
         Iterator iterator = this.mSavedPolylines.iterator();

         while(iterator.hasNext()) {
            RVPolyline rvPolyline = (RVPolyline)iterator.next();
            rvPolyline.remove();
         }

         // The lists are emptied only after each overlay has been removed; clearing first would
         // lose the references, and the overlays would stay on the map.
         this.mSavedPolylines.clear();
         this.mSavedSwitchPointData.clear();
         this.mSavedSwitchPointDataMap.clear();
         this.mSavedPolylinesData.clear();
         // Resetting the up and down points stops a later non-bus route from reusing the previous
         // bus plan's boarding and alighting markers.
         this.mFirstUpPoint = null;
         this.mLastDownPoint = null;
         if (this.mStartMarker != null) {
            this.mStartMarker.remove();
            this.mStartMarker = null;
         }

         if (this.mEndMarker != null) {
            this.mEndMarker.remove();
            this.mEndMarker = null;
         }

         if (this.mUpMarker != null) {
            this.mUpMarker.remove();
            this.mUpMarker = null;
         }

         if (this.mDownMarker != null) {
            this.mDownMarker.remove();
            this.mDownMarker = null;
         }

         // The same iterator variable is reused for both marker lists; each list is emptied once
         // its markers are off the map.
         iterator = this.mThroughPointMarkerList.iterator();

         while(iterator.hasNext()) {
            RVMarker rvMarker = (RVMarker)iterator.next();
            rvMarker.remove();
         }

         this.mThroughPointMarkerList.clear();
         iterator = this.mSwitchPointMarkerList.iterator();

         while(iterator.hasNext()) {
            RVMarker rvMarker2 = (RVMarker)iterator.next();
            rvMarker2.remove();
         }

         this.mSwitchPointMarkerList.clear();
      }
   }

   /**
    * Updates only the arguments that are non-null, so a partial call keeps earlier values. Start
    * and end points are recomputed only when new input is given, which keeps them consistent with
    * mInputData.
    */
   public void setEnv(Context context, RVAMap aMap, JSONObject inputData, H5JsCallback jsCallback) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252682")) {
         ipChange.ipc$dispatch("252682", new Object[]{this, context, aMap, inputData, jsCallback});
      } else {
         if (aMap != null) {
            this.mAMap = aMap;
         }

         if (inputData != null) {
            this.mInputData = inputData;
            this.mStartPoint = this.getStartPoint(inputData);
            this.mEndPoint = this.getEndPoint(inputData);
         }

         if (context != null) {
            this.mContext = context;
         }

         if (jsCallback != null) {
            this.mJsCallback = jsCallback;
         }

      }
   }

   /**
    * Default route colour, used when no routeColor is supplied, for unknown traffic states and for
    * the connector segments of drive routes.
    */
   protected String getBlueColor() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252506")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252506", new Object[]{this});
         return (String)ipc$dispatch;
      } else {
         return "#537edc";
      }
   }

   /**
    * Maps traffic status text to a colour: smooth (畅通) is green, slow (缓行) yellow, congested (拥堵)
    * red, severely congested (严重拥堵) a dark red. Any other text gets the default blue. The status
    * must be non-null because equals is called on it.
    */
   protected String getColor(String status) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252543")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252543", new Object[]{this, status});
         return (String)ipc$dispatch;
      } else {
         String color;
         if (status.equals("畅通")) {
            color = "#00FF00";
         } else if (status.equals("缓行")) {
            color = "#FFFF00";
         } else if (status.equals("拥堵")) {
            color = "#FF0000";
         } else if (status.equals("严重拥堵")) {
            color = "#990033";
         } else {
            color = this.getBlueColor();
         }

         return color;
      }
   }

   /**
    * Copies latitude and longitude from a search-service point into the Point type used by
    * Polyline data.
    */
   protected Point convertToPoint(LatLonPoint latLng) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252456")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252456", new Object[]{this, latLng});
         return (Point)ipc$dispatch;
      } else {
         Point point = new Point(latLng.getLatitude(), latLng.getLongitude());
         return point;
      }
   }

   /**
    * Same conversion for WGS.LatLng, used for the start, end and transfer points that are stored
    * in that type.
    */
   protected Point convertToPoint(WGS.LatLng latLng) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252461")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252461", new Object[]{this, latLng});
         return (Point)ipc$dispatch;
      } else {
         Point point = new Point(latLng.getLatitude(), latLng.getLongitude());
         return point;
      }
   }

   /**
    * Turns a search-service point into the WGS.LatLng type used by the stored start, end, transfer
    * and up/down points.
    */
   protected WGS.LatLng convertToLatLng(LatLonPoint point) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252433")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252433", new Object[]{this, point});
         return (WGS.LatLng)ipc$dispatch;
      } else {
         WGS.LatLng latLng = new WGS.LatLng(point.getLatitude(), point.getLongitude());
         return latLng;
      }
   }

   /**
    * Reads the public latitude and longitude fields to build the search-service point that route
    * queries need.
    */
   protected LatLonPoint convertToLatLonPoint(WGS.LatLng latLng) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252439")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252439", new Object[]{this, latLng});
         return (LatLonPoint)ipc$dispatch;
      } else {
         LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
         return latLonPoint;
      }
   }

   /**
    * Converts each point in order; null or empty input yields an empty list, which the drive query
    * receives when there are no through points.
    */
   protected List<LatLonPoint> convertToLatLonPoints(List<WGS.LatLng> latLngList) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252445")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252445", new Object[]{this, latLngList});
         return (List)ipc$dispatch;
      } else {
         List<LatLonPoint> points = new ArrayList();
         if (latLngList != null && latLngList.size() != 0) {
            Iterator iterator = latLngList.iterator();

            while(iterator.hasNext()) {
               WGS.LatLng latLng = (WGS.LatLng)iterator.next();
               points.add(this.convertToLatLonPoint(latLng));
            }
         }

         return points;
      }
   }

   /**
    * Appends the converted points to the caller's list in order; a null source list adds nothing
    * instead of failing.
    */
   protected void addPointsToPolyline(List<Point> pointList, List<LatLonPoint> points) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252200")) {
         ipChange.ipc$dispatch("252200", new Object[]{this, pointList, points});
      } else {
         if (points != null) {
            Iterator iterator = points.iterator();

            while(iterator.hasNext()) {
               LatLonPoint point = (LatLonPoint)iterator.next();
               pointList.add(this.convertToPoint(point));
            }
         }

      }
   }

   /**
    * Where a walk step does not begin where the previous one ended, adds the previous end and the
    * new start so the gap is drawn as a straight joining segment. The first step, with a null
    * lastStep, and steps with empty polylines add nothing.
    */
   protected void checkDistanceToNextStep(List<Point> pointList, WalkStep lastStep, WalkStep currentStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252371")) {
         ipChange.ipc$dispatch("252371", new Object[]{this, pointList, lastStep, currentStep});
      } else {
         if (lastStep != null && currentStep != null) {
            LatLonPoint lastWalkPoint = this.getLastWalkPoint(lastStep);
            LatLonPoint currentFirstWalkPoint = this.getFirstWalkPoint(currentStep);
            if (lastWalkPoint != null && currentFirstWalkPoint != null) {
               // Equal endpoints need no bridge. When they differ, both points are added, so the
               // bridge appears after the previous step's own points and before the current step's
               // points are appended.
               if (!lastWalkPoint.equals(currentFirstWalkPoint)) {
                  pointList.add(this.convertToPoint(lastWalkPoint));
                  pointList.add(this.convertToPoint(currentFirstWalkPoint));
               }
            }
         }

      }
   }

   /**
    * Animates the camera to fit the start, the end and every vertex of every drawn overlay. It
    * does nothing without both points and a map, and any error from the map API is logged rather
    * than thrown.
    */
   protected void zoomToSpan() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252715")) {
         ipChange.ipc$dispatch("252715", new Object[]{this});
      } else if (this.mStartPoint != null && this.mEndPoint != null) {
         if (this.mAMap != null) {
            try {
               RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(this.mAMap);
               builder.include(new RVLatLng(this.mAMap, this.mStartPoint.getLatitude(), this.mStartPoint.getLongitude()));
               builder.include(new RVLatLng(this.mAMap, this.mEndPoint.getLatitude(), this.mEndPoint.getLongitude()));
               // Overlay vertices are included as well as the endpoints, so a route that bends
               // outside the start-to-end box still fits on screen.
               Iterator polylineIterator = this.mSavedPolylines.iterator();

               while(polylineIterator.hasNext()) {
                  RVPolyline item = (RVPolyline)polylineIterator.next();
                  Iterator pointIterator = item.getPoints().iterator();

                  while(pointIterator.hasNext()) {
                     RVLatLng latLng = (RVLatLng)pointIterator.next();
                     builder.include(latLng);
                  }
               }

               RVLatLngBounds bounds = builder.build();
               // Fits the bounds with rectangular padding, one side (150) larger than the others
               // (50), leaving extra margin on that side of the view.
               this.mAMap.animateCamera(RVCameraUpdateFactory.newLatLngBoundsRect(bounds, 50, 50, 150, 50));
            } catch (Throwable e) {
               RVLogger.e("RVEmbedMapView", e);
            }
         }

      }
   }

   /**
    * Adds the start and end icon markers when markers are enabled and both points are set. The
    * marker references are stored so clearRoute can remove them.
    */
   protected void addStartAndEndMarker() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252218")) {
         ipChange.ipc$dispatch("252218", new Object[]{this});
      } else {
         if (!this.isShowMarkers()) {
            RVLogger.d("RVEmbedMapView", "showMarkers is false for addStartAndEndMarker");
            return;
         }

         RVLogger.d("RVEmbedMapView", "addStartAndEndMarker");
         if (this.mStartPoint != null && this.mEndPoint != null) {
            this.mStartMarker = this.mAMap.addMarker((new RVMarkerOptions(this.mAMap)).position(new RVLatLng(this.mAMap, this.mStartPoint.getLatitude(), this.mStartPoint.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_start)));
            this.mEndMarker = this.mAMap.addMarker((new RVMarkerOptions(this.mAMap)).position(new RVLatLng(this.mAMap, this.mEndPoint.getLatitude(), this.mEndPoint.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_end)));
         } else {
            RVLogger.d("RVEmbedMapView", "addStartAndEndMarker 起点或终点为null");
         }

      }
   }

   /**
    * Adds one marker per through point from the input; null entries are skipped. Each marker is
    * tracked in mThroughPointMarkerList for later removal.
    */
   protected void addThroughPointMarker() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252242")) {
         ipChange.ipc$dispatch("252242", new Object[]{this});
      } else {
         if (!this.isShowMarkers()) {
            RVLogger.d("RVEmbedMapView", "showMarkers is false for addThroughPointMarker");
            return;
         }

         List<WGS.LatLng> throughPointList = this.getThroughPoints(this.mInputData);
         if (throughPointList != null && throughPointList.size() > 0) {
            this.mThroughPointMarkerList.clear();
            int i = 0;

            for(int size = throughPointList.size(); i < size; ++i) {
               WGS.LatLng point = (WGS.LatLng)throughPointList.get(i);
               if (point != null) {
                  this.mThroughPointMarkerList.add(this.mAMap.addMarker((new RVMarkerOptions(this.mAMap)).position(new RVLatLng(this.mAMap, point.getLatitude(), point.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_through))));
               }
            }
         }

      }
   }

   /**
    * Adds a marker for each saved transfer point. The title and snippet come from
    * mSavedSwitchPointDataMap when the point is a key; otherwise the title is the generic "换乘点"
    * (transfer point) and the snippet is empty.
    */
   protected void addSwitchPointMarker() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252224")) {
         ipChange.ipc$dispatch("252224", new Object[]{this});
      } else {
         if (!this.isShowMarkers()) {
            RVLogger.d("RVEmbedMapView", "showMarkers is false for addSwitchPointMarker");
            return;
         }

         List<WGS.LatLng> switchPointList = this.mSavedSwitchPointData;
         if (switchPointList != null && switchPointList.size() > 0) {
            this.mSwitchPointMarkerList.clear();
            int i = 0;

            for(int size = switchPointList.size(); i < size; ++i) {
               WGS.LatLng point = (WGS.LatLng)switchPointList.get(i);
               if (point != null) {
                  // The map is checked per point because only boarding stations, rail stops and
                  // taxi origins get named entries; bus alighting points fall back to the generic
                  // title.
                  boolean isContain = this.mSavedSwitchPointDataMap.containsKey(point);
                  String titleText = isContain ? (String)((Pair)this.mSavedSwitchPointDataMap.get(point)).first : "换乘点";
                  String snippetText = isContain ? (String)((Pair)this.mSavedSwitchPointDataMap.get(point)).second : "";
                  this.mSwitchPointMarkerList.add(this.mAMap.addMarker((new RVMarkerOptions(this.mAMap)).position(new RVLatLng(this.mAMap, point.getLatitude(), point.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_switch)).title(titleText).snippet(snippetText)));
               }
            }
         }

      }
   }

   /**
    * Adds the boarding and alighting markers of a bus plan, each using its named entry from the
    * map when one exists. Otherwise the titles default to "上车点" (get on) and "下车点" (get off). Both
    * points must be set, so walk, ride and drive routes skip this.
    */
   protected void addUpAndDownMarker() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252265")) {
         ipChange.ipc$dispatch("252265", new Object[]{this});
      } else {
         if (!this.isShowMarkers()) {
            RVLogger.d("RVEmbedMapView", "showMarkers is false for addUpAndDownMarker");
            return;
         }

         RVLogger.d("RVEmbedMapView", "addUpAndDownMarker");
         // Both points are required together; if either is null, neither marker is drawn and only
         // a log line records it.
         if (this.mFirstUpPoint != null && this.mLastDownPoint != null) {
            boolean isContainFirst = this.mSavedSwitchPointDataMap.containsKey(this.mFirstUpPoint);
            boolean isContainEnd = this.mSavedSwitchPointDataMap.containsKey(this.mLastDownPoint);
            String firstUpTitle = isContainFirst ? (String)((Pair)this.mSavedSwitchPointDataMap.get(this.mFirstUpPoint)).first : "上车点";
            String firstUpSnippet = isContainFirst ? (String)((Pair)this.mSavedSwitchPointDataMap.get(this.mFirstUpPoint)).second : "";
            String lastDownTitle = isContainEnd ? (String)((Pair)this.mSavedSwitchPointDataMap.get(this.mLastDownPoint)).first : "下车点";
            String lastDownSnippet = isContainEnd ? (String)((Pair)this.mSavedSwitchPointDataMap.get(this.mLastDownPoint)).second : "";
            this.mUpMarker = this.mAMap.addMarker((new RVMarkerOptions(this.mAMap)).position(new RVLatLng(this.mAMap, this.mFirstUpPoint.getLatitude(), this.mFirstUpPoint.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_up)).title(firstUpTitle).snippet(firstUpSnippet));
            this.mDownMarker = this.mAMap.addMarker((new RVMarkerOptions(this.mAMap)).position(new RVLatLng(this.mAMap, this.mLastDownPoint.getLatitude(), this.mLastDownPoint.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_down)).title(lastDownTitle).snippet(lastDownSnippet));
         } else {
            RVLogger.d("RVEmbedMapView", "addUpAndDownMarker 上下车位置null");
         }

      }
   }

   /**
    * Draws the first ride path as one solid polyline and reports its distance and duration. Any
    * other errorCode than 1000, a null result or no paths leaves success false, so an error result
    * with the code is sent. Exceptions while drawing are logged, and the report still goes out.
    */
   protected void rideRouteSearched(RideRouteResult result, int errorCode) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252671")) {
         ipChange.ipc$dispatch("252671", new Object[]{this, result, errorCode});
      } else {
         RVLogger.d("RVEmbedMapView", "rideRouteSearched errorCode = " + errorCode);
         float walkDistance = 0.0F;
         float duration = 0.0F;
         boolean success = false;
         // A handler only draws when the code is 1000 and the result exists; every other case
         // falls through to reportResult with success still false.
         if (errorCode == 1000 && result != null) {
            try {
               if (result.getPaths() != null && result.getPaths().size() > 0) {
                  RidePath path = (RidePath)result.getPaths().get(0);
                  if (path != null) {
                     // Success is set before drawing, so a later exception during drawing still
                     // reports success with the path's distance and duration.
                     success = true;
                     walkDistance += (float)path.getDistance();
                     duration += (float)path.getDuration();
                     List<Polyline> needPolylineList = new ArrayList(1);
                     Polyline rvPolyline = this.initPolyline();
                     needPolylineList.add(rvPolyline);
                     List<Point> pointList = new ArrayList();
                     // The route is framed by the exact requested start and end points, so the
                     // line reaches the markers even when the first and last step points are
                     // snapped elsewhere.
                     pointList.add(this.convertToPoint(this.mStartPoint));
                     List<RideStep> rideSteps = path.getSteps();
                     if (rideSteps != null) {
                        Iterator iterator = rideSteps.iterator();

                        while(iterator.hasNext()) {
                           RideStep rideStep = (RideStep)iterator.next();
                           this.addPointsToPolyline(pointList, rideStep.getPolyline());
                        }

                        // When steps are null, neither the end point nor any points are copied in,
                        // so the polyline is drawn empty.
                        pointList.add(this.convertToPoint(this.mEndPoint));
                        rvPolyline.points.addAll(pointList);
                     }

                     // The controller's return value is converted to overlay handles and appended;
                     // clearRoute has already emptied the list in the listener, so this holds only
                     // the new route.
                     this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, needPolylineList, true)));
                     // The data list is replaced rather than appended, so restoreRoute redraws
                     // exactly this route.
                     this.mSavedPolylinesData.clear();
                     this.mSavedPolylinesData.addAll(needPolylineList);
                     this.addStartAndEndMarker();
                     this.zoomToSpan();
                  }
               }
            } catch (Throwable e) {
               RVLogger.e("RVEmbedMapView", e);
            }
         }

         // A report is sent on every path through this method, successful or not.
         this.reportResult(success, walkDistance, duration, errorCode);
      }
   }

   /**
    * Returns a solid connector from the end of one bus line to the start of the next when they do
    * not meet, or null when they coincide. Both steps must have bus lines with non-empty
    * polylines.
    */
   protected Polyline checkBusEndToNextBusStart(BusStep lastStep, BusStep currentStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252331")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252331", new Object[]{this, lastStep, currentStep});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "checkBusEndToNextBusStart");
         WGS.LatLng from = this.getLastBuslinePoint(lastStep);
         WGS.LatLng to = this.getFirstBuslinePoint(currentStep);
         // Equal points need no connector; the null return is dropped by addToPolylinesIfNotNull.
         if (!from.equals(to)) {
            RVLogger.d("RVEmbedMapView", "checkBusEndToNextBusStart connect");
            return this.addBusPolyLineByLatLonPoints(from, to);
         }

         return null;
      }
   }

   /**
    * Links a bus line's last vertex to the next rail leg's departure stop with a dotted walking
    * segment, or returns null when they coincide.
    */
   protected Polyline checkBusLineToNextRailway(BusStep lastStep, BusStep currentStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252346")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252346", new Object[]{this, lastStep, currentStep});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "checkBusLineToNextRailway");
         WGS.LatLng from = this.getLastBuslinePoint(lastStep);
         WGS.LatLng to = this.convertToLatLng(currentStep.getRailway().getDeparturestop().getLocation());
         if (!from.equals(to)) {
            RVLogger.d("RVEmbedMapView", "checkBusLineToNextRailway connect");
            return this.addWalkPolyLineByLatLonPoints(from, to);
         }

         return null;
      }
   }

   /**
    * Last vertex of the step's bus line; it expects a non-empty polyline and throws on an empty
    * one, which the caller's try block catches.
    */
   protected WGS.LatLng getLastBuslinePoint(BusStep busStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252587")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252587", new Object[]{this, busStep});
         return (WGS.LatLng)ipc$dispatch;
      } else {
         List<LatLonPoint> points = busStep.getBusLine().getPolyline();
         WGS.LatLng lastBuslinePoint = this.convertToLatLng((LatLonPoint)points.get(points.size() - 1));
         return lastBuslinePoint;
      }
   }

   /**
    * Lets the check helpers return null for no connector without each caller testing the result.
    */
   protected void addToPolylinesIfNotNull(List<Polyline> polylines, Polyline polyline) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252251")) {
         ipChange.ipc$dispatch("252251", new Object[]{this, polylines, polyline});
      } else {
         if (polyline != null) {
            polylines.add(polyline);
         }

      }
   }

   /**
    * Joins the end of the step's walk to the start of its bus line with a dotted segment when the
    * two differ. This needs non-empty walk steps and a non-empty bus polyline.
    */
   protected Polyline checkWalkToBusline(BusStep busStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252421")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252421", new Object[]{this, busStep});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "checkWalkToBusline");
         WGS.LatLng from = this.getLastWalkPoint(busStep);
         WGS.LatLng to = this.getFirstBuslinePoint(busStep);
         if (!from.equals(to)) {
            RVLogger.d("RVEmbedMapView", "checkWalkToBusline connect");
            return this.addWalkPolyLineByLatLonPoints(from, to);
         }

         return null;
      }
   }

   /**
    * Builds a two-point dotted segment; the dotted style is what marks walking and transfer gaps,
    * as opposed to vehicle legs.
    */
   protected Polyline addWalkPolyLineByLatLonPoints(WGS.LatLng pointFrom, WGS.LatLng pointTo) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252285")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252285", new Object[]{this, pointFrom, pointTo});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "addWalkPolyLineByLatLonPoints");
         Polyline r = this.initPolyline();
         r.points.add(this.convertToPoint(pointFrom));
         r.points.add(this.convertToPoint(pointTo));
         r.dottedLine = true;
         return r;
      }
   }

   /**
    * Makes one dotted polyline per walk step, each with that step's vertices in order. A step
    * whose polyline is null throws.
    */
   protected List<Polyline> addWalkPolyLinesByWalkSteps(List<WalkStep> walkSteps) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252307")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252307", new Object[]{this, walkSteps});
         return (List)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "addWalkPolyLinesByWalkSteps");
         List<Polyline> resultList = new ArrayList();
         Iterator stepIterator = walkSteps.iterator();

         while(stepIterator.hasNext()) {
            WalkStep item = (WalkStep)stepIterator.next();
            List<LatLonPoint> points = item.getPolyline();
            Polyline r = this.initPolyline();
            r.dottedLine = true;
            Iterator pointIterator = points.iterator();

            while(pointIterator.hasNext()) {
               LatLonPoint latLonPoint = (LatLonPoint)pointIterator.next();
               r.points.add(this.convertToPoint(latLonPoint));
            }

            resultList.add(r);
         }

         return resultList;
      }
   }

   /**
    * Builds a two-point solid segment; taxi legs and gaps between consecutive bus lines use it.
    */
   protected Polyline addBusPolyLineByLatLonPoints(WGS.LatLng pointFrom, WGS.LatLng pointTo) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252177")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252177", new Object[]{this, pointFrom, pointTo});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "addBusPolyLineByLatLonPoints pointFrom = " + pointFrom.getLatitude() + "," + pointFrom.getLongitude() + " pointTo:" + pointTo.getLatitude() + "," + pointTo.getLongitude());
         Polyline r = this.initPolyline();
         r.points.add(this.convertToPoint(pointFrom));
         r.points.add(this.convertToPoint(pointTo));
         return r;
      }
   }

   /**
    * Builds one solid polyline through all given vertices; a null list yields an empty polyline
    * rather than null.
    */
   protected Polyline addBusPolyLineByLatLonPoints(List<LatLonPoint> points) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252184")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252184", new Object[]{this, points});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "addBusPolyLineByLatLonPoints list");
         Polyline r = this.initPolyline();
         if (points != null) {
            Iterator iterator = points.iterator();

            while(iterator.hasNext()) {
               LatLonPoint latLonPoint = (LatLonPoint)iterator.next();
               r.points.add(this.convertToPoint(latLonPoint));
            }

            return r;
         } else {
            return r;
         }
      }
   }

   /**
    * Redraws the saved route data and then all four marker kinds from the retained state. With no
    * saved data, the overlay list is left as is and only markers whose points are still set are
    * added.
    */
   public void restoreRoute() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252666")) {
         ipChange.ipc$dispatch("252666", new Object[]{this});
      } else {
         RVLogger.d("RVEmbedMapView", "restoreRoute size = " + this.mSavedPolylinesData.size());
         // The overlay list is reset only when there is something to redraw, so the handles match
         // the newly added overlays.
         if (!this.mSavedPolylinesData.isEmpty()) {
            this.mSavedPolylines.clear();
            this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, this.mSavedPolylinesData, true)));
         }

         this.addStartAndEndMarker();
         this.addUpAndDownMarker();
         this.addThroughPointMarker();
         this.addSwitchPointMarker();
      }
   }

   /**
    * Final vertex of the last walk step of a bus step; both the walk steps and that polyline must
    * be non-empty.
    */
   protected WGS.LatLng getLastWalkPoint(BusStep busStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252602")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252602", new Object[]{this, busStep});
         return (WGS.LatLng)ipc$dispatch;
      } else {
         List<WalkStep> steps = busStep.getWalk().getSteps();
         List<LatLonPoint> points = steps.get(steps.size() - 1).getPolyline();
         WGS.LatLng lastWalkPoint = this.convertToLatLng(points.get(points.size() - 1));
         return lastWalkPoint;
      }
   }

   /**
    * First vertex of the bus line of a step; an empty polyline throws.
    */
   protected WGS.LatLng getFirstBuslinePoint(BusStep busStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252558")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252558", new Object[]{this, busStep});
         return (WGS.LatLng)ipc$dispatch;
      } else {
         WGS.LatLng firstBuslinePoint = this.convertToLatLng((LatLonPoint)busStep.getBusLine().getPolyline().get(0));
         return firstBuslinePoint;
      }
   }

   /**
    * First vertex of the first walk step of a bus step; callers check that the step list is
    * non-empty before calling.
    */
   protected WGS.LatLng getFirstWalkPoint(BusStep busStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252576")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252576", new Object[]{this, busStep});
         return (WGS.LatLng)ipc$dispatch;
      } else {
         List<WalkStep> steps = busStep.getWalk().getSteps();
         WalkStep walkStep = (WalkStep)steps.get(0);
         WGS.LatLng firstWalkPoint = this.convertToLatLng((LatLonPoint)walkStep.getPolyline().get(0));
         return firstWalkPoint;
      }
   }

   /**
    * Links the end of a bus line to the start of the next step's walk with a dotted segment, or
    * returns null when they already meet.
    */
   protected Polyline checkBusLineToNextWalk(BusStep lastStep, BusStep currentStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252365")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252365", new Object[]{this, lastStep, currentStep});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "checkBusLineToNextWalk");
         WGS.LatLng from = this.getLastBuslinePoint(lastStep);
         WGS.LatLng to = this.getFirstWalkPoint(currentStep);
         if (!from.equals(to)) {
            RVLogger.d("RVEmbedMapView", "checkBusLineToNextWalk connect");
            return this.addWalkPolyLineByLatLonPoints(from, to);
         }

         return null;
      }
   }

   /**
    * Links a rail leg's arrival stop to the next taxi's origin with a dotted segment, or returns
    * null when they coincide.
    */
   protected Polyline checkRailwayToNextTaxi(BusStep lastStep, BusStep currentStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252410")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252410", new Object[]{this, lastStep, currentStep});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "checkRailwayToNextTaxi");
         WGS.LatLng from = this.convertToLatLng(lastStep.getRailway().getArrivalstop().getLocation());
         WGS.LatLng to = this.convertToLatLng(currentStep.getTaxi().getOrigin());
         if (!from.equals(to)) {
            RVLogger.d("RVEmbedMapView", "checkRailwayToNextTaxi connect");
            return this.addWalkPolyLineByLatLonPoints(from, to);
         }

         return null;
      }
   }

   /**
    * Links one rail leg's arrival stop to the next rail leg's departure stop with a dotted
    * segment, or returns null when they are the same place.
    */
   protected Polyline checkRailwayToNextRailway(BusStep lastStep, BusStep currentStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252399")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252399", new Object[]{this, lastStep, currentStep});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "checkRailwayToNextRailway");
         WGS.LatLng from = this.convertToLatLng(lastStep.getRailway().getArrivalstop().getLocation());
         WGS.LatLng to = this.convertToLatLng(currentStep.getRailway().getDeparturestop().getLocation());
         if (!from.equals(to)) {
            RVLogger.d("RVEmbedMapView", "checkRailwayToNextRailway connect");
            return this.addWalkPolyLineByLatLonPoints(from, to);
         }

         return null;
      }
   }

   /**
    * Links a rail arrival stop to the first point of the next step's walk with a dotted segment,
    * or returns null when they meet.
    */
   protected Polyline checkRailwayToNextWalk(BusStep lastStep, BusStep currentStep) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252416")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252416", new Object[]{this, lastStep, currentStep});
         return (Polyline)ipc$dispatch;
      } else {
         RVLogger.d("RVEmbedMapView", "checkRailwayToNextWalk");
         WGS.LatLng from = this.convertToLatLng(lastStep.getRailway().getArrivalstop().getLocation());
         WGS.LatLng to = this.getFirstWalkPoint(currentStep);
         if (!from.equals(to)) {
            RVLogger.d("RVEmbedMapView", "checkRailwayToNextWalk connect");
            return this.addWalkPolyLineByLatLonPoints(from, to);
         }

         return null;
      }
   }

   /**
    * Draws a rail leg as straight solid segments through its stations in order: departure, each
    * via stop, then arrival. For example, one via stop gives three points and two segments.
    */
   protected Polyline addRailwayStep(RouteRailwayItem railwayItem) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252209")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252209", new Object[]{this, railwayItem});
         return (Polyline)ipc$dispatch;
      } else {
         List<RailwayStationItem> rawPoints = new ArrayList();
         rawPoints.add(railwayItem.getDeparturestop());
         List railways = railwayItem.getViastops();
         rawPoints.addAll(railways);
         rawPoints.add(railwayItem.getArrivalstop());
         List<LatLonPoint> points = new ArrayList();
         Iterator iterator = rawPoints.iterator();

         while(iterator.hasNext()) {
            RailwayStationItem stationItem = (RailwayStationItem)iterator.next();
            points.add(stationItem.getLocation());
         }

         Polyline railwayPolyline = this.addBusPolyLineByLatLonPoints(points);
         return railwayPolyline;
      }
   }

   /**
    * Sends {success:true, distance, duration} on success, or {success:false, errorCode} otherwise;
    * nothing is sent when no callback is set.
    */
   protected void reportResult(boolean isSuccess, float distance, float duration, int errorCode) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252654")) {
         ipChange.ipc$dispatch("252654", new Object[]{this, isSuccess, distance, duration, errorCode});
      } else {
         JSONObject resultObject = new JSONObject();
         if (isSuccess) {
            resultObject.put("success", true);
            resultObject.put("distance", distance);
            resultObject.put("duration", duration);
            RVLogger.d("RVEmbedMapView", "distance = " + distance + " duration" + duration);
         } else {
            resultObject.put("success", false);
            resultObject.put("errorCode", errorCode);
         }

         if (this.mJsCallback != null) {
            this.mJsCallback.sendBridgeResult(resultObject);
         }
      }
   }

   /**
    * Builds marker snippet text like "(A-->B) 经过N站", "passes N stops", where N is passStationNum
    * plus one. For example, passStationNum 3 between stations A and B gives "(A-->B) 经过4站".
    */
   protected String getBusSnippet(RouteBusLineItem busLineItem) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252517")) {
         Object ipc$dispatch = ipChange.ipc$dispatch("252517", new Object[]{this, busLineItem});
         return (String)ipc$dispatch;
      } else {
         String stationText = "(" + busLineItem.getDepartureBusStation().getBusStationName() + "-->" + busLineItem.getArrivalBusStation().getBusStationName();
         String passText = ") 经过";
         String snippet = stationText + passText + (busLineItem.getPassStationNum() + 1) + "站";
         return snippet;
      }
   }

   /**
    * Starts an asynchronous route query of the type in searchType and returns at once; the
    * matching listener method draws and reports the result later. It needs setEnv to have supplied
    * input and points first.
    */
   public void showRoute() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252688")) {
         ipChange.ipc$dispatch("252688", new Object[]{this});
      } else {
         // Captures the callback that belongs to this request; the listener compares it with
         // mJsCallback when the result arrives, to spot that a newer request replaced it.
         final H5JsCallback currentCallback = this.mJsCallback;
         String type = this.mInputData.getString("searchType");
         // A missing or empty searchType means walking, and any unrecognised value also reaches
         // the walk query through the default branch below.
         if (TextUtils.isEmpty(type)) {
            type = "walk";
         }

         RVLogger.d("RVEmbedMapView", "showRoute type = " + type);
         RouteSearch mRouteSearch = null;

         // If the search client cannot be created, the exception is only printed and no query
         // runs, so the callback never gets a result for this call.
         try {
            RouteSearch routeSearch = new RouteSearch(this.mContext);
            mRouteSearch = routeSearch;
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (mRouteSearch != null) {
            RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(this.convertToLatLonPoint(this.mStartPoint), this.convertToLatLonPoint(this.mEndPoint));
            mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
               private static transient IpChange $ipChange;

               @Override
               public void onBusRouteSearched(BusRouteResult result, int errorCode) {
                  IpChange ipChange = $ipChange;
                  if (AndroidInstantRuntime.support(ipChange, "252763")) {
                     ipChange.ipc$dispatch("252763", new Object[]{this, result, errorCode});
                  } else {
                     // When the callback has changed since the query started and the container
                     // enables this check, the result is stale and is dropped without touching the
                     // map.
                     if (currentCallback != mJsCallback && mMapContainer.configController.isShowRouteWithCheck()) {
                        return;
                     }

                     // The old route is cleared only when the new result arrives, so the previous
                     // route stays visible while the search is running.
                     clearRoute();
                     busRouteSearched(result, errorCode);
                  }
               }

               @Override
               public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                  IpChange ipChange = $ipChange;
                  if (AndroidInstantRuntime.support(ipChange, "252770")) {
                     ipChange.ipc$dispatch("252770", new Object[]{this, result, errorCode});
                  } else {
                     if (currentCallback != mJsCallback && mMapContainer.configController.isShowRouteWithCheck()) {
                        return;
                     }

                     clearRoute();
                     driveRouteSearched(result, errorCode);
                  }
               }

               @Override
               public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                  IpChange ipChange = $ipChange;
                  if (AndroidInstantRuntime.support(ipChange, "252782")) {
                     ipChange.ipc$dispatch("252782", new Object[]{this, result, errorCode});
                  } else {
                     if (currentCallback != mJsCallback && mMapContainer.configController.isShowRouteWithCheck()) {
                        return;
                     }

                     clearRoute();
                     walkRouteSearched(result, errorCode);
                  }
               }

               @Override
               public void onRideRouteSearched(RideRouteResult result, int errorCode) {
                  IpChange ipChange = $ipChange;
                  if (AndroidInstantRuntime.support(ipChange, "252773")) {
                     ipChange.ipc$dispatch("252773", new Object[]{this, result, errorCode});
                  } else {
                     if (currentCallback != mJsCallback && mMapContainer.configController.isShowRouteWithCheck()) {
                        return;
                     }

                     clearRoute();
                     rideRouteSearched(result, errorCode);
                  }
               }
            });
            // The case labels are the hash codes of "bus", "ride" and "drive"; each is confirmed
            // with equals, so any other string keeps index -1 and falls to the walk query.
            byte typeIndex = -1;
            switch(type.hashCode()) {
            case 97920:
               if (type.equals("bus")) {
                  typeIndex = 2;
               }
               break;
            case 3500280:
               if (type.equals("ride")) {
                  typeIndex = 0;
               }
               break;
            case 95852938:
               if (type.equals("drive")) {
                  typeIndex = 1;
               }
            }

            switch(typeIndex) {
            case 0:
               RouteSearch.RideRouteQuery ridequery = new RouteSearch.RideRouteQuery(mFromAndTo);
               mRouteSearch.calculateRideRouteAsyn(ridequery);
               break;
            case 1:
               List<WGS.LatLng> mThroughPointList = this.getThroughPoints(this.mInputData);
               // The drive query gets the strategy mode and the input's through points as
               // waypoints, with null and an empty string for the last two arguments.
               RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(mFromAndTo, this.getMode(this.mInputData), this.convertToLatLonPoints(mThroughPointList), (List)null, "");
               mRouteSearch.calculateDriveRouteAsyn(driveRouteQuery);
               break;
            case 2:
               // The bus query gets the strategy mode, the city and the night-bus flag from the
               // input.
               RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(mFromAndTo, this.getMode(this.mInputData), this.getCityCode(this.mInputData), this.getIsIncludeNightBus(this.mInputData));
               mRouteSearch.calculateBusRouteAsyn(query);
               break;
            default:
               RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(mFromAndTo);
               mRouteSearch.calculateWalkRouteAsyn(walkRouteQuery);
            }

         }
      }
   }

   /**
    * Draws the first drive path with traffic colouring and reports its distance and duration. When
    * the container enables dashes, dotted start and end connectors are drawn separately, and the
    * solid line then starts and ends on the road geometry. Through-point markers are added as well
    * as the start and end markers.
    */
   protected void driveRouteSearched(DriveRouteResult result, int errorCode) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252473")) {
         ipChange.ipc$dispatch("252473", new Object[]{this, result, errorCode});
      } else {
         RVLogger.d("RVEmbedMapView", "driveRouteSearched errorCode = " + errorCode);
         float walkDistance = 0.0F;
         float duration = 0.0F;
         boolean success = false;
         if (errorCode == 1000 && result != null) {
            try {
               if (result.getPaths() != null && result.getPaths().size() > 0) {
                  DrivePath path = (DrivePath)result.getPaths().get(0);
                  if (path != null) {
                     success = true;
                     walkDistance += path.getDistance();
                     duration += (float)path.getDuration();
                     List<Polyline> needPolylineList = new ArrayList(1);
                     // In dash mode, three polylines are prepared: the start connector, the end
                     // connector and the main line; otherwise only the main line.
                     boolean showDash = this.mMapContainer.configController.isShowRouteWithDash();
                     Polyline createDashRvPolyline = showDash ? this.initPolyline() : null;
                     Polyline endDashRvPolyline = showDash ? this.initPolyline() : null;
                     if (null != createDashRvPolyline) {
                        createDashRvPolyline.dottedLine = true;
                        needPolylineList.add(createDashRvPolyline);
                     }

                     if (null != endDashRvPolyline) {
                        endDashRvPolyline.dottedLine = true;
                        needPolylineList.add(endDashRvPolyline);
                     }

                     // The main line is listed last, so in dash mode it is handed to the
                     // controller after the two connectors.
                     Polyline rvPolyline = this.initPolyline();
                     needPolylineList.add(rvPolyline);
                     List<Point> pointList = new ArrayList();
                     List<DriveStep> steps = path.getSteps();
                     List<LatLonPoint> durationPoint = new ArrayList();
                     List<TMC> tmcs = new ArrayList();
                     if (steps != null) {
                        Iterator stepIterator = steps.iterator();

                        while(stepIterator.hasNext()) {
                           DriveStep driveStep = (DriveStep)stepIterator.next();
                           // All step vertices and traffic segments are flattened across steps;
                           // the vertices are used only when there is no traffic data.
                           durationPoint.addAll(driveStep.getPolyline());
                           tmcs.addAll(driveStep.getTMCs());
                        }

                        // With traffic data, the line follows the traffic segments and colorList
                        // holds one colour entry per added point. Without a dash the colours sit
                        // between points. For example, segments a (3 points) and b (2 points) give
                        // points start, a0, a1, a2, b1, end and colours blue, a, a, b, blue.
                        if (!tmcs.isEmpty()) {
                           if (null != createDashRvPolyline) {
                              createDashRvPolyline.points.add(this.convertToPoint(this.mStartPoint));
                              createDashRvPolyline.points.add(this.convertToPoint((LatLonPoint)((TMC)tmcs.get(0)).getPolyline().get(0)));
                              pointList.add(this.convertToPoint((LatLonPoint)((TMC)tmcs.get(0)).getPolyline().get(0)));
                              rvPolyline.colorList.add(this.getBlueColor());
                           } else {
                              pointList.add(this.convertToPoint(this.mStartPoint));
                              pointList.add(this.convertToPoint((LatLonPoint)((TMC)tmcs.get(0)).getPolyline().get(0)));
                              rvPolyline.colorList.add(this.getBlueColor());
                           }

                           Point lastPoint = null;
                           int size = tmcs.size();

                           // lastPoint ends as the final vertex of the last segment with more than
                           // one point; the end connector starts there.
                           for(int i = 0; i < size; ++i) {
                              TMC tmc = (TMC)tmcs.get(i);
                              String colorStr = this.getColor(tmc.getStatus());

                              // Index 0 of each traffic segment is skipped; only the first
                              // segment's first vertex was added before the loop.
                              for(int j = 1; j < tmc.getPolyline().size(); ++j) {
                                 lastPoint = this.convertToPoint((LatLonPoint)tmc.getPolyline().get(j));
                                 pointList.add(lastPoint);
                                 rvPolyline.colorList.add(colorStr);
                              }
                           }

                           // In dash mode the end point goes on the dotted connector, not the main
                           // line, and no closing blue colour is added.
                           if (null != endDashRvPolyline) {
                              if (lastPoint != null) {
                                 endDashRvPolyline.points.add(lastPoint);
                              }

                              endDashRvPolyline.points.add(this.convertToPoint(this.mEndPoint));
                           } else {
                              pointList.add(this.convertToPoint(this.mEndPoint));
                              rvPolyline.colorList.add(this.getBlueColor());
                           }
                        } else {
                           // Without traffic data, the main line is single-coloured and runs
                           // through all step vertices; dash mode needs at least one vertex, and
                           // an empty list throws into the catch.
                           if (null != createDashRvPolyline) {
                              createDashRvPolyline.points.add(this.convertToPoint(this.mStartPoint));
                              createDashRvPolyline.points.add(this.convertToPoint((LatLonPoint)durationPoint.get(0)));
                           } else {
                              pointList.add(this.convertToPoint(this.mStartPoint));
                           }

                           this.addPointsToPolyline(pointList, durationPoint);
                           if (null != endDashRvPolyline) {
                              endDashRvPolyline.points.add(this.convertToPoint((LatLonPoint)durationPoint.get(durationPoint.size() - 1)));
                              endDashRvPolyline.points.add(this.convertToPoint(this.mEndPoint));
                           } else {
                              pointList.add(this.convertToPoint(this.mEndPoint));
                           }
                        }

                        // Points are copied into the main line only when steps exist; null steps
                        // leave all three lines empty.
                        rvPolyline.points.addAll(pointList);
                     }

                     // Dotted connectors are drawn and saved together with the main line, so
                     // restoreRoute reproduces the same look.
                     this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, needPolylineList, true)));
                     this.mSavedPolylinesData.clear();
                     this.mSavedPolylinesData.addAll(needPolylineList);
                     this.addStartAndEndMarker();
                     this.addThroughPointMarker();
                     this.zoomToSpan();
                  }
               }
            } catch (Throwable e) {
               RVLogger.e("RVEmbedMapView", e);
            }
         }

         this.reportResult(success, walkDistance, duration, errorCode);
      }
   }

   /**
    * Draws the first walk path and reports a result that carries walk-specific keys as well as the
    * generic distance and duration. Success requires the result's start and target positions as
    * well as at least one path.
    */
   protected void walkRouteSearched(WalkRouteResult result, int errorCode) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252696")) {
         ipChange.ipc$dispatch("252696", new Object[]{this, result, errorCode});
      } else {
         RVLogger.d("RVEmbedMapView", "walkRouteSearched errorCode = " + errorCode);
         float walkDistance = 0.0F;
         // The number of alternative paths returned is reported, though only the first is drawn.
         int pathCount = 0;
         int duration = 0;
         boolean success = false;
         if (errorCode == 1000 && result != null) {
            try {
               if (result.getPaths() != null && result.getPaths().size() > 0) {
                  WalkPath path = (WalkPath)result.getPaths().get(0);
                  // A non-null first path is not checked here; a null one makes path.getSteps()
                  // throw after success is set, and the catch still lets a success report go out.
                  if (result.getStartPos() != null && result.getTargetPos() != null) {
                     success = true;
                     pathCount = result.getPaths().size();
                     List steps = path.getSteps();
                     if (steps != null && steps.size() > 0) {
                        WalkStep step;
                        // Distance and duration are summed over the steps. Duration is added as a
                        // float and cut back to int on each step, so fractional seconds are
                        // dropped per step. For example, 10.7 then 5.6 gives 10, then 15.
                        for(Iterator tmpIt = steps.iterator(); tmpIt.hasNext(); duration = (int)((float)duration + (float)step.getDuration())) {
                           step = (WalkStep)tmpIt.next();
                           walkDistance += step.getDistance();
                        }
                     }

                     List<Polyline> needPolylineList = new ArrayList(1);
                     Polyline rvPolyline = this.initPolyline();
                     needPolylineList.add(rvPolyline);
                     List<Point> pointList = new ArrayList();
                     List<WalkStep> walkerSteps = path.getSteps();
                     // With no steps, the polyline stays empty: neither the start nor the end
                     // point is added.
                     if (walkerSteps != null && walkerSteps.size() > 0) {
                        pointList.add(this.convertToPoint(this.mStartPoint));
                        int size = walkerSteps.size();

                        WalkStep lastStep;
                        for(int i = 0; i < size; ++i) {
                           lastStep = (WalkStep)walkerSteps.get(i);
                           // Index 0 passes null as the previous step, so no bridge is added
                           // before the first step.
                           this.checkDistanceToNextStep(pointList, i > 0 ? (WalkStep)walkerSteps.get(i - 1) : null, lastStep);
                           this.addPointsToPolyline(pointList, lastStep.getPolyline());
                        }

                        pointList.add(this.convertToPoint(this.mEndPoint));
                        rvPolyline.points.addAll(pointList);
                     }

                     this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, needPolylineList, true)));
                     this.mSavedPolylinesData.clear();
                     this.mSavedPolylinesData.addAll(needPolylineList);
                     this.addStartAndEndMarker();
                     this.zoomToSpan();
                  }
               }
            } catch (Throwable e) {
               RVLogger.e("RVEmbedMapView", e);
            }
         }

         // Success reports pathCount, walkDistance and walkDuration, and repeats the same distance
         // and duration under the generic keys used by the other modes.
         JSONObject resultObject = new JSONObject();
         if (success) {
            resultObject.put("success", true);
            resultObject.put("pathCount", pathCount);
            resultObject.put("walkDistance", walkDistance);
            resultObject.put("walkDuration", duration);
            resultObject.put("distance", walkDistance);
            resultObject.put("duration", duration);
            RVLogger.d("RVEmbedMapView", "walkDistance = " + walkDistance + " walkDuration" + duration + " pathCount =" + pathCount);
         } else {
            resultObject.put("success", false);
            resultObject.put("errorCode", errorCode);
         }

         if (this.mJsCallback != null) {
            this.mJsCallback.sendBridgeResult(resultObject);
         }
      }
   }

   /**
    * Draws the first bus plan, which can mix walk, bus, rail and taxi legs. For each step it adds
    * connectors to the next leg, the leg's own polyline and named transfer points. It then draws
    * everything at once and places start, end, up, down and transfer markers. Distance and
    * duration come from the path, not from summing legs.
    */
   protected void busRouteSearched(BusRouteResult result, int errorCode) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "252325")) {
         ipChange.ipc$dispatch("252325", new Object[]{this, result, errorCode});
      } else {
         RVLogger.d("RVEmbedMapView", "busRouteSearched errorCode = " + errorCode);
         float walkDistance = 0.0F;
         float duration = 0.0F;
         boolean success = false;
         if (errorCode == 1000 && result != null) {
            try {
               if (result.getPaths() != null && result.getPaths().size() > 0) {
                  BusPath path = (BusPath)result.getPaths().get(0);
                  if (path != null) {
                     success = true;
                     walkDistance += (float)path.getDistance();
                     duration += (float)path.getDuration();
                     // Marks whether the first vehicle boarding point is set; the first bus or
                     // rail leg to set it wins, and later legs leave it alone.
                     boolean mFirstUpFound = false;
                     List<Polyline> needPolylineList = new ArrayList(1);
                     List<BusStep> mTmpBusStepList = path.getSteps();

                     // Each step is compared with the following one. nextBusStep is null for the
                     // last step, which disables every connector check below for it.
                     for(int i = 0; i < mTmpBusStepList.size(); ++i) {
                        BusStep tmpBusStep = (BusStep)mTmpBusStepList.get(i);
                        BusStep nextBusStep = null;
                        if (i < mTmpBusStepList.size() - 1) {
                           nextBusStep = (BusStep)mTmpBusStepList.get(i + 1);
                        }

                        // A step that has both a walk and a bus line gets a dotted link from the
                        // walk's end to the line's start, and the boarding point is saved as a
                        // transfer point.
                        if (tmpBusStep.getWalk() != null && tmpBusStep.getBusLine() != null) {
                           this.addToPolylinesIfNotNull(needPolylineList, this.checkWalkToBusline(tmpBusStep));
                           this.mSavedSwitchPointData.add(this.getFirstBuslinePoint(tmpBusStep));
                        }

                        // A bus line followed by a walk is linked, and the alighting vertex is
                        // saved; the walk must have at least one step.
                        if (tmpBusStep.getBusLine() != null && nextBusStep != null && nextBusStep.getWalk() != null && nextBusStep.getWalk().getSteps().size() > 0) {
                           this.addToPolylinesIfNotNull(needPolylineList, this.checkBusLineToNextWalk(tmpBusStep, nextBusStep));
                           this.mSavedSwitchPointData.add(this.getLastBuslinePoint(tmpBusStep));
                        }

                        // Two bus lines in a row with no walk between them get a solid link, and
                        // both the alighting and boarding vertices are saved.
                        if (tmpBusStep.getBusLine() != null && nextBusStep != null && nextBusStep.getWalk() == null && nextBusStep.getBusLine() != null) {
                           this.addToPolylinesIfNotNull(needPolylineList, this.checkBusEndToNextBusStart(tmpBusStep, nextBusStep));
                           this.mSavedSwitchPointData.add(this.getLastBuslinePoint(tmpBusStep));
                           this.mSavedSwitchPointData.add(this.getFirstBuslinePoint(nextBusStep));
                        }

                        // A bus line followed by rail: a dotted link to the departure stop, and
                        // both ends are saved as transfer points.
                        if (tmpBusStep.getBusLine() != null && nextBusStep != null && nextBusStep.getRailway() != null) {
                           this.addToPolylinesIfNotNull(needPolylineList, this.checkBusLineToNextRailway(tmpBusStep, nextBusStep));
                           this.mSavedSwitchPointData.add(this.getLastBuslinePoint(tmpBusStep));
                           this.mSavedSwitchPointData.add(this.convertToLatLng(nextBusStep.getRailway().getDeparturestop().getLocation()));
                        }

                        // A rail leg followed by a walk with steps: a dotted link from the arrival
                        // stop, which is saved.
                        if (nextBusStep != null && nextBusStep.getWalk() != null && nextBusStep.getWalk().getSteps().size() > 0 && tmpBusStep.getRailway() != null) {
                           this.addToPolylinesIfNotNull(needPolylineList, this.checkRailwayToNextWalk(tmpBusStep, nextBusStep));
                           this.mSavedSwitchPointData.add(this.convertToLatLng(tmpBusStep.getRailway().getArrivalstop().getLocation()));
                        }

                        // Consecutive rail legs: a dotted link between the arrival stop and the
                        // next departure stop, both saved.
                        if (nextBusStep != null && nextBusStep.getRailway() != null && tmpBusStep.getRailway() != null) {
                           this.addToPolylinesIfNotNull(needPolylineList, this.checkRailwayToNextRailway(tmpBusStep, nextBusStep));
                           this.mSavedSwitchPointData.add(this.convertToLatLng(tmpBusStep.getRailway().getArrivalstop().getLocation()));
                           this.mSavedSwitchPointData.add(this.convertToLatLng(nextBusStep.getRailway().getDeparturestop().getLocation()));
                        }

                        // Rail followed by a taxi: a dotted link to the taxi origin, and both
                        // points are saved.
                        if (tmpBusStep.getRailway() != null && nextBusStep != null && nextBusStep.getTaxi() != null) {
                           this.addToPolylinesIfNotNull(needPolylineList, this.checkRailwayToNextTaxi(tmpBusStep, nextBusStep));
                           this.mSavedSwitchPointData.add(this.convertToLatLng(tmpBusStep.getRailway().getArrivalstop().getLocation()));
                           this.mSavedSwitchPointData.add(this.convertToLatLng(nextBusStep.getTaxi().getOrigin()));
                        }

                        // The step's own walk is drawn as dotted lines, one per walk step; a step
                        // with no walk and no vehicle of any kind is drawn as a dotted line from
                        // the route start to the route end.
                        if (tmpBusStep.getWalk() != null && tmpBusStep.getWalk().getSteps().size() > 0) {
                           needPolylineList.addAll(this.addWalkPolyLinesByWalkSteps(tmpBusStep.getWalk().getSteps()));
                        } else if (tmpBusStep.getBusLine() == null && tmpBusStep.getRailway() == null && tmpBusStep.getTaxi() == null) {
                           RVLogger.d("RVEmbedMapView", "无规划信息，直接连接起点和终点");
                           Polyline r = this.addWalkPolyLineByLatLonPoints(this.mStartPoint, this.mEndPoint);
                           this.addToPolylinesIfNotNull(needPolylineList, r);
                        }

                        // A bus leg is drawn solid through its full polyline. The leg records the
                        // boarding and alighting points and names its departure station with the
                        // line name and a snippet.
                        if (tmpBusStep.getBusLine() != null) {
                           RouteBusLineItem busLine = tmpBusStep.getBusLine();
                           if (!mFirstUpFound) {
                              List mFirstUpBusLineItem = busLine.getPolyline();
                              if (mFirstUpBusLineItem != null && mFirstUpBusLineItem.size() > 0) {
                                 this.mFirstUpPoint = this.convertToLatLng((LatLonPoint)mFirstUpBusLineItem.get(0));
                                 mFirstUpFound = true;
                              }
                           }

                           // Each bus leg overwrites the alighting point, so after the loop it is
                           // the end of the last bus or rail leg.
                           this.mLastDownPoint = this.getLastBuslinePoint(tmpBusStep);
                           Polyline endRvPolyline = this.addBusPolyLineByLatLonPoints(busLine.getPolyline());
                           this.addToPolylinesIfNotNull(needPolylineList, endRvPolyline);
                           // Only when the bus leg is the last step is a dotted tail drawn from
                           // its final vertex to the requested end point.
                           if (i == mTmpBusStepList.size() - 1) {
                              Polyline endRvPolyline2 = this.addWalkPolyLineByLatLonPoints(this.getLastBuslinePoint(tmpBusStep), this.mEndPoint);
                              this.addToPolylinesIfNotNull(needPolylineList, endRvPolyline2);
                           }

                           BusStationItem departureBusStationItem = busLine.getDepartureBusStation();
                           // The departure station's coordinates are the key; that marker shows
                           // only when this key equals a saved transfer or boarding point.
                           this.mSavedSwitchPointDataMap.put(this.convertToLatLng(departureBusStationItem.getLatLonPoint()), new Pair(busLine.getBusLineName(), this.getBusSnippet(busLine)));
                        }

                        // A rail leg is handled like a bus leg: it records the up and down points,
                        // draws its station polyline and adds a dotted tail when it is the last
                        // step.
                        if (tmpBusStep.getRailway() != null) {
                           RouteRailwayItem railway = tmpBusStep.getRailway();
                           if (!mFirstUpFound) {
                              // Unlike bus legs, the rail departure stop is used directly, with no
                              // emptiness check.
                              this.mFirstUpPoint = this.convertToLatLng(railway.getDeparturestop().getLocation());
                              mFirstUpFound = true;
                           }

                           this.mLastDownPoint = this.convertToLatLng(railway.getArrivalstop().getLocation());
                           this.addToPolylinesIfNotNull(needPolylineList, this.addRailwayStep(tmpBusStep.getRailway()));
                           if (i == mTmpBusStepList.size() - 1) {
                              this.addToPolylinesIfNotNull(needPolylineList, this.addWalkPolyLineByLatLonPoints(this.convertToLatLng(railway.getArrivalstop().getLocation()), this.mEndPoint));
                           }

                           // Both rail stations get named entries: the station name plus "上车" (get
                           // on) or "下车" (get off), with the rail line name as the snippet.
                           this.mSavedSwitchPointDataMap.put(this.convertToLatLng(railway.getDeparturestop().getLocation()), new Pair(railway.getDeparturestop().getName() + "上车", railway.getName()));
                           this.mSavedSwitchPointDataMap.put(this.convertToLatLng(railway.getArrivalstop().getLocation()), new Pair(railway.getArrivalstop().getName() + "下车", railway.getName()));
                        }

                        // A taxi leg is drawn as a solid straight line from origin to destination.
                        // Its origin is titled with the name plus "打车" (take a taxi), and the
                        // snippet is "到终点", "to the end".
                        if (tmpBusStep.getTaxi() != null) {
                           this.addToPolylinesIfNotNull(needPolylineList, this.addBusPolyLineByLatLonPoints(this.convertToLatLng(tmpBusStep.getTaxi().getOrigin()), this.convertToLatLng(tmpBusStep.getTaxi().getDestination())));
                           this.mSavedSwitchPointDataMap.put(this.convertToLatLng(tmpBusStep.getTaxi().getOrigin()), new Pair(tmpBusStep.getTaxi().getmSname() + "打车", "到终点"));
                        }
                     }

                     // All collected polylines are drawn in one controller call, in the order they
                     // were added.
                     this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, needPolylineList, true)));
                     this.mSavedPolylinesData.clear();
                     this.mSavedPolylinesData.addAll(needPolylineList);
                     this.addStartAndEndMarker();
                     this.addUpAndDownMarker();
                     // The first up and last down points get their own markers, so one matching
                     // entry of each is removed from the transfer list first to avoid a duplicate
                     // marker; remove(Object) drops only the first equal entry.
                     this.mSavedSwitchPointData.remove(this.mFirstUpPoint);
                     this.mSavedSwitchPointData.remove(this.mLastDownPoint);
                     this.addSwitchPointMarker();
                     this.zoomToSpan();
                  }
               }
            } catch (Throwable e) {
               RVLogger.e("RVEmbedMapView", e);
            }
         }

         // A result is sent whether drawing succeeded or failed, with the path totals on success.
         this.reportResult(success, walkDistance, duration, errorCode);
      }
   }
}
