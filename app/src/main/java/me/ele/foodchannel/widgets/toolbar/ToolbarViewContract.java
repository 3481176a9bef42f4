/*
 * Contract for a toolbar view: callers attach a search click listener, apply a GradientConfig
 * theme and pass a hot word.
 */
package me.ele.foodchannel.widgets.toolbar;

import android.view.View;

import me.ele.foodchannel.theme.GradientConfig;

public interface ToolbarViewContract {

    void setOnSearchClickListener(View.OnClickListener listener);

    void setTheme(GradientConfig config);

    void setHotWord(String category);
}
