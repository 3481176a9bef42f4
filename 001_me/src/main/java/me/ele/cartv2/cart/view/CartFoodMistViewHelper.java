/*
 * Builds the list of agent view objects, each holding cell objects with JSON data, that a
 * Mist-rendered cart view consumes, using a CartBizModel and a list of AgentConfig.
 * createAgentVOList walks the configs in order and fills cells by agent kind. List agents get
 * grouped food JSON: promotion sections, leftover normal items, tying items and extra fees. The
 * promotion-hint and cart-bar agents get one data cell, and other agents may get a data-less cell.
 * Model objects become fastjson objects by serializing with Gson and re-parsing.
 * validateAgentVoList can then check that list agents got cells, reporting to SLS when they did
 * not.
 */
package me.ele.cartv2.cart.view;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.base.sls.SlsLog;
import me.ele.base.sls.SlsLogReporter;
import me.ele.base.utils.StringUtils;
import me.ele.cart.biz.model.CartBizModel;
import me.ele.cart.biz.model.SectionPromotion;
import me.ele.cart.biz.model.TextSegment;
import me.ele.cart.util.CartColorUtil;
import me.ele.component.magex.std.AgentConfig;
import me.ele.component.magex.std.vo.AgentVO;
import me.ele.component.magex.std.vo.CellVO;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class CartFoodMistViewHelper {

    public static final String TAG = "CartFoodMistViewHelper ";
    /**
     * Agent names treated as the food list; isListAgent also accepts "wm_cart_list_group".
     */
    public static final String CART_LIST_AGENT_NAME = "cart_item_group";
    public static final String CART_LIST_AGENT_NAME_V2 = "cart_item_group_9";

    /**
     * Returns false when the list itself is null or when any list agent has null or empty cells.
     * Null entries and non-list agents with no cells pass. For example, [bar agent with 1 cell,
     * list agent with 0 cells] returns false after one SLS report.
     */
    public static boolean validateAgentVoList(ArrayList<AgentVO> agentVoList, CartBizModel cartBizModel) {
        if (agentVoList != null) {
            for (int i = 0; i < agentVoList.size(); i++) {
                AgentVO agentVO = agentVoList.get(i);
                if (agentVO != null) {
                    // 列表 agent 中餐品为空
                    if (isListAgent(agentVO.agentName) && (agentVO.cells == null || agentVO.cells.isEmpty())) {
                        trackSlsLog("Mist 篮子中餐品为空", null);
                        return false;
                    }
                }
            }
        } else {
            trackSlsLog("Mist 篮子中餐品为空", null);
            return false;
        }
        return true;
    }

    /**
     * Every event goes out under the tag "MistEmptyCart" with msg as its message. The info map is
     * attached only when it has entries.
     */
    public static void trackSlsLog(String msg, HashMap<String, Object> info) {
        SlsLog.Builder builder = new SlsLog.Builder("MistEmptyCart", msg);
        if (info != null && !info.isEmpty()) {
            builder.addInfo(info);
        }

        SlsLog event = builder.build();
        SlsLogReporter.getInstance().report(event);
        // The new Throwable makes the debug log carry the stack of the caller that reported the
        // empty cart.
        Log.d(event.getTag(), msg + "" + (event.getInfoMap() != null ? event.getInfoMap().toString() : ""), new Throwable());
    }

    /**
     * Returns null only when agentDataList is null; otherwise each config yields exactly one
     * AgentVO, in config order, even if it ends up with no cells. templateToCellTypeMap must be
     * non-null, because every config writes its name to type mapping into it.
     */
    public static ArrayList<AgentVO> createAgentVOList(CartBizModel cartBizModel, HashMap<String, String> templateToCellTypeMap, List<AgentConfig> agentDataList) {
        if (agentDataList == null) {
            return null;
        }

        ArrayList<AgentVO> agentVOList = new ArrayList<>();
        for (int i = 0; i < agentDataList.size(); i++) {
            AgentConfig agentData = agentDataList.get(i);
            // A repeated agent name overwrites the earlier type in the caller's map.
            templateToCellTypeMap.put(agentData.name, agentData.type);
            AgentVO agentVO = new AgentVO(agentData.template);
            // Starting every agent with an empty list keeps cells non-null. A list agent that
            // builds no groups stays empty and later fails validateAgentVoList.
            agentVO.cells = new ArrayList<>();

            if (isListAgent(agentData.name)) {
                // 列表 agent：普通、满减/任选、超值换购、额外费用
                List<JSONObject> listAgentDataJSONArray = new ArrayList<>();

                //普通
                List<ServerCartFoodItem> foodItems = cartBizModel.getLegalFoodItems();
                // Works on a copy so removing promotion-claimed items below does not change the
                // model's own list.
                List<ServerCartFoodItem> foodItemsCopy = foodItems == null ? null : new ArrayList<>(foodItems);

                // With no legal food items, neither promotion nor normal groups are built, though
                // tying and extra groups may still follow.
                if (foodItemsCopy != null && !foodItemsCopy.isEmpty()) {
                    // 按顺序添加满减or任选数组
                    List<SectionPromotion> sectionPromotions = cartBizModel.getSectionPromotions();
                    if (sectionPromotions != null) {
                        for (SectionPromotion promotion : sectionPromotions) {
                            // Each promotion claims its matched items and removes them, so an item
                            // lands in at most one group, the first promotion that lists it. For
                            // example, with items A, B, C, a promotion listing [B] takes B, a
                            // second listing [B, C] takes only C, and the normal group gets A.
                            List<ServerCartFoodItem> foodItemList = findItemsBySkuIdArr(foodItemsCopy, promotion.getSkuIds());
                            foodItemsCopy.removeAll(foodItemList);

                            JSONObject sectionPromotionObj = createGroupJson(foodItemList, promotion);
                            // A promotion whose SKUs match nothing in the cart yields null here
                            // and is skipped without using up a sort_index.
                            if (sectionPromotionObj != null) {
                                // sort_index is the group's position in the list, so the groups
                                // are numbered 0, 1, 2 and so on in the order they are added.
                                sectionPromotionObj.put("sort_index", listAgentDataJSONArray.size());
                                sectionPromotionObj.put("group", "normal");
                                sectionPromotionObj.put("activity_type", promotion.getActivityType());
                                listAgentDataJSONArray.add(sectionPromotionObj);
                            }
                        }
                    }

                    // 普通数组
                    JSONObject normalItems = createGroupJson(foodItemsCopy, null);
                    if (normalItems != null) {
                        normalItems.put("sort_index", listAgentDataJSONArray.size());
                        normalItems.put("group", "normal");
                        listAgentDataJSONArray.add(normalItems);
                    }
                }


                //换购
                List<CartFoodItem> tyingFoods = cartBizModel.getTyingFoods();
                if (tyingFoods != null && !tyingFoods.isEmpty()) {
                    JSONObject tyingItems = new JSONObject();

                    JSONObject promotionTips = new JSONObject();
                    // The label uses a fully transparent background and font size 15. The tip text
                    // below is a font-tagged string in grey at size 12.
                    promotionTips.put("icon", createIconJson("超值换购", "#ed7e1b", "#00000000", 15));
                    promotionTips.put("text", createFormatPromotionContent("不可单独购买，不计入满减与起送价", "#999999", 12));

                    tyingItems.put("promotionTips", promotionTips);
                    tyingItems.put("items", createTyingItemJsonArray(tyingFoods));

                    tyingItems.put("sort_index", listAgentDataJSONArray.size());
                    tyingItems.put("group", "tying");
                    listAgentDataJSONArray.add(tyingItems);
                }

                //extra
                List<ServerCartExtras.Extra> extraFees = cartBizModel.getExtraFees();
                if (extraFees != null && !extraFees.isEmpty()) {
                    JSONObject extras = new JSONObject();

                    JSONArray extrasItemJSONArray = new JSONArray();
                    for (ServerCartExtras.Extra extraItem : extraFees) {
                        if (extraItem != null) {
                            // Null fee entries are left out rather than added as nulls.
                            extrasItemJSONArray.add(translateGsonToFastJson(extraItem));
                        }
                    }

                    extras.put("items", extrasItemJSONArray);
                    extras.put("sort_index", listAgentDataJSONArray.size());
                    extras.put("group", "extra");
                    listAgentDataJSONArray.add(extras);
                }

                // Without a cell template id in the biz define, the groups are built but no cells
                // are added. Otherwise every group becomes one cell, and all of them share that
                // template.
                String templateId = getCellTemplateId(agentData);
                if (templateId != null) {
                    for (int j = 0; j < listAgentDataJSONArray.size(); j++) {
                        // agentData.templates must be non-null here, since it is looked up for
                        // each group.
                        agentVO.cells.add(new CellVO(listAgentDataJSONArray.get(j), templateId, agentData.templates.get(templateId)));
                    }
                }
            } else if ("wm_cart_promotion_hint".equals(agentData.name)) {
                // Relies on getCartPromotionTip() returning an object that converts to a
                // JSONObject, because the result is cast and written to directly.
                JSONObject cartPromotionTip = (JSONObject) JSONObject.toJSON(cartBizModel.getCartPromotionTip());
                // showCorner is the inverse of the static render flag on CartFoodMistView.
                cartPromotionTip.put("showCorner", !CartFoodMistView.IsBannerMagexEngineRender);

                // enableAddOn is present only when the model has a shop promotion; otherwise the
                // key is absent, not false.
                if (cartBizModel.getShopPromotion() != null) {
                    cartPromotionTip.put("enableAddOn", cartBizModel.getShopPromotion().isAddOnActionActive());
                }

                JSONObject bizData = new JSONObject();
                bizData.put("cartPromotionTip", cartPromotionTip);

                agentVO.cells.add(new CellVO(bizData, agentData.template.mTemplateId, agentData.templates.get(agentData.template.mTemplateId)));
            } else if ("wm_cart_bar".equals(agentData.name)) {
                // Any getter that returns null gives a null here, and the key is still put with a
                // null value.
                JSONObject cart = translateGsonToFastJson(cartBizModel.getCart());
                JSONObject cartTheme = translateGsonToFastJson(cartBizModel.getTheme());
                JSONObject checkoutButtonInfo = translateGsonToFastJson(cartBizModel.getCheckoutButtonInfo());

                JSONObject bizData = new JSONObject();
                bizData.put("cart", cart);
                bizData.put("theme", cartTheme);
                bizData.put("checkoutButtonInfo", checkoutButtonInfo);
                bizData.put("total_quantity", cartBizModel.getTotalQuantity());

                agentVO.cells.add(new CellVO(bizData, agentData.template.mTemplateId, agentData.templates.get(agentData.template.mTemplateId)));
            } else {
                // Only a config with a template but no biz define gets a data-less cell. A null
                // template, or a biz define under an unrecognised name, leaves the agent with no
                // cells.
                if (agentData.template != null && agentData.template.mBizDefine == null) {
                    // cell without bizData
                    agentVO.cells.add(new CellVO(null, agentData.template.mTemplateId, agentData.templates.get(agentData.template.mTemplateId)));
                }
            }
            agentVOList.add(agentVO);
        }

        return agentVOList;
    }

    /**
     * True for the three list agent names; null or any other name gives false.
     */
    public static boolean isListAgent(String agentName) {
        return CART_LIST_AGENT_NAME.equals(agentName) ||
                CART_LIST_AGENT_NAME_V2.equals(agentName) ||
                "wm_cart_list_group".equals(agentName);
    }

    /**
     * Adds promotionTips only for a non-null promotion, with a size 11 icon when the promotion has
     * one. Returns null when the items are null or empty, discarding any tips already built.
     */
    private static JSONObject createGroupJson(List<ServerCartFoodItem> foodItems, SectionPromotion promotion) {
        JSONObject result = new JSONObject();

        if (promotion != null) {
            JSONObject promotionTips = new JSONObject();
            if (promotion.getIcon() != null) {
                promotionTips.put("icon", createIconJson(promotion.getIcon().getCharacter(), CartColorUtil.toColorString(promotion.getIcon().getColor()), CartColorUtil.toColorString(promotion.getIcon().getBgColor()), 11));
            }
            promotionTips.put("text", createPromotionText(promotion));
            result.put("promotionTips", promotionTips);
        }

        JSONArray items = createItemJsonArray(foodItems);
        if (items != null && !items.isEmpty()) {
            result.put("items", items);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Joins every segment with non-empty text into font-tagged HTML in its own colour at size 12,
     * skipping null or empty ones. Returns null when there are no segments, and an empty string
     * when all of them are skipped.
     */
    private static String createPromotionText(SectionPromotion promotion) {
        String promotionText = null;
        if (promotion == null) {
            return null;
        }

        TextSegment[] fShoppingCartTextSegments = promotion.getTextSegments();
        if (fShoppingCartTextSegments != null && fShoppingCartTextSegments.length > 0) {
            StringBuffer textSegmentsBuff = new StringBuffer();
            for (int j = 0; j < fShoppingCartTextSegments.length; j++) {
                TextSegment textSegment = fShoppingCartTextSegments[j];
                if (textSegment != null && !StringUtils.isEmpty(textSegment.getText())) {
                    textSegmentsBuff.append(createFormatPromotionContent(textSegment.getText(), CartColorUtil.toColorString(textSegment.getColor()), 12));
                }
            }
            promotionText = textSegmentsBuff.toString();
        }
        return promotionText;
    }

    /**
     * For example, content "hi", colour "#999999" and size 12 give <font color='#999999'
     * size='12'>hi</font>.
     */
    private static String createFormatPromotionContent(String content, String color, int size) {
        return String.format("<font color='%s' size='%d'>%s</font>", color, size, content);
    }


    /**
     * A null title gives a null icon, which callers store as the icon value. The colour keys are
     * left out when they are null, while font_size is always set.
     */
    private static JSONObject createIconJson(String title, String color, String bgcolor, int fontSize) {
        if (title == null) {
            return null;
        }

        JSONObject icon = new JSONObject();
        icon.put("title", title);
        if (color != null) {
            icon.put("color", color);
        }
        if (bgcolor != null) {
            icon.put("bg_color", bgcolor);
        }
        icon.put("font_size", fontSize);
        return icon;
    }

    /**
     * Each tying item is serialized and flagged isTyingFood. An item that serializes to null is
     * still added as a null entry, with no flag.
     */
    private static JSONArray createTyingItemJsonArray(List<CartFoodItem> tyingItems) {
        if (tyingItems == null) {
            return null;
        }

        JSONArray items = new JSONArray();
        for (CartFoodItem item : tyingItems) {
            JSONObject itemJson = translateGsonToFastJson(item);
            if (itemJson != null) {
                itemJson.put("isTyingFood", true);
            }
            items.add(itemJson);
        }
        return items;
    }

    /**
     * A null list gives null and an empty list gives an empty array; createGroupJson treats both
     * as having no group.
     */
    private static JSONArray createItemJsonArray(List<ServerCartFoodItem> foodItems) {
        if (foodItems == null) {
            return null;
        }

        JSONArray items = new JSONArray();
        for (ServerCartFoodItem item : foodItems) {
            // Elements must be non-null, because createFoodItemJSONObject reads the item's
            // subtitle.
            items.add(createFoodItemJSONObject(item));
        }
        return items;
    }

    /**
     * Result order follows skuIds, not cart order. Only the first cart item with a given SKU is
     * found, so a second item sharing that SKU stays for the normal group.
     */
    private static List<ServerCartFoodItem> findItemsBySkuIdArr(List<ServerCartFoodItem> items, String[] skuIds) {
        List<ServerCartFoodItem> result = new ArrayList<>();
        if (skuIds != null && skuIds.length > 0) {
            for (int i = 0; i < skuIds.length; i++) {
                ServerCartFoodItem item = findFoodItemBySkuId(items, skuIds[i]);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Linear scan returning the first match. A null skuId returns null without scanning, but items
     * and its elements must be non-null.
     */
    public static ServerCartFoodItem findFoodItemBySkuId(List<ServerCartFoodItem> items, String skuId) {
        if (skuId != null) {
            for (ServerCartFoodItem item : items) {
                if (skuId.equals(item.getSkuId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match scan as the SKU lookup, but comparing the string id.
     */
    public static ServerCartFoodItem findFoodItemById(List<ServerCartFoodItem> items, String id) {
        if (id != null) {
            for (ServerCartFoodItem item : items) {
                if (id.equals(item.getId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Unlike the string lookups, there is no null guard: tyingItems must be non-null, and the ids
     * are compared as primitives.
     */
    public static CartFoodItem findTyingItemById(List<CartFoodItem> tyingItems, long id) {
        for (CartFoodItem item : tyingItems) {
            if (id == item.getId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * specs_info prefers the subtitle. Failing that, it uses the formatted description with a
     * leading "+", so "large" becomes "+large". If both are empty, the key is not added.
     */
    private static JSONObject createFoodItemJSONObject(ServerCartFoodItem item) {
        JSONObject foodItem = translateGsonToFastJson(item);
        if (StringUtils.isNotEmpty(item.getSubTitle())) {
            foodItem.put("specs_info", item.getSubTitle());
        } else {
            CharSequence extraSpecsInfo = item.getFormattedDescription();
            if (StringUtils.isNotEmptyText(extraSpecsInfo)) {
                foodItem.put("specs_info", "+" + extraSpecsInfo);
            }
        }

        return foodItem;
    }

    // Gson serialization re-parsed as a fastjson object
    private static JSONObject translateGsonToFastJson(Object obj) {
        // Null passes through as null, so callers may store null values under their keys.
        return obj == null ? null : JSON.parseObject(GsonProvider.get().toJson(obj));
    }

    /**
     * Returns null if any link in the template, biz define or cell chain is null, or if agentData
     * itself is null.
     */
    private static String getCellTemplateId(AgentConfig agentData) {
        return agentData != null && agentData.template != null && agentData.template.mBizDefine != null && agentData.template.mBizDefine.mCell != null ? agentData.template.mBizDefine.mCell.mTemplateId : null;
    }

}
