/*
 * Recognises mini-app launch links, meaning those whose scheme is exactly "shopapp" and whose
 * authority is exactly "miniapp", and keeps the latest result in its singleton for LinkMatcher to
 * read.
 */
package me.ele.altriax.strategy;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.biz.strategy.BizStrategy;

public class MiniAppStrategy implements BizStrategy {

    private static final String MINIAPP_HOST = "miniapp";

    private static final String APP_SCHEME = "shopapp";

    /**
     * Overwritten by every matches call that gets past parsing, so a later non-mini-app link
     * resets it to false.
     */
    private boolean matched = false;

    private static transient /* synthetic */ IpChange $ipChange;

    private MiniAppStrategy() {
    }

    /**
     * Singleton created lazily through the holder class; LinkMatcher reads the same instance.
     */
    public static MiniAppStrategy getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108561")) {
            return (MiniAppStrategy) ipChange.ipc$dispatch("108561", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    @Override
    public boolean matches(@NonNull String link) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108565")) {
            return ((Boolean) ipChange.ipc$dispatch("108565", new Object[]{this, link})).booleanValue();
        }
        // Unlike WebStrategy, no LaunchStrategy flag is written here. A null link throws from
        // Uri.parse.
        Uri uri = Uri.parse(link);
        if (uri == null) {
            return false;
        }
        matched = APP_SCHEME.equals(uri.getScheme()) && MINIAPP_HOST.equals(uri.getAuthority());
        return matched;
    }

    public boolean isMatched() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108569")) {
            return ((Boolean) ipChange.ipc$dispatch("108569", new Object[]{this})).booleanValue();
        }
        return matched;
    }

    public static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(1735340310);
        }

        private static final MiniAppStrategy INSTANCE = new MiniAppStrategy();
    }

    static {
        ReportUtil.addClassCallTime(-1782897116);
        ReportUtil.addClassCallTime(-1153436124);
    }
}
