/*
 * Response object whose payload stays an untyped JSON object. fastjson fills the data field from
 * the response's "data" key, and getData returns that object in place of a typed result.
 */
package me.ele.android.wmxcart.vos;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class JsonOutDO extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Null when the response has no "data" key, so callers of getData must handle null.
     */
    @JSONField(name = "data")
    @Nullable
    public JSONObject data;

    static {
        ReportUtil.addClassCallTime(-893555609);
    }

    @Nullable
    @Override
    public JSONObject getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3070")) {
            return (JSONObject) change.ipc$dispatch("3070", new Object[]{this});
        }
        return data;
    }

    public void setData(@Nullable JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3083")) {
            change.ipc$dispatch("3083", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
