/*
 * Hosts a web page as a home tab, with a WebViewWrapper placed under a translucent toolbar. The
 * toolbar's type, title, colors and background, and the URL to load, are resolved in layers by
 * applyToolbarConfig: built-in defaults or fragment arguments first, then an optional IconItem
 * skin, then an optional DiscoveryConfig. Setup runs in onActivityCreated, which creates the
 * toolbar styler and the web view before the first applyToolbarConfig call, because that call lays
 * out and themes both. currentUrl is the shared state: applyToolbarConfig writes it and reloadPage
 * loads it. Reloads come from config changes that alter the URL, address changes, error retries,
 * single clicks and re-selection after a stale interval, while selection and lifecycle callbacks
 * also switch status bar styling and send page tracking events.
 */
package me.ele.marketing.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ErrorLogger;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.http.WebPage;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TimeUnits;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ScrollAware;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.web.AppWebView;
import me.ele.component.web.LightTextCallback;
import me.ele.component.web.NoOpWebViewCallback;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.wrapper.WebViewWrapper;
import me.ele.component.webcontainer.view.ToolbarStyler;
import me.ele.rc.RegistryModule;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.SnsLauncher;
import me.ele.service.address.AddressService;
import me.ele.service.delivery.model.IconItem;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.share.ContentHolder;
import me.ele.service.share2.DiscoveryConfig;

@TabContainerScheme(key = "eleme://discover", group = "1")
@RegistryModule(module = "home_tab", stringKey = "1")
public class DiscoveryFragment extends BaseHomeTabFragment implements LightTextCallback {

    /**
     * Each method of this class first checks AndroidInstantRuntime.support with its own key. When
     * that returns true, the call and its arguments go to this IpChange, and the method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Age in minutes that must be strictly exceeded before re-selecting the tab refreshes the
     * page; see onFragmentSelected.
     */
    public static final long DISCOVERY_REFRESH_MINUTES = 10;

    private static final String TAG = "DiscoveryFragment";
    /**
     * Source of the optional DiscoveryConfig read in applyToolbarConfig; its change listener is
     * set in onActivityCreated.
     */
    @Inject
    ContentHolder configService;

    /**
     * Address changes reload the page; the listener is registered under this fragment and removed
     * in onDestroy.
     */
    @Inject
    AddressService addressService;
    private static final String DEFAULT_TITLE = "发现";
    private static final String DEFAULT_TOOLBAR_COLOR = "#FFFFFF";
    private static final String DEFAULT_URL = WebPage.DISCOVER.getUrl();
    protected TranslucentToolbar toolbar;
    protected ToolbarStyler toolbarHelper;
    protected FrameLayout rootView;
    private WebViewWrapper webView;
    /**
     * Latest skin, first taken from the sticky event and later replaced by onEvent; null means the
     * skin adds no overrides.
     */
    @Nullable
    private IconItem skinConfig;
    /**
     * URL that reloadPage loads; it starts at DEFAULT_URL and is rewritten on every
     * applyToolbarConfig call.
     */
    private String currentUrl = DEFAULT_URL;
    /**
     * Wall-clock time of the last reloadPage call; 0 means reloadPage has not run yet, which
     * disables the stale refresh.
     */
    private long lastLoadTime = 0;
    /**
     * Mirrors the last value applied by setLightTextEnable, so that repeated calls with the same
     * value do nothing.
     */
    private boolean lightTextEnabled = true;

    /**
     * Binds the toolbar and the root container. initWebView later adds the web view to that
     * container, and the toolbar is styled by applyToolbarConfig.
     */
    void initViews(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42785")) {
            change.ipc$dispatch("42785", new Object[]{this, view});
            return;
        }
        toolbar = (TranslucentToolbar) view.findViewById(R.id.translucentToolbar);
        rootView = (FrameLayout) view.findViewById(R.id.mak_discovery_root_view);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42877")) {
            change.ipc$dispatch("42877", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onFragmentViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42836")) {
            change.ipc$dispatch("42836", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42823")) {
            change.ipc$dispatch("42823", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Created before loadDefaultUrl below, because applyNavigation skips theming while
        // toolbarHelper is null.
        toolbarHelper = new ToolbarStyler(toolbar);
        // Picks up a skin posted before this fragment existed; later skins arrive through onEvent.
        skinConfig = eventBus.getStickyEvent(IconItem.class);
        // When the config changes, the toolbar is resolved again, but the page reloads only if
        // currentUrl changed. A change to the title or color alone keeps the loaded page.
        configService.setListener(new ContentHolder.ContentListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onContentChanged(DiscoveryConfig config) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42557")) {
                    change.ipc$dispatch("42557", new Object[]{this, config});
                    return;
                }
                String oldUrl = getCurrentUrl();
                // Resets to the defaults and re-applies skin and config. Any URL taken from the
                // fragment arguments is replaced here, either by the config's extra or by
                // DEFAULT_URL.
                loadDefaultUrl();
                if (!TextUtils.equals(oldUrl, getCurrentUrl())) {
                    ErrorLogger.log(TAG, "lego 配置更新，重新加载 url");
                    reloadPage();
                }
            }
        });
        // Must run before loadDefaultUrl and the insets listener, since both reach the web view
        // through getWebContainerView. The wrapper is built with currentUrl, which is still
        // DEFAULT_URL at this point.
        initWebView();
        makeStatusBarTransparent();
        // Sets the web content's bottom margin to the bottom system window inset, so a 48 px inset
        // makes the content end 48 px above the window bottom.
        ViewCompat.setOnApplyWindowInsetsListener(getWebContainerView(), new OnApplyWindowInsetsListener() {
            private static transient IpChange $ipChange;

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43244")) {
                    return (WindowInsetsCompat) change.ipc$dispatch("43244", new Object[]{this, v, insets});
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                layoutParams.bottomMargin = insets.getSystemWindowInsetBottom();
                v.setLayoutParams(layoutParams);
                insets.consumeSystemWindowInsets();
                return insets;
            }
        });
        // First toolbar resolution, using defaults, skin and config.
        loadDefaultUrl();
        // Any address change reloads the current URL; nothing else about the address is used here.
        addressService.addAddressChangeListener(this, new AddressService.AddressChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAddressChange(AddressSuggestion address) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42618")) {
                    change.ipc$dispatch("42618", new Object[]{this, address});
                    return;
                }
                reloadPage();
            }
        });
        // Runs last so that argument values replace the defaults just applied. A DiscoveryConfig,
        // if present, still overrides them inside applyToolbarConfig.
        loadArguments();
    }

    /**
     * Applies toolbar settings from the fragment arguments, but only when a non-empty url is
     * given; otherwise nothing changes. An unparseable navigationType such as "abc" stays 0, an
     * empty navigationColor becomes null, and an empty title falls back to DEFAULT_TITLE. This
     * method does not load the page.
     */
    private void loadArguments() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42738")) {
            change.ipc$dispatch("42738", new Object[]{this});
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            final String url = args.getString("url");
            if (!TextUtils.isEmpty(url)) {
                int navigationType = 0;
                String navigationTypeString = args.getString("navigationType");
                if (!TextUtils.isEmpty(navigationTypeString)) {
                    try {
                        navigationType = Integer.parseInt(navigationTypeString);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                String navigationColor = args.getString("navigationColor");
                if (TextUtils.isEmpty(navigationColor)) {
                    navigationColor = null;
                }
                String title = args.getString("title");
                if (TextUtils.isEmpty(title)) {
                    title = DEFAULT_TITLE;
                }
                applyToolbarConfig(url, navigationType, navigationColor, title);
            }
        }
    }

    /**
     * Layout used for the fragment; initViews expects it to contain translucentToolbar and
     * mak_discovery_root_view.
     */
    @Override
    protected int getContentViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42746")) {
            return (Integer) change.ipc$dispatch("42746", new Object[]{this});
        }
        return R.layout.mak_fragment_discovery;
    }

    /**
     * Creates the wrapper for the current URL and inserts its view at index 0 of the root
     * container, filling it. Index 0 draws the web view beneath any other children of that
     * container.
     */
    private void initWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42798")) {
            change.ipc$dispatch("42798", new Object[]{this});
            return;
        }
        webView = new WebViewWrapper(getContext(), getCurrentUrl());
        rootView.addView((View) webView.getWebView(), 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebClient(new NoOpWebViewCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageFinished(WebView view, String url) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42588")) {
                    change.ipc$dispatch("42588", new Object[]{this, view, url});
                    return;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, AppWebView.ErrorType type, String description, String failingUrl) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42597")) {
                    change.ipc$dispatch("42597", new Object[]{this, view, type, description, failingUrl});
                    return;
                }
                showNetworkErrorView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "42599")) {
                    return (Boolean) change1.ipc$dispatch("42599", new Object[]{this, view, url});
                }
                // URLs that are not Taobao login URLs return false, so the web view loads them
                // itself.
                if (!AliMemberSDK.getService(UccService.class).isLoginUrl("taobao", url)) {
                    return false;
                }
                // Taobao login pages are handled through a trust login instead of being loaded directly
                BaseApplication.getInstance(SnsLauncher.class).launchSnsAuth("taobao", getActivity(), new AccountCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onError(String errorMsg) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "42650")) {
                            change.ipc$dispatch("42650", new Object[]{this, errorMsg});
                            return;
                        }
                        // On error, the current page is reloaded instead of the login URL.
                        webView.reload();
                        AppMonitor.Alarm.commitSuccess("NVMHybrid", "uccTrustLoginTaobao");
                    }

                    @Override
                    public void onSnsResult(String platform, String type, String errorMsg) {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "42646")) {
                            change2.ipc$dispatch("42646", new Object[]{this, platform, type, errorMsg});
                            return;
                        }
                        // After an SNS result, the intercepted login URL is loaded in the web
                        // view.
                        webView.loadUrl(url);
                        AppMonitor.Alarm.commitFail("NVMHybrid", "uccTrustLoginTaobao", "", "");
                    }
                });
                // Returning true stops the web view from loading the login URL itself while the
                // auth flow runs.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42894")) {
            change.ipc$dispatch("42894", new Object[]{this});
            return;
        }
        super.onResume();
        // Only the selected tab reports appear on resume; a tab reports appear through
        // onFragmentSelected when it becomes selected.
        if (isSelected()) {
            trackPageAppear();
        }
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42888")) {
            change.ipc$dispatch("42888", new Object[]{this});
            return;
        }
        super.onPause();
        // Only the selected tab reports disappear on pause, mirroring onResume.
        if (isSelected()) {
            trackPageDisappear();
        }
    }

    @Override
    protected void onFragmentUnSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42872")) {
            change.ipc$dispatch("42872", new Object[]{this});
            return;
        }
        super.onFragmentUnSelected();
        // Passes true when leaving this tab and false in onFragmentSelected.
        StatusBarUtils2.setStatusBarTransparent(getActivity().getWindow(), true);
        trackPageDisappear();
    }

    @Override
    protected void onFragmentSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42865")) {
            change.ipc$dispatch("42865", new Object[]{this});
            return;
        }
        super.onFragmentSelected();
        StatusBarUtils2.setStatusBarTransparent(getActivity().getWindow(), false);
        // Refresh the page when it was last loaded too long ago
        final long elapsedTime = System.currentTimeMillis() - lastLoadTime;
        // Strictly more than DISCOVERY_REFRESH_MINUTES must pass, so a gap of 15 minutes calls
        // present() and a gap of 5 does not. When lastLoadTime is 0, the large elapsed value that
        // results is ignored.
        if (TimeUnits.MILLISECONDS.toMinutes(elapsedTime) > DISCOVERY_REFRESH_MINUTES && lastLoadTime != 0) {
            present();
        }
        trackPageAppear();
    }

    /**
     * Sends the web page appear event for the hosting activity; paired with trackPageDisappear
     * through resume, pause and selection changes.
     */
    public void trackPageAppear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42905")) {
            change.ipc$dispatch("42905", new Object[]{this});
            return;
        }
        UTTrackerUtil.triggerWebPageAppear(getActivity());
    }

    public void trackPageDisappear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42927")) {
            change.ipc$dispatch("42927", new Object[]{this});
            return;
        }
        UTTrackerUtil.triggerWebPageDisappear(getActivity());
    }

    public void trackPageDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42912")) {
            change.ipc$dispatch("42912", new Object[]{this});
            return;
        }
        UTTrackerUtil.triggerWebPageDestroy(getActivity());
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42842")) {
            change.ipc$dispatch("42842", new Object[]{this});
            return;
        }
        super.onDestroy();
        // webView is null if the fragment is destroyed before onActivityCreated has created it.
        if (webView != null) {
            webView.destroy();
        }
        // Removes the address listener added in onActivityCreated under this fragment.
        addressService.unregister(this);
        trackPageDestroy();
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42827")) {
            change.ipc$dispatch("42827", new Object[]{this, contentView});
            return;
        }
        // Presenting the content view reloads currentUrl and stamps lastLoadTime.
        reloadPage();
    }

    @Override
    public void onErrorViewButtonClicked(View errorView, int errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42849")) {
            change.ipc$dispatch("42849", new Object[]{this, errorView, errorCode});
            return;
        }
        // Only network errors retry; for other error codes the error view stays in place.
        if (isNetWorkError(errorCode)) {
            reloadPage();
        }
    }

    @Override
    public void onSingleClicked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42903")) {
            change.ipc$dispatch("42903", new Object[]{this});
            return;
        }
        super.onSingleClicked();
        // A single click reloads the current URL after the base handling.
        reloadPage();
    }

    /**
     * Stores a new skin and resolves the toolbar and currentUrl again at once. The page is not
     * reloaded here, so a changed URL is loaded on the next reloadPage.
     */
    public void onEvent(IconItem skinConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42858")) {
            change.ipc$dispatch("42858", new Object[]{this, skinConfig});
            return;
        }
        this.skinConfig = skinConfig;
        loadDefaultUrl();
    }

    /**
     * On Lollipop and later, the status bar becomes transparent and the layout extends beneath it;
     * LAYOUT_STABLE keeps insets fixed as system bars show or hide. Earlier versions are left
     * unchanged.
     */
    @TargetApi(21)
    protected void makeStatusBarTransparent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42985")) {
            change.ipc$dispatch("42985", new Object[]{this});
            return;
        }
        if (AppUtils2.isAtLeastLollipop()) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Resets the toolbar and URL to the built-in defaults, then lets skin and config override
     * them; it never loads the page itself.
     */
    protected void loadDefaultUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43023")) {
            change.ipc$dispatch("43023", new Object[]{this});
            return;
        }
        applyToolbarConfig(DEFAULT_URL, 0, null, DEFAULT_TITLE);
    }

    /**
     * Resolves the toolbar and currentUrl in three layers. The arguments come first; the skin then
     * sets title, gradient color and background; the DiscoveryConfig then sets type, title, a
     * non-empty color and the URL, and restores the default gradient color with no background. For
     * example, with both skin and config present, the title is the config's navigation title, or
     * its plain title when that is null, and currentUrl becomes config.getExtra() whatever
     * defaultUrl was.
     */
    protected void applyToolbarConfig(@NonNull String defaultUrl, int defaultType, @Nullable String defaultColor, @NonNull String defaultTitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43032")) {
            change.ipc$dispatch("43032", new Object[]{this, defaultUrl, defaultType, defaultColor, defaultTitle});
            return;
        }
        this.currentUrl = defaultUrl;
        int type = defaultType;
        String color = defaultColor;
        String title = defaultTitle;
        String gradientColor = DEFAULT_TOOLBAR_COLOR;
        Drawable background = null;
        // The toolbar is made visible on every call, whatever the navigation type.
        toolbar.setVisibility(View.VISIBLE);

        ErrorLogger.log(TAG, "toolbar 默认配置");
        // Skin config overrides the defaults, lego config overrides both
        if (skinConfig != null) {
            title = skinConfig.getTitle();
            gradientColor = skinConfig.getSubtitle();
            background = skinConfig.getDrawable();
            ErrorLogger.log(TAG, "/shopping/v1/skins 配置生效, toolbar 进行替换");
        }

        DiscoveryConfig config = configService.getContent();
        if (config != null) {
            type = config.getNavigationType();
            title = config.getNavigationTitle() != null ? config.getNavigationTitle() : config.getTitle();
            if (StringUtils2.isNotEmpty(config.getNavigationColor()))
                color = config.getNavigationColor();
            this.currentUrl = config.getExtra();

            ErrorLogger.log(TAG, "lego 配置生效, toolbar 进行替换");
            gradientColor = DEFAULT_TOOLBAR_COLOR;
            background = null;
        }

        // Theming runs before the title is set; the color string, possibly null, is turned into
        // gradient colors by ToolbarStyler.
        applyNavigation(type, ToolbarStyler.parseGradientColors(color, null), gradientColor);
        toolbar.getToolbar().setTitle(title);

        // A background is set only when the skin supplied one and no config cleared it, and only
        // on API 16 and later.
        if (background != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                toolbar.getToolbar().setBackground(background);
            }
        }
    }

    /**
     * Order: content offset first, then scroll tracking, then the theme. Theming is skipped until
     * toolbarHelper exists.
     */
    protected void applyNavigation(int type, @NonNull final int[] colors, final String gradientColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42979")) {
            change.ipc$dispatch("42979", new Object[]{this, type, colors, gradientColor});
            return;
        }
        applyToolbarOffset(isNavigationVisible(type));
        bindScrollCallback();
        if (toolbarHelper != null) {
            toolbarHelper.applyTheme(type, colors, gradientColor, this);
        }
    }

    /**
     * For any non-zero navigation type (intrinsic true), the content starts at the very top and
     * overlaps the toolbar. For type 0 it is pushed down by the toolbar height, so a 56 px toolbar
     * gives a 56 px top margin.
     */
    private void applyToolbarOffset(boolean intrinsic) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42992")) {
            change.ipc$dispatch("42992", new Object[]{this, intrinsic});
            return;
        }
        if (intrinsic) {
            setTopMargin(0);
        } else {
            if (toolbar == null) {
                return;
            }
            int height = toolbar.getHeight();
            if (height > 0) {
                setTopMargin(height);
            } else {
                // The toolbar is not laid out yet, wait for its height
                toolbar.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "42707")) {
                            change.ipc$dispatch("42707", new Object[]{this});
                            return;
                        }
                        // Read after layout has run; if the height is still 0 at that point, the
                        // margin becomes 0.
                        setTopMargin(toolbar.getHeight());
                    }
                });
            }
        }
    }

    /**
     * Feeds the content's vertical scroll offset to the toolbar; horizontal offsets and old values
     * are ignored. The callback is set again on every applyNavigation call and is skipped while
     * toolbar or the scroll container is null.
     */
    private void bindScrollCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42999")) {
            change.ipc$dispatch("42999", new Object[]{this});
            return;
        }
        if (toolbar == null) {
            return;
        }
        ScrollAware scrollContainer = getScrollContainer();
        if (scrollContainer == null) {
            return;
        }
        scrollContainer.setScrollChangedCallback(new ScrollAware.ScrollChangedCallback2() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrollChanged(int offsetX, int offsetY, int oldOffsetX, int oldOffsetY) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42630")) {
                    change.ipc$dispatch("42630", new Object[]{this, offsetX, offsetY, oldOffsetX, oldOffsetY});
                    return;
                }
                toolbar.onContentScrollChanged(offsetY);
            }
        });
    }

    /**
     * Changes only the top margin of the web content view and reassigns the params so the new
     * margin takes effect. The cast requires MarginLayoutParams.
     */
    private void setTopMargin(int top) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43009")) {
            change.ipc$dispatch("43009", new Object[]{this, top});
            return;
        }
        View contentView = getWebContainerView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.topMargin = top;
        contentView.setLayoutParams(params);
    }

    /**
     * Clears any error view, loads currentUrl and stamps lastLoadTime. The time is recorded even
     * when the web view does not exist yet, which arms the stale refresh in onFragmentSelected.
     */
    private void reloadPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42948")) {
            change.ipc$dispatch("42948", new Object[]{this});
            return;
        }
        clearErrorView();
        if (webView != null) {
            webView.loadUrl(getCurrentUrl());
        }
        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * Re-applies any URL and toolbar settings from the arguments before reloading, so an argument
     * URL survives a reload unless a DiscoveryConfig overrides it.
     */
    @Override
    public void reload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42938")) {
            change.ipc$dispatch("42938", new Object[]{this});
            return;
        }
        loadArguments();
        reloadPage();
    }

    private String getCurrentUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42780")) {
            return (String) change.ipc$dispatch("42780", new Object[]{this});
        }
        return currentUrl;
    }

    /**
     * Light text turns dark status bar icons off, so true calls setDarkStatusIcons with false.
     * Calls with the current value return early.
     */
    @Override
    public void setLightTextEnable(boolean lightText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42962")) {
            change.ipc$dispatch("42962", new Object[]{this, lightText});
            return;
        }
        if (lightTextEnabled == lightText) {
            return;
        }
        lightTextEnabled = lightText;
        StatusBarUtils2.setDarkStatusIcons(getActivity().getWindow(), !lightText);
    }

    /**
     * Requires webView to exist; used by the insets listener and setTopMargin.
     */
    private View getWebContainerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42751")) {
            return (View) change.ipc$dispatch("42751", new Object[]{this});
        }
        return (View) webView.getView();
    }

    /**
     * The same wrapper view serves both as the web container and as the scroll source that drives
     * the toolbar.
     */
    public ScrollAware getScrollContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42761")) {
            return (ScrollAware) change.ipc$dispatch("42761", new Object[]{this});
        }
        return webView.getView();
    }

    /**
     * Only type 0 counts as not visible; every other value, negatives included, counts as visible.
     */
    private boolean isNavigationVisible(int navigationType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42805")) {
            return (Boolean) change.ipc$dispatch("42805", new Object[]{this, navigationType});
        }
        return navigationType == 0 ? false : true;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42758")) {
            return (String) change.ipc$dispatch("42758", new Object[]{this});
        }
        return "Page_Find";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42769")) {
            return (String) change.ipc$dispatch("42769", new Object[]{this});
        }
        return "16000001";
    }

    /**
     * Returns false; appear, disappear and destroy events are sent by this class's trackPage
     * methods.
     */
    @Override
    public boolean isPageTrackEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42817")) {
            return (Boolean) change.ipc$dispatch("42817", new Object[]{this});
        }
        return false;
    }
}
