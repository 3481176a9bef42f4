/*
 * Holds one card entry whose values all arrive as strings and are turned into typed values only
 * when read. getData and getLayout parse mistData and layoutTemp into fastjson objects through
 * parse, which prints the error and yields null when parsing throws. getIntIndex and
 * getIntDelayTime fall back to 0. getOrderId and getCidList both parse bizExtraInfo again on each
 * call, so nothing parsed is cached and every read repeats the work.
 */
package me.ele.message.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@Keep
public class ActiveServiceCardData {

    /**
     * Kept as text; getIntIndex gives its numeric form.
     */
    private String index;
    /**
     * JSON object text, parsed again by getData on each call.
     */
    private String mistData;
    private String layoutId;
    private String layoutVersion;
    /**
     * JSON object text, parsed again by getLayout on each call.
     */
    private String layoutTemp;
    /**
     * Kept as text; getIntDelayTime gives its numeric form.
     */
    private String delayTime;
    private String cardSource;
    private String actionUrl;

    /**
     * JSON object text from which getOrderId and getCidList read the orderId and cidList keys.
     */
    private String bizExtraInfo;
    private String msgId;

    public JSONObject getData() {
        return parse(mistData);
    }

    public String getBizExtraInfo() {
        return bizExtraInfo;
    }

    public void setBizExtraInfo(String bizExtraInfo) {
        this.bizExtraInfo = bizExtraInfo;
    }

    /**
     * Integer.parseInt throws on null, blank or non-integer text, so "300" gives 300 while null or
     * "1.5" gives 0.
     */
    public int getIntDelayTime() {
        try {
            return Integer.parseInt(delayTime);
        } catch (Exception e) {
            return 0;
        }
    }

    public JSONObject getLayout() {
        return parse(layoutTemp);
    }

    /**
     * Shared by every JSON accessor here; a parse exception is printed and turned into null, so
     * callers must check for null.
     */
    private JSONObject parse(String string) {
        try {
            return JSONObject.parseObject(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getIndex() {
        return index;
    }

    public int getIntIndex() {
        try {
            return Integer.parseInt(index);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getMistData() {
        return mistData;
    }

    public void setMistData(String mistData) {
        this.mistData = mistData;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getLayoutVersion() {
        return layoutVersion;
    }

    public void setLayoutVersion(String layoutVersion) {
        this.layoutVersion = layoutVersion;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getLayoutTemp() {
        return layoutTemp;
    }

    public void setLayoutTemp(String layoutTemp) {
        this.layoutTemp = layoutTemp;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCardSource() {
        return cardSource;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    /**
     * Returns an empty string, not null, when bizExtraInfo does not parse or lacks the orderId
     * key.
     */
    public String getOrderId() {
        JSONObject jsonObject = parse(getBizExtraInfo());
        if (jsonObject != null && jsonObject.containsKey("orderId")) {
            return jsonObject.getString("orderId");
        } else {
            return "";
        }
    }

    /**
     * Always returns a list, which is empty when bizExtraInfo does not parse, lacks cidList, or
     * holds an empty value there; otherwise the value's text is handed to parseList.
     */
    public List<String> getCidList() {
        JSONObject jsonObject = parse(getBizExtraInfo());
        if (jsonObject != null && jsonObject.containsKey("cidList")) {
            String cidListJson = jsonObject.getString("cidList");
            if (TextUtils.isEmpty(cidListJson)) {
                return new ArrayList<String>();
            }
            return parseList(cidListJson);
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * Reads the text as a JSON array with org.json, skipping empty elements and adding the fixed
     * suffix to any id that lacks it, so an array of "12", "" and "34" plus the suffix gives two
     * ids, both ending in the suffix. Text that is not an array makes the constructor throw, and
     * the list stays empty.
     */
    private List<String> parseList(String array) {
        List<String> res = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(array);
            for (int i = 0; i < jsonArray.length(); i++) {
                String cid = jsonArray.optString(i, "");
                if (!TextUtils.isEmpty(cid)) {
                    if (!cid.endsWith("@eleme")) {
                        cid += "@eleme";
                    }
                    res.add(cid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
