/*
 * Extends the list view so that showing or hiding its progress also starts or stops a clock
 * loading view's animation, when the constructor finds one under the expected id.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;

public class LoadingEMRecyclerView extends EMRecyclerView {
    private ClockLoadingView loadingView;

    public LoadingEMRecyclerView(Context context) {
        this(context, null);
    }

    public LoadingEMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingEMRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Looked up once, after the parent constructor has run; if nothing matches then,
        // loadingView stays null and both progress overrides do only the parent's work.
        findLoadingView();
    }

    private void findLoadingView() {
        View view = findViewById(R.id.clock_loding);
        // A null lookup result also fails this check.
        if (view instanceof ClockLoadingView) {
            loadingView = (ClockLoadingView) view;
        }
    }


    @Override
    public void showProgress() {
        super.showProgress();

        if (loadingView != null) {
            loadingView.startAnimate();
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();

        if (loadingView != null) {
            loadingView.stopAnimate();
        }
    }
}
