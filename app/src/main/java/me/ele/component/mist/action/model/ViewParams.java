/*
 * Pairs a JSON parameter object with a View; params is package-private, while view can be read
 * only through its getter.
 */
package me.ele.component.mist.action.model;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

public class ViewParams {
    JSONObject params;
    private View view;

    public ViewParams(JSONObject params, View view) {
        this.params = params;
        this.view = view;
    }

    public JSONObject getParams() {
        return params;
    }

    public View getView() {
        return view;
    }
}
