/*
 * Hosts a Weex page inside a fragment: it reads the template and scheme URLs from its arguments or
 * from the activity intent, embeds a WeexV2Fragment child that renders the page, and shows a
 * loading layer until a render callback arrives, or an error view when loading fails. Render,
 * failure and instance callbacks come back from the child through the listener interfaces this
 * class implements, and most of them are passed on to an optional WeexPageLifecycleListener chosen
 * by lifecycle name or page name. The lifecycle methods also feed several timing channels: a
 * WeexMonitorReporter, a PerfBuilder, the monitor library's page procedure and an optional
 * PageApmManager. These channels share the stamps createTime, requestTime, renderSuccessTime and
 * wlmDownloadTime. setArguments prepares prefetch data before onCreate reads the arguments, the
 * view setup builds the child, and refreshFragment runs the same setup again for a new or
 * unchanged URL.
 */
package me.ele.muise.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.utils.TimeUtils;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.listeners.IWeexGestureEventListener;
import com.taobao.android.weex_framework.listeners.IWeexReportInfoListener;
import com.taobao.android.weex_framework.listeners.IWeexScrollListener;
import com.taobao.android.weex_framework.monitor.MUSMonitor;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.PageFactoryProxy;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.monitor.procedure.model.Stage;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.http.NetworkDiagnosis;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.webcontainer.util.WeexPerformanceUtils;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.loading.AlscLoadingView;
import me.ele.design.DensityUtils;
import me.ele.muise.MuiseInit;
import me.ele.muise.adapter.WeexApmMonitorAdapter;
import me.ele.muise.adapter.toolbar.NavBarAdapter;
import me.ele.muise.apm.PageApmManager;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.expand.WeexPageLifecycleListener;
import me.ele.muise.http.EleHttpAdapter;
import me.ele.muise.monitor.WeexPerfMonitor;
import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.muise.h.WeexPageHandler;
import me.ele.muise.tools.WeexInstanceHolder;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.muise.tools.WeexMonitor;
import me.ele.muise.utils.TemplateUtils;
import me.ele.muise.utils.WeexMonitorReporter;
import me.ele.muise.utils.WeexUrlUtils;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.pkg_sdk.prefetch.PrefetchManager2;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * A single object receives every event the child fragment produces: render and refresh results,
 * white-screen report data, the child's failure callback and the instance-attached callback.
 */
@SuppressLint("RestrictedApi")
public class WeexCommonFragment extends BaseFragment implements IMUSRenderListener,
        IWeexReportInfoListener, WeexV2Fragment.FailureListener, InstanceListener {
    /**
     * Patch hook shared by every method. When AndroidInstantRuntime.support reports a handler for
     * a method's id, the call is handed to that handler along with the receiver and the arguments,
     * and the normal body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Argument keys that callers use when they build this fragment's Bundle. navToUrlStartTimeKey
     * holds the navigation start stamp in milliseconds, and readArguments writes the current time
     * there when the caller left it at 0.
     */
    public static final String navToUrlStartTimeKey = "NAV_TO_URL_START_TIME";
    public static final String weexTplKey = "weex_tpl";
    public static final String schemeUrlKey = "scheme_url";
    public static final String pageNameKey = "page_name";
    public static final String pageSpmKey = "page_spm";
    public static final String lifecycleKey = "lifecycle";
    /**
     * TAG is also the key under which this fragment is stored on its MUSInstance with setTag, so
     * code that holds only the instance can get back to the fragment.
     */
    public static final String TAG = "WeexCommonFragment";
    private static final String LOG_TAG = "WeexCommonFragment";

    /**
     * templateUrl must be non-empty for setupWeexFragment or refreshFragment to build a child.
     * bundleUrl is derived from schemeUrl and templateUrl by WeexUrlUtils.buildWeexUrl, and it
     * keeps its previous value ("" at first) if that call throws.
     */
    private String templateUrl;
    private String schemeUrl;
    private String bundleUrl = "";
    private String pageName = "";
    private String lifecycleName = "";
    private String pageSpm = "";
    private String utPageId;
    private WeexV2Fragment weexV2Fragment; // fragment, 主体
    private MUSInstance instance; // instance
    private FrameLayout frameLayout; // container
    private NavBarAdapter toolbarAdapter; // toolbar

    private String engineMode; // 引擎模式
    private ContentLoadingLayout loadingLayout; // 加载视图
    private EleErrorView errorView; // 错误页面
    private View splashView; // 用户自定义loading视图
    private AlscLoadingView loadingView;

    /**
     * When customVisible is true, the child is told that the host controls visibility, the APM
     * foreground check depends on isSelected, and notifyWeexShown and notifyWeexHidden take
     * effect.
     */
    private boolean customVisible; // 自己控制可见性
    private String loadingBgColor;
    /**
     * Comes from the lifecycle listener's splash pair. When it is true, render success and refresh
     * success leave the loading layer up, so hideLoading or onEvent has to remove it.
     */
    private boolean hasCustomSplash;
    private boolean monitorDisable; // 关闭监控,默认开启
    private boolean apmDisable; // 关闭Apm,默认开启
    private boolean transparentBackground = false;  // 背景是否为透明
    /**
     * Stays null until the first onRenderSuccess. While it is null, onPause reports 0 as the
     * render time and reportPerformance skips the PerfBuilder report.
     */
    private Long renderSuccessTime = null; // 渲染成功时间
    private boolean useAlertStyle = false;

    // 透出上报相关信息
    private WeexPerfMonitor.PerfBuilder apmReporter;
    /**
     * Recreated on each setupWeexFragment and also installed as the child's render listener, so
     * image failures and render events for the current child reach the same object.
     */
    private WeexRenderMonitor imageRetryReporter;
    private WeexMonitorReporter performanceTracker;
    /**
     * Built only once, from the first complete reportPerformance pass, and then reused. Later
     * pauses and onDestroy send that first snapshot again instead of a new one.
     */
    private WeexMonitorReporter.StageData performanceData;
    private WeexPageLifecycleListener lifecycleListener; //执行的WeexPageLifecycleListener
    private InstanceCreatedListener renderCallback;
    private IWeexScrollListener scrollListener;
    private IWeexGestureEventListener gestureListener;

    private IPage page; //apm统计
    private boolean useCustomCalculateApm = false;
    /**
     * -1 means the stamp is unknown. setupWeexFragment and onRenderSuccess write the navigation
     * and container stages only when the value differs from -1.
     */
    long navigationStartTime = -1L; //nav开始进入
    long containerStartTime = -1L; //weex容器开始初始化
    private long createTime; //WeexCommonFragment.onCreate
    private long showLoadingTime; // 显示loading的时间
    private long hideLoadingTime;
    private long requestTime; // 创建WeexV2Fragment的时间
    private long wlmDownloadTime; // weex文件下载耗时
    private String elePageName;
    private String prefetchId;
    /**
     * Set after a bundled template's page mapping has been saved. With the
     * update_resource_only_once config at its default "true", this makes updateResource save only
     * once per fragment.
     */
    private boolean resourceUpdated = false; // 内置资源是否更新

    /**
     * Uptime in milliseconds of the first pause or tab deselection. 0 means it has not been
     * recorded yet, and onDestroy resets it to 0.
     */
    private long firstInvisibleTime;
    PageApmManager apmHelper;

    /**
     * True when the template URL has a non-empty wx_snapshot_key query parameter. showLoading uses
     * it once and then clears it, so a later showLoading shows the normal loading layer.
     */
    private boolean hasSnapshot = false;

    /**
     * The extras are copied after the three required keys, so an extras entry with the same key
     * replaces the given template, scheme URL or page name. setArguments then runs its prefetch
     * step on the finished bundle.
     */
    public static WeexCommonFragment newInstance2(
            @NonNull String weexTpl, @NonNull String schemeUrl, @NonNull String pageName,
            @Nullable Bundle extras
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61787")) {
            return (WeexCommonFragment) ipChange.ipc$dispatch("61787", new Object[]{weexTpl, schemeUrl, pageName, extras});
        }
        Bundle args = new Bundle();
        args.putString(weexTplKey, weexTpl);
        args.putString(schemeUrlKey, schemeUrl);
        args.putString(pageNameKey, pageName);
        if (extras != null) {
            args.putAll(extras);
        }
        WeexCommonFragment instance = new WeexCommonFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61878")) {
            ipChange.ipc$dispatch("61878", new Object[]{this, args});
            return;
        }
        // The prefetch step runs only for bundles that name a template and don't yet carry a
        // prefetch id key. Because the key is written below, calling setArguments again with the
        // same bundle does not prefetch a second time.
        if (args != null && args.containsKey(weexTplKey) && !args.containsKey("PKG_SDK_DATA_PREFETCH_ID")) {
            String schemeUrl = args.getString(schemeUrlKey);
            if (StringUtils2.isNotEmpty(schemeUrl)) {
                String prefetchId = "";
                RouteRequest request = RouteRequest.newBuilder(this.getContext(), schemeUrl).build();
                AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
                // Only a logged-in account triggers data prefetch. Otherwise prefetchId stays
                // empty, but the key is still written, so the bundle counts as handled.
                if (accountFacade != null && accountFacade.isLogin()) {
                    Pair<String, String> pair = WeexPageHandler.prefetchData(request, null);
                    prefetchId = pair.first;
                    String templateUrl = pair.second;
                    // prefetchData returns the prefetch id together with a template URL that may
                    // differ from the one passed in. It replaces weex_tpl only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(templateUrl)){
                        args.putString(weexTplKey, templateUrl);
                    }
                }
                args.putString("PKG_SDK_DATA_PREFETCH_ID", prefetchId);
            }
        }
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61790")) {
            ipChange.ipc$dispatch("61790", new Object[]{this, savedInstanceState});
            return;
        }
        // Stamped before super.onCreate so it is the earliest mark. Later, routerInit time is
        // measured as requestTime - createTime and total time as loadEnd - createTime.
        createTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_fragment_weex_common);
        if (getActivity() != null) {
            // readArguments has to run before initLifecycle, because the listener lookup uses
            // lifecycleName and pageName, and before the tracker is built, because the tracker
            // takes elePageName and templateUrl. With no activity, all of these keep their
            // defaults.
            MuiseInit.init(getActivity().getApplication(), null);
            readArguments(getActivity());
        }
        initLifecycle();
        // The config defaults to "true", so custom APM is on unless it is switched off remotely.
        // When it is on, hideLoading stops tagging the frame as valid and reportPerformance builds
        // the PerfBuilder report.
        this.useCustomCalculateApm = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_custom_calculate_apm", "true"));
        Logger2.info(LOG_TAG, "onCreate useCustomCalculateApm=" + useCustomCalculateApm);
        this.performanceTracker = new WeexMonitorReporter(elePageName, templateUrl);
        performanceTracker.reportLifecycle("create", null, null);

        if (useCustomCalculateApm) {
            this.apmHelper = new PageApmManager(WeexRenderMonitor.getPageNameFromUrl(bundleUrl), this.createTime, new PageApmManager.ForegroundChecker() {
                private static transient IpChange $ipChange;

                @Override
                public boolean isForeground() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "62050")) {
                        return ((Boolean) ipChange.ipc$dispatch("62050", new Object[]{this})).booleanValue();
                    }
                    // A page without custom visibility always counts as foreground. Under custom
                    // visibility it counts as foreground only while the fragment is selected, for
                    // example as the current tab.
                    if (!WeexCommonFragment.this.customVisible || WeexCommonFragment.this.isSelected()) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Chooses the page's lifecycle listener and calls its onCreate. It runs from onCreate and
     * again from refreshFragment, where the new listener replaces the previous one.
     */
    private void initLifecycle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61691")) {
            ipChange.ipc$dispatch("61691", new Object[]{this});
        } else if ("true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_new_create_lifecycle", "true"))) {
            // Looks up by lifecycle name first and falls back to page name when no listener is
            // registered for it. If neither name matches, lifecycleListener stays null and every
            // forwarding call below is skipped.
            this.lifecycleListener = PageRegistry.createListener(lifecycleName);
            if (this.lifecycleListener == null) {
                this.lifecycleListener = PageRegistry.createListener(pageName);
            }
            if (this.lifecycleListener != null) {
                try {
                    this.lifecycleListener.onCreate(this);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The older path resolves a class name, from lifecycleName if it is non-empty and
            // otherwise from pageName, and creates the listener by reflection with its no-argument
            // constructor. Only the three reflection exceptions listed are caught.
            String lifecycle = PageRegistry.getClassName(StringUtils2.isEmpty(lifecycleName) ? pageName : lifecycleName);
            if (StringUtils2.isNotEmpty(lifecycle)) {
                try {
                    this.lifecycleListener = (WeexPageLifecycleListener) Class.forName(lifecycle).newInstance();
                    this.lifecycleListener.onCreate(this);
                } catch (IllegalAccessException | java.lang.InstantiationException |
                        ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onFragmentViewCreated(View rootView, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61812")) {
            ipChange.ipc$dispatch("61812", new Object[]{this, rootView, savedInstanceState});
            return;
        }
        this.frameLayout = (FrameLayout) rootView.findViewById(R.id.weex_common_fragment_frame);
        this.loadingLayout = (ContentLoadingLayout) rootView.findViewById(R.id.weex_common_fragment_loading);
        this.errorView = (EleErrorView) rootView.findViewById(R.id.weex_common_fragment_error);
        // loadingBgColor is URL-decoded before it is parsed, so "%23FFFFFF" becomes "#FFFFFF". Any
        // decode or parse error falls back to -1, the same value used when no color is given.
        // Transparent pages skip this step entirely.
        if (!this.transparentBackground) {
            try {
                int color = -1;
                if (!TextUtils.isEmpty(loadingBgColor)) {
                    color = Color.parseColor(URLDecoder.decode(loadingBgColor, "utf-8"));
                }
                rootView.setBackgroundColor(color);
            } catch (Throwable th) {
                rootView.setBackgroundColor(-1);
                MUSLog.e(LOG_TAG, Log.getStackTraceString(th));
            }
        }
        // The child is built before containerStartTime is set, so on the first setup its
        // pageProperties have no wxContainerStart entry. setContainerStartTime at the end of this
        // method patches that value into the child's apmConfig argument instead.
        setupWeexFragment();
        if (!this.apmDisable) {
            // The monitor page is tied to rootView and bound to apmHelper before onPageCreate.
            // extraData passes the fragment itself as pageContext, along with a createFrom marker.
            this.page = PageFactoryProxy.getInstance().createPage(rootView, true);
            if (this.apmHelper != null) {
                this.apmHelper.bindPage(this.page, rootView);
            }
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("createFrom", "weex");
            extraData.put("pageContext", this);
            this.page.getPageLifecycleCallback().onPageCreate(this.elePageName, this.schemeUrl, extraData);
        }
        // The splash view must be known before showLoading, so that a custom splash is added to
        // the loading layout in place of the default spinner.
        initSplashView(rootView, savedInstanceState);
        showLoading();
        setContainerStartTime(System.currentTimeMillis());
    }


    /**
     * The listener, if present, supplies the splash view. Its pair must not be null and its second
     * value must not be null either, because that value is unboxed. Each splash view is tagged
     * invalid_view under the APM view token.
     */
    private void initSplashView(View rootView, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61779")) {
            ipChange.ipc$dispatch("61779", new Object[]{this, rootView, savedInstanceState});
        } else if (this.lifecycleListener != null) {
            this.lifecycleListener.onFragmentViewCreated(this, rootView, savedInstanceState);
            Pair<View, Boolean> splashViewPair = this.lifecycleListener.getSplashView(getContext());
            this.splashView = splashViewPair.first;
            if (this.splashView != null) {
                this.splashView.setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view");
            }
            this.hasCustomSplash = splashViewPair.second.booleanValue();
        } else if (getActivity() instanceof WeexTransparentActivity) {
            // The transparent-activity path tags the view it gets without a null check, so
            // handleExternalLink must return a view. hasCustomSplash stays false on this path, so
            // a successful render hides the splash on its own.
            this.splashView = ((WeexTransparentActivity) getActivity()).handleExternalLink();
            this.splashView.setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view");
        }
    }

    private void readArguments(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61866")) {
            ipChange.ipc$dispatch("61866", new Object[]{this, activity});
            return;
        }
        try {
            Bundle bundle;
            // Arguments without a weex_tpl key mean the fragment was opened straight from an
            // activity, so the intent extras and its data URI are used. Otherwise the fragment's
            // own bundle and its scheme_url entry are used.
            if (getArguments() == null || !getArguments().containsKey(weexTplKey)) {
                bundle = activity.getIntent().getExtras();
                this.schemeUrl = activity.getIntent().getDataString();
            } else {
                bundle = getArguments();
                this.schemeUrl = bundle.getString(schemeUrlKey);
                if (StringUtils2.isNotEmpty(this.schemeUrl)) {
                    // The navigation stamp is written only when it is missing (0). This way
                    // argument-based launches with a scheme URL always get a navigationStartTime
                    // other than -1 below.
                    if (bundle.getLong(navToUrlStartTimeKey, 0) == 0) {
                        bundle.putLong(navToUrlStartTimeKey, System.currentTimeMillis());
                    }
                    RouteRequest request = RouteRequest.newBuilder(this.getContext(), this.schemeUrl).build();
                    WeexPageHandler.preloadTemplate(request);
                    WeexPageHandler.notifyRoute(request);
                }
            }
            // An activity intent with no extras leaves every field at its default: bundleUrl stays
            // "", and apmReporter and elePageName are not set.
            if (bundle == null) {
                return;
            }
            this.templateUrl = bundle.getString(weexTplKey);
            this.pageName = bundle.getString(pageNameKey);
            this.lifecycleName = bundle.getString(lifecycleKey);
            this.monitorDisable = bundle.getBoolean("monitor_disable", false);
            this.apmDisable = bundle.getBoolean("apm_disable", false);
            this.engineMode = bundle.getString("engine_mode");
            this.navigationStartTime = bundle.getLong(navToUrlStartTimeKey, -1L);
            this.customVisible = bundle.getBoolean("custom_visible");
            this.pageSpm = bundle.getString(pageSpmKey);
            this.prefetchId = bundle.getString("PKG_SDK_DATA_PREFETCH_ID");
            this.loadingBgColor = bundle.getString("loadingBgColor");
            this.useAlertStyle = TextUtils.equals(bundle.getString("use_alert_style"), "true");
            // ut_disable makes the page tracker skip this activity. Otherwise the page id comes
            // from ut_page_id, or from the inherited pageId when that argument is empty.
            if (bundle.getBoolean("ut_disable", false)) {
                LTrackerPageHelper.skipPage(activity);
            } else {
                this.utPageId = bundle.getString("ut_page_id");
                String utPageExtras = bundle.getString("ut_page_extras");
                if (StringUtils2.isEmpty(this.utPageId)) {
                    this.utPageId = this.pageId;
                }
                if (StringUtils2.isNotEmpty(utPageExtras)) {
                    // ut_page_extras must be a JSON object, and each value is stored as a string.
                    // Invalid JSON throws into the outer catch, which also skips the steps below,
                    // so bundleUrl, elePageName and apmReporter are then left unset.
                    JSONObject jsonObject = JSONObject.parseObject(utPageExtras);
                    HashMap<String, String> pageProperties = new HashMap<>();
                    for (String key : jsonObject.keySet()) {
                        pageProperties.put(key, jsonObject.getString(key));
                    }
                    UTTrackerUtil.updatePageProperties(this, pageProperties);
                }
            }
            try {
                // If buildWeexUrl throws, bundleUrl keeps its earlier value and elePageName is
                // derived from that value, so monitoring still gets a page name.
                this.bundleUrl = WeexUrlUtils.buildWeexUrl(this.schemeUrl, this.templateUrl);
            } catch (Throwable t) {
                MUSLog.e(LOG_TAG, Log.getStackTraceString(t));
            }
            this.elePageName = WeexRenderMonitor.getPageNameFromUrl(this.bundleUrl);
            this.apmReporter = new WeexPerfMonitor.PerfBuilder(this.elePageName);
            setPageNameOnIntent(this.elePageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes WEB_CONTAINER_PAGE_NAME into the host activity's intent. It does nothing when there
     * is no activity or when the name is empty.
     */
    private void setPageNameOnIntent(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61688")) {
            ipChange.ipc$dispatch("61688", new Object[]{this, pageName});
            return;
        }
        Intent intent = null;
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        if (intent != null) {
            if (!TextUtils.isEmpty(pageName)) {
                intent.putExtra("WEB_CONTAINER_PAGE_NAME", pageName);
            }
        }
    }

    public String getElePageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61703")) {
            return (String) ipChange.ipc$dispatch("61703", new Object[]{this});
        }
        return elePageName;
    }

    public WeexMonitorReporter getPerformanceTracker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61704")) {
            return (WeexMonitorReporter) ipChange.ipc$dispatch("61704", new Object[]{this});
        }
        return performanceTracker;
    }

    /**
     * Builds and attaches a new child fragment for the current templateUrl, and does nothing when
     * templateUrl is empty. During a refresh, the previous child's onDestroy is called directly
     * before it is replaced.
     */
    private void setupWeexFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61665")) {
            ipChange.ipc$dispatch("61665", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.templateUrl)) {
            if (this.weexV2Fragment != null) {
                this.weexV2Fragment.onDestroy();
            }
            Map<String, String> pageProperties = new HashMap<>();
            // Only stamps that differ from -1 are passed on. For example, a navigationStartTime of
            // 1700 becomes the entry "wxNavigationStart" with the value "1700".
            long startTime = this.navigationStartTime;
            if (startTime != -1) {
                pageProperties.put("wxNavigationStart", String.valueOf(startTime));
            }
            long startTime2 = this.containerStartTime;
            if (startTime2 != -1) {
                pageProperties.put("wxContainerStart", String.valueOf(startTime2));
            }
            // requestTime marks the start of JS execution. onRenderSuccess and reportPerformance
            // later compute jsExecute as renderSuccessTime - requestTime.
            this.requestTime = System.currentTimeMillis();
            Map<String, String> renderParams = buildRenderParams();
            JSONObject registerOptions = getRegisterOptions();
            // largeHeapSize is put after the listener's options have been copied, so it replaces
            // any value the listener supplied for that key.
            registerOptions.put("largeHeapSize", (Object) "true");
            this.weexV2Fragment = WeexV2Fragment.newInstance(this.templateUrl, this.bundleUrl, renderParams, getInitData(), pageProperties, registerOptions, this.customVisible);
            this.weexV2Fragment.setFragmentListener(this);
            this.weexV2Fragment.setReportInfoListener(this);
            // The listeners are wired before the transaction commits, so the first callbacks from
            // the new child reach this fragment and the new image reporter.
            this.imageRetryReporter = new WeexRenderMonitor(this, true);
            this.weexV2Fragment.setRenderListener(this.imageRetryReporter);
            this.weexV2Fragment.setInstanceListener(this);
            if (this.gestureListener != null) {
                this.weexV2Fragment.setGestureEventListener(this.gestureListener);
            }
            setToolbarAdapter(this.toolbarAdapter);
            try {
                // A template URL whose wx_snapshot_key parameter has a value sets hasSnapshot for
                // the next showLoading. A parse error is only logged and leaves the previous
                // value.
                Uri uri = Uri.parse(this.templateUrl);
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                this.hasSnapshot = queryParameterNames != null && queryParameterNames.contains("wx_snapshot_key")
                        && !TextUtils.isEmpty(uri.getQueryParameter("wx_snapshot_key"));
            } catch (Throwable t) {
                Logger2.warn(LOG_TAG, "parse wx_snapshot_key exception, t=" + t);
            }

            try {
                // replace() keeps a single child under the frame. commitAllowingStateLoss lets the
                // commit go through even after the state has been saved, and any Throwable is
                // reported as a weex2AddFragmentError event instead of being thrown.
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.weex_common_fragment_frame, this.weexV2Fragment, "ali_mus_fragment_tag");
                fragmentTransaction.commitAllowingStateLoss();
                setHasOptionsMenu(true);
            } catch (Throwable throwable) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("throwable", throwable);
                Map<String, String> properties = new HashMap<>();
                APFAnswers.getInstance().trackClickWithBuilder(
                        "weex2AddFragmentError", extras, properties,
                        "weex2", LogLevel2.Warning);
            }
        }
    }


    /**
     * bizName is added only when engineMode is non-empty and not "0". The prefetch id is always
     * put, even when it is null, so the child can find the data fetched in setArguments.
     */
    private Map<String, String> buildRenderParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61700")) {
            return (Map) ipChange.ipc$dispatch("61700", new Object[]{this});
        }
        Map<String, String> renderParams = new HashMap<>();
        if (!TextUtils.isEmpty(engineMode) && !"0".equals(engineMode)) {
            renderParams.put("bizName", pageName);
        }
        renderParams.put("PKG_SDK_DATA_PREFETCH_ID", prefetchId);
        return renderParams;
    }

    /**
     * Stamps the show time and clears the hide time, so that onPause's reportLoading sees a
     * loading span that is still open until hideLoading closes it.
     */
    private void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61895")) {
            ipChange.ipc$dispatch("61895", new Object[]{this});
            return;
        }
        if (this.performanceTracker != null) {
            this.showLoadingTime = System.currentTimeMillis();
            this.hideLoadingTime = 0;
            this.performanceTracker.reportLifecycle("showLoading", null, null);
        }
        // With a snapshot, the loading layout stays invisible and no default spinner is started,
        // so the snapshot remains visible. A custom splash is still attached to the layout.
        this.loadingLayout.setVisibility(hasSnapshot ? View.INVISIBLE : View.VISIBLE);
        if (this.splashView != null) {
            // The splash is attached only when it has no parent, because addView throws for a view
            // that is already attached. This also keeps a refresh from adding it twice.
            if (this.splashView.getParent() == null) {
                this.loadingLayout.addView(this.splashView, -1, -1);
            }
        } else if (!hasSnapshot) {
            this.loadingLayout.showAlscLoading();
        }
        // The snapshot flag is used once: a later showLoading for an error retry shows the normal
        // loading layer, unless setupWeexFragment detected a snapshot again.
        hasSnapshot = false;
    }


    /**
     * Public so that pages with a custom splash, and onEvent, can end loading themselves. It
     * removes the splash, or stops the default spinner when there is no splash.
     */
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61777")) {
            ipChange.ipc$dispatch("61777", new Object[]{this});
            return;
        }
        if (this.performanceTracker != null) {
            this.hideLoadingTime = System.currentTimeMillis();
            this.performanceTracker.reportLifecycle("hideLoading", null, null);
        }
        this.loadingLayout.setVisibility(View.INVISIBLE);
        if (this.splashView != null) {
            this.loadingLayout.removeView(this.splashView);
        } else {
            this.loadingLayout.hideLoading();
        }
        // Without custom APM, the frame is tagged valid_view only once loading is gone, so the
        // view-token monitor starts counting the page content from this point.
        if (!this.useCustomCalculateApm) {
            this.frameLayout.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        }
    }


    /**
     * visibility is applied to the error view. Only the value 0 hides loading first. errorType may
     * be null, and then nothing is reported.
     */
    private void showErrorView(int error, String msg, WeexMonitorReporter.ErrorType errorType, int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61893")) {
            ipChange.ipc$dispatch("61893", new Object[]{this, error, msg, errorType, visibility});
            return;
        }
        if (visibility == 0) {
            hideLoading();
        }
        // On a transparent page the error view becomes a rounded white card over a dimmed frame,
        // instead of filling the screen.
        if (!(!this.transparentBackground || getActivity() == null)) {
            this.errorView.setBackground(TemplateUtils.createRoundedDrawable(Color.parseColor("#ffffff"), ScreenUtil2.dpToPx(8.0f)));
            this.frameLayout.setBackgroundColor(Color.parseColor("#88000000"));
        }
        this.errorView.setVisibility(visibility);
        int type = error;
        // When the device is offline, type 102 replaces the given error type, and a non-null
        // errorType is reported as NETWORK_FAIL. A null errorType stays null, so nothing is
        // reported.
        if (getActivity() != null && !NetworkUtils2.isNetworkAvailable(getActivity())) {
            type = 102;
            this.errorView.setErrorType(type);
            if (errorType != null) {
                errorType = WeexMonitorReporter.ErrorType.NETWORK_FAIL;
            }
        } else {
            this.errorView.setErrorType(type);
        }
        // The report carries the scheme URL as its url extra, with an empty string when schemeUrl
        // is empty.
        if (!(errorType == null || this.performanceTracker == null)) {
            HashMap<String, Object> extras = new HashMap<>();
            String str = "url";
            String str2 = this.schemeUrl;
            if (TextUtils.isEmpty(this.schemeUrl)) {
                str2 = "";
            }
            extras.put(str, str2);
            this.performanceTracker.reportShowError(errorType, extras);
        }
        // Only type 102 enables the negative button, which opens network diagnosis for this page
        // name. Every other type disables that button.
        if (type == 102) {
            this.errorView.setNegativeButtonEnable(true);
            this.errorView.setOnNegativeClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "62005")) {
                        ipChange.ipc$dispatch("62005", new Object[]{this, v});
                        return;
                    }
                    NetworkDiagnosis.launch2(v.getContext(), WeexCommonFragment.this.pageName);
                }
            });
            this.errorView.setNegativeButtonText("网络检测");
        } else {
            this.errorView.setNegativeButtonEnable(false);
        }
        this.errorView.setPositiveButtonEnable(true);
        // Retry hides the error view, restores a transparent frame background if needed, and calls
        // refreshFragment with a null URL, which rebuilds the child from the current templateUrl.
        this.errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "62013")) {
                    ipChange.ipc$dispatch("62013", new Object[]{this, v});
                    return;
                }
                WeexCommonFragment.this.errorView.setVisibility(View.GONE);
                if (WeexCommonFragment.this.transparentBackground) {
                    WeexCommonFragment.this.frameLayout.setBackgroundColor(ContextCompat.getColor(WeexCommonFragment.this.errorView.getContext(), R.color.transparent));
                }
                WeexCommonFragment.this.refreshFragment(null, "clickError"); //重走流程
            }
        });
    }


    /**
     * Does nothing when the activity is gone or finishing. With a non-empty URL, the page target
     * is replaced before the child is rebuilt. With a null or empty URL, the current target is
     * reloaded.
     */
    public void refreshFragment(String url, String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61870")) {
            ipChange.ipc$dispatch("61870", new Object[]{this, url, reason});
        } else if (getActivity() == null || getActivity().isFinishing()) {
            TLog.logw("Weex", LOG_TAG, "refreshMSFragment after activity finish");
        } else {
            if (StringUtils2.isNotEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (url.startsWith("eleme://")) {
                    this.schemeUrl = url;
                    this.templateUrl = WeexUrlUtils.getTemplateParam(uri);
                    this.pageName = uri.getQueryParameter("page_name");
                    this.lifecycleName = uri.getQueryParameter("lifecycle");
                    this.engineMode = uri.getQueryParameter("engineMode");
                } else {
                    // Any other URL is taken as the new template, and the template parameter
                    // inside the existing scheme URL is rewritten to match it.
                    this.templateUrl = url;
                    this.schemeUrl = WeexUrlUtils.replaceTemplateParam(this.schemeUrl, url);
                }
                this.bundleUrl = WeexUrlUtils.buildWeexUrl(this.schemeUrl, this.templateUrl);
                // The listener and the splash are set up again for the new page. initSplashView
                // uses getView(), so the fragment's view must exist here.
                initLifecycle();
                initSplashView(getView(), null);
            }
            if (!TextUtils.isEmpty(this.templateUrl)) {
                // The old instance's render listener is removed so that late callbacks from it
                // can't change this fragment. The new instance arrives later through
                // onPrepareSuccess.
                if (this.instance != null) {
                    this.instance.removeRenderListener();
                    this.instance = null;
                }
                // unregisterBundle uses the current templateUrl. When a URL was passed in, that is
                // already the new template.
                unregisterBundle();
                setupWeexFragment();
                showLoading(); //loading
                // The refresh reason is recorded on the page procedure, for example "clickError"
                // from the retry button.
                if (this.page != null) {
                    ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(this.page).addProperty("refresh", reason);
                }
            }
        }
    }


    public void setRenderCallback(InstanceCreatedListener renderCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61889")) {
            ipChange.ipc$dispatch("61889", new Object[]{this, renderCallback});
            return;
        }
        this.renderCallback = renderCallback;
    }

    public void setTransparentStatusBar(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61891")) {
            ipChange.ipc$dispatch("61891", new Object[]{this, activity});
            return;
        }
        // Lets the window draw behind a transparent status bar. It adds extra system UI visibility
        // flags to the current ones, plus one more flag that applies only on API 23 and later.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int uiVisibility = window.getDecorView().getSystemUiVisibility() | 256 | 1024;
        if (Build.VERSION.SDK_INT >= 23) {
            uiVisibility |= 8192;
        }
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        window.setStatusBarColor(0);
    }

    /**
     * A holder with no instance applies to any page. Otherwise it applies only when the holder
     * names this fragment's current instance. enabled shows loading, and disabled hides it.
     */
    public void onEvent(WeexInstanceHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61802")) {
            ipChange.ipc$dispatch("61802", new Object[]{this, holder});
        } else if (holder.instance == null || holder.instance == this.instance) {
            if (holder.enabled) {
                showLoading();
            } else {
                hideLoading();
            }
        }
    }

    public void setScrollListener(IWeexScrollListener scrollListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61885")) {
            ipChange.ipc$dispatch("61885", new Object[]{this, scrollListener});
            return;
        }
        this.scrollListener = scrollListener;
    }

    @Override
    public void onFailure(MUSInstance instance, int errorCode, String errorMsg, boolean needDowngrade) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61799")) {
            ipChange.ipc$dispatch("61799", new Object[]{this, instance, Integer.valueOf(errorCode), errorMsg, Boolean.valueOf(needDowngrade)});
            return;
        }
        MUSLog.e(LOG_TAG, "错误, 降级!");
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onDowngrade();
        }

        // Alert-style pages close their activity and set user_finish on its intent, without
        // showing an error view.
        if (this.useAlertStyle) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().getIntent().putExtra("user_finish", true);
                getActivity().finish();
            }
        } else if (PkgApiImpl.getInstance().checkStatus(errorCode, errorMsg)) {
            showErrorPage();
        } else if (WeexEngine.isDegradeBlockUrl(this.templateUrl)) {
            showErrorPage();
        } else if (getContext() == null || NetworkUtils2.isNetworkAvailable(getContext())) {
            if (instance instanceof MUSDKInstance) {
                final String bundleUrl2 = ((MUSDKInstance) instance).getInstanceEnv("bundleUrl");
                // The spinner is created once, 68dp square and centered in the frame, and it keeps
                // playing until the callback decides the outcome.
                if (this.loadingView == null) {
                    this.loadingView = new AlscLoadingView(getContext());
                    this.loadingView.setLoadingColor(Color.parseColor("#CCCCCC"));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(68), DensityUtils.dp2px(68));
                    params.gravity = 17;
                    this.frameLayout.addView(this.loadingView, params);
                }
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingView.playAnimation();
                PkgApiImpl.getInstance().getManifest(bundleUrl2, new ValueCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onReceiveValue(Object obj) {
                        onDowngradeResult((String) obj);
                    }

                    public void onDowngradeResult(String bundleUrl) {
                        IpChange $ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support($ipChange2, "62025")) {
                            $ipChange2.ipc$dispatch("62025", new Object[]{this, bundleUrl});
                        } else if (WeexCommonFragment.this.getActivity() == null || WeexCommonFragment.this.getActivity().isFinishing()) {
                            WeexCommonFragment.this.showErrorPage();
                        } else {
                            // The home page is recognised by its activity's simple class name,
                            // LauncherActivity. Only that page reports the fallback event and
                            // checks the two home-page config switches.
                            boolean isHomePage = TextUtils.equals(WeexCommonFragment.this.getActivity().getClass().getSimpleName(), "LauncherActivity");
                            Logger2.info(WeexCommonFragment.LOG_TAG, "onDowngrade isHomePage=" + isHomePage);
                            if (isHomePage) {
                                try {
                                    HashMap<String, String> pageProperties = new HashMap<>();
                                    if (WeexCommonFragment.this.pageName != null) {
                                        pageProperties.put("pageName", WeexCommonFragment.this.pageName);
                                    }
                                    Map<String, Object> extras = new HashMap<>();
                                    APFAnswers.getInstance().trackClickWithBuilder("weex_homepage_fallback_h5", extras, pageProperties, "weex2", LogLevel2.Warning);
                                } catch (Throwable th) {
                                    Logger2.info(WeexCommonFragment.LOG_TAG, "onDowngrade sls report error!");
                                }
                                // With fallback_homepage_disable_h5 set to "true", the home page
                                // stops the spinner and shows the error page instead of trying any
                                // fallback.
                                String isDisableH5 = EConfig.instance().getConfig("eleme_weex_page", "fallback_homepage_disable_h5", "false");
                                if (TextUtils.equals(isDisableH5, "true")) {
                                    Logger2.info(WeexCommonFragment.LOG_TAG, "onDowngrade fallback_homepage_disable_h5");
                                    // View changes go through runOnMainThread, which runs them
                                    // inline on the UI handler's thread and posts them from any
                                    // other thread.
                                    WeexCommonFragment.runOnMainThread(new Runnable() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void run() {
                                            IpChange $ipChange2 = $ipChange;
                                            if (AndroidInstantRuntime.support($ipChange2, "62020")) {
                                                $ipChange2.ipc$dispatch("62020", new Object[]{this});
                                                return;
                                            }
                                            WeexCommonFragment.this.loadingView.cancelAnimation();
                                            WeexCommonFragment.this.loadingView.setVisibility(View.GONE);
                                            WeexCommonFragment.this.showErrorPage();
                                        }
                                    });
                                    return;
                                }
                            }
                            // The manifest result is first offered to fallbackToNative, and the
                            // instance's own bundle URL goes to tryDowngrade only if that returns
                            // false. Either one succeeding counts as a successful downgrade.
                            if (WeexEngine.fallbackToNative(bundleUrl, WeexCommonFragment.this.getContext()) || WeexEngine.tryDowngrade(bundleUrl2, WeexCommonFragment.this.getContext())) {
                                if (WeexCommonFragment.this.lifecycleListener != null) {
                                    WeexCommonFragment.this.lifecycleListener.onDowngradeSuccess();
                                }
                                // Even after a successful downgrade, the home page keeps its
                                // activity open and shows the error page while
                                // fallback_homepage_fix_close is "true", which is the default.
                                if (isHomePage && TextUtils.equals(EConfig.instance().getConfig("eleme_weex_page", "fallback_homepage_fix_close", "true"), "true")) {
                                    Logger2.info(WeexCommonFragment.LOG_TAG, "onDowngrade fallback_homepage_fix_close");
                                    WeexCommonFragment.runOnMainThread(new Runnable() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void run() {
                                            IpChange $ipChange2 = $ipChange;
                                            if (AndroidInstantRuntime.support($ipChange2, "61654")) {
                                                $ipChange2.ipc$dispatch("61654", new Object[]{this});
                                                return;
                                            }
                                            WeexCommonFragment.this.loadingView.cancelAnimation();
                                            WeexCommonFragment.this.loadingView.setVisibility(View.GONE);
                                            WeexCommonFragment.this.showErrorPage();
                                        }
                                    });
                                    return;
                                }
                                // Other pages close after a successful downgrade and set
                                // user_finish on the intent. The 0, 0 transition removes the
                                // closing animation.
                                WeexCommonFragment.this.getActivity().getIntent().putExtra("user_finish", true);
                                WeexCommonFragment.this.getActivity().finish();
                                WeexCommonFragment.this.getActivity().overridePendingTransition(0, 0);
                                return;
                            }
                            // When both fallback attempts fail, the error page is shown.
                            WeexCommonFragment.this.showErrorPage();
                        }
                    }
                });
            }
        } else {
            showErrorPage();
        }
    }

    /**
     * Compares the UI handler looper's thread with the calling thread. A match runs the runnable
     * at once, and any other thread posts it to the UI handler.
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61877")) {
            ipChange.ipc$dispatch("61877", new Object[]{runnable});
        } else if (MainHandler2.UiHandler.getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            MainHandler2.UiHandler.post(runnable);
        }
    }

    /**
     * Does nothing before the view exists (no errorView). Off the main thread it posts the work to
     * the error view, and only while the activity is alive and not finishing.
     */
    protected void showErrorPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61894")) {
            ipChange.ipc$dispatch("61894", new Object[]{this});
        } else if (this.errorView != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                hideLoading();
                this.errorView.setVisibility(View.VISIBLE);
            } else if (!(getActivity() == null || getActivity().isFinishing())) {
                this.errorView.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange $ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support($ipChange2, "61656")) {
                            $ipChange2.ipc$dispatch("61656", new Object[]{this});
                            return;
                        }
                        WeexCommonFragment.this.hideLoading();
                        WeexCommonFragment.this.errorView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void onForeground(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61806")) {
            ipChange.ipc$dispatch("61806", new Object[]{this, instance});
        } else if (this.lifecycleListener != null) {
            this.lifecycleListener.onForeground(instance);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61829")) {
            ipChange.ipc$dispatch("61829", new Object[]{this, instance});
            return;
        }
        // Stores the instance as soon as it is prepared, so the tracker, the listener and
        // apmHelper have it before rendering finishes.
        this.instance = instance;
        if (this.performanceTracker != null) {
            this.performanceTracker.setInstance(instance);
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onPrepareSuccess(instance);
        }
        if (this.apmHelper != null) {
            this.apmHelper.setInstanceInfo(instance);
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61835")) {
            ipChange.ipc$dispatch("61835", new Object[]{this, instance});
            return;
        }
        // A custom splash stays up after render success, and the page removes it itself.
        if (!this.hasCustomSplash) {
            hideLoading();
        }

        this.instance = instance;
        // Keeps any tag that is already set, and otherwise stores this fragment under TAG so the
        // instance can lead back to its host.
        if (this.instance.getTag(TAG) == null) {
            this.instance.setTag(TAG, this);
        }

        this.renderSuccessTime = System.currentTimeMillis();
        if ((this.instance instanceof MUSDKInstance)) {
            MUSMonitor musMonitor = WeexInstanceUtils.getMonitor2(this.instance);
            if (musMonitor != null) {
                // The last value of the page_wlm_download summary becomes wlmDownloadTime in
                // milliseconds. 0 means there was no download, and it is reported as a cache hit.
                MUSMonitor.Count wlmDownloadStage = (MUSMonitor.Count) musMonitor.getDetailSummary().get("page_wlm_download");
                if (wlmDownloadStage != null) {
                    this.wlmDownloadTime = Double.valueOf(wlmDownloadStage.last()).longValue();
                }
            }
        }

        // DOM-mode instances report through their own instance APM. Other instances get their
        // timings written into the UI-kit stage map, and their APM runner set on the render root.
        if (WeexInstanceUtils.isDomMode(this.instance)) {
            if (this.instance.getWeexInstanceApm() != null) {
                this.instance.getWeexInstanceApm().addProperty("wxElePageName", this.elePageName);
                this.instance.getWeexInstanceApm().addStage("wxRenderSuccess", this.renderSuccessTime.longValue());
                // Attaches this page's PerfBuilder to the adapter. For example, a requestTime of
                // 1050 and a render success at 1400 give a start of 1050, an end of 1400 and a JS
                // execute time of 350.
                if (this.apmReporter != null && this.instance.getWeexInstanceApm().getIWMApmMonitorAdapter() instanceof WeexApmMonitorAdapter) {
                    ((WeexApmMonitorAdapter) this.instance.getWeexInstanceApm().getIWMApmMonitorAdapter()).attachPerfBuilder(this.apmReporter.setStartTime(this.requestTime).setEndTime(this.renderSuccessTime.longValue()).withJsExecuteTime(Long.valueOf(this.renderSuccessTime.longValue() - this.requestTime)).withWlmCacheHit(this.wlmDownloadTime == 0).withWlmDownloadTime(Long.valueOf(this.wlmDownloadTime)));
                }
                addStartupStages(this.instance.getWeexInstanceApm());
                addCacheProperties(this.instance.getWeexInstanceApm());
            }
        } else {
            Map<String, Long> pageStages2 = WeexPerformanceUtils.getStageMap(instance);
            if (pageStages2 != null) {
                if (this.navigationStartTime != -1) {
                    pageStages2.put("wxNavigationStart", Long.valueOf(this.navigationStartTime));
                }
                // The stage map receives the fragment's own marks in milliseconds: the router init
                // (createTime), the render success and, when known, the navigation start and the
                // child's loadStartTime.
                pageStages2.put("wxRouterInit", Long.valueOf(this.createTime));
                pageStages2.put("wxRenderSuccess", this.renderSuccessTime);
                if (this.weexV2Fragment != null && this.weexV2Fragment.loadStartTime > 0) {
                    pageStages2.put("Weex_initWithUrl", Long.valueOf(this.weexV2Fragment.loadStartTime));
                }
                // Without an engine mode, the download start comes from the instance tag
                // ele_init_url_timestamp when it is a Long. With an engine mode, the navigation
                // start is used instead, when it is known.
                if (TextUtils.isEmpty(this.engineMode)) {
                    Object downloadStartTime = this.instance.getTag("ele_init_url_timestamp");
                    if (downloadStartTime instanceof Long) {
                        pageStages2.put("wxStartDownLoadBundle", (Long) downloadStartTime);
                    }
                } else if (this.navigationStartTime != -1) {
                    pageStages2.put("wxStartDownLoadBundle", Long.valueOf(this.navigationStartTime));
                }
            }

            if (this.apmHelper != null) {
                View renderRoot = instance.getRenderRoot();
                // The APM runner is attached only to an MUSNodeHost root and only once, so a
                // second render success doesn't replace it.
                if ((renderRoot instanceof MUSNodeHost) && renderRoot.getTag(R.id.muise_apm_runner) == null) {
                    renderRoot.setTag(R.id.muise_apm_runner, this.apmHelper.createApmRunner(this.pageName));
                }
            }
            if (this.apmHelper != null) {
                this.apmHelper.putTag("renderResult", "1");
            }
        }
        // Page monitor status "1" marks a render success. The other handlers use "2" for refresh
        // success, "3" for a JS exception, "4" for a fatal exception, "5" for render failure and
        // "6" for refresh failure.
        if (!this.monitorDisable) {
            WeexMonitor.getInstance().reportPageMonitor(this.pageName, this.templateUrl, "1", "0", null);
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onRenderSuccess(instance);
        }
        // The scroll listener is handed to the child only after a render success, so a listener
        // set earlier takes effect from that point.
        if (this.scrollListener != null) {
            this.weexV2Fragment.setScrollListener(this.scrollListener);
        }
        if (this.renderCallback != null) {
            this.renderCallback.onInstanceCreated(instance);
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String msg, boolean needDowngrade) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61834")) {
            ipChange.ipc$dispatch("61834", new Object[]{this, instance, Integer.valueOf(errorCode), msg, Boolean.valueOf(needDowngrade)});
            return;
        }
        // Shows the error view through showErrorView with RENDER_FAIL. That also reports the error
        // and sets up the retry button.
        showErrorView(0, msg, WeexMonitorReporter.ErrorType.RENDER_FAIL, 4);

        if (!this.monitorDisable) {
            Exception ex = new Exception(msg);
            WeexMonitor.getInstance().reportPageMonitor(this.pageName, this.templateUrl, "5", "" + errorCode, ex);
        }
        if (this.apmHelper != null) {
            this.apmHelper.putTag("renderResult", "0");
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onRenderFailed(instance, errorCode, msg, needDowngrade);
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "61833")) {
            ipChange.ipc$dispatch("61833", new Object[]{this, instance});
            return;
        }
        if (!this.hasCustomSplash) {
            hideLoading();
        }
        if (!this.monitorDisable) {
            WeexMonitor.getInstance().reportPageMonitor(this.pageName, this.templateUrl, "2", "0", null);
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onRefreshSuccess(instance);
        }
    }


    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String msg, boolean needDowngrade) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61831")) {
            ipChange.ipc$dispatch("61831", new Object[]{this, instance, Integer.valueOf(errorCode), msg, Boolean.valueOf(needDowngrade)});
            return;
        }
        // A refresh failure shows the error view as visible, which also hides the loading layer
        // first.
        showErrorView(0, msg, WeexMonitorReporter.ErrorType.REFRESH_FAIL, View.VISIBLE);
        if (!this.monitorDisable) {
            Exception ex = new Exception(msg);
            WeexMonitor.getInstance().reportPageMonitor(this.pageName, this.templateUrl, "6", "" + msg, ex);
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onRefreshFailed(instance, errorCode, msg, needDowngrade);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61816")) {
            ipChange.ipc$dispatch("61816", new Object[]{this, instance, Integer.valueOf(errorCode), msg});
            return;
        }
        // A JS exception only ends loading and reports status 3. No error view is shown, so
        // whatever has already rendered stays on screen.
        hideLoading();

        if (!this.monitorDisable) {
            Exception ex = new Exception(msg);
            WeexMonitor.getInstance().reportPageMonitor(this.pageName, this.templateUrl, "3", "" + errorCode, ex);
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onJSException(instance, errorCode, msg);
        }
    }


    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61804")) {
            ipChange.ipc$dispatch("61804", new Object[]{this, instance, Integer.valueOf(errorCode), msg});
            return;
        }
        hideLoading();

        if (!this.monitorDisable) {
            Exception ex = new Exception(msg);
            WeexMonitor.getInstance().reportPageMonitor(this.pageName, this.templateUrl, "4", "" + errorCode, ex);
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onFatalException(instance, errorCode, msg);
        }
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61797")) {
            ipChange.ipc$dispatch("61797", new Object[]{this, instance});
            return;
        }
        // Calls the loading layout directly instead of hideLoading, so no hideLoading time is
        // recorded for a destroyed instance.
        this.loadingLayout.hideLoading();
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onDestroyed(instance);
        }
    }


    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61863")) {
            ipChange.ipc$dispatch("61863", new Object[]{this});
            return;
        }
        super.onStart();
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onStart(this);
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61862")) {
            ipChange.ipc$dispatch("61862", new Object[]{this});
            return;
        }
        // The monitor page appears before the tracker logs "show" and before the listener's
        // onResume, matching the reverse order used in onPause.
        super.onResume();
        if (this.page != null) {
            this.page.getPageLifecycleCallback().onPageAppear();
        }
        if (this.performanceTracker != null) {
            this.performanceTracker.reportLifecycle("show", null, null);
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onResume(this);
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61827")) {
            ipChange.ipc$dispatch("61827", new Object[]{this});
            return;
        }
        // onBeforePause reaches the listener before super.onPause, and onPause reaches it only
        // after all the reports have been made.
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onBeforePause(this);
        }
        super.onPause();
        // apmHelper pauses only once an instance exists. It first takes the render root so it can
        // record what has been rendered.
        if (this.apmHelper != null && this.instance != null) {
            this.apmHelper.onViewRendered(this.instance.getRenderRoot());
            this.apmHelper.onPagePause();
        }
        if (this.performanceTracker != null) {
            this.performanceTracker.reportLifecycle("hide", null, null);
            // Reports the loading span together with the render success time, using 0 when the
            // page never rendered. For example, show 1000, hide 1300 and render 1290 are sent as
            // they are.
            this.performanceTracker.reportLoading(this.showLoadingTime, this.hideLoadingTime, this.renderSuccessTime == null ? 0 : this.renderSuccessTime.longValue());
            // The show time is cleared only after loading has ended. A loading that is still open
            // keeps its original start for the next report.
            if (this.hideLoadingTime > 0) {
                this.showLoadingTime = 0;
            }
        }
        if (this.page != null) {
            this.page.getPageLifecycleCallback().onPageDisappear();
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onPause(this);
        }
        // The performance data is reported before the invisible time is recorded, and the
        // first-invisible property is written right after it has been recorded.
        reportPerformance();
        recordInvisibleTime();
        reportFirstInvisible();
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61865")) {
            ipChange.ipc$dispatch("61865", new Object[]{this});
            return;
        }
        super.onStop();

        if (this.lifecycleListener != null) {
            this.lifecycleListener.onStop(this);
        }
        endApmForEShop();
    }


    /**
     * Ends the instance APM only when the parent fragment's simple class name is
     * MuiseEShopFragment, the instance is in DOM mode and it has an APM object.
     */
    private void endApmForEShop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61892")) {
            ipChange.ipc$dispatch("61892", new Object[]{this});
        } else if (getParentFragment() != null && TextUtils.equals(getParentFragment().getClass().getSimpleName(), "MuiseEShopFragment") && this.instance != null && WeexInstanceUtils.isDomMode(this.instance) && this.instance.getWeexInstanceApm() != null) {
            this.instance.getWeexInstanceApm().onEnd();
        }
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61796")) {
            ipChange.ipc$dispatch("61796", new Object[]{this});
            return;
        }
        // The child's onDestroy is called directly, and anything it throws is caught, so the
        // monitor page and the listener still receive their destroy callbacks.
        super.onDestroyView();
        try {
            if (this.weexV2Fragment != null) {
                this.weexV2Fragment.onDestroy();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        if (this.page != null) {
            this.page.getPageLifecycleCallback().onPageDestroy();
        }
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onDestroyView(this);
        }
        // The fallback spinner's animation is cancelled and its reference dropped. onFailure
        // creates a new spinner if it is needed again.
        if (this.loadingView != null) {
            this.loadingView.cancelAnimation();
            this.loadingView = null;
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61794")) {
            ipChange.ipc$dispatch("61794", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (this.performanceTracker != null) {
            this.performanceTracker.reportLifecycle("destroy", null, null);
        }
        // apmHelper closes the page before the listener is told. The toolbar adapter is cleared so
        // that a later setToolbarAdapter call can install one again.
        if (this.apmHelper != null) {
            this.apmHelper.onPageClose();
        }
        this.toolbarAdapter = null;
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onDestroy(this);
        }
        // The bundled template's page mapping is saved before its cached resource is cleared.
        // Pending performance data is then sent, but only when the config sends it on destroy.
        updateResource();
        unregisterBundle();
        reportPendingPerformance();
        this.firstInvisibleTime = 0;
    }

    private void reportPendingPerformance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61874")) {
            ipChange.ipc$dispatch("61874", new Object[]{this});
        } else if (this.performanceTracker != null && shouldReportInDestroy()) {
            this.performanceTracker.reportPagePerformance(this.performanceData);
        }
    }

    /**
     * Clears the package resource cache only for bundled template URLs. Any error is logged, so
     * destroy and refresh go on anyway.
     */
    private void unregisterBundle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61869")) {
            ipChange.ipc$dispatch("61869", new Object[]{this});
            return;
        }
        try {
            boolean isBundleUrl = TemplateUtils.isBundledUrl(this.templateUrl);
            Logger2.info(LOG_TAG, "onDestroy musUrl=" + this.templateUrl + " isBundleUrl=" + isBundleUrl);
            if (isBundleUrl) {
                PkgApiImpl.getInstance().clearResourceCache(this.templateUrl);
            }
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "onDestroy e=" + e);
        }
    }

    /**
     * True only when an instance exists, it is in DOM mode and the report_unicorn_white_screen
     * config is "true", which is the default.
     */
    private boolean isWhiteScreenReportable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61784")) {
            return ((Boolean) ipChange.ipc$dispatch("61784", new Object[]{this})).booleanValue();
        }
        if (instance == null) {
            return false;
        }
        boolean isDomMode = WeexInstanceUtils.isDomMode(instance);
        if (!"true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "report_unicorn_white_screen", "true")) || !isDomMode) {
            return false;
        }
        return true;
    }

    public PageApmManager getApmHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61713")) {
            return (PageApmManager) ipChange.ipc$dispatch("61713", new Object[]{this});
        }
        return this.apmHelper;
    }

    @Override
    public String getUTPageId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61715")) {
            return (String) ipChange.ipc$dispatch("61715", new Object[]{this});
        }
        return this.utPageId;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61708")) {
            return (String) ipChange.ipc$dispatch("61708", new Object[]{this});
        }
        return this.pageName;
    }

    /**
     * Installs an adapter only when none is held yet, so later adapters are ignored until
     * onDestroy clears the field. The adapter goes to the child as its navigation tag, and to the
     * view once the view exists.
     */
    @MainThread
    public void setToolbarAdapter(final NavBarAdapter toolbarAdapter2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61880")) {
            ipChange.ipc$dispatch("61880", new Object[]{this, toolbarAdapter2});
        } else if (this.toolbarAdapter == null && toolbarAdapter2 != null) {
            this.toolbarAdapter = toolbarAdapter2;
            if (this.weexV2Fragment != null) {
                this.weexV2Fragment.setNavigationTag(toolbarAdapter2);
            }
            if (getView() != null) {
                toolbarAdapter2.setupToolbar(getView());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61792")) {
            ipChange.ipc$dispatch("61792", new Object[]{this, menu, inflater});
            return;
        }
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is built only when both an adapter and a child are present, using the child's
        // instance.
        if (this.toolbarAdapter != null && this.weexV2Fragment != null) {
            this.toolbarAdapter.onCreateOptionsMenu(this.weexV2Fragment.getInstance(), menu);
        }
    }

    public IPage getPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61696")) {
            return (IPage) ipChange.ipc$dispatch("61696", new Object[]{this});
        }
        return page;
    }

    /**
     * Runs on every pause. It writes prefetch flags, prefetch metrics, cache information and the
     * activity name to the instance APM in DOM mode, and to the page procedure otherwise. With
     * custom APM it also derives page timings from the procedure's stages.
     */
    private void reportPerformance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61716")) {
            ipChange.ipc$dispatch("61716", new Object[]{this});
            return;
        }
        try {
            if (this.instance != null) {
                boolean isDomMode = WeexInstanceUtils.isDomMode(this.instance);
                IProcedure procedure = null;
                if (!isDomMode && this.page != null) {
                    procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(this.page);
                }
                PrefetchManager2.ResultData resultData = getPrefetchResult();
                // allSuccess starts true only for a non-empty flags array, and any false flag
                // clears it. So [true, true] gives "1", while [true, false] and [] both give "0".
                boolean allSuccess = false;
                if (!(resultData == null || resultData.flags == null || resultData.flags.length <= 0)) {
                    allSuccess = true;
                }
                if (!(resultData == null || resultData.flags == null)) {
                    for (int i = 0; i < resultData.flags.length; i++) {
                        if (!resultData.flags[i]) {
                            allSuccess = false;
                        }
                        // Each flag is written under its own index, for example
                        // dataPrefetchSuccessIndex_0 = "1" and dataPrefetchSuccessIndex_1 = "0".
                        String dataPrefetchSuccessIndexN = "dataPrefetchSuccessIndex_" + i;
                        String flag = resultData.flags[i] ? "1" : "0";
                        if (isDomMode && this.instance.getWeexInstanceApm() != null) {
                            this.instance.getWeexInstanceApm().addProperty(dataPrefetchSuccessIndexN, flag);
                        } else if (!isDomMode && procedure != null) {
                            procedure.addProperty(dataPrefetchSuccessIndexN, flag);
                        }
                    }
                }

                if (!(resultData == null || resultData.metrics == null || resultData.metrics.isEmpty())) {
                    for (Map.Entry<String, Number> entry : resultData.metrics.entrySet()) {
                        if (entry.getValue() != null) {
                            if (isDomMode && this.instance.getWeexInstanceApm() != null) {
                                // Metric values are wall-clock milliseconds, and they are
                                // converted to uptime before they become stages. Null values are
                                // skipped.
                                this.instance.getWeexInstanceApm().addStage(entry.getKey(), TimeUtils.generateUptimeFromCurrentTime(entry.getValue().longValue()));
                            } else if (!isDomMode && procedure != null) {
                                procedure.stage(entry.getKey(), TimeUtils.generateUptimeFromCurrentTime(entry.getValue().longValue()));
                            }
                        }
                    }
                }
                String dataPrefetchSuccessAll2 = allSuccess ? "1" : "0";
                if (isDomMode && this.instance.getWeexInstanceApm() != null) {
                    this.instance.getWeexInstanceApm().addProperty("dataPrefetchSuccessAll", dataPrefetchSuccessAll2);
                } else if (!isDomMode && procedure != null) {
                    procedure.addProperty("dataPrefetchSuccessAll", dataPrefetchSuccessAll2);
                }
                String accessibilityEnabled = MUSEnvironment.isAccessibilityEnabled() ? "1" : "0";
                // The accessibility state is written only for non-DOM pages that have a procedure.
                if (!isDomMode && procedure != null) {
                    procedure.addProperty("accessibilityEnabled", accessibilityEnabled);
                }

                if (procedure != null) {
                    // The UI-kit wall-clock stamps are copied onto the procedure as uptime stages,
                    // and the resource cache result is added when the instance carries one.
                    Map<String, Long> uiKitPerformanceMap = WeexPerformanceUtils.getStageMap(this.instance);
                    Logger2.info(LOG_TAG, "reportPerformance procedure=" + procedure + " uiKitPerformanceMap=" + uiKitPerformanceMap);
                    if (procedure != null) {
                        if (uiKitPerformanceMap != null) {
                            for (Map.Entry<String, Long> entry2 : uiKitPerformanceMap.entrySet()) {
                                Long timestamp = entry2.getValue();
                                if (timestamp != null) {
                                    procedure.stage(entry2.getKey(), TimeUtils.generateUptimeFromCurrentTime(timestamp.longValue()));
                                }
                            }
                        }
                        Object rmi = this.instance.getTag("PKG_SDK_RESOURCE_RESULT_MONITOR_INFO");
                        if (rmi instanceof PrefetchManager2.PrefetchResponse.ResponseMeta) {
                            PrefetchManager2.PrefetchResponse.ResponseMeta responseMeta = (PrefetchManager2.PrefetchResponse.ResponseMeta) rmi;
                            procedure.addProperty("hitCache", responseMeta.hit ? "1" : "0");
                            procedure.addProperty("cacheFrom", responseMeta.key);
                        }
                    }
                    // Custom APM reads the stages recorded on the underlying procedure
                    // implementation. Only a proxy wrapping a ProcedureImpl that has a value is
                    // handled.
                    if (this.useCustomCalculateApm && (procedure instanceof ProcedureProxy)) {
                        IProcedure base = ((ProcedureProxy) procedure).base();
                        if ((base instanceof ProcedureImpl) && ((ProcedureImpl) base).value() != null) {
                            Map<String, Long> apmStageMap = new HashMap<>();
                            List<Stage> stages = ((ProcedureImpl) base).value().stages();
                            if (CollectionUtils2.isCollectionNotEmpty(stages)) {
                                Long loadStartTime = null;
                                Long loadEndTime = null;
                                Iterator<Stage> it = stages.iterator();
                                while (it.hasNext()) {
                                    Stage stage = it.next();
                                    if (stage != null) {
                                        if (TextUtils.equals(stage.name(), "interactiveTime")) {
                                            // Converts an uptime stage to wall clock as now -
                                            // (uptime now - stage). For example, wall 1,000,000,
                                            // uptime 5,000 and a stage at 4,200 give 999,200. A
                                            // later stage with the same name replaces the earlier
                                            // value.
                                            loadEndTime = Long.valueOf(System.currentTimeMillis() - (SystemClock.uptimeMillis() - stage.timestamp()));
                                        } else if (TextUtils.equals(stage.name(), "loadStartTime")) {
                                            loadStartTime = Long.valueOf(System.currentTimeMillis() - (SystemClock.uptimeMillis() - stage.timestamp()));
                                            if (uiKitPerformanceMap != null) {
                                                // 以 loadStartTime 为基准的相对耗时
                                                for (Map.Entry<String, Long> stage2 : uiKitPerformanceMap.entrySet()) {
                                                    if (stage2.getValue() != null) {
                                                        // UI-kit stamps are stored relative to
                                                        // loadStartTime. For example, a stamp at 999,500
                                                        // with a load start of 999,200 is stored as 300.
                                                        apmStageMap.put(stage2.getKey(), Long.valueOf(stage2.getValue().longValue() - loadStartTime.longValue()));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Both interactiveTime and loadStartTime must be present. Without
                                // one of them, nothing is reported, and only the debug stage log
                                // below still runs.
                                if (!(loadStartTime == null || loadEndTime == null)) {
                                    try {
                                        if (!(this.apmReporter == null || this.renderSuccessTime == null)) {
                                            if (apmStageMap.size() > 0) {
                                                this.apmReporter.putAllNumbers(apmStageMap);
                                            }
                                            // For example, create 1000, request 1050, render
                                            // success 1400 and load end 1600 give router init 50,
                                            // JS execute 350, render 200 and total 600, and the
                                            // cache hit flag is set when wlmDownloadTime is 0.
                                            this.apmReporter.withRouterInitTime(Long.valueOf(this.requestTime - this.createTime)).withJsExecuteTime(Long.valueOf(this.renderSuccessTime.longValue() - this.requestTime)).withRenderTime(Long.valueOf(loadEndTime.longValue() - this.renderSuccessTime.longValue())).withWlmCacheHit(this.wlmDownloadTime == 0).withWlmDownloadTime(this.wlmDownloadTime).withTotalTime(loadEndTime.longValue() - this.createTime).report();
                                            if (uiKitPerformanceMap != null) {
                                                // Two extra entries go into the UI-kit map before
                                                // the snapshot is built: the download time, and
                                                // hitAllPrefetch, which is 1 or 0 parsed from the
                                                // success string.
                                                uiKitPerformanceMap.put("wxWlmDownload", Long.valueOf(this.wlmDownloadTime));
                                                uiKitPerformanceMap.put("hitAllPrefetch", Long.valueOf(Long.parseLong(dataPrefetchSuccessAll2)));
                                            }
                                            if (this.performanceData == null) {
                                                this.performanceData = new WeexMonitorReporter.StageData(stages, uiKitPerformanceMap);
                                            }
                                            // The snapshot is sent here on pause, unless
                                            // report_performance_in_destroy is "true". In that
                                            // case reportPendingPerformance sends it from
                                            // onDestroy instead.
                                            if (this.performanceTracker != null && !shouldReportInDestroy()) {
                                                this.performanceTracker.reportPagePerformance(this.performanceData);
                                            }
                                        }
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                    Logger2.info(LOG_TAG, "reportPerformance startGap=" + (loadStartTime.longValue() - this.createTime) + " total=" + (loadEndTime.longValue() - this.createTime));
                                }
                                // Debug builds log all stages as a JSON-like list of
                                // name:timestamp pairs and skip null entries.
                                if (DebugConfig.DEBUG) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("apm stages: {");
                                    for (int i2 = 0; i2 < stages.size(); i2++) {
                                        Stage stage3 = stages.get(i2);
                                        if (stage3 != null) {
                                            if (i2 != 0) {
                                                sb.append(",");
                                            }
                                            sb.append("\"");
                                            sb.append(stage3.name());
                                            sb.append("\":");
                                            sb.append(stage3.timestamp());
                                        }
                                    }
                                    sb.append("}");
                                    Logger2.info(LOG_TAG, "reportPerformance " + sb.toString());
                                }
                            }
                        }
                    }
                }
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    String activity_name_key = "activity_name";
                    // The host activity's class name is recorded under activity_name on the same
                    // channel as the other properties.
                    if (isDomMode && this.instance.getWeexInstanceApm() != null) {
                        this.instance.getWeexInstanceApm().addProperty(activity_name_key, activity.getClass().getName());
                    } else if (!isDomMode && procedure != null) {
                        procedure.addProperty(activity_name_key, activity.getClass().getName());
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger2.error(LOG_TAG, "reportPerformance e=" + throwable);
        }
    }

    private boolean shouldReportInDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61876")) {
            return ((Boolean) ipChange.ipc$dispatch("61876", new Object[]{this})).booleanValue();
        }
        // The config defaults to "false", so performance is normally reported on pause rather than
        // on destroy.
        return "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "report_performance_in_destroy", "false"));
    }

    public void onImageLoadFailed(String url, int state, int code, String err, boolean needReTry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61897")) {
            ipChange.ipc$dispatch("61897", new Object[]{this, url, Integer.valueOf(state), Integer.valueOf(code), err, Boolean.valueOf(needReTry)});
            return;
        }
        // Each failure goes to the image reporter as JSON with url, httpCode and errorMessage,
        // together with the current instance and the load state.
        if (this.imageRetryReporter != null) {
            JSONObject errMsg = new JSONObject();
            errMsg.put("url", (Object) url);
            errMsg.put("httpCode", (Object) Integer.valueOf(code));
            errMsg.put("errorMessage", (Object) err);
            this.imageRetryReporter.onImageFailed(this.instance, state, errMsg.toJSONString());
        }

        // A retry failure is reported only when a retry is needed, a tracker exists and
        // report_image_retry_result is "true". It stops once the shared failure count exceeds 10.
        String reportResult = OrangeConfig.getInstance().getConfig("eleme_weex_page", "report_image_retry_result", "false");
        if (!needReTry || this.performanceTracker == null || !"true".equals(reportResult)) {
            return;
        }
        if (WeexMonitor.imageFailureCount > 10) {
            return;
        }
        this.performanceTracker.reportImageRetry(url, false, String.valueOf(state));
    }


    public void onImageLoaded(String url, boolean needReTry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61995")) {
            ipChange.ipc$dispatch("61995", new Object[]{this, url, Boolean.valueOf(needReTry)});
            return;
        }
        // Successes share a process-wide counter that is incremented before the check, so the
        // first ten calls report and the eleventh, which raises the counter to 11, returns.
        String reportResult = OrangeConfig.getInstance().getConfig("eleme_weex_page", "report_image_retry_result", "false");
        if (this.performanceTracker == null || !"true".equals(reportResult)) {
            return;
        }
        if (++WeexMonitor.loadCounter > 10) {
            return;
        }
        this.performanceTracker.reportImageRetry(url, true, "0");
    }

    public MUSInstance getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61706")) {
            return (MUSInstance) ipChange.ipc$dispatch("61706", new Object[]{this});
        }
        return this.instance;
    }

    @Nullable
    public WeexPageLifecycleListener getLifecycleListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61702")) {
            return (WeexPageLifecycleListener) ipChange.ipc$dispatch("61702", new Object[]{this});
        }
        return this.lifecycleListener;
    }

    /**
     * Stores the stamp and, when the child's arguments already contain apmConfig JSON, rewrites it
     * with wxContainerStart as a string. A parse error is only logged.
     */
    public void setContainerStartTime(long containerStartTime2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61879")) {
            ipChange.ipc$dispatch("61879", new Object[]{this, Long.valueOf(containerStartTime2)});
            return;
        }
        this.containerStartTime = containerStartTime2;
        if (this.weexV2Fragment != null && this.weexV2Fragment.getArguments() != null && this.weexV2Fragment.getArguments().containsKey("apmConfig")) {
            String apmConfig = this.weexV2Fragment.getArguments().getString("apmConfig");
            try {
                JSONObject jsonObject = JSON.parseObject(apmConfig);
                jsonObject.put("wxContainerStart", String.valueOf(containerStartTime2));
                this.weexV2Fragment.getArguments().putString("apmConfig", JSON.toJSONString(jsonObject));
            } catch (Throwable e) {
                MUSLog.e(e);
            }
        }
    }

    /**
     * Paints the view transparent only when it already exists. Setting the flag before the view is
     * created makes onFragmentViewCreated skip the default background instead.
     */
    public void setTransparent(boolean transparent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61882")) {
            ipChange.ipc$dispatch("61882", new Object[]{this, Boolean.valueOf(transparent)});
            return;
        }
        if (getView() != null && transparent) {
            getView().setBackgroundColor(ContextCompat.getColor(getView().getContext(), R.color.transparent));
        }
        this.transparentBackground = transparent;
    }


    /**
     * Hiding reports the page disappearance before deselecting, and showing selects before
     * reporting the appearance, so the selection state brackets the tracked visible span.
     */
    public void onPageHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61810")) {
            ipChange.ipc$dispatch("61810", new Object[]{this});
            return;
        }
        LTrackerPageHelper.pageDisAppear(ViewUtils.getPageContext(this));
        setSelected(false);
    }

    public void onPageShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61808")) {
            ipChange.ipc$dispatch("61808", new Object[]{this});
            return;
        }
        setSelected(true);
        LTrackerPageHelper.pageAppearDonotSkip(ViewUtils.getPageContext(this));
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61711")) {
            return (String) ipChange.ipc$dispatch("61711", new Object[]{this});
        }
        // Turns a null or empty SPM into "", so callers always get a non-null string.
        if (StringUtils2.isEmpty(this.pageSpm)) {
            this.pageSpm = "";
        }
        return this.pageSpm;
    }

    @Override
    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61887")) {
            ipChange.ipc$dispatch("61887", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        // Only a change from selected to unselected pauses apmHelper and records the first
        // invisible time. The time is recorded only while the fragment is added.
        if (isSelected() && !selected) {
            if (this.apmHelper != null) {
                if (this.instance != null) {
                    this.apmHelper.onViewRendered(this.instance.getRenderRoot());
                }
                this.apmHelper.onPagePause();
            }
            if (isAdded()) {
                recordInvisibleTime();
            }
        }

        super.setSelected(selected);
        if (this.lifecycleListener != null) {
            this.lifecycleListener.setSelected(selected);
        }
        if (this.performanceTracker != null) {
            // Every call is logged as tabSelected or tabUnSelected, even when the selection does
            // not change.
            this.performanceTracker.reportLifecycle(selected ? "tabSelected" : "tabUnSelected", null, null);
        }
    }

    public void notifyWeexHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61820")) {
            ipChange.ipc$dispatch("61820", new Object[]{this});
        } else if (this.customVisible && this.weexV2Fragment != null) {
            this.weexV2Fragment.resumeInstance();
        }
    }

    public void notifyWeexShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61823")) {
            ipChange.ipc$dispatch("61823", new Object[]{this});
        } else if (this.customVisible && this.weexV2Fragment != null) {
            this.weexV2Fragment.pauseInstance();
            // Showing also saves the bundled template's page mapping, subject to the same
            // once-only rule as onDestroy.
            updateResource();
        }
    }

    private void updateResource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61896")) {
            ipChange.ipc$dispatch("61896", new Object[]{this});
            return;
        }
        try {
            // Runs when nothing has been saved yet, or every time when update_resource_only_once
            // is not "true". It saves only for bundled templates, mapping the package page URL
            // built from bundleUrl to templateUrl.
            if (!this.resourceUpdated || !"true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "update_resource_only_once", "true"))) {
                boolean isBundleUrl = TemplateUtils.isBundledUrl(this.templateUrl);
                Logger2.info(LOG_TAG, "updateResource isUpdateResource=" + this.resourceUpdated + " isBundleUrl=" + isBundleUrl + " musUrl=" + this.templateUrl + " bundleUrl=" + this.bundleUrl);
                if (isBundleUrl) {
                    PkgApiImpl.getInstance().saveData(EleHttpAdapter.toPkgPageUrl(this.bundleUrl), this.templateUrl);
                    this.resourceUpdated = true;
                }
            }
        } catch (Throwable t) {
            Logger2.error(LOG_TAG, "updateResource e=" + t);
        }
    }


    private void addStartupStages(@NonNull WMInstanceApm instanceApm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61694")) {
            ipChange.ipc$dispatch("61694", new Object[]{this, instanceApm});
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            // Startup stages are copied only when the intent carries isColdLauncherSkip, which
            // also marks the page with Startup_Extlink.
            if (intent != null && intent.getBooleanExtra("isColdLauncherSkip", false)) {
                instanceApm.addProperty("Startup_Extlink", "true");

                IProcedure launchProcedure = ProcedureGlobal.PROCEDURE_MANAGER.getLauncherProcedure();
                if (launchProcedure instanceof ProcedureProxy) {
                    IProcedure base = ((ProcedureProxy) launchProcedure).base();
                    if ((base instanceof ProcedureImpl) && ((ProcedureImpl) base).value() != null) {
                        List<Stage> stages = ((ProcedureImpl) base).value().stages();
                        // bias turns uptime into wall clock. For example, wall 1,000,000 and
                        // uptime 5,000 give a bias of 995,000, so a stage at 3,000 becomes
                        // 998,000, stored as Startup_ plus the stage name. Unnamed stages are
                        // skipped.
                        long bias = System.currentTimeMillis() - SystemClock.uptimeMillis();
                        for (Stage stage : stages) {
                            if (stage != null) {
                                String name = stage.name();
                                if (!TextUtils.isEmpty(name)) {
                                    instanceApm.addStage("Startup_" + name, stage.timestamp() + bias);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    void addCacheProperties(@NonNull WMInstanceApm instanceApm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61695")) {
            ipChange.ipc$dispatch("61695", new Object[]{this, instanceApm});
            return;
        }
        // Records whether the resource came from cache, as "1" or "0", and its source key. Nothing
        // is written when the instance carries no result.
        PrefetchManager2.PrefetchResponse.ResponseMeta responseMeta = getResourceResult();
        if (responseMeta != null) {
            instanceApm.addProperty("hitCache", responseMeta.hit ? "1" : "0");
            instanceApm.addProperty("cacheFrom", responseMeta.key);
        }
    }

    public PrefetchManager2.PrefetchResponse.ResponseMeta getResourceResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61701")) {
            return (PrefetchManager2.PrefetchResponse.ResponseMeta) ipChange.ipc$dispatch("61701", new Object[]{this});
        }
        if (this.instance == null) {
            return null;
        }
        Object rmi = this.instance.getTag("PKG_SDK_RESOURCE_RESULT_MONITOR_INFO");
        if (rmi instanceof PrefetchManager2.PrefetchResponse.ResponseMeta) {
            return (PrefetchManager2.PrefetchResponse.ResponseMeta) rmi;
        }
        return null;
    }

    public PrefetchManager2.ResultData getPrefetchResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61699")) {
            return (PrefetchManager2.ResultData) ipChange.ipc$dispatch("61699", new Object[]{this});
        }
        // Looks up the prefetch result by the id stored in setArguments and passed through
        // readArguments.
        return PkgApiImpl.getInstance().getResultData(this.prefetchId);
    }

    private JSONObject getInitData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61690")) {
            return (JSONObject) ipChange.ipc$dispatch("61690", new Object[]{this});
        }
        // Always returns a new object, empty when there is no listener or the listener returns
        // null, so setupWeexFragment can always add its own keys.
        JSONObject initData = new JSONObject();
        if (this.lifecycleListener != null) {
            JSONObject data = this.lifecycleListener.buildInitData();
            if (data != null) {
                initData.putAll(data);
            }
        }
        return initData;
    }

    private JSONObject getRegisterOptions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61872")) {
            return (JSONObject) ipChange.ipc$dispatch("61872", new Object[]{this});
        }
        JSONObject options = new JSONObject();
        if (this.lifecycleListener != null) {
            JSONObject data = this.lifecycleListener.registerOption();
            if (data != null) {
                options.putAll(data);
            }
        }
        return options;
    }

    @Override
    public void onInstanceAttached(MUSInstance instance2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61814")) {
            ipChange.ipc$dispatch("61814", new Object[]{this, instance2});
        } else if (instance2 != null && !instance2.isDestroyed()) {
            instance2.setTag(TAG, this);
        }
    }

    public void setGestureListener(IWeexGestureEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61884")) {
            ipChange.ipc$dispatch("61884", new Object[]{this, listener});
            return;
        }
        this.gestureListener = listener;
    }

    public Bitmap getScreenshot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61710")) {
            return (Bitmap) ipChange.ipc$dispatch("61710", new Object[]{this});
        } else if (this.lifecycleListener != null) {
            // The screenshot comes only from the lifecycle listener, and the result is null
            // without one.
            return this.lifecycleListener.getScreenShot();
        } else {
            return null;
        }
    }

    public long getFirstInvisibleTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61707")) {
            return ((Long) ipChange.ipc$dispatch("61707", new Object[]{this})).longValue();
        }
        return this.firstInvisibleTime;
    }

    private void recordInvisibleTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61824")) {
            ipChange.ipc$dispatch("61824", new Object[]{this});
        } else if (this.firstInvisibleTime == 0) {
            this.firstInvisibleTime = SystemClock.uptimeMillis();
        }
    }


    private void reportFirstInvisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61662")) {
            ipChange.ipc$dispatch("61662", new Object[]{this});
        } else if (this.instance != null && this.firstInvisibleTime != 0) {
            if (WeexInstanceUtils.isDomMode(this.instance)) {
                this.instance.getWeexInstanceApm().addProperty("firstInvisibleTime", String.valueOf(this.firstInvisibleTime));
            } else {
                ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page).addProperty("firstInvisibleTime", String.valueOf(this.firstInvisibleTime));
            }
        }
    }

    @Override
    public void reportInfo(Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61875")) {
            ipChange.ipc$dispatch("61875", new Object[]{this, data});
        } else if (this.lifecycleListener != null) {
            this.lifecycleListener.reportWhiteScreenInfo(data);
        }
    }
}
