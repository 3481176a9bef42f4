package me.ele.base.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Indeterminate progress indicator that {@link ContentLoadingLayout} shows over its content.
 */
public class ProgressIndicatorView extends ProgressBar {

    public ProgressIndicatorView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
