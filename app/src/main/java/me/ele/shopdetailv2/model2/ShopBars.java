/*
 * fastjson-mapped container pairing the list of ShopItem bar entries with one CheckoutInfo2 read
 * from the navigationCell key.
 */
package me.ele.shopdetailv2.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ShopBars {

    @JSONField(name = "bars")
    public List<ShopItem> bars;
    @JSONField(name = "navigationCell")
    public CheckoutInfo2 navigationCell;

    static {
        ReportUtil.addClassCallTime(1341012546);
    }

}
