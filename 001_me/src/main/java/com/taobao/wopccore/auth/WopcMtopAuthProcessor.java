/*
 * Connects WOPC authorization to the mtop remote-auth hook. authorize takes domain and type from
 * the JSON bizParam, wraps the AuthListener in an AsyncAuthContext, and calls
 * WopcAuthEngine.onUserDoAuthInternal with boolHttps true. The validity and token queries read
 * AccessTokenCache, and isAuthorizing reports whether the dialog is showing.
 */
package com.taobao.wopccore.auth;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.auth.AuthListener;
import com.taobao.tao.remotebusiness.auth.AuthParam;
import com.taobao.tao.remotebusiness.auth.IMtopRemoteAuth;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.auth.model.WopcAccessToken;
import com.taobao.wopccore.core.AccessTokenCache;
import com.taobao.wopccore.core.AsyncAuthContext;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.service.IAuthUIService;
import com.taobao.wopccore.service.IGlobalService;

public class WopcMtopAuthProcessor extends IMtopRemoteAuth {

	/**
	 * These keep the values from the last authorize call that had a bizParam, so a call with an
	 * empty bizParam reuses earlier values. getDomain reads the field when the token is requested,
	 * not when authorize runs.
	 */
	private String domain = "";
	private String type = "";

	@Override
    public void authorize(final AuthParam authParam, final AuthListener authListener) {
		String bizParam = authParam.bizParam;
		// A key missing from the JSON sets the field to null.
		if (!TextUtils.isEmpty(authParam.bizParam)) {
			JSONObject jsonObject = JSON.parseObject(bizParam);
			if (jsonObject != null) {
				domain = jsonObject.getString("domain");
				type = jsonObject.getString("type");
			}
		}
        AsyncAuthContext authContext = new AsyncAuthContext() {
            @Override
            public Context getContext() {
                return WopcServiceManager.getService(IGlobalService.class).getCurrentActivity();
            }
            @Override
            public void callSuccess(BaseAuthContext authContext) {
                authListener.onAuthSuccess();
            }
            @Override
            public void callFailure(String errorCode, String errorMsg) {
                authListener.onAuthFail(errorCode, errorMsg);
            }

			@Override
			public String getDomain() {
				return domain;
			}

			@Override
            public String getAppKey() {
                return authParam.openAppKey;
            }
            @Override
            public String getUrl() {
                // No URL is available, so monitoring records "url=null".
                return null;
            }
        };
		// A non-empty type is passed through, and "windmill" selects the open-link request.
		// Otherwise the overload that uses the empty type is called.
		if (!TextUtils.isEmpty(type)) {
			WopcAuthEngine.onUserDoAuthInternal(type, authContext, true);
		} else {
			WopcAuthEngine.onUserDoAuthInternal(authContext, true);
		}
    }

    @Override
    public boolean isAuthInfoValid(AuthParam authParam) {
        // A token counts as valid only if it is present, non-empty and not marked failed.
        WopcAccessToken accessTokenModel = AccessTokenCache.get(authParam.openAppKey);
        return accessTokenModel!=null && !TextUtils.isEmpty(accessTokenModel.accessToken) && !accessTokenModel.isFailure();
    }

    @Override
    public boolean isAuthorizing(final AuthParam authParam) {
        // Reports only whether the permission dialog is visible, for any app key.
        return WopcServiceManager.getService(IAuthUIService.class).isShowing();
    }

    @Override
    public String getAuthToken(final AuthParam authParam) {
        // Returns the cached token without checking isFailure, or null when nothing is cached.
        WopcAccessToken accessTokenModel = AccessTokenCache.get(authParam.openAppKey);
        return accessTokenModel!=null?accessTokenModel.accessToken:null;
    }
}
