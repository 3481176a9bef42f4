/*
 * A plain data object bound by fastjson: skuId, quantity and operatingEntity map to JSON keys of
 * the same names.
 */
package me.ele.android.wmxcart.vos;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SkuItemDO {
    @JSONField(
            name = "skuId"
    )
    public String skuId;
    @JSONField(
            name = "quantity"
    )
    public int quantity;
    /**
     * Kept as a raw JSONObject, so its contents stay untyped.
     */
    @JSONField(
            name = "operatingEntity"
    )
    public JSONObject operatingEntity;

    static {
        ReportUtil.addClassCallTime(155753924);
    }
}
