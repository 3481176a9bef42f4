package com.taobao.android.searchbaseframe.business.srp.viewpager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * 搜索结果页 viewpager 插件，对外提供 View。
 */
public interface IBaseSrpViewPagerWidget extends IViewWidget<Void, CoordinatorLayout> {
    // 用于切换生命周期
    void setFragmentHolder(IFragmentHolder fragmentHolder);
}
