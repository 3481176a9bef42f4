/*
 * Looks up points of interest through the map SDK's PoiSearch in two ways and hands the items to
 * an OnSearchResultListener. searchPoiByRequest turns a PoiSearchRequest into a paged keyword
 * query, optionally bounded by a circle around its coordinate, and forwards the SDK's asynchronous
 * callback. searchPoiByTipList drops unusable tips, then resolves each POI id in turn on a new
 * thread. The static isRequest flag lets one tip-list lookup run at a time, and calls made
 * meanwhile are dropped with no callback.
 */
package utils;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchUtils {

    /**
     * Set before a tip-list thread starts and cleared in its finally block; volatile so the
     * worker's reset is seen by later callers.
     */
    private static volatile boolean isRequest = false;

    /**
     * Returns without any callback if an argument is null.
     */
    public static void searchPoiByRequest(Context context, PoiSearchRequest poiSearchRequest, final OnSearchResultListener listener) {
        if (context == null || poiSearchRequest == null || listener == null) {
            return;
        }
        // The category is an empty string, so only keyword and city select results.
        PoiSearch.Query query = new PoiSearch.Query(poiSearchRequest.getKeyWord(), "", poiSearchRequest.getCity());
        query.setPageNum(poiSearchRequest.getPageNum());
        query.setPageSize(poiSearchRequest.getPageSize());
        query.setCityLimit(false);//是否限制到该城市
        query.setLocation(new LatLonPoint(poiSearchRequest.getLatitude(), poiSearchRequest.getLongitude()));
        PoiSearch poiSearch = new PoiSearch(context, query);
        if(poiSearchRequest.isWithBound())  {
            // The int cast truncates the radius in metres, e.g. 2999.9 becomes 2999; the default
            // is 3000.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(poiSearchRequest.getLatitude(), poiSearchRequest.getLongitude()), (int) poiSearchRequest.getRadius()));
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                if(listener != null) {
                    // Passes the page list and page count straight through; the result code i is
                    // not read.
                    listener.onResult(poiResult.getPois(), poiResult.getPageCount());
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * pageCount is 0 for tip-list lookups, which have no paging.
     */
    public interface OnSearchResultListener {
        void onResult(List<PoiItem> poiItems, int pageCount);
    }

    /**
     * Parameters for searchPoiByRequest; withBound defaults to true, so a circular bound applies
     * unless turned off.
     */
    public static class PoiSearchRequest {
        private String keyWord;
        private String city;
        private int pageSize;
        private int pageNum;
        private double latitude;
        private double longitude;
        private double radius = 3 * 1000;
        private boolean withBound = true;

        public void setWithBound(boolean withBound) {
            this.withBound = withBound;
        }

        public boolean isWithBound() {
            return withBound;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getRadius() {
            return radius;
        }

        public void setRadius(double radius) {
            this.radius = radius;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    public static void searchPoiByTipList(final Context context,
                                          final List<Tip> tips,
                                          final OnSearchResultListener listener) {
        if (context == null || tips == null || listener == null) {
            return;
        }
        if(isRequest) {
            return;
        }
        isRequest = true;
        // Built with no query because it only serves searchPOIId calls.
        final PoiSearch poiSearch = new PoiSearch(context, null);
        // Edits the caller's list in place before the thread reads it.
        clearInvaildTips(tips);
        final List<PoiItem> itemList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Tip tip : tips) {
                        // searchPOIId blocks per tip, so the loop runs off the caller's thread;
                        // tips whose lookup returns null are skipped.
                        PoiItem poiItem = poiSearch.searchPOIId(tip.getPoiID());
                        if(poiItem == null){
                            continue;
                        }
                        itemList.add(poiItem);
                    }
                    // Runs on the worker thread once all tips are tried; if a lookup throws, the
                    // listener is never called.
                    listener.onResult(itemList, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    isRequest = false;
                }
            }
        }).start();
    }

    /**
     * Collects first and removes afterwards, since removing inside a for-each over the same list
     * would throw ConcurrentModificationException.
     */
    private static void clearInvaildTips(List<Tip> tips){
        List<Tip> tmp = new ArrayList<>();
        for(Tip tip:tips){
            if(tip.getPoint() == null ||tip.getPoiID() == null ){
                tmp.add(tip);
            }
        }
        tips.removeAll(tmp);
    }

}
