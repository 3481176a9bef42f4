/*
 * Builds and holds the page's view tree: a FrameLayout root, immersive when the context asks for
 * it, with a CoordinatorLayout filling it. Header and list views are inserted into the
 * coordinator, while overlay views go into the root frame above it. createView must run before any
 * other method, since it sets both fields.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.uikit.IImmersiveSwitchProvider;
import com.taobao.android.searchbaseframe.uikit.ImmersiveFrameLayout;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpPageView
        extends
        AbsView<FrameLayout, IBaseSrpPagePresenter>
        implements IBaseSrpPageView {

    private static final String LOG_TAG = "BaseSrpPageView";
    private FrameLayout mRoot;
    private CoordinatorLayout mCoordinatorLayout;

    @Override
    public void addViewInCoordinator(View view, int index) {
        // An index past the end is clamped to the child count, so the view is appended; for
        // example, with no children, index 1 becomes 0. This lets the header ask for slot 1 even
        // when it is added before the list.
        int count = mCoordinatorLayout.getChildCount();
        index = (index > count) ? count : index;
        mCoordinatorLayout.addView(view, index);
    }

    @Override
    public void addViewInFrame(View view) {
        mRoot.addView(view);
    }

    @Override
    public void addViewInFrame(View view, int index) {
        // This uses the same clamping as addViewInCoordinator: with only the coordinator present,
        // index 5 becomes 1.
        int count = mRoot.getChildCount();
        index = (index > count) ? count : index;
        mRoot.addView(view, index);
    }

    @Override
    public void removeViewInFrame(View view) {
        if (view != null) {
            mRoot.removeView(view);
        }
    }

    @Override
    public FrameLayout createView(Context context, ViewGroup container) {
        mCoordinatorLayout = new CoordinatorLayout(context);
        ViewUtil.setBackgroundColor(mCoordinatorLayout, ((SFSrpConfig.PageConfig) c().config().page()).BACKGROUND_COLOR);

        // The root is immersive only when the context is a provider and reports the immersive
        // status bar as enabled; any other context gets a plain FrameLayout.
        boolean immersive =
                context instanceof IImmersiveSwitchProvider
                && ((IImmersiveSwitchProvider) context).isImmersiveStatusBarEnabled();
        if (immersive) {
            mRoot = new ImmersiveFrameLayout(context);
        } else {
            mRoot = new FrameLayout(context);
        }
        mRoot.addView(mCoordinatorLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return mRoot;
    }

    @Override
    public FrameLayout getView() {
        return mRoot;
    }

    @Override
    public void setTranslationY(float translation) {
        mCoordinatorLayout.setTranslationY(translation);
    }

    /**
     * 设置透明背景
     */
    @Override
    public void setCoordinatorLayoutBgColor(int color) {
        ViewUtil.setBackgroundColor(mCoordinatorLayout, Color.TRANSPARENT);
    }
}
