/*
 * Picks one of two navigator implementations when the view is built, based on
 * ShopVersionUtils.is90Version(), and adds that implementation's container as a full-size child of
 * this FrameLayout. Each overridden NavigatorLayout method forwards to that delegate. onModeUpdate
 * also recomputes this wrapper's top margin after the delegate has handled the new mode.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.shopdetail.ui.shop.classic.helper.LayoutUtils;
import me.ele.shopdetail.ui.shop.classic.model.HeaderDetailDO;
import me.ele.shopdetail.ui.shop.classic.helper.toolbar.ToolbarMode;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.utils.ShopVersionUtils;

public class SpdNavigatorLayoutWrapper extends FrameLayout implements NavigatorLayout {

    /**
     * Delegate that receives every forwarded call; assigned once in initView during construction,
     * so it is non-null for any call made after the constructor returns.
     */
    public NavigatorLayout mContainer;

    public SpdNavigatorLayoutWrapper(Context context) {
        this(context, null);
    }

    public SpdNavigatorLayoutWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdNavigatorLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super() so the FrameLayout exists before the delegate's container is added as
        // its child.
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The version check happens once per instance; if is90Version() later returns a different
        // value, the existing delegate is not replaced.
        if (ShopVersionUtils.is90Version()) {
            mContainer = new SpdNavigatorLayoutV90(context, attrs, defStyleAttr);
        } else {
            mContainer = new SpdNavigatorLayout(context, attrs, defStyleAttr);
        }
        // MATCH_PARENT in both directions makes the delegate's container fill the wrapper.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mContainer.getContainer(), lp);
    }

    /**
     * The top margin is the screen height, plus the status bar height only when
     * AppUtils2.isImmersive(). For example, 1920 + 72 = 1992 px immersive, or 1920 px
     * otherwise.
     */
    private void updateViewHeight() {
        int statusBarHeight = 0;
        int deviceHeight = DensityUtils.getScreenHeight(ContextUtils.getActivity(getContext()));
        if (AppUtils2.isImmersive()) {
            statusBarHeight = DensityUtils.getStatusBarHeight();
        }
        // The margin is applied to this wrapper, not to the delegate's container, so the whole
        // navigator moves together.
        LayoutUtils.setTopMargin(deviceHeight + statusBarHeight, this);
    }

    @Override
    public void bindMenuItem() {
        mContainer.bindMenuItem();
    }

    @Override
    public void onOffsetChanged(int verticalOffset) {
        mContainer.onOffsetChanged(verticalOffset);
    }

    @Override
    public void setNavigatorLayoutBackgroundColor(boolean isChangeColor) {
        mContainer.setNavigatorLayoutBackgroundColor(isChangeColor);
    }

    @Override
    public void init(String shopId) {
        mContainer.init(shopId);
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener negativeClickListener) {
        mContainer.setNavigationOnClickListener(negativeClickListener);
    }

    @Override
    public void setShopHeaderListener(ShopHeaderLayout.HeaderListener listener) {
        mContainer.setShopHeaderListener(listener);
    }

    @Override
    public View getSearchView() {
        return mContainer.getSearchView();
    }

    @Override
    public void setAnchorView(View view) {
        mContainer.setAnchorView(view);
    }

    @Override
    public void setFavored(boolean favored) {
        mContainer.setFavored(favored);
    }

    @Override
    public View getFavorView() {
        return mContainer.getFavorView();
    }

    @Override
    public void onDataUpdate(HeaderDetailDO headerDetailDO) {
        mContainer.onDataUpdate(headerDetailDO);
    }

    @Override
    public void onModeUpdate(ToolbarMode mode) {
        mContainer.onModeUpdate(mode);
        // The delegate applies the mode first and the margin is recomputed afterwards, on every
        // mode update, even if the mode is unchanged.
        updateViewHeight();
    }

    @Override
    public ViewGroup getContainer() {
        // Returns the same view that initView added as this wrapper's child.
        return mContainer.getContainer();
    }
}
