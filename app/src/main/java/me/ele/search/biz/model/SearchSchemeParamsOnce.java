/*
 * Holds filter and sort parameters and a showcase mode string taken from a search scheme, and
 * turns that string into a numeric mode.
 */
package me.ele.search.biz.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;

public class SearchSchemeParamsOnce {
    private static transient IpChange $ipChange;
    public JSONObject searchFilterParams;
    public JSONObject sortFilterParams;
    public String showcaseMode;

    /**
     * "store" gives 2 and "product" gives 3; any other value falls to 1, while the patched path
     * returns whatever ipc$dispatch yields.
     */
    public int getShowcaseMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4941")) {
            return ((Integer) ipChange.ipc$dispatch("4941", new Object[]{this})).intValue();
        }
        if (StringUtils2.equalsIgnoreNull("store", this.showcaseMode)) {
            return 2;
        }
        return StringUtils2.equalsIgnoreNull("product", this.showcaseMode) ? 3 : 1;
    }
}
