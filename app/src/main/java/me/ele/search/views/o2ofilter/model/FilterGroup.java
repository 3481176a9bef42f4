/*
 * Holds one filter group as a tree of FilterOption nodes and answers questions about its
 * selection: which leaf is selected, how many leaves are selected, and a display label. In
 * single-select mode, getSelectedOption caches the leaf it finds in both selectedOption and
 * lastFound. resetSelection clears every flag and then re-marks the path down to lastFound, so a
 * reset restores whatever getSelectedOption last found. If getSelectedOption was never called, a
 * reset leaves nothing selected.
 */
package me.ele.search.views.o2ofilter.model;

import java.util.List;

public class FilterGroup {
    public String key;
    public String code;
    public String selectType;
    public FilterOption selectedOption = null;
    /**
     * Set only by getSelectedOption; resetSelection restores the selection to this option.
     */
    public FilterOption lastFound = null;

    public List<FilterOption> options;

    /**
     * 是否是多选group
     */
    public boolean isMultiSelect() {
        return FilterOption.MULTI_SELECTED_TYPE.equalsIgnoreCase(selectType);
    }

    public int getOptionCount() {
        return options != null ? options.size() : 0;
    }

    public FilterOption getOption(int index) {
        return options.get(index);
    }

    public void syncState() {
        for (int i = 0; i < getOptionCount(); i++) {
            getOption(i).syncState();
        }
    }

    /**
     * 重置过滤状态为default状态
     */
    public void resetSelection() {
        // 每个column的清空选择功能
        for (int i = 0; i < getOptionCount(); i++) {
            getOption(i).clearSelection();
        }
        // 单选：按上次找到的选项重新标记选中路径
        if (!isMultiSelect()) {
            // A throwaway root lets updateSelection walk all top-level options in one call; the
            // root's own selected flag is set but then discarded.
            FilterOption newRootOption = new FilterOption();

            newRootOption.children = this.options;

            updateSelection(newRootOption, this.lastFound);
            this.selectedOption = this.lastFound;
        }
    }

    public FilterOption getSelectedOption() {
        if (isMultiSelect()) {
            return null;
        }

        if (this.selectedOption != null) {
            return this.selectedOption;
        }

        // find selected option
        for (FilterOption subchild : this.options) {
            findSelectedLeaf(subchild);
            if (this.selectedOption != null) {
                this.lastFound = this.selectedOption;
                return this.selectedOption;
            }
        }
        return null;
    }

    private void findSelectedLeaf(FilterOption option) {
        if (option.getChildCount() == 0 && option.selected) {
            this.selectedOption = option;
            return;
        }

        for (int i = 0; i < option.getChildCount(); i++) {
            findSelectedLeaf(option.getChild(i));
        }
    }


    public int countSelected() {
        int countSelected = 0;

        for (int i = 0; i < options.size(); i++) {
            countSelected += countSelectedUnder(this.options.get(i));
        }

        return countSelected;
    }

    private int countSelectedUnder(FilterOption option) {
        // A node with children is never counted itself, only its selected leaves; e.g. a selected
        // parent with two selected leaves adds 2.
        if (option.getChildCount() == 0) {
            return option.selected ? 1 : 0;
        }

        int countSelected = 0;
        for (int i = 0; i < option.getChildCount(); i++) {
            countSelected += countSelectedUnder(option.getChild(i));
        }

        return countSelected;
    }

    /**
     * return 是否在该分枝下
     */
    public boolean updateSelection(FilterOption subTree, FilterOption targetOption) {
        // 利用DFS去遍历整颗树
        boolean isParentFound = subTree == targetOption;
        // Every child is visited even after the target is found, so every node gets its flag
        // written: with root→A→A2 and target A2, the nodes A2, A and root become selected and all
        // others are cleared. A null target matches nothing, so it clears every node.
        for (int i = 0; i < subTree.getChildCount(); i++) {
            boolean isChildFound = updateSelection(subTree.getChild(i), targetOption);
            isParentFound = isParentFound || isChildFound;
        }

        // 按是否包含目标更新节点的 selected 状态
        subTree.setSelected(isParentFound);

        return isParentFound;
    }

    public String getSelectedLabel() {
        if (!isMultiSelect()) {
            return this.selectedOption == null ? "" : this.selectedOption.text;
        }

        // get multi select label
        StringBuilder labelSb = new StringBuilder();

        for (FilterOption option : options) {
            // Only second-level options are labelled, each followed by a semicolon, e.g.
            // "Fast;Cheap;"; top-level options without children and deeper levels add nothing.
            if (option.getChildCount() > 0) {
                for (FilterOption subchild : option.children) {
                    if (subchild.selected) {
                        labelSb.append(subchild.text).append(";");
                    }
                }
            }
        }
        return labelSb.toString();
    }
}
