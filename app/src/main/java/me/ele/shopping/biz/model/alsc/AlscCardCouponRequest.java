/*
 * A data object for a request to the mtop API mtop.alsc.store.shelf, version 1.0, implementing the
 * mtop SDK's IMTOPDataObject interface. The API name, version and two flags sit beside the query
 * parameters for store, tab, paging, location, city and tags. Each field has a plain getter and
 * setter pair, and nothing checks the values, so callers fill in whatever the request needs.
 */
package me.ele.shopping.biz.model.alsc;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlscCardCouponRequest implements IMTOPDataObject {

    /**
     * These are instance fields with setters, so a single request object can be pointed at another
     * API name or version, while every new instance starts from these defaults.
     */
    private String API_NAME = "mtop.alsc.store.shelf";
    private String VERSION = "1.0";
    /**
     * Both flags start as false.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * String parameters start as null, meaning not set.
     */
    private String storeIdType = null;
    private String tabId = null;
    /**
     * topItemIds and itemTags are single strings, so any list encoding is up to the caller.
     */
    private String topItemIds = null;
    private String sourceScene = null;
    private String itemTags = null;
    /**
     * Latitude and longitude default to 0, which is itself a valid coordinate, so an unset
     * location cannot be told apart from 0,0.
     */
    private double latitude = 0;
    /**
     * start and pageSize are longs that default to 0 until they are set.
     */
    private long start = 0;
    private long pageSize = 0;
    private String cityId = null;
    private String storeId = null;
    private String pageId = null;
    private double longitude = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getStoreIdType() {
        return storeIdType;
    }

    public void setStoreIdType(String storeIdType) {
        this.storeIdType = storeIdType;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTopItemIds() {
        return topItemIds;
    }

    public void setTopItemIds(String topItemIds) {
        this.topItemIds = topItemIds;
    }

    public String getSourceScene() {
        return sourceScene;
    }

    public void setSourceScene(String sourceScene) {
        this.sourceScene = sourceScene;
    }

    public String getItemTags() {
        return itemTags;
    }

    public void setItemTags(String itemTags) {
        this.itemTags = itemTags;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
