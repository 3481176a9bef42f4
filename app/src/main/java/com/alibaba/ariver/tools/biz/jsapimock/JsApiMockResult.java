/*
 * Result of a mock lookup: a flag saying whether to replace the JSAPI result, and the JSON to use.
 * Instances are created only through mock and doNothing and cannot be changed afterwards.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * jsapi mock 后返回的结果
 */
public class JsApiMockResult {
    private static transient IpChange $ipChange;

    /**
     * One shared object backs every doNothing result, so jsApiMockResult is never null when the
     * flag is false. Changing it would change all such results.
     */
    private static final JSONObject EMPTY_JSON = new JSONObject();

    /**
     * 是否返回JSApi Mock 的数据
     */
    public final boolean needMockJsApiResult;

    /**
     * jsApi Mock的数据
     */
    public final JSONObject jsApiMockResult;

    private JsApiMockResult(boolean needMockJsApiResult, JSONObject jsApiMockResult) {
        this.needMockJsApiResult = needMockJsApiResult;
        this.jsApiMockResult = jsApiMockResult;
    }

    static JsApiMockResult mock(JSONObject jsApiMockResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240356")) {
            return (JsApiMockResult)change.ipc$dispatch("240356", new Object[]{jsApiMockResult});
        }
        // The value from JsApiMockManager comes from a parsed config in which null results were
        // already skipped.
        return new JsApiMockResult(true, jsApiMockResult);
    }

    static JsApiMockResult doNothing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240344")) {
            return (JsApiMockResult)change.ipc$dispatch("240344", new Object[0]);
        }
        return new JsApiMockResult(false, EMPTY_JSON);
    }
}
