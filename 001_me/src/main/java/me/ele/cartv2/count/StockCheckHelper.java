/*
 * Works out purchase limits for a food item from the locally cached cart of its shop. The
 * min-purchase methods and getCartSkuCountInfo each fetch the cart's skuInfos list through
 * LocalCartManagerV2 on every call; nothing is cached in fields. Each skuInfo carries a skuId, a
 * quantity and an operatingEntity holding specs, attrs, ingredients and package sub-foods.
 * getCartSkuCountInfo sums units per sku id, and the stock methods subtract those sums from each
 * relevant sku's stock to get how many more units can be added. The min-purchase methods find the
 * cart line that matches the current selection and reduce the required minimum by what it already
 * holds, and traceErrorCount reports when a lower bound ends up above an upper bound.
 */
package me.ele.cartv2.count;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cartv2.ui.food.Food;
import me.ele.cartv2.ui.food.FoodAttr;
import me.ele.cartv2.ui.food.FoodSku2;
import me.ele.cartv2.ui.food.FoodSpec;
import me.ele.cartv2.ui.food.SuperFood;
import me.ele.cartv2.ui.food.skuselect.SkuDetailFlowSelector;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.log.LogFacade;
import me.ele.wm.utils.SlsUtils;

public class StockCheckHelper {
    /**
     * Log tag passed to LogFacade by the min-purchase methods.
     */
    final static String TAG = "StockCheckHelper";

    /**
     * 获取商品在给定规格下的最小购买数量
     *
     * @param superFood 规格商品
     * @return 购买数量
     */
    public static int getSkuMinPurchaseCount(SuperFood superFood) {
        // A null item yields 1, the floor that every return of this method keeps.
        if (superFood == null) {
            return 1;
        }
        String shopId = superFood.getShopId();
        CartMistDTO cartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(shopId);
        int minPurchaseQty = superFood.getMinPurchaseQty();
        // With no cached cart for the shop nothing is bought yet, so the item's own minimum
        // applies, raised to at least 1 (a minimum of 0 gives 1).
        if (cartMistDTO == null) {
            return Math.max(minPurchaseQty, 1);
        }
        List<Food> cartFoods = superFood.getSpecFoods();
        if (CollectionUtils2.isEmpty(cartFoods)) {
            return Math.max(minPurchaseQty, 1);
        }
        List<JSONObject> skuInfos;
        // The chained field access throws NullPointerException if data, pageExt or cartData is
        // null; the catch logs it and falls back to the plain minimum.
        try {
            skuInfos = cartMistDTO.data.pageExt.cartData.skuInfos;
            if (skuInfos == null) {
                return Math.max(minPurchaseQty, 1);
            }
        } catch (Exception e) {
            LogFacade.logError("cartv2", TAG, "getSkuMinPurchaseCount() called with: superFood = [" + superFood + "]", e);
            return Math.max(minPurchaseQty, 1);
        }
        HashSet<FoodSpec> selectSpecs = superFood.getSelectedSpecs();
        HashSet<FoodAttr> selectAttrs = superFood.getSelectedAttrs();
        List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption> selectedIngredientDetails = superFood.getSelectedIngredientDetails();

        // Starts at the item's minimum. Each cart line whose sku, specs, attrs and ingredients all
        // equal the current selection replaces it with minimum minus that line's quantity, so the
        // last such line wins. Example: minimum 3 and a matching line holding 2 gives 1; a line
        // holding 5 gives -2, which the final Math.max lifts to 1.
        int minCount = minPurchaseQty;
        for (JSONObject skuInfo : skuInfos) {
            String skuId = skuInfo.getString("skuId");
            if (skuId == null) {
                continue;
            }
            //过滤出拥有相同skuId的food
            Food food = null;
            // Sku ids are compared case-insensitively, and the first spec food with that id is
            // used.
            for (Food f : cartFoods) {
                if (skuId.equalsIgnoreCase(f.skuId)) {
                    food = f;
                    break;
                }
            }
            if (food != null) {
                JSONObject operatingEntity = skuInfo.getJSONObject("operatingEntity");
                if (operatingEntity == null) {
                    continue;
                }
                int quantity = skuInfo.getIntValue("quantity");

                //存放购物车中同一个sku的所有规格
                JSONArray specs = operatingEntity.getJSONArray("specs");
                // Specs are rebuilt as FoodSpec name/value pairs so that HashSet.equals at the
                // comparison below can test them against the selected specs regardless of order.
                HashSet<FoodSpec> specs2 = new HashSet<>(); //存放sku所有得规格
                if (specs != null) {
                    for (Object fs : specs) {
                        if (fs instanceof JSONObject) {
                            String name = ((JSONObject) fs).getString("name");
                            String value = ((JSONObject) fs).getString("value");
                            specs2.add(new FoodSpec(name, value));
                        }
                    }
                }
                //存放sku所有属性
                HashSet<FoodAttr> attrs2 = new HashSet<>();
                JSONArray attrs = operatingEntity.getJSONArray("attrs");
                if (attrs != null) {
                    for (Object attr : attrs) {
                        if (attr instanceof JSONObject) {
                            String name = ((JSONObject) attr).getString("name");
                            String value = ((JSONObject) attr).getString("value");
                            attrs2.add(new FoodAttr(name, value));
                        }
                    }
                }
                //存放sku色SKU配料
                List<String> ingredientsSkuId = new ArrayList<>(); //存放配料skuId
                // Only ingredient sku ids are collected; ingredient quantities play no part in the
                // match.
                JSONArray ingredients = operatingEntity.getJSONArray("ingredients");
                if (ingredients != null) {
                    for (Object ingredient : ingredients) {
                        if (ingredient instanceof JSONObject) {
                            String iSkuId = ((JSONObject) ingredient).getString("skuId");
                            if (iSkuId == null) {
                                continue;
                            }
                            ingredientsSkuId.add(iSkuId);
                        }
                    }
                }
                //比较sku所有的配料是否都和购物车中sku的配料匹配
                boolean matchIngredientsSku = false;
                // The ingredient test passes only when both lists have the same size and every
                // selected option's data is a Food whose sku id appears in the cart line. A null
                // selection or any non-Food option fails it, and two empty lists pass.
                if (selectedIngredientDetails != null && selectedIngredientDetails.size() == ingredientsSkuId.size()) {
                    matchIngredientsSku = true;
                    for (MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption option : selectedIngredientDetails) {
                        Object data = option.data;
                        if (data instanceof Food) {
                            if (!ingredientsSkuId.contains(((Food) data).getSkuId())) {
                                matchIngredientsSku = false;
                            }
                        } else {
                            matchIngredientsSku = false;
                        }
                    }
                }
                // A null selectSpecs or selectAttrs makes equals return false, so such a selection
                // never lowers the minimum.
                if (specs2.equals(selectSpecs) && attrs2.equals(selectAttrs) && matchIngredientsSku) {
                    minCount = minPurchaseQty - quantity;
                }
            }
        }
        return Math.max(minCount, 1);
    }

    /**
     * Package variant of the minimum: a cart line counts only if its sku id matches getSpecFood()
     * and its package sub-foods, grouped by group id, equal packageGroups, the same
     * group-id-to-sku-id-set shape that buildSkuGroupMap produces. The result is never below 1.
     */
    public static int getPackageMinPurchaseCount(SuperFood superFood, Map<String, HashSet<String>> packageGroups) {
        if (superFood == null) {
            return 1;
        }
        Food specFood = superFood.getSpecFood();
        int minPurchaseQty = superFood.getMinPurchaseQty();
        if (specFood == null) {
            return Math.max(minPurchaseQty, 1);
        }
        // Without packageGroupList the item is not treated as a package, so the cart is not
        // consulted.
        if (specFood.packageGroupList == null) {
            return Math.max(minPurchaseQty, 1);
        }
        CartMistDTO cartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(superFood.shopId);
        if (cartMistDTO == null) {
            return Math.max(minPurchaseQty, 1);
        }
        List<JSONObject> skuInfos;
        try {
            skuInfos = cartMistDTO.data.pageExt.cartData.skuInfos;
            if (skuInfos == null) {
                return Math.max(minPurchaseQty, 1);
            }
        } catch (Exception e) {
            LogFacade.logError("cartv2", TAG, "getPackageMinPurchaseCount() called with: superFood = [" + superFood + "]", e);
            return Math.max(minPurchaseQty, 1);
        }
        int minCount = minPurchaseQty;
        for (JSONObject skuInfo : skuInfos) {
            String skuID = skuInfo.getString("skuId");
            if (skuID == null) {
                continue;
            }
            skuID = skuInfo.getString("skuId");
            if (skuID == null || !skuID.equalsIgnoreCase(specFood.skuId)) {
                continue;
            }
            JSONObject operatingEntity = skuInfo.getJSONObject("operatingEntity");
            if (operatingEntity == null) {
                continue;
            }
            int quantity = skuInfo.getIntValue("quantity");

            JSONArray subFoods = operatingEntity.getJSONArray("packageSubFoods");
            if (subFoods == null) {
                continue;
            }

            // packageSubFoods is an array of arrays. Every sub-food is filed under its
            // packageGroupId whatever inner array it sat in, and quantities are ignored, so only
            // which sub-skus were chosen in each group matters.
            Map<String, HashSet<String>> subFoodsMap = new HashMap<>();
            for (Object subFoodGroup : subFoods) {
                if (subFoodGroup instanceof JSONArray) {
                    for (Object subFoodObj : (JSONArray) subFoodGroup) {
                        if (subFoodObj instanceof JSONObject) {
                            JSONObject subFood = (JSONObject) subFoodObj;
                            String subSkuId = subFood.getString("skuId");

                            String groupId = subFood.getString("packageGroupId");

                            HashSet<String> subSkuIds = subFoodsMap.get(groupId);
                            if (subSkuIds == null) {
                                subSkuIds = new HashSet<>();
                            }

                            subSkuIds.add(subSkuId);

                            subFoodsMap.put(groupId, subSkuIds);
                        }
                    }
                }
            }
            // Map.equals needs the same group ids on both sides and the same sku-id set for each
            // one.
            if (subFoodsMap.equals(packageGroups)) {
                minCount = minPurchaseQty - quantity;
            }
        }
        return Math.max(minCount, 1);
    }

    /**
     * 获取商品可选的最大库存
     *
     * @param superFood        商品
     * @param cartSkuCountInfo 购物车内当前商铺
     * @return 商品最大可选数目
     */
    public static int getAvailableStock(SuperFood superFood, Map<String, Integer> cartSkuCountInfo) {
        // An empty flow sends getStockByFlow down its first-spec-food path.
        return getStockByFlow(superFood, cartSkuCountInfo, new ArrayList<>());
    }

    /**
     * Returns how many more units may be added, with Integer.MAX_VALUE for a null item. The result
     * can be zero or negative once the cart holds as much as, or more than, the stock.
     */
    public static int getStockByFlow(SuperFood superFood, Map<String, Integer> cartSkuCountInfo, List<SkuDetailFlowSelector.ItemModel> flow) {
        if (superFood == null) {
            return Integer.MAX_VALUE;
        }
        int stock = superFood.getStock();
        if (flow == null || flow.isEmpty()) {
            List<Food> foods = superFood.getSpecFoods();

            if (foods == null || foods.isEmpty()) {
                return stock;
            }
            // Only the first spec food is looked at on this path.
            Food specFood = foods.get(0);

            // Without a count map the item's own stock comes back unchanged. Example: spec stock
            // 10 with 4 already in the cart gives 6.
            if (specFood != null && cartSkuCountInfo != null) {
                Integer count = cartSkuCountInfo.get(specFood.getSkuId());
                if (count == null) {
                    count = 0;
                }
                stock = specFood.stock - count;
                stock = Math.min(stock, Integer.MAX_VALUE);
            }
            return stock;
        }

        // The remaining stock is the minimum of the item's stock and each selected food's stock
        // minus its cart count. Example: item stock 20, a spec food with stock 8 and 3 in the
        // cart, and an ingredient with stock 5 and 5 in the cart give min(20, 5, 0) = 0.
        for (SkuDetailFlowSelector.ItemModel model : flow) {
            if (model == null) {
                continue;
            }
            MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption sku = model.sku;
            if (sku == null) {
                continue;
            }
            Food food = null;
            // Spec steps find their food by spec group name and the option's skuId;
            // ingredient-group steps carry the Food in the option's data. Steps of any other type
            // are skipped.
            if (model.type == SkuDetailFlowSelector.ItemModel.ItemType.SPEC) {
                MultiSpecsLayout.MultiSpecsData.SpecGroup spec = model.spec;
                if (spec == null) {
                    continue;
                }
                food = findSpecFoodBySpec(superFood, spec.name, sku.skuId);
            } else if (model.type == SkuDetailFlowSelector.ItemModel.ItemType.INGREDIENT_GROUP) {
                if (sku.data instanceof Food) {
                    food = (Food) sku.data;
                }
            }
            if (food == null) {
                continue;
            }
            // With a null count map, no selected food's stock is applied, so the item's stock is
            // returned as is.
            if (cartSkuCountInfo != null) {
                Integer count = cartSkuCountInfo.get(food.getSkuId());
                stock = Math.min(stock, food.getStock() - (count == null ? 0 : count));
            }
        }
        return stock;
    }

    /**
     * Package stock is the minimum of the item's stock and every sub-sku's stock minus its cart
     * count. When packageData is non-null, both cartSkuCountInfo and every inner group list must
     * be non-null, since both are dereferenced without checks.
     */
    public static int getPackageAvailableStock(SuperFood superFood, Map<String, Integer> cartSkuCountInfo, List<List<FoodSku2>> packageData) {
        if (superFood == null) {
            return Integer.MAX_VALUE;
        }

        Food specFood = superFood.getSpecFood();
        int stock = superFood.getStock();
        if (specFood == null) {
            return stock;
        }
        if (specFood.packageGroupList == null) {
            return stock;
        }

        if (packageData != null) {
            for (List<FoodSku2> skuGroup : packageData) {
                for (FoodSku2 foodSku2 : skuGroup) {
                    // The numeric sku id is turned into a string to match the string keys built by
                    // getCartSkuCountInfo.
                    Integer count = cartSkuCountInfo.get(String.valueOf(foodSku2.getSkuId()));
                    stock = Math.min(stock, foodSku2.stock - (count == null ? 0 : count));
                }
            }
        }

        return stock;
    }

    /**
     * 获取购物车内指定商铺的所有sku+数目信息
     *
     * @param shopId 给定商铺的唯一id
     * @return key为sku_id，value为购物车中该sku的总数目
     */
    @NonNull
    public static Map<String, Integer> getCartSkuCountInfo(String shopId) {
        final String TAG = "StockCheckHelper";

        // Always returns a new non-null map, left empty for a null shop id, a missing cart or an
        // unreadable skuInfos path.
        Map<String, Integer> cartSkuCountInfo = new HashMap<>();
        if (shopId == null) {
            return cartSkuCountInfo;
        }

        CartMistDTO cartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(shopId);
        if (cartMistDTO == null) {
            return cartSkuCountInfo;
        }

        // There are three layers of catch. The outer one covers the cart path. The per-line one
        // skips only the failing line and keeps any counts it already added. The per-ingredient
        // one drops a bad ingredient without logging.
        try {
            List<JSONObject> skuInfos = cartMistDTO.data.pageExt.cartData.skuInfos;
            if (skuInfos == null) {
                return cartSkuCountInfo;
            }
            for (JSONObject skuInfo : skuInfos) {
                try {
                    String skuId = skuInfo.getString("skuId");
                    if (skuId == null) {
                        continue;
                    }
                    int quantity = skuInfo.getIntValue("quantity");

                    Integer oldCount = cartSkuCountInfo.get(skuId);
                    if (oldCount == null) {
                        oldCount = 0;
                    }

                    // A line without operatingEntity adds nothing, not even its own quantity.
                    JSONObject operatingEntity = skuInfo.getJSONObject("operatingEntity");
                    if (operatingEntity == null) {
                        continue;
                    }
                    //food +n
                    cartSkuCountInfo.put(skuId, Math.max(oldCount + quantity, 0));

                    // ingredient +n
                    JSONArray ingredients = operatingEntity.getJSONArray("ingredients");
                    //分别计算SKU对应的配料数目信息
                    if (ingredients != null) {
                        // Ingredient quantity is per unit of the line, so it is multiplied by the
                        // line quantity. Example: line quantity 2 with ingredient quantity 3 adds
                        // 6 to that ingredient's sku. Each total is floored at 0 by Math.max.
                        for (Object ingredient : ingredients) {
                            try {
                                if (ingredient instanceof JSONObject) {
                                    String iSkuId = ((JSONObject) ingredient).getString("skuId");
                                    if (iSkuId == null) {
                                        continue;
                                    }
                                    int iQuantity = ((JSONObject) ingredient).getIntValue("quantity");
                                    Integer iOldCount = cartSkuCountInfo.get(iSkuId);
                                    if (iOldCount == null) {
                                        iOldCount = 0;
                                    }
                                    cartSkuCountInfo.put(iSkuId, Math.max(iOldCount + iQuantity * quantity, 0));
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // sku +n
                    JSONArray packageSubFoods = skuInfo.getJSONArray("packageSubFoods");
                    // Package sub-foods are read from the skuInfo itself, and each adds its
                    // quantity times the line quantity to its sku. A missing skuId becomes a null
                    // key.
                    if (packageSubFoods != null) {
                        for (Object packageSubFoodGroupObj : packageSubFoods) {
                            try {
                                if (packageSubFoodGroupObj instanceof JSONArray) {
                                    JSONArray packageSubFoodGroup = ((JSONArray) packageSubFoodGroupObj);
                                    for (Object packageSubFoodObj : packageSubFoodGroup) {
                                        if (packageSubFoodObj instanceof JSONObject) {
                                            JSONObject packageSubFood =  (JSONObject) packageSubFoodObj;
                                            String iSkuId = packageSubFood.getString("skuId");
                                            int iQuantity = packageSubFood.getIntValue("quantity");
                                            Integer iOldCount = cartSkuCountInfo.get(iSkuId);
                                            if (iOldCount == null) {
                                                iOldCount = 0;
                                            }
                                            cartSkuCountInfo.put(iSkuId, Math.max(iOldCount + iQuantity * quantity, 0));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogFacade.logError("cartv2", TAG, "getCartSkuCountInfo() packageSubFoods called with: shopId = [" + shopId + "]", e);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogFacade.logError("cartv2", TAG, "getCartSkuCountInfo() food called with: shopId = [" + shopId + "]", e);
                }
            }
        } catch (Exception e) {
            LogFacade.logError("cartv2", TAG, "getCartSkuCountInfo() called with: shopId = [" + shopId + "]", e);
        }

        return cartSkuCountInfo;
    }

    @NonNull
    public static Map<String, HashSet<String>> buildSkuGroupMap(List<List<FoodSku2>> packageData) {
        // Maps each group id to the set of its sub-sku ids, both as strings. Duplicate ids
        // collapse in the set, and null inner lists are skipped.
        Map<String, HashSet<String>> skuGroupMap = new HashMap<>();
        if (packageData == null) {
            return skuGroupMap;
        }

        for (List<FoodSku2> skuGroup : packageData) {
            if (skuGroup == null) {
                continue;
            }
            for (FoodSku2 foodSku2 : skuGroup) {
                HashSet<String> skuIds = skuGroupMap.get(String.valueOf(foodSku2.getSkuGroupId()));
                if (skuIds == null) {
                    skuIds = new HashSet<>();
                }
                skuIds.add(String.valueOf(foodSku2.getSkuId()));
                skuGroupMap.put(String.valueOf(foodSku2.getSkuGroupId()), skuIds);
            }
        }
        return skuGroupMap;
    }

    /**
     * Returns the first spec food that has a spec named specName (case-insensitive) whose value
     * equals skuId, comparing the option's skuId with the spec value. The search ends with null at
     * the first non-null food whose spec list is null.
     */
    @Nullable
    private static Food findSpecFoodBySpec(SuperFood superFood, String specName, String skuId) {
        if (superFood == null) {
            return null;
        }
        if (TextUtils.isEmpty(skuId)) {
            return null;
        }
        if (TextUtils.isEmpty(specName)) {
            return null;
        }
        List<Food> foods = superFood.getSpecFoods();
        if (foods == null) {
            return null;
        }
        for (Food food : foods) {
            if (food == null) {
                continue;
            }
            List<FoodSpec> specs = food.getSpecs();
            if (specs == null) {
                return null;
            }
            for (FoodSpec spec : specs) {
                if (spec == null) {
                    continue;
                }
                if (specName.equalsIgnoreCase(spec.getName())
                        && skuId.equalsIgnoreCase(spec.getValue())) {
                    return food;
                }
            }
        }
        return null;
    }

    /**
     * Reports only when min exceeds max. It sends one SLS event carrying min, max, stock, the
     * count map and the whole cached cart serialized with fastjson, and logs rather than throws if
     * building or sending it fails. A null item reports stock 0 and a null cart.
     */
    public static void traceErrorCount(SuperFood superFood, int min, int max, Map<String, Integer> cartSkuCountInfo2) {
        if (min <= max) {
            return;
        }
        try {
            CartMistDTO cartMistDTO = superFood != null ? LocalCartManagerV2.getInstance().queryCartMistDTO(superFood.shopId) : null;
            int stock = superFood == null ? 0 : superFood.getStock();
            String errorMsg = String.format("count error min:%s,max:%s,stock:%s,cartInfo:%s,cart:%s", min, max, stock, cartSkuCountInfo2, JSON.toJSONString(cartMistDTO));
            HashMap<String, String> sls = new HashMap<>();
            // Fixed value and point tags under which the event is tracked.
            sls.put("value", "0");
            sls.put("point", "skuCount");
            HashMap<String, Object> errors = new HashMap<>();
            errors.put("errorMsg", errorMsg);
            SlsUtils.slsTrack("WMShopGuide", sls, errors, true);
        } catch (Exception e) {
            LogFacade.logError("cartv2", "traceErrorCount error", "", e);
        }
    }
}
