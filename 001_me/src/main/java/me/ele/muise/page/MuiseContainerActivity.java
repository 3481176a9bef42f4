/*
 * Hosts a Muise page: the template address and a few flags come from the launching intent, and
 * onCreate builds a MUSPageFragment for that template inside the content frame, shows a loading
 * view and registers itself for the fragment's render callbacks. Those callbacks hide the loading
 * view, and a successful render stores the MUSInstance that the error view's retry detaches before
 * rebuilding the fragment. onPause snapshots the analytics page properties and name so that
 * onResume can restore them and getPageName can report them. The status, resultJson and closed
 * fields form a small result state read by buildResultJson, isClosed and getResultJson.
 */
package me.ele.muise.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.page.MUSPageFragment;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.procedure.ViewToken;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.NetworkUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.muise.NavigationAdapter;

/**
 * 承载 MUSPageFragment 的容器页面
 */
public class MuiseContainerActivity extends ContentLoadingActivity implements MUSPageFragment.OnMSDowngradeListener, IMUSRenderListener {
    /**
     * When set and supporting a method's key, every method below forwards its arguments to this
     * hook and skips its own body, returning the hook's result where the method has one.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "MUSPageActivity";

    static {
        ReportUtil.addClassCallTime(-1462944231);
        ReportUtil.addClassCallTime(1975537242);
        ReportUtil.addClassCallTime(-311268728);
    }

    private FrameLayout contentFrame;

    /**
     * Comes from the _mus_tpl extra. When it is empty, onCreate stops early, and addFragment,
     * reloadFragment and recreateFragment all return without doing anything.
     */
    protected String template;
    /**
     * Taken from the ltracker_original_scheme extra. It is read for query flags and passed to
     * every fragment built here.
     */
    protected String originalUrl;
    protected String scanPath = "/muise_scan";

    /**
     * Stays null until addFragment runs. reloadFragment and recreateFragment later replace it, so
     * callers check it for null before use.
     */
    private MUSPageFragment pageFragment;

    /**
     * Holds one of the STATE_ constants. It starts at STATE_NONE, resetState returns it to
     * STATE_NONE, and it is read only by buildResultJson when no result object is set.
     */
    private int status = STATE_NONE;
    private JSONObject resultJson;

    private boolean closed = false;
    private NavigationAdapter navigationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1120057633")) {
            change.ipc$dispatch("1120057633", new Object[]{this, savedInstanceState});
            return;
        }
        // The intent is parsed before super.onCreate, so template and alwaysShowLoading are
        // already set when the base class starts.
        parseIntent();
        super.onCreate(savedInstanceState);
        // With no template, onDowngrade only logs and the method returns before any layout is set,
        // so there are no bound views, no fragment and no loading view.
        if (TextUtils.isEmpty(template)) {
            MUSLog.i(TAG, "没有wh_muise=true 或 _mus_tpl, 降级h5");
            onDowngrade();
            return;
        }
        // bindViews must come after setContentView because it looks its views up in this layout.
        setContentView(R.layout.mus_activity_content);
        bindViews();

        initWindow();

        addFragment();
        // The adapter is created after addFragment because it is attached to the fragment that
        // addFragment assigns.
        navigationAdapter = new NavigationAdapter(this);
        navigationAdapter.setTemplate(template);//写入真实的模板地址
        if (pageFragment != null) {
            pageFragment.setNavigationAdapter(navigationAdapter);
            pageFragment.setRenderListener(this);
        }
        // The loading view stays up until one of the render or refresh callbacks hides it.
        showLoading();
    }

    private void parseIntent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1071269965")) {
            change.ipc$dispatch("1071269965", new Object[]{this});
            return;
        }
        try {
            // template is assigned first, so it keeps its value even if reading the URL below
            // throws.
            template = getIntent().getStringExtra("_mus_tpl");
            originalUrl = getIntent().getStringExtra("ltracker_original_scheme");
            // A missing extra makes parsing throw. The catch then leaves alwaysShowLoading false.
            Uri uri = Uri.parse(originalUrl);
            if (uri != null) {
                for (String key : uri.getQueryParameterNames()) {
                    if (TextUtils.equals("_awlays_show_loading", key)) {
                        // The key is matched exactly as spelled. For example,
                        // ...?_awlays_show_loading=true keeps the loading view after render and
                        // refresh success, and any other value parses to false.
                        alwaysShowLoading = Boolean.parseBoolean(uri.getQueryParameter(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-754924731")) {
            change.ipc$dispatch("-754924731", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(template)) {
            return;
        }
        HashMap<String, String> extendMap = new HashMap<>();
        // Every fragment built here gets the same extension map asking for a large heap.
        extendMap.put("largeHeapSize", "true");//要大内存
        pageFragment = MUSPageFragment.newInstance(template, originalUrl, null, extendMap);
        pageFragment.setOnDowngradeListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.mus_content_frame, pageFragment, "ali_mus_fragment_tag");
        // commit schedules the add rather than running it at once, which is why the listener is
        // set on the fragment object before this call.
        transaction.commit();
    }

    /**
     * Public reload: the current fragment is destroyed directly, a fresh one replaces it in the
     * same container, and a new NavigationAdapter is bound. Any exception is printed and ends the
     * reload wherever it was reached.
     */
    public void reloadFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1600521055")) {
            change.ipc$dispatch("-1600521055", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(template)) {
            return;
        }
        try {
            HashMap<String, String> extendMap = new HashMap<>();
            extendMap.put("largeHeapSize", "true");//要大内存
            // The call needs an existing fragment. When pageFragment is null, the exception is
            // caught and nothing gets replaced.
            pageFragment.onDestroy();
            pageFragment = MUSPageFragment.newInstance(template, originalUrl, null, extendMap);
            pageFragment.setOnDowngradeListener(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mus_content_frame, pageFragment, "ali_mus_fragment_tag");
            transaction.commit();
            navigationAdapter = new NavigationAdapter(this);
            navigationAdapter.setTemplate(template);//写入真实的模板地址
            if (pageFragment != null) {
                pageFragment.setNavigationAdapter(navigationAdapter);
                pageFragment.setRenderListener(this);
            }
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制重新创建当前Fragment
     */
    private void recreateFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1580405813")) {
            change.ipc$dispatch("-1580405813", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(template)) {
            return;
        }
        try {
            HashMap<String, String> extendMap = new HashMap<>();
            extendMap.put("largeHeapSize", "true");//要大内存
            // Unlike reloadFragment, the old fragment's onDestroy is not called here and the
            // existing navigationAdapter is reused. The replace transaction removes the old
            // fragment from the container.
            pageFragment = MUSPageFragment.newInstance(template, originalUrl, null, extendMap);
            pageFragment.setOnDowngradeListener(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mus_content_frame, pageFragment, "ali_mus_fragment_tag");
            transaction.commit();
            pageFragment.setNavigationAdapter(navigationAdapter);
            pageFragment.setRenderListener(this);
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1812323764")) {
            change.ipc$dispatch("1812323764", new Object[]{this});
            return;
        }
        // In immersive mode the status bar color is set to 0 before the window is made immersive.
        if (isImmersive()) {
            StatusBarUtils.setStatusBarColor(getWindow(), 0);
            StatusBarUtils.setImmersive(getWindow());
        }
    }

    @NonNull
    @Override
    protected ActivityContent onCreateContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1382999277")) {
            return (ActivityContent) change.ipc$dispatch("-1382999277", new Object[]{this});
        }
        // Immersive pages get a plain ActivityContent instead of the base class's content.
        if (isImmersive()) {
            return new ActivityContent(this);
        }
        return super.onCreateContent();
    }

    private boolean isImmersive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1411349537")) {
            return (Boolean) change.ipc$dispatch("1411349537", new Object[]{this});
        }
        try {
            // Only the exact string "true" enables the mode, so "TRUE" or a missing extra gives
            // false.
            String overlayFlag = getIntent().getStringExtra("_ms_immersive_container");
            if (TextUtils.equals(overlayFlag, "true")) {
                return true;
            }
        } catch (Exception e) {
            MUSLog.e(TAG, e);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "899766554")) {
            return (Boolean) change.ipc$dispatch("899766554", new Object[]{this, item});
        }
        // The toolbar home button lets the fragment handle back first and falls through to the
        // superclass only if the fragment does not consume it.
        if (item.getItemId() == android.R.id.home) {
            return handleBack() || super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean handleBack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1094108709")) {
            return (Boolean) change.ipc$dispatch("1094108709", new Object[]{this});
        }
        // Returns false when there is no fragment, when it is detached, or when it declines the
        // back press.
        if (pageFragment != null && !pageFragment.isDetached()) {
            if (pageFragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    private void bindViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "939891527")) {
            change.ipc$dispatch("939891527", new Object[]{this});
            return;
        }
        contentFrame = (FrameLayout) findViewById(R.id.mus_content_frame);
        // showError and hideError use these package fields, so those methods depend on bindViews
        // having run.
        errorContainer = (FrameLayout) findViewById(R.id.error_container);
        errorView = (EleErrorView) findViewById(R.id.error_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1983271968")) {
            change.ipc$dispatch("1983271968", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (pageFragment != null) {
            // Results are forwarded because the fragment was added through the fragment manager
            // and may have started the request.
            pageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    FrameLayout errorContainer;
    EleErrorView errorView;

    // type 1：网络错误
    private void showError(int errorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72835698")) {
            change.ipc$dispatch("72835698", new Object[]{this, errorType});
            return;
        }
        // markContentValid also hides the loading view and marks the content frame as valid.
        markContentValid();
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        // 没有网络时显示 网络错误
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            errorView.setErrorType(1);
        } else {
            errorView.setErrorType(errorType);
        }
        // Only the positive button stays active, and it acts as retry.
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "-1652751508")) {
                    change.ipc$dispatch("-1652751508", new Object[]{this, v});
                    return;
                }
                // Retry hides the error, detaches this activity from the last rendered instance
                // and drops it, so getInstance returns null until the next onRenderSuccess. Then
                // the fragment is rebuilt.
                hideError();
                //触发重新加载
                if (instance != null) {
                    instance.removeRenderListener();
                    instance = null;
                    //移除Activity与MUSInstance的关联
                }
                recreateFragment();
            }
        });
    }

    private void hideError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1555092470")) {
            change.ipc$dispatch("1555092470", new Object[]{this});
            return;
        }
        errorContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1462213634")) {
            change.ipc$dispatch("1462213634", new Object[]{this});
            return;
        }
        // This restores the snapshot taken in onPause before super.onResume runs. On the first
        // resume pageProperties is null, so only the page name, still null, is passed.
        if (pageProperties != null) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, pageProperties);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, pageName);
        if (pageProperties != null) {
            // The spm-cnt property of the snapshot is turned into the page spm that LTracker
            // reports.
            LTracker.onPageResume(this, SpmUtils.getPageSpmBySpmId(pageProperties.get("spm-cnt")));
        }
        super.onResume();
    }

    /**
     * These are saved in onPause and used by onResume and getPageName.
     */
    private Map<String, String> pageProperties;
    private String pageName;

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1530006875")) {
            change.ipc$dispatch("-1530006875", new Object[]{this});
            return;
        }
        // The tracker's properties are copied into a new map before super.onPause, so the snapshot
        // stays fixed.
        pageProperties = new HashMap<String, String>(UTAnalytics.getInstance().getDefaultTracker().getPageProperties(this));
        pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102459553")) {
            change.ipc$dispatch("102459553", new Object[]{this});
            return;
        }
        super.onDestroy();
        try {
            // After super.onDestroy, the fragment's onDestroy is also called directly. Any
            // Throwable is printed and not rethrown.
            if (pageFragment != null) {
                pageFragment.onDestroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "399999174")) {
            change.ipc$dispatch("399999174", new Object[]{this});
        } else {
            // Without a hook this only logs, and the activity stays open.
            MUSLog.e(TAG, "错误, 降级!");
        }
    }

    /**
     * Set by parseIntent. When true, render and refresh success leave the loading view showing,
     * while failures still hide it.
     */
    boolean alwaysShowLoading;

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-371104785")) {
            change.ipc$dispatch("-371104785", new Object[]{this, instance});
            return;
        }
        // The instance is kept so that getInstance and the error retry can reach it. Failure
        // callbacks do not store theirs.
        if (!alwaysShowLoading) {
            hideLoading();
        }
        this.instance = instance;
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String msg, boolean refresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "793444936")) {
            change.ipc$dispatch("793444936", new Object[]{this, instance, errorCode, msg, Boolean.valueOf(refresh)});
            return;
        }
        // Every failure and exception callback hides the loading view without showing the error
        // view.
        hideLoading();
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-768302890")) {
            change.ipc$dispatch("-768302890", new Object[]{this, instance});
            return;
        }
        if (!alwaysShowLoading) {
            hideLoading();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String msg, boolean refresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1184975359")) {
            change.ipc$dispatch("-1184975359", new Object[]{this, instance, errorCode, msg, Boolean.valueOf(refresh)});
        } else {
            hideLoading();
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "682443589")) {
            change.ipc$dispatch("682443589", new Object[]{this, instance, errorCode, msg});
            return;
        }
        hideLoading();
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1109286996")) {
            change.ipc$dispatch("1109286996", new Object[]{this, instance, errorCode, msg});
            return;
        }
        hideLoading();
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1150425708")) {
            change.ipc$dispatch("-1150425708", new Object[]{this, instance});
            return;
        }
        hideLoading();
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1527144490")) {
            // This callback has no body of its own beyond the hook.
            change.ipc$dispatch("1527144490", new Object[]{this, instance});
        }
    }

    @Override
    public void onForeground(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1922889807")) {
            change.ipc$dispatch("-1922889807", new Object[]{this, instance});
        }
    }

    private MUSInstance instance;

    public MUSInstance getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-581232591")) {
            return (MUSInstance) change.ipc$dispatch("-581232591", new Object[]{this});
        }
        return instance;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "615262580")) {
            return (String) change.ipc$dispatch("615262580", new Object[]{this});
        }
        // Before the first onPause, or when the tracker gave no name, the base class name is used.
        if (TextUtils.isEmpty(pageName)) {
            return super.getPageName();
        }
        return pageName;
    }

    private void markContentValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1459859271")) {
            change.ipc$dispatch("-1459859271", new Object[]{this});
            return;
        }
        hideLoading();

        if (contentFrame != null) {
            // The content frame is tagged with the APM view token so page monitoring counts it as
            // valid.
            contentFrame.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        }
    }

    /**
     * These are the values the status field can take. buildResultJson writes the current one as
     * "status".
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_LOADING = 0;
    public static final int STATE_LOADED = 1;

    public boolean isClosed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1423667549")) {
            return (Boolean) change.ipc$dispatch("1423667549", new Object[]{this});
        }
        return closed;
    }

    private void resetState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "871276688")) {
            change.ipc$dispatch("871276688", new Object[]{this});
            return;
        }
        // Clears the whole result state so that buildResultJson again returns only the status.
        status = STATE_NONE;
        resultJson = null;
        closed = false;
    }

    public JSONObject buildResultJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-628074383")) {
            return (JSONObject) change.ipc$dispatch("-628074383", new Object[]{this});
        }
        // 未设置结果时返回仅含 status 的新对象, 不写回字段
        JSONObject result = resultJson;
        // For example, with status STATE_LOADING and no result set, this returns {"status":0}, and
        // a later call builds another new object.
        if (result == null) {
            result = new JSONObject();
            result.put("status", status);
        }
        return result;
    }

    public JSONObject getResultJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-573742074")) {
            return (JSONObject) change.ipc$dispatch("-573742074", new Object[]{this});
        }
        // Returns null until a result object is assigned, unlike buildResultJson.
        return resultJson;
    }
}
