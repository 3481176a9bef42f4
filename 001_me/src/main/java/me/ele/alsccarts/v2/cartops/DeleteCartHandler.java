/*
 * Handles cart delete events at three scopes chosen by clickType: global, shop and item.
 * handleAction reads storeId, cartIds and the success message, then asks canDeleteLocal whether
 * the page can be patched in place. If so, CartPresenter.applyLocalDelete runs and deleteCells
 * removes the matching cells and their data-context components; otherwise applyRemoteDelete takes
 * over. Local deletion depends on an A/B switch and is refused when the target, or for a shop any
 * of its items, is checked. Cell positions are used directly as component positions, so the cell
 * list and component list must line up index by index.
 */
package me.ele.alsccarts.v2.cartops;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;

import me.ele.alsccarts.CartSelectHelper;
import me.ele.alsccarts.v2.CartLoadingView;
import me.ele.alsccarts.v2.CartPresenter;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class DeleteCartHandler extends PendingCartEventHandler {
    public DeleteCartHandler(@NonNull CheckoutPage alscUltronPresenter, @NonNull CartLoadingView presenter) {
        super(alscUltronPresenter, presenter);
    }

    @Override
    protected void handleAction(String key, final JSONObject fields) {
        String clickType = fields.getString("clickType");
        String deleteSuccessMsg = fields.getString("deleteSuccessMsg");
        String storeId = fields.getString("storeId");
        JSONArray cartIds = new JSONArray();
        // If cartIds cannot be read as an array, the exception is caught and the empty array
        // stays; a missing key makes getJSONArray return null.
        try {
            cartIds = fields.getJSONArray("cartIds");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call only feeds the log; the branch below evaluates canDeleteLocal again.
        LogUtil2.error("me.ele.hd", "----canDeleteLocal---->" + canDeleteLocal(clickType, storeId, key, cartIds));
        if (canDeleteLocal(clickType, storeId, key, cartIds)) {
            ((CartPresenter) getAlscUltronPresenter()).applyLocalDelete(false, clickType, cartIds, deleteSuccessMsg);
            // Presenter state is updated first, then deleteCells removes the rows for the same
            // clickType and storeId.
            deleteCells(clickType, storeId, key);
        } else {
            ((CartPresenter) getAlscUltronPresenter()).applyRemoteDelete(clickType, cartIds, deleteSuccessMsg);
        }
    }

    /**
     * Returns true only when the A/B flag is on, clickType and key are non-empty, shop and item
     * scopes carry a storeId, and key names a known component. Global deletes always go remote, as
     * does any unknown clickType.
     */
    private boolean canDeleteLocal(String clickType, String storeId, String key, JSONArray cartIds) {
        if (!AbTestHelper.isTargetValueNew("globalCartsDeleteUpdate", "enable", "1", "1")) {
            return false;
        }
        if (TextUtils.isEmpty(clickType) || TextUtils.isEmpty(key)) {
            return false;
        }
        if (("item".equals(clickType) || "shop".equals(clickType)) && TextUtils.isEmpty(storeId)) {
            return false;
        }
        IDMComponent dmComponent = getAlscUltronPresenter().getDMContext().getComponentByName(key);
        if (dmComponent == null) {
            return false;
        }

        switch (clickType) {
            case "global":
                return false;
            case "shop": {
                JSONObject shopExt = dmComponent.getFields();
                // A shop whose own shopExt.checked is true goes remote.
                if (isFieldChecked(shopExt, "shopExt", "checked")) {
                    return false;
                }
                // Scans the components after the shop header. litem and packageItem rows with the
                // same storeId belong to this shop, and the first such row with another storeId
                // ends the scan; rows with other tags are skipped. Example: [shopA, itemA1,
                // itemA2, shopB, itemB1] with key shopA skips shopB and stops at itemB1, returning
                // false only if itemA1 or itemA2 is checked.
                List<IDMComponent> components = getAlscUltronPresenter().getDMContext().getComponents();
                int currentStoreFlag = components.indexOf(dmComponent);
                if (currentStoreFlag < components.size() - 1) {
                    for (int i = currentStoreFlag + 1; i < components.size(); i++) {
                        IDMComponent childComponent = components.get(i);
                        String tag = childComponent.getTag();
                        if ("litem" .equals(tag) || "packageItem" .equals(tag)) {
                            JSONObject foodItem = childComponent.getFields().getJSONObject("foodItem");
                            // A row without foodItem gets an empty store id, which cannot equal
                            // the non-empty storeId, so it ends the scan.
                            String cstoreId = foodItem != null ? foodItem.getString("storeId") : "";
                            if (!storeId.equals(cstoreId)) {
                                break;
                            } else if (isFieldChecked(childComponent.getFields(), "foodItem", "checked")) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
            case "item": {
                JSONObject foodItem = dmComponent.getFields();
                // For a single item, only its own foodItem.checked decides.
                return !isFieldChecked(foodItem, "foodItem", "checked");
            }
            default:
                return false;
        }
    }

    private boolean isFieldChecked(JSONObject fields, String key, String field) {
        if (fields == null) {
            return false;
        }
        if (!fields.containsKey(key)) {
            return false;
        }
        return fields.getJSONObject(key).getBooleanValue(field);
    }

    private String getFieldString(JSONObject fields, String key, String field) {
        if (fields == null) {
            return null;
        }
        if (!fields.containsKey(key)) {
            return null;
        }
        return fields.getJSONObject(key).getString(field);
    }

    /**
     * Works from endIndex down to startIndex, inclusive, so each removal leaves the lower indices
     * still to be removed in place. Each removed key is also dropped from the component map,
     * render map, page data and context data, keeping all five stores in step. Example: (4, 6)
     * removes index 6, then 5, then 4.
     */
    private void removeComponentRange(int startIndex, int endIndex) {
        for (int index = endIndex; index >= startIndex; index--) {
            String key = getAlscUltronPresenter().getDMContext().getComponents().remove(index).getKey();
            ((DMContext) getAlscUltronPresenter().getDMContext()).getComponentMap().remove(key);
            ((DMContext) getAlscUltronPresenter().getDMContext()).getRenderComponentMap().remove(key);
            getAlscUltronPresenter().getPageData().remove(key);
            ((DMContext) getAlscUltronPresenter().getDMContext()).getData().remove(key);
        }
    }

    private void deleteCells(String clickType, String storeId, String key) {
        int deleteStartIndex = -1;
        int deleteEndIndex = -1;
        int deleteCount;
        // Only the first component of the page model is used; its cells are the rows that every
        // index below refers to.
        ComponentModel componentModel = (ComponentModel) getAlscUltronPresenter().getPageModel().components.get(0);
        List<CellModel> cells = componentModel.cells;
        int currentStroePos = -1;
        switch (clickType) {
            // Collects runs of consecutive edit-checked lextendBundle or litem cells as inclusive
            // (start, end) pairs. An unchecked cell of those tags closes the open run at the
            // previous index. Cells with other tags neither start nor close a run, so inside an
            // open run they are kept in it. Example: tags litem checked, litem checked, litem
            // unchecked give the pair (0, 1).
            case "global":
                List<Pair<Integer, Integer>> pairs = new ArrayList<>();
                for (int i = 0; i < cells.size(); i++) {
                    CellModel cell = cells.get(i);
                    String tempTag = CartSelectHelper.getComponentTag(cell);
                    if ("lextendBundle".equals(tempTag) || "litem".equals(tempTag)) {
                        if (isEditChecked(cell)) {
                            if (deleteStartIndex == -1) {
                                deleteStartIndex = i;
                            }
                        } else {
                            if (deleteStartIndex != -1) {
                                // 结束出现上一条删除任务
                                pairs.add(new Pair<>(deleteStartIndex, i - 1));
                                deleteStartIndex = -1;
                                deleteEndIndex = -1;
                            }
                        }
                    }
                    if (i == cells.size() - 1) {
                        if (deleteEndIndex == -1) {
                            deleteEndIndex = cells.size() - 1;
                        }
                    }
                }
                // Pairs are removed from last to first, so removing one run does not shift the
                // indices of the runs before it.
                for (int j = pairs.size() - 1; j >= 0; j--) {
                    Pair<Integer, Integer> pair = pairs.get(j);
                    // The engine takes a start and a count; the pair (2, 4) becomes start 2, count
                    // 3.
                    getAlscUltronPresenter().getMagexEngine().removeCells(componentModel, pair.first, pair.second - pair.first + 1);
                    LogUtil2.error("me.ele.hd", "-deleteStartIndex->" + pair.first + "-deleteEndIndex->" + pair.second + "-deleteCount->" + (pair.second - pair.first + 1));
                    removeComponentRange(pair.first, pair.second);
                }
                break;
            case "shop":
                // The range starts at the first cell with a matching store id and ends just before
                // the next cell with a different, non-empty store id. Cells with an empty store id
                // inside the range stay in it, and with no later store the range runs to the last
                // cell. Example: store ids A, A, empty, A, B with storeId A give start 0, end 3,
                // count 4.
                for (int i = 0; i < cells.size(); i++) {
                    CellModel cell = cells.get(i);
                    String tempTag = CartSelectHelper.getComponentTag(cell);
                    String tempStoreId = getComponentStoreId(cell);
                    if (tempStoreId.equals(storeId)) {
                        if (deleteStartIndex == -1) {
                            deleteStartIndex = i;
                        }
                    }
                    // 命中第一次非当前店铺后，再次出现当前店铺的，不需要再次进行删除
                    if (!tempStoreId.equals(storeId) && !TextUtils.isEmpty(tempStoreId)) {
                        if (deleteStartIndex != -1) {
                            deleteEndIndex = i - 1;
                            break;
                        }
                    }
                    if (i == cells.size() - 1) {
                        if (deleteEndIndex == -1) {
                            deleteEndIndex = cells.size() - 1;
                        }
                    }
                }
                deleteCount = deleteEndIndex - deleteStartIndex + 1;
                LogUtil2.error("me.ele.hd", "-deleteStartIndex->" + deleteStartIndex + "-deleteEndIndex->" + deleteEndIndex + "-deleteCount->" + deleteCount + "-cellSize->" + cells.size());
                getAlscUltronPresenter().getMagexEngine().removeCells(componentModel, deleteStartIndex, deleteCount);
                removeComponentRange(deleteStartIndex, deleteEndIndex);
                break;
            // Runs the same range scan as shop, while also counting the store's litem cells and
            // recording the position of the cell whose component key equals key. With more than
            // one litem, only that cell is removed; with exactly one, the whole store range,
            // header included, goes. Example: [shopA, itemA1, itemA2, shopB] with key itemA2
            // removes index 2 only; [shopA, itemA1, shopB] removes 0 to 1.
            case "item":
                int storeCount = 0;
                for (int i = 0; i < cells.size(); i++) {
                    CellModel cell = cells.get(i);
                    boolean isShow = cell.eventData.getBooleanValue("isShow");
                    String tempTag = CartSelectHelper.getComponentTag(cell);
                    String tempStoreId = getComponentStoreId(cell);
                    LogUtil2.error("me.ele.hd", "--i->" + i + "-tag->" + tempTag + "-->" + tempStoreId);
                    if (tempStoreId.equals(storeId)) {
                        if (deleteStartIndex == -1) {
                            deleteStartIndex = i;
                        }
                    }
                    if (tempStoreId.equals(storeId) && StringUtils2.equalsIgnoreNull(cell.idmComponent.getKey(), key)) {
                        LogUtil2.error("me.ele.hd", "--currentCellIndex--->" + i);
                        currentStroePos = i;
                    }
                    if (tempStoreId.equals(storeId) && "litem".equals(tempTag)) {
                        storeCount++;
                    }
                    // 命中第一次非当前店铺后，再次出现当前店铺的，不需要再次进行删除
                    if (!tempStoreId.equals(storeId) && !TextUtils.isEmpty(tempStoreId)) {
                        if (deleteStartIndex != -1) {
                            deleteEndIndex = i - 1;
                            break;
                        }
                    }
                    // Unlike the shop case, the range end is set at the last cell only once a
                    // start has been found.
                    if (i == cells.size() - 1 && deleteStartIndex != -1) {
                        if (deleteEndIndex == -1) {
                            deleteEndIndex = cells.size() - 1;
                        }
                    }
                }
                if (storeCount > 1) {
                    // 仅删除当前商品
                    deleteStartIndex = currentStroePos;
                    deleteEndIndex = currentStroePos;
                } else if (storeCount == 1) {
                    // 需要删除商品加店铺
                } else {
                    // 不应该出现的情况，没有属于该店铺商品，该店铺节点是否应该删除
                    deleteStartIndex = -1;
                    deleteEndIndex = -1;
                }
                deleteCount = deleteEndIndex - deleteStartIndex + 1;
                LogUtil2.error("me.ele.hd", "-deleteStartIndex->" + deleteStartIndex + "-deleteEndIndex->" + deleteEndIndex + "-deleteCount->" + deleteCount + "-cellSize->" + cells.size());
                getAlscUltronPresenter().getMagexEngine().removeCells(componentModel, deleteStartIndex, deleteCount);
                removeComponentRange(deleteStartIndex, deleteEndIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Shop header cells carry the store id under shopExt and item cells under foodItem; when
     * shopExt has a non-empty value, it takes precedence.
     */
    private String getComponentStoreId(CellModel cell) {
        String shopExtStoreId = CartSelectHelper.getNestedString(cell, "shopExt", "storeId");
        if (!TextUtils.isEmpty(shopExtStoreId)) {
            return shopExtStoreId;
        } else {
            return CartSelectHelper.getNestedString(cell, "foodItem", "storeId");
        }
    }

    /**
     * Edit-mode selection is held as a string, so only the exact text "true" counts. Tags other
     * than lextendBundle and litem are never edit-checked.
     */
    private boolean isEditChecked(CellModel cell) {
        String componentTag = CartSelectHelper.getComponentTag(cell);
        if ("lextendBundle".equals(componentTag)) {
            return "true".equals(CartSelectHelper.getNestedString(cell, "shopExt", "editChecked"));
        } else if ("litem".equals(componentTag)) {
            return "true".equals(CartSelectHelper.getNestedString(cell, "foodItem", "editChecked"));
        }
        return false;
    }


    @Override
    protected String getEventName() {
        return "alscCart_delete";
    }
}
