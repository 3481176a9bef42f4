/*
 * Declares what a toolbar host offers: adding content and fixed views, switching content mode,
 * removing or clearing content, and applying a gradient theme.
 */
package me.ele.foodchannel.widgets.toolbar;

import android.view.View;
import android.view.ViewGroup;

import me.ele.foodchannel.theme.GradientConfig;

public interface ToolbarContentHost {

    void addContentView(View view, ViewGroup.LayoutParams params, ChannelSlidingToolbarContent.BottomListener bottomListener);

    void setContentMode(int state);

    void addFixedView(View view, ViewGroup.LayoutParams params);

    void removeContentView(View view);

    void clearContent();

    void setTheme(GradientConfig gradientConfig);
}
