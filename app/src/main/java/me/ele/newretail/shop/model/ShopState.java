/*
 * Serializable shop-page state bean; fastjson binds the storeInfo and storeExclusiveHongbao keys
 * to the two JSONObject fields, and other public fields by their own names.
 */
package me.ele.newretail.shop.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.newretail.shop.layout.StoreHeaderUtil;

public class ShopState implements Serializable {
    /**
     * The annotation maps the key storeInfo despite the field's m prefix.
     */
    @JSONField(name = "storeInfo")
    public JSONObject mStoreInfo;

    @JSONField(name = "storeExclusiveHongbao")
    public JSONObject storeExclusiveHongbao;

    public int imNum;
    public boolean isFavor;
    public boolean supportIm;
    public String searchText;
    public StoreHeaderUtil.HeaderType showRedPacketType;
    static {
        // Runs once at class initialization, passing two fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(-333452253);
        ReportUtil.addClassCallTime(1028243835);
    }
}
