package me.ele.message.mist;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable card state; the fields are public and MistCardManager changes them in place.
 */
@Keep
public class MistCardMessage {
    public JSONObject mLayout; //布局
    public JSONObject mMistData; //数据
    public int index = 0;
    public String msgId; //消息id
    public int delayTime = 0;
    public boolean isAnim = false;
    public List<String> cidList;
    public String layoutId;
    public String layoutVersion;
    public String cardSource; //卡片投放来源
    public String bizExtraInfo; //额外点击参数
    public String actionUrl;

    public boolean isValidActionUrl() {
        return !TextUtils.isEmpty(actionUrl);
    }

    /**
     * Returns an empty map when parsing fails or gives null; otherwise the parsed object's own
     * inner map.
     */
    public Map getBizMap() {
        JSONObject jsonObject = parse(bizExtraInfo);
        if (jsonObject == null) {
            return new HashMap<>();
        }
        return jsonObject.getInnerMap();
    }

    private JSONObject parse(String jsonString) {
        try {
            return JSONObject.parseObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
