/*
 * Hosts a MUS template page inside a drag-to-dismiss container and keeps a loading indicator and
 * an error view in step with the page's render callbacks. onCreate reads the template path and
 * original scheme from the intent, then adds a MUSPageFragment to the render container with this
 * activity as its render listener. The first onRenderSuccess stores the MUSInstance, and
 * sendPreloadData uses it to push preload results to the page; until then, results wait in
 * preloadData for the getters. Event-bus onEvent methods toggle the loader, open the error view,
 * feed live-stream data and gate drag-down interception, and the error view's retry rebuilds the
 * fragment. Each method first hands its call to an installed IpChange when that supports the
 * method's key, and then skips its own body.
 */
package me.ele.newretail.muise;

import android.content.Intent;
import android.graphics.Color;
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopInnerScrollEvent;
import com.taobao.android.weex_ability.page.MUSPageFragment;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.monitor.procedure.ViewToken;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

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
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.newretail.muise.bridge.IdHolder;
import me.ele.newretail.muise.bridge.InstanceFlagHolder;
import me.ele.newretail.shop.data.PreloadListener;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.newretail.shop.event.StringHolder;
import me.ele.newretail.shop.live.LiveFloatingManager;
import me.ele.newretail.shop.live.ui.FloatingLiveView2;
import me.ele.newretail.shop.bridge.MuiseMonitor;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.xsl.muise.JsImplViewModel;
import me.ele.newretail.utils.RetailConfig;
import me.ele.newretail.widget.DragDownLayout;

/**
 * Acts as the fragment's downgrade and render listener, and as the close and state listener of the
 * drag-down layout bound in bindViews.
 */
public class MuiseTranslationContainerActivity extends ContentLoadingActivity
        implements MUSPageFragment.OnMSDowngradeListener, IMUSRenderListener, DragDownLayout.OnCloseListener,
        DragDownLayout.OnStateChangeListener {
    /**
     * Static and shared by all instances. When it is non-null and AndroidInstantRuntime.support
     * accepts a method's key, that method passes its receiver and arguments to ipc$dispatch,
     * returns the dispatch result where it has one, and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * These values go into the "status" field sent to the page: sendPreloadData picks SUCCESS when
     * it gets data and FAILED when it gets null.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_FAILED = -1;
    /**
     * Log tag for the MUSLog calls in isImmersiveContainer and onDowngrade.
     */
    private static final String TAG = "MUSPageActivity";
    /**
     * Bound in bindViews and handed to the live controller in initLiveView, so it must be bound
     * before initLiveView runs.
     */
    FloatingLiveView2 liveView;
    /**
     * Both error fields are null until bindViews, so showErrorView and hideErrorView depend on
     * onCreate having reached that step.
     */
    FrameLayout errorContainer;
    EleErrorView errorView;
    //原始scheme链接
    protected String originalScheme;
    //mus模板路径
    protected String musTemplate;
    /**
     * Injected from outside; registerJsBridge binds and registers it only when non-null, and
     * onDestroy unregisters it under the same check.
     */
    @Inject
    protected WebContainerImpl webInjector;
    /**
     * Set from the "_awlays_show_loading" query parameter of the original scheme. When true,
     * render and refresh success leave the loader on screen.
     */
    boolean alwaysShowLoading;
    /**
     * Stays null when the intent has no template; reloadPage and recreatePageFragment replace it
     * with a fresh fragment.
     */
    private MUSPageFragment pageFragment;
    private DragDownLayout dragDownLayout;
    /**
     * The LiveFloatingManager singleton, obtained and bound in initLiveView; onStop and onDestroy
     * drive its stop and destroy steps.
     */
    private LiveFloatingManager liveController;
    /**
     * The last envelope built by sendPreloadData; resetPreloadState clears it.
     */
    private JSONObject preloadData;
    /**
     * The tracker page properties copied in onPause and written back in onResume; null before the
     * first pause.
     */
    private Map<String, String> trackProperties;
    /**
     * The tracker's current page name, captured in onPause; getPageName returns it once it is
     * non-empty.
     */
    private String pageName;
    private FrameLayout renderContainer;
    private MuiseNavigationAdapter navigationAdapter;
    //页面对应的实例
    private MUSInstance musInstance;
    /**
     * Built lazily on the first showLoadingIndicator when the loading-dialog config is on, then
     * reused.
     */
    private AlscLoadingDialog loadingDialog;
    /**
     * Starts as FAILED, so getPreloadDataOrDefault reports -1 until a successful preload arrives.
     */
    private int status = STATUS_FAILED;
    /**
     * Set by the preload error callback; resetPreloadState clears it.
     */
    private boolean preloadFailed = false;
    //默认页面的路径
    protected String defaultPath = "/muise_scan";

    /**
     * Set true in onResume and not cleared in onPause, so after the first resume every
     * EleShopInnerScrollEvent reaches the drag layout.
     */
    private boolean pageVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10895")) {
            change.ipc$dispatch("10895", new Object[]{this, savedInstanceState});
            return;
        }
        // Enter animation; finish applies the matching exit animation.
        overridePendingTransition(R.anim.newretail_smooth_in, 0);
        initMuiseSdk();
        parseIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muise_translation_container);
        LeakWatcher.watchObjectInActivity(this, this);
        // Registers the preload callback first. musInstance is still null here, so a result that
        // arrives now is only stored in preloadData.
        fetchPreloadData();
        // Resets the preload state, then either sends a failed status or replays a cached preload
        // result. Any send reaches the page only once musInstance exists.
        applyPreloadOrFallback();
        // register
        registerJsBridge();
        bindViews();
        applyImmersiveWindow();
        // May leave pageFragment null when no template was given, which is why the following setup
        // is guarded.
        addPageFragment();
        navigationAdapter = new MuiseNavigationAdapter(this);
        navigationAdapter.setPageName(musTemplate);
        if (pageFragment != null) {
            pageFragment.setNavigationAdapter(navigationAdapter);
            pageFragment.setRenderListener(this);
        }
        initLiveView();
        // The loader stays up until a render callback, an InstanceFlagHolder event or the error
        // view hides it.
        showLoadingIndicator();
    }

    /**
     * Binds the shared LiveFloatingManager to this activity and to the liveView found in
     * bindViews.
     */
    private void initLiveView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10829")) {
            change.ipc$dispatch("10829", new Object[]{this});
            return;
        }
        LiveFloatingManager.Builder builder = new LiveFloatingManager.Builder();
        builder.withContext(this).withFloatingView(liveView);
        liveController = LiveFloatingManager.getInstance();
        liveController.bind(builder);
    }

    /**
     * Initialises the MUS runtime with the application context before the activity creates any
     * page fragment.
     */
    private void initMuiseSdk() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10854")) {
            change.ipc$dispatch("10854", new Object[]{this});
            return;
        }
        XslInitializer.init(getApplication());
    }

    /**
     * Binds the JS implementations to this activity and puts webInjector on the event bus. Both
     * steps are skipped when injection supplied nothing; onDestroy undoes the registration.
     */
    private void registerJsBridge() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10839")) {
            change.ipc$dispatch("10839", new Object[]{this});
            return;
        }
        if (webInjector != null) {
            JsImplViewModel.bindJsImpl(this, webInjector);
            EventBusWrapper.getDefault().register(webInjector);
        }
    }

    /**
     * Reads the template and original scheme from the intent. Example: a scheme ending in
     * "?_awlays_show_loading=true" sets alwaysShowLoading to true, while "=1" or "=yes" give false
     * through Boolean.parseBoolean. If parsing throws, the error is only printed, and musTemplate
     * has already been assigned by then, so the template still loads.
     */
    private void parseIntent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11091")) {
            change.ipc$dispatch("11091", new Object[]{this});
            return;
        }
        try {
            musTemplate = getIntent().getStringExtra("_mus_tpl");
            originalScheme = getIntent().getStringExtra("ltracker_original_scheme");
            Uri uri = Uri.parse(originalScheme);
            if (uri != null) {
                // Scans every query name. For a repeated key, getQueryParameter returns the first
                // value.
                for (String key : uri.getQueryParameterNames()) {
                    if (TextUtils.equals("_awlays_show_loading", key)) {
                        alwaysShowLoading = Boolean.parseBoolean(uri.getQueryParameter(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the page fragment from the template and original scheme, with the extra
     * largeHeapSize=true, and adds it to the R.id.fl_render container under a fixed tag. It does
     * nothing when the template is empty.
     */
    private void addPageFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10666")) {
            change.ipc$dispatch("10666", new Object[]{this});
            return;
        }

        if (TextUtils.isEmpty(musTemplate)) {
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("largeHeapSize", "true");
        pageFragment = MUSPageFragment.newInstance(musTemplate, originalScheme,
                null, extra);
        pageFragment.setOnDowngradeListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_render, pageFragment, "ali_mus_fragment_tag");
        // commit schedules the transaction, so the fragment attaches after this method returns;
        // the listeners are set on the object right after.
        fragmentTransaction.commit();
    }

    /**
     * Public full reload. It destroys the current fragment directly, replaces it with a new one
     * built from the same template, scheme and extras, attaches a new navigation adapter and shows
     * the loader again. Exceptions are printed and swallowed.
     */
    public void reloadPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11115")) {
            change.ipc$dispatch("11115", new Object[]{this});
            return;
        }

        if (TextUtils.isEmpty(musTemplate)) {
            return;
        }
        try {
            HashMap<String, String> extra = new HashMap<>();
            extra.put("largeHeapSize", "true");
            // The old fragment's onDestroy is called by hand before the replace transaction, so
            // its resources are released at once rather than when the fragment manager runs the
            // transaction.
            pageFragment.onDestroy();
            pageFragment = MUSPageFragment.newInstance(musTemplate, originalScheme,
                    null, extra);
            pageFragment.setOnDowngradeListener(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_render, pageFragment, "ali_mus_fragment_tag");
            fragmentTransaction.commit();
            navigationAdapter = new MuiseNavigationAdapter(MuiseTranslationContainerActivity.this);
            navigationAdapter.setPageName(musTemplate);
            if (pageFragment != null) {
                pageFragment.setNavigationAdapter(navigationAdapter);
                pageFragment.setRenderListener(this);
            }
            showLoadingIndicator();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Retry path used by the error view. Unlike reloadPage, it does not call onDestroy on the old
     * fragment and keeps the existing navigation adapter, relying on replace to remove the old
     * one.
     */
    private void recreatePageFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11132")) {
            change.ipc$dispatch("11132", new Object[]{this});
            return;
        }

        if (TextUtils.isEmpty(musTemplate)) {
            return;
        }
        try {
            HashMap<String, String> extra = new HashMap<>();
            extra.put("largeHeapSize", "true");
            pageFragment = MUSPageFragment.newInstance(musTemplate, originalScheme,
                    null, extra);
            pageFragment.setOnDowngradeListener(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_render, pageFragment, "ali_mus_fragment_tag");
            fragmentTransaction.commit();
            pageFragment.setNavigationAdapter(navigationAdapter);
            pageFragment.setRenderListener(this);
            showLoadingIndicator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after setContentView. For immersive containers it makes the status bar transparent and
     * translucent so the page can draw behind it.
     */
    private void applyImmersiveWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11103")) {
            change.ipc$dispatch("11103", new Object[]{this});
            return;
        }

        if (isImmersiveContainer()) {
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            StatusBarUtils2.setTranslucentStatusBar(getWindow());
        }
    }

    /**
     * Immersive containers get a plain ActivityInflater instead of the base class's content
     * inflater.
     */
    @Override
    protected ActivityInflater onCreateContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10908")) {
            return (ActivityInflater) change.ipc$dispatch("10908", new Object[]{this});
        }
        if (isImmersiveContainer()) {
            return new ActivityInflater(this);
        }
        return super.onCreateContent();
    }

    /**
     * True only on KitKat or later and only when the intent extra "_ms_immersive_container" equals
     * exactly "true". "TRUE" or a missing extra gives false. The intent is read again on every
     * call, and failures are logged and treated as false.
     */
    private boolean isImmersiveContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10817")) {
            return (Boolean) change.ipc$dispatch("10817", new Object[]{this});
        }
        boolean isImmersiveContainer = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                isImmersiveContainer = TextUtils
                        .equals(getIntent().getStringExtra("_ms_immersive_container"), "true");
            } catch (Exception e) {
                MUSLog.e(TAG, e);
            }
        }
        return isImmersiveContainer;
    }

    /**
     * For the home button, the page fragment may consume the event first. Otherwise the base
     * handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11003")) {
            return (Boolean) change.ipc$dispatch("11003", new Object[]{this, item});
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                return handleBackPressed() || super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Returns true only when a fragment exists, is not detached and reports that it handled back
     * itself. With no fragment, or a detached one, it returns false.
     */
    public boolean handleBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11110")) {
            return (Boolean) change.ipc$dispatch("11110", new Object[]{this});
        }

        if (pageFragment != null && !pageFragment.isDetached()) {
            boolean handleBackPressed = pageFragment.onBackPressed();
            if (handleBackPressed) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after setContentView. It also registers this activity for the drag layout's
     * scroll-state changes and its close gesture.
     */
    private void bindViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10686")) {
            change.ipc$dispatch("10686", new Object[]{this});
            return;
        }
        renderContainer = findViewById(R.id.fl_render);
        liveView = findViewById(R.id.live_view);
        errorContainer = findViewById(R.id.error_container);
        errorView = findViewById(R.id.error_view);
        dragDownLayout = findViewById(R.id.drag_down_layout);
        dragDownLayout.setonScrollStateCallback(this);
        dragDownLayout.setICloseListener(this);
    }

    /**
     * Forwards results to the page fragment by hand, after the base handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10869")) {
            change.ipc$dispatch("10869", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (pageFragment != null) {
            pageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 直播
     */
    public void onEvent(StringHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10954")) {
            change.ipc$dispatch("10954", new Object[]{this, holder});
            return;
        }
        if (holder != null) {
            liveController.bindLiveData(holder.getValue());
        }

    }

    /**
     * Can arrive off the main thread, so it posts to the UI thread. There it hides the loader and
     * opens the error view with error type 0.
     */
    public void onEvent(IdHolder idHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10960")) {
            change.ipc$dispatch("10960", new Object[]{this, idHolder});
            return;
        }
        runOnUiThread(new Runnable() {
            private transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11204")) {
                    change.ipc$dispatch("11204", new Object[]{this});
                    return;
                }
                showContent();
                showErrorView(0);
            }
        });
    }

    /**
     * An enabled flag shows the loader and a disabled one hides it and marks the content valid. It
     * runs on the calling thread and dereferences the holder without a null check.
     */
    public void onEvent(InstanceFlagHolder instanceFlagHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10966")) {
            change.ipc$dispatch("10966", new Object[]{this, instanceFlagHolder});
            return;
        }
        if (instanceFlagHolder.enabled) {
            showLoadingIndicator();
        } else {
            showContent();
        }
    }

    /**
     * 显示错误页面
     */
    public void showErrorView(int errorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11158")) {
            change.ipc$dispatch("11158", new Object[]{this, Integer.valueOf(errorType)});
            return;
        }
        showContent();
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            errorView.setErrorType(102);
        } else {
            errorView.setErrorType(errorType);
        }
        errorView.setNegativeButtonEnable(false);
        // Retry: it hides the error, detaches the render listener from the old instance and clears
        // it. Preload pushes then stop until the new fragment's onRenderSuccess stores a fresh
        // instance, and the fragment is then rebuilt.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11186")) {
                    change.ipc$dispatch("11186", new Object[]{this, v});
                    return;
                }
                hideErrorView();
                if (musInstance != null) {
                    musInstance.removeRenderListener();
                    musInstance = null;
                }
                recreatePageFragment();
            }
        });

    }

    /**
     * Collapses both the container and the view so they no longer take layout space.
     */
    private void hideErrorView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10796")) {
            change.ipc$dispatch("10796", new Object[]{this});
            return;
        }
        errorContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11069")) {
            change.ipc$dispatch("11069", new Object[]{this});
            return;
        }
        if (trackProperties != null) {
            LTracker.updatePageProperties(this, trackProperties);
        }
        LTracker.updatePageName(this, pageName);
        // Converts the saved "spm-cnt" property into the page SPM for the resume event.
        if (trackProperties != null) {
            LTracker.onPageResume(this, SpmUtils
                    .getPageSpmBySpmId(trackProperties.get("spm-cnt")));
        }
        if (liveController != null) {
            liveController.resumeFloatingLive();
        }

        super.onResume();
        pageVisible = true;
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11008")) {
            change.ipc$dispatch("11008", new Object[]{this});
            return;
        }
        trackProperties = new HashMap<>(LTracker.getPageProperties(this));
        pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        super.onPause();
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11087")) {
            change.ipc$dispatch("11087", new Object[]{this});
            return;
        }
        super.onStop();
        liveController.stopFloatingLive();
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10920")) {
            change.ipc$dispatch("10920", new Object[]{this});
            return;
        }
        super.onDestroy();
        try {
            if (pageFragment != null) {
                pageFragment.onDestroy();
            }
            MusePreloader.getInstance().clear();
            liveController.destroyFloatingLive();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (webInjector != null) {
            EventBusWrapper.getDefault().unregister(webInjector);
        }
        MuiseJsonEnhancer.reset();
    }

    @Override
    public void onDowngrade() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10946")) {
            change.ipc$dispatch("10946", new Object[]{this});
            return;
        }
        MUSLog.e(TAG, "错误, 降级!");
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11063")) {
            change.ipc$dispatch("11063", new Object[]{this, instance});
            return;
        }
        if (!alwaysShowLoading) {
            hideLoadingIndicator();
        }
        musInstance = instance;
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isNetworkError) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11042")) {
            change.ipc$dispatch("11042", new Object[]{this, instance, Integer.valueOf(errCode), msg, Boolean.valueOf(isNetworkError)});
            return;
        }
        hideLoading();
        MuiseMonitor.checkParams(originalScheme, msg);
        MuiseMonitor.sendErrorMessage(instance, "onRenderFailed", msg);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11033")) {
            change.ipc$dispatch("11033", new Object[]{this, instance});
            return;
        }
        if (!alwaysShowLoading) {
            hideLoadingIndicator();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isNetworkError) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11020")) {
            change.ipc$dispatch("11020", new Object[]{this, instance, Integer.valueOf(errCode), msg, Boolean.valueOf(isNetworkError)});
            return;
        }
        hideLoadingIndicator();
        MuiseMonitor.checkParams(originalScheme, msg);
        MuiseMonitor.sendErrorMessage(instance, "onRefreshFailed", msg);
    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10993")) {
            change.ipc$dispatch("10993", new Object[]{this, instance, Integer.valueOf(errCode), msg});
            return;
        }
        hideLoadingIndicator();
        MuiseMonitor.checkParams(originalScheme, msg);
        MuiseMonitor.sendErrorMessage(instance, "onJSException", msg);
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10977")) {
            change.ipc$dispatch("10977", new Object[]{this, instance, Integer.valueOf(errCode), msg});
            return;
        }
        hideLoadingIndicator();
        MuiseMonitor.checkParams(originalScheme, msg);
        MuiseMonitor.sendErrorMessage(instance, "onFatalException", msg);
    }

    @Override
    public void onDestroyed(MUSDKInstance musdkinstance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10941")) {
            change.ipc$dispatch("10941", new Object[]{this, musdkinstance});
            return;
        }
        hideLoadingIndicator();
    }

    /**
     * Scheme对应的实例
     */
    public MUSInstance getMusInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10735")) {
            return (MUSInstance) change.ipc$dispatch("10735", new Object[]{this});
        }
        return musInstance;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10751")) {
            return (String) change.ipc$dispatch("10751", new Object[]{this});
        }

        if (TextUtils.isEmpty(pageName)) {
            return super.getPageName();
        }
        return pageName;
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10703")) {
            change.ipc$dispatch("10703", new Object[]{this});
            return;
        }
        super.finish();
        overridePendingTransition(0, R.anim.newretail_smooth_out);
    }

    /**
     * 显示页面
     */
    private void showContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10806")) {
            change.ipc$dispatch("10806", new Object[]{this});
            return;
        }
        hideLoadingIndicator();
        if (renderContainer != null) {
            renderContainer.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        }
    }

    /**
     * 请求预加载数据
     */
    private void fetchPreloadData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10847")) {
            change.ipc$dispatch("10847", new Object[]{this});
            return;
        }
        try {
            MusePreloader.getInstance().setCallback(new PreloadListener.DetailCallback<JSONObject>() {
                private transient IpChange $ipChange;

                @Override
                public void onSuccess(JSONObject detail) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "11176")) {
                        change.ipc$dispatch("11176", new Object[]{this, detail});
                        return;
                    }
                    sendPreloadData(detail);
                }

                @Override
                public void onError(ShopDataException error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "11169")) {
                        change.ipc$dispatch("11169", new Object[]{this, error});
                        return;
                    }
                    preloadFailed = true;
                    sendPreloadData(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送预加载数据
     */
    public void sendPreloadData(@Nullable JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11150")) {
            change.ipc$dispatch("11150", new Object[]{this, data});
            return;
        }
        try {
            JSONObject sendPreloadData = new JSONObject();
            status = data == null ? STATUS_FAILED : STATUS_SUCCESS;
            sendPreloadData.put("data", data);
            sendPreloadData.put("status", Integer.valueOf(status));
            sendPreloadData.put("params", MuiseJsonEnhancer.getParams());
            sendPreloadData.put("method", MusePreloader.getInstance().getMethod());
            sendPreloadData.put("version", MusePreloader.getInstance().getVersion());
            String host = MusePreloader.getInstance().getHost();
            if (StringUtils2.isNotEmpty(host)) {
                sendPreloadData.put("host", host);
            }
            preloadData = sendPreloadData;
            if (musInstance != null) {
                // 发送给Muise
                musInstance.sendInstanceMessage("MUISE", "nr_send_preload_data", preloadData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据处理
     */
    private void applyPreloadOrFallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11138")) {
            change.ipc$dispatch("11138", new Object[]{this});
            return;
        }
        resetPreloadState();
        if (RetailConfig.isMuisePreloadEnabled()) {
            status = STATUS_FAILED;
            JSONObject data = new JSONObject();
            data.put("status", Integer.valueOf(status));
            if (musInstance != null) {
                // 发送给Muise
                musInstance.sendInstanceMessage("MUISE", "nr_send_preload_data", data);
            }

        } else {
            if (MusePreloader.getInstance().getCachedResult() != null) {
                sendPreloadData(MusePreloader.getInstance().getCachedResult());
            }
        }
    }

    /**
     * 是否数据加载失败了
     */
    public boolean isPreloadFailed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10861")) {
            return (Boolean) change.ipc$dispatch("10861", new Object[]{this});
        }
        return preloadFailed;
    }

    /**
     * Returns status, preloadData and preloadFailed to their starting values: status -1, no
     * envelope, no failure.
     */
    private void resetPreloadState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11146")) {
            change.ipc$dispatch("11146", new Object[]{this});
            return;
        }
        status = STATUS_FAILED;
        preloadData = null;
        preloadFailed = false;
    }

    /**
     * 获取预加载数据或者默认值
     */
    public JSONObject getPreloadDataOrDefault() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10720")) {
            return (JSONObject) change.ipc$dispatch("10720", new Object[]{this});
        }
        JSONObject data = this.preloadData;
        if (data == null) {
            data = new JSONObject();
            data.put("status", Integer.valueOf(status));
        }

        return data;
    }

    /**
     * 预加载数据
     */
    public JSONObject getPreloadDataOrNull() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10766")) {
            return (JSONObject) change.ipc$dispatch("10766", new Object[]{this});
        }
        return preloadData;
    }

    /**
     * 正在加载中
     */
    private void showLoadingIndicator() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11155")) {
            change.ipc$dispatch("11155", new Object[]{this});
            return;
        }
        if (RetailConfig.isAlscLoadingEnabled()) {
            if (loadingDialog == null) {
                loadingDialog = AlscLoadingDialog.builder(this)
                        .setMessage("")
                        .build();
            }
            loadingDialog.show();
        } else {
            showLoading();
        }
    }

    /**
     * Dismisses the dialog only if it exists and is showing, so calling this repeatedly or before
     * any show is harmless.
     */
    private void hideLoadingIndicator() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10776")) {
            change.ipc$dispatch("10776", new Object[]{this});
            return;
        }
        if (RetailConfig.isAlscLoadingEnabled()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else {
            hideLoading();
        }
    }


    /**
     * Lets the drag layout take over the gesture only when the inner page is scrolled to the top.
     * Example: innerOffset 0 gives parent interception, and 120 leaves the drag to the inner list.
     */
    public void onEvent(EleShopInnerScrollEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10972")) {
            change.ipc$dispatch("10972", new Object[]{this, event});
            return;
        }
        // 页面resume之后才处理下拉拦截
        if (pageVisible) {
            dragDownLayout.setParentIntercept(event.innerOffset == 0);
        }

    }

    /**
     * The drag layout calls this once the user has dragged the container closed.
     */
    @Override
    public void onClose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10887")) {
            change.ipc$dispatch("10887", new Object[]{this});
            return;
        }
        finish();
    }

    /**
     * Fixed SPM page name for this container.
     */
    private String getPageSpmName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10743")) {
            return (String) change.ipc$dispatch("10743", new Object[]{this});
        }
        return "page_nr_muise_container";
    }

    /**
     * Nothing beyond the dispatch check runs for state changes.
     */
    @Override
    public void onStateChanged(int oldState, int newState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11078")) {
            change.ipc$dispatch("11078", new Object[]{this, Integer.valueOf(oldState), Integer.valueOf(newState)});
        }
    }

    /**
     * Foreground notifications are ignored apart from the dispatch check.
     */
    @Override
    public void onForeground(MUSInstance musInstance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10986")) {
            change.ipc$dispatch("10986", new Object[]{this, musInstance});
        }
    }

    /**
     * Prepare success has no effect here; the loader waits for onRenderSuccess instead.
     */
    @Override
    public void onPrepareSuccess(MUSInstance musInstance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11017")) {
            change.ipc$dispatch("11017", new Object[]{this, musInstance});
        }
    }
}
