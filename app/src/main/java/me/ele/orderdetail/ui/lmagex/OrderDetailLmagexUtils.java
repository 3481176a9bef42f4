/*
 * Static helpers that read typed values out of lmagex card models and report order-detail custom
 * events. A value is read either from a card directly or after looking a card up by id in a page
 * model. Every lookup turns a missing page, card, field map or key into a fixed default: false, 0,
 * null or a value the caller supplies. Callers can therefore chain a page lookup and a field read
 * without null checks. The page-level helpers only resolve the card and then delegate to the
 * card-level readers below.
 */
package me.ele.orderdetail.ui.lmagex;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.orderdetail.helper.OrderDetailTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

public class OrderDetailLmagexUtils {
    /**
     * These shared key strings are public and non-final, so reassigning one at runtime changes
     * every lookup that uses it.
     */
    public static String bizName = "ELEME_ORDER_DETAIL_LMAGEX";
    public static String orderDetailMapKey = "wm_lmagex_order_detail_map";
    public static String navigationKey = "wm_lmagex_order_detail_navigation";
    public static String retainCardKey = "isRetainCard";
    public static String backgroundColorKey = "realBackgroundColor";
    public static String distributionInfoKey = "has_distribution_info";
    public static String noMapRefreshKey = "noMapRefreshFlag";
    public static String trackEventName = "WMOrderDetailLMagex";

    /**
     * Reads the flag from the card's props rather than its fields, unlike the other readers, and
     * treats a card without the key as not retained.
     */
    public static boolean isRetainCard(CardModel cardModel) {
        if (cardModel != null && cardModel.getProps() != null && cardModel.getProps().containsKey(retainCardKey)) {
            return cardModel.getProps().getBooleanValue(retainCardKey);
        }
        return false;
    }

    /**
     * For example, a cardKey absent from the page with defaultValue true yields true, whereas
     * isPageCardFieldTrue returns false for the same miss.
     */
    public static boolean getPageCardBooleanOr(PageModel2 pageModel2, String cardKey, String fieldName,
            boolean defaultValue) {
        if (pageModel2 != null) {
            CardModel cardModel = pageModel2.getCardModelById(cardKey);
            if (cardModel != null) {
                return getCardBooleanFieldOr(cardModel, fieldName, defaultValue);
            }
        }
        return defaultValue;
    }

    public static boolean isPageCardFieldTrue(PageModel2 pageModel2, String cardKey, String fieldName) {
        if (pageModel2 != null) {
            CardModel cardModel = pageModel2.getCardModelById(cardKey);
            if (cardModel != null) {
                return getCardBooleanField(cardModel, fieldName);
            }
        }
        return false;
    }

    /**
     * There is no card null check here because getCardIntField already maps a null card to 0, so
     * callers cannot tell a missing field from a stored 0.
     */
    public static int getPageCardInt(PageModel2 pageModel2, String cardKey, String fieldName) {
        if (pageModel2 != null) {
            return getCardIntField(pageModel2.getCardModelById(cardKey), fieldName);
        }
        return 0;
    }

    /**
     * A null result means the page, card or key is missing, or the key maps to JSON null.
     */
    public static String getPageCardString(PageModel2 pageModel2, String cardKey, String fieldName) {
        if (pageModel2 != null) {
            return getCardStringField(pageModel2.getCardModelById(cardKey), fieldName);
        }
        return null;
    }

    public static int getCardIntField(CardModel cardModel, String fieldName) {
        if (cardModel != null) {
            JSONObject fields = cardModel.getFields();
            if (fields != null && fields.containsKey(fieldName)) {
                return fields.getIntValue(fieldName);
            }
        }

        return 0;
    }

    public static String getCardStringField(CardModel cardModel, String fieldName) {
        if (cardModel != null) {
            JSONObject fields = cardModel.getFields();
            if (fields != null && fields.containsKey(fieldName)) {
                return fields.getString(fieldName);
            }
        }

        return null;
    }

    /**
     * Follows the same lookup path as getCardBooleanFieldOr, with false as the fixed fallback.
     */
    public static boolean getCardBooleanField(CardModel cardModel, String fieldName) {
        if (cardModel != null) {
            JSONObject fields = cardModel.getFields();
            if (fields != null && fields.containsKey(fieldName)) {
                return fields.getBoolean(fieldName);
            }
        }
        return false;
    }

    public static boolean getCardBooleanFieldOr(CardModel cardModel, String fieldName, boolean defaultValue) {
        if (cardModel != null) {
            JSONObject fields = cardModel.getFields();
            if (fields != null && fields.containsKey(fieldName)) {
                return fields.getBoolean(fieldName);
            }
        }
        return defaultValue;
    }

    /**
     * The numeric payload is a single "value" entry, 1 for a button event and 0 otherwise. It is
     * dispatched under trackEventName at Info level together with the caller's extra and full data
     * maps.
     */
    public static void trackOrderDetailEvent(boolean isButton, HashMap<String, String> extraData,
            HashMap<String, Object> allData) {
        HashMap<String, Number> values = new HashMap<>();
        values.put("value", isButton ? 1 : 0);
        OrderDetailTracker.dispatchCustom(trackEventName, values, extraData, allData, "waimai", false, LogLevel2.Info);
    }
}
