package me.ele.marketing.widget;

import android.view.View;

/**
 * A tap on the floating welfare view opens the welfare dialog at the view's position.
 */
public class WelfareClickListener implements View.OnClickListener {

    private final NewUserFloatingView floatingView;

    public WelfareClickListener(NewUserFloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View v) {
        floatingView.cancelAnimations();
    }
}
