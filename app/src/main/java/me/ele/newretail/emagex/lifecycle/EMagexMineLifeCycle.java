/*
 * Sets up the mine page with channel "Page_Mine" and spm name "mine"; for a tab with that name,
 * the market lifecycle prefetches the welfare page. isPageInTab returns false only when the
 * "retail_biz_params" bundle marks the title type as SINGLE_PAGE. Requests get a "domain" object
 * from the septenary guide host before the base class continues. Each method yields to the instant
 * runtime when it supports the method's key.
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
 * 我的生命周期管理器
 */
public class EMagexMineLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    @Override
    protected boolean isPageInTab() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8113")) {
            return ((Boolean) change.ipc$dispatch("8113", new Object[]{this})).booleanValue();
        }
        // A missing biz bundle defaults to tab placement, but getArguments() must not return null
        // here.
        Bundle bundle = lMagexContext.getArguments().getBundle("retail_biz_params");
        if (bundle == null) {
            return true;
        }
        T3NormalPageTitleEnum t3NormalPageTitleEnum = (T3NormalPageTitleEnum) bundle.getSerializable("normal_page_title_type");
        // Null or any title type other than SINGLE_PAGE keeps the page in tab mode.
        if (t3NormalPageTitleEnum == null || !t3NormalPageTitleEnum.equals(T3NormalPageTitleEnum.SINGLE_PAGE)) {
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8115")) {
            change.ipc$dispatch("8115", new Object[]{this, params, isPage});
            return;
        }
        if (params != null) {
            JSONObject domain = new JSONObject();
            // The pre-release value is "ppe-" plus the host and production is the bare host, for
            // example "ppe-h" and h.
            domain.put("pre", "ppe-" + RetailConfig.getGuideHostSeptenary());
            domain.put("prod", RetailConfig.getGuideHostSeptenary());
            params.put("domain", domain);
        }
        // super runs after the domain is set, and also when params is null.
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8108") ? (String) change.ipc$dispatch("8108", new Object[]{this}) : "Page_Mine";
    }

    @Override
    protected String getPageSpmName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8110") ? (String) change.ipc$dispatch("8110", new Object[]{this}) : "mine";
    }
}
