/*
 * Supplies fixed fallback values for FoodTheme. The price colour is seeded into the inherited
 * field, while the default colour and third tab name are constants returned by the overridden
 * getters.
 */
package me.ele.cartv2.ui.food;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultFoodTheme extends FoodTheme {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1948679255);
    }

    public DefaultFoodTheme() {
        // Writes the protected field inherited from FoodTheme. setPriceColor can still replace it,
        // and getPriceColor then returns the new value.
        priceColor = "ff5339";
    }

    @Override
    public String getPriceColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12329")) {
            return (String) change.ipc$dispatch("12329", new Object[]{this});
        }
        return priceColor;
    }

    @Override
    public String getDefaultColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12315")) {
            return (String) change.ipc$dispatch("12315", new Object[]{this});
        }
        // Returns a constant and never reads the inherited defaultColor field, so this is the
        // colour FoodButtonDrawables parses.
        return "2395ff";
    }

    @Override
    public String getThirdTabName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12339")) {
            return (String) change.ipc$dispatch("12339", new Object[]{this});
        }
        // Fixed literal that replaces the inherited thirdTabName field for this theme.
        return "商家";
    }
}
