/*
 * Shows a bar code and a QR code for paying a merchant, with three tasks chained through
 * callbacks. The auth task gets a token and its success loads the code images; the image task's
 * success shows the codes and starts the query task, which polls for the payment result. The state
 * field switches between the open-pay-code prompt (0) and the codes (1), and viewMode picks
 * normal, enlarged bar code or enlarged QR code. The PayCodeCache singleton holds the shared token
 * and account, and it is reset when a login-invalid local broadcast arrives. onDestroy disposes
 * every running subscription and posts a CodeMessage for callbackId if no payment result was
 * delivered.
 */
package me.ele.epaycodelib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.orange.OrangeConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageView;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.BaseContainerActivity;
import me.ele.component.ScrollAware;
import me.ele.component.web.TranslucentToolbar;
import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.dialog.TipDialog;
import me.ele.epaycodelib.model.CodeMessage;
import me.ele.epaycodelib.screenshot.ScreenshotObserver2;
import me.ele.epaycodelib.task.impl.AuthTask2;
import me.ele.epaycodelib.task.impl.PaycodeImgTask;
import me.ele.epaycodelib.task.impl.QueryPayTask;
import me.ele.epaycodelib.timer.DelayedAction;
import me.ele.epaycodelib.view.LargeBarCodeView;
import me.ele.epaycodelib.view.LargeQRCodeView;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.AlipayUserInfoCallback;

/**
 * Router parameters: callbackId is an int and result_scheme a string, and onCreate reads both back
 * from the intent extras.
 */
@Params({":i{callbackId}", ":S{result_scheme}"})
@RouterAlias("eleme://epaycode")
public class PayCodeActivity extends BaseContainerActivity implements ScreenshotObserver2.ScreenshotListener {

    TUrlImageView alipayIcon;

    TextView alipayPhoneText;

    LinearLayout alipayInfoLayout;

    EleImageView barCodeImage;

    TextView barCodeNumTip;

    EleImageView qrCodeImage;

    TUrlImageView fakeImage;

    Button openPayCodeButton;

    ViewGroup openPayCodeTipLayout;

    ViewGroup containerLayout;

    TranslucentToolbar toolbar;

    LargeBarCodeView largeBarCodeView;

    LargeQRCodeView largeQRCodeView;

    FrameLayout largeBarCodeLayout;

    // 0: open-paycode tip shown, 1: pay code shown
    int state;
    // 0: normal, 1: large bar code, 2: large QR code
    int viewMode;

    // Stays -1 when the extra is missing; it tags every CodeMessage posted back on the event bus.
    private int callbackId;
    private String resultScheme;
    // Set in handlePayResult; onDestroy posts the fallback message only while this is still false.
    private boolean resultDelivered;
    private LoadingDialog loadingDialog;
    private TipDialog tipDialog;

    // Built once in initTasks, each with one callback object from below, and reused for every run.
    private AuthTask2 authTask;
    private PaycodeImgTask imgTask;
    private QueryPayTask payResultTask;

    // Each run's subscription is kept so that starting it again disposes the previous one first,
    // and onDestroy disposes all three.
    private Disposable authDisposable;
    private Disposable imgDisposable;
    private Disposable pollingDisposable;
    private ScreenshotObserver2 screenshotMonitor;

    // The token is dropped, enlarged views close and state is recomputed from the Alipay install
    // check and the token check.
    private BroadcastReceiver loginInvalidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PayCodeCache.getInstance().resetAll();
            // Read before checkAlipayInstalled recomputes state, so the tip only appears if the
            // codes were on screen.
            if (getState() == 1) {
                showAuthInvalidTip();
            }
            setViewMode(0);
            checkAlipayInstalled();
            PayCodeMonitor.countTokenExpired();
        }
    };

    // Success chains straight into loading the code images; failure only closes the loading dialog
    // and leaves the state unchanged.
    private AuthTask2.AuthCallback authCallback = new AuthTask2.AuthCallback() {
        @Override
        public void onAuthSuccess(AuthTask2.AuthToken authToken) {
            PayCodeLog.logAuthInfo("onAuthSuccess " + authToken.toString());
            loadPayCodeImage();
        }

        @Override
        public void onAuthFail(Throwable error) {
            PayCodeLog.logAuthException("onAuthFail", error);
            hideLoading();
        }

        @Override
        public void onNeedInstallAlipay() {
            PayCodeLog.logAuthError("needInstallAlipay");
            PayCodeActivity.this.showTip("您需要安装支付宝app", null);
            PayCodeActivity.this.hideLoading();
        }
    };

    // Fills all three code views from one result and only then starts polling for the payment.
    private PaycodeImgTask.Callback imgCallback = new PaycodeImgTask.Callback() {
        @Override
        public void onGetImgSuccess(PaycodeImgTask.PaycodeImg paycodeImg) {
            PayCodeLog.logImgInfo("onGetImgSuccess " + paycodeImg.toString());
            // setState(1) also reapplies the current viewMode, so an enlarged view stays open
            // across a refresh.
            setState(1);
            barCodeImage.setImageDrawable(new BitmapDrawable(getResources(), paycodeImg.getBarCodeBitmap()));
            largeBarCodeView.setBarCodeBitmap(paycodeImg.getLargeBarCodeBitmap());
            largeBarCodeView.setPayCodeNum(paycodeImg.getPayCode());
            largeQRCodeView.setQRCodeBitmap(paycodeImg.getQrCodeBitmap());
            // Polling needs a displayed code, so it starts only once the images are set.
            startPayResultPolling();
            hideLoading();
        }

        @Override
        public void onGetImgFail(Throwable error) {
            PayCodeLog.logImgException("onGetImgFail", error);
            // refreshPayCode re-authorizes when no token is cached and otherwise reloads the
            // images, so a failed load loops back into another attempt.
            refreshPayCode();
        }

        @Override
        public void onAuthInvalid() {
            PayCodeLog.logImgError("onAuthInvalid");
            hideLoading();
            setViewMode(0);
            checkAlipayInstalled();
            showAuthInvalidTip();
        }
    };

    // Maps each polling outcome to finishing, redrawing the codes, polling again after a delay or
    // dropping back to the prompt.
    private QueryPayTask.ResultListener payResultCallback = new QueryPayTask.ResultListener() {
        @Override
        public void onSuccess(QueryPayTask.ResultObj resultObj) {
            if (DebugConfig.debug) {
                Toast.makeText(PayCodeActivity.this, "DebugToast: 支付成功!", Toast.LENGTH_LONG).show();
            }
            PayCodeLog.logResultInfo("onResultGet " + resultObj.toString());
            handlePayResult(resultObj);
            // handlePayResult runs first, so resultDelivered is true by the time onDestroy checks
            // it.
            finish();
        }

        @Override
        public void onRefreshImage() {
            PayCodeLog.logResultInfo("onNeedRefreshImg");
            hideLoading();
            refreshPayCode();
        }

        @Override
        public void onRetry(String payCode) {
            if (DebugConfig.debug) {
                PayCodeLog.logResultInfo("onNeedRetry payCode = " + payCode);
            } else {
                PayCodeLog.logResultInfo("onNeedRetry");
            }
            // Polling resumes only after DelayedAction's delay, not at once.
            startPooling();
        }

        @Override
        public void onAuthInvalid() {
            PayCodeLog.logResultInfo("onAuthInvalid");
            setViewMode(0);
            checkAlipayInstalled();
            showAuthInvalidTip();
        }

        @Override
        public void onError(Throwable error) {
            // Unknown errors also reschedule polling, so the page keeps waiting for a result.
            startPooling();
            if (DebugConfig.debug) {
                Toast.makeText(PayCodeActivity.this, "DebugToast: 获取支付结果出现未知错误!", Toast.LENGTH_LONG).show();
            }
            if (DebugConfig.debug) {
                // Pay code values are logged only in debug builds; release logs get the error
                // alone.
                PayCodeLog.logResultException("onUnkownError payCode = " + PayCodeCache.getInstance().getFreshPendingValue() + ", lastPayCode = " + PayCodeCache.getInstance().getCommittedValue(),
                        error);
            } else {
                PayCodeLog.logResultException("onUnkownError", error);
            }
        }
    };

    void bindViews(Activity activity) {
        alipayIcon = (TUrlImageView) activity.findViewById(R.id.ivAlipayIcon);
        alipayPhoneText = (TextView) activity.findViewById(R.id.tvAlipayPhone);
        alipayInfoLayout = (LinearLayout) activity.findViewById(R.id.layoutAlipayInfo);
        barCodeImage = (EleImageView) activity.findViewById(R.id.ivBarCode);
        barCodeNumTip = (TextView) activity.findViewById(R.id.tvBarCodeNumTip);
        qrCodeImage = (EleImageView) activity.findViewById(R.id.ivQRCode);
        fakeImage = (TUrlImageView) activity.findViewById(R.id.ivFake);
        openPayCodeButton = (Button) activity.findViewById(R.id.btn_open_paycode);
        openPayCodeTipLayout = (ViewGroup) activity.findViewById(R.id.layoutOpenPaycodeTip);
        containerLayout = (ViewGroup) activity.findViewById(R.id.layoutContainer);
        toolbar = (TranslucentToolbar) activity.findViewById(R.id.translucentToolbar);
        largeBarCodeView = (LargeBarCodeView) activity.findViewById(R.id.largeBarCodeView);
        largeQRCodeView = (LargeQRCodeView) activity.findViewById(R.id.largeQRCodeView);
        largeBarCodeLayout = (FrameLayout) activity.findViewById(R.id.layoutLargeBarCode);
    }

    // Schedules one delayed call to startPayResultPolling through the DelayedAction singleton.
    // onPause cancels it, so no query runs while the page is paused, and onResume restarts the
    // chain through refreshPayCode when codes are shown.
    private void startPooling() {
        DelayedAction.getInstance().schedule(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                PayCodeLog.logResultInfo("onPooling");
                startPayResultPolling();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates screenshotMonitor, which onResume registers, and sets the window flags.
        initWindow();
        setContentView(R.layout.layout_paycode);
        // Views must be bound before initToolbar and checkAlipayInstalled, since setState and the
        // toolbar setup use these fields.
        bindViews(this);
        callbackId = getIntent().getIntExtra("callbackId", -1);
        resultScheme = getIntent().getStringExtra("result_scheme");
        PayCodeLog.logInfo("PayCodeInit resultScheme = " + resultScheme);
        initToolbar();
        openPayCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAlipayUserInfo();
            }
        });
        barCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the tip switches to the enlarged bar code; closing it without
                // confirming leaves the normal view.
                showTip(getResources().getString(R.string.paycode_shownum_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setViewMode(1);
                    }
                });
            }
        });
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewMode(2);
            }
        });
        barCodeNumTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip(getResources().getString(R.string.paycode_shownum_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setViewMode(1);
                    }
                });
            }
        });
        // One shared listener: tapping either enlarged view returns to the normal view.
        View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewMode(0);
            }
        };
        largeQRCodeView.setOnClickListener(backClickListener);
        largeQRCodeView.setTargetView(qrCodeImage);
        largeBarCodeView.setOnClickListener(backClickListener);
        // Runs after resultScheme is read, because the query task is given that scheme when it is
        // built.
        initTasks();
        checkAlipayInstalled();
        // The loading dialog stays up until a callback hides it after onResume's refreshPayCode.
        if (getState() == 1) {
            showLoading();
        }
        registerLoginReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screenshot watching runs only while the page is in the foreground; onPause unregisters
        // it.
        screenshotMonitor.register();
        if (getState() == 1) {
            refreshPayCode();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        screenshotMonitor.unregister();
        // Drops any pending delayed poll so polling stops in the background.
        DelayedAction.getInstance().cancel();
    }

    private void showLoading() {
        // The dialog is created on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initToolbar() {
        // navType and menuHelper are set before initNavigationStyle applies them; setNavType is
        // overridden empty, so nothing else can change the type.
        navType = 1;
        setTitle("向商家付款");
        menuHelper = null;
        initNavigationStyle();
        setImmersiveMode(false);
        toolbar.getToolbar().setNavigationIcon(R.drawable.cp_ic_arrow_back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.layout_paycode_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_tip) {
            // The help target comes from remote config under pay_code / instructionsScheme, with
            // the literal as the default.
            SchemeDispatcher.dispatchUrl(this, OrangeConfig.getInstance().getConfig("pay_code", "instructionsScheme", "eleme://windvane?url=https%3A%2F%2Fhelp.example%2Fp%2Fc%2Fk25ill9u"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initWindow() {
        keepScreenOn();
        setMaxBrightness();
        applySecureFlag();
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setMaxBrightness() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // screenBrightness is a fraction from 0 to 1, so 1 is full brightness for this window
        // only.
        params.screenBrightness = 1;
        getWindow().setAttributes(params);
    }

    private void applySecureFlag() {
        // FLAG_SECURE keeps the window out of screenshots and captures, and the observer still
        // reports screenshot attempts through onScreenshot.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        screenshotMonitor = new ScreenshotObserver2(this, this);
    }

    @Override
    public void onScreenshot() {
        // The warning is shown only while the codes are visible.
        if (getState() == 1) {
            showTip(getResources().getString(R.string.paycode_screenshoot_tip), null);
        }
    }

    private void showAuthInvalidTip() {
        showTip("付款码授权失效了,请重新授权", null);
    }

    // One TipDialog is reused for every message. It cannot be cancelled, so the user must press
    // its button, and a null listener just leaves that button without an extra action.
    private void showTip(CharSequence message, View.OnClickListener sureListener) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
        }
        tipDialog.setTipText(message);
        tipDialog.setOnSureClickListener(sureListener);
        DialogDisplayer.showDialog(tipDialog);
    }

    private void checkAlipayInstalled() {
        boolean installed = PayCodeUtils.isAlipayInstalled();
        // Codes show only when the app is installed and a token is cached; for example installed
        // with no token gives 0, and not installed gives 0 whether or not a token exists.
        setState(!installed || !PayCodeCache.getInstance().hasAuthToken() ? 0 : 1);
        if (!installed) {
            PayCodeLog.logError("PayCodeInit NeedInstallAlipay");
            // Without the app, confirming this tip closes the page.
            showTip("使用付款码前请确认您已安装支付宝app", new View.OnClickListener() {
                // show a tip to install alipay and finish activity
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    // State 0 hides every code view and clears the account text. State 1 shows the codes with the
    // cached account name, and any other value only stores the number.
    private void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                fakeImage.setVisibility(View.VISIBLE);
                openPayCodeTipLayout.setVisibility(View.VISIBLE);
                openPayCodeButton.setVisibility(View.VISIBLE);
                alipayPhoneText.setText("");
                largeBarCodeLayout.setVisibility(View.GONE);
                largeBarCodeView.setVisibility(View.GONE);
                largeQRCodeView.setVisibility(View.GONE);
                qrCodeImage.setVisibility(View.GONE);
                barCodeNumTip.setVisibility(View.GONE);
                barCodeImage.setVisibility(View.GONE);
                alipayInfoLayout.setVisibility(View.GONE);
                break;
            case 1:
                fakeImage.setVisibility(View.GONE);
                openPayCodeTipLayout.setVisibility(View.GONE);
                openPayCodeButton.setVisibility(View.GONE);
                alipayPhoneText.setText(PayCodeCache.getInstance().getAuthAlipayAccount());
                qrCodeImage.setVisibility(View.VISIBLE);
                barCodeNumTip.setVisibility(View.VISIBLE);
                barCodeImage.setVisibility(View.VISIBLE);
                alipayInfoLayout.setVisibility(View.VISIBLE);
                // Reapplies the stored mode because this case does not set the enlarged views
                // itself.
                setViewMode(viewMode);
                break;
        }
    }

    // Mode 1 shows the enlarged bar code, mode 2 enlarges the QR view, and any other value falls
    // to normal. The QR view stays visible in modes 0 and 2 and is only resized through
    // changeToSmall and changeToLarge, while the toolbar is hidden whenever a code is enlarged.
    private void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        switch (viewMode) {
            case 1:
                setLightTextEnable(false);
                toolbar.setVisibility(View.GONE);
                largeBarCodeView.setVisibility(View.VISIBLE);
                largeBarCodeLayout.setVisibility(View.VISIBLE);
                largeQRCodeView.setVisibility(View.GONE);
                break;
            case 2:
                setLightTextEnable(false);
                toolbar.setVisibility(View.GONE);
                largeBarCodeView.setVisibility(View.GONE);
                largeBarCodeLayout.setVisibility(View.GONE);
                largeQRCodeView.setVisibility(View.VISIBLE);
                largeQRCodeView.changeToLarge();
                break;
            case 0:
            default:
                toolbar.setVisibility(View.VISIBLE);
                setLightTextEnable(true);
                largeBarCodeView.setVisibility(View.GONE);
                largeBarCodeLayout.setVisibility(View.GONE);
                largeQRCodeView.setVisibility(View.VISIBLE);
                largeQRCodeView.changeToSmall();
                break;
        }
    }

    private int getState() {
        return state;
    }

    private void initTasks() {
        authTask = new AuthTask2(this);
        authTask.setCallback(authCallback);
        imgTask = new PaycodeImgTask(this);
        imgTask.setCallback(imgCallback);
        payResultTask = new QueryPayTask(this);
        payResultTask.setResultScheme(resultScheme);
        payResultTask.setResultListener(payResultCallback);
    }

    // Chooses between a full re-authorization and an image reload, depending on whether a token is
    // cached.
    private void refreshPayCode() {
        if (!PayCodeCache.getInstance().hasAuthToken()) {
            requestAlipayUserInfo();
        } else {
            loadPayCodeImage();
        }
    }

    // The authorization task runs whether or not the account lookup succeeds; on failure it runs
    // without a new target login id.
    private void requestAlipayUserInfo() {
        showLoading();
        // Cancels any earlier authorization before a new one starts, so two runs never report into
        // authCallback at once.
        disposeTask(authDisposable);
        BaseApplication.getInstance(AccountFacade.class).getAlipayUserInfo(new AlipayUserInfoCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                DebugLog.logDebug("PayCode", "getAlipayUserInfo success." + map.get("loginId"));
                authTask.setTargetLoginId(map.get("loginId"));
                authDisposable = authTask.execute();
            }

            @Override
            public void onFailure(String s) {
                DebugLog.logWarn("PayCode", "getAlipayUserInfo fail." + s);
                authDisposable = authTask.execute();
            }
        });
    }

    private void loadPayCodeImage() {
        disposeTask(imgDisposable);
        imgDisposable = imgTask.execute();
    }

    private void startPayResultPolling() {
        disposeTask(pollingDisposable);
        pollingDisposable = payResultTask.execute();
    }

    // Accepts null and already-disposed values; the field keeps its old reference, which the next
    // call replaces.
    private void disposeTask(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public View getMarginContainer() {
        return containerLayout;
    }

    // Sets the flag before dispatching the scheme and posting the result, so onDestroy will not
    // post the fallback message as well.
    public void handlePayResult(QueryPayTask.ResultObj resultObj) {
        resultDelivered = true;
        SchemeDispatcher.dispatchUrl(this, resultObj.getResultScheme());
        EventBusWrapper.getDefault().post(CodeMessage.create(callbackId, resultObj.getResult()));
    }

    public boolean isResultDelivered() {
        return resultDelivered;
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy while the window still exists.
        hideLoading();
        if (tipDialog != null && tipDialog.isShowing()) {
            DialogDisplayer.dismissDialog(tipDialog);
        }
        super.onDestroy();
        unregisterLoginReceiver();
        // Callers waiting on callbackId always get a message when the page closes without a
        // payment result.
        if (!isResultDelivered()) {
            EventBusWrapper.getDefault().post(CodeMessage.ofCode(callbackId));
        }
        disposeTask(authDisposable);
        disposeTask(imgDisposable);
        disposeTask(pollingDisposable);
    }

    @Override
    public void onBackPressed() {
        // Back closes an enlarged code first and leaves the page only from the normal view.
        if (viewMode != 0) {
            setViewMode(0);
        } else {
            super.onBackPressed();
        }
    }

    private void registerLoginReceiver() {
        final IntentFilter filter = new IntentFilter();
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        filter.addAction("com.alipay.android.phone.inside.LOGIN_TOKEN_INVALID");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginInvalidReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginInvalidReceiver);
    }

    @Override
    public String getPageName() {
        return "Page_Paymentcode";
    }

    @Override
    public ScrollAware getScrollObservable() {
        return null;
    }

    @Override
    public String getSpmb() {
        return "13601111";
    }

    // events are not sent from this page
    @Override
    protected void sendEvent(String url, Map<String,Object> params)
    {
    }

    // navigation type is fixed in initToolbar
    @Override
    public void setNavType(int navType) {
    }

    // Scroll type is ignored; getScrollObservable returns null, so there is nothing to track.
    @Override
    public void setScrollType(int scrollType) {
    }

}
