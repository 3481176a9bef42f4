/*
 * Exposes user account operations (fetch user info, log in, log out) to script code by forwarding
 * each call to the host's user adapter along with this instance's UI context. Each method wraps
 * the script callback in a JSCallback. A one-shot result is converted with fastjson's JSON.toJSON
 * before delivery, while a keep-alive result is passed through unchanged. All three methods share
 * this pattern and are marked uiThread = true.
 */
package com.taobao.android.weex_ability.login;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.weex.bridge.JSCallback;

public class AliMUSLoginModule extends MUSModule {
    public static final String NAME = "user";

    public AliMUSLoginModule(String moduleName, MUSDKInstance instance)  {
        super(moduleName, instance);
    }

    @MUSMethod(uiThread = true)
    public void getUserInfo(final MUSCallback callback) {
        IUserModuleAdapter userModuleAdapter = AliWeex.getInstance().getUserModuleAdapter();
        // When no adapter is registered, the method returns quietly and the callback is never
        // invoked, so the script gets no reply at all.
        if (userModuleAdapter != null) {
            userModuleAdapter.getUserInfo(getInstance().getUIContext(), new JSCallback() {
                @Override
                public void invoke(Object data) {
                    // JSON.toJSON turns beans and maps into fastjson JSONObject or JSONArray
                    // trees, so the script side receives plain JSON-shaped data.
                    callback.invoke(JSON.toJSON(data));
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    // Unlike invoke, the data here is not converted, so the callback may receive a
                    // different object type depending on which path the adapter uses.
                    callback.invokeAndKeepAlive(data);
                }
            });
        }
    }

    @MUSMethod(uiThread = true)
    public void login(final MUSCallback callback) {
        IUserModuleAdapter userModuleAdapter = AliWeex.getInstance().getUserModuleAdapter();
        if (userModuleAdapter != null) {
            userModuleAdapter.login(getInstance().getUIContext(), new JSCallback() {
                @Override
                public void invoke(Object object) {
                    callback.invoke(JSON.toJSON(object));
                }

                @Override
                public void invokeAndKeepAlive(Object object) {
                    callback.invokeAndKeepAlive(object);
                }
            });
        }
    }

    @MUSMethod(uiThread = true)
    public void logout(final MUSCallback callback) {
        IUserModuleAdapter userModuleAdapter = AliWeex.getInstance().getUserModuleAdapter();
        if (userModuleAdapter != null) {
            userModuleAdapter.logout(getInstance().getUIContext(), new JSCallback() {
                @Override
                public void invoke(Object object) {
                    callback.invoke(JSON.toJSON(object));
                }

                @Override
                public void invokeAndKeepAlive(Object object) {
                    callback.invokeAndKeepAlive(object);
                }
            });
        }
    }
}
