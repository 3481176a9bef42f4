/*
 * Extends EMRecyclerView so that its show and hide progress calls also start and stop an
 * EleLoadingView found by id in its own view hierarchy.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.shopping.R;

public class SpdLoadingEMRecyclerView extends EMRecyclerView {

    /**
     * Stays null when no EleLoadingView with that id is found; progress calls then do only the
     * superclass work.
     */
    public EleLoadingView progressView;

    public SpdLoadingEMRecyclerView(Context context) {
        this(context, null);
    }

    public SpdLoadingEMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdLoadingEMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Runs right after the superclass constructor, so only views already in the hierarchy at
        // that point can be found.
        View view = findViewById(R.id.clock_loding);
        if (view instanceof EleLoadingView) {
            this.progressView = (EleLoadingView) view;
        }
    }

    @Override
    public void showProgress() {
        // The superclass call runs first and the animation starts after it; hideProgress follows
        // the same order with stop.
        super.showProgress();
        if (progressView != null) {
            progressView.start();
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        if (progressView != null) {
            progressView.stop();
        }
    }
}
