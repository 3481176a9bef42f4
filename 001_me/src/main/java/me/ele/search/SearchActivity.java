/*
 * Hosts the search screen, in two modes chosen by the routed searchType argument: a main search
 * driven by MainSearchPresenter, or a shop search driven by a SearchLauncher singleton. Route
 * arguments are injected into the @Arg fields before onCreate runs. onCreate then builds the
 * SearchViewProvider, the presenter and the toolbar search view, in that order, because each step
 * uses the one before it. Key presses, clicks and text-change events from the search view are
 * routed into the presenter, and lifecycle callbacks are forwarded to it when it exists. Page-view
 * tracking follows pageTrackTarget, which moves between the activity and a PageTrackable content
 * view as content is swapped.
 */
package me.ele.search;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ui.ContentView;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.component2.OKProvider;
import me.ele.injection.annotation.Arg;
import me.ele.router.KeepClass;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.search.biz.channel.SearchChannels;
import me.ele.search.biz.model.SearchHint;
import me.ele.search.main.MainSearchPresenter;
import me.ele.search.main.behavior.SearchViewBehavior;
import me.ele.search.utils.RainbowUtils;
import me.ele.search.views.NoSearchResultManager;
import me.ele.search.views.SearchView;
import me.ele.search.xsearch.SearchApp;
import me.ele.service.search.SearchCallback;
import me.ele.service.search.SearchLauncher;
import me.ele.service.search.SearchService;
import me.ele.service.search.SearchSession;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@KeepClass
@Params(value = {":S{keyword}", ":S{guidetrack}", ":S{entry_id}", ":i{entry_code}", ":S{target_name}",
    ":i{search_source}", ":S{shop_id}", ":i{search_type}", ":SearchHint{search_hint}"})
@RouterAlias("eleme://searchresult")
public class SearchActivity extends ContentLoadingActivity implements IWidgetHolder, SearchCallback {

    // Search type values: TYPE_NORMAL (0) selects MainSearchPresenter in initPresenter, and
    // TYPE_SHOP_SEARCH (1) selects the SearchLauncher and requires a non-empty shop id.
    public static final int TYPE_NORMAL = 0;
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_GUIDETRACK = "guidetrack";
    public static final String KEY_SEARCH_HINT = "search_hint";
    public static final String KEY_TARGET_NAME = "target_name";
    public static final String KEY_ENTRY_ID = "entry_id";
    public static final String KEY_ENTRY_CODE = "entry_code";
    public static final String KEY_SEARCH_SOURCE = "search_source";
    public static final String KEY_QR_CODE_SHOWED = "is_qr_code_scanner_showed";
    public static final String KEY_SEARCH_TYPE = "search_type";
    public static final int TYPE_SHOP_SEARCH = 1;
    public static final String KEY_SHOP_ID = "shop_id";

    // Named values for the search_source argument, which is handed to MainSearchPresenter
    // unchanged.
    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_HISTORY = 1;

    public static final int SOURCE_SUGGEST = 2;
    public static final int SOURCE_RESULT = 3;

    @BindView(R.id.fake_background_bar)
    public FrameLayout fakeBackgroundBar;

    @BindView(R.id.fake_status_view)
    public View fakeStatusView;

    @BindView(R.id.fake_toolbar)
    public FrameLayout fakeToolBar;

    @BindView(R.id.parent_layout)
    public ViewGroup parentLayout;

    @BindView(R.id.content)
    public FrameLayout contentLayout;

    // Defaults to 0, so a route without search_type opens the normal search.
    @Arg(key = KEY_SEARCH_TYPE, defaultValue = "0")
    @Inject
    public int searchType;

    @Arg(key = KEY_KEYWORD)
    @Inject
    public String keyword;

    @Arg(key = KEY_GUIDETRACK)
    @Inject
    public String guideTrack;

    @Arg(key = KEY_SEARCH_HINT)
    @Inject
    public SearchHint searchHint;

    @Arg(key = KEY_TARGET_NAME)
    @Inject
    public String targetName;

    @Arg(key = KEY_ENTRY_ID)
    @Inject
    public String entryId;

    // Defaults to 100, which isChannelCodeEntry treats as not a channel entry.
    @Arg(key = KEY_ENTRY_CODE, defaultValue = "100")
    @Inject
    public int entryCode;

    @Arg(key = KEY_SEARCH_SOURCE)
    @Inject
    public int searchSource;

    @Arg(key = KEY_QR_CODE_SHOWED)
    @Inject
    public boolean qrCodeScannerShowed;

    @Arg(key = KEY_SHOP_ID)
    @Inject
    public String shopId;

    @Inject
    public SearchSession searchService;

    public NoSearchResultManager noSearchResultManager = new NoSearchResultManager();
    private SearchViewProvider searchViewProvider;
    private SearchSession.SearchSessionController searchSessionController;

    // Starts as the activity itself; setContentView moves it to a PageTrackable content view and
    // back, and onResume/onPause report appear/disappear for whichever object it holds.
    private Object pageTrackTarget = this;
    // Stays null when searchType is neither 0 nor 1; the lifecycle forwards check for null before
    // calling it.
    private SearchService searchPresenter;
    private ChiTuWidget chituWidget;

    public SearchViewProvider getSearchViewProvider() {
        return searchViewProvider;
    }

    public SearchService getSearchPresenter() {
        return searchPresenter;
    }

    public FrameLayout getFakeBackgroundBar() {
        return fakeBackgroundBar;
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Finishes before any view setup and returns at once; overridePendingTransition(0, 0) runs
        // after finish(), so it replaces the exit animation that finish() sets.
        if (shouldFinishImmediately()) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // On Android O and later, autofill is turned off for the whole window, including all
        // descendants of the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        setTitle("搜索");
        // Placeholder content, given a white background only below Android Q; it goes through the
        // overridden setContentView, so it is placed inside the content loading layout.
        View view = new View(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            view.setBackgroundColor(Color.WHITE);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view);
        StatusBarUtils.setTransparent(getWindow());
        StatusBarUtils.setLightMode(getWindow(), true);
        // With a translucent status bar the content draws under it, so the fake status view is
        // grown by the status bar height to push the toolbar below it.
        if (DeviceUtils.isTranslucentStatusSupported()) {
            fakeStatusView.getLayoutParams().height += DensityUtils.getStatusBarHeight();
            fakeStatusView.requestLayout();
        }

        // Moves the loading indicator up by 80dp.
        getContentLoadingLayout().offsetBounceProgress(DensityUtils.dp2px(-80.0F));

        // The provider must exist first: initPresenter passes it to both presenter types, and
        // setupSearchView adds its view to the toolbar.
        createSearchViewProvider();

        initPresenter();

        if (!isFinishing()) {
            setupSearchView();
            if (searchSessionController != null) {
                // Only runs when a session controller is set; false is passed here, while
                // onBackPressed passes true.
                searchSessionController.update(false);
            }
            searchPresenter.onCreate(bundle);
        }

        // The widget's views are added straight onto the decor view, anchored to the vertical
        // centre of the left edge, and removed from it again.
        if (getCore() != null) {
            chituWidget = new ChiTuWidget(this, this, (ViewGroup) getWindow().getDecorView(), new ViewSetter() {
                @Override
                public void onAddView(@NonNull View view) {
                    FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    }
                    frameLayout.addView(view);
                }

                @Override
                public void onRemoveView(@NonNull View view) {
                    ((FrameLayout) getWindow().getDecorView()).removeView(view);
                }
            });
        }
    }

    public int getEntryCode() {
        return entryCode;
    }

    // True for entry codes 101 and 102 and for the four listed channel codes; the default entry
    // code of 100 gives false.
    public boolean isChannelCodeEntry() {
        if (entryCode == 101 || entryCode == 102
            || entryCode == SearchChannels.ChannelCode.CHANNEL_CODE_10401.getCode()
            || entryCode == SearchChannels.ChannelCode.CHANNEL_CODE_10402.getCode()
            || entryCode == SearchChannels.ChannelCode.CHANNEL_CODE_10403.getCode()
            || entryCode == SearchChannels.ChannelCode.CHANNEL_CODE_10404.getCode()) {
            return true;
        } else {
            return false;
        }
    }

    private void initPresenter() {

        switch (searchType) {
            case 0:
                // Null hint and guide track are replaced with an empty hint and "" before the
                // presenter is built, so MainSearchPresenter never receives null for either.
                if (searchHint == null) {
                    searchHint = SearchHint.newInstance();
                }

                if (guideTrack == null) {
                    guideTrack = "";
                }
                searchPresenter =
                    new MainSearchPresenter(this, searchViewProvider, searchHint, this.guideTrack, this.searchSource,
                        this.entryId, this.entryCode, targetName, keyword);
                break;

            case 1:
                // The shop search reuses the application-wide SearchLauncher singleton and rebinds
                // it to this activity, the shop id and the provider through init.
                searchPresenter = OKProvider.ofCurrentApplicationLocked().getSingleton(SearchLauncher.class);
                SearchLauncher searchLauncher = (SearchLauncher) searchPresenter;
                searchLauncher.init(this, this.shopId, searchViewProvider);
                break;
        }
    }

    private void createSearchViewProvider() {

        searchViewProvider = new SearchViewProvider(this, 2);
        parentLayout.setBackgroundColor(getParentBackgroundColor());
        fakeToolBar.setBackgroundColor(getToolBarBackgroundColor());

        // Center the search view vertically inside the toolbar once it has been measured.
        searchViewProvider.getSearchView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the centring runs once, after
                // the first measure; e.g. toolbar 56px and search view 40px give y = (56 - 40) / 2
                // = 8.
                ViewUtils.removeOnGlobalLayoutListener(getSearchViewProvider().getSearchView(), this);
                int offsetY = (DensityUtils.getToolbarHeight(SearchActivity.this) - getSearchViewProvider().getSearchView().getMeasuredHeight()) / 2;
                getSearchViewProvider().getSearchView().setY(offsetY);
            }
        });
    }

    @Override
    @NonNull
    public ContentView onCreateContent() {
        return new SearchContent(this, false);
    }

    @Override
    public void setContentView(View view) {

        // On the first call no loading layout exists yet. The superclass call is made so that one
        // is available, the view is detached from it, and then it is re-added through the loading
        // layout; later calls go straight to the loading layout.
        if (getContentLoadingLayout() == null) {
            super.setContentView(view);
            getContentLoadingLayout().removeView(view);
        }
        getContentLoadingLayout().setContentView(view);

        // Tracking moves to the new view only while the activity is still the target: the
        // activity's page is closed and the view's page opened. Swapping back to a non-trackable
        // view reverses this, and each switch re-applies the rainbow property.
        if (view instanceof PageTrackable) {
            if (pageTrackTarget == this) {
                UTTrackerUtil.pageDisappear(pageTrackTarget);
                UTTrackerUtil.pageAppear(view);

                pageTrackTarget = view;
                putRainbowProperty(this);
            }
        } else if (pageTrackTarget instanceof View && pageTrackTarget instanceof PageTrackable) {
            UTTrackerUtil.pageDisappear(pageTrackTarget);
            UTTrackerUtil.pageAppear(this);

            pageTrackTarget = this;
            putRainbowProperty(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (searchPresenter != null) {
            searchPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Exposure event sent on every resume, with empty spm c and d values.
        UTTrackerUtil.trackExpo("Exposure-Show_Shadingwords_check", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });


        // Paired with pageDisappear in onPause, so the current target is opened and closed once
        // per foreground period.
        UTTrackerUtil.pageAppear(pageTrackTarget);
        putRainbowProperty(this);
        if (searchPresenter != null) {
            searchPresenter.onResume();
        }
    }

    // Attaches the current rainbow value under the key "rainbow" to the given page's tracking
    // properties.
    public static void putRainbowProperty(Object page) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("rainbow", RainbowUtils.getRainbow());
        UTTrackerUtil.updatePageProperties(page, properties);
    }

    private void setupSearchView() {
        // Needs searchPresenter to be set, because the hint text comes from the presenter.
        searchViewProvider.getSearchView().setHint(searchPresenter.getHint());
        searchViewProvider.getSearchView().setQRCodeScannerShowed(qrCodeScannerShowed);
        fakeToolBar.addView(searchViewProvider.getSearchView());

        // The hint is shown only when its content is non-empty; the exposure block below uses the
        // same condition.
        if (searchHint != null && StringUtils.isNotEmpty(searchHint.getContent())) {
            searchViewProvider.showHint(searchHint.getContent(), searchHint.getUrl());
        }

        if (searchHint != null && StringUtils.isNotEmpty(searchHint.getContent())) {

            Map<String, String> pros = new HashMap<>(8);

            // type records whether the hint carries a jump url or is a plain search word.
            if (searchHint != null && StringUtils.isNotEmpty(searchHint.getUrl())) {
                pros.put("type", "搜索跳转链接");
            } else {
                pros.put("type", "实际搜索词");
            }

            // keyword is content@hint, or content@null when the hint text is empty; e.g. content
            // "a" with hint "b" gives "a@b".
            if (searchHint != null && StringUtils.isNotEmpty(searchHint.getUrl())) {
                pros.put("url", searchHint.getUrl());
                pros.put("keyword", searchHint.getContent() + "@" + searchHint.getHint());
                pros.put("guideTrack", searchHint.getGuideTrack());
            } else if (StringUtils.isNotEmpty(searchHint.getHint())) {
                pros.put("keyword", searchHint.getContent() + "@" + searchHint.getHint());
                pros.put("guideTrack", searchHint.getGuideTrack());
            } else {
                pros.put("keyword", searchHint.getContent() + "@null");
                pros.put("guideTrack", searchHint.getGuideTrack());
            }

            // These unconditional puts write url and guideTrack again with the same values, so
            // every branch ends with url, keyword_url, guideTrack and gandalf_id present.
            pros.put("url", searchHint.getUrl());
            pros.put("keyword_url", searchHint.getUrl());
            pros.put("guideTrack", searchHint.getGuideTrack());
            pros.put("gandalf_id", String.valueOf(2876));


            RainbowUtils.trackExposure(searchViewProvider.getSearchView(), "Exposure-Show_Shadingwords",
                pros,
                new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "search";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
        }

        // The keyboard action is set to search; the Enter key listener below triggers the search
        // itself.
        searchViewProvider.getSearchView().getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchViewProvider.getSearchView().getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter searches, so one press gives one search;
                // returning false lets the key continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    doSearch(0);
                    return false;
                }
                return false;
            }
        });
        searchViewProvider.getSearchView().setOnSearchViewClickListener(new SearchView.OnSearchViewClickListener() {
            @Override
            public void onBackClick() {
                // Every click handler closes any open filter popup first; the search and
                // search-icon clicks pass action id 1, while the Enter key passes 0.
                dismissFilterPopup();
                onBackPressed();
            }

            @Override
            public void onSearchClick() {
                dismissFilterPopup();
                doSearch(1);
            }

            @Override
            public void onSearchIconClick() {
                dismissFilterPopup();
                doSearch(1);
            }

            @Override
            public void onScanClick() {

            }
        });
        // Text events are subscribed before the presenter is attached to the provider as its
        // service and as the search view callback.
        observeSearchViewEvents();
        searchViewProvider.setSearchService(searchPresenter);
        searchViewProvider.getSearchView().setSearchViewCallback(searchPresenter);
    }

    @Override
    public void setToolBarBehavior(Object behavior) {
        // Null clears the toolbar behavior, a CoordinatorLayout.Behavior replaces it, and any
        // other object is ignored; the toolbar's layout params must be
        // CoordinatorLayout.LayoutParams for the cast to succeed.
        if (behavior == null) {
            ((CoordinatorLayout.LayoutParams) fakeToolBar.getLayoutParams()).setBehavior(null);
        } else if (behavior instanceof CoordinatorLayout.Behavior) {
            ((CoordinatorLayout.LayoutParams) fakeToolBar.getLayoutParams()).setBehavior((CoordinatorLayout.Behavior) behavior);
        }
    }

    @Override
    public void setContentBehavior(Object behavior) {
        // Same rules as setToolBarBehavior, applied to the content container.
        if (behavior == null) {
            ((CoordinatorLayout.LayoutParams) contentLayout.getLayoutParams()).setBehavior(null);
        } else if (behavior instanceof CoordinatorLayout.Behavior) {
            ((CoordinatorLayout.LayoutParams) contentLayout.getLayoutParams()).setBehavior((CoordinatorLayout.Behavior) behavior);
        }
    }

    @Override
    public void dismissFilterPopup() {
        // Does nothing when the activity has no sort filter bar.
        SortFilterBar sortFilterBar = SortFilterBar.getSortFilterBar(this);
        if (sortFilterBar != null) {
            sortFilterBar.dismissPopup();
        }
    }


    public View getNoResultView(boolean isKeywordEmpty) {
        // The no-result view is built against contentLayout, with a separate variant for an empty
        // keyword.
        return noSearchResultManager.getNoResultView(this, isKeywordEmpty, this.contentLayout);
    }

    private int getToolBarBackgroundColor() {
        return Color.WHITE;
    }

    private int getParentBackgroundColor() {
        return Color.WHITE;
    }

    // Checked only on ACTION_DOWN, so focus is cleared at most once per gesture; the event is
    // always passed on to super afterwards.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touching outside the search view takes the focus away from it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View searchView = searchViewProvider.getSearchView();

            boolean isInSearchView = getViewRect(searchView).contains(ev.getX(), ev.getY());

            if (searchView.hasFocus() && !isInSearchView) {
                searchView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // Bounds on screen; e.g. a view at (20, 100) sized 300x40 gives the rect 20, 100, 320, 140.
    private RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0],
            location[1],
            location[0] + view.getWidth(),
            location[1] + view.getHeight());
    }

    public void doSearch(int actionId) {
        String keyword = searchViewProvider.getKeyword();
        // Searches when text is typed or a hint with content exists; with empty text and a hint,
        // MainSearchPresenter is told to search the hint keyword instead. With neither, nothing
        // happens.
        if (!TextUtils.isEmpty(keyword) || (searchHint != null && !TextUtils.isEmpty(searchHint.getContent()))) {
            if (searchPresenter instanceof MainSearchPresenter) {
                ((MainSearchPresenter) searchPresenter).setUseHintKeyword(TextUtils.isEmpty(keyword));
            }
            searchPresenter.search(actionId);
            searchViewProvider.onSearchPerformed();
        }
    }

    private void observeSearchViewEvents() {
        // Events are handled on the main thread. Empty text reports onKeywordCleared and is
        // filtered out, so onKeywordChanged only ever receives non-empty text.
        searchViewProvider.getSearchViewEvents().observeOn(AndroidSchedulers.mainThread()).filter(new Func1<SearchViewProvider.SearchViewEvent, Boolean>() {
            @Override
            public Boolean call(SearchViewProvider.SearchViewEvent event) {
                if (StringUtils.isEmpty(event.getText())) {
                    getSearchPresenter().onKeywordCleared();
                    return false;
                }
                return true;
            }
        }).subscribe(new Subscriber<SearchViewProvider.SearchViewEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SearchViewProvider.SearchViewEvent event) {
                handleEvent(event);
            }

            public void handleEvent(SearchViewProvider.SearchViewEvent event) {
                // Events already marked handled are not forwarded to the presenter.
                if (!event.isHandled()) {
                    getSearchPresenter().onKeywordChanged(event.getText());
                }
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // With an attached session, the exit animation is push-down on Android Q and later for
        // normal search, and none for shop search or older versions; without a session it slides
        // out.
        if (isSessionAttached()) {
            overridePendingTransition(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isShopSearch() ? R.anim.aliuser_push_down_out : 0);
        } else {
            overridePendingTransition(0, R.anim.slide_out);
        }
    }

    public boolean isSessionAttached() {
        // Attached means a session controller exists and the toolbar has not been translated away
        // from its resting position.
        return searchSessionController != null && fakeToolBar.getTranslationY() == 0;
    }

    public void resetToolBarBehavior() {
        // Casts the toolbar's behavior to SearchViewBehavior, so any other behavior type set
        // through setToolBarBehavior would throw here; with no behavior set, this does nothing.
        SearchViewBehavior behavior = (SearchViewBehavior) ((CoordinatorLayout.LayoutParams) fakeToolBar.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.reset(fakeToolBar, false);
        }
    }

    @Override
    public void onBackPressed() {

        // The presenter gets the first chance at back. Next, an attached session is updated
        // instead of leaving the screen, and only otherwise does the activity go back normally.
        if (searchPresenter.handleBackPressed()) {
            return;
        }

        if (isSessionAttached()) {
            searchSessionController.update(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchPresenter != null) {
            searchPresenter.onPause();
        }
        UTTrackerUtil.pageDisappear(pageTrackTarget);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (searchPresenter != null) {
            searchPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before shared search resources are released and before the
        // superclass teardown.
        if (searchPresenter != null) {
            searchPresenter.onDestroy();
        }

        SearchResources.release();
        super.onDestroy();
    }

    // Only a shop search without a shop id finishes at once; every other combination returns
    // false.
    public boolean shouldFinishImmediately() {
        boolean shouldFinish = false;
        switch (searchType) {
            case TYPE_SHOP_SEARCH:
                if (StringUtils.isEmpty(shopId)) {
                    shouldFinish = true;
                }
                break;
            default:
                break;
        }
        return shouldFinish;
    }

    private boolean isShopSearch() {

        return searchType == TYPE_SHOP_SEARCH;
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    @Override
    public String getPageName() {
        // Page name and spm b value both depend only on whether this is a shop search.
        return isShopSearch() ? "Page_ShopSearch" : "Page_Search";
    }

    @Override
    public String getSpmb() {
        return isShopSearch() ? "13088415" : "11834787";
    }

    @Nullable
    @Override
    public View findView(int viewId) {
        return findViewById(viewId);
    }

    @NonNull
    @Override
    public SCore getCore() {
        return SearchApp.CORE;
    }
}
