/*
 * Value object describing one load step, with a state number and either an error code and message
 * or a list of items plus raw JSON data. Every constructor chains into the five-argument one.
 * Omitted strings become empty and omitted items or data stay null.
 */
package me.ele.shopdetailv2.magex;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.component.magex.StateManager2;
import me.ele.component.magex.model.ListDataModel;

public class ShopMagexEvent implements StateManager2.StateProvider {
    /**
     * The constructors accept any int, not only these four values.
     */
    static public final int STATE_IDLE = 1;
    static public final int STATE_LOADING = 2;
    static public final int STATE_SUCCESS = 3;
    static public final int STATE_ERROR = 4;

    private int state;
    private String code;
    private String message;
    private List<ListDataModel> items;
    private JSONObject data;

    public ShopMagexEvent(int state) {
        this(state, "", "");
    }

    public ShopMagexEvent(int state, String code, String message) {
        this(state, code, message, null, null);
    }

    /**
     * Success-shaped form that pairs parsed items with the raw data and leaves code and message
     * empty.
     */
    public ShopMagexEvent(int state, List<ListDataModel> items, JSONObject data) {
        this(state, "", "", items, data);
    }

    public ShopMagexEvent(int state, String code, String message, List<ListDataModel> items, JSONObject data) {
        this.state = state;
        this.code = code;
        this.message = message;
        this.items = items;
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public List<ListDataModel> getItems() {
        return items;
    }

    /**
     * Returns the constructor's state unchanged, fulfilling the StateManager2.StateProvider
     * contract.
     */
    @Override
    public int getState() {
        return state;
    }
}
