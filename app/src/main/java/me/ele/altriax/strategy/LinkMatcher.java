/*
 * Reports whether the web, home-tab or mini-app strategy singleton has recorded a match from an
 * earlier matches call; the landing strategy is not consulted.
 */
package me.ele.altriax.strategy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 链接匹配器
 */
public class LinkMatcher {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 网页、首页Tab或小程序链接是否已命中
     *
     * @return true或false
     */
    public static boolean matchesAny() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108570")) {
            return ((Boolean) ipChange.ipc$dispatch("108570", new Object[0])).booleanValue();
        }
        // Checks stop at the first true flag; before any matches call all three flags are false,
        // so the result is false.
        if (WebStrategy.getInstance().isMatched()
                || HomeTabStrategy.getInstance().isMatched()
                || MiniAppStrategy.getInstance().isMatched()) {
            return true;
        }
        return false;
    }

    static {
        ReportUtil.addClassCallTime(2083755359);
    }
}
