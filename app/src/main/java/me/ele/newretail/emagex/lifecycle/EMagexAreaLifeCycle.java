/*
 * Sets up the page whose request channel is "Page_tmall" and whose spm name is "tmall"; the market
 * lifecycle prefetches the area page for a tab with that spm name. isPageInTab reads the launch
 * arguments to decide whether the page is embedded in a tab. onPrepareRequest adds a "domain"
 * object built from the senary guide host, then passes the params on to the base class. Each
 * method first offers the call to the instant runtime and runs its own body only when no
 * replacement is registered for its key.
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
 * 商圈生命周期管理器
 */
public class EMagexAreaLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    @Override
    protected boolean isPageInTab() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8114")) {
            return ((Boolean) change.ipc$dispatch("8114", new Object[]{this})).booleanValue();
        }
        // When the "retail_biz_params" bundle is missing, the page counts as a tab page.
        // getArguments() is dereferenced directly, so the context is expected to carry arguments.
        Bundle bundle = lMagexContext.getArguments().getBundle("retail_biz_params");
        if (bundle == null) {
            return true;
        }
        T3NormalPageTitleEnum t3NormalPageTitleEnum = (T3NormalPageTitleEnum) bundle.getSerializable("normal_page_title_type");
        // Only SINGLE_PAGE marks the page as standalone; a null or any other title type returns
        // true.
        if (t3NormalPageTitleEnum == null || !t3NormalPageTitleEnum.equals(T3NormalPageTitleEnum.SINGLE_PAGE)) {
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8117")) {
            change.ipc$dispatch("8117", new Object[]{this, params, isPage});
            return;
        }
        if (params != null) {
            JSONObject domain = new JSONObject();
            // For a host h, "pre" becomes "ppe-h" and "prod" is h itself; any "domain" entry
            // already in params is replaced.
            domain.put("pre", "ppe-" + RetailConfig.getGuideHostSenary());
            domain.put("prod", RetailConfig.getGuideHostSenary());
            params.put("domain", domain);
        }
        // The base class runs in every case, including when params is null and nothing was added.
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8109") ? (String) change.ipc$dispatch("8109", new Object[]{this}) : "Page_tmall";
    }

    @Override
    protected String getPageSpmName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8111") ? (String) change.ipc$dispatch("8111", new Object[]{this}) : "tmall";
    }
}
