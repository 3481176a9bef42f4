/*
 * Exposes page-level actions to script code under the module name weexPageBridge. It dials a phone
 * number and forwards network and MTOP requests with the current user's nickname and, when the
 * address is valid, its coordinates. It also provides a process-wide, read-once key/value store
 * for passing JSON objects between pages.
 */
package me.ele.muise.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DialUtils;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public class PageBridgeModule extends MUSModule {
    public static final String MODULE_NAME = "weexPageBridge";

    /**
     * Static, so every module instance shares the same entries; each entry is removed when it is
     * read.
     */
    private static final Map<String, JSONObject> storage = new HashMap<>();

    protected AccountFacade userService;
    protected AddressManager addressService;


    public PageBridgeModule(String name, MUSDKInstance instance) {
        super(name, instance);

        // If either lookup throws, the exception is printed and the field stays null.
        try {
            userService = BaseApplication.getInstance(AccountFacade.class);
            addressService = BaseApplication.getInstance(AddressManager.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @MUSMethod(uiThread = true)
    public void dial(JSONObject options) {
        try {
            DialUtils.dial(getInstance().getUIContext(), options.getString("phoneNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod
    public void pizzaRequest(JSONObject params, MUSCallback callback) {
        if (callback == null) {
            return;
        }
        double[] latlng = null;
        if (addressService.isValid()) {
            latlng = addressService.getLatLng();
        }
        new NetworkBridge().sendRequest(params, userService.getNickname(), latlng, callback);
    }

    @MUSMethod
    public void mtopRequest(JSONObject params, MUSCallback callback) {
        if (callback == null) {
            return;
        }
        double[] latlng = null;
        if (addressService.isValid()) {
            latlng = addressService.getLatLng();
        }
        // The nickname is passed as the user id; a missing version key becomes the string "null"
        // through String.valueOf.
        new MtopBridge().sendRequest(params, userService.getNickname(), String.valueOf(params.get("version")), latlng, callback);
    }

    @MUSMethod(uiThread = false)
    public void mus_updateStorage(JSONObject params) {
        if (params == null || !params.containsKey("key") || !params.containsKey("data")) {
            return;
        }
        String key = params.getString("key");
        JSONObject value = params.getJSONObject("data");
        // A second update with the same key replaces the earlier value.
        storage.put(key, value);
    }

    @MUSMethod(uiThread = false)
    public JSONObject mus_getStorage(JSONObject params) {
        if (params == null || !params.containsKey("key")) {
            return new JSONObject();
        }
        String key = params.getString("key");
        // Reads happen only once because the entry is removed. An unknown key returns null, while
        // a request with no key parameter gets an empty object instead.
        JSONObject value = storage.get(key);
        storage.remove(key);
        return value;
    }

}
