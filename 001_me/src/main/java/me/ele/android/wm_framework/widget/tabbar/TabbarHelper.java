/*
 * Static helpers for the tab bar that build its line indicator from TabbarConfig and read laid-out
 * sizes from a Mist addon node. Node sizes come from the flex layout result as raw values; the
 * container getters convert them to pixels. adjustContentPadding measures every tab through the
 * adapter and, when all tabs fit, rewrites the config's two edge paddings in place so the tabs sit
 * centered. WMTabbar calls it before it reads those paddings to set up the navigator.
 */
package me.ele.android.wm_framework.widget.tabbar;

import android.content.Context;
import android.graphics.Color;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabbarHelper {

    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * True for "auto", null or an empty string; the equals check comes first so null never reaches
     * length(). Because of this, an indicator width that is absent from the config selects
     * match-edge mode.
     */
    public static boolean isAuto(String value) {

        if (AndroidInstantRuntime.support($ipChange, "35540")) {
            return (Boolean) $ipChange.ipc$dispatch("35540", new Object[]{value});
        }

        if ("auto".equals(value) || value == null || value.length() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Integer.valueOf throws on null, blank or non-numeric text such as "12dp"; any such failure
     * is logged and yields 0. Examples: "24" gives 24, "abc" gives 0, null gives 0.
     */
    public static int parseIntOrZero(String value) {

        if (AndroidInstantRuntime.support($ipChange, "35549")) {
            return (Integer) $ipChange.ipc$dispatch("35549", new Object[]{value});
        }

        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Always returns a LinePagerIndicator; without a config or an indicator section, it keeps
     * MODE_EXACTLY and the library defaults.
     */
    public static IPagerIndicator createIndicator(Context context, TabbarConfig config) {

        if (AndroidInstantRuntime.support($ipChange, "35465")) {
            return (IPagerIndicator) $ipChange.ipc$dispatch("35465", new Object[]{context, config});
        }

        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

        if (config == null) {
            return indicator;
        }

        IndicatorConfig indicatorConfig = config.indicator;
        if (config.indicator == null) {
            return indicator;
        }

        // 样式
        String color = indicatorConfig.color;
        // Color.parseColor throws for a null or malformed string; the exception is caught, so the
        // indicator keeps its default colors and setup continues.
        try {
            indicator.setColors(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Width "auto", null or empty stretches the line to the title edges. A positive number
        // sets a fixed line width in dp. A value of 0 or an unparsable value stays in exact mode
        // with the library's default width.
        if (isAuto(indicatorConfig.width)) {
            indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        } else {
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            int width = parseIntOrZero(indicatorConfig.width);
            if (width > 0) {
                indicator.setLineWidth(UIUtil.dip2px(context, width));
            }
        }

        // Radius, vertical margin and width increment are float dp values that default to 0 when
        // absent, so they are always applied.
        indicator.setRoundRadius(UIUtil.dip2px(context, indicatorConfig.radius));

        // Height is applied only when it parses to a positive number; otherwise the library's
        // default line height stays.
        int height = parseIntOrZero(indicatorConfig.height);
        if (height > 0) {
            indicator.setLineHeight(UIUtil.dip2px(context, height));
        }

        indicator.setYOffset(UIUtil.dip2px(context, indicatorConfig.verticalMargin));

        indicator.setPosition(indicatorConfig.position);

        // The increment is converted to pixels first and then halved with integer division; for
        // example, 10 dp at density 2 gives 20 px, and 20 / 2 sets 10.
        indicator.setWidthIncrement(UIUtil.dip2px(context, indicatorConfig.widthIncrement) / 2);

        return indicator;
    }

    /**
     * The node's laid-out height is converted from dp to pixels; it is 0 when the node has no
     * layout yet.
     */
    public static int getContainerHeight(Context context, DisplayAddonNode addonNode) {

        if (AndroidInstantRuntime.support($ipChange, "35508")) {
            return (Integer) $ipChange.ipc$dispatch("35508", new Object[]{context, addonNode});
        }

        int height = UIUtil.dip2px(context, TabbarHelper.getNodeHeight(addonNode));
        return height;
    }

    /**
     * This is the width counterpart of getContainerHeight, read from index 0 of the layout size.
     */
    public static int getContainerWidth(Context context, DisplayAddonNode addonNode) {

        if (AndroidInstantRuntime.support($ipChange, "35531")) {
            return (Integer) $ipChange.ipc$dispatch("35531", new Object[]{context, addonNode});
        }

        int width = UIUtil.dip2px(context, TabbarHelper.getNodeWidth2(addonNode));
        return width;
    }


    public static float getNodeHeight(DisplayAddonNode node) {

        if (AndroidInstantRuntime.support($ipChange, "35498")) {
            return (Float) $ipChange.ipc$dispatch("35498", new Object[]{node});
        }

        return getNodeSize(node, 1);
    }

    public static float getNodeWidth2(DisplayAddonNode node) {

        if (AndroidInstantRuntime.support($ipChange, "35523")) {
            return (Float) $ipChange.ipc$dispatch("35523", new Object[]{node});
        }

        return getNodeSize(node, 0);
    }


    /**
     * Index 0 is width and 1 is height in the layout size array. It returns 0 for a null node, an
     * index of 2 or more, or a node whose flex layout result or size is missing.
     */
    private static float getNodeSize(DisplayAddonNode node, int index) {

        if (AndroidInstantRuntime.support($ipChange, "35478")) {
            return (Float) $ipChange.ipc$dispatch("35478", new Object[]{node, index});
        }

        if (node == null) {
            return 0;
        }

        if (index >= 2) {
            return 0;
        }

        DisplayFlexNode flexNode = node.getFlexNode();

        if (flexNode != null && flexNode.getLayoutResult() != null && flexNode.getLayoutResult().size != null) {
            return flexNode.getLayoutResult().size[index];
        }

        return 0;
    }

    /**
     * Does nothing unless enableAdjust is set and both the adapter and node exist. It compares the
     * raw node width with the configured edges and spacing, all in the same unconverted units, and
     * changes config only when every measured tab fits.
     */
    public static void adjustContentPadding(Context context, DisplayAddonNode addonNode, TabbarConfig config, CommonNavigatorAdapter mNavAdapter) {
        if (AndroidInstantRuntime.support($ipChange, "35440")) {
            $ipChange.ipc$dispatch("35440", new Object[]{context, addonNode, config, mNavAdapter});
            return;
        }

        if (config == null || !config.enableAdjust || mNavAdapter == null) {
            return;
        }

        if (addonNode == null){
            return;
        }

        float containerWidth = getNodeWidth2(addonNode);
        float paddingLeft = config.contentEdgeLeft;
        float paddingRight = config.contentEdgeRight;
        float itemSpacing = config.itemSpacing;
        // This is the width left for tabs after both edges; when it is zero or negative, the edges
        // cannot shrink the tabs, so the method leaves them as they are.
        float diff = containerWidth - paddingLeft - paddingRight;

        if (diff <= 0) {
            return;
        }

        int count = mNavAdapter.getCount();
        float itemSum = 0;
        for (int i = 0; i < count; i++) {
            // getTitleView creates and caches each title view, so this loop builds every tab's
            // Mist content before the navigator receives the adapter, and those same instances are
            // shown later.
            IPagerTitleView titleView = mNavAdapter.getTitleView(context, i);
            if (titleView instanceof PagerTitleMistView) {
                PagerTitleMistView mistTitleView = (PagerTitleMistView) titleView;
                float nodeWidth = mistTitleView.getNodeWidth();
                // Even one tab without content aborts the whole pass, and the config stays as it
                // was.
                if (nodeWidth == -1) {
                    return;
                }
                itemSum += nodeWidth;
                // Spacing is added before every tab except the first, so n tabs add n-1 gaps.
                if (i > 0 && i < count) {
                    itemSum += itemSpacing;
                }
                float leftSpace = diff - itemSum;
                // The pass stops as soon as the running total of tabs and gaps reaches the
                // available width, so overflowing tabs keep the configured edges.
                if (leftSpace <= 0) {
                    return;
                }
                // Example: container 375, edges 16 and 16, spacing 10, three tabs 80 wide. The
                // diff is 343 and itemSum is 80+90+90=260, so both edges become (375-260)/2=57.5.
                // Views that are not PagerTitleMistView add no width, and if the last index is one
                // of them, this branch never runs.
                if (i == count - 1) {
                    // 未超出，边距居中
                    config.contentEdgeRight = config.contentEdgeLeft = (containerWidth - itemSum) / 2;
                }
            }
        }
    }

}
