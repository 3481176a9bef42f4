/*
 * Turns the response of a user-id login call into app state or an error shown to the user. On
 * success it builds a User from the returned id, logs it in through the injected UserManager,
 * notifies the subclass and then refreshes the user. Errors are routed by name: a missing mobile
 * binding goes to onNeedBindMobile, and a rejected login opens a security-appeal dialog. Every
 * other failure kind reaches the subclass's showError with its readable message.
 */
package me.ele.login.biz.callback;

import android.app.Activity;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import me.ele.ApiCallback;
import me.ele.ApiError;
import me.ele.service.account.model.User;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;
import me.ele.DialogUtils;
import me.ele.ResourceUtils;
import me.ele.UrlRouter;
import me.ele.base.ActivityTracker;
import me.ele.base.ViewInjector;
import me.ele.design.dialog.DesignDialog;
import me.ele.login.R;
import me.ele.login.biz.UserManager;
import me.ele.login.biz.exception.CallbackException;
import me.ele.login.biz.exception.NetworkException;
import me.ele.login.biz.model.UserIdResponse;

public abstract class LoginCallbackBase extends ApiCallback<UserIdResponse> {

    private static final String SNS_NEED_BIND_MOBILE_CODE = "SNS_NEED_BIND_MOBILE";
    private static final String LOGIN_REJECTED_CODE = "LOGIN_REJECTED";
    @Inject
    protected UserManager loginService;

    public LoginCallbackBase() {
        ViewInjector.inject(this);
    }

    protected void onError(ApiError error) {
        // A null name must be caught first, because a switch on a null String throws
        // NullPointerException.
        if (error.getName() == null) {
            showError(error.readableMessage());
            return;
        }

        switch (error.getName()) {
            case SNS_NEED_BIND_MOBILE_CODE:
                // Both named cases pass null, because no exception object is built from the
                // ApiError.
                onNeedBindMobile(null);
                break;
            case LOGIN_REJECTED_CODE:
                showSecurityAppealDialog(null);
                break;
            default:
                showError(error.readableMessage());
        }
    }

    /**
     * Network, server and client failures are not inspected by code. They all go straight to
     * showError.
     */
    protected void onError(CallbackEventA networkError) {
        showError(networkError.readableMessage());
    }

    protected void onError(CallbackEventB serverError) {
        showError(serverError.readableMessage());
    }

    protected void onError(CallbackEventD clientError) {
        showError(clientError.readableMessage());
    }

    protected void showSecurityAppealDialog(@Nullable NetworkException exception) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // When no activity is current, no dialog is shown and the rejection is not reported to the
        // user at all.
        if (activity != null) {
            DialogUtils.show(DesignDialog.builder(activity)
                    .title(ResourceUtils.getString(R.string.lg_security_hint_title))
                    .message(ResourceUtils.getString(R.string.lg_security_hint_message))
                    .positiveText(ResourceUtils.getString(R.string.lg_security_appeal))
                    .positiveListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            // The positive button routes to the appeal URL from resources and then
                            // closes the dialog.
                            UrlRouter.route(dialog.getContext(), ResourceUtils.getString(R.string.lg_security_appeal_url));
                            DialogUtils.dismiss(dialog);
                        }
                    })
                    .build());
        }
    }

    @Override
    protected void onSuccess(UserIdResponse userId) {
        // The order matters: the user is stored before onLoggedIn runs, and refreshUser is called
        // only after the subclass has handled the login.
        User user = new User(userId.getUserId());
        loginService.login(user);
        onLoggedIn(user);
        loginService.refreshUser();
    }

    ///// spi ////
    protected abstract void showError(String msg);

    protected abstract void onLoggedIn(User member);

    protected abstract void onNeedBindMobile(@Nullable CallbackException exception);
}
