/*
 * Feeds a ViewPager with one recommendation fragment per tab and decides which tab may use the
 * page's initial data model. The caller calls init with the page parameters, which also removes
 * leftover fragments, then setTabs to fill the tab list that drives getCount and getItem. When the
 * pager shows a position, getItem builds a fragment and records it in the fragment holder.
 * instantiateItem then sets up that fragment once with a parameter pack from obtainParamPack.
 * setPrimaryItem tracks the visible fragment and tells it when it becomes current.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdBaseFragment;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdNativeFragment;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的adapter
 * adapter中有fragment的holder，使用fragmentHolder保存fragment
 */
public final class RcmdPagerAdapter extends FragmentPagerAdapter {
    
    private static final String LOG_TAG = "RcmdPagerAdapter";
    
    /**
     * Kept so that clearSavedfragments can run its own remove transaction on the manager the base
     * adapter also uses.
     */
    private final FragmentManager mFragmentManager;
    /** 当前的tab列表 */
    private final List<TabBean> mTabs = new ArrayList<>();
    /** viewPager对应的fragment Holder核心方法接口 */
    @NonNull
    private IFragmentHolder mFragmentHolder;
    /** 默认tab */
    private TabBean mDefaultTab;
    /** 当前展示的fragment */
    private RcmdBaseFragment mCurrentFragment;
    /** 初始化的model是否已使用 */
    private boolean mIsInitModelUsed = false;
    private SCore mSCore;
    
    /**
     * Set by init; obtainParamPack reads it, so init must run before any page is instantiated.
     */
    private BaseSrpParamPack mPageParamPack;
    public boolean mIsFirstLazyLoadCompleted;
    // tab页的recycledPool
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    
    public RcmdPagerAdapter(FragmentManager fragmentManager, SCore sCore,
            @NonNull IFragmentHolder fragmentHolder) {
        super(fragmentManager);
        this.mFragmentManager = fragmentManager;
        this.mSCore = sCore;
        this.mFragmentHolder = fragmentHolder;
    }
    
    /** 设置页面参数并清空已保存的fragment */
    public final void init(BaseSrpParamPack paramPack) {
        // Stored before the clear so both happen in one call; the clear is independent of the new
        // pack.
        mPageParamPack = paramPack;
        clearSavedfragments();
    }
    
    public void setTabs(List<TabBean> tabBeans) {
        // The list is rebuilt in place because getTabs hands out this same list object.
        mTabs.clear();
        if (tabBeans != null) {
            for (TabBean tabBean : tabBeans) {
                // The loop does not stop at the first flagged tab, so if several are selected the
                // last one wins.
                if(tabBean.isSelected){
                    mDefaultTab=tabBean;
                }
                mTabs.add(tabBean);
            }
        }
        //有可能没有打到展开的标，则默认展开tab0
        if(mDefaultTab==null&&mTabs.size()>0){
            mDefaultTab=mTabs.get(0);
        }
    }
    
    /**
     * 当调用 notifyDataSetChanged()函数,系统会首先调用PagerAdapter的getItemPosition函数
     */
    @Override
    public int getItemPosition(Object object) {
        mSCore.log().d(LOG_TAG, "getItemPosition:" + object);
        if (!(object instanceof RcmdBaseFragment)) {
            return POSITION_UNCHANGED;
        }
        // The fragment keeps the position it was created for, so an unchanged index keeps it in
        // place; an index past the end of the new tab list returns POSITION_NONE and the pager
        // drops the fragment.
        int index = ((RcmdBaseFragment) object).getTabIndex();
        TabBean tabBean = getTabBeanByPosition(index);
        if (tabBean == null) {
            mSCore.log().d(LOG_TAG, "cannot find tabBean by index");
            return POSITION_NONE;
        }
        mSCore.log().d(LOG_TAG, "getItemPosition:index=" + index + " tabBean:" + tabBean);
        return index;
    }
    
    /**
     * 清空adapter
     */
    public void clear() {
        mSCore.log().d(LOG_TAG, "clear the pagerAdapter");
        setTabs(null);
        notifyDataSetChanged();
        mSCore.log().d(LOG_TAG, "clear complete");
    }
    
    /**
     * 清空保存的fragment
     */
    private void clearSavedfragments() {
        // Copied so that clearing the holder at the end cannot change the list being iterated.
        List<Fragment> fragments = new ArrayList<Fragment>(mFragmentHolder.getFragments());
        SearchLog.logD(LOG_TAG, "holded fragments count is " + fragments.size());
        List<Fragment> fragsAddedInFm = mFragmentManager.getFragments();
        if (fragsAddedInFm != null) {
            SearchLog.logD(LOG_TAG, "added fragments count is " + fragsAddedInFm.size());
        }
        // If the holder tracked nothing, every fragment in the manager is removed instead.
        if (fragments.size() == 0 && fragsAddedInFm != null) {
            fragments.addAll(fragsAddedInFm);
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment frag : fragments) {
            if (frag != null) {
                SearchLog.logD(LOG_TAG, "remove fragment");
                ft.remove(frag);
            } else {
                SearchLog.logD(LOG_TAG, "fragment is null");
            }
        }
        // Committed at once, even after state save, so the removals are done before new tabs
        // create fragments.
        ft.commitNowAllowingStateLoss();
        mFragmentHolder.clearFragments();
    }
    
    /**
     * 根据index获取tab实体
     */
    private TabBean getTabBeanByPosition(int index) {
        // Only the upper bound is checked.
        if (index >= mTabs.size()) {
            return null;
        }
        return mTabs.get(index);
    }
    
    @Override
    public Fragment getItem(int position) {
        // Called by the base adapter only when the manager has no fragment for this position yet.
        TabBean tabBean = mTabs.get(position);
        if (tabBean == null) {
            Log.e(LOG_TAG, "getItem tab is null:" + position);
            return null;
        }
        mSCore.log().d(LOG_TAG, "getItem:" + position + "-" + tabBean.bizName);
        RcmdBaseFragment fragment;
        // Every tab gets a native fragment whatever its type; the tab param and position are
        // stored in it.
        fragment = new RcmdNativeFragment();
        ((RcmdBaseFragment) fragment).setSCore(mSCore);
        ((RcmdBaseFragment) fragment).setTabArguments(tabBean.param, position);
        mFragmentHolder.saveFragment((RcmdBaseFragment) fragment);
        return fragment;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mSCore.log().d(LOG_TAG, "instantiateItem:" + position);
        
        // The base class may return a fragment the manager already has, so setup happens here
        // rather than in getItem.
        Object item = super.instantiateItem(container, position);
        if (item instanceof RcmdBaseFragment) {
            initFragment((RcmdBaseFragment) item, position);
        }
        return item;
    }
    
    private void initFragment(RcmdBaseFragment rcmdFragment, int position) {
        // Guards against setting up a reused fragment a second time.
        if (rcmdFragment.isInited()) {
            return;
        }
        // A fragment recreated by the manager rather than by getItem may lack the SCore.
        if (rcmdFragment.getSCore() == null) {
            rcmdFragment.setSCore(mSCore);
        }
        TabBean tabBean = getTab(position);
        if (tabBean == null) {
            mSCore.log().e(LOG_TAG, "initNativeFragment:tab is null");
            return;
        }
        if (rcmdFragment instanceof RcmdNativeFragment) {
            // Only native fragments receive a parameter pack; every fragment still gets a link to
            // this adapter.
            rcmdFragment.init(obtainParamPack(tabBean));
        }
        rcmdFragment.setPagerAdapter(this);
    }
    
    private BaseSrpParamPack obtainParamPack(TabBean tabBean) {
        BaseSrpParamPack paramPack;
        // The tab the initial data source was loaded for decides which tab may take over that
        // model.
        String mainTab = mPageParamPack.modelAdapter.getInitDatasource().getTab();
        if (mIsInitModelUsed) {
            mSCore.log().d(LOG_TAG, "initNativeFragment: init model has been used, create new model");
            paramPack = createParamPack(true, tabBean.param);
        } else if (tabBean.isSelected && (mTabs.size() <= 1 || TextUtils.isEmpty(mainTab) || TextUtils.equals(mainTab, tabBean.param))) {
            mSCore.log().d(LOG_TAG, "initNativeFragment: current tab is default tab, use init model");
            // 当前tab是主tab
            paramPack = createParamPack(false, tabBean.param);
            mIsInitModelUsed = true;
        } else {
            mSCore.log().d(LOG_TAG, "initNativeFragment: init model can be used, but current tab is not default tab, create new model");
            paramPack = createParamPack(true, tabBean.param);
        }
        return paramPack;
    }
    
    /**
     * A new model is built by the model creator for the given tab; otherwise the page's own
     * adapter is shared. Activity and parent always come from the page pack.
     */
    private BaseSrpParamPack createParamPack(boolean isNew, String tab) {
        WidgetModelAdapter modelAdapter;
        if (isNew) {
            modelAdapter = mPageParamPack.modelAdapter.getModelCreator().createWidgetModel(tab);
        } else {
            modelAdapter = mPageParamPack.modelAdapter;
        }
        return new BaseSrpParamPack(mPageParamPack.activity, mPageParamPack.parent, modelAdapter);
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position,
                               Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly for the same item, so onTabChanged fires only when the
        // primary fragment actually changes.
        if (object != mCurrentFragment && object instanceof RcmdBaseFragment) {
            mSCore.log().d(LOG_TAG, "setPrimaryItem:" + position);
            mCurrentFragment = (RcmdBaseFragment) object;
            
            mCurrentFragment.onTabChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only a fragment whose current root view is the given view.
        return object instanceof RcmdBaseFragment && ((RcmdBaseFragment) object).getView() == view;
    }

    /**
     * 根据实体获取位置
     */
    private int getIndexOfTab(TabBean tabBean) {
        if (tabBean == null) {
            return -1;
        }
        // Lookup relies on TabBean equality, so a copy matches only if TabBean defines equals that
        // way.
        return mTabs.indexOf(tabBean);
    }

    public int getIndexOfTab(String tabParam) {
        if (tabParam == null) {
            return -1;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            TabBean tabBean = mTabs.get(i);
            // Returns the first tab whose param matches, or -1 when none does.
            if (tabBean != null && TextUtils.equals(tabParam, tabBean.param)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * tab的数量
     */
    @Override
    public int getCount() {
        return mTabs.size();
    }

    public RcmdBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public TabBean getTab(final int position) {
        if (position >= 0 && position < mTabs.size()) {
            return mTabs.get(position);
        } else {
            return null;
        }
    }

    /**
     * 获取主tab位置
     */
    public int getDefaultTabIndex() {
        return getIndexOfTab(mDefaultTab);
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions throw here; only a null entry falls back to the "默认" label.
        TabBean tabBean = mTabs.get(position);
        if (tabBean == null) {
            return "默认";
        }
        return tabBean.showText;
    }
    
    public List<TabBean> getTabs() {
        // Returns the live list, which setTabs and clear change in place.
        return mTabs;
    }
    
    /**
     * 是否为默认tab
     * */
    public boolean isDefaultTab(String tabParam) {
        // Matching is by tab param, not by object identity.
        if (mDefaultTab == null) {
            return false;
        }
        return TextUtils.equals(mDefaultTab.param, tabParam);
    }
    
    public void onPageSelected(int position) {
    }
}
