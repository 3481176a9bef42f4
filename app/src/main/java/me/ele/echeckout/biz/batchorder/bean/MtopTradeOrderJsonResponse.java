/*
 * Holds an mtop response whose payload stays an untyped fastjson object, and can rebuild a single
 * JSON envelope from that payload plus the api, version and ret fields inherited from BaseOutDo.
 */
package me.ele.echeckout.biz.batchorder.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Arrays;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTradeOrderJsonResponse extends BaseOutDo implements Serializable {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Returns null when data is null; otherwise it builds a new object with data, api and v, and
     * adds ret only when ret is non-null.
     */
    public JSONObject getWrapData() {
        if (data == null) {
            return null;
        }
        JSONObject wrap = new JSONObject();
        wrap.put("data", getData());
        wrap.put("api", getApi());
        wrap.put("v", getV());
        String[] ret = getRet();
        if (ret != null) {
            JSONArray retArray = new JSONArray();
            // For example, ret of ["A","B"] becomes a two-element JSON array stored under "ret".
            retArray.addAll(Arrays.asList(ret));
            wrap.put("ret", retArray);
        }
        return wrap;
    }
}
