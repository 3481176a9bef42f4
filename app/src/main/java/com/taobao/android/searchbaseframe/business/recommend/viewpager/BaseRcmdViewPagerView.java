/*
 * Inflates the recommendation ViewPager and builds its fragment adapter for a tab list. createView
 * must run first because it keeps the Activity and the pager. setFragmentHolder must be called
 * before setupViewPager, which picks the fragment manager from the holder. Each setupViewPager
 * call creates a new adapter, attaches it, forwards page selections to the presenter and loads the
 * tabs.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsView;

import java.util.List;

import me.ele.R;

public class BaseRcmdViewPagerView extends AbsView<RcmdViewPager, IBaseRcmdViewPagerPresenter> implements IBaseRcmdViewPagerView {

    public static final String TAG = "xsearch_rcmd_viewpager";

    private RcmdViewPager mViewPager;
    private RcmdPagerAdapter mPagerAdapter;
    private Activity mActivity;
    private IFragmentHolder fragmentHolder;

    @Override
    public RcmdViewPager createView(Context context, ViewGroup parent) {
        // The context is assumed to be an Activity; setupViewPager later casts it to
        // FragmentActivity when the holder has no parent fragment.
        mActivity = (Activity) context;
        mViewPager = (RcmdViewPager) LayoutInflater.from(context).inflate(R.layout.libsf_rcmd_viewpager, parent, false);
        mViewPager.setTag(TAG);

        // The limit comes from the rcmd factory; zero or negative values leave the ViewPager's own
        // default in place.
        int offscreenLimit = ((RcmdFactory) c().factory().rcmd()).PAGER_OFFSCREEN_LIMIT;
        if (offscreenLimit > 0) {
            mViewPager.setOffscreenPageLimit(offscreenLimit);
        }

        return mViewPager;
    }

    @Override
    public RcmdViewPager getView() {
        return mViewPager;
    }

    @Override
    public void setupViewPager(List<TabBean> tabBeans, BaseSrpParamPack paramPack) {
        // Nested fragment pages need the parent fragment's child manager; without a parent the
        // activity's support manager is used.
        FragmentManager fm = fragmentHolder.getParent() != null ? fragmentHolder.getParent().getChildFragmentManager() : ((FragmentActivity) mActivity).getSupportFragmentManager();
        // The adapter is replaced on every call, so getPagerAdapter returns null until the first
        // setup and the latest adapter afterwards.
        mPagerAdapter = new RcmdPagerAdapter(fm, c(), fragmentHolder);
        mPagerAdapter.init(paramPack);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                getPresenter().onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tabs are given after the adapter is attached, and notifyDataSetChanged makes the pager
        // rebuild its pages from them.
        mPagerAdapter.setTabs(tabBeans);
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public RcmdPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    @Override
    public void switchTo(int i) {
        // Passing false jumps straight to the page without the scroll animation.
        mViewPager.setCurrentItem(i, false);
    }

    @Override
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
    }

    public static final Creator<Void, BaseRcmdViewPagerView> CREATOR = new Creator<Void, BaseRcmdViewPagerView>() {
        @NonNull
        @Override
        public BaseRcmdViewPagerView create(Void param) {
            return new BaseRcmdViewPagerView();
        }
    };
}
