/*
 * Runs the home shop list screen: a pull-to-refresh list whose first header row holds a classify
 * and filter bar, with a dropdown ShopFilterView for sort, welfare and category choices. Filter
 * bar clicks change the ShopListParams owned by HomePresenter and then call loadFirstPage.
 * loadFirstPage and ThrottledClickListener first scroll the list until the filter bar reaches the
 * pinned tabHolder, and delay the load or click until that scroll has run. While the list scrolls,
 * classifyFilterLayout moves between the list header and tabHolder so the bar appears pinned. The
 * dropdown's show and hide animations share the fields filterListHeight, filterAnimTargetHeight,
 * isFilterEnabled and isFilterAnimating, and the presenter drives the list through the
 * HomeFragmentView callbacks.
 */
package me.ele.star.homepage.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SpmTracker;
import me.ele.star.common.waimaihostutils.base.mvp.BasePresenter;
import me.ele.star.common.waimaihostutils.base.mvp.pulltorefresh.MVPPullToRefreshListFragment;
import me.ele.star.common.waimaihostutils.model.ShopListGuessModel;
import me.ele.star.common.waimaihostutils.task.data.TasksRepository;
import me.ele.star.common.waimaihostutils.utils.ListBackToTop;
import me.ele.star.common.waimaihostutils.utils.NetworkStatsUtil;
import me.ele.star.common.waimaihostutils.utils.SharedPrefUtil;
import me.ele.star.common.waimaihostutils.utils.SystemBarUtils;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.common.waimaihostutils.widget.NetTipToast;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshBase;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshListView;
import me.ele.star.homepage.HomeActivity;
import me.ele.star.homepage.R;
import me.ele.star.homepage.fragment.home.HomeDataSet;
import me.ele.star.homepage.fragment.mvp.presenter.HomePresenter;
import me.ele.star.homepage.fragment.mvp.view.HomeFragmentView;
import me.ele.star.homepage.homeheader.HomeHeaderView;
import me.ele.star.homepage.homeheader.widget.HomeFilterBar;
import me.ele.star.homepage.homeheader.widget.HomeFilterTabView;
import me.ele.star.homepage.homeheader.widget.HomeTitleBar;
import me.ele.star.homepage.model.HomeItemModel;
import me.ele.star.homepage.model.HomeModel;
import me.ele.star.homepage.model.ShopListModel;
import me.ele.star.homepage.model.ShopListParams;
import me.ele.star.homepage.shoplist.adapter.PromotionFilterAdapter;
import me.ele.base.utils.TrackUtils;
import me.ele.star.homepage.util.ActivityTransitionHelper;
import me.ele.star.homepage.util.ItemAnimator;
import me.ele.star.homepage.util.LifecycleRegistry;
import me.ele.star.homepage.widget.ShopItemView;
import me.ele.star.homepage.widget.filter.ShopFilterView;

/**
 * Serves as the view half of HomePresenter. It also listens for the filter bar's promotion changes
 * and the classify tab clicks, and it lets the host scroll the list back to the top through
 * ListBackToTop.
 */
public class HomeFragment extends MVPPullToRefreshListFragment implements ListBackToTop, HomeFragmentView, HomeFilterBar.HomeFilterItemListener, HomeFilterTabView.ClassifyClickListener {

    public static final int FILTER_TYPE_DEFAULT = 1;
    public static final int REQUEST_CODE_FIRST = 100001;
    public static final int REQUEST_CODE_SECOND = 100002;

    /**
     * Intent extra key that startHomeActivity sets to its needRelocation argument.
     */
    public static final String KEY_NEED_RELOCATION_NAME = "KEY_NEED_RELOCATION";
    public static final String KEY_POI_CITY_ID = "poi_city_id";
    public static final String KEY_POI_CITY_NAME = "poi_city_name";
    public static final String KEY_POI_NAME = "poi_name";
    public static final String KEY_POI_LAT = "poi_lat";
    public static final String KEY_POI_LNG = "poi_lng";
    public static final String KEY_ADDRESS_ID = "address_id";
    public static final int REQUEST_CODE_LOCATE = 201;
    /**
     * Index into the HomeDataSet items of the shop that should receive the guess module; the
     * matching list row is this index plus one, because the header view occupies row 0.
     */
    public static int guessPosition = 0;
    /**
     * Static switch that onResume and setUserVisibleHint turn off; onShopGuessLoaded drops any
     * guess data while it is false.
     */
    public static boolean guessEnabled = false;
    /**
     * Static and shared by every instance, so only the first onCreate that finds it at 0 computes
     * 60dp in pixels.
     */
    public static float defaultHeaderHeight = 0;
    /**
     * Bar heights in dp. Each use converts them with Utils.dip2px and adds them up to get pixel
     * offsets for the dropdown, the gray backdrop and the filter container.
     */
    private final int CLASSIFY_BAR_HEIGHT_DP = 47;
    private final int HEADER_BAR_HEIGHT_DP = 41;
    private final int FILTER_BAR_HEIGHT_DP = 55;
    private final int PROMOTION_BAR_HEIGHT_DP = 35;
    private final int SORT_BAR_HEIGHT_DP = 45;
    /**
     * Taken from headerView at the end of initFilterEvent, so it is null until onCreateView has
     * inflated the layout once.
     */
    public View homeTabHolder;
    /**
     * Set by setUserVisibleHint; onResume and onPause only start or stop the header's scrolling
     * views, and onResume only sends the page event, while it is true.
     */
    boolean isVisibleToUser = false;
    RelativeLayout homeLayout;
    /**
     * Set from a type 0 dropdown click; syncFilterBarSelection highlights the classify button
     * unless this is empty or the default label.
     */
    String currentClassify;
    /**
     * Fixed container above the list that takes classifyFilterLayout when the filter bar is
     * pinned, and is INVISIBLE while the bar sits inside the header.
     */
    ViewGroup tabHolder;
    /**
     * Set to true after each filter change and cleared in onActivityResult; the presenter reads it
     * through shouldReloadOnResume.
     */
    boolean needReloadOnResume;
    boolean isFullScreen;
    /**
     * Stays 0 when the window is not full screen, so every offset built from it then leaves the
     * status bar out.
     */
    int statusBarHeight;
    PullToRefreshListView shopListView;
    HomeHeaderView headerView;
    RelativeLayout classifyFilterLayout;
    HomeTitleBar titleBar;
    View statusBarView;
    FrameLayout filterAndLoadingContainer;
    ShopFilterView shopFilterView;
    /**
     * Height the dropdown is animating to, kept in a field because the animator callbacks read it
     * on each frame.
     */
    int filterAnimTargetHeight = 0;
    /**
     * Going by the code, this is true once a show animation has ended with the dropdown open, and
     * false again as soon as a hide starts; hideFilterWithAnimation only animates while it is
     * true.
     */
    boolean isFilterAnimating = false;
    /**
     * Open height of the dropdown: 0 when closed, set to the target at the end of a show, and
     * reset to 0 when a hide starts.
     */
    int filterListHeight = 0;
    View grayBgView;
    /**
     * False while a show animation runs, and from the start of a hide until it ends; the sort-by,
     * welfare and express handlers return early while it is false.
     */
    boolean isFilterEnabled = true;
    boolean hasRefreshed = false;
    HomeFilterBar filterBar;
    HomeFilterTabView filterTabView;
    EleImageView headerUpView;
    EleImageView headerDownView;
    /**
     * Recomputed at each show: true when nothing was open (filterListHeight 0), which picks the
     * slide-down path over the switch-between-lists path.
     */
    boolean isFilterOnTop = false;
    /**
     * Built lazily on the first offline click and reused after that.
     */
    NetTipToast netTipToast;
    Runnable pendingLoadTask;
    /**
     * Registered once, after the first successful refresh, and unregistered in onDestroy.
     */
    LifecycleRegistry.LifecycleListener lifecycleListener;
    String selectedClassifyLabel = "全部";
    /**
     * Retry for the error and empty views: nothing happens while NetworkStatsUtil reports 0 (the
     * same no-network test isNetworkReadyOrToast uses); otherwise it runs a full refresh that
     * clears the current data.
     */
    View.OnClickListener errorRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkStatsUtil.checkNetStatus(HomeFragment.this.getActivity()) == 0)
                return;
            refreshDataSet(true);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // Every (HomePresenter) cast in this class depends on this returning a HomePresenter; a
        // subclass can override newHomePresenter to supply a different one.
        return newHomePresenter();
    }

    protected HomePresenter newHomePresenter() {
        return new HomePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setBackgroundDrawableResource(R.color.white);
        // Below API 21 the shared ActivityTransitionHelper flag is turned off for the whole
        // process, not just for this fragment.
        if (Build.VERSION.SDK_INT < 21) {
            ActivityTransitionHelper.transitionEnabled = false;
        }

        if (defaultHeaderHeight == 0) {
            defaultHeaderHeight = Utils.dip2px(getActivity(), 60);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only the first time; on later calls the existing mViewGroup and
        // its widgets are reused. The error view and the intent handling below still run on every
        // call.
        if (mViewGroup == null) {
            isFullScreen = SystemBarUtils.fullScreen(getActivity(), true);
            // Example: a full-screen window with a 72px status bar gives statusBarHeight 72; a
            // window that is not full screen gives 0.
            statusBarHeight = isFullScreen ? SystemBarUtils.getStatusBarHeight(getActivity()) : 0;
            mViewGroup = (ViewGroup) inflater.inflate(R.layout.starhomepage_home_fragment, null, false);
            homeLayout = (RelativeLayout) mViewGroup.findViewById(R.id.home_layout);
            headerUpView = (EleImageView) mViewGroup.findViewById(R.id.starhomepage_home_header_up_view);
            headerDownView = (EleImageView) mViewGroup.findViewById(R.id.starhomepage_home_header_down_view);
            // The top header image covers the status bar plus the classify and header bars. At
            // density 3 with a 72px status bar this is 72 + 141 + 123 = 336px.
            headerUpView.getLayoutParams().height = statusBarHeight + Utils.dip2px(getContext(), CLASSIFY_BAR_HEIGHT_DP) + Utils.dip2px(getContext(), HEADER_BAR_HEIGHT_DP);

            statusBarView = mViewGroup.findViewById(R.id.status_bar_view);
            statusBarView.getLayoutParams().height = statusBarHeight;
            titleBar = (HomeTitleBar) mViewGroup.findViewById(R.id.title_bar);
            // A search tap first sends both tracking events and only then asks the presenter to
            // open search for the tapped view.
            titleBar.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View searchView) {
                    TrackUtils.onEvent(searchView, 104992, null);
                    SpmTracker.trackClick(searchView, "click_searchbar", new HashMap<String, String>(), new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "searchbar";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                    ((HomePresenter) mPresenter).openSearch(searchView, 1);
                }
            });
            tabHolder = (ViewGroup) mViewGroup.findViewById(R.id.home_tab_holder);
            shopListView = (PullToRefreshListView) mViewGroup.findViewById(R.id.shop_list);
            // Pull-to-refresh gestures are switched off; the refresh listener set in onViewCreated
            // is still attached.
            shopListView.setMode(PullToRefreshBase.Mode.DISABLED);
            shopListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The header's auto-scrolling views pause while the list is being dragged or
                    // flung, and resume once it is idle.
                    switch (scrollState) {
                        case OnScrollListener.SCROLL_STATE_IDLE:
                            headerView.startScrollViews();
                            break;
                        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        case OnScrollListener.SCROLL_STATE_FLING:
                            headerView.stopScrollViews();
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Runs on every scroll frame to decide whether the filter bar stays in the
                    // header or is pinned to tabHolder.
                    handleFilterScroll(firstVisibleItem);
                }
            });

            grayBgView = mViewGroup.findViewById(R.id.gray_bg_view);

            headerView = new HomeHeaderView(getActivity(), this);
            // Tags the header with false under the jazzy-animation key so that the list's item
            // animation can tell the header apart from normal rows.
            headerView.setTag(R.id.starcommon_need_jazzy_anim, false);

            // The filter widgets belong to the header view, so they can only be looked up after
            // headerView exists; the fragment registers itself as their classify and filter
            // listener.
            filterTabView = headerView.getHomeFilterTabView();
            filterTabView.setHomeClassifyClickListener(this);
            filterBar = filterTabView.getHomeFilterBar();
            filterBar.setHomeFilterItemListener(this);
            classifyFilterLayout = filterTabView.getClassifyFilterLayout();
            filterAndLoadingContainer = filterTabView.getFilterAndLoadingContainer();

            //头部区域设置
            initFilterEvent(mViewGroup);
        }
        // A new full-size ErrorView is added on each onCreateView call, before the base class
        // builds its own views.
        mErrorView = new ErrorView(getActivity());
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mViewGroup.addView(mErrorView, params);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setLoadingBackgroundColor(Color.parseColor("#FFFFFF"));

        setLoadingViewCanInterceptTouchEvent(true);
        // An error page with retry appears only when airplane mode is on and the network check
        // returns 0. Every other case hands the activity's launch intent to the presenter, which
        // starts loading.
        if (Utils.IsAirModeOn(getActivity())) {
            if (NetworkStatsUtil.checkNetStatus(getActivity()) == 0) {
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NET_ERROR);
                mErrorView.setBtnClickListener(errorRetryListener);
            } else {
                Intent intent = getActivity().getIntent();
                ((HomePresenter) mPresenter).handleIntent(intent);
            }
        } else {
            Intent intent = getActivity().getIntent();
            ((HomePresenter) mPresenter).handleIntent(intent);
        }
        return view;
    }


    /**
     * mLoading may still be null, so the color is applied only once it exists. The initial load
     * uses opaque white; later reloads pass a fully transparent white (alpha 00), so the current
     * list stays visible.
     */
    private void setLoadingBackgroundColor(@ColorInt int color) {
        if (mLoading != null) {
            mLoading.setBackgroundColor(color);
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // A refresh from the list passes false to refreshDataSet, so the current data is kept,
        // unlike the retry buttons, which pass true.
        shopListView.setOnRefreshListenerWithScrollSize(new PullToRefreshBase.OnRefreshListenerWithScrollSize<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, int scrollDirection) {
                refreshDataSet(false);
            }
        });
    }

    /**
     * Wires every filter bar control. Most handlers are wrapped in ThrottledClickListener, so they
     * drop repeat taps and wait for the filter bar to be scrolled into place. Toggle handlers
     * share a pattern: they let shopFilterView update the params and report the new state, sync
     * the bar highlights, set needReloadOnResume, call loadFirstPage, and send tracking only when
     * an option was switched on.
     */
    private void initFilterEvent(View view) {
        filterBar.setSortbyClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a dropdown animation holds isFilterEnabled false. checkSortBy
                // returning true means the sort list should open, so its height is measured after
                // the next layout and then animated.
                if (!isFilterEnabled) return;
                shopFilterView.setParams(((HomePresenter) mPresenter).getParams());
                shopFilterView.updataShotby();
                if (shopFilterView.checkSortBy()) {
                    scheduleFilterListHeightUpdate();
                }
            }
        }));

        filterBar.setSortBySalesListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkReadyOrToast()) return;
                filterBar.selectClassify(false);
                filterBar.selectSortByDistance(false);

                // The returned flag is the new sales state. When it is true, sales is highlighted
                // and the general sort button is not; when it is false, the reverse.
                boolean isSortBySales = shopFilterView.checkSortbySales();
                filterBar.selectSortby(!isSortBySales);
                filterBar.selectSortBySales(isSortBySales);
                filterBar.setSortByText("综合排序");
                //取消销量排序时 切换到默认
                if (Utils.isEmpty(((HomePresenter) mPresenter).getParams().getSortby())) {
                    shopFilterView.updataShotby();
                }
                needReloadOnResume = true;
                loadFirstPage();
                // The reload above runs for both on and off; only turning sales on is tracked.
                if (!isSortBySales)
                    return;

                Map<String, String> params = new HashMap<String, String>();
                params.put("rank_rule", "销量");
                TrackUtils.onEvent(v, 108226, params);

                Map<String, String> params1 = new HashMap<>();
                // Tracks the sort value as it stands in the params after the toggle, not the fixed
                // label sent with the earlier event.
                params1.put("rank_rule", ((HomePresenter) mPresenter).getParams().getSortby());
                SpmTracker.trackClick(v, "click_shoprank", params1, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shoprank";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
            }
        }));

        filterBar.setSortByDistanceListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkReadyOrToast()) return;
                filterBar.selectClassify(false);
                filterBar.selectSortBySales(false);

                // Same flow as the sales toggle, except that the distance highlight is set after
                // the sort list refresh instead of before it.
                boolean isSortByDistance = shopFilterView.checkSortbyDistance();
                filterBar.selectSortby(!isSortByDistance);
                filterBar.setSortByText("综合排序");
                if (Utils.isEmpty(((HomePresenter) mPresenter).getParams().getSortby())) {
                    shopFilterView.updataShotby();
                }
                filterBar.selectSortByDistance(isSortByDistance);
                needReloadOnResume = true;
                loadFirstPage();

                if (!isSortByDistance)
                    return;

                Map<String, String> params = new HashMap<String, String>();
                params.put("rank_rule", "距离");
                TrackUtils.onEvent(v, 108226, params);

                Map<String, String> params1 = new HashMap<>();
                params1.put("rank_rule", ((HomePresenter) mPresenter).getParams().getSortby());
                SpmTracker.trackClick(v, "click_shoprank", params1, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shoprank";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
            }
        }));

        filterBar.setStarSelectListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also returns when shopFilterView is null. Any open dropdown is closed before the
                // star filter is toggled.
                if (shopFilterView == null || !isNetworkReadyOrToast()) return;

                if (shopFilterView.isFilterViewShowing()) {
                    shopFilterView.hideFilterViews();
                }
                boolean starSelect = shopFilterView.checkStarSelect();
                filterBar.selectStarSelect(starSelect);
                needReloadOnResume = true;
                loadFirstPage();

                if (!starSelect)
                    return;

                Map<String, String> params = new HashMap<>();
                params.put("rank_rule", "星选");
                TrackUtils.onEvent(v, 108102, params);

                Map<String, String> params1 = new HashMap<>();
                params1.put("filter_rule", "search_star_shop");
                SpmTracker.trackClick(v, "click_shopfilter", params1, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shoprank";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
            }
        }));

        filterBar.setWelfareClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFilterEnabled) {
                    return;
                }
                // A true result means the welfare dropdown should open, so it is measured after
                // layout and then animated.
                boolean showWelfareGroup = shopFilterView.checkWelfareGroup();
                if (showWelfareGroup) {
                    scheduleWelfareHeightUpdate();
                }
            }
        }));

        filterBar.setSinglePromotionCloseListener(new PromotionFilterAdapter.PromotionCloseListener() {
            @Override
            public void onPromotionsChanged(List<String> promotions) {
                // Joins the remaining promotions with commas; for example ["a","b","c"] gives
                // "a,b,c". An empty list leaves the string empty, which clears the promotion
                // filter.
                String filterExp = "";
                if (promotions.size() == 0) {
                    filterBar.setPromotionFilterVisibility(View.GONE);
                    filterBar.selectWelfare(false);
                    ViewGroup.LayoutParams layoutParams = filterAndLoadingContainer.getLayoutParams();
                    // With no promotions, the container shrinks to the promotion bar height plus
                    // 1px, and the welfare button is no longer highlighted.
                    layoutParams.height = Utils.dip2px(getContext(), PROMOTION_BAR_HEIGHT_DP) + 1;
                    filterAndLoadingContainer.setLayoutParams(layoutParams);

                } else {
                    filterBar.setPromotionFilterVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = filterAndLoadingContainer.getLayoutParams();
                    // With promotions, the container fits both the filter and promotion bars plus
                    // 1px. This branch does not look at hasScene.
                    layoutParams.height = Utils.dip2px(getContext(), FILTER_BAR_HEIGHT_DP) + Utils.dip2px(getContext(), PROMOTION_BAR_HEIGHT_DP) + 1;
                    filterAndLoadingContainer.setLayoutParams(layoutParams);
                    for (int i = 0; i < promotions.size(); i++) {
                        if (i != promotions.size() - 1) {
                            filterExp += promotions.get(i) + ",";
                        } else {
                            filterExp += promotions.get(i);
                        }
                    }
                }

                ((HomePresenter) mPresenter).getParams().setPromotion(filterExp);
                needReloadOnResume = true;
                loadFirstPage();
            }
        });

        // Not throttled, so the clear and the reload run at once, even mid-scroll.
        filterBar.setClearPromotionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePresenter) mPresenter).getParams().setPromotion("");
                needReloadOnResume = true;
                ViewGroup.LayoutParams layoutParams = filterAndLoadingContainer.getLayoutParams();
                if (layoutParams != null) {
                    // The container height depends on whether scenes exist: at density 3 that is
                    // 165 + 105 + 1 = 271px with scenes and 106px without. The layout is only
                    // requested again when the height actually changes.
                    int targetHeight = hasScene ? Utils.dip2px(getContext(), FILTER_BAR_HEIGHT_DP) + Utils.dip2px(getContext(), PROMOTION_BAR_HEIGHT_DP) + 1 : Utils.dip2px(getContext(), PROMOTION_BAR_HEIGHT_DP) + 1;
                    if (targetHeight != layoutParams.height) {
                        layoutParams.height = targetHeight;
                        filterAndLoadingContainer.setLayoutParams(layoutParams);
                    }
                }
                loadFirstPage();
            }
        });

        filterBar.setExpressClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFilterEnabled)
                    return;
                boolean checkExpress = filterBar.checkExpress();
                // The bar's toggle result is copied into shopFilterView so that both widgets agree
                // on express mode.
                shopFilterView.setBdExpress(checkExpress);
                needReloadOnResume = true;
                loadFirstPage();
            }
        }));

        shopFilterView = (ShopFilterView) view.findViewById(R.id.filter_new);
        // The first margin assumes the scene bar is shown; onHomeModelLoaded sets it again once it
        // knows whether scenes exist.
        updateFilterLayoutMargin(statusBarHeight + Utils.dip2px(getContext(), CLASSIFY_BAR_HEIGHT_DP) + Utils.dip2px(getContext(), FILTER_BAR_HEIGHT_DP) + Utils.dip2px(getContext(), PROMOTION_BAR_HEIGHT_DP) + 1);
        shopFilterView.setParams(((HomePresenter) mPresenter).getParams());
        shopFilterView.setwhereToUse(0);
        shopFilterView.setOnFilterListShowHideListener(new ShopFilterView.OnFilterListShowHideListener() {
            @Override
            public void onFilterListShow() {

            }

            @Override
            public void onFilterListHide() {
            }

            @Override
            public void requestHide() {
                // The dropdown asks to close, and the fragment runs the animated hide.
                hideFilterWithAnimation();
            }
        });
        shopFilterView.setOnFilterItemClickListener(new ShopFilterView.FilterItemClickListener() {
            @Override
            public void onFilterItemClick(View v, int type, int firstType, String secondType, String filtreName) {
                if (!isNetworkReadyOrToast()) return;
                needReloadOnResume = true;
                // Type 0 records the classify, type 1 updates the sort label and tracks it, and
                // type 2 records whether a promotion is set and tracks it.
                if (type == 0) {
                    currentClassify = secondType;
                } else if (type == 1) {
                    filterBar.setSortByText(secondType);
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("rank_rule", TextUtils.isEmpty(secondType) ? "" : secondType);
                    TrackUtils.onEvent(v, 108226, param);

                    Map<String, String> params1 = new HashMap<>();
                    params1.put("rank_rule", filtreName);
                    SpmTracker.trackClick(v, "click_shoprank", params1, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shoprank";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                } else if (type == 2) {
                    hasPromotion = !TextUtils.isEmpty(secondType);

                    Map<String, String> param = new HashMap<String, String>();
                    param.put("rank_rule", TextUtils.isEmpty(secondType) ? "" : secondType);
                    TrackUtils.onEvent(v, 108102, param);

                    Map<String, String> params1 = new HashMap<>();
                    params1.put("filter_rule", filtreName);
                    SpmTracker.trackClick(v, "click_shopfilter", params1, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shopfilter";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                }

                // The reload waits 410 ms, just longer than the 400 ms hide animation; without a
                // presenter there is no handler, so it loads at once.
                if (mPresenter != null) {
                    ((HomePresenter) mPresenter).getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFirstPage();
                        }
                    }, 410);
                } else {
                    loadFirstPage();
                }
            }

            @Override
            public void onBdExpressChanged(boolean select) {

            }
        });

        // Read here because headerView is certain to exist by this point in onCreateView.
        homeTabHolder = headerView.getHomeTabHolder();
    }

    /**
     * Gives the dropdown and its gray backdrop the same top margin, so both start right under the
     * visible bars. It skips views whose margin already matches, to avoid another layout pass.
     * Both views are assumed to sit in a RelativeLayout.
     */
    private void updateFilterLayoutMargin(int topMargin) {
        if (shopFilterView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopFilterView.getLayoutParams();
            if (params != null && topMargin != params.topMargin) {
                params.setMargins(0, topMargin, 0, 0);
                shopFilterView.setLayoutParams(params);
            }
        }

        if (grayBgView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grayBgView.getLayoutParams();
            if (params != null && topMargin != params.topMargin) {
                params.setMargins(0, topMargin, 0, 0);
                grayBgView.setLayoutParams(params);
            }
        }
    }

    /**
     * 监听高度变化以触发过滤条的裁剪展示
     */
    private void scheduleFilterListHeightUpdate() {
        // The margin is set first. The listener then waits for the next layout pass, because the
        // list height is only known after measuring. It removes itself after one run so the show
        // animation starts once; API 16 and later use the newer removal method.
        updateTabHolderTop();
        shopFilterView.getFilterListView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                filterBar.setStateShowSortBy();
                animateFilterBarShow(shopFilterView.getFilterListViewHeight());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    shopFilterView.getFilterListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    shopFilterView.getFilterListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    /**
     * Same deferred measurement as scheduleFilterListHeightUpdate, but it uses the welfare view's
     * height and does not switch the bar into the sort-by state.
     */
    private void scheduleWelfareHeightUpdate() {
        updateTabHolderTop();
        shopFilterView.getWelfareFilterView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                animateFilterBarShow(shopFilterView.getWelfareFilterViewHeight());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    shopFilterView.getFilterListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    shopFilterView.getFilterListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    private void updateTabHolderTop() {
        if (tabHolder == null || filterAndLoadingContainer == null)
            return;

        // searchBarTop is the filter container's distance below tabHolder on screen; 0 or less
        // means the bar is pinned at the top.
        int tabHolderTop = Utils.findViewTopOnScreen(tabHolder);
        int filterTop = Utils.findViewTopOnScreen(filterAndLoadingContainer);
        int searchBarTop = filterTop - tabHolderTop;

        int classifyBarTop = statusBarHeight + Utils.dip2px(getContext(), CLASSIFY_BAR_HEIGHT_DP);
        if (searchBarTop <= 0) {
            // When pinned, the dropdown must also clear the pinned bars. Example at density 3,
            // 72px status bar, scenes present: 72 + 141 + 270 + 1 = 484px. When not pinned it is
            // only 72 + 141 = 213px.
            classifyBarTop += Utils.dip2px(getContext(), hasScene ? FILTER_BAR_HEIGHT_DP + PROMOTION_BAR_HEIGHT_DP : PROMOTION_BAR_HEIGHT_DP) + 1;
        }
        updateFilterLayoutMargin(classifyBarTop);
    }

    /**
     * Passed to setFilterTabHeight; set by the filter bar callback, by type 2 dropdown clicks, and
     * to false by a hide that finds no params.
     */
    private boolean hasPromotion;

    @Override
    public void onPromotionChanged(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    @Override
    public void onClassifyClick(String classifyId, String classifyName) {
        // An empty name falls back to the default label.
        selectedClassifyLabel = TextUtils.isEmpty(classifyName) ? "全部" : classifyName;
        // The presenter is told about the change before the new classify id goes into the params.
        // When shopFilterView is null inside this branch, nothing is loaded.
        if (mPresenter != null && ((HomePresenter) mPresenter).getParams() != null) {
            ((HomePresenter) mPresenter).onClassifyChanged();
            ((HomePresenter) mPresenter).getParams().setClassify1(TextUtils.isEmpty(classifyId) ? "" : classifyId);
            if (shopFilterView != null) {
                if (shopFilterView.isFilterViewShowing()) {
                    hideFilterWithAnimation();
                    // While the dropdown is open, it is hidden with animation and the load waits
                    // 410 ms, past the 400 ms animation.
                    if (mPresenter != null && ((HomePresenter) mPresenter).getHandler() != null) {
                        ((HomePresenter) mPresenter).getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadFirstPage();
                            }
                        }, 410);
                    } else {
                        loadFirstPage();
                    }
                } else {
                    loadFirstPage();
                }
            }
        } else {
            loadFirstPage();
        }
    }

    /**
     * Returns false and shows the bottom-centred toast, raised by 200, when the network check
     * gives 0; otherwise returns true and shows nothing.
     */
    private boolean isNetworkReadyOrToast() {
        boolean isNetworkReady = true;
        if (NetworkStatsUtil.checkNetStatus(getActivity()) == 0) {
            isNetworkReady = false;
            if (netTipToast == null) {
                netTipToast = new NetTipToast(getContext());
                netTipToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 200);
            }
            netTipToast.show("当前网络不可用，请稍后重试", 0);
        }
        return isNetworkReady;
    }

    /**
     * Animates the dropdown open over 400 ms from value 0 to 1. When nothing is open, the root
     * slides down from -target to 0. When another list is already open, the root stays put, and
     * the backdrop moves from the old height to the new one within the first third of the run.
     */
    private void animateFilterBarShow(final int targetHeight) {
        filterAnimTargetHeight = targetHeight;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(400);
        grayBgView.setVisibility(View.VISIBLE);
        shopFilterView.getBgView().setVisibility(View.VISIBLE);


        // Snapshot taken before the animation starts; filterListHeight itself only changes in
        // onAnimationEnd.
        isFilterOnTop = filterListHeight == 0 ? true : false;
        if (!isFilterOnTop) {
            shopFilterView.getRootView().setTranslationY(0);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                if (isFilterOnTop) {
                    // Slide-down example with a target of 600: value 0 gives -600, 0.5 gives -300
                    // and 1 gives 0.
                    shopFilterView.getRootView().setTranslationY((filterListHeight - filterAnimTargetHeight) * (1 - value));
                }

                if (!isFilterOnTop) {
                    // Switching lists speeds this value up threefold and caps it at 1, so the
                    // backdrop finishes in about 133 ms; for example, raw 0.2 becomes 0.6.
                    value = value * 3;
                    if (value > 1) {
                        value = 1;
                    }
                }
                // The edge moves from the old open height to the target; with old 400, target 600
                // and value 0.5 it is 500.
                float listViewTranslate = filterListHeight + (filterAnimTargetHeight - filterListHeight) * value;

                // Moves the background up by its own height minus the target, plus the remaining
                // slide offset, so its bottom tracks the opening edge.
                shopFilterView.getBgView().setTranslationY(((filterListHeight - filterAnimTargetHeight) * (1 - value)) - (shopFilterView.getHeight() - filterAnimTargetHeight));
                // The backdrop fades in only when no list was open; when switching lists, it stays
                // fully opaque.
                if (!isFilterAnimating) {
                    grayBgView.setAlpha(value);
                } else {
                    grayBgView.setAlpha(1);
                }

                int filterBarHeight = filterBar.getHeight();
                // The gray backdrop never moves above the bottom of the filter bar, even early in
                // the animation when the edge is still higher.
                if (listViewTranslate < filterBarHeight) {
                    grayBgView.setTranslationY(filterBarHeight);
                } else {
                    grayBgView.setTranslationY(listViewTranslate);
                }

                View bottomFilter = shopFilterView.findViewById(R.id.filter_bottom);
                if (bottomFilter != null && bottomFilter.getVisibility() == View.VISIBLE) {
                    bottomFilter.setAlpha(value);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isFilterEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end state records the open height and marks the dropdown as open, so a later
                // hide can animate; a cancel only re-enables clicks.
                isFilterEnabled = true;
                filterListHeight = targetHeight;
                isFilterAnimating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isFilterEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void hideFilterWithAnimation() {
        // Highlights, promotion bar and tab height are updated on every call, even when the early
        // return below skips the animation.
        syncFilterBarSelection();
        if (((HomePresenter) mPresenter).getParams() != null) {
            filterBar.setPromotion(((HomePresenter) mPresenter).getParams().getPromotion(), ((HomePresenter) mPresenter).getShopListModel().getShopFilter());
        } else {
            hasPromotion = false;
        }
        filterTabView.setFilterTabHeight(hasScene, hasPromotion);
        // No animation when one is already running or nothing is open.
        if (!isFilterEnabled || !isFilterAnimating) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                // Value runs from 1 to 0, so the root slides from 0 up to -target while the
                // backdrop fades out and follows the closing edge, kept no higher than the filter
                // bar.
                float listViewTranslate = filterAnimTargetHeight * value;
                shopFilterView.getRootView().setTranslationY(filterAnimTargetHeight * (value - 1));

                shopFilterView.getBgView().setTranslationY(filterAnimTargetHeight * (value - 1) - (shopFilterView.getHeight() - filterAnimTargetHeight));
                grayBgView.setAlpha(value);
                int filterBarHeight = filterBar.getHeight();
                if (listViewTranslate < filterBarHeight) {
                    grayBgView.setTranslationY(filterBarHeight);
                } else {
                    grayBgView.setTranslationY(listViewTranslate);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isFilterEnabled = true;
                // By the time this runs, filterListHeight has been reset to 0 below, unless a new
                // show has since stored a height, so this usually clears the root's offset.
                shopFilterView.getRootView().setTranslationY(-filterListHeight);
                shopFilterView.hideFilterViews(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide ends in the same state as a finished one.
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        // Reset right after start, so a second hide call returns early and the filter handlers
        // stay blocked until onAnimationEnd.
        isFilterAnimating = false;
        isFilterEnabled = false;
        filterListHeight = 0;
    }

    /**
     * Sets each filter bar highlight from the current ShopListParams and currentClassify, so the
     * bar matches the query after a dropdown closes.
     */
    private void syncFilterBarSelection() {
        if (Utils.isEmpty(currentClassify) || "全部".equals(currentClassify)) {
            filterBar.selectClassify(false);
        } else {
            filterBar.selectClassify(true);
        }

        if (!(((HomePresenter) mPresenter).getParams().isSoryByEmpty())) {
            filterBar.selectSortby(true);
        } else {
            filterBar.selectSortby(false);
        }

        if (((HomePresenter) mPresenter).getParams().isSortByDistance()) {
            filterBar.selectSortByDistance(true);
        } else {
            filterBar.selectSortByDistance(false);
        }

        if (((HomePresenter) mPresenter).getParams().isSortBySales()) {
            filterBar.selectSortBySales(true);
        } else {
            filterBar.selectSortBySales(false);
        }

        if (((HomePresenter) mPresenter).getParams().isSelectStar()) {
            filterBar.selectStarSelect(true);
        } else {
            filterBar.selectStarSelect(false);
        }

        if (!Utils.isEmpty(((HomePresenter) mPresenter).getParams().getPromotion())) {
            filterBar.selectWelfare(true);
        } else {
            filterBar.selectWelfare(false);
        }
    }

    @Override
    public void setDefaultSearchWord(HomeModel model) {
        if (titleBar != null) {
            titleBar.setDefaultSearchWord(model);
        }
    }

    @Override
    public void onDestroy() {
        // Pending load work is removed from the presenter's handler before the presenter and the
        // views go away.
        if (pendingLoadTask != null) {
            ((HomePresenter) mPresenter).getHandler().removeCallbacks(pendingLoadTask);
            pendingLoadTask = null;
        }
        if (headerView != null) {
            headerView.destroy();
        }

        if (lifecycleListener != null) {
            LifecycleRegistry.from(getActivity()).unregister(lifecycleListener);
        }

        // Drops the shared TasksRepository instance when this fragment is destroyed.
        TasksRepository.getInstance().destroyInstance();

        super.onDestroy();
    }

    @Override
    public PullToRefreshListView getListView() {
        return shopListView;
    }

    @Override
    public void onLoadNextComplete(boolean hasMore, Object data) {
        super.onLoadNextComplete(hasMore, data);
        // With no further pages, the last-item listener is removed so paging stops, and the footer
        // switches to the no-more-shops text.
        if (!hasMore) {
            getListView().setOnLastItemVisibleListener(null);
            showLoadingMore(true);
            showNoMoreData(R.string.starhomepage_no_more_shop_tips);
        }
    }

    @Override
    protected void onLoadFirstComplete(Object data) {
        // Overrides the base handling of a first-page result: it only closes the loading dialog
        // and notifies the presenter.
        dismissLoadingDialog();
        ((HomePresenter) mPresenter).onFirstPageLoaded();
    }

    @Override
    protected void onLoadFirstFail(Object data) {
    }

    /**
     * 显示正在加载更多
     */
    @Override
    public void showLoadingMore(boolean show) {
        // The footer is reset to its loading state before the base class shows or hides it. Unlike
        // showNoMoreData, this does not check mLoadingMore for null.
        if (show) {
            mLoadingMore.findViewById(R.id.no_more_data_txt).setVisibility(View.GONE);
            mLoadingMore.findViewById(R.id.loading_more_layout).setVisibility(View.VISIBLE);
        }

        super.showLoadingMore(show);
    }

    @Override
    public void showNoMoreData(int resId) {
        // Returns while the footer has not been created; otherwise it resets the same child views
        // and lets the base class show the text.
        if (mLoadingMore == null) {
            return;
        }

        mLoadingMore.findViewById(R.id.no_more_data_txt).setVisibility(View.GONE);
        mLoadingMore.findViewById(R.id.loading_more_layout).setVisibility(View.VISIBLE);

        super.showNoMoreData(resId);
    }

    @Override
    protected View getLoadingMore(LayoutInflater layoutInflater) {
        // Supplies this screen's own footer layout, which contains the loading and no-more
        // children used above.
        return layoutInflater.inflate(R.layout.starhomepage_loading_more_home, null, false);
    }

    @Override
    protected void onRefreshComplete(Object data) {
        dismissLoadingDialog();
        ((HomePresenter) mPresenter).onRefreshCompleted();
        // The lifecycle listener is only attached after data has loaded once. Resetting the guess
        // count lets up to three guess modules appear again after each refresh.
        registerLifecycleListener();
        setGuessCount(0);
        if (!hasRefreshed) {
            hasRefreshed = true;
        }
    }

    /**
     * Creates and registers the listener at most once; active and inactive events are forwarded to
     * the presenter.
     */
    private void registerLifecycleListener() {
        if (lifecycleListener == null) {
            lifecycleListener = new LifecycleRegistry.LifecycleListener() {
                @Override
                public void onActive() {
                    ((HomePresenter) mPresenter).onLifecycleActive();
                }

                @Override
                public void onInactive() {
                    ((HomePresenter) mPresenter).onLifecycleInactive();
                }
            };
            LifecycleRegistry.from(getActivity()).register(lifecycleListener);
        }
    }


    @Override
    public void setBdExpressMode(boolean isBdExpMode, boolean isBdExpEnabled) {
        filterBar.setIsInBdExpMode(isBdExpMode);
        // The express highlight is only touched while express mode is on.
        if (isBdExpMode) {
            filterBar.selectExpress(isBdExpEnabled);
        }
    }

    @Override
    public void onNoDataFound() {
        super.onNoDataFound();
        // The base class's no-data handling runs first, and the error view is then hidden.
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    protected void onRefreshFail(Object data) {
        // 设置重试事件
        mErrorView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDataSet(true);
            }
        });
        super.onRefreshFail(data);
    }

    public static void startHomeActivity(Context context, boolean needRelocation) {
        // Does nothing for a null context or when AppUtils2 says to skip the launch.
        if (context == null || AppUtils2.shouldSkipHomeLaunch()) {
            return;
        }
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(KEY_NEED_RELOCATION_NAME, needRelocation);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload flag is cleared before the presenter gets the result.
        this.needReloadOnResume = false;
        if (mPresenter != null) {
            ((HomePresenter) mPresenter).onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((HomePresenter) mPresenter).onNewIntent(intent);
    }

    @Override
    public boolean handleInterval(long intervalTime) {
        // Thresholds are read from SharedPrefUtil in the units they are stored in. Example with
        // home 600, launch image 3600, refresh 300: 1000 relaunches the home activity with
        // relocation, while 400 and 4000 both fall to a full refresh. The method returns true in
        // all cases.
        if (intervalTime >= SharedPrefUtil.getNeedToHomeIntervalTime(getContext()) && intervalTime < SharedPrefUtil.getLaunchImageIntervalTime(getContext())) {
            startHomeActivity(getActivity(), true);
        } else if (intervalTime > SharedPrefUtil.getHomeRefreshIntervalTime(getContext())) {
            refreshDataSet(true);
        }
        return true;
    }

    @Override
    protected void refreshDataSet(boolean cleanData) {
        // An open dropdown is closed without animation, and list and header scrolling are stopped
        // before the base refresh.
        if (shopFilterView.isFilterViewShowing()) {
            shopFilterView.hideFilterViews(false);
        }
        Utils.stopScroll(shopListView.getRefreshableView());
        headerView.stopScrollViews();
        setLoadingBackgroundColor(Color.parseColor("#00FFFFFF"));
        super.refreshDataSet(cleanData);
    }

    @Override
    protected void loadFirstPage() {
        Utils.stopScroll(shopListView.getRefreshableView());
        headerView.stopScrollViews();
        setLoadingBackgroundColor(Color.parseColor("#00FFFFFF"));
        // When the filter bar still has to scroll up, the base load waits 500 ms, the length of
        // that smooth scroll. Without a presenter it loads at once, even though the scroll was
        // started.
        if (scrollToFilterIfNeeded() && mPresenter != null) {
            ((HomePresenter) mPresenter).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeFragment.super.loadFirstPage();
                }
            }, 500);
        } else {
            super.loadFirstPage();
        }
    }

    @Override
    public void playItemAnimation(View view) {
        // Hands the adapter and the presenter's item list to ItemAnimator, which animates the
        // given row of the inner ListView.
        new ItemAnimator(getAdapter(), ((HomePresenter) mPresenter).getItemList()).play(getListView().getRefreshableView(), view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Time of the last resume that was counted; 0 until the first visible resume.
     */
    private long lastResumeTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        if (headerView != null && isVisibleToUser) {
            headerView.startScrollViews();
        }

        guessEnabled = false;
        // Sends page event 9 at most once per 30 seconds of visible resumes, and the first one
        // only records the time. Example: first at T, nothing at T+20s, event at T+40s.
        if (isVisibleToUser && System.currentTimeMillis() - lastResumeTime > 30 * 1000) {
            if (lastResumeTime > 0) {
                ((HomePresenter) mPresenter).onPageEvent(9);
            }
            lastResumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public String getUTReportName() {
        // Page name and spm b value sent with this screen's tracking events.
        return "Page_StarChannel";
    }

    @Override
    public String getSpmb() {
        return "12586947";
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the header's scrolling views stop only if the page was visible.
        if (headerView != null && isVisibleToUser) {
            headerView.stopScrollViews();
        }
    }

    /**
     * Skips all work until the header has been added in onHomeModelLoaded. With the header row
     * partly on screen, it compares on-screen tops: the bar stays in the header while tabHolder is
     * above it, and is pinned once it reaches tabHolder. It returns when forground is false. Past
     * the header row, the bar is always pinned.
     */
    private void handleFilterScroll(int firstVisibleItem) {
        if (shopListView.getHeaderViewsCount() == 0) {
            return;
        }

        if (firstVisibleItem == 0) {
            if (filterAndLoadingContainer == null || !forground) {
                return;
            }
            int tabHolderTop = Utils.findViewTopOnScreen(tabHolder);
            int filterTop = Utils.findViewTopOnScreen(filterAndLoadingContainer);

            if (tabHolderTop < filterTop) {
                moveFilterBarToHeader();
            } else {
                moveFilterBarToTop();
            }
        } else {
            moveFilterBarToTop();
        }
    }

    public void moveFilterBarToTop() {
        try {
            // A view can only have one parent, so putFilterBarOut must detach it before tabHolder
            // adds it. The isFilterBarIn check keeps repeated scroll frames from moving it twice;
            // any exception is printed and swallowed.
            if (headerView.isFilterBarIn()) {
                headerView.putFilterBarOut();
                tabHolder.addView(classifyFilterLayout);
                tabHolder.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moveFilterBarToHeader() {
        try {
            if (!headerView.isFilterBarIn()) {
                // Removed from tabHolder before the header takes it back. INVISIBLE keeps
                // tabHolder's space in the layout.
                tabHolder.removeView(classifyFilterLayout);
                tabHolder.setVisibility(View.INVISIBLE);

                headerView.putFilterBarIn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BaseAdapter initAdapter() {
        // Count and items come from the presenter's HomeDataSet: a null item list gives 0 rows,
        // and positions past the end give a null item. The row id is the position, and the
        // presenter builds every row view.
        return new BaseAdapter() {
            @Override
            public int getCount() {
                if (getHomeDataSet().getItems() != null) {
                    return getHomeDataSet().getItems().size();
                }
                return 0;
            }

            @Override
            public Object getItem(int position) {
                if (getHomeDataSet().getItems() != null && getHomeDataSet().getItems().size() > position) {
                    return getHomeDataSet().getItems().get(position);
                }
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = ((HomePresenter) mPresenter).getItemView(position, convertView);
                return convertView;
            }
        };
    }

    public boolean isFilterViewShowing() {
        // False when the dropdown has not been found yet.
        return shopFilterView != null && shopFilterView.isFilterViewShowing();
    }

    @Override
    public void hideFilterViews() {
        if (shopFilterView != null) {
            // Passes true to ShopFilterView.hideFilterViews, unlike refreshDataSet and the hide
            // animation end, which pass false.
            shopFilterView.hideFilterViews(true);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
    }

    @Override
    public void backToTop() {
        // Any running fling is stopped first, because it would keep moving the list after
        // setSelection.
        Utils.stopScroll(shopListView.getRefreshableView());
        shopListView.getRefreshableView().setSelection(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The field is set before the base call, and the full-screen mode is applied again each
        // time the page becomes visible.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        guessEnabled = false;

        if (isVisibleToUser) {
            SystemBarUtils.fullScreen(getActivity(), true);
        }

        if (isVisibleToUser) {
            if (headerView != null) {
                headerView.startScrollViews();
            }
        } else {
            if (headerView != null) {
                headerView.stopScrollViews();
            }
        }
    }


    @Override
    public void resetFilters() {
        // Resets both the bar highlights and the dropdown choices.
        filterBar.reset();
        shopFilterView.reset();
    }

    @Override
    public void onShopListLoaded() {
        notifyDataSetChanged();
        // The empty view comes from the presenter, built around mErrorView and the shared retry
        // listener.
        shopListView.setEmptyView(((HomePresenter) mPresenter).createEmptyView(mErrorView, errorRetryListener));
        dismissLoadingDialog();
    }

    @Override
    public void clearEmptyView() {
        shopListView.setEmptyView(null);
    }

    @Override
    public void showLoadingMoreFooter() {
        // Adds the footer only when there is none, so repeated calls do not stack copies. Hiding
        // removes it when any footer is present.
        if (shopListView.getFooterViewsCount() == 0) {
            shopListView.addFooterView(mLoadingMore);
        }
    }

    @Override
    public void hideLoadingMoreFooter() {
        if (getListView().getFooterViewsCount() > 0) {
            getListView().removeFooterView(mLoadingMore);
        }
    }


    /**
     * Written only by setLoadMoreEnabledNoop and read by isLoadMoreEnabled; setLoadMoreEnabled
     * leaves it unchanged.
     */
    private boolean loadMoreEnabled = true;

    @Override
    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    @Override
    public void setLoadMoreEnabledNoop(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void handleUrl(String url) {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onPageStateChanged() {

    }

    @Override
    public void applyShopFilter(ShopListModel.ShopFilter shopFilter) {
        // Gives the server's filter options to the dropdown.
        shopFilterView.setData(shopFilter);
    }

    @Override
    public void onHomeModelLoaded(HomeModel homeModel) {
        // The header is added only once, on the first model. Filter scrolling and guess placement
        // rely on it being list row 0.
        if (shopListView.getHeaderViewsCount() == 0) {
            shopListView.addHeaderView(headerView);
        }
        if (homeModel != null) {
            ((HomePresenter) mPresenter).onHomeModelReceived();
            List<HomeModel.Result.Scene> sceneList = homeModel.getSceneList();

            // Scenes exist only for a non-empty list. The margin is then recomputed: at density 3
            // with a 72px status bar, 72 + 141 + 165 + 105 + 1 = 484px with scenes, and 319px
            // without.
            hasScene = Utils.hasContent(sceneList) && sceneList.size() > 0;
            filterTabView.setFilterTabHeight(hasScene, hasPromotion);
            updateFilterLayoutMargin(statusBarHeight + Utils.dip2px(getContext(), CLASSIFY_BAR_HEIGHT_DP) + (hasScene ? Utils.dip2px(getContext(), FILTER_BAR_HEIGHT_DP) : 0) + Utils.dip2px(getContext(), PROMOTION_BAR_HEIGHT_DP) + 1);

            headerView.refreshHeaderViews(homeModel);
        }
    }

    /**
     * Decides whether the filter bar height is counted in margins and container heights; it stays
     * false until a home model with scenes arrives.
     */
    boolean hasScene = false;

    @Override
    public void hideErrorView() {
        // Null-checked, because the presenter may call this before onCreateView has created the
        // error view.
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldReloadOnResume() {
        // Lets the presenter decide on resume whether a filter change requires a reload.
        return needReloadOnResume;
    }

    @Override
    public void setNeedReloadOnResume(boolean need) {
        needReloadOnResume = need;
    }

    @Override
    public void setListEmptyView() {
        // Same empty view as onShopListLoaded, set without notifying the adapter.
        getListView().setEmptyView(((HomePresenter) mPresenter).createEmptyView(mErrorView, errorRetryListener));
    }

    /**
     * Wraps a filter click handler. Taps within 500 ms of the last accepted one are dropped, for
     * example accepted at 1000, dropped at 1400, accepted at 1600. When the filter bar must first
     * scroll up, the real click runs 500 ms later through the presenter's handler.
     */
    private class ThrottledClickListener implements View.OnClickListener {
        private View.OnClickListener wrappedListener;
        private long lastClickTime;

        public ThrottledClickListener(View.OnClickListener listener) {
            wrappedListener = listener;
        }

        @Override
        public void onClick(final View v) {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The 500 ms delay matches scrollToFilterIfNeeded's smooth-scroll duration, so the
            // click runs once the bar is pinned.
            if (scrollToFilterIfNeeded()) {
                ((HomePresenter) mPresenter).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wrappedListener.onClick(v);
                    }
                }, 500);
            } else {
                wrappedListener.onClick(v);
            }
        }
    }

    public static void setGuessPosition(int guessPosition) {
        HomeFragment.guessPosition = guessPosition;
    }

    /**
     * Guess modules shown since the last refresh; onShopGuessLoaded stops adding them at 3.
     */
    private int guessShowCount = 0;

    public void setGuessCount(int count) {
        this.guessShowCount = count;
    }

    @Override
    public void onShopGuessLoaded(ShopListGuessModel guessData) {
        // Drops the data when guesses are disabled, when the fragment is not shown, when there is
        // no category, or when this item already carries a guess model.
        if (!guessEnabled) {
            return;
        }
        if (!isFragmentVisable) {
            return;
        }
        if (Utils.isListEmpty(guessData.getShopCategory())) {
            return;
        }
        if (((HomeItemModel) getHomeDataSet().getItems().get(guessPosition)).getShopItemModel().getGuessModel() != null) {
            //如果当前item已经显示过猜你喜欢的模块，则不在进行展示
            return;
        }
        if (guessShowCount < 3) {
            // The row is looked up at guessPosition + 1 because of the header row. The model and
            // the count change only when that row is on screen and is a ShopItemView.
            View targetView = Utils.getListItemViewByPosition(guessPosition + 1, shopListView.getRefreshableView());
            if ((targetView != null) && (targetView instanceof ShopItemView)) {
                ((HomeItemModel) getHomeDataSet().getItems().get(guessPosition)).getShopItemModel().setGuessModel(guessData);
                ((ShopItemView) targetView).setGuessLayoutData(guessData);
                notifyDataSetChanged();
                guessShowCount++;
            }
        }
    }

    public ShopListParams getShopListParams() {
        return ((HomePresenter) mPresenter).getParams();
    }

    private HomeDataSet getHomeDataSet() {
        // The presenter's data set controller is cast to HomeDataSet; the adapter and the guess
        // logic read items through this.
        return (HomeDataSet) ((HomePresenter) mPresenter).getDataSetController();
    }

    @Override
    public boolean scrollToFilterIfNeeded() {
        int tabHolderTop = Utils.findViewTopOnScreen(tabHolder);
        int filterTop = Utils.findViewTopOnScreen(filterAndLoadingContainer);
        // Example: tabHolder top 100 and filter top 450 give 350, so the list scrolls 350px in 500
        // ms and true is returned. A value of 0 or less means the bar is already pinned, so the
        // method returns false without scrolling.
        int searchBarTop = filterTop - tabHolderTop;
        if (searchBarTop > 0) {
            getListView().getRefreshableView().smoothScrollBy(searchBarTop, 500);
        }
        return searchBarTop > 0;
    }

    /**
     * Same comparison as scrollToFilterIfNeeded, without starting a scroll.
     */
    private boolean isFilterBarBelowTabHolder() {
        int tabHolderTop = Utils.findViewTopOnScreen(tabHolder);
        int filterBarTop = Utils.findViewTopOnScreen(filterAndLoadingContainer);
        int searchBarTop = filterBarTop - tabHolderTop;
        return searchBarTop > 0;
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public Parcelable saveListState() {
        // Returns the inner ListView's own saved state, scroll position included.
        return shopListView.getRefreshableView().onSaveInstanceState();
    }

    @Override
    public void setListDividerHeight(int height) {
        // Returns without change until the list and its inner view exist.
        if (shopListView == null || shopListView.getRefreshableView() == null) {
            return;
        }
        shopListView.getRefreshableView().setDividerHeight(height);
    }

    @Override
    public void onPageEnter() {

    }

    @Override
    public void onPageLeave() {

    }

    public HomeHeaderView getHomeHeaderView() {
        return headerView;
    }

    public HomeTitleBar getHomeTitleBar() {
        return titleBar;
    }

    @Override
    public void onScrollIdle() {
        //noop
    }

    public void setDownHeaderVisible(boolean visible) {
        if (headerDownView != null) {
            // GONE rather than INVISIBLE, so the hidden image also gives up its layout space.
            headerDownView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
