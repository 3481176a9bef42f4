/*
 * Turns a menu payload, a map whose "items" list holds category cards that may nest sub-categories
 * and food cards, into a flat food list, a tree of category models, and one ShopMenuAdapter
 * section per leaf category. While it builds these, each food card is registered in several lookup
 * indexes kept in this object's fields: by itemId, skuId, combo key, generic card, item coupon,
 * sku plus coupon, and rule item. create sets showWay, content width and mist templates before
 * parseMenu, because building groups and foods reads those values when preloading is on. When
 * filter tabs are supported, a section holds only the foods of one tab type at a time.
 * insertSectionFilterItems and removeSectionFilterItems swap a tab's foods in and out of both the
 * adapter and the shared food list and indexes, and MenuIndexHelper shifts the positions that
 * follow.
 */
package me.ele.shopdetailv2.menu;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import me.ele.android.agent.core.cell.Section;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cart.util.CartRecordsHelper;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.log.LogUtil2;
import me.ele.shopdetailv2.ShopDetailOrangeConfig;
import me.ele.shopdetailv2.food2.FoodSkuCache;
import me.ele.shopdetailv2.menu.agent.ShopMenuAdapter;
import me.ele.shopdetailv2.utils.MistValueHelper;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.utils.WmMonitorUtils;

public class MenuDataManager {
    /**
     * groupType value that marks the category group. The check uses Integer.equals, so a 4 stored
     * in the payload as a Long or a String does not match.
     */
    private static final Integer CATEGORY_GROUP_TYPE = 4;
    /**
     * Read and cleared by consumePendingRefresh, which acts on it only when hasData is also true.
     */
    public boolean pendingRefresh = false;
    public boolean hasData = false;
    /**
     * Derived from showWay in updateShowWay. When true, contentWidth is the full screen width;
     * otherwise it is 74 narrower.
     */
    boolean compactMode;
    Context context;
    MenuMistItemFactory host;
    String showWay;
    String shopId;
    // Set once the first deferred scroll has been posted, or when preloaded data is taken over.
    boolean preloadStarted;
    /**
     * Store id used by parseMenu to push foods to FoodSkuCache when the first food carries no
     * non-empty string storeId.
     */
    @Nullable
    String fallbackStoreId;
    /**
     * First group parsed whose groupType equals CATEGORY_GROUP_TYPE. Its fields are marked
     * selected, and its foods skip the tracking fields added in appendFoods.
     */
    MenuCategoryModel categoryGroup;
    /**
     * First group parsed whose fields have anchor set to true. Later anchored groups are ignored.
     */
    MenuCategoryModel anchorGroup;
    /**
     * First food card whose fields have anchor set to true. It is flagged through setAnchor.
     */
    MenuFoodModel anchorFood;
    private String logTag = "MenuData";
    /**
     * Template ids of every group and kept food card seen. It can contain null when a card has no
     * templateId.
     */
    Set<String> templateIds = new HashSet<>();
    /**
     * Flat list of the foods shown in every section, in menu order. Each model's index is meant to
     * equal its position, and refreshFoodIndex renumbers it after inserts.
     */
    List<MenuFoodModel> foodItems = new ArrayList<>();
    /**
     * Foods whose card, or any of whose column items, has a non-null useCouponPrice value.
     */
    List<MistMenuItem> couponItems = new ArrayList<>();
    List<MenuCategoryModel> groups = new ArrayList<>();
    /**
     * First food registered for each itemId. Later foods with the same itemId do not replace it.
     */
    Map<String, MenuFoodModel> foodByItemId = new HashMap<>();
    /**
     * Every food registered for each itemId, in insertion order, because one item can appear in
     * several categories.
     */
    Map<String, List<MenuFoodModel>> foodIndex = new HashMap<>();
    /**
     * Foods per skuId. addSkuFood keeps at most one food per category groupId for each sku.
     */
    Map<String, List<MenuFoodModel>> skuFoods = new HashMap<>();
    /**
     * Groups at every nesting level, keyed by non-empty groupId. A later group with the same id
     * overwrites the earlier one.
     */
    Map<String, MenuCategoryModel> groupsById = new HashMap<>();
    /**
     * Foods per comboId, with the comboId converted to a string.
     */
    Map<String, List<MenuFoodModel>> comboFoods = new HashMap<>();
    /**
     * Generic card id mapped to a food that has no first skuId. A later food with the same id
     * overwrites the earlier one.
     */
    Map<String, MenuFoodModel> genericCardFoods = new HashMap<>();
    /**
     * Categories that contain at least one generic-card or item-coupon food.
     */
    Set<MenuCategoryModel> groupsWithSpecialFood = new HashSet<>();
    /**
     * Foods carrying a genericCardId, either on the card or on its first spec.
     */
    Set<MenuFoodModel> genericCardItems = new HashSet<>();
    /**
     * itemCouponId of a food's first spec mapped to that food. The last food parsed with that id
     * wins.
     */
    Map<String, MenuFoodModel> itemCouponFoods = new HashMap<>();
    /**
     * Keyed by joinKey(skuId, couponId), the plain concatenation of the two ids.
     */
    Map<String, Set<MenuFoodModel>> foodsBySkuCoupon = new HashMap<>();
    /**
     * Keyed by the combo key that CartRecordsHelper.getButtonActPromId derives from a card's
     * fields.
     */
    Map<String, Set<MenuFoodModel>> foodsByComboKey = new HashMap<>();
    /**
     * Maps each combo key to the groupIds of the categories holding its foods. addComboSkuId
     * stores category ids here, not sku ids.
     */
    Map<String, Set<String>> skuIdsByCombo = new HashMap<>();
    /**
     * Per category groupId, the sku set and combo key of each distinct food entry accepted by
     * addCategoryInfo.
     */
    Map<String, List<CategoryInfo>> categoryInfos = new HashMap<>();
    /**
     * One ShopMenuAdapter per leaf group, in build order. findSectionByGroupId and getStartIndex
     * cast every entry to ShopMenuAdapter.
     */
    ArrayList<Section> sections = new ArrayList<>();
    /**
     * Foods built from column items whose data has height set to true.
     */
    List<MenuFoodModel> heightFoods = new ArrayList<>();
    /**
     * Foods per ruleItemId, read from each card's purchaseButton.
     */
    Map<String, List<MenuFoodModel>> foodsByRuleItemId = new HashMap<>();
    List<MenuFoodModel> ruleItemFoods = new ArrayList<>();
    /**
     * Width given to food models when preloading; group models get a fixed 74 instead.
     */
    private int contentWidth = 0;
    /**
     * Stays null until set. buildGroup, createFood and createFoodFromCard dereference it when
     * preloading is on, so it must be set before parseMenu.
     */
    private Map<String, MistTemplatePO> mistTemplates = null;

    /**
     * host may be null, which is what create passes. It is handed unchanged to every section
     * adapter through setMenuHost.
     */
    MenuDataManager(Context context, MenuMistItemFactory host) {
        this.context = context;
        this.host = host;
    }

    /**
     * The order matters: updateShowWay fixes compactMode, contentWidth and the templates before
     * parseMenu builds models that copy them. A null customized PO yields an empty showWay.
     */
    public static MenuDataManager create(Context context, BlockState state) {
        String showWay;
        if (state.getCustomizedPO() != null) {
            showWay = state.getCustomizedPO().showWay;
        } else {
            showWay = "";
        }
        MenuDataManager dataManager = new MenuDataManager(context, null);
        dataManager.updateShowWay(showWay, state.getTemplatePOMap());

        dataManager.setMistTemplates(state.getTemplatePOMap());
        dataManager.parseMenu(state.getFields());
        return dataManager;
    }

    public MenuCategoryModel getCategoryGroup() {
        return categoryGroup;
    }

    public MenuCategoryModel getAnchorGroup() {
        return anchorGroup;
    }

    public MenuFoodModel getAnchorFood() {
        return anchorFood;
    }

    /**
     * Drops only the rendering objects, clearing each mist item and render item before detaching
     * it. The food and group models, the sections and every index stay in place.
     */
    public void releaseData() {
        List<MenuFoodModel> foodModelItems = foodItems;
        if (foodModelItems != null) {
            for (MenuFoodModel model : foodModelItems) {
                if (model.mistItem != null) {
                    model.mistItem.clear();
                }
                if (model.renderResult != null && model.renderResult.item != null) {
                    model.renderResult.item.clear();
                }
                model.mistItem = null;
                model.renderResult = null;
            }
        }
        List<MenuCategoryModel> categoryGroups = groups;
        if (categoryGroups != null) {
            for (MenuCategoryModel categoryModel : categoryGroups) {
                if (categoryModel.mistItem != null) {
                    categoryModel.mistItem.clear();
                }
                if (categoryModel.renderResult != null && categoryModel.renderResult.item != null) {
                    categoryModel.renderResult.item.clear();
                }
                categoryModel.mistItem = null;
                categoryModel.renderResult = null;
            }
        }
    }

    /**
     * Un-hides and re-enables every hidden food and reports whether any changed. The flag is
     * cleared before the loop. If an exception is thrown partway, the remaining foods stay hidden,
     * and the method returns the result gathered up to that point.
     */
    public boolean consumePendingRefresh() {
        boolean refresh = false;
        if (!hasData || !pendingRefresh) {
            return refresh;
        }
        pendingRefresh = false;
        try {
            List<MenuFoodModel> foodModels = foodItems;
            for (int i = 0, len = foodModels != null ? foodModels.size() : 0; i < len; i++) {
                MenuFoodModel model = foodModels.get(i);
                if (model != null && model.hidden) {
                    refresh = true;
                    model.hidden = false;
                    model.disabled = false;
                    refresh = true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return refresh;
    }


    /**
     * Only foods created after this call see the new width, because contentWidth is copied into
     * each model when it is built. For example, if pxToDp returns 400, contentWidth becomes 326 in
     * normal mode and 400 in compact mode.
     */
    public void updateShowWay(final String showWay, Map<String, MistTemplatePO> mistTemplates) {
        this.showWay = showWay;
        this.compactMode = MistValueHelper.isHiddenOrTop(showWay);
        contentWidth = ScreenUtil2.pxToDp(ScreenUtil2.getScreenWidth())
                - (compactMode ? 0 : 74);
        setMistTemplates(mistTemplates);

    }

    public void setMistTemplates(Map<String, MistTemplatePO> mistTemplates) {
        this.mistTemplates = mistTemplates;
    }

    public List<MenuFoodModel> getFoods() {
        return foodItems;
    }

    public List<MenuCategoryModel> getGroups() {
        return groups;
    }

    /**
     * The first food for a new sku is always stored. After that, a food is skipped if any stored
     * food shares its category groupId, so each sku keeps one food per category.
     */
    private void addSkuFood(String skuId, MenuFoodModel food) {
        if (food == null || TextUtils.isEmpty(skuId)) {
            return;
        }
        List<MenuFoodModel> foods = skuFoods.get(skuId);
        if (foods == null) {
            foods = new ArrayList<>();
            skuFoods.put(skuId, foods);
        } else {
            // If a stored food has no category or groupId, the comparison throws. The catch then
            // lets execution fall through, and the new food is added.
            try {
                for (MenuFoodModel foodModel : foods) {
                    if (foodModel.category.groupId.equals(food.category.groupId)) {
                        return;
                    }
                }
            } catch (Throwable throwable) {
                //no op
            }
        }
        if (!foods.contains(food)) {
            foods.add(food);
        }
    }

    /**
     * Has no empty-key guard; indexFoodSpecials calls it only with a non-empty comboKey.
     */
    private void addComboFood(String comboId, MenuFoodModel food) {
        List<MenuFoodModel> foods = comboFoods.get(comboId);
        if (foods == null) {
            foods = new ArrayList<>();
            comboFoods.put(comboId, foods);
        }
        if (!foods.contains(food)) {
            foods.add(food);
        }
    }

    /**
     * Records the food under the combo key and adds the food's category groupId to that key's id
     * set. Both sets are created on first use and put back into their maps each time.
     */
    private void addComboSkuId(String comboKey, MenuFoodModel food) {
        if (TextUtils.isEmpty(comboKey)) {
            return;
        }
        // 建立comboKey与商品映射
        Set<MenuFoodModel> menuFoodModels = foodsByComboKey.get(comboKey);
        if (menuFoodModels == null) {
            menuFoodModels = new HashSet<>();
        }
        if (!menuFoodModels.contains(food)) {
            menuFoodModels.add(food);
        }

        foodsByComboKey.put(comboKey, menuFoodModels);
        // 建立comboKey与分组id映射
        Set<String> skuIds = skuIdsByCombo.get(comboKey);
        if (skuIds == null) {
            skuIds = new HashSet<>();
        }
        MenuCategoryModel category = food.category;
        if (category != null && !TextUtils.isEmpty(category.groupId) && !skuIds.contains(category.groupId)) {
            skuIds.add(category.groupId);
        }
        skuIdsByCombo.put(comboKey, skuIds);
    }

    /**
     * Searches only the top-level groups list, so sub-categories are not found here. groupsById
     * holds groups at every level.
     */
    public MenuCategoryModel findGroupById(String groupId) {
        if (!TextUtils.isEmpty(groupId) && groups != null) {
            for (MenuCategoryModel group : groups) {
                if (groupId.equals(group.groupId)) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first food whose getStringFromList value for itemCouponId under
     * specFoods matches.
     */
    public MenuFoodModel findFoodByItemCouponId(String itemCouponId) {
        if (!TextUtils.isEmpty(itemCouponId) && foodItems != null) {
            for (MenuFoodModel food : foodItems) {
                if (itemCouponId.equals(food.getStringFromList("specFoods", "itemCouponId"))) {
                    return food;
                }
            }
        }
        return null;
    }

    /**
     * Same linear scan as findFoodByItemCouponId, matching couponId instead.
     */
    public MenuFoodModel findFoodByCouponId(String couponId) {
        if (!TextUtils.isEmpty(couponId) && foodItems != null) {
            for (MenuFoodModel food : foodItems) {
                if (couponId.equals(food.getStringFromList("specFoods", "couponId"))) {
                    return food;
                }
            }
        }
        return null;
    }

    /**
     * Nothing is cleared first, so calling this again appends to groups, sections, foodItems and
     * every index. Each top-level item becomes a group whose index is its position and whose
     * foodIndex is the food count before it was built.
     */
    public void parseMenu(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        List items = (List) data.get("items");
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // A non-map entry throws ClassCastException here, and nothing in this method catches
            // it.
            Map item = (Map) items.get(i);
            int lastIndex = foodItems.size();
            MenuCategoryModel group = createGroup(null, item, foodItems, foodByItemId, foodIndex);
            group.index = i;
            group.foodIndex = lastIndex;
            groups.add(group);
        }
        if (foodItems == null || foodItems.isEmpty()) {
            return;
        }
        // The whole food list is cached under the first food's storeId, or under fallbackStoreId
        // when that is missing or empty. If neither is available, nothing is pushed.
        MenuFoodModel firstFoodModel = foodItems.get(0);
        if (firstFoodModel != null) {
            Object storeId = firstFoodModel.getValue("storeId");
            if (storeId instanceof String && !TextUtils.isEmpty(((String) storeId))) {
                FoodSkuCache.pushRestaurantData(((String) storeId), foodItems);
            } else if (!TextUtils.isEmpty(fallbackStoreId)) {
                FoodSkuCache.pushRestaurantData(fallbackStoreId, foodItems);
            }
        }
    }

    /**
     * Passes the current section count, which is the position the first section built for this
     * group will take in sections.
     */
    private MenuCategoryModel createGroup(MenuCategoryModel parent, Map data, List<MenuFoodModel> foodItems,
                                          Map<String, MenuFoodModel> foodByItemId, Map<String, List<MenuFoodModel>> foodIndex) {
        return buildGroup(parent, data, foodItems,
                foodByItemId, foodIndex, sections.size());
    }

    public Section getSection(int index) {
        if (index >= 0 && index < sections.size()) {
            return sections.get(index);
        }
        return null;
    }

    /**
     * Recursive. A group with hasSubCategory builds its children. Any other group that has an
     * items list becomes a leaf and adds exactly one ShopMenuAdapter to sections. groupId is set
     * before any food is built, because the sku and category indexes read food.category.groupId.
     */
    private MenuCategoryModel buildGroup(MenuCategoryModel parent, Map data, List<MenuFoodModel> foodItems,
                                         Map<String, MenuFoodModel> foodByItemId, Map<String, List<MenuFoodModel>> foodIndex, int lastSectionIndex) {
        boolean category = false;
        MenuCategoryModel group = new MenuCategoryModel();
        group.data = data.get("fields");
        group.parent = parent;
        group.foodIndex = foodItems.size();
        group.label = (String) data.get("templateId");
        // Under preloading, groups get a fixed display width of 74 and the template looked up by
        // their templateId, which requires mistTemplates to be non-null.
        if (WMPreloadManager.isUsingPreload()) {
            group.displayWidth = 74;
            group.templatePO = mistTemplates.get(group.label);
        }
        templateIds.add(group.label);
        if (group.data instanceof Map) {
            Map fields = (Map) group.data;
            group.groupId = (String) fields.get("groupId");
            if (!TextUtils.isEmpty(group.groupId)) {
                groupsById.put(group.groupId, group);
            }
            // Only the first anchored group is taken. Its fields are mutated with selected set to
            // true so the payload itself carries the selection.
            if (anchorGroup == null && Boolean.TRUE.equals(fields.get("anchor"))) {
                fields.put("selected", true);
                anchorGroup = group;
            }
            // The category flag set here is passed down to buildSectionFoods so these foods are
            // not stamped with list tracking fields.
            if (categoryGroup == null && CATEGORY_GROUP_TYPE.equals(fields.get("groupType"))) {
                category = true;
                categoryGroup = group;
                fields.put("selected", true);
            }
        }
        if (Boolean.TRUE.equals(((Map) group.data).get("hasSubCategory"))) {
            // 有多类目
            group.children = new ArrayList<MenuCategoryModel>();
            // Child i receives lastSectionIndex + i as its section index. This matches its real
            // position in sections when every earlier child added exactly one section.
            List subItems = (List) data.get("items");
            for (int i = 0; i < subItems.size(); i++) {
                MenuCategoryModel subGroup = buildGroup(group, (Map) subItems.get(i),
                        foodItems, foodByItemId, foodIndex, lastSectionIndex + i);
                subGroup.index = i;
                group.children.add(subGroup);
            }
        } else if (data.containsKey("items")) {
            // With filter tabs, filterItems holds the cards of the default tab.
            // checkFilterTabHeader may insert the header card at position 0 of that same list,
            // which is why mainSize is taken before the call.
            List listItems = (List) data.get("items");
            List filterItems = getSectionFilterTabItems(listItems, null);
            int mainSize = filterItems != null ? filterItems.size() : 0;
            List items = checkFilterTabHeader(listItems, filterItems);
            // 头部被插入到筛选列表时为真
            boolean nextTab = (filterItems != null ? filterItems.size() : 0) > mainSize;
            List<MenuFoodModel> sectionFoods = new ArrayList<>();
            // items decides how many cards are kept, listItems supplies them. For example, with a
            // header and 2 cards of the chosen tab, items has 3 entries, so the first 3 cards of
            // listItems by position become section foods.
            buildSectionFoods(listItems, items, foodItems, foodByItemId, foodIndex, lastSectionIndex, group, category, sectionFoods);
            ShopMenuAdapter sectionAdapter = new ShopMenuAdapter(sectionFoods, this.context);
            sectionAdapter.setMenu(group);
            sectionAdapter.setPageKey(showWay);
            sectionAdapter.setMenuHost(this.host);
            // Runs after the foods exist, because it picks the header model and the tab's models
            // out of sectionFoods.
            updateSectionFilter(data, filterItems, nextTab, sectionFoods, sectionAdapter);
            sections.add(sectionAdapter);
        }
        // Covers every food added since this group started, so a parent's count includes all of
        // its children's foods.
        group.foodCount = foodItems.size() - group.foodIndex;
        return group;
    }


    private void buildSectionFoods(List listItems, List v1Items, List<MenuFoodModel> foodItems,
                                   Map<String, MenuFoodModel> foodByItemId,
                                   Map<String, List<MenuFoodModel>> foodIndex,
                                   final int sectionIndex,
                                   MenuCategoryModel categoryModel,
                                   boolean category,
                                   List<MenuFoodModel> mainItems
    ) {
        appendFoods(false, -1, listItems, v1Items, foodItems,
                foodByItemId, foodIndex, sectionIndex, categoryModel, category,
                mainItems);
    }

    /**
     * Builds a model for every card in listItems, so all of them run through the index side
     * effects of createFoodFromCard. Only the first v1Items.size() cards are added to foodItems,
     * the itemId indexes and mainItems. parseSectionFilterTab passes foodItems as v1Items, so each
     * tab card is kept whenever the tab has no more cards than the menu has foods.
     */
    private void appendFoods(boolean adjust, int position, List listItems, List v1Items, List<MenuFoodModel> foodItems,
                             Map<String, MenuFoodModel> foodByItemId,
                             Map<String, List<MenuFoodModel>> foodIndex,
                             final int sectionIndex,
                             MenuCategoryModel categoryModel,
                             boolean category,
                             List<MenuFoodModel> mainItems) {
        if (v1Items == null || foodItems == null || foodByItemId == null || foodIndex == null || mainItems == null || categoryModel == null) {
            return;
        }
        int mainSize = v1Items.size();
        MenuFoodModel model;
        for (int i = 0; i < listItems.size(); i++) {
            model = createFoodFromCard(categoryModel, (Map) listItems.get(i), adjust);
            if (i < mainSize) {
                // Foods outside the category group get tracking fields: the source, position i
                // within this section's cards, the section index, and the page id.
                if (model.data instanceof Map && !category) {
                    ((Map) model.data).put("_source_", "menulist");
                    ((Map) model.data).put("_cellIndex_", i);
                    ((Map) model.data).put("_sectionIndex_", sectionIndex);
                    ((Map) model.data).put("_spd_page_id_", getPageId());
                }
                // In adjust mode, card i is inserted at position + i while position is below the
                // current size; otherwise it is appended to the end.
                if (adjust && position < foodItems.size()) {
                    foodItems.add(position + i, model);
                } else {
                    foodItems.add(model);
                }
                // First-wins for foodByItemId, while foodIndex collects every food sharing the
                // itemId.
                if (model.itemId != null && !foodByItemId.containsKey(model.itemId)) {
                    foodByItemId.put(model.itemId, model);
                }
                if (model.itemId != null) {
                    List<MenuFoodModel> foods;
                    if (foodIndex.containsKey(model.itemId)) {
                        foods = foodIndex.get(model.itemId);
                    } else {
                        foods = new ArrayList<>();
                        foodIndex.put(model.itemId, foods);
                    }
                    foods.add(model);
                }
                templateIds.add(model.label);
                mainItems.add(model);
            }
        }
    }

    /**
     * Returns an empty string when the context is not a BaseActivity.
     */
    private String getPageId() {
        String pageId = "";
        if (this.context instanceof BaseActivity) {
            pageId = ((BaseActivity) this.context).getUTPageId();
        }
        return pageId;
    }

    /**
     * The models built here are not kept. What persists is their registration in skuFoods and,
     * when height is true, in heightFoods.
     */
    private void processColumnItems(MenuCategoryModel group, List columnItems) {
        if (group == null || CollectionUtils2.isCollectionEmpty(columnItems)) return;
        Iterator iterator = columnItems.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o instanceof Map) {
                Map map = (Map) o;
                createFood(group, map);
            }
        }
    }


    /**
     * True as soon as any column-item map has a useCouponPrice key with a non-null value,
     * including false.
     */
    private boolean hasCouponPrice(MenuCategoryModel group, List columnItems) {
        if (group == null || CollectionUtils2.isCollectionEmpty(columnItems)) return false;
        Iterator iterator = columnItems.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o instanceof Map) {
                Map map = (Map) o;
                if (map.get("useCouponPrice") != null) return true;
            }
        }
        return false;
    }

    /**
     * A skuId that is not a String makes the cast throw, and that exception is not caught here.
     */
    private void processSpecFoods(MenuFoodModel food, Map data) {
        if (data == null) return;
        Object obj = data.get("specFoods");
        if (obj instanceof List) {
            for (Object spec : (List) obj) {
                if (spec instanceof Map) {
                    String skuId = (String) ((Map) spec).get("skuId");
                    if (!TextUtils.isEmpty(skuId)) {
                        addSkuFood(skuId, food);
                    }
                }
            }
        }
    }

    /**
     * Builds a model for one column item, using the item map itself as its data. label is not set
     * before the preload template lookup here.
     */
    private MenuFoodModel createFood(MenuCategoryModel group, Map data) {
        MenuFoodModel foodItem = new MenuFoodModel();
        foodItem.data = data;
        foodItem.category = group;
        if (WMPreloadManager.isUsingPreload()) {
            foodItem.displayWidth = contentWidth;
            foodItem.templatePO = mistTemplates.get(foodItem.label);
        }
        processSpecFoods(foodItem, data);
        if (Boolean.TRUE.equals(data.get("height")) && !heightFoods.contains(foodItem)) {
            heightFoods.add(foodItem);
        }
        foodItem.itemId = (String) data.get("itemId");
        return foodItem;
    }

    /**
     * The card's fields become the model's data. The food is then registered in the sku, combo,
     * generic-card, coupon, category-info and rule indexes. The group must already carry its
     * groupId for addSkuFood and addCategoryInfo to group the food correctly.
     */
    private MenuFoodModel createFoodFromCard(MenuCategoryModel group, Map card, boolean adjust) {
        MenuFoodModel foodItem = new MenuFoodModel();
        foodItem.label = (String) card.get("templateId");
        foodItem.data = card.get("fields");
        foodItem.category = group;
        if (WMPreloadManager.isUsingPreload()) {
            foodItem.displayWidth = this.contentWidth;
            foodItem.templatePO = this.mistTemplates.get(foodItem.label);
        }
        // If the card has no fields map, the model is returned with null itemId and none of the
        // indexing below.
        foodItem.itemId = null;
        if (foodItem.data instanceof Map) {
            Map foodData = (Map) foodItem.data;
            if (foodData.containsKey("columnItems")) {
                Object columnItems = foodData.get("columnItems");
                if (columnItems instanceof List) {
                    processColumnItems(group, ((List) columnItems));
                    if (hasCouponPrice(group, (List) columnItems) && !couponItems.contains(foodItem)) {
                        couponItems.add(foodItem);
                    }
                }
            }
            // Accepts a number or a numeric string. Any other value is logged and leaves floorType
            // at its default.
            Object floorType = foodData.get("floorType");
            if (floorType instanceof Number) {
                foodItem.floorType = ((Number) floorType).intValue();
            } else if (floorType != null) {
                try {
                    foodItem.floorType = Integer.parseInt(floorType.toString());
                } catch (Throwable t) {
                    LogUtil2.logError2("shopdetailv2", logTag, "error occur while parse floorType.", t);
                }
            }
            // Writes the current showWay into every card's fields, mutating the payload.
            foodData.put("showWay", this.showWay);
            Object specFoods = foodData.get("specFoods");
            if (specFoods instanceof List) {
                for (Object spec : (List) specFoods) {
                    if (spec instanceof Map) {
                        String skuId = (String) ((Map) spec).get("skuId");
                        if (!TextUtils.isEmpty(skuId)) {
                            addSkuFood(skuId, foodItem);
                        }
                    }
                }
            }
            indexFoodSpecials(foodData, foodItem);

            if (foodData.get("useCouponPrice") != null && !couponItems.contains(foodItem)) {
                couponItems.add(foodItem);
            }
            // Only the first anchored food is kept and flagged. Later anchored cards are ignored.
            if (anchorFood == null && Boolean.TRUE.equals(foodData.get("anchor"))) {
                anchorFood = foodItem;
                setAnchor(anchorFood, true);
            }
            foodItem.itemId = (String) foodData.get("itemId");
            foodItem.foodName = (String) foodData.get("subGroupId");
            // This is the position the food would take if appended. Cards inserted in adjust mode
            // are renumbered later by refreshFoodIndex.
            foodItem.index = foodItems.size();
        }
        return foodItem;
    }

    /**
     * anchored is always set to true. value only decides anchorSelected.
     */
    private void setAnchor(MenuFoodModel model, boolean value) {
        if (model == null) return;
        model.anchored = true;
        model.anchorSelected = value;
    }

    /**
     * Uses the top-level itemId when non-empty; otherwise it tries the first column item's itemId.
     * If that fallback fails, because the value is not a JSONArray, is empty or has no such key,
     * the original null or empty id is returned.
     */
    public static String getItemId(MenuFoodModel foodItem) {
        if (foodItem == null) {
            return null;
        }
        String id = (String) foodItem.getValue("itemId");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        try {
            JSONArray columnItems = (JSONArray) foodItem.getValue("columnItems");
            JSONObject itemObj = columnItems.getJSONObject(0);
            id = itemObj.getString("itemId");
        } catch (Exception e) {
            // ignore
        }
        return id;
    }

    /**
     * A Boolean highlight on the card decides the result, even when false. Otherwise the result is
     * true if any column item has highlight true, and false on any parse failure.
     */
    public static Boolean isHighlight(MenuFoodModel foodItem) {
        if (foodItem == null) {
            return false;
        }
        Object highlight = foodItem.getValue("highlight");
        if (highlight instanceof Boolean) {
            return (Boolean) highlight;
        }
        try {
            JSONArray columnItems = (JSONArray) foodItem.getValue("columnItems");
            int num = columnItems.size();
            //多列只需要一列高亮即可
            for (int i = 0; i < num; i++) {
                JSONObject itemObj = columnItems.getJSONObject(i);
                if (itemObj.getBooleanValue("highlight")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Runs after the sku index, during food creation. The combo key and category info are built
     * only when the fields are a fastjson JSONObject. Each category info records the food's full
     * sku set under the combo key, for addCategoryInfo's duplicate check.
     */
    private void indexFoodSpecials(Map data, MenuFoodModel food) {
        try {
            Object comboId = data.get("comboId");
            final String comboKey = comboId == null ? null : String.valueOf(comboId);
            if (!TextUtils.isEmpty(comboKey)) {
                addComboFood(comboKey, food);
            }
            String skuKey = null;
            if (data instanceof JSONObject) {
                skuKey = CartRecordsHelper.getButtonActPromId((JSONObject) data);
                addComboSkuId(skuKey, food);
                if (food.category != null) {
                    String groupId = food.category.groupId;
                    CategoryInfo info = new CategoryInfo();
                    Set<String> skuIds = getAllSkuIds(data);
                    info.skuIds.addAll(skuIds);
                    info.sectionKey = skuKey;
                    addCategoryInfo(groupId, info);
                }
            }
            Object genericCodeId = data.get("genericCardId");
            String genericKey = genericCodeId == null ? null : String.valueOf(genericCodeId);
            // A card-level genericCardId takes priority over its specs. Only foods without a first
            // skuId enter genericCardFoods, but all of them enter genericCardItems and mark their
            // category.
            if (genericKey != null && !TextUtils.isEmpty(genericKey)) {
                String skuId = getFirstSkuId(data);
                if (skuId == null) {
                    //没有skuId的才进行索引
                    genericCardFoods.put(genericKey, food);
                }
                if (!genericCardItems.contains(food)) {
                    genericCardItems.add(food);
                }
                if (!groupsWithSpecialFood.contains(food.category)) {
                    groupsWithSpecialFood.add(food.category);
                }
            } else {
                Object specFoods = data.get("specFoods");
                if (specFoods instanceof List) {
                    // An empty specFoods list returns here, before indexRuleItem, so such a food
                    // is not added to the rule-item indexes.
                    if (((List) specFoods).isEmpty()) {
                        return;
                    }
                    // Only the first spec is examined for sku coupons, item coupons and generic
                    // cards.
                    Object spec = ((List) specFoods).get(0);
                    if (spec instanceof JSONObject) {
                        this.indexSkuCoupons((JSONObject) spec, food);
                        String itemCouponId = ((JSONObject) spec).getString("itemCouponId");
                        if (!TextUtils.isEmpty(itemCouponId)) {
                            itemCouponFoods.put(itemCouponId, food);
                            if (!groupsWithSpecialFood.contains(food.category)) {
                                groupsWithSpecialFood.add(food.category);
                            }
                        }
                        if (!TextUtils.isEmpty(((JSONObject) spec).getString("genericCardId"))) {
                            if (!genericCardItems.contains(food)) {
                                genericCardItems.add(food);
                            }
                            if (!groupsWithSpecialFood.contains(food.category)) {
                                groupsWithSpecialFood.add(food.category);
                            }
                        }
                    }
                }
            }
            // If the fields are a plain Map rather than a JSONObject, this cast throws, and the
            // catch below reports it.
            indexRuleItem((JSONObject) data, food);
        } catch (Exception e) {
            WmMonitorUtils.reportCatchThrowable("specialFoodProcess", e);
        }
    }

    /**
     * For each string coupon id in the spec's itemCouponIdList, the food is added under skuId +
     * couponId; for example, sku "12" with coupon "34" gives the key "1234". Specs without a list
     * or a skuId are skipped.
     */
    private void indexSkuCoupons(JSONObject data, MenuFoodModel foodItem) {
        if (data == null || foodItem == null) return;
        //底下多个couponId
        JSONArray itemCouponIdList = data.getJSONArray("itemCouponIdList");
        if (itemCouponIdList == null) {
            return;
        }
        String skuId = data.getString("skuId");
        if (TextUtils.isEmpty(skuId)) {
            return;
        }
        for (Object couponIdObj : itemCouponIdList) {
            if (couponIdObj instanceof String) {
                String key = joinKey(skuId, (String) couponIdObj);
                Set<MenuFoodModel> foodItems = foodsBySkuCoupon.get(key);
                if (foodItems == null) {
                    foodItems = new HashSet<>();
                }
                foodItems.add(foodItem);
                foodsBySkuCoupon.put(key, foodItems);
            }
        }
    }

    /**
     * Returns null when no food was indexed for that sku and coupon pair.
     */
    @Nullable
    public Set<MenuFoodModel> getFoodsByCoupon(String skuId, String couponId) {
        return foodsBySkuCoupon != null ? foodsBySkuCoupon.get(joinKey(skuId, couponId)) : null;
    }

    private static String joinKey(String skuId, String couponId) {
        return skuId + couponId;
    }

    /**
     * Lets a food built elsewhere join the rule-item indexes, reading its own data, which must be
     * a JSONObject.
     */
    public void indexFoodRule(MenuFoodModel model) {
        indexRuleItem(null, model);
    }

    /**
     * Stringifies purchaseButton.ruleItemId, so 1001 becomes "1001". Each food is listed once per
     * rule id and once in ruleItemFoods. Failures are logged and do not propagate.
     */
    private void indexRuleItem(JSONObject data, MenuFoodModel foodItem) {
        try {
            if (data == null) {
                if (foodItem == null || !(foodItem.data instanceof JSONObject)) {
                    return;
                }
                data = ((JSONObject) foodItem.data);
            }
            JSONObject button = data.getJSONObject("purchaseButton");
            if (button != null && button.containsKey("ruleItemId")) {
                Object ruleItemId = button.get("ruleItemId");
                String strRuleItemId = ruleItemId == null ? null : String.valueOf(ruleItemId);
                if (!TextUtils.isEmpty(strRuleItemId)) {
                    List<MenuFoodModel> foodItems = foodsByRuleItemId.get(strRuleItemId);
                    if (foodItems == null) {
                        foodItems = new ArrayList<>();
                        foodsByRuleItemId.put(strRuleItemId, foodItems);
                    }
                    if (!foodItems.contains(foodItem)) {
                        foodItems.add(foodItem);
                    }
                    if (!ruleItemFoods.contains(foodItem)) {
                        ruleItemFoods.add(foodItem);
                    }
                }
            }
        } catch (Exception e) {
            WmMonitorUtils.logLogicMonitorError("specialFoodProcess parse ruleItemId", e);
        }
    }


    /**
     * Returns the skuId of the first map in specFoods even when it is null, without looking at
     * later specs. A non-string skuId makes the cast fail, and null is returned.
     */
    @Nullable
    public static String getFirstSkuId(Map data) {
        if (data == null) {
            return null;
        }
        try {
            Object specFoods = data.get("specFoods");
            if (!(specFoods instanceof List)) {
                return null;
            }
            for (Object spec : (List) specFoods) {
                if (spec instanceof Map) {
                    return (String) ((Map) spec).get("skuId");
                }
            }
        } catch (Exception ignored) {
            // 可能出现cast异常
        }
        return null;
    }

    /**
     * Never returns null. It can include null when a spec lacks skuId. A cast failure stops the
     * loop and returns the ids gathered so far.
     */
    @NonNull
    public static Set<String> getAllSkuIds(Map data) {
        Set<String> skuIdSet = new HashSet<>();
        if (data == null) {
            return skuIdSet;
        }
        try {
            Object specFoods = data.get("specFoods");
            if (!(specFoods instanceof List)) {
                return skuIdSet;
            }

            for (Object spec : (List) specFoods) {
                if (spec instanceof Map) {
                    skuIdSet.add((String) ((Map) spec).get("skuId"));
                }
            }
        } catch (Exception ignored) {
            // 可能出现cast异常
        }
        return skuIdSet;
    }


    /**
     * Same rule as getFirstSkuId, reading itemCouponId from the first spec map.
     */
    public static String getFirstItemCouponId(Map data) {
        if (data == null) {
            return null;
        }
        try {
            Object specFoods = data.get("specFoods");
            if (!(specFoods instanceof List)) {
                return null;
            }

            for (Object spec : (List) specFoods) {
                if (spec instanceof Map) {
                    return (String) ((Map) spec).get("itemCouponId");
                }
            }
        } catch (Exception ignored) {
            // 可能出现cast异常
        }
        return null;
    }


    /**
     * Clears the combo, generic-card, item-coupon, category-info and rule-item indexes. foodItems,
     * foodByItemId, foodIndex, skuFoods, foodsBySkuCoupon, couponItems and heightFoods are left
     * untouched.
     */
    private void clearIndexes() {
        // 清除索引
        categoryInfos.clear();
        skuIdsByCombo.clear();
        foodsByComboKey.clear();
        comboFoods.clear();
        genericCardFoods.clear();
        groupsWithSpecialFood.clear();
        genericCardItems.clear();
        itemCouponFoods.clear();
        // ruleItem相关
        foodsByRuleItemId.clear();
        ruleItemFoods.clear();
    }

    /**
     * The sets searched are the category groupIds recorded by addComboSkuId, so the argument is
     * matched against those.
     */
    public boolean containsSkuId(String skuId) {
        for (Set<String> idSet : skuIdsByCombo.values()) {
            if (idSet.contains(skuId)) {
                return true;
            }
        }
        return false;
    }

    public Set<String> getSkuIds(String comboKey) {
        return skuIdsByCombo.get(comboKey);
    }

    /**
     * An entry is a duplicate when it has the same non-empty sectionKey as an existing entry and
     * that entry's skus contain all of its skus. For example, with an existing entry A with skus
     * {1,2}, a new entry A with {2} is dropped, while A with {3} is added. Entries with an empty
     * key are always added.
     */
    public void addCategoryInfo(String groupId, CategoryInfo info) {
        if (TextUtils.isEmpty(groupId)) return;
        List<CategoryInfo> list = categoryInfos.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            list.add(info);
            categoryInfos.put(groupId, list);
        } else if (list != null) {
            try {
                //分类上的活动ID以及skuId构成唯一key
                boolean repeat = false;
                outer:
                for (CategoryInfo old : list) {
                    if (TextUtils.isEmpty(info.sectionKey) || TextUtils.isEmpty(old.sectionKey)) {
                        continue;
                    }
                    if (info.sectionKey.equals(old.sectionKey)) {
                        Set<String> existSkuIds = old.skuIds;
                        Set<String> skuIds = info.skuIds;
                        if (existSkuIds != null && skuIds != null && existSkuIds.containsAll(skuIds)) {
                            //重复
                            repeat = true;
                            break outer;
                        }
                    }
                }
                if (!repeat) {
                    list.add(info);
                }
            } catch (Throwable e) {
                WmMonitorUtils.reportCatchThrowable(logTag + "#addToCategoryInfo", e);
            }
        }
    }


    /**
     * Only entries with an empty sectionKey count, so skus recorded under a combo key never match
     * here.
     */
    public boolean hasCategorySku(String categoryId, String skuId) {
        if (TextUtils.isEmpty(categoryId)) return false;
        if (TextUtils.isEmpty(skuId)) return false;
        List<CategoryInfo> list = categoryInfos.get(categoryId);
        if (list == null) return false;
        for (CategoryInfo info : list) {
            if (TextUtils.isEmpty(info.sectionKey)) {
                if (info.skuIds.contains(skuId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns filterItems, with the header card moved to the front when it was missing, or the
     * original data when tabs are unsupported, no tab cards exist, or an error occurs. The
     * caller's filterItems list is mutated in place.
     */
    @Nullable
    private List checkFilterTabHeader(List data, List filterItems) {
        try {
            if (!ShopDetailOrangeConfig.isMenuFilterTabsSupported()) return data;
            if (filterItems == null || filterItems.isEmpty()) return data;
            Map header = findFilterTabHeader(data);
            if (header != null && !filterItems.contains(header)) {
                filterItems.add(0, header);
            }
            LogUtil2.log("waimai", logTag, android.util.Log.INFO, "checkFilterTabHeader");
            return filterItems;
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable(logTag + "#checkFilterTabHeader", t);
            return data;
        }

    }

    /**
     * The header must be the first card, with fields floorType 0 and actionType 1. Those values
     * are cast with (int), so a non-Integer value throws to the caller's catch.
     */
    private Map findFilterTabHeader(List data) {
        if (data == null || data.size() <= 0) return null;
        Object object = data.get(0);
        if (object instanceof Map) {
            Map item = (Map) object;
            Object itemObj = item.get("fields");
            if (itemObj instanceof Map) {
                Map itemFields = (Map) itemObj;
                if (itemFields.containsKey("floorType")) {
                    int floorType = (int) itemFields.get("floorType");
                    if (floorType == 0) {
                        if (itemFields.containsKey("actionType")) {
                            int actionType = (int) itemFields.get("actionType");
                            if (actionType == 1) {
                                return item;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * When the header was inserted, the first model is the header and becomes the adapter's
     * selected item. The remaining models are cached in cellGroups under the first one's tabType
     * and marked selected. For example, a header plus 2 models of tabType 2 caches those 2 under
     * "2".
     */
    private void updateSectionFilter(Map data, List filterItems, boolean nextTab, List<MenuFoodModel> mainItems, ShopMenuAdapter sectionAdapter) {
        try {
            if (!ShopDetailOrangeConfig.isMenuFilterTabsSupported()) return;
            if (filterItems == null || mainItems.isEmpty()) {
                return;
            }
            if (nextTab) {
                MenuFoodModel head = mainItems.get(0);
                sectionAdapter.setSelectedItem(head);
            }
            int count = mainItems.size();
            // 除去头部占位
            List<MenuFoodModel> foodModels = new ArrayList<>();
            int index = sectionAdapter.hasSelectedItem() ? 1 : 0;
            for (int i = index; i < count; i++) {
                foodModels.add(mainItems.get(i));
            }
            if (!foodModels.isEmpty()) {
                // A missing tabType makes the unboxing throw. The catch then stops the method
                // before the extra items are stored.
                int subTabType = (int) ((Map) foodModels.get(0).data).get("tabType");
                String subTabTypeKey = "" + subTabType;
                sectionAdapter.cellGroups.put(subTabTypeKey, foodModels);
                sectionAdapter.setSelectedSectionId(subTabTypeKey);
                LogUtil2.log("waimai", logTag, android.util.Log.INFO, "updateSectionFilter subKey=" + subTabTypeKey);
            }
            // The section's raw cards are kept so parseSectionFilterTab can build other tabs
            // later.
            List extraItems = (List) data.get("items");
            sectionAdapter.setExtraItems(extraItems);
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable(logTag + "#updateSectionFilter", t);
        }
    }

    /**
     * Looks up the section adapter by groupId, then removes as removeSectionFilterItems does.
     */
    public synchronized List<MenuFoodModel> removeSectionFilter(String groupId, String selectedSectionId) {
        return removeSectionFilterItems(null, groupId, selectedSectionId);
    }

    /**
     * Acts only when selectedSectionId is the section's currently selected tab. Every food after
     * the header is removed from the adapter, foodItems and the itemId indexes, and later indexes
     * shift back by the count. For example, items [header, a, b, c] remove 3 and shift by -3.
     * cellGroups still holds the removed models, so insertSectionFilterItems can put the same ones
     * back.
     */
    public synchronized List<MenuFoodModel> removeSectionFilterItems(ShopMenuAdapter menuAdapter, String groupId, String selectedSectionId) {
        try {
            if (TextUtils.isEmpty(groupId)) return null;
            if (TextUtils.isEmpty(selectedSectionId)) return null;
            if (sections == null) return null;
            if (menuAdapter == null) {
                menuAdapter = findSectionByGroupId(groupId);
            }
            if (menuAdapter == null) return null;
            if (!selectedSectionId.equals(menuAdapter.getSelectedSectionId())) return null;
            List<MenuFoodModel> items = menuAdapter.getItemList();
            int index = menuAdapter.hasSelectedItem() ? 1 : 0;
            if (items.size() <= index) return null;
            List<MenuFoodModel> newItems = menuAdapter.removeItems(index, items.size());
            removeFoodItems(newItems);
            MenuIndexHelper.shiftIndexesFrom(this, menuAdapter, index, newItems.size() * -1);
            LogUtil2.log("waimai", logTag, android.util.Log.WARN, "removeSectionFilterItems size=" + newItems.size());
            return newItems;
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable(logTag + "#removeSectionFilterItems", t);
        }
        return null;
    }

    /**
     * Every section is cast to ShopMenuAdapter, and the first whose menu has the groupId is
     * returned.
     */
    public ShopMenuAdapter findSectionByGroupId(String groupId) {
        if (!TextUtils.isEmpty(groupId) && sections != null) {
            for (int i = 0, len = sections.size(); i < len; i++) {
                ShopMenuAdapter menuAdapter = (ShopMenuAdapter) sections.get(i);
                MenuCategoryModel categoryModel = menuAdapter.getMenu();
                if (categoryModel != null && groupId.equals(categoryModel.groupId)) {
                    return menuAdapter;
                }
            }
        }
        return null;
    }


    private void removeFoodItems(List<MenuFoodModel> foodModelList) {
        if (foodModelList == null || foodModelList.isEmpty()) return;
        for (MenuFoodModel item : foodModelList) {
            removeFoodItem(item);
        }
    }

    /**
     * Removes the food from the flat list, foodByItemId and foodIndex. The sku, combo, coupon and
     * rule indexes are not touched.
     */
    private void removeFoodItem(MenuFoodModel foodModel) {
        try {
            removeFromList(foodItems, foodModel);
            removeFromFoodMap(foodByItemId, foodModel);
            removeFromFoodIndex(foodModel);
            LogUtil2.log("waimai", logTag, android.util.Log.INFO, "removeMenuFoodModelItem itemId=" + foodModel.itemId);
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable(logTag + "#removeMenuFoodModelItem", t);
        }
    }

    /**
     * Compares by identity and removes every occurrence. The contains check uses equals first.
     */
    private void removeFromList(List<? extends MistMenuItem> items, MenuFoodModel item) {
        if (items == null || items.isEmpty()) return;
        if (item == null || !items.contains(item)) return;
        ListIterator iterator = items.listIterator();
        while (iterator.hasNext()) {
            MistMenuItem obj = (MistMenuItem) iterator.next();
            if (obj == item) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes only the first entry whose value is this exact model. Another food with the same
     * itemId is not promoted into its place.
     */
    private void removeFromFoodMap(Map<String, MenuFoodModel> map, MenuFoodModel item) {
        try {
            if (map == null || map.isEmpty() || item == null) return;
            Iterator<Map.Entry<String, MenuFoodModel>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MenuFoodModel> node = iterator.next();
                MenuFoodModel obj = node.getValue();
                if (obj == item) {
                    // 只移除第一个匹配项
                    iterator.remove();
                    return;
                }
            }
        } catch (Throwable throwable) {
            WmMonitorUtils.reportCatchThrowable(logTag + "#removeMenuFoodFromMap", throwable);
        }
    }

    /**
     * Removes the model by identity from its itemId's list, leaving an empty list behind when it
     * was the last one.
     */
    private void removeFromFoodIndex(MenuFoodModel item) {
        try {
            if (item == null || foodIndex == null) return;
            List<MenuFoodModel> items = foodIndex.get(item.itemId);
            if (items == null || items.isEmpty()) return;
            Iterator<MenuFoodModel> iterator = items.iterator();
            while (iterator.hasNext()) {
                MenuFoodModel obj = iterator.next();
                if (obj == item) {
                    iterator.remove();
                }
            }
        } catch (Throwable throwable) {
            WmMonitorUtils.reportCatchThrowable(logTag + "#removeMenuFoodFromFoodIndexMap", throwable);
        }
    }

    /**
     * Does nothing when sectionId is already selected. The start position comes from the adapter's
     * current last food, so it is computed before any insert. Cached tab models are refilled into
     * the shared lists; an uncached tab is built from the stored extra items. The tab is marked
     * selected even when no foods result, and null is then returned.
     */
    public synchronized List<MenuFoodModel> insertSectionFilterItems(ShopMenuAdapter menuAdapter, String groupId, String sectionId) {
        try {
            if (TextUtils.isEmpty(groupId)) return null;
            if (TextUtils.isEmpty(sectionId)) return null;
            if (sections == null) return null;
            if (menuAdapter == null) {
                menuAdapter = findSectionByGroupId(groupId);
            }
            if (menuAdapter == null) return null;
            if (sectionId.equals(menuAdapter.getSelectedSectionId())) return null;
            if (menuAdapter.cellGroups == null) return null;
            List<MenuFoodModel> newItems = menuAdapter.cellGroups.get(sectionId);
            int startIndex = getStartIndex(menuAdapter);
            if (newItems != null && !newItems.isEmpty()) {
                refillSectionFoodList(startIndex, newItems, foodItems, foodByItemId, foodIndex, menuAdapter.getMenu());
            } else {
                newItems = parseSectionFilterTab(menuAdapter, sectionId, startIndex);
            }
            if (startIndex >= 0) {
                refreshFoodIndex(startIndex);
            }
            menuAdapter.setSelectedSectionId(sectionId);
            if (newItems == null || newItems.isEmpty()) return null;
            // The new models go in at the adapter's last position, before its final existing item.
            // On success they are cached for the tab, and later indexes shift forward by their
            // count.
            boolean success = menuAdapter.addItems(menuAdapter.getItemList().size() - 1, newItems);
            if (success) {
                menuAdapter.cellGroups.put(sectionId, newItems);
                MenuIndexHelper.shiftIndexesFrom(this, menuAdapter, menuAdapter.getItemList().size() - 1, newItems.size());
                return newItems;
            }
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable(logTag + "#insertSectionFilterItems", t);
        }
        return null;
    }


    /**
     * Picks the tab type in order: the argument, then the header's defaultTabType, then the first
     * card's tabType. It returns every card after the header with that tabType. For example, with
     * no default and cards with tabTypes 2, 3 and 2, it returns the first and third cards. Cards
     * whose tabType is not an Integer are skipped.
     */
    private List getSectionFilterTabItems(List data, String tabType) {
        List result = null;
        try {
            if (!ShopDetailOrangeConfig.isMenuFilterTabsSupported()) return null;
            if (data == null || data.isEmpty()) return null;
            Map header = findFilterTabHeader(data);
            if (header == null) return null;
            int size = data.size();
            int defaultTabType = -1;
            try {
                if (!TextUtils.isEmpty(tabType)) {
                    // 选中 filterTab
                    defaultTabType = Integer.parseInt(tabType);
                } else if (header.get("fields") instanceof Map) {
                    Map fields = (Map) header.get("fields");
                    //预设筛选条件
                    if (fields.containsKey("defaultTabType")) {
                        // A defaultTabType that fails to parse is reported, and defaultTabType
                        // stays -1, so the first card's tabType is used instead.
                        defaultTabType = Integer.parseInt(((Map) header.get("fields")).get("defaultTabType").toString());
                    }
                }
            } catch (Exception e) {
                WmMonitorUtils.reportCatchThrowable("getSectionFilterTabItems", e);
            }
            // fields.tabType
            for (int i = 1; i < size; i++) {
                if (!(data.get(i) instanceof Map)) {
                    continue;
                }
                Map item = (Map) data.get(i);
                Object field = item.get("fields");
                if (!(field instanceof Map)) continue;
                Map fields = (Map) field;
                int tabType1 = fields instanceof Map && fields.get("tabType") instanceof Integer ? (Integer) fields.get("tabType") : -1;
                if (tabType1 == -1) continue;
                if (defaultTabType == -1 && tabType1 != -1) {
                    defaultTabType = tabType1; // 默认
                }
                if (defaultTabType == tabType1) {
                    if (result == null) {
                        result = new ArrayList();
                    }
                    result.add(data.get(i));
                }
            }
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable(logTag + "#getSectionFilterTabItems", t);
        }
        LogUtil2.log("waimai", logTag, android.util.Log.INFO, "getSectionFilterTabItems size=" + ((result != null) ? result.size() : -1));
        return result;
    }


    /**
     * Builds a tab's foods for the first time from the adapter's stored raw cards. It requires a
     * header as the selected item and no cached group for the tab. The models are inserted into
     * foodItems at startIndex, and the category flag is recomputed from the menu's groupType.
     */
    private List<MenuFoodModel> parseSectionFilterTab(ShopMenuAdapter menuAdapter, String selectedSectionId, int startIndex) {
        try {
            if (menuAdapter == null) return null;
            if (menuAdapter.getSelectedItem() == null) return null;
            if (TextUtils.isEmpty(selectedSectionId)) return null;
            if (menuAdapter.cellGroups.containsKey(selectedSectionId)) return null;
            List listFilterTabItems = getSectionFilterTabItems(menuAdapter.getExtraItems(), selectedSectionId);
            if (listFilterTabItems == null || listFilterTabItems.isEmpty()) return null;
            int index = sections.indexOf(menuAdapter);
            MenuCategoryModel menu = menuAdapter.getMenu();
            LogUtil2.log("waimai", logTag, android.util.Log.INFO, "parseSectionFilterTab sectionIndex=" + index);
            if (index >= 0 && menu != null && menuAdapter.getItemList() != null) {
                boolean category = false;
                if (menu.data instanceof Map) {
                    Map fields = (Map) menu.data;
                    if (CATEGORY_GROUP_TYPE.equals(fields.get("groupType"))) {
                        category = true;
                    }
                }
                List<MenuFoodModel> models = new ArrayList<>();
                appendFoods(true, startIndex, listFilterTabItems, foodItems, foodItems,
                        foodByItemId, foodIndex, index, menuAdapter.getMenu(), category,
                        models);
                LogUtil2.log("waimai", logTag, android.util.Log.INFO, "parseSectionFilterTab appendSize=" + models.size());
                return models;
            }
        } catch (Throwable t) {

            WmMonitorUtils.reportCatchThrowable(logTag + "#parseSectionFilterTab", t);
        }
        return null;
    }

    /**
     * Returns the position after the section's last food. If the section is empty, it returns 0
     * for the first section, or one past the previous section's last food. It returns -1 when the
     * previous section is empty, its last index is 0 or below, or an error occurs. For example, a
     * last food at index 14 gives 15.
     */
    private int getStartIndex(ShopMenuAdapter sectionAdapter) {
        try {
            int index = sections.indexOf(sectionAdapter);
            if (!CollectionUtils2.isCollectionEmpty(sectionAdapter.getItemList())) {
                //当前分组最后一个，递增
                return sectionAdapter.getItemList().get(sectionAdapter.getItemList().size() - 1).index + 1;
            } else if (index == 0) {
                //当前分组没有菜品，且是第一个分组
                return 0;
            } else if (index > 0) {
                ShopMenuAdapter lastAdapter = (ShopMenuAdapter) sections.get(index - 1);
                if (CollectionUtils2.isCollectionEmpty(lastAdapter.getItemList())) {
                    return -1;
                }
                //当前分组没有菜品，取上个分组最后一个
                index = lastAdapter.getItemList().get(lastAdapter.getItemList().size() - 1).index;
                if (index <= 0) return -1;
                return ++index;
            }
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable(logTag + "#getStartIndex", t);
        }
        return -1;
    }

    /**
     * Renumbers foods from the given position to the end so each index equals its position. An
     * out-of-range start does nothing.
     */
    private void refreshFoodIndex(int index) {
        if (index >= 0 && !CollectionUtils2.isCollectionEmpty(foodItems) && index < foodItems.size()) {
            for (int i = index, l = foodItems.size(); i < l; i++) {
                foodItems.get(i).index = i;
            }
            LogUtil2.log("waimai", logTag, android.util.Log.INFO, "refreshFoodModelIndex size=" + foodItems.size() + ",startIndex=" + index);
        }

    }

    /**
     * Re-inserts cached models without rebuilding them, so only foodItems, the itemId indexes and
     * templateIds are updated. A start beyond the end is clamped on each pass; for example, with
     * 10 foods and start 12, the first model goes to 9, before the former last food, and the next
     * to 10.
     */
    private void refillSectionFoodList(int startIndex, List<MenuFoodModel> modelList, List<MenuFoodModel> foodItems,
                                       Map<String, MenuFoodModel> foodByItemId, Map<String, List<MenuFoodModel>> foodIndex,
                                       MenuCategoryModel group) {
        if (modelList == null || foodItems == null || foodByItemId == null || foodIndex == null || group == null) {
            return;
        }
        for (int i = 0; i < modelList.size(); i++) {
            MenuFoodModel item = modelList.get(i);
            if (startIndex >= foodItems.size()) {
                startIndex = foodItems.size() - 1;
            }
            foodItems.add(startIndex + i, item);
            if (item.itemId != null && !foodByItemId.containsKey(item.itemId)) {
                foodByItemId.put(item.itemId, item);
            }
            if (item.itemId != null) {
                List<MenuFoodModel> foods;
                if (foodIndex.containsKey(item.itemId)) {
                    foods = foodIndex.get(item.itemId);
                } else {
                    foods = new ArrayList<>();
                    foodIndex.put(item.itemId, foods);
                }
                foods.add(item);
            }
            templateIds.add(item.label);
        }
        LogUtil2.log("waimai", logTag, android.util.Log.INFO, "reFillSectionFoodList size=" + modelList.size());
    }


    /**
     * One food's entry in categoryInfos: its combo key and the skus of all its specs.
     */
    public static class CategoryInfo {
        /**
         * Combo key from CartRecordsHelper.getButtonActPromId. hasCategorySku only looks at
         * entries where it is empty.
         */
        @Nullable
        public String sectionKey;
        /**
         * All skuIds of the food's specs. getAllSkuIds may leave a null entry in it.
         */
        @NonNull
        public Set<String> skuIds = new HashSet<>();
    }

}
