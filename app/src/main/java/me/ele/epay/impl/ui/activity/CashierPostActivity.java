/*
 * Runs the cashier page for the post pay stage. The static start() puts the checkout params and a
 * launch time into the intent and keeps the caller's DataSource in a static field. onCreate then
 * parses both, stacks a PostView, an error view and a loading view in one FrameLayout, and hands
 * control to a CashierFlow. The flow reports each action's phases to one listener per action. Each
 * listener refreshes the post data and switches which view, dialog or toast is shown. The
 * payStarted, payDone and queryUnknown flags set during paying decide whether onDestroy reports
 * success, failure or abort to the cashier feature.
 */
package me.ele.epay.impl.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.data.DataSource;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.loading.LoadingDialog2;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.async.MainThread2;
import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.cashier.CheckoutParams;
import me.ele.epay.impl.result.UrlResult;
import me.ele.epay.impl.config.PayCallbackSwitch;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.monitor.PagePerformanceMonitor;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.ui.dialog.AlertDlg;
import me.ele.epay.impl.ui.dialog.CashierExitDialog;
import me.ele.epay.impl.ui.dialog.OrderTimeoutDialog;
import me.ele.epay.impl.ui.flow.CashierFlow;
import me.ele.epay.impl.ui.event.Registry2;
import me.ele.epay.impl.ui.view.post.CashierOrderPost;
import me.ele.epay.impl.ui.view.post.PostPromotionButton;
import me.ele.epay.impl.ui.view.post.PostView;
import me.ele.epay.impl.ui.view.post.SubItem;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ToastUtils2;
import me.ele.wm.utils.WmLogger;

/**
 * Cashier page for the POST pay mode.
 */
public class CashierPostActivity extends BaseActionBarActivity {

    /**
     * Serves as the WmLogger tag, the name of the debug logger module, and the prefix of every
     * RealtimeMonitor event name, so events read like "CashierPostActivity.payListener.done".
     */
    private static final String logTag = "CashierPostActivity";
    /**
     * Every private log helper checks this constant, so setting it to false silences the logger
     * calls. WmLogger and RealtimeMonitor calls are not affected.
     */
    private static final boolean debugEnabled = true;
    /**
     * Intent extra key under which start() stores SystemClock.elapsedRealtime(). parseIntent reads
     * it back into launchTime, and getLong yields 0 when the extra is absent.
     */
    private static final String LAUNCH_TIME_EXTRA = "__launch_time__";

    private static final LoggerFactory2.Logger2 logger = EPayLogger.createModule(logTag, debugEnabled);

    /**
     * Set only in the pay listener's onStart. onDestroy passes it as the IGNORE_MONITOR value on
     * the "result unknown" failure path.
     */
    private boolean payStarted = false;
    /**
     * Set only when the pay action is done, immediately before finish(), so that onDestroy reports
     * success instead of a cancel.
     */
    private boolean payDone = false;
    /**
     * Set when a pay error carries both UNIONPAY_SDK and QUERY_RESULT_UNKNOWN markers. onDestroy
     * then reports a QUERY_RESULT_UNKNOWN failure and clears the flag.
     */
    private boolean queryUnknown = false;

    private FrameLayout rootLayout;
    private PostView postView;
    private EleErrorView errorView;
    private EleLoadingView loadingView;
    /**
     * Modal dialog used by the submit and pay actions. It is built in onCreate before the intent
     * is checked, because onDestroy dismisses it without a null check even when the page finishes
     * on a parameter error.
     */
    private LoadingDialog2 loadingDialog;

    private CheckoutParams params;
    /**
     * Start time taken from the intent. It is elapsedRealtime at the moment start() ran, and it
     * feeds the PagePerformanceMonitor as its starting point.
     */
    private long launchTime;

    /**
     * Static, so it is shared by every instance. start() assigns it after calling startActivity,
     * and parseIntent reads it when the new page is created. Nothing here clears it, so each page
     * sees the value from the last start() call.
     */
    private static DataSource extParams = null;
    /**
     * Copied from extParams in parseIntent and exposed through static getters, so other code can
     * read it without a reference to this page. It keeps its last value after the page is gone.
     */
    private static String deviceExtParams = "";
    private static String payExtParams = "";
    private CashierFlow cashierFlow;
    /**
     * Equals params.token when that is non-empty; otherwise it comes from transact(). It is passed
     * to CashierFlow and to every succeed, fail or abort report in onDestroy.
     */
    private String requestId;

    /**
     * Created in onCreate with params.from and launchTime. The init listener marks the RPC end and
     * finishes it when the first load completes.
     */
    private PagePerformanceMonitor launchTimer;
    /**
     * Once the exit dialog's confirm callback sets this, back and up presses skip the dialog and
     * navigate directly.
     */
    private boolean exitConfirmed = false;

    /**
     * Handles the first load. While loading, the loading view replaces the post view. Abort and
     * error show the error view with a retry button. Done shows the post view, closes the launch
     * timing and reports exposure of the folded method list.
     */
    private final Registry2.Listener<CashierOrderPost> initListener = new PostActionListener("initListener") {
        @NonNull
        @Override
        public String getKey() {
            return CashierFlow.Action.INIT.value;
        }

        @Override
        public void onStart(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onStart(message, data, extras);
            updatePostData(data);
            hidePostView();
            hideErrorView();
            showLoading();
        }

        @Override
        public void onAbort(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onAbort(message, data, extras);
            updatePostData(data);
            hidePostView();
            showErrorView();
            hideLoading();
        }

        @Override
        public void onError(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onError(message, data, extras);
            WmLogger.log(logTag, "initListener error");
            updatePostData(data);
            errorView.setVisibility(View.VISIBLE);
            hidePostView();
            showErrorView();
            hideLoading();
        }

        @Override
        public void onDone(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onDone(message, data, extras);
            WmLogger.log(logTag, "initListener done");
            // The RPC end is marked before the view update and before finish(), so the measured
            // load time covers only the request, not the rendering.
            launchTimer.markRpcEnd();
            updatePostData(data);
            showPostView();
            hideLoading();
            hideErrorView();
            launchTimer.finish();
            trackExposure(data, false);
        }
    };

    /**
     * Handles a reload. It makes the same view switches as the init listener but leaves the launch
     * timer untouched, so only the first load is timed.
     */
    private final Registry2.Listener<CashierOrderPost> resetListener = new PostActionListener("resetListener") {
        @NonNull
        @Override
        public String getKey() {
            return CashierFlow.Action.RESET.value;
        }

        @Override
        public void onStart(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onStart(message, data, extras);
            updatePostData(data);
            hidePostView();
            hideErrorView();
            showLoading();
        }

        @Override
        public void onAbort(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onAbort(message, data, extras);
            WmLogger.log(logTag, "resetListener abort");
            updatePostData(data);
            hidePostView();
            showErrorView();
            hideLoading();
        }

        @Override
        public void onError(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onError(message, data, extras);
            WmLogger.log(logTag, "resetListener error");
            updatePostData(data);
            hidePostView();
            showErrorView();
            hideLoading();
        }

        @Override
        public void onDone(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onDone(message, data, extras);
            WmLogger.log(logTag, "resetListener done");
            updatePostData(data);
            showPostView();
            hideErrorView();
            hideLoading();
            trackExposure(data, false);
        }
    };

    /**
     * Expanding the method list keeps the post view visible in every phase and never shows a
     * loading indicator. On done it reports exposure with unfold=true, so the unfolded list is
     * tracked.
     */
    private final Registry2.Listener<CashierOrderPost> unfoldListener = new PostActionListener("unfoldListener") {
        @NonNull
        @Override
        public String getKey() {
            return CashierFlow.Action.UNFOLD.value;
        }

        @Override
        public void onStart(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onStart(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            hideLoading();
        }

        @Override
        public void onAbort(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onAbort(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            hideLoading();
        }

        @Override
        public void onError(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onError(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            hideLoading();
        }

        @Override
        public void onDone(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onDone(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            hideLoading();
            trackExposure(data, true);
        }
    };

    /**
     * Switching the selected method keeps the post view visible and overlays the loading view
     * while the switch runs. Abort and error show the same fixed toast and keep the previous data
     * on screen.
     */
    private final Registry2.Listener<CashierOrderPost> selectListener = new PostActionListener("selectListener") {
        @NonNull
        @Override
        public String getKey() {
            return CashierFlow.Action.SELECT.value;
        }

        @Override
        public void onStart(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onStart(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            showLoading();
        }

        @Override
        public void onAbort(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onAbort(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            hideLoading();
            ToastUtils2.showError("切换失败\n请重试");
        }

        @Override
        public void onError(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onError(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            hideLoading();
            ToastUtils2.showError("切换失败\n请重试");
        }

        @Override
        public void onDone(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onDone(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            hideLoading();
        }
    };

    /**
     * Submitting blocks the page with the modal loadingDialog instead of the inline loading view.
     * Abort always toasts the message, while error toasts it only when it is non-empty.
     */
    private final Registry2.Listener<CashierOrderPost> submitListener = new PostActionListener("submitListener") {
        @NonNull
        @Override
        public String getKey() {
            return CashierFlow.Action.SUBMIT.value;
        }

        @Override
        public void onStart(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onStart(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            loadingDialog.show();
        }

        @Override
        public void onAbort(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onAbort(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            loadingDialog.dismiss();
            ToastUtils2.showError(message);
        }

        @Override
        public void onError(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onError(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            loadingDialog.dismiss();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils2.showError(message);
            }
        }

        @Override
        public void onDone(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onDone(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            // The inline loading view is hidden as well, in case an earlier select left it
            // showing.
            hideLoading();
            loadingDialog.dismiss();
        }
    };

    /**
     * The pay action shows no loading of its own in onStart; it only records that paying began. On
     * done it sets payDone and finishes the page, so onDestroy reports success.
     */
    private final Registry2.Listener<CashierOrderPost> payListener = new PostActionListener("payListener") {
        @NonNull
        @Override
        public String getKey() {
            return CashierFlow.Action.PAY.value;
        }

        @Override
        public void onStart(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onStart(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            payStarted = true;
        }

        @Override
        public void onAbort(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onAbort(message, data, extras);
            updatePostData(data);
            showPostView();
            hideErrorView();
            hideLoading();
            loadingDialog.dismiss();
            ToastUtils2.showError(message);
        }

        @Override
        public void onError(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onError(message, data, extras);
            WmLogger.log(logTag, "payListener error");
            WmLogger.log(logTag, "message=" + message);
            if (data != null) {
                WmLogger.log(logTag, "data=" + data.toString());
            }
            if (extras != null) {
                WmLogger.log(logTag, "extras=" + extras.toString());
            }
            updatePostData(data);
            showPostView();
            hideErrorView();
            loadingDialog.dismiss();
            // adaptive QUERY_RESULT_UNKNOWN
            if (extras != null) {
                // This local name shadows the params field. It is a string taken from the error
                // extras that is searched for two markers, and both must be present. For example,
                // a value containing "UNIONPAY_SDK" and "QUERY_RESULT_UNKNOWN" opens the dialog,
                // while one containing only "UNIONPAY_SDK" falls through to the toast.
                final String params = extras.getString("params");
                if (!TextUtils.isEmpty(params) && params.contains("UNIONPAY_SDK") && params.contains("QUERY_RESULT_UNKNOWN")) {
                    WmLogger.log(logTag, "find UNIONPAY_SDK and QUERY_RESULT_UNKNOWN");
                    queryUnknown = true;
                    showQueryUnknownDialog();
                    // Returning skips the error toast. The page stays open until the dialog's only
                    // button finishes it, and onDestroy then reports the unknown result.
                    return;
                }
            }
            ToastUtils2.showError(message);
        }

        @Override
        public void onDone(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            super.onDone(message, data, extras);
            WmLogger.log(logTag, "payListener done");
            updatePostData(data);
            showPostView();
            hideErrorView();
            loadingDialog.dismiss();
            // Must be set before finish(), because onDestroy reads it to choose the success
            // report.
            payDone = true;
            finish();
        }
    };

    /**
     * Builds a single-button dialog that cannot be cancelled by back or by touching outside it.
     * Its only exit is the positive button, which dismisses the dialog and finishes the page.
     */
    private void showQueryUnknownDialog() {

        DesignDialog.builder(this)
                .message((CharSequence) "支付结果确认中，请稍后在订单详情页查看")
                .positiveText("知道了")
                .singleButton(true)
                .onPositive(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).cancelable(false).canceledOnTouchOutside(false).build()
                .show();
    }

    /**
     * Launch entry point. CheckoutParams are serialized with toBundle and read back with
     * fromBundle in parseIntent. requiredParams does not travel in the intent; it is kept in the
     * static extParams field.
     */
    public static void start(@NonNull Context context, @NonNull CheckoutParams params, DataSource requiredParams) {
        Intent intent = new Intent(context, CashierPostActivity.class);
        intent.putExtra(LAUNCH_TIME_EXTRA, SystemClock.elapsedRealtime());
        intent.putExtras(CheckoutParams.toBundle(params));
        context.startActivity(intent);
        extParams = requiredParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WmLogger.log(logTag, "onCreate");
        logBanner("---[onResume]--------------------------------------------------------------------------");
        logInfo("---[onResume]---savedInstanceState---" + savedInstanceState);
        logInfo("---[onResume]---getIntent------------" + getIntent());

        RealtimeMonitor.recordEvent(logTag + ".onCreate", "getIntent: " + getIntent());

        // Built before parseIntent so it exists on every path, because onDestroy calls dismiss on
        // it unconditionally.
        loadingDialog = LoadingDialog2.builder(this).message("支付中").build();

        // On invalid input the error dialog is shown and the page finishes. Returning here skips
        // view and flow setup, so postView, cashierFlow and launchTimer stay null for the rest of
        // this page's life.
        if (!parseIntent()) {
            showParamError();
            finish();
            return;
        }

        // The timer is created before the views, and the launch end is marked only after
        // prepareView has started the flow.
        launchTimer = new PagePerformanceMonitor(params.from, launchTime);
        initViews();
        prepareView();
        launchTimer.markLaunchEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        logBanner("---[onResume]--------------------------------------------------------------------------");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logBanner("---[onPause]---------------------------------------------------------------------------");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When the close-alert switch is on and exit has not yet been confirmed, the press is
        // consumed and the exit dialog decides later whether to run the default up navigation.
        if (PayCallbackSwitch.getInstance().isCloseCashierAlertEnabled() && !exitConfirmed) {
            confirmExit(this::defaultNavigateUp);
            return true;
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Calls super directly, so the deferred navigation bypasses the override's check and cannot
     * reopen the exit dialog.
     */
    private void defaultNavigateUp() {
        super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Same rule as up navigation: with the switch on and no confirmation yet, back opens the
        // exit dialog instead of leaving.
        if (PayCallbackSwitch.getInstance().isCloseCashierAlertEnabled() && !exitConfirmed) {
            confirmExit(this::defaultBackPressed);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls super directly, so the deferred back press does not go through the confirmation check
     * again.
     */
    private void defaultBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        logBanner("---[onStop]----------------------------------------------------------------------------");
    }

    /**
     * Reports exactly one outcome per page. It reports success when payDone is set, a failure when
     * queryUnknown is set, and otherwise a user-cancel abort.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();

        // cashierFlow is null when onCreate returned early on a parameter error.
        if (cashierFlow != null) {
            cashierFlow.destroy();
        }

        Bundle extras = new Bundle();

        if (payDone) {
            extras.putBoolean("IGNORE_MONITOR", true);
            CashierFeatures.getInstance().getCashierFeature().succeed(
                    this,
                    "[CashierPostActivity.onDestroy].succeed.payDone.is.true...",
                    null,
                    params.from,
                    PayStage.POST.value,
                    requestId,
                    extras);
        } else {
            // On the failure path IGNORE_MONITOR equals payStarted. On the abort path it is
            // overwritten with true.
            extras.putBoolean("IGNORE_MONITOR", payStarted);
            if (queryUnknown) {
                CashierFeatures.getInstance().getCashierFeature().fail(
                        this,
                        CashierErrorCause.QUERY_RESULT_UNKNOWN,
                        "支付未完成\n结果待确认",
                        "[CashierPostActivity.onDestroy].fail.payUnknown...",
                        null,
                        params.from,
                        PayStage.POST.value,
                        requestId,
                        extras);
                // Cleared after reporting, so the failure is reported only once.
                queryUnknown = false;
            } else {
                extras.putBoolean("IGNORE_MONITOR", true);
                String from = (params != null) ? params.from : "";
                CashierFeatures.getInstance().getCashierFeature().abort(
                        this,
                        CashierAbortCause.USER_CANCEL,
                        "支付未完成\n请重新支付",
                        "[CashierPostActivity.onDestroy].abort.payDone.is.false...",
                        null,
                        from,
                        PayStage.POST.value,
                        requestId,
                        extras);
            }
        }
    }

    /**
     * Children are added in the order post view, error view, loading view, so the loading view
     * draws on top. The error view starts GONE, while the loading view stays visible until a
     * listener hides it.
     */
    private void initViews() {
        setTitle("收银台");

        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addPostView();
        addErrorView();
        addLoadingView();
        setContentView(rootLayout);
    }

    private void addPostView() {
        postView = new PostView(this);
        // The post view fills the whole root, while the error and loading views are wrap-content
        // and centered above it.
        postView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(postView);
    }

    private void addErrorView() {
        errorView = new EleErrorView(this);
        errorView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rootLayout.addView(errorView);
        errorView.setVisibility(View.GONE);
    }

    private void addLoadingView() {
        loadingView = new EleLoadingView(this);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rootLayout.addView(loadingView);
    }

    /**
     * Returns false when the intent has no extras, when the params cannot be read, or when they
     * are not available. The static ext params are copied before the params checks, so they are
     * updated even when false is returned.
     */
    private boolean parseIntent() {
        WmLogger.log(logTag, "parseIntent");
        logBanner("---[parseIntent]-----------------------------------------------------------------------");
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        logInfo("---[parseIntent]---intent---" + intent);
        logInfo("---[parseIntent]---extras---" + extras);
        if (extras == null) {
            logError("---[parseIntent]---extras-is-null---");
            return false;
        }

        params = CheckoutParams.fromBundle(extras);
        if (params != null) {
            WmLogger.log(logTag, "params=" + params.toString());
        }
        launchTime = extras.getLong(LAUNCH_TIME_EXTRA);

        if (extParams != null) {
            deviceExtParams = extParams.getParam("deviceExtParams");
            payExtParams = extParams.getParam("payExtParams");
            WmLogger.log(logTag, "mDeviceExtParams=" + deviceExtParams);
            WmLogger.log(logTag, "mPayExtParams=" + payExtParams);
        }

        if (params == null) {
            logError("---[parseIntent]---params-is-null---");
            return false;
        }
        if (!params.available()) {
            logError("---[parseIntent]---params-is-not-available---");
            return false;
        }

        return true;
    }

    public static String getDeviceExtParams() {
        return deviceExtParams;
    }

    public static String getPayExtParams() {
        return payExtParams;
    }

    /**
     * Initializes the post view, fixes the requestId, and creates the flow with a countdown
     * listener. All six action listeners are registered before start(), so no phase of the first
     * action is missed.
     */
    private void prepareView() {

        postView.init(this, rootLayout);

        // For example, a token "abc" gives requestId "abc". A null or empty token instead opens a
        // transaction carrying a UrlResult(false, returnUrl), and its returned id becomes the
        // requestId.
        if (!TextUtils.isEmpty(params.token)) {
            requestId = params.token;
        } else {
            requestId = CashierFeatures.getInstance().getCashierFeature()
                    .transact(this,
                            new UrlResult(false, params.returnUrl),
                            "[CashierPostActivity.prepareView].transact...",
                            params.from);
        }

        cashierFlow = new CashierFlow(this, params.from, requestId, params, new CountDownProvider.CountDownListener() {

            // This counter belongs to this listener only. Because it is post-incremented, the
            // first tick sees 0 and is logged, after which ticks 10, 20 and so on are logged.
            private long tickCount = 0;

            @Override
            public void onTick(long ms) {
                // log only every tenth tick
                if (0 != tickCount++ % 10) {
                    return;
                }
                logInfo("---[prepareView.CountDownProvider.Listener.onTick]-----------------------------");
                logInfo("---[prepareView.CountDownProvider.Listener.onTick]---ms---" + ms);
            }

            @Override
            public void onFinish() {
                logInfo("---[prepareView.CountDownProvider.Listener.onFinish]---------------------------");
                // The timeout dialog is routed through MainThread2.runOnMainThread, so it is shown
                // from the main thread whichever thread reports the finish.
                MainThread2.runOnMainThread(() -> CashierPostActivity.this.showTimeoutDialog());

                // bring this page back to the top when another page covers it
                if (AbTestHelper.isTargetValueSimple("newBalancePay", "enable")) {
                    CashierPostActivity.this.relaunchIfNotTop();
                }

            }
        });

        cashierFlow.addListener(initListener);
        cashierFlow.addListener(resetListener);
        cashierFlow.addListener(unfoldListener);
        cashierFlow.addListener(selectListener);
        cashierFlow.addListener(submitListener);
        cashierFlow.addListener(payListener);

        cashierFlow.start();
    }

    /**
     * Compares the activity the tracker reports as current with this one. If they differ, it
     * starts this class again with SINGLE_TOP and CLEAR_TOP, which per Android clears the pages
     * above an existing instance and delivers the intent to it. The new intent carries no extras.
     */
    private void relaunchIfNotTop() {
        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != this) {
            final Intent intent = new Intent(this, getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            LogUtil2.error("me.ele.hd", "---finish up activity--->");
        }
    }

    /**
     * Updates the view first, then checks the data's flags. A disabled post takes precedence over
     * a timed-out one, so at most one dialog is queued per update. The dialogs are posted, so they
     * appear after the calling listener has finished its visibility changes.
     */
    private void updatePostData(@Nullable CashierOrderPost data) {
        updatePostView(data);
        // disabled post
        if (DataAvailability.isAvailable(data)) {
            if (!data.enabled) {

                logError("---[updatePostData]---data-disabled---");

                MainThread2.post(() -> showNoPayMethodDialog());
            } else if (data.timeout) {
                // timeout post
                logError("---[updatePostData]---data-timeout---");

                MainThread2.post(() -> showTimeoutDialog());
            }
        }
    }

    /**
     * Unavailable data is skipped, so the view keeps what it last showed. Any throwable from
     * setData is caught and logged, so a bad payload cannot stop the listener's later visibility
     * changes.
     */
    private void updatePostView(@Nullable CashierOrderPost data) {
        if (!DataAvailability.isAvailable(data)) {
            return;
        }
        try {
            postView.setData(data);
        } catch (Throwable error) {
            logError("---[updatePostView]---data----" + data);
            logError("---[updatePostView]---error---" + error);
        }
    }

    private void showPostView() {
        postView.setVisibility(View.VISIBLE);
    }

    private void hidePostView() {
        postView.setVisibility(View.GONE);
    }

    /**
     * Resets the error view to type 0, enables the positive button and reinstalls the retry
     * listener on every call. The button calls cashierFlow.retry(), whose phases arrive again
     * through the registered listeners.
     */
    private void showErrorView() {
        errorView.setErrorType(0);
        errorView.setPositiveButtonEnable(true);
        errorView.setOnPositiveClickListener(view -> onErrorRetry(view));
        errorView.setVisibility(View.VISIBLE);
    }

    private void onErrorRetry(View view) {
        cashierFlow.retry();
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * The visibility change and the animation are paired, so the loading animation runs only while
     * the view is shown.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
    }

    /**
     * Parameter error dialog: both the close control and the positive button finish the page, and
     * onDestroy then reports an abort.
     */
    private void showParamError() {
        final AlertDlg dlg = new AlertDlg(this);
        dlg.setTitle("支付错误");
        dlg.setMessage("支付参数错误");
        dlg.setCloseListener(view -> onParamErrorConfirm(view));
        dlg.setPositiveButton("确定", (di, which) -> onParamErrorOk(di, which));
        dlg.show();
    }

    private void onParamErrorConfirm(View view) {
        finish();
    }

    private void onParamErrorOk(DialogInterface di, int which) {
        finish();
    }

    /**
     * Shown when the post data is disabled. Both the close control and the "return" button finish
     * the page.
     */
    private void showNoPayMethodDialog() {
        final AlertDlg dlg = new AlertDlg(this);
        dlg.setTitle("无可用支付方式");
        dlg.setMessage("由于系统繁忙，当前无可用支付方式，建议稍后再试");
        dlg.setCloseListener(view -> onNoPayMethodBack(view));
        dlg.setPositiveButton("返回", (di, which) -> onNoPayMethodBackClick(di, which));
        dlg.show();
    }

    private void onNoPayMethodBack(View view) {
        finish();
    }

    private void onNoPayMethodBackClick(DialogInterface di, int which) {
        finish();
    }

    /**
     * Used both when the countdown finishes and when the data is flagged as timed out. Both
     * callbacks passed to the dialog finish the page.
     */
    private void showTimeoutDialog() {
        OrderTimeoutDialog.showOrderTimeoutDialog(this, view -> onTimeoutFinish(view), (di, which) -> onTimeoutCancel(di, which));
    }

    private void onTimeoutFinish(View view) {
        finish();
    }

    private void onTimeoutCancel(DialogInterface di, int which) {
        finish();
    }

    /**
     * The first callback only sets exitConfirmed and does not navigate, so the next back or up
     * press leaves directly. The second callback runs the deferred default navigation.
     */
    private void confirmExit(Runnable runnable) {
        CashierExitDialog.showExitConfirmDialog(this, (di, which) -> onExitConfirmed(di, which),
                (di, which) -> runExitAction(runnable, di, which));
    }

    private void onExitConfirmed(DialogInterface di, int which) {
        exitConfirmed = true;
    }

    /**
     * Static because it only runs the given navigation action and uses no page state.
     */
    private static void runExitAction(Runnable runnable, DialogInterface di, int which) {
        runnable.run();
    }

    /**
     * Picks the folded method list when unfold is false and the unfolded list when it is true. If
     * the chosen list is missing, nothing is tracked and there is no fallback to the other list.
     * For example, two folded buttons that each have one sub item give two pay-option and two
     * promotion exposures, provided their codes and names are non-null.
     */
    private void trackExposure(CashierOrderPost data, boolean unfold) {

        List<PostPromotionButton> promotions = new ArrayList<>();

        if (data != null && data.allMethods != null) {
            if (!unfold && data.allMethods.folded != null && data.allMethods.folded.methods != null) {
                // 未展开
                promotions.addAll(data.allMethods.folded.methods);
            } else if (unfold && data.allMethods.unfolded != null && data.allMethods.unfolded.methods != null) {
                // 展开
                promotions.addAll(data.allMethods.unfolded.methods);
            }
        }

        for (PostPromotionButton promotion : promotions) {

            if (promotion == null) {
                continue;
            }

            // Buttons without a main entry are skipped entirely, including their promotions.
            if (promotion.main != null) {

                trackPayOption(
                        promotion.main.code,
                        promotion.main.content != null ? promotion.main.content.name : null);

                if (promotion.promotions != null && promotion.promotions.promotions != null) {
                    for (SubItem subItem : promotion.promotions.promotions) {
                        if (subItem != null) {
                            trackPromotion(
                                    subItem.code,
                                    subItem.content != null ? subItem.content.title : null
                            );
                        }
                    }
                }
            }
        }

    }

    /**
     * Skips the event when either value is null, so only complete pay options are reported. The
     * spm C and D values are fixed.
     */
    private void trackPayOption(String payOptionCode, String payOptionName) {
        if (payOptionCode == null || payOptionName == null) {
            return;
        }

        Map<String, String> payOptionParams = new ArrayMap<>();
        payOptionParams.put("payOptionCode", payOptionCode);
        payOptionParams.put("payOptionName", payOptionName);

        UTTrackerUtil.trackExpo("Exposure_choosepayway", payOptionParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "choosepayway";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Same rule as for pay options: a promotion is reported only when both its code and its title
     * are non-null.
     */
    private void trackPromotion(String promotionCode, String promotionTitle)
    {
        if (promotionCode == null || promotionTitle == null) {
            return;
        }
        Map<String, String> promotionParams = new ArrayMap<>();
        promotionParams.put("promotionCode", promotionCode);
        promotionParams.put("promotionTitle", promotionTitle);

        UTTrackerUtil.trackExpo("Exposure_choosepromotion", promotionParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "choosepromotion";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Writes an empty line before the text, so each lifecycle or action section stands apart in
     * the log.
     */
    private static void logBanner(@NonNull String text) {
        if (debugEnabled) {
            logInfo("");
            logInfo(text);
        }
    }

    /**
     * Error counterpart of logBanner; the banner is written at warn level through logError.
     */
    private static void logErrorBanner(@NonNull String text) {
        if (debugEnabled) {
            logError("");
            logError(text);
        }
    }

    private static void logInfo(@NonNull String text) {
        if (debugEnabled) {
            logger.info(text);
        }
    }

    /**
     * Errors are written with logger.warn, not with a separate error level.
     */
    private static void logError(@NonNull String text) {
        if (debugEnabled) {
            logger.warn(text);
        }
    }

    /**
     * Abstract base for the six action listeners. It adapts Registry2's four callbacks to onStart,
     * onError, onAbort and onDone, and logs and records each phase. Subclasses supply getKey and
     * call super first. The constructor is private, so subclasses can only be created within this
     * activity.
     */
    public static abstract class PostActionListener implements Registry2.Listener<CashierOrderPost> {

        private final String actionName;

        private PostActionListener(@NonNull String actionName) {
            this.actionName = actionName;
        }

        // CashierFlow reports an action's phases through Registry2.Listener's callbacks: start as
        // show (the loading shows), error as hide, abort as cancel (aborts here are the
        // cancel causes, e.g. USER_CANCEL) and done as dismiss.
        @Override
        public void onShow(@NonNull String code, @Nullable CashierOrderPost data, @Nullable Bundle extra) {
            onStart(code, data, extra);
        }

        @Override
        public void onHide(@NonNull String code, @Nullable CashierOrderPost data, @Nullable Bundle extra) {
            onError(code, data, extra);
        }

        @Override
        public void onCancel(@NonNull String code, @Nullable CashierOrderPost data, @Nullable Bundle extra) {
            onAbort(code, data, extra);
        }

        @Override
        public void onDismiss(@NonNull String code, @Nullable CashierOrderPost data, @Nullable Bundle extra) {
            onDone(code, data, extra);
        }

        /**
         * Start and done phases log at info level, while abort and error phases log at warn level.
         * Every phase records a RealtimeMonitor event named logTag.actionName.phase.
         */
        public void onStart(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            logBanner("---[" + actionName + ".start]---------------------------------------------------------------");
            logInfo("---[" + actionName + ".start]---action----" + getKey());
            logInfo("---[" + actionName + ".start]---message---" + message);
            logInfo("---[" + actionName + ".start]---data------" + data);
            logInfo("---[" + actionName + ".start]---extras----" + extras);

            // record event
            RealtimeMonitor.recordEvent(logTag + "." + actionName + ".start", describe(getKey(), message, data, extras));
        }

        public void onAbort(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            logErrorBanner("---[" + actionName + ".abort]---------------------------------------------------------------");
            logError("---[" + actionName + ".abort]---action----" + getKey());
            logError("---[" + actionName + ".abort]---message---" + message);
            logError("---[" + actionName + ".abort]---data------" + data);
            logError("---[" + actionName + ".abort]---extras----" + extras);

            // record event
            RealtimeMonitor.recordEvent(logTag + "." + actionName + ".abort", describe(getKey(), message, data, extras));
        }

        public void onError(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            logErrorBanner("---[" + actionName + ".error]---------------------------------------------------------------");
            logError("---[" + actionName + ".error]---action----" + getKey());
            logError("---[" + actionName + ".error]---message---" + message);
            logError("---[" + actionName + ".error]---data------" + data);
            logError("---[" + actionName + ".error]---extras----" + extras);

            // record event
            RealtimeMonitor.recordEvent(logTag + "." + actionName + ".error", describe(getKey(), message, data, extras));
        }

        public void onDone(@NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            logBanner("---[" + actionName + ".done]----------------------------------------------------------------");
            logInfo("---[" + actionName + ".done]---action----" + getKey());
            logInfo("---[" + actionName + ".done]---message---" + message);
            logInfo("---[" + actionName + ".done]---data------" + data);
            logInfo("---[" + actionName + ".done]---extras----" + extras);

            // record event
            RealtimeMonitor.recordEvent(logTag + "." + actionName + ".done", describe(getKey(), message, data, extras));
        }

        /**
         * Joins the four values into one brace-wrapped line. Null data or extras appear as the
         * text "null" through string concatenation, for example "{action: k, message: m, data:
         * null, extras: null}".
         */
        private static String describe(
                @NonNull String key, @NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
            return "{" +
                    "action: " + key +
                    ", message: " + message +
                    ", data: " + data +
                    ", extras: " + extras +
                    "}";
        }
    }

    /**
     * Fixed page name returned to the base activity, with the fixed spm B value below it.
     */
    @Override
    public String getPageName() {
        return "Page_pay";
    }

    @Override
    public String getSpmb() {
        return "12783853";
    }
}
