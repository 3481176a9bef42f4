/*
 * Adapts a list of search tabs into fragments for a ViewPager. setTabs fills the ordered tab list
 * and picks a default tab. init stores the page's param pack and removes fragments left from
 * earlier runs. getItem builds a web or native fragment per tab and records it in the fragment
 * holder; instantiateItem then initializes each fragment once, giving the page's initial model to
 * at most one matching tab and a fresh model to the others. init must run before any fragment is
 * instantiated, because obtainParamPack reads mPageParamPack.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchBaseFragment;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchNativeFragment;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchWebFragment;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.LogUtil2;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    private static final String LOG_TAG = "SearchPagerAdapter";
    private final FragmentManager mFragmentManager;
    /**
     * Ordered tabs; a tab's index here is its ViewPager position and the tab index stored in its
     * fragment.
     */
    private final List<TabBean> mTabs = new ArrayList<>();
    private SCore mSCore;
    @NonNull
    private IFragmentHolder mFragmentHolder;
    private SearchBaseFragment mCurrentFragment;
    private TabBean mDefaultTab;
    /**
     * Once true, every fragment initialized afterwards gets a newly created model instead of the
     * page's initial one.
     */
    private boolean mIsInitModelUsed = false;
    private BaseSrpParamPack mPageParamPack;
    public boolean mIsFirstLazyLoadCompleted;

    public SearchPagerAdapter(FragmentManager fm, SCore sCore, @NonNull IFragmentHolder fragmentHolder) {
        super(fm);
        mFragmentManager = fm;
        mSCore = sCore;
        mFragmentHolder = fragmentHolder;
    }

    /**
     * Removing old fragments first makes FragmentPagerAdapter.instantiateItem, which looks
     * fragments up by tag, call getItem again instead of reusing a restored one.
     */
    public final void init(BaseSrpParamPack paramPack) {
        mPageParamPack = paramPack;
        clearSavedfragments();
    }

    /**
     * The last selected tab becomes the default, else the first; for tabs A, B(selected), C the
     * default is B, and with none selected it is A.
     */
    public void setTabs(List<TabBean> tabs) {
        mTabs.clear();
        if (tabs != null) {
            for (TabBean tabBean : tabs) {
                if (tabBean.isSelected) {
                    mDefaultTab = tabBean;
                }
                mTabs.add(tabBean);
            }
        }
        if (mDefaultTab == null && mTabs.size() > 0) {
            mDefaultTab = mTabs.get(0);
        }
    }

    @Override
    public int getItemPosition(final Object object) {
        mSCore.log().d(LOG_TAG, "getItemPosition:" + object);
        if (object instanceof SearchBaseFragment) {
            int index = ((SearchBaseFragment) object).getTabIndex();
            TabBean bean = getTabBeanByPosition(index);
            if (bean == null) {
                mSCore.log().d(LOG_TAG, "cannot find tabBean by index");
                return PagerAdapter.POSITION_NONE;
            } else {
                mSCore.log().d(LOG_TAG, "getItemPosition:index=" + index + " tabBean:" + bean);
                return index;
            }
        }
        return PagerAdapter.POSITION_UNCHANGED;
    }

    /**
     * notifyDataSetChanged makes the ViewPager call getItemPosition for each live fragment, which
     * then drops them all.
     */
    public void clear() {
        mSCore.log().d(LOG_TAG, "clear the pagerAdapter");
        setTabs(null);
        notifyDataSetChanged();
        mSCore.log().d(LOG_TAG, "clear complete");
    }

    /**
     * The holder's list is copied so clearing the holder cannot disturb the loop. Only when the
     * holder holds nothing are all fragments in the manager removed. The commit runs synchronously
     * and is allowed after state is saved.
     */
    private void clearSavedfragments() {
        List<Fragment> toRemoveFragments = new ArrayList<>(mFragmentHolder.getFragments());
        SearchLog.logD(LOG_TAG, "holded fragments count is " + toRemoveFragments.size());
        List<Fragment> addedFragments = mFragmentManager.getFragments();
        if (addedFragments != null) {
            SearchLog.logD(LOG_TAG, "added fragments count is " + addedFragments.size());
        }
        if (toRemoveFragments.size() == 0 && addedFragments != null) {
            toRemoveFragments.addAll(addedFragments);
        }
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment fragment : toRemoveFragments) {
            if (fragment != null) {
                SearchLog.logD(LOG_TAG, "remove fragment");
                ft.remove(fragment);
            } else {
                SearchLog.logD(LOG_TAG, "fragment is null");
            }
        }
        ft.commitNowAllowingStateLoss();
        mFragmentHolder.clearFragments();
    }

    @Nullable
    private TabBean getTabBeanByPosition(int index) {
        // Only the upper bound is checked here, unlike getTab.
        if (index >= mTabs.size()) {
            return null;
        }
        return mTabs.get(index);
    }

    @Override
    public Fragment getItem(int position) {
        // Called by FragmentPagerAdapter only when no fragment with this position's tag exists
        // yet.
        TabBean tab = mTabs.get(position);
        if (tab == null) {
            //不该有null的情况
            LogUtil2.e(LOG_TAG, "getItem tab is null:" + position);
            return null;
        }
        mSCore.log().d(LOG_TAG, "getItem:" + position + "-" + tab.bizName);
        SearchBaseFragment fragment;
        // An "h5" tab becomes a web fragment only if the factory supplies a web child page widget;
        // otherwise it falls back to native.
        if (TextUtils.equals("h5", tab.type)) {
            ChildPageFactory pageFactory = (ChildPageFactory) mSCore.factory().childPage();
            if (pageFactory.webChildPageWidget != null) {
                fragment = new SearchWebFragment();
            } else {
                //h5 子页内demoted为native
                fragment = new SearchNativeFragment();
            }
        } else {
            fragment = new SearchNativeFragment();
        }
        fragment.setSCore(mSCore);
        // The position stored here is what getItemPosition reads back later.
        fragment.setTabArguments(tab.param, position);
        // 保存拿到的Fragment
        mFragmentHolder.saveFragment(fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mSCore.log().d(LOG_TAG, "instantiateItem:" + position);
        // The super call returns either an existing fragment or one from getItem, so the isInited
        // check in initFragment stops reused fragments being initialized twice.
        Object object = super.instantiateItem(container, position);
        if (object instanceof SearchBaseFragment) {
            initFragment((SearchBaseFragment) object, position);
        }
        return object;
    }

    private void initFragment(SearchBaseFragment fragment, int position) {
        if (fragment.isInited()) {
            return;
        }
        // A fragment that came from somewhere other than getItem may lack an SCore.
        if (fragment.getSCore() == null) {
            fragment.setSCore(mSCore);
        }

        TabBean tab = getTab(position);

        if (tab == null) {
            mSCore.log().e(LOG_TAG, "initNativeFragment:tab is null");
            return;
        }

        if (fragment instanceof SearchNativeFragment) {
            fragment.init(obtainParamPack(tab));
        } else if (fragment instanceof SearchWebFragment) {
            ((SearchWebFragment) fragment).setUrl(tab.url);
            fragment.init(obtainParamPack(tab));
        }

        fragment.setPagerAdapter(this);
    }

    /**
     * The initial model goes to a tab only when it is unused, the tab is selected, and either
     * there is a single tab, the initial datasource names no tab, or it names this tab. Example:
     * tabs "all"(selected) and "shop", datasource tab "shop": "all" differs from "shop" with two
     * tabs, so it gets a new model.
     */
    private BaseSrpParamPack obtainParamPack(TabBean tab) {
        String defaultTabParam = mPageParamPack.modelAdapter.getInitDatasource().getTab();
        BaseSrpParamPack result;
        if (mIsInitModelUsed) {
            // 初始会话已经被使用了
            mSCore.log().d(LOG_TAG, "initNativeFragment: init model has been used, create new model");
            result = createParamPack(true, tab.param);
        } else if (!tab.isSelected || (mTabs.size() > 1 && !TextUtils.isEmpty(defaultTabParam)
                && !TextUtils.equals(defaultTabParam, tab.param))) {
            //初始会话还没有被使用，但是当前tab不是命中的tab
            mSCore.log().d(LOG_TAG, "initNativeFragment: init model can be used, but current tab is not default tab, create new model");
            result = createParamPack(true, tab.param);
        } else {
            //初始会话可以被使用
            mSCore.log().d(LOG_TAG, "initNativeFragment: current tab is default tab, use init model");
            result = createParamPack(false, tab.param);
            mIsInitModelUsed = true;
        }
        return result;
    }

    /**
     * With newModel the model creator builds a fresh widget model for the tab param; otherwise the
     * page's own adapter is shared. Activity and parent always come from the page pack.
     */
    private BaseSrpParamPack createParamPack(boolean newModel, String tab) {
        WidgetModelAdapter modelAdapter;
        if (newModel) {
            modelAdapter = mPageParamPack.modelAdapter.getModelCreator().createWidgetModel(tab);
        } else {
            modelAdapter = mPageParamPack.modelAdapter;
        }
        return new BaseSrpParamPack(mPageParamPack.activity, mPageParamPack.parent, modelAdapter);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != mCurrentFragment) {
            if (object instanceof SearchBaseFragment) {
                mSCore.log().d(LOG_TAG, "setPrimaryItem:" + position);
                mCurrentFragment = (SearchBaseFragment) object;
                mCurrentFragment.onTabChanged();
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Items are fragments, so a page matches when the fragment's root view is the given view.
        return object instanceof SearchBaseFragment && ((SearchBaseFragment) object).getView() == view;
    }

    private int getIndexOfTab(TabBean tabBean) {
        if (tabBean == null) {
            return -1;
        }
        return mTabs.indexOf(tabBean);
    }

    /**
     * Matches on the tab param, returns the first hit, skips null entries and gives -1 when
     * nothing matches.
     */
    public int getIndexOfTab(String tab) {
        if (tab == null) {
            return -1;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            TabBean tabBean = mTabs.get(i);
            if (tabBean == null) {
                continue;
            }
            if (TextUtils.equals(tab, tabBean.param)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    public SearchBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Nullable
    public TabBean getTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return null;
        }
        return mTabs.get(index);
    }

    public int getDefaultTabIndex() {
        // Gives -1 when there is no default tab or the list no longer contains it.
        return getIndexOfTab(mDefaultTab);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabBean bean = mTabs.get(position);
        if (bean == null) {
            // Fallback title for a null tab entry.
            return "默认";
        }
        return bean.showText;
    }

    public List<TabBean> getTabs() {
        // Returns the live internal list, so changes made through it alter the adapter's tabs
        // without a notification.
        return mTabs;
    }

    public boolean isDefaultTab(String tab) {
        if (mDefaultTab == null) {
            return false;
        }
        // Compares by tab param, so a different TabBean with the same param also counts as the
        // default.
        return TextUtils.equals(mDefaultTab.param, tab);
    }
}
