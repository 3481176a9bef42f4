/*
 * Builds a ViewPager from a layout and fills it with a SearchPagerAdapter. createView must run
 * first, because it stores the activity and pager that setupViewPager and switchTo use. The
 * fragment holder needs to be set before setupViewPager, since it reaches the adapter only through
 * the adapter's constructor. Each setupViewPager call replaces the adapter with a new one.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.uikit.SearchViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsView;

import java.util.List;

import me.ele.R;

public class BaseSrpViewPagerView
        extends AbsView<SearchViewPager,IBaseSrpViewPagerPresenter>
        implements IBaseSrpViewPagerView {

    public static final Creator<Void, BaseSrpViewPagerView> CREATOR = new Creator<Void, BaseSrpViewPagerView>() {
        @NonNull
        @Override
        public BaseSrpViewPagerView create(Void unused) {
            return new BaseSrpViewPagerView();
        }
    };

    private SearchPagerAdapter mPagerAdapter;
    private SearchViewPager mViewPager;
    /**
     * This is stored from the context and later cast to FragmentActivity, so the host context must
     * be a FragmentActivity or setupViewPager throws.
     */
    private Activity mActivity;
    private IFragmentHolder fragmentHolder;

    @Override
    public SearchViewPager createView(Context context, ViewGroup parent) {
        mActivity = (Activity) context;
        // attachToRoot is false, so the parent supplies only layout params and attaching the view
        // is left to the caller.
        mViewPager = (SearchViewPager) LayoutInflater.from(context).inflate(R.layout.libsf_srp_viewpager, parent,false);
        int offscreenPageLimit = ((SFSrpConfig.PageConfig) c().config().page()).PAGER_OFFSCREEN_LIMIT;
        // Only a positive configured limit is applied; zero or a negative value keeps the
        // ViewPager's own default.
        if(offscreenPageLimit > 0) {
            mViewPager.setOffscreenPageLimit(offscreenPageLimit);
        }
        return mViewPager;
    }

    @Override
    public SearchViewPager getView() {
        return mViewPager;
    }

    @Override
    public void setupViewPager(List<TabBean> tabBeans, BaseSrpParamPack params) {
        // The adapter is initialised before it is set on the pager, and tabs are set after
        // attaching, so notifyDataSetChanged makes the pager re-read its page count.
        mPagerAdapter = new SearchPagerAdapter(((FragmentActivity) mActivity).getSupportFragmentManager(), c(), fragmentHolder);
        mPagerAdapter.init(params);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setTabs(tabBeans);
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public SearchPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    @Override
    public void switchTo(int index) {
        // Passing false jumps straight to the page with no scroll animation.
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public void setFragmentHolder(IFragmentHolder holder) {
        this.fragmentHolder = holder;
    }
}
