/*
 * Entrance data parsed by fastjson, each field bound to the JSON key of the same name.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class DiscountEntranceData {
    @JSONField(name = "helpOrderEntry")
    public HelpOrderEntry helpOrderEntry;
    @JSONField(name = "scheme")
    public String scheme;
    @JSONField(name = "discountEntrance")
    public String discountEntrance;
    @JSONField(name = "show")
    public boolean show;

    //是否有人帮凑单scheme
    public boolean hasHelpOrderScheme() {
        // True only for an entry whose scheme is neither null nor empty.
        return helpOrderEntry != null && !TextUtils.isEmpty(helpOrderEntry.scheme);
    }
}
