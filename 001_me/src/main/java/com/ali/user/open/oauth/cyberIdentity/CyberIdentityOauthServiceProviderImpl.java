/*
 * Connects the OAuth framework to a cyber identity SDK. isAppAuthSurpport reports support only if
 * a certification package is installed. oauth builds WParams from the credential and the params
 * map, starts WAuthService and hands its result to OauthCallback. A result code of "C0000000"
 * passes the returned data plus bizSeq to onSuccess, and any other code goes to onFail.
 */
package com.ali.user.open.oauth.cyberIdentity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.wh.auth.OnCallBack;
import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.base.BaseOauthServiceProviderImpl;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class CyberIdentityOauthServiceProviderImpl extends BaseOauthServiceProviderImpl {

    @Override
    public boolean isAppAuthSurpport(Context context) {
        //检测是否有cyberidentity的包，有的话代表支持
        boolean isPackExist = false;
        try {
            String pn = "cn.cyberIdentity.certification";
            // createPackageContext throws when the package is missing, so only whether this call
            // succeeds matters; the returned context is unused.
            Context people = context.createPackageContext(pn, Context.CONTEXT_IGNORE_SECURITY);
            isPackExist = true;
        } catch (Exception e) {
            isPackExist = false;
        }
        return isPackExist;
    }
 
    @Override
    public boolean isLoginUrl(String url) {
        // Returns false for every URL, so this provider never claims a URL as a login page.
        return false;
    }

    @Override
    public void oauth(final Activity activity, final String oauthSite, final AppCredential credential,
                      Map<String, String> params, final OauthCallback oauthCallback) {
        // params must be non-null; a missing key yields null, and bizSeq is passed back unchanged
        // in the success map.
        final String cyberTypeStr = params.get("cyberType");
        final String bizSeq = params.get("bizSeq");
        String extras = params.get("extras");
        // cyberType defaults to 1: an empty or non-numeric value such as "abc" keeps 1, while "2"
        // gives 2.
        int cyberType = 1;
        try {
            if (!TextUtils.isEmpty(cyberTypeStr)) {
                cyberType = Integer.parseInt(cyberTypeStr);
            }
        } catch (Exception e) {
        }
        try {
            WParams wParams = new WParams(credential.orgID,credential.appID,bizSeq,cyberType);
            if(!TextUtils.isEmpty(extras)){
                wParams.setExtras(extras);
            }
            WAuthService authService =new WAuthService(activity,wParams);
            // The lambda runs when the SDK delivers its result, after oauth has already returned.
            authService.getAuthResult((Result result) -> {
                System.out.println("-----------"+result.getResultCode());
                System.out.println("-----------"+result.getResultDesc());
                result.getResultCode();
                result.getResultDesc();
                    if ("C0000000".equals(result.getResultCode())) {
                        //认证成功
                        final String idCardAuthData = result.getResultData().getIdCardAuthData();
                        final String certPwdData = result.getResultData().getCertPwdData();
                        final String extrasData = result.getResultData().getExtrasData();
                        // the auth and password data are credentials and are not logged
                        LogUtil2.d("cyberIdentity", "auth data received, extrasData:" + extrasData);
                        Map<String, String> success = new HashMap<>();
                        success.put("cyberCode",result.getResultCode());
                        success.put("idCardAuthData",idCardAuthData);
                        success.put("certPwdData",certPwdData);
                        success.put("extrasData",extrasData);
                        success.put("bizSeq",bizSeq);
                        oauthCallback.onSuccess(oauthSite, success);
                    }else{
                        //认证失败
                        oauthCallback.onFail(oauthSite, 1100, result.getResultCode());
                    }
            });
        } catch (Exception e) {
            // A setup exception, such as a null credential, is only printed, so neither onSuccess
            // nor onFail is called.
            e.printStackTrace();
        }
    }

    /**
     * Logout does nothing for this provider.
     */
    @Override
    public void logout(Context context, String params) {
    }
}
