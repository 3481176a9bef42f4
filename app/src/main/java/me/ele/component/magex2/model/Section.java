/*
 * Models a page section: its identity (sectionId or sectionName), a SectionType that defaults to
 * BODY, its cells, its event handlers and its JSON data. getKey derives the key a section is found
 * by, and addCell points each added cell's back-reference here. copyFrom refreshes this section
 * from a newer one but keeps the existing Cell2 objects, merging in data from cells whose keys
 * match.
 */
package me.ele.component.magex2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Section extends BaseModel2 {
    private static transient IpChange $ipChange;
    public String sectionId;
    public String sectionName;
    public boolean fixed;
    public SectionType type = SectionType.BODY;
    public ArrayList<Cell2> cells;
    public HashMap<String, List<Event2>> eventMap;

    public JSONObject extraData;
    public JSONObject styleData;

    private static String keyPrefix;

    static {
        ReportUtil.addClassCallTime(-2034510853);
        keyPrefix = "magex-";
    }

    /**
     * @return 是否为合法的Section实体
     */
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50010")) {
            return (Boolean) change.ipc$dispatch("50010", new Object[]{this});
        }
        return !TextUtils.isEmpty(sectionId) || !TextUtils.isEmpty(sectionName);
    }

    public static String prefixKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50008")) {
            return (String) change.ipc$dispatch("50008", new Object[]{key});
        }
        // Builds the same form getKey gives for a sectionId, e.g. "42" becomes "magex-42", so a
        // raw id can be turned into a lookup key.
        return keyPrefix + key;
    }

    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50009")) {
            return (String) change.ipc$dispatch("50009", new Object[]{this});
        }
        // Key order: a non-empty sectionId gets the "magex-" prefix, otherwise a non-empty
        // sectionName is used without a prefix, otherwise toString. A section that fails isValid
        // therefore gets only that last fallback.
        if (!TextUtils.isEmpty(sectionId)) {
            return keyPrefix + sectionId;
        }
        if (!TextUtils.isEmpty(sectionName)) {
            return sectionName;
        }
        return toString();
    }

    public void addCell(Cell2 cell) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50007")) {
            change.ipc$dispatch("50007", new Object[]{this, cell});
            return;
        }
        if (cell == null) {
            return;
        }
        // cells is created lazily on the first non-null add, so it stays null on a section that
        // never received a cell.
        if (cells == null) {
            cells = new ArrayList<>();
        }
        cells.add(cell);
        cell.setSection(this);
    }

    public void copyFrom(Section newSection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50011")) {
            change.ipc$dispatch("50011", new Object[]{this, newSection});
            return;
        }
        if (newSection == null) {
            return;
        }
        // sectionId, sectionName and cells themselves are not replaced, so the section keeps its
        // key and its Cell2 instances.
        idmComponent = newSection.idmComponent;
        context = newSection.context;
        extraData = newSection.extraData;
        styleData = newSection.styleData;
        fixed = newSection.fixed;
        type = newSection.type;
        eventMap = newSection.eventMap;
        // Each old cell is merged with every new cell that has the same cellKey. New cells with no
        // match are not added, and old cells with no match stay unchanged. newSection.cells is
        // read without a null check, so it must be non-null whenever this section has cells.
        if (cells != null) {
            for (int i = 0; i < cells.size(); i++) {
                Cell2 cell = cells.get(i);
                for (int j = 0; j < newSection.cells.size(); j++) {
                    Cell2 cell2 = newSection.cells.get(j);
                    if (TextUtils.equals(cell.cellKey, cell2.cellKey)) {
                        cell.merge(cell2);
                    }
                }
            }
        }
    }

    public enum SectionType {
        BODY,
        HEADER,
        FOOTER,
        FLOAT,
        FLOOR
    }
}
