/*
 * Holds the result of a shop page load: a state code, plus an optional message, error code,
 * BlockState list and extra JSON, read by StateCallbacks listeners through getState. The shorter
 * constructors delegate to the five-argument one. Any text field they leave unset becomes an empty
 * string, and an unset list or JSON becomes null.
 */
package me.ele.shopdetailv2.magex;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.magex.StateCallbacks;
import me.ele.component.magex.context.BlockState;

public class ShopLoadState implements StateCallbacks.StateListener {
    /**
     * Every getter checks this first. When AndroidInstantRuntime reports support for that getter's
     * key, the value comes from ipc$dispatch instead of the field.
     */
    private transient static IpChange $ipChange;
    private int state;
    /**
     * Codes 1 to 4 for getState. The constructors store whatever int they are given and do not
     * check it against these.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_ERROR = 4;
    private String message;
    private String errorCode;
    private List<BlockState> items;
    private JSONObject extra;

    /**
     * Message and error code become empty strings, while items and extra stay null.
     */
    public ShopLoadState(int state) {
        this(state, "", "");
    }

    public ShopLoadState(int state, String message, String errorCode) {
        this(state, message, errorCode, null, null);
    }

    /**
     * Stores basketData as extra and leaves message and error code empty.
     */
    public ShopLoadState(int state, List<BlockState> items, JSONObject basketData) {
        this(state, "", "", items, basketData);
    }

    public ShopLoadState(int state, String message, String errorCode, List<BlockState> items, JSONObject basketData) {
        this.state = state;
        this.message = message;
        this.errorCode = errorCode;
        this.items = items;
        this.extra = basketData;
    }

    public JSONObject getExtra() {
        return AndroidInstantRuntime.support($ipChange, "23930") ? (JSONObject) $ipChange.ipc$dispatch("23930", new Object[]{this}) : this.extra;
    }

    public String getErrorCode() {
        return AndroidInstantRuntime.support($ipChange, "23937") ? (String) $ipChange.ipc$dispatch("23937", new Object[]{this}) : this.errorCode;
    }

    public String getMessage() {
        return AndroidInstantRuntime.support($ipChange, "23915") ? (String) $ipChange.ipc$dispatch("23915", new Object[]{this}) : this.message;
    }

    public List<BlockState> getItems() {
        return AndroidInstantRuntime.support($ipChange, "23922") ? (List) $ipChange.ipc$dispatch("23922", new Object[]{this}) : this.items;
    }

    /**
     * Implements StateCallbacks.StateListener, so listeners read this code.
     */
    @Override
    public int getState() {
        return AndroidInstantRuntime.support($ipChange, "23944") ? (Integer) $ipChange.ipc$dispatch("23944", new Object[]{this}) : this.state;
    }
}
