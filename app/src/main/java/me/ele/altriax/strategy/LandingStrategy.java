/*
 * Detects launch links that open the external landing page, given either directly with the landing
 * scheme prefix or as the url query parameter of an http or ltraffic link. The singleton records
 * the matched link and a landed flag; both are written only on a match, so a later non-matching
 * call keeps the earlier result.
 */
package me.ele.altriax.strategy;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.biz.strategy.BizStrategy;

/**
 * 落地页策略
 */
public class LandingStrategy implements BizStrategy {

    private static final String LANDING_SCHEME = "shopapp://extlink/landing";

    private static final String LTRAFFIC_SCHEME = "shopapp://ltraffic";

    /**
     * Holds the outer link as it was received, so a wrapped link keeps its http or ltraffic form.
     */
    private String landingUrl;

    private boolean landed = false;

    private static transient /* synthetic */ IpChange $ipChange;

    private LandingStrategy() {
    }

    public static LandingStrategy getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108555")) {
            return (LandingStrategy) ipChange.ipc$dispatch("108555", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    @Override
    public boolean matches(@NonNull String link) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108562")) {
            return ((Boolean) ipChange.ipc$dispatch("108562", new Object[]{this, link})).booleanValue();
        }
        boolean z = false;
        // TextUtils.isEmpty also covers null, so null or empty input is rejected before any prefix
        // test.
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        if (link.startsWith(LANDING_SCHEME)) {
            this.landed = true;
            this.landingUrl = link;
            return true;
        }
        try {
            if (link.startsWith("http") || link.startsWith(LTRAFFIC_SCHEME)) {
                String queryParameter = Uri.parse(link).getQueryParameter("url");
                if (!TextUtils.isEmpty(queryParameter) && queryParameter.startsWith(LANDING_SCHEME)) {
                    this.landed = true;
                    this.landingUrl = link;
                    z = true;
                }
                // Inside the wrapper branch the result is z, which is false unless the inner url
                // matched; an exception from parsing falls through to the false below.
                return z;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    public boolean isLanded() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108573")) {
            return ((Boolean) ipChange.ipc$dispatch("108573", new Object[]{this})).booleanValue();
        }
        return this.landed;
    }

    public String getLandingUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108559")) {
            return (String) ipChange.ipc$dispatch("108559", new Object[]{this});
        }
        return this.landingUrl;
    }

    public static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(-406214318);
        }

        private static final LandingStrategy INSTANCE = new LandingStrategy();
    }

    static {
        ReportUtil.addClassCallTime(1371110248);
        ReportUtil.addClassCallTime(-1153436124);
    }
}
