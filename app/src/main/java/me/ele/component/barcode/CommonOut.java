/*
 * Mtop response body whose JSON data object fastjson binds to po; getData and setData read and
 * write that same field, from which BarcodeRouter reads the schema.
 */
package me.ele.component.barcode;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

@SuppressWarnings("serial")
public class CommonOut extends BaseOutDo {
    @JSONField(name = "data")
    public JSONObject po;
    public Map<String, List<String>> responseHeaders;
    public int responseCode;

    @Override
    public Object getData() {
        return this.po;
    }

    public void setData(JSONObject data) {
        this.po = data;
    }
}
