/*
 * Sets up the brand page, with channel "Page_Brand" and spm name "brand"; the market lifecycle
 * prefetches the brand page for a tab with that spm name. Tab placement is read from the
 * "retail_biz_params" bundle in the launch arguments. Before each request, a "domain" object built
 * from the quinary guide host goes into the params, and then the base class continues. Any method
 * whose key the instant runtime supports is forwarded there instead of running locally.
 */
package me.ele.newretail.emagex.lifecycle;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.newretail.emagex.T3NormalPageTitleEnum;
import me.ele.newretail.utils.RetailConfig;

/**
 * 品牌生命周期管理器
 */
public class EMagexBrandLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    @Override
    protected boolean isPageInTab() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8270")) {
            return ((Boolean) change.ipc$dispatch("8270", new Object[]{this})).booleanValue();
        }
        // No biz bundle means the page is treated as living inside a tab. getArguments() is used
        // without a null check, so the arguments must be present.
        Bundle bundle = lMagexContext.getArguments().getBundle("retail_biz_params");
        if (bundle == null) {
            return true;
        }
        T3NormalPageTitleEnum t3NormalPageTitleEnum = (T3NormalPageTitleEnum) bundle.getSerializable("normal_page_title_type");
        // The result is false only for SINGLE_PAGE; null or any other enum value keeps the tab
        // behaviour.
        if (t3NormalPageTitleEnum == null || !t3NormalPageTitleEnum.equals(T3NormalPageTitleEnum.SINGLE_PAGE)) {
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8278")) {
            change.ipc$dispatch("8278", new Object[]{this, params, isPage});
            return;
        }
        if (params != null) {
            JSONObject domain = new JSONObject();
            // The pre-release entry is the same host with a "ppe-" prefix, so both environments
            // resolve from one host value. Putting the object under "domain" overwrites any
            // earlier value.
            domain.put("pre", "ppe-" + RetailConfig.getGuideHostQuinary());
            domain.put("prod", RetailConfig.getGuideHostQuinary());
            params.put("domain", domain);
        }
        // The super call follows the domain step, so the base class sees the added entry.
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8250") ? (String) change.ipc$dispatch("8250", new Object[]{this}) : "Page_Brand";
    }

    @Override
    protected String getPageSpmName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8265") ? (String) change.ipc$dispatch("8265", new Object[]{this}) : "brand";
    }
}
