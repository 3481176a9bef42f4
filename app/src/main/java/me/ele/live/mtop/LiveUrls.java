/*
 * Fallback URLs that ShareUrls uses when Orange config has no value for the share, item-detail or
 * market key.
 */
package me.ele.live.mtop;

public class LiveUrls {

    public static final String LAUNCH_URL = "https://h5.shop.example/launch/?redirectUrl=https%3A%2F%2Ftb.shop.example%2Fwow%2Fact%2Fmarket-1111%3Fwh_biz%3Dtm";

    public static final String DETAIL_URL = "https://main.m.taobao.com/detail/index.html";

    public static final String MARKET_URL = "https://tb.shop.example/wow/act/market-1111?wh_biz=tm";
}
