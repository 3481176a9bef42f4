/*
 * Runs a login screen as an activity that asks the account service to log in and reports the
 * outcome through a sticky event. onCreate reads a phone number, a protocol link and a skip flag
 * from the intent. It then takes one of three paths: show the one-key login dialog from the
 * "extlink_landing_login_dialog.mist" template, first fetch the number through prepareQuickLogin,
 * or open the full login route straight away. Success reaches finishWithResult(true) through the
 * session listener or a later focus check, while cancel, dismiss and some focus returns report
 * false. The activity also serves as the dialog's DialogInterface and as the Disposable held in
 * loginDisposable until a render subscription replaces it.
 */
package me.ele.warlock.extlink.app.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.ui.BaseActivity;
import me.ele.havana.HavanaManager;
import me.ele.havana.PageStateListener;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.OneKeyLoginCallback;
import me.ele.service.account.model.RequestCallback;
import me.ele.warlock.extlink.event.SimpleEventPayload;
import me.ele.warlock.extlink.event.type.LongPressEvent;
import me.ele.warlock.extlink.mist.MistRenderer;
import me.ele.warlock.extlink.util.ParamMap;
import me.ele.warlock.extlink.widget.toast.Toast;

public class LoginPresenter extends BaseActivity implements DialogInterface, Disposable, Contract.LoginPresenter {

    /**
     * When AndroidInstantRuntime reports support for a method's id, that method hands its call to
     * this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Key for the intent extra, for the number placed in the template data, and for the number
     * read from the quick-login result.
     */
    public static final String NUMBER_KEY = "number";
    /**
     * Key for the intent extra and the template data; the quick-login result is read under
     * "protocolURL" instead.
     */
    public static final String PROTOCOL_URL_KEY = "protocolUrl";
    /**
     * Boolean extra, false when absent; consulted only when no number came with the intent.
     */
    public static final String SKIP_MASK_NUMBER_KEY = "skipMaskNumber";
    private static final String TAG = "LoginPresenter";

    /**
     * Created in onCreate; holds the root the dialog is placed in and shows the failure toast.
     */
    private Contract.LoginView loginView;

    /**
     * Looked up from BaseApplication; used for quick-login preparation, one-key login and the
     * isLogin checks.
     */
    private final AccountFacade accountService;
    private final MistRenderer mistService;

    /**
     * Set to true on stop or on losing focus; the next onWindowFocusChanged clears it and runs the
     * login check once.
     */
    private AtomicBoolean windowFocusPending = new AtomicBoolean();
    /**
     * Backs this activity's own Disposable state; only dispose() sets it.
     */
    private AtomicBoolean disposed = new AtomicBoolean();

    private String phoneNumber;
    private String protocolUrl;
    private boolean skipMaskNumber;
    /**
     * Starts as this activity, so its isDisposed reads the disposed flag; after showLoginDialog it
     * holds the render subscription, and onDestroy disposes whichever one is held.
     */
    private Disposable loginDisposable;

    public LoginPresenter() {
        accountService = BaseApplication.getInstance(AccountFacade.class);
        mistService = BaseApplication.getInstance(MistRenderer.class);
        loginDisposable = this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148435")) {
            incrementalChange.ipc$dispatch("148435", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // This enter animation pairs with the exit animation applied in finish().
        overridePendingTransition(R.anim.extlink_anim_window_enter, 0);
        // LoginView's constructor sets the content view, so it must be created before onStart
        // starts its loading view.
        loginView = new LoginView(this, this);
        loginView.onStart();

        readIntent();
        // Example: with no number and skipMaskNumber true, the login page opens at once; with no
        // number and the flag false, the account service is asked for one; any non-empty number
        // goes straight to the dialog.
        if (TextUtils.isEmpty(phoneNumber)) {
            if (skipMaskNumber) {
                openLoginPage();
            } else {
                prepareQuickLogin();
            }
        } else {
            showLoginDialog();
        }

        registerListener();
    }

    private void readIntent() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148430")) {
            incrementalChange.ipc$dispatch("148430", new Object[]{this});
            return;
        }

        // With a null intent, the three fields keep their defaults: null, null and false.
        Intent intent = getIntent();

        if (intent != null) {
            phoneNumber = intent.getStringExtra(NUMBER_KEY);
            protocolUrl = intent.getStringExtra(PROTOCOL_URL_KEY);
            skipMaskNumber = intent.getBooleanExtra(SKIP_MASK_NUMBER_KEY, false);
        }
    }

    private void prepareQuickLogin() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148451")) {
            incrementalChange.ipc$dispatch("148451", new Object[]{this});
            return;
        }

        // The account service gets 1500 along with the callback; success fills in the number and
        // link and shows the dialog, while failure opens the full login page.
        accountService.prepareQuickLogin(1500, new RequestCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Map<String, String> info) {
                IpChange incrementalChange = $ipChange;
                if (AndroidInstantRuntime.support(incrementalChange, "148468")) {
                    incrementalChange.ipc$dispatch("148468", new Object[]{this, info});
                    return;
                }

                // A missing entry leaves phoneNumber null; the dialog is still shown, but the next
                // armed focus check will then finish with false.
                phoneNumber = info.get(NUMBER_KEY);
                protocolUrl = info.get("protocolURL");

                AppLogger.logInfoFormat("eleme_extlink", TAG, true,
                        "prepareQuickLogin succeed: %s.", new Object[]{phoneNumber});
                showLoginDialog();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                IpChange incrementalChange = $ipChange;
                if (AndroidInstantRuntime.support(incrementalChange, "148462")) {
                    incrementalChange.ipc$dispatch("148462", new Object[]{this, errorCode, errorMessage});
                    return;
                }

                AppLogger.logWarnFormat("eleme_extlink", TAG, true,
                        "prepareQuickLogin fail, code: %s, message: %s", new Object[]{errorCode, errorMessage});
                openLoginPage();
            }
        });
    }

    private void showLoginDialog() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148454")) {
            incrementalChange.ipc$dispatch("148454", new Object[]{this});
            return;
        }

        // Stops the dialog from being built after onDestroy has disposed loginDisposable, for
        // example when the quick-login callback arrives late.
        if (loginDisposable.isDisposed()) {
            return;
        }

        ParamMap data = new ParamMap();
        data.put(NUMBER_KEY, phoneNumber);
        data.put(PROTOCOL_URL_KEY, protocolUrl);
        // The template is given the screen width only, and the returned subscription replaces
        // loginDisposable so that onDestroy can dispose it.
        loginDisposable = mistService.builderWithWidth("extlink_landing_login_dialog.mist", data)
                .subscribe(item -> showMistItem(item));
    }

    private void showMistItem(MistItem item) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148433")) {
            incrementalChange.ipc$dispatch("148433", new Object[]{this, item});
            return;
        }

        // Drops an item that arrives after onDestroy disposed the subscription.
        if (loginDisposable.isDisposed()) {
            return;
        }
        // Routes the template's cancel and dismiss to this activity; both report a failed login.
        item.setDialogInterface(this);
        // Rendered with this activity as context; LoginView then pins the view to the bottom of
        // its root.
        View view = item.renderConvertView(this, 0L);
        loginView.onNavigationClick(view);
    }

    //--------------------------------------------事件处理--------------------------------------------//

    /**
     * 一键登录事件
     */
    public void onEvent(LongPressEvent event) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148440")) {
            incrementalChange.ipc$dispatch("148440", new Object[]{this, event});
            return;
        }

        // On failure, a "system busy" toast is shown and the full login page is opened.
        accountService.oneKeyLogin(new OneKeyLoginCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                IpChange incrementalChange = $ipChange;
                if (AndroidInstantRuntime.support(incrementalChange, "148283")) {
                    incrementalChange.ipc$dispatch("148283", new Object[]{this, errorCode, errorMessage});
                    return;
                }

                AppLogger.logWarnFormat("eleme_extlink", TAG, true,
                        "oneKeyLogin failure, code: %s, message: %s", new Object[]{errorCode, errorMessage});
                loginView.showToast(R.string.extlink_error_system_busy);
                openLoginPage();
            }

            // The body is empty; on success, finishing is left to havanaListener and
            // onWindowFocusChanged, the two places here that call finishWithResult(true).
            @Override
            public void onSuccess() {
                IpChange incrementalChange = $ipChange;
                if (AndroidInstantRuntime.support(incrementalChange, "148297")) {
                    incrementalChange.ipc$dispatch("148297", new Object[]{this});
                    return;
                }

            }

        });

    }

    private void openLoginPage() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148428")) {
            incrementalChange.ipc$dispatch("148428", new Object[]{this});
            return;
        }

        // Opening the route moves focus to the new page, which arms windowFocusPending for when
        // the user returns.
        RouteRequest.newBuilder(this, "eleme://login").open();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148446")) {
            incrementalChange.ipc$dispatch("148446", new Object[]{this, hasFocus});
            return;
        }

        super.onWindowFocusChanged(hasFocus);
        AppLogger.logInfoFormat("eleme_extlink", TAG, false,
                "onWindowFocusChanged: %s", new Object[]{hasFocus});
        // The check runs on any focus change, including a loss of focus, before the flag is
        // re-armed below. Example: the login page opens and focus is lost, which sets the flag; if
        // the user comes back without logging in and no number is known, the compareAndSet
        // succeeds and the activity finishes with false. When a number is known, the activity
        // stays open with its dialog.
        if (windowFocusPending.compareAndSet(true, false)) {
            if (accountService.isLogin()) {
                finishWithResult(true);
            } else if (TextUtils.isEmpty(phoneNumber)) {
                finishWithResult(false);
            }
        }
        // A loss of focus arms the check for the next change.
        if (!hasFocus) {
            windowFocusPending.set(true);
        }
    }

    private void finishWithResult(boolean login) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148414")) {
            incrementalChange.ipc$dispatch("148414", new Object[]{this, login});
            return;
        }

        // The payload is a JSON object with a single boolean "login" entry, posted with postSticky
        // before the activity closes.
        JSONObject content = new JSONObject();
        content.put("login", login);
        EventBusWrapper.getDefault().postSticky(new SimpleEventPayload(content));
        finish();
    }

    @Override
    protected void onStop() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148443")) {
            incrementalChange.ipc$dispatch("148443", new Object[]{this});
            return;
        }

        super.onStop();
        // Stopping, for example when the login page covers this one, arms the focus check for the
        // return, and the session listener is removed.
        windowFocusPending.set(true);
        unregisterListener();
    }

    @Override
    public void cancel() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148412")) {
            incrementalChange.ipc$dispatch("148412", new Object[]{this});
            return;
        }

        // Cancelling, like dismissing, reports login false and closes the activity.
        finishWithResult(false);
    }

    @Override
    public void dismiss() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148417")) {
            incrementalChange.ipc$dispatch("148417", new Object[]{this});
            return;
        }

        finishWithResult(false);
    }

    @Override
    protected void onDestroy() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148436")) {
            incrementalChange.ipc$dispatch("148436", new Object[]{this});
            return;
        }

        // Disposes either the render subscription or, if none was made, this activity's own flag,
        // which also blocks any later showLoginDialog.
        if (!loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148421")) {
            incrementalChange.ipc$dispatch("148421", new Object[]{this});
            return;
        }

        super.finish();
        // Applied after super.finish(), matching the enter animation from onCreate.
        overridePendingTransition(0, R.anim.extlink_anim_window_exit);
    }

    @Override
    public void dispose() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148418")) {
            incrementalChange.ipc$dispatch("148418", new Object[]{this});
            return;
        }

        // Only flips the flag; nothing else is released here.
        disposed.set(true);
    }

    @Override
    public boolean isDisposed() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148431")) {
            return (Boolean) incrementalChange.ipc$dispatch("148431", new Object[]{this});
        }

        return disposed.get();
    }

    private void registerListener() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148409")) {
            incrementalChange.ipc$dispatch("148409", new Object[]{this});
            return;
        }

        // A user who is already logged in gets no listener.
        if (!accountService.isLogin()) {
            HavanaManager.getInstance().addSessionListener(havanaListener);
        }
    }

    private void unregisterListener() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148452")) {
            incrementalChange.ipc$dispatch("148452", new Object[]{this});
            return;
        }

        // Removal runs even when registerListener added nothing.
        HavanaManager.getInstance().removeSessionListener(havanaListener);
    }

    /**
     * onToggle (the login-success call) ignores its argument and always reports a successful login.
     */
    private PageStateListener havanaListener = new PageStateListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onToggle(boolean success) {
            IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "148510")) {
                incrementalChange.ipc$dispatch("148510", new Object[]{this, success});
                return;
            }

            AppLogger.logInfo("eleme_extlink", TAG, true, "oneKeyLogin success.");
            // Shows a success toast using this activity's context, then posts the logged-in result
            // and finishes.
            Toast.pictured(getContext())
                    .success()
                    .setTextRes(R.string.extlink_login_success)
                    .show();
            finishWithResult(true);
        }

        // This and the remaining page callbacks do nothing here.
        @Override
        public void onPageShow() {
            IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "148505")) {
                incrementalChange.ipc$dispatch("148505", new Object[]{this});
                return;
            }

        }

        @Override
        public void onPageHide() {
            IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "148501")) {
                incrementalChange.ipc$dispatch("148501", new Object[]{this});
                return;
            }

        }

        @Override
        public void onRetry() {
            IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "148487")) {
                incrementalChange.ipc$dispatch("148487", new Object[]{this});
                return;
            }

        }

        @Override
        public void onCancel() {
            IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "148495")) {
                incrementalChange.ipc$dispatch("148495", new Object[]{this});
                return;
            }

        }

        @Override
        public void onFinish2() {
            IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "148516")) {
                incrementalChange.ipc$dispatch("148516", new Object[]{this});
                return;
            }

        }

        @Override
        public void onError() {
            IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "148492")) {
                incrementalChange.ipc$dispatch("148492", new Object[]{this});
                return;
            }

        }
    };

    /**
     * Fixed tracking values returned to BaseActivity; isPageTrackEnable below returns false for
     * this page.
     */
    @Override
    public String getPageName() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148422")) {
            return (String) incrementalChange.ipc$dispatch("148422", new Object[]{this});
        }

        return "Page_AdSimpleCJ";
    }

    @Override
    public String getSpmb() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148425")) {
            return (String) incrementalChange.ipc$dispatch("148425", new Object[]{this});
        }

        return "2100284621002846";
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148432")) {
            return (Boolean) incrementalChange.ipc$dispatch("148432", new Object[]{this});
        }
        return false;
    }
}
