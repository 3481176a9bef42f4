/*
 * Keeps the cart page's selection checkboxes consistent across three levels: the global submit
 * bar, each shop bundle and each item. It does this by reading and writing boolean flags inside
 * the eventData JSON of every cell in modelContainer.bodyComponents. Each apply method toggles or
 * sets one level, pushes the value down to matching cells, recomputes the levels above, and then
 * may rebuild the submit bar's selected cart ids and counts. Normal mode uses the checked or
 * allChecked flags and edit mode uses editChecked, chosen by the edit argument. IDMContext is only
 * used to locate the submit component, whose cell is then found in the model container by key.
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
import java.util.List;
import java.util.Set;

import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.echeckout.ultronage.utils.MageXComponentUtil;

public class CartSelectHelper {

	//region Constant
	public static final String SUBMIT_COMPONENT = "lsubmit_lsubmit";

	public static final String EXTEND_BUNDLE = "lextendBundle";
	public static final String INVALID_SHOP_BUNDLE = "linvalidShopBundle";

	public static final String ITEM_COMPONENT = "litem";
	public static final String PACKAGE_ITEM = "packageItem";
	public static final String INVALID_ITEM = "linvalidItem";

	// 选中状态字段
	public static final String CHECKED = "checked";
	public static final String EDIT_CHECKED = "editChecked";
	public static final String SUBMIT = "lsubmit";
	public static final String STORE_ID = "storeId";

	// 选中状态数据字段归属
	public static final String SHOP = "shop";
	public static final String GLOBAL = "global";
	public static final String ITEM = "item";

	/**
	 * Static, so it is shared by every caller in the process. applySelection writes it only in
	 * edit mode, and refreshSubmit reads it to reapply a full selection.
	 */
	public static boolean globalChecked = false;

	private static final String HELPER_TAG = "EditDeleteHelper";

	//endregion

	public static void refreshSubmit(ModelContainer modelContainer, DMContext container, boolean edit) {
		// When edit-mode select-all was last turned on, every shop, item and submit cell is
		// re-marked selected before the ids are rebuilt. Otherwise only the submit ids and counts
		// are recomputed from the current flags.
		if (globalChecked) {
			applyBundleSelection(modelContainer, container, edit, true);
		} else {
			refreshSubmitComponent(modelContainer, container);
		}
	}

	//region apply select action

	/**
	 * apply select action
	 *
	 * @param modelContainer
	 * @param container      DM context
	 * @param edit           编辑状态
	 * @param uncheckAll     为 true 时全部取消选中
	 */
	public static void applySelection(ModelContainer modelContainer, IDMContext container, boolean edit,
			boolean uncheckAll) {
		// update submit component
		String key = getCheckedKey(edit);
		String value;
		// Toggle: the submit cell's current global flag is read and negated. A missing submit
		// component or cell, a hidden cell, or a missing flag reads as "", which parses to false,
		// so the toggle yields true. uncheckAll skips the read and forces false.
		if (!uncheckAll) {
			boolean submitChecked = !Boolean.parseBoolean(
					getFieldValueByComponent(modelContainer, container.getComponentByName(SUBMIT_COMPONENT), key, GLOBAL));
			value = String.valueOf(submitChecked);
		} else {
			value = String.valueOf(false);
		}

		// Only edit mode records the choice in globalChecked; a normal-mode select-all leaves it
		// unchanged.
		if (edit) {
			globalChecked = Boolean.parseBoolean(value);
		}

		applyBundleSelection(modelContainer, container, edit, Boolean.parseBoolean(value));
	}

	/**
	 * Writes itemSelected to every shop bundle (shopExt), every item of all three item kinds
	 * (foodItem) and the submit cell (submitInfo), regardless of store, then rebuilds the submit
	 * ids. Cells whose isShow is false keep their old values.
	 */
	public static void applyBundleSelection(ModelContainer modelContainer, IDMContext container, boolean edit, boolean itemSelected) {
		List<ComponentModel> components = modelContainer.bodyComponents;

		String key = getCheckedKey(edit);

		for (ComponentModel componentModel : components) {
			List<CellModel> cellModels = getComponents(componentModel);

			for (CellModel cellModel : cellModels) {
				String tag = getComponentTag(cellModel);
				if (EXTEND_BUNDLE.equals(tag) || INVALID_SHOP_BUNDLE.equals(tag)) {
					setFieldValue(cellModel, key, String.valueOf(itemSelected), SHOP);
				}
				if (INVALID_ITEM.equals(tag) || ITEM_COMPONENT.equals(tag) || PACKAGE_ITEM.equals(tag)) {
					setFieldValue(cellModel, key, String.valueOf(itemSelected), ITEM);
				}
				if (SUBMIT.equals(tag)) {
					// In normal mode the submit cell's flag is allChecked rather than checked; in
					// edit mode all three levels share editChecked.
					String submitKey = getCheckedKeyName(edit, true);
					setFieldValue(cellModel, submitKey, String.valueOf(itemSelected), GLOBAL);
				}
			}
		}

		refreshSubmitComponent(modelContainer, container);
	}

	public static void applyShopSelection(ModelContainer modelContainer, IDMContext container, IDMComponent component,
			String id, boolean edit) {
		if (id == null) {
			return;
		}
		String key = getCheckedKey(edit);

		boolean may = !Boolean.parseBoolean(getFieldValueByComponent(modelContainer, component, key, SHOP));
		// Picks which items the shop's new value cascades to. A valid shop (lextendBundle) pushes
		// to litem and packageItem cells, and any other tag pushes to linvalidItem cells. In both
		// cases an item matches when its foodItem.storeId equals id.
		boolean itemShop = isItemComponent(component);

		setComponentField(modelContainer, component, key, String.valueOf(may), SHOP);

		List<ComponentModel> components = modelContainer.bodyComponents;
		//更新子组件数据
		for (ComponentModel componentModel : components) {
			List<CellModel> cellModels = getComponents(componentModel);

			for (CellModel cellModel : cellModels) {
				if (cellModel == null) {
					continue;
				}

				String tag = getComponentTag(cellModel);
				if (itemShop) {
					if (ITEM_COMPONENT.equals(tag) || PACKAGE_ITEM.equals(tag)) {
						String shopID = getFieldValue(cellModel, STORE_ID, ITEM);
						if (id.equals(shopID)) {
							setFieldValue(cellModel, key, String.valueOf(may), ITEM);
						}
					}
				} else {
					if (INVALID_ITEM.equals(tag)) {
						String shopID = getFieldValue(cellModel, STORE_ID, ITEM);
						if (id.equals(shopID)) {
							setFieldValue(cellModel, key, String.valueOf(may), ITEM);
						}
					}
				}
			}
		}

		// The global flag is recomputed from all shop flags. The submit ids are rebuilt only in
		// edit mode, since updateCartIds always reads editChecked flags.
		updateGlobalChecked(modelContainer, container, edit);

		if (edit) {
			refreshSubmitComponent(modelContainer, container);
		}
	}

	public static void applyItemSelection(ModelContainer modelContainer, IDMContext container, IDMComponent component,
			String id, boolean edit) {
		if (id == null) {
			return;
		}
		// Decides which items count as siblings and which bundle is the parent: litem and
		// packageItem pair with lextendBundle, and linvalidItem pairs with linvalidShopBundle.
		boolean itemComponent = isItemComponent(component);

		String key = getCheckedKey(edit);

		boolean may = !Boolean.parseBoolean(getFieldValueByComponent(modelContainer, component, key, ITEM));
		setComponentField(modelContainer, component, key, String.valueOf(may), ITEM);

		CellModel shopModel = null;

		List<ComponentModel> components = modelContainer.bodyComponents;
		// Starts true and drops to false when any same-store sibling is not "true", including the
		// item just toggled, which was already written above. Example: a store has items A true
		// and B false. Toggling B makes both true, so the shop becomes checked. Toggling A instead
		// leaves B false, so the shop becomes unchecked. If no sibling matches at all, the shop is
		// set checked.
		boolean updateShopState = true;
		//更新子组件数据
		for (ComponentModel componentModel : components) {
			List<CellModel> cellModels = getComponents(componentModel);

			for (CellModel cellModel : cellModels) {
				String tag = getComponentTag(cellModel);
				boolean type;
				if (itemComponent) {
					type = ITEM_COMPONENT.equals(tag) || PACKAGE_ITEM.equals(tag);
				} else {
					type = INVALID_ITEM.equals(tag);
				}
				// Siblings are matched on foodItem.storeId and the parent on shopExt.storeId; both
				// must equal id.
				String shopID = getFieldValue(cellModel, STORE_ID, ITEM);
				boolean isSameShop = id.equals(shopID);

				if (type && isSameShop) {
					String checked = getFieldValue(cellModel, key, ITEM);
					if (!"true".equals(checked)) {
						updateShopState = false;
					}
				}
				if ((itemComponent ? EXTEND_BUNDLE : INVALID_SHOP_BUNDLE).equals(tag)
						&& id.equals(getFieldValue(cellModel, STORE_ID, SHOP))) {
					shopModel = cellModel;
				}
			}
		}

		// If no parent bundle exists for the store, only the item and global flags change.
		if (shopModel != null) {
			setFieldValue(shopModel, key, String.valueOf(updateShopState), SHOP);
		}

		updateGlobalChecked(modelContainer, container, edit);

		if (edit) {
			refreshSubmitComponent(modelContainer, container);
		}
	}

	//endregion

	//region Update status

	private static void refreshSubmitComponent(ModelContainer modelContainer, IDMContext container) {
		// Without a submit component in the context, nothing is rebuilt.
		IDMComponent submitComponent = container.getComponentByName(SUBMIT_COMPONENT);
		if (submitComponent == null) {
			return;
		}
		CellModel cellModel = MageXComponentUtil.findItemByKey(modelContainer, submitComponent.getKey());
		updateCartIds(modelContainer, cellModel);
	}

	private static void updateGlobalChecked(ModelContainer modelContainer, IDMContext container, boolean edit) {
		List<ComponentModel> components = modelContainer.bodyComponents;
		// Stays true unless some shop bundle's flag is exactly "false". A missing (null) or hidden
		// ("") flag does not count as unchecked, and a page with no shop bundles yields true.
		boolean allChecked = true;
		for (ComponentModel componentModel : components) {
			List<CellModel> cellModels = getComponents(componentModel);

			for (CellModel cellModel : cellModels) {
				String tag = getComponentTag(cellModel);
				if (EXTEND_BUNDLE.equals(tag) || INVALID_SHOP_BUNDLE.equals(tag)) {
					String key = getCheckedKey(edit);
					if ("false".equals(getFieldValue(cellModel, key, SHOP))) {
						allChecked = false;
					}
				}
			}
		}
		setComponentField(modelContainer, container.getComponentByName(SUBMIT_COMPONENT), getCheckedKeyName(edit, true),
				String.valueOf(allChecked), GLOBAL);
	}

	private static void updateCartIds(ModelContainer modelContainer, CellModel submitComponent) {
		List<ComponentModel> components = modelContainer.bodyComponents;
		// Two sets, one for valid ids and one for invalid ids. Using sets means an id reached
		// through both a checked shop's cartIds and its checked item is counted once.
		Set<String> submitIds = new HashSet<>();
		Set<String> invalidIds = new HashSet<>();
		for (ComponentModel componentModel : components) {
			List<CellModel> cellModels = getComponents(componentModel);

			for (CellModel cellModel : cellModels) {
				String tag = getComponentTag(cellModel);
				if (EXTEND_BUNDLE.equals(tag) || INVALID_SHOP_BUNDLE.equals(tag)) {
					// The edit-mode key is used here whatever mode the page is in.
					String checked = getFieldValue(cellModel, getCheckedKey(true), SHOP);
					if ("true".equals(checked)) {
						JSONArray cards = getNestedArray(cellModel, "shopExt", "cartIds");
						if (cards != null) {
							if (EXTEND_BUNDLE.equals(tag)) {
								submitIds.addAll(cards.toJavaList(String.class));
							} else {
								invalidIds.addAll(cards.toJavaList(String.class));
							}
						}
					}
				} else if (ITEM_COMPONENT.equals(tag) || PACKAGE_ITEM.equals(tag) || INVALID_ITEM.equals(tag)) {
					String key = getCheckedKey(true);
					String checked = getFieldValue(cellModel, key, ITEM);
					if ("true".equals(checked)) {
						if (ITEM_COMPONENT.equals(tag)) {
							String cartId = getNestedString(cellModel, "foodItem", "cartId");
							submitIds.add(cartId);
						} else if (PACKAGE_ITEM.equals(tag)){
							String string = getNestedString(cellModel, "foodItem", "cartId");
							// A packageItem's cartId holds several ids joined by "_". For example,
							// "a_b" adds "a" and "b", so the package counts as two in
							// editSettleItemCount.
							List<String> list = Arrays.asList(string.split("_"));
							submitIds.addAll(list);
						} else {
							invalidIds.add(getNestedString(cellModel, "foodItem", "cartId"));
						}
					}
				}
			}
		}

		JSONArray submitCartIds = toJsonArray(submitIds);
		JSONArray invalidIdsJSONArray = toJsonArray(invalidIds);

		// Invalid ids come before valid ones. Order within each group follows HashSet iteration,
		// so it is not stable between calls.
		JSONArray allJsonArray = new JSONArray();
		allJsonArray.addAll(invalidIdsJSONArray);
		allJsonArray.addAll(submitCartIds);

		// These values land only in an existing submitInfo object; putNestedValue drops them if
		// the submit cell lacks one.
		putNestedValue(submitComponent.eventData, "submitInfo", "editSettleItemCount", submitCartIds.size());
		putNestedValue(submitComponent.eventData, "submitInfo", "editSettleInvalidItemCount", invalidIdsJSONArray.size());
		putNestedValue(submitComponent.eventData, "submitInfo", "allEditSelectCartids", allJsonArray);
	}

	private static JSONArray toJsonArray(Set<String> strings) {
		JSONArray submitCartIds = new JSONArray();
		if (strings != null && !strings.isEmpty()) {
			for (String o : strings) {
				submitCartIds.add(o);
			}
		}
		return submitCartIds;
	}

	private static boolean isItemComponent(IDMComponent component) {
		// A null component is treated as the invalid kind by both callers.
		if (component == null) {
			return false;
		}
		return EXTEND_BUNDLE.equals(component.getTag()) || ITEM_COMPONENT.equals(component.getTag()) || PACKAGE_ITEM.equals(component.getTag());
	}

	private static String getCheckedKey(boolean edit) {
		String key;
		if (edit) {
			key = EDIT_CHECKED;
		} else {
			key = CHECKED;
		}
		return key;
	}

	private static String getFieldValueByComponent(ModelContainer modelContainer, IDMComponent component, String field,
			String field_2) {
		if (component == null) {
			return "";
		}
		CellModel cellModel = MageXComponentUtil.findItemByKey(modelContainer, component.getKey());
		if (cellModel != null) {
			return getFieldValue(cellModel, field, field_2);
		}
		return "";
	}

	//endregion

	//region CellModel field helper

	public static String getFieldValue(CellModel cellModel, String field, String field_2) {
		// Returns "" for every field when isShow is explicitly false; an absent isShow counts as
		// visible. field picks the flag and field_2 picks the nested object: shop maps to shopExt,
		// item to foodItem and global to submitInfo. CHECKED with GLOBAL reads allChecked.
		// Unsupported pairs return "", a missing nested object gives "", and a missing key inside
		// an existing object gives null.
		JSONObject data = cellModel.eventData;

		Boolean isShow = data.getBoolean("isShow");
		if (isShow != null && !isShow) {
			return "";
		}
		if (CHECKED.equals(field)) {
			if (SHOP.equals(field_2)) {
				return getNestedString(cellModel, "shopExt", CHECKED);
			} else if (ITEM.equals(field_2)) {
				return getNestedString(cellModel, "foodItem", CHECKED);
			} else if (GLOBAL.equals(field_2)) {
				return getNestedString(cellModel, "submitInfo", "allChecked");
			}
		}

		if (EDIT_CHECKED.equals(field)) {
			if (SHOP.equals(field_2)) {
				return getNestedString(cellModel, "shopExt", EDIT_CHECKED);
			} else if (ITEM.equals(field_2)) {
				return getNestedString(cellModel, "foodItem", EDIT_CHECKED);
			} else if (GLOBAL.equals(field_2)) {
				return getNestedString(cellModel, "submitInfo", EDIT_CHECKED);
			}
		}

		if (STORE_ID.equals(field)) {
			if (SHOP.equals(field_2)) {
				return getNestedString(cellModel, "shopExt", STORE_ID);
			} else if (ITEM.equals(field_2)) {
				return getNestedString(cellModel, "foodItem", STORE_ID);
			}
		}

		return "";
	}

	/**
	 * Stores a Boolean rather than the string. Any value other than "true" (case-insensitive) is
	 * stored as false. Hidden cells are not written.
	 */
	private static void setFieldValue(CellModel cellModel, String field, String value, String field_2) {
		JSONObject data = cellModel.eventData;

		Boolean isShow = data.getBoolean("isShow");
		if (isShow != null && !isShow) {
			return;
		}
		//region Shop data
		if (SHOP.equals(field_2)) {
			putNestedValue(data, "shopExt", field, Boolean.parseBoolean(value));
		}
		//endregion

		//region Item data
		if (ITEM.equals(field_2)) {
			putNestedValue(data, "foodItem", field, Boolean.parseBoolean(value));
		}
		//endregion

		//region Global data
		if (GLOBAL.equals(field_2)) {
			putNestedValue(data, "submitInfo", field, Boolean.parseBoolean(value));
		}
		//endregion
	}

	/**
	 * Writes only into an already present nested object and never creates one, so writes to cells
	 * lacking it are silently lost.
	 */
	private static void putNestedValue(JSONObject jsonObject, String objectKey, String key, Object value) {
		if (jsonObject == null || jsonObject.getJSONObject(objectKey) == null) {
			return;
		}

		JSONObject nestedObject = jsonObject.getJSONObject(objectKey);
		nestedObject.put(key, value);
	}

	public static String getNestedString(CellModel cellModel, String objectKey, String key) {
		if (cellModel != null && cellModel.eventData != null && cellModel.eventData.getJSONObject(objectKey) != null) {
			JSONObject jsonObject = cellModel.eventData.getJSONObject(objectKey);
			return jsonObject.getString(key);
		}
		return "";
	}

	/**
	 * A missing nested object yields an empty array, but a missing key inside an existing object
	 * yields null, which is why the caller checks for null.
	 */
	private static JSONArray getNestedArray(CellModel cellModel, String objectKey, String key) {
		if (cellModel != null && cellModel.eventData != null && cellModel.eventData.getJSONObject(objectKey) != null) {
			JSONObject jsonObject = cellModel.eventData.getJSONObject(objectKey);
			return jsonObject.getJSONArray(key);
		}
		return new JSONArray();
	}

	private static void setComponentField(ModelContainer modelContainer, IDMComponent component, String field, String value,
			String field_2) {

		// A null component, or a component with no cell under its key, makes this a no-op.
		if (component == null) {
			return;
		}
		CellModel cellModel = MageXComponentUtil.findItemByKey(modelContainer, component.getKey());
		if (cellModel != null) {
			setFieldValue(cellModel, field, value, field_2);
		}
	}

	public static String getComponentTag(CellModel cellModel) {
		if (cellModel != null && cellModel.extraData != null) {
			return cellModel.extraData.getString("tag");
		}
		return "";
	}
	//endregion

	//region Private API helper

	private static ArrayList<CellModel> getComponents(ComponentModel componentModel) {
		// A null model or null cells list yields a fresh empty list so the callers' loops run
		// without checks.
		if (componentModel == null) {
			return new ArrayList<>();
		}
		if (componentModel.cells != null) {
			return componentModel.cells;
		}
		return new ArrayList<>();
	}

	private static String getCheckedKeyName(boolean edit, boolean isGlobal) {
		String key;
		// edit takes precedence over isGlobal; every caller here passes isGlobal as true.
		if (edit) {
			key = EDIT_CHECKED;
		} else if (isGlobal) {
			key = "allChecked";
		} else {
			key = CHECKED;
		}
		return key;
	}


	//endregion
}
