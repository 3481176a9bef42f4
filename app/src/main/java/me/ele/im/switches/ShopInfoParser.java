/*
 * Builds a ShopInfoBean from a fastjson object that comes in one of two shapes. If
 * "urlDispatchModels" is present, its array entries become MsgTargetUrl2 objects and the text
 * fields are read through getStringValue, which also accepts numbers. Otherwise a single target
 * URL string, taken from "targetUrls" or else "targetUrlList", becomes a one-item MsgTargetUrl
 * list, and the text fields are cast straight to String. The two branches call different
 * ShopInfoBean constructors.
 */
package me.ele.im.switches;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.message.model.MsgTargetUrl;
import me.ele.im.uikit.message.model.ShopInfoBean;

public class ShopInfoParser {
    private static transient IpChange $ipChange;

    public static ShopInfoBean parseShopInfo(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45768")) {
            return (ShopInfoBean)ipChange.ipc$dispatch("45768", new Object[] { jsonObject });
        }
        // A null input gives null rather than an empty bean.
        if (jsonObject == null) return null;
        if (jsonObject.containsKey("urlDispatchModels")) {
            // parseTargetUrls never returns null, so the bean always gets a list here, possibly
            // empty.
            List<MsgTargetUrl2> urlDispatchModels = parseTargetUrls(jsonObject.get("urlDispatchModels"));
            ImageUrlBuilder builder = ImageUrlBuilder
                .create((String)jsonObject.get("shopIcon"));
            // getStringValue converts numbers to text; a saleCount of 1200 becomes "1200", and a
            // missing key gives null.
            return new ShopInfoBean(getStringValue(jsonObject, "shopId"),
                builder.buildUrl(),
                getStringValue(jsonObject, "shopName"),
                getStringValue(jsonObject, "saleCount"),
                getStringValue(jsonObject, "goodEvaluationRate"),
                getStringValue(jsonObject, "realPrice"),
                getStringValue(jsonObject, "originPrice"),
                null,
                urlDispatchModels,
                null);
        }
        String targetUrls = null;
        if (jsonObject.containsKey("targetUrls")) {
            targetUrls = (String)jsonObject.get("targetUrls");
        }
        // "targetUrlList" is consulted only when "targetUrls" is absent or empty, so a non-empty
        // "targetUrls" wins when both are present.
        if (TextUtils.isEmpty(targetUrls) && jsonObject.containsKey("targetUrlList")) {
            targetUrls = (String)jsonObject.get("targetUrlList");
        }
        List<MsgTargetUrl> targetUrlList = new ArrayList<>();
        // With no URL text the list stays empty but is still passed, not null.
        if (!TextUtils.isEmpty(targetUrls)) {
            // The whole URL string becomes one entry tagged with 10; it is not split.
            MsgTargetUrl targetUrl = new MsgTargetUrl(10, targetUrls);
            targetUrlList.add(targetUrl);
        }
        ImageUrlBuilder builder = ImageUrlBuilder
            .create((String)jsonObject.get("shopIcon"));
        // These casts expect strings or absent keys, and a numeric saleCount here would throw
        // ClassCastException. shopId goes through String.valueOf instead, so a missing shopId
        // becomes the text "null".
        ShopInfoBean bean = new ShopInfoBean(String.valueOf(jsonObject.get("shopId")),
            builder.buildUrl(),
            (String)jsonObject.get("shopName"),
            (String)jsonObject.get("saleCount"),
            (String)jsonObject.get("goodEvaluationRate"),
            (String)jsonObject.get("realPrice"),
            (String)jsonObject.get("originPrice"),
            targetUrlList,
            null);
        return bean;
    }

    /**
     * Returns an empty list for null or non-array input. An exception during the loop is swallowed
     * and the items converted so far are returned; for example, [obj, "x", obj] yields only the
     * first item, because the cast of "x" throws.
     */
    private static List<MsgTargetUrl2> parseTargetUrls(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45792")) {
            return (List<MsgTargetUrl2>)ipChange.ipc$dispatch("45792", new Object[] { object });
        }
        List<MsgTargetUrl2> urls = new ArrayList<>();
        if (object == null) return urls;
        if (!(object instanceof JSONArray)) return urls;
        try {
            JSONArray array = (JSONArray)object;
            if (array == null || array.size() == 0) return urls;
            for (int i = 0, size = array.size(); i < size; i++) {
                JSONObject json = (JSONObject)array.get(i);
                // Each element is converted to text and handed to GsonUtils.singleton().fromJson
                // to obtain a MsgTargetUrl2.
                MsgTargetUrl2 url = GsonUtils.singleton().fromJson(json.toString(), MsgTargetUrl2.class);
                urls.add(url);
            }
        } catch (Exception e) {

        }
        return urls;
    }

    /**
     * Returns null for a null object, an empty key, a missing key or a null value. Integers become
     * decimal text, and any other type uses its toString; for example 4.5 gives "4.5" and true
     * gives "true".
     */
    private static String getStringValue(JSONObject jsonObject, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45752")) {
            return (String)ipChange.ipc$dispatch("45752", new Object[] { jsonObject, key });
        }
        if (jsonObject == null || TextUtils.isEmpty(key)) return null;
        if (!jsonObject.containsKey(key)) return null;
        Object object = jsonObject.get(key);
        if (object == null) return null;
        if (object instanceof String) return (String)object;
        if (object instanceof Integer) return object + "";
        return object.toString();
    }

    static {
        ReportUtil.addClassCallTime(-2009912717);
    }
}
