/*
 * Carries one result of a Magex page load: a state code, an optional message and code, and on
 * success the block list and global JSON config. The shorter constructors all delegate to the
 * five-argument one, filling message and code with empty strings and items and config with null.
 */
package me.ele.shopdetailv2.magex;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.component.magex.ResultHost;
import me.ele.component.magex.model.BlockModel;

public class ShopMagexState implements ResultHost.ResultCallback {

    /**
     * State codes returned by getState; no constructor checks that a value is one of them.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_ERROR = 4;

    private String message;
    private String code;
    private int state;
    private List<BlockModel> items;
    private JSONObject globalConfig;

    public ShopMagexState(int state) {
        this(state, "", "");
    }

    public ShopMagexState(int state, String message, String code) {
        this(state, message, code, null, null);
    }

    /**
     * Success form: message and code become empty strings.
     */
    public ShopMagexState(int state, List<BlockModel> items, JSONObject globalConfig) {
        this(state, "", "", items, globalConfig);
    }

    public ShopMagexState(int state, String message, String code, List<BlockModel> items, JSONObject globalConfig) {
        this.state = state;
        this.message = message;
        this.code = code;
        this.items = items;
        this.globalConfig = globalConfig;
    }

    public JSONObject getGlobalConfig() {
        return globalConfig;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<BlockModel> getItems() {
        return items;
    }

    @Override
    public int getState() {
        return state;
    }
}
