package me.ele.shopdetailv2.menu;

import me.ele.android.agent.core.layout.StickyHoverHelper;

/**
 * Sticky hover helper for the menu that can reset its stored states.
 */
public class MenuLayout extends StickyHoverHelper {

    public void initStates() {
        if (infoStates != null) infoStates.clear();
    }

    public void clearTopInfos() {
        if (topInfos != null) topInfos.clear();
    }

}
