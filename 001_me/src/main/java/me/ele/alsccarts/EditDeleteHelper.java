/*
 * Keeps the cart page's checkboxes consistent at three levels: global select-all, per shop and per
 * item. Each level is stored as a boolean inside a cell's styles JSON, under "shopExt", "foodItem"
 * or "submitInfo". Normal mode and edit mode use separate keys, so selections made in one never
 * disturb the other. The update methods toggle or set one level, then walk every cell in
 * pageModel2.headers to cascade the change down to items or up to the shop. They then recompute
 * the global flag and the submit cell's counts of selected cart ids. The static allChecked
 * remembers the last edit-mode select-all between calls.
 */
package me.ele.alsccarts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.PageModel2;
import me.ele.echeckout.ultronage.utils.MageXItemUtil;

public class EditDeleteHelper {

    /**
     * Looked up by name in the Ultron context to reach the submit bar cell, whose "submitInfo"
     * holds the global flag and the selection counts.
     */
    public static final String SUBMIT_COMPONENT = "lsubmit_lsubmit";
    public static final String EXTEND_BUNDLE_TAG = "lextendBundle";
    /**
     * Shop cells; the invalid variant groups items whose cart ids go to the invalid list instead
     * of the settle list.
     */
    public static final String INVALID_SHOP_BUNDLE_TAG = "linvalidShopBundle";

    /**
     * Item tags: litem and packageItem form the valid family with lextendBundle, while
     * linvalidItem pairs with linvalidShopBundle.
     */
    public static final String ITEM_TAG = "litem";
    public static final String PACKAGE_ITEM_TAG = "packageItem";
    public static final String INVALID_ITEM_TAG = "linvalidItem";

    /**
     * Normal-mode and edit-mode check keys; edit mode uses editChecked at every scope, including
     * the global one.
     */
    public static final String CHECKED_KEY = "checked";
    public static final String EDIT_CHECKED_KEY = "editChecked";

    public static final String SUBMIT_TAG = "lsubmit";

    public static final String STORE_ID_KEY = "storeId";

    public static final String SHOP_SCOPE = "shop";
    public static final String GLOBAL_SCOPE = "global";
    public static final String ITEM_SCOPE = "item";

    /**
     * Static, so it outlives any single page model; only updateChecked writes it, only in edit
     * mode, and updateSubmitState reads it to decide whether to re-select everything.
     */
    public static boolean allChecked;

    private static final String TAG = "EditDeleteHelper";

    public static void updateSubmitState(PageModel2 pageModel2, DMContext dmContext, boolean isEditMode) {
        // After an edit-mode select-all, true is re-applied to all cells so the page matches the
        // remembered choice, which also recounts; otherwise only the counts are rebuilt.
        if (allChecked) {
            applyCheckedState(pageModel2, dmContext, isEditMode, true);
        } else {
            refreshSubmit(pageModel2, dmContext);
        }
    }

    public static void updateChecked(PageModel2 pageModel2, IDMContext dmContext, boolean isEditMode, boolean ifSubmitChange) {

        boolean mAllChecked;
        // A submit-driven change forces deselect-all; otherwise the current global flag is read
        // and inverted, and a missing submit cell or an absent value parses as false, so the
        // result is select-all.
        if (ifSubmitChange) {
            mAllChecked = false;
        } else {
            final IDMComponent submitComponet = dmContext.getComponentByName(SUBMIT_COMPONENT);
            String checkState = getComponentValue(pageModel2, submitComponet, getCheckedKey(isEditMode), GLOBAL_SCOPE);
            mAllChecked = !Boolean.parseBoolean(checkState);
        }

        // Only edit mode remembers the choice; a normal-mode select-all leaves the static flag as
        // it was.
        if (isEditMode) {
            allChecked = mAllChecked;
        }

        applyCheckedState(pageModel2, dmContext, isEditMode, mAllChecked);
    }

    // Sets the given check state on every shop, item and submit cell, then refreshes the submit counts.
    public static void applyCheckedState(PageModel2 pageModel2, IDMContext dmContext, boolean isEditMode, boolean checkState) {
        // The tag decides which ext object is written; cells with no matching tag, and hidden
        // cells (setFieldValue returns early), keep their state.
        final ArrayList<ComponentModel> headerList = pageModel2.headers;
        for (ComponentModel header : headerList) {
            final ArrayList<CellModel> cellModels = getComponents(header);
            for (CellModel cellModel : cellModels) {
                final String tag = getTag(cellModel);
                if (EXTEND_BUNDLE_TAG.equals(tag) || INVALID_SHOP_BUNDLE_TAG.equals(tag)) {
                    setFieldValue(cellModel, getCheckedKey(isEditMode), String.valueOf(checkState), SHOP_SCOPE);
                }
                if (INVALID_ITEM_TAG.equals(tag) || ITEM_TAG.equals(tag) || PACKAGE_ITEM_TAG.equals(tag)) {
                    setFieldValue(cellModel, getCheckedKey(isEditMode), String.valueOf(checkState), ITEM_SCOPE);
                }
                if (SUBMIT_TAG.equals(tag)) {
                    // The submit cell takes the global key: editChecked in edit mode, allChecked
                    // otherwise.
                    setFieldValue(cellModel, getCheckedKeyFor(isEditMode, true), String.valueOf(checkState), GLOBAL_SCOPE);
                }
            }
        }
        refreshSubmit(pageModel2, dmContext);
    }

    public static void updateShopChecked(PageModel2 pageModel2, IDMContext dmContext, IDMComponent shopComponent, String targetStoreId, boolean isEditMode) {
        // Without a store id no item can be matched, so nothing changes, not even the shop's own
        // flag.
        if (targetStoreId == null) {
            return;
        }

        final String checkKey = getCheckedKey(isEditMode);

        String checkState = getComponentValue(pageModel2, shopComponent, checkKey, SHOP_SCOPE);
        // Toggle: a stored "true" becomes false, and any other value, including an absent one,
        // becomes true.
        boolean shopCheckState = !Boolean.parseBoolean(checkState);

        // Picks the family to cascade into: a valid shop updates litem and packageItem cells, an
        // invalid shop updates linvalidItem cells, so same-store items in the other list stay
        // untouched.
        final boolean isItemComponent = isItemComponent(shopComponent);

        setComponentField(pageModel2, shopComponent, getCheckedKey(isEditMode), String.valueOf(shopCheckState), SHOP_SCOPE);
        final ArrayList<ComponentModel> headerList = pageModel2.headers;
        for (ComponentModel header : headerList) {
            final ArrayList<CellModel> cellModels = getComponents(header);
            for (CellModel cellModel : cellModels) {
                if (cellModel == null) {
                    continue;
                }

                final String tag = getTag(cellModel);
                final boolean isItemTag;
                if (isItemComponent) {
                    isItemTag = ITEM_TAG.equals(tag) || PACKAGE_ITEM_TAG.equals(tag);
                } else {
                    isItemTag = INVALID_ITEM_TAG.equals(tag);
                }
                // Matching is by foodItem.storeId; e.g. checking an unchecked shop "s1" sets every
                // valid item with storeId "s1" to true.
                if (isItemTag && targetStoreId.equals(getFieldValue(cellModel, STORE_ID_KEY, ITEM_SCOPE))) {
                    setFieldValue(cellModel, checkKey, String.valueOf(shopCheckState), ITEM_SCOPE);
                }
            }
        }

        // Shop flags changed, so the global flag is recomputed; counts are rebuilt only in edit
        // mode.
        refreshGlobalChecked(pageModel2, dmContext, isEditMode);
        if (isEditMode) {
            refreshSubmit(pageModel2, dmContext);
        }
    }

    public static void updateItemChecked(PageModel2 pageModel2, IDMContext dmContext, IDMComponent itemComponent, String targetStoreId, boolean isEditMode) {
        if (targetStoreId == null) {
            return;
        }

        final boolean isItemComponent = isItemComponent(itemComponent);

        String checkState = getComponentValue(pageModel2, itemComponent, getCheckedKey(isEditMode), ITEM_SCOPE);
        // Same toggle rule as for shops: only a stored "true" becomes false.
        boolean itemCheckState = !Boolean.parseBoolean(checkState);
        setComponentField(pageModel2, itemComponent, getCheckedKey(isEditMode), String.valueOf(itemCheckState), ITEM_SCOPE);

        // The scan runs after the toggle, so the clicked item's new state is included. Example: a
        // store with three valid items, two already checked; checking the third leaves all "true",
        // so the shop becomes checked, while unchecking any one makes it false.
        boolean allChildChecked = true;
        CellModel shopCellModel = null;

        final ArrayList<ComponentModel> headerList = pageModel2.headers;
        for (ComponentModel header : headerList) {
            final ArrayList<CellModel> cellModels = getComponents(header);
            for (CellModel cellModel : cellModels) {

                final String tag = getTag(cellModel);

                final boolean isItemTag;
                if (isItemComponent) {
                    isItemTag = ITEM_TAG.equals(tag) || PACKAGE_ITEM_TAG.equals(tag);
                } else {
                    isItemTag = INVALID_ITEM_TAG.equals(tag);
                }
                final boolean isTargetStoreId = targetStoreId.equals(getFieldValue(cellModel, STORE_ID_KEY, ITEM_SCOPE));

                if (isItemTag && isTargetStoreId) {
                    // Only an exact "true" counts as checked; an absent value clears
                    // allChildChecked.
                    if (!"true".equals(getFieldValue(cellModel, getCheckedKey(isEditMode), ITEM_SCOPE))) {
                        allChildChecked = false;
                    }
                }

                final boolean isShopTag;
                if (isItemComponent) {
                    isShopTag = EXTEND_BUNDLE_TAG.equals(tag);
                } else {
                    isShopTag = INVALID_SHOP_BUNDLE_TAG.equals(tag);
                }

                // If several shop cells in the same family share the store id, the last one found
                // is the one updated.
                if (isShopTag && targetStoreId.equals(getFieldValue(cellModel, STORE_ID_KEY, SHOP_SCOPE))) {
                    shopCellModel = cellModel;
                }
            }
        }

        // With no matching shop cell, only the item itself changes.
        if (shopCellModel != null) {
            setFieldValue(shopCellModel, getCheckedKey(isEditMode), String.valueOf(allChildChecked), SHOP_SCOPE);
        }

        refreshGlobalChecked(pageModel2, dmContext, isEditMode);
        if (isEditMode) {
            refreshSubmit(pageModel2, dmContext);
        }
    }

    /**
     * Without a submit component there is nowhere to write counts, so nothing is recounted.
     */
    private static void refreshSubmit(PageModel2 pageModel2, IDMContext context) {
        final IDMComponent submitComponent = context.getComponentByName(SUBMIT_COMPONENT);
        if (submitComponent == null)
            return;
        final CellModel submitCell = MageXItemUtil.findItemByKey(pageModel2, submitComponent.getKey());
        updateSettleCounts(pageModel2, submitCell);
    }

    /**
     * Global is checked unless some shop reads exactly "false"; a shop with an absent field does
     * not clear it, and item flags are not read at all. Example: shops true, true and absent give
     * global true.
     */
    private static void refreshGlobalChecked(PageModel2 pageModel2, IDMContext context, boolean isEditMode) {
        final ArrayList<ComponentModel> headers = pageModel2.headers;
        boolean mAllChecked = true;

        for (ComponentModel header : headers) {

            final ArrayList<CellModel> cellModels = getComponents(header);
            for (CellModel cellModel : cellModels) {

                final String tag = getTag(cellModel);

                if (EXTEND_BUNDLE_TAG.equals(tag) || INVALID_SHOP_BUNDLE_TAG.equals(tag)) {
                    if ("false".equals(getFieldValue(cellModel, getCheckedKey(isEditMode), SHOP_SCOPE))) {
                        mAllChecked = false;
                    }
                }
            }
        }

        final IDMComponent submitComponent = context.getComponentByName(SUBMIT_COMPONENT);
        setComponentField(pageModel2, submitComponent, getCheckedKeyFor(isEditMode, true), String.valueOf(mAllChecked), GLOBAL_SCOPE);
    }

    /**
     * Resolves the component to its cell through findItemByKey; a null component or an unfound
     * cell reads as "".
     */
    private static String getComponentValue(PageModel2 pageModel2, IDMComponent component, String key, String scope) {
        if (component == null)
            return "";

        final CellModel cellModel = MageXItemUtil.findItemByKey(pageModel2, component.getKey());
        if (cellModel != null) {
            return getFieldValue(cellModel, key, scope);
        }

        return "";
    }

    /**
     * A cell with isShow explicitly false reads as "", as do unmapped key and scope pairs such as
     * storeId at global scope; a mapped but absent field comes back null, hence callers compare
     * with "true".equals.
     */
    private static String getFieldValue(CellModel cellModel, String key, String scope) {
        final JSONObject styles = cellModel.styles;
        final Boolean isShow = styles.getBoolean("isShow");
        if (isShow != null && !isShow) {
            return "";
        }

        if (CHECKED_KEY.equals(key)) {
            if (SHOP_SCOPE.equals(scope)) {
                return getExtString(cellModel, "shopExt", CHECKED_KEY);
            } else if (ITEM_SCOPE.equals(scope)) {
                return getExtString(cellModel, "foodItem", CHECKED_KEY);
            } else if (GLOBAL_SCOPE.equals(scope)) {
                // Normal-mode global reads submitInfo.allChecked, the same key getCheckedKeyFor
                // gives for global writes.
                return getExtString(cellModel, "submitInfo", "allChecked");
            }
        } else if (EDIT_CHECKED_KEY.equals(key)) {
            if (SHOP_SCOPE.equals(scope)) {
                return getExtString(cellModel, "shopExt", EDIT_CHECKED_KEY);
            } else if (ITEM_SCOPE.equals(scope)) {
                return getExtString(cellModel, "foodItem", EDIT_CHECKED_KEY);
            } else if (GLOBAL_SCOPE.equals(scope)) {
                return getExtString(cellModel, "submitInfo", EDIT_CHECKED_KEY);
            }
        } else if (STORE_ID_KEY.equals(key)) {
            if (SHOP_SCOPE.equals(scope)) {
                return getExtString(cellModel, "shopExt", STORE_ID_KEY);
            } else if (ITEM_SCOPE.equals(scope)) {
                return getExtString(cellModel, "foodItem", STORE_ID_KEY);
            }
        }
        return "";
    }

    /**
     * Always counts with the edit keys, whatever the mode. Cart ids come from checked shops (their
     * cartIds array) and checked items (their cartId) and go into sets, so an id reached through
     * both a shop and its item counts once. Example: a checked shop with cartIds [a, b], its
     * checked item a, and a checked package item "c_d" give settle ids {a, b, c, d}, a count of 4.
     */
    private static void updateSettleCounts(PageModel2 pageModel2, CellModel submitCell) {
        Set<String> settleIds = new HashSet<>();
        Set<String> invalidIds = new HashSet<>();

        final ArrayList<ComponentModel> headerList = pageModel2.headers;
        for (ComponentModel header : headerList) {
            final ArrayList<CellModel> cellModels = getComponents(header);
            for (CellModel cellModel : cellModels) {
                final String tag = getTag(cellModel);
                if (EXTEND_BUNDLE_TAG.equals(tag) || INVALID_SHOP_BUNDLE_TAG.equals(tag)) {
                    if ("true".equals(getFieldValue(cellModel, getCheckedKey(true), SHOP_SCOPE))) {
                        final JSONArray ids = getExtArray(cellModel, "shopExt", "cartIds");
                        // The ext object can exist without a cartIds field, in which case the shop
                        // contributes nothing.
                        if (ids != null) {
                            if (EXTEND_BUNDLE_TAG.equals(tag)) {
                                settleIds.addAll(ids.toJavaList(String.class));
                            } else {
                                invalidIds.addAll(ids.toJavaList(String.class));
                            }
                        }
                    }
                } else if (ITEM_TAG.equals(tag) || PACKAGE_ITEM_TAG.equals(tag) || INVALID_ITEM_TAG.equals(tag)) {
                    if ("true".equals(getFieldValue(cellModel, getCheckedKey(true), ITEM_SCOPE))) {
                        if (ITEM_TAG.equals(tag)) {
                            String cartId = getExtString(cellModel, "foodItem", "cartId");
                            settleIds.add(cartId);
                        } else if (PACKAGE_ITEM_TAG.equals(tag)) {
                            // a package item carries several cart ids joined by "_"
                            String comboId = getExtString(cellModel, "foodItem", "cartId");
                            settleIds.addAll(Arrays.asList(comboId.split("_")));
                        } else {
                            String cartId = getExtString(cellModel, "foodItem", "cartId");
                            invalidIds.add(cartId);
                        }
                    }
                }
            }
        }

        final JSONArray settleItemIds = toJsonArray(settleIds);
        final JSONArray invalidItemIds = toJsonArray(invalidIds);

        // Invalid ids come first, then valid ones; order within each follows HashSet iteration,
        // not page order.
        final JSONArray allItemIds = new JSONArray();
        allItemIds.addAll(invalidItemIds);
        allItemIds.addAll(settleItemIds);

        // Written only when submitInfo already exists, since putExtValue never creates it.
        putExtValue(submitCell.styles, "submitInfo", "editSettleItemCount", settleItemIds.size());
        putExtValue(submitCell.styles, "submitInfo", "editSettleInvalidItemCount", invalidItemIds.size());
        putExtValue(submitCell.styles, "submitInfo", "allEditSelectCartids", allItemIds);
    }

    private static JSONArray toJsonArray(Set<String> set) {
        final JSONArray array = new JSONArray();
        // A null or empty set yields an empty array, never null.
        if (set != null && !set.isEmpty()) {
            for (String s : set) {
                array.add(s);
            }
        }
        return array;
    }

    /**
     * A null component counts as the invalid family; the valid family includes the shop tag, so
     * shop and item components share one test.
     */
    private static boolean isItemComponent(IDMComponent component) {
        if (component == null)
            return false;

        return EXTEND_BUNDLE_TAG.equals(component.getTag()) || ITEM_TAG.equals(component.getTag()) || PACKAGE_ITEM_TAG.equals(component.getTag());
    }

    private static String getCheckedKey(boolean isEditMode) {
        return getCheckedKeyFor(isEditMode, false);
    }

    /**
     * Returns "" when the cell, its styles or the ext object is missing, but null when only the
     * field is absent.
     */
    private static String getExtString(CellModel cellModel, String extName, String fieldName) {
        if (cellModel == null)
            return "";

        final JSONObject styles = cellModel.styles;
        if (styles != null && styles.getJSONObject(extName) != null) {
            return styles.getJSONObject(extName).getString(fieldName);
        }

        return "";
    }

    /**
     * Returns an empty array when the ext object is missing, but null when the ext exists without
     * the field.
     */
    private static JSONArray getExtArray(CellModel cellModel, String extName, String fieldName) {
        if (cellModel != null) {
            final JSONObject styles = cellModel.styles;
            if (styles != null && styles.getJSONObject(extName) != null) {
                return styles.getJSONObject(extName).getJSONArray(fieldName);
            }
        }
        return new JSONArray();
    }

    /**
     * A null component or one with no cell on the page is silently skipped.
     */
    private static void setComponentField(PageModel2 pageModel2, IDMComponent component, String key, String value, String scope) {
        if (component == null)
            return;

        final CellModel cellModel = MageXItemUtil.findItemByKey(pageModel2, component.getKey());
        if (cellModel != null) {
            setFieldValue(cellModel, key, value, scope);
        }
    }

    /**
     * Stores a Boolean, so any value other than "true" (case ignored) is saved as false; hidden
     * cells and unknown scopes are left unchanged.
     */
    private static void setFieldValue(CellModel cellModel, String key, String value, String scope) {
        final JSONObject styles = cellModel.styles;
        final Boolean isShow = styles.getBoolean("isShow");
        if (isShow != null && !isShow) {
            return;
        }

        if (SHOP_SCOPE.equals(scope)) {
            putExtValue(styles, "shopExt", key, Boolean.parseBoolean(value));
        }
        if (ITEM_SCOPE.equals(scope)) {
            putExtValue(styles, "foodItem", key, Boolean.parseBoolean(value));
        }
        if (GLOBAL_SCOPE.equals(scope)) {
            putExtValue(styles, "submitInfo", key, Boolean.parseBoolean(value));
        }
    }

    /**
     * Writes only into an existing ext object and never creates one.
     */
    private static void putExtValue(JSONObject styles, String extName, String key, Object value) {
        if (styles != null) {
            if (styles.getJSONObject(extName) != null) {
                styles.getJSONObject(extName).put(key, value);
            }
        }
    }

    private static String getTag(CellModel cellModel) {
        // A null cell or one without extras yields "", which matches no tag constant, so such
        // cells are skipped by every tag test.
        if (cellModel == null || cellModel.extras == null)
            return "";
        return cellModel.extras.getString("tag");
    }

    /**
     * Returns the model's own list, so cells reached through it are the live page cells; a null
     * header or cell list gives an empty list.
     */
    private static ArrayList<CellModel> getComponents(ComponentModel componentModel) {
        if (componentModel == null || componentModel.cells == null)
            return new ArrayList<>();

        return componentModel.cells;
    }

    // Outside edit mode the global scope uses "allChecked" instead of "checked".
    private static String getCheckedKeyFor(boolean isEditMode, boolean isGlobalScope) {
        if (isEditMode) {
            return EDIT_CHECKED_KEY;
        }
        if (isGlobalScope) {
            return "allChecked";
        }
        return CHECKED_KEY;
    }

}
