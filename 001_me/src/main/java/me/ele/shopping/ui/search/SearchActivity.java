/*
 * Runs the shopping search screen: it reads routing extras, picks a presenter by search type and
 * builds a search bar controller. It then wires the bar's keys, clicks and text changes to that
 * presenter. When the panel service supplies a panel, the bar, content and bottom containers are
 * handed to it; otherwise the bar sits centred on a white overlay. onCreate must call
 * initSearchBar, initPresenter and bindSearchBar in that order, because the presenter is built
 * with the bar and binding reads the presenter's hint. Page tracking follows currentContentView,
 * starting in onResume and ending in onPause.
 */
package me.ele.shopping.ui.search;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import javax.inject.Inject;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.service.location.LocationService;
import me.ele.shopping.biz.model.ShoppingSearchHint;
import me.ele.shopping.utils.ShopCache;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@me.ele.router.Routable
@me.ele.router.Params(value = {":S{keyword}", ":S{entry_id}", ":S{target_name}", ":i{search_source}", ":S{shop_id}",
        ":i{search_type}", ":ShoppingSearchHint{search_hint}"})
@me.ele.router.Route(value = "eleme://shopping_search")
public class SearchActivity extends ContentLoadingActivity implements me.ele.service.search.SearchPanelHost {

    // Action codes that performSearchAction passes on to the presenter's search method.
    public static final int ACTION_SEARCH = 0;
    public static final int ACTION_BACK = 1;
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_SEARCH_HINT = "search_hint";
    public static final String KEY_TARGET_NAME = "target_name";
    public static final String KEY_ENTRY_ID = "entry_id";
    public static final String KEY_SEARCH_SOURCE = "search_source";
    public static final String KEY_QR_CODE_SCANNER_SHOWED = "is_qr_code_scanner_showed";
    public static final String KEY_SEARCH_TYPE = "search_type";
    public static final String KEY_SHOP_ID = "shop_id";
    // Values of searchType; initPresenter handles only these two, and isInvalidInsideShopSearch
    // also requires a cached shop for TYPE_INSIDE_SHOP.
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_INSIDE_SHOP = 1;

    private SearchBarController searchBar;
    private me.ele.service.search.SearchPanelService.SearchPanel slidePanel;
    private me.ele.service.search.SearchPresenter presenter;
    // The subject of page tracking: either this activity or the TrackedSearchView most recently
    // set as content.
    private Object currentContentView;

    protected ViewGroup contentContainer;
    public FrameLayout searchContainer;
    protected View statusBarSpacer;
    public FrameLayout bottomContainer;

    protected View inflatedEmptyView;

    // The default of 0 means a route without search_type gets TYPE_NORMAL.
    @Inject
    @me.ele.inject.bundle.BundleExtra(value = KEY_SEARCH_TYPE, defaultValue = "0")
    protected int searchType;

    @Inject
    @me.ele.inject.bundle.BundleExtra(value = KEY_SEARCH_HINT)
    protected ShoppingSearchHint searchHintModel;

    @Inject
    @me.ele.inject.bundle.BundleExtra(value = KEY_TARGET_NAME)
    protected String targetName;

    @Inject
    @me.ele.inject.bundle.BundleExtra(value = KEY_ENTRY_ID)
    protected String entryId;

    @Inject
    @me.ele.inject.bundle.BundleExtra(value = KEY_SEARCH_SOURCE)
    protected int searchSource;

    @Inject
    @me.ele.inject.bundle.BundleExtra(value = KEY_KEYWORD)
    protected String keyword;

    @Inject
    @me.ele.inject.bundle.BundleExtra(value = KEY_QR_CODE_SCANNER_SHOWED)
    boolean qrCodeScannerShowed;

    @Inject
    @me.ele.inject.bundle.BundleExtra(value = KEY_SHOP_ID)
    String shopId;

    @Inject
    protected me.ele.shopping.biz.ShoppingBiz bizService;

    @Inject
    protected LocationService contextService;

    @Inject
    protected me.ele.service.search.SearchPanelService panelProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An inside-shop search with no shop id or no cached shop closes at once with both
        // transitions set to 0, so no animation plays; the return skips all further setup.
        if (isInvalidInsideShopSearch()) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        setTitle("搜索");

        // A white placeholder filling its parent (-1 is MATCH_PARENT) goes through the overridden
        // setContentView, which creates the content layout on its first call.
        View decor = new View(this);
        decor.setBackgroundColor(Color.WHITE);
        decor.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setContentView(decor);

        StatusBarUtils.makeTransparent(getWindow());
        StatusBarUtils.setDarkText(getWindow(), true);

        // With a translucent status bar the content would sit beneath it, so the spacer grows by
        // the bar height; for example, a 0 px spacer and a 72 px bar give 72 px.
        if (me.ele.base.utils.DeviceUtils.isTranslucentStatusSupported()) {
            statusBarSpacer.getLayoutParams().height += DensityUtils.getStatusBarHeight();
            statusBarSpacer.requestLayout();
        }

        // The loading indicator moves 80 dp up from its default position.
        getContentLayout().setLoadingOffset(DensityUtils.dp2px(-80.0F));

        initSearchBar();
        initPresenter();
        bindSearchBar();

        if (slidePanel != null) {
            slidePanel.animate(false);
        }

        presenter.start();
    }

    // Only TYPE_NORMAL and TYPE_INSIDE_SHOP assign a presenter. The main presenter takes all
    // routing extras in its constructor, while the inside-shop one is created empty and then given
    // this activity, the shop id and the bar through init.
    private void initPresenter() {

        switch (searchType) {
            case TYPE_NORMAL:
                presenter = new MainSearchPresenter(this, searchBar, searchHintModel, searchSource, entryId, targetName, keyword);
                break;
            case TYPE_INSIDE_SHOP:
                presenter = new me.ele.shopping.ui.search.insideshopsearch.InsideShopSearchPresenter();
                ((me.ele.shopping.ui.search.insideshopsearch.InsideShopSearchPresenter) presenter).init(this, shopId, searchBar);
                break;
        }
    }

    // With a panel, the controller's search view goes to the panel builder together with the three
    // containers. Without one, the two-argument controller is used and both backgrounds become
    // white (-1).
    private void initSearchBar() {
        slidePanel = panelProvider.createPanel();
        if (slidePanel != null) {
            searchBar = new SearchBarController(this);
            slidePanel = slidePanel.buildUpon().activity(this).contentView(contentContainer).bottomView(bottomContainer).topView(searchContainer).searchInput(
                    (me.ele.service.search.SearchInput) searchBar.getSearchView()).build();
        } else {
            searchBar = new SearchBarController(this, 2);
            contentContainer.setBackgroundColor(getContainerColor());
            searchContainer.setBackgroundColor(getOverlayColor());

            // Centre the search bar vertically once it has been measured.
            searchBar.getSearchView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        // The listener removes itself first so the centring runs only once; for
                        // example, a 1920 px screen and a 96 px bar give top = (1920 - 96) / 2 =
                        // 912.
                        public void onGlobalLayout() {
                            ViewUtils.removeGlobalLayoutListener(searchBar.getSearchView(), this);
                            int top = (DensityUtils.getScreenHeight(SearchActivity.this)
                                               - searchBar.getSearchView().getMeasuredHeight()) / 2;
                            searchBar.getSearchView().setY(top);
                        }
                    });
        }
    }


    @Override
    protected me.ele.base.ui.PageContent onCreateContent() {
        return new SearchPageContent(this, false);
    }

    @Override
    public void setContentView(View view) {
        // Tracking moves from the activity to a TrackedSearchView only when the activity was the
        // tracked subject; any other view resets the subject to this activity.
        if (view instanceof TrackedSearchView) {
            if (currentContentView == this) {
                SpmTracker.trackPageEnd(currentContentView);
                SpmTracker.trackPageStart(view);
            }
            currentContentView = view;
        } else {
            currentContentView = this;
        }
        // On the first call the base setContentView builds the content layout. The view is then
        // removed from it, so that the layout's own setContentView below can add it without it
        // already having a parent.
        if (getContentLayout() == null) {
            super.setContentView((View) view);
            getContentLayout().removeView(view);
        }

        getContentLayout().setContentView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        SpmTracker.trackPageStart(currentContentView);
    }

    private void bindSearchBar() {
        // The hint comes from the presenter, which is why this runs after initPresenter.
        searchBar.getSearchView().setHint(presenter.getHint());
        searchBar.getSearchView().setQRCodeScannerShowed(qrCodeScannerShowed);

        searchContainer.addView(searchBar.getSearchView());

        // A routed hint whose content is null or empty shows nothing.
        if (searchHintModel != null && StringUtils.isNotEmpty(searchHintModel.getContent())) {
            searchBar.showSearchHint(searchHintModel.getContent(), searchHintModel.getUrl());
        }

        // 3 is EditorInfo.IME_ACTION_SEARCH, which gives the keyboard a search action.
        searchBar.getSearchView().getEditText().setImeOptions(3);
        searchBar.getSearchView().getEditText().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key 66 is KEYCODE_ENTER and action 0 is ACTION_DOWN, so each Enter press
                // searches once. Returning false leaves the event to other handlers.
                if (keyCode == 66 && event.getAction() == 0) {
                    performSearchAction(ACTION_SEARCH);
                }
                return false;
            }
        });

        searchBar.getSearchView().setOnSearchViewClickListener(new me.ele.shopping.ui.search.views.ShoppingSearchView.OnSearchViewClickListener() {
            @Override
            public void onBackClick() {
                // Any open filter popup is dismissed before going back or searching.
                hideFilterBar();
                onBackPressed();
            }

            @Override
            public void onSearchClick() {
                hideFilterBar();
                performSearchAction(ACTION_BACK);
            }
        });

        subscribeSearchInput();

        // The presenter serves both as the controller's presenter and as the search view's
        // callback.
        searchBar.bindPresenter(presenter);
        searchBar.getSearchView().setCallback(presenter);
    }

    @Override
    public void hideFilterBar() {
        me.ele.filterbar.view.popup.FilterPopup filterBar = me.ele.filterbar.view.popup.FilterPopup.find(this);
        if (filterBar != null) {
            filterBar.dismiss();
        }
    }

    // bottomContainer supplies only the layout parameters; because attachToRoot is false, the
    // inflated view is not added here.
    void inflateEmptyView() {
        inflatedEmptyView = LayoutInflater.from(this).inflate(2130969550, bottomContainer,
                false);
    }

    private int getOverlayColor() {
        return -1;
    }

    private int getContainerColor() {
        return -1;
    }

    // On each ACTION_DOWN (0) that falls outside the search view's rectangle, a focused search
    // view loses focus. Every event still reaches super.
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == 0) {
            View view = searchBar.getSearchView();
            RectF rect = getViewRect(view);
            boolean insideSearchBar = rect.contains(ev.getX(), ev.getY());
            if (view.hasFocus() && !insideSearchBar) {
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // For example, a view at screen position (32, 80) that is 600 by 96 px gives RectF(32, 80,
    // 632, 176).
    private RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    // The keyboard is hidden before the presenter runs the search.
    private void performSearchAction(int action) {
        searchBar.hideKeyboard();
        presenter.search(action);
    }

    private void subscribeSearchInput() {
        // Events are handled on the main thread. Empty text calls onKeywordCleared and is dropped
        // by the filter, so onNext sees only non-empty text and forwards it unless the event is
        // silent.
        searchBar.textChanges().observeOn(AndroidSchedulers.mainThread()).filter(
                new Func1<SearchBarController.TextChangeEvent, Boolean>() {
                    public Boolean call(SearchBarController.TextChangeEvent e) {
                        if (StringUtils.isEmpty(e.getText())) {
                            presenter.onKeywordCleared();
                            return false;
                        }
                        return true;
                    }
                }).subscribe(new Subscriber<SearchBarController.TextChangeEvent>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
            }

            public void onNext(SearchBarController.TextChangeEvent e) {
                if (!e.isSilent()) {
                    presenter.onKeywordChanged(e.getText());
                }
            }
        });
    }

    // When the panel is shown no transition plays; otherwise resource 2131034153 is used as the
    // exit animation, with no enter animation.
    public void finish() {
        super.finish();
        if (isSearchPanelShown()) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(0, 2131034153);
        }
    }

    public boolean isSearchPanelShown() {
        // The panel counts as shown only when one exists and the search container sits at
        // translationY 0.
        return (slidePanel != null) && (searchContainer.getTranslationY() == 0.0F);
    }

    public void onBackPressed() {
        // The presenter handles back first; if it declines, a shown panel is animated with true
        // rather than leaving the screen.
        if (!presenter.handleBackPressed()) {
            if (isSearchPanelShown()) {
                slidePanel.animate(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    public boolean isPageTrackEnable() {
        return false;
    }

    public String getPageName() {
        return "Page_Search";
    }

    public String getSpmb() {
        return "11834787";
    }

    public void onPause() {
        super.onPause();
        // The null check covers an activity that finished in onCreate before initPresenter ran.
        if (presenter != null) {
            presenter.onPause();
        }
        SpmTracker.trackPageEnd(currentContentView);
    }

    protected void onDestroy() {
        // The presenter is released before the base teardown, for the same early-finish reason as
        // in onPause.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    // Only TYPE_INSIDE_SHOP can be invalid: it needs a non-empty shopId that ShopCache returns a
    // shop for.
    public boolean isInvalidInsideShopSearch() {
        switch (searchType) {
            case TYPE_INSIDE_SHOP:
                return StringUtils.isEmpty(shopId) || ShopCache.get(shopId) == null;
        }
        return false;
    }

    @Override
    public void setTopBehavior(Object behavior) {
        // The layout params are cast to CoordinatorLayout.LayoutParams, so searchContainer's
        // parent must be a CoordinatorLayout. Null clears the behavior, and an object that is not
        // a Behavior is ignored.
        if (behavior == null) {
            ((CoordinatorLayout.LayoutParams) searchContainer.getLayoutParams()).setBehavior(null);
        } else if (behavior instanceof CoordinatorLayout.Behavior) {
            ((CoordinatorLayout.LayoutParams) searchContainer.getLayoutParams()).setBehavior(
                    (CoordinatorLayout.Behavior) behavior);
        }
    }

    @Override
    public void setBottomBehavior(Object behavior) {
        // Same rules as setTopBehavior, applied to bottomContainer.
        if (behavior == null) {
            ((CoordinatorLayout.LayoutParams) bottomContainer.getLayoutParams()).setBehavior(null);
        } else if (behavior instanceof CoordinatorLayout.Behavior) {
            ((CoordinatorLayout.LayoutParams) bottomContainer.getLayoutParams()).setBehavior(
                    (CoordinatorLayout.Behavior) behavior);
        }
    }
}
