/*
 * Wraps template cells as shop cells that count as equal when their unique ids match. wrapAll
 * turns a list of cells into a DedupList of Marker2 entries. Entries that are already Marker2 are
 * kept as they are, and all others are wrapped through wrap.
 */
package me.ele.shopping.agent.vos;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.List;

import me.ele.component.magex.context.TemplateContext2;
import me.ele.shopping.utils.DedupList;
import me.ele.shopping.utils.Marker2;

public class ShopCell extends TemplateContext2 implements Marker2 {
    private static transient /* synthetic */ IpChange $ipChange;

    public ShopCell(String name, JSONObject layout) {
        super(name, layout);
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50470")) {
            return (Boolean) change.ipc$dispatch("50470", new Object[]{this, obj});
        }
        // An object always equals itself, even with an empty id. Otherwise both ids must be
        // present and equal, and two distinct cells with empty ids never match.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShopCell)) {
            return false;
        }
        String id = ((ShopCell) obj).getUniqueId();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String mId = getUniqueId();
        return mId != null && mId.equals(id);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50473")) {
            return (Integer) change.ipc$dispatch("50473", new Object[]{this});
        }
        String id = getUniqueId();
        // Equal cells have equal non-null ids, so their hash codes agree. A cell with no id hashes
        // to 0.
        return id != null ? id.hashCode() : 0;
    }

    public static ShopCell wrap(TemplateContext2 cell) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50477")) {
            return (ShopCell) change.ipc$dispatch("50477", new Object[]{cell});
        }
        return wrapChecked(cell, true);
    }

    public static ShopCell wrapChecked(TemplateContext2 cell, boolean checkType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50480")) {
            return (ShopCell) change.ipc$dispatch("50480", new Object[]{cell, checkType});
        }
        if (cell == null) {
            return null;
        }
        // With checkType true, an existing ShopCell is returned as the same instance. With false,
        // a new ShopCell is always built from the template id and fields object.
        if (checkType && (cell instanceof ShopCell)) {
            return (ShopCell) cell;
        }
        return new ShopCell(cell.getTemplateId(), cell.getFields());
    }

    @NonNull
    public static DedupList<Marker2> wrapAll(List<TemplateContext2> cellList) {
        DedupList<Marker2> result;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50483")) {
            return (DedupList) change.ipc$dispatch("50483", new Object[]{cellList});
        }
        result = new DedupList<>();
        // A null list gives an empty result instead of null, as the @NonNull return promises.
        if (cellList == null) {
            return result;
        }

        Iterator<TemplateContext2> it = cellList.iterator();
        while (it.hasNext()) {
            Marker2 cell;
            TemplateContext2 context = it.next();
            if (context instanceof Marker2) {
                cell = (Marker2) context;
            } else {
                // A null entry is not a Marker2, so wrap returns null for it and the check below
                // skips it.
                cell = wrap(context);
            }
            if (cell != null) {
                result.add(cell);
            }
        }
        return result;
    }
}
