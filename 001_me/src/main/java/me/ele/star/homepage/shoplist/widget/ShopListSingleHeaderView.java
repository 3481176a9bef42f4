/*
 * Header for the single shop-list screen. It inflates a layout holding a filter area, a
 * `HomeFilterBar` and a floating copy of the filter area. The getters hand these views to the
 * caller, which positions them. `setData` only keeps the model, without binding it to any view.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import me.ele.star.homepage.R;
import me.ele.star.homepage.homeheader.widget.HomeFilterBar;
import me.ele.star.homepage.model.ShopListModel;

public class ShopListSingleHeaderView extends LinearLayout {
    public Context mContext;
    public LinearLayout mRootView;
    public RelativeLayout mFilterLayout;
    public HomeFilterBar mHomeFilterBar;
    public RelativeLayout mFilterSuspensionLayout;
    public ShopListModel shopListModel;

    public ShopListSingleHeaderView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShopListSingleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public ShopListSingleHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    /**
     * Overrides `View.getRootView`, so callers get the inflated `root_view` rather than the top of
     * the window's view tree.
     */
    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    private void init() {
        View.inflate(getContext(), R.layout.starhomepage_shoplist_single_header_view, this);
        mRootView = (LinearLayout) findViewById(R.id.root_view);
        mFilterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
        mHomeFilterBar = (HomeFilterBar) findViewById(R.id.shop_list_filter_bar);
        mFilterSuspensionLayout = (RelativeLayout) findViewById(R.id.filter_suspension_layout);
    }

    public RelativeLayout getFilterSuspensionLayout() {
        return mFilterSuspensionLayout;
    }

    /**
     * Stores the model reference only. No view is refreshed here.
     */
    public void setData(ShopListModel model) {
        shopListModel = model;
    }

    public RelativeLayout getFilterLayout() {
        return mFilterLayout;
    }

    public HomeFilterBar getHomeFilterBar() {
        return mHomeFilterBar;
    }
}
