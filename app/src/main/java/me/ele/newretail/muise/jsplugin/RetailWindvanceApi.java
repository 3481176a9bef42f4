/*
 * Extends the app's hybrid bridge plugin with page-facing actions, most of which become
 * BindingRequest2 events posted on the shared event bus for native modules to pick up. When it is
 * initialised inside a Weex WindVane web view, the parent's adapter is replaced with a
 * JsBridgePlugin bound to the JS implementation found for the context. execute matches actions
 * without regard to case and handles the ones it recognises. It then passes every action, known or
 * not, on to the parent's execute, except enableAccessibility, which returns early. A network
 * receiver registered on request is kept in a field and unregistered in onDestroy.
 */
package me.ele.newretail.muise.jsplugin;

import android.content.Context;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;

import java.lang.reflect.Field;

import me.ele.base.EventBusWrapper;
import me.ele.component.webcontainer.bridge.JsBridgePlugin;
import me.ele.component.webcontainer.plugin.EleWVHybridAPI;
import me.ele.newretail.muise.module.BindingRequest2;
import me.ele.base.utils.AccessibilityUtils;
import me.ele.newretail.muise.utils.NetworkBroadcastReceiver;
import me.ele.newretail.shop.xsl.muise.JsImplViewModel;
import me.ele.newretail.utils.SwitchHelper;

public class RetailWindvanceApi extends EleWVHybridAPI {
    private static transient IpChange $ipChange;
    public static final String TAG = "RetailWindvanceApi";
    public static final String ENABLE_ELDER_MODE = "enableElderMode";
    public static final String CHANGE_TAB_INFO = "changeTabEventInfo";
    public static final String CHANGE_ESHOP_CONTAINER_STATUS = "changeStatusColor";
    public static final String NETWORK_STATE_CHANGED = "registerNetworkStateChanged";
    private JsBridgePlugin mAdapter;
    /**
     * Reflective handle to the parent's private adapter field; it stays null if the lookup fails,
     * and initialize then leaves the parent's adapter in place.
     */
    private Field mAdapterField;
    /**
     * Set by registerNetworkListener and unregistered in onDestroy; it stays null until the page
     * asks for network updates.
     */
    private NetworkBroadcastReceiver mNetworkReceiver;

    public RetailWindvanceApi() {
        try {
            // the parent's adapter field is private, so it is replaced via reflection
            mAdapterField = EleWVHybridAPI.class.getDeclaredField("adapter");
            mAdapterField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(Context context, IWVWebView webView, Object object, String type) {
        if (AndroidInstantRuntime.support($ipChange, "11349")) {
            $ipChange.ipc$dispatch("11349", new Object[] { this, context, webView, object, type });
            return;
        }
        super.initialize(context, webView, object, type);
        // The swap happens only for Weex-hosted web views and after super.initialize has run, so
        // the adapter written here is the value left in the field.
        if (webView instanceof WXWindVaneWebView && mAdapterField != null) {
            mAdapter = new JsBridgePlugin(JsImplViewModel.findJsImpl(context));
            try {
                mAdapterField.set(this, mAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (AndroidInstantRuntime.support($ipChange, "11341")) {
            return (boolean) $ipChange.ipc$dispatch("11341", new Object[] { this, action, params, callback });
        }

        // An empty action skips all local handling and goes straight to the parent.
        if (!TextUtils.isEmpty(action)) {
            if (action.equalsIgnoreCase("changeBubbleState")) {
                // Both medical actions forward the params, parsed as JSON, to the medical module
                // through the event bus without replying to the page; the parent's execute then
                // also receives the call.
                BindingRequest2 request = new BindingRequest2("medical", "changeBubbleState", JSONObject.parseObject(params));
                EventBusWrapper.getDefault().post(request);
            } else if (action.equalsIgnoreCase("updateTabData")) {
                BindingRequest2 request1 = new BindingRequest2("medical", "updateTabData", JSONObject.parseObject(params));
                EventBusWrapper.getDefault().post(request1);
            } else if (action.equalsIgnoreCase("enableAccessibility")) {
                try {
                    boolean enable = AccessibilityUtils.isAccessibilityTouchEnabled(getContext());
                    // The reply carries {"enable": true or false} from the accessibility touch
                    // check; the early return keeps the parent from handling this action as well.
                    WVResult result = WVResult.RET_SUCCESS;
                    org.json.JSONObject data = new org.json.JSONObject();
                    data.put("enable", enable);
                    result.setData(data);
                    callback.success(result);
                } catch (Exception e) {
                    callback.error();
                }
                return true;
            }else if(action.equalsIgnoreCase(NETWORK_STATE_CHANGED)){
                registerNetworkListener(params,callback);
            }else if(action.equalsIgnoreCase(CHANGE_ESHOP_CONTAINER_STATUS)){
                changeStatusColor(params);
            }else if(action.equalsIgnoreCase(CHANGE_TAB_INFO)){
                changeTabEventInfo(params,callback);
            }else if(action.equalsIgnoreCase(ENABLE_ELDER_MODE)){
                requestElderMode(callback);
            }
        }
        return super.execute(action, params, callback);
    }

    private void requestElderMode(WVCallBackContext callback) {
        if (AndroidInstantRuntime.support($ipChange, "11404")) {
            $ipChange.ipc$dispatch("11404", new Object[] { this, callback });
            return;
        }
        try {
            // Replies with {"enable": ...} holding SwitchHelper's flag; a JSON error sends a bare
            // error instead.
            WVResult result = WVResult.RET_SUCCESS;
            org.json.JSONObject data = new org.json.JSONObject();
            data.put("enable", SwitchHelper.isEnabled());
            result.setData(data);
            callback.success(result);
        } catch (Exception e) {
            callback.error();
        }
    }

    private void changeTabEventInfo(String params, WVCallBackContext callback) {
        if (AndroidInstantRuntime.support($ipChange, "11329")) {
            $ipChange.ipc$dispatch("11329", new Object[] { this, params, callback });
            return;
        }
        try {
            JSONObject data = JSONObject.parseObject(params);
            // The module key chooses which module receives the event, and the callback travels
            // with the request so that module can answer the page; params without a module key get
            // no reply at all.
            if (data.containsKey("module")) {
                EventBusWrapper.getDefault().post(
                        new BindingRequest2(data.getString("module"), CHANGE_TAB_INFO, data, callback));
            }
        } catch (Exception e) {
            callback.error();
        }
    }

    private void changeStatusColor(String params) {
        if (AndroidInstantRuntime.support($ipChange, "11324")) {
            $ipChange.ipc$dispatch("11324", new Object[] { this, params });
            return;
        }
        // Sends the parsed params to the eshop module; no reply is made to the page.
        EventBusWrapper.getDefault().post(
                new BindingRequest2("eshop", CHANGE_ESHOP_CONTAINER_STATUS, JSONObject.parseObject(params)));
    }

    private void registerNetworkListener(String params,final WVCallBackContext callback){
        if (AndroidInstantRuntime.support($ipChange, "11374")) {
            $ipChange.ipc$dispatch("11374", new Object[] { this, params, callback });
            return;
        }
        try {
            // Without a context no receiver can be registered, so the page is told of the error at
            // once.
            if(getContext() == null ){
                callback.error();
                return;
            }
            mNetworkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            // These three broadcasts cover Wi-Fi being switched on or off, Wi-Fi connection
            // changes and general connectivity changes, so any of them triggers the listener
            // below.
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getContext().registerReceiver(mNetworkReceiver, filter);
            mNetworkReceiver.setNetworkStateListener(new NetworkBroadcastReceiver.NetworkStateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onNetworkStateChanged(NetworkBroadcastReceiver.NetworkState state) {
                    if (AndroidInstantRuntime.support($ipChange, "11170")) {
                        $ipChange.ipc$dispatch("11170", new Object[] { this, state });
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    // Each state change is pushed to the page as the event
                    // registerNetworkStateChanged with the payload {"type": state}; it is skipped
                    // when the callback no longer has a web view.
                    jsonObject.put("type",state);
                    if(callback!= null && callback.getWebview()!= null){
                        callback.fireEvent(NETWORK_STATE_CHANGED,jsonObject.toJSONString());
                    }
                }
            });
        }catch (Exception e){
            callback.error();
        }
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "11362")) {
            $ipChange.ipc$dispatch("11362", new Object[] { this });
            return;
        }
        super.onDestroy();
        // The receiver is unregistered only if one was created and a context is still available;
        // super.onDestroy runs first.
        if (mNetworkReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mNetworkReceiver);
        }
    }
}
