/*
 * Pairs a JSON data object with a view. Neither has a setter, though the data field is visible
 * within the package.
 */
package me.ele.component.mist.model2;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

public class NodeContext {
    JSONObject data;
    private View view;

    public NodeContext(JSONObject data, View view) {
        this.data = data;
        this.view = view;
    }

    public JSONObject getData() {
        return data;
    }

    public View getView() {
        return view;
    }

}
