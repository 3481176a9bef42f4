/*
 * Response body whose data object is bound from the data key and returned by getData.
 */
package me.ele.wm.net;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPO extends BaseOutDo {
    @JSONField(name = "data")
    public JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }
}
