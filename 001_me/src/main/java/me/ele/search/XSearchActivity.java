/*
 * Runs the search flow in one activity: a mid page, plus result pages that a SearchPageController
 * shows inside the content container. Launch settings come first from intent extras, then from a
 * raw scheme string whose query pairs override them. Those settings configure the session, the
 * search-box hint, A/B factors and the theme before the controller is built. With a keyword, the
 * search starts before super.onCreate; without one, a mid-page prefetch starts instead.
 * setContentView moves page-appear tracking to whichever view is shown, lifecycle callbacks are
 * forwarded to the controller, and search-box events go through submitSearch or submitPredict.
 */
package me.ele.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.ext.ITrackerAutoExpo;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.uikit.IImmersiveSwitchProvider;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.weex.inspector.WeexInspector;
import com.taobao.android.weex_framework.MUSEnvironment;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchHint;
import me.ele.search.biz.model.SearchLocation;
import me.ele.search.biz.model.SearchSchemeParamsOnce;
import me.ele.search.biz.model.ThemeStyle;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.dispatch.TransitionDispatcher;
import me.ele.search.main.behavior.SearchViewBehavior;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.edgerec.SearchTracker;
import me.ele.search.page.prefetch.mid.MidPrefetchHelper;
import me.ele.search.page.result.ResultSuggestPage;
import me.ele.search.utils.FpsMonitor;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchResultPageCache;
import me.ele.search.utils.SearchTabTracker;
import me.ele.search.utils.SearchTrackKeys;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.utils.performance.SearchFoundPerformance;
import me.ele.search.views.PaintedEggProvider;
import me.ele.search.views.SearchView;
import me.ele.search.views.custom.OnTickListener;
import me.ele.search.views.custom.PFrameLayout;
import me.ele.search.views.custom.paintedEgg.PaintedEggManager;
import me.ele.search.views.lottie.LottieResourceManager;
import me.ele.search.xsearch.SearchGlobals;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.SearchRightPanel;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.XSearchContainerView;
import me.ele.search.xsearch.XSearchInit;
import me.ele.search.xsearch.mbox.WidthBoundedView;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.search.Attachable;
import me.ele.service.search.SearchBar;
import me.ele.service.search.SearchManager;
import me.ele.service.search.VisibilityListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The route declares the extras this screen accepts; parseIntent reads keyword, entry_code,
 * target_name, guidetrack, factors, history_storage, fps_opt and search_hint under the same keys.
 */
@Route
@Params(value = {":S{keyword}", ":S{original_keyword}", ":S{display_keyword}",
    ":S{history_storage}", ":S{guidetrack}", ":S{entry_id}", ":i{entry_code}",
    ":S{target_name}", ":i{search_source}", ":S{shop_id}", ":i{search_type}",
    ":SearchHint{search_hint}", ":S{filter_params}", ":S{search_filter_params}",
    ":S{factors}", ":i{show_transition}", ":i{fps_opt}", ":S{refer_track}",
    ":S{popup_config}"})
@RouterAlias(value = "eleme://xsearchresult")
public class XSearchActivity extends BaseActivity implements ITrackerAutoExpo, IImmersiveSwitchProvider, IWidgetHolder, Attachable {
  private static final String TAG = "XSearchActivity";

  // Entry fields come from intent extras; entryCode defaults to 100 and is overwritten by a
  // numeric entry_code in the scheme.
  protected String entryId;
  protected int entryCode;
  protected String targetName;

  // Filled by parseSchemeParams from search_filter_params, search_sort_params and showcase_mode,
  // then handed to the controller in initSearchWidget.
  @NonNull
  protected SearchSchemeParamsOnce schemeParams = new SearchSchemeParamsOnce();

  // Set only from the scheme's channel_code; a zero or non-numeric value also flags a refresh
  // reset, and the value is passed to the session setup.
  private int channelCode = 0;
  protected String keyword;

  protected String guideTrack;
  protected SearchParams searchParams;
  // Read from the is_qr_code_scanner_showed extra and applied to the search view in
  // initSearchView.
  boolean qrCodeScannerShowed;

  // Holds factors as received, before initFromIntent lets the hot-words panel rewrite them with
  // resolveBgWords; the search view provider gets both versions.
  public String originalFactors;
  private String factors;
  // Scheme placeholder JSON; updateSearchHint copies its showText, searchText, url, adInfo and
  // index into the hint.
  private JSONObject placeholderParams;
  protected SearchHint searchHint;
  protected SearchLocation searchLocation;
  protected ThemeStyle themeStyle;
  public String historyStorage;

  // Scheme extra_params; buildChannelParams flattens it into string pairs for the prefetch and the
  // controller.
  private JSONObject extraParams;
  // Scheme search_extra_params, passed both to the early startSearch and to the controller
  // constructor.
  private JSONObject searchExtraParams;
  // Scheme status_bar value; any nonzero value makes setStatusBarLight pass false whatever the
  // appearance is.
  private int statusBarMode;

  public final SearchGlobal searchManager = SearchGlobal.createInstance();
  public final AbTestManager pageTrackManager = AbTestManager.newInstance();

  public final SearchSession configManager = SearchSession.newInstance();

  // True from onResume until onPause or onStop; isPageResumed exposes it.
  private boolean resumed;
  public WidthBoundedView fakeDanmakuBackgroundBar;

  protected SearchManager searchService = BaseApplication.getInstance(TransitionDispatcher.class);
  // Transition helper consulted by isSearchBarAtTop, onBackPressed and finish; it is set only in
  // initTransitionHelper.
  private SearchManager.SearchTransition dismissHelper;
  private SearchPageController searchController;
  public SearchFoundPerformance performanceTracker = new SearchFoundPerformance();

  // Container that setContentView fills; its draw callback feeds first-draw and content-draw marks
  // to performanceTracker.
  public PFrameLayout contentUnique;
  public boolean fromScheme = false;

  // Parsed with Boolean.parseBoolean, so only a case-insensitive "true" in the scheme turns it on.
  public boolean keepQueryBackFlow = false;

  // Window-coordinate rectangle where a tap does not take focus away from the search box; null
  // means no such region.
  private RectF ignoreTouchRegion = null;

  // 中页自动曝光的标示
  public boolean autoExpoEnabled = true;

  // Stopped in onDestroy.
  FpsMonitor lifecycleCleaner = new FpsMonitor();

  // Simple names of the views shown in the content container, oldest first
  private final List<String> classNameStack = new ArrayList<>();

  private MidPrefetchHelper prefetchPage;

  // Static, so it counts live instances of this activity across the process: incremented in
  // onCreate, decremented in onDestroy.
  public static int instanceCount = 0;
  public WidthBoundedView fakeBackgroundBar;
  // Optional background image; hasBackgroundBitmap treats a missing or recycled bitmap as no
  // background.
  private BitmapDrawable backgroundDrawable;
  private HotKeywordResponse.Meta hotKeywordMeta;
  private PaintedEggManager paintedEggView;
  private SearchViewBehavior searchViewBehavior;

  public SearchViewBehavior getSearchViewBehavior() {
    return searchViewBehavior;
  }

  public PaintedEggManager getPaintedEggView() {
    return paintedEggView;
  }

  public void setPaintedEggView(PaintedEggManager paintedEggView) {
    this.paintedEggView = paintedEggView;
  }

  public void setBackgroundDrawable(BitmapDrawable backgroundDrawable) {
    this.backgroundDrawable = backgroundDrawable;
  }

  public BitmapDrawable getBackgroundDrawable() {
    return backgroundDrawable;
  }

  // Picks the window style in three cases. With a usable background bitmap on the mid page, it
  // puts the bitmap on the fake background bar and makes the status bar transparent. With a bitmap
  // on the result page, it refreshes the title bar. With no bitmap, it clears translucent status
  // and refreshes the title bar. It does nothing until the controller exists.
  public void refreshWindowStyle() {
    if(searchController == null) {
      return ;
    }
    boolean bg = hasBackgroundBitmap();
    if (bg) {
      if (searchController.isSrpShown()) {
        refreshTitleBar();
      } else {
        fakeBackgroundBar.setBackground(getBackgroundDrawable());
        SearchViewUtils.setTransparentStatusBar((Activity) this);
      }
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      refreshTitleBar();
    }
  }


  // A null meta is ignored, so the last applied meta stays in effect.
  public void applyHotKeywordMeta(HotKeywordResponse.Meta meta) {
    if (meta == null) return;
    hotKeywordMeta = meta;
    applyMetaStyle();
  }

  /**
   * 应用 hotkeywords 返回数据的 style 属性
   * */
  private void applyMetaStyle() {
    if (hotKeywordMeta == null) {
      return ;
    }

    // Status-bar text and editor border and font colours follow the meta only on the mid page; on
    // the result page only the shared status-bar style is refreshed, and only when a bgStyle and a
    // provider exist.
    if (!isFromSearchResult()) {
      String appearance = null;
      if (hotKeywordMeta.barStyle != null) {
        appearance = hotKeywordMeta.barStyle.appearance;
      }

      setStatusBarLight(appearance);
    }

    if (hotKeywordMeta.bgStyle != null && searchViewProvider != null) {
      if (!isFromSearchResult()) {
        searchViewProvider.updateEditorBorder(hotKeywordMeta.bgStyle.border);
        searchViewProvider.setFontColor(hotKeywordMeta.bgStyle.color);
      } else {
        SearchViewUtils.updateStatusBarStyle(getContext());
      }
    }
  }

  public HotKeywordResponse.Meta getHotKeywordMeta() {
    return hotKeywordMeta;
  }

  @NonNull private final SearchRightPanel stateHolder = new SearchRightPanel();

  protected SearchViewProvider searchViewProvider;
  public ViewGroup contentRoot;

  public FrameLayout pageRootLayout;
  public ViewGroup parentLayout;
  public FrameLayout fakeToolBar;

  public CoordinatorLayout coordinatorLayout;

  public Object currentPage = this;

  // Before the toolbar has been laid out its height is 0, so the dimension resource stands in for
  // it.
  public int getHeaderHeight() {
    if (fakeToolBar != null && fakeToolBar.getHeight() > 0) {
      return fakeToolBar.getHeight();
    } else {
      return ResourceHelper.getDimension(R.dimen.sc_header_input_height);
    }
  }

  @NonNull
  public SearchRightPanel getStateHolder() {
    return stateHolder;
  }

  public SearchPageController getSearchController() {
    return searchController;
  }


  public SearchViewProvider getSearchViewProvider() {
    return searchViewProvider;
  }

  @SuppressLint("RestrictedApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The start time set by SearchSchemeHandler is taken over, then zeroed, so a later launch does
    // not reuse it.
    instanceCount++;
    performanceTracker.bind(this);
    performanceTracker.setStartTime(SearchSchemeHandler.startTime);
    SearchSchemeHandler.startTime = 0L;
    SearchFirstScreenMonitor.setPageName(performanceTracker.getPageName());
    if (MUSEnvironment.isDebuggable() && !Inspector.connected()) {
      WeexInspector.setCacheDisabled(true);
      MUSTemplateManager.getInstance().setSkipCheckMd5(true);
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // initBeforeCreate runs before super.onCreate so that intent parsing, and the search or
    // prefetch it may start, begin as early as possible. setupLayout dereferences fakeToolBar and
    // fakeBackgroundBar, which onCreateContent assigns, so it comes after super.onCreate.
    initBeforeCreate();
    super.onCreate(savedInstanceState);
    setupLayout(savedInstanceState);
    initChiTuWidget();
    LottieResourceManager.preload(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (searchController != null) {
      searchController.saveTrackerState(outState);
    }
  }

  @Override
  protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (searchController != null) {
      searchController.restoreTrackerState(savedInstanceState);
    }
  }

  // With a keyword, it builds the provider and the controller at once and starts the result
  // search; setupLayout's later initSearchWidget call then returns early because the controller
  // exists. Without a keyword, it prefetches the mid page with the channel params, and the helper
  // is passed to the controller when that is built.
  protected void initBeforeCreate() {
    DebugLog.logDebug(TAG, "initWithPrefetchBeforeCreate");
    initFromIntent();
    if (StringUtils2.isNotEmpty(keyword)) {
      XSearchInit.init(BaseApplication.get());
      initSearchViewProvider();
      initSearchWidget();
      searchController.getSrpPage().getSrpParams().setOriginalFactors(originalFactors);
      searchController.startSearch(searchExtraParams, searchParams);
    } else {
      prefetchPage = new MidPrefetchHelper(this);
      prefetchPage.startPrefetch(buildChannelParams());
      XSearchInit.init(BaseApplication.get());
    }
  }

  // Everything here depends on the views bound in onCreateContent and on the fields filled by
  // initBeforeCreate.
  protected void setupLayout(Bundle savedInstanceState) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }
    setTitle("");
    Drawable drawable = SearchViewUtils.getEditBackground((Context) this);
    fakeBackgroundBar.setBackground(drawable);
    StatusBarUtils2.setTranslucentStatusBar(this.getWindow());
    StatusBarUtils2.setStatusBarTransparent(getWindow(), true);

    // The inset becomes the toolbar's top margin and a negative top margin on the danmaku bar, so
    // that bar is shifted up by the same amount.
    int topPadding = SearchViewUtils.getBottomInset(this);
    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) fakeToolBar.getLayoutParams();
    lp.topMargin = topPadding;
    FrameLayout.LayoutParams danmakuBarLp = (FrameLayout.LayoutParams) fakeDanmakuBackgroundBar.getLayoutParams();
    danmakuBarLp.topMargin = -topPadding;
    // The layout params were changed in place; setting them again makes the toolbar pick the
    // change up.
    fakeToolBar.setLayoutParams(fakeToolBar.getLayoutParams());

    initTransitionHelper();

    stateHolder.bindActivity(this);

    initSearchWidget(); // 此行要早于initSearchView
    // When the activity is already finishing, search-view setup, the transition and state restore
    // are all skipped.
    if (isFinishing()) {
      return;
    }
    initSearchView();

    // Start transition
    if (dismissHelper != null && dismissHelper.getBgView() != null) {
      dismissHelper.performTransition(false);
      transitionPending = true;
    }

    // The first visibility callback from the controller clears transitionPending, whether it
    // reports visible or not.
    searchController.addListener(new VisibilityListener() {
      @Override
      public void setVisible(boolean visible) {
        transitionPending = false;
      }
    });

    // On a fresh start the bundle is null; after recreation the controller restores its state from
    // it.
    searchController.initWithState(savedInstanceState);
  }

  // The order matters. Extras are parsed first and scheme pairs afterwards, so entry_code, factors
  // and guidetrack from the scheme win. The session is set up with the final channel and entry
  // codes before factors are rewritten and before updateSearchHint reads the hot-words panel. The
  // A/B manager is then initialised from that panel's midAbTest.
  private void initFromIntent() {
    parseIntent(getIntent());

    SearchSchemeHandler.initSearchSdk();
    SearchGlobal.getInstance(this).init(this);

    Intent intent = getIntent();
    if (intent != null) {
      String scheme = intent.getStringExtra("ltracker_original_scheme");
      DebugLog.logDebug(TAG, "scheme = " + scheme);
      parseSchemeParams(scheme);
      // fromScheme records whether the scheme carries the skip-mid parameter, as judged by
      // SearchViewUtils.hasSkipMidParam.
      fromScheme = SearchViewUtils.hasSkipMidParam(scheme);
    }

    SearchSession configManager = SearchSession.getInstance(this);
    configManager.setup(channelCode, entryCode, historyStorage, this);
    // Captured before resolveBgWords replaces factors, so the unresolved string is kept.
    originalFactors = factors;
    factors = configManager.getHotwordsPanel().resolveBgWords(factors, false);
    HistoryManager.init(this);
    initSearchStores();

    // 确定 placeholders URL
    updateSearchHint();
    SearchResultPageCache.refreshCacheAsync(this);

    Map<String, Object> midAbtest = configManager.getHotwordsPanel().getFactors().midAbTest;
    AbTestManager.getInstance(this).init(this, midAbtest);
    SearchGlobal.getInstance(this).initFpsCache(fpsOptimized);
  }

  /**
   * 确定最新的
   * {@link XSearchActivity#searchHint}
   * {@link XSearchActivity#guideTrack}
   */
  public void updateSearchHint() {
    if (searchHint == null) {
      searchHint = SearchHint.newInstance();
    }

    // Scheme placeholder values overwrite whatever hint arrived in the extras; index is set only
    // when the key is present, and displayKeyword comes from searchParams.
    if (placeholderParams != null) {
      searchHint.hint(placeholderParams.getString("showText"))
        .content(placeholderParams.getString("searchText"))
        .url(placeholderParams.getString("url"))
        .guideTrack(StringUtils2.nullToEmpty(guideTrack))
        .adInfo(JSONUtils.getJSONObject(placeholderParams, "adInfo", null));
      if (placeholderParams.containsKey("index")) {
        searchHint.index(JSONUtils.getInt(placeholderParams, "index", 0));
      }

      if (searchParams != null) {
        searchHint.displayKeyword = searchParams.displayKeyword;
      }
    }

    // When the panel enables the mid background word and the hint has no URL, that word replaces
    // the hint text, with the panel's style, word type and algorithm index.
    String bgWord = configManager.getHotwordsPanel().getFactors().midBgWord;
    if (configManager.getHotwordsPanel().getFactors().showMidBgWord && searchHint.getUrl().isEmpty()) {
      searchHint.hint(bgWord)
        .setEnhance(configManager.getHotwordsPanel().getFactors().midBgWordStyle)
        .setSgWordType(configManager.getHotwordsPanel().getFactors().sgWordType)
        .setSgAlgoIndex(configManager.getHotwordsPanel().getFactors().sgAlgoIndex)
      ;
    }

    // guideTrack is normalised to an empty string so that applyHint never receives null.
    if (guideTrack == null) {
      guideTrack = "";
    }

    SearchGlobal.getInstance(this).applyHint(searchHint, guideTrack);

    // The guide track that SearchGlobal settled on is written back into the panel's factors.
    configManager.getHotwordsPanel().getFactors().guideTrack = SearchGlobal.getInstance(this).getGuideTrack();
  }

  // Only the first background word of the response is used; an empty list, or a first word without
  // factors, leaves the hint unchanged. response must not be null. The hint gets that word's
  // label, word and URL with index fixed at 1, then gets the same mid-background-word override as
  // updateSearchHint. After that the search view receives the new factors, the styled hint and the
  // nav info, and an exposure is tracked.
  public void applyBgWordHint(HotKeywordResponse response, String text) {
    HotKeywordResponse.SearchBgWord bgWord = null;
    List<HotKeywordResponse.SearchBgWord> words = response.bgWords;
    if(CollectionUtils2.isCollectionNotEmpty(words)) {
      bgWord = words.get(0);
    }
    if(bgWord == null || bgWord.factors == null) {
      return;
    }

    if (configManager.getHotwordsPanel() == null) {
      return;
    }

    if (searchHint == null) {
      searchHint = SearchHint.newInstance();
    }
    searchHint.hint(StringUtils2.nullToEmpty(bgWord.label));
    searchHint.content(StringUtils2.nullToEmpty(bgWord.word));
    searchHint.url(StringUtils2.nullToEmpty(bgWord.url));
    searchHint.displayKeyword = bgWord.displayKeyword;
    searchHint.guideTrack(response.guideTrack);
    searchHint.index(1);

    configManager.getHotwordsPanel().getFactors().guideTrack = response.guideTrack;

    String bgWordText = configManager.getHotwordsPanel().getFactors().midBgWord;
    if (configManager.getHotwordsPanel().getFactors().showMidBgWord && searchHint.getUrl().isEmpty()) {
      searchHint.hint(bgWordText)
              .setEnhance(configManager.getHotwordsPanel().getFactors().midBgWordStyle)
              .setSgWordType(configManager.getHotwordsPanel().getFactors().sgWordType)
              .setSgAlgoIndex(configManager.getHotwordsPanel().getFactors().sgAlgoIndex)
      ;
    }

    if (guideTrack == null) {
      guideTrack = "";
    }

    if (searchViewProvider != null && searchViewProvider.getSearchView() != null) {
      searchViewProvider.setFactors(text, originalFactors);
      searchViewProvider.getSearchView().setHint(searchController.getHintWithStyle());

      searchViewProvider.setNavInfo(searchHint.getContent(), searchHint.getUrl());
      searchViewProvider.trackExposure(searchHint);
    }
  }

  // The debug widget is built only in debuggable builds; each view it adds goes onto the decor
  // view, pinned to the left edge and centred vertically.
  private void initChiTuWidget() {
    getCore();
    if (AppUtils2.isDebuggable(this)) {
      new ChiTuWidget(this, this, (ViewGroup) getWindow().getDecorView(), new ViewSetter() {
        @Override
        public void onAddView(@NonNull View view) {
          FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
          FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
          if (lp != null) {
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
          }
          decorView.addView(view);
        }

        @Override
        public void onRemoveView(@NonNull View view) {
          FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
          decorView.removeView(view);
        }
      });
    }
  }

  // Copies configuration flags and the intent extras into the per-activity SearchGlobal, then
  // resets FirstScreenDelayHelper.
  private void initSearchStores() {
    SearchGlobal.getInstance(this).setCacheReady(XSearchConfig.isCacheReady());
    SearchGlobal.getInstance(this).setDebugEnabled(XSearchConfig.isPreloadSrpResEnabled());
    SearchGlobal.getInstance(this)
        .setExtraBundle(getIntent().getExtras());
    FirstScreenDelayHelper.reset();
  }

  // A search_hint extra is taken only when it is a SearchHint instance; fps_opt turns FPS
  // optimisation on only when it equals 1.
  protected void parseIntent(Intent intent) {
    if (intent == null) {
      return;
    }
    Serializable sobj = intent.getSerializableExtra("search_hint");
    if (sobj instanceof SearchHint) {
      searchHint = (SearchHint) sobj;
    }
    targetName = intent.getStringExtra("target_name");
    entryId = intent.getStringExtra("entry_id");
    entryCode = intent.getIntExtra("entry_code", 100);
    keyword = intent.getStringExtra("keyword");
    guideTrack = intent.getStringExtra("guidetrack");
    qrCodeScannerShowed = intent.getBooleanExtra("is_qr_code_scanner_showed", false);
    factors = intent.getStringExtra("factors");
    historyStorage = intent.getStringExtra("history_storage");
    fpsOptimized = intent.getIntExtra("fps_opt", 0) == 1;
    searchParams = SearchParams.newBuilder().fromIntent(intent).build();
  }

  // True only when a transition helper exists and the toolbar sits untranslated at its laid-out
  // position.
  public boolean isSearchBarAtTop() {
    return dismissHelper != null && fakeToolBar.getTranslationY() == 0;
  }

  // Nothing is parsed unless the scheme contains one of five key names, even if it carries other
  // keys such as placeholder. For "x?entry_code=12&factors=a%3Db" the text after the first "?" is
  // split on "&" and then "="; pairs that do not split into exactly two parts are dropped, for
  // example "k=" or "k=a=b". Values are URL-decoded after splitting, so factors becomes "a=b" and
  // entryCode 12.
  private void parseSchemeParams(String scheme) {
    if (TextUtils.isEmpty(scheme)) {
      return;
    }
    // 没有跳转到XSearchActivity的scheme不做再次解析
    if (!(scheme.contains("entry_code")
        || scheme.contains("extra_params")
        || scheme.contains("channel_code")
        || scheme.contains("channel_extra_params")
        || scheme.contains("search_extra_params"))) {
      return;
    }
    boolean reset = false;
    try {
      HashMap<String, String> keyvalues = new HashMap<>();
      String[] params = scheme.split("\\?");
      if (params.length <= 1) {
        return;
      }
      String paramsString = params[1];
      String[] paramsArray = paramsString.split("&");
      for (String param : paramsArray) {
        String[] value = param.split("=");
        if (value.length == 2) {
          keyvalues.put(value[0], URLDecoder.decode(value[1], "UTF-8"));
        }
      }

      int paramInt;
      // HashMap order is unspecified. A digit-only value too large for an int throws from
      // parseInt; the outer catch then leaves some entries unapplied and skips setNeedRefresh.
      for (Map.Entry<String, String> entry : keyvalues.entrySet()) {
        if (TextUtils.isEmpty(entry.getKey())) {
          continue;
        }
        // Non-numeric values give paramInt 0; only numeric keys such as entry_code, channel_code
        // and status_bar use it.
        if (TextUtils.isDigitsOnly(entry.getValue().trim())) {
          paramInt = Integer.parseInt(entry.getValue().trim());
        } else {
          paramInt = 0;
        }

        switch (entry.getKey()) {
          case "entry_code":
            entryCode = paramInt;
            break;
          case "channel_code":
            channelCode = paramInt;
            // A zero or missing numeric channel code requests a refresh reset; setRefreshed(true)
            // runs whenever the key appears.
            if (channelCode == 0) {
              reset = true;
            }
            SearchGlobal.getInstance(this).setRefreshed(true);
            break;
          case "extra_params":
            extraParams = (JSONObject) JSONObject.parse(entry.getValue());
            break;
          case "channel_extra_params":
            JSONObject extraParams = (JSONObject) JSONObject.parse(entry.getValue());
            SearchGlobal.getInstance(this).setExtraJson(extraParams);
            break;
          case "factors":
            factors = entry.getValue();
            break;
          case "search_extra_params":
            searchExtraParams = (JSONObject) JSONObject.parse(entry.getValue());
            break;
          case "placeholder":
            placeholderParams = (JSONObject) JSONObject.parse(entry.getValue());
            break;
          case "guidetrack":
            guideTrack = entry.getValue();
            break;
          case "status_bar":
            statusBarMode = paramInt;
            break;
          case "search_filter_params":
            schemeParams.searchFilterParams = (JSONObject) JSONObject.parse(entry.getValue());
            break;
          case "search_sort_params":
            schemeParams.sortFilterParams = (JSONObject) JSONObject.parse(entry.getValue());
            break;
          case "showcase_mode":
            schemeParams.showcaseMode = entry.getValue();
            break;
          // A location is published to SearchGlobal only when it parses to an object and
          // SearchLocation reports it valid.
          case "location":
            JSONObject locationObj = JSONUtils.parseObject(entry.getValue());
            if (locationObj != null) {
              searchLocation = new SearchLocation(locationObj);
              if (searchLocation.isValid()) {
                SearchGlobal.getInstance(this).setLocation(searchLocation);
              }
            }
            break;
          case "theme_style":
            // A bad theme_style is only logged, and the remaining pairs are still applied.
            try {
              String jsonStr = entry.getValue();
              JSONObject jsonObj = JSONObject.parseObject(jsonStr);
              themeStyle = jsonObj.toJavaObject(ThemeStyle.class);
            } catch (Exception e) {
              DebugLog.logWarn(TAG, "scheme,theme_style parse error:" + e.getMessage());
            }
            break;

          case "keep_query_back_flow":
            String value = entry.getValue();
            keepQueryBackFlow = Boolean.parseBoolean(value);
            break;
          default:
            break;
        }
      }
      SearchGlobal.getInstance(this).setNeedRefresh(reset);
    } catch (Exception e) {
      DebugLog.logWarn(TAG, "scheme,解析entry_code异常" + e.getMessage());
    }
  }

  // Each extra param value becomes a string, with null mapped to "". channelCode is put last and
  // overrides any extra param of the same name: {"a":1,"channelCode":"x"} yields a="1" and
  // channelCode set to the session's type string.
  private HashMap<String, String> buildChannelParams() {
    HashMap<String, String> params = new HashMap<>();
    if (extraParams != null) {
      for (String key : extraParams.keySet()) {
        params.put(key, StringUtils2.nullToEmpty(extraParams.getString(key)));
      }
    }
    params.put("channelCode", SearchSession.getInstance(this).getTypeString());
    return params;
  }

  // Builds the controller only once. It reads the hint, guide track, codes, keyword, prefetch
  // helper and scheme params as they are at this moment, then applies the scheme theme.
  private void initSearchWidget() {
    if (searchController != null) {
      return;
    }
    searchController =
        new SearchPageController(
            this,
            searchViewProvider,
            searchHint,
            guideTrack,
            entryId,
            entryCode,
            buildChannelParams(),
            searchExtraParams,
            targetName,
            keyword,
            prefetchPage,
            schemeParams);
    searchController.applyTheme(themeStyle);
    DebugLog.logDebug(TAG,
      "entryId == " + entryId +
      ",entryCode == " + entryCode +
      ",factors == " + factors +
      ",placeholder == " + placeholderParams +
      ",extraParams == " + extraParams +
      ",channelCode == " + channelCode);
  }

  // When the provider was already built in initBeforeCreate it is kept, and the helper is cleared.
  private void initTransitionHelper() {
    dismissHelper = searchService.getSearchPresenter();
    if (searchViewProvider != null) {
      dismissHelper = null;
      return;
    }

    // The transition presenter is always cleared, so only the else branch runs
    dismissHelper = null;
    if (dismissHelper != null) {
      searchViewProvider = new SearchViewProvider(this);
      dismissHelper = dismissHelper.newBuilder()
          .activity(this)
          .parent(parentLayout)
          .content(contentUnique)
          .toolBar(fakeToolBar)
          .searchBar((SearchBar) searchViewProvider.getSearchView())
          .build();
    } else {
      initSearchViewProvider();
    }
  }

  // hasKeyword tells the provider whether the screen opened with a query; factors are passed both
  // resolved and original.
  private void initSearchViewProvider() {
    boolean hasKeyword = !StringUtils2.isEmpty(keyword);
    searchViewProvider =
        new SearchViewProvider(this, 2, hasKeyword);
    searchViewProvider.setFactors(factors, originalFactors);
  }

  @NonNull
  @Override
  protected ActivityInflater onCreateContent() {
    boolean transparent = false;
    XSearchContainerView baseView = new XSearchContainerView(this, transparent);
    contentRoot = baseView.getContentView();
    pageRootLayout = baseView.getContentView().findViewById(R.id.sc_page_root);
    parentLayout = baseView.getContentView().findViewById(R.id.parent_layout);
    fakeToolBar = baseView.getContentView().findViewById(R.id.fake_tool_bar);
    fakeBackgroundBar = baseView.getContentView().findViewById(R.id.fake_background_bar);
    fakeDanmakuBackgroundBar = baseView.getContentView().findViewById(R.id.fake_danmaku_background_bar);
    coordinatorLayout = baseView.getContentView().findViewById(R.id.sc_coordinator_layout);
    contentUnique = baseView.getContentView().findViewById(R.id.content_unique);
    this.contentUnique.setDispatchDrawCB(new OnTickListener() {
      @Override
      public void onTick(int i) {
        // Draw ticks of 1 or less mark the first draw; later ticks mark content draws.
        if (i <= 1) {
          performanceTracker.markFirstDraw();
        } else {
          performanceTracker.markContentDraw();
        }
      }
    });
    fakeToolBar.setClickable(true);
    return baseView;
  }

  public void requestLayout() {
    coordinatorLayout.requestLayout();
  }

  // Replaces the container's only child, then re-applies title-bar and window styles. When the
  // controller has no tracker view, tracking falls back to this method: a PageInfo2 view takes
  // over as current page from the activity, and a plain view hands tracking back to the activity
  // if a PageInfo2 view was current. The view's class is then recorded.
  @Override
  public void setContentView(View view) {
    contentUnique.removeAllViews();
    contentUnique.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    refreshTitleBar();
    refreshWindowStyle();

    boolean isParent = trackPageView(view);
    if (!isParent) {
      if (view instanceof PageInfo2) {
        if (currentPage == this) {
          // switch page view
          UTTrackerUtil.pageDisappear(currentPage);
          UTTrackerUtil.pageAppear(view);
          currentPage = view;
          SearchTrackKeys.updateRainbowProperties(this);
        }
      } else if (currentPage instanceof View && currentPage instanceof PageInfo2) {
        // switch page view
        UTTrackerUtil.pageDisappear(currentPage);
        UTTrackerUtil.pageAppear(this);
        currentPage = this;
        SearchTrackKeys.updateRainbowProperties(this);
      }
    }

    requestLayout();

    trackViewClass(view);
  }

  // Returns false, changing nothing, until the controller and its tracker view exist. It tracks
  // three switches: search widget to result page, one result page to another, and result page to
  // something else. Each sends disappear for the old page and appear for the new one. A first view
  // replaces the activity as current page without appear events.
  private boolean trackPageView(View view) {
    if (searchController == null
      || searchController.getTrackerView() == null) {
      return false;
    }

    // track page view
    if (searchController.isResultPage(view)) {
      // Transform from search widget
      if (searchController.isSearchWidget(currentPage)) {
        // switch page view
        UTTrackerUtil.pageDisappear(currentPage);
        SearchTrackKeys.updateTrackProperties(this, view);
        UTTrackerUtil.pageAppear(view);
        currentPage = view;
        SearchTrackKeys.updateRainbowProperties(view);
      } else if (searchController.isResultPage(currentPage) && view != currentPage) {
        // switch page view
        UTTrackerUtil.pageDisappear(currentPage);
        SearchTrackKeys.updateTrackProperties(this, view);
        UTTrackerUtil.pageAppear(view);
        currentPage = view;
        SearchTrackKeys.updateRainbowProperties(view);
      }
    } else if (searchController.isResultPage(currentPage)) {
      // switch page view
      UTTrackerUtil.pageDisappear(currentPage);
      SearchTrackKeys.updateTrackProperties(this, view);
      UTTrackerUtil.pageAppear(view);
      currentPage = view;
      SearchTrackKeys.updateRainbowProperties(view);
    }

    if (currentPage == this) {
      currentPage = view;
    }

    return true;
  }

  /**
   * 替换标题栏的颜色
   * */
  public void refreshTitleBar() {
    Drawable drawable = SearchViewUtils.getEditBackground((Context) this);
    if (!hasBackgroundBitmap() || isFromSearchResult()) {
      if (!(searchController != null
          && searchController.getThemePage().isApplied())) {
        fakeBackgroundBar.setBackground(drawable);
      }
    }

    applyMetaStyle();
  }

  public boolean hasBackgroundBitmap() {
    return backgroundDrawable != null
      && backgroundDrawable.getBitmap() != null
      && !backgroundDrawable.getBitmap().isRecycled();
  }

  /**
   * The ClassName is reapeated:
   * - true. The view class is reapeat from previous, clear the elements after it;
   * - false. The view class is new, and keep the elements, like a queue;
   *
   * @param view 当前视图
   */
  private void trackViewClass(View view) {

    if (view.getClass() == View.class) {
      return;
    }

    final String viewName = view.getClass().getSimpleName();

    int index;
    for (index = 0; index < classNameStack.size(); index++) {
      if (classNameStack.get(index).equals(viewName)) {
        break;
      }
    }

    if (index < classNameStack.size()) {
      classNameStack.subList(index + 1, classNameStack.size()).clear();
    } else {
      classNameStack.add(viewName);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    DebugLog.logDebug(TAG, "onResume");
    resumed = true;
    // Re-enables auto exposure; track properties are refreshed before pageAppear so the appear
    // event carries them.
    autoExpoEnabled = true;

    if (searchController != null) {
      searchController.onPageResume();
    }

    SearchTrackKeys.updateTrackProperties(this, currentPage);
    UTTrackerUtil.pageAppear(currentPage);
    SearchTrackKeys.updateRainbowProperties(currentPage);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
    if(searchController != null) {
      searchController.onPagePause();
    }

    // pageDisappear balances the pageAppear sent in onResume for the same current page.
    autoExpoEnabled = true;
    UTTrackerUtil.pageDisappear(currentPage);
  }

  @Override
  protected void onStop() {
    super.onStop();
    resumed = false;

    if (searchController != null) {
      searchController.onPageStop();
    }

    // The painted egg is stopped on every stop, not only on destroy.
    PaintedEggProvider.getPaintedEgg(this).stop();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (searchController != null) {
      searchController.onScreenSizeChanged(newConfig);
    }
  }

  @Nullable
  @Override
  public View findView(int viewId) {
    return findViewById(viewId);
  }

  @NonNull
  @Override
  public SCore getCore() {
    return SearchGlobals.searchCore;
  }

  public boolean isPageResumed() {
    return resumed;
  }

  /**
   * 是否在搜索结果页
   * */
  public boolean isFromSearchResult() {
    if (searchController != null) {
      return searchController.isSrpShown();
    }

    return false;
  }

  // Needs both the provider and the controller. The hint text comes from the controller, and nav
  // info and exposure are recorded only when the hint has content. Search codes are 1 for the
  // search button, 0 for enter, and 3 for a cancelled up word when rendering is legal, 1
  // otherwise.
  private void initSearchView() {
    searchViewProvider.getSearchView().setHint(searchController.getHintWithStyle());
    searchViewProvider.getSearchView().setQRCodeScannerShowed(qrCodeScannerShowed);
    fakeToolBar.addView(searchViewProvider.getSearchView());

    if (searchHint != null && StringUtils2.isNotEmpty(searchHint.getContent())) {
      searchViewProvider.setNavInfo(searchHint.getContent(), searchHint.getUrl());
    }

    if (searchHint != null) {
      if (StringUtils2.isNotEmpty(searchHint.getContent())) {
        searchViewProvider.trackExposure(searchHint);
      }
    }

    searchViewProvider
        .getSearchView()
        .setOnSearchViewClickListener(
            new SearchView.OnSearchViewClickListener() {
              @Override
              public void onBackClicked() {
                onBackPressed();
              }

              @Override
              public void onSearchClicked(@Nullable SrpPredictClickHelper predictHelper) {
                if (predictHelper != null) {
                  searchController.applySearchRequest(predictHelper);
                }
                submitSearch(1);
              }

              @Override
              public void onSearchPressed(@NonNull SrpPredictClickHelper predictHelper) {
                submitPredict(predictHelper);
              }

              @Override
              public void onEnterPressed() {
                submitSearch(0);
              }

              @Override
              public void onUpWordCancelled() {
                if (SearchGlobal.getInstance(XSearchActivity.this).isRenderLegal()) {
                  submitSearch(3);
                } else {
                  submitSearch(1);
                }
              }

              @Override
              public boolean canCancelUpWord() {
                return searchController.isSrpReady();
              }

              @Override
              public void onAddressClicked() {
                RouteRequest.newBuilder(getContext(), "eleme://change_address").start();
              }

              // In a paged session the search restarts with the current page type; otherwise the
              // result page runs a new search for its tab.
              @Override
              public void onSearchModeChanged(int searchMode) {
                if (searchController != null) {
                  searchController.getResultPage().setSearchMode(searchMode);
                  searchController.getResultPage().resetListType();
                  if (SearchSession.getInstance(XSearchActivity.this).isPaged()) {
                    int pageType = searchController.getSrpPage().getSrpParams().getPageType();
                    searchController.startSearchWithEntry(pageType, null, null, true, null);
                  } else {
                    searchController.getResultPage().doNewSearchForTab(true);
                  }
                }
              }
            });
    observeQueryChanges();
    searchViewProvider.setSearchCallback(searchController);
    searchViewProvider.getSearchView().setSearchViewCallback(searchController);
  }

  /**
   * @param searchCode submit code
   */
  public void submitSearch(int searchCode) {
    String query = searchViewProvider.getQuery();
    if (TextUtils.isEmpty(query)) {
      if (searchHint == null || TextUtils.isEmpty(searchHint.getContent())) {
        return;
      }
    }

    if (searchController != null) {
      searchController.setUsingDefaultWord(TextUtils.isEmpty(query));

      if (SearchGlobal.getInstance(this).isRenderLegal()
          && searchCode == 3) {
        searchController.getSrpPage().reSearch((String) null, (Map) null);
        return ;
      }
    }

    SearchExecutor.getInstance().execute(() -> dispatchSearch(searchCode), true);

    if (SearchGlobal.getInstance(this).isRenderLegal()) {
      ResultSuggestPage earlier = SearchViewUtils.getResultPage(this);
      if (searchViewProvider.getSearchView().isUseUpWord()
          && searchController != null
          && earlier != null
          && earlier.getDataSource() != null) {
        searchController.resetToSrp();
        return;
      }
    }
    if ((SearchViewUtils.isUrl(this, query)) && searchController != null) {
      DebugLog.logDebug(TAG, "isLegalLink " + query);
      searchController.openExternalLink(query);
      return;
    }
    searchViewProvider.performSearch(searchCode);
  }

  private void dispatchSearch(int searchCode) {
    searchController.doSearch(searchCode);
  }

  // Needs both the provider and the controller, plus a non-empty query or hint content. With an up
  // word it only logs. An empty query submits the hint with code 1 and the provider's nav URL,
  // unless the search view already holds a URL. A typed query is submitted with code 13.
  public void submitPredict(@NonNull SrpPredictClickHelper predictHelper) {
    if (searchViewProvider == null || searchController == null) {
      return;
    }

    String queryString = searchViewProvider.getQuery();
    SearchView searchView = searchViewProvider.getSearchView();
    if (searchView != null && !(
      TextUtils.isEmpty(queryString)
        && (searchHint == null || TextUtils.isEmpty(
        searchHint.getContent()))
    )) {
      if (searchView.isUseUpWord()) {
        DebugLog.logDebug(TAG, "predictSubmit useUpWord");
      } else {
        if (TextUtils.isEmpty(queryString)) {
          if (!TextUtils.isEmpty(searchView.getQueryUrl())) {
            DebugLog.logDebug(TAG, "predictSubmit has url");
          } else {
            String queryHint = searchView.getQueryHint();
            searchController.submitSearch(queryHint, 1,
              searchViewProvider.navUrl, predictHelper);
          }
        } else {
          searchController.submitSearch(queryString, 13,
            null, predictHelper);
        }
      }
    } else {
      DebugLog.logDebug(TAG, "predictSubmit empty");
    }
  }

  // Events are handled on the main thread. An empty query notifies onQueryCleared and goes no
  // further, events marked as from the user are ignored, and all others reach onQueryChanged.
  // Errors are swallowed.
  private void observeQueryChanges() {
    searchViewProvider.observeQuery()
        .observeOn(AndroidSchedulers.mainThread())
        .filter(new Func1<SearchViewProvider.QueryEvent, Boolean>() {
          @Override
          public Boolean call(SearchViewProvider.QueryEvent queryText) {
            DebugLog.logDebug(TAG, "queryTextChanges call=" + queryText.getQuery());
            if (StringUtils2.isEmpty(queryText.getQuery())) {
              searchController.onQueryCleared();
              return false;
            }

            return true;
          }
        })
        .subscribe(new Subscriber<SearchViewProvider.QueryEvent>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(SearchViewProvider.QueryEvent queryText) {
            DebugLog.logDebug(TAG, "queryTextChanges onNext=" + queryText.getQuery() +
              ", queryText.isWillSubmit()=" + queryText.isFromUser());
            if (queryText.isFromUser()) {
              return;
            }
            searchController.onQueryChanged(queryText.getQuery());
          }
        });
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // On ACTION_DOWN with the search box focused, a touch outside both the box and the ignore
    // region clears focus. 200 ms later a keyboard exposure is tracked if the mid page is visible.
    // The event is always passed on to super.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View inputView = searchViewProvider.getSearchView();
      if (inputView.hasFocus()) {
        boolean inInput = getViewRect(inputView).contains(ev.getX(), ev.getY());
        boolean inIgnore = ignoreTouchRegion != null && ignoreTouchRegion.contains(ev.getX(), ev.getY());

        if (!inInput && !inIgnore) {
          inputView.clearFocus();
          MainHandler2.UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (getSearchController().isMidPageVisible()) {
                SearchTracker.trackKeyboardExposure(XSearchActivity.this, "", "");
              }
            }
          }, 200L);
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  // Takes the view's window rectangle once; if the view later moves, the stored region stays where
  // it was.
  public void setIgnoreTouchRegion(View view) {
    ignoreTouchRegion = getViewRect(view);
  }

  private RectF getViewRect(View view) {
    int[] tmp = new int[2];
    view.getLocationInWindow(tmp);
    // Location is in window coordinates so that it can be compared with the touch event's
    // coordinates.
    return new RectF(tmp[0], tmp[1], tmp[0] + view.getWidth(), tmp[1] + view.getHeight());
  }

  @Override
  public void finish() {
    super.finish();
    // The exit animation is set after super.finish: a fade on Android Q and above when the bar is
    // at the top, otherwise a slide out to the right.
    if (isSearchBarAtTop()) {
      overridePendingTransition(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? R.anim.fade_out : 0);
    } else {
      overridePendingTransition(0, R.anim.right_out);
    }
  }

  /**
   * 设置状态栏文字的颜色
   *
   * @param appearance hotkeywords 接口返回的 style.barStyle.appearance 字段值
   */
  public void setStatusBarLight(String appearance) {
    // Example: statusBarMode 0 with appearance "0" passes true; appearance "1" or null passes
    // false; any nonzero statusBarMode passes false.
    boolean statusLight = statusBarMode == 0 ? "0".equals(appearance) : false;

    StatusBarUtils2.setStatusBarTransparent(getWindow(), statusLight);
  }
  @Override
  public void onBackPressed() {
    // The controller gets the back press first, then the transition helper, then the default
    // handling.
    if (searchController.handleBackPressed()) {
      return;
    }

    if (isSearchBarAtTop()) {
      dismissHelper.performTransition(true);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void attach(Object behavior) {
    if (behavior == null) {
      ((CoordinatorLayout.LayoutParams) fakeToolBar.getLayoutParams()).setBehavior(null);
    } else if (behavior instanceof CoordinatorLayout.Behavior) {
      if(behavior instanceof SearchViewBehavior) {
        searchViewBehavior = (SearchViewBehavior) behavior;
      }
      ((CoordinatorLayout.LayoutParams) fakeToolBar.getLayoutParams()).setBehavior((CoordinatorLayout.Behavior) behavior);
    }
  }

  @Override
  public void detach(Object behavior) {
    // Sets the given behavior, or none for null, on the content container's layout params.
    if (behavior == null) {
      ((CoordinatorLayout.LayoutParams) this.contentUnique.getLayoutParams()).setBehavior(null);
    } else if (behavior instanceof CoordinatorLayout.Behavior) {
      ((CoordinatorLayout.LayoutParams) this.contentUnique.getLayoutParams()).setBehavior((CoordinatorLayout.Behavior) behavior);
    }
  }

  // True from the moment setupLayout starts the entry transition until the controller's first
  // visibility callback.
  public boolean transitionPending;

  @Override
  protected void onDestroy() {
    // The controller is destroyed, counters reported and caches cleared before super.onDestroy;
    // SearchGlobal is released after it.
    --instanceCount;
    if (searchController != null) {
      searchController.onPageDestroy();
    }
    SearchTabTracker.reportCounters(this);
    SearchCacheManager.clearAll();
    super.onDestroy();
    SearchGlobal.getInstance(this).release();

    lifecycleCleaner.stop();

    SearchTabTracker.cancelAllCtoutTimeouts();
  }

  public boolean isSearchViewFocused() {
    if (getSearchViewProvider() != null) {
      return getSearchViewProvider().hasWhiteGreeting();
    }
    return false;
  }

  @Override
  public boolean isAutoExpoEnable() {
    // When the FPS B-cache optimisation is off, auto exposure is always on; otherwise it follows
    // autoExpoEnabled.
    if (!SearchGlobal.getInstance(this).isOptimizeFpsBCache()) {
      return true;
    } else {
      return autoExpoEnabled;
    }
  }

  @Override
  public String getPageName() {
    return "Page_Search";
  }

  @Override
  public String getSpmb() {
    return "";
  }

  @Override
  public boolean isImmersiveStatusBarEnabled() {
    return true;
  }

  @Override
  public boolean isPageTrackEnable() {
    return false;
  }

  @Override
  public void refresh() {
  }

  // Set by parseIntent from fps_opt before initFromIntent passes it to SearchGlobal.initFpsCache.
  public boolean fpsOptimized;

}
