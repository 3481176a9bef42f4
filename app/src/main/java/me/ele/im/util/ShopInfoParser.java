/*
 * Turns a shop card JSON object into a ShopInfoBean. buildShopInfo picks one of two shapes. When
 * urlDispatchModels is present, it converts that array into MsgTargetUrl2 entries through
 * parseTargetUrls and reads text fields through getStringValue, which accepts non-string values.
 * Otherwise it reads a single target url string and takes the text fields by direct String casts,
 * which throw on other types.
 */
package me.ele.im.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.message.model.MsgTargetUrl;
import me.ele.im.uikit.message.model.ShopInfoBean;

public class ShopInfoParser {
    /**
     * When set and accepted by AndroidInstantRuntime.support, each method forwards its boxed
     * arguments to ipc$dispatch and returns that result instead.
     */
    private static transient IpChange $ipChange;

    public static ShopInfoBean buildShopInfo(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15793")) {
            return (ShopInfoBean) change.ipc$dispatch("15793", new Object[]{jsonObject});
        } else if (jsonObject == null) {
            return null;
        } else {
            List<MsgTargetUrl2> msgTargetUrls = null;
            List<MsgTargetUrl> targetUrls = null;
            // Having the key is enough to choose this branch; a null or non-array value still
            // takes it and gives an empty MsgTargetUrl2 list.
            if (jsonObject.containsKey("urlDispatchModels")) {
                msgTargetUrls = parseTargetUrls(jsonObject.get("urlDispatchModels"));
                return new ShopInfoBean(getStringValue(jsonObject, "shopId"), ImageUrlBuilder.of((String) jsonObject.get("shopIcon")).buildUrl(), getStringValue(jsonObject, "shopName"), getStringValue(jsonObject, "saleCount"), getStringValue(jsonObject, "goodEvaluationRate"), getStringValue(jsonObject, "realPrice"), getStringValue(jsonObject, "originPrice"), null, msgTargetUrls, null);
            }
            // targetUrls is read first, and targetUrlList only when that is missing or empty; a
            // non-string value in either makes the cast throw.
            String targetUrl = jsonObject.containsKey("targetUrls") ? (String) jsonObject.get("targetUrls") : null;
            if (TextUtils.isEmpty(targetUrl) && jsonObject.containsKey("targetUrlList")) {
                targetUrl = (String) jsonObject.get("targetUrlList");
            }
            targetUrls = new ArrayList<>();
            // With no url the list stays empty rather than null; a single url is wrapped with type
            // 10.
            if (!TextUtils.isEmpty(targetUrl)) {
                targetUrls.add(new MsgTargetUrl(10, targetUrl));
            }
            // shopId goes through String.valueOf, so a missing shopId becomes the text "null"; the
            // other fields are cast to String directly.
            return new ShopInfoBean(String.valueOf(jsonObject.get("shopId")), ImageUrlBuilder.of((String) jsonObject.get("shopIcon")).buildUrl(), (String) jsonObject.get("shopName"), (String) jsonObject.get("saleCount"), (String) jsonObject.get("goodEvaluationRate"), (String) jsonObject.get("realPrice"), (String) jsonObject.get("originPrice"), targetUrls, null);
        }
    }

    private static List<MsgTargetUrl2> parseTargetUrls(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15817")) {
            return (List) change.ipc$dispatch("15817", new Object[]{object});
        }
        List<MsgTargetUrl2> result = new ArrayList<>();
        if (object == null) {
            return result;
        }
        // Anything other than a JSONArray, including null, gives an empty list.
        if (!(object instanceof JSONArray)) {
            return result;
        }
        try {
            JSONArray jsonArray = (JSONArray) object;
            if (!(jsonArray == null || jsonArray.size() == 0)) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is cast to JSONObject and re-read by Gson. The first failure
                    // ends the loop and keeps the entries parsed so far, so three elements with a
                    // bad second one return one entry.
                    result.add(GsonUtils.singleton().fromJson(((JSONObject) jsonArray.get(i)).toString(), MsgTargetUrl2.class));
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static String getStringValue(JSONObject jsonObject, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15788")) {
            return (String) change.ipc$dispatch("15788", new Object[]{jsonObject, key});
        } else if (jsonObject == null || TextUtils.isEmpty(key)) {
            // Returns null for a null object, an empty key, an absent key or a null value.
            return null;
        } else {
            if (!jsonObject.containsKey(key)) {
                return null;
            }
            Object object = jsonObject.get(key);
            if (object == null) {
                return null;
            }
            // Strings are returned as they are and other values through toString, so an Integer 5
            // gives "5".
            if (object instanceof String) {
                return (String) object;
            }
            if (object instanceof Integer) {
                return String.valueOf(object);
            }
            return object.toString();
        }
    }
}
