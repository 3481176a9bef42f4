// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ResponseFiles;

import java.util.List;

import org.json.JSONObject;

/** Route searches between two points; answers come from ResponseFiles (walk, drive, ride, bus). */
public class RouteSearch {
    public static final int WalkDefault = 0;
    public static final int RidingDefault = 0;
    public static final int DrivingDefault = 0;
    public static final int BusDefault = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is not kept or used here, unlike the SDK, which needs it to make its searches.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's mode is not read: every walk search gives the same stored answer, with only its
     * start and end points taken from the query.
     */
    public WalkRouteResult calculateWalkRoute(WalkRouteQuery q) throws AMapException {
        return new WalkRouteResult(ResponseFiles.read("walk"), q.getFromAndTo());
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery q) throws AMapException {
        return new DriveRouteResult(ResponseFiles.read("drive"), q.getFromAndTo());
    }

    public RideRouteResult calculateRideRoute(RideRouteQuery q) throws AMapException {
        return new RideRouteResult(ResponseFiles.read("ride"), q.getFromAndTo());
    }

    public BusRouteResult calculateBusRoute(BusRouteQuery q) throws AMapException {
        return new BusRouteResult(ResponseFiles.read("bus"), q.getFromAndTo());
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery q) {
        run(() -> calculateWalkRoute(q), (r, code) -> listener.onWalkRouteSearched((WalkRouteResult) r, code));
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery q) {
        run(() -> calculateDriveRoute(q), (r, code) -> listener.onDriveRouteSearched((DriveRouteResult) r, code));
    }

    public void calculateRideRouteAsyn(final RideRouteQuery q) {
        run(() -> calculateRideRoute(q), (r, code) -> listener.onRideRouteSearched((RideRouteResult) r, code));
    }

    public void calculateBusRouteAsyn(final BusRouteQuery q) {
        run(() -> calculateBusRoute(q), (r, code) -> listener.onBusRouteSearched((BusRouteResult) r, code));
    }

    private interface Search {
        Object get() throws AMapException;
    }

    private interface Answer {
        void give(Object result, int code);
    }

    private void run(final Search search, final Answer answer) {
        new Thread(() -> {
            Object r = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                r = search.get();
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final Object result = r;
            final int c = code;
            main.post(() -> {
                if (listener != null) answer.give(result, c);
            });
        }, "RouteSearch").start();
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    static class Query {
        private final FromAndTo fromAndTo;
        private final int mode;

        Query(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public int getMode() { return mode; }
    }

    public static class WalkRouteQuery extends Query {
        public WalkRouteQuery(FromAndTo fromAndTo) { super(fromAndTo, WalkDefault); }
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) { super(fromAndTo, mode); }
    }

    public static class RideRouteQuery extends Query {
        public RideRouteQuery(FromAndTo fromAndTo) { super(fromAndTo, RidingDefault); }
        public RideRouteQuery(FromAndTo fromAndTo, int mode) { super(fromAndTo, mode); }
    }

    public static class DriveRouteQuery extends Query {
        /**
         * passedBy, avoidPolygons and avoidRoad are dropped here, unlike the SDK's query, which
         * keeps them for the search.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            super(fromAndTo, mode);
        }
    }

    public static class BusRouteQuery extends Query {
        /**
         * city and nightFlag are dropped here, unlike the SDK's query, which keeps them for the
         * search.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            super(fromAndTo, mode);
        }
    }
}
