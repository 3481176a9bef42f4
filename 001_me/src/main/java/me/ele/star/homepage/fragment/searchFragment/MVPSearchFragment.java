package me.ele.star.homepage.fragment.searchFragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SpmTracker;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.base.mvp.BasePresenter;
import me.ele.star.common.waimaihostutils.base.mvp.pulltorefresh.MVPPullToRefreshListFragment;
import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.event.MessageEvent;
import me.ele.star.common.waimaihostutils.task.data.TasksRepository;
import me.ele.star.common.waimaihostutils.utils.NetworkStatsUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.common.waimaihostutils.widget.NetTipToast;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshListView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.activity.SearchActivity;
import me.ele.star.homepage.fragment.mvp.presenter.SearchPresenter;
import me.ele.star.homepage.fragment.mvp.view.SearchResultView;
import me.ele.star.homepage.homeheader.widget.HomeFilterBar;
import me.ele.star.homepage.model.HotWordSuggestModel;
import me.ele.star.homepage.model.HotWordSuggestModel.HotWordSuggest;
import me.ele.star.homepage.model.SearchModel.SearchHistoryItemModel;
import me.ele.star.homepage.model.SearchModel.SearchResultListModel;
import me.ele.star.homepage.model.SearchModel.SearchResultShopItemModel;
import me.ele.star.homepage.model.SearchShopListParams;
import me.ele.star.homepage.model.ShopListModel;
import me.ele.star.homepage.search.fliter.SearchFilterListView;
import me.ele.star.homepage.search.fliter.SearchFilterView;
import me.ele.star.homepage.search.rxsugtitlebar.View.BaseSearchTitleBar;
import me.ele.star.homepage.search.rxsugtitlebar.View.SearchSugTitleBar;
import me.ele.star.homepage.search.widget.NoSearchResultHeader;
import me.ele.star.homepage.search.widget.SearchHotHistoryView;
import me.ele.star.homepage.search.widget.SearchResultHeaderView;
import me.ele.star.homepage.search.widget.SearchTagHeader;
import me.ele.star.homepage.search.widget.SuiYiGouSearchHeader;
import me.ele.star.homepage.shoplist.adapter.PromotionFilterAdapter;
import me.ele.base.utils.TrackUtils;
import me.ele.star.homepage.util.ActivityTransitionHelper;
import me.ele.star.homepage.util.SearchTransition;
import me.ele.star.homepage.widget.filter.ShopFilterView;

public class MVPSearchFragment extends MVPPullToRefreshListFragment implements SearchResultView {
    public static final String KEY_SHOP_ID = "shop_id";
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_TASTE = "taste";
    public static final String KEY_TARGET_SHOP_ID = "target_shop_id";
    public static final String KEY_SEARCH_FROM_HOME = "search_from_home";
    public static final String KEY_FROM_NAME = "from_name";
    /**
     * Only entry of SPECIAL_SHOP_IDS below; isSpecialShop compares a brand type string against it.
     */
    public static final String SPECIAL_SHOP_ID = "677057";
    /**
     * Length in ms of the list scroll done by scrollToSearchBar, and also how long the debounced
     * listeners wait before running their delegate so that the scroll has settled first.
     */
    public static final int SCROLL_DURATION = 300;
    /**
     * Base duration in ms for the title bar, filter panel and exit animations; onBackClick uses
     * fractions and multiples of it, such as 200 * 5 / 2 = 500 ms for its fades and the delayed
     * finish.
     */
    public static final int ANIM_DURATION = 200;
    public static final String DEFAULT_WORD_KEY = "default_word";
    public SearchSugTitleBar titleBar;
    public String shopId = null;
    public String taste;
    public RelativeLayout occupiedLayout;
    public RelativeLayout fragmentLayout;
    public FrameLayout headerFrameLayout;  //解决滑动列表，列表头悬浮的FrameLayout
    public RelativeLayout headerLayout;   //列表头
    public HomeFilterBar filterBar;      //过滤按钮
    public ValueAnimator filterAnimator;
    public String keyword = null;
    public String fromName = null;
    public PullToRefreshListView resultListView;
    public SearchResultHeaderView searchResultHeader;
    public SearchTagHeader tagHeader;
    /**
     * Set once the hot-word section has faded in; restoreHotSearch reads it together with
     * historyShown.
     */
    public boolean hotWordShown = false;
    /**
     * Guards the history fade-in so that setupFilterBarAnim runs only on the first non-empty
     * history; repeat calls would add another 5 dp shift each time.
     */
    public boolean historyShown = false;
    /**
     * True while the dish tag header is shown for the current results; onRefreshComplete reads it
     * before updating it, so there it still holds the value from the previous refresh.
     */
    public boolean tagHeaderShown = false;
    /**
     * True once the filter bar has been revealed for the current query; every query-editing
     * listener clears it, and updateHeaderPosition does nothing while it is false.
     */
    public boolean filterShown = false;
    public SearchHotHistoryView hotHistoryView;
    public SearchResultListModel searchResultModel;
    public ArrayList<HotWordSuggest> hotWords;
    public List<SearchResultShopItemModel> outOfRangeShops;
    public NoSearchResultHeader noSearchResultHeader;
    public SuiYiGouSearchHeader suiYiGouHeader;
    public boolean welfareShown = false;   //控制隨便逛逛是否展示
    public boolean noResultShown = false;
    public EleImageView recommendImage;
    public SearchFilterListView filterListView;
    public LinearLayout containerLayout;
    public View coverView;
    /**
     * Result counts copied from the last model in onRefreshComplete; together they decide which
     * scroll listener the list gets and when paging stops.
     */
    public int resultListSize;
    public int recommendListSize;
    public ViewGroup searchContainer;
    public ViewGroup editTextContainer;
    public NetTipToast netTipToast;
    /**
     * Width in px of the edit text container, read once in the first global layout pass of
     * onCreateView; it stays 0 until then, so the width math that uses it only holds after layout.
     */
    public int editTextWidth = 0;
    /**
     * Set after editTextWidth is recorded; the focus listener restores the narrowed edit width
     * only once this is true.
     */
    public boolean filterRestoreNeeded = false;
    /**
     * 70 dp in px, set in onCreateView; it is the room taken from the edit field for the search
     * button and the span of the back-animation width changes.
     */
    public int minEditWidth = 0;
    /**
     * Static, so its value is shared by every instance of this fragment; reset on resume, when the
     * title bar is set up, and at each end-of-load or error callback.
     */
    public static boolean loadingInProgress;
    public ValueAnimator headerAnimator;
    public static final int BACK_BTN_WIDTH_DP = 54;
    public ValueAnimator welfareAnimator;
    public ValueAnimator hotSearchAnimator;
    public static final int PAGE_STATE_0 = 0;
    public static final int PAGE_STATE_1 = 1;
    public static final int PAGE_STATE_2 = 2;
    public static final int PAGE_STATE_3 = 3;
    public static final int PAGE_STATE_4 = 4;
    public static final int PAGE_STATE_5 = 5;
    /**
     * Static flag set in onRefreshComplete when a query returned nothing in range and no brand
     * type; any refresh with a model first clears it.
     */
    public static boolean emptyResult = false;
    public List<String> hotWordTexts;

    /**
     * Brand types that isSpecialShop matches; a special brand shop with no lists ends paging and
     * may get its own brand header.
     */
    public static final String[] SPECIAL_SHOP_IDS = new String[]{ //特殊商户白名单
            SPECIAL_SHOP_ID,
    };

    public ShopListModel.ShopFilter shopFilter;
    public ShopFilterView shopFilterView;
    public View grayBgView;
    /**
     * False while showShopFilter animates and after refreshFilterState starts a close; the sort-by
     * and welfare taps are ignored while it is false.
     */
    public boolean sortEnabled = true;
    /**
     * True when the panel opens with no other panel open (filterScrollOffset 0), in which case the
     * whole panel slides down from above.
     */
    public boolean filterAboveTitle = false;
    /**
     * Height in px of the panel most recently opened; the open and close animations compute their
     * offsets from it.
     */
    public int filterViewHeight;
    /**
     * Height of the panel currently open, or 0 when none is; showShopFilter sets it when its
     * animation ends and refreshFilterState sets it back to 0.
     */
    public int filterScrollOffset;
    /**
     * True while a filter panel is open; refreshFilterState runs its close animation only when
     * this is set.
     */
    public boolean welfareVisible = false;
    /**
     * Set by the search button and the keyboard search key just before searching; searchKeyword
     * reads it to decide whether a typed hot word opens its URL, then always clears it.
     */
    public boolean searchFromSugClick = false;
    public boolean exiting = false;                //是否正在退出搜索页
    public HotWordSuggest defaultSearchWord;          //搜索默认热词

    /**
     * 切换 TitleBar 的可见性
     */
    public void toggleTitleBar(boolean visibility, int action) {
        if (visibility) {
            hideTitleBar();
        } else {
            showTitleBar();
        }
    }

    /**
     * Builds the texts of the first four hot words, skipping null entries, in the reused
     * hotWordTexts list. Returns null when hotWords has no content. The returned list is the field
     * itself, so a later call overwrites what an earlier caller holds.
     */
    private List<String> getHotWordTexts(List<HotWordSuggest> hotWords) {
        if (!Utils.hasContent(hotWords)) {
            return null;
        }
        if (hotWordTexts == null) {
            hotWordTexts = new ArrayList<>();
        } else {
            hotWordTexts.clear();
        }
        // With six hot words this adds the words at positions 0 to 3 and stops; with two it adds
        // both.
        for (int i = 0; i < Math.min(4, hotWords.size()); i++) {
            if (hotWords.get(i) != null) {
                hotWordTexts.add(hotWords.get(i).getWord());
            }
        }
        return hotWordTexts;
    }

    //点击搜索关键词时进行搜索
    private void searchKeyword(String keyword) {
        // The keyword becomes the query word before any routing, so searchParams holds it even
        // when a hot-word URL is opened instead of searching.
        searchParams.setWd(keyword);
        hasResultData = false;
        titleBar.mClearBtn.setVisibility(View.GONE);
        // All three possible headers are removed here so that onRefreshComplete can add exactly
        // one for the new results.
        resultListView.removeHeaderView(noSearchResultHeader);
        resultListView.removeHeaderView(suiYiGouHeader);
        resultListView.removeHeaderView(searchResultHeader);
        resultListView.setVisibility(View.GONE);
        recommendImage.setVisibility(View.GONE);
        // Only the first four hot words take part in the URL routing below.
        List<String> hotWordTexts = getHotWordTexts(hotWords);
        // Typed query sent with the search button or keyboard key: when it equals one of the first
        // four hot words and that word has a URL, the field is emptied and the URL opened instead
        // of searching.
        if (searchFromSugClick && hotWordTexts != null && !hotWordTexts.isEmpty() && hotWordTexts.contains(keyword) && !Utils.isEmpty(hotWords.get(hotWordTexts.indexOf(keyword)).getUrl())) {
            titleBar.getActionbarEditText().setText(null);
            WebRouter.open(hotWords.get(hotWordTexts.indexOf(keyword)).getUrl(), getActivity());
        } else if (hotWordTexts != null && !hotWordTexts.isEmpty() && hotWordTexts.contains(keyword) && "yunying".equals(hotWords.get(hotWordTexts.indexOf(keyword)).getType()) && !Utils.isEmpty(hotWords.get(hotWordTexts.indexOf(keyword)).getUrl())) {
            // Any source, including hot-word taps that arrive through setSearchText with
            // searchFromSugClick false, opens the URL of a hot word whose type is "yunying".
            WebRouter.open(hotWords.get(hotWordTexts.indexOf(keyword)).getUrl(), getActivity());
        } else if (!TextUtils.isEmpty(keyword) && defaultSearchWord != null && keyword.equals(defaultSearchWord.getWord()) && !TextUtils.isEmpty(defaultSearchWord.getUrl())) {
            WebRouter.open(defaultSearchWord.getUrl(), getActivity());
        } else {
            ((SearchPresenter) mPresenter).setSearchParams(searchParams);
            // Only this branch starts a real search: the presenter gets the current params and the
            // list reloads with the loading view taking touches.
            setLoadingViewCanInterceptTouchEvent(true);
            refreshDataSet(true);
        }
        // Cleared on every path so a later hot-word tap is not treated as typed input.
        searchFromSugClick = false;
    }

    //点击菜品标签时进行搜索
    private void searchWithTag(String keyword, String dishTag) {
        // Unlike searchKeyword, this sets a dish tag, keeps the list and hasResultData as they
        // are, and always queries the presenter without any URL routing.
        searchParams.setWd(keyword);
        searchParams.setTag(dishTag);
        titleBar.mClearBtn.setVisibility(View.GONE);
        resultListView.removeHeaderView(noSearchResultHeader);
        resultListView.removeHeaderView(suiYiGouHeader);
        resultListView.removeHeaderView(searchResultHeader);
        ((SearchPresenter) mPresenter).setSearchParams(searchParams);
        refreshDataSet(true);
    }

    /**
     * Puts text in the search field and searches for it without the title bar's text watcher
     * seeing the change. The search runs before the text is set, the cursor is then moved to the
     * end, and the watcher is added back last so that later typing is watched again.
     */
    private void setSearchText(String text) {
        TextWatcher watcher = titleBar.getSearchEditTextWatcher();
        titleBar.getActionbarEditText().removeTextChangedListener(watcher);
        searchKeyword(text);
        titleBar.getActionbarEditText().setText(text);
        titleBar.getActionbarEditText().setSelection(titleBar.getSearchString().length());
        titleBar.getActionbarEditText().addTextChangedListener(watcher);
    }

    @Override
    public PullToRefreshListView getListView() {
        return resultListView;
    }

    /**
     * Scrolls the result list so the filter header sits right under the title bar, returning true
     * only when a scroll was started. Example: title bar bottom at 200 px and header top at 650 px
     * gives distance 450, a 450 px scroll over 300 ms and true; a header already at or above the
     * title bar gives false and no scroll.
     */
    private boolean scrollToSearchBar() {
        int titleBarBottom = Utils.findViewBottomOnScreen(titleBar);
        int searchBarTop = Utils.findViewTopOnScreen(headerLayout);
        int distance = searchBarTop - titleBarBottom;
        if (distance > 0) {
            resultListView.getRefreshableView().smoothScrollBy(distance, 300);
        }
        return distance > 0;
    }

    /**
     * Grows the title bar height from 0 to 49 dp over ANIM_DURATION with a linear curve. It
     * returns early while either title bar animation runs or when the bar is already visible, and
     * makes the bar visible first so the growth can be seen.
     */
    private void showTitleBar() {
        if (titleBarAnimating || titleBar.getVisibility() == View.VISIBLE)
            return;
        titleBarAnimating = true;
        titleBar.setVisibility(View.VISIBLE);
        // filterAnimator is reused here for the title bar height, so the show and hide animations
        // overwrite each other's reference.
        filterAnimator = ValueAnimator.ofInt(0, Utils.dip2px(getActivity(), 49));
        filterAnimator.setInterpolator(new LinearInterpolator());
        filterAnimator.setDuration(ANIM_DURATION);
        filterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                titleBar.requestLayout();
            }
        });
        filterAnimator.start();
        // The end listener is attached after start(); the animation ends on a later frame, so
        // onAnimationEnd still fires and clears titleBarAnimating.
        filterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                titleBarAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Shrinks the title bar height from 49 dp to 0 over ANIM_DURATION and sets it GONE when done.
     * Only titleBarAnimating guards it, so a call on an already hidden bar animates again.
     */
    private void hideTitleBar() {
        if (titleBarAnimating)
            return;
        titleBarAnimating = true;
        filterAnimator = ValueAnimator.ofInt(Utils.dip2px(getActivity(), 49), 0);
        filterAnimator.setInterpolator(new LinearInterpolator());
        filterAnimator.setDuration(ANIM_DURATION);
        filterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                titleBar.setLayoutParams(layoutParams);
            }
        });
        filterAnimator.start();
        filterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                titleBarAnimating = false;
                // Clearing the flag and hiding at the end lets showTitleBar's visibility check
                // pass on the next call.
                titleBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //列表头滑到标题栏下方时移入悬浮布局，否则移回列表
    private void updateHeaderPosition() {
        // The move needs the screen to be in the foreground, the filter bar to have been revealed
        // and every view involved to exist; otherwise the header stays where it is.
        if (forground && filterShown && occupiedLayout != null && headerFrameLayout != null && headerLayout != null && titleBar != null) {
            float titleBarBottom = Utils.findViewBottomOnScreen(titleBar);
            int newTop = Utils.findViewTopOnScreen(headerFrameLayout);
            // The header has reached or passed the title bar's bottom edge: it is taken out of the
            // list header and pinned at index 0 of occupiedLayout.
            if (newTop <= titleBarBottom) {
                // The child-count checks make each move happen once per crossing; adding a view
                // that still has a parent throws IllegalStateException.
                if (headerFrameLayout.getChildCount() > 0 && occupiedLayout.getChildCount() == 0) {
                    occupiedLayout.setVisibility(View.VISIBLE);
                    headerFrameLayout.removeView(headerLayout);
                    occupiedLayout.addView(headerLayout, 0);
                }
            } else {
                // Scrolled back below the title bar: the header returns to the list header frame
                // and the pinned layout hides.
                if (headerFrameLayout.getChildCount() == 0 && occupiedLayout.getChildCount() > 0) {
                    occupiedLayout.removeView(headerLayout);
                    headerFrameLayout.addView(headerLayout);
                    occupiedLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * On API 19 and above, attaches a SearchTransition to the title bar's edit container, sets it
     * as the window's shared-element enter transition on API 21 and above, prepares headerAnimator
     * for narrowing the edit container, and asks the presenter for hot words and history. Below
     * API 19 it does nothing, so hot words are not loaded by this path.
     */
    private void startSearchEnterAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            exiting = true;
            SearchTransition transition = new SearchTransition();
            transition.addTarget(titleBar.getmEditTextContainer());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setSharedElementEnterTransition(transition);
            }
            // Update math: width = editTextWidth - fraction * minEditWidth; with 600 px and 140 px
            // that runs from 600 px down to 460 px.
            headerAnimator = ValueAnimator.ofFloat(0, 1);
            headerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            headerAnimator.setDuration(ANIM_DURATION);
            headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getmEditTextContainer().getLayoutParams();
                    float startWidth = editTextWidth;
                    float shrinkWidth = minEditWidth;
                    params.width = (int) (startWidth - (Float) animation.getAnimatedValue() * shrinkWidth);
                    titleBar.getmEditTextContainer().requestLayout();
                }
            });
            ((SearchPresenter) mPresenter).loadHotWordsAndHistory();
        }
    }

    /**
     * Closes the search screen. For the home-screen entry with animation type 1 it plays a reverse
     * shared-element animation and finishes after the transition; for every other entry it hides
     * the keyboard and finishes after 100 ms. exiting blocks repeat taps until the delayed
     * runnable runs.
     */
    public void onBackClick() {
        if (exiting) {
            return;
        }
        // Same extras test as onCreateView uses to pick the type-1 enter animation.
        if (getActivity().getIntent().getBooleanExtra(KEY_SEARCH_FROM_HOME, false) && 1 == getActivity().getIntent().getIntExtra(KEY_ANIM_TYPE, 0)) {
            exiting = true;
            // The watcher is removed before the text is cleared so that emptying the field does
            // not bring back the history and hot-word panels during the exit.
            titleBar.getActionbarEditText().removeTextChangedListener(titleBar.getSearchEditTextWatcher());
            titleBar.getActionbarEditText().setText(null);
            titleBar.getActionbarEditText().setHint(null);
            titleBar.getActionbarEditText().setCursorVisible(false);
            fragmentLayout.setBackgroundColor(Color.TRANSPARENT);
            // First stage, 0 to 200 ms: mAnimView grows from 0 to minEditWidth.
            headerAnimator = ValueAnimator.ofFloat(0, 1);
            headerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            headerAnimator.setDuration(ANIM_DURATION);
            headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams searchButtonParams = (LinearLayout.LayoutParams) titleBar.mAnimView.getLayoutParams();
                    float startWidth = minEditWidth;
                    searchButtonParams.width = (int) ((Float) animation.getAnimatedValue() * startWidth);
                    titleBar.mAnimView.requestLayout();
                }
            });
            headerAnimator.start();
            titleBar.mClearBtn.setVisibility(View.INVISIBLE);
            // Second stage starts at 200 ms and lasts 100 ms: mAnimView grows by another 54 dp
            // while the edit container shrinks by the same amount. At density 3 that is 210 px
            // growing to 372 px, and an edit container starting at 900 - 210 = 690 px shrinking to
            // 528 px.
            hotSearchAnimator = ValueAnimator.ofFloat(0, 1);
            hotSearchAnimator.setInterpolator(new DecelerateInterpolator());
            hotSearchAnimator.setDuration(ANIM_DURATION / 2);
            hotSearchAnimator.setStartDelay(ANIM_DURATION);
            hotSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams searchButtonParams = (LinearLayout.LayoutParams) titleBar.mAnimView.getLayoutParams();
                    float startWidth = minEditWidth;
                    float shrinkWidth = Utils.dip2px(getActivity(), BACK_BTN_WIDTH_DP);
                    searchButtonParams.width = (int) ((Float) animation.getAnimatedValue() * shrinkWidth + startWidth);
                    titleBar.mAnimView.requestLayout();

                    //更新搜索按钮位置
                    titleBar.mActionbarSearch.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getmEditTextContainer().getLayoutParams();
                    float startEditWidth = editTextWidth - minEditWidth;
                    float shrinkEditWidth = Utils.dip2px(getActivity(), BACK_BTN_WIDTH_DP);
                    params.width = (int) (startEditWidth - (Float) animation.getAnimatedValue() * shrinkEditWidth);
                    titleBar.getmEditTextContainer().requestLayout();

                    // On the last frame, where the animated value is exactly 1.0, the back button
                    // is removed and mAnimView snaps to 38 dp, 114 px at density 3.
                    if ((Float) animation.getAnimatedValue() == 1.0) {
                        titleBar.mBackBtn.setVisibility(View.GONE);
                        float startWidth1 = Utils.dip2px(getActivity(), 38);
                        searchButtonParams.width = (int) ((Float) animation.getAnimatedValue() * startWidth1);
                        titleBar.mAnimView.requestLayout();
                    }
                }
            });
            hotSearchAnimator.start();
            // Each visible panel fades over 500 ms, matching the delay before the activity
            // finishes.
            if (hotHistoryView.getmHotSearch().getVisibility() == View.VISIBLE) {
                hotHistoryView.getmHotSearch().animate().alpha(0f).setDuration(ANIM_DURATION * 5 / 2);
            }
            if (hotHistoryView.getmHistory().getVisibility() == View.VISIBLE) {
                hotHistoryView.getmHistory().animate().alpha(0f).setDuration(ANIM_DURATION * 5 / 2);
            }
            if (titleBar.mBackBtn.getVisibility() == View.VISIBLE) {
                titleBar.mBackBtn.animate().alpha(0f).setDuration(ANIM_DURATION);
            }
            if (titleBar.getmSugListView().getVisibility() == View.VISIBLE) {
                titleBar.getmSugListView().setVisibility(View.GONE);
            }
            if (resultListView.getVisibility() == View.VISIBLE) {
                resultListView.animate().alpha(0f).setDuration(ANIM_DURATION * 5 / 2);
            }
            if (tagHeader != null && tagHeader.getVisibility() == View.VISIBLE) {
                tagHeader.animate().alpha(0f).setDuration(ANIM_DURATION * 5 / 2);
            }
            Utils.hideInputMethod(getActivity());
            // After 500 ms the activity finishes with its return transition on API 21 and above;
            // below that only exiting is reset and the activity stays open.
            titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getActivity().finishAfterTransition();
                    }
                    exiting = false;
                }
            }, ANIM_DURATION * 5 / 2);
        } else {
            // Plain exit: the keyboard hides first and the finish follows 100 ms later.
            exiting = true;
            Utils.hideInputMethod(getActivity());
            titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exiting = false;
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, ANIM_DURATION / 2);
        }
    }

    /**
     * Runs searchKeyword with the title bar's text; an empty query starts nothing, although the
     * callers have already hidden the result views.
     */
    private void searchFromTitleBar() {
        if (titleBar != null) {
            String keyword = titleBar.getSearchString();
            if (!TextUtils.isEmpty(keyword)) {
                searchKeyword(keyword);
            }
        }
    }

    @Override
    public void showHistory(List<SearchHistoryItemModel> historyList) {
        // History shows only when there is at least one entry and the search is not tied to a
        // shop; a null list would throw on size().
        if (historyList.size() > 0 && TextUtils.isEmpty(shopId)) {
            if (!historyShown) {
                setupFilterBarAnim(hotHistoryView.getmHistory());
                historyShown = true;
            }
            hotHistoryView.setHistoryVisibility(View.VISIBLE);
            hotHistoryView.setHistoryData(historyList, (SearchPresenter) mPresenter);
        } else {
            hotHistoryView.setHistoryVisibility(View.GONE);
        }
    }


    /**
     * Makes the view visible at alpha 0, then fades it in while moving it down by 5 dp over 250
     * ms; translationYBy adds to the current offset, so each call shifts the view another 5 dp.
     */
    private void setupFilterBarAnim(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).translationYBy(Utils.dip2px(getActivity(), 5)).setDuration(SCROLL_DURATION - 50);
    }

    /**
     * Stores the default word and the hot-word list that searchKeyword uses for URL routing, then
     * fills the hot-word panel. A null model or result hides the hot-word section instead.
     */
    @Override
    public void showHotWords(HotWordSuggestModel hwsModel) {
        if (hwsModel != null && hwsModel.result != null) {
            defaultSearchWord = hwsModel.result.getDefault_search_word();
            if (defaultSearchWord != null)
                titleBar.setDefaultSerachWord(defaultSearchWord.getWord());
            // Kept in full even though only the first four take part in routing.
            hotWords = hwsModel.result.getHotword_suggest();
            // The fade-in and hotWordShown follow only when setHotWordData returns true.
            if (hotHistoryView.setHotWordData(hwsModel)) {
                setupFilterBarAnim(hotHistoryView.getmHotSearch());
                hotWordShown = true;
            }
            // Opens the keyboard 250 ms later, and only if the search field is still empty.
            showInputMethodDelayed();
        } else {
            hotHistoryView.setHotSearchVisibility(View.GONE);
        }
    }

    /**
     * Brings the hot-word section back after a query is cleared, provided hot words or history
     * were ever shown.
     */
    @Override
    public void restoreHotSearch() {
        if (hotWordShown || historyShown) {
            hotHistoryView.setHotSearchVisibility(View.VISIBLE);
        }
    }

    /**
     * The static loading flag is reset on every resume, whichever instance set it.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadingInProgress = false;
    }

    @Override
    public void onLoadDataDone() {
        super.onLoadDataDone();
        showLoadingMore(false);
    }

    /**
     * Paging stops when the page says no more can load, or when the controller already holds all
     * results. Example: total 25 and 25 items loaded ends loading even if the page said more was
     * possible.
     */
    @Override
    public void onLoadNextComplete(boolean loadMoreEnabled, Object dataModel) {
        if (!loadMoreEnabled) {
            onLoadDataDone();
        }
        if (((SearchPresenter) mPresenter).getDataSetController().getDataSize() >= searchResultModel.getTotal()) {
            super.onLoadDataDone();
            showLoadingMore(false);
        }
    }

    @Override
    public void onLoadFirstComplete(Object dataModel) {
    }

    @Override
    public void onLoadFirstFail(Object dataModel) {
    }

    /**
     * The error view with the no-result state appears only when the controller holds no items at
     * all; with earlier pages loaded, the list is only notified.
     */
    @Override
    public void onNoDataFound() {
        super.onNoDataFound();
        if (((SearchPresenter) mPresenter).getDataSetController().getDataSize() == 0)
            showError(103);
        notifyDataSetChanged();
        loadingInProgress = false;
    }

    @Override
    public void onRefreshFail(Object errorModel) {
        super.onRefreshFail(errorModel);
        loadingInProgress = false;
    }

    /**
     * True after a refresh that returned at least one in-range result; searchKeyword and each
     * refresh start it at false.
     */
    public boolean hasResultData = false;

    /**
     * Handles a finished first page. It resets the per-query flags, reads the model from the
     * presenter's data controller, and decides in order: when paging ends, which of the three
     * headers to add, whether the filter bar, dish tags and recommend image show, and which scroll
     * listener the list gets. A null model is handed to onNoDataFound instead.
     */
    @Override
    public void onRefreshComplete(Object dataModel) {
        loadingInProgress = false;
        // Cleared before the model is read so a refresh with no model leaves no stale results
        // flags.
        hasResultData = false;
        welfareShown = false;
        noResultShown = false;
        searchResultModel = (SearchResultListModel) ((SearchPresenter) mPresenter).getDataSetController().getTaskModel();
        if (searchResultModel != null) {
            resultListSize = searchResultModel.getResultListSize();
            if (resultListSize > 0) {
                hasResultData = true;
            }
            emptyResult = false;
            outOfRangeShops = searchResultModel.getOutOfRangeShopList();
            // A special brand shop with no recommend, out-of-range or result list ends paging, so
            // no load-more footer shows beneath the brand header.
            if (searchResultModel.getResult().getBrand_shop_info() != null && isSpecialShop(searchResultModel.getResult().getBrand_shop_info().getBrand_type()) && Utils.isListEmpty(searchResultModel.getResult().getRecommend()) && Utils.isListEmpty(outOfRangeShops) && Utils.isListEmpty(searchResultModel.getResult().getList())) {
                onLoadDataDone();
            }
            // Out-of-range shops end paging. When none are in range and the model carries a web
            // URL, the shops go into the SuiYiGou header in mode 0 with click type 1.
            if (!Utils.isListEmpty(outOfRangeShops)) {
                onLoadDataDone();
                if (!Utils.isEmpty(searchResultModel.getBdwm_url_trevi()) && resultListSize == 0) {
                    suiYiGouHeader.setData(0, searchResultModel.getBdwm_url_trevi(), outOfRangeShops, null);
                    welfareShown = true;
                    suiYiGouHeader.setStatClickType(1);
                }
            }
            // Empty result: this block runs only when the out-of-range list is null; a non-null
            // empty list skips it.
            if (resultListSize == 0 && outOfRangeShops == null) {//无结果
                // A brand match with a brand type never counts as an empty result. Otherwise a web
                // URL selects the SuiYiGou header in mode 1 with the wish list and click type 2,
                // and no URL selects the no-result header.
                if (searchResultModel.getResult().getBrand_shop_info() == null || TextUtils.isEmpty(searchResultModel.getResult().getBrand_shop_info().getBrand_type())) {
                    if (!Utils.isEmpty(searchResultModel.getBdwm_url_trevi())) {
                        suiYiGouHeader.setData(1, searchResultModel.getBdwm_url_trevi(), searchResultModel.getResult().getWish_list());
                        welfareShown = true;
                        suiYiGouHeader.setStatClickType(2);
                    } else {
                        noResultShown = true;
                    }
                    emptyResult = true;
                }
            }

            if (searchResultModel != null && searchResultModel.getResult() != null && searchResultModel.getResult().getWish_list() != null) {
                String recommend_url = searchResultModel.getResult().getWish_list().getShow_img();
                if (!TextUtils.isEmpty(recommend_url)) {
                    recommendImage.setImageUrl(recommend_url);
                    // Shown at once for 1 to 9 results, or for zero results with neither header,
                    // for example out-of-range shops without a web URL. Other cases wait for
                    // resultScrollListener.
                    if ((resultListSize > 0 && resultListSize < 10) || (!noResultShown && !welfareShown && resultListSize == 0)) {
                        recommendImage.setVisibility(View.VISIBLE);
                    }
                    recommendImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(searchResultModel.getResult().getWish_list().getJump_url())) {
                                WebRouter.open(searchResultModel.getResult().getWish_list().getJump_url(), getContext());
                            }
                        }
                    });
                }
            }

            // tagHeaderShown still holds the previous refresh's value here. The bar is revealed
            // only once per query and only when the model has a shop filter; with no results and
            // no previous tags it is hidden.
            if (resultListSize > 0 || tagHeaderShown) {
                if (!filterShown && searchResultModel.getResult().getShopfilter() != null) {
                    filterShown = true;
                    filterBar.setVisibility(View.VISIBLE);
                }
            } else {
                filterBar.setVisibility(View.GONE);
            }

            // The filter view is refreshed with the shop filter of every page that has one, even
            // when the bar stays hidden.
            if (searchResultModel.getResult().getShopfilter() != null) {
                shopFilter = searchResultModel.getResult().getShopfilter();
                shopFilterView.setData(shopFilter);
            }

            // Paging ends when the controller holds exactly the reported total, for example 8 of
            // 8.
            if (((SearchPresenter) mPresenter).getDataSetController().getDataSize() == searchResultModel.getTotal()) {
                onLoadDataDone();
            }

            recommendListSize = searchResultModel.getRecommendListSize();
            // Any recommend entries also end paging.
            if (recommendListSize > 0) {
                onLoadDataDone();
            }

            // Both listeners keep the header pinned, and the result listener also reveals the
            // recommend image.
            if (resultListSize <= 0 && recommendListSize <= 0) {
                resultListView.setOnScrollListener(noResultScrollListener);
            } else {
                resultListView.setOnScrollListener(resultScrollListener);
            }

            // Tags need at least one result; the tag click listener is replaced on every refresh
            // and rebuilds the query with the current field text.
            if (resultListSize > 0 && !Utils.isListEmpty(searchResultModel.getResult().getDish_tags())) {
                tagHeaderShown = true;
                tagHeader.setTagData(searchResultModel.getResult().getDish_tags(), titleBar.getSearchString());
                tagHeader.setVisibility(View.VISIBLE);
                tagHeader.setmTagClickListener(new SearchTagHeader.TagClickListener() {
                    @Override
                    public void onTagClick(String tag) {
                        // An empty tag clears the tag filter, any other tag replaces it, and then
                        // the same keyword is searched again.
                        if (tag.equals("")) {
                            searchParams.setTag("");
                        } else {
                            searchParams.setTag(tag);
                        }
                        searchKeyword(titleBar.getSearchString());
                    }
                });
            } else {
                tagHeaderShown = false;
                tagHeader.setVisibility(View.GONE);
            }

            // Exactly one header is added: SuiYiGou with 46 dp bottom padding, else the no-result
            // header, else the result header holding the filter bar and tags.
            if (welfareShown) {
                int bottomHeight = Utils.dip2px(getContext(), 46);
                suiYiGouHeader.setPadding(0, 0, 0, bottomHeight);
                resultListView.addHeaderView(suiYiGouHeader);
            } else if (noResultShown) {
                resultListView.addHeaderView(noSearchResultHeader);
                if (searchResultModel != null && searchResultModel.getResult() != null) {
                    noSearchResultHeader.setData(searchResultModel.getResult().getWish_list());
                } else {
                    noSearchResultHeader.setData(null);
                }
            } else {
                // The brand block inside the result header shows only for a special brand when
                // isDisplay_dish_ui is "0"; otherwise that part of the header is hidden.
                if (searchResultHeader != null) {
                    if (searchResultModel != null && searchResultModel.getResult() != null && searchResultModel.getResult().getBrand_shop_info() != null && "0".equals(searchResultModel.getResult().isDisplay_dish_ui()) && isSpecialShop(searchResultModel.getResult().getBrand_shop_info().getBrand_type())) {
                        searchResultHeader.setData(searchResultModel.getResult().getBrand_shop_info());
                    } else {
                        searchResultHeader.hideView();
                    }
                }
                // Header frame height: 44 dp for a visible filter bar plus 42 dp for tags, so 86
                // dp with both and 0 with neither.
                int edit_bar_height = 0;
                if (filterBar.getVisibility() == View.VISIBLE && filterShown) {
                    edit_bar_height = edit_bar_height + Utils.dip2px(getContext(), 44);
                }

                filterListView.setVisibility(View.GONE);

                if (tagHeaderShown) {
                    tagHeader.setVisibility(View.VISIBLE);
                    edit_bar_height = edit_bar_height + Utils.dip2px(getContext(), 42);
                } else {
                    tagHeader.setVisibility(View.GONE);
                }
                headerFrameLayout.getLayoutParams().height = edit_bar_height;

                searchResultHeader.setVisibility(View.VISIBLE);
                // Removing before adding keeps one copy when a refresh comes from a filter change,
                // which calls refreshDataSet without going through searchKeyword.
                resultListView.removeHeaderView(searchResultHeader);
                resultListView.addHeaderView(searchResultHeader);
            }
            // With results in place the search-input panels, the suggestion list and the error
            // view are hidden, and focus leaves the field before the base class finishes the
            // refresh.
            resultListView.setVisibility(View.VISIBLE);
            titleBar.hideSug();
            hotHistoryView.setHotSearchVisibility(View.GONE);
            hotHistoryView.setHistoryVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            clearSearchFocus();
            super.onRefreshComplete(dataModel);
        } else {
            onNoDataFound();
        }
    }

    //适配屏蔽
    public static boolean isSpecialShop(String shopMsec) {
        // Linear match of a brand type against SPECIAL_SHOP_IDS; null or empty input returns
        // false.
        if (!TextUtils.isEmpty(shopMsec)) {
            for (int i = 0; i < SPECIAL_SHOP_IDS.length; i++) {
                if (SPECIAL_SHOP_IDS[i].equals(shopMsec)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adapter over the presenter's data controller: positions below the controller's data size are
     * shop rows, later positions get the ad view type.
     */
    @Override
    public BaseAdapter initAdapter() {
        return new MVPSearchListAdapter(getActivity(), ((SearchPresenter) mPresenter).getDataSetController()) {

            // Example: with 20 items loaded, positions 0 to 19 are shops and 20 onward are ads.
            public boolean isAd(int position) {
                if (position < mDataSetController.getDataSize())
                    return false;
                else
                    return true;
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MVPViewHoder viewHolder;
                // Shop rows inflate ShopListShopHolder's layout into an MVPSearchShopHolder bound
                // to this adapter and its bus; the ad type yields no holder.
                if (viewType == AD_TYPE) {
                    return null;
                } else
                    viewHolder = new MVPSearchShopHolder(LayoutInflater.from(getActivity())
                            .inflate(ShopListShopHolder.RES_ID, parent, false), this, mBus);
                return viewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                return isAd(position) ? AD_TYPE : SHOP_TYPE;
            }

            // Two types, matching SHOP_TYPE 0 and AD_TYPE 1; ListView needs every returned type to
            // be below this count.
            @Override
            public int getViewTypeCount() {
                return 2;
            }
        };
    }

    //清空标签、排序、优惠等筛选条件
    private void resetFilters() {
        // Clears tag, sort, promotion and extend-search values on the shared params, so the next
        // search starts unfiltered, and hides the promotion row of the filter bar.
        searchParams.setTag("");
        searchParams.setSortby("");
        searchParams.setPromotion("");
        searchParams.setExtend_search("");
        if (filterBar != null) {
            filterBar.setPromotionFilterVisibility(View.GONE);
        }
    }

    /**
     * Used when a refresh has neither results nor recommendations; it only keeps the filter header
     * pinned while scrolling.
     */
    public AbsListView.OnScrollListener noResultScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            if (resultListView != null && resultListView.getVisibility() == View.VISIBLE) {
                updateHeaderPosition();
            }
        }
    };

    /**
     * Shared by showTitleBar and hideTitleBar so that neither starts while a title bar animation
     * is running.
     */
    public boolean titleBarAnimating = false;

    /**
     * Used when there are results or recommendations; besides pinning the header it reveals the
     * recommend image once the list is scrolled far enough.
     */
    public AbsListView.OnScrollListener resultScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (resultListView != null && resultListView.getVisibility() == View.VISIBLE) {
                updateHeaderPosition();
            }
            // Fires when the last visible row is position 11, header rows included, for example
            // first 5 with 7 visible; the image then shows only if it is hidden and neither
            // no-result header is used.
            if (firstVisibleItem + visibleItemCount == 12) {
                if (searchResultModel != null && searchResultModel.getResult() != null && searchResultModel.getResult().getWish_list() != null) {
                    String recommend_url = searchResultModel.getResult().getWish_list().getShow_img();
                    if (!TextUtils.isEmpty(recommend_url) && recommendImage.getVisibility() == View.GONE && !noResultShown && !welfareShown) {
                        recommendImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Factory kept separate from createPresenter; every cast to SearchPresenter in this class
     * relies on the presenter it returns.
     */
    public SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    protected static final int SHOP_TYPE = 0;
    protected static final int AD_TYPE = 1;
    /**
     * One params object is handed to the presenter, the title bar and the filter view;
     * updateSearchParams swaps it for a clone and hands the clone again to the presenter and the
     * filter view.
     */
    public SearchShopListParams searchParams = new SearchShopListParams();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus call onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Intent values are read here, before onCreateView, so initSearchTitleBar already sees any
        // start keyword.
        readIntentArgs();
    }

    /**
     * Copies shop id, source name, keyword, target shop and taste from the intent, and takes
     * latitude, longitude and city from HostBridge into the params. Any exception is printed and
     * swallowed, leaving the values read up to that point.
     */
    private void readIntentArgs() {
        try {
            shopId = getActivity().getIntent().getStringExtra(KEY_SHOP_ID);
            fromName = getActivity().getIntent().getStringExtra(KEY_FROM_NAME);
            keyword = getActivity().getIntent().getStringExtra(KEY_KEYWORD);
            String targetShopId = getActivity().getIntent().getStringExtra(KEY_TARGET_SHOP_ID);
            taste = getActivity().getIntent().getStringExtra(KEY_TASTE);
            searchParams.setLat(HostBridge.getLat());
            searchParams.setLng(HostBridge.getLng());
            searchParams.setCityid(HostBridge.getCityId());
            searchParams.setTarget_shops(targetShopId);
            searchParams.setTaste(taste);
            // An empty keyword leaves the query word unset, which leads onCreateView to load hot
            // words and history instead.
            if (!TextUtils.isEmpty(keyword)) {
                searchParams.setWd(keyword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intent extra that launch helpers fill from their requestCode; 1 selects the shared-element
     * enter and exit animation, 2 skips it.
     */
    public static final String KEY_ANIM_TYPE = "anim_type";

    /**
     * Inflates the layout, finds the views, wires the filter bar and title bar, picks the start
     * path from the intent, and records the edit field width after the first layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.starhomepage_search_fragment_ptr, null, false);
        fragmentLayout = (RelativeLayout) mViewGroup.findViewById(R.id.search_fragment_rl);
        resultListView = (PullToRefreshListView) mViewGroup.findViewById(R.id.list_search_result_ptr);
        // Pull-to-refresh is off and the list stays hidden until the first results arrive.
        resultListView.setPullToRefreshEnabled(false);
        resultListView.setVisibility(View.GONE);
        titleBar = (SearchSugTitleBar) mViewGroup.findViewById(R.id.title_bar);
        hotHistoryView = (SearchHotHistoryView) mViewGroup.findViewById(R.id.search_hot_history);
        occupiedLayout = (RelativeLayout) mViewGroup.findViewById(R.id.search_occupied_layout);
        // headerFrameLayout, headerLayout, filterBar and tagHeader all belong to the list header,
        // which is why updateHeaderPosition can pin and return them as one block.
        searchResultHeader = new SearchResultHeaderView(getContext());
        headerFrameLayout = searchResultHeader.getmSearchFrameLayout();
        headerLayout = searchResultHeader.getmSearchLayout();
        filterBar = searchResultHeader.getmSearchFilterView();
        tagHeader = searchResultHeader.getmSearchTagHeader();
        filterListView = (SearchFilterListView) mViewGroup.findViewById(R.id.filter_list_view);
        recommendImage = (EleImageView) mViewGroup.findViewById(R.id.go_recommend_shoplist);
        noSearchResultHeader = new NoSearchResultHeader(getContext());
        suiYiGouHeader = new SuiYiGouSearchHeader(getActivity());
        shopFilterView = (ShopFilterView) mViewGroup.findViewById(R.id.shop_list_filter_new);
        shopFilterView.setwhereToUse(1);
        // setupFilterBar uses shopFilterView, so it runs only after that view is found.
        setupFilterBar(filterBar);
        grayBgView = mViewGroup.findViewById(R.id.shop_single_gray_bg_view);
        // initSearchTitleBar may already search for an intent keyword, so every view it touches is
        // set up above it.
        initSearchTitleBar();
        //设置加载动画
        if (getActivity().getIntent().getBooleanExtra(KEY_SEARCH_FROM_HOME, false) && 1 == getActivity().getIntent().getIntExtra(KEY_ANIM_TYPE, 0)) {
            // Type 1 loads hot words and history through the enter animation, on API 19 and above
            // only.
            startSearchEnterAnimation();
        } else if (getActivity().getIntent().getBooleanExtra(KEY_SEARCH_FROM_HOME, false) && 2 == getActivity().getIntent().getIntExtra(KEY_ANIM_TYPE, 0)) {
            if (Utils.isEmpty(keyword)) {
                ((SearchPresenter) mPresenter).loadHotWordsAndHistory();
            }
        } else if (Utils.isEmpty(keyword)) {
            ((SearchPresenter) mPresenter).loadHotWordsAndHistory();
        }
        minEditWidth = Utils.dip2px(getActivity(), 70);
        editTextContainer = titleBar.getmEditTextContainer();
        searchContainer = titleBar.getmSearchContainer();
        // One-shot listener: it removes itself on its first call, so the width is recorded once,
        // after the first layout pass.
        editTextContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 输入框布局完成后记录其宽度
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    editTextContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    editTextContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                editTextWidth = editTextContainer.getWidth();
                // Except for animation type 1, the search button appears and the field narrows to
                // editTextWidth - minEditWidth as soon as the width is known.
                restoreSearchButton();
                filterRestoreNeeded = true;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Resets the loading flag, shares searchParams with the title bar and presenter, and installs
     * the title bar listeners. It then searches at once when the intent carried a keyword.
     */
    private void initSearchTitleBar() {
        loadingInProgress = false;
        titleBar.setParams(searchParams, null);
        ((SearchPresenter) mPresenter).setSearchParams(searchParams);
        // Search button: reports the tap with spmd "0", saves the query to history, marks the
        // search as typed input, clears every result and filter view and filter value, then
        // searches the field text.
        titleBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = titleBar.getSearchString();
                Map<String, String> argMap = new HashMap<>();
                argMap.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
                TrackUtils.onEvent(view, 104993, argMap);

                Map<String, String> uTClickMap = new HashMap<>();
                uTClickMap.put("search_keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
                SpmTracker.trackClick(titleBar, "click_searchbtn", uTClickMap, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "searchbtn";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
                if (mPresenter != null) {
                    ((SearchPresenter) mPresenter).saveSearchHistory(keyword);
                }
                // Must be set before searchFromTitleBar so that searchKeyword can route a typed
                // hot word to its URL.
                searchFromSugClick = true;
                Utils.hideInputMethod(getActivity());
                resultListView.setVisibility(View.GONE);
                recommendImage.setVisibility(View.GONE);
                filterBar.setVisibility(View.GONE);
                filterListView.setVisibility(View.GONE);
                filterShown = false;
                tagHeader.setVisibility(View.GONE);
                tagHeaderShown = false;
                resetFilters();
                searchFromTitleBar();
            }
        });
        // Suggestion tap: clears the history, hot-word, result and filter views and resets the
        // filter values.
        titleBar.setOnSugListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hotHistoryView.setHistoryVisibility(View.GONE);
                hotHistoryView.setHotSearchVisibility(View.GONE);
                resultListView.setVisibility(View.GONE);
                recommendImage.setVisibility(View.GONE);
                filterBar.setVisibility(View.GONE);
                filterListView.setVisibility(View.GONE);
                filterShown = false;
                tagHeader.setVisibility(View.GONE);
                tagHeaderShown = false;
                resetFilters();
            }
        });
        // Clear button: result and filter views are cleared and filter values reset, then history
        // reloads and the hot-word section returns through the presenter.
        titleBar.setOnClearListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultListView.setVisibility(View.GONE);
                recommendImage.setVisibility(View.GONE);
                filterBar.setVisibility(View.GONE);
                filterListView.setVisibility(View.GONE);
                filterShown = false;
                tagHeader.setVisibility(View.GONE);
                tagHeaderShown = false;
                resetFilters();
                ((SearchPresenter) mPresenter).loadHistory();
                ((SearchPresenter) mPresenter).restoreHotSearch();
            }
        });
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // Called by the title bar whenever the field switches between empty and non-empty.
        titleBar.setOnCustomedEditTextChangeListener(new BaseSearchTitleBar.SearchTextChangeListener() {
            @Override
            public void onSearchStateChanged(Boolean searchEmpty, String keyword) {
                // Empty field: result and filter state is cleared and history with hot words comes
                // back. Non-empty: the field narrows for the search button and every panel hides
                // while typing.
                if (searchEmpty) {
                    resultListView.setVisibility(View.GONE);
                    recommendImage.setVisibility(View.GONE);
                    filterBar.setVisibility(View.GONE);
                    filterListView.setVisibility(View.GONE);
                    filterShown = false;
                    tagHeader.setVisibility(View.GONE);
                    tagHeaderShown = false;
                    resetFilters();
                    ((SearchPresenter) mPresenter).loadHistory();
                    ((SearchPresenter) mPresenter).restoreHotSearch();
                    mErrorView.setVisibility(View.GONE);
                } else {
                    restoreEditWidth();
                    hotHistoryView.setHotSearchVisibility(View.GONE);
                    hotHistoryView.setHistoryVisibility(View.GONE);
                    resultListView.setVisibility(View.GONE);
                    recommendImage.setVisibility(View.GONE);
                    filterBar.setVisibility(View.GONE);
                    filterListView.setVisibility(View.GONE);
                    filterShown = false;
                    tagHeader.setVisibility(View.GONE);
                    tagHeaderShown = false;
                    resetFilters();
                    mErrorView.setVisibility(View.GONE);
                }
            }
        });

        // Keyboard search key: same reporting and history saving as the search button, but with
        // spmd "1", and without clearing the result views or filters before searching. Returning
        // true consumes the action; other actions return false.
        titleBar.getActionbarEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = titleBar.getSearchString();
                    Map<String, String> argMap = new HashMap<>();
                    argMap.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
                    TrackUtils.onEvent(textView, 104993, argMap);

                    Map<String, String> uTClickMap = new HashMap<>();
                    uTClickMap.put("search_keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
                    SpmTracker.trackClick(titleBar, "click_searchbtn", uTClickMap, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "searchbtn";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                    if (mPresenter != null) {
                        ((SearchPresenter) mPresenter).saveSearchHistory(keyword);
                    }
                    searchFromSugClick = true;
                    Utils.hideInputMethod(getActivity());
                    searchFromTitleBar();
                    return true;
                }
                return false;
            }
        });
        // Touching the suggestion list hides the keyboard; returning false lets the list still
        // scroll and take the tap.
        titleBar.getmSugListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Utils.isShowInputMethod(getActivity())) {
                    Utils.hideInputMethod(getActivity());
                }
                return false;
            }
        });
        // Gaining focus with non-blank text shows the clear and search buttons, and narrows the
        // field once its width has been recorded.
        titleBar.getActionbarEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused && !TextUtils.isEmpty(titleBar.getActionbarEditText().getText().toString().trim())) {
                    titleBar.mClearBtn.setVisibility(View.VISIBLE);
                    titleBar.mActionbarSearch.setVisibility(View.VISIBLE);
                    if (filterRestoreNeeded) {
                        restoreEditWidth();
                    }
                }
            }
        });

        // An intent keyword is written into the field and searched right away, so the history and
        // hot-word panels are hidden.
        if (!TextUtils.isEmpty(keyword)) {
            setSearchText(keyword);
            hotHistoryView.setHotSearchVisibility(View.GONE);
            hotHistoryView.setHistoryVisibility(View.GONE);
        } else {
            titleBar.mClearBtn.setVisibility(View.GONE);
        }

        // A hot-word or history tap fills the field and searches without the text watcher firing.
        hotHistoryView.setOnSearchListener(new SearchHotHistoryView.OnSearchListener() {
            @Override
            public void onSearch(String queryString) {
                setSearchText(queryString);
            }
        });
    }

    /**
     * Wires the filter bar and filter view to the shared params. Each bar button goes through
     * DebouncedClickListener, so it scrolls the header under the title bar first; the promotion
     * listeners change the header height and refresh directly.
     */
    private void setupFilterBar(HomeFilterBar searchFilterBar) {
        if (searchFilterBar != null) {
            shopFilterView.setParams(searchParams);
            searchFilterBar.setSortbyClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the sort panel only when no panel animation is running and the filter
                    // view's checkSortBy returns true; the panel opens after the next layout pass.
                    if (shopFilterView != null && sortEnabled) {
                        shopFilterView.updataShotby();
                        if (shopFilterView.checkSortBy()) {
                            setupFilterListLayout();
                        }
                    }
                }
            }));

            // Sales sort: an open panel closes, classify and distance are deselected, the sort
            // label returns to its default, and the bar shows the state checkSortbySales returns
            // before the list refreshes.
            searchFilterBar.setSortBySalesListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shopFilterView != null && checkNetworkAvailable()) {
                        if (shopFilterView.isFilterViewShowing()) {
                            shopFilterView.hideFilterViews();
                        }
                        searchFilterBar.selectClassify(false);
                        searchFilterBar.selectSortByDistance(false);
                        searchFilterBar.setSortByText("综合排序");
                        // checkSortbySales returns whether sales sort is now on; its inverse sets
                        // the general sort-by highlight.
                        boolean checkSales = shopFilterView.checkSortbySales();
                        searchFilterBar.selectSortby(!checkSales);
                        searchFilterBar.selectSortBySales(checkSales);
                        // When no sort value is left, the filter view's updataShotby is called
                        // before the refresh.
                        if (Utils.isEmpty(searchParams.getSortby())) {
                            shopFilterView.updataShotby();
                        }
                        refreshDataSet(true);
                        // Only turning the sort on is reported, with the resulting sort value.
                        if (checkSales) {
                            Map<String, String> uTClickMap = new HashMap<>();
                            uTClickMap.put("rank_rule", searchParams.getSortby());
                            SpmTracker.trackClick(view, "click_shoprank", uTClickMap, new SpmTracker.SpmProvider() {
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
                    }
                }
            }));

            // Distance sort mirrors the sales handler, with checkSortbyDistance deciding the new
            // state.
            searchFilterBar.setSortByDistanceListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shopFilterView != null && checkNetworkAvailable()) {
                        if (shopFilterView.isFilterViewShowing()) {
                            shopFilterView.hideFilterViews();
                        }
                        searchFilterBar.selectClassify(false);
                        searchFilterBar.selectSortBySales(false);
                        searchFilterBar.setSortByText("综合排序");
                        boolean isGoDistance = shopFilterView.checkSortbyDistance();
                        searchFilterBar.selectSortby(!isGoDistance);
                        if (Utils.isEmpty(searchParams.getSortby())) {
                            shopFilterView.updataShotby();
                        }
                        searchFilterBar.selectSortByDistance(isGoDistance);
                        refreshDataSet(true);
                        if (isGoDistance) {
                            Map<String, String> uTClickMap = new HashMap<>();
                            uTClickMap.put("rank_rule", searchParams.getSortby());
                            SpmTracker.trackClick(view, "click_shoprank", uTClickMap, new SpmTracker.SpmProvider() {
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
                    }
                }
            }));

            // Star filter: an open panel closes, the bar shows the state returned by
            // checkStarSelect, and the list refreshes; only turning it on is reported.
            searchFilterBar.setStarSelectListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shopFilterView != null && checkNetworkAvailable()) {
                        if (shopFilterView.isFilterViewShowing()) {
                            shopFilterView.hideFilterViews();
                        }
                        boolean checkStar = shopFilterView.checkStarSelect();
                        searchFilterBar.selectStarSelect(checkStar);
                        refreshDataSet(true);
                        if (checkStar) {
                            Map<String, String> uTClickMap = new HashMap<>();
                            uTClickMap.put("filter_rule", "search_star_shop");
                            SpmTracker.trackClick(view, "click_shopfilter", uTClickMap, new SpmTracker.SpmProvider() {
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
                    }
                }
            }));

            // Welfare panel opens after the filter view's next layout, provided no panel animation
            // is running and checkWelfareGroup returns true.
            searchFilterBar.setWelfareClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shopFilterView != null) {
                        if (sortEnabled && shopFilterView.checkWelfareGroup()) {
                            showFilterViewHeight();
                        }
                    }
                }
            }));

            // Promotion row changes: the list is joined with commas, for example ["a", "b", "c"]
            // gives "a,b,c", and an empty list gives "" and hides the row.
            searchFilterBar.setSinglePromotionCloseListener(new PromotionFilterAdapter.PromotionCloseListener() {
                @Override
                public void onPromotionChanged(List<String> promotionList) {
                    String promotions = "";
                    if (promotionList.size() == 0) {
                        searchFilterBar.setPromotionFilterVisibility(View.GONE);
                        ViewGroup.LayoutParams bar = headerFrameLayout.getLayoutParams();
                        // 44 dp is the bar alone; 99 dp makes room for the promotion row below it.
                        bar.height = Utils.dip2px(getActivity(), 44);
                        headerFrameLayout.setLayoutParams(bar);
                    } else {
                        searchFilterBar.setPromotionFilterVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams bar = headerFrameLayout.getLayoutParams();
                        bar.height = Utils.dip2px(getActivity(), 99);
                        headerFrameLayout.setLayoutParams(bar);
                        for (int i = 0; i < promotionList.size(); i++) {
                            if (i != promotionList.size() - 1) {
                                promotions += (promotionList.get(i) + ",");
                            } else {
                                promotions += promotionList.get(i);
                            }
                        }
                    }
                    searchParams.setPromotion(promotions);
                    refreshDataSet(true);
                }
            });

            // Clearing promotions empties the value and shrinks the header to the bar height
            // without hiding the row here.
            searchFilterBar.setClearPromotionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchParams.setPromotion("");
                    ViewGroup.LayoutParams param = headerFrameLayout.getLayoutParams();
                    param.height = Utils.dip2px(getActivity(), 44);
                    headerFrameLayout.setLayoutParams(param);
                    refreshDataSet(true);
                }
            });

            // Sort items in the panel arrive as tab 1 and filter items as tab 2;
            // handleFilterItemClick ignores any other tab.
            shopFilterView.setOnFilterItemClickListener(new ShopFilterView.FilterItemClickListener() {
                @Override
                public void onFilterItemClick(View view, int tab, int position, String filter, String action) {
                    handleFilterItemClick(view, tab, position, filter, action);
                }

                @Override
                public void onBdExpressChanged(boolean value) {

                }
            });

            shopFilterView.setOnFilterListShowHideListener(new ShopFilterView.OnFilterListShowHideListener() {
                @Override
                public void onFilterListShow() {

                }

                @Override
                public void onFilterListHide() {

                }

                // The filter view asks to close: selection states resync and the open panel
                // animates closed.
                @Override
                public void requestHide() {
                    refreshFilterState();
                }
            });
        }
    }

    /**
     * Opens the sort panel once its list has been laid out, so showShopFilter gets its real
     * height. The listener removes itself after its first call, so one tap opens the panel once.
     */
    private void setupFilterListLayout() {
        shopFilterView.getFilterListView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        filterBar.setStateShowSortBy();
                        showShopFilter(shopFilterView.getFilterListViewHeight());
                        if (Build.VERSION.SDK_INT >= 16) {
                            shopFilterView.getFilterListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            shopFilterView.getFilterListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
        );
        shopFilterView.getFilterListView().invalidate();
    }

    /**
     * Animates a filter panel open to the given height over ANIM_DURATION, together with the gray
     * overlay and the panel background. With no panel open, the panel slides down from above and
     * the overlay fades in. When switching from one open panel to another, the panel stays put and
     * the background resizes at three times the speed. sortEnabled is false for the duration.
     */
    private void showShopFilter(int height) {
        filterViewHeight = height;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(ANIM_DURATION);
        grayBgView.setVisibility(View.VISIBLE);
        shopFilterView.getBgView().setVisibility(View.VISIBLE);
        // filterScrollOffset is 0 only when no panel is open, so that case selects the slide-down.
        if (filterScrollOffset == 0) {
            filterAboveTitle = true;
        } else {
            filterAboveTitle = false;
        }

        if (!filterAboveTitle) {
            shopFilterView.getRootView().setTranslationY(0);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Fresh open of a 300 px panel: translation is -300 at fraction 0, -150 at 0.5 and
                // 0 at the end.
                if (filterAboveTitle) {
                    shopFilterView.getRootView().setTranslationY((filterScrollOffset - filterViewHeight) * (1 - fraction));
                }

                float animFraction = fraction;
                // Switching panels: animFraction reaches 1 a third of the way in, about 67 ms, and
                // then stays at 1.
                if (!filterAboveTitle) {
                    animFraction = fraction * 3;
                    if (animFraction > 1) {
                        animFraction = 1;
                    }
                }

                // Gray overlay top moves from the old panel height toward the new one; for a fresh
                // 300 px panel at 0.5 it sits at 150 px.
                float sortbyFilterListYRatio = filterScrollOffset + (filterViewHeight - filterScrollOffset) * animFraction;

                // The second term aligns the background's bottom with the panel's bottom; at the
                // end the offset is -(filter view height - panel height).
                shopFilterView.getBgView().setTranslationY(
                        (filterScrollOffset - filterViewHeight) * (1 - animFraction) - (shopFilterView.getHeight() - filterViewHeight)
                );

                // The overlay fades in only for a fresh open; when a panel is already open it
                // stays fully opaque.
                if (!welfareVisible) {
                    grayBgView.setAlpha(animFraction);
                } else {
                    grayBgView.setAlpha(1.0f);
                }

                float sortbyFilterHeaderHeight = (float) filterBar.getHeight();
                // The overlay never moves above the filter bar's bottom edge.
                if (sortbyFilterListYRatio < sortbyFilterHeaderHeight) {
                    grayBgView.setTranslationY((float) sortbyFilterHeaderHeight);
                } else {
                    grayBgView.setTranslationY(sortbyFilterListYRatio);
                }

                View bottom = shopFilterView.findViewById(R.id.filter_bottom);
                if (bottom != null && bottom.getVisibility() == View.VISIBLE) {
                    bottom.setAlpha(animFraction);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                sortEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sortEnabled = true;
                // Recording the height marks a panel as open, so the next open takes the switching
                // path and refreshFilterState can close it.
                filterScrollOffset = height;
                welfareVisible = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                sortEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    /**
     * Applies a panel choice after a network check: tab 1 also sets the sort label from
     * keyword_filter, both tabs rebuild the params and refresh, and the choice is reported with
     * keyword_stat.
     */
    private void handleFilterItemClick(View view, int key, int pos, String keyword_filter, String keyword_stat) {
        if (checkNetworkAvailable()) {
            // Without a network, a toast shows and the choice is not applied.
            switch (key) {
                case 1:
                    filterBar.setSortByText(keyword_filter);
                    updateSearchParams(searchParams);
                    Map<String, String> uTClickMap = new HashMap<>();
                    uTClickMap.put("rank_rule", keyword_stat);
                    SpmTracker.trackClick(view, "click_shoprank", uTClickMap, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shoprank";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                    break;
                case 2:
                    updateSearchParams(searchParams);
                    Map<String, String> uTClickMap1 = new HashMap<>();
                    uTClickMap1.put("filter_rule", keyword_stat);
                    SpmTracker.trackClick(view, "click_shopfilter", uTClickMap1, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shopfilter";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Replaces searchParams with a clone of the given params, keeps the current tagId, hands the
     * clone to the presenter and filter view, and refreshes. If clone() throws, a new empty params
     * object is used and only tagId carries over.
     */
    public void updateSearchParams(SearchShopListParams searchShopListParams) {
        SearchShopListParams params = new SearchShopListParams();
        try {
            params = searchShopListParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The tag id survives this swap, while every other value comes from the clone.
        params.setTagId(searchParams.getTagId()); //tagId不需要被清除掉
        searchParams = params;
        ((SearchPresenter) mPresenter).setSearchParams(searchParams);
        shopFilterView.setParams(searchParams);
        refreshDataSet(true);
    }

    /**
     * Opens the welfare panel after the filter view's next layout, using its welfare height; the
     * listener removes itself after its first call.
     */
    private void showFilterViewHeight() {
        shopFilterView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        showShopFilter(shopFilterView.getWelfareFilterViewHeight());
                        if (Build.VERSION.SDK_INT >= 16) {
                            shopFilterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            shopFilterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
        );
    }

    /**
     * Brings the bar in line with searchParams, sets the header height for the promotion row (99
     * dp with promotions, 44 dp without), and, if a panel is open and no animation runs, animates
     * it closed and hides the overlay and background at the end.
     */
    private void refreshFilterState() {
        syncFilterSelection();
        if (searchParams != null) {
            if (!Utils.isEmpty(searchParams.getPromotion())) {
                ViewGroup.LayoutParams bar = headerFrameLayout.getLayoutParams();
                bar.height = Utils.dip2px(getActivity(), 99);
                headerFrameLayout.setLayoutParams(bar);
            } else {
                ViewGroup.LayoutParams bar = headerFrameLayout.getLayoutParams();
                bar.height = Utils.dip2px(getActivity(), 44);
                headerFrameLayout.setLayoutParams(bar);
            }
            filterBar.setPromotion(searchParams.getPromotion(), shopFilter);
        }
        if (sortEnabled && welfareVisible) {
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setDuration(ANIM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (Float) animation.getAnimatedValue();

                    float sortbyFilterListYRatio = filterViewHeight * fraction;

                    // Close of a 300 px panel: translation runs from 0 at the start to -150
                    // halfway and -300 at the end, the reverse of a fresh open.
                    shopFilterView.getRootView().setTranslationY(filterViewHeight * (fraction - 1));

                    shopFilterView.getBgView().setTranslationY(
                            filterViewHeight * (fraction - 1) - (shopFilterView.getHeight() - filterViewHeight)
                    );
                    grayBgView.setAlpha(fraction);


                    float sortbyFilterHeaderHeight = (float) filterBar.getHeight();

                    if (sortbyFilterListYRatio < sortbyFilterHeaderHeight) {
                        grayBgView.setTranslationY((float) sortbyFilterHeaderHeight);
                    } else {
                        grayBgView.setTranslationY(sortbyFilterListYRatio);
                    }
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    grayBgView.setVisibility(View.GONE);
                    shopFilterView.getBgView().setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animator.start();
            // The state is reset as the close starts, so a panel opened next takes the fresh-open
            // path in showShopFilter.
            welfareVisible = false;
            sortEnabled = false;
            filterScrollOffset = 0;
        }
    }

    //根据搜索参数同步过滤栏的选中状态
    private void syncFilterSelection() {
        if (searchParams != null) {
            if (!searchParams.isSoryByEmpty()) {
                // A sort value that is empty, "sort_comprehensive" or "auto" brings back the
                // default sort label; any other set value keeps the label chosen in the panel.
                if (TextUtils.isEmpty(searchParams.getSortby()) || "sort_comprehensive".equals(searchParams.getSortby()) || "auto".equals(searchParams.getSortby())) {
                    filterBar.setSortByText("综合排序");
                }
                filterBar.selectSortby(true);
            } else {
                filterBar.selectSortby(false);
            }
            if (searchParams.isSortByDistance()) {
                filterBar.selectSortByDistance(true);
            } else {
                filterBar.selectSortByDistance(false);
            }
            if (searchParams.isSortBySales()) {
                filterBar.selectSortBySales(true);
            } else {
                filterBar.selectSortBySales(false);
            }
            if (searchParams.isSelectStar()) {
                filterBar.selectStarSelect(true);
            } else {
                filterBar.selectStarSelect(false);
            }
            if (!Utils.isEmpty(searchParams.getPromotion())) {
                filterBar.selectWelfare(true);
            } else {
                filterBar.selectWelfare(false);
            }
        }
    }

    /**
     * Wraps a filter-bar click. Taps within 500 ms of the last accepted one are dropped, for
     * example at 1000 ms, 1300 ms and 1600 ms only the first and last run. If the header first has
     * to scroll under the title bar, the click runs 300 ms later after pinning the header.
     */
    public class DebouncedClickListener implements View.OnClickListener {
        public long lastClickTime;
        public View.OnClickListener delegate;

        public DebouncedClickListener(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(final View view) {
            // lastClickTime belongs to each wrapper, so each button debounces on its own.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The deferred run goes through the presenter's handler and calls updateHeaderPosition
            // first, so the header is already pinned when the panel opens.
            if (scrollToSearchBar()) {
                ((SearchPresenter) mPresenter).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateHeaderPosition();
                        delegate.onClick(view);
                    }
                }, SCROLL_DURATION);
            } else {
                delegate.onClick(view);
            }
        }
    }

    /**
     * Same debounce and scroll-first pattern for price, order and category filter searches,
     * passing all three values on unchanged.
     */
    public class DebouncedFilterClickListener implements SearchFilterView.OnFilterSearchListener {
        public long lastClickTime;
        public SearchFilterView.OnFilterSearchListener delegate;

        public DebouncedFilterClickListener(SearchFilterView.OnFilterSearchListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSearchFilter(final String price, final String order, final String category) {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (scrollToSearchBar()) {
                ((SearchPresenter) mPresenter).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateHeaderPosition();
                        delegate.onSearchFilter(price, order, category);
                    }
                }, SCROLL_DURATION);
            } else {
                delegate.onSearchFilter(price, order, category);
            }
        }
    }

    /**
     * Same debounce and scroll-first pattern for toggling the sort list, which also pads the
     * filter list by 44 dp when the header sits within 10 px of the title bar.
     */
    public class DebouncedFilterItemListener implements SearchFilterView.OnFilterListener {
        public long lastClickTime;
        public SearchFilterView.OnFilterListener delegate;

        public DebouncedFilterItemListener(SearchFilterView.OnFilterListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSortFilterToggled(final boolean showListView) {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (scrollToSearchBar()) {
                ((SearchPresenter) mPresenter).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateHeaderPosition();
                        if (forground && filterShown && occupiedLayout != null && headerFrameLayout != null && headerLayout != null && titleBar != null) {
                            final float titleBarBottom = Utils.findViewBottomOnScreen(titleBar);
                            int newTop = (int) Utils.findViewTopOnScreen(headerFrameLayout);
                            // A gap of 10 px or less counts as pinned; the 44 dp padding keeps the
                            // list clear of the header.
                            if (newTop - titleBarBottom <= 10) {
                                filterListView.setPadding(0, Utils.dip2px(getContext(), 44), 0, 0);
                            } else {
                                filterListView.setPadding(0, 0, 0, 0);
                            }
                        }
                        delegate.onSortFilterToggled(showListView);
                    }
                }, SCROLL_DURATION);
            } else {
                if (forground && filterShown && occupiedLayout != null && headerFrameLayout != null && headerLayout != null && titleBar != null) {
                    final float titleBarBottom = Utils.findViewBottomOnScreen(titleBar);
                    int newTop = (int) Utils.findViewTopOnScreen(headerFrameLayout);
                    if (newTop - titleBarBottom <= 10) {
                        filterListView.setPadding(0, Utils.dip2px(getContext(), 44), 0, 0);
                    } else {
                        filterListView.setPadding(0, 0, 0, 0);
                    }
                }
                delegate.onSortFilterToggled(showListView);
            }
        }
    }

    /**
     * Stops any fling first so the list does not keep moving over new data.
     */
    @Override
    public void refreshDataSet(boolean showLoadingAnim) {
        Utils.stopScroll(resultListView.getRefreshableView());
        ListView listView = resultListView.getRefreshableView();
        // Each change of stackFromBottom makes the ListView request a layout, so the list ends
        // with the flag false and a fresh layout before the base class reloads.
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
        super.refreshDataSet(showLoadingAnim);
    }

    /**
     * Moves focus off the search field to the back button, made focusable for this, then hides the
     * search button and the keyboard.
     */
    @Override
    public void clearSearchFocus() {
        titleBar.mActionbarSearch.clearFocus();
        titleBar.mBackBtn.setFocusable(true);
        titleBar.mBackBtn.setFocusableInTouchMode(true);
        titleBar.mBackBtn.requestFocus();
        titleBar.hideSearchButton();
        Utils.hideInputMethod(getActivity());
    }

    /**
     * EventBus calls this by name; a dish suggestion click carrying a String fills the field and
     * searches it, and any other event is ignored.
     */
    public void onEvent(MessageEvent event) {
        if (event != null) {
            if (event.getType() == MessageEvent.Type.SEARCH_DISH_SUG_ITEM_CLICK && event.getObj() != null) {
                if (event.getObj() instanceof String) {
                    String queryString = event.getObj().toString();
                    setSearchText(queryString);
                }
            }
        }
    }

    /**
     * Page name passed to the tracking base class.
     */
    @Override
    public String getUTReportName() {
        return "StarChannel_SearchResults";
    }

    @Override
    public String getSpmb() {
        return "12586964";
    }

    /**
     * Plain launch that carries only the source name, so the screen opens with hot words and
     * history.
     */
    public static void launchSearch(Context context, String fromName) {
        // No launch takes place when AppUtils2 blocks it.
        if (!AppUtils2.shouldBlockLaunch()) {
            Intent i = new Intent();

            i.putExtra(KEY_FROM_NAME, fromName);
            i.setClass(context, SearchActivity.class);
            context.startActivity(i);
        }
    }

    /**
     * Home-screen launch with a shared element named "searchShared"; requestCode becomes the
     * animation type. The extras and the start happen only when AppUtils2 allows the launch and
     * the device runs API 21 or later.
     */
    public static void launchSearchWithTransition(Context context, String fromName, View sharedElement, int requestCode) {
        if (!AppUtils2.shouldBlockLaunch()) {
            Intent i = new Intent(context, SearchActivity.class);
            i.putExtra(KEY_FROM_NAME, fromName);
            i.putExtra("fade_out_anim", false);
            i.putExtra(KEY_SEARCH_FROM_HOME, true);
            i.putExtra(KEY_ANIM_TYPE, requestCode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedElement, "searchShared");
                context.startActivity(i, option.toBundle());
            }
        }
    }

    /**
     * Same extras as launchSearchWithTransition, but the start goes through
     * ActivityTransitionHelper with code 201 and a white colour, and without the AppUtils2 check.
     */
    public static void launchSearchWithSharedElement(Context context, String fromName, View sharedElement, int requestCode) {
        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra(KEY_FROM_NAME, fromName);
        i.putExtra("fade_out_anim", false);
        i.putExtra(KEY_SEARCH_FROM_HOME, true);
        i.putExtra(KEY_ANIM_TYPE, requestCode);
        ActivityTransitionHelper.startWithTransition(
                (Activity) context
                , i
                , Integer.valueOf(201)
                , sharedElement
                , R.color.white
        );
    }

    /**
     * Starts the screen for a result with request code 0; the caller's requestCode goes only into
     * the animation type extra. requestByBall adds a right-to-left slide.
     */
    public static void launchSearchForResult(Activity activity, String fromName, boolean requestByBall, int requestCode) {
        if (!AppUtils2.shouldBlockLaunch()) {
            Intent i = new Intent();
            i.putExtra(KEY_FROM_NAME, fromName);
            i.putExtra(KEY_SEARCH_FROM_HOME, true);
            i.putExtra("fade_out_anim", true);
            i.putExtra(KEY_ANIM_TYPE, requestCode);
            i.setClass(activity, SearchActivity.class);
            activity.startActivityForResult(i, 0);
            if (requestByBall) {
                activity.overridePendingTransition(R.anim.starcommon_in_right_left, R.anim.starcommon_out_right_left);
            }
        }
    }

    /**
     * Launch with a start keyword; the screen searches it as soon as the title bar is set up.
     */
    public static void launchSearchWithKeyword(Context context, String keyword, String fromName) {
        if (!AppUtils2.shouldBlockLaunch()) {
            Intent i = new Intent();
            i.putExtra(KEY_KEYWORD, keyword);
            i.putExtra(KEY_FROM_NAME, fromName);
            i.setClass(context, SearchActivity.class);
            context.startActivity(i);
        }
    }

    /**
     * Like launchSearchWithKeyword, plus a target shop id that readIntentArgs copies into the
     * params.
     */
    public static void launchSearchWithKeywordAndShop(Context context, String keyword, String fromName, String targetShopId) {
        if (!AppUtils2.shouldBlockLaunch()) {
            Intent i = new Intent();
            i.putExtra(KEY_KEYWORD, keyword);
            i.putExtra(KEY_FROM_NAME, fromName);
            i.putExtra(KEY_TARGET_SHOP_ID, targetShopId);
            i.setClass(context, SearchActivity.class);
            context.startActivity(i);
        }
    }

    /**
     * Narrows the edit container to make room for the search button; with editTextWidth 600 px and
     * minEditWidth 140 px it becomes 460 px.
     */
    private void restoreEditWidth() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getmEditTextContainer().getLayoutParams();
        params.width = editTextWidth - minEditWidth;
        titleBar.getmEditTextContainer().requestLayout();
    }

    /**
     * For animation type 1, the enter and exit animations manage the field width and the search
     * button, so nothing is changed here.
     */
    private void restoreSearchButton() {
        if (1 != getActivity().getIntent().getIntExtra(KEY_ANIM_TYPE, 0)) {
            titleBar.mActionbarSearch.setVisibility(View.VISIBLE);
            restoreEditWidth();
        }
    }

    /**
     * The 250 ms delay gives the hot-word fade time to start before the keyboard opens; a field
     * that already has text keeps the keyboard closed.
     */
    private void showInputMethodDelayed() {
        if (TextUtils.isEmpty(titleBar.getSearchString())) {
            titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showInputMethod(getActivity());
                }
            }, ANIM_DURATION + 50);

        }
    }

    /**
     * Maps presenter error codes to error view states: 102 no shop, 105 server error, 101 network
     * error with retry, 103 no result; any other code only clears the loading flag.
     */
    @Override
    public void showError(int value) {
        loadingInProgress = false;
        switch (value) {
            case 102:
                mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP);
                break;
            case 105:
                mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP_SERVER_ERROR);
                break;
            // Retry searches the field's current text again through searchKeyword, including its
            // hot-word URL routing.
            case 101:
                mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NET_ERROR);
                mErrorView.setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchKeyword(titleBar.getSearchString());
                    }
                });
                break;
            case 103:
                mErrorView.show(ErrorView.ErrorStaus.NO_SEARCH_RESULT);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the shared TasksRepository instance together with this screen.
        TasksRepository.getInstance();
        TasksRepository.destroyInstance();
    }


    /**
     * Returns false and shows a bottom toast when the network status is 0; the toast is created on
     * first use and reused afterwards.
     */
    private boolean checkNetworkAvailable() {
        int networkStatus = NetworkStatsUtil.checkNetStatus(getActivity());
        if (networkStatus == 0) {
            if (netTipToast == null) {
                netTipToast = new NetTipToast(getContext());
                netTipToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 200);
            }
            netTipToast.show("当前网络不可用，请稍后重试", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }
}
