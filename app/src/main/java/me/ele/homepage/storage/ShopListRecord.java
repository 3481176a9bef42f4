package me.ele.homepage.storage;

/**
 * One row of the local shop-list table (see ShopListDbHelper): the request data stored for a page,
 * user, login state and geohash, with the day and minute-of-day it was saved.
 */
public class ShopListRecord {
    public int ds;
    public int timeOffset;
    public long time;
    public String geoHash;
    public int login;
    public String userId;
    public String requestData;
    public String pageCode;
}
