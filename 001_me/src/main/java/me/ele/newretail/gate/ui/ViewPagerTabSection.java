/*
 * Tab section that keeps the StickyOption passed to bindAgentContext and returns it as its layout
 * for any width, returning null until bound.
 */
package me.ele.newretail.gate.ui;

import me.ele.android.agent.core.item.LayoutProvider;
import me.ele.android.agent.core.item.StickyOption;

public class ViewPagerTabSection extends BaseTabViewPagerSection implements LayoutProvider {

    private StickyOption tabs;

    public void bindAgentContext(StickyOption option) {
        this.tabs = option;
    }

    @Override
    public StickyOption getLayout(int width) {
        return tabs;
    }
}
