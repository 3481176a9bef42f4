/*
 * Hosts a MUS page fragment for the template named in the "_mus_tpl" extra, showing a loading
 * state until render callbacks or events clear it. onCreate reads the intent, then prepares
 * preload delivery, binds the JS bridge, the views and the status bar, adds the fragment, listens
 * to its render callbacks and binds the floating live manager. Preload results from the
 * MusePreloader singleton are wrapped into a JSONObject with a status, kept in preloadData and
 * pushed to the current MUSInstance when one exists. The onEvent handlers react to reload,
 * loading, error and live-stream events, and the error view's retry rebuilds the fragment.
 */
package me.ele.newretail.muise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.taobao.android.weex_ability.page.MUSPageFragment;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.monitor.MUSMonitor;
import com.taobao.android.weex_framework.util.MUSLog;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.web.WebContainerImpl;
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.muise.bridge.IdHolder;
import me.ele.newretail.muise.bridge.InstanceFlagHolder;
import me.ele.newretail.muise.bridge.TabVisibleEvent;
import me.ele.newretail.muise.utils.EShopUtils;
import me.ele.newretail.shop.event.IntBounds;
import me.ele.newretail.shop.event.StringHolder;
import me.ele.newretail.shop.bridge.MuiseMonitor;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.data.PreloadListener;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.newretail.shop.live.LiveFloatingManager;
import me.ele.newretail.shop.live.ui.FloatingLiveView2;
import me.ele.newretail.shop.xsl.muise.JsImplViewModel;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

/**
 * Route parameters: "_mus_tpl" is read in parseIntent and "_ms_immersive_container" in
 * isImmersiveContainer.
 */
@Route
@Params(value = {":S{_mus_tpl}", ":S{_ms_immersive_container}"})
@RouterAlias("example://muise_page_internal")
public class MuiseContainerActivity extends ContentLoadingActivity implements MUSPageFragment.OnMSDowngradeListener, IMUSRenderListener {

    private static final String TAG = "MUSPageActivity";

    // Preload status codes sent to the page under "status"; sendPreloadData sets SUCCESS or FAILED
    // depending on whether a response arrived.
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = -1;
    // Key under which RetailWeexLifecycleListener is registered in PageRegistry, and the page type
    // passed to each new fragment.
    public static final String GOODS_DETAIL = "goodsDetail";

    // May be null; when present it gets the JS implementation and is registered on the event bus
    // in initJsImpl, then unregistered in onDestroy.
    @Inject
    protected WebContainerImpl webContainer;
    private FrameLayout renderContainer;
    FloatingLiveView2 liveView;
    private LiveFloatingManager liveManager;
    FrameLayout errorContainer;
    EleErrorView errorView;

    protected String originalScheme;
    protected String templateName;
    // Set by onPrepareSuccess and onRenderSuccess and cleared on error retry; it filters events
    // and receives preload messages.
    private MUSInstance musInstance;
    // Last full preload payload, null until sendPreloadData runs or after resetPreloadState.
    private JSONObject preloadData;
    // Starts as FAILED so getPreloadData reports failure before any preload result arrives.
    private int preloadStatus = STATUS_FAILED;
    // Becomes true only when the preloader reports an error after the last reset.
    private boolean isFirstLoad = false;
    boolean alwaysShowLoading; // 是否一直展示 loading
    protected String scanPath = "/muise_scan";

    // Zero means not yet recorded. startTime is taken in onCreate, renderTime on the first render
    // success and endTime on the first loading-off event, so each metric is tracked once.
    private long startTime = 0;
    private long endTime = 0;
    private long renderTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken first so that all_time and mus_render include the setup below.
        startTime = System.currentTimeMillis();
        initXsl();
        parseIntent();
        // parseIntent runs before super.onCreate, so templateName is already known when the check
        // below runs.
        super.onCreate(savedInstanceState);

        // onDowngrade only logs here, so without a template the activity returns with no muise
        // layout, fragment or live manager.
        if (TextUtils.isEmpty(templateName)) {
            MUSLog.i(TAG, "没有wh_muise=true 或 _mus_tpl, 降级h5");
            onDowngrade();
            return;
        }
        setContentView(R.layout.activity_muise_container);
        LeakWatcher.watchObjectInActivity(this, this);
        // The callback is registered before applyPreloadData may deliver a cached result.
        // musInstance is still null at this point, so a payload is only stored in preloadData.
        initPreloadData();
        applyPreloadData();
        initJsImpl();
        // Views must be bound before initLiveFloating uses liveView and before showErrorView can
        // run.
        bindViews();
        applyImmersive();
        createWeexFragment();
        weexFragment.setRenderListener(this);
        initLiveFloating();
        // The loading stays visible until a render callback, an InstanceFlagHolder event or the
        // error view hides it.
        showPageLoading();
    }

    // Binds the LiveFloatingManager singleton to this activity and its floating view; onResume,
    // onStop and onDestroy then drive its resume, stop and destroy calls.
    private void initLiveFloating() {
        LiveFloatingManager.Builder builder = new LiveFloatingManager.Builder();
        builder.withContext(this)
                .withFloatingView(liveView);
        liveManager = LiveFloatingManager.getInstance();
        liveManager.bind(builder);
    }

    private void initXsl() {
        XslInitializer.init(getApplication());
    }

    private void initJsImpl() {
        if (webContainer != null) {
            JsImplViewModel.bindJsImpl(this, webContainer);
            EventBusWrapper.getDefault().register(webContainer);
        }
    }

    // Any exception is caught and printed, so a null or unparsable scheme leaves templateName set
    // but alwaysShowLoading false. Example: a scheme containing "?_awlays_show_loading=true" sets
    // it true, and any other value parses to false.
    private void parseIntent() {
        try {
            templateName = getIntent().getStringExtra("_mus_tpl");
            originalScheme = getIntent().getStringExtra("ltracker_original_scheme");
            Uri uri = Uri.parse(originalScheme);
            if (uri != null) {
                Set<String> nameSet = uri.getQueryParameterNames();
                for (String name : nameSet) {
                    if (TextUtils.equals("_awlays_show_loading", name)) {
                        alwaysShowLoading = Boolean.parseBoolean(uri.getQueryParameter(name));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The fragment in R.id.fl_render; reloadWeexFragment and recreateWeexFragment replace it with
    // a new one.
    private BaseWeexFragment weexFragment;

    // Registers the lifecycle listener before building the fragment with the "largeHeapSize" flag,
    // then adds it to fl_render under the "ali_mus_fragment_tag" tag.
    private void createWeexFragment() {
        if (TextUtils.isEmpty(templateName)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("largeHeapSize", "true");
        PageRegistry.register(GOODS_DETAIL, RetailWeexLifecycleListener.class);

        weexFragment = BaseWeexFragment.newInstance3(
                templateName,
                originalScheme,
                GOODS_DETAIL,
                bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_render, weexFragment, "ali_mus_fragment_tag");
        transaction.commit();
        weexFragment.setRenderListener(this);
    }

    // Used by the IntBounds event and by configuration changes. It calls onDestroy on the old
    // fragment directly before replacing it, and it shows the loading state again.
    public void reloadWeexFragment() {
        if (TextUtils.isEmpty(templateName)) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("largeHeapSize", "true");
            weexFragment.onDestroy();
            PageRegistry.register(GOODS_DETAIL, RetailWeexLifecycleListener.class);
            weexFragment = BaseWeexFragment.newInstance3(
                    templateName,
                    originalScheme,
                    GOODS_DETAIL,
                    bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_render, weexFragment, "ali_mus_fragment_tag");
            transaction.commit();
            weexFragment.setRenderListener(this);
            showPageLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Used by the error view's retry. Unlike reloadWeexFragment it leaves the old fragment to the
    // replace transaction and does not call its onDestroy.
    private void recreateWeexFragment() {
        if (TextUtils.isEmpty(templateName)) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("largeHeapSize", "true");
            PageRegistry.register(GOODS_DETAIL, RetailWeexLifecycleListener.class);
            weexFragment = BaseWeexFragment.newInstance3(
                    templateName,
                    originalScheme,
                    GOODS_DETAIL,
                    bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_render, weexFragment, "ali_mus_fragment_tag");
            transaction.commit();
            weexFragment.setRenderListener(this);
            showPageLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Immersive pages get a fully transparent status bar drawn over by the content.
    private void applyImmersive() {
        if (isImmersiveContainer()) {
            StatusBarUtils2.setStatusBarColor(getWindow(), 0x00000000);
            StatusBarUtils2.setTranslucentStatusBar(getWindow());
        }
    }

    // Immersive containers use a plain ActivityInflater instead of the inherited content setup.
    @Override
    protected ActivityInflater onCreateContent() {
        if (isImmersiveContainer()) {
            return new ActivityInflater(this);
        } else {
            return super.onCreateContent();
        }
    }

    // True only on API 19 and above and only when the extra is exactly the string "true"; any
    // other value, or an exception, gives false.
    private boolean isImmersiveContainer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                String value = getIntent().getStringExtra("_ms_immersive_container");
                if (TextUtils.equals(value, "true")) {
                    return true;
                }
            } catch (Exception e) {
                MUSLog.e(TAG, e);
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // When the fragment is attached this returns true without calling super, so the base
            // handling of home runs only when no fragment is attached.
            if (isWeexFragmentAttached() || super.onOptionsItemSelected(item)) {
                return true;
            } else {
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isWeexFragmentAttached() {
        return weexFragment != null && !weexFragment.isDetached();
    }

    private void bindViews() {
        this.renderContainer = (FrameLayout) findViewById(R.id.fl_render);
        this.liveView = (FloatingLiveView2) findViewById(R.id.live_view);
        this.errorContainer = (FrameLayout) findViewById(R.id.error_container);
        this.errorView = (EleErrorView) findViewById(R.id.error_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weexFragment != null) {
            weexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Starts the floating live stream at the URL in the holder and counts an "nr_float_live" event
    // for this page.
    public void onEvent(StringHolder url) {
        if (url != null) {
            liveManager.startFloatingLive(url.getValue());
            Tracking.newCountEvent("nr_float_live")
                    .putStringParam("page", "muise_container")
                    .track();
        }
    }

    // 事件对应当前实例时重新加载页面
    public void onEvent(IntBounds info) {
        // The event is ignored until musInstance is set, and its max field must equal the instance
        // id exactly.
        if (info != null) {
            if (musInstance != null && musInstance.getInstanceId() ==
                    info.max) {
                reloadWeexFragment();
            }
        }
    }

    public void onEvent(final TabVisibleEvent event) {
        if (event != null) {
            // Only type 3 with a callback is answered, always with isTab false; other types are
            // ignored.
            if (event.type == 3 && event.callback != null) {
                JSONObject respData = new JSONObject();
                respData.put("isTab", false);
                event.callback.invoke(respData);
            }
        }
    }

    // Any IdHolder event shows the error view, whatever its content. The work is posted to the UI
    // thread because it changes views.
    public void onEvent(IdHolder info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingState();
                showErrorView(0);
            }
        });
    }

    //传递是否显示 loading
    public void onEvent(InstanceFlagHolder flag) {
        // An event with no instance applies to this page; one naming another instance is dropped.
        if (flag.instance != null) {
            if (flag.instance != musInstance) {
                return;
            }
        }
        if (flag.enabled) {
            showPageLoading();
        } else {
            hideLoadingState();
            try {
                // endTime guards the report so it is sent once. Example: startTime 1000,
                // renderTime 1800, endTime 2500 give all_time 1500 and render_time 700.
                if (endTime == 0 && !isFinishing()) {
                    endTime = System.currentTimeMillis();
                    String page = EShopUtils.getChannelName(templateName);
                    Tracking.newBusinessEvent("nr_retail_muise_container_time")
                            .putParam("all_time", endTime - startTime)
                            .putParam("render_time", endTime - renderTime)
                            .putStringParam("page", page)
                            .track();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Without a network, error type 102 replaces the given one. Example: showErrorView(0) offline
    // shows type 102.
    public void showErrorView(int errorType) {
        hideLoadingState();
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            errorView.setErrorType(102);
        } else {
            errorView.setErrorType(errorType);
        }
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
                // Dropping the old instance stops it receiving preload messages or matching events
                // until the new fragment reports onPrepareSuccess.
                if (musInstance != null) {
                    musInstance.removeRenderListener();
                    musInstance = null;
                }
                recreateWeexFragment();
            }
        });
    }

    private void hideError() {
        errorContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    // Tracking snapshot saved in onPause and restored into LTracker in onResume.
    private Map<String, String> pageProperties;
    private String pageName;

    @Override
    public void onResume() {
        // On the first resume nothing has been saved yet, so only the page name (still null) is
        // pushed.
        if (pageProperties != null) {
            LTracker.updatePageProperties(this, pageProperties);
        }
        LTracker.updatePageName(this, pageName);
        if (pageProperties != null) {
            LTracker.onPageResume(this, SpmUtils.getPageSpmBySpmId(pageProperties.get("spm-cnt")));
        }

        if (liveManager != null) {
            liveManager.resumeFloatingLive();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // The snapshot is a new HashMap, so later changes to the tracker's map do not alter it.
        pageProperties = new HashMap<>(LTracker.getPageProperties(this));
        pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (liveManager != null) {
            liveManager.stopFloatingLive();
        }
    }

    @Override
    protected void onDestroy() {
        // On the template-less path liveManager and weexFragment are null; the exception from
        // liveManager is caught here, so the unregister and reset below still run.
        super.onDestroy();
        try {
            if (weexFragment != null) {
                weexFragment.onDestroy();
            }
            MusePreloader.getInstance().clear();
            liveManager.destroyFloatingLive();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (webContainer != null) {
            EventBusWrapper.getDefault().unregister(webContainer);
        }
        // Clears shared state whose params are included in every preload payload.
        MuiseJsonEnhancer.reset();
    }

    @Override
    public void onDowngrade() {
        MUSLog.e(TAG, "错误, 降级!");
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        this.musInstance = instance;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (!alwaysShowLoading) {
            finishLoading();
        }
        this.musInstance = instance;
        try {
            String page = EShopUtils.getChannelName(templateName);
            // Recorded on the first render only. wlm_download is the last value of the
            // "page_wlm_download" count, truncated to a long, for example 123.7 becomes 123.
            if (renderTime == 0) {
                renderTime = System.currentTimeMillis();
                double wlmDownload = 0;
                MUSMonitor monitor = WeexInstanceUtils.getMonitor2(musInstance);
                if (monitor != null) {
                    MUSMonitor.Count count = (MUSMonitor.Count) monitor.getDetailSummary().get("page_wlm_download");
                    if (count != null) {
                        wlmDownload = count.last();
                    }
                }
                Tracking.newBusinessEvent("nr_retail_muise_container_time")
                        .putParam("mus_render", renderTime - startTime)
                        .putParam("wlm_download", new Double(wlmDownload).longValue())
                        .putStringParam("page", page)
                        .track();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String message, boolean fromSnapshot) {
        hideLoading();
        MuiseMonitor.checkParams(originalScheme, message);
        MuiseMonitor.sendErrorMessage(instance, "onRenderFailed", message);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        if (!alwaysShowLoading) {
            finishLoading();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String message, boolean fromSnapshot) {
        finishLoading();
        MuiseMonitor.checkParams(originalScheme, message);
        MuiseMonitor.sendErrorMessage(instance, "onRefreshFailed", message);
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String message) {
        finishLoading();
        MuiseMonitor.checkParams(originalScheme, message);
        MuiseMonitor.sendErrorMessage(instance, "onJSException", message);
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String message) {
        finishLoading();
        MuiseMonitor.checkParams(originalScheme, message);
        MuiseMonitor.sendErrorMessage(instance, "onFatalException", message);
    }

    @Override
    public void onForeground(MUSInstance instance) {

    }

    // Hides loading when the SDK instance is destroyed.
    @Override
    public void onDestroyed(MUSDKInstance instance) {
        finishLoading();
    }

    public MUSInstance getMusInstance() {
        return musInstance;
    }

    @Override
    public String getPageName() {
        // Prefers the page name captured in the last onPause.
        return TextUtils.isEmpty(pageName) ? super.getPageName() : pageName;
    }

    // Hides both the container's loading layout and the fragment's loading, either of which may be
    // absent.
    private void hideLoadingState() {
        if (getContentLoadingLayout() != null) {
            getContentLoadingLayout().hideLoading();
        }

        if (null != weexFragment) {
            weexFragment.hideLoading();
        }
    }

    private void initPreloadData() {
        try {
            // The preloader may call back after onCreate. Success passes the response through, and
            // an error marks isFirstLoad and sends a null response, which gives a FAILED payload.
            MusePreloader.getInstance().setCallback(new PreloadListener.DetailCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject response) {
                    sendPreloadData(response);
                }

                @Override
                public void onError(ShopDataException exception) {
                    isFirstLoad = true;
                    sendPreloadData(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The payload holds data, status, params, method and version, plus host only when it is
    // non-empty. Example: a null response gives status -1 with data null. It is stored, then sent
    // as "nr_send_preload_data" on the "MUISE" channel if an instance exists.
    public void sendPreloadData(@Nullable JSONObject response) {
        try {
            JSONObject preloadData = new JSONObject();
            preloadStatus = (response == null) ? STATUS_FAILED : STATUS_SUCCESS;
            preloadData.put("data", response);
            preloadData.put("status", preloadStatus);
            preloadData.put("params", MuiseJsonEnhancer.getParams());
            preloadData.put("method", MusePreloader.getInstance().getMethod());
            preloadData.put("version", MusePreloader.getInstance().getVersion());
            String host = MusePreloader.getInstance().getHost();
            if (StringUtils2.isNotEmpty(host)) {
                preloadData.put("host", host);
            }
            this.preloadData = preloadData;
            if (musInstance != null) {
                musInstance.sendInstanceMessage("MUISE", "nr_send_preload_data", this.preloadData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 应用预加载的结果数据
    private void applyPreloadData() {
        // 确保每次页面初始化时预加载相关字段都是重置过的
        resetPreloadState();
        // 开关打开时直接发送失败状态
        if (RetailConfig.isMuisePreloadEnabled()) {
            // This minimal payload is not stored in preloadData. Called from onCreate before any
            // instance exists, so getPreloadData still builds its own status-only object.
            preloadStatus = STATUS_FAILED;
            JSONObject preloadData = new JSONObject();
            preloadData.put("status", preloadStatus);
            if (musInstance != null) {
                musInstance.sendInstanceMessage("MUISE", "nr_send_preload_data", preloadData);
            }
        } else {
            // Otherwise an already cached preloader result is delivered through the normal payload
            // path.
            if (MusePreloader.getInstance().getCachedResult() != null) {
                sendPreloadData(MusePreloader.getInstance().getCachedResult());
            }
        }
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    private void resetPreloadState() {
        preloadStatus = STATUS_FAILED;
        preloadData = null;
        isFirstLoad = false;
    }

    // Returns the stored payload, or a fresh object holding only the status, such as {"status":
    // -1}, when none exists.
    public JSONObject getPreloadData() {
        JSONObject data = preloadData;
        if (data == null) {
            data = new JSONObject();
            data.put("status", preloadStatus);
        }
        return data;
    }

    // Unlike getPreloadData this returns null when no payload has been stored.
    public JSONObject getRawPreloadData() {
        return preloadData;
    }

    private void showPageLoading() {
        if (getContentLoadingLayout() != null) {
            getContentLoadingLayout().showAlscLoading();
        }
    }

    private void finishLoading() {
        hideLoadingState();
    }

    // Every configuration change rebuilds the fragment through reloadWeexFragment and shows
    // loading again.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reloadWeexFragment();
    }

    // True when the template path contains "/page/market/".
    private boolean isMarketPage() {
        return !TextUtils.isEmpty(templateName)
                && templateName.contains("/page/market/");
    }

    private String getTrackPageName() {
        return "page_nr_muise_container";
    }

    // Returns false to the base class; the page name and properties are pushed to LTracker in
    // onResume instead.
    @Override
    public boolean isPageTrackEnable() {
        return false;
    }
}
