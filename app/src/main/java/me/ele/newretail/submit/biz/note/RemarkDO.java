/*
 * Response object for a request whose JSON "data" field is returned unchanged by getData.
 */
package me.ele.newretail.submit.biz.note;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 接口请求返回值
 *
 */
public class RemarkDO extends BaseOutDo {

    @JSONField(name = "data")
    public JSONObject data;

    @Override
    public Object getData() {
        return data;
    }
}
