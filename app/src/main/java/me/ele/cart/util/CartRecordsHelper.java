/*
 * Reads promotion, coupon, generic-card and rule fields out of fastjson cart records and sums
 * record quantities per promotion, group or activity id. Most getters walk
 * operatingEntity.bizExt.itemTags through getItemTags and return null as soon as a level is
 * missing, and the sum methods match those ids across a record list while adding getQuantity's
 * non-negative counts. Record lists come from LocalCartManagerV2 by spCode and cartId, or from a
 * static concurrent map filled by cacheCartItems, which must run before getCachedCartItems can
 * return anything for that suffix.
 */
package me.ele.cart.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.wm.utils.WmMonitorUtils;

public class CartRecordsHelper {
    public final static String TYPE_NORMAL = "normal";
    public final static String TYPE_MUST_BUY = "mustBuy";

    public final static String RULE_GROUP_ID = "ruleGroupId";
    public final static String RULE_ITEM_ID = "ruleItemId";

    /**
     * 获得商品活动ID
     */
    @Nullable
    public static String getItemPromId(JSONObject record){
        JSONObject tags = getItemTags(record);
        if (tags == null) {
            return null;
        }
        // The promotion id comes from itemTags, while getButtonActPromId and getItemCouponId read
        // under purchaseButton.commodityDict.bizExt instead.
        return tags.getString("WAIMAI_CARTS_ITEM_PROM_ID");
    }

    @Nullable
    public static JSONArray getItemCouponIdList(JSONObject record){
        // Unlike getQuantity and the rule getters, this and the other tag getters call methods on
        // record directly, so a null record throws NullPointerException.
        JSONObject operatingEntity = record.getJSONObject("operatingEntity");
        if (operatingEntity == null) return null;
        JSONObject bizExt = operatingEntity.getJSONObject("bizExt");
        if (bizExt == null) return null;
        return bizExt.getJSONArray("itemCouponIdList");
    }

    @Nullable
    public static String getItemActPromId(JSONObject record) {
        JSONObject tags = getItemTags(record);
        if (tags == null) {
            return null;
        }
        return tags.getString("WAIMAI_CARTS_ITEM_ACT_PROM_ID");
    }

    @Nullable
    public static String getButtonActPromId(JSONObject record){
        // Reads the same tag key as getItemActPromId, but through the purchase button's commodity
        // dictionary rather than operatingEntity.
        JSONObject button = record.getJSONObject("purchaseButton");
        if (button == null) return null;
        JSONObject dict = button.getJSONObject("commodityDict");
        if(dict == null) return null;
        JSONObject bizExt = dict.getJSONObject("bizExt");
        if (bizExt == null) return null;
        JSONObject itemTags = bizExt.getJSONObject("itemTags");
        if (itemTags == null) return null;
        return itemTags.getString("WAIMAI_CARTS_ITEM_ACT_PROM_ID");
    }

    @Nullable
    public static String getItemCouponId(JSONObject record) {
        JSONObject button = record.getJSONObject("purchaseButton");
        if (button == null) return null;
        JSONObject dict = button.getJSONObject("commodityDict");
        if(dict == null) return null;
        JSONObject bizExt = dict.getJSONObject("bizExt");
        if (bizExt == null) return null;
        return bizExt.getString("itemCouponId");
    }

    @Nullable
    public static String getGenericCardId(JSONObject record) {
        JSONObject tags = getItemTags(record);
        if (tags == null) return null;
        JSONObject transmitData = tags.getJSONObject("ITEM_TRANSMIT_DATA");
        if (transmitData == null) return null;
        // TextUtils.equals accepts a null TYPE, so a card without a type yields null rather than
        // throwing.
        if (!TextUtils.equals("GENERIC_CARD", transmitData.getString("TYPE"))) {
            return null;
        }
        return transmitData.getString("ID");
    }


    @Nullable
    public static String getGenericCardItemId(JSONObject record) {
        JSONObject tags = getItemTags(record);
        if (tags == null) return null;
        // Only records whose activity tag is exactly GENERIC_CARD expose an IC_ITEM_ID.
        if (!"GENERIC_CARD".equals(
            tags.getString("WAIMAI_CARTS_ACTIVITY"))) {
            return null;
        }
        return tags.getString("IC_ITEM_ID");
    }


    public static int getQuantity(JSONObject record) {
        if (record == null) return 0;
        Integer count = record.getInteger("quantity");
        // A missing record or quantity gives 0, and a negative stored quantity is clamped to 0, so
        // sums never decrease.
        return count != null ? Math.max(count, 0) : 0;
    }


    public static boolean isWithoutPromotion(JSONObject record) {
        // True only when all three ids are null or empty.
        return TextUtils.isEmpty(CartRecordsHelper.getItemPromId(record)) &&
                TextUtils.isEmpty(CartRecordsHelper.getGenericCardItemId(record)) &&
                TextUtils.isEmpty(CartRecordsHelper.getGenericCardId(record));
    }

    @Nullable
    public static JSONObject getItemTags(JSONObject record) {
        JSONObject operatingEntity = record.getJSONObject("operatingEntity");
        if (operatingEntity == null) {
            return null;
        }
        JSONObject bizExt = operatingEntity.getJSONObject("bizExt");
        if (bizExt == null) {
            return null;
        }
        return bizExt.getJSONObject("itemTags");
    }


    /**
     * 获取商品所属活动分组ID
     */
    @Nullable
    public static String getActivityGroupId(JSONObject record) {
        JSONObject tags = getItemTags(record);
        if (tags == null) {
            return null;
        }
        return tags.getString("WAIMAI_CARTS_ACTIVITY_GROUP_ID");
    }

    /**
     * 获取指定 groupId 商品数量(去重)
     */
    public static int sumQuantityByGroupId(List<JSONObject> records, String groupId) {
        if (records == null || groupId == null || records.isEmpty()) {
            return 0;
        }
        int quantity = 0;
        Set<String> temp = new HashSet<>();
        for (JSONObject record : records) {
            // The generic card item id wins, and the card id is used only when the item id is
            // empty.
            String id = CartRecordsHelper.getGenericCardItemId(record);
            if (TextUtils.isEmpty(id)) {
                id = CartRecordsHelper.getGenericCardId(record);
            }
            // Since every matched id equals groupId, the set holds at most one entry, so only the
            // first matching record counts: records with quantities 2 and 3 under the same group
            // give 2, not 5.
            if (TextUtils.equals(id, groupId) && !temp.contains(id)) {
                quantity += CartRecordsHelper.getQuantity(record);
                temp.add(id);
            }
        }
        return quantity;
    }


    /**
     * 获取指定商品活动id已选中的总数
     */
    public static int sumQuantityByItemId(List<JSONObject> records, String itemId) {
        if (records == null || itemId == null || records.isEmpty()) {
            return 0;
        }
        int quantity = 0;
        Set<String> temp = new HashSet<>();
        for (JSONObject record : records) {
            String id = CartRecordsHelper.getItemPromId(record);
            // Same rule as sumQuantityByGroupId: only the first record with this promotion id is
            // counted.
            if (TextUtils.equals(itemId, id) && !temp.contains(id)) {
                quantity += CartRecordsHelper.getQuantity(record);
                temp.add(id);
            }
        }
        return quantity;
    }

    private static int sumQuantityBySkuAndGroup(Set<String> skuGroupSelectedSet,
            List<JSONObject> records, String groupId) {
        if (skuGroupSelectedSet == null || records == null || groupId == null || records.isEmpty()) {
            return 0;
        }
        int quantity = 0;
        for (JSONObject e : records) {
            String gId = CartRecordsHelper.getItemPromId(e);
            String itemId = CartV2ResponseData.getRecordSkuId(e);
            // No de-duplication here: every record whose promotion id is groupId and whose sku is
            // selected adds its quantity.
            if (TextUtils.equals(groupId, gId) && skuGroupSelectedSet.contains(itemId)) {
                quantity += CartRecordsHelper.getQuantity(e);
            }
        }
        return quantity;
    }

    public static int sumQuantityBySkuGroups(Set<String> skuSelectedSet, List<JSONObject> records,
            List<String> ruleGroups) {
        if (ruleGroups == null) {
            return 0;
        }
        if (skuSelectedSet == null) {
            return 0;
        }
        int sum = 0;
        // Each listed group is summed independently, so a group id listed twice counts its records
        // twice, e.g. [g, g] doubles g's total.
        for (String groupId : ruleGroups) {
            sum = sum + sumQuantityBySkuAndGroup(skuSelectedSet, records, groupId);
        }
        return sum;
    }

    /**
     * 获取指定活动id的总数
     */
    public static int sumQuantityByActPromId(List<JSONObject> records, String actPromId) {
        if (records == null || actPromId == null || records.isEmpty()) {
            return 0;
        }
        int quantity = 0;
        for (JSONObject record : records) {
            // Every matching record is added, with no de-duplication, unlike the two id-based sums
            // above.
            if (TextUtils.equals(actPromId, CartRecordsHelper.getItemActPromId(record))) {
                quantity += CartRecordsHelper.getQuantity(record);
            }
        }
        return quantity;
    }


    public static List<String> getRuleGroupIds(JSONObject
            record) {
        if (record == null) return null;
        try {
            Object ids = record.get(RULE_GROUP_ID);
            // Only a non-empty JSONArray is accepted; a string, an empty array or any other value
            // yields null. The array is serialized and reparsed to get a List of String.
            if (ids instanceof JSONArray && ((JSONArray) ids).size() > 0) {
                return JSONObject.parseArray(((JSONArray) ids).toString(), String.class);
            }
        }catch (Exception e){
            e.printStackTrace();
            WmMonitorUtils.reportLogicError("RecordsHelper.getRecordRuleGroupId", e);
        }
        return null;
    }

    /**
     * Treats both null and empty as having no rule groups, though getRuleGroupIds already returns
     * null for empty arrays.
     */
    public static boolean hasRuleGroupIds(JSONObject record) {
        List<String> ids = getRuleGroupIds(record);
        return ids != null && !ids.isEmpty();
    }

    @Nullable
    public static String getRuleItemId(JSONObject record) {
        if (record == null) return null;
        return record.getString(RULE_ITEM_ID);
    }


    @NonNull
    public static List<JSONObject> getCartItems(String spCode, String cartId) {
        List<JSONObject> list = new ArrayList<>();
        CartMistDTO mistDTO= LocalCartManagerV2.getInstance().queryCartMistDTO(spCode, cartId);
        // Any missing level in the DTO chain returns a fresh empty list, so callers never receive
        // null.
        if (mistDTO == null || mistDTO.data == null || mistDTO.data.pageExt == null || mistDTO.data.pageExt.bizData == null) {
            return list;
        }
        // The DTO's own records list is returned directly when present.
        list = mistDTO.data.pageExt.bizData.records;
        return list != null ? list : new ArrayList<>();
    }

    @Nullable
    public static JSONObject getCartExt(String spCode, String cartId){
        CartMistDTO mistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(spCode, cartId);
        if(mistDTO == null) return  null;
        if (mistDTO.data == null) return null;
        if(mistDTO.data.pageExt == null) return null;
        if (mistDTO.data.pageExt.bizData == null) return null;
        // Returns the promotionTips object from the same DTO path used by getCartItems, or null at
        // the first missing level.
        return mistDTO.data.pageExt.bizData.promotionTips;
    }

    /**
     * Keyed by buildCacheKey; this class only puts and reads entries, never removes them.
     */
    private static final Map<String, List<JSONObject>> itemsCache = new ConcurrentHashMap<>();

    public static List<JSONObject> getCachedCartItems(String spCode, String cartId,
            @Nullable String cacheKeySuffix) {
        // An empty or null suffix skips the cache and loads live records; with a suffix, the
        // result is null until cacheCartItems has stored that key.
        if (TextUtils.isEmpty(cacheKeySuffix)) {
            return getCartItems(spCode, cartId);
        }
        return itemsCache.get(buildCacheKey(spCode, cartId, cacheKeySuffix));
    }

    public static void cacheCartItems(String spCode, String cartId, String cacheKeySuffix,
            List<JSONObject> records) {
        // ConcurrentHashMap rejects null values, so passing null records throws
        // NullPointerException.
        itemsCache.put(buildCacheKey(spCode, cartId, cacheKeySuffix), records);
    }

    private static String buildCacheKey(String spCode, String cartId, String cacheKeySuffix) {
        // Plain concatenation with no separator, so ("ab", "c", "x") and ("a", "bc", "x") both map
        // to "abcx", and null parts become the text "null".
        return spCode + cartId + cacheKeySuffix;
    }
}
