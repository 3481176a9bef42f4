/*
 * Pairs a JSON data object with the Android view it belongs to. Both are set once in the
 * constructor and read back through getters; the class has no setters.
 */
package me.ele.component.mist.action.model;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ItemView {
    private transient static IpChange $ipChange;
    /**
     * Package-private, so classes in the same package can read or replace it directly without the
     * getter.
     */
    JSONObject data;
    private View view;

    static {
        ReportUtil.addClassCallTime(-1373486305);
    }

    public ItemView(JSONObject data, View view) {
        this.data = data;
        this.view = view;
    }

    public JSONObject getData() {
        if (AndroidInstantRuntime.support($ipChange, "49533")) {
            return (JSONObject) $ipChange.ipc$dispatch("49533", new Object[]{this});
        }
        return data;
    }

    public View getView() {
        if (AndroidInstantRuntime.support($ipChange, "49538")) {
            return (View) $ipChange.ipc$dispatch("49538", new Object[]{this});
        }
        return view;
    }
}
