/*
 * Builds the list of TopHoverManager.TopInfo entries that give the pin start and end index for
 * each sticky slot. flattenCells starts collectCells at index 0. collectCells walks the sections,
 * skips null, header and footer entries, and adds up item counts. It records a CellPosition for
 * each non-null slot of a CellContainer. Once the scan ends, it gives every position the final
 * total and converts it. CellPosition derives the start index from the slot's PinMode and the end
 * index from its ScopeType.
 */
package me.ele.shopdetailv2.menu.agent;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.FooterCell;
import me.ele.android.agent.core.cell.HeaderCell;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.layout.TopHoverManager;
import me.ele.android.agent.core.g.CellContainer;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.g.CellSlot;

/**
 *
 * 这个工具用来生成吸顶用的 TopInfo 列表
 */
public class MenuLayoutUtils {

    public MenuLayoutUtils() {
    }

    /**
     * A sticky slot's place in the flattened list; totalCount is set to -1 on creation and filled
     * in only after every section has been counted.
     */
    public static class CellPosition {
        // sticky cell
        Section cell;
        //sticky item
        CellSlot item;
        //起始位置
        int startIndex;
        //在当前section内的位置
        int index;
        //模块总item个数
        int totalCount;
        //当前section前的item个数
        int precedingCount;
        //当前section的item个数
        int span;

        public CellPosition(Section cell, CellSlot item, int startIndex, int totalCount, int precedingCount, int span, int index) {
            this.cell = cell;
            this.item = item;
            this.startIndex = startIndex;
            this.totalCount = totalCount;
            this.precedingCount = precedingCount;
            this.span = span;
            this.index = index;
        }

        // convert to layout cell for manager to handle
        TopHoverManager.TopInfo toLayoutCell() {
            if (item == null) {
                // treat non-sticky cell as invisible for safety
                return null;
            }

            // Index, span and fixed come from the slot itself, while the two computed indices are
            // absolute positions; the slot's parent becomes the state listener.
            TopHoverManager.TopInfo cell = new TopHoverManager.TopInfo(item.index, item.span, item.fixed, computeFixedIndex(), computeEndIndex(), this.cell, index);
            cell.setStateListener(item.getParent());
            return cell;
        }

        /**
         * ALWAYS pins from 0 and SELF from the slot's own absolute index, e.g. startIndex 0,
         * precedingCount 5, index 2 gives 7; any other mode gives Integer.MAX_VALUE.
         */
        private int computeFixedIndex() {
            if (item.model == PinMode.ALWAYS) {
                return 0;
            } else {
                return item.model == PinMode.SELF ? this.startIndex + this.precedingCount + this.index : Integer.MAX_VALUE;
            }
        }

        /**
         * NONE never ends (MAX_VALUE); MODULE ends at the last item of all sections, e.g.
         * startIndex 0, totalCount 12 gives 11; SECTION ends at the last item of the slot's own
         * section, e.g. precedingCount 5, span 3 gives 7; SELF ends at the slot itself; any other
         * value gives MIN_VALUE.
         */
        private int computeEndIndex() {
            if (item.placement == ScopeType.NONE) {
                return Integer.MAX_VALUE;
            } else if (item.placement == ScopeType.MODULE) {
                return this.startIndex + this.totalCount - 1;
            } else if (item.placement == ScopeType.SECTION) {
                return this.startIndex + this.precedingCount + this.span - 1;
            } else {
                return item.placement == ScopeType.SELF ? this.startIndex + this.precedingCount + this.index : Integer.MIN_VALUE;
            }
        }
    }

    public static ArrayList<TopHoverManager.TopInfo> flattenCells(ArrayList<Section> sections) {
        ArrayList<TopHoverManager.TopInfo> topInfos = new ArrayList<>();
        // The total item count returned here is discarded.
        collectCells(0, sections, topInfos);
        return topInfos;
    }

    /**
     * @param startIndex  当前的起始位置
     * @param sections    sections
     * @param topInfos    存放结果的列表
     * @return  item 总数
     */
    private static int collectCells(int startIndex, ArrayList<Section> sections, ArrayList<TopHoverManager.TopInfo> topInfos) {
        int precedingCount = 0;
        //用来记录顶部悬浮的菜单列表
        ArrayList<CellPosition> cellPositions = new ArrayList<>();
        //循环sections
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            // Skipped entries are not counted, so they do not shift the indices of later sections.
            if (section != null && !(section instanceof HeaderCell) && !(section instanceof FooterCell)) {
                // The same count bounds the slot scan and becomes the section's span.
                int count = section.getCount2();
                if (section instanceof CellContainer) { // 是个container
                    CellContainer cellContainer = (CellContainer) section;
                    for (int j = 0; j < count; j++) {
                        CellSlot slot = cellContainer.getSlot(j);
                        if (slot != null) {
                            // The total is unknown until the loop ends, so -1 is passed for now.
                            cellPositions.add(new CellPosition(section, slot, startIndex, -1, precedingCount, count, j));
                        }
                    }
                }
                //在创建 CellPosition 之后累加
                precedingCount += count;
            }

        }
        //遍历定位
        for (CellPosition cellPosition : cellPositions) {
            // precedingCount now holds the total of all counted sections, so every position gets
            // the same total, which MODULE scope relies on.
            cellPosition.totalCount = precedingCount;
            //转化成 Cell 列表
            TopHoverManager.TopInfo child = cellPosition.toLayoutCell();
            if (child != null) {
                topInfos.add(child);
            }
        }
        // Returns the number of items counted across all non-skipped sections.
        return precedingCount;
    }
}
