/*
 * Favorite status that fastjson maps from the keys favored, favoredGift and favoredGiftActivityId.
 * favorChanged is transient, outside the mapped keys, and starts false.
 */
package me.ele.newretail.shop.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FavorState {
    public transient boolean favorChanged = false;

    @JSONField(name = "favored")
    public boolean favored;
    @JSONField(name = "favoredGift")
    public boolean favoredGift;
    @JSONField(name = "favoredGiftActivityId")
    public long favoredGiftActivityId;
    static {
        ReportUtil.addClassCallTime(-18535646);
    }
}
