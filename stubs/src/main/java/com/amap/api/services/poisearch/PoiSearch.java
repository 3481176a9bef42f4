// Stand-in for the map search SDK's place search (com.amap.api.services.poisearch): no search server can be had here.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ResponseFiles;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches places. The answer comes from ResponseFiles' poi.json:
 * {"pageCount":1,"pois":[{"id":..,"title":..,"snippet":..,"point":[lat,lng],"cityName":..,"distance":..}]}.
 */
public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) { this.query = query; }
    public Query getQuery() { return query; }
    public void setBound(SearchBound bound) { this.bound = bound; }
    public SearchBound getBound() { return bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public PoiResult searchPOI() throws AMapException {
        JSONObject o = ResponseFiles.read("poi");
        ArrayList<PoiItem> pois = new ArrayList<>();
        JSONArray a = o.optJSONArray("pois");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject p = a.optJSONObject(i);
            PoiItem item = new PoiItem(p.optString("id"), ResponseFiles.point(p.optJSONArray("point")),
                    p.optString("title"), p.optString("snippet"));
            item.setCityName(p.optString("cityName", null));
            item.setCityCode(p.optString("cityCode", null));
            item.setAdName(p.optString("adName", null));
            item.setDistance(p.optInt("distance", -1));
            pois.add(item);
        }
        return new PoiResult(query, pois, o.optInt("pageCount", pois.isEmpty() ? 0 : 1));
    }

    /** The place with this id in the same answer, or null when none has it. */
    public PoiItem searchPOIId(String poiId) throws AMapException {
        if (poiId == null) {
            return null;
        }
        for (PoiItem item : searchPOI().getPois()) {
            if (poiId.equals(item.getPoiId())) {
                return item;
            }
        }
        return null;
    }

    public void searchPOIAsyn() {
        new Thread(() -> {
            PoiResult r = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                r = searchPOI();
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final PoiResult result = r;
            final int c = code;
            main.post(() -> {
                if (listener != null) listener.onPoiSearched(result, c);
            });
        }, "PoiSearch").start();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;
        private LatLonPoint location;

        public Query(String query, String category) {
            this(query, category, null);
        }

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() { return query; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public void setPageSize(int size) { this.pageSize = size; }
        public int getPageSize() { return pageSize; }
        public void setPageNum(int num) { this.pageNum = num; }
        public int getPageNum() { return pageNum; }
        public void setCityLimit(boolean limit) { this.cityLimit = limit; }
        public boolean getCityLimit() { return cityLimit; }
        public void setLocation(LatLonPoint location) { this.location = location; }
        public LatLonPoint getLocation() { return location; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        private boolean distanceSort = true;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }

        /** isDistanceSort: whether results are ordered by distance from the center. */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this(center, radiusInMeters);
            this.distanceSort = isDistanceSort;
        }

        public boolean isDistanceSort() { return distanceSort; }

        public LatLonPoint getCenter() { return center; }
        public int getRange() { return radius; }
    }
}
