/*
 * Models one cell of a section: its key, enabled and selected flags, template info, JSON data
 * blocks, per-event handler lists and a back-reference to the owning Section. merge copies data
 * from a cell with the same key into this instance, so the existing object keeps its place.
 * getTemplateKey derives a key from templateInfo. setMistItem records a hash of the bound item's
 * business data, and matchesBizData later compares a candidate against that hash.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class Cell2 extends BaseModel2 {
    private static transient IpChange $ipChange;
    public static final String CELL_MODEL_KEY = "__MAGEX_CELL_MODEL__";
    public static final String EVENT_LIST_KEY = "__MAGEX_EVENT_LIST__";
    public String cellKey;
    public Section section;
    public boolean enabled;
    public boolean selected;
    public TemplateInfo templateInfo;
    public CellInfo2 cellInfo;
    public HashMap<String, List<Event2>> eventMap;
    public boolean marked;

    public JSONObject extraData;
    public JSONObject styleData;
    public JSONObject bindData;

    /**
     * Hash of the business data of the MistItem last passed to setMistItem; 0 stands for no item
     * or no data, so matchesBizData(null) is true after a null item is set.
     */
    private int bizDataHash;
    private MistItem mistItem;

    static {
        ReportUtil.addClassCallTime(607115704);
    }

    public Section getSection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50003")) {
            return (Section) change.ipc$dispatch("50003", new Object[]{this});
        }
        return section;
    }

    public void setSection(Section section) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50006")) {
            change.ipc$dispatch("50006", new Object[]{this, section});
            return;
        }
        this.section = section;
    }

    public void merge(Cell2 m) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50004")) {
            change.ipc$dispatch("50004", new Object[]{this, m});
            return;
        }
        // Only a cell with the same cellKey is merged; a null or different-keyed cell leaves this
        // one unchanged. cellKey, section, eventMap, marked and the bound MistItem with its hash
        // are not copied, so the cell keeps its place and its binding.
        if (m == null || !StringUtils2.isEqual(cellKey, m.cellKey)) {
            return;
        }
        idmComponent = m.idmComponent;
        context = m.context;
        extraData = m.extraData;
        enabled = m.enabled;
        selected = m.selected;
        styleData = m.styleData;
        bindData = m.bindData;
        templateInfo = m.templateInfo;
        cellInfo = m.cellInfo;
    }

    public String getTemplateKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50001")) {
            return (String) change.ipc$dispatch("50001", new Object[]{this});
        }
        if (templateInfo == null) {
            return null;
        }
        // Without a type the key is the bare name; otherwise the type's string is prefixed, e.g.
        // type MIST and name "shop" give "mist-shop".
        if (templateInfo.type == null) {
            return templateInfo.name;
        }

        return templateInfo.type.getStr() + "-" + templateInfo.name;
    }

    /**
     * @return 当前绑定的MistItem
     */
    public MistItem getMistItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50002")) {
            return (MistItem) change.ipc$dispatch("50002", new Object[]{this});
        }
        return mistItem;
    }

    public void setMistItem(MistItem mistItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50005")) {
            change.ipc$dispatch("50005", new Object[]{this, mistItem});
            return;
        }
        Object item = null;
        if (mistItem != null) {
            item = mistItem.getBizData();
        }
        // Only the hash is stored, not the data, so matchesBizData compares hashCode values and
        // two distinct objects with equal hashes count as a match.
        if (item != null) {
            bizDataHash = item.hashCode();
        } else {
            bizDataHash = 0;
        }
        this.mistItem = mistItem;
    }

    // 通过hashCode判断是否与当前MistItem的业务数据相同
    public boolean matchesBizData(Object item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50000")) {
            return (Boolean) change.ipc$dispatch("50000", new Object[]{this, item});
        }
        if (item != null) {
            return item.hashCode() == bizDataHash;
        } else {
            return bizDataHash == 0;
        }
    }


}
