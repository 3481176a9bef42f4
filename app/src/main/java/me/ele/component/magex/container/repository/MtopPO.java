/*
 * Holds a response: the JSON under the data key is bound to po and returned by getData, while the
 * response code and headers are set separately and copied into the result by ResponseMapper.
 */
package me.ele.component.magex.container.repository;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop协议传输输出参数
 */

public class MtopPO extends BaseOutDo {
    @JSONField(name = "data")
    public JSONObject po;
    public int responseCode;
    public Map<String, List<String>> responseHeaders;

    @Override
    public Object getData() {
        return po;
    }

    public void setData(JSONObject po) {
        this.po = po;
    }
}
