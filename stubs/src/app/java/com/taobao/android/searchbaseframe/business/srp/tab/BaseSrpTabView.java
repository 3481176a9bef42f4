// Stand-in for the search frame's result tab bar view (com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabView), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.tab;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import com.taobao.android.searchbaseframe.widget.AbsView;

/**
 * A plain tab strip, as wide as its container and as high as its tabs.
 */
public class BaseSrpTabView extends AbsView<TabLayout, IBaseSrpTabPresenter> implements IBaseSrpTabView {
    private TabLayout mTabLayout;

    @Override
    public TabLayout createView(Context context, @Nullable ViewGroup parent) {
        mTabLayout = new TabLayout(context);
        mTabLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mTabLayout;
    }

    @Override
    public TabLayout getView() {
        return mTabLayout;
    }
}
