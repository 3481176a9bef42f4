/*
 * Builds color themes through two static factories. createDefaultTheme uses gray primary and
 * background colors, a near-black secondary color and a blue accent. createEmptyTheme sets all
 * four colors to opaque white. Each factory can be diverted to $ipChange when
 * AndroidInstantRuntime reports support for its key.
 */
package me.ele.newretail.channel.skin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;

public class ChannelTheme {

    private static transient IpChange $ipChange;

    public int primaryColor;
    public int secondaryColor;
    public int accentColor;
    public int backgroundColor;

    /**
     * Sizes are converted from sp to pixels each time an instance is constructed, so they reflect
     * the font scaling in effect at that moment. The subtitle, at 16 sp, is larger than the title.
     */
    public int titleSize = ScreenUtils2.sp2px(14.0F);
    public int subtitleSize = ScreenUtils2.sp2px(16.0F);

    static {
        ReportUtil.addClassCallTime(-1453201424);
    }

    public static ChannelTheme createDefaultTheme() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14860")) {
            return (ChannelTheme) ipChange$.ipc$dispatch("14860", new Object[0]);
        }
        ChannelTheme theme = new ChannelTheme();
        theme.primaryColor = 0xFF666666;
        theme.secondaryColor = 0xFF191919;
        theme.accentColor = 0xFF02B6FD;
        // The background deliberately shares the primary gray.
        theme.backgroundColor = 0xFF666666;
        return theme;
    }

    public static ChannelTheme createEmptyTheme() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14851")) {
            return (ChannelTheme) ipChange$.ipc$dispatch("14851", new Object[0]);
        }
        ChannelTheme theme = new ChannelTheme();
        theme.primaryColor = 0xFFFFFFFF;
        theme.secondaryColor = 0xFFFFFFFF;
        theme.accentColor = 0xFFFFFFFF;
        theme.backgroundColor = 0xFFFFFFFF;
        return theme;
    }

}
