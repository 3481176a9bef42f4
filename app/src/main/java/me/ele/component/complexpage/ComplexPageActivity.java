/*
 * Hosts a config-driven page rendered by ComplexPageFragment, shown either full screen or as a
 * half-screen sheet that slides up over a dimming mask. On creation it reads routing extras and
 * loads the page's JSON config (tracking values, request layout, main request, view mode, scene
 * info), then picks a PageController to match. Each load rebuilds the request items by merging URL
 * parameters, the scene code and wildcard-substituted location and user values, and
 * PageModelLoader then fetches the data. onPageLoaded hides the loading views and either shows an
 * error with retry or renders the page, waiting for any running slide animation to end first.
 * DataCenter callbacks and a local broadcast let other components trigger new page loads,
 * refreshes or dismissal.
 */
package me.ele.component.complexpage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.wm_framework.PageStack;
import me.ele.android.wm_framework.utils.FeatureFlags;
import me.ele.android.wm_framework.widget.tabbar.TabSelectionHost;
import me.ele.android.wmskeleton.MistLauncher;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.complexpage.container.DataLoadCallback;
import me.ele.component.complexpage.container.Refreshable;
import me.ele.component.complexpage.fragment.ComplexPageFragment;
import me.ele.component.complexpage.model.ComplexPageData;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.request.LmagexConfig;
import me.ele.component.complexpage.request.LmagexSceneInfo;
import me.ele.component.complexpage.request.PageConfigLoader;
import me.ele.component.complexpage.request.PageLayout;
import me.ele.component.complexpage.request.PageModelCompleteListener;
import me.ele.component.complexpage.request.PageModelLoader;
import me.ele.component.complexpage.request.PageRequestItem;
import me.ele.component.complexpage.util.MapUtils2;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.loading.AlscLoadingView;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.WindowLayoutUtils;
import me.ele.wm.utils.WmMonitorUtils;

import p.r.o.x.y.PrivacyApi;

/**
 * Routed activity; readIntentExtras takes pageId, requestParams, utParams, selectedTab,
 * pageStyleType and fullScheme from the intent extras.
 */
@Route
@Params({
        ":S{pageId}+",
        ":S{requestParams}",
        ":S{utParams}",
        ":i{selectedTab}",
        ":i{sticky}",
        ":i{pageStyleType}",
        ":S{request}",
        ":S{fulScheme}"
})
@RouterAlias("eleme://complexLayer")
public class ComplexPageActivity extends BaseActivity implements TabSelectionHost, Refreshable, DataLoadCallback {
    // Dispatch hook: every method first asks AndroidInstantRuntime.support with its own id, and
    // when that returns true the call and its arguments go to $ipChange and the method's own body
    // is skipped. Each nested class carries its own hook.
    private static transient IpChange $ipChange;

    // A request parameter whose value is exactly this marker is a placeholder that
    // addLocationParams replaces with a live value; any other value is left as it is.
    private static final String WILDCARD = "*";
    // Key for the page config and the scene config, the fallback skeleton key, and the value
    // checked to pick the coupon pages in fillCouponCartParams.
    private String pageId;

    // Tab index from the extras, handed to renderPage; separate from pageIndex, which is what
    // getSelectedIndex reports.
    private int selectedTab = 0;

    // Raw JSON text from the extras, parsed again on every applyRequestParams, so each reload
    // starts from the same URL parameters.
    private String requestParams;
    private String fullScheme;
    // Null until showSkeleton builds it; hideSkeleton treats null the same as a degraded skeleton
    // and falls back to loadingView2.
    @Nullable
    private MistLauncher.MistViewBuilder skeleton;

    // Fetches the page's JSON config by pageId in loadConfig.
    private PageConfigLoader configLoader;
    // Supplies a per-page lmagexConfig string that, when it parses, takes precedence over the
    // lmagexConfig inside the page JSON.
    private LmagexConfig configReader;

    // Both request objects come from the config and are mutated in place by each parameter merge;
    // both stay null when no config is found.
    private PageRequestItem mainRequest;
    private PageLayout request;
    // Null means the defaults: DefaultController(null), loading views enabled, and no elder zoom
    // flag.
    private ComplexPageConfig viewMode;
    private LmagexSceneInfo lmagexConfig;
    // Copied from viewMode.sticky; isHalfMode reports true when it is 1, and it stays 0 without a
    // view mode.
    private int viewModeType;
    // The config's "ut" object; its pageName and spmB entries override the base activity's
    // tracking names.
    private Map<String, Object> trackParams;
    // Parsed from the utParams extra and pushed to UT page properties on every resume.
    private Map<String, Object> utParams;

    private View maskView;

    private FrameLayout rootView;
    // Starts as a DefaultController so it is never null, even when loadConfig returns early;
    // loadConfig replaces it when a view mode exists.
    private PageController controller = new DefaultController(null);
    // Non-null only while a slide animation runs and cleared when it ends; animateSlide uses it as
    // a lock, and onPageLoaded uses it to defer rendering.
    private AnimatorSet animatorSet;
    private AlscLoadingView loadingView;
    // Set by a refresh event with whenAppear and consumed once by the next onResume.
    private boolean refreshOnResume;
    private EleLoadingView loadingView2;
    private JSONObject pageParams;
    private boolean readyToResume = true;
    // Copied from viewMode.disableLoading; when true, showSkeleton, hideSkeleton, the fragment's
    // showLoading and the spinner reset in onShow are all skipped.
    private boolean skipLoading = false;
    // When set, replaces pageId as the skeleton config key and the tracking label; it only matters
    // if set before initViews and showSkeleton run.
    private String skeletonKey;
    private AccountFacade userAccount;
    private AddressService locationInfo;

    // Stays -1 until a refresh event records the fragment's current tab; getSelectedIndex returns
    // this value rather than selectedTab.
    private int pageIndex = -1;

    private String scheme = "";

    // From the extras; 1 selects the half-screen window layout and outside-touch handling,
    // independent of viewMode.type.
    private int pageStyleType = 0;


    // Extras and config are read and the first data request starts before super.onCreate, so the
    // controller and window size are settled first. The DataCenter is created afterwards, and
    // views are inflated last so the controller's onShow can configure the fragment.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "36381")) {
            $ipChange.ipc$dispatch("36381", new Object[]{this, savedInstanceState});
            return;
        }
        configLoader = new PageConfigLoader();
        configReader = new LmagexConfig();
        readIntentExtras();
        loadConfig();

        // Half-screen style resizes the window through WindowLayoutUtils with a 50dp value.
        if (isHalfScreenStyle()) {
            WindowLayoutUtils.adjustWindowLayout(this, ScreenUtil2.dpToPx(50));
        }

        refreshPage();
        controller.onAttach();
        super.onCreate(savedInstanceState);
        PageStack.getInstance().pushActivity(this);
        dataCenter = new DataCenter();
        dataCenter.onCreate(savedInstanceState);
        // Stored before initViews hands the DataCenter to the fragment, so the zoom mode is in
        // place when the fragment reads it.
        if (viewMode != null && viewMode.autoZoomInForElder) {
            dataCenter.putBoolean("MAGEX_KEY_USE_ZOOM_IN_MODE", true, false);
        }
        // Lets a "dismissHalfScreen" local broadcast close the sheet; the receiver is unregistered
        // in onDestroy.
        registerDismissReceiver();
        controller.onDetach();
        controller.onExitAnimation();
        initViews();
        controller.onShow();
    }

    // Decided by the pageStyleType extra alone, not by the config's view mode.
    private boolean isHalfScreenStyle() {
        return AndroidInstantRuntime.support($ipChange, "36314") ? (boolean)$ipChange.ipc$dispatch("36314", new Object[]{this}) : pageStyleType == 1;
    }

    // In half-screen style a touch outside the window counts as a back press, which slides a shown
    // sheet down; the event still reaches super.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "36404")) {
            return (boolean)$ipChange.ipc$dispatch("36404", new Object[]{this, event});
        }
        if (isHalfScreenStyle() && MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            controller.handleBackPressed();
        }
        return super.onTouchEvent(event);
    }

    // closeHalfScreen relies on this to know the controller can be cast to HalfScreenController.
    protected boolean isDefaultController() {
        return AndroidInstantRuntime.support($ipChange, "36321") ? (boolean)$ipChange.ipc$dispatch("36321", new Object[]{this}) : controller instanceof DefaultController;
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return AndroidInstantRuntime.support($ipChange, "36385") ? (ActivityInflater)$ipChange.ipc$dispatch("36385", new Object[]{this}) : new ActivityInflater(this, true);
    }

    // The DataCenter's state is saved in the same bundle that onCreate later passes back to
    // dataCenter.onCreate.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (AndroidInstantRuntime.support($ipChange, "36397")) {
            $ipChange.ipc$dispatch("36397", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        dataCenter.onSaveInstanceState(outState);
    }

    // Undoes onCreate's registrations: the dismiss receiver and the PageStack entry.
    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "36390")) {
            $ipChange.ipc$dispatch("36390", new Object[]{this});
            return;
        }
        dataCenter.onDestroy();
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        PageStack.getInstance().removeActivity(this);
    }

    // A controller returning true consumes the press; a shown half-screen sheet slides down and
    // finishes only when the animation ends.
    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "36379")) {
            $ipChange.ipc$dispatch("36379", new Object[]{this});
            return;
        }
        if (controller.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // A controller returning true would stop the finish; both controllers here return false, and
    // the half-screen one first turns off the transition animation.
    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "36189")) {
            $ipChange.ipc$dispatch("36189", new Object[]{this});
            return;
        }
        if (controller.onFinish()) {
            return;
        }
        super.finish();
    }

    // Uses the local broadcast manager, so only broadcasts sent within the app with this action
    // reach dismissReceiver.
    private void registerDismissReceiver() {
        if (AndroidInstantRuntime.support($ipChange, "36422")) {
            $ipChange.ipc$dispatch("36422", new Object[]{this});
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dismissHalfScreen");
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver, intentFilter);
    }

    // Closes the sheet, then dispatches the "scheme" URL when the "params" extra is a JSONObject.
    // Dispatch errors are only printed, and for a DefaultController closeHalfScreen does nothing,
    // so only the URL dispatch happens.
    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AndroidInstantRuntime.support($ipChange, "35837")) {
                $ipChange.ipc$dispatch("35837", new Object[]{this, context, intent});
                return;
            }
            if (intent == null) {
                return;
            }
            if ("dismissHalfScreen".equals(intent.getAction())) {
                Object event = intent.getExtras() != null ? intent.getExtras().get("params") : null;
                closeHalfScreen();
                if (event instanceof JSONObject) {
                    try {
                        String url = ((JSONObject) event).getString("scheme");
                        SchemeDispatcher.dispatchUrl(getContext(), url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    // The value is stringified with String.valueOf, so a non-string entry such as a number is
    // still used.
    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "36245")) {
            return (String)$ipChange.ipc$dispatch("36245", new Object[]{this});
        }
        if (trackParams != null && trackParams.get("pageName") != null) {
            return String.valueOf(trackParams.get("pageName"));
        }
        return super.getPageName();
    }

    // Same override rule as getPageName, using the spmB entry.
    @Override
    public String getSpmb() {
        if (AndroidInstantRuntime.support($ipChange, "36260")) {
            return (String)$ipChange.ipc$dispatch("36260", new Object[]{this});
        }
        if (trackParams != null && trackParams.get("spmB") != null) {
            return String.valueOf(trackParams.get("spmB"));
        }
        return super.getSpmb();
    }

    // With no intent or no extras every field keeps its default. Missing int keys read as 0,
    // giving tab 0 and full-screen style. setSelectedIndex runs before the fragment exists, so it
    // only stores the index.
    protected void readIntentExtras() {
        if (AndroidInstantRuntime.support($ipChange, "36408")) {
            $ipChange.ipc$dispatch("36408", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        pageId = extras.getString("pageId");
        requestParams = extras.getString("requestParams");
        String utParamString = extras.getString("utParams");
        setSelectedIndex(extras.getInt("selectedTab"));
        pageStyleType = extras.getInt("pageStyleType");
        parseUtParams(utParamString);
        fullScheme = extras.getString("fullScheme");
    }

    public boolean isHalfMode() {
        return AndroidInstantRuntime.support($ipChange, "36344") ? (boolean)$ipChange.ipc$dispatch("36344", new Object[]{this}) : viewModeType == 1;
    }

    // Only a JSON object is kept; an array or scalar is ignored, and a parse error is printed,
    // leaving utParams unchanged.
    private void parseUtParams(String utParamString) {
        if (AndroidInstantRuntime.support($ipChange, "36413")) {
            $ipChange.ipc$dispatch("36413", new Object[]{this, utParamString});
            return;
        }
        try {
            Object object = JSON.parse(utParamString);
            if (object instanceof JSONObject) {
                utParams = (JSONObject) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Refreshable entry point; a full reload that rebuilds the request parameters and fetches
    // again.
    @Override
    public void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "36418")) {
            $ipChange.ipc$dispatch("36418", new Object[]{this});
            return;
        }
        refreshPage();
    }

    // Has an effect only with HalfScreenController; the slide-out animation ends in finish().
    public void closeHalfScreen() {
        if (AndroidInstantRuntime.support($ipChange, "36160")) {
            $ipChange.ipc$dispatch("36160", new Object[]{this});
            return;
        }
        if (!isDefaultController()) {
            ((HalfScreenController) controller).animateSlide(false);
        }
    }

    // UT page properties are refreshed on every resume. A refresh queued with whenAppear runs once
    // here, and the flag is cleared before calling refresh.
    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "36394")) {
            $ipChange.ipc$dispatch("36394", new Object[]{this});
            return;
        }
        super.onResume();
        if (!readyToResume) {
            this.refresh();
            readyToResume = true;
        }
        UTTrackerUtil.updatePageProperties((Map) utParams);
        if (refreshOnResume) {
            refreshOnResume = false;
            this.refresh();
        }
    }

    // With no config it returns early, leaving the requests, view mode and tracking values null
    // and the default controller in place. The scene info from configReader wins when it is
    // non-empty and parses; a parse failure is logged and the config's own lmagexConfig is used
    // instead.
    private void loadConfig() {
        if (AndroidInstantRuntime.support($ipChange, "36226")) {
            $ipChange.ipc$dispatch("36226", new Object[]{this});
            return;
        }
        JSONObject config = configLoader.fetchJson(getContext(), pageId);
        if (config == null) {
            return;
        }
        trackParams = config.getJSONObject("ut");
        mainRequest = config.getObject("mainRequest", PageRequestItem.class);
        request = config.getObject("request", PageLayout.class);
        viewMode = config.getObject("viewMode", ComplexPageConfig.class);
        String sceneString = configReader.getConfig(pageId, "lmagexConfig");

        LmagexSceneInfo sceneConfig = null;
        try {
            if (!TextUtils.isEmpty(sceneString)) {
                sceneConfig = JSONObject.parseObject(sceneString, LmagexSceneInfo.class);
            }
        } catch (Throwable t) {
            WmMonitorUtils.logLogicMonitorError("ComplexPageActivity.getConfig", t);
        }
        this.lmagexConfig = sceneConfig == null ? config.getObject("lmagexConfig", LmagexSceneInfo.class) : sceneConfig;
        if (viewMode != null) {
            skipLoading = viewMode.disableLoading;
            // For example, type 1 gives a fixed-height sheet and type 2 an auto-height sheet in
            // onShow; any other type, such as 0, stays full screen.
            if (viewMode.type == 1 || viewMode.type == 2) {
                controller = new HalfScreenController(viewMode);
            } else {
                controller = new DefaultController(viewMode);
            }
            viewModeType = viewMode.sticky;
        }
    }

    // Passes no extra params. Params added earlier by requestPage stay in mainRequest.params,
    // because the maps are mutated in place and never reset.
    public void refreshPage() {
        if (AndroidInstantRuntime.support($ipChange, "36443")) {
            $ipChange.ipc$dispatch("36443", new Object[]{this});
            return;
        }
        applyRequestParams(null);
        loadRemoteData();
    }

    // Results go to the caller's listener, not to onPageLoaded, so this call does not re-render
    // the page itself.
    public void requestPage(Map<String, String> params, final PageModelCompleteListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "36445")) {
            $ipChange.ipc$dispatch("36445", new Object[]{this, params, listener});
            return;
        }
        applyRequestParams(params);
        PageModelLoader pageModelLoader = new PageModelLoader(request, mainRequest);
        pageModelLoader.load(listener);
    }

    // Order matters: the cart value enters urlParams before it is merged into every item, and
    // location substitution follows the URL merge so that "*" values from the URL are filled.
    // Caller params come last and are not substituted. Example: {"latitude":"*","shopId":"1"}
    // gives every item the live latitude and shopId "1".
    private void applyRequestParams(Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "36415")) {
            $ipChange.ipc$dispatch("36415", new Object[]{this, params});
            return;
        }
        JSONObject urlParams = JSONObject.parseObject(requestParams);
        fillCouponCartParams(urlParams);
        mergeRequestParams(urlParams, request);
        mergeItemParams(urlParams, mainRequest);
        addLocationParams(mainRequest);
        mergeParams(params, mainRequest);
    }

    // Runs only with the cart-to-float flag on, non-null urlParams, one of three page ids and a
    // non-empty eleStoreId. Example: extInfo "{\"a\":1}" becomes a JSON string that also holds
    // cartsToFloatParam. An empty cart value returns without changing anything.
    private void fillCouponCartParams(JSONObject urlParams) {
        if (AndroidInstantRuntime.support($ipChange, "36167")) {
            $ipChange.ipc$dispatch("36167", new Object[]{this, urlParams});
            return;
        }
        if (!FeatureFlags.isCartToFloatEnabled()) {
            return;
        }
        if (urlParams == null) {
            return;
        }
        try {
            // 只针对店铺的券商品页
            if ("CouponAndRedpack".equals(pageId) || "Coupon".equals(pageId) || "Redpack".equals(pageId)) {
                String storeId = urlParams.getString("eleStoreId");
                if (StringUtils2.isNotEmpty(storeId)) {
                    String cartsToFloatParam = fetchCartsToFloat(storeId);
                    if (StringUtils2.isEmpty(cartsToFloatParam)) {
                        return;
                    }
                    String extInfoStr = urlParams.getString("extInfo");
                    JSONObject extInfo = new JSONObject();
                    if (StringUtils2.isNotEmpty(extInfoStr)) {
                        extInfo = JSON.parseObject(extInfoStr);
                    }
                    extInfo.put("cartsToFloatParam", cartsToFloatParam);
                    urlParams.put("extInfo", JSON.toJSONString(extInfo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads the cart controller class by name, calls its cartLastResult(storeId) through
    // PrivacyApi.invoke and reads pageExt.cartsToFloatParam. It returns null when the class or
    // method is missing, the result is not a JSONObject or pageExt is absent; exceptions are
    // printed.
    private String fetchCartsToFloat(String storeId) {
        if (AndroidInstantRuntime.support($ipChange, "36194")) {
            return (String) $ipChange.ipc$dispatch("36194", new Object[]{this, storeId});
        }
        try {
            Class cls = Class.forName("me.ele.cartv2.mist.WMCartItemController");
            Method method = cls.getMethod("cartLastResult", String.class);
            Object ret = PrivacyApi.invoke(method, null, storeId);
            if (ret instanceof JSONObject) {
                JSONObject retJO = ((JSONObject) ret).getJSONObject("pageExt");
                if (retJO != null) {
                    return retJO.getString("cartsToFloatParam");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // The caller's values overwrite URL values with the same key; a missing params map is created
    // first.
    private void mergeParams(Map<String, String> params, PageRequestItem mainPageRequest) {
        if (AndroidInstantRuntime.support($ipChange, "36299")) {
            $ipChange.ipc$dispatch("36299", new Object[]{this, params, mainPageRequest});
            return;
        }
        if (mainPageRequest != null && params != null) {
            if (mainPageRequest.params == null) {
                mainPageRequest.params = new HashMap<String, String>();
            }
            mainPageRequest.params.putAll(params);
        }
    }

    // The fragment gets the activity's request fields, while the failure check uses the loader's
    // mainRequest argument. An error is shown when the fragment is detached, the load failed, data
    // is null, there is neither a header nor a body, or the header carries an error.
    private void onPageLoaded(PageLayout layout, PageRequestItem mainRequest, final ComplexPageData data) {
        if (AndroidInstantRuntime.support($ipChange, "36377")) {
            $ipChange.ipc$dispatch("36377", new Object[]{this, layout, mainRequest, data});
            return;
        }
        hideSkeleton();
        pageFragment.setPageRequest(request);
        pageFragment.setSceneInfo(this.mainRequest);
        pageFragment.setPageId(pageId);
        pageFragment.setPageSource(fullScheme);
        boolean pageError = isLoadFailed(mainRequest, data);
        if (!pageFragment.isAdded() || pageError || data == null
                || (data.mHeaderPage == null && (data.mBodyPageList == null || data.mBodyPageList.isEmpty())) || (data.mHeaderPage != null && data.mHeaderPage.error != null)) {
            // The header's own error is passed on when there is one; a failed load without it gets
            // a bare Exception, and the other cases pass null.
            Exception error = (data != null && data.mHeaderPage != null && data.mHeaderPage.error != null) ? data.mHeaderPage.error : null;
            if (pageError && error == null) {
                error = new Exception();
            }
            pageFragment.showError(error, view -> onRetryClick(view));
            return;
        }
        // A non-null animatorSet means a slide is running, so rendering waits for its end and is
        // skipped if the fragment has been detached by then.
        if (animatorSet == null) {
            // 没有动画直接渲染
            pageFragment.renderPage(data, selectedTab);
        } else {
            animatorSet.addListener(new Animator.AnimatorListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "35801")) {
                        $ipChange.ipc$dispatch("35801", new Object[]{this, animation});
                        return;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "35794")) {
                        $ipChange.ipc$dispatch("35794", new Object[]{this, animation});
                        return;
                    }
                    if (pageFragment.isAdded()) {
                        pageFragment.renderPage(data, selectedTab);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "35790")) {
                        $ipChange.ipc$dispatch("35790", new Object[]{this, animation});
                        return;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "35797")) {
                        $ipChange.ipc$dispatch("35797", new Object[]{this, animation});
                        return;
                    }
                }
            });
        }
    }

    // Retry performs a full reload with the same parameters.
    private void onRetryClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "36372")) {
            $ipChange.ipc$dispatch("36372", new Object[]{this, view});
            return;
        }
        refreshPage();
    }

    // Private and called only from HalfScreenController.onShow for type 2 sheets. loadingType 1
    // shows the AlscLoadingView; otherwise a Mist skeleton is built from pageParams on the loading
    // view, keyed by skeletonKey or pageId, and if its config is degraded the EleLoadingView
    // spinner runs instead.
    private void showSkeleton() {
        if (AndroidInstantRuntime.support($ipChange, "36437")) {
            $ipChange.ipc$dispatch("36437", new Object[]{this});
            return;
        }
        if (skipLoading) return;
        if (viewMode != null && viewMode.loadingType == 1) {
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        skeleton = new MistLauncher.MistViewBuilder()
                .setData(pageParams)
                .setTarget(findViewById(R.id.complex_page_mask_loading_view))
                .setClearImages(true)
                .loadDegradeConfig("wm_skeleton", "" + (TextUtils.isEmpty(skeletonKey) ? pageId : skeletonKey));
        if (skeleton.isDegraded()) {
            loadingView2.setVisibility(View.VISIBLE);
            loadingView2.start();
        } else {
            skeleton.setup();
        }
    }

    // Mirrors showSkeleton's choice. When no skeleton was built, as on pages where showSkeleton
    // never ran, it stops and hides loadingView2.
    private void hideSkeleton() {
        if (AndroidInstantRuntime.support($ipChange, "36163")) {
            $ipChange.ipc$dispatch("36163", new Object[]{this});
            return;
        }
        if (skipLoading) return;
        if (viewMode != null && viewMode.loadingType == 1) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        if (skeleton == null || skeleton.isDegraded()) {
            loadingView2.stop();
            loadingView2.setVisibility(View.GONE);
        } else {
            skeleton.remove();
        }
    }

    // Data for the skeleton template and the skeleton tracking event; it must be set before
    // initViews and showSkeleton to be used.
    public void setPageParams(JSONObject pageParams) {
        if (AndroidInstantRuntime.support($ipChange, "36428")) {
            $ipChange.ipc$dispatch("36428", new Object[]{this, pageParams});
            return;
        }
        this.pageParams = pageParams;
    }

    public void setSkeletonKey(String skeletonKey) {
        if (AndroidInstantRuntime.support($ipChange, "36433")) {
            $ipChange.ipc$dispatch("36433", new Object[]{this, skeletonKey});
            return;
        }
        this.skeletonKey = skeletonKey;
    }

    // True only when mainRequest is null and the first body item lacks a page structure. Example:
    // null mainRequest with body [item whose page is null] gives true; any non-null mainRequest,
    // or an empty body, gives false.
    private static boolean isLoadFailed(PageRequestItem mainRequest, ComplexPageData data) {
        if (AndroidInstantRuntime.support($ipChange, "36326")) {
            return (boolean)$ipChange.ipc$dispatch("36326", new Object[]{mainRequest, data});
        }
        boolean isEmpty = mainRequest == null;
        boolean bizError = false;
        if (data != null && data.mBodyPageList != null && !data.mBodyPageList.isEmpty()) {
            PageItem item = data.mBodyPageList.get(0);
            if (item == null || item.page == null || item.page.structure == null) {
                bizError = true;
            }
        }
        return bizError && isEmpty;
    }

    // Header, every body item and every footer item each get the URL params, the scene code and
    // location substitution; a null layout is skipped.
    public void mergeRequestParams(JSONObject urlParams, PageLayout request) {
        if (AndroidInstantRuntime.support($ipChange, "36174")) {
            $ipChange.ipc$dispatch("36174", new Object[]{this, urlParams, request});
            return;
        }
        if (request == null) {
            return;
        }
        mergeItemParams(urlParams, request.header);
        addLocationParams(request.header);
        if (request.body != null) {
            for (PageRequestItem i : request.body) {
                mergeItemParams(urlParams, i);
                addLocationParams(i);
            }
        }
        if (request.footer != null) {
            for (PageRequestItem i : request.footer) {
                mergeItemParams(urlParams, i);
                addLocationParams(i);
            }
        }

    }

    // Creates the params map even when urlParams is null, so addLocationParams, which skips null
    // maps, can still substitute. Null or empty keys and null values are skipped.
    public void mergeItemParams(JSONObject urlParams, PageRequestItem requestItem) {
        if (AndroidInstantRuntime.support($ipChange, "36177")) {
            $ipChange.ipc$dispatch("36177", new Object[]{this, urlParams, requestItem});
            return;
        }
        if (requestItem == null) {
            return;
        }
        if (requestItem.params == null) {
            requestItem.params = new HashMap<>();
        }
        if (urlParams == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (entry.getKey() == null || entry.getKey().isEmpty()) {
                continue;
            }
            if (entry.getValue() == null) {
                continue;
            }
            // Values are stringified with toString, so {"page":2} stores "2" and nested objects
            // store their JSON text.
            requestItem.params.put(entry.getKey(), entry.getValue().toString());
        }
        // Only when both the scene code and the lmagex name are non-empty; sceneCode then
        // overwrites any URL value with the same key.
        if (lmagexConfig != null && StringUtils2.isNotEmpty(lmagexConfig.getSceneCode())
                && StringUtils2.isNotEmpty(lmagexConfig.getLmagexName())) {
            requestItem.sceneName = lmagexConfig.getLmagexName();
            requestItem.params.put("sceneCode", lmagexConfig.getSceneCode());
        }
    }

    // Fills only keys that already hold "*"; it never adds missing keys. Example:
    // {"latitude":"*","userId":"42"} gets the live latitude and keeps "42". addressId is filled
    // only when the business info is a DeliverAddress, and bizExt only when the key is present and
    // still "*".
    public void addLocationParams(PageRequestItem requestItem) {
        if (AndroidInstantRuntime.support($ipChange, "36295")) {
            $ipChange.ipc$dispatch("36295", new Object[]{this, requestItem});
            return;
        }
        if (requestItem == null || requestItem.params == null) {
            return;
        }
        double[] latlng = AddressInfoManager.getLocationFrom(getLocationInfo());
        putIfWildcard(requestItem.params, "latitude", String.valueOf(latlng[0]));
        putIfWildcard(requestItem.params, "longitude", String.valueOf(latlng[1]));
        putIfWildcard(requestItem.params, "poiId", getLocationInfo().getCityShortName());
        putIfWildcard(requestItem.params, "geoHash", getLocationInfo().getCityId());
        putIfWildcard(requestItem.params, "address", getLocationInfo().getCityCode());
        if (getLocationInfo().getBusinessInfo() instanceof DeliverAddress) {
            putIfWildcard(requestItem.params, "addressId", String.valueOf(((DeliverAddress) getLocationInfo().getBusinessInfo()).getId()));
        }
        putIfWildcard(requestItem.params, "userId", String.valueOf(getUserAccount().getUserId()));
        if (requestItem.params.containsKey("bizExt")) {
            putIfWildcard(requestItem.params, "bizExt", JSONObject.toJSONString(AddressInfoManager.getAddressParams()));
        }
    }

    // Exact match only: "**", an empty string or a missing key are left untouched.
    public void putIfWildcard(HashMap<String, String> params, String key, String vaule) {
        if (AndroidInstantRuntime.support($ipChange, "36172")) {
            $ipChange.ipc$dispatch("36172", new Object[]{this, params, key, vaule});
            return;
        }
        if (WILDCARD.equals(params.get(key))) {
            params.put(key, vaule);
        }
    }

    // Looked up once from ServiceLocator and cached for later calls.
    private AddressService getLocationInfo() {
        if (AndroidInstantRuntime.support($ipChange, "36190")) {
            return (AddressService) $ipChange.ipc$dispatch("36190", new Object[]{this});
        }
        if (locationInfo == null) {
            locationInfo = ServiceLocator.getCommonService();
        }
        return locationInfo;
    }

    // Looked up once from ServiceLocator and cached like the address service.
    private AccountFacade getUserAccount() {
        if (AndroidInstantRuntime.support($ipChange, "36267")) {
            return (AccountFacade) $ipChange.ipc$dispatch("36267", new Object[]{this});
        }
        if (userAccount == null) {
            userAccount = ServiceLocator.getAccountService();
        }
        return userAccount;
    }

    // Runs after the config is read, so skipLoading, skeletonKey and viewMode already apply. The
    // fragment receives the DataCenter, this activity as its load listener and the intent extras
    // as arguments, and the DataCenter callbacks route load and refresh events back here.
    private void initViews() {
        if (AndroidInstantRuntime.support($ipChange, "36288")) {
            $ipChange.ipc$dispatch("36288", new Object[]{this});
            return;
        }
        setContentView(R.layout.activity_complex_page_actitivy);
        rootView = (FrameLayout) findViewById(R.id.root_view);
        maskView = findViewById(R.id.mask);
        loadingView2 = (EleLoadingView) findViewById(R.id.complex_page_mask_loading_view);
        loadingView = (AlscLoadingView) findViewById(R.id.loading_view);
        pageFragment = (ComplexPageFragment) getSupportFragmentManager().findFragmentById(R.id.complex_page_fragment);
        if (!TextUtils.isEmpty(pageId)) {
            pageFragment.trackEventWithData("wm_skeleton", "" + (TextUtils.isEmpty(skeletonKey) ? pageId : skeletonKey), pageParams);
        }

        if (viewMode != null) {
            pageFragment.scrollToTab(viewMode.loadingType);
        }
        pageFragment.setDataCenter(dataCenter);
        pageFragment.setPageLoadListener(this);
        pageFragment.setArguments(this.getIntent().getExtras());
        if (!skipLoading) {
            pageFragment.showLoading();
        }
        // handle load new page request
        getDataCenter().registerCallback("event_page_load", (event, object) -> handleLoadEvent(event, object));
        getDataCenter().registerCallback("eventRefreshPage", (event, object) -> handleRefreshEvent(event, object));
    }

    // Expects a Map holding a PageModelCompleteListener under "callback" and a Map under "params";
    // anything else is ignored. The params map is cast unchecked, so its values are assumed to be
    // strings.
    private Object handleLoadEvent(String eventType, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "36359")) {
            return (Object)$ipChange.ipc$dispatch("36359", new Object[]{this, eventType, object});
        }
        if (object instanceof Map) {
            Object listener = ((Map) object).get("callback");
            Object params = ((Map) object).get("params");
            if (listener instanceof PageModelCompleteListener && params instanceof Map) {
                requestPage((Map<String, String>) params, (PageModelCompleteListener) listener);
            }
        }
        return null;
    }

    // Records the fragment's current tab into pageIndex first. whenAppear true defers the reload
    // to the next onResume; otherwise it reloads at once. A non-Map payload is ignored.
    private Object handleRefreshEvent(String eventType, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "36366")) {
            return (Object)$ipChange.ipc$dispatch("36366", new Object[]{this, eventType, object});
        }
        if (!(object instanceof Map)) {
            return null;
        }
        boolean whenAppear = MapUtils2.getBoolean((Map) object, "whenAppear");
        if (pageFragment != null) {
            pageIndex = pageFragment.getSelectedTab();
        }

        if (whenAppear) {
            refreshOnResume = true;
        } else {
            refresh();
        }
        return null;
    }

    // Set in initViews; null before that, which is why setSelectedIndex and getViewPager check for
    // null.
    private ComplexPageFragment pageFragment;
    // Created in onCreate after super.onCreate; onSaveInstanceState and onDestroy assume it
    // exists.
    private DataCenter dataCenter;

    public DataCenter getDataCenter() {
        return AndroidInstantRuntime.support($ipChange, "36239") ? (DataCenter)$ipChange.ipc$dispatch("36239", new Object[]{this}) : dataCenter;
    }

    // Returns null until initViews has found the fragment.
    @Override
    public ViewPager getViewPager() {
        if (AndroidInstantRuntime.support($ipChange, "36273")) {
            return (ViewPager)$ipChange.ipc$dispatch("36273", new Object[]{this});
        }
        return pageFragment != null ? pageFragment.getViewPager() : null;
    }

    // Looks the view up by id each time instead of using the rootView field.
    public ViewGroup getRootView() {
        return AndroidInstantRuntime.support($ipChange, "36255") ? (ViewGroup)$ipChange.ipc$dispatch("36255", new Object[]{this}) : (ViewGroup) findViewById(R.id.root_view);
    }

    public View getFragmentView() {
        return AndroidInstantRuntime.support($ipChange, "36220") ? (View)$ipChange.ipc$dispatch("36220", new Object[]{this}) : findViewById(R.id.complex_page_fragment);
    }

    public ComplexPageFragment getPageFragment() {
        return AndroidInstantRuntime.support($ipChange, "36214") ? (ComplexPageFragment)$ipChange.ipc$dispatch("36214", new Object[]{this}) : pageFragment;
    }

    // Forwards to the fragment only once it exists; before that the index is only stored for the
    // first renderPage.
    @Override
    public void setSelectedIndex(int tabIndex) {
        if (AndroidInstantRuntime.support($ipChange, "36424")) {
            $ipChange.ipc$dispatch("36424", new Object[]{this, tabIndex});
            return;
        }
        this.selectedTab = tabIndex;
        if (pageFragment != null) {
            pageFragment.setSelectedIndex(tabIndex);
        }
    }

    // Reports pageIndex, which is -1 until a refresh event records a tab.
    @Override
    public int getSelectedIndex() {
        return AndroidInstantRuntime.support($ipChange, "36248") ? (int)$ipChange.ipc$dispatch("36248", new Object[]{this}) : pageIndex;
    }

    @Override
    public void onDataLoaded(ComplexPageData data) {
        if (AndroidInstantRuntime.support($ipChange, "36280")) {
            $ipChange.ipc$dispatch("36280", new Object[]{this, data});
            return;
        }

    }

    // A new loader is built each time from the current request objects, and its result goes to
    // onPageLoaded.
    private void loadRemoteData() {
        if (AndroidInstantRuntime.support($ipChange, "36449")) {
            $ipChange.ipc$dispatch("36449", new Object[]{this});
            return;
        }
        PageModelLoader pageModelLoader = new PageModelLoader(request, mainRequest);
        pageModelLoader.load((layout, mainPageRequest, data) -> onPageLoaded(layout, mainPageRequest, data));
    }

    // Drives the sliding sheet. isShown holds the target state of the last slide, and the shared
    // animatorSet field blocks overlapping slides.
    public class HalfScreenController implements PageController {
        private static transient IpChange $ipChange;
        /**
         * Set at the start of animateSlide, so during slide-in the sheet already counts as shown
         * and back presses are consumed, though animateSlide ignores them while the animation
         * runs.
         */
        private boolean isShown = false;
        private final ComplexPageConfig config;

        public HalfScreenController(ComplexPageConfig config) {
            this.config = config;
        }

        @Override
        public void onAttach() {
            if (AndroidInstantRuntime.support($ipChange, "35863")) {
                $ipChange.ipc$dispatch("35863", new Object[]{this});
                return;
            }
        }

        @Override
        public void onDetach() {
            if (AndroidInstantRuntime.support($ipChange, "35855")) {
                $ipChange.ipc$dispatch("35855", new Object[]{this});
                return;
            }
        }

        @Override
        public void onExitAnimation() {
            if (AndroidInstantRuntime.support($ipChange, "35858")) {
                $ipChange.ipc$dispatch("35858", new Object[]{this});
                return;
            }
            // disable the default transition animation
            overridePendingTransition(0, 0);
        }

        /**
         * Without a fragment view it returns before the slide-in and before registering the
         * dismiss callback. Type 2 uses auto height bounded by min and max heights, wrap-content
         * layout and content shown at once; other types get a fixed height.
         */
        @Override
        public void onShow() {
            if (AndroidInstantRuntime.support($ipChange, "35844")) {
                $ipChange.ipc$dispatch("35844", new Object[]{this});
                return;
            }
            maskView.setVisibility(View.VISIBLE);
            maskView.setOnClickListener(view -> onMaskClick(view));
            pageFragment.setHalfScreen(true);
            View content = pageFragment.getView();
            if (content == null) {
                return;
            }
            // The spinner set up by the layout is hidden unless loading is disabled; type 2 then
            // runs showSkeleton again.
            if (!skipLoading) {
                loadingView2.setVisibility(View.GONE);
                loadingView2.stop();
            }
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            if (config != null) {
                pageFragment.setHeaderPinned(config.isNeedPinHeader());
                pageFragment.setBackgroundColor(config.backgroundColor);
                if (config.type == 2) {
                    pageFragment.setUseAutoHeight(true);
                    applyCollapsedHeight();
                    applyExpandedHeight();
                    if (layoutParams != null) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    pageFragment.showContent();
                    showSkeleton();
                } else {
                    pageFragment.setUseAutoHeight(false);
                    setHalfScreenHeight(content);
                }
            } else if (layoutParams != null) {
                layoutParams.height = ScreenUtil2.dpToPx(514);
            }
            // Waits for the first layout with a non-zero height, moves the content down by that
            // height so it starts off screen, then slides it to 0. The listener removes itself so
            // this happens once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onGlobalLayout() {
                    if (AndroidInstantRuntime.support($ipChange, "36143")) {
                        $ipChange.ipc$dispatch("36143", new Object[]{this});
                        return;
                    }
                    int height = content.getMeasuredHeight();
                    if (height > 0) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        content.setTranslationY(content.getMeasuredHeight());
                        animateSlide(true);
                    }
                }
            });
            // Lets components post a "dismissHalfScreen" DataCenter event to close the sheet.
            getDataCenter().registerCallback("dismissHalfScreen", (event, object) -> onDismissEvent(event, object));
        }

        private void onMaskClick(View view) {
            if (AndroidInstantRuntime.support($ipChange, "35873")) {
                $ipChange.ipc$dispatch("35873", new Object[]{this, view});
                return;
            }
            animateSlide(false);
        }

        private Object onDismissEvent(String eventType, Object object) {
            if (AndroidInstantRuntime.support($ipChange, "35877")) {
                return (Object)$ipChange.ipc$dispatch("35877", new Object[]{this, eventType, object});
            }
            handleDismiss(object);
            return null;
        }

        /**
         * Defaults to 80% of the content height. For the matching lmagex name: config.height in
         * dp, else heightPercent capped at 1, else 514dp. Example: with a content height of
         * 2000px, heightPercent 0.6 gives 1200 and 1.5 gives 2000.
         */
        public void setHalfScreenHeight(View content) {
            if (AndroidInstantRuntime.support($ipChange, "35891")) {
                $ipChange.ipc$dispatch("35891", new Object[]{this, content});
                return;
            }
            if (content.getLayoutParams() != null) {
                int height = (int) (ScreenUtil2.getContentHeight() * 0.8);
                if (lmagexConfig != null
                        && "ELEME_SHOP_DETAIL_BOOK".equals(lmagexConfig.getLmagexName())) {
                    if (config.height > 0) {
                        height = ScreenUtil2.dpToPx(config.height);
                    } else if (config.heightPercent > 0d) {
                        height = (int) (ScreenUtil2.getContentHeight() * Math.min(config.heightPercent, 1d));
                    } else {
                        height = ScreenUtil2.dpToPx(514);
                    }
                }
                content.getLayoutParams().height = height;
            }
        }

        /**
         * Sets the fragment's maximum container height: 80% of the content height, or for the
         * matching lmagex name maxHeight in rounded dp, else maxHeightPercent capped at 1, else
         * MATCH_PARENT (-1).
         */
        public void applyCollapsedHeight() {
            if (AndroidInstantRuntime.support($ipChange, "35896")) {
                $ipChange.ipc$dispatch("35896", new Object[]{this});
                return;
            }
            int collapsedHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            if (lmagexConfig != null
                    && "ELEME_SHOP_DETAIL_BOOK".equals(lmagexConfig.getLmagexName())) {
                if (config.maxHeight > 0) {
                    collapsedHeight = ScreenUtil2.dpToPxRounded(config.maxHeight);
                } else if (config.maxHeightPercent > 0d) {
                    collapsedHeight = (int) (ScreenUtil2.getContentHeight() * Math.min(config.maxHeightPercent, 1d));
                }
            } else {
                collapsedHeight = (int) (ScreenUtil2.getContentHeight() * 0.8);
            }
            pageFragment.setMaxContainerHeight(collapsedHeight);
        }

        /**
         * Sets the fragment's minimum container height: 80% of the content height, or for the
         * matching lmagex name minHeight in rounded dp, else minHeightPercent capped at 1, else 0.
         * Without the matching name, min and max are both 80%, e.g. 1600px of 2000px, fixing the
         * height.
         */
        public void applyExpandedHeight() {
            if (AndroidInstantRuntime.support($ipChange, "35899")) {
                $ipChange.ipc$dispatch("35899", new Object[]{this});
                return;
            }
            int expandedHeight = 0;
            if (lmagexConfig != null
                    && "ELEME_SHOP_DETAIL_BOOK".equals(lmagexConfig.getLmagexName())) {
                if (config.minHeight > 0) {
                    expandedHeight = ScreenUtil2.dpToPxRounded(config.minHeight);
                } else if (config.minHeightPercent > 0d) {
                    expandedHeight = (int) (ScreenUtil2.getContentHeight() * Math.min(config.minHeightPercent, 1d));
                }
            } else {
                expandedHeight = (int) (ScreenUtil2.getContentHeight() * 0.8);
            }
            pageFragment.setMinContainerHeight(expandedHeight);
        }

        /**
         * The scheme URL is dispatched first, then the sheet slides out only if shown; a sheet
         * that is not shown just dispatches.
         */
        private void handleDismiss(Object event) {
            if (AndroidInstantRuntime.support($ipChange, "35867")) {
                $ipChange.ipc$dispatch("35867", new Object[]{this, event});
                return;
            }
            if (event instanceof JSONObject) {
                try {
                    String url = ((JSONObject) event).getString("scheme");
                    SchemeDispatcher.dispatchUrl(getContext(), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isShown) {
                animateSlide(false);
            }
        }

        /**
         * Returns false when the sheet is not shown, so the normal back handling finishes the
         * activity.
         */
        @Override
        public boolean handleBackPressed() {
            if (AndroidInstantRuntime.support($ipChange, "35880")) {
                return (boolean)$ipChange.ipc$dispatch("35880", new Object[]{this});
            }
            if (isShown) {
                // handle back event by self to slide down view
                animateSlide(false);
                return true;
            }
            return false;
        }

        /**
         * Returns false so finish proceeds.
         */
        @Override
        public boolean onFinish() {
            if (AndroidInstantRuntime.support($ipChange, "35886")) {
                return (boolean)$ipChange.ipc$dispatch("35886", new Object[]{this});
            }
            // disable finish animation
            overridePendingTransition(0, 0);
            return false;
        }

        /**
         * Show animates translationY from the measured height to 0 and the mask alpha to 1; hide
         * does the reverse toward 0. Both take 300ms. Example: a 1200px view hides by moving 0 to
         * 1200, then the activity finishes.
         */
        public void animateSlide(boolean isShow) {
            if (AndroidInstantRuntime.support($ipChange, "35901")) {
                $ipChange.ipc$dispatch("35901", new Object[]{this, isShow});
                return;
            }
            // While a slide runs, any further call, including one in the opposite direction, is
            // ignored.
            if (animatorSet != null) {
                return;
            }
            if (pageFragment == null || !pageFragment.isAdded() || pageFragment.getView() == null) {
                return;
            }
            ObjectAnimator translationY;
            final ObjectAnimator maskAlpha;
            final View view = pageFragment.getView();
            isShown = isShow;
            if (isShow) {
                translationY = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
                maskAlpha = ObjectAnimator.ofFloat(maskView, "alpha", maskView.getAlpha(), 1);
            } else {
                translationY = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());
                maskAlpha = ObjectAnimator.ofFloat(maskView, "alpha", maskView.getAlpha(), 0);
            }
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationY, maskAlpha);
            animatorSet.setDuration(300).addListener(new Animator.AnimatorListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "36134")) {
                        $ipChange.ipc$dispatch("36134", new Object[]{this, animation});
                        return;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "36128")) {
                        $ipChange.ipc$dispatch("36128", new Object[]{this, animation});
                        return;
                    }
                    // The lock is cleared before finish, so a later onPageLoaded renders
                    // immediately instead of waiting.
                    animatorSet = null;
                    if (!isShown) {
                        finish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "36125")) {
                        $ipChange.ipc$dispatch("36125", new Object[]{this, animation});
                        return;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "36131")) {
                        $ipChange.ipc$dispatch("36131", new Object[]{this, animation});
                        return;
                    }
                }
            });
            animatorSet.start();
        }
    }


    // Full-screen mode: the mask is hidden, the content is placed at y 0 and made visible, and
    // back and finish are left to the activity.
    public class DefaultController implements PageController {
        private static transient IpChange $ipChange;
        private final ComplexPageConfig config;

        public DefaultController(ComplexPageConfig config) {
            this.config = config;
        }

        @Override
        public void onAttach() {
            if (AndroidInstantRuntime.support($ipChange, "36100")) {
                $ipChange.ipc$dispatch("36100", new Object[]{this});
                return;
            }
        }

        @Override
        public void onDetach() {
            if (AndroidInstantRuntime.support($ipChange, "36092")) {
                $ipChange.ipc$dispatch("36092", new Object[]{this});
                return;
            }
        }

        @Override
        public void onExitAnimation() {
            if (AndroidInstantRuntime.support($ipChange, "36095")) {
                $ipChange.ipc$dispatch("36095", new Object[]{this});
                return;
            }
        }

        @Override
        public void onShow() {
            if (AndroidInstantRuntime.support($ipChange, "36086")) {
                $ipChange.ipc$dispatch("36086", new Object[]{this});
                return;
            }
            maskView.setVisibility(View.GONE);
            View content = pageFragment.getView();
            if (content != null) {
                content.setY(0);
                content.setVisibility(View.VISIBLE);
            }
            pageFragment.setHalfScreen(false);
            if (config != null) {
                pageFragment.setBackgroundColor(config.backgroundColor);
            }
        }

        @Override
        public boolean handleBackPressed() {
            if (AndroidInstantRuntime.support($ipChange, "36102")) {
                return (boolean)$ipChange.ipc$dispatch("36102", new Object[]{this});
            }
            return false;
        }

        @Override
        public boolean onFinish() {
            if (AndroidInstantRuntime.support($ipChange, "36107")) {
                return (boolean)$ipChange.ipc$dispatch("36107", new Object[]{this});
            }
            return false;
        }
    }

    // onCreate calls onAttach, onDetach and onExitAnimation before the views exist and onShow
    // after initViews. handleBackPressed returning true consumes a back press; onFinish returning
    // true stops finish().
    public interface PageController {
        void onAttach();

        void onDetach();

        void onExitAnimation();

        void onShow();

        boolean handleBackPressed();

        boolean onFinish();
    }
}
