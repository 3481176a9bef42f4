/*
 * Wraps the list of root TemplateItems read from the "root" key and looks items up by position or
 * by code. Each lookup returns null instead of throwing on a null list, a bad index, an empty id
 * or no match. The static forms also accept a null StructurePO.
 */
package me.ele.component.mist.biz.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import me.ele.component.mist.biz.orderList.TemplateItem;

public class StructurePO {
    @JSONField(name = "root")
    public List<TemplateItem> roots;


    public List<TemplateItem> getRoots() {
        return roots;
    }

    public void setRoots(List<TemplateItem> roots) {
        this.roots = roots;
    }

    public TemplateItem getRootItem(int index) {
        // With three roots, index 3 or -1 gives null, while 0 to 2 return an item.
        if (roots != null && index >= 0 && index < roots.size()) {
            return roots.get(index);
        }

        return null;
    }


    public static TemplateItem getRootItem(StructurePO po, int index) {

        return null == po ? null : po.getRootItem(index);
    }

    public TemplateItem getRootItem(String id) {
        if (TextUtils.isEmpty(id) || roots == null) {
            return null;
        }

        // Scans in list order and stops at the first item whose code equals id, so when codes
        // repeat the earlier item wins.
        for (TemplateItem item : roots) {
            if (id.equals(item.code)) {
                return item;
            }
        }
        return null;
    }


    public static TemplateItem getRootItem(StructurePO po, String id) {

        return null == po ? null : po.getRootItem(id);
    }
}
