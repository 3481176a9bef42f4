/*
 * Paints the children of a container with a vertical gradient that runs from a channel's start
 * color to its end color and then fades to its background color. Positions are measured as if the
 * container sat below the status bar, the action bar and an optional tab bar. drawChannels posts a
 * walk over the children, top to bottom. A running offset holds the screen y of the next child,
 * and drawChild compares each child's span with the channel's startX..endX band, then advances the
 * offset by the child's height. The offset is only ever increased, so a second drawChannels call
 * continues where the first stopped.
 */
package me.ele.newretail.channel.skin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;
import me.ele.newretail.channel.tabstyle.ColorBlender;
import me.ele.newretail.channel.tabstyle.GradientBackgrounds;
import me.ele.newretail.channel.tabstyle.TabBarMetrics;

public class ChannelLayout {

    private static transient IpChange $ipChange;

    /**
     * Screen y of the next child's top, starting just below the status bar, the action bar and the
     * tab bar height.
     */
    private int offset;
    private boolean skipFirst;
    private ViewGroup container;

    static {
        ReportUtil.addClassCallTime(1863153868);
    }

    public ChannelLayout(ViewGroup container, boolean hasTabBar, Activity activity, boolean skipFirst) {
        this.offset = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.getActionBarHeight(activity)
                + TabBarMetrics.getTabBarHeight(hasTabBar);
        this.skipFirst = skipFirst;
        this.container = container;
    }

    public void drawChannels(final ChannelData data) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14862")) {
            ipChange$.ipc$dispatch("14862", new Object[] { this, data });
            return;
        }
        // With skipFirst set, nothing is drawn and the offset never moves.
        if (skipFirst || data == null || container == null) {
            return;
        }
        // Posting runs the walk later on the UI thread instead of inside this call. Children that
        // still report zero height at that point are skipped.
        container.post(new Runnable() {

            private static transient IpChange $ipChange;
            static {
                ReportUtil.addClassCallTime(-510494119);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "14889")) {
                    ipChange$.ipc$dispatch("14889", new Object[] { this });
                    return;
                }
                int n = container.getChildCount();
                for (int i = 0; i < n; i++) {
                    // The walk stops once the offset reaches the channel's endX, leaving every
                    // later child unpainted.
                    if (isPastEnd(data)) {
                        return;
                    }
                    View v = container.getChildAt(i);
                    // Zero-height children are skipped and do not advance the offset.
                    if (v.getHeight() != 0) {
                        drawChild(v, data, i);
                    }
                }
            }

        });
    }

    /**
     * A null channel counts as past the end, so the walk stops.
     */
    private boolean isPastEnd(@Nullable ChannelData channel) {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "14870")
                ? ((Boolean) ipChange$.ipc$dispatch("14870", new Object[] { this, channel })).booleanValue()
                : channel == null || offset >= channel.endX;
    }

    private void drawChild(View view, final ChannelData channel, final int index) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "14849")) {
            ipChange$.ipc$dispatch("14849", new Object[] { this, view, channel, Integer.valueOf(index) });
            return;
        }
        int height = view.getHeight();
        if (height == 0) {
            return;
        }
        int top = offset;
        int bottom = top + height;
        int startX = channel.startX;
        int endX = channel.endX;
        int width = channel.width;
        // Returning here skips the offset update, so once a child starts at or below endX the
        // offset stops growing.
        if (top >= endX) {
            return;
        }
        int start = channel.startColor;
        int end = channel.endColor;
        int bg = channel.bgColor;
        // Worked case with startX 300, endX 500 and width 200: a child with top 250 and height 100
        // ends at 350. It crosses startX but not endX, so it takes the three-stop branch below,
        // and its bottom color is blended from end toward bg with 50 and 200 as the ratio
        // arguments.
        if (top < startX) {
            if (bottom <= startX) {
                GradientBackgrounds.setGradientBackground(view,
                        ColorBlender.blendColorByRatio(start, end, top, startX),
                        ColorBlender.blendColorByRatio(start, end, bottom, startX));
            } else if (bottom > startX) {
                // A child spanning the whole band gets four stops: the blended top color, end at
                // startX, and bg from endX down to its bottom.
                if (bottom > endX) {
                    GradientBackgrounds.applyGradientStops(view,
                            ColorBlender.blendColorByRatio(start, end, top, startX), end, bg, bg,
                            top, startX, endX, bottom);
                } else {
                    GradientBackgrounds.applyGradient(view,
                            ColorBlender.blendColorByRatio(start, end, top, startX), end,
                            ColorBlender.blendColorByRatio(end, bg, bottom - startX, width),
                            top, startX,
                            bottom);
                }
            }
        } else if (top >= startX) {
            // For a child wholly at or below startX, both edges blend from end toward bg by their
            // distance past startX, with width as the second ratio argument.
            GradientBackgrounds.setGradientBackground(view,
                    ColorBlender.blendColorByRatio(end, bg, top - startX, width),
                    ColorBlender.blendColorByRatio(end, bg, bottom - startX, width));
        }
        // This skips the advance only for the first child when skipFirst is set. Since
        // drawChannels returns early on skipFirst, every child drawn here advances the offset.
        if (!skipFirst || index + 1 != 1) {
            offset += height;
        }
    }

}
