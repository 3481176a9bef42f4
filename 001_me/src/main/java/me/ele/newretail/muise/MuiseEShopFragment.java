/*
 * Hosts a home tab that shows a shop page either as a Weex (MUS) instance or as an H5 web page,
 * picked from the "type" query parameter of the jump link appended to a base scheme. onCreate
 * builds an EShopPageController, registers WindVane plugins and bus listeners, and may start a
 * pre-request. That pre-request's packaged result is pushed to the render instance and also kept
 * to answer a later bridge callback. Once the view exists, reloadRender swaps the tagged child
 * fragment inside the render layout, and bus events for refresh, loading flags, errors and tab
 * labels feed back into it, the loading layout or the error view. PagePerfTracker and MuiseTracker
 * collect timing that is reported when the loading flag turns off.
 */
package me.ele.newretail.muise;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopScrollStateEvent;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.ui.IMUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.procedure.ViewToken;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.R;
import me.ele.apm.callback.ElemeCallbacks;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.android.network.util.ThreadUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.web.WebContainerImpl;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.muise.utils.WeexMonitorReporter;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.newretail.common.RetailConfig;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.muise.prerequest.EShopPreRequestManager;
import me.ele.newretail.muise.bridge.CallbackPayload;
import me.ele.newretail.muise.bridge.CallbackRequest;
import me.ele.newretail.muise.bridge.IdHolder;
import me.ele.newretail.muise.bridge.InstanceFlagHolder;
import me.ele.newretail.muise.bridge.IntValueHolder;
import me.ele.newretail.muise.bridge.MuisePerfEvent;
import me.ele.newretail.muise.bridge.TabVisibleEvent;
import me.ele.newretail.muise.jsplugin.RetailWindvanceApi;
import me.ele.newretail.muise.module.BindingRequest2;
import me.ele.newretail.muise.utils.EShopPageController;
import me.ele.newretail.muise.utils.EShopPageController.LoadType;
import me.ele.newretail.muise.utils.EShopUtils;
import me.ele.newretail.muise.utils.MuiseTracker;
import me.ele.newretail.muise.utils.PagePerfTracker;
import me.ele.newretail.shop.event.CodeLabel;
import me.ele.newretail.shop.event.IntSpan;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.xsl.muise.JsImplViewModel;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.shop.data.PreloadListener;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.service.tabcontainer.TabBadgeState;
import me.ele.service.tabcontainer.TabLabel;

/**
 * Registers the fragment as a tab container under this scheme key; pageUrl starts with the same
 * scheme so the jump link can be parsed as its query.
 */
@TabContainerScheme(key = "eleme://muise_ehome", group = "1")
public class MuiseEShopFragment extends BaseHomeTabFragment implements
        ElemeCallbacks.PageProcessCallback, BaseWeexFragment.OnInstanceReadyListener, EShopPageController.LoadCallback {

    /**
     * Tag used by the remote log calls in this class.
     */
    protected static final String TAG = "MuiseEShopFragment";

    /**
     * Reason for the first render from onFragmentViewCreated; only this reason keeps the onCreate
     * navigation start time and, with useLocalKey, the render key captured in onCreate.
     */
    public static final String PUSH = "push";

    /**
     * Prefix of every later reload reason, e.g. "refresh-clickErrorView"; the full reason is kept
     * in refreshReason and exposed by getRefreshReason.
     */
    public static final String REFRESH_PREFIX = "refresh-";
    /**
     * Ends with "?" so that appending a jump link such as "type=h5&url=..." yields a parsable
     * query; replaced wholesale by a TabLabel event when location refresh is enabled.
     */
    protected StringBuffer pageUrl = new StringBuffer("eleme://muise_ehome?");
    /**
     * Started in onCreate and marked at each milestone (plugin setup, pre-request data, MUS init,
     * loading end); also handed to every controller as its page listener.
     */
    private final PagePerfTracker perfTracker = new PagePerfTracker("nr_eshop_time");
    /**
     * Chooses the spm b value in getSpmb and the tracker version "2" or "1"; recomputed only on
     * the WEEX route, and when false the loading-end handler tags the render layout as a valid
     * view.
     */
    private boolean useEmartSpm = true;
    private FrameLayout renderLayout;
    /**
     * Created in onCreate, replaced by loadRenderFragment on a CodeLabel event; owns the child
     * fragment and the MUS instance that messages are sent to.
     */
    private EShopPageController renderManager;
    /**
     * Last packaged pre-request result, null until either pre-request callback fires; handed to a
     * CallbackPayload that asks for it later.
     */
    private JSONObject preloadData;
    /**
     * Set once the preload data was delivered through a CallbackPayload, so sendPreloadData does
     * not mark pre-data done a second time.
     */
    private boolean preloadSent;
    /**
     * Either WEEX or H5, as returned by parsePageType in onCreate.
     */
    public LoadType pageType;
    private FrameLayout errorContainer;
    private EleErrorView errorView;
    private String jumpLink;
    /**
     * True between onFragmentSelected and preFragmentUnSelected; seeds setSelected2 on new
     * controllers and answers TabVisibleEvent.
     */
    private boolean visible;
    /**
     * Set when the loading flag turns off; leaving the tab while it is still false records a
     * loading-not-ended event.
     */
    private boolean renderFinished;
    private EShopPreRequestManager preRequest;
    /**
     * Set by the pre-request error callback; makes a later CallbackPayload answer status -1.
     */
    private boolean preRequestFailed;
    /**
     * True when manifest preload is enabled, in which case startPreRequest creates no pre-request
     * and controllers use manifest preload instead.
     */
    private boolean preRequestDisabled;
    /**
     * Prefetch id passed to reloadUrl on each render.
     */
    private String renderKey;
    private String refreshReason;
    /**
     * Written into the child fragment arguments as NAV_TO_URL_START_TIME on each reload.
     */
    private long navStartTime;
    private FrameLayout overlayContainer;
    /**
     * Built lazily on the first scroll-end event and reused for every later one.
     */
    private JSONObject scrollEndParams;
    private ContentLoadingLayout loadingLayout;
    /**
     * Read once at construction; when true, onCreate captures the prefetch id early and the
     * initial PUSH render reuses it instead of asking the controller again.
     */
    private final boolean useLocalKey = RetailConfig.isEarlierPrefetchEnabled();

    @Inject
    protected WebContainerImpl webContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reset before entering the page so tracker state from an earlier visit does not mix with
        // this one.
        MuiseTracker.getInstance().reset();
        MuiseTracker.getInstance().enterPage(MuiseTracker.TrackPage.E_SHOP_TAB.getPageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initial navigation start for the PUSH render; later reloads overwrite it in
        // reloadRender.
        navStartTime = System.currentTimeMillis();
        perfTracker.start();
        ElemeCallbacks.addPageProcessCallback(this);
        // Must run before createRenderContainer, which reads pageUrl, pageType and
        // preRequestDisabled set here.
        initFromArguments();
        createRenderContainer();
        // The controller exists at this point, so its prefetch id can be taken before any view is
        // created.
        if (useLocalKey) {
            renderKey = renderManager.getPrefetchId();
        }
        // Any failure while making sure the web container is initialised is printed and ignored so
        // creation still completes.
        try {
            ExternalLinkService service = BaseApplication.getInstance(ExternalLinkService.class);
            if (service != null) {
                service.log("muse", "I", "initWebContainer double check init");
                service.initWebContainer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        perfTracker.markWlmStart();
        // Plugins are registered in onCreate, before the first render in onFragmentViewCreated
        // adds the child page that may call them.
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
        WVPluginManager.registerPlugin("NNRHybridAPI", RetailWindvanceApi.class);
        XslInitializer.init(getActivity().getApplication());
        perfTracker.markWebStart();
        super.onCreate(savedInstanceState);
        LeakWatcher.watchObjectInFragment(this, this);
        Tracking.newCountEvent("nr_eshop_tab_pv").track();
        registerListeners();
        // Runs last, once the controller exists, because a finished pre-request pushes its data
        // through renderManager.
        routeByPageType();
    }

    /**
     * Returns H5 only when "type" equals "h5" in any case and "url" is non-empty; e.g.
     * "?type=H5&url=https%3A%2F%2Fx" gives H5, while "?type=h5" without url, any other type, no
     * type, an empty uri or any parsing exception gives WEEX.
     */
    private LoadType parsePageType(StringBuffer uri) {
        try {
            if (!TextUtils.isEmpty(uri)) {
                Uri uriStr = Uri.parse(String.valueOf(uri));
                String typeStr = uriStr.getQueryParameter("type");
                if (!TextUtils.isEmpty(typeStr)) {
                    switch (typeStr.toUpperCase()) {
                        case "H5":
                            String urlStr = uriStr.getQueryParameter("url");
                            Uri url = Uri.parse(urlStr);
                            if (!TextUtils.isEmpty(urlStr) && url != null) {
                                return LoadType.H5;
                            }
                            return LoadType.WEEX;
                        default:
                            return LoadType.WEEX;
                    }
                }
            }
        } catch (Exception e) {

        }
        return LoadType.WEEX;
    }

    /**
     * Both callbacks funnel into sendPreloadData, success with the result and error with null
     * after flagging the failure; each call replaces the previous manager.
     */
    private void startPreRequest() {
        if (!preRequestDisabled) {
            preRequest = new EShopPreRequestManager("eshop_tab");
            preRequest.prepareSchemeV2(pageUrl.toString());
            preRequest.setCallback(new PreloadListener.DetailCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    // Logs the network duration of the finished pre-request.
                    NrLog.remoteInfo("pre_request_success", "netTime is：" + preRequest.getRequestDuration());
                    sendPreloadData(result);
                }

                @Override
                public void onError(ShopDataException exception) {
                    preRequestFailed = true;
                    sendPreloadData(null);
                }
            });
        }
    }

    /**
     * WEEX recomputes the city-based spm flag, sets the tracker version and starts the
     * pre-request; H5 only triggers a prefetch for the embedded url and stops early when that url
     * is empty.
     */
    private void routeByPageType() {
        if (pageType == LoadType.WEEX) {
            useEmartSpm = EShopUtils.checkEshopCity(pageUrl.toString(), true);
            MuiseTracker.getInstance().setVersion(useEmartSpm ? "2" : "1");
            startPreRequest();
        } else if (pageType == LoadType.H5) {
            Uri pageUri = Uri.parse(String.valueOf(pageUrl));
            if (pageUri != null) {
                String h5Url = pageUri.getQueryParameter("url");
                if (TextUtils.isEmpty(h5Url)) {
                    return;
                }
                Uri uri = Uri.parse(h5Url);
                if (uri != null) {
                    PrefetchScheduler.getInstance().triggerBefore(uri);
                }
            }
        }

    }

    /**
     * Expects a non-null arguments bundle; a missing jumpLink is appended by StringBuffer as the
     * text "null", which parses as WEEX.
     */
    private void initFromArguments() {
        jumpLink = getArguments().getString("jumpLink");
        pageUrl.append(jumpLink);
        pageType = parsePageType(pageUrl);
        preRequestDisabled = EShopPageController.isManifestEnabled();
    }

    /**
     * The JS implementation is bound before registration so bus events reaching the web container
     * find it; both registrations are undone in onDestroy.
     */
    private void registerListeners() {
        JsImplViewModel.bindJsImpl(getActivity(), webContainer);
        if (webContainer != null) {
            EventBusWrapper.getDefault().register(webContainer);
        }
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Destroys the MUS instance and removes the callback and bus registrations made in
        // onCreate so no events reach a dead fragment.
        super.onDestroy();
        if (renderManager != null) {
            renderManager.destroyInstance();
        }
        ElemeCallbacks.removePageProcessCallback(this);
        if (webContainer != null) {
            EventBusWrapper.getDefault().unregister(webContainer);
        }
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * Called from onFragmentViewCreated; until then loadingLayout is null and the loading helpers
     * do nothing.
     */
    private void bindViews(View rootView) {
        renderLayout = rootView.findViewById(R.id.fl_render_e_shop);
        errorContainer = rootView.findViewById(R.id.error_container);
        errorView = rootView.findViewById(R.id.error_view);
        overlayContainer = rootView.findViewById(R.id.muise_overlay_container);
        loadingLayout = rootView.findViewById(R.id.muise_loading_layout);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_e_shop;
    }

    /**
     * Any configuration change rebuilds the render through reloadRender; failures are printed and
     * swallowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            try {
                reloadRender(REFRESH_PREFIX + "onConfigurationChanged");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getSpmb() {
        // The spm b value follows useEmartSpm, which only the WEEX route recomputes.
        return useEmartSpm ? "emart2023" : "26849823";
    }

    /**
     * Forwards selection to the controller and, for a WeexCommonFragment child, to that child too.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (renderManager != null) {
            renderManager.setSelected2(selected);
            if (renderManager.getFragment() != null) {
                Fragment fragment = renderManager.getFragment();
                if (fragment instanceof WeexCommonFragment) {
                    ((WeexCommonFragment) fragment).setSelected(selected);
                }
            }
        }
    }

    /**
     * Marks the tab visible, tells an H5 page and the MUS instance, and informs the Weex child;
     * all steps sit in one try so a failure never breaks tab switching.
     */
    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();
        visible = true;
        notifyH5Visible(true);
        try {
            if (renderManager != null && renderManager.getMuiseInstance() != null) {
                renderManager.setSelected2(true);
                renderManager.sendMessage("mus_nr_tab_change", new JSONObject() {
                    {
                        put("state", "visible");
                    }
                });
                if (renderManager.getFragment() != null) {
                    Fragment fragment = renderManager.getFragment();
                    if (fragment instanceof WeexCommonFragment) {
                        ((WeexCommonFragment) fragment).notifyWeexHidden();
                    }
                }
            }
            if (renderManager != null && renderManager.getMuiseInstance() != null) {
                MUSInstance musInstance = renderManager.getMuiseInstance();
                boolean domMode = WeexInstanceUtils.isDomMode(musInstance);
                // Forces a relayout of the root UINode only when the config switch
                // tabSelected2Layout is "1" and the instance is not in DOM mode.
                if (OrangeConfigCache.getInstance().getConfigWithFallback("RetailEShopManifest", "tabSelected2Layout", "0").equalsIgnoreCase("1") && !domMode) {
                    if (musInstance instanceof MUSDKInstance) {
                        IMUSRenderManager rManager = ((MUSDKInstance) musInstance).getRenderManager();
                        if (rManager != null && rManager.getRootNode() instanceof UINode) {
                            ((UINode) rManager.getRootNode()).requestLayout();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Object trackContext() {
        // With the switch on, tracking uses the child fragment as context so its page supplies the
        // spm values.
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_fragment_spmab") && renderManager != null && renderManager.getFragment() != null) {
            return renderManager.getFragment();
        }
        return super.trackContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded only while this tab is selected, so a hidden tab does not touch the child on
        // resume.
        if (isSelected() && renderManager != null && renderManager.getFragment() != null) {
            Fragment fragment = renderManager.getFragment();
            if (fragment instanceof WeexCommonFragment) {
                ((WeexCommonFragment) fragment).notifyWeexHidden();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Same rule as onResume: only a selected tab forwards pause to the Weex child.
        if (isSelected() && renderManager != null && renderManager.getFragment() != null) {
            Fragment fragment = renderManager.getFragment();
            if (fragment instanceof WeexCommonFragment) {
                ((WeexCommonFragment) fragment).notifyWeexShown();
            }
        }
    }

    @Override
    protected void preFragmentUnSelected() {
        // Mirrors onFragmentSelected with the hidden state, then records perf and leave events.
        super.preFragmentUnSelected();
        visible = false;
        notifyH5Visible(false);
        try {
            if (renderManager != null && renderManager.getMuiseInstance() != null) {
                renderManager.setSelected2(false);
                renderManager.sendMessage("mus_nr_tab_change", new JSONObject() {
                    {
                        put("state", "hidden");
                    }
                });
            }
            if (perfTracker != null) {
                perfTracker.markPreUsed();
            }
            // Leaving before the loading flag turned off counts a loading event and an exposure
            // with spmc "loading_not_end_leave" and spmd "0".
            if (!renderFinished) {
                Tracking.newCountEvent("nr_eshop_loading").putStringParam("page", "eshop_tab").track();
                UTTrackerUtil.trackExpo("eshop_user_leave", new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "loading_not_end_leave";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Acts only for an H5 page whose child is an H5Fragment; fires "onTabVisibleChanged" with
     * {"visible":"show"} or {"visible":"hide"}, and any exception is ignored.
     */
    private void notifyH5Visible(boolean visible) {
        try {
            if (renderManager != null && pageType == LoadType.H5 &&
                    renderManager.getFragment() instanceof H5Fragment) {
                H5Fragment fragment = (H5Fragment) renderManager.getFragment();
                IWVWebView webView = fragment.webView.getWVWebView();
                if (webView != null) {
                    JSONObject json = new JSONObject();
                    json.put("visible", visible ? "show" : "hide");
                    webView.fireEvent("onTabVisibleChanged", json.toJSONString());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Saves the payload config and marks MUS init, then answers only a payload with a callback and
     * code 2.
     */
    public void onEvent(CallbackPayload payload) {
        if (preRequest != null) {
            preRequest.saveConfig(payload.params);
        }

        if (perfTracker != null) {
            perfTracker.markMusInit();
        }

        // In progress means a pre-request exists with a non-empty status other than "success"; no
        // pre-request at all counts as not in progress.
        boolean preRequestInProgress = preRequest != null && !TextUtils.isEmpty(preRequest.getStatus()) && !"success".equals(preRequest.getStatus());
        if (payload != null && payload.callback != null && payload.code == 2) {
            // Failed or in progress answers {"status":-1}; otherwise stored preloadData is
            // delivered and marks preloadSent, or {"status":0} when nothing arrived yet, e.g. when
            // pre-requests are disabled.
            if (!preRequestFailed && !preRequestInProgress) {
                if (preloadData != null) {
                    payload.callback.invoke(preloadData);
                    perfTracker.markPreDataDone();
                    preloadSent = true;
                    NrLog.remoteInfo(TAG, "pre request send to web-h5");
                } else {
                    JSONObject dumpData = new JSONObject();
                    dumpData.put("status", 0);
                    payload.callback.invoke(dumpData);
                }

            } else {
                JSONObject dumpData = new JSONObject();
                dumpData.put("status", -1);
                payload.callback.invoke(dumpData);
                NrLog.remoteInfo(TAG, "pre request not complete");
            }
        }
    }

    /**
     * Only value 2 is handled; the UI work is posted to the main thread because the event may
     * arrive on another thread.
     */
    public void onEvent(IdHolder idHolder) {
        if (idHolder != null && idHolder.value == 2) {
            ThreadUtils2.runOrPostOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading4();
                    // showErrorView2 hides the loading shown on the previous line, and the render
                    // timing event is recorded with 0.
                    showErrorView2(0, WeexMonitorReporter.ErrorType.OTHER_FAIL);
                    Tracking.newTimingEvent("nr_eshop_page_tab_render", 0L).track();
                }
            });
        }
    }

    /**
     * Answers only callbackId 2, and only when pre-request data exists, with request JSON that the
     * controller builds from the pre-request.
     */
    public void onEvent(CallbackRequest request) {
        try {
            if (request != null && request.callback != null && request.callbackId == 2 && preRequest != null
                    && preRequest.getPreRequestData() != null && renderManager != null) {
                JSONObject data = renderManager.buildRequestJson(preRequest);
                request.callback.invoke(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(IntValueHolder intValueHolder) {
        if (intValueHolder != null && intValueHolder.value == 2) {
            // Marks the render layout as a valid view for the APM view token when value is 2.
            renderLayout.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        }
    }

    /**
     * Flags from another instance are ignored; a flag with a null instance is applied to the
     * current page.
     */
    public void onEvent(InstanceFlagHolder flagHolder) {
        if (renderManager != null) {
            if (flagHolder.instance != null && flagHolder.instance != renderManager.getMuiseInstance()) {
                return;
            }

            // Enabled shows the loading layout; disabled ends loading and records render
            // completion.
            if (flagHolder.enabled) {
                showLoading4();
            } else {
                NrLog.remoteInfo(TAG, "hideLoading");
                MuiseTracker.getInstance().markLoadingEnd();
                hideLoading5();
                try {
                    if (useEmartSpm == false) {
                        renderLayout.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
                    }
                    // Set before tracking so a later tab leave is not counted as
                    // loading-not-ended.
                    renderFinished = true;
                    Tracking.newTimingEvent("nr_eshop_page_tab_render", 1L).track();
                    perfTracker.addExtras(new HashMap<String, String>() {
                        {
                            put("page", "eshop_tab");
                            put("flag", preRequest.getStatus());
                        }
                    });
                    // Usable time and pre-request duration are reported only while the fragment is
                    // visible to the user.
                    if (getUserVisibleHint()) {
                        NrLog.remoteInfo(TAG, "report performance");
                        perfTracker.reportUsableTime();
                        if (preRequest != null) {
                            perfTracker.setWlmDuration(preRequest.getRequestDuration());
                            Tracking.newCountEvent("eshop_send_pre_request").putStringParam("page", "eshop_tab").putStringParam("flag", preRequest.getStatus()).track();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only type 0 events are tracked; the status is "default" when there is no pre-request or its
     * status is empty.
     */
    public void onEvent(final MuisePerfEvent perfEvent) {
        if (perfEvent != null && perfEvent.type == 0) {
            String status = preRequest != null && !TextUtils.isEmpty(preRequest.getStatus()) ? preRequest.getStatus() : "default";
            MuiseTracker.getInstance().trackPerfEvent(perfEvent, status);
            perfTracker.recordPreResult(perfEvent, status);
        }
    }

    /**
     * Only an H5 page handles the ESHOP "changeStatusColor" request; textColor "black" passes
     * true, "white" passes false, anything else is ignored.
     */
    public void onEvent(BindingRequest2 request) {
        if (request.name.equalsIgnoreCase("ESHOP") && request.type.equalsIgnoreCase("changeStatusColor") && pageType == LoadType.H5) {
            JSONObject jsonObject = request.params;
            if (jsonObject == null) {
                return;
            }
            String textColor = jsonObject.getString("textColor");
            if (!TextUtils.isEmpty(textColor)) {
                if (textColor.equalsIgnoreCase("black")) {
                    setStatusBarStyle(true);
                } else if (textColor.equalsIgnoreCase("white")) {
                    setStatusBarStyle(false);
                }
            }
        }
    }

    /**
     * Both branches set a transparent status bar color; only the flag passed to
     * setStatusBarTransparent differs.
     */
    private void setStatusBarStyle(boolean isDark) {
        if (getActivity() != null) {
            Window w = getActivity().getWindow();
            if (w != null) {
                if (isDark) {
                    StatusBarUtils2.setStatusBarTransparent(w, true);
                    StatusBarUtils2.setStatusBarColor(w, Color.TRANSPARENT);
                } else {
                    StatusBarUtils2.setStatusBarTransparent(getActivity().getWindow(), false);
                    StatusBarUtils2.setStatusBarColor(getActivity().getWindow(), Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Hides loading and shows the error container; the code picks the error type unless the
     * network is down, in which case type 102 is used.
     */
    private void showErrorView2(int errorCode, WeexMonitorReporter.ErrorType error) {
        hideLoading5();
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            errorView.setErrorType(102);
            // Offline, a non-null error is reported as a network failure.
            error = error != null ? WeexMonitorReporter.ErrorType.NETWORK_FAIL : error;
        } else {
            errorView.setErrorType(errorCode);
        }
        // The error is reported only through the performance tracker of a WeexCommonFragment
        // child.
        if (renderManager != null && renderManager.getFragment() instanceof WeexCommonFragment) {
            WeexCommonFragment weexCommonFragment = (WeexCommonFragment) renderManager.getFragment();
            if (weexCommonFragment != null) {
                WeexMonitorReporter reporter = weexCommonFragment.getPerformanceTracker();
                if (reporter != null) {
                    reporter.reportShowError(error, new HashMap<String, Object>());
                }
            }
        }
        errorView.setNegativeButtonEnable(false);
        // Retry hides the error, detaches the current instance's render listener and rebuilds the
        // page with reason "refresh-clickErrorView".
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorContainer.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                if (renderManager.getMuiseInstance() != null) {
                    renderManager.getMuiseInstance().removeRenderListener();
                }
                reloadRender(REFRESH_PREFIX + "clickErrorView");
            }
        });
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        bindViews(view);
        // The overlay container is set here because createRenderContainer ran in onCreate before
        // any view existed.
        renderManager.setOverlayContainer(overlayContainer);
        // First render; PUSH keeps the onCreate start time and, with useLocalKey, the early render
        // key.
        reloadRender(PUSH);
    }

    /**
     * Replaces the controller with one built for the given url and configured like
     * createRenderContainer plus the overlay container.
     */
    private void loadRenderFragment(String url) {
        renderManager = new EShopPageController(getContext(), pageType, this, url);
        renderManager.setLoadCallback(this);
        renderManager.setSelected2(visible);
        renderManager.setUseManifestPreload(preRequestDisabled);
        renderManager.setPageListener(perfTracker);
        renderManager.setOverlayContainer(overlayContainer);
        try {
            Fragment old = getChildFragmentManager().findFragmentByTag("ali_mus_fragment_tag");
            if (old != null) {
                // The old tagged child is removed synchronously so the new fragment is added alone
                // under the same tag.
                getChildFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderManager.setUrlAndLoad(url);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_render_e_shop, renderManager.getFragment(), "ali_mus_fragment_tag");
        // Uses a plain commit, which throws if the fragment state was already saved.
        fragmentTransaction.commit();
    }

    /**
     * Built in onCreate before views exist, so it gets no overlay container; buildUrl prepares the
     * url for later renders.
     */
    private void createRenderContainer() {
        renderManager = new EShopPageController(getContext(), pageType, this, pageUrl.toString());
        renderManager.setLoadCallback(this);
        renderManager.setSelected2(visible);
        renderManager.setUseManifestPreload(preRequestDisabled);
        renderManager.setPageListener(perfTracker);
        renderManager.buildUrl();
    }

    /**
     * Swaps the child fragment for a fresh render and records the reason for getRefreshReason.
     */
    private void reloadRender(String reason) {
        refreshReason = reason;
        // Reloads other than PUSH restart the navigation clock so their timing is measured from
        // now.
        if (!TextUtils.equals(reason, PUSH)) {
            navStartTime = System.currentTimeMillis();
        }
        try {
            Fragment old = getChildFragmentManager().findFragmentByTag("ali_mus_fragment_tag");
            if (old != null) {
                getChildFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new render key is fetched on every reload except the PUSH render with useLocalKey;
        // e.g. with useLocalKey true, PUSH keeps the onCreate id while "refresh-clickErrorView"
        // asks for a new one.
        if (!useLocalKey || !TextUtils.equals(reason, PUSH)) {
            renderKey = renderManager.getPrefetchId();
        }
        renderManager.reloadUrl(renderKey);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The start time goes into the child's arguments only when it has a bundle.
        Bundle bundle = renderManager.getFragment().getArguments();
        if (bundle != null) {
            bundle.putLong("NAV_TO_URL_START_TIME", navStartTime);
        }
        fragmentTransaction.add(R.id.fl_render_e_shop, renderManager.getFragment(), "ali_mus_fragment_tag");
        // Allows state loss so reloads triggered by configuration changes or bus events do not
        // throw after the state was saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void onEvent(EleShopScrollStateEvent event) {
        // Only scroll-end is forwarded, as nr_onscrollend with {"scrollEnd":"1"}.
        if (event.state == EleShopScrollStateEvent.EleShopScrollState.SCROLL_END) {
            if (renderManager == null) {
                return;
            }
            if (scrollEndParams == null) {
                scrollEndParams = new JSONObject();
                scrollEndParams.put("scrollEnd", "1");
            }
            renderManager.sendMessage("nr_onscrollend", scrollEndParams);
        }
    }

    /**
     * start 2 always reloads; start 3 reloads only when end equals the current instance id, so
     * requests aimed at other instances are ignored.
     */
    public void onEvent(IntSpan span) {
        if (span != null) {
            if (span.start == 2) {
                reloadRender(REFRESH_PREFIX + "refreshEventFragment");
            } else if (span.start == 3) {
                if (renderManager != null && renderManager.getMuiseInstance() != null && renderManager.getMuiseInstance().getInstanceId() == span.end) {
                    reloadRender(REFRESH_PREFIX + "refreshEventCommon");
                }
            }
        }
    }

    /**
     * code 2 builds a new controller and child fragment for the url carried in the label.
     */
    public void onEvent(CodeLabel label) {
        if (label != null && label.code == 2) {
            loadRenderFragment(label.label);
        }

    }

    /**
     * Type 0 requests get {"visible": current flag, "isTab": true} through their callback.
     */
    public void onEvent(TabVisibleEvent event) {
        if (event != null && event.type == 0) {
            if (event.callback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("visible", visible);
                jsonObject.put("isTab", true);
                event.callback.invoke(jsonObject);
            }
        }
    }

    public void onEvent(TabLabel label) {
        // With location refresh on, the label replaces the page url, rerouting restarts the
        // pre-request or prefetch, and the page reloads.
        if (isLocationRefreshEnabled()) {
            pageUrl = new StringBuffer(label.getLabel());
            routeByPageType();
            reloadRender(REFRESH_PREFIX + "tabConfigEvent");
        }
        // The label detail is always parsed as JSON and forwarded as nr_send_storeid_data; parse
        // failures are printed.
        if (renderManager != null) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(label.getDetail());
                renderManager.sendMessage("nr_send_storeid_data", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isLocationRefreshEnabled() {
        // Only the value "1", in any case, enables refresh; the fallback "0" leaves it off.
        String refresh = OrangeConfigCache.getInstance().getConfigWithFallback("EShopConfig", "locationChangeRefresh", "0");
        return !TextUtils.isEmpty(refresh) && refresh.equalsIgnoreCase("1");
    }

    /**
     * Any badge state change sends an empty nr_send_user_visable message to the instance.
     */
    public void onEvent(TabBadgeState state) {
        if (renderManager != null) {
            renderManager.sendMessage("nr_send_user_visable", new JSONObject());
        }
    }

    @Override
    public void onLoadStart() {
        showLoading4();
    }

    @Override
    public void onLoadFinish() {
        hideLoading5();
    }

    /**
     * Controller load failures use error code 0, so the error view type comes from the network
     * check.
     */
    @Override
    public void onLoadFailed(WeexMonitorReporter.ErrorType errorType) {
        showErrorView2(0, errorType);
    }

    private void showLoading4() {
        if (loadingLayout != null) {
            loadingLayout.showAlscLoading();
        }
    }

    private void hideLoading5() {
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
    }

    /**
     * Packages the result with status 1, or status -1 for null, plus request params, method,
     * version, start time and, when non-empty, host.
     */
    private void sendPreloadData(@Nullable JSONObject result) {
        if (preRequest == null) {
            return;
        }
        JSONObject data = new JSONObject();
        int status = result == null ? -1 : 1;
        data.put("data", result);
        data.put("status", status);
        data.put("params", preRequest.getPreRequestData());
        data.put("method", preRequest.getMethod());
        data.put("version", preRequest.getVersion());
        data.put("timestamp", preRequest.getStartTime());
        if (StringUtils2.isNotEmpty(preRequest.getHost())) {
            data.put("host", preRequest.getHost());
        }
        // Stored for a later CallbackPayload and pushed at once when an instance already exists,
        // so either order of instance and data reaches the page.
        preloadData = data;
        if (renderManager != null && renderManager.getMuiseInstance() != null) {
            renderManager.getMuiseInstance().sendInstanceMessage("MUISE", "nr_send_preload_data", data);
        }
        // Skips the pre-data mark when onEvent(CallbackPayload) already marked it.
        if (!preloadSent) {
            perfTracker.markPreDataDone();
        }
    }

    @Override
    public void onPageInteractive(Page page, long startTime) {
        // Only page events whose name matches this class's simple name, ignoring case, reach the
        // tracker.
        if (MuiseEShopFragment.class.getSimpleName().equalsIgnoreCase(page.getPageName())) {
            MuiseTracker.getInstance().onPageInteractive(startTime);
        }
    }

    @Override
    public void onPageVisible(Page page, long startTime) {
        if (MuiseEShopFragment.class.getSimpleName().equalsIgnoreCase(page.getPageName())) {
            MuiseTracker.getInstance().onPageVisible(startTime);
        }
    }

    public String getRefreshReason() {
        return refreshReason;
    }

    @Override
    public void onInstanceReady(MUSInstance musInstance) {

    }

    @Override
    public String getPageName() {
        return "retail_eshop";
    }

    @Override
    protected void onContentViewPresent(View view) {
        // intentionally does nothing; the content is set up in onFragmentViewCreated
    }
}
