package me.ele.echeckout.ultronage.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Arrays;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Mtop output whose payload is a JSON object; getWrapData rebuilds an envelope with keys data,
 * api, v and ret from this object and the api, version and ret values it inherits.
 */
public class MtopJsonDataResponse extends BaseOutDo implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * 结果数据
     */
    private JSONObject data;

    @Override
    public JSONObject getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42128")) {
            return (JSONObject)ipChange.ipc$dispatch("42128", new Object[] {this});
        } else {
            return this.data;
        }
    }

    public void setData(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42143")) {
            ipChange.ipc$dispatch("42143", new Object[] {this, data});
        } else {
            this.data = data;
        }
    }

    /**
     * Returns null while data is null, even if api, version or ret are set.
     */
    public JSONObject getWrapData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42134")) {
            return (JSONObject)ipChange.ipc$dispatch("42134", new Object[] {this});
        } else if (this.data == null) {
            return null;
        } else {
            JSONObject wrapData = new JSONObject();
            wrapData.put("data", getData());
            wrapData.put("api", getApi());
            wrapData.put("v", getV());
            String[] retDesc = getRet();
            // ret is added only when present, as a JSON array in the same order, so two ret
            // strings give a two-element array.
            if (retDesc != null) {
                JSONArray retArray = new JSONArray();
                retArray.addAll(Arrays.asList(retDesc));
                wrapData.put("ret", retArray);
            }
            return wrapData;
        }
    }

}
