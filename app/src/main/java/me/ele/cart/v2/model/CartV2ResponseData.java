/*
 * Maps a cart page response onto typed fields through fastjson `@JSONField` bindings, and also
 * offers static helpers that read the same data straight from raw `JSONObject` trees. Each raw
 * helper walks a fixed key path and answers null, 0 or false at the first level that is absent.
 * Cart records stay untyped (`List<JSONObject>`), so counting, id lookup and combo grouping all go
 * through those helpers. `Action3` checks alerts on typed data, and `hasValidAction` does the same
 * on raw JSON. Theme colours and images live under `pageExt.bizData.theme`, which `resetTheme` can
 * overwrite with a fixed default.
 */
package me.ele.cart.v2.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.model.PageModel2;
import me.ele.wm.dto.SmartCacheDTO;
import me.ele.wm.net.TrackParams;

/**
 * The response carries `action` and `bizData` both at the top level and inside `pageExt`; they are
 * bound separately, and `getCount` and `resetTheme` read only the copies inside `pageExt`.
 */
public class CartV2ResponseData {

    @JSONField(name = "traceId")
    public String traceId;

    @JSONField(name = "page")
    public PageModel2 page;

    @JSONField(name = "pageExt")
    public PageExt pageExt;

    @JSONField(name = "action")
    public PageExt.Action3 action;

    @JSONField(name = "bizData")
    public PageExt.BizData bizData;

    /**
     * Raw-JSON form of `Action3.hasAnyIssue`: it is true when the `action` object holds at least
     * one of non-empty `invalidFoods`, a `remind` object, a non-empty `alertMsg`, or a first
     * `extraOperation` entry with non-empty `skuIds`. For example, `{"action":{"alertMsg":"x"}}`
     * gives true, while `{"action":{"extraOperation":[{"skuIds":[]}]}}` gives false.
     */
    public static boolean hasValidAction(JSONObject _data) {

        if (_data == null) {
            return false;
        }

        // Each flag starts true and is cleared by the matching check below, so the result is their
        // logical OR.
        boolean bInvalidFoods = true;
        boolean bRemind = true;
        boolean bAlertMessage = true;
        boolean bExtraOperations = true;

        JSONObject action = _data.getJSONObject("action");
        if (action == null) {
            return false;
        }

        //获取非法的商品
        JSONArray invalidFoods = action.getJSONArray("invalidFoods");
        if (invalidFoods == null || invalidFoods.isEmpty()) {
            bInvalidFoods = false;
        }

        JSONObject remind = action.getJSONObject("remind");
        if (remind == null) {
            bRemind = false;
        }

        String alertMsg = action.getString("alertMsg");
        if (TextUtils.isEmpty(alertMsg)) {
            bAlertMessage = false;
        }

        JSONArray extraOperationArray = action.getJSONArray("extraOperation");
        // Only element 0 is inspected, so `[{}, {"skuIds":["a"]}]` still clears the flag even
        // though a later entry has ids.
        if (extraOperationArray != null && !extraOperationArray.isEmpty()) {

            // 只检查第一条
            JSONObject extraOperation = extraOperationArray.getJSONObject(0);
            if (extraOperation != null) {
                JSONArray skuIds = extraOperation.getJSONArray("skuIds");
                if (skuIds == null || skuIds.isEmpty()) {
                    bExtraOperations = false;
                }
            } else {
                bExtraOperations = false;
            }
        } else
            bExtraOperations = false;

        if (!(bInvalidFoods || bRemind || bAlertMessage || bExtraOperations)) {
            return false;
        }
        return true;
    }

    /**
     * Follows `bizData.checkout.postEvent.name` from the object passed in. Unlike
     * `getCheckoutUrl`, it does not step through `pageExt`, so the two helpers expect `bizData` at
     * different depths.
     */
    @Nullable
    public static String getEventName(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        final JSONObject bizData = jsonObject.getJSONObject("bizData");
        if (bizData != null) {
            final JSONObject checkout = bizData.getJSONObject("checkout");
            if (checkout != null) {
                final JSONObject postEvent = checkout.getJSONObject("postEvent");
                if (postEvent != null) {
                    return postEvent.getString("name");
                }
            }
        }
        return null;
    }

    /**
     * Follows `pageExt.bizData.checkout.url` and returns null as soon as any level is absent.
     */
    @Nullable
    public static String getCheckoutUrl(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        final JSONObject pageExt = jsonObject.getJSONObject("pageExt");
        if (pageExt == null) {
            return null;
        }
        final JSONObject bizData = pageExt.getJSONObject("bizData");
        if (bizData == null) {
            return null;
        }
        final JSONObject checkout = bizData.getJSONObject("checkout");
        if (checkout == null) {
            return null;
        }
        return checkout.getString("url");
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setPage(PageModel2 page) {
        this.page = page;
    }

    public void setPageExt(PageExt pageExt) {
        this.pageExt = pageExt;
    }

    /**
     * Does nothing when `pageExt` or its `bizData` is null. The top-level `bizData` field is never
     * touched.
     */
    public void resetTheme() {
        if (pageExt != null && pageExt.bizData != null) {
            pageExt.bizData.theme = createDefaultTheme();
        }
    }

    /**
     * Builds a fresh instance on each call, so callers that change it share nothing. All three
     * image fields are null, so `isAvailable()` on this default theme returns false; only the
     * three colour values are set.
     */
    public static PageExt.BizData.Theme2 createDefaultTheme() {
        final PageExt.BizData.Theme2 theme2 = new PageExt.BizData.Theme2();
        theme2.cartBg = null;
        theme2.cartIcon = null;
        theme2.checkoutBtnIcon = null;
        theme2.priceColor = "#FF352E";
        theme2.themeColor = "#FF6200";
        theme2.operationIconColor = "#FF6200";
        return theme2;
    }

    /**
     * Adds up `quantity` over `pageExt.bizData.records`, and returns 0 when that chain is missing.
     * For example, records with quantities 2, 3 and one with no key give 5.
     */
    public int getCount() {
        int result = 0;
        if (pageExt != null && pageExt.bizData != null && pageExt.bizData.records != null) {
            for (final JSONObject record : pageExt.bizData.records) {
                result += getRecordQuantity(record);
            }
        }
        return result;
    }

    /**
     * A null record or a missing `quantity` key both count as 0, which lets `getCount` and
     * `getComboCountById` sum without checks of their own.
     */
    public static int getRecordQuantity(final JSONObject record) {
        if (record == null){
            return 0;
        }

        Integer quantity = record.getInteger("quantity");
        if (quantity != null) {
            return quantity;
        }
        return 0;
    }


    public static class PageExt {

        @JSONField(name = "action")
        public Action3 action;

        @JSONField(name = "cartsToFloatParam")
        public String cartsToFloatParam;

        @JSONField(name = "bizData")
        public BizData bizData;

        @JSONField(name = "bizExt")
        public SmartCacheDTO bizExt;

        @JSONField(name = "extInfo")
        public ExtInfo extInfo;

        /**
         * Holds the raw `addOnItems` objects unparsed, as `JSONObject`s.
         */
        public static class ExtInfo {
            @JSONField(name = "addOnItems")
            public List<JSONObject> addOnItems;
        }

        /**
         * Cart-wide business data. `records` holds one raw `JSONObject` per cart line, and the
         * static record helpers of the outer class read from those objects.
         */
        public static class BizData {
            @JSONField(name = "checkout")
            public Checkout checkout;

            @JSONField(name = "cookies")
            public String cookies;

            @JSONField(name = "promotionTips")
            public JSONObject promotionTips;

            @JSONField(name = "records")
            public List<JSONObject> records;

            @JSONField(name = "theme")
            public Theme2 theme;

            @JSONField(name = "extraDict")
            public JSONObject extraDict;

            @JSONField(name = "encryptTbStoreId")
            public String encryptTbStoreId;
            @JSONField(name = "encryptTbSellerId")
            public String encryptTbSellerId;
            @JSONField(name = "restaurantId")
            public String restaurantId;
            @JSONField(name = "sceneCode")
            public String sceneCode;
            @JSONField(name = "cartTag")
            public String cartTag;
            /**
             * These are primitives, so an absent key leaves `businessType` at 0 and `hasPocket` at
             * false.
             */
            @JSONField(name = "businessType")
            public int businessType;
            @JSONField(name = "hasPocket")
            public boolean hasPocket;

            public static class Theme2 implements Serializable {
                @JSONField(name = "cartBackgroundIcon")
                public ThemeImage cartBg;
                @JSONField(name = "cartIcon")
                public CartIcon cartIcon;
                @JSONField(name = "checkoutButtonIcon")
                public ThemeImage checkoutBtnIcon;

                /**
                 * 主题比如价格红，主题色等
                 */
                @JSONField(name = "priceColor")
                public String priceColor;
                @JSONField(name = "themeColor")
                public String themeColor;
                @JSONField(name = "addOnButtonColor")
                public String operationIconColor;

                /**
                 * Accepts the theme only when all three colours are non-empty and all three image
                 * parts are present and themselves available. A single missing hash or colour
                 * rejects the whole theme.
                 */
                public boolean isAvailable() {
                    return StringUtils2.isNotEmpty(themeColor) && StringUtils2.isNotEmpty(priceColor) &&
                            StringUtils2.isNotEmpty(operationIconColor) &&
                            checkoutBtnIcon != null && checkoutBtnIcon.isAvailable() && cartBg != null &&
                            cartBg.isAvailable() && cartIcon != null && cartIcon.isAvailable();
                }

                /**
                 * 购物车样式一个图片+对应的色值
                 */
                public static class ThemeImage implements Serializable {
                    @JSONField(name = "imageHash")
                    public String image;
                    @JSONField(name = "color")

                    public String color;

                    /**
                     * Both the image hash and its colour must be non-empty.
                     */
                    public boolean isAvailable() {
                        return StringUtils2.isNotEmpty(image) && StringUtils2.isNotEmpty(color);
                    }

                }

                /**
                 * The Java fields are bound to the JSON keys `selectedImage` and
                 * `unselectedImage`; the wire format uses those keys, not the field names.
                 */
                public static class CartIcon implements Serializable {

                    @JSONField(name = "selectedImage")
                    public String cartFullImage;
                    @JSONField(name = "unselectedImage")
                    public String cartEmptyImage;

                    /**
                     * Both images are required; one alone makes the icon unavailable.
                     */
                    public boolean isAvailable() {
                        return StringUtils2.isNotEmpty(cartFullImage) && StringUtils2.isNotEmpty(cartEmptyImage);
                    }
                }

            }

            public static class Checkout {
                @JSONField(name = "toast")
                public String toast;
                @JSONField(name = "url")
                public String url;
                @JSONField(name = "remind")
                public Remind remind;
                @JSONField(name = "postEvent")
                public PostEvent postEvent;

                public static class PostEvent {
                    @JSONField(name = "name")
                    public String name;
                    @JSONField(name = "params")
                    public HashMap params;
                }
            }

            /**
             * Only checkout, cookies, promotionTips and records are printed; theme, ids and flags
             * are left out.
             */
            @Override
            public String toString() {
                return "BizData{" +
                        "checkout=" + checkout +
                        ", cookies='" + cookies + '\'' +
                        ", promotionTips=" + promotionTips +
                        ", records=" + records +
                        '}';
            }
        }

        public static class StoreInfo {
            @JSONField(name = "describe")
            public String describe;

            @JSONField(name = "type")
            public int type;

            @JSONField(name = "encryptEleStoreId")
            public String encryptEleStoreId;
        }

        /**
         * Remind payload. `notify` carries store details such as the description, type and
         * encrypted store id.
         */
        public static class Remind {
            @JSONField(name = "action")
            public String action;

            @JSONField(name = "notify")
            public StoreInfo notify;

            @JSONField(name = "title")
            public String title;

            @JSONField(name = "utType")
            public String utType;


            @JSONField(name = "alert")
            public String alert;

        }

        /**
         * Typed counterpart of the `action` object that `hasValidAction` checks in raw form.
         */
        public static class Action3 {

            @JSONField(name = "remind")
            public Remind remind;

            @JSONField(name = "toast")
            public String toast;

            @JSONField(name = "recheck")
            public JSONArray recheck;

            @JSONField(name = "invalidFoods")
            public List<InvalidFood> invalidFoods;

            @JSONField(name = "extraOperation")
            public List<ExtraOperation> extraOperation;

            @JSONField(name = "alertMsg")
            public String alertMsg;

            @JSONField(name = "expiredFoods")
            public ExpiredFoods expiredFoods;

            /**
             * Short-circuits in the order invalid foods, remind, alert message, extra operations,
             * and stops at the first check that is true.
             */
            public boolean hasAnyIssue() {
                return hasInvalidFoods() || hasRemind() || hasAlertMessage() || hasExtraOperations();
            }

            public boolean hasAlertMessage() {
                return !TextUtils.isEmpty(alertMsg);
            }

            /**
             * An empty list counts the same as an absent one.
             */
            public boolean hasInvalidFoods() {
                return invalidFoods != null && invalidFoods.size() > 0;
            }

            /**
             * As in `hasValidAction`, only the first extra operation is considered; ids on later
             * entries do not count.
             */
            public boolean hasExtraOperations() {
                return extraOperation != null && extraOperation.size() >= 1 &&
                        extraOperation.get(0).skuIds != null && extraOperation.get(0).skuIds.size() > 0;
            }

            public boolean hasRemind() {
                return remind != null;
            }

            /**
             * Parsed from `expiredFoods`, but it takes no part in `hasAnyIssue`.
             */
            public static class ExpiredFoods {
                @JSONField(name = "expiredDescription")
                public String expiredDescription;
                @JSONField(name = "skuIds")
                public List<String> skuIds;
            }

            public static class InvalidFood {
                @JSONField(name = "name")
                public String name;

                @JSONField(name = "skuId")
                public String skuId;

                @JSONField(name = "status")
                public int status;

                @JSONField(name = "quantity")
                public int quantity;

                @JSONField(name = "style")
                public int style;

                @JSONField(name = "invalidDescription")
                public String invalidDescription;

                @JSONField(name = "userTrack")
                public TrackParams userTrack;

            }

            public static class ExtraOperation {

                @JSONField(name = "actionContent")
                public String actionContent;

                @JSONField(name = "themeColor")
                public JSONObject themeColor;

                @JSONField(name = "comeFrom")
                public String comeFrom;

                @JSONField(name = "hiddenQuantity")
                public boolean hiddenQuantity;

                @JSONField(name = "commodityDict")
                public JSONObject commodityDict;

                @JSONField(name = "skuIds")
                public List<String> skuIds;

                @JSONField(name = "restaurantId")
                public String restaurantId;

            }
        }
    }

    /**
     * Reads `operatingEntity.id` from a cart record, and returns null when the record or
     * `operatingEntity` is absent.
     */
    public static String getId(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        final JSONObject operatingEntity = jsonObject.getJSONObject("operatingEntity");
        if (operatingEntity != null) {
            return operatingEntity.getString("id");
        }

        return null;
    }

    /**
     * Same path as `getId`, but reads `cartId`.
     */
    public static String getCartId(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        final JSONObject operatingEntity = jsonObject.getJSONObject("operatingEntity");
        if (operatingEntity != null) {
            return operatingEntity.getString("cartId");
        }

        return null;
    }


    /**
     * Returns the nested `bizExt` object of the record's `operatingEntity`; the combo helpers
     * below walk into its `itemTags`.
     */
    public static JSONObject getBizExt(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        final JSONObject operatingEntity = jsonObject.getJSONObject("operatingEntity");
        if (operatingEntity != null) {
            return operatingEntity.getJSONObject("bizExt");
        }

        return null;
    }

    /**
     * Unlike the other id helpers, `skuId` is read from the record's top level, not from
     * `operatingEntity`.
     */
    public static String getRecordSkuId(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        return jsonObject.getString("skuId");
    }

    // 淘宝商品
    public static String getRecordTbItemId(final JSONObject jsonObject) {
        // Reads `operatingEntity.tbItemId`, with a null answer at each missing level.
        if (jsonObject == null) {
            return null;
        }

        final JSONObject operatingEntity = jsonObject.getJSONObject("operatingEntity");
        if (operatingEntity == null) {
            return null;
        }

        return operatingEntity.getString("tbItemId");
    }

    /**
     * Same path as `getRecordTbItemId`, but for `tbSkuId`.
     */
    public static String getRecordTbSkuId(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        final JSONObject operatingEntity = jsonObject.getJSONObject("operatingEntity");
        if (operatingEntity == null) {
            return null;
        }

        return operatingEntity.getString("tbSkuId");
    }


    /**
     * Reads the combo group id from `operatingEntity.bizExt.itemTags`. Records without that tag
     * yield null, and `getComboCountById` then skips them.
     */
    @Nullable
    public static String getRecordComboId(final JSONObject jsonObject) {
        final JSONObject operatingEntity = jsonObject.getJSONObject("operatingEntity");
        if (operatingEntity == null) {
            return null;
        }
        JSONObject bizExt = operatingEntity.getJSONObject("bizExt");
        if (bizExt == null) {
            return null;
        }
        JSONObject itemTags = bizExt.getJSONObject("itemTags");
        if (itemTags == null) {
            return null;
        }

        return itemTags.getString("WAIMAI_CARTS_MN_PACKAGE_GROUP_ID");
    }

    /**
     * Reads the couple id from the same `itemTags` object. `getComboCountById` uses it to tell
     * apart records that should count only once.
     */
    @Nullable
    public static String getRecordCartsCoupleId(final JSONObject jsonObject) {
        final JSONObject operatingEntity = jsonObject.getJSONObject("operatingEntity");
        if (operatingEntity == null) {
            return null;
        }
        JSONObject bizExt = operatingEntity.getJSONObject("bizExt");
        if (bizExt == null) {
            return null;
        }
        JSONObject itemTags = bizExt.getJSONObject("itemTags");
        if (itemTags == null) {
            return null;
        }

        return itemTags.getString("WAIMAI_CARTS_COUPLE_ID");
    }

    /**
     * True only when the `WAIMAI_CARTS_ACTIVITY` tag equals `mn_activity`. Calling `equals` on the
     * literal makes a missing tag give false rather than fail.
     */
    public static boolean isComboRecord(final JSONObject jsonObject) {
        final JSONObject operatingEntity = jsonObject.getJSONObject("operatingEntity");
        if (operatingEntity == null) {
            return false;
        }
        JSONObject bizExt = operatingEntity.getJSONObject("bizExt");
        if (bizExt == null) {
            return false;
        }
        JSONObject itemTags = bizExt.getJSONObject("itemTags");
        if (itemTags == null) {
            return false;
        }
        String activity = itemTags.getString("WAIMAI_CARTS_ACTIVITY");

        return "mn_activity".equals(activity);
    }

    /**
     * Totals the quantity of records in combo group `id`, counting each couple id once. For
     * example, A (group X, couple c1, qty 2), B (group X, couple c1, qty 2) and C (group X, couple
     * c2, qty 1) give 2 + 1 = 3. A null, empty or missing list, or a null `id`, gives 0.
     */
    public static int getComboCountById(final List<JSONObject> jsonObjectList, final String id) {
        if (jsonObjectList == null || id == null || jsonObjectList.isEmpty()) {
            return 0;
        }

        int result = 0;
        Set<String> visited = new HashSet<>();
        for (JSONObject jsonObject : jsonObjectList) {
            // `id` is known to be non-null here, so records with no combo id never match.
            if (TextUtils.equals(id, getRecordComboId(jsonObject))) {
                String couple_id = getRecordCartsCoupleId(jsonObject);
                // A null couple id is stored in the set like any other value, so among records in
                // the group that lack one, only the first is counted.
                if (!visited.contains(couple_id)) {
                    result += getRecordQuantity(jsonObject);
                    visited.add(couple_id);
                }
            }

        }
        return result;
    }

}
