/*
 * Hosts a shop page rendered by Weex. onCreate prepares the web container, sets up a pre-request
 * manager from the incoming origin_scheme, and adds the EShopPageController fragment to the render
 * container. When the pre-request answers, sendPreloadData builds an envelope and stores it in
 * preloadData. The envelope is pushed to the render instance if one exists, or handed back later
 * when the page sends a CallbackPayload; requestFailed and preRequestSent decide what that reply
 * holds. The overloaded onEvent handlers and the LoadCallback methods show or hide the loading
 * dialog and error view, reload the fragment, answer page callbacks and feed timing marks into
 * perfTimer.
 */
package me.ele.newretail.muise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopScrollStateEvent;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.monitor.procedure.ViewToken;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.muise.utils.WeexMonitorReporter;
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
import me.ele.newretail.muise.utils.EShopPageController;
import me.ele.newretail.muise.utils.PagePerfTracker;
import me.ele.newretail.shop.event.IntSpan;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.data.PreloadListener;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.service.tabcontainer.TabLabel;

/**
 * Implements LoadCallback so that the controller created in initViews can report load start,
 * finish and failure back to this activity.
 */
public class MuiseEShopActivity extends ContentLoadingActivity implements EShopPageController.LoadCallback {
    /**
     * When set and supporting a method's key, every method forwards its arguments to this object
     * and returns without running its own body; each anonymous class below keeps its own field of
     * the same kind.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "MuiseEShopActivity";

    private EleErrorView errorView;
    private FrameLayout errorContainer;

    private FrameLayout renderContainer;

    private EShopPageController renderer;

    private AlscLoadingDialog loadingDialog;
    private String originScheme;

    private String currentPageName;

    private Map<String, String> pageProperties;

    /**
     * Collects timing marks under "nr_eshop_time". It is started first in onCreate and registered
     * as the controller's page listener in initViews. It receives marks for container setup, Weex
     * init and pre-request completion, and reports usable time when the loading flag clears.
     */
    private PagePerfTracker perfTimer = new PagePerfTracker("nr_eshop_time");

    private EShopPreRequestManager preRequestManager;
    /**
     * Set only by the pre-request error callback; once true, onEvent(CallbackPayload) replies with
     * status -1 even if preloadData holds an envelope.
     */
    private boolean requestFailed;
    /**
     * Becomes true when preloadData is handed to the page through a CallbackPayload callback;
     * after that, later sendPreloadData calls no longer call markPreDataDone.
     */
    private boolean preRequestSent;
    /**
     * Last envelope built by sendPreloadData (data, status, params, method, version, timestamp,
     * optional host); null until the pre-request answers.
     */
    private JSONObject preloadData;

    /**
     * Built lazily on the first scroll-end event and reused for every later nr_onscrollend
     * message.
     */
    private JSONObject scrollParams;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10870")) {
            change.ipc$dispatch("10870", new Object[]{this, savedInstanceState});
            return;
        }
        // Timing starts before anything else so that the external link service and web container
        // setup below fall inside the measured span.
        perfTimer.start();
        // Any exception from the external link service only prints a trace, so onCreate still goes
        // on to the local container setup.
        try {
            ExternalLinkService externalLinkService =
                BaseApplication.getInstance(ExternalLinkService.class);
            if (externalLinkService != null) {
                externalLinkService.log("muse", "I", "initWebContainer double check init");
                externalLinkService.initWebContainer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // markWlmStart and markWebStart bracket the local XslInitializer call, which separates its
        // cost from the external service step above.
        perfTimer.markWlmStart();
        this.initWebContainer();
        perfTimer.markWebStart();
        super.onCreate(savedInstanceState);

        originScheme = getIntent().getStringExtra("origin_scheme");
        if (TextUtils.isEmpty(originScheme)) {
            finish();
        }
        setContentView(R.layout.activity_muise_e_shop_container);

        Tracking.newCountEvent("nr_eshop_pv").track();

        LeakWatcher.watchObjectInActivity(this, this);

        // The manager is prepared from the scheme and its callback is registered before initViews
        // creates the controller. Its answer can therefore arrive before or after the render
        // instance exists, and sendPreloadData handles both cases.
        preRequestManager = new EShopPreRequestManager("eshop_page");
        preRequestManager.prepareScheme(originScheme);
        preRequestManager.setCallback(new PreloadListener.DetailCallback<JSONObject>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11207")) {
                    change.ipc$dispatch("11207", new Object[]{this, data});
                    return;
                }
                sendPreloadData(data);
            }

            @Override
            public void onError(ShopDataException e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11201")) {
                    change.ipc$dispatch("11201", new Object[]{this, e});
                    return;
                }
                // The failure is recorded first so that a later CallbackPayload gets status -1. A
                // null payload is still sent, so the page also sees status -1 inside the envelope.
                requestFailed = true;
                sendPreloadData(null);
            }
        });
        initViews();
        applyImmersiveStatusBar();
    }

    private void initWebContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10834")) {
            change.ipc$dispatch("10834", new Object[]{this});
            return;
        }
        XslInitializer.init(getApplication());
    }

    private void applyImmersiveStatusBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11040")) {
            change.ipc$dispatch("11040", new Object[]{this});
            return;
        }
        // Transparent and translucent status bar settings apply only when the intent asks for an
        // immersive container.
        if (isImmersiveContainer()) {
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            StatusBarUtils2.setTranslucentStatusBar(getWindow());
        }
    }

    @Override
    protected ActivityInflater onCreateContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10889")) {
            return (ActivityInflater)change.ipc$dispatch("10889", new Object[]{this});
        }
        // Immersive pages get a plain ActivityInflater instead of the one supplied by
        // ContentLoadingActivity.
        if (isImmersiveContainer()) {
            return new ActivityInflater(this);
        }
        return super.onCreateContent();
    }

    private boolean isImmersiveContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10820")) {
            return (boolean)change.ipc$dispatch("10820", new Object[]{this});
        }
        // True only on API 19 and above when the _ms_immersive_container extra is exactly the
        // string "true". Any exception while reading the intent is logged and yields false.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return TextUtils.equals(getIntent().getStringExtra("_ms_immersive_container"), "true");
            } catch (Exception e) {
                MUSLog.e("MUSPageActivity", e);
            }
        }
        return false;
    }


    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10842")) {
            change.ipc$dispatch("10842", new Object[]{this});
            return;
        }
        errorContainer = findViewById(R.id.error_container);
        errorView = findViewById(R.id.error_view);
        renderContainer = findViewById(R.id.e_shop_fl_render);
        // The controller receives this activity as its LoadCallback and perfTimer as its page
        // listener before load(), so events from the first load reach both.
        renderer = new EShopPageController(getContext(), EShopPageController.LoadType.WEEX, this, originScheme);
        renderer.setPageListener(perfTimer);
        renderer.load();

        // The fragment is added under "ali_mus_fragment_tag"; reloadFragment looks it up by that
        // tag to remove it. commit() is asynchronous, so the fragment attaches later on the main
        // thread.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.e_shop_fl_render, renderer.getFragment(), "ali_mus_fragment_tag");
        transaction.commit();
    }

    /**
     * 移除旧fragment并重新加载
     */
    private void reloadFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11047")) {
            change.ipc$dispatch("11047", new Object[]{this});
            return;
        }
        // Any exception while swapping fragments only prints a trace, which leaves whatever
        // fragment state was reached.
        try {
            // A controller is recreated only if none exists; this one gets no perfTimer page
            // listener.
            if (renderer == null) {
                renderer = new EShopPageController(getContext(), EShopPageController.LoadType.WEEX, this, originScheme);
            }
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ali_mus_fragment_tag");
            if (fragment != null) {
                // The removal is committed synchronously, so the old fragment is gone before
                // reload() and the new add transaction. Loss of saved state is tolerated.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
            renderer.reload();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.e_shop_fl_render, renderer.getFragment(), "ali_mus_fragment_tag");
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10851")) {
            change.ipc$dispatch("10851", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the controller's fragment so the page it hosts receives them.
        if (renderer.getFragment() != null) {
            renderer.getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 展示错误页
     */
    public void onEvent(final IdHolder event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10914")) {
            change.ipc$dispatch("10914", new Object[]{this, event});
            return;
        }
        // Only value 1 shows the error page. runOnUiThread lets the event be raised from any
        // thread. A render timing of 0 is tracked, while the successful path in
        // onEvent(InstanceFlagHolder) tracks 1.
        if (event != null && event.value == 1) {
            runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "10682")) {
                        change.ipc$dispatch("10682", new Object[]{this});
                        return;
                    }
                    dismissLoadingDialog();
                    showError(0);
                    Tracking.newTimingEvent("nr_eshop_page_render", 0L).track();
                }
            });
        }
    }

    /**
     * 回传预请求参数
     */
    public void onEvent(CallbackRequest event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10925")) {
            change.ipc$dispatch("10925", new Object[]{this, event});
            return;
        }
        try {
            // Answers only callbackId 1, and only once pre-request data exists and a controller is
            // present; otherwise the callback is never invoked. The reply is the controller's
            // buildRequestJson for the manager.
            if (event != null && event.callback != null && event.callbackId == 1) {
                if (preRequestManager != null && preRequestManager.getPreRequestData() != null && renderer != null) {
                    JSONObject jsonObject = renderer.buildRequestJson(preRequestManager);
                    event.callback.invoke(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(IntSpan span) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10940")) {
            change.ipc$dispatch("10940", new Object[]{this, span});
            return;
        }
        // Start values 1 and 3 trigger a full fragment reload; any other value, or a null span, is
        // ignored.
        if (span != null && (span.start == 1 || span.start == 3)) {
            reloadFragment();
        }
    }

    /**
     * 埋点
     */
    public void onEvent(final MuisePerfEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10949")) {
            change.ipc$dispatch("10949", new Object[]{this, event});
            return;
        }
        // Type 1 records the pre-request result tagged with the manager's status. The tag falls
        // back to "default" when there is no manager or its status is empty.
        if (event != null && event.type == 1) {
            String flag = "default";
            if (preRequestManager != null && !TextUtils.isEmpty(preRequestManager.getStatus())) {
                flag = preRequestManager.getStatus();
            }
            perfTimer.recordPreResult(event, flag);
        }
    }

    /**
     * 标记渲染容器为有效视图
     */
    public void onEvent(final IntValueHolder object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10964")) {
            change.ipc$dispatch("10964", new Object[]{this, object});
            return;
        }
        // Value 1 tags the render container with the APM view token "valid_view", the same tag set
        // when loading finishes in onEvent(InstanceFlagHolder).
        if (object != null && object.value == 1) {
            renderContainer.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        }
    }

    /**
     * 告知页面当前不是tab模式
     */
    public void onEvent(TabVisibleEvent tabVisibleEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10973")) {
            change.ipc$dispatch("10973", new Object[]{this, tabVisibleEvent});
            return;
        }
        // Only type 1 with a callback gets an answer, and the answer is always isTab false.
        if (null == tabVisibleEvent || tabVisibleEvent.type != 1 || null == tabVisibleEvent.callback) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("isTab", false);
        tabVisibleEvent.callback.invoke(result);
    }

    public void onEvent(InstanceFlagHolder ifh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10983")) {
            change.ipc$dispatch("10983", new Object[]{this, ifh});
            return;
        }
        if (renderer != null) {
            // Events that name a different render instance are ignored; a null instance is treated
            // as the current one.
            if (ifh.instance != null && ifh.instance != renderer.getMuiseInstance()) {
                return;
            }
            // enabled shows the loading dialog. Disabled means the page is usable: the dialog is
            // dismissed, the container is tagged valid and a render timing of 1 is tracked.
            // perfTimer then receives the page and flag extras plus the manager's perf info, and
            // reports usable time.
            if (ifh.enabled) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
                // An exception in any reporting step only prints a trace; the dialog has already
                // been dismissed by then.
                try {
                    renderContainer.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
                    Tracking.newTimingEvent("nr_eshop_page_render", 1L).track();

                    perfTimer.addExtras(new HashMap<String, String>() {{
                        put("page", "eshop_page");
                        put("flag", preRequestManager.getStatus());
                    }});
                    perfTimer.recordPreRequest(preRequestManager.getPerfInfo());
                    perfTimer.reportUsableTime();

                    Tracking.newCountEvent("eshop_send_pre_request").putStringParam("page", "eshop_page")
                        .putStringParam("flag", preRequestManager.getStatus()).track();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onEvent(EleShopScrollStateEvent scrollStateEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10995")) {
            change.ipc$dispatch("10995", new Object[]{this, scrollStateEvent});
            return;
        }
        // Scroll states other than SCROLL_END are dropped, as are all scroll events when no
        // controller exists.
        if (scrollStateEvent.state == EleShopScrollStateEvent.EleShopScrollState.SCROLL_END && renderer != null) {
            if (scrollParams == null) {
                scrollParams = new JSONObject();
                scrollParams.put("scrollEnd", "1");
            }
            renderer.sendMessage("nr_onscrollend", scrollParams);
        }
    }

    public void onEvent(TabLabel pageFeedsEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11001")) {
            change.ipc$dispatch("11001", new Object[]{this, pageFeedsEvent});
            return;
        }
        if (renderer != null) {
            // The label's detail string is parsed as JSON and forwarded to the page as
            // nr_send_storeid_data.
            renderer.sendMessage("nr_send_storeid_data", JSONObject.parseObject(pageFeedsEvent.getDetail()));
        }
    }

    private void showError(int errorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11079")) {
            change.ipc$dispatch("11079", new Object[]{this, errorType});
            return;
        }
        dismissLoadingDialog();
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        // Without a network the error type is forced to 1, whatever errorType is passed. For
        // example, showError(0) while offline shows type 1, and shows type 0 while online.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            errorView.setErrorType(1);
        } else {
            errorView.setErrorType(errorType);
        }
        // Only the positive button is active. It hides the error view and reloads in place.
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11111")) {
                    change.ipc$dispatch("11111", new Object[]{this, v});
                    return;
                }
                hideErrorView();

                // The current instance's render listener is removed before reload(). The fragment
                // stays attached here, whereas reloadFragment replaces it.
                if (renderer.getMuiseInstance() != null) {
                    renderer.getMuiseInstance().removeRenderListener();
                }

                //重新加载 不销毁fragment
                renderer.reload();
            }
        });
    }

    private void hideErrorView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10789")) {
            change.ipc$dispatch("10789", new Object[]{this});
            return;
        }
        errorContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /************************************ 生命周期相关start ****************************************/

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11031")) {
            change.ipc$dispatch("11031", new Object[]{this});
            return;
        }
        // Restores the tracking properties and page name saved in onPause before super.onResume.
        // On the first resume nothing has been saved yet, so only a null page name is passed.
        if (pageProperties != null) {
            LTracker.updatePageProperties(this, pageProperties);
        }
        LTracker.updatePageName(this, currentPageName);
        if (pageProperties != null) {
            // The resume is reported with the spm derived from the saved "spm-cnt" property.
            LTracker.onPageResume(this, SpmUtils.getPageSpmBySpmId(pageProperties.get("spm-cnt")));
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11024")) {
            change.ipc$dispatch("11024", new Object[]{this});
            return;
        }
        // A copy of the tracker's properties is kept so that later changes to the tracker's map do
        // not alter the saved set.
        pageProperties = new HashMap<>(LTracker.getPageProperties(this));
        currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10900")) {
            change.ipc$dispatch("10900", new Object[]{this});
            return;
        }
        // super.onDestroy runs first, then the controller's render instance is destroyed; any
        // Throwable from that step is swallowed.
        super.onDestroy();
        try {
            //销毁渲染实例
            if (renderer != null) {
                renderer.destroyInstance();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10756")) {
            return (String)change.ipc$dispatch("10756", new Object[]{this});
        }
        // Falls back to the parent's page name until onPause has stored one.
        return TextUtils.isEmpty(currentPageName) ? super.getPageName() : currentPageName;
    }

    /**************************** 生命周期相关 end ***************************/

    @Override
    public void onLoadStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11093")) {
            change.ipc$dispatch("11093", new Object[]{this});
            return;
        }
        showLoadingDialog();
    }

    @Override
    public void onLoadFinish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10804")) {
            change.ipc$dispatch("10804", new Object[]{this});
            return;
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoadFailed(WeexMonitorReporter.ErrorType errorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11088")) {
            change.ipc$dispatch("11088", new Object[]{this, errorType});
            return;
        }
        // The reporter's error type is not used; the generic type 0 is shown, or type 1 when
        // offline.
        showError(0);
    }

    private void showLoadingDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11071")) {
            change.ipc$dispatch("11071", new Object[]{this});
            return;
        }
        // The dialog is built once with an empty message and reused for every later show.
        if (loadingDialog == null) {
            loadingDialog = AlscLoadingDialog.createBuilder(this).setMessage("").build();
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10778")) {
            change.ipc$dispatch("10778", new Object[]{this});
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void onEvent(CallbackPayload payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11012")) {
            change.ipc$dispatch("11012", new Object[]{this, payload});
            return;
        }
        // The page's config is saved and the Weex init mark is taken before the reply is chosen.
        if (preRequestManager != null) {
            preRequestManager.saveConfig(payload.params);
        }
        if (perfTimer != null) {
            perfTimer.markMusInit();
        }
        // flag is true when the manager reports a non-empty status other than "success".
        boolean flag = preRequestManager != null
            && !TextUtils.isEmpty(preRequestManager.getStatus())
            && !"success".equals(preRequestManager.getStatus());
        // Only code 1 with a callback gets a reply. It receives preloadData when the request
        // neither failed nor reported a bad status and data has arrived. It receives status 0 when
        // no data has arrived yet, and status -1 otherwise. For example, status "success" with
        // preloadData null yields {status:0}, and sendPreloadData can still push the data later as
        // a message.
        if (payload != null && payload.callback != null && payload.code == 1) {
            //回传预请求结果
            if (!requestFailed && !flag) {
                if (preloadData != null) {
                    payload.callback.invoke(preloadData);
                    perfTimer.markPreDataDone();
                    NrLog.remoteInfo(TAG, "pre request send to web");
                    preRequestSent = true;
                } else {
                    JSONObject ss = new JSONObject();
                    ss.put("status", 0);
                    payload.callback.invoke(ss);
                }
            } else {
                JSONObject ss = new JSONObject();
                ss.put("status", -1);
                payload.callback.invoke(ss);
                NrLog.remoteInfo(TAG, "pre request not complete");
            }
        }
    }

    private void sendPreloadData(@Nullable JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11061")) {
            change.ipc$dispatch("11061", new Object[]{this, jsonObject});
            return;
        }
        if (preRequestManager == null) {
            return;
        }
        // status is 1 when data arrived and -1 for the null sent on error. For example, an error
        // yields an envelope with data null and status -1, along with the manager's params,
        // method, version and start time.
        int status = jsonObject == null ? -1 : 1;
        JSONObject data = new JSONObject();
        data.put("data", jsonObject);
        data.put("status", status);
        data.put("params", preRequestManager.getPreRequestData());
        data.put("method", preRequestManager.getMethod());
        data.put("version", preRequestManager.getVersion());
        data.put("timestamp", preRequestManager.getStartTime());
        // host is added only when it is non-empty.
        if (StringUtils2.isNotEmpty(preRequestManager.getHost())) {
            data.put("host", preRequestManager.getHost());
        }
        // Kept so that a CallbackPayload arriving later can hand over the same envelope.
        preloadData = data;
        // The envelope is pushed at once only when the render instance already exists; otherwise
        // the page receives it by answering through CallbackPayload.
        if (renderer != null && renderer.getMuiseInstance() != null) {
            renderer.getMuiseInstance().sendInstanceMessage("MUISE", "nr_send_preload_data", data);
        }
        //数据尚未回传给页面时记录预请求完成
        if (!preRequestSent) {
            perfTimer.markPreDataDone();
        }
    }

    private String getContainerTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10725")) {
            return (String)change.ipc$dispatch("10725", new Object[]{this});
        }
        return "page_nr_muise_container";
    }
}
