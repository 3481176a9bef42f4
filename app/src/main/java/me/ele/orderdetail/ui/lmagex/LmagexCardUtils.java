/*
 * Static helpers that read typed values from lmagex card models and report order-detail events.
 * The page-level getters find a card in a PageModel2 by using the order number as its id, then
 * pass it to the card-level getters. The card-level getters look the field up in the card's fields
 * object and fall back to 0, null, false or a caller default when the card, the fields object or
 * the key is absent. Every method first checks $ipChange and, when the runtime supports that
 * method's key, returns whatever the dispatched call gives instead of running its own body.
 */
package me.ele.orderdetail.ui.lmagex;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.orderdetail.track.OrderDetailTrackUtils;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LmagexCardUtils {
    /**
     * Dispatch target checked at the top of every method; when support reports false for a
     * method's key, the method's own body runs with the arguments it was given.
     */
    private static transient IpChange $ipChange;
    /**
     * Shared keys and tags, public and not final, so reassigning one changes what every reader
     * looks up; here isRetainCard reads retainCardKey and logOrderDetailEvent uses pageTag as the
     * record name.
     */
    public static String moduleTag = "ELEME_ORDER_DETAIL_LMAGEX";
    public static String pageTag = "WMOrderDetailLMagex";
    public static String mapDataKey = "wm_lmagex_order_detail_map";
    public static String navigationKey = "wm_lmagex_order_detail_navigation";
    public static String retainCardKey = "isRetainCard";
    public static String backgroundColorKey = "realBackgroundColor";
    public static String distributionInfoKey = "has_distribution_info";
    public static String noMapRefreshKey = "noMapRefreshFlag";

    /**
     * Unlike the field getters, this reads the card's props rather than its fields; a null card,
     * null props or a missing key all give false, otherwise getBooleanValue converts the stored
     * value.
     */
    public static boolean isRetainCard(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "902")) {
            return (Boolean) ipChange.ipc$dispatch("902", new Object[]{cardModel});
        } else if (cardModel == null || cardModel.getProps() == null || !cardModel.getProps().containsKey(retainCardKey)) {
            return false;
        } else {
            return cardModel.getProps().getBooleanValue(retainCardKey);
        }
    }

    /**
     * Looks up the card whose id equals orderNo and delegates to getBooleanFieldOrDefault, so
     * defaultValue comes back for a null page, an unknown id or a card lacking the field; e.g.
     * defaultValue true with no matching card returns true.
     */
    public static boolean getCardBooleanOrDefault(PageModel2 pageModel, String orderNo, String fieldName, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "744")) {
            return (Boolean) ipChange.ipc$dispatch("744", new Object[]{pageModel, orderNo, fieldName, Boolean.valueOf(defaultValue)});
        } else if (pageModel == null) {
            return defaultValue;
        } else {
            CardModel cardModel = pageModel.getCardModelById(orderNo);
            return cardModel != null ? getBooleanFieldOrDefault(cardModel, fieldName, defaultValue) : defaultValue;
        }
    }

    /**
     * Same lookup as getCardBooleanOrDefault, but the fallback is fixed at false through
     * getBooleanField.
     */
    public static boolean getCardBoolean(PageModel2 pageModel, String orderNo, String fieldName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "783")) {
            return (Boolean) ipChange.ipc$dispatch("783", new Object[]{pageModel, orderNo, fieldName});
        } else if (pageModel == null) {
            return false;
        } else {
            CardModel cardModel = pageModel.getCardModelById(orderNo);
            return cardModel != null ? getBooleanField(cardModel, fieldName) : false;
        }
    }

    public static int getCardIntField(PageModel2 pageModel, String orderNo, String field) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "842")) {
            return ((Integer) ipChange.ipc$dispatch("842", new Object[]{pageModel, orderNo, field})).intValue();
        } else if (pageModel != null) {
            return getIntField(pageModel.getCardModelById(orderNo), field);
        } else {
            return 0;
        }
    }

    public static String getCardStringField(PageModel2 pageModel, String orderNo, String field) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "863")) {
            return (String) ipChange.ipc$dispatch("863", new Object[]{pageModel, orderNo, field});
        } else if (pageModel != null) {
            // A null result can mean a null page, no card with that id or no such key;
            // getStringField handles the null card.
            return getStringField(pageModel.getCardModelById(orderNo), field);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when the card, its fields object or the key is missing; otherwise the fields
     * object's getIntValue converts the stored value to an int.
     */
    public static int getIntField(CardModel cardModel, String fieldName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "853")) {
            return ((Integer) ipChange.ipc$dispatch("853", new Object[]{cardModel, fieldName})).intValue();
        }
        JSONObject fields;
        if (cardModel != null && (fields = cardModel.getFields()) != null && fields.containsKey(fieldName)) {
            return fields.getIntValue(fieldName);
        }
        return 0;
    }

    /**
     * Returns null when the card, its fields object or the key is missing; otherwise getString
     * gives the stored value in string form.
     */
    public static String getStringField(CardModel cardModel, String fieldName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "873")) {
            return (String) ipChange.ipc$dispatch("873", new Object[]{cardModel, fieldName});
        }
        JSONObject fields;
        if (cardModel != null && (fields = cardModel.getFields()) != null && fields.containsKey(fieldName)) {
            return fields.getString(fieldName);
        }
        return null;
    }

    /**
     * Present keys are read through getBoolean and unboxed; a missing card, fields object or key
     * gives false.
     */
    public static boolean getBooleanField(CardModel cardModel, String fieldName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "805")) {
            return ((Boolean) ipChange.ipc$dispatch("805", new Object[]{cardModel, fieldName})).booleanValue();
        }
        JSONObject fields;
        if (cardModel != null && (fields = cardModel.getFields()) != null && fields.containsKey(fieldName)) {
            return fields.getBoolean(fieldName).booleanValue();
        }
        return false;
    }

    /**
     * Same reading as getBooleanField, except the fallback is the caller's defaultValue rather
     * than false.
     */
    public static boolean getBooleanFieldOrDefault(CardModel cardModel, String fieldName, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "816")) {
            return ((Boolean) ipChange.ipc$dispatch("816", new Object[]{cardModel, fieldName, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        JSONObject fields;
        if (cardModel != null && (fields = cardModel.getFields()) != null && fields.containsKey(fieldName)) {
            return fields.getBoolean(fieldName).booleanValue();
        }
        return defaultValue;
    }

    /**
     * Sends one custom record named by pageTag whose single numeric measure "value" is 1 for
     * success and 0 for failure, e.g. isSuccess false records value 0; tags and args are passed
     * straight to OrderDetailTrackUtils with the fixed "waimai" argument and Info level.
     */
    public static void logOrderDetailEvent(boolean isSuccess, HashMap<String, String> tags, HashMap<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "916")) {
            ipChange.ipc$dispatch("916", new Object[]{Boolean.valueOf(isSuccess), tags, args});
            return;
        }
        HashMap<String, Number> hashMap = new HashMap<>();
        hashMap.put("value", Integer.valueOf(isSuccess ? 1 : 0));
        OrderDetailTrackUtils.sendCustomRecord(pageTag, hashMap, tags, args, "waimai", false, LogLevel2.Info);
    }
}
