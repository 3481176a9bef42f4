/*
 * Turns the selection state of every filter group into request parameters keyed by each group's
 * code, and resets all groups at once. getSelectedMenuParam walks each group's top-level options.
 * It sends each option either to a single-select path walk or to a multi-select collector,
 * depending on the group's mode.
 */
package me.ele.search.views.o2ofilter.model;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.List;
import java.util.Map;

public class FilterMenuCell extends BaseCellBean {
    public List<FilterGroup> menuItemDatas;
    public String tabId;
    public String rankId;

    public int getGroupSize() {
        return menuItemDatas != null ? menuItemDatas.size() : 0;
    }

    public void getSelectedMenuParam(Map<String, String> selectedParams) {
        // The map is emptied first, so afterwards it holds only the current selection, and stays
        // empty when there are no groups.
        selectedParams.clear();

        if (getGroupSize() < 1) {
            return;
        }

        for (FilterGroup group : menuItemDatas) {

            int countOfOptions = group.getOptionCount();
            boolean isMultiSelect = group.isMultiSelect();
            for (int i = 0; i < countOfOptions; i++) {
                if (isMultiSelect) {
                    fillMultiParam(group.code, selectedParams, group.options.get(i));
                } else {
                    fillSingleParam(group.code, selectedParams, group.options.get(i));
                }
            }
        }
    }

    public void resetDefaultStatus() {
        for (FilterGroup group : menuItemDatas) {
            group.resetSelection();
        }
    }

    private void fillSingleParam(String groupKey, Map<String, String> paramBase, FilterOption option) {
        if (!option.selected) {
            return;
        }

        // A selected leaf writes its value, overwriting any value already stored under the same
        // key.
        if (option.getChildCount() == 0) {
            paramBase.put(groupKey, option.value);
            return;
        }

        // Only the first selected child is followed, so a single path is taken down the tree.
        for (FilterOption child : option.children) {
            if (child.selected) {
                fillSingleParam(groupKey, paramBase, child);
                break;
            }
        }

        // Falls back to this option's own value when nothing has been written for the key yet,
        // e.g. a selected parent with no selected child.
        if (!paramBase.containsKey(groupKey)) {
            paramBase.put(groupKey, option.value);
        }
    }

    private void fillMultiParam(String groupKey, Map<String, String> paramBase, FilterOption option) {
        // An unselected leaf adds nothing, and a selected one replaces whatever the key already
        // holds.
        if (option.getChildCount() == 0) {
            if (option.selected) {
                paramBase.put(groupKey, option.value);
            }
            return;
        }

        // Only one level below the top option is read. For a multi-select option every selected
        // child is appended; otherwise just the first is taken. For example, selected children a
        // and b give "a;b" or "a". Values from several top options of one group are joined into
        // the same entry.
        boolean keepTraverse = option.isMultiSelect();
        for (FilterOption child : option.children) {
            if (!child.selected) {
                continue;
            }

            if (paramBase.get(groupKey) == null) {
                paramBase.put(groupKey, child.value);
            } else {
                String paramValue = paramBase.get(groupKey);
                paramValue += ";" + child.value;
                paramBase.put(groupKey, paramValue);
            }

            if (keepTraverse) {
                continue;
            }

            break;
        }
    }
}
