/*
 * Defers a fragment's view setup and data loading until its view exists and it is visible to the
 * user. It runs lazyInitView and then initData at most once per view lifetime. Both initViews and
 * setUserVisibleHint try the load, so whichever arrives second triggers it. onDestroyView resets
 * the flags so a recreated view loads again.
 */
package com.taobao.taopai.business.music2.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class LazyFragment extends BaseFragment {
    static {
        ReportUtil.addClassCallTime(165548426);
    }

    public static final String TAG = LazyFragment.class.getSimpleName();

    /**
     * 数据是否载入,用来判断是否调用加载数据方法
     */
    private boolean hasLoaded = false;

    /**
     * 视图是否创建,用来判断是否调用布局初始化方法
     */
    private boolean isCreated = false;

    /**
     * 页面是否对用户可见,用来判断是否调用懒加载方法
     */
    private boolean isVisibleToUser = false;

    /**
     * 子Fragment的布局View
     */
    private View view;


    @Override
    public void initViews(View v, @Nullable Bundle savedInstanceState) {
        isCreated = true;
        view = v;
        lazyLoad(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // The saved state passed here is null, so when visibility arrives after initViews,
        // lazyInitView gets no Bundle.
        lazyLoad(view, null);
    }

    /**
     * 抽象方法初始化布局
     */
    public abstract void lazyInitView(View view, @Nullable Bundle saveInstanceState);

    /**
     * 抽象方法加载数据
     */
    public abstract void initData();

    /**
     * 懒加载方法
     */
    private void lazyLoad(View view, Bundle savedInstanceState) {
        /**视图可见,已经被创建,但是还没有被加载*/
        if (isVisibleToUser && !hasLoaded && isCreated) {
            lazyInitView(view, savedInstanceState);
            initData();
            // The flag is set only after both calls, which blocks any repeat until onDestroyView
            // clears it.
            hasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isVisibleToUser is kept, so a fragment that is still visible loads again as soon as
        // initViews runs on the new view.
        isCreated = false;
        hasLoaded = false;
    }
}
