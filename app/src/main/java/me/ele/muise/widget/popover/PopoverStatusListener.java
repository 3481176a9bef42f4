/*
 * Callback interface receiving the popover open state with its event parameters.
 */
package me.ele.muise.widget.popover;

import com.alibaba.fastjson.JSONObject;

public interface PopoverStatusListener {
    void onStatusChanged(JSONObject params, boolean open);
}
