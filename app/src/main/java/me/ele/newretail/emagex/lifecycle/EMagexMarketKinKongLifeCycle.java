/*
 * Drives the supermarket quick-entry page, reporting the channel "kingkongPageIn". Before each
 * request it adds a "domain" object built from the unsuffixed guide host. After layout finishes,
 * it may send a single exposure event. The isFirst flag means the event is sent at most once for
 * each instance, and only when the launch arguments carry a non-empty "extForCloudTheme".
 */
package me.ele.newretail.emagex.lifecycle;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.utils.RetailConfig;

/**
 * 超市金刚位生命周期管理器
 */
public class EMagexMarketKinKongLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    /**
     * Starts true and is cleared after the first layout pass that completes without an exception,
     * whether or not an exposure was actually sent.
     */
    private boolean isFirst = true;

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8271")) {
            change.ipc$dispatch("8271", new Object[]{this, params, isPage});
            return;
        }
        // The domain is built the same way as on the market page: "pre" is "ppe-" plus the host,
        // and "prod" is the bare host.
        if (params != null) {
            JSONObject domain = new JSONObject();
            domain.put("pre", "ppe-" + RetailConfig.getGuideHost());
            domain.put("prod", RetailConfig.getGuideHost());
            params.put("domain", domain);
        }
        super.onPrepareRequest(params, isPage);
    }

    @Override
    public void onLayoutComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8236")) {
            change.ipc$dispatch("8236", new Object[]{this});
            return;
        }
        // The base layout handling runs before the exposure check, and it also runs on every later
        // layout.
        super.onLayoutComplete();
        try {
            // Report the exposure only for the first layout
            if (this.isFirst) {
                Bundle bundle = lMagexContext.getArguments();
                // The event is sent only when "extForCloudTheme" is non-empty; without it the flag
                // is still cleared, so a later layout with the value set won't report.
                if (bundle != null && StringUtils2.isNotEmpty(bundle.getString("extForCloudTheme"))) {
                    // The event is named "kingkong-postpurchase" and has no extra properties; the
                    // spm source below supplies the "postpurchase" spmc and the "1" spmd.
                    UTTrackerUtil.trackExpo("kingkong-postpurchase", new HashMap<>(), new UTTrackerUtil.SpmSource() {
                        private static transient IpChange $ipChange;

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            return AndroidInstantRuntime.support(change, "8287") ? (String) change.ipc$dispatch("8287", new Object[]{this}) : "postpurchase";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            return AndroidInstantRuntime.support(change, "8293") ? (String) change.ipc$dispatch("8293", new Object[]{this}) : "1";
                        }
                    });
                }
                this.isFirst = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8231") ? (String) change.ipc$dispatch("8231", new Object[]{this}) : "kingkongPageIn";
    }
}
