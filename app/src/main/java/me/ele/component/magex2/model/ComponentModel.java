/*
 * Groups the cells shown for one component and places it in a page section. addCell links each
 * cell back to its component, and copyFrom carries state over from the previous model, merging
 * cells by key. clear detaches every cell's MistItem and also clears the items when destroying; it
 * does nothing unless the keep-notification config is on.
 */
package me.ele.component.magex2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.component.mist.config.MistRemoteConfig;

/**
 * 用于展示的组件，包含一组Cell
 */
public class ComponentModel extends BaseModel2 {

    private static String PREFIX = "magex-";

    public ArrayList<CellModel> cells;

    public Section section = Section.BODY;

    public HashMap<String, List<EventModel>> events;

    public JSONObject props;

    public JSONObject templateData;

    public String groupName;

    public String groupId;

    public boolean collapsed;

    public boolean hasContent() {
        // True exactly when getKey can build a key from groupId or groupName instead of falling
        // back to toString.
        return !TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(groupName);
    }

    public static String withPrefix(String key) {
        return PREFIX + key;
    }

    /**
     * groupId wins and is prefixed, so groupId 12 gives magex-12; groupName is returned without
     * the prefix.
     */
    public String getKey() {
        if (!TextUtils.isEmpty(groupId)) {
            return PREFIX + groupId;
        }

        if (!TextUtils.isEmpty(groupName)) {
            return groupName;
        }

        return toString();
    }


    public void addCell(CellModel cell) {
        if (cell == null) {
            return;
        }

        if (cells == null) {
            cells = new ArrayList<CellModel>();
        }

        cells.add(cell);
        cell.setComponent(this);
    }

    /**
     * Cells, groupName and groupId are not copied; this model keeps its own cells, and each one
     * merges with every old cell whose key matches by TextUtils.equals, so when old keys repeat,
     * the last match wins.
     */
    public void copyFrom(ComponentModel old) {
        if (old == null) {
            return;
        }

        this.context = old.context;
        this.idmComponent = old.idmComponent;
        this.props = old.props;
        this.templateData = old.templateData;

        this.collapsed = old.collapsed;

        this.section = old.section;

        this.events = old.events;

        if (cells != null && old.cells != null) {
            for (int i = 0; i < cells.size(); i++) {
                CellModel cellModel = cells.get(i);
                for (int j = 0; j < old.cells.size(); j++) {
                    CellModel oldCell = old.cells.get(j);
                    if (TextUtils.equals(cellModel.key, oldCell.key)) {
                        cellModel.merge(oldCell);
                    }
                }
            }
        }
    }


    public void clear(boolean destroy) {
        if (!MistRemoteConfig.isKeepNotificationEnabled()) {
            return;
        }

        final ArrayList<CellModel> cellList = cells;
        if (cellList == null) {
            return;
        }

        for (CellModel item : cellList) {
            if (item == null) {
                continue;
            }

            final MistItem mistItem = item.getMistItem();
            // setMistItem(null) also untracks the detached item, so a local copy is kept for the
            // destroy step.
            item.setMistItem(null);

            if (!destroy) {
                continue;
            }

            if (mistItem == null) {
                continue;
            }

            mistItem.clear();
        }

        MagexLogger.logWarn("ComponentModel", "clear invoked. thread=" + Thread.currentThread().getName());
    }

    public enum Section {
        BODY, HEADER, FOOTER, FLOAT, FLOOR
    }


}
