/*
 * Bundles a paster type with a list of PasterItemBean entries. The list is either taken ready-made
 * or built by copying fields out of AR template items or material data items. Each static
 * newInstance overload first offers the call to a handler in $ipChange, and otherwise calls the
 * matching constructor. The two converting constructors always create a fresh items list, so a
 * null source list yields an empty list rather than null.
 */
package com.taobao.taopai.business.request.paster;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.areffects.ArTemplateListModel;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PasterData implements Serializable {
    /**
     * When this handler is set and supports a method's id, it receives the call's arguments and
     * its return value replaces the normal result.
     */
    private static transient IpChange $ipChange;

    public PasterType         type;
    public List<PasterItemBean> items;

    /**
     * Only the AR template constructor fills this field; it keeps the source list that the items
     * were copied from.
     */
    public ArrayList<ArTemplateListModel.ArTemplateItemInfo> module;

    static {
        ReportUtil.addClassCallTime(-1024367216);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Stores the given list itself without copying, so later changes to it show through items;
     * either argument may be null.
     */
    public PasterData(PasterType type, List<PasterItemBean> items) {
        this.type = type;
        this.items = items;
    }

    public PasterData(PasterType type, ArrayList<ArTemplateListModel.ArTemplateItemInfo> module) {
        items = new ArrayList<>();
        this.type = type;
        this.module = module;
        if (null != module) {
            // Copies seven fields one-to-one, renaming logoUrl to coverUrl; zipUrl stays unset.
            for (int item_index = 0; item_index < module.size(); item_index++) {
                PasterItemBean pasterItemBean = new PasterItemBean();
                pasterItemBean.tid = module.get(item_index).tid;
                pasterItemBean.coverUrl = module.get(item_index).logoUrl;
                pasterItemBean.materialType = module.get(item_index).materialType;
                pasterItemBean.materialVersion = module.get(item_index).materialVersion;
                pasterItemBean.channelCode = module.get(item_index).channelCode;
                pasterItemBean.style = module.get(item_index).style;
                pasterItemBean.name = module.get(item_index).name;
                items.add(pasterItemBean);
            }
        }
    }

    /**
     * Leaves type and module null. Only tid, cover, material type, name and zip URL are copied, so
     * materialVersion, channelCode and style stay unset.
     */
    public PasterData(ArrayList<MaterialDataResultModel.MaterialDataItemInfo> module) {
        items = new ArrayList<>();

        if (null != module) {
            for (int item_index = 0; item_index < module.size(); item_index++) {
                PasterItemBean pasterItemBean = new PasterItemBean();
                // String concatenation turns whatever getTid returns into text, so a tid of 42
                // becomes "42".
                pasterItemBean.tid = "" + module.get(item_index).getTid();
                pasterItemBean.coverUrl = module.get(item_index).getLogoUrl();
                pasterItemBean.materialType = "" + module.get(item_index).getMaterialType();
                pasterItemBean.name = module.get(item_index).getName();
                pasterItemBean.zipUrl = module.get(item_index).getResourceUrl();
                items.add(pasterItemBean);
            }
        }
    }

    public static PasterData newInstance(PasterType type, List<PasterItemBean> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175045")) {
            return (PasterData) change.ipc$dispatch("175045", new Object[]{type, items});
        }
        return new PasterData(type, items);
    }

    public static PasterData newInstance(PasterType type, ArrayList<ArTemplateListModel.ArTemplateItemInfo> module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175047")) {
            return (PasterData) change.ipc$dispatch("175047", new Object[]{type, module});
        }
        return new PasterData(type, module);
    }

    public static PasterData newInstance(ArrayList<MaterialDataResultModel.MaterialDataItemInfo> module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175048")) {
            return (PasterData) change.ipc$dispatch("175048", new Object[]{module});
        }
        return new PasterData(module);
    }
}
