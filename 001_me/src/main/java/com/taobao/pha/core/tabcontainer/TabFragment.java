/*
 * Hosts a tabbed page container as a fragment. It reads a PHAContainerModel from its arguments,
 * creates a root FrameLayout around a page container, and in onViewCreated builds the first child
 * page fragment and, in manifest mode, a bottom TabView bar. Tab changes come from the TabView
 * listener or from switchToPage and go through updateActionBar and selectPage, which show, hide or
 * remove child fragments in one transaction and notify the activity through ITabBarHandler and the
 * page through JavaScript. The model, mCurrentTab, mTabBarHeight and the bottom-margin flags are
 * shared by the build, selection and animation paths. showWithAnimation and hideWithAnimation
 * share one animator and set the force-hide flag that setTabBarViewVisibility checks;
 * user-tracking calls follow the lifecycle, gated by the manifest and statistics flags.
 */
package com.taobao.pha.core.tabcontainer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.AbstractPHAContainer;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.ITabBarHandler;
import com.taobao.pha.core.phacontainer.IUpdateModel;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.PHAPrefetchSchedulerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;

/**
 * Implements IUpdateModel so that the PageFragments it creates can call back into updatemodel and
 * refresh the title bar for the current tab.
 */
public class TabFragment extends Fragment implements IUpdateModel {

    /**
     * Every method first checks this static handler: when AndroidInstantRuntime.support accepts
     * the method's id string, the call goes to ipc$dispatch with the receiver and arguments, and
     * the local body is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String TAG_FRAGMENT = "tag_tab_fragment";
    /**
     * Tag of the first child page fragment; getCurrentPage and updateTabPageData find that
     * fragment by this tag.
     */
    public static final String TAG_FRAGMENT_INITIAL_PAGE = "tag_initial_page";
    public static final String TAG = TabFragment.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(436372057);
        ReportUtil.addClassCallTime(504285111);
    }

    /**
     * Built once in onCreateView and returned again on later view creations, so it stays null only
     * until the first view is made.
     */
    @Nullable
    private ViewGroup mRootView;
    /**
     * Holds the child page fragments under id fragment_tab_page_container; its bottom margin is
     * changed to leave room for the tab bar.
     */
    private FrameLayout mPageContainer;
    /**
     * Vertical bar holding the TabView under id pha_tab_bar_view; it stays null when the tab bar
     * has one item or fewer, and then the show and hide calls report failure.
     */
    private LinearLayout mBottomBarContainer;

    private PHAContainerModel mContainerModel;
    /**
     * Tab bar height in pixels, set in buildTabBar; it is the target height for show animations
     * and the bottom margin used for the page container.
     */
    private int mTabBarHeight = 0;
    private TabView mTabView;

    /**
     * The only animator used by the show and hide calls; while it runs, any new show or hide call
     * fails through its callback.
     */
    private ValueAnimator animator;

    /**
     * When true in manifest mode, the page-name, appear, disappear and skip tracking calls are all
     * suppressed.
     */
    private boolean mDisableNativeStatistic;

    // 当前显示的Page（pha page or frame page）
    private Fragment mCurrentTab;
    /**
     * Last position reported by the TabView listener or by the manifest build; updatemodel
     * refreshes the title bar for this index.
     */
    private int mCurrentPage = 0;

    /**
     * Set after the first onViewCreated so that a reused fragment does not build its child pages a
     * second time.
     */
    private boolean mIsReady;
    /**
     * Build-mode flags read from arguments; the initial flag is checked before the manifest flag
     * in onViewCreated.
     */
    private boolean mBuildPageManifest;
    private boolean mBuildPageInitial;

    /**
     * Set true by hideWithAnimation and false by showWithAnimation; while true,
     * setTabBarViewVisibility ignores requests to make the bar VISIBLE.
     */
    private boolean isTabBarViewForceHideByH5 = false;

    //是否需要为webview底部留出tabBar高度
    private boolean isNeedBottomMargin = false;
    /**
     * Once true, checkTabBarCoveredMode no longer probes the container, so isNeedBottomMargin
     * keeps the first probed value unless the config forces a mode.
     */
    private boolean isInitBottomMarginSwitch = false;

    //mtop通用查询名单
    private ArrayList<String> mPhaManifestWhiteList = new ArrayList<>();

    /**
     * Fetched once from the global registry; every tracking call checks it for null.
     */
    private final IUserTrack mUserTrack;

    public TabFragment() {
        mUserTrack = PHAGlobal.instance().phaContainerUserTrackHandler();
    }

    /**
     * Restores the model and build flags from arguments and, when the page-key feature is on,
     * preselects the tab and top frame named by the pha_active_page_key query parameter. Example:
     * pages [A, B with frames X, Y] and the key of Y gives index 1 and subIndex 1, so
     * tabBar.selectedIndex becomes 1 and B.tabHeader.selectedIndex becomes 1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108023")) {
            ipChange.ipc$dispatch("108023", new Object[]{this, savedInstanceState});
            return;
        }

        // If the superclass onCreate throws, the method returns at once and leaves the model and
        // flags unset, so later steps see a null model.
        try {
            super.onCreate(savedInstanceState);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        LogUtils.loge("TAB", "TabFragment onCreate");
        // Loads the list from config and registers a listener that reloads it on each update.
        initBlackList();

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("key_pha_model")) {
                mContainerModel = (PHAContainerModel) arguments.getSerializable("key_pha_model");
                // The active key comes from the tab container's page URI, so the match runs only
                // when that container and its URI exist.
                if (enablePHAPageKey()) {
                    //初始执行到Page，切换Tab
                    ITabContainer tabContainer = CommonUtils.getTabContainer(getContext());
                    String key = null;
                    if (tabContainer != null && tabContainer.getPageUri() != null) {
                        key = tabContainer.getPageUri().getQueryParameter("pha_active_page_key");
                    }
                    //HIT 逻辑
                    if (mContainerModel != null
                            && mContainerModel.tabBar != null
                            && key != null
                            && mContainerModel.pages != null) {
                        ArrayList<PHAContainerModel.Page> pages = mContainerModel.pages;
                        int index = -1;
                        int subIndex = -1;
                        // A page's own key is checked before its frames, and the first match ends
                        // both loops; pages or frames that are null are skipped.
                        for (int i = 0; i < pages.size(); i++) {
                            PHAContainerModel.Page page = pages.get(i);
                            if (page != null) {
                                // page
                                if (TextUtils.equals(page.key, key)) {
                                    index = i;
                                    break;
                                }

                                //frames
                                if (page.frames != null) {
                                    boolean hit = false;
                                    for (int j = 0; j < page.frames.size(); j++) {
                                        PHAContainerModel.Page frame = page.frames.get(j);
                                        if (frame != null) {
                                            // page
                                            if (TextUtils.equals(frame.key, key)) {
                                                index = i;
                                                subIndex = j;
                                                hit = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hit) {
                                        break;
                                    }
                                }
                            }
                        }
                        //命中Page
                        if (index >= 0) {
                            mContainerModel.tabBar.selectedIndex = index;

                            PHAContainerModel.Page page = pages.get(index);
                            // subIndex is written only when the hit was on a frame and the page
                            // has a tab header; a hit on the page itself leaves the header index
                            // unchanged.
                            if (page != null && page.tabHeader != null && subIndex >= 0) {
                                page.tabHeader.selectedIndex = subIndex;
                            }
                        }
                    }
                    //globalindex 强制置为0
                    if (mContainerModel != null
                            && mContainerModel.tabBar != null
                            && mContainerModel.tabBar.selectedIndex < 0) {
                        mContainerModel.tabBar.selectedIndex = 0;
                    }
                }
            }
            // Flags are read even when no model was passed, and each defaults to false.
            mBuildPageInitial = arguments.getBoolean("key_build_page_initial", false);
            mBuildPageManifest = arguments.getBoolean("key_build_page_manifest", false);
            mDisableNativeStatistic = arguments.getBoolean("key_build_page_disable_native_statistic", false);
        }
        // In manifest mode the page name is reported only for a non-empty pageUrl with statistics
        // enabled; in other modes it is always reported. The same gate is used in onAttach,
        // onPause and onResume.
        if (mUserTrack != null && mContainerModel != null) {
            LogUtils.logd("PHA_UT", "TabFragment onCreate updatePageName:" + mContainerModel.pageUrl);
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    mUserTrack.updatePageName(getActivity(), mContainerModel.pageUrl);
                }
            } else {
                mUserTrack.updatePageName(getActivity(), mContainerModel.pageUrl);
            }
        }
    }


    /**
     * Returns true only when a tab-container config exists and its value for the key is "true";
     * the default "true" means an unset key enables the feature, while a missing config object
     * disables it.
     */
    private boolean enablePHAPageKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107972")) {
            return ((Boolean) ipChange.ipc$dispatch("107972", new Object[]{this})).booleanValue();
        }
        boolean enablePHAPageKey = false;
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (tabContainerConfig != null) {
            String config = tabContainerConfig.getConfig("__enable_pha_active_page_key__", "true");
            //配置项生效
            if ("true".equals(config)) {
                enablePHAPageKey = true;
            }
        }
        return enablePHAPageKey;
    }

    /**
     * Returns the retained root view when one exists; otherwise builds a page container inside an
     * outer FrameLayout that buildTabBar later adds the bar to.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108030")) {
            return (View) ipChange.ipc$dispatch("108030", new Object[]{this, inflater, container, savedInstanceState});
        }

        // Before the retained root is reused, it is detached from its former parent: the pending
        // transition is ended and every child of that parent is removed, not only the root.
        if (mRootView != null) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.endViewTransition(mRootView);
                viewGroup.removeAllViews();
            }
            return mRootView;
        }

        // The page container takes the model's background colour only when one is given; otherwise
        // no background is set.
        FrameLayout pageContainer = new FrameLayout(getContext());
        mPageContainer = pageContainer;
        pageContainer.setId(R.id.fragment_tab_page_container);
        if (mContainerModel != null && !TextUtils.isEmpty(mContainerModel.backgroundColor)) {
            pageContainer.setBackgroundColor(CommonUtils.parseColor(mContainerModel.backgroundColor));
        }

        FrameLayout frameLayout = new FrameLayout(getContext());
        // The page container fills the outer frame, and the tab bar is later placed over its
        // bottom edge by bottom gravity.
        frameLayout.addView(pageContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        mRootView = frameLayout;

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108053")) {
            ipChange.ipc$dispatch("108053", new Object[]{this, view, savedInstanceState});
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        //Fragment复用，onViewCreated可能多次调用
        if (mIsReady) {
            return;
        }

        // The initial build wins when both flags are set; with neither flag no child page is built
        // here, yet mIsReady is still set.
        if (mBuildPageInitial) {
            buildInitialPageFragment(mContainerModel);
        } else if (mBuildPageManifest) {
            buildPageFragmentFromManifest(mContainerModel);
        }

        mIsReady = true;
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108041")) {
            ipChange.ipc$dispatch("108041", new Object[]{this});
            return;
        }

        // Detaches the retained root from its parent so that a later onCreateView can return it
        // and attach it to a new container.
        super.onDestroyView();
        if (null != mRootView) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.endViewTransition(mRootView);
                viewGroup.removeAllViews();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108019")) {
            ipChange.ipc$dispatch("108019", new Object[]{this, context});
            return;
        }

        // Tells the tracker to skip this fragment as a page, with the same manifest-mode gate used
        // in onCreate.
        super.onAttach(context);

        if (mUserTrack != null) {
            LogUtils.logd("PHA_UT", "TabFragment onAttach skipPate");
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    mUserTrack.skipPage(getActivity());
                }
            } else {
                mUserTrack.skipPage(getActivity());
            }
        }
    }


    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108045")) {
            ipChange.ipc$dispatch("108045", new Object[]{this});
            return;
        }

        // Reports the page disappearing, gated as in onCreate; unlike onResume, there is no
        // separate null check on the model.
        super.onPause();
        if (mUserTrack != null) {
            LogUtils.logd("PHA_UT", "TabFragment onPause pageDisappear");
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    mUserTrack.pageDisappear(getActivity());
                }
            } else {
                mUserTrack.pageDisappear(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108048")) {
            ipChange.ipc$dispatch("108048", new Object[]{this});
            return;
        }

        // Reports the page appearing under the model's pageUrl, only when a model exists and the
        // manifest gate allows it.
        super.onResume();
        if (mUserTrack != null && mContainerModel != null) {
            LogUtils.logd("PHA_UT", "TabFragment onResume pageAppear:" + mContainerModel.pageUrl);
            if (mBuildPageManifest) {
                if (!TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                    mUserTrack.pageAppear(getActivity(), mContainerModel.pageUrl);
                }
            } else {
                mUserTrack.pageAppear(getActivity(), mContainerModel.pageUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108011")) {
            ipChange.ipc$dispatch("108011", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }

        // Forwards the result to every direct child fragment; for a ViewPagerFragment, its own
        // children get the result first and then the pager itself. Deeper fragments under other
        // child types are not reached.
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ViewPagerFragment) {
                    ViewPagerFragment viewPagerFragment = (ViewPagerFragment) fragment;
                    List<Fragment> f = viewPagerFragment.getChildFragmentManager().getFragments();
                    if (f != null) {
                        for (Fragment fr : f) {
                            fr.onActivityResult(requestCode, resultCode, data);
                        }
                    }

                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108034")) {
            ipChange.ipc$dispatch("108034", new Object[]{this});
            return;
        }

        // Releases the tracker, the TabView, and the title bar held by the global container
        // adapter, each only when present.
        super.onDestroy();
        LogUtils.logd("TabFragment onDestroy pageInstances clear");

        if (mUserTrack != null) {
            mUserTrack.destroy();
        }
        if (mTabView != null) {
            mTabView.destory();
        }
        PHAContainerAdapter containerAdapter = PHAGlobal.instance().phaContainerAdapter();
        if (containerAdapter != null && containerAdapter.getTitleBar() != null) {
            containerAdapter.getTitleBar().destroy();
        }
    }

    /**
     * 更新PageProperties
     */
    public void updatePageProperties(JSONArray pages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108153")) {
            ipChange.ipc$dispatch("108153", new Object[]{this, pages});
            return;
        }


        // Each incoming entry is parsed as a Page and matched by the URL key of its pagePath
        // against every frame and every top-level page; each match is updated in place. Entries
        // with an empty pagePath are skipped, and any throwable ends the loop and is only printed.
        LogUtils.logd("TabFragment.updatePageProperties");
        if (pages != null) {
            try {
                for (int i = 0; i < pages.size(); i++) {
                    PHAContainerModel.Page page = pages.getObject(i, PHAContainerModel.Page.class);
                    if (!TextUtils.isEmpty(page.pagePath)) {
                        String key = CommonUtils.getUrlKey(page.pagePath);
                        if (mContainerModel != null) {
                            for (PHAContainerModel.Page tempPage : mContainerModel.pages) {
                                for (PHAContainerModel.Page frame : tempPage.frames) {
                                    String frameKey = CommonUtils.getUrlKey(frame.pagePath);
                                    if (!TextUtils.isEmpty(key) && TextUtils.equals(key, frameKey)) {
                                        updatePageModel(frame, page);
                                    }
                                }
                                String pageKey = CommonUtils.getUrlKey(tempPage.pagePath);
                                if (!TextUtils.isEmpty(key) && TextUtils.equals(key, pageKey)) {
                                    updatePageModel(tempPage, page);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only the non-empty string fields of the new page onto the existing one, so empty
     * values never clear a field.
     */
    private void updatePageModel(PHAContainerModel.Page page, PHAContainerModel.Page newPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108140")) {
            ipChange.ipc$dispatch("108140", new Object[]{this, page, newPage});
            return;
        }

        //update page model
        if (!TextUtils.isEmpty(newPage.pagePath)) {
            // The new pagePath also becomes the page's url, so both fields point to the same
            // address after an update.
            page.pagePath = newPage.pagePath;
            page.url = newPage.pagePath;
        }
        if (!TextUtils.isEmpty(newPage.backgroundColor)) {
            page.backgroundColor = newPage.backgroundColor;
        }
        if (!TextUtils.isEmpty(newPage.titleBarBtnColor)) {
            page.titleBarBtnColor = newPage.titleBarBtnColor;
        }
        if (!TextUtils.isEmpty(newPage.titleBarColor)) {
            page.titleBarColor = newPage.titleBarColor;
        }
        if (!TextUtils.isEmpty(newPage.titleImage)) {
            page.titleImage = newPage.titleImage;
        }
        if (!TextUtils.isEmpty(newPage.titleImageClickUrl)) {
            page.titleImageClickUrl = newPage.titleImageClickUrl;
        }
        if (!TextUtils.isEmpty(newPage.titleTextColor)) {
            page.titleTextColor = newPage.titleTextColor;
        }
        // pullRefresh is copied unconditionally, so a default value in the update overwrites the
        // existing setting.
        page.pullRefresh = newPage.pullRefresh;
    }


    /**
     * 数据更新：包括Header、Tab、Page
     */
    public void updateTabPageData(PHAContainerModel containerModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108176")) {
            ipChange.ipc$dispatch("108176", new Object[]{this, containerModel});
            return;
        }


        // Replaces the whole model, then rebuilds the tab bar for the selected index, refreshes
        // the title bar, and rebinds the initial-page fragment; nothing is done when the new model
        // or its tab bar is null.
        LogUtils.logd("TabFragment.updateTabPageData");
        mContainerModel = containerModel;

        if (mContainerModel != null && mContainerModel.tabBar != null) {
            int index = mContainerModel.tabBar.selectedIndex;

            //Tab
            buildTabBar((ViewGroup) getView(), index);

            //Header
            updateActionBar(index);

            //Page
            Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
            // The fragment found by the initial tag becomes the current tab; its page model is
            // replaced only when the index lies within the pages list.
            if (fragment != null) {
                mCurrentTab = fragment;
                if (fragment instanceof IPageFragment) {
                    ((IPageFragment) fragment).setPageIndex(index);
                    //update pageModel & tabModel
                    if (mContainerModel.pages != null && index < mContainerModel.pages.size() && index >= 0) {
                        ((IPageFragment) fragment).updatePageModel(mContainerModel.pages.get(index));
                    }
                }
            }
        }
    }

    public Fragment getCurrentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107992")) {
            return (Fragment) ipChange.ipc$dispatch("107992", new Object[]{this});
        }
        // Before any tab selection, mCurrentTab may still be null, so the fragment with the
        // initial-page tag is returned instead.
        if (mCurrentTab != null) {
            return mCurrentTab;
        }
        return this.getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
    }

    public List getPages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107994")) {
            return (List) ipChange.ipc$dispatch("107994", new Object[]{this});
        }
        // Returns every direct child fragment, hidden ones included, in the order the child
        // manager reports them.
        return this.getChildFragmentManager().getFragments();
    }

    //判断是否visible的时候，需要判断父容器（tabfragment）是否visible
    public boolean isVisibleWithParent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108007")) {
            return ((Boolean) ipChange.ipc$dispatch("108007", new Object[]{this})).booleanValue();
        }
        // All four must hold: the fragment is not hidden, its view exists, that view is VISIBLE,
        // and the user-visible hint is set.
        return !this.isHidden() && this.getView() != null && this.getView().getVisibility() == View.VISIBLE && this.getUserVisibleHint();
    }

    //H5强制隐藏状态下，不能显示
    public void setTabBarViewVisibility(int visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108095")) {
            ipChange.ipc$dispatch("108095", new Object[]{this, Integer.valueOf(visible)});
            return;
        }
        // Does nothing when the bar already has the requested visibility, or when VISIBLE is asked
        // while the bar is force-hidden. After a change, GONE sets the bottom margin to 0; any
        // other value sets 0 for TabView position 2 and otherwise mTabBarHeight when a margin is
        // needed. Example: height 141 with isNeedBottomMargin true gives a margin of 141.
        LogUtils.logi("setTabBarViewVisibility " + visible);
        if (getView() != null) {
            final View tabBarView = getView().findViewById(R.id.pha_tab_bar_view);
            if (tabBarView != null) {
                if (tabBarView.getVisibility() == visible) {
                    return;
                }

                boolean isForceHide = isTabBarViewForceHideByH5() && (visible == View.VISIBLE);
                if (isForceHide) {
                    return;
                }

                tabBarView.setVisibility(visible);

                // The page container sits in a FrameLayout, so its FrameLayout.LayoutParams extend
                // MarginLayoutParams and this cast holds.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPageContainer.getLayoutParams();
                if (layoutParams != null) {
                    if (visible == View.GONE) {
                        layoutParams.bottomMargin = 0;
                    } else {
                        if (mTabView != null && mTabView.mPosition == 2) {
                            layoutParams.bottomMargin = 0;
                        } else {
                            checkTabBarCoveredMode();
                            layoutParams.bottomMargin = isNeedBottomMargin ? mTabBarHeight : 0;
                        }
                    }
                }
            }
        }
    }

    private void updateActionBar(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108128")) {
            ipChange.ipc$dispatch("108128", new Object[]{this, Integer.valueOf(position)});
            return;
        }


        LogUtils.logd("TabFragment.updateActionBar:" + position);
        // Indices outside the pages list, or a null page, leave the title bar unchanged.
        if (mContainerModel != null && mContainerModel.pages != null && position < mContainerModel.pages.size() && position >= 0) {
            PHAContainerModel.Page page = mContainerModel.pages.get(position);

            if (page != null) {
                // Empty page fields take the container-wide defaults; the page model is changed in
                // place, so later calls see the filled values.
                if (TextUtils.isEmpty(page.title)) {
                    page.title = mContainerModel.title;
                }
                if (TextUtils.isEmpty(page.backgroundColor)) {
                    page.backgroundColor = mContainerModel.backgroundColor;
                }
                if (TextUtils.isEmpty(page.titleBarColor)) {
                    page.titleBarColor = mContainerModel.titleBarColor;
                }
                if (TextUtils.isEmpty(page.titleImage)) {
                    page.titleImage = mContainerModel.titleImage;
                }
                if (TextUtils.isEmpty(page.titleBarBtnColor)) {
                    page.titleBarBtnColor = mContainerModel.titleBarBtnColor;
                }
                if (TextUtils.isEmpty(page.titleImageClickUrl)) {
                    page.titleImageClickUrl = mContainerModel.titleImageClickUrl;
                }
                if (TextUtils.isEmpty(page.titleTextColor)) {
                    page.titleTextColor = mContainerModel.titleTextColor;
                }

                if (!TextUtils.isEmpty(page.titleImage)) {
                    //titleImage显示的话，title为空
                    page.title = "";
                }

                // The filled page is passed to the shared title bar only when the global adapter
                // provides one.
                PHAContainerAdapter containerAdapter = PHAGlobal.instance().phaContainerAdapter();
                if (containerAdapter != null && containerAdapter.getTitleBar() != null) {
                    containerAdapter.getTitleBar().updateTitleBar(getActivity(), page);
                }

            }
        }

    }

    /**
     * 构造Tab（数据更新）
     */
    private void buildTabBar(final ViewGroup rootView, int selectedIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107965")) {
            ipChange.ipc$dispatch("107965", new Object[]{this, rootView, Integer.valueOf(selectedIndex)});
            return;
        }


        // A bar is built only when the tab bar has more than one item; otherwise the selection is
        // only reported to the activity. Each call makes a new TabView and a new bar container.
        LogUtils.logd("TabFragment.buildTabBar:" + selectedIndex);
        //tabbar
        if (mContainerModel != null) {
            if (mContainerModel.tabBar.items.size() > 1) {
                mTabView = new TabView(getContext());
                // A tab change records the position, refreshes the title bar, and then switches
                // the child page, in that order.
                mTabView.setOnTabChangeListener(new TabView.OnTabChangeListener() {
                    static {
                        ReportUtil.addClassCallTime(-1553247066);
                        ReportUtil.addClassCallTime(1049185476);
                    }

                    private static transient IpChange $ipChange;

                    @Override
                    public void onChange(int position, PHAContainerModel.TabBarItem tabBarItem, boolean isPageScroll) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "107920")) {
                            ipChange.ipc$dispatch("107920", new Object[]{this, Integer.valueOf(position), tabBarItem, Boolean.valueOf(isPageScroll)});
                            return;
                        }

                        mCurrentPage = position;
                        updateActionBar(position);
                        selectPage(position);
                    }
                });
                mTabView.init(mContainerModel);

                //tabBar height
                float ratio = CommonUtils.getScreenWidth() / 750f;
                int height = mContainerModel.tabBar.height > 0 ? Math.round(mContainerModel.tabBar.height * ratio) : CommonUtils.dp2px(49);
                FrameLayout.LayoutParams tabBarLp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, height);
                tabBarLp.gravity = Gravity.BOTTOM;

                mBottomBarContainer = new LinearLayout(getContext());
                mBottomBarContainer.setId(R.id.pha_tab_bar_view);
                mBottomBarContainer.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height);
                mBottomBarContainer.addView(mTabView, barLp);

                //底部移动端安全区域 默认使用tabBar颜色
                try {
                    // The system navigation bar takes the tab bar colour on API 21 and later; a
                    // parse or window failure is caught and only logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getActivity().getWindow().setNavigationBarColor(CommonUtils.parseColor(mContainerModel.tabBar.backgroundColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logd("TabFragment.buildTabBar setNavigationBarColor Exception:" + e.toString());
                }

                //***************** 适配Tab WebView
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPageContainer.getLayoutParams();
                String backgroundColor = mContainerModel.tabBar.backgroundColor;
                // Takes the top byte of the ARGB colour. Example: 0x80FFFFFF gives 0x80, which is
                // 128, so the bar is translucent and no margin is set unless the tab has a web
                // view.
                int alpha = (CommonUtils.parseColor(backgroundColor) >> 24) & 0x000000FF;
                // Stored before the margin check so that later show animations and
                // setTabBarViewVisibility use the same height.
                mTabBarHeight = height;

                //Tab WebView 或者非透明背景
                if (mTabView.getTabWebView() != null || alpha == 255) {
                    //config底部是否需要margin
                    int bottomMargin = mTabView.mPosition == 2 ? 0 : height;

                    checkTabBarCoveredMode();

                    if (mPageContainer != null) {
                        params.setMargins(0, 0, 0, isNeedBottomMargin ? bottomMargin : 0);
                    }
                }
                //***************** 适配Tab WebView

                //Tab默认激活，强制选项状态
                mTabView.setSelected(selectedIndex);

                //fire select
                fireSelectTab(selectedIndex);

                // Added over the page container with bottom gravity; the page avoids the overlap
                // only through the bottom margin set above.
                rootView.addView(mBottomBarContainer, tabBarLp);
            } else {
                //fire select
                fireSelectTab(selectedIndex);
            }
        }
    }

    /**
     * 通知Activity当前选中的tab
     */
    private void fireSelectTab(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107980")) {
            ipChange.ipc$dispatch("107980", new Object[]{this, Integer.valueOf(index)});
            return;
        }


        // Reports only when the activity implements ITabBarHandler and a model exists; a negative
        // index is raised to 0 first.
        if (getActivity() instanceof ITabBarHandler && mContainerModel != null) {
            index = index > 0 ? index : 0;
            PHAContainerModel.Page page = null;
            String pageKey = null;
            String pageUrl = null;

            boolean disableTabHeader = true;
            // An index beyond the pages list sends a null key and URL with disableTabHeader true;
            // a page with frames or an empty pagePath sends false.
            if (mContainerModel.pages != null && mContainerModel.pages.size() > index) {
                page = mContainerModel.pages.get(index);
                if (page != null) {
                    if (page.frames.size() > 0 || TextUtils.isEmpty(page.pagePath)) {
                        disableTabHeader = false;
                    }
                    pageKey = page.key;
                    pageUrl = page.pagePath;
                }
            }

            ((ITabBarHandler) getActivity()).selectTab(index, pageKey, pageUrl, disableTabHeader);
        }
    }

    /**
     * 回调Tab事件给h5
     */
    private void fireTabItemClickEvent(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107985")) {
            ipChange.ipc$dispatch("107985", new Object[]{this, Integer.valueOf(position)});
            return;
        }


        // Builds the message {"msgType":"call","func":"tabBarItemClick","param":{"index":n}} and
        // passes it to callJS on the tab container.
        if (getActivity() != null) {
            JSONObject msgJson = new JSONObject();
            msgJson.put("msgType", "call");
            msgJson.put("func", "tabBarItemClick");
            JSONObject paramJson = new JSONObject();
            paramJson.put("index", position);
            msgJson.put("param", paramJson);

            IPHAContainer tabContainer = CommonUtils.getTabContainer(getActivity());
            if (tabContainer != null) {
                tabContainer.callJS(msgJson.toJSONString());

                //events
                String events = CommonUtils.getEventScriptString("tab_bar_item_click", msgJson, null);
                if (!TextUtils.isEmpty(events)) {
                    tabContainer.evaluateJavaScript(events);
                }

                //events
                String events2 = CommonUtils.getEventScriptString("tabbaritemclick", paramJson, null);
                if (!TextUtils.isEmpty(events2)) {
                    tabContainer.evaluateJavaScript(events2);
                }
            }
        }
    }

    public void switchToPage(int page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108119")) {
            ipChange.ipc$dispatch("108119", new Object[]{this, Integer.valueOf(page)});
            return;
        }


        // Switches the tab from code: refreshes the title bar, changes the child page, then moves
        // the TabView selection. mCurrentPage is not changed here, so updatemodel keeps using the
        // last listener position.
        LogUtils.logd("TabFragment.switchToPage:" + page);
        //update action bar
        updateActionBar(page);

        //page
        selectPage(page);

        //选中态
        if (mTabView != null) {
            mTabView.setSelected(page);
        }
    }

    private void selectPage(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108061")) {
            ipChange.ipc$dispatch("108061", new Object[]{this, Integer.valueOf(position)});
            return;
        }


        // The click event reaches JavaScript before any range check, so it fires even for an index
        // outside the pages list.
        LogUtils.logd("TabFragment.selectPage:" + position);

        //fire
        fireTabItemClickEvent(position);

        // A position at or beyond the pages size stops the method after the event.
        if (mContainerModel != null
                && mContainerModel.pages != null
                && mContainerModel.pages.size() > position) {

            PHAContainerModel.Page pageModel = mContainerModel.pages.get(position);

            if (pageModel != null) {
                // The container's offline resources are copied onto the page before a fragment is
                // looked up or created, so a new fragment's bundle carries them.
                pageModel.offlineResources = mContainerModel.offlineResources;
            }

            FragmentManager childFragmentManager = this.getChildFragmentManager();
            // Finds an existing child for this position whose page URL key matches; if it is
            // already the current tab, nothing else happens.
            Fragment fragment = findFragmentByIndexAndPageModel(childFragmentManager, position, pageModel);

            if (mCurrentTab != null && mCurrentTab == fragment) {
                return;
            }

            if (pageModel == null) {
                return;
            }

            // All fragment changes for this switch, the show or add and the hide or remove, go
            // into this one transaction.
            if (childFragmentManager != null) {
                FragmentTransaction ft = childFragmentManager.beginTransaction();

                String pageKey = null;
                String pageUrl = null;
                ITabBarHandler tabBarHandler = null;
                // Key and URL are reported only when the activity implements ITabBarHandler;
                // otherwise no selection callback is made.
                if (getActivity() != null && getActivity() instanceof ITabBarHandler) {
                    tabBarHandler = (ITabBarHandler) getActivity();
                    pageKey = pageModel.key;
                    pageUrl = pageModel.pagePath;
                }

                // A reused fragment is only shown again, and the activity is told the tab header
                // is disabled.
                if (fragment != null) {
                    //hit switch page
                    if (tabBarHandler != null) {
                        tabBarHandler.selectTab(position, pageKey, pageUrl, true);
                    }
                    LogUtils.logi("show fragment " + ((IPageFragment) fragment).getPageIndex());
                    ft.show(fragment);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_page_model", pageModel);

                    ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                    // Manifest mode always enables the tab header; otherwise the config decides
                    // per pagePath, and a missing config disables it.
                    boolean enableTabHeader = mBuildPageManifest ? true : (tabContainerConfig != null && tabContainerConfig.enableTabHeader(pageModel.pagePath));

                    //build fragment
                    if (pageModel.frames.size() > 0 && enableTabHeader) {
                        if (tabBarHandler != null) {
                            tabBarHandler.selectTab(position, pageKey, pageUrl, false);
                        }
                        //topTab
                        if (mContainerModel != null) {
                            bundle.putFloat("key_swiper_threshold", mContainerModel.swiperThreshold);
                        }
                        fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
                    } else {
                        //hit switch page
                        if (tabBarHandler != null) {
                            tabBarHandler.selectTab(position, pageKey, pageUrl, true);
                        }
                        //page
                        fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
                        ((PageFragment) fragment).setIupdateModel(this);
                    }

                    if (fragment instanceof IPageFragment) {
                        ((IPageFragment) fragment).setPageIndex(position);
                    }

                    LogUtils.logi("add fragment " + position);
                    // New fragments are tagged with their pagePath, or "tab_" plus the position
                    // when the path is empty, and are added to the back stack.
                    ft.add(R.id.fragment_tab_page_container, fragment, !TextUtils.isEmpty(pageModel.pagePath) ? pageModel.pagePath : "tab_" + position).addToBackStack(null);
                }

                //hide
                if (mCurrentTab != null) {
                    boolean destroy = false;
                    int pageIndex = ((IPageFragment) mCurrentTab).getPageIndex();
                    if (mContainerModel.pages.size() > pageIndex) {
                        PHAContainerModel.Page pageModel1 = mContainerModel.pages.get(pageIndex);
                        if (pageModel1 != null && "low".equals(pageModel1.priority)) {
                            destroy = true;
                        }
                    }
                    if (destroy) {
                        LogUtils.logi("destroy fragment " + pageIndex);
                        ((IPageFragment) mCurrentTab).destroy();
                        ft.remove(mCurrentTab);
                    } else {
                        LogUtils.logi("hide fragment " + pageIndex);
                        ft.hide(mCurrentTab);
                    }
                }

                // Committing while allowing state loss lets a switch happen after the activity
                // saved its state, at the cost of that change possibly not being restored.
                ft.commitAllowingStateLoss();

                // mCurrentTab changes at once, even though the committed transaction runs later on
                // the main thread.
                mCurrentTab = fragment;

                //set title
                if (!TextUtils.isEmpty(pageModel.title)) {
                    if (getActivity() != null) {
                        getActivity().setTitle(pageModel.title);
                    }
                }
            }
        }
    }

    private void buildPageFragmentFromManifest(PHAContainerModel containerModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107963")) {
            ipChange.ipc$dispatch("107963", new Object[]{this, containerModel});
            return;
        }


        // Builds the selected page first and then the tab bar, so the bar is added after the page
        // container and draws over it; the title bar is refreshed last.
        LogUtils.logd("TabFragment.buildPageFragmentFromManifest");

        //page
        buildManifestPageFragment(containerModel);

        //assemble tab bar
        if (containerModel != null && containerModel.tabBar != null) {
            int index = containerModel.tabBar.selectedIndex;
            // mCurrentPage starts at the raw selected index, so updatemodel refreshes this tab
            // until the listener reports another.
            mCurrentPage = index;

            //build tab bar
            buildTabBar((ViewGroup) getView(), index);

            //Header
            updateActionBar(index);
        }
    }


    private void buildManifestPageFragment(PHAContainerModel containerModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107958")) {
            ipChange.ipc$dispatch("107958", new Object[]{this, containerModel});
            return;
        }


        // The page shown is tabBar.selectedIndex when it lies in 1 to size - 1, and index 0
        // otherwise. Example: with 3 pages, index 2 stays 2 and index 5 becomes 0.
        LogUtils.logd("TabFragment.buildManifestPageFragment");
        if (containerModel != null && containerModel.pages.size() > 0) {
            int position = 0;
            if (containerModel.tabBar.selectedIndex > 0 && containerModel.tabBar.selectedIndex < containerModel.pages.size()) {
                position = containerModel.tabBar.selectedIndex;
            }

            PHAContainerModel.Page page = containerModel.pages.get(position);

            if (page != null && !TextUtils.isEmpty(page.pagePath)) {
                //------- PHAPrefetch -------
                boolean isMultiTab = false;
                try {
                    isMultiTab = containerModel.pages.size() > 1;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // Prefetch is triggered here only when there is more than one page; a single page
                // only logs, as its prefetch happens during routing.
                if (isMultiTab) {
                    //触发首屏mtop请求
                    PHAPrefetchSchedulerUtil.triggerBefore(page.pagePath);
                    LogUtils.logi(TAG + " 多tab pha容器触发首屏mtop预加载:" + page.pagePath);
                } else {
                    LogUtils.logi(TAG + " pha单页面在路由阶段进行mtop预加载，容器内page创建时不再进行mtop预加载");
                }
            }

            // The offline resources are copied before the page goes into the bundle, so the child
            // fragment receives them.
            page.offlineResources = containerModel.offlineResources;

            FragmentManager childFragmentManager = this.getChildFragmentManager();
            FragmentTransaction ft = childFragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", page);
            bundle.putBoolean("key_build_page_initial", true);

            Fragment fragment;
            // This path picks ViewPagerFragment for pages with frames or an empty path, without
            // asking the tab-header config, unlike selectPage.
            if (page.frames.size() > 0 || TextUtils.isEmpty(page.pagePath)) {
                if (mContainerModel != null) {
                    bundle.putFloat("key_swiper_threshold", mContainerModel.swiperThreshold);
                }
                fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
            } else {
                fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
                ((PageFragment) fragment).setIupdateModel(this);
            }

            //标记为首个页面
            if (fragment instanceof AbstractPageFragment) {
                ((AbstractPageFragment) fragment).setPhaFirstPage(true);
            }

            // The page index is the raw selectedIndex, not the clamped position used to choose the
            // page.
            if (fragment instanceof IPageFragment && containerModel != null && containerModel.tabBar != null) {
                ((IPageFragment) fragment).setPageIndex(containerModel.tabBar.selectedIndex);
            }

            // The initial-page tag lets updateTabPageData and getCurrentPage find this fragment
            // later.
            ft.add(R.id.fragment_tab_page_container, fragment, TAG_FRAGMENT_INITIAL_PAGE).addToBackStack(null);

            ft.commitAllowingStateLoss();

            // Recording it as current lets the first selectPage hide or remove it when the user
            // switches tabs.
            mCurrentTab = fragment;
        }
    }

    private void buildInitialPageFragment(PHAContainerModel containerModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107954")) {
            ipChange.ipc$dispatch("107954", new Object[]{this, containerModel});
            return;
        }


        // Always builds the first page and no tab bar; unlike the manifest path, it sets neither
        // the page index nor mCurrentTab, so getCurrentPage falls back to the tag lookup.
        LogUtils.logd("TabFragment.buildInitialPageFragment");
        if (containerModel != null && containerModel.pages.size() > 0) {
            PHAContainerModel.Page page = containerModel.pages.get(0);

            //------- PHAPrefetch -------
            if (page != null && !TextUtils.isEmpty(page.pagePath)) {
                boolean isMultiTab = false;
                try {
                    isMultiTab = containerModel.pages.size() > 1;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (isMultiTab) {
                    //触发首屏mtop请求
                    PHAPrefetchSchedulerUtil.triggerBefore(page.pagePath);
                    LogUtils.logi(TAG + " 多tab pha容器触发首屏mtop预加载:" + page.pagePath);
                } else {
                    LogUtils.logi(TAG + " pha单页面在路由阶段进行mtop预加载，容器内page创建时不再进行mtop预加载");
                }
            }

            //------- PageFragment -------
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            FragmentTransaction ft = childFragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", page);
            bundle.putBoolean("key_build_page_initial", true);

            Fragment fragment;
            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();

            // A ViewPagerFragment is used only when the page has frames and the tab-container
            // config enables the header for its path; a missing config gives a PageFragment.
            if (page.frames.size() > 0 && tabContainerConfig != null && tabContainerConfig.enableTabHeader(page.pagePath)) {
                if (mContainerModel != null) {
                    bundle.putFloat("key_swiper_threshold", mContainerModel.swiperThreshold);
                }
                fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
            } else {
                fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
                ((PageFragment) fragment).setIupdateModel(this);
            }

            //标记为首个页面
            if (fragment instanceof AbstractPageFragment) {
                ((AbstractPageFragment) fragment).setPhaFirstPage(true);
            }

            // Added under the initial-page tag so that updateTabPageData can later bind it to the
            // selected index.
            ft.add(R.id.fragment_tab_page_container, fragment, TAG_FRAGMENT_INITIAL_PAGE).addToBackStack(null);
            ft.commitAllowingStateLoss();
        }

    }

    private Fragment findFragmentByIndexAndPageModel(FragmentManager manager, int index, PHAContainerModel.Page pageModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107974")) {
            return (Fragment) ipChange.ipc$dispatch("107974", new Object[]{this, manager, Integer.valueOf(index), pageModel});
        }
        // Returns the first IPageFragment whose index equals the given one (and is not -1) and
        // whose page URL key equals the model's key; both keys must be non-empty, so pages without
        // a path never match. Returns null otherwise.
        if (manager != null && manager.getFragments() != null && !manager.getFragments().isEmpty()) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment instanceof IPageFragment) {
                    IPageFragment pageFragment = (IPageFragment) fragment;
                    if (pageFragment.getPageIndex() != -1
                            && pageFragment.getPageIndex() == index
                            && pageModel != null
                            && pageFragment.getPageModel() != null) {
                        String pagePath = pageModel.pagePath;
                        String pagePath1 = pageFragment.getPageModel().pagePath;

                        String key = CommonUtils.getUrlKey(pagePath);
                        String key_frag = CommonUtils.getUrlKey(pagePath1);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key_frag) && TextUtils.equals(key, key_frag)) {
                            return fragment;
                        }
                    }
                }
            }
        }
        return null;
    }


    public void showWithAnimation(int animationType, Integer duration, final IDataCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108107")) {
            ipChange.ipc$dispatch("108107", new Object[]{this, Integer.valueOf(animationType), duration, callback});
            return;
        }


        // Type 0 shows the bar at once, 1 fades it in, and 2 grows its height from 0. A running
        // animation fails, and an already visible bar with non-zero height succeeds at once; an
        // unknown type changes nothing but still clears the force-hide flag.
        LogUtils.logd("TabFragment.showWithAnimation");

        if (mBottomBarContainer != null) {
            //isRunning
            if (animator != null && animator.isRunning()) {
                if (callback != null) {
                    callback.onFail("");
                }
                return;
            }
            //visible and height
            if (mBottomBarContainer.getVisibility() == View.VISIBLE && mBottomBarContainer.getHeight() != 0) {
                if (callback != null) {
                    callback.onSuccess("");
                }
                return;
            }

            LogUtils.logd("show animation: " + animationType);

            //none
            if (animationType == 0) {
                // Restores full opacity and height so that a bar hidden by fading or collapsing
                // comes back whole.
                mBottomBarContainer.setVisibility(View.VISIBLE);
                mBottomBarContainer.setAlpha(1.0F);
                setHeight(mBottomBarContainer, mTabBarHeight);
                setPageBottom(mTabBarHeight);

                if (callback != null) {
                    callback.onSuccess("");
                }
            }
            //fade in
            else if (animationType == 1) {
                mBottomBarContainer.setVisibility(View.VISIBLE);
                // The height is restored before fading, so the page margin is set only when the
                // animated value reaches exactly 1.0.
                setHeight(mBottomBarContainer, mTabBarHeight);

                animator = ValueAnimator.ofFloat(0, 1);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    static {
                        ReportUtil.addClassCallTime(-1553247065);
                        ReportUtil.addClassCallTime(1499308443);
                    }

                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "107891")) {
                            ipChange.ipc$dispatch("107891", new Object[]{this, animation});
                            return;
                        }

                        float alpha = (float) animation.getAnimatedValue();
                        mBottomBarContainer.setAlpha(alpha);

                        //set bottom with animation end
                        if (alpha == 1.0F) {
                            setPageBottom(mTabBarHeight);
                        }
                    }
                });

                // The duration defaults to 500 ms, and the callback succeeds as soon as the
                // animation starts, not when it ends.
                long animationDuration = (duration != null) ? duration.intValue() : 500;
                animator.setDuration(animationDuration);
                animator.start();

                if (callback != null) {
                    callback.onSuccess("");
                }
            }
            //展开
            else if (animationType == 2) {
                int start = 0;
                int end = mTabBarHeight;

                mBottomBarContainer.setVisibility(View.VISIBLE);
                mBottomBarContainer.setAlpha(1.0F);

                // Each frame sets both the bar height and the page bottom margin to the animated
                // value, so the page shrinks as the bar grows.
                animator = ValueAnimator.ofInt(start, end);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    static {
                        ReportUtil.addClassCallTime(-1553247064);
                        ReportUtil.addClassCallTime(1499308443);
                    }

                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108206")) {
                            ipChange.ipc$dispatch("108206", new Object[]{this, animation});
                            return;
                        }

                        int height = (int) animation.getAnimatedValue();
                        setHeight(mBottomBarContainer, height);
                        setPageBottom(height);
                    }
                });

                long animationDuration = (duration != null) ? duration.intValue() : 500;
                animator.setDuration(animationDuration);
                animator.start();

                if (callback != null) {
                    callback.onSuccess("");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("");
            }
        }

        // Reached only after a type branch or when there is no bar, so the early running and
        // already-visible returns keep the flag as it was.
        setTabBarViewForceHideByH5(false);
    }

    public void hideWithAnimation(int animationType, Integer duration, final IDataCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107999")) {
            ipChange.ipc$dispatch("107999", new Object[]{this, Integer.valueOf(animationType), duration, callback});
            return;
        }


        // Type 0 hides the bar at once, 1 fades it out, and 2 collapses its height to 0. A running
        // animation fails, and an already GONE bar succeeds at once; mTabBarHeight is kept so that
        // a later show can restore the bar.
        LogUtils.logd("TabFragment.hideWithAnimation");

        if (mBottomBarContainer != null) {
            //isRunning
            if (animator != null && animator.isRunning()) {
                if (callback != null) {
                    callback.onFail("");
                }
                return;
            }
            //gone
            if (mBottomBarContainer.getVisibility() == View.GONE) {
                if (callback != null) {
                    callback.onSuccess("");
                }
                return;
            }

            LogUtils.logd("hide animation: " + animationType);

            //none
            if (animationType == 0) {
                mBottomBarContainer.setVisibility(View.GONE);
                // The margin is cleared before the force-hide flag is set, so
                // setTabBarViewVisibility cannot show the bar again until showWithAnimation runs.
                setPageBottom(0);

                setTabBarViewForceHideByH5(true);

                refreshPageContainer();

                if (callback != null) {
                    callback.onSuccess("");
                }
            }
            //fade out
            else if (animationType == 1) {
                //确保隐藏
                setPageBottom(0);
                // A bar already at alpha 0 gets no animation and no force-hide flag, yet the
                // callback still reports success.
                if (mBottomBarContainer.getAlpha() != 0.0F) {
                    animator = ValueAnimator.ofFloat(mBottomBarContainer.getAlpha(), 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        static {
                            ReportUtil.addClassCallTime(-1553247063);
                            ReportUtil.addClassCallTime(1499308443);
                        }

                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "107853")) {
                                ipChange.ipc$dispatch("107853", new Object[]{this, animation});
                                return;
                            }

                            float alpha = (float) animation.getAnimatedValue();
                            mBottomBarContainer.setAlpha(alpha);

                            //set gone with animation end
                            if (alpha == 0) {
                                mBottomBarContainer.setVisibility(View.GONE);
                            }
                        }
                    });

                    long animationDuration = (duration != null) ? duration.intValue() : 500;
                    animator.setDuration(animationDuration);
                    animator.start();

                    setTabBarViewForceHideByH5(true);

                    refreshPageContainer();
                }

                if (callback != null) {
                    callback.onSuccess("");
                }
            }
            //折叠
            else if (animationType == 2) {
                //有高度
                if (mBottomBarContainer.getHeight() != 0) {
                    int start = mBottomBarContainer.getHeight();
                    int end = 0;

                    animator = ValueAnimator.ofInt(start, end);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        static {
                            ReportUtil.addClassCallTime(-1553247062);
                            ReportUtil.addClassCallTime(1499308443);
                        }

                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "107875")) {
                                ipChange.ipc$dispatch("107875", new Object[]{this, animation});
                                return;
                            }

                            int height = (int) animation.getAnimatedValue();
                            setHeight(mBottomBarContainer, height);
                            // The margin stays at 0 on every frame while the bar height shrinks.
                            setPageBottom(0);

                            //set gone with animation end
                            if (height == 0) {
                                mBottomBarContainer.setVisibility(View.GONE);
                            }
                        }
                    });

                    long animationDuration = (duration != null) ? duration.intValue() : 500;
                    animator.setDuration(animationDuration);
                    animator.start();
                }

                setTabBarViewForceHideByH5(true);

                refreshPageContainer();

                if (callback != null) {
                    callback.onSuccess("");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("");
            }
        }
    }

    public TabView getTabView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107996")) {
            return (TabView) ipChange.ipc$dispatch("107996", new Object[]{this});
        }
        return mTabView;
    }

    private void setHeight(View view, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108072")) {
            ipChange.ipc$dispatch("108072", new Object[]{this, view, Integer.valueOf(height)});
            return;
        }

        // Writes the layout-params height and requests layout only when the measured height
        // differs, so repeated calls with the same value do nothing.
        if (view != null && view.getHeight() != height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public PHAContainerModel getContainerModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107990")) {
            return (PHAContainerModel) ipChange.ipc$dispatch("107990", new Object[]{this});
        }
        return mContainerModel;
    }

    private void setPageBottom(int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108082")) {
            ipChange.ipc$dispatch("108082", new Object[]{this, Integer.valueOf(bottom)});
            return;
        }


        // Refreshes the covered mode first; the margin is changed only when a margin is needed and
        // the TabView is at position 1, so other positions ignore the requested bottom.
        checkTabBarCoveredMode();
        if (!isNeedBottomMargin) {
            return;
        }
        if (mPageContainer != null && mTabView != null && mTabView.mPosition == 1) {
            LogUtils.logd("set page bottom : " + bottom);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPageContainer.getLayoutParams();
            params.setMargins(0, 0, 0, bottom);
            mPageContainer.requestLayout();
        }
    }

    @Override
    public void updatemodel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108181")) {
            ipChange.ipc$dispatch("108181", new Object[]{this});
            return;
        }
        // Called by PageFragments through IUpdateModel; the title bar is rebuilt from the page at
        // mCurrentPage.
        updateActionBar(mCurrentPage);
    }

    public boolean isTabBarViewForceHideByH5() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108005")) {
            return ((Boolean) ipChange.ipc$dispatch("108005", new Object[]{this})).booleanValue();
        }
        return isTabBarViewForceHideByH5;
    }

    public void setTabBarViewForceHideByH5(boolean tabBarViewForceHideByH5) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108086")) {
            ipChange.ipc$dispatch("108086", new Object[]{this, Boolean.valueOf(tabBarViewForceHideByH5)});
            return;
        }
        isTabBarViewForceHideByH5 = tabBarViewForceHideByH5;
    }

    //mtop通用接口黑白名单
    private void initBlackList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108001")) {
            ipChange.ipc$dispatch("108001", new Object[]{this});
            return;
        }

        // Loads the list once now and registers a listener on the android_pha_config namespace
        // that reloads it on each update; each onCreate registers another listener.
        initPhaManifestWhiteList();

        OrangeConfig.getInstance().registerListener(new String[]{"android_pha_config"}, new OConfigListener() {
            static {
                ReportUtil.addClassCallTime(-1553247061);
                ReportUtil.addClassCallTime(-1209827241);
            }

            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107864")) {
                    ipChange.ipc$dispatch("107864", new Object[]{this, namespace, configs});
                    return;
                }

                initPhaManifestWhiteList();
            }
        }, true);
    }

    private void initPhaManifestWhiteList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108003")) {
            ipChange.ipc$dispatch("108003", new Object[]{this});
            return;
        }

        try {
            // The list is cleared only when the config contains the whitelist key, and the value
            // is read as a JSON array of strings. Example: ["a.b","c.d"] gives two entries; a
            // parse error after the clear leaves the list empty or partly filled.
            Map<String, String> phaConfig = OrangeConfig.getInstance().getConfigs("android_pha_config");
            if (phaConfig != null && phaConfig.containsKey("TSchedule_mtop_whitelist")) {
                mPhaManifestWhiteList.clear();
                String whiteListString = phaConfig.get("TSchedule_mtop_whitelist");
                if (whiteListString != null) {
                    org.json.JSONArray array = new org.json.JSONArray(whiteListString);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            String packageString = array.getString(i);
                            mPhaManifestWhiteList.add(packageString);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //檢查tabbar 覆蓋模式
    private void checkTabBarCoveredMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107970")) {
            ipChange.ipc$dispatch("107970", new Object[]{this});
            return;
        }
        // The config is read on every call: "1" forces no margin and "2" forces a margin,
        // overriding any earlier probe. Other values fall through to a one-time probe of the
        // container's isTabBarCoveredWebView.
        String coveredMode = OrangeConfig.getInstance().getConfig("android_pha_config", "tab_bar_covered_mode", "0");
        if ("1".equals(coveredMode)) {
            isNeedBottomMargin = false;
            isInitBottomMarginSwitch = true;
            return;
        } else if ("2".equals(coveredMode)) {
            isNeedBottomMargin = true;
            isInitBottomMarginSwitch = true;
            return;
        }

        //只有首次初始化计算，其他不计算
        if (isInitBottomMarginSwitch) {
            return;
        }

        // When the activity, tab container or PHA container is not of the expected type, the
        // switch stays unset and the probe is retried on the next call, while isNeedBottomMargin
        // keeps its last value.
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof ITabContainerProxy) {
                ITabContainer tabContainer = ((ITabContainerProxy) activity).getTabContainer();
                if (tabContainer instanceof AbstractTabContainer) {
                    IPHAContainer mContainer = ((AbstractTabContainer) tabContainer).getPHAContainer();
                    if (mContainer instanceof AbstractPHAContainer) {
                        isNeedBottomMargin = !((AbstractPHAContainer) mContainer).isTabBarCoveredWebView();
                        isInitBottomMarginSwitch = true;
                        LogUtils.logi(TAG, "checkTabBarCoveredMode:" + isNeedBottomMargin);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void refreshPageContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108057")) {
            ipChange.ipc$dispatch("108057", new Object[]{this});
            return;
        }
    }
}
