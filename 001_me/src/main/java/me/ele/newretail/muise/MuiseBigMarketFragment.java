/*
 * Hosts a tab page rendered by a MUS (Weex) instance inside a child BaseWeexFragment, while a
 * MarketLoader fetches the page's data in parallel. onCreate starts the preload from baseUrl, and
 * view creation builds tabUrl from a remote config string or an environment default, then mounts
 * the child fragment. Render callbacks capture the live MUSInstance and drive the loading and
 * error views. The onEvent handlers answer requests from the page script using the shared state
 * preloadData, preloadFailed, musInstance and tabVisible. setBaseUrl must run before onCreate,
 * because both the preload and the tab address read baseUrl.
 */
package me.ele.newretail.muise;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopScrollStateEvent;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.monitor.procedure.ViewToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.util.ThreadUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.web.WebContainerImpl;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.muise.expand.PageRegistry;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.muise.bridge.CallbackWrapper;
import me.ele.newretail.muise.bridge.IdHolder;
import me.ele.newretail.muise.bridge.InstanceFlagHolder;
import me.ele.newretail.muise.bridge.MuisePerfEvent;
import me.ele.newretail.muise.bridge.TabVisibleEvent;
import me.ele.newretail.muise.market.MarketLoader;
import me.ele.newretail.muise.utils.PagePerfTracker;
import me.ele.newretail.shop.data.PreloadListener;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.newretail.shop.event.IntBounds;
import me.ele.newretail.shop.bridge.MuiseMonitor;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.xsl.muise.JsImplViewModel;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.utils.RetailConfig;
import me.ele.service.launch.link.ExternalLinkService;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Tab fragment that also receives the MUS render callbacks of the child page, so it learns the
 * live instance and its failures.
 */
public class MuiseBigMarketFragment extends BaseFragment implements IMUSRenderListener {

    /**
     * Every method first checks this hook: when support reports true for the method's id, the call
     * goes to ipc$dispatch and, in most methods, the body below is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String BIG_MARKET_TAB = "bigmarket_tab";
    public static final String FRAGMENT_TAG = "big_super_market";
    /**
     * JSON config whose routeUrl is a complete _mus_tpl=... query pair; it is appended verbatim to
     * baseUrl in buildTabUrl. PPE_ROUTE_URL below has the same shape.
     */
    private static final String DEFAULT_ROUTE_URL = "{\"routeUrl\": \"_mus_tpl=https://www.market.example/app/retail/p/tour-market?wh_weex=true\"}";
    private static final String PPE_ROUTE_URL = "{\"routeUrl\": \"_mus_tpl=https://ppe.market.example/app/retail/p/tour-market?wh_weex=true\"}";
    /**
     * One tracker collects every timing mark of a page load: start, preload, data set, first paint
     * and usable time.
     */
    private final PagePerfTracker timeTracker = new PagePerfTracker("nr_big_market_time");
    @Inject
    protected WebContainerImpl webContext;
    private FrameLayout renderContainer;
    private FrameLayout errorContainer;
    private EleErrorView errorView;
    private String baseUrl;
    private MUSInstance musInstance;
    private MarketLoader preloadManager;
    private JSONObject preloadData;
    /**
     * Set only by the preload error callback and never reset, so once the preload fails, script
     * requests get status -1 for the life of this fragment.
     */
    private boolean preloadFailed;
    /**
     * Set when the cached preload reached the script through a CallbackWrapper; sendPreloadData
     * then skips its own markPreDataDone.
     */
    private boolean preloadDataSent;
    /**
     * Built lazily on the first scroll-end event and reused for every later one.
     */
    private JSONObject scrollEndParams;
    private BaseWeexFragment weexFragment;
    private String tabUrl;
    private ContentLoadingLayout loadingLayout;
    private FrameLayout overlayContainer;
    /**
     * Read from the _awlays_show_loading query parameter of tabUrl; while true, render and refresh
     * success leave the loading view up.
     */
    boolean alwaysShowLoading;
    /**
     * Stays false until onTabShown runs; it is reported to the script by the TabVisibleEvent
     * handler.
     */
    private boolean tabVisible;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10849")) {
            ipChange.ipc$dispatch("10849", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Timing starts before any setup so the later marks measure from fragment creation.
        timeTracker.start();

        // The web container is initialised here before any page is built; a failure is only
        // printed and creation carries on.
        try {
            ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
            if (externalLinkService != null) {
                externalLinkService.log("muse", "I", "initWebContainer double check init");
                externalLinkService.initWebContainer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setContentView(R.layout.fragment_e_shop);
        timeTracker.markWlmStart();
        // The preload starts here, before any view exists, so the data request runs in parallel
        // with template loading.
        startPreload();
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
        // getActivity() is dereferenced here, so this fragment must be attached to an activity
        // when onCreate runs.
        XslInitializer.init(getActivity().getApplication());
        timeTracker.markWebStart();
        LeakWatcher.watchObjectInFragment(this, this);
        Tracking.newCountEvent("nr_bigmarket_tab_pv").track();
        // Registers webContext on the event bus; onDestroy unregisters it, and the two calls must
        // stay paired.
        initBridges();
    }

    /**
     * Creates the loader and starts it on baseUrl. Both outcomes end in sendPreloadData: success
     * passes the data, failure passes null after flagging preloadFailed.
     */
    private void startPreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11057")) {
            ipChange.ipc$dispatch("11057", new Object[]{this});
            return;
        }

        final long startTime = System.currentTimeMillis();
        preloadManager = new MarketLoader();

        preloadManager.setCallback(new PreloadListener.DetailCallback<JSONObject>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10669")) {
                    ipChange.ipc$dispatch("10669", new Object[]{this, data});
                    return;
                }
                // Duration is measured from this method's own start time, not from the tracker's
                // marks.
                timeTracker.setWlmDuration(System.currentTimeMillis() - startTime);
                sendPreloadData(data);
            }

            @Override
            public void onError(ShopDataException ex) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10663")) {
                    ipChange.ipc$dispatch("10663", new Object[]{this, ex});
                    return;
                }
                // The flag is set before sending so that script requests handled later see the
                // failure.
                preloadFailed = true;
                sendPreloadData((JSONObject) null);
            }
        });
        preloadManager.loadUrl(baseUrl);
    }

    private void initBridges() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10785")) {
            ipChange.ipc$dispatch("10785", new Object[]{this});
            return;
        }
        JsImplViewModel.bindJsImpl(getActivity(), webContext);
        EventBusWrapper.getDefault().register(webContext);
    }

    /**
     * When the ltracker switch is on, tracking is attributed to the child page fragment once it
     * exists; otherwise it uses the base context.
     */
    @Override
    public Object trackContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11081")) {
            return ipChange.ipc$dispatch("11081", new Object[]{this});
        }
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_fragment_spmab")) {
            return weexFragment != null ? weexFragment : super.trackContext();
        }
        return super.trackContext();
    }


    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10961")) {
            ipChange.ipc$dispatch("10961", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onFragmentViewCreated(view, savedInstanceState);
        // Views must be bound before refresh, because showLoading and showError use the bound
        // views.
        bindViews(view);
        refresh();
    }

    private void bindViews(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10814")) {
            ipChange.ipc$dispatch("10814", new Object[]{this, view});
            return;
        }
        renderContainer = view.findViewById(R.id.fl_render_e_shop);
        errorContainer = view.findViewById(R.id.error_container);
        errorView = view.findViewById(R.id.error_view);
        overlayContainer = view.findViewById(R.id.muise_overlay_container);
        loadingLayout = view.findViewById(R.id.muise_loading_layout);
    }

    /**
     * Rebuilds tabUrl, then recreates the child page. It is used for the first load, for
     * configuration changes, for the error view's retry button and for IntBounds events.
     */
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11053")) {
            ipChange.ipc$dispatch("11053", new Object[]{this});
            return;
        }
        buildTabUrl();
        loadWeexPage();
    }

    /**
     * A configuration change rebuilds the whole child page rather than letting it adapt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10840")) {
            ipChange.ipc$dispatch("10840", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        refresh();
    }

    /**
     * Shows loading, then derives tabUrl. On any exception, for example a null baseUrl or an
     * unparsable config string, it hides loading and shows error type 0, and tabUrl keeps its
     * previous value.
     */
    public void buildTabUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10801")) {
            ipChange.ipc$dispatch("10801", new Object[]{this});
            return;
        }
        showLoading();
        // The remote config entry tabUrlJson wins; the environment-dependent constant is used as
        // its default.
        String retailBigMarketConfig = me.ele.newretail.common.RetailConfig.getRetailBigMarketConfig("tabUrlJson", getTabUrlJson());
        try {
            JSONObject object = JSONObject.parseObject(retailBigMarketConfig);
            String routeUrl = object.getString("routeUrl");
            // Example: for baseUrl B and routeUrl R the result is
            // B&R&urlFrom=tab&hideBack=true&tabHeight=50.
            tabUrl = baseUrl.concat("&").concat(routeUrl).concat("&urlFrom=").concat("tab").concat("&hideBack=").concat("true")
                    .concat("&tabHeight=").concat("50");
        } catch (Exception e) {
            hideLoading();
            showError(0);
        }
    }

    /**
     * Replaces the child page. It reads the loading flag, removes any old fragment, destroys the
     * previous page, then adds a new BaseWeexFragment under FRAGMENT_TAG. Any exception is
     * printed, and the old page may already be gone by then.
     */
    private void loadWeexPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10750")) {
            ipChange.ipc$dispatch("10750", new Object[]{this});
            return;
        }
        try {
            readLoadingFlag();
            // The _mus_tpl value ends at the next &, so it is the template address taken from
            // routeUrl.
            String bundleUrl = Uri.parse(tabUrl).getQueryParameter("_mus_tpl");
            Map<String, String> context = new HashMap<>();
            context.put("largeHeapSize", "true");

            try {
                // The old fragment is removed synchronously so the add below cannot leave two
                // pages in the container.
                Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                if (fragment != null) {
                    getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The previous page gets onDestroy called directly, in addition to being removed from
            // the manager.
            if (weexFragment != null) {
                weexFragment.onDestroy();
            }

            timeTracker.markDataSet();

            Bundle bundle = new Bundle();
            bundle.putString("largeHeapSize", "true");
            bundle.putBoolean("custom_visible", true);
            // Registers the lifecycle listener under the same page name that is passed to
            // newInstance3 below.
            PageRegistry.register("bigMarket", RetailWeexLifecycleListener.class);
            bundle.putString("page_spm", "C5supermarket");
            weexFragment = BaseWeexFragment.newInstance3(bundleUrl, tabUrl, "bigMarket", bundle);
            // When the switch is off, the child page does not track itself. This matches
            // trackContext, which only delegates to the child page when the switch is on.
            if (!UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_fragment_spmab")) {
                weexFragment.setPageTrackEnable(false);
            }
            // Routes the child page's render callbacks to this fragment so it can capture the
            // instance.
            weexFragment.setRenderListener(this);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Plain commit is asynchronous, so the page attaches after this method returns.
            ft.add(R.id.fl_render_e_shop, weexFragment, FRAGMENT_TAG);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the default route config: the online constant when the network layer runs in ONLINE
     * mode, the PPE constant in every other mode.
     */
    private String getTabUrlJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10705")) {
            return (String) ipChange.ipc$dispatch("10705", new Object[]{this});
        }
        if (MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.ONLINE) {
            return DEFAULT_ROUTE_URL;
        }
        return PPE_ROUTE_URL;
    }

    /**
     * Handles an IdHolder event. Only value 2 acts, and it shows the error view on the UI thread
     * because the event may arrive on another thread.
     */
    public void onEvent(IdHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10873")) {
            ipChange.ipc$dispatch("10873", new Object[]{this, holder});
            return;
        }
        if (holder != null && holder.value == 2) {
            ThreadUtils2.runOrPostOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11320")) {
                        ipChange.ipc$dispatch("11320", new Object[]{this});
                        return;
                    }
                    // showError hides loading at once, so the showLoading call here has no lasting
                    // effect.
                    showLoading();
                    showError(0);
                    Tracking.newTimingEvent("nr_bigmarket_page_tab_render", 0L).track();
                }
            });
        }
    }

    /**
     * Handles an InstanceFlagHolder event: enabled shows loading, disabled hides it and marks the
     * page as usable. This is the hide path when alwaysShowLoading keeps loading up after render.
     */
    public void onEvent(InstanceFlagHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10877")) {
            ipChange.ipc$dispatch("10877", new Object[]{this, holder});
            return;
        }
        if (holder != null) {
            if (holder.enabled) {
                showLoading();
            } else {
                hideLoading();
                try {
                    // Tagging the render container marks it as the valid view for the APM token
                    // before usable time is reported.
                    renderContainer.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
                    timeTracker.reportUsableTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the error view. With no network, type 1 is forced whatever type the caller passed. Its
     * retry button hides the error, detaches this listener from the current instance and reloads.
     */
    private void showError(int errorType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11070")) {
            ipChange.ipc$dispatch("11070", new Object[]{this, errorType});
            return;
        }
        hideLoading();
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            errorView.setErrorType(1);
        } else {
            errorView.setErrorType(errorType);
        }
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11098")) {
                    ipChange.ipc$dispatch("11098", new Object[]{this, v});
                    return;
                }
                errorContainer.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                // musInstance is not cleared here; onRenderSuccess of the new page overwrites it.
                if (musInstance != null) {
                    musInstance.removeRenderListener();
                }
                refresh();
            }
        });
    }

    /**
     * Forwards scroll-end to the page script. Nothing is sent before the first render success,
     * because musInstance is still null then.
     */
    public void onEvent(EleShopScrollStateEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10881")) {
            ipChange.ipc$dispatch("10881", new Object[]{this, event});
            return;
        }
        if (event.state == EleShopScrollStateEvent.EleShopScrollState.SCROLL_END) {
            if (scrollEndParams == null) {
                scrollEndParams = new JSONObject();
                scrollEndParams.put("scrollEnd", "1");
            }
            if (musInstance != null) {
                musInstance.sendInstanceMessage("MUISE", "nr_onscrollend", scrollEndParams);
            }
        }
    }

    /**
     * Handles an IntBounds event: a min of 2 triggers a full reload of the tab page.
     */
    public void onEvent(IntBounds event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10893")) {
            ipChange.ipc$dispatch("10893", new Object[]{this, event});
            return;
        }
        if (event != null && event.min == 2) {
            refresh();
        }
    }

    /**
     * Handles a MuisePerfEvent: only type 2 is recorded, with an empty extra label.
     */
    public void onEvent(MuisePerfEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10904")) {
            ipChange.ipc$dispatch("10904", new Object[]{this, event});
            return;
        }
        if (event != null && event.type == 2) {
            timeTracker.recordPreResult(event, "");
        }
    }

    /**
     * Answers the script's request for preloaded data. It replies status -1 when the preload
     * failed, when the loader fell back, or when pre-requests are disabled. It replies status 0
     * while the data is still pending, and otherwise the cached object built by sendPreloadData.
     */
    public void onEvent(CallbackWrapper wrapper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10910")) {
            ipChange.ipc$dispatch("10910", new Object[]{this, wrapper});
            return;
        }
        if (wrapper != null && wrapper.callback != null) {
            // preloadManager is dereferenced, so this relies on startPreload having run in
            // onCreate.
            if (!preloadFailed && !preloadManager.isFallback() && RetailConfig.isMarketPreRequestEnabled()) {
                if (preloadData != null) {
                    wrapper.callback.invoke(preloadData);
                    timeTracker.markPreDataDone();
                    preloadDataSent = true;
                } else {
                    // Status 0 tells the script the data has not arrived; sendPreloadData pushes
                    // it later through nr_send_preload_data if the instance exists.
                    JSONObject retObj = new JSONObject();
                    retObj.put("status", 0);
                    wrapper.callback.invoke(retObj);
                }
            } else {
                JSONObject retObj = new JSONObject();
                retObj.put("status", -1);
                wrapper.callback.invoke(retObj);
            }
        }
    }

    /**
     * Handles a TabVisibleEvent: for type 2 it tells the script whether the tab is visible and
     * that this page is a tab.
     */
    public void onEvent(TabVisibleEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10915")) {
            ipChange.ipc$dispatch("10915", new Object[]{this, event});
            return;
        }
        if (event != null && event.type == 2 && event.callback != null) {
            JSONObject retObj = new JSONObject();
            retObj.put("visible", tabVisible);
            retObj.put("isTab", true);
            event.callback.invoke(retObj);
        }
    }

    /**
     * Scans the query names of tabUrl for the loading flag. If the name is absent, the field keeps
     * its previous value. Parse errors are printed and ignored.
     */
    private void readLoadingFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10832")) {
            ipChange.ipc$dispatch("10832", new Object[]{this});
            return;
        }
        try {
            Uri uri = Uri.parse(tabUrl);
            if (uri != null) {
                Set<String> nameSet = uri.getQueryParameterNames();
                for (String name : nameSet) {
                    if (TextUtils.equals("_awlays_show_loading", name)) {
                        // parseBoolean gives true only for "true" in any letter case; any other
                        // value, or a missing value, gives false.
                        alwaysShowLoading = Boolean.parseBoolean(uri.getQueryParameter(name));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading calls are skipped before bindViews, because loadingLayout is still null then.
     */
    private void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11077")) {
            ipChange.ipc$dispatch("11077", new Object[]{this});
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.showAlscLoading();
        }
    }

    private void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10744")) {
            ipChange.ipc$dispatch("10744", new Object[]{this});
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
    }

    /**
     * Must be called before onCreate, because startPreload and buildTabUrl both read baseUrl.
     */
    public void setBaseUrl(String baseUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11067")) {
            ipChange.ipc$dispatch("11067", new Object[]{this, baseUrl});
            return;
        }
        this.baseUrl = baseUrl;
    }

    /**
     * Wraps the preload result with status 1 for data or -1 for null, plus the request params,
     * method, version and non-empty host. It caches the result for later CallbackWrapper requests
     * and pushes it to the instance if one has rendered.
     */
    private void sendPreloadData(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11062")) {
            ipChange.ipc$dispatch("11062", new Object[]{this, data});
            return;
        }
        // A null loader means there is no request to describe, so nothing is cached or sent.
        if (preloadManager == null) return;

        JSONObject retObj = new JSONObject();
        retObj.put("data", data);
        retObj.put("status", data == null ? -1 : 1);
        retObj.put("params", preloadManager.getRequestParams());
        retObj.put("method", preloadManager.getMethod());
        retObj.put("version", preloadManager.getVersion());

        if (StringUtils2.isNotEmpty(preloadManager.getHost())) {
            retObj.put("host", preloadManager.getHost());
        }

        // Cached even on failure, so a later script request receives this status -1 object instead
        // of status 0.
        preloadData = retObj;
        if (musInstance != null) {
            musInstance.sendInstanceMessage("MUISE", "nr_send_preload_data", retObj);
        }

        // The preload-done mark is taken here unless the callback path already took it.
        if (!preloadDataSent) timeTracker.markPreDataDone();
    }

    /**
     * No work is done on prepare; the instance is captured only on render success.
     */
    @Override
    public void onPrepareSuccess(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11000")) {
            ipChange.ipc$dispatch("11000", new Object[]{this, musInstance});
        }
    }

    /**
     * Render failures only hide loading and report tabUrl with the message; they do not show the
     * error view. The same holds for the refresh failure, JS exception and fatal exception
     * callbacks below.
     */
    @Override
    public void onRenderFailed(MUSInstance musInstance, int errCode, String errMsg, boolean isJsError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11027")) {
            ipChange.ipc$dispatch("11027", new Object[]{this, musInstance, errCode, errMsg, isJsError});
            return;
        }
        hideLoading();
        MuiseMonitor.checkParams(tabUrl, errMsg);
    }

    /**
     * When alwaysShowLoading is set, loading stays up until an InstanceFlagHolder event hides it.
     */
    @Override
    public void onRefreshSuccess(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11023")) {
            ipChange.ipc$dispatch("11023", new Object[]{this, musInstance});
            return;
        }
        if (!alwaysShowLoading) {
            hideLoading();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance musInstance, int errCode, String errMsg, boolean isJsError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11009")) {
            ipChange.ipc$dispatch("11009", new Object[]{this, musInstance, errCode, errMsg, isJsError});
            return;
        }
        hideLoading();
        MuiseMonitor.checkParams(tabUrl, errMsg);
    }

    @Override
    public void onJSException(MUSInstance musInstance, int errCode, String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10982")) {
            ipChange.ipc$dispatch("10982", new Object[]{this, musInstance, errCode, errMsg});
            return;
        }
        hideLoading();
        MuiseMonitor.checkParams(tabUrl, errMsg);
    }

    @Override
    public void onFatalException(MUSInstance musInstance, int errCode, String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10922")) {
            ipChange.ipc$dispatch("10922", new Object[]{this, musInstance, errCode, errMsg});
            return;
        }
        hideLoading();
        MuiseMonitor.checkParams(tabUrl, errMsg);
    }

    /**
     * Captures the rendered instance, which enables scroll, preload and tab-change messages. It
     * also hands the overlay container to the instance and records cache use and first paint.
     */
    @Override
    public void onRenderSuccess(final MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11043")) {
            ipChange.ipc$dispatch("11043", new Object[]{this, instance});
            return;
        }
        if (!alwaysShowLoading) {
            hideLoading();
        }
        musInstance = instance;
        try {
            if (overlayContainer != null) {
                instance.setTag("MUSOverlayContainerHolder", overlayContainer);
            }
            timeTracker.reportWlmCache(instance);
            timeTracker.markFirstPaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is cleared when the instance reports destruction; onDestroy checks isDestroyed
     * itself.
     */
    @Override
    public void onDestroyed(MUSDKInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10866")) {
            ipChange.ipc$dispatch("10866", new Object[]{this, musInstance});
        }
    }

    /**
     * No work is done when the instance comes to the foreground.
     */
    @Override
    public void onForeground(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10930")) {
            ipChange.ipc$dispatch("10930", new Object[]{this, musInstance});
        }
    }

    /**
     * Marks the tab hidden. Only when pre-requests are enabled does it end page tracking and send
     * the hidden state to the script.
     */
    public void onTabHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10952")) {
            ipChange.ipc$dispatch("10952", new Object[]{this});
            return;
        }
        tabVisible = false;
        if (RetailConfig.isMarketPreRequestEnabled()) {
            LTrackerPageHelper.pageDisAppear(ViewUtils.getPageContext(this));
            try {
                if (musInstance != null) {
                    musInstance.sendInstanceMessage("MUISE", "mus_nr_tab_change", new JSONObject() {
                        {
                            this.put("state", "hidden");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the tab visible, and when pre-requests are enabled restarts page tracking and sends
     * the visible state to the script.
     */
    public void onTabShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10943")) {
            ipChange.ipc$dispatch("10943", new Object[]{this});
            return;
        }
        tabVisible = true;
        if (RetailConfig.isMarketPreRequestEnabled()) {
            LTrackerPageHelper.pageAppearDonotSkip(ViewUtils.getPageContext(this));
            try {
                if (musInstance != null) {
                    musInstance.sendInstanceMessage("MUISE", "mus_nr_tab_change", new JSONObject() {
                        {
                            this.put("state", "visible");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Destroys the captured instance once, skipping it when it is already destroyed, then
     * unregisters webContext from the event bus.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10860")) {
            ipChange.ipc$dispatch("10860", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (musInstance != null && !musInstance.isDestroyed()) {
            musInstance.removeRenderListener();
            musInstance.destroy();
        }
        EventBusWrapper.getDefault().unregister(webContext);
    }

    /**
     * Returns the last rendered instance, or null before the first render success.
     */
    public MUSInstance getMusInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10718")) {
            return (MUSInstance) ipChange.ipc$dispatch("10718", new Object[]{this});
        }
        return musInstance;
    }


    /**
     * Forwards fragment show and hide to the child page, as the tab host switches tabs this way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10969")) {
            ipChange.ipc$dispatch("10969", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }
        super.onHiddenChanged(hidden);
        if (weexFragment != null) {
            if (hidden) {
                weexFragment.notifyWeexHidden();
            } else {
                weexFragment.notifyWeexShown();
            }
        }
    }

    /**
     * Resume counts as shown only when the fragment is the user-visible one.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11049")) {
            ipChange.ipc$dispatch("11049", new Object[]{this});
            return;
        }
        super.onResume();
        if (getUserVisibleHint() && weexFragment != null) {
            weexFragment.notifyWeexShown();
        }
    }

    /**
     * Pause counts as hidden only when the fragment is the user-visible one, matching onResume.
     */
    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10992")) {
            ipChange.ipc$dispatch("10992", new Object[]{this});
            return;
        }
        super.onPause();
        if (getUserVisibleHint() && weexFragment != null) {
            weexFragment.notifyWeexHidden();
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10733")) {
            return (String) ipChange.ipc$dispatch("10733", new Object[]{this});
        }
        return "retail_market";
    }

    /**
     * Same value as page_spm given to the child page in loadWeexPage.
     */
    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10738")) {
            return (String) ipChange.ipc$dispatch("10738", new Object[]{this});
        }
        return "C5supermarket";
    }

    /**
     * Page tracking of this host is off; tracking is left to the child page.
     */
    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10825")) {
            return ((Boolean) ipChange.ipc$dispatch("10825", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
