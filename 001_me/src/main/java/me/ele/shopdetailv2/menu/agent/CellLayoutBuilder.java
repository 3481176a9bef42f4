/*
 * Builds the sticky-row descriptors (HoverLayoutHelper.TopInfo) for a list of cell adapters.
 * createLayouts starts collectLayouts at row 0. That method walks the cells, skipping null, header
 * and footer cells, and sums their row counts. For each row of a LayoutProvider cell that returns
 * a StickyOption, it records a CellLayoutItem. After the walk it stamps the total row count on
 * every item and converts each one through toLayout, which derives an anchor row from the pin mode
 * and a limit row from the scope.
 */
package me.ele.shopdetailv2.menu.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.FooterCell;
import me.ele.android.agent.core.cell.HeaderCell;
import me.ele.android.agent.core.item.LayoutProvider;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.android.agent.core.layout.HoverLayoutHelper;

public class CellLayoutBuilder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1999854404);
    }

    /**
     * Descriptors come out in cell order, and in row order within each cell; an empty cell list
     * gives an empty result.
     */
    public static ArrayList<HoverLayoutHelper.TopInfo> createLayouts(ArrayList<CellAdapter> cells) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1702")) {
            return (ArrayList) ipChange.ipc$dispatch("1702", new Object[]{cells});
        }
        ArrayList<HoverLayoutHelper.TopInfo> layouts = new ArrayList<>();
        collectLayouts(0, cells, layouts);
        return layouts;
    }

    /**
     * Rows are numbered from start, and a cell's offset is the sum of the counts of the counted
     * cells before it. For example, with counts 3 and 2 and start 0, the second cell's rows get
     * offset 3, size 2 and total 5; the method returns 5.
     */
    private static int collectLayouts(int start, ArrayList<CellAdapter> cells, ArrayList<HoverLayoutHelper.TopInfo> layouts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1713")) {
            return (Integer) ipChange.ipc$dispatch("1713", new Object[]{start, cells, layouts});
        }
        ArrayList<CellLayoutItem> tempCells = new ArrayList<>();
        int size = 0;
        for (int i = 0; i < cells.size(); i++) {
            CellAdapter cell = cells.get(i);
            // Header and footer cells neither add rows nor produce descriptors.
            if (cell != null && !(cell instanceof HeaderCell) && !(cell instanceof FooterCell)) {
                int count = cell.getCount2();
                if (cell instanceof LayoutProvider) {
                    for (int j = 0; j < count; j++) {
                        StickyOption layout = ((LayoutProvider) cell).getLayout(j);
                        if (layout != null) {
                            // The -1 total is overwritten in the loop below, before any item is
                            // converted.
                            tempCells.add(new CellLayoutItem(cell, layout, start, -1, size, count, j));
                        }
                    }
                }
                // Counts of cells that are not LayoutProviders are still added, so their rows
                // shift the offsets of later cells.
                size += count;
            }
        }
        // The total row count is only known after all cells were visited.
        Iterator<CellLayoutItem> it = tempCells.iterator();
        while (it.hasNext()) {
            CellLayoutItem item = it.next();
            item.total = size;
            HoverLayoutHelper.TopInfo layout2 = item.toLayout();
            // Items whose conversion yields null are dropped.
            if (layout2 != null) {
                layouts.add(layout2);
            }
        }
        return size;
    }

    /**
     * Holds the position data for one sticky row: its cell, its option, the start of the
     * numbering, the cell's offset and row count, the row index within the cell, and the total row
     * count.
     */
    public static class CellLayoutItem {
        private static transient IpChange $ipChange;
        CellAdapter cell;
        int index;
        StickyOption layout;
        int offset;
        int size;
        int start;
        int total;

        static {
            ReportUtil.addClassCallTime(1416025225);
        }

        public CellLayoutItem(CellAdapter cell, StickyOption layout, int start, int total, int offset, int size, int index) {
            this.cell = cell;
            this.layout = layout;
            this.start = start;
            this.total = total;
            this.offset = offset;
            this.size = size;
            this.index = index;
        }

        HoverLayoutHelper.TopInfo toLayout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1737")) {
                return (HoverLayoutHelper.TopInfo) ipChange.ipc$dispatch("1737", new Object[]{this});
            }
            // Returns null only when no StickyOption is held.
            StickyOption option = this.layout;
            if (option == null) {
                return null;
            }
            HoverLayoutHelper.TopInfo topInfo = new HoverLayoutHelper.TopInfo(option.viewType, this.layout.topOffset,
                    this.layout.zIndex, computeAnchor(), computeLimit(), this.cell, this.index);
            topInfo.setStickyListener(this.layout.getStickyListener());
            return topInfo;
        }

        /**
         * ALWAYS gives 0. SELF gives the row's absolute position, for example 0+3+1=4. Any other
         * mode gives Integer.MAX_VALUE.
         */
        private int computeAnchor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "1743") ? ((Integer) ipChange.ipc$dispatch("1743", new Object[]{this})).intValue() : this.layout.mode != PinMode.ALWAYS ? this.layout.mode == PinMode.SELF ? this.start + this.offset + this.index : Integer.MAX_VALUE : 0;
        }

        // Last row up to which the item stays pinned, depending on its scope.
        private int computeLimit() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1745")) {
                return ((Integer) ipChange.ipc$dispatch("1745", new Object[]{this})).intValue();
            }
            // NONE gives Integer.MAX_VALUE. MODULE gives start+total-1, the last row of the list,
            // so 0+5-1=4. SECTION gives start+offset+size-1, the cell's last row, so 0+3+2-1=4.
            // SELF gives the row itself. Any other scope keeps Integer.MIN_VALUE.
            int limit = Integer.MIN_VALUE;
            if (this.layout.scope == ScopeType.NONE) {
                limit = Integer.MAX_VALUE;
            } else {
                int base;
                int extent;
                if (this.layout.scope == ScopeType.MODULE) {
                    base = this.start;
                    extent = this.total;
                } else {
                    if (this.layout.scope != ScopeType.SECTION) {
                        if (this.layout.scope == ScopeType.SELF) {
                            limit = this.start + this.offset + this.index;
                        }
                        // SELF and unrecognised scopes return here and skip the base+extent
                        // arithmetic.
                        return limit;
                    }
                    base = this.start + this.offset;
                    extent = this.size;
                }
                limit = base + extent - 1;
            }
            return limit;
        }
    }
}
