/*
 * Holds the state of a single channel tab: its index, position and level, title and subtitle,
 * type, selection flag, and a set of colors and horizontal extents that applyColors fills in from
 * hex strings. The constructors fix index, position and level. The setters, applyColors and the
 * three type predicates change or read the public fields, which other code can also read directly.
 * Every method first asks AndroidInstantRuntime whether $ipChange supports its key. If it does,
 * the call goes to $ipChange with the receiver and arguments, and the method's own body is
 * skipped.
 */
package me.ele.newretail.channel.skin;

import android.graphics.Color;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;

public class ChannelData {

    private static transient IpChange $ipChange;

    public String title = "";
    public String subtitle;
    public boolean selected;
    public int index, position, bgColor, startColor, endColor;
    public int width, level, startX, endX;
    public int borderColor, strokeColor, fillColor, textColor;
    public int radius, elevation, margin, shadowColor;
    public ChannelType type = ChannelType.CHANNEL;
    /**
     * An opaque ARGB color; applyColors copies it into bgColor.
     */
    public final static int defaultBackgroundColor = 0xFFF5F5F5;

    static {
        ReportUtil.addClassCallTime(849535636);
    }

    public ChannelData(int index, int position, int level) {
        this.index = index;
        this.position = position;
        this.level = level;
    }

    public ChannelData(int index, int position) {
        // Level defaults to 0 when not given.
        this(index, position, 0);
    }

    public void setTitle(String title) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14902")) {
            ipChange$.ipc$dispatch("14902", new Object[] { this, title });
            return;
        }
        this.title = title;
    }

    public void setType(ChannelType type) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14907")) {
            ipChange$.ipc$dispatch("14907", new Object[] { this, type });
            return;
        }
        this.type = type;
    }

    public void setSubtitle(String subtitle) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14896")) {
            ipChange$.ipc$dispatch("14896", new Object[] { this, subtitle });
            return;
        }
        this.subtitle = subtitle;
    }

    public boolean isChannelType() {
        IpChange ipChange$ = $ipChange;
        // The comparison uses reference equality with the enum constant. A null type therefore
        // makes all three predicates return false rather than throw.
        return AndroidInstantRuntime.support(ipChange$, "14859")
                ? ((Boolean) ipChange$.ipc$dispatch("14859", new Object[] { this })).booleanValue()
                : type == ChannelType.CHANNEL;
    }

    public boolean isMarketType() {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "14875")
                ? ((Boolean) ipChange$.ipc$dispatch("14875", new Object[] { this })).booleanValue()
                : type == ChannelType.MARKET;
    }

    public boolean isLingFuLiType() {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "14867")
                ? ((Boolean) ipChange$.ipc$dispatch("14867", new Object[] { this })).booleanValue()
                : type == ChannelType.LING_FU_LI;
    }

    public enum ChannelType {
        CHANNEL,
        MARKET,
        /**
         * 领福利
         */
        LING_FU_LI;
    }

    public void setSelected(boolean selected) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14892")) {
            ipChange$.ipc$dispatch("14892", new Object[] { this, Boolean.valueOf(selected) });
            return;
        }
        this.selected = selected;
    }

    /**
     * Expects bare hex color strings with no leading '#'. Color.parseColor throws on a malformed
     * or null input ("#null" is not valid hex), and the catch below swallows it. Fields assigned
     * before the failure keep their new values and later ones keep their old values. For example,
     * if end is invalid, startColor is updated, but endColor, borderColor, the extents and the
     * derived colors stay as they were.
     */
    public void applyColors(String start, String end, String border) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14880")) {
            ipChange$.ipc$dispatch("14880", new Object[] { this, start, end, border });
            return;
        }
        try {
            this.startColor = Color.parseColor('#' + start);
            this.endColor = Color.parseColor('#' + end);
            this.borderColor = Color.parseColor('#' + border);
            this.bgColor = defaultBackgroundColor;
            // Both extents are offset by the status bar height, so it cancels out in width. At a
            // density of 3, the width is 540 - 300 = 240 px.
            this.startX = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.dp2pxRounded(100.0F);
            this.endX = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.dp2pxRounded(180.0F);
            this.width = endX - startX;
            this.shadowColor = 0xE6FFFFFF;
            this.elevation = 0;
            // This must come after startColor is parsed. The fill, and through it the stroke, both
            // take the gradient's start color.
            this.fillColor = this.startColor;
            this.strokeColor = fillColor;
            this.textColor = 0xFFFFFFFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
