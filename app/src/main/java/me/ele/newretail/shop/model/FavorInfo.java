package me.ele.newretail.shop.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Favor flags mapped by fastjson through the JSON keys named in the annotations.
 */
public class FavorInfo {

    @JSONField(name = "favored")
    public boolean favored;
    @JSONField(name = "favoredGift")
    public boolean favoredGift;
    /**
     * Stays 0 when the payload has no favoredGiftActivityId key.
     */
    @JSONField(name = "favoredGiftActivityId")
    public long favoredGiftActivityId;
    // Client-side state, not part of the JSON payload.
    public transient boolean favorLoaded = false;
}
