/*
 * Wraps generic BlockData into list items whose equality and hash rest on getUniqueId, so two
 * instances with the same non-empty id count as one item in hash sets and list comparisons. wrap
 * either reuses an instance that already is a ShopItemVo or copies the template id and fields into
 * a new one. wrapAll runs each list element through that path into a FilteredShopList, keeping
 * elements that already implement AdapterItem unchanged.
 */
package me.ele.shopping.agent.vos;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.magex.model.BlockData;
import me.ele.shopping.utils.AdapterItem;
import me.ele.shopping.utils.FilteredShopList;

public class ShopItemVo extends BlockData implements AdapterItem {

    private static transient IpChange $ipChange;

    public ShopItemVo(String templateId, JSONObject fields) {
        super(templateId, fields);
    }

    @Override
    public boolean equals(Object o) {

        IpChange $ipChange = ShopItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40908")) {
            return (boolean) $ipChange.ipc$dispatch("40908", new Object[]{this, o});
        }

        if (this == o) {
            return true;
        }
        if (!(o instanceof ShopItemVo)) {
            return false;
        }
        // An empty or null id on the other side makes the items unequal even when both ids are
        // empty, so items without an id only ever equal themselves.
        String targetId = ((ShopItemVo) o).getUniqueId();
        if (TextUtils.isEmpty(targetId)) {
            return false;
        }
        // The null check on the own id keeps a null id from throwing.
        String myId = getUniqueId();
        return myId != null && myId.equals(targetId);
    }

    @Override
    public int hashCode() {

        IpChange $ipChange = ShopItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40917")) {
            return (int) $ipChange.ipc$dispatch("40917", new Object[]{this});
        }

        // Matches equals: equal items share a non-empty id and so its hash, while items with a
        // null or empty id all hash to 0.
        String uniqueId = getUniqueId();
        return uniqueId != null ? uniqueId.hashCode() : 0;
    }

    public static ShopItemVo wrap(BlockData blockData) {

        IpChange $ipChange = ShopItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40922")) {
            return (ShopItemVo) $ipChange.ipc$dispatch("40922", new Object[]{blockData});
        }

        // Defaults to reusing an instance that is already a ShopItemVo.
        return wrap(blockData, true);
    }

    public static ShopItemVo wrap(BlockData blockData, boolean reuseExisting) {

        IpChange $ipChange = ShopItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40929")) {
            return (ShopItemVo) $ipChange.ipc$dispatch("40929", new Object[]{blockData, reuseExisting});
        }

        if (blockData == null) {
            return null;
        }
        // With reuseExisting false, even a ShopItemVo is copied into a new instance built from its
        // template id and fields.
        if (reuseExisting && blockData instanceof ShopItemVo) {
            return (ShopItemVo) blockData;
        }
        return new ShopItemVo(blockData.getTemplateId(), blockData.getFields());
    }

    @NonNull
    public static FilteredShopList<AdapterItem> wrapAll(List<BlockData> list) {

        IpChange $ipChange = ShopItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40936")) {
            return (FilteredShopList<AdapterItem>) $ipChange.ipc$dispatch("40936", new Object[]{list});
        }

        // Returned non-null even for a null input list, as @NonNull promises.
        FilteredShopList<AdapterItem> result = new FilteredShopList<>();
        if (list == null) {
            return result;
        }
        for (BlockData item : list) {
            // Anything already an AdapterItem, such as a WindVaneVo or AnonymousCellVo, is kept as
            // is; only other BlockData becomes a new ShopItemVo.
            AdapterItem vo = item instanceof AdapterItem ? (AdapterItem) item : ShopItemVo.wrap(item);
            // A null list element makes wrap return null, so it is dropped here.
            if (vo != null) {
                result.add(vo);
            }
        }
        return result;
    }

}
