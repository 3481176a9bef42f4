/*
 * Puts whatever layout or view a subclass sets as its content inside a RetailContentLoadingLayout,
 * so that showLoading and hideLoading can cover the content with the skeleton overlay. Each
 * setContentView variant builds a fresh wrapper and passes it to the base activity.
 */
package me.ele.newretail.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.R;
import me.ele.base.ui.BaseActionBarActivity;

public class RetailSkeletonActivity extends BaseActionBarActivity {

    private static final int layoutId = R.layout.retail_skeleton_layout;

    private LayoutInflater inflater;
    private RetailContentLoadingLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is set here, so setContentView works only once super.onCreate has returned,
        // and showLoading and hideLoading need an earlier setContentView.
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // The decor view only supplies layout params; attachToRoot is false, so the wrapper is
        // handed to super.setContentView instead.
        contentLayout = (RetailContentLoadingLayout) inflater.inflate(layoutId, decorView, false);
        inflater.inflate(layoutResID, contentLayout, true);

        super.setContentView(contentLayout);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        contentLayout = (RetailContentLoadingLayout) inflater.inflate(layoutId, decorView, false);
        contentLayout.addView(view, params);

        super.setContentView(contentLayout);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    public void showLoading() {
        contentLayout.showLoading();
    }

    public void hideLoading() {
        contentLayout.hideLoading();
    }
}
