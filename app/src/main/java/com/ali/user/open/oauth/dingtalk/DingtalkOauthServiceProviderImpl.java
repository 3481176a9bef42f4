/*
 * Starts DingTalk login for the "dingding" site. It checks the Activity and credential, registers
 * the caller's callback with the shared DingtalkAuthRespHandler, then launches the DingTalk
 * authorization flow. The result arrives later through that handler, not through this method;
 * isLoginUrl and logout do nothing.
 */
package com.ali.user.open.oauth.dingtalk;

import android.app.Activity;
import android.content.Context;

import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.base.BaseOauthServiceProviderImpl;
import com.android.dingtalk.openauth.AuthLoginParam;
import com.android.dingtalk.openauth.DDAuthApiFactory;

import java.util.Map;

public class DingtalkOauthServiceProviderImpl extends BaseOauthServiceProviderImpl{



    @Override
    public boolean isLoginUrl(String url) {
        return false;
    }

    @Override
    public void logout(Context context, String each) {
    }

    @Override
    public void oauth(Activity context, String site, AppCredential appCredential, Map<String, String> requestParams, OauthCallback oauthCallback) {
        try {
            // Failures before the launch go straight to the callback: 901 for no Activity, 902 for
            // no credential, and 905 for any exception thrown while building the parameters or
            // launching.
            if (context == null) {
                oauthCallback.onFail("dingding", 901, "activity is null");
                return ;
            }
            if (appCredential == null) {
                oauthCallback.onFail("dingding", 902, "appCredential is null");
                return;
            }
            // Registered before launching, so the handler already holds the callback when the
            // response Activity handles the result.
            DingtalkAuthRespHandler.getInstance().setCallback(oauthCallback);
            //通过builder构造参数
            AuthLoginParam mLoginParam = AuthLoginParam.AuthLoginParamBuilder.newBuilder()
                    .appId(appCredential.appKey)
                    .scope(appCredential.scope)
                    .redirectUri(appCredential.redirectUrl)
                    .responseType("code")
                    .prompt("consent")
                    .build();

            //根据登录参数创建授权登录api并且使用它跳转到钉钉登录
            DDAuthApiFactory.createDDAuthApi(context,mLoginParam)
                    .authLogin();
        } catch (Exception e) {
            oauthCallback.onFail("dingding", 905, "dingtalk oauth error:" + e.getMessage());
        }
    }
}
