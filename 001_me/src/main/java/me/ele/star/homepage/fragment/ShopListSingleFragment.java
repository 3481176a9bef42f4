/*
 * Shows one pull-to-refresh list of shops whose header carries a filter bar, and keeps that bar
 * usable while the list scrolls. Parameters arrive through bindParams, go to a ShopListPresenter,
 * and come back through the load callbacks, which fill the header, the filter view and the parent
 * ShopListFragment. On each scroll event, the filter row is moved between the header's slot and a
 * fixed container at the top of the fragment, depending on which of the two sits higher on screen.
 * Filter bar clicks are throttled and first scroll the list so the filter reaches the top. They
 * then either reload the first page with changed sort or filter params, or open a filter panel
 * with an animation. The fields params, canAnimate, hidePending, filterType and targetOffset carry
 * state between the click handlers and the open and close animations, so those animations must run
 * in open-then-close order.
 */
package me.ele.star.homepage.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.SpmTracker;
import me.ele.star.common.waimaihostutils.api.ListAdapter;
import me.ele.star.common.waimaihostutils.base.controller.DataSetController;
import me.ele.star.common.waimaihostutils.base.mvp.BasePresenter;
import me.ele.star.common.waimaihostutils.base.mvp.pulltorefresh.MVPPullToRefreshListFragment;
import me.ele.star.common.waimaihostutils.event.MessageEvent;
import me.ele.star.common.waimaihostutils.utils.NetworkStatsUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.common.waimaihostutils.widget.NetTipToast;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshBase;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshListView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.channel.shoplist.present.ShopListPresenter;
import me.ele.star.homepage.homeheader.widget.HomeFilterBar;
import me.ele.star.homepage.model.ShopItemModel;
import me.ele.star.homepage.model.ShopListModel;
import me.ele.star.homepage.model.ShopListParams;
import me.ele.star.homepage.shoplist.adapter.PromotionFilterAdapter;
import me.ele.star.homepage.shoplist.listener.ShopListActions;
import me.ele.star.homepage.shoplist.listener.ShopListCallback;
import me.ele.star.homepage.shoplist.widget.ShopListSingleHeaderView;
import me.ele.star.homepage.shoplist.widget.ShopListSingleListView;
import me.ele.star.homepage.widget.ShopItemView;
import me.ele.star.homepage.widget.filter.ShopFilterView;

/**
 * The ShopListCallback passed to the constructor is the only outside listener this class notifies
 * directly; it hears about finished refreshes of the list view through dispatchCallback.
 */
public class ShopListSingleFragment extends MVPPullToRefreshListFragment implements ShopListActions {

    /**
     * Also reused by ThrottledClickListener as the delay before it runs the wrapped click, so the
     * click only acts once the smooth scroll to the top has had time to finish.
     */
    public static final int SCROLL_DURATION = 300;// headfilterview固定需要的滚动到吸顶位置需要的时间
    /**
     * Length of both the panel opening animation in expandFilterPanel and the closing animation in
     * updateFilterUi.
     */
    public static final int ANIM_DURATION = 200;
    public static final int FILTER_TYPE_SORT = 1;
    public static final int FILTER_TYPE_RULE = 2;
    /**
     * filterType must hold this value for expandFilterPanel to slide the whole panel in from
     * above; updateFilterUi puts it back after a close.
     */
    public static final int FILTER_TYPE_NONE = 0;
    /**
     * Height of the header's filter slot while a promotion row is shown, converted to pixels with
     * Utils.dip2px wherever it is applied.
     */
    public static final int PROMOTION_FILTER_HEIGHT_DP = 90;
    /**
     * Height of the header's filter slot without the promotion row; it is used when the promotion
     * list becomes empty or is cleared.
     */
    public static final int DEFAULT_FILTER_HEIGHT_DP = 35;
    /**
     * title starts as the first entry, and bindParams replaces it with the title from its
     * arguments.
     */
    public static final String[] categoryTitles = new String[]{"全部", "餐饮"};
    public ShopListCallback callback;
    /**
     * Saved in onAttach and used as the context of the adapter built by createAdapter, so the
     * adapter has to be built after attach.
     */
    public Context hostActivity;
    /**
     * Current query parameters. bindParams and applyParams replace the object with a clone, and
     * the same object is then handed to both the presenter and filterView, so changes made through
     * either side are seen by the other.
     */
    public ShopListParams params;
    /**
     * Last filter model received from a load; updateFilterUi passes it to the filter bar together
     * with the promotion string.
     */
    public ShopListModel.ShopFilter shopFilter;
    public String classify1;
    public String classify2;
    /**
     * Set by bindParams when parameters arrive before the views exist; the Runnable posted in
     * onCreateView then does the first load once and clears the flag.
     */
    public boolean needsInitialLoad = false;
    public ShopListSingleListView listView;
    /**
     * The filter row, taken from the header. It is moved between the header's filter slot and
     * suspensionContainer, so at any time it has exactly one of them as parent.
     */
    public RelativeLayout filterLayout;
    public ShopFilterView filterView;
    public ShopListSingleHeaderView headerView;
    /**
     * Fixed container in the fragment layout that holds filterLayout while the header's slot has
     * scrolled up past it.
     */
    public LinearLayout suspensionContainer;
    public HomeFilterBar filterBar;
    /**
     * Dimming overlay behind an open filter panel; its alpha and offset follow the open and close
     * animations, and it is hidden when a close ends.
     */
    public View grayBgView;
    /**
     * True during a touch scroll or a fling. updateSuspensionFilter only moves the filter row
     * while this flag or touching is set.
     */
    public boolean listScrolling = false;
    /**
     * Counts onScroll calls and wraps to zero on the fifth one, so it always stays between 0 and
     * 4.
     */
    public int scrollEventCount = 0;
    /**
     * 列表滚动监听器
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        {
            InstantFixClassMap.get(14391, 72116);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When InstantFixClassMap returns a change object, the call is handed to it and the
            // body below is skipped; the same guard opens most methods here.
            IncrementalChange incrementalChange = InstantFixClassMap.get(14391, 72117);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(72117, this, view, new Integer(scrollState));
                return;
            }
            // Fling and touch scroll both count as scrolling and idle clears it; any other state
            // value leaves the flag as it was.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    listScrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    listScrolling = false;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    listScrolling = true;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14391, 72118);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(72118, this, view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount));
                return;
            }
            // For example, after four calls the counter holds 4, and the fifth call brings it to
            // 5, which the check below turns back into 0.
            scrollEventCount++;
            if (scrollEventCount == 5) {
                scrollEventCount = 0;
            }
            // Runs on each scroll frame, so the filter row changes parent as soon as the header's
            // slot crosses the top of suspensionContainer.
            updateSuspensionFilter();
        }
    };
    /**
     * True when filterLayout was last put back into the header's slot and false after it was moved
     * into suspensionContainer; it starts true.
     */
    public boolean filterInSuspension = true;
    /**
     * Set by the list view's touch-move hook; it lets updateSuspensionFilter act while a finger
     * drags even if no scroll state change was reported.
     */
    public boolean touching = false;
    /**
     * Zero while no panel is open. When an opening animation ends, it takes the pixel height of
     * that panel, and the next opening uses it as its starting position.
     */
    public int filterType;
    public ShopListSingleListView.OnTouchMoveListener touchMoveListener = new ShopListSingleListView.OnTouchMoveListener() {
        {
            InstantFixClassMap.get(14403, 72153);
        }

        @Override
        public void onTouchMove(MotionEvent ev) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14403, 72154);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(72154, this, ev);
                return;
            }
            // Only ACTION_MOVE sets the flag. DOWN, UP and CANCEL clear it, so a finger held still
            // after moving still counts as touching until it is lifted.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touching = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    touching = false;
                    break;
                case MotionEvent.ACTION_UP:
                    touching = false;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Working flag inside bindParams that records whether the new arguments require a reload;
     * bindParams clears it again before loading.
     */
    public boolean paramsChanged = false;
    public String title = categoryTitles[0];
    /**
     * Decided at the start of each opening animation: true only when no panel was open, so the
     * panel itself slides in instead of only its background.
     */
    public boolean shouldTranslate = false;
    /**
     * Set when an opening animation ends, meaning a panel is open. updateFilterUi only runs the
     * closing animation while it is set, and while it is set an opening animation keeps the
     * overlay fully opaque.
     */
    public boolean hidePending = false;
    /**
     * False while an opening or closing animation runs; the sort-by and welfare clicks return
     * early until it is true again.
     */
    public boolean canAnimate = true;
    /**
     * Created on the first offline click in checkNetwork and reused for later ones.
     */
    public NetTipToast netTipToast;
    /**
     * Pixel height of the panel being opened; the closing animation slides the panel up by this
     * amount.
     */
    public int targetOffset;

    /**
     * The callback may be null, because dispatchCallback checks it before use.
     */
    public ShopListSingleFragment(ShopListCallback callback) {
        super();
        InstantFixClassMap.get(14422, 72199);
        this.callback = callback;
    }

    /**
     * Builds the presenter type that the rest of the class casts mPresenter to; createPresenter
     * returns whatever this method gives.
     */
    public ShopListPresenter createShopListPresenter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72200);
        return incrementalChange != null ? (ShopListPresenter) incrementalChange._access$dispatch(72200, this) : new ShopListPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72245);
        return incrementalChange != null ? (BasePresenter) incrementalChange._access$dispatch(72245, this) : createShopListPresenter();
    }

    /**
     * The adapter comes from createAdapter, which needs both hostActivity and the presenter's data
     * set controller.
     */
    @Override
    public BaseAdapter initAdapter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72243);
        return incrementalChange != null ? (BaseAdapter) incrementalChange._access$dispatch(72243, this) : createAdapter();
    }

    @Override
    public void onAttach(Activity activity) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72201);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72201, this, activity);
            return;
        }
        super.onAttach(activity);
        // Kept so createAdapter has a context for the adapter it builds.
        hostActivity = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72202);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72202, this, view, savedInstanceState);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72203);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72203, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; onEvent is the handler method for this
        // subscription.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72204);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72204, this);
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72205);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72205, this);
            return;
        }
        super.onPause();
    }

    /**
     * Compares the screen tops of the header's filter slot and of suspensionContainer, and
     * reparents filterLayout so it stays visible at the top while the header scrolls away. It is
     * called from scroll callbacks, after delayed clicks and from one-shot layout listeners, but
     * it only acts while listScrolling or touching is true.
     */
    private void updateSuspensionFilter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72206);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72206, this);
            return;
        }
        if (!forground) {
            return;
        }
        // Each view involved must exist, so calls made before onCreateView, or before the header
        // has a slot, do nothing.
        if (filterLayout == null) {
            return;
        }

        if (headerView == null) {
            return;
        }
        ViewGroup filterSuspension = headerView.getFilterSuspensionLayout();
        if (filterSuspension == null) {
            return;
        }
        // For example, a slot top of 180 against a container top of 200 means the header slot has
        // gone under the container, so the row moves into the container; a slot top of 250 moves
        // it back.
        float filterTop = Utils.findViewTopOnScreen(filterSuspension);
        float suspensionTop = Utils.findViewTopOnScreen(suspensionContainer);
        if (listScrolling || touching) {
            if (filterTop <= suspensionTop) {
                // The child count check keeps the row from being removed and added a second time
                // while it already sits in the container.
                if (filterSuspension.getChildCount() > 0) {
                    filterSuspension.removeView(filterLayout);
                    suspensionContainer.addView(filterLayout);
                    filterInSuspension = false;
                }
            } else if (filterTop > suspensionTop) {
                // Both conditions must hold, so filterLayout is only added to the slot once it has
                // left the container; adding a view that still has a parent makes Android throw.
                if (!filterInSuspension && filterSuspension.getChildCount() == 0) {
                    suspensionContainer.removeView(filterLayout);
                    filterSuspension.addView(filterLayout);
                    filterInSuspension = true;
                }
            }
        }
    }


    /**
     * The views are built only while mViewGroup is null, so later calls reuse the same inflated
     * tree, header and listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72207);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(72207, this, inflater, container, savedInstanceState);
        }
        if (mViewGroup == null) {
            // Inflated without a parent; the container passed in is only given to the base class
            // call at the end.
            mViewGroup = (ViewGroup) inflater.inflate(R.layout.starhomepage_shop_list_single_fragment, null, false);
            suspensionContainer = ((LinearLayout) mViewGroup.findViewById(R.id.filter_suspension_layout));
            headerView = new ShopListSingleHeaderView(getActivity());
            filterLayout = headerView.getFilterLayout();
            filterBar = headerView.getHomeFilterBar();
            filterView = (ShopFilterView) mViewGroup.findViewById(R.id.shop_list_filter_new);
            filterView.setwhereToUse(1);
            // Must run after filterView is found, because the listeners registered there include
            // some on filterView that dereference it without a null check.
            bindFilterBarListeners(filterBar);
            grayBgView = mViewGroup.findViewById(R.id.shop_single_gray_bg_view);
            listView = ((ShopListSingleListView) mViewGroup.findViewById(R.id.list));
            listView.setTouchMoveListener(touchMoveListener);
            // Pull to refresh is turned off, so loads start only from code such as loadFirstPage,
            // refreshDataSet and the filter handlers.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            listView.setOnScrollListener(scrollListener);
            // Each refresh completion reported by the list view is passed to the outside callback
            // through dispatchCallback.
            listView.setOnRefreshCompleteListener(new ShopListSingleListView.OnRefreshCompleteListener() {
                {
                    InstantFixClassMap.get(14410, 72171);
                }

                @Override
                public void onRefreshComplete2() {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(14410, 72172);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(72172, this);
                        return;
                    }
                    dispatchCallback();
                }
            });
            // bindParams set this flag because parameters arrived before the list existed. Posting
            // the load defers it until the view tree built here has been handed back and attached.
            if (needsInitialLoad) {
                mViewGroup.post(new Runnable() {
                    {
                        InstantFixClassMap.get(14411, 72173);
                    }

                    @Override
                    public void run() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(14411, 72174);
                        if (incrementalChange != null) {
                            incrementalChange._access$dispatch(72174, this);
                        } else {
                            // The flag is checked again when the Runnable runs, so the deferred
                            // load happens at most once, and not at all if the flag was cleared
                            // first.
                            if (!needsInitialLoad) return;
                            needsInitialLoad = false;
                            ((ShopListPresenter) mPresenter).setParams(params);
                            ((ShopListPresenter) mPresenter).setClassify1(classify1);
                            ((ShopListPresenter) mPresenter).setClassify2(classify2);
                            ((ShopListPresenter) mPresenter).resetPage();
                            loadFirstPage();
                        }
                    }
                });

            }
        }


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Registers every filter bar and filter view handler. Sort-by and welfare clicks open an
     * animated panel, while sales, distance and star clicks toggle a value in params and reload
     * the first page. The five bar buttons are wrapped in ThrottledClickListener, so each first
     * brings the filter bar to the top of the list.
     */
    private void bindFilterBarListeners(HomeFilterBar filterBar) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72208);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72208, this, filterBar);
            return;
        }
        if (filterBar == null) return;
        filterBar.setSortbyClickListener(new ThrottledClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(14412, 72175);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14412, 72176);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72176, this, v);
                    return;
                }
                // Ignored while a panel animation runs, since canAnimate is false until that
                // animation ends or is cancelled.
                if (filterView == null) return;
                if (!canAnimate) return;
                filterView.setParams(params);
                filterView.updataShotby();
                // The sort panel is only laid out and opened when checkSortBy reports true for the
                // current params.
                if (filterView.checkSortBy()){// 判断是否要更新
                    setupFilterListLayout();
                }

            }
        }));
        filterBar.setSortBySalesListener(new ThrottledClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(14414, 72180);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14414, 72181);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72181, this, v);
                    return;
                }
                if (filterView == null) return;
                // Returns before touching params when offline, so no toggle happens without a
                // reload to match it.
                if (!checkNetwork()) return;
                // An open panel is closed first, so the toggle below is not shown beneath a stale
                // panel.
                if (filterView.isFilterViewShowing()) {
                    filterView.hideFilterViews();
                }
                filterView.setParams(params);
                filterBar.selectClassify(false);
                filterBar.selectSortByDistance(false);
                filterBar.setSortByText("综合排序");
                // The filter view works out the new sales state. The bar then marks either sales
                // or the general sort item as selected, never both, and clears the classify and
                // distance marks.
                boolean isSortbySales = filterView.checkSortbySales();
                filterBar.selectSortby(!isSortbySales);
                filterBar.selectSortBySales(isSortbySales);
                if (Utils.isEmpty(params.getSortby())) {
                    filterView.updataShotby();
                }
                // The list reloads whether sales sorting was turned on or off; only turning it on
                // is reported to tracking, with the resulting sort value.
                loadFirstPage();
                if (isSortbySales) {
                    Map<String, String> map = new HashMap<>();
                    map.put("rank_rule", params.getSortby());
                    SpmTracker.trackClick(v, "click_shoprank", map, new SpmTracker.SpmProvider() {
                        {
                            InstantFixClassMap.get(14413, 72177);
                        }

                        @Override
                        public String getSpmc() {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(14413, 72178);
                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(72178, this) : "shoprank";
                        }

                        @Override
                        public String getSpmd() {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(14413, 72179);
                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(72179, this) : "0";
                        }
                    });
                }

            }
        }));
        // Same pattern as the sales toggle, but for distance, with sales deselected instead of
        // distance.
        filterBar.setSortByDistanceListener(new ThrottledClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(14416, 72185);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14416, 72186);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72186, this, v);
                    return;
                }
                if (filterView == null) return;
                if (!checkNetwork()) return;
                if (filterView.isFilterViewShowing()) {
                    filterView.hideFilterViews();
                }
                filterView.setParams(params);
                filterBar.selectClassify(false);
                filterBar.selectSortBySales(false);
                filterBar.setSortByText("综合排序");
                boolean checkSortbyDistance = filterView.checkSortbyDistance();
                filterBar.selectSortby(!checkSortbyDistance);
                if (Utils.isEmpty(params.getSortby())) {
                    filterView.updataShotby();
                }
                filterBar.selectSortByDistance(checkSortbyDistance);
                loadFirstPage();
                if (checkSortbyDistance) {
                    Map<String, String> map = new HashMap<>();
                    map.put("rank_rule", params.getSortby());
                    SpmTracker.trackClick(v, "click_shoprank", map, new SpmTracker.SpmProvider() {
                        {
                            InstantFixClassMap.get(14415, 72182);
                        }

                        @Override
                        public String getSpmc() {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(14415, 72183);
                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(72183, this) : "shoprank";
                        }

                        @Override
                        public String getSpmd() {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(14415, 72184);
                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(72184, this) : "0";
                        }
                    });
                }

            }
        }));
        // Toggles the star shop filter through the filter view, reflects the result on the bar and
        // reloads. Tracking only records turning it on, using a fixed filter rule value.
        filterBar.setStarSelectListener(new ThrottledClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(14418, 72190);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14418, 72191);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72191, this, v);
                    return;
                }
                if (filterView == null) return;
                if (!checkNetwork()) return;
                if (filterView.isFilterViewShowing()) {
                    filterView.hideFilterViews();
                }
                filterView.setParams(params);
                boolean isSelected = filterView.checkStarSelect();
                filterBar.selectStarSelect(isSelected);
                loadFirstPage();
                if (isSelected) {
                    Map<String, String> map = new HashMap<>();
                    map.put("filter_rule", "search_star_shop");
                    SpmTracker.trackClick(v, "click_shopfilter", map, new SpmTracker.SpmProvider() {
                        {
                            InstantFixClassMap.get(14417, 72187);
                        }

                        @Override
                        public String getSpmc() {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(14417, 72188);
                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(72188, this) : "shoprank";
                        }

                        @Override
                        public String getSpmd() {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(14417, 72189);
                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(72189, this) : "0";
                        }
                    });
                }

            }
        }));
        // Opens the welfare panel only when no animation is running and checkWelfareGroup agrees.
        // measureWelfareFilter then waits for a layout pass to learn the panel height.
        filterBar.setWelfareClickListener(new ThrottledClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(14419, 72192);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14419, 72193);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72193, this, v);
                } else {
                    if (filterView == null) {
                        return;
                    }
                    if (!canAnimate) {
                        return;
                    }
                    filterView.setParams(params);
                    if (filterView.checkWelfareGroup()) {
                        measureWelfareFilter();
                    }
                }
            }
        }));
        // Receives the promotion ids still selected after one is closed. It resizes the header
        // slot to match and stores them in params as a comma-joined string before reloading.
        filterBar.setSinglePromotionCloseListener(new PromotionFilterAdapter.PromotionCloseListener() {
            {
                InstantFixClassMap.get(14392, 72119);
            }

            @Override
            public void onPromotionClose(List<String> arrayList) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14392, 72120);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72120, this, arrayList);
                    return;
                }
                String result = "";
                // An empty list hides the promotion row, shrinks the slot to the default height
                // and leaves result empty, so params end up with no promotion.
                if (arrayList.size() == 0) {
                    filterBar.setPromotionFilterVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = headerView.getFilterSuspensionLayout().getLayoutParams();
                    layoutParams.height = Utils.dip2px(getActivity(), DEFAULT_FILTER_HEIGHT_DP);
                    headerView.getFilterSuspensionLayout().setLayoutParams(layoutParams);
                } else {
                    filterBar.setPromotionFilterVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = headerView.getFilterSuspensionLayout().getLayoutParams();
                    layoutParams.height = Utils.dip2px(getActivity(), PROMOTION_FILTER_HEIGHT_DP);
                    headerView.getFilterSuspensionLayout().setLayoutParams(layoutParams);
                    // Joins the ids with commas and no trailing comma; for example, ["a", "b",
                    // "c"] becomes "a,b,c" and ["a"] becomes "a".
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (i != arrayList.size() - 1) {
                            result += arrayList.get(i) + ",";
                        } else {
                            result += arrayList.get(i);
                        }
                    }
                }

                params.setPromotion(result);
                loadFirstPage();
            }
        });
        // Clears the promotion string and shrinks the header slot before reloading. Hiding the
        // promotion row is left to syncFilterBarState, which does it when the next load finds the
        // promotion empty.
        filterBar.setClearPromotionListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(14393, 72121);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14393, 72122);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72122, this, v);
                    return;
                }
                params.setPromotion("");
                ViewGroup.LayoutParams layoutParams = headerView.getFilterSuspensionLayout().getLayoutParams();
                layoutParams.height = Utils.dip2px(getActivity(), DEFAULT_FILTER_HEIGHT_DP);
                headerView.getFilterSuspensionLayout().setLayoutParams(layoutParams);
                loadFirstPage();
            }
        });
        // Selections made inside an open panel reach onFilterItemSelected only when the network
        // check passes.
        filterView.setOnFilterItemClickListener(new ShopFilterView.FilterItemClickListener() {
            {
                InstantFixClassMap.get(14394, 72123);
            }

            @Override
            public void onFilterItemClick(View view, int filterType, int categoryPosition, String ruleName, String sortby) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14394, 72124);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72124, this, view, new Integer(filterType), new Integer(categoryPosition), ruleName, sortby);
                    return;
                }
                if (!checkNetwork()) return;
                onFilterItemSelected(view, filterType, categoryPosition, ruleName, sortby);
            }

            @Override
            public void onBdExpressChanged(boolean bdExpress) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14394, 72125);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72125, this, new Boolean(bdExpress));
                }
            }
        });
        // Only requestHide acts: it calls updateFilterUi, which syncs the bar and runs the closing
        // animation if a panel is open.
        filterView.setOnFilterListShowHideListener(new ShopFilterView.OnFilterListShowHideListener() {
            {
                InstantFixClassMap.get(14395, 72126);
            }

            @Override
            public void onFilterListShow() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14395, 72127);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72127, this);
                }
            }

            @Override
            public void onFilterListHide() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14395, 72128);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72128, this);
                }
            }

            @Override
            public void requestHide() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14395, 72129);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72129, this);
                } else {
                    updateFilterUi();
                }
            }
        });
    }


    /**
     * Puts the bar back to its default look, with the general sort item selected under its default
     * label and classify, distance and sales cleared; it does nothing before the bar exists.
     */
    public void resetSortByUi() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72209);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72209, this);
            return;
        }
        if (filterBar != null) {
            filterBar.selectClassify(false);
            filterBar.selectSortby(true);
            filterBar.setSortByText("综合排序");
            filterBar.selectSortByDistance(false);
            filterBar.selectSortBySales(false);
        }

    }

    /**
     * Copies the sort, distance, sales, star and promotion state from params onto the filter bar
     * after each load and before closing a panel. It returns early when params is null but expects
     * filterBar and headerView to exist.
     */
    private void syncFilterBarState() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72210);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72210, this);
            return;
        }
        if (params == null) return;
        if (!params.isSoryByEmpty()) {
            // The general sort label is reset only for an empty, "sort_comprehensive" or "auto"
            // sort value. Any other value keeps the label set from the chosen rule name in
            // onFilterItemSelected.
            if (TextUtils.isEmpty(params.getSortby())
                    || "sort_comprehensive".equals(params.getSortby())
                    || "auto".equals(params.getSortby())) {
                filterBar.setSortByText("综合排序");
            }
            filterBar.selectSortby(true);
        } else {
            filterBar.selectSortby(false);
        }
        if (params.isSortByDistance()) {
            filterBar.selectSortByDistance(true);
        } else {
            filterBar.selectSortByDistance(false);
        }

        if (params.isSortBySales()) {
            filterBar.selectSortBySales(true);
        } else {
            filterBar.selectSortBySales(false);
        }

        if (params.isSelectStar()) {
            filterBar.selectStarSelect(true);
        } else {
            filterBar.selectStarSelect(false);
        }
        // With no promotion, the welfare mark is cleared, the promotion row hidden and the slot
        // shrunk to the default height. With a promotion, only the mark is set, and the slot
        // height is left to updateFilterUi.
        if (Utils.isEmpty(params.getPromotion())) {
            filterBar.selectWelfare(false);
            filterBar.setPromotionFilterVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = headerView.getFilterSuspensionLayout().getLayoutParams();
            layoutParams.height = Utils.dip2px(getActivity(), DEFAULT_FILTER_HEIGHT_DP);
            headerView.getFilterSuspensionLayout().setLayoutParams(layoutParams);
        } else {
            filterBar.selectWelfare(true);
        }
    }

    /**
     * Measures how far the filter row sits below the top of the fragment root and smoothly scrolls
     * the list by that amount. It returns whether a scroll was started, which
     * ThrottledClickListener uses to decide whether to delay the click.
     */
    public boolean scrollToFilterBar() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72211);
        if (incrementalChange != null) {
            return (Boolean) incrementalChange._access$dispatch(72211, this);
        }
        int anchorTop = Utils.findViewTopOnScreen(mViewGroup);
        int filterTop = Utils.findViewTopOnScreen(filterLayout);
        // For example, a root top of 100 and a filter top of 400 give a 300 pixel scroll over
        // SCROLL_DURATION. A filter already pinned in the container gives zero or less, so no
        // scroll happens.
        int scrollDistance = filterTop - anchorTop;
        if (scrollDistance > 0) {
            listView.getRefreshableView().smoothScrollBy(scrollDistance, SCROLL_DURATION);
        }
        return scrollDistance > 0;
    }

    /**
     * Applies a choice made in an open panel. It first returns the filter row to the header slot,
     * then, for sort type 1 and rule type 2, reloads with a clone of the updated params and
     * reports the choice to tracking. Any other type changes nothing.
     */
    private void onFilterItemSelected(View v, int filterType, int categoryPosition, String ruleName, String sortby) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72212);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72212, this, v, new Integer(filterType), new Integer(categoryPosition), ruleName, sortby);
            return;
        }
        if (mViewGroup != null && filterLayout != null && headerView != null) {
            ViewGroup filterSuspension = headerView.getFilterSuspensionLayout();
            // A container holding exactly one child is taken to mean the filter row is pinned
            // there. Moving it back flips filterInSuspension so updateSuspensionFilter stays in
            // step.
            if (filterSuspension != null && suspensionContainer.getChildCount() == 1) {
                suspensionContainer.removeView(filterLayout);
                filterSuspension.addView(filterLayout);
                filterInSuspension = !filterInSuspension;
            }
        }
        switch (filterType) {
            case 1:
                // The bar shows the chosen rule name as its sort label, and syncFilterBarState
                // keeps it unless the sort value is empty, "sort_comprehensive" or "auto".
                filterBar.setSortByText(ruleName);
                // applyParams clones params, shares the clone with the presenter and filter view,
                // and reloads the first page.
                applyParams(params);
                Map<String, String> map = new HashMap<>();
                map.put("rank_rule", sortby);
                SpmTracker.trackClick(v, "click_shoprank", map, new SpmTracker.SpmProvider() {
                    {
                        InstantFixClassMap.get(14396, 72130);
                    }

                    @Override
                    public String getSpmc() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(14396, 72131);
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(72131, this) : "shoprank";
                    }

                    @Override
                    public String getSpmd() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(14396, 72132);
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(72132, this) : "0";
                    }
                });
                break;
            case 2:
                applyParams(params);
                Map<String, String> map2 = new HashMap<>();
                map2.put("filter_rule", sortby);
                SpmTracker.trackClick(v, "click_shopfilter", map2, new SpmTracker.SpmProvider() {
                    {
                        InstantFixClassMap.get(14397, 72133);
                    }

                    @Override
                    public String getSpmc() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(14397, 72134);
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(72134, this) : "shopfilter";
                    }

                    @Override
                    public String getSpmd() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(14397, 72135);
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(72135, this) : "0";
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Besides the base class work, turns on touch interception for the loading view once the view
     * is created.
     */
    @Override
    public void onViewCreated() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72213);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72213, this);
            return;
        }
        super.onViewCreated();
        setLoadingViewCanInterceptTouchEvent(true);
    }

    /**
     * Hands the filter model from a load to the filter view; it is skipped while filterView is not
     * yet built.
     */
    private void bindFilterData(ShopListModel.ShopFilter shopFilter) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72214);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72214, this, shopFilter);
            return;
        }
        if (filterView != null)
            filterView.setData(shopFilter);
    }


    /**
     * The adapter draws its items from the presenter's data set controller and fills each row
     * through the view holder, building row views with createItemView so that changing that method
     * changes every row.
     */
    public ListAdapter<ShopListModel, ShopItemView, ShopItemModel> createAdapter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72215);
        return incrementalChange != null ? (ListAdapter<ShopListModel, ShopItemView, ShopItemModel>) incrementalChange._access$dispatch(72215, this) : new ListAdapter<ShopListModel, ShopItemView, ShopItemModel>(hostActivity, getDataSetController2()) {

            protected void onBindVH(ViewHolder vh, int position, ShopItemModel ie) {
                vh.updateView(ie);
            }

            protected ShopItemView createItemView(Context ctx) {
                return ShopListSingleFragment.this.createItemView(ctx);
            }
        };
    }

    public ShopItemView createItemView(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72216);
        if (incrementalChange != null) {
            return (ShopItemView) incrementalChange._access$dispatch(72216, this, context);
        }
        ShopItemView itemView = new ShopItemView(context);
        itemView.setItemType(2);
        return itemView;
    }

    /**
     * Returns the field set in onCreateView, so it is null before the view is created.
     */
    @Override
    public PullToRefreshListView getListView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72217);
        return incrementalChange != null ? (PullToRefreshListView) incrementalChange._access$dispatch(72217, this) : listView;
    }

    /**
     * Handles the end of a refresh. It checks for data, then updates the parent fragment, the
     * filter bar and the header, decides whether more pages remain, attaches the header once,
     * binds the filter model and rechecks the filter row position after the next layout.
     */
    @Override
    public void onRefreshComplete(Object result) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72218);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72218, this, result);
            return;
        }
        // The error view is hidden first. It is shown with the no-shop tip when params report a
        // promotion, or when the controller has no model.
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (!params.isNoPromotion()) {
            mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP);
        }
        ShopListModel data = getDataSetController2().getTaskModel();
        if (data == null) {
            mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP);
            return;
        }
        notifyParentModel(data);
        syncFilterBarState();
        bindHeaderData(data);
        int loadedItemCount = getDataSetController2().getDataSize();
        // Paging stops once the loaded count equals the reported total; for example, 20 loaded of
        // 20 shows the no-more footer, while 20 of 57 keeps loading more.
        boolean noNeedLoadMore = getDataSetController2().getTaskModel() != null && loadedItemCount == data.getTotal();
        if (noNeedLoadMore) {
            super.onLoadDataDone();
            showLoadingMore(true);
            showNoMoreData(R.string.starhomepage_no_more_shop_tips);
        }
        // The header view is added only when the list has none, so repeated refreshes reuse the
        // one header.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        super.refreshComplete();
        // A last item of type 1 is the placeholder that onNoDataFound adds to an empty list, and
        // for it the loading-more footer is hidden.
        int lastIndex = getDataSetController2().getData().size() - 1;
        if (getDataSetController2().getData().get(lastIndex).getType() == 1) {
            showLoadingMore(false);
        }
        if (getParentFragment() != null && getParentFragment() instanceof ShopListFragment) {
            ShopListFragment shopListFragment = (ShopListFragment) getParentFragment();
            shopListFragment.hideError();
        }
        // The filter model is cached only when the response carries one, so a response without it
        // keeps the previous model.
        if (data.getShopFilter() != null) {
            shopFilter = data.getShopFilter();
            bindFilterData(data.getShopFilter());
        }
        if (headerView != null) {
            // A one-shot layout listener: after the header lays out with the new data it removes
            // itself, using the API 16 method or the older name, and rechecks where the filter row
            // belongs.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                {
                    InstantFixClassMap.get(14400, 72147);
                }

                @Override
                public void onGlobalLayout() {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(14400, 72148);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(72148, this);
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= 16) {
                        headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    updateSuspensionFilter();
                }
            });
        }
    }

    private void notifyParentModel(ShopListModel data) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72219);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72219, this, data);
            return;
        }
        Fragment parent = getParentFragment();
        if (parent == null) return;
        if (parent instanceof ShopListFragment) {
            ((ShopListFragment) parent).showShopList(data);
        }
    }

    private void bindHeaderData(ShopListModel data) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72220);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72220, this, data);
            return;
        }
        headerView.setData(data);
    }

    @Override
    public void onRefreshFail(Object result) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72221);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72221, this, result);
            return;
        }
        super.onRefreshFail(result);
    }

    @Override
    public void onLoadNextFail(Object result) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72222);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72222, this, result);
            return;
        }
        super.onLoadNextFail(result);
    }

    /**
     * Same steps as onRefreshComplete, except that the base class is told through
     * onLoadFirstComplete instead of refreshComplete.
     */
    @Override
    public void onLoadFirstComplete(Object result) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72223);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72223, this, result);
            return;
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (!params.isNoPromotion()) {
            mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP);
        }
        ShopListModel data = getDataSetController2().getTaskModel();
        if (data == null) {
            mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP);
            return;
        }
        notifyParentModel(data);
        syncFilterBarState();
        bindHeaderData(data);
        int loadedItemCount = getDataSetController2().getDataSize();
        // As in onRefreshComplete, loaded count equal to total ends paging and shows the no-more
        // tip.
        boolean noNeedLoadMore = getDataSetController2().getTaskModel() != null && loadedItemCount == data.getTotal();
        if (noNeedLoadMore) {
            super.onLoadDataDone();
            showLoadingMore(true);
            showNoMoreData(R.string.starhomepage_no_more_shop_tips);
        }
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        super.onLoadFirstComplete(result);
        int lastIndex = getDataSetController2().getData().size() - 1;
        if (getDataSetController2().getData().get(lastIndex).getType() == 1) {
            showLoadingMore(false);
        }
        if (getParentFragment() != null && getParentFragment() instanceof ShopListFragment) {
            ShopListFragment shopListFragment = (ShopListFragment) getParentFragment();
            shopListFragment.hideError();
        }
        if (data.getShopFilter() != null) {
            shopFilter = data.getShopFilter();
            bindFilterData(data.getShopFilter());
        }
        if (headerView != null) {
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                {
                    InstantFixClassMap.get(14401, 72149);
                }

                @Override
                public void onGlobalLayout() {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(14401, 72150);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(72150, this);
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= 16) {
                        headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    updateSuspensionFilter();
                }
            });
        }
    }

    @Override
    public void onLoadFirstFail(Object result) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72224);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72224, this, result);
        }
    }

    /**
     * When the presenter reports no further pages, the last-item listener is removed so scrolling
     * to the end asks for nothing more, and the no-more footer is shown.
     */
    @Override
    public void onLoadNextComplete(boolean hasMore, Object result) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72225);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72225, this, new Boolean(hasMore), result);
            return;
        }
        super.onLoadNextComplete(hasMore, result);
        if (!hasMore) {
            getListView().setOnLastItemVisibleListener(null);
            showLoadingMore(true);
            showNoMoreData(R.string.starhomepage_no_more_shop_tips);
        }
    }

    /**
     * Handles an empty result. Without a promotion it shows the empty view or the no-more footer.
     * With a promotion it keeps a type 1 placeholder row in the list, so the header and filter
     * stay reachable, and recalculates the footer and the filter row position.
     */
    @Override
    public void onNoDataFound() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72226);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72226, this);
            return;
        }
        // The error view is hidden before the controller null check, so mErrorView must already
        // exist here.
        mErrorView.setVisibility(View.GONE);
        if (getDataSetController2() == null) return;
        ShopListModel data = getDataSetController2().getTaskModel();
        bindHeaderData(data);
        if (params.isNoPromotion()) {
            // With no loaded items the empty view replaces the list content; when earlier pages
            // exist, only paging is ended and the no-more tip shown.
            if (getDataSetController2().getDataSize() == 0) {
                listView.setEmptyView(mViewGroup.findViewById(R.id.empty_view));
                mViewGroup.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                notifyDataSetChanged();
                listView.onRefreshComplete();
                dismissLoadingDialog();
                showNoMoreData(R.string.starhomepage_no_more_shop_tips);
            } else {
                super.onLoadDataDone();
                showLoadingMore(true);
                showNoMoreData(R.string.starhomepage_no_more_shop_tips);
            }
        } else {
            if (filterView != null)
                filterView.updateWelfareParamNoDateFound();
            mViewGroup.findViewById(R.id.empty_view).setVisibility(View.INVISIBLE);
            listView.onRefreshComplete();
            super.onLoadDataDone();
            if (getDataSetController2().getData() == null) return;

            // An empty list gets a placeholder with type 1, so the list keeps one row and the type
            // check below always takes the second branch for it.
            if (getDataSetController2().getDataSize() == 0) {
                getDataSetController2().getData().add(new ShopItemModel(1));
            }
            if (getDataSetController2().getData().size() > 0) {
                // A real last item gets a footer, added only if none exists, with the no-more tip.
                // A placeholder last item loses the footer and its loading-more view.
                if (1 != getDataSetController2().getData().get(getDataSetController2().getData().size() - 1).getType()) {
                    if (getListView().getFooterViewsCount() == 0) {
                        getListView().addFooterView(mLoadingMore);
                    }
                    showLoadingMore(true);
                    showNoMoreData(R.string.starhomepage_no_more_shop_tips);
                } else {
                    if (getListView().getFooterViewsCount() > 0) {
                        getListView().removeFooterView(mLoadingMore);
                    }
                    showLoadingMore(false);
                }
            }
            notifyDataSetChanged();
            if (headerView != null) {
                // As after the other loads, this listener runs once after the next header layout
                // to recheck where the filter row belongs.
                headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    {
                        InstantFixClassMap.get(14402, 72151);
                    }

                    @Override
                    public void onGlobalLayout() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(14402, 72152);
                        if (incrementalChange != null) {
                            incrementalChange._access$dispatch(72152, this);
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 16) {
                            headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        updateSuspensionFilter();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72227);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72227, this);
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * de.greenrobot EventBus requires a subscriber to have at least one public onEvent method,
     * which lets the register call in onCreate succeed.
     */
    public void onEvent(MessageEvent messageEvent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72228);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72228, this, messageEvent);
        }
    }

    /**
     * Stops any fling before reloading. The stack flag is forced to true and then to false, so the
     * last call is always a real change and the ListView lays out its rows again from the top.
     */
    @Override
    public void refreshDataSet(boolean needCache) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72229);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72229, this, new Boolean(needCache));
            return;
        }
        Utils.stopScroll(listView.getRefreshableView());
        ListView listView = this.listView.getRefreshableView();
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        // Whatever its previous value, the flag ends false, so rows stack from the top after the
        // reload.
        listView.setStackFromBottom(false);
        super.refreshDataSet(needCache);
    }

    /**
     * Does the same scroll stop and stack reset as refreshDataSet, and resets the presenter's
     * paging before the base class loads page one.
     */
    @Override
    public void loadFirstPage() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72230);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72230, this);
            return;
        }
        Utils.stopScroll(listView.getRefreshableView());
        ListView listView = this.listView.getRefreshableView();
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
        if (mPresenter != null) {
            ((ShopListPresenter) mPresenter).resetPage();
        }
        super.loadFirstPage();

    }

    /**
     * Clones params so the next load uses a new object shared with the presenter and filter view,
     * keeps the tag id from the current params and reloads page one. It calls the base
     * loadFirstPage directly and skips this class's scroll stop and stack reset.
     */
    private void applyParams(ShopListParams params) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72231);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72231, this, params);
            return;
        }
        ShopListParams newParams = new ShopListParams();
        try {
            // If cloning fails, the stack trace is printed and a fresh default ShopListParams is
            // used, with only the tag id carried over below.
            newParams = params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        newParams.setTagId(this.params.getTagId());
        this.params = newParams;
        ((ShopListPresenter) mPresenter).setParams(this.params);
        filterView.setParams(this.params);
        if (mPresenter != null) {
            ((ShopListPresenter) mPresenter).resetPage();
        }
        super.loadFirstPage();

    }

    /**
     * Casts mPresenter, so it can only be called once the presenter exists; every load callback
     * here reads its data through it.
     */
    public DataSetController<ShopListModel, ShopItemModel> getDataSetController2() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72232);
        return incrementalChange != null ? (DataSetController<ShopListModel, ShopItemModel>) incrementalChange._access$dispatch(72232, this) : ((ShopListPresenter) mPresenter).getDataSetController();
    }

    private void dispatchCallback() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72233);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72233, this);
            return;
        }
        if (callback != null) {
            callback.onListRefreshComplete();
        }
    }

    /**
     * Takes new arguments from the parent. The first call stores them and loads, or defers the
     * load through needsInitialLoad when no list exists yet. Later calls reload only when the
     * promotion or sort value differs from the current params.
     */
    public void bindParams(ShopListFragment.ShopListArgs args, boolean needCache) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72234);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72234, this, args, new Boolean(needCache));
            return;
        }
        if (args == null) {
            return;
        }
        // The title is replaced on every non-null call, even when the params turn out unchanged.
        title = args.getTitleString();
        ShopListParams newParams = new ShopListParams();
        try {
            newParams = args.getParams().clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // A first call always counts as a change. When the list is not built yet, nothing is sent
        // to the presenter; the Runnable posted in onCreateView does that later.
        if (params == null) {
            paramsChanged = true;
            classify1 = args.getClassify1();
            classify2 = args.getClassify2();
            params = newParams;
            if (listView == null) {
                paramsChanged = false;
                needsInitialLoad = true;
                return;
            } else {
                ((ShopListPresenter) mPresenter).setParams(params);
                ((ShopListPresenter) mPresenter).setClassify1(classify1);
                ((ShopListPresenter) mPresenter).setClassify2(classify2);
                ((ShopListPresenter) mPresenter).resetPage();
            }
        } else {
            // Only promotion and sort are compared, and both current values must be non-null. For
            // example, the same promotion and sort with another tag id keeps the old params and
            // causes no reload.
            boolean equals = params.getPromotion().equals(newParams.getPromotion()) && params.getSortby().equals(newParams.getSortby());
            if (!equals) {
                paramsChanged = true;
                classify1 = args.getClassify1();
                classify2 = args.getClassify2();
                params = newParams;
            }
        }
        // The filter view gets the current params on every call that gets past the early returns,
        // whether or not they changed.
        filterView.setParams(params);
        if (!paramsChanged) return;
        paramsChanged = false;
        if (listView == null) {
            needsInitialLoad = true;
            return;
        } else {
            ((ShopListPresenter) mPresenter).setParams(params);
            ((ShopListPresenter) mPresenter).setClassify1(classify1);
            ((ShopListPresenter) mPresenter).setClassify2(classify2);
            ((ShopListPresenter) mPresenter).resetPage();
            // Loads page one with the new params, passing needCache on to the base class.
            refreshDataSet(needCache);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72235);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72235, this, new Boolean(isVisibleToUser));
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns the live object shared with the presenter and filter view, so changes made by a
     * caller affect the next load.
     */
    public ShopListParams getParams() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72236);
        return incrementalChange != null ? (ShopListParams) incrementalChange._access$dispatch(72236, this) : this.params;
    }

    /**
     * Opens the sort panel once its list has a measured height. A one-shot layout listener marks
     * the bar as showing the sort list, starts the opening animation with that height and then
     * removes itself.
     */
    private void setupFilterListLayout() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72237);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72237, this);
            return;
        }
        filterView.getFilterListView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                InstantFixClassMap.get(14404, 72155);
            }

            @Override
            public void onGlobalLayout() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14404, 72156);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72156, this);
                    return;
                }
                filterBar.setStateShowSortBy();
                expandFilterPanel(filterView.getFilterListViewHeight());
                if (Build.VERSION.SDK_INT >= 16) {
                    filterView.getFilterListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    filterView.getFilterListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        filterView.getFilterListView().invalidate();
    }

    /**
     * Same one-shot pattern as setupFilterListLayout, but it measures the welfare panel and does
     * not change the bar's state.
     */
    private void measureWelfareFilter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72238);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72238, this);
            return;
        }
        filterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                InstantFixClassMap.get(14405, 72157);
            }

            @Override
            public void onGlobalLayout() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14405, 72158);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72158, this);
                    return;
                }
                int welfareFilterHeight = filterView.getWelfareFilterViewHeight();
                expandFilterPanel(welfareFilterHeight);
                if (Build.VERSION.SDK_INT >= 16) {
                    filterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    filterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Animates a panel open to offset pixels. When no panel was open, the panel slides down from
     * above while the overlay fades in. When one was already open, the panel is snapped in place
     * and only its background and the overlay move, three times faster, from the old height to the
     * new one.
     */
    private void expandFilterPanel(final int offset) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72239);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72239, this, new Integer(offset));
            return;
        }
        targetOffset = offset;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        grayBgView.setVisibility(View.VISIBLE);
        filterView.getBgView().setVisibility(View.VISIBLE);
        // filterType still holds the last opened height while a panel is open, so it is not
        // FILTER_TYPE_NONE, and switching panels skips the slide.
        shouldTranslate = filterType == FILTER_TYPE_NONE;
        if (!shouldTranslate) {
            filterView.getRootView().setTranslationY(0);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                InstantFixClassMap.get(14406, 72159);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14406, 72160);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72160, this, animation);
                    return;
                }
                float multi = (float) animation.getAnimatedValue();
                if (shouldTranslate) {
                    // With filterType 0 and offset 400, the panel starts 400 pixels up at value 0
                    // and reaches 0 at value 1.
                    filterView.getRootView().setTranslationY((filterType - targetOffset) * (1f - multi));
                }
                if (!shouldTranslate) {
                    // Compresses the progress into the first third of the animation; for example,
                    // 0.2 becomes 0.6, and anything from about 0.34 upward is capped at 1.
                    multi = multi * 3f;
                    multi = multi <= 1 ? multi : 1;
                }
                // y is the overlay's target position, moving from the old height to the new one;
                // for example, old 300 and new 500 at 0.6 give 420.
                float y = filterType + (targetOffset - filterType) * multi;
                // Keeps the panel background aligned with the bottom of the panel; with a view
                // height of 600 and offset 400 it moves from -600 to -200.
                filterView.getBgView().setTranslationY((filterType - targetOffset) * (1f - multi) - (filterView.getHeight() - targetOffset));
                if (!hidePending) {
                    grayBgView.setAlpha(multi);
                } else {
                    grayBgView.setAlpha(1f);
                }
                int selectedHeight = filterBar.getHeight();
                // The overlay never goes above the filter bar; with a bar 100 pixels high, a y of
                // 40 is raised to 100, while a y of 200 is used as is.
                if (y < selectedHeight) {
                    grayBgView.setTranslationY(selectedHeight);
                } else {
                    grayBgView.setTranslationY(y);
                }
                View filterBottom = filterView.findViewById(R.id.filter_bottom);
                if (filterBottom != null && filterBottom.getVisibility() == View.VISIBLE) {
                    filterBottom.setAlpha(multi);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            {
                InstantFixClassMap.get(14407, 72161);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14407, 72162);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72162, this, animation);
                    return;
                }
                if (forground && filterLayout != null && headerView != null) {
                    RelativeLayout filterSuspension = headerView.getFilterSuspensionLayout();
                    if (filterSuspension != null) {
                        int head = Utils.findViewTopOnScreen(filterSuspension);
                        int body = Utils.findViewTopOnScreen(suspensionContainer);
                        // When the header slot sits more than 5 pixels below the container, the
                        // container gets a white background for the duration of the panel.
                        if (head > body + 5) {
                            suspensionContainer.setBackgroundColor(Color.WHITE);
                        }
                    }
                }
                // Blocks the sort-by and welfare clicks until the animation ends or is cancelled.
                canAnimate = false;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14407, 72163);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72163, this, animation);
                    return;
                }
                canAnimate = true;
                // Storing the height here makes the next opening a panel switch, and makes
                // updateFilterUi willing to close.
                filterType = offset;
                hidePending = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14407, 72164);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72164, this, animation);
                    return;
                }
                canAnimate = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14407, 72165);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72165, this, animation);
                }
            }
        });
        animator.start();
    }

    /**
     * Brings the bar and the header slot height in line with params, and closes an open panel. The
     * close runs only when no animation is running and a panel is open, sliding the panel up by
     * targetOffset while the overlay fades out.
     */
    private void updateFilterUi() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72240);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72240, this);
            return;
        }
        syncFilterBarState();
        if (params != null) {
            if (!Utils.isEmpty(params.getPromotion())) {
                // A promotion string makes the slot the promotion height, and an empty one the
                // default height, before the bar gets the promotion and the cached filter model.
                ViewGroup.LayoutParams layoutParams = headerView.getFilterSuspensionLayout().getLayoutParams();
                layoutParams.height = Utils.dip2px(getActivity(), PROMOTION_FILTER_HEIGHT_DP);
                headerView.getFilterSuspensionLayout().setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = headerView.getFilterSuspensionLayout().getLayoutParams();
                layoutParams.height = Utils.dip2px(getActivity(), DEFAULT_FILTER_HEIGHT_DP);
                headerView.getFilterSuspensionLayout().setLayoutParams(layoutParams);
            }
            filterBar.setPromotion(params.getPromotion(), shopFilter);
        }
        if (!canAnimate || !hidePending) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                InstantFixClassMap.get(14408, 72166);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(14408, 72167);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(72167, this, animation);
                    return;
                }
                float multi = (float) animation.getAnimatedValue();
                float y = targetOffset * multi;
                // Moves the panel from 0 at value 1 to minus targetOffset at value 0, the reverse
                // of the opening slide.
                filterView.getRootView().setTranslationY(targetOffset * (multi - 1));
                filterView.getBgView().setTranslationY(targetOffset * (multi - 1) - (filterView.getHeight() - targetOffset));
                grayBgView.setAlpha(multi);
                int selectedHeight = filterBar.getHeight();
                if (y < selectedHeight) {
                    grayBgView.setTranslationY(selectedHeight);
                } else {
                    grayBgView.setTranslationY(y);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both backgrounds are hidden only when the close ends normally; a cancel only
                // lets clicks animate again.
                grayBgView.setVisibility(View.GONE);
                filterView.getBgView().setVisibility(View.GONE);
                canAnimate = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canAnimate = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        // Reset right after start, so a second requestHide does nothing, and the next
        // expandFilterPanel slides the panel in from scratch.
        hidePending = false;
        canAnimate = false;
        filterType = FILTER_TYPE_NONE;
    }

    /**
     * A network status of 0 counts as offline: a short tip toast is shown near the bottom center
     * and the caller is told to stop.
     */
    private boolean checkNetwork() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72241);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(72241, this);
        }
        if (NetworkStatsUtil.checkNetStatus(getActivity()) == 0) {
            if (netTipToast == null) {
                netTipToast = new NetTipToast(getContext());
                netTipToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 200);
            }
            netTipToast.show("当前网络不可用，请稍后重试", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Wraps a bar click. Clicks within 500 ms of the last accepted one are dropped. Each accepted
     * click first scrolls the filter bar to the top and, if a scroll started, runs the wrapped
     * click after SCROLL_DURATION on the presenter's handler.
     */
    public class ThrottledClickListener implements View.OnClickListener {
        public View.OnClickListener delegate;

        /**
         * Starts at zero, so the first click always passes. For example, clicks at 1000, 1300 and
         * 1600 ms: the second is dropped because only 300 ms have passed, and the third is
         * accepted.
         */
        public long lastClickTime;// 最后一次执行方法时间

        public ThrottledClickListener(View.OnClickListener listener) {
            InstantFixClassMap.get(14421, 72196);
            delegate = listener;
        }

        @Override
        public void onClick(final View view) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14421, 72197);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(72197, this, view);
                return;
            }
            if (System.currentTimeMillis() - lastClickTime < 500L) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            boolean scrolled = scrollToFilterBar();
            if (scrolled) {
                ((ShopListPresenter) mPresenter).getHandler().postDelayed(new Runnable() {
                    {
                        InstantFixClassMap.get(14420, 72194);
                    }

                    @Override
                    public void run() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(14420, 72195);
                        if (incrementalChange != null) {
                            incrementalChange._access$dispatch(72195, this);
                            return;
                        }
                        // Rechecks the filter row's parent after the scroll and before the wrapped
                        // click runs, so the panel measures against the row's final position.
                        updateSuspensionFilter();
                        delegate.onClick(view);
                    }
                }, SCROLL_DURATION);
            } else {
                delegate.onClick(view);
            }
        }
    }

    /**
     * Page tracking is turned off for this fragment.
     */
    @Override
    public boolean isPageTrackEnable() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14422, 72242);
        return incrementalChange != null ? (Boolean) incrementalChange._access$dispatch(72242, this) : false;
    }
}
