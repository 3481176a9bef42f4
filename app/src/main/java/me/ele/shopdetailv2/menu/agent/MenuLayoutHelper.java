/*
 * Turns a list of sections into sticky-hover blocks. fillBlocks walks the sections, counts rows
 * and makes a CellSlot for each spec of a MultiCell. Once the total row count is known, it sets
 * each slot's module size and converts the slot to a StickyHoverHelper.TopInfo. Each block's
 * visible range is a pair of flat row positions derived from the spec's pin mode and scope type.
 */
package me.ele.shopdetailv2.menu.agent;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.FooterCell;
import me.ele.android.agent.core.cell.HeaderCell;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.g.CellSpec;
import me.ele.android.agent.core.g.MultiCell;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.layout.StickyHoverHelper;

public class MenuLayoutHelper {

    public static ArrayList<StickyHoverHelper.TopInfo> buildBlocks(ArrayList<Section> cells) {
        ArrayList<StickyHoverHelper.TopInfo> list = new ArrayList<>();
        // Starts at base index 0, so block positions count from the first row that is not a header
        // or footer.
        fillBlocks(0, cells, list);
        return list;
    }

    private static int fillBlocks(int sectionIndex, ArrayList<Section> cells, ArrayList<StickyHoverHelper.TopInfo> list) {
        ArrayList<CellSlot> slots = new ArrayList<>();
        int totalCount = 0;
        for (int i = 0; i < cells.size(); i++) {
            Section cell = cells.get(i);
            // Null, header and footer sections are left out of both the count and the blocks, so
            // they shift no positions.
            if (cell == null || cell instanceof HeaderCell || cell instanceof FooterCell) {
                continue;
            }
            int count = cell.getCount2();

            if (cell instanceof MultiCell) {
                for (int j = 0; j < count; j++) {
                    CellSpec item = ((MultiCell) cell).getCellSpec(j);
                    if (item != null) {
                        // moduleSize is not known yet and is passed as -1; the second loop
                        // overwrites it.
                        CellSlot slot = new CellSlot(cell, item, sectionIndex, -1, totalCount, count, j);
                        slots.add(slot);
                    }
                }
            }

            // Rows of every counted section advance the offset, including sections that are not
            // MultiCell and yield no slots.
            totalCount += count;
        }

        for (CellSlot slot : slots) {
            // Every slot gets the full count, e.g. sections of 3 and 2 rows give moduleSize 5 to
            // all five slots.
            slot.moduleSize = totalCount;
            StickyHoverHelper.TopInfo block = slot.toLayoutBlock();
            if (block != null) {
                list.add(block);
            }
        }

        return totalCount;
    }


    public static class CellSlot {

        Section cell;
        CellSpec item;

        int baseIndex;
        int moduleSize;
        int sectionOffset;
        int sectionSize;
        int cellIndex;

        public CellSlot(Section cell, CellSpec item, int baseIndex, int moduleSize, int sectionOffset, int sectionSize, int cellIndex) {
            this.cell = cell;
            this.item = item;
            this.baseIndex = baseIndex;
            this.moduleSize = moduleSize;
            this.sectionOffset = sectionOffset;
            this.sectionSize = sectionSize;
            this.cellIndex = cellIndex;
        }

        StickyHoverHelper.TopInfo toLayoutBlock() {
            if (item == null) {
                return null;
            }

            StickyHoverHelper.TopInfo block = new StickyHoverHelper.TopInfo(item.start, item.size, item.wrap,
                    getVisibleFrom(),
                    getVisibleTo(),
                    cell, cellIndex);
            // The spec's owner becomes the block's callback.
            block.setCallback(item.getOwner());
            return block;
        }

        private int getVisibleFrom() {
            // Example with sections of 3 and 2 rows: the first spec of the second section has
            // sectionOffset 3 and cellIndex 0, so SELF starts at 3; ALWAYS starts at 0 and any
            // other mode at Integer.MAX_VALUE, a start no row reaches.
            if (item.content == PinMode.ALWAYS) {
                return 0;
            } else if (item.content == PinMode.SELF) {
                return baseIndex + sectionOffset + cellIndex;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        private int getVisibleTo() {
            int visibleTo;
            // For that slot, MODULE ends at 0 + 5 - 1 = 4, SECTION at 0 + 3 + 2 - 1 = 4 and SELF
            // at 3; NONE has no end, and an unrecognised kind ends at Integer.MIN_VALUE, before
            // any row.
            if (item.kind == ScopeType.NONE) {
                visibleTo = Integer.MAX_VALUE;
            } else if (item.kind == ScopeType.MODULE) {
                visibleTo = baseIndex + moduleSize - 1;
            } else if (item.kind == ScopeType.SECTION) {
                visibleTo = baseIndex + sectionOffset + sectionSize - 1;
            } else if (item.kind == ScopeType.SELF) {
                visibleTo = baseIndex + sectionOffset + cellIndex;
            } else {
                visibleTo = Integer.MIN_VALUE;
            }
            return visibleTo;
        }
    }
}
