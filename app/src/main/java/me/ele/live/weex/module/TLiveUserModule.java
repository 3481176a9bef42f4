/*
 * Exposes login state to Weex JavaScript through three callable methods, each reading from the
 * live SDK's shared login adapter. One reports the current nick and user id. One logs in, or
 * answers at once with the current user if the session is already valid. One logs out. Results go
 * back through the JavaScript callback as maps or a boolean. Login and logout only act when the
 * Weex instance's context is an Activity; otherwise the callback is never invoked.
 */
package me.ele.live.weex.module;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播用户信息
 */

public class TLiveUserModule extends WXModule {

    @JSMethod()
    public void getUserInfo(JSCallback callback) {
        String nick = TLiveAdapter.getInstance().getLoginAdapter().getNick();
        String userId = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, Object> innerMap = new HashMap<>();
        // Login is judged here by both nick and user id being non-empty, not by session validity.
        // isLogin is sent as the string "true" or "false", and nick and userId appear both at the
        // top level and under info.
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(userId)) {
            resultMap.put("isLogin", "false");
        } else {
            resultMap.put("isLogin", "true");
            resultMap.put("nick", nick);
            resultMap.put("userId", userId);
            innerMap.put("nick", nick);
            innerMap.put("userId", userId);
            resultMap.put("info", innerMap);

        }
        callback.invoke(resultMap);
    }

    private boolean isLogin() {
        return TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid();
    }

    @JSMethod()
    public void login(JSCallback callback) {

        // A valid session skips the login screen and answers with status success and the current
        // nick and user id under info.
        if (isLogin()) {
            // 已经登录，直接返回用户信息
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("status", "success");
            Map<String, Object> innerMap = new HashMap<>();
            String nick = TLiveAdapter.getInstance().getLoginAdapter().getNick();
            String userId = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
            innerMap.put("nick", nick);
            innerMap.put("userId", userId);
            resultMap.put("info", innerMap);
            callback.invoke(resultMap);
            return;
        }
        // The adapter's login needs an Activity; with any other context nothing happens and the
        // callback is never called.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            TLiveAdapter.getInstance().getLoginAdapter().login((Activity) mWXSDKInstance.getContext(), new ILoginAdapter.ILoginListener() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        Map<String, Object> resultMap = new HashMap<>();
                        resultMap.put("status", "success");
                        Map<String, Object> innerMap = new HashMap<>();
                        String nick = TLiveAdapter.getInstance().getLoginAdapter().getNick();
                        String userId = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
                        innerMap.put("nick", nick);
                        innerMap.put("userId", userId);
                        resultMap.put("info", innerMap);
                        callback.invoke(resultMap);
                    }
                }

                @Override
                public void onFail() {
                    // A failed login sends only status failed, with no info map.
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("status", "failed");
                    if (callback != null) {
                        callback.invoke(resultMap);
                    }
                }
            });
        }

    }

    @JSMethod()
    public void logout(JSCallback callback) {
        // The callback receives true or false from the adapter's result. The context check gates
        // the call even though logout itself takes no context.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            TLiveAdapter.getInstance().getLoginAdapter().logout(new ILoginAdapter.ILoginListener() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.invoke(true);
                    }
                }

                @Override
                public void onFail() {
                    if (callback != null) {
                        callback.invoke(false);
                    }
                }
            });
        }
    }
}
