/*
 * Recognises launch links that lead to one of the app's tab pages, either directly by scheme
 * prefix or wrapped as the url query parameter of an http or ltraffic link. A match is recorded in
 * the singleton, which keeps the link and whether it was the home tab; home matches also set the
 * shared LaunchStrategy.homeTabMatched flag. These values are only ever set to true or replaced on
 * a match and are never cleared, so they reflect any earlier matching call.
 */
package me.ele.altriax.strategy;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.biz.strategy.BizStrategy;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;

/**
 * 首页Tab策略
 */
public class HomeTabStrategy implements BizStrategy {

    private static final String HOME_SCHEME = "shopapp://home";

    private static final String DISCOVERY_TAB_SCHEME = "shopapp://discovery_tab";

    private static final String DISCOVER_SCHEME = "shopapp://discover";

    private static final String ORDER_TAB_SCHEME = "shopapp://order_tab";

    private static final String MY_TAB_SCHEME = "shopapp://my_tab";

    private static final String LTRAFFIC_SCHEME = "shopapp://ltraffic";

    /**
     * Read by LinkMatcher.matchesAny to tell whether any tab link has been seen.
     */
    private boolean matched = false;

    /**
     * The whole link passed to matches, including any http or ltraffic wrapper, not the inner url
     * parameter; it stays null until a match.
     */
    private String url;

    private boolean homeMatched = false;

    private HomeTabStrategy() {
    }

    /**
     * Holder-class singleton: the instance is created on the first call, and class initialisation
     * guarantees a single instance across threads.
     */
    public static HomeTabStrategy getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108568")) {
            return (HomeTabStrategy) ipChange.ipc$dispatch("108568", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    @Override
    public boolean matches(@NonNull String link) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108579")) {
            return ((Boolean) ipChange.ipc$dispatch("108579", new Object[]{this, link})).booleanValue();
        }
        if (link.startsWith(HOME_SCHEME)
                || link.startsWith(DISCOVERY_TAB_SCHEME)
                || link.startsWith(DISCOVER_SCHEME)
                || link.startsWith(ORDER_TAB_SCHEME)
                || link.startsWith(MY_TAB_SCHEME)) {
            matched = true;
            url = link;
            // homeMatched and LaunchStrategy.homeTabMatched are set only for the home prefix, not
            // for the other tabs.
            if (link.startsWith(HOME_SCHEME)) {
                homeMatched = true;
                LaunchStrategy.homeTabMatched = true;
            }
            return true;
        }
        try {
            if (link.startsWith("http") || link.startsWith(LTRAFFIC_SCHEME)) {
                // This local shadows the field, which is why this.url is used below to store the
                // outer link.
                String url = Uri.parse(link).getQueryParameter("url");
                if (!TextUtils.isEmpty(url)
                        && (url.startsWith(HOME_SCHEME)
                        || url.startsWith(DISCOVERY_TAB_SCHEME)
                        || url.startsWith(DISCOVER_SCHEME)
                        || url.startsWith(ORDER_TAB_SCHEME)
                        || url.startsWith(MY_TAB_SCHEME))) {
                    matched = true;
                    this.url = link;
                    if (url.startsWith(HOME_SCHEME)) {
                        homeMatched = true;
                        LaunchStrategy.homeTabMatched = true;
                    }
                    return true;
                }
            }
        } catch (Exception ignore) {

        }
        // Reached for links with any other scheme, for a wrapper without a tab url, and for a
        // parse failure swallowed above.
        return false;
    }

    public boolean isMatched() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108591")) {
            return ((Boolean) ipChange.ipc$dispatch("108591", new Object[]{this})).booleanValue();
        }
        return matched;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108575")) {
            return (String) ipChange.ipc$dispatch("108575", new Object[]{this});
        }
        return url;
    }

    public boolean isHomeMatched() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108597")) {
            return ((Boolean) ipChange.ipc$dispatch("108597", new Object[]{this})).booleanValue();
        }
        return homeMatched;
    }

    private static transient /* synthetic */ IpChange $ipChange;

    public static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(24271110);
        }

        private static final HomeTabStrategy INSTANCE = new HomeTabStrategy();
    }

    static {
        ReportUtil.addClassCallTime(1881248820);
        ReportUtil.addClassCallTime(-1153436124);
    }
}
