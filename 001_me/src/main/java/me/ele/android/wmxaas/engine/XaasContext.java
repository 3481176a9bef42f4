/*
 * Wraps an Android Context together with one XaasProcessor created at construction, and forwards
 * data parsing, module invocation, parameter setting and event dispatch straight to that
 * processor. Each public method first checks whether a runtime replacement is registered under its
 * string id; if so, the call and its arguments go to that replacement and the local body is
 * skipped. The processor is the only state the methods share, so params passed to setParams reach
 * the same processor instance that later serves parseData, invoke and dispatchEvent.
 */
package me.ele.android.wmxaas.engine;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class XaasContext {
    private static transient IpChange $ipChange;
    private static final String TAG = "XaasContext";
    private Context context;
    /**
     * Built once in the constructor and never reassigned, so every call on this object reaches the
     * same instance.
     */
    private XaasProcessor processor;

    static {
        ReportUtil.addClassCallTime(-1677081091);
    }

    /**
     * The context is stored as given and each XaasContext gets its own new processor, so two
     * instances never share one.
     */
    public XaasContext(Context context) {
        this.context = context;
        processor = new XaasProcessor();
    }

    /**
     * 获取原有的context
     */
    public Context getContext() {
        IpChange $ipChange = XaasContext.$ipChange;
        // When a replacement is registered for this id, it receives this object as its only
        // argument and its return value is used; otherwise the stored context is returned.
        if (AndroidInstantRuntime.support($ipChange, "104984")) {
            return (Context) $ipChange.ipc$dispatch("104984", new Object[]{this});
        }

        return context;
    }

    /**
     * 解析数据
     *
     * @param jsonObject 参数
     * @return 结果
     */
    public JSONObject parseData(JSONObject jsonObject) {
        IpChange $ipChange = XaasContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104996")) {
            return (JSONObject) $ipChange.ipc$dispatch("104996", new Object[]{this, jsonObject});
        }

        // The processor's result is returned unchanged, with no check for null.
        return processor.parseData(jsonObject);
    }

    /**
     * 调用模块
     *
     * @param moduleId 模块id
     * @param method   方法
     * @param params   参数
     */
    public void invoke(String moduleId, JSONObject method, JSONObject params) {
        IpChange $ipChange = XaasContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "105013")) {
            $ipChange.ipc$dispatch("105013", new Object[]{this, moduleId, method, params});
            return;
        }

        // Returns nothing, so any outcome of the module call is visible only through the
        // processor's own effects.
        processor.invoke(moduleId, method, params);
    }

    /**
     * 设置params
     *
     * @param params 参数
     */
    public void setParams(JSONObject params) {
        IpChange $ipChange = XaasContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "105011")) {
            $ipChange.ipc$dispatch("105011", new Object[]{this, params});
            return;
        }

        processor.setParams(params);
    }

    /**
     * 事件分发
     *
     * @param methodContext 上下文
     */
    public void dispatchEvent(JSONObject methodContext) {
        IpChange $ipChange = XaasContext.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "105006")) {
            $ipChange.ipc$dispatch("105006", new Object[]{this, methodContext});
            return;
        }

        processor.dispatchEvent(methodContext);
    }
}
