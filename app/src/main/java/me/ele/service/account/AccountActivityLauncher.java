/*
 * Singleton contract for opening login, SNS and account-binding screens from an Activity. It also
 * registers an SnsLoginHandler, logs out, reports whether a flow is busy and takes activity
 * results back in. REQUEST_CODE_LOGIN is the int 1001.
 */
package me.ele.service.account;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface AccountActivityLauncher {

    public static final int REQUEST_CODE_LOGIN = 1001;

    void launchLogin(Activity activity, String loginType);

    void launchLoginWith(Activity activity, LoginHandler loginHandler);

    void launchSns(String type, Activity activity, AccountCallback callback);

    void launchBind(Activity activity, String bindType, boolean isTaobao, AccountListener listener);

    void launchBindWithFlag(Activity activity, String key, boolean needsLocalDismiss, boolean localDismiss, AccountListener accountListener);

    void setListener(SnsLoginHandler listener);

    void logout2();

    boolean isBusy();

    void dispatchActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
