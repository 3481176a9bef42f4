/*
 * Callback receiving the HoverLayoutHelper.HoverStatus passed when a layout change is reported.
 */
package me.ele.android.agent.core.item;

import me.ele.android.agent.core.layout.HoverLayoutHelper;

public interface LayoutListener {
    void onLayoutChanged(HoverLayoutHelper.HoverStatus hoverStatus);
}
