/*
 * Classifies a launch link as a web link when it uses http or https, or when it uses the "shopapp"
 * scheme with a web, windvane or windvane2 authority. Each call overwrites both the singleton's
 * matched flag and the shared LaunchStrategy.webLinkMatched flag with its result, so both reflect
 * the most recent link checked.
 */
package me.ele.altriax.strategy;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.biz.strategy.BizStrategy;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;

public class WebStrategy implements BizStrategy {

    private boolean matched = false;

    private static transient /* synthetic */ IpChange $ipChange;

    private WebStrategy() {
    }

    public static WebStrategy getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108553")) {
            return (WebStrategy) ipChange.ipc$dispatch("108553", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    @Override
    public boolean matches(@NonNull String link) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108556")) {
            return ((Boolean) ipChange.ipc$dispatch("108556", new Object[]{this, link})).booleanValue();
        }
        // A null link throws from Uri.parse, and the comparisons below are exact, so an upper-case
        // "HTTPS" scheme does not match.
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        boolean isSchemeWeb = "shopapp".equals(scheme) && ("web".equals(authority) || "windvane".equals(authority) || "windvane2".equals(authority));
        boolean isHttp = "http".equals(scheme) || "https".equals(scheme);
        // This local shadows the field, which is why this.matched is assigned explicitly on the
        // next line.
        boolean matched = isSchemeWeb || isHttp;
        this.matched = matched;
        LaunchStrategy.webLinkMatched = matched;
        return matched;
    }

    public boolean isMatched() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108560")) {
            return ((Boolean) ipChange.ipc$dispatch("108560", new Object[]{this})).booleanValue();
        }
        return this.matched;
    }

    public static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(1081184097);
        }

        private static final WebStrategy INSTANCE = new WebStrategy();
    }

    static {
        ReportUtil.addClassCallTime(1982122169);
        ReportUtil.addClassCallTime(-1153436124);
    }
}
