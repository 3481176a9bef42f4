/*
 * Shows a web page inside a retail tab. It reads the channel, click source, nav type and a TabInfo
 * from the fragment arguments, then inflates a layout holding an AppUCWebView and a
 * TranslucentToolbar. It styles the toolbar, status bar and container margins, and loads the URL
 * taken from the tab data. The nested RetailWebClient gets the web view's callbacks (title, load
 * start and finish, errors, menu changes, URL overrides) and passes them back into the fragment's
 * toolbar, error overlay, refresh layout and menu helper. Account events and onActivityCreated
 * load the "url" argument, and the resume and pause calls are forwarded to the web view. Nearly
 * every method first checks the static $ipChange hook and, when it supports that method's key,
 * hands the whole call to it instead of running the body.
 */
package me.ele.newretail.pack.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.task.http.TScheduleHttpManager;
import com.uc.webview.export.WebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.application.OrangeConfigService;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopCallback2;
import me.ele.base.prefetch.PrefetchManager2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ScrollAware;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.AppWebView;
import me.ele.component.web.LightTextCallback;
import me.ele.component.web.ShareMenuPresenter;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.UrlConsumer;
import me.ele.component.web.WebUtils;
import me.ele.component.web.WebViewListener;
import me.ele.component.web.api.internal.CallbackRegistry;
import me.ele.component.webcontainer.util.ThirdpartyServiceManager;
import me.ele.component.webcontainer.view.AppUCObservableWebView;
import me.ele.component.webcontainer.view.AppUCWebView;
import me.ele.extra.StringExtra;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.newretail.pack.model.TabInfo;
import me.ele.newretail.utils.ToolbarStyleApplier;
import me.ele.router.Router;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.SnsLauncher;
import me.ele.service.account.wrapper.AccountStateEvent;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.launch.link.ExternalLinkService;

@Keep
public class RetailWebFragment extends RetailTabFragment implements MtopCallback2, TranslucentToolbar.MenuInvalidateCallback, LightTextCallback {

    /**
     * Static hook checked at the start of each method; when it reports support for the method's
     * string key, the call and its arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String BG_COLOR = "bgColor";
    public static final String HIDE_VIEW_WHEN_LOADING = "hideViewWhenLoading";
    public static final String IS_IMMERSIVE_ENABLE = "isImmersiveEnable";
    public static final String IS_NAVI_BAR_HIDDEN = "isNaviBarHidden";
    public static final String MODULE_WINDVANE = "WindVane";
    public static final String NAV_BG_COLOR = "navColor";
    public static final String NAV_STATUS_TEXT_COLOR = "navStatusTextColor";
    public static final String NAV_TEXT_COLOR = "navTextColor";
    public static final String NAV_TRIGGER_HEIGHT = "navTriggerHeight";
    public static final String NAV_TYPE = "navType";
    public static final String PAGE_DATA = "pageData";
    public static final String PAGE_NAME = "pageName";
    /**
     * The launch and result methods below use the literal 256 rather than this constant, so the
     * two must stay equal for results to reach activityResultCallback.
     */
    protected static final int REQUEST_RESULT_CALLBACK_CODE = 256;
    private static final String TAG = "RetailWebFragment";
    public static final String TITLE = "title";
    public static final String URL = "url";

    /**
     * Holds at most one pending callback. A second startActivityForResult call replaces the first,
     * and onFragmentResult clears it after one delivery.
     */
    private ActivityResultCallback activityResultCallback;
    /**
     * Parsed by setBackgroundColor during init; a null, empty or unparsable value leaves the web
     * view's background as it was.
     */
    @Nullable
    protected String bgColor;
    public String channel;
    public String clickFrom;

    /**
     * The error overlay currently added to the web view. Each onReceivedError removes the old one
     * and stores a newly inflated one here.
     */
    private View errorView;

    /**
     * When true, the web view is hidden on page start and shown 500 ms after page finish. That
     * reveal also sets the flag to false, so only the first load that finishes is hidden.
     */
    protected boolean isHideViewWhenLoading;
    protected View mContentView;
    /**
     * Set through setSpmB; when non-empty it takes precedence over the base class value in
     * getSpmb.
     */
    private String mSpmB;

    /**
     * Created in init around translucentToolbar; setNavStyleInternal uses it to apply the nav
     * type, colours and text colour.
     */
    protected ToolbarStyleApplier mToolbarController;

    /**
     * The URL last chosen for display, written by getUrlFromTabInfo and by loadWebUrl; loadWebUrl
     * leaves it unchanged when it rejects a URL.
     */
    private String mUrl;
    protected AppUCWebView mWebView;

    /**
     * Injected helper that receives the menu items pushed by the page and the tint colour pushed
     * by the toolbar.
     */
    @Inject
    protected ShareMenuPresenter menuHelper;

    /**
     * Combined with navGradientColor by ToolbarStyleApplier.parseGradientColors into the colour
     * array handed to setNavStyleInternal.
     */
    @StringExtra(key = "navColor")
    @Inject
    @Nullable
    protected String navColor;

    @StringExtra(key = "gradient")
    @Inject
    @Nullable
    protected String navGradientColor;

    @StringExtra(key = "navTextColor")
    @Inject
    @Nullable
    protected String navTextColor;


    /**
     * Marked for injection, but onCreate overwrites it with getInt("navType") from the arguments,
     * which gives 0 when the key is absent; 0 is the non-immersive type in isImmersiveType.
     */
    @StringExtra(key = "navType")
    @Inject
    protected int navType;

    @Nullable
    protected String pageData;

    @Nullable
    protected String pageName;


    /**
     * Page actions keyed by name; addPageActionCallback replaces any earlier entry for the same
     * name. The refresh paths look up only the "onPageRefresh" entry.
     */
    private final Map<String, UrlConsumer> pageActionCallbacks = new HashMap<>();
    /**
     * Read from the arguments in onCreate; init loads the URL that its tab data yields.
     */
    private TabInfo tabInfo;

    @StringExtra(key = "title")
    @Inject
    @Nullable
    protected String title;

    @Nullable
    protected TranslucentToolbar translucentToolbar;

    private final boolean isNaviBarHidden;

    public RetailWebFragment() {
        this.isNaviBarHidden = false;
    }

    /**
     * Stores channel, clickFrom and tabInfo under the same keys onCreate reads back. No "navType"
     * is stored, so onCreate sets navType to 0 and the toolbar is non-immersive.
     */
    public static RetailWebFragment newInstance(String channel, String clickFrom, TabInfo tabInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14057")) {
            return (RetailWebFragment) ipChange.ipc$dispatch("14057", new Object[]{channel, clickFrom, tabInfo});
        }
        Bundle params = new Bundle();
        RetailWebFragment retailWebFragment = new RetailWebFragment();
        params.putString("channel", channel);
        params.putString("clickFrom", clickFrom);
        params.putSerializable("tabInfo", tabInfo);
        retailWebFragment.setArguments(params);
        return retailWebFragment;
    }

    /**
     * The url is used only to derive navType from its query; only navType and tabInfo are stored
     * in the arguments. For example, "...?navType=2" stores 2.
     */
    public static RetailWebFragment newInstance(String url, TabInfo tabInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14060")) {
            return (RetailWebFragment) ipChange.ipc$dispatch("14060", new Object[]{url, tabInfo});
        }
        Bundle params = new Bundle();
        RetailWebFragment retailWebFragment = new RetailWebFragment();
        // A missing navType parameter makes parseInt fail, and a value that is not a number fails
        // too. The exception is swallowed, so no "navType" is stored and onCreate falls back to 0.
        try {
            if (!TextUtils.isEmpty(url)) {
                params.putInt("navType", Integer.parseInt(Uri.parse(url).getQueryParameter("navType")));
            }
        } catch (Exception e) {
        }
        params.putSerializable("tabInfo", tabInfo);
        retailWebFragment.setArguments(params);
        return retailWebFragment;
    }

    /**
     * Runs before onCreateView, so navType and tabInfo are already filled in when init styles the
     * toolbar and picks the URL.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14088")) {
            ipChange.ipc$dispatch("14088", new Object[]{this, savedInstanceState});
            return;
        }
        // Without arguments the fields keep their defaults; tabInfo stays null and init then loads
        // a null URL from getUrlFromTabInfo.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.navType = getArguments().getInt("navType");
            this.channel = getArguments().getString("channel");
            this.clickFrom = getArguments().getString("clickFrom");
            this.tabInfo = (TabInfo) getArguments().getSerializable("tabInfo");
        }
    }

    /**
     * The order matters: the layout must be inflated before init looks up its views, and the web
     * container is initialised before init creates the web client and loads a URL.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14101")) {
            return (View) ipChange.ipc$dispatch("14101", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated with no parent, so the root gets no layout params from the container;
        // setContentView hands the view to the base class, which supplies what super.onCreateView
        // returns.
        this.mContentView = LayoutInflater.from(getContext()).inflate(R.layout.newretail_web_fragment, null);
        setContentView(this.mContentView);
        initParams();
        RealTimeReporter.getInstance().onFlush();
        // Makes sure the external link service has initialised the web container before any web
        // view work in init.
        doubleCheckInit();
        init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Skips the work when no ExternalLinkService instance is registered; otherwise it logs the
     * call and asks the service to initialise the web container.
     */
    private void doubleCheckInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13814")) {
            ipChange.ipc$dispatch("13814", new Object[]{this});
            return;
        }
        ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
        if (externalLinkService != null) {
            externalLinkService.log("AppUCWebFragment", "I", "initWebContainer double check init");
            externalLinkService.initWebContainer();
        }
    }

    /**
     * mToolbarController must be created before initNavigationStyle, which uses it through
     * setNavStyleInternal. The web client is set before loadWebUrl so the first page's callbacks
     * reach RetailWebClient.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13964")) {
            ipChange.ipc$dispatch("13964", new Object[]{this});
            return;
        }
        this.mWebView = (AppUCWebView) this.mContentView.findViewById(R.id.comp_uc_web_view);
        this.translucentToolbar = (TranslucentToolbar) this.mContentView.findViewById(R.id.translucentToolbar);
        this.mToolbarController = new ToolbarStyleApplier(this.translucentToolbar);
        // Hides the toolbar (visibility 8 is GONE) until the style applier or a later call changes
        // it.
        this.translucentToolbar.setVisibility(8);
        // Lets the web content take focus, including from touch, so page inputs can receive the
        // keyboard.
        this.mWebView.setFocusable(true);
        this.mWebView.setFocusableInTouchMode(true);
        initNavigationStyle();
        setBackgroundColor();
        // Clears the toolbar title until the page reports its own through onReceivedTitle.
        setTitle("");
        this.mWebView.setWebClient(new RetailWebClient());
        UTTrackerUtil.initWebView(this.mWebView.getWebView());
        // The first load uses the tab data URL; onActivityCreated later issues a second load from
        // the "url" argument.
        loadWebUrl(getUrlFromTabInfo());
    }

    /**
     * Returns null when there is no tab info or no tab data. Otherwise the tab data string is
     * parsed as a route and its "url" parameter is taken; the result is also cached in mUrl.
     */
    private String getUrlFromTabInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13924")) {
            return (String) ipChange.ipc$dispatch("13924", new Object[]{this});
        } else if (this.tabInfo == null || this.tabInfo.getTabData() == null) {
            return null;
        } else {
            String data = this.tabInfo.getTabData().getData();
            this.mUrl = RouteRequest.newBuilder(getContext(), data).build().getString("url");
            return this.mUrl;
        }
    }

    /**
     * Reads the "url" key from the arguments, or returns null when there are no arguments.
     */
    private String getUrlFromArguments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13917")) {
            return (String) ipChange.ipc$dispatch("13917", new Object[]{this});
        } else if (getArguments() != null) {
            return getArguments().getString("url");
        } else {
            return null;
        }
    }

    /**
     * Shared by onActivityCreated and both account event handlers, so each of these loads the
     * argument URL, not the tab data URL.
     */
    private void loadUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14043")) {
            ipChange.ipc$dispatch("14043", new Object[]{this});
            return;
        }
        loadWebUrl(getUrlFromArguments());
    }

    /**
     * Logs its result and returns false.
     */
    public boolean isNewContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14029")) {
            return ((Boolean) ipChange.ipc$dispatch("14029", new Object[]{this})).booleanValue();
        }
        LogUtil2.log(MODULE_WINDVANE, "AppUCWebActivity", 4, "isNewContainer >> " + false);
        return false;
    }

    /**
     * The page name reported to the base class is the "url" argument, which can be null.
     */
    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13862")) {
            return (String) ipChange.ipc$dispatch("13862", new Object[]{this});
        }
        return getUrlFromArguments();
    }

    /**
     * Needs mWebView, so it only works after init. A rejected URL only shows a toast; no load,
     * stat or mUrl update happens.
     */
    private void loadWebUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14052")) {
            ipChange.ipc$dispatch("14052", new Object[]{this, url});
        } else if (WebUtils.isExternalFileUrl(getContext(), url)) {
            NaiveToast.makeText(getContext(), "非法访问 " + url, 1500).show();
        } else {
            RealTimeReporter.getInstance().onScene(url);
            // URLs that ThirdpartyServiceManager flags trigger a short toast before loading;
            // loading still continues.
            if (ThirdpartyServiceManager.shouldShowThirdPartyToast(url)) {
                Toast.makeText(getContext(), "本服务由第三方提供，相关服务和责任将由该第三方独立承担，如有问题请咨询该公司客服", 0).show();
            }
            LogUtil2.log(MODULE_WINDVANE, TAG, 4, "[ loadUrl ] " + url);
            this.mUrl = url;
            // Closes the launch timing stat for the WebView module just before the load request is
            // issued.
            AppMonitor.Stat.end(MODULE_WINDVANE, "WindVaneLaunch", "totalTime");
            this.mWebView.loadUrl(url);
        }
    }

    /**
     * Sets the status bar first and installs the toolbar as the support action bar. It then keeps
     * the margin container's bottom margin in step with the system window insets, and finally
     * applies the nav style.
     */
    protected void initNavigationStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13992")) {
            ipChange.ipc$dispatch("13992", new Object[]{this});
            return;
        }
        setTranslucentStatusBar();
        Toolbar toolbar = this.translucentToolbar != null ? this.translucentToolbar.getToolbar() : null;
        // The cast below assumes the host activity is an AppCompatActivity; any other host fails
        // with a ClassCastException.
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
        // Registered on getMarginContainer, so a subclass that returns another view moves inset
        // handling to that view.
        ViewCompat.setOnApplyWindowInsetsListener(getMarginContainer(), new OnApplyWindowInsetsListener() {
            private static transient IpChange $ipChange;

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14303")) {
                    return (WindowInsetsCompat) ipChange.ipc$dispatch("14303", new Object[]{this, v, insets});
                }
                // The container's layout params must be MarginLayoutParams, or this cast fails.
                // Only the bottom margin is changed here; updateContainerMargin owns the top
                // margin.
                ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                ml.bottomMargin = insets.getSystemWindowInsetBottom();
                v.setLayoutParams(ml);
                // Consumes the system window insets after the bottom margin absorbs them, so the
                // same inset is not applied again as padding further down.
                insets.consumeSystemWindowInsets();
                return insets;
            }
        });
        // The gradient colours from navColor and navGradientColor and the text colour feed
        // setNavStyleInternal together with navType.
        setNavStyleInternal(this.navType, ToolbarStyleApplier.parseGradientColors(this.navColor, this.navGradientColor), this.navTextColor);
    }

    /**
     * On Lollipop and later, the status bar colour is set to 0, which is fully transparent, and
     * the decor view gets system UI flags. Older versions are left unchanged.
     */
    @TargetApi(21)
    protected void setTranslucentStatusBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14237")) {
            ipChange.ipc$dispatch("14237", new Object[]{this});
        } else if (AppUtils2.isAtLeastLollipop()) {
            getActivity().getWindow().setStatusBarColor(0);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(1280);
        }
    }

    /**
     * Sets the margin first, because it reads the immersive choice, then wires scrolling, then
     * styles the toolbar. colors must not be null.
     */
    protected void setNavStyleInternal(int navType, @NonNull int[] colors, String textColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14200")) {
            ipChange.ipc$dispatch("14200", new Object[]{this, Integer.valueOf(navType), colors, textColor});
            return;
        }
        // For example, navType 0 gives non-immersive, so the content is pushed below the toolbar;
        // any other value lets it sit underneath.
        setupContainerMargin(isImmersiveType(navType));
        setupScrollable();
        if (this.mToolbarController != null) {
            this.mToolbarController.applyToolbarStyle(navType, colors, textColor, this);
        }
    }

    /**
     * Records the immersive choice in isImmersiveEnable. Immersive content starts at top margin 0
     * under the toolbar; otherwise the top margin equals the toolbar height. With no toolbar,
     * nothing changes.
     */
    private void setupContainerMargin(boolean isImmersiveEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14244")) {
            ipChange.ipc$dispatch("14244", new Object[]{this, Boolean.valueOf(isImmersiveEnable)});
            return;
        }
        this.isImmersiveEnable = isImmersiveEnable;
        if (isImmersiveEnable) {
            updateContainerMargin(0);
        } else if (this.translucentToolbar == null) {
        } else {
            // A toolbar already laid out at 168 px gives a top margin of 168 right away; a height
            // of 0 means layout has not run yet.
            int calcHeight = this.translucentToolbar.getHeight();
            if (calcHeight > 0) {
                updateContainerMargin(calcHeight);
                return;
            }
            // The toolbar is not laid out yet, so measure it after layout
            this.translucentToolbar.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13658")) {
                        ipChange.ipc$dispatch("13658", new Object[]{this});
                    } else {
                        RetailWebFragment.this.updateContainerMargin(RetailWebFragment.this.translucentToolbar.getHeight());
                    }
                }
            });
        }
    }

    /**
     * Changes only the top margin of the margin container; the bottom margin set by the insets
     * listener is kept.
     */
    private void updateContainerMargin(int topMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14284")) {
            ipChange.ipc$dispatch("14284", new Object[]{this, Integer.valueOf(topMargin)});
            return;
        }
        View view = getMarginContainer();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Runs only when both the toolbar and a scroll observable exist; each scroll change then sends
     * the vertical offset to the toolbar.
     */
    private void setupScrollable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14252")) {
            ipChange.ipc$dispatch("14252", new Object[]{this});
        } else if (this.translucentToolbar != null) {
            ScrollAware scrollView = getScrollObservable();
            if (scrollView != null) {
                // Lets the toolbar report tint changes back through invalidateMenu when its look
                // changes on scroll.
                this.translucentToolbar.setMenuInvalidCallback(this);
                scrollView.setScrollChangedCallback(new ScrollAware.ScrollChangedCallback2() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "13509")) {
                            ipChange.ipc$dispatch("13509", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
                            return;
                        }
                        // Only the new vertical offset t is passed on; horizontal offsets and
                        // previous values are ignored.
                        RetailWebFragment.this.translucentToolbar.onContentScrollChanged(t);
                    }
                });
            }
        }
    }

    /**
     * Draws the web view's current visible area into a new bitmap, which the caller owns; it does
     * not capture the whole page.
     */
    public Bitmap generateWebViewScreenshot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13831")) {
            return (Bitmap) ipChange.ipc$dispatch("13831", new Object[]{this});
        } else if (this.mWebView == null) {
            return null;
        } else {
            int w = this.mWebView.getWidth();
            int h = this.mWebView.getHeight();
            // A web view that has not been measured yet has a zero size, and createBitmap would
            // throw for it, so null is returned instead.
            if (w <= 0 || h <= 0) {
                return null;
            }
            // ARGB_8888 uses 4 bytes per pixel; a 1080×1920 view needs 1080 × 1920 × 4 = 8,294,400
            // bytes.
            Bitmap cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            this.mWebView.draw(new Canvas(cacheBitmap));
            return cacheBitmap;
        }
    }

    /**
     * Parses bgColor with Color.parseColor and applies it to both the AppUCWebView container and
     * its inner web view. A parse error is swallowed and leaves the backgrounds as they were.
     */
    private void setBackgroundColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14180")) {
            ipChange.ipc$dispatch("14180", new Object[]{this});
            return;
        }
        // -1 marks "no colour parsed" for the check below.
        int color = -1;
        if (StringUtils2.isNotEmpty(this.bgColor)) {
            try {
                color = Color.parseColor(this.bgColor);
            } catch (IllegalArgumentException e) {
            }
        }
        if (color != -1) {
            this.mWebView.setBackgroundColor(color);
            AppUCObservableWebView wv = this.mWebView.getWebView();
            if (wv != null) {
                wv.setBackgroundColor(color);
            }
        }
    }

    /**
     * Web view teardown is done only when the web view was created; the callback, prefetch and
     * schedule cache cleanup runs every time.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14106")) {
            ipChange.ipc$dispatch("14106", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (this.mWebView != null) {
            // Detaches the client before destroying the web view, so late page callbacks no longer
            // reach this fragment.
            this.mWebView.setWebClient(null);
            this.mWebView.destroy();
        }
        // Drops callbacks registered for the host activity, so no callback outlives this page.
        CallbackRegistry.getInstance().unregister(getActivity());
        // Clears the prefetch and scheduled HTTP caches, which are app-wide instances obtained
        // from the application context.
        PrefetchManager2.getInstance(BaseApplication.get()).clearCache();
        TScheduleHttpManager.instance(BaseApplication.get()).clearAllCache();
    }

    /**
     * Page tracking runs only while the app reports itself as running; the web view is always
     * resumed and must already exist.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14152")) {
            ipChange.ipc$dispatch("14152", new Object[]{this});
            return;
        }
        super.onResume();
        if (BaseApplication.isAppRunning()) {
            onResumeForSeeker();
        }
        this.mWebView.onResume();
    }

    /**
     * Sends the "url" argument as a fragment parameter to EventTracker2; the value can be null
     * when no URL argument exists.
     */
    public void onResumeForSeeker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14158")) {
            ipChange.ipc$dispatch("14158", new Object[]{this});
            return;
        }
        String url = getUrlFromArguments();
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        EventTracker2.trackFragmentParams(this, params);
    }

    /**
     * Pauses the web view and reports the page as gone to UT tracking; the order is the reverse of
     * onResume.
     */
    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14149")) {
            ipChange.ipc$dispatch("14149", new Object[]{this});
            return;
        }
        super.onPause();
        this.mWebView.onPause();
        UTTrackerUtil.webPageDisappear(getContext());
    }

    /**
     * Removes the current overlay. The field is not cleared, so a later call asks the web view to
     * remove the same view again.
     */
    @Override
    public void clearErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13796")) {
            ipChange.ipc$dispatch("13796", new Object[]{this});
        } else if (this.errorView != null) {
            this.mWebView.removeView(this.errorView);
        }
    }

    /**
     * An account state change reloads the page from the "url" argument, so content that depends on
     * login can refresh.
     */
    public void onEvent(AccountStateEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14112")) {
            ipChange.ipc$dispatch("14112", new Object[]{this, event});
            return;
        }
        loadUrl();
    }

    /**
     * Same reload as for state events, triggered by an account switch.
     */
    public void onEvent(AccountChangeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14117")) {
            ipChange.ipc$dispatch("14117", new Object[]{this, event});
            return;
        }
        loadUrl();
    }

    /**
     * Stores the callback first, then starts the activity with request code 256 only while the app
     * is in the foreground.
     */
    public void startActivityForResult(Intent intent, @NonNull ActivityResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14259")) {
            ipChange.ipc$dispatch("14259", new Object[]{this, intent, callback});
            return;
        }
        this.activityResultCallback = callback;
        // In the background nothing is launched, but the callback stays stored until the next
        // result with code 256 or until another launch replaces it.
        if (!AppUtils2.isAppInBackground()) {
            startActivityForResult(intent, 256);
        }
    }

    /**
     * Same contract as the Intent overload, but the Uri is resolved by the router's
     * ActivitySchemeRequest with request code 256.
     */
    public void startActivityForResult(Uri uri, @NonNull ActivityResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14274")) {
            ipChange.ipc$dispatch("14274", new Object[]{this, uri, callback});
            return;
        }
        this.activityResultCallback = callback;
        if (!AppUtils2.isAppInBackground()) {
            ActivitySchemeRequest.createFromUri(getActivity(), uri).setRequestCode(256).start();
        }
    }

    /**
     * The web view gets every result first, whatever the request code, so its own pickers and
     * bridges can finish.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14129")) {
            ipChange.ipc$dispatch("14129", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        this.mWebView.onActivityResult(requestCode, resultCode, data);
        // The stored callback fires only for code 256 and is then cleared, so it runs at most once
        // per launch.
        if (requestCode == 256 && this.activityResultCallback != null) {
            this.activityResultCallback.onActivityResult(requestCode, resultCode, data);
            this.activityResultCallback = null;
        }
    }

    /**
     * Subclasses can return another scrolling view; setupScrollable listens to whatever this
     * returns and skips when it is null.
     */
    public ScrollAware getScrollObservable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13888")) {
            return (ScrollAware) ipChange.ipc$dispatch("13888", new Object[]{this});
        }
        return this.mWebView;
    }

    /**
     * Target view for both the top-margin updates and the bottom inset margin; it must have
     * MarginLayoutParams.
     */
    public View getMarginContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13841")) {
            return (View) ipChange.ipc$dispatch("13841", new Object[]{this});
        }
        return this.mWebView;
    }

    public AppUCWebView getWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13933")) {
            return (AppUCWebView) ipChange.ipc$dispatch("13933", new Object[]{this});
        }
        return this.mWebView;
    }

    /**
     * Forwards a named event with its parameters to the page through the web view.
     */
    protected void sendEvent(String eventName, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14175")) {
            ipChange.ipc$dispatch("14175", new Object[]{this, eventName, params});
            return;
        }
        this.mWebView.sendEvent(eventName, params);
    }

    /**
     * When enabled, a pull runs the registered "onPageRefresh" consumer if one exists; otherwise
     * it reloads the web view. Disabling removes the listener.
     */
    public void setPageRefreshEnable(boolean isEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14209")) {
            ipChange.ipc$dispatch("14209", new Object[]{this, Boolean.valueOf(isEnable)});
            return;
        }
        SwipeRefreshLayout suv = this.mWebView.getRefreshLayout();
        if (isEnable) {
            suv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onRefresh() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13718")) {
                        ipChange.ipc$dispatch("13718", new Object[]{this});
                        return;
                    }
                    // When the consumer handles the refresh, onPageFinished leaves the spinner
                    // running, so the consumer's owner must stop it, for example with
                    // hidePageRefresh.
                    UrlConsumer urlConsumer = RetailWebFragment.this.pageActionCallbacks.get("onPageRefresh");
                    if (urlConsumer != null) {
                        urlConsumer.consume("onPageRefresh");
                    } else {
                        RetailWebFragment.this.mWebView.reload();
                    }
                }
            });
        } else {
            suv.setOnRefreshListener(null);
        }
        // Stops any spinner already running in both the enable and disable cases, then turns the
        // refresh layout on or off.
        suv.setRefreshing(false);
        this.mWebView.setRefreshLayoutEnable(isEnable);
    }

    /**
     * Stops the pull-to-refresh spinner; needed when an "onPageRefresh" consumer owns refreshing,
     * because page finish does not stop it then.
     */
    public void hidePageRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13948")) {
            ipChange.ipc$dispatch("13948", new Object[]{this});
        } else {
            this.mWebView.getRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * A second registration for the same action name replaces the first.
     */
    public void addPageActionCallback(String pageAction, UrlConsumer callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13780")) {
            ipChange.ipc$dispatch("13780", new Object[]{this, pageAction, callback});
            return;
        }
        this.pageActionCallbacks.put(pageAction, callback);
    }

    public void hideCloseButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13942")) {
            ipChange.ipc$dispatch("13942", new Object[]{this});
        }
    }

    public String getPageData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13852")) {
            return (String) ipChange.ipc$dispatch("13852", new Object[]{this});
        }
        return this.pageData;
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14037")) {
            return ((Boolean) ipChange.ipc$dispatch("14037", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public void onAddressChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14080")) {
            ipChange.ipc$dispatch("14080", new Object[]{this});
        }
    }

    /**
     * Assumes translucentToolbar exists; it is looked up in init, and onReceivedTitle calls this
     * for every page title.
     */
    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14228")) {
            ipChange.ipc$dispatch("14228", new Object[]{this, title});
            return;
        }
        this.translucentToolbar.getToolbar().setTitle(title);
    }

    /**
     * Hands the page's menu items to the injected menu helper; also reached from
     * RetailWebClient.onShowMenuItems.
     */
    public void onShowMenuItems(List<me.ele.component.web.TabInfo> tabs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14165")) {
            ipChange.ipc$dispatch("14165", new Object[]{this, tabs});
            return;
        }
        this.menuHelper.setMenuItems(tabs);
    }

    /**
     * Resets the menu helper to its default menu.
     */
    public void onHideMenuItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14143")) {
            ipChange.ipc$dispatch("14143", new Object[]{this});
            return;
        }
        this.menuHelper.resetMenu();
    }

    /**
     * Returns the URL last cached by getUrlFromTabInfo or loadWebUrl, or null before any load.
     */
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13905")) {
            return (String) ipChange.ipc$dispatch("13905", new Object[]{this});
        }
        return this.mUrl;
    }

    /**
     * Runs after onCreateView, so this load of the "url" argument is issued after the tab data
     * load started in init.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14076")) {
            ipChange.ipc$dispatch("14076", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        loadUrl();
    }

    /**
     * Applies the new tint to the menu helper and asks the host to redraw the options menu; does
     * nothing when no helper was injected.
     */
    @Override
    public void invalidateMenu(int tintColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14011")) {
            ipChange.ipc$dispatch("14011", new Object[]{this, Integer.valueOf(tintColor)});
            return;
        }
        if (this.menuHelper != null) {
            this.menuHelper.setTintColor(tintColor);
            invalidateOptionsMenu();
        }
    }

    /**
     * Starts true and tracks the last status-bar text mode; setLightTextEnable acts only when the
     * requested mode differs.
     */
    private boolean isLightTextStatusBar = true;

    @Override
    public void setLightTextEnable(boolean isLightText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14185")) {
            ipChange.ipc$dispatch("14185", new Object[]{this, Boolean.valueOf(isLightText)});
        } else if (this.isLightTextStatusBar != isLightText) {
            this.isLightTextStatusBar = isLightText;
            StatusBarUtils2.setDarkStatusIcons(getActivity().getWindow(), !isLightText);
        }
    }

    /**
     * A non-empty value set here overrides the spm-b that getSpmb returns.
     */
    public void setSpmB(String spmB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14217")) {
            ipChange.ipc$dispatch("14217", new Object[]{this, spmB});
            return;
        }
        this.mSpmB = spmB;
    }

    /**
     * A null or empty override falls back to the base class value.
     */
    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13896")) {
            return (String) ipChange.ipc$dispatch("13896", new Object[]{this});
        } else if (TextUtils.isEmpty(this.mSpmB)) {
            return super.getSpmb();
        } else {
            return this.mSpmB;
        }
    }

    private void initParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14007")) {
            ipChange.ipc$dispatch("14007", new Object[]{this});
            return;
        }
    }

    /**
     * Only navType 0 counts as non-immersive; any other value, including negative ones, is
     * immersive. For example, 0 gives false and 3 gives true.
     */
    private boolean isImmersiveType(int navType) {
        boolean z = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14023")) {
            return ((Boolean) ipChange.ipc$dispatch("14023", new Object[]{this, Integer.valueOf(navType)})).booleanValue();
        }
        if (navType == 0) {
            z = false;
        }
        return z;
    }

    /**
     * Written by setupContainerMargin each time a nav style is applied.
     */
    private boolean isImmersiveEnable = true;

    /**
     * Set on the web view in init and removed in onDestroy. It reads and writes the fragment's
     * fields directly, so it must not be used after the fragment is destroyed.
     */
    public class RetailWebClient implements WebViewListener {
        private static transient IpChange $ipChange;

        /**
         * Private, so only the fragment can create one.
         */
        private RetailWebClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13593")) {
                ipChange.ipc$dispatch("13593", new Object[]{this, view, title});
                return;
            }
            RetailWebFragment.this.setTitle(title);
        }

        /**
         * Hides the whole web view during loading only while isHideViewWhenLoading is still true.
         */
        @Override
        public void onPageStarted(WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13574")) {
                ipChange.ipc$dispatch("13574", new Object[]{this, view, url});
            } else if (RetailWebFragment.this.isHideViewWhenLoading) {
                view.setVisibility(8);
            }
        }

        /**
         * Refreshes the menu, removes the error overlay on success, stops the spinner, and handles
         * the delayed reveal; view is final so the delayed task can show it.
         */
        @Override
        public void onPageFinished(final WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13565")) {
                ipChange.ipc$dispatch("13565", new Object[]{this, view, url});
                return;
            }
            // Page finish can change which menu items apply, so the options menu is rebuilt.
            RetailWebFragment.this.invalidateOptionsMenu();
            if (RetailWebFragment.this.mWebView.isLoadingSucceed(url)) {
                RetailWebFragment.this.clearErrorView();
            }
            // The spinner is stopped here only when no "onPageRefresh" consumer owns refreshing.
            if (RetailWebFragment.this.mWebView.getRefreshLayout().isRefreshing() && RetailWebFragment.this.pageActionCallbacks.get("onPageRefresh") == null) {
                RetailWebFragment.this.mWebView.getRefreshLayout().setRefreshing(false);
            }
            // The 500 ms delay gives the page time to draw before it appears, and clearing the
            // flag stops later loads from hiding it again.
            if (RetailWebFragment.this.isHideViewWhenLoading) {
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "13739")) {
                            ipChange.ipc$dispatch("13739", new Object[]{this});
                            return;
                        }
                        view.setVisibility(0);
                        RetailWebFragment.this.isHideViewWhenLoading = false;
                    }
                }, 500);
            }
        }

        /**
         * Replaces any earlier overlay with a fresh one. A network error uses the network layout,
         * and every other error type uses the not-found layout. Tapping the overlay reloads.
         */
        @Override
        public void onReceivedError(WebView webView, AppWebView.ErrorType type, String errMsg, String failedUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13580")) {
                ipChange.ipc$dispatch("13580", new Object[]{this, webView, type, errMsg, failedUrl});
                return;
            }
            RetailWebFragment.this.clearErrorView();
            RetailWebFragment retailWebFragment = RetailWebFragment.this;
            LayoutInflater layoutInflater = RetailWebFragment.this.getLayoutInflater();
            int i = type == AppWebView.ErrorType.network ? R.layout.webview_network_error : R.layout.webview_notfound_error;
            // Inflating with the web view as parent but without attaching gives the overlay the
            // right layout params; addView below attaches it once.
            retailWebFragment.errorView = layoutInflater.inflate(i, RetailWebFragment.this.mWebView, false);
            RetailWebFragment.this.errorView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "14317")) {
                        ipChange.ipc$dispatch("14317", new Object[]{this, v});
                    } else {
                        // The reload leaves the overlay in place; onPageFinished removes it only
                        // when the page loads successfully.
                        RetailWebFragment.this.mWebView.reload();
                    }
                }
            });
            RetailWebFragment.this.mWebView.addView(RetailWebFragment.this.errorView);
        }

        /**
         * Forwards page menu items to the fragment's menu helper.
         */
        @Override
        public void onShowMenuItems(List<me.ele.component.web.TabInfo> tabs) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13601")) {
                ipChange.ipc$dispatch("13601", new Object[]{this, tabs});
                return;
            }
            RetailWebFragment.this.onShowMenuItems(tabs);
        }

        /**
         * Forwards the hide request so the helper resets to the default menu.
         */
        @Override
        public void onHideMenuItems() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13559")) {
                ipChange.ipc$dispatch("13559", new Object[]{this});
                return;
            }
            RetailWebFragment.this.onHideMenuItems();
        }

        /**
         * The checks run in order: login URLs start SNS auth, mini-app URLs go to the router, and
         * every other URL loads in the web view. Along the way the JS bridge is switched on or off
         * based on how WindVane classes the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13611")) {
                return ((Boolean) ipChange.ipc$dispatch("13611", new Object[]{this, webView, url})).booleanValue();
            }
            // A login URL for the platform named in the literal is not loaded. Auth failure
            // reloads the current page, and an auth result loads the original login URL.
            UccService uccService = AliMemberSDK.getService(UccService.class);
            if (uccService != null && uccService.isLoginUrl("taobao", url)) {
                BaseApplication.getInstance(SnsLauncher.class).launchSnsAuth("taobao", RetailWebFragment.this.getActivity(), new AccountCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onError(String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "13686")) {
                            ipChange.ipc$dispatch("13686", new Object[]{this, message});
                            return;
                        }
                        RetailWebFragment.this.mWebView.reload();
                    }

                    @Override
                    public void onSnsResult(String platform, String message, String type) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "13677")) {
                            ipChange.ipc$dispatch("13677", new Object[]{this, platform, message, type});
                            return;
                        }
                        RetailWebFragment.this.mWebView.loadUrl(url);
                    }
                });
                // Returning true stops the web view from loading the login URL itself.
                return true;
            }
            // Mini-app URLs are opened through the miniapp scheme
            if (isLriverUrl(url)) {
                // The original URL is encoded as UTF-8 and passed as the url query of the miniapp
                // scheme. If the encoding or the router call throws, the error is logged and the
                // URL falls through to normal loading.
                try {
                    String newUrl = "eleme://miniapp?url=" + URLEncoder.encode(url, "UTF-8");
                    Router.open(webView.getContext(), newUrl);
                    return true;
                } catch (Exception e) {
                    LogUtil2.logError2(RetailWebFragment.MODULE_WINDVANE, RetailWebFragment.TAG, "shouldOverrideUrlLoading occur error", e);
                }
            }
            // The JS bridge is one shared instance, so enabling it here for a trusted URL stays in
            // effect for later pages until a third-party URL disables it.
            if (WindVaneSDK.isTrustedUrl(url)) {
                WVJsBridge.getInstance().setEnabled(true);
                return false;
            } else if (!WVServerConfig.isThirdPartyUrl(url)) {
                return false;
            } else {
                WVJsBridge.getInstance().setEnabled(false);
                return false;
            }
        }

        /**
         * True only for a URL that carries an app id parameter, has the expected host, and whose
         * app id is allowed by isLriverRouteEnabled. Null input or any exception gives false.
         */
        private boolean isLriverUrl(String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13536")) {
                return ((Boolean) ipChange.ipc$dispatch("13536", new Object[]{this, url})).booleanValue();
            }
            try {
                if (url == null) {
                    return false;
                }
                // A quick substring check skips URI parsing for most URLs, which lack the app id
                // parameter.
                if (!url.contains("_ariver_appid")) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                if (uri == null || !"m.duanqu.com".equals(uri.getHost()) || !isLriverRouteEnabled(uri.getQueryParameter("_ariver_appid"))) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                LogUtil2.logError2(RetailWebFragment.MODULE_WINDVANE, RetailWebFragment.TAG, "isLriverUrl occur error", e);
                return false;
            }
        }

        // Routing is on unless disabled by config or the app id is in the white list
        private boolean isLriverRouteEnabled(String appid) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13525")) {
                return ((Boolean) ipChange.ipc$dispatch("13525", new Object[]{this, appid})).booleanValue();
            }
            // A missing or empty config, an empty white list, or any parse error allows routing.
            // For example, whiteList ["a1"] with app id "a1" gives false, and with "b2" gives
            // true.
            try {
                JSONObject config = JSONUtils.parseObject(OrangeConfigService.getInstance().getConfig("l_river_group", "lriver_route"));
                if (config == null || config.isEmpty()) {
                    return true;
                }
                if ("no".equalsIgnoreCase(JSONUtils.getString(config, "enable"))) {
                    return false;
                }
                JSONArray array = JSONUtils.getJSONArray(config, "whiteList", null);
                if (array == null || array.isEmpty()) {
                    return true;
                }
                for (int index = 0; index < array.size(); index++) {
                    Object o = array.get(index);
                    if ((o instanceof String) && StringUtils2.isNotEmpty(appid) && o.equals(appid)) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                LogUtil2.logError2(RetailWebFragment.MODULE_WINDVANE, RetailWebFragment.TAG, "enableLriverRouter occur error", e);
                return true;
            }
        }

        /**
         * Returning false leaves console messages to the web view's default handling.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13546")) {
                return ((Boolean) ipChange.ipc$dispatch("13546", new Object[]{this, consoleMessage})).booleanValue();
            }
            return false;
        }
    }
}
