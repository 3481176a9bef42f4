/*
 * Declares a singleton contract, marked for registry lookup, for starting login and account
 * binding from an Activity, reporting outcomes through callbacks, and passing activity results
 * back in. It keeps no state and has no implementation of its own.
 */
package me.ele.service.account;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.service.account.model.BindCallback;

/**
 * 各种登录或者绑定方式的接口集合类
 */
@Singleton
@RegistryMarker
public interface LoginLauncher {

    /**
     * Fixed request code, 1001, that callers and implementations can use to tag login activity
     * results.
     */
    int REQUEST_LOGIN = 1001;


    void login(Activity activity, String server);

    void loginWithCallback(Activity activity, String source, boolean  allowUserToGuest, LoginCallback2 callback);

    void loginWithOptions(Activity activity, String sns, boolean refreshToken, boolean allowUserToGuest, LoginCallback2 callback);

    void handleResult(int requestCode, int resultCode, Intent data);

    void logout3();

    void loginWithSns(String sns, Activity activity, LoginCallback3 callback);


    void bindAccount(Activity activity, BindCallback callback);

    void addListener(UnbindCallback listener);

    boolean isAuthenticated();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
