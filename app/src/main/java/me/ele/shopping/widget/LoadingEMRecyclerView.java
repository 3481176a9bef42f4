/*
 * A recycler view that also runs a clock loading animation: showProgress starts it and
 * hideProgress stops it, each after the superclass call.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.ClockLoadingView;

public class LoadingEMRecyclerView extends EMRecyclerView {

    private ClockLoadingView progressView;

    public LoadingEMRecyclerView(Context context) {
        this(context, null);
    }

    public LoadingEMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingEMRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Searches this view's hierarchy as it stands at the end of construction. If clock_loding is
     * missing or is another type, progressView stays null and showProgress and hideProgress only
     * do the superclass work.
     */
    private void init() {
        View progressView = findViewById(R.id.clock_loding);
        if (progressView instanceof ClockLoadingView) {
            this.progressView = (ClockLoadingView) progressView;
        }
    }

    @Override
    public void showProgress() {
        // The superclass call runs first, so the animation starts only after the regular progress
        // handling.
        super.showProgress();

        if (progressView != null) {
            progressView.startAnimate();
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        if (progressView != null) {
            progressView.stopAnimate();
        }
    }
}
