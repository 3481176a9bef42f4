/*
 * Hosts the search screen. It reads routing extras and injected fields, and finishes at once for a
 * shop search whose shop is not registered. Otherwise it builds a SearchViewController and a
 * presenter matching searchType, then wires the search box's key, click, focus and query events to
 * that presenter. When SearchTransitionManager holds a pending transition, the search bar is
 * animated from it and animated back on exit; otherwise the box is centered on screen. The order
 * in onCreate matters: the view controller must exist before the presenter, which receives it, and
 * both before bindSearchView, which casts the presenter to the view's listener interfaces.
 */
package me.ele.shopping.ui.search;

import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.AutoInject;
import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.UserService2;
import me.ele.ViewUtils2;
import me.ele.WindowUtils;
import me.ele.ExtraKey;
import me.ele.base.ui.ActivityContent;
import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.TipMessage;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;
import me.ele.shopping.utils.ObjectRegistry;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@Params({":S{keyword}", ":S{entry_id}", ":S{target_name}", ":i{search_source}"})
@Route("eleme://search")
@AutoInject
public class SearchActivity extends ContentLoadingActivity {

    public static final int VIEW_TYPE_PRIMARY = 0;
    public static final int VIEW_TYPE_SECONDARY = 1;
    public static final String SEARCH_SOURCE_EXTRA = "search_source";
    public static final String SEARCH_HINT_EXTRA = "search_hint";
    public static final String TARGET_NAME_EXTRA = "target_name";
    public static final String ENTRY_ID_EXTRA = "entry_id";
    public static final String KEYWORD_EXTRA = "keyword";
    public static final String IS_QR_CODE_SCANNER_SHOWED_EXTRA = "is_qr_code_scanner_showed";
    public static final String KEY_SEARCH_TYPE_EXTRA = "key_search_type";
    public static final int SEARCH_TYPE_DEFAULT = 0;
    public static final String KEY_SHOP_ID_EXTRA = "key_shop_id";
    public static final int SEARCH_TYPE_SHOP = 1;
    @BindView(R.id.content_unique)
    public FrameLayout contentLayout;
    @Inject
    @ExtraKey(key = "keyword")
    protected String keyword;
    @Inject
    @ExtraKey(key = "target_name")
    protected String targetName;
    @Inject
    @ExtraKey(key = "entry_id")
    protected String entryId;
    @Inject
    @ExtraKey(key = "key_search_type", defaultValue = "0")
    protected int searchType;
    @Inject
    @ExtraKey(key = "key_shop_id")
    String shopId;
    @Inject
    protected UserService2 searchApi;
    @Inject
    protected ShopDataService bizService;
    @Inject
    @ExtraKey(key = "search_source")
    protected int searchSource;
    // Read from the SEARCH_HINT_EXTRA serializable extra in onCreate and may be null;
    // bindSearchView shows it only when its content is non-empty.
    protected TipMessage searchHintModel;
    @BindView(R.id.fake_status_bar)
    protected View fakeStatusView;
    @BindView(R.id.fake_tool_bar)
    public FrameLayout fakeToolBar;
    @BindView(R.id.parent_layout)
    protected ViewGroup parentLayout;
    protected View noResultsView;
    @Inject
    @ExtraKey(key = "is_qr_code_scanner_showed")
    boolean isQrCodeScannerShowed;
    private SearchPresenterBase presenter;
    private SearchViewController searchView;
    // Null when no transition was waiting in SearchTransitionManager; onCreate,
    // isSearchBarExpanded and onBackPressed use that to choose between the animated path and the
    // plain path.
    private SearchTransitionManager.SearchTransition searchBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the early-finish check, so searchHintModel is set even on the path that
        // aborts.
        this.searchHintModel = ((TipMessage) getIntent().getSerializableExtra(SEARCH_HINT_EXTRA));
        if (shouldFinishEarly()) {
            finish();
            // finish() has already chosen right_out here, because searchBar is still null; this
            // later call replaces that with no animation, so the aborted screen closes without a
            // visible transition.
            overridePendingTransition(0, 0);
            // Returning here skips createPresenter, so presenter stays null; onPause and onDestroy
            // check for that.
            return;
        }
        setTitle("搜索");
        View mViewContent = new View(this);
        mViewContent.setBackgroundColor(-1);
        mViewContent.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // A plain full-size view is installed as content; the setContentView override below routes
        // it into the content container.
        setContentView(mViewContent);
        WindowUtils.enableImmersive(getWindow());
        if (Build.VERSION.SDK_INT < 23) {
            WindowUtils.setStatusBarColor(getWindow(), 1140850688);
        } else {
            WindowUtils.setStatusBarColor(getWindow(), 0);
        }
        WindowUtils.setLightStatusBar(getWindow(), true);
        if (DeviceUtils.supportsTranslucentStatus()) {
            // Adds the status bar height to the placeholder's own height, so the views below it
            // start beneath a translucent status bar.
            this.fakeStatusView.getLayoutParams().height += DisplayUtils.getStatusBarHeight();
            this.fakeStatusView.requestLayout();
        }
        getContentContainer().setContentOffset(DisplayUtils.dp2px(-80.0F));
        initSearchView();
        createPresenter();
        bindSearchView();
        if (this.searchBar != null) {
            // Only on the transition path; the same transition is run with true from onBackPressed
            // while the bar is expanded.
            this.searchBar.animate(false);
        }
        this.presenter.hideKeyboard();
    }

    private void createPresenter() {
        // A default search receives the full context (hint, source, entry, target name, keyword);
        // a shop search only needs the shop id already checked by shouldFinishEarly.
        switch (searchType) {
            case SEARCH_TYPE_DEFAULT:
                presenter =
                        new SearchPresenter(this, searchView, searchHintModel, searchSource, entryId, targetName, keyword);
                break;
            case SEARCH_TYPE_SHOP:
                presenter = new ShopSearchPresenter(this, searchView, shopId);
                break;
        }
    }

    private void initSearchView() {
        // A null result from takeTransition selects the standalone layout in the else branch.
        this.searchBar = SearchTransitionManager.getInstance().takeTransition();
        if (this.searchBar != null) {
            this.searchView = new SearchViewController(this);
            // Rebinds the transition to this activity's parent, content, toolbar and search view,
            // so its animations act on these views.
            this.searchBar = this.searchBar
                    .newBuilder()
                    .activity(this)
                    .parent(this.parentLayout)
                    .content(this.contentLayout)
                    .toolbar(this.fakeToolBar)
                    .searchView(this.searchView.getSearchView())
                    .build();
        } else {
            this.searchView = new SearchViewController(this, 2);
            this.parentLayout.setBackgroundColor(getParentBackgroundColor());
            this.fakeToolBar.setBackgroundColor(getFakeToolBarColor());
            this.searchView.getSearchView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            // Removed on the first callback, so centering runs once, after the
                            // search view has a measured height. Example: a screen height of 1920
                            // and a measured height of 120 give y = (1920 - 120) / 2 = 900.
                            ViewUtils2.removeOnGlobalLayoutListener(SearchActivity.this.searchView.getSearchView(), this);
                            // Center the search view vertically on the screen
                            SearchActivity.this.searchView.getSearchView().setY(
                                    (DisplayUtils.getScreenHeight(SearchActivity.this) - SearchActivity.this.searchView
                                            .getSearchView().getMeasuredHeight()) / 2);
                        }
                    });
        }
    }

    @NonNull
    protected ActivityContent createStatusView() {
        return new SearchToolbarView(this, false);
    }

    public void setContentView(View view) {
        // On the first call there is no container yet. The code relies on super.setContentView
        // leaving one behind, detaches the view from it again, and then always installs the view
        // through the container's own setContentView.
        if (getContentContainer() == null) {
            super.setContentView(view);
            getContentContainer().removeView(view);
        }
        getContentContainer().setContentView(view);
    }

    private void bindSearchView() {
        // The presenter's keyword becomes the box hint; a non-empty searchHintModel content then
        // overrides it, with its URL as the suggestion.
        this.searchView.getSearchView().setHint(this.presenter.getKeyword());
        // These casts require the presenter to implement SearchViewController.FocusChangeListener
        // and QueryTextListener; otherwise they throw ClassCastException.
        this.searchView.setFocusListener((SearchViewController.FocusChangeListener) this.presenter);
        this.searchView.getSearchView().setQRCodeScannerShowed(this.isQrCodeScannerShowed);
        this.fakeToolBar.addView(this.searchView.getSearchView());
        if ((this.searchHintModel != null) && (StringUtils2.isNotEmpty(this.searchHintModel.getContent()))) {
            this.searchView.setHintAndSuggestion(this.searchHintModel.getContent(), this.searchHintModel.getUrl());
        }
        this.searchView.getSearchView().getEditText().setImeOptions(3);
        this.searchView.getSearchView().getEditText().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 66 with action 0 submits for page 0; returning false lets the EditText
                // process the key as well.
                if ((keyCode == 66) && (event.getAction() == 0)) {
                    SearchActivity.this.performSearch(0);
                }
                return false;
            }
        });
        this.searchView.getSearchView().setOnSearchViewClickListener(new SearchView.OnSearchViewClickListener() {
            public void onBackClick() {
                // Closes any open sort/filter popup before going back or starting a search.
                SearchActivity.this.dismissSortFilterBar();
                SearchActivity.this.onBackPressed();
            }

            public void onSearchClick() {
                SearchActivity.this.dismissSortFilterBar();
                SearchActivity.this.performSearch(1);
            }
        });
        subscribeSearchInput();
        this.searchView.setSubmitListener((SearchViewController.QueryTextListener) this.presenter);
        this.searchView.getSearchView().setOnTransitionListener(this.presenter);
    }

    public void dismissSortFilterBar() {
        SortFilterBar sortFilterBar = SortFilterBar.from(this);
        if (sortFilterBar != null) {
            sortFilterBar.closePopup();
        }
    }

    void initNoResultsView() {
        // Inflated with contentLayout only for layout params (attachToRoot false), so it is not
        // attached here.
        this.noResultsView =
                LayoutInflater.from(this).inflate(R.layout.sp_search_no_results_layout, this.contentLayout, false);
    }

    private int getFakeToolBarColor() {
        return -1;
    }

    private int getParentBackgroundColor() {
        return -1;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On action 0, the first event of a gesture, a touch outside the focused search view's
        // on-screen rectangle clears its focus.
        if (ev.getAction() == 0) {
            View tv = this.searchView.getSearchView();
            boolean touchTargetView = getViewRectOnScreen(tv).contains(ev.getX(), ev.getY());
            if ((tv.hasFocus()) && (!touchTargetView)) {
                tv.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private RectF getViewRectOnScreen(View view) {
        // Example: a view located at (20, 100) with size 300x48 gives RectF(20, 100, 320, 148).
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new RectF(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    private void performSearch(int resultType) {
        // Submits the current text, then tells the presenter which result page to show: 0 from the
        // keyboard key, 1 from the search button.
        this.searchView.submit();
        this.presenter.onPageSelected(resultType);
    }

    private void subscribeSearchInput() {
        // Empty queries never reach onNext: the filter clears the presenter's search and drops
        // them. Non-empty events reach onKeywordChanged unless they are marked suppressed.
        // Observing on the main thread keeps these presenter calls on it.
        this.searchView.observeQuery().observeOn(AndroidSchedulers.mainThread()).filter(
                new Func1<SearchViewController.QueryEvent, Boolean>() {
                    public Boolean call(SearchViewController.QueryEvent event) {
                        if (StringUtils2.isEmpty(event.getQuery())) {
                            SearchActivity.this.presenter.clearSearch();
                            return false;
                        }
                        return true;
                    }
                }).subscribe(new Subscriber<SearchViewController.QueryEvent>() {

            @Override
            public void onNext(SearchViewController.QueryEvent queryEvent) {
                handleEvent(queryEvent);
            }

            public void handleEvent(SearchViewController.QueryEvent queryEvent) {
                if (!queryEvent.isSuppressed()) {
                    SearchActivity.this.presenter.onKeywordChanged(queryEvent.getQuery());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void finish() {
        super.finish();
        // Expanded means a transition exists and the toolbar sits at translationY 0; that case
        // exits with no window animation, and every other case slides out with right_out.
        if (isSearchBarExpanded()) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(0, R.anim.right_out);
        }
    }

    public boolean isSearchBarExpanded() {
        return (this.searchBar != null) && (this.fakeToolBar.getTranslationY() == 0.0F);
    }

    public void onBackPressed() {
        // While presenter.hasMore() is true, the back press is consumed with no other effect, and
        // the status bar is left unchanged.
        if (this.presenter.hasMore()) {
            return;
        }
        if (isSearchBarExpanded()) {
            // Runs the transition back instead of finishing right away.
            this.searchBar.animate(true);
        } else {
            super.onBackPressed();
        }
        // Every back press that gets past the hasMore check resets the status bar to dark icons
        // and colour 0, whether or not the activity finished.
        WindowUtils.setLightStatusBar(getWindow(), false);
        WindowUtils.setStatusBarColor(getWindow(), 0);
    }

    public void onPause() {
        super.onPause();
        // presenter is null when onCreate finished early, so the call is skipped.
        if (this.presenter != null) {
            this.presenter.loadData();
        }
    }

    protected void onDestroy() {
        if (this.presenter != null) {
            this.presenter.showContent();
        }
        super.onDestroy();
    }

    public boolean shouldFinishEarly() {
        // Only shop searches can abort. An empty shopId, or one with no object in ObjectRegistry,
        // makes onCreate finish before any view is built. Example: searchType 1 with a shop id
        // absent from ObjectRegistry returns true, while searchType 0 always returns false.
        boolean shouldFinish = false;
        switch (searchType) {
            case SEARCH_TYPE_SHOP:
                if (StringUtils2.isEmpty(shopId) || (ObjectRegistry.get(shopId) == null)) {
                    shouldFinish = true;
                }
                break;
        }
        return shouldFinish;
    }
}
