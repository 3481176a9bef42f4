/*
 * Builds a MagicIndicator line indicator from a tab bar's parsed indicator style, and reads layout
 * sizes from Mist flex nodes. Size strings go through isAutoSize and parseIntOrZero, and dp values
 * are converted to pixels with UIUtil.dip2px. distributeTitleSpacing writes centered edge insets
 * back into the shared TabBarConfig, so later readers of that config see the adjusted values.
 */
package me.ele.android.wm_framework.widget.tabbar;

import android.content.Context;
import android.graphics.Color;

import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class IndicatorHelper {

    /**
     * Null, an empty string and "auto" all count as automatic; any other text, even unparsable
     * text, is treated as a fixed size.
     */
    public static boolean isAutoSize(String attr) {
        return "auto".equals(attr) || attr == null || attr.length() == 0;
    }

    public static int parseIntOrZero(String text) {
        // Any failure, including null or text like "12dp", is logged and yields 0, and callers
        // treat 0 as not set and skip it.
        try {
            return Integer.valueOf(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static IPagerIndicator createIndicator(Context context, TabBarConfig tabBarConfig) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exact mode is the default that is kept when the config or its indicator style is
        // missing.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        if (tabBarConfig == null) {
            return indicator;
        }
        IndicatorStyle tabIndicator = tabBarConfig.indicator;
        if (tabBarConfig.indicator == null) {
            return indicator;
        }
        String color = tabIndicator.color;
        // A null or unparsable color is only logged, which leaves the indicator's default colors.
        try {
            indicator.setColors(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Auto width switches to match-edge mode. A fixed width of "24" becomes 24 dp in pixels,
        // while 0 or invalid text leaves the library's default line width.
        if (isAutoSize(tabIndicator.width)) {
            indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        } else {
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            int width = parseIntOrZero(tabIndicator.width);
            if (width > 0) {
                indicator.setLineWidth(UIUtil.dip2px(context, width));
            }
        }
        indicator.setRoundRadius(UIUtil.dip2px(context, tabIndicator.radius));


        // A height of 0 or unparsable text keeps the default line height.
        int height = parseIntOrZero(tabIndicator.height);
        if (height > 0) {
            indicator.setLineHeight(UIUtil.dip2px(context, height));
        }


        // Vertical margin, position and width increment are applied as parsed, without validation.
        indicator.setYOffset(UIUtil.dip2px(context, tabIndicator.verticalMargin));
        indicator.setPosition(tabIndicator.position);
        // Only half the pixel increment is passed, using integer division; for example, 10 dp at
        // density 3 gives 30 px, then 15.
        indicator.setWidthIncrement(UIUtil.dip2px(context, tabIndicator.widthIncrement) / 2);
        return indicator;
    }


    /**
     * The node's layout size in dp is converted to pixels, and it is 0 when no layout result
     * exists yet.
     */
    public static int getContainerHeight(Context context, DisplayAddonNode addonNode) {
        return UIUtil.dip2px(context, getNodeHeight(addonNode));
    }


    public static int getContainerWidth(Context context, DisplayAddonNode addonNode) {

        return UIUtil.dip2px(context, getNodeWidth2(addonNode));
    }

    public static float getNodeHeight(DisplayAddonNode node) {

        return getNodeSize(node, 1);
    }

    public static float getNodeWidth2(DisplayAddonNode node) {

        return getNodeSize(node, 0);
    }

    // Index 0 is the layout width, index 1 the layout height.
    private static float getNodeSize(DisplayAddonNode node, int i) {
        if (node == null) {
            return 0;
        }
        // Indices past the height slot give 0 instead of reading the size array.
        if (i >= 2) {
            return 0;
        }
        DisplayFlexNode flexNode = node.getFlexNode();
        // A missing flex node, layout result or size array also gives 0.
        if (flexNode != null && flexNode.getLayoutResult() != null && flexNode.getLayoutResult().size != null) {
            return flexNode.getLayoutResult().size[i];
        }
        return 0;
    }

    // When all titles fit, splits the free width evenly between left and right edge.
    public static void distributeTitleSpacing(Context context, DisplayAddonNode addonNode, TabBarConfig tabBarConfig, CommonNavigatorAdapter navigatorAdapter) {

        // Does nothing unless adjustment is enabled and every input exists; the config's edges are
        // overwritten in place.
        if (tabBarConfig != null && tabBarConfig.enableAdjust && navigatorAdapter != null && addonNode != null) {
            float width = getNodeWidth2(addonNode);
            float left = tabBarConfig.contentEdgeLeft;
            float right = tabBarConfig.contentEdgeRight;
            float space = tabBarConfig.itemSpacing;
            // contentWidth serves only as a fit test; the final edges come from the full node
            // width.
            float contentWidth = width - left - right;
            if (contentWidth <= 0) {
                return;
            }
            int itemCount = navigatorAdapter.getCount();
            float totalWidth = 0f;

            for (int i = 0; i < itemCount; i++) {
                IPagerTitleView pagerTitle = navigatorAdapter.getTitleView(context, i);
                if (pagerTitle instanceof PagerTitleMistView) {
                    PagerTitleMistView mistView = (PagerTitleMistView) pagerTitle;
                    float currentWidth = mistView.getNodeWidth();

                    // A width of -1 from any title aborts without changing the edges.
                    if (currentWidth == -1) {
                        return;
                    }
                    totalWidth += currentWidth;
                    // Every title after the first adds one item spacing.
                    if (i > 0 && i < itemCount) {
                        totalWidth += space;
                    }
                    // Stops as soon as titles plus spacing no longer fit, which leaves the edges
                    // unchanged.
                    if (contentWidth - totalWidth <= 0) {
                        return;
                    }
                    // Example: width 375, edges 16, spacing 10 and three titles 80 wide give
                    // contentWidth 343 and total 260, so both edges become 57.5. Titles that
                    // aren't PagerTitleMistView add nothing, and if the last title isn't one, no
                    // edges are set.
                    if (i == itemCount - 1) {
                        tabBarConfig.contentEdgeLeft = tabBarConfig.contentEdgeRight = (width - totalWidth) / 2;
                    }
                }

            }
        }
    }
}
