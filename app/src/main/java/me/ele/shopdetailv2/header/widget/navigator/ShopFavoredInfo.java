/*
 * Carries a shop's favored and favored-gift activity state, mapped from JSON keys, plus a local
 * click flag.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import com.alibaba.fastjson.annotation.JSONField;

public class ShopFavoredInfo {

    @JSONField(name = "favored")
    public boolean favored;
    @JSONField(name = "favoredGift")
    public boolean favoredGift;
    @JSONField(name = "favoredGiftActivityId")
    public long favoredGiftActivityId;

    /**
     * Marked transient so fastjson skips it; it starts false on each new instance.
     */
    public transient boolean clickedFlag = false;
}
