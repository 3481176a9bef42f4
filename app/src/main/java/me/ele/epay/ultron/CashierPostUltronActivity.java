/*
 * Hosts the post cashier page. launch packs checkout numbers, a from-source, a pay token, three
 * cashier API names and a page config into an Intent. bizInit re-reads and validates those extras
 * before the base activity initialises, and createPresenter hands this activity to a
 * CashierPostPresenter. The public mark methods set outcome flags during the session. onDestroy
 * turns those flags into one succeed, fail or abort report to the cashier feature, tagged with the
 * saved from-source and token. Back and navigate-up can go through an exit dialog; one of its
 * listeners sets leaveConfirmed, after which later presses leave directly.
 */
package me.ele.epay.ultron;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageActivity;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageViews;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageConfigModel;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.impl.cashier.PayRoute;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.cashier.CheckoutParams;
import me.ele.epay.impl.result.UrlResult;
import me.ele.epay.impl.config.PayCallbackSwitch;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.ui.dialog.AlertDlg;
import me.ele.epay.impl.ui.dialog.CashierExitDialog;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.log.LoggerFactory2.Logger2;
import me.ele.epay.utils.CashierUtils;
import me.ele.foundation.Device;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.util.ReflectUtil;

public class CashierPostUltronActivity extends AlscSubpageActivity {
    /**
     * Each method first checks this runtime hook and, when its id is supported, forwards the call
     * to ipc$dispatch instead of running the body.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = CashierPostUltronActivity.class.getSimpleName();
    private static final Logger2 LOGGER = EPayLogger.createModule(LOG_TAG, true);
    private static final String LAUNCH_TIME_KEY = "__launch_time__";

    /**
     * Elapsed-realtime value written by launch and read back in parseIntent2; it is 0 when the
     * extra is absent.
     */
    private long launchTime;

    /**
     * Taken from the "__from__" extra and passed to every result report in onDestroy.
     */
    private String fromSource;

    /**
     * Taken from the "__token__" extra and also passed to each onDestroy report.
     */
    private String payToken;

    /**
     * Checked first in onDestroy: when set, success is reported whatever the other flags say.
     */
    private boolean payDone = false;

    /**
     * Reaches the IGNORE_MONITOR entry only on the unknown-result report. The success path forces
     * that entry to true, and the cancel path overwrites it with false.
     */
    private boolean ignoreMonitor = false;

    /**
     * Consulted only when payDone is false; onDestroy clears it after reporting the failure.
     */
    private boolean payUnknown = false;

    /**
     * Once true, back and navigate-up skip the exit dialog and leave directly.
     */
    private boolean leaveConfirmed = false;

    public static void launch(@NonNull Context context, @NonNull CheckoutParams params, String dynamicParams, String payDynamicParams) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32563")) {
            $ipChange.ipc$dispatch("32563", new Object[]{context, params, dynamicParams, payDynamicParams});
            return;
        }
        Intent intent = new Intent(context, CashierPostUltronActivity.class);
        // Uses elapsedRealtime, the monotonic clock since boot, so the value is unaffected by
        // wall-clock changes.
        intent.putExtra(LAUNCH_TIME_KEY, SystemClock.elapsedRealtime());
        // An empty from falls back to PayRoute.ROUTE's value, so the "__from__" extra is always
        // written.
        if (!TextUtils.isEmpty(params.from)) {
            intent.putExtra("__from__", params.from);
        } else {
            intent.putExtra("__from__", PayRoute.ROUTE.value);
        }
        if (!TextUtils.isEmpty(params.token)) {
            intent.putExtra("__token__", params.token);
        } else {
            // Without a token in params, one is requested from the cashier feature's transact with
            // a UrlResult built from false and the return URL. Whatever it returns is stored as
            // the token.
            String payToken = CashierFeatures.getInstance().getCashierFeature().transact(context, new UrlResult(false, params.returnUrl), "[CashierPostActivity.prepareView].transact...", params.from);
            intent.putExtra("__token__", payToken);
        }
        // The config is serialised below into the "pageConfig" extra. It holds the build, adjust
        // and submit MTOP APIs, all at version 1.0, plus a UI config and the scene name.
        AlscSubpageConfigModel configModel = new AlscSubpageConfigModel();
        // ApiInfo is an inner class, so each instance needs a throwaway enclosing
        // AlscSubpageConfigModel; only the ApiInfo is kept.
        AlscSubpageConfigModel.ApiInfo apiSpec = new AlscSubpageConfigModel().new ApiInfo("mtop.cashierplatform.ultron2.postCashierBuild", "1.0");
        configModel.buildAPI = apiSpec;
        AlscSubpageConfigModel.ApiInfo apiSpec1 = new AlscSubpageConfigModel().new ApiInfo("mtop.cashierplatform.ultron2.postCashierAdjust", "1.0");
        configModel.adjustAPI = apiSpec1;
        AlscSubpageConfigModel.ApiInfo apiSpec2 = new AlscSubpageConfigModel().new ApiInfo("mtop.cashierplatform.ultron2.submitPay", "1.0");
        configModel.submitAPI = apiSpec2;
        AlscSubpageConfigModel.UIConfig uiSpec = new AlscSubpageConfigModel().new UIConfig(0, "收银台", 1);
        configModel.UI = uiSpec;
        configModel.sceneName = "cashierPost";
        // Optional keys are added only when non-empty, and returnUrl is sent under the name
        // redirectUrl. Example: params with only termNos "T1" give
        // {"termNos":"T1","payEntrance":"ELE_APP"} before the device and pay extras are added.
        JSONObject buildParams = new JSONObject();
        if (!TextUtils.isEmpty(params.checkoutOrderNos)) {
            buildParams.put("checkoutOrderNos", params.checkoutOrderNos);
        }
        if (!TextUtils.isEmpty(params.termNos)) {
            buildParams.put("termNos", params.termNos);
        }
        if (!TextUtils.isEmpty(params.returnUrl)) {
            buildParams.put("redirectUrl", params.returnUrl);
        }
        if (!TextUtils.isEmpty(params.payEntrance)) {
            buildParams.put("payEntrance", params.payEntrance);
        } else {
            buildParams.put("payEntrance", "ELE_APP");
        }

        // Device values go in first, so entries with the same keys in the caller's dynamicParams
        // JSON replace them.
        Map<String, String> dynamicParamsMap = new HashMap<>();
        dynamicParamsMap.put("deviceId", Device.getAppUUID());
        dynamicParamsMap.put("terminalParams", CashierUtils.getPayTerminalParams());
        // A dynamicParams string that does not parse as a JSON object of strings throws here. The
        // catch then skips both the merge and the payExtParams step, but the launch still goes on
        // with the device values only.
        try {
            if (!TextUtils.isEmpty(dynamicParams)) {
                Map<String, String> dynamicParamsMapUser = JSON.parseObject(dynamicParams, new TypeReference<Map<String, String>>() {
                }.getType());
                dynamicParamsMap.putAll(dynamicParamsMapUser);
            }

            if (!TextUtils.isEmpty(payDynamicParams)) {
                buildParams.put("payExtParams", payDynamicParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The merged map is flattened into one string by ReflectUtil.convertMapToDataStr and
        // stored under deviceExtParams.
        buildParams.put("deviceExtParams", ReflectUtil.convertMapToDataStr(dynamicParamsMap));

        // Both the config and the build params travel as JSON strings in the intent extras.
        intent.putExtra("pageConfig", JSON.toJSONString(configModel));
        intent.putExtra("buildParams", buildParams.toJSONString());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32582")) {
            $ipChange.ipc$dispatch("32582", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        WmLogger.info(LOG_TAG, "onCreate");
        logSection("---[onResume]--------------------------------------------------------------------------");
        logInfo("---[onResume]---savedInstanceState---" + savedInstanceState);
        logInfo("---[onResume]---getIntent------------" + getIntent());
    }

    @Override
    public void onResume() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32590")) {
            $ipChange.ipc$dispatch("32590", new Object[]{this});
            return;
        }
        super.onResume();
        logSection("---[onResume]--------------------------------------------------------------------------");
    }

    @Override
    protected void onPause() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32587")) {
            $ipChange.ipc$dispatch("32587", new Object[]{this});
            return;
        }
        super.onPause();
        logSection("---[onPause]---------------------------------------------------------------------------");
    }

    @Override
    protected void onStop() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32594")) {
            $ipChange.ipc$dispatch("32594", new Object[]{this});
            return;
        }
        super.onStop();
        logSection("---[onStop]----------------------------------------------------------------------------");
    }

    @Override
    public void onDestroy() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32585")) {
            $ipChange.ipc$dispatch("32585", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The order of checks sets the priority: completed payment first, then unknown result,
        // then a user-cancel abort as the fallback.
        Bundle bundle = new Bundle();
        if (this.payDone) {
            bundle.putBoolean("IGNORE_MONITOR", true);
            // A completed payment always reports IGNORE_MONITOR as true, whatever
            // markIgnoreMonitor set.
            CashierFeatures.getInstance().getCashierFeature().succeed(this, "[CashierPostActivity.onDestroy].succeed.payDone.is.true...", null, this.fromSource, PayStage.POST.value, this.payToken, bundle);
            return;
        }
        bundle.putBoolean("IGNORE_MONITOR", this.ignoreMonitor);
        if (this.payUnknown) {
            CashierFeatures.getInstance().getCashierFeature().fail(this, CashierErrorCause.QUERY_RESULT_UNKNOWN, "支付未完成\n结果待确认", "[CashierPostActivity.onDestroy].fail.payUnknown...", null, this.fromSource, PayStage.POST.value, this.payToken, bundle);
            this.payUnknown = false;
            return;
        }
        // Overwrites the value put above, so the cancel report always carries IGNORE_MONITOR
        // false.
        bundle.putBoolean("IGNORE_MONITOR", false);
        CashierFeatures.getInstance().getCashierFeature().abort(this, CashierAbortCause.USER_CANCEL, "支付未完成\n请重新支付", "[CashierPostActivity.onDestroy].abort.payDone.is.false...", null, this.fromSource, PayStage.POST.value, this.payToken, bundle);
    }

    @Override
    public boolean onSupportNavigateUp() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32597")) {
            return ((Boolean) $ipChange.ipc$dispatch("32597", new Object[]{this})).booleanValue();
        }
        // The dialog is shown only when the PayCallbackSwitch close alert is enabled and leaving
        // has not yet been confirmed; otherwise navigate-up proceeds at once.
        if (!PayCallbackSwitch.getInstance().isCloseCashierAlertEnabled() || this.leaveConfirmed) {
            return super.onSupportNavigateUp();
        } else {
            confirmLeave(new Runnable() {
                public final void run() {
                    CashierPostUltronActivity.this.finishNavigateUp();
                }
            });
            // Reports the navigation as handled while the dialog decides; the real navigate-up
            // comes later through finishNavigateUp.
            return true;
        }
    }

    private void finishNavigateUp() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32545")) {
            $ipChange.ipc$dispatch("32545", new Object[]{this});
        } else {
            // Calls the superclass directly, bypassing the override, so the confirmation dialog is
            // not shown a second time.
            super.onSupportNavigateUp();
        }
    }

    @Override
    public void onBackPressed() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32578")) {
            $ipChange.ipc$dispatch("32578", new Object[]{this});
        } else if (this.leaveConfirmed) {
            super.onBackPressed();
        } else {
            confirmLeave(new Runnable() {
                public final void run() {
                    CashierPostUltronActivity.this.superBackPressed();
                }
            });
        }
    }

    private void superBackPressed() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32542")) {
            $ipChange.ipc$dispatch("32542", new Object[]{this});
        } else {
            // Goes straight to the superclass so the override, and with it the dialog, is
            // bypassed.
            super.onBackPressed();
        }
    }

    /**
     * Copies launch time, from-source and token into fields, then validates the build params.
     * Returns true only when the buildParams JSON yields a non-empty checkoutOrderNos or termNos.
     * Missing extras, an empty or malformed buildParams string, or both numbers empty give false.
     */
    private boolean parseIntent2(Intent intent) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32490")) {
            return ((Boolean) $ipChange.ipc$dispatch("32490", new Object[]{this, intent})).booleanValue();
        }
        boolean result = false;
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            logDebug("---[parseIntent]---extras-is-null---");
            return false;
        }
        this.launchTime = bundle.getLong(LAUNCH_TIME_KEY);
        this.fromSource = bundle.getString("__from__");
        this.payToken = bundle.getString("__token__");

        String checkoutOrderNos = "";
        String termNos = "";
        String buildParams = bundle.getString("buildParams");
        // A malformed JSON string throws here; the catch leaves both numbers empty, so the result
        // becomes false.
        try {
            if (!TextUtils.isEmpty(buildParams)) {
                JSONObject buildParamsObject = JSON.parseObject(buildParams);
                if (buildParamsObject != null && buildParamsObject != null) {
                    checkoutOrderNos = buildParamsObject.getString("checkoutOrderNos");
                    termNos = buildParamsObject.getString("termNos");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // at least one of the order numbers is required to build the cashier
        if (!TextUtils.isEmpty(checkoutOrderNos) || !TextUtils.isEmpty(termNos)) {
            result = true;
        }
        return result;
    }

    @Override
    protected void bizInit(Intent intent, @NonNull AlscSubpageViews augeaConfig) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32474")) {
            $ipChange.ipc$dispatch("32474", new Object[]{this, intent, augeaConfig});
            return;
        }
        // Validates getIntent() rather than the intent argument. On failure an error dialog is
        // shown and finish is requested, and super.bizInit is called in both cases. A page
        // finished this way reaches onDestroy with no outcome flags set, so it reports a
        // user-cancel abort.
        if (!parseIntent2(getIntent())) {
            showParamError();
            finish();
        }
        super.bizInit(intent, augeaConfig);
    }

    @Override
    @NonNull
    protected AlscUltronBasePresenter createPresenter(Intent intent) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32513")) {
            return (AlscUltronBasePresenter) $ipChange.ipc$dispatch("32513", new Object[]{this, intent});
        }
        // mConfigModel and buildParams are inherited fields. This activity is passed as both the
        // subpage view and the Activity, and CashierPostPresenter casts it back to this class for
        // its pay handler.
        return new CashierPostPresenter(this, this, getLifecycle(), createContainer(), intent, this.mConfigModel, this.buildParams);
    }

    private void showParamError() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32609")) {
            $ipChange.ipc$dispatch("32609", new Object[]{this});
            return;
        }
        AlertDlg dlg = new AlertDlg(this);
        dlg.setTitle("支付错误");
        dlg.setMessage("支付参数错误");
        // The close control and the positive button both finish the activity.
        dlg.setCloseListener(new View.OnClickListener() {
            public final void onClick(View view) {
                CashierPostUltronActivity.this.finishOnClick(view);
            }
        });
        dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                CashierPostUltronActivity.this.finishOnDialogClick(dialogInterface, i);
            }
        });
        dlg.show();
    }

    private void finishOnClick(View v) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32549")) {
            $ipChange.ipc$dispatch("32549", new Object[]{this, v});
            return;
        }
        finish();
    }

    private void finishOnDialogClick(DialogInterface dialog, int which) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32551")) {
            $ipChange.ipc$dispatch("32551", new Object[]{this, dialog, Integer.valueOf(which)});
            return;
        }
        finish();
    }

    // asks the user before leaving; runnable is run only when leaving is confirmed
    private void confirmLeave(Runnable runnable) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32613")) {
            $ipChange.ipc$dispatch("32613", new Object[]{this, runnable});
            return;
        }
        // The first listener only sets leaveConfirmed, while the second runs the pending action;
        // which buttons they belong to is decided by showExitConfirmDialog.
        CashierExitDialog.showExitConfirmDialog(this, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                CashierPostUltronActivity.this.markLeaveConfirmed(dialogInterface, i);
            }
        }, (dialogInterface, i) -> runOnConfirm(runnable, dialogInterface, i));
    }

    private void markLeaveConfirmed(DialogInterface dialog, int which) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32555")) {
            $ipChange.ipc$dispatch("32555", new Object[]{this, dialog, Integer.valueOf(which)});
            return;
        }
        this.leaveConfirmed = true;
    }

    private static void runOnConfirm(Runnable runnable, DialogInterface dialog, int which) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32560")) {
            $ipChange.ipc$dispatch("32560", new Object[]{runnable, dialog, Integer.valueOf(which)});
            return;
        }
        runnable.run();
    }

    private static void logSection(@NonNull String condition) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32522")) {
            $ipChange.ipc$dispatch("32522", new Object[]{condition});
            return;
        }
        // The blank line comes before the label, so each section stands apart in the log.
        logInfo("");
        logInfo(condition);
    }

    private static void logSectionDebug(@NonNull String condition) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32525")) {
            $ipChange.ipc$dispatch("32525", new Object[]{condition});
            return;
        }
        // Same layout as logSection, but routed through logDebug.
        logDebug("");
        logDebug(condition);
    }

    private static void logInfo(@NonNull String condition) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32570")) {
            $ipChange.ipc$dispatch("32570", new Object[]{condition});
            return;
        }
        LOGGER.info(condition);
    }

    private static void logDebug(@NonNull String condition) {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32574")) {
            $ipChange.ipc$dispatch("32574", new Object[]{condition});
            return;
        }
        // Messages go out at warn level through the shared LOGGER.
        LOGGER.warn(condition);
    }

    public void markIgnoreMonitor() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32615")) {
            $ipChange.ipc$dispatch("32615", new Object[]{this});
            return;
        }
        // Affects only the unknown-result report in onDestroy; the other two paths set
        // IGNORE_MONITOR themselves.
        this.ignoreMonitor = true;
    }

    public void markPayDone() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32601")) {
            $ipChange.ipc$dispatch("32601", new Object[]{this});
            return;
        }
        // Takes priority over markPayUnknown when onDestroy picks the report.
        this.payDone = true;
    }

    public void markPayUnknown() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32605")) {
            $ipChange.ipc$dispatch("32605", new Object[]{this});
            return;
        }
        // Leads to a fail report with QUERY_RESULT_UNKNOWN in onDestroy, unless markPayDone was
        // also called.
        this.payUnknown = true;
    }

    @Override
    public String getPageName() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "32532") ? (String) $ipChange.ipc$dispatch("32532", new Object[]{this}) : "Page_pay";
    }

    @Override
    public String getSpmb() {
        IpChange $ipChange = CashierPostUltronActivity.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "32538") ? (String) $ipChange.ipc$dispatch("32538", new Object[]{this}) : "12783853";
    }
}
