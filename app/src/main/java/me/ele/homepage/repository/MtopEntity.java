/*
 * Response body that keeps the "data" field as a raw fastjson JSONObject and returns it from
 * getData.
 */
package me.ele.homepage.repository;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class MtopEntity extends BaseOutDo {
    @JSONField(name = "data")
    public JSONObject mtopData;

    @Override
    public JSONObject getData() {
        return mtopData;
    }
}
