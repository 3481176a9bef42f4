/*
 * Supplies fixed style values in place of TabStyleConfig's getters: a default color, a price color
 * and a third tab name. Each override returns a constant unless the $ipChange hook takes the call.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MerchantLabelStyle extends TabStyleConfig {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(611730921);
    }

    @Override
    public String getDefaultColor() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5324")) {

            return (String) change.ipc$dispatch("5324", new Object[]{this});
        }

        // Returned as a bare six-digit hex RGB string, with no '#' or alpha.
        return "2395ff";
    }

    @Override
    public String getPriceColor() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5329")) {

            return (String) change.ipc$dispatch("5329", new Object[]{this});
        }

        // Same RGB as the opaque highlight color ExchangeCoupon uses for its spans.
        return "ff5339";
    }

    @Override
    public String getThirdTabName() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5343")) {

            return (String) change.ipc$dispatch("5343", new Object[]{this});
        }

        // Fixed label, returned whatever the parent config holds.
        return "商家";
    }
}
