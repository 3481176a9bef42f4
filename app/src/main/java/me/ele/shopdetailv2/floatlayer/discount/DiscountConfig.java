/*
 * Discount float-layer config bound by fastjson: helper entry, entrance string, scheme and show
 * flag. `isHelpOrderValid` is true only when the entry exists and has a non-empty scheme.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class DiscountConfig {

    @JSONField(name = "helpOrderEntry")
    public HelpOrderEntry helpOrderEntry;

    @JSONField(name = "discountEntrance")
    public String discountEntrance;

    @JSONField(name = "scheme")
    public String scheme;


    @JSONField(name = "show")
    public boolean show;

    public DiscountConfig() {

    }

    public boolean isHelpOrderValid() {
        return this.helpOrderEntry != null && !TextUtils.isEmpty(this.helpOrderEntry.scheme);
    }

}
