package me.ele.homepage.db;

/**
 * One saved shop-list request: where and when it was made, for whom, and the request body.
 * The fields follow the columns of the localshoplist table.
 */
public class ShopListItem {
    public String geohash;
    public int login;
    public String userId;
    public String pageCode;
    public int ds;
    /** Year * 1000 + day of year of the request. */
    public int dayKey;
    /** Minutes since midnight of the request. */
    public int timeOffset;
    public long time;
    public String requestData;
}
