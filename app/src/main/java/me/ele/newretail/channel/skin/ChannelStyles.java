/*
 * Pairs two ColorStyle sets, one for the selected tab and one for the rest, and offers factories
 * that build them. createDefault and createTinted differ only in selectedStyle: createDefault uses
 * the createNormal solid style, and createTinted uses a solid style of the given color. Both take
 * normalStyle from createSelected. Each factory forwards to $ipChange when AndroidInstantRuntime
 * reports support for its key.
 */
package me.ele.newretail.channel.skin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelStyles {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1177224842);
    }

    public static ChannelStyles createDefault() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14891")) {
            return (ChannelStyles) ipChange$.ipc$dispatch("14891", new Object[0]);
        }
        ChannelStyles styles = new ChannelStyles();
        styles.selectedStyle = createNormal();
        styles.normalStyle = createSelected();
        return styles;
    }

    public static ChannelStyles createTinted(int color) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14852")) {
            return (ChannelStyles) ipChange$.ipc$dispatch("14852", new Object[] { Integer.valueOf(color) });
        }
        ChannelStyles styles = new ChannelStyles();
        styles.selectedStyle = createSolid(color);
        styles.normalStyle = createSelected();
        return styles;
    }

    public ColorStyle selectedStyle, normalStyle;

    public static ColorStyle createSelected() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14881")) {
            return (ColorStyle) ipChange$.ipc$dispatch("14881", new Object[0]);
        }
        // Each call returns a new ColorStyle, so a caller may change its fields without touching
        // styles held elsewhere.
        ColorStyle style = new ColorStyle();
        style.background = 0xFF191919;
        style.text = 0xFF999999;
        style.border = 0x14000000;
        style.shadow = 0x00000000;
        return style;
    }

    public static ColorStyle createNormal() {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "14873")
                ? (ColorStyle) ipChange$.ipc$dispatch("14873", new Object[0])
                : createSolid(0xFF02B6FD);
    }

    /**
     * A solid style uses the given color for background, shadow and border alike, with opaque
     * white text. createNormal is this style with one fixed color.
     */
    public static ColorStyle createSolid(int color) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14864")) {
            return (ColorStyle) ipChange$.ipc$dispatch("14864", new Object[] { Integer.valueOf(color) });
        }
        ColorStyle style = new ColorStyle();
        style.background = color;
        style.text = 0xFFFFFFFF;
        style.shadow = color;
        style.border = color;
        return style;
    }

    public static class ColorStyle {

        public int background;
        public int text;
        public int shadow;
        public int border;

        static {
            ReportUtil.addClassCallTime(-1992495058);
        }

    }

}
