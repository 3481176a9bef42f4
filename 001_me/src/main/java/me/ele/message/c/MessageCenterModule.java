/*
 * Bridges the Weex message-center page to a native fragment: each @MUSMethod can be called from
 * JS, logs the call, then either replies through a MUSCallback or forwards the request to the
 * fragment. Every instance shares one static fragment reference, so setWeexFragment must run
 * before JS calls take effect. Until then the forwarding methods return silently and the two query
 * methods reply with defaults. JSON arguments from JS are copied into plain HashMaps before they
 * reach the fragment.
 */
package me.ele.message.c;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.message.entity.MistMessage;
import me.ele.message.ui.MessageCenterWeexFragment;
import me.ele.service.account.AccountFacade;

/**
 * 消息中心 Weex MUSModule
 */
@SuppressLint("RestrictedApi")
public class MessageCenterModule extends MUSModule {

    private static final String TAG = "MessageCenterWeexModule";

    /**
     * The registrar uses this name, so JS must use this exact string to reach the module.
     */
    public static final String MODULE_NAME = "IMMsgCenter";

    /**
     * Static, so it is shared by all module instances and outlives any one Weex instance; it keeps
     * its value until setWeexFragment is called again, including with null.
     */
    private static MessageCenterWeexFragment fragment;

    public static void setWeexFragment(MessageCenterWeexFragment weexFragment) {
        fragment = weexFragment;
    }

    /**
     * Passes both arguments straight to MUSModule; the module keeps no per-instance state.
     */
    @SuppressLint("RestrictedApi")
    public MessageCenterModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /**
     * 获取用户信息
     *
     * @param callback weex回调
     */
    @MUSMethod
    public void getUserInfo(MUSCallback callback) {
        LogUtil2.verbose(TAG, "getUserInfo is called.");

        // These defaults stand when no AccountFacade is found: userId null and isLogin reported as
        // 0.
        String userId = null;
        boolean isLogin = false;

        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            userId = accountFacade.getUserId();
            isLogin = accountFacade.isLogin();
        }

        // With no fragment isFromTab is reported as 1, so a logged-in user u1 gives {userId:u1,
        // isLogin:1, isFromTab:1}.
        int isFromTab = fragment != null ? fragment.getIsFromTab() : 1;

        JSONObject result = new JSONObject();
        result.put("userId", userId);
        result.put("isLogin", isLogin ? 1 : 0);
        result.put("isFromTab", isFromTab);

        callback.invoke(result);
    }

    /**
     * 获取对话列表
     *
     * @param callback weex回调
     */
    @MUSMethod
    public void getConvList(MUSCallback callback) {
        LogUtil2.verbose(TAG, "getConvList is called.");

        // The callback always gets an array, which is empty when there is no fragment or no
        // conversations.
        JSONArray result = new JSONArray();
        List<MistMessage> convList = null;
        if (fragment != null) {
            convList = fragment.getConvList();
            if (convList != null && convList.size() > 0) {
                for (MistMessage item : convList) {
                    result.add(item);
                }
            }
        }

        StringBuilder sb = new StringBuilder("getConvList is called, ");
        // A null list is logged as 0 conversations.
        sb.append(null == convList ? 0 : convList.size());
        sb.append(" conversations is send to Weex by callback.");
        LogUtil2.verbose(TAG, sb.toString());

        callback.invoke(result);
    }

    /**
     * 点击对话。JS传来的参数是JSONObject,需要转换为Map进行处理
     *
     * @param params 对话参数
     */
    @MUSMethod
    public void clickConv(JSONObject params) {
        LogUtil2.verbose(TAG, "clickConv is called, params = " + (params != null ? params.toString() : "null"));

        // Nothing is forwarded when JS sends no params or no fragment is set.
        if (params == null || fragment == null) {
            return;
        }

        // 创建简单的Map来传递参数
        java.util.Map<String, Object> params2 = new java.util.HashMap<>();

        // 转换必要的字段
        if (params.containsKey("isFromTab")) {
            // Only isFromTab (read as an int), jumpUrl and id are copied, each only if present,
            // and other fields are dropped; {id:c1, jumpUrl:u, title:t} becomes {jumpUrl:u,
            // id:c1}.
            params2.put("isFromTab", params.getIntValue("isFromTab"));
        }
        if (params.containsKey("jumpUrl")) {
            params2.put("jumpUrl", params.getString("jumpUrl"));
        }
        if (params.containsKey("id")) {
            params2.put("id", params.getString("id"));
        }

        LogUtil2.verbose(TAG, "Converted params: " + com.alibaba.fastjson.JSON.toJSONString(params2));

        // 调用fragment的方法
        fragment.onListItemClick(fragment.getContext(), params2);
    }

    @MUSMethod
    public void goBack() {
        LogUtil2.verbose(TAG, "goBack is called.");

        // With a fragment, this finishes the host activity itself, not just the fragment.
        if (fragment == null) {
            return;
        }
        fragment.getActivity().finish();
    }

    /**
     * 接收通知信息
     *
     * @param params 通知参数
     */
    @MUSMethod
    public void receiveNotiInfo(JSONObject params) {
        LogUtil2.verbose(TAG, "receiveNotiInfo is called, params = " + (params != null ? params.toString() : "null"));

        // The fragment is checked first, so with no fragment even null params return without the
        // warning.
        if (fragment == null) {
            return;
        }

        // 将JSONObject转为Map
        java.util.Map<String, Object> notifyMap = new java.util.HashMap<>();
        if (params != null) {
            try {
                for (String key : params.keySet()) {
                    // Null or empty keys are skipped, and every other value is copied unchanged,
                    // nested JSON included.
                    if (key == null || key.isEmpty()) {
                        continue;
                    }

                    Object value = params.get(key);
                    // 直接添加键值对
                    notifyMap.put(key, value);
                    LogUtil2.verbose(TAG, "Added key: " + key + ", value: " + value);
                }

                LogUtil2.verbose(TAG, "Converted notification params: " + com.alibaba.fastjson.JSON.toJSONString(notifyMap));
            } catch (Exception e) {
                // If copying fails partway, the error is logged and onNotifyLoaded still receives
                // the keys copied so far.
                LogUtil2.error(TAG, "Error converting notification JSON to Map: " + e.getMessage());
            }

            // 调用Fragment的方法处理通知
            fragment.onNotifyLoaded(notifyMap);
        } else {
            LogUtil2.warn(TAG, "Received null notifyParams");
        }
    }

    /**
     * 删除会话
     *
     * @param cid 会话标记
     */
    @MUSMethod
    public void deleteConv(String cid) {
        LogUtil2.verbose(TAG, "deleteConv is called, cid = " + cid);

        if (fragment == null) {
            return;
        }

        // 创建简单的Map来传递cid参数
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        // The cid is wrapped under key id and sent to onListItemLongClick with the fragment's own
        // context; a null cid is passed on as is.
        params.put("id", cid);

        // 调用删除会话逻辑
        fragment.onListItemLongClick(fragment.getContext(), params);
    }

    @MUSMethod
    public void clearConv(String cid) {
        LogUtil2.verbose(TAG, "clearConv is called, cid = " + cid);

        if (fragment == null) {
            return;
        }
        // The cid is forwarded as received, without any check.
        fragment.clearConv(cid);
    }

    @MUSMethod
    public void clearAllRedPoint() {
        LogUtil2.verbose(TAG, "clearAllRedPoint is called.");

        if (fragment == null) {
            return;
        }
        fragment.clearAllUnread();
    }

    @MUSMethod
    public void clearRedPoint(String cid) {
        LogUtil2.verbose(TAG, "clearRedPoint is called.");

        if (fragment == null) {
            return;
        }
        // Passes the cid to clearConvUnreadCount, whereas clearAllRedPoint calls clearAllUnread
        // with no argument.
        fragment.clearConvUnreadCount(cid);
    }
}
