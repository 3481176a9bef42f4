/*
 * Holds the shop-card data that a sender attaches to an outgoing custom message, and converts it
 * between a loose key/value map and a fastjson JSONObject. parseFrom reads each field from a
 * HashMap by fixed key names, using "" for missing or non-string values and null for missing link
 * lists. It then builds a bean with extra left null. getValueJson writes the same keys back out,
 * so the map and the JSON share one set of key names, and getTestJson builds a filled sample in
 * that same shape.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.entity.MsgTargetUrl2;

public class ShopInfoBean extends BaseSendCustomBean implements Serializable {
    /**
     * Static hook checked first in every method except the constructors: when
     * AndroidInstantRuntime.support reports that it handles the key, the method returns or
     * forwards to the hook's ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private String shopId;// 店铺id
    private String shopIcon;// 店铺icon
    private String shopName;// 店铺名
    private String saleCount;// 月售数量
    private String goodEvaluationRate;// 好评率
    private String realPrice;// 展示价钱
    /**
     * Original price as given; no currency sign is added in this class.
     */
    private String originPrice;
    /**
     * Dispatch models, set by the ten-argument constructor or setUrlDispatchModels; the
     * nine-argument constructor leaves this null.
     */
    private List<MsgTargetUrl2> urlDispatchModels;

    /**
     * Takes the same arguments as the other constructor minus the dispatch models; targetUrls and
     * extra are inherited fields and are stored by reference.
     */
    public ShopInfoBean(String shopId, String shopIcon, String shopName, String saleCount,
                        String goodEvaluationRate, String realPrice, String originPrice,
                        List<MsgTargetUrl> targetUrls, Map<String, String> extra) {
        this.shopId = shopId;
        this.shopIcon = shopIcon;
        this.shopName = shopName;
        this.saleCount = saleCount;
        this.goodEvaluationRate = goodEvaluationRate;
        this.realPrice = realPrice;
        this.originPrice = originPrice;
        this.extra = extra;
        this.targetUrls = targetUrls;
    }

    /**
     * This is the form parseFrom uses; every argument is stored as given, including both link
     * lists.
     */
    public ShopInfoBean(String shopId, String shopIcon, String shopName, String saleCount,
                        String goodEvaluationRate, String realPrice, String originPrice,
                        List<MsgTargetUrl> targetUrls, List<MsgTargetUrl2> urlModels, Map<String, String> extra) {
        this.shopId = shopId;
        this.shopIcon = shopIcon;
        this.shopName = shopName;
        this.saleCount = saleCount;
        this.goodEvaluationRate = goodEvaluationRate;
        this.realPrice = realPrice;
        this.originPrice = originPrice;
        this.extra = extra;
        this.targetUrls = targetUrls;
        this.urlDispatchModels = urlModels;
    }

    /**
     * Missing keys never cause a null result, because getString turns them into "". For example, a
     * null map gives "" from every getString call, and both list readers catch their containsKey
     * failure and return null. The result is then a bean with empty strings and null lists. Only
     * an exception while building the bean itself leads to the null at the end.
     */
    public static ShopInfoBean parseFrom(HashMap<String, Object> sendValueTags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18735")) {
            return (ShopInfoBean) change.ipc$dispatch("18735", new Object[]{sendValueTags});
        }
        try {
            String shopId = getString(sendValueTags, "shopId");
            String shopIcon = getString(sendValueTags, "shopIcon");
            String shopName = getString(sendValueTags, "shopName");
            String saleCount = getString(sendValueTags, "saleCount");
            String goodEvaluationRate = getString(sendValueTags, "goodEvaluationRate");
            String realPrice = getString(sendValueTags, "realPrice");
            String originPrice = getString(sendValueTags, "originPrice");
            return new ShopInfoBean(
                    shopId
                    , shopIcon
                    , shopName
                    , saleCount
                    , goodEvaluationRate
                    , realPrice
                    , originPrice
                    , getTargetUrls(sendValueTags)
                    , getMsgTargetUrl2s(sendValueTags)
                    , null);
        } catch (Exception e) {

        }
        // Reached only when reading the map or building the bean throws.
        return null;
    }

    private static List<MsgTargetUrl> getTargetUrls(HashMap<String, Object> sendValueTags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18682")) {
            return (List) change.ipc$dispatch("18682", new Object[]{sendValueTags});
        }
        try {
            // A value that is not a List throws ClassCastException, which is caught and gives
            // null. A List holding other element types passes the unchecked cast unchanged and
            // only fails later, when its elements are used.
            if (sendValueTags.containsKey("targetUrlList")) {
                return (List<MsgTargetUrl>) sendValueTags.get("targetUrlList");
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static List<MsgTargetUrl2> getMsgTargetUrl2s(HashMap<String, Object> sendValueTags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18538")) {
            return (List) change.ipc$dispatch("18538", new Object[]{sendValueTags});
        }
        try {
            // Same rules as getTargetUrls, applied to the dispatch-model list under its own key.
            if (sendValueTags.containsKey("urlDispatchModels")) {
                return (List<MsgTargetUrl2>) sendValueTags.get("urlDispatchModels");
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static String getString(HashMap<String, Object> tags, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18660")) {
            return (String) change.ipc$dispatch("18660", new Object[]{tags, key});
        }
        // A null map, an empty key or an absent key all give "".
        if (tags == null || TextUtils.isEmpty(key))
            return "";
        if (!tags.containsKey(key))
            return "";
        try {
            // A non-String value fails the cast and falls through to "", but a key present with a
            // null value returns null, not "".
            return (String) tags.get(key);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Each field is written under the key that parseFrom reads, so a map holding these entries
     * rebuilds the bean's strings and lists. extra is not written.
     */
    public JSONObject getValueJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18730")) {
            return (JSONObject) change.ipc$dispatch("18730", new Object[]{this});
        }
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        json.put("shopIcon", shopIcon);
        json.put("shopName", shopName);
        json.put("saleCount", saleCount);
        json.put("goodEvaluationRate", goodEvaluationRate);
        json.put("realPrice", realPrice);
        json.put("originPrice", originPrice);
        // The inherited targetUrls goes under targetUrlList, the key that getTargetUrls looks up.
        json.put("targetUrlList", targetUrls);
        json.put("urlDispatchModels", urlDispatchModels);
        return json;
    }

    /**
     * Builds a fixed sample in the getValueJson layout, with a one-entry targetUrlList and no
     * urlDispatchModels key.
     */
    public static JSONObject getTestJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18703")) {
            return (JSONObject) change.ipc$dispatch("18703", new Object[0]);
        }
        JSONObject json = new JSONObject();
        json.put("shopId", "100000258350735449");
        json.put("shopIcon", "https://cdn.example/3/04/7a627e0925dfb28f46882fec6c674jpeg.jpeg?x-oss-process=image/format,webp/quality,q_100");
        json.put("shopName", "龙虾排(3个)");
        json.put("saleCount", "月售 100+");
        json.put("goodEvaluationRate", "好评率 100%");
        json.put("realPrice", "5.28");
        json.put("originPrice", "0");
        List<MsgTargetUrl> targetUrlList = new ArrayList<>();
        MsgTargetUrl targetUrl = new MsgTargetUrl(10,
                "example://wm_food_detail?item_id=100000258350735449&restaurant_id=E14212256157191591574&food_identities=%5B%7B%22sku_id%22%3A%22100000397158770777%22%7D%5D&dyPoolCoupon=1");
        targetUrlList.add(targetUrl);
        json.put("targetUrlList", targetUrlList);
        return json;
    }

    /**
     * The getters return stored values unchanged; a bean built by parseFrom can hold "" where a
     * key was missing, rather than null.
     */
    public String getShopId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18631")) {
            return (String) change.ipc$dispatch("18631", new Object[]{this});
        }
        return shopId;
    }

    public String getShopIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18627")) {
            return (String) change.ipc$dispatch("18627", new Object[]{this});
        }
        return shopIcon;
    }

    public String getShopName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18639")) {
            return (String) change.ipc$dispatch("18639", new Object[]{this});
        }
        return shopName;
    }

    public String getSaleCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18617")) {
            return (String) change.ipc$dispatch("18617", new Object[]{this});
        }
        return saleCount;
    }

    public String getGoodEvaluationRate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18526")) {
            return (String) change.ipc$dispatch("18526", new Object[]{this});
        }
        return goodEvaluationRate;
    }

    public String getRealPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18589")) {
            return (String) change.ipc$dispatch("18589", new Object[]{this});
        }
        return realPrice;
    }

    public String getOriginPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18568")) {
            return (String) change.ipc$dispatch("18568", new Object[]{this});
        }
        return originPrice;
    }

    /**
     * The setters store the value as given, with no null or format checks.
     */
    public void setShopId(String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18801")) {
            change.ipc$dispatch("18801", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
    }

    public void setShopIcon(String shopIcon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18792")) {
            change.ipc$dispatch("18792", new Object[]{this, shopIcon});
            return;
        }
        this.shopIcon = shopIcon;
    }

    public void setShopName(String shopName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18809")) {
            change.ipc$dispatch("18809", new Object[]{this, shopName});
            return;
        }
        this.shopName = shopName;
    }

    public void setSaleCount(String saleCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18787")) {
            change.ipc$dispatch("18787", new Object[]{this, saleCount});
            return;
        }
        this.saleCount = saleCount;
    }

    public void setGoodEvaluationRate(String goodEvaluationRate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18753")) {
            change.ipc$dispatch("18753", new Object[]{this, goodEvaluationRate});
            return;
        }
        this.goodEvaluationRate = goodEvaluationRate;
    }

    public void setUrlDispatchModels(List<MsgTargetUrl2> urlDispatchModels) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18814")) {
            change.ipc$dispatch("18814", new Object[]{this, urlDispatchModels});
            return;
        }
        this.urlDispatchModels = urlDispatchModels;
    }

    public List<MsgTargetUrl2> getUrlDispatchModels() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18713")) {
            return (List) change.ipc$dispatch("18713", new Object[]{this});
        }
        return urlDispatchModels;
    }

    public void setRealPrice(String realPrice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18779")) {
            change.ipc$dispatch("18779", new Object[]{this, realPrice});
            return;
        }
        this.realPrice = realPrice;
    }

    public void setOriginPrice(String originPrice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18768")) {
            change.ipc$dispatch("18768", new Object[]{this, originPrice});
            return;
        }
        this.originPrice = originPrice;
    }

    /**
     * Returns the stored map reference itself, so changes made by a caller are seen by this bean.
     */
    @Override
    public Map<String, String> getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18496")) {
            return (Map) change.ipc$dispatch("18496", new Object[]{this});
        }
        return extra;
    }

    @Override
    public void setExtra(Map<String, String> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18747")) {
            change.ipc$dispatch("18747", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    /**
     * The text lists the shop fields and targetUrls; urlDispatchModels and extra do not appear in
     * it.
     */
    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18816")) {
            return (String) change.ipc$dispatch("18816", new Object[]{this});
        }
        return "ShopInfoBean{" +
                "shopId=" + shopId +
                ",shopIcon=" + shopIcon +
                ",shopName=" + shopName +
                ",saleCount=" + saleCount +
                ",goodEvaluationRate=" + goodEvaluationRate +
                ",realPrice=" + realPrice +
                ",originPrice=" + originPrice +
                ",targetUrls=" + targetUrls +
                '}';
    }
}
