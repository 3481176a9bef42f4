/*
 * Guide screen layout holder that inflates its layout, starts the bound loading indicator, and
 * swaps the rendered dialog content into the root frame pinned to the bottom.
 */
package me.ele.warlock.extlink.app.v1;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import me.ele.components.refresh.EleLoadingView;

public class GuideView extends GuideContract.GuideViewBase {

    @BindView(R2.id.view_guide_loading)
    public EleLoadingView mLoadingView;
    @BindView(R2.id.layout_guide_root)
    public FrameLayout mLayoutRoot;

    public GuideView(Activity activity, GuideContract.ViewCallback callback) {
        super(activity, callback);
        inflate(2131493449);
    }

    @Override
    public void startLoading() {
        mLoadingView.start();
    }

    @Override
    public void attachView(View content) {
        // Removes earlier content so only the latest rendered view is shown. The content's own
        // layout params are copied, and gravity is set to BOTTOM
        mLayoutRoot.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(content.getLayoutParams());
        params.gravity = Gravity.BOTTOM;
        mLayoutRoot.addView(content, params);
    }
}
