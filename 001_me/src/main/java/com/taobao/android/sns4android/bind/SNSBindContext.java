/*
 * Holds static state shared between the host screen and the auth activity, and turns the result of
 * an OPEN_TAOBAO request into AuthCallback calls. A result carrying data with RESULT_OK yields a
 * token; cancellation reports code 1007 and any other outcome 1008. loginCallback must be set
 * before the result arrives.
 */
package com.taobao.android.sns4android.bind;

import android.app.Activity;
import android.content.Intent;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.taobao.android.sns4android.AuthCallback;

import java.lang.ref.WeakReference;

/**
 * 授权Activity接收到授权结果获取宿主的context
 */
public class SNSBindContext {
    /**
     * Weakly held, so storing the activity here does not keep it from being collected.
     */
    public static volatile WeakReference<Activity> activity;
    public static volatile Object sBindCallback;

    public static volatile Object loginCallback;

    public static void setActivity(Activity act) {
        activity = new WeakReference<>(act);
    }


    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (AuthMiddleActivity.OPEN_TAOBAO == requestCode){
            // Throws ClassCastException if loginCallback holds anything other than an
            // AuthCallback.
            final AuthCallback login = (AuthCallback)loginCallback;
            if (login != null) {
                // RESULT_OK with null data is not cancellation, so it falls through to the 1008
                // failure.
                if (resultCode == Activity.RESULT_OK && data != null) {
                        if (login != null) {
                            final SNSSignInAccount rs = new SNSSignInAccount();
                            rs.token = data.getStringExtra("result");
                            login.onSuccess(rs);
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        onLoginFailure("用户取消(E_TB_LOGIN_CANCEL)",login, 1007);
                    } else {
                        onLoginFailure("免登失败(E_TB_LOGIN_FAILURE)",login, 1008);
                    }
            }
        }

    }


    /**
     * Null-guarded so failure reporting works without a callback.
     */
    private static void onLoginFailure(String msg, AuthCallback loginCallback, int resultCode) {
        if (loginCallback != null) {
            loginCallback.onFail(resultCode, msg);
        }
    }
}
