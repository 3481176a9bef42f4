/*
 * Models a promotion rule whose discount is the sum of two amounts that Gson fills from the JSON
 * keys "0" and "1".
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SearchManjianPromotionRule extends SearchPromotion.PromotionRule implements Serializable {

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    /**
     * A key absent from the JSON leaves its amount at 0.0, so it adds nothing to the discount.
     */
    @SerializedName("0")
    private double offline;
    @SerializedName("1")
    private double online;

    static {
        ReportUtil.addClassCallTime(292708738);
        ReportUtil.addClassCallTime(1028243835);
    }

    @Override
    public double getDiscount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With no patch installed, the two amounts are summed; for example, online 3.0 and
            // offline 2.0 give 5.0.
            return this.online + this.offline;
        }
        // The patched result is read through Number, so any numeric boxed type it returns becomes
        // a double.
        return ((Number) ipChange.ipc$dispatch("getDiscount.()D", new Object[]{this})).doubleValue();
    }
}
