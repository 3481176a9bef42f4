/*
 * Holds an auth bridge call's parameters in public fields: app key, token state and statistics
 * fields; it has no behavior.
 */
package com.taobao.wopccore.wopcsdk.h5.model;

public class WopcAuthApiParam {

    public String appKey; //业务方appkey
    public boolean isAsync;  //是否异步
    public String sellerNick; //店铺名
    public String accessToken; //accessToken
    public boolean refresh;  //是否需要刷新accesstoken
    public String domain;    //授权归属的行业
    public String eventName; //事件命名，用户数据统计
    public String url;       //url，用户数据统计

    public WopcAuthApiParam() {

    }
}
