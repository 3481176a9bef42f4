package me.ele.shopdetailv2.floatlayer.discount;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * wrap original json string payload data to object.
 */
public class DiscountInfo {
    @JSONField(name = "scheme")
    public String scheme;
    @JSONField(name = "discountEntrance")
    public String discountEntrance;
    /**
     * JSON key "show". It defaults to false when absent, which hides the entrance.
     */
    @JSONField(name = "show")
    public boolean showEntrance;
    /**
     * the enter style info to render
     */
    @JSONField(name = "helpOrderEntry")
    public DiscountEntranceStyle helpOrderEntry;

    /**
     * True only for a non-empty scheme on helpOrderEntry. The top-level scheme is not consulted.
     */
    public boolean hasHelpOrderScheme() {
        return helpOrderEntry != null && !TextUtils.isEmpty(helpOrderEntry.scheme);
    }
}
