/*
 * Splits a flat list of cells into header, footer and body groups. Headers and footers are shown
 * in their own LinearLayout containers, while body cells reach a RecyclerView through one
 * CellListRecyclerAdapter. Each per-cell change callback works in the same order: it recomputes
 * body offsets from the changed cell, updates the header and footer groups, and maps the
 * cell-local position to a global adapter position before notifying the adapter.
 * onRangeChangedLegacy dereferences recyclerView, so setView or setRecyclerView must be called
 * first.
 */
package me.ele.android.agent.core.cell;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import me.ele.android.agent.core.recyclerview.CellListRecyclerAdapter;

public class RecyclerCellManager implements CellContainer {

    private CellListRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    private CellGroup2 headerSection;
    private CellGroup2 footerSection;
    private CellGroup bodySection;
    /**
     * Passed to the adapter as its default full-span flag. It is false until setEnabled changes
     * it.
     */
    private boolean enabled = false;

    @Override
    public ViewGroup getView() {
        return getRecyclerView();
    }

    @Override
    public void setView(ViewGroup viewGroup) {
        // The cast throws ClassCastException unless the ViewGroup is a RecyclerView.
        setRecyclerView((RecyclerView) viewGroup);
    }

    /**
     * The adapter takes the body group as its cell source, so the RecyclerView only sees body
     * cells. The header and footer groups get their containers later, through attachHeader and
     * attachFooter.
     */
    public RecyclerCellManager() {
        headerSection = new CellGroup2();
        footerSection = new CellGroup2();
        adapter = new CellListRecyclerAdapter();
        adapter.setDefaultFullSpan(enabled);
        bodySection = new CellGroup();
        adapter.setCellAdapter(bodySection);

    }

    /**
     * Stores the flag and pushes it to the adapter at once, so the field and the adapter agree.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (adapter != null) {
            adapter.setDefaultFullSpan(enabled);
        }
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Binds the shared adapter to the given view. A null argument throws NullPointerException on
     * the setAdapter call.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void attachHeader(@NonNull LinearLayout layout) {
        headerSection.setContainer(layout);
    }

    @Override
    public void attachFooter(@NonNull LinearLayout layout) {
        footerSection.setContainer(layout);
    }

    @Override
    public void setCells(ArrayList cells) {

        ArrayList<CellAdapter> headers = new ArrayList<>();
        ArrayList<CellAdapter> footers = new ArrayList<>();
        ArrayList<CellAdapter> bodyCells = new ArrayList<>();
        // Every element is cast to CellAdapter, so any other object throws ClassCastException. A
        // cell that implements both HeaderCell and FooterCell goes to headers, because that test
        // runs first. Relative order within each group is kept.
        for (int i = 0; i < cells.size(); i++) {
            CellAdapter cell = (CellAdapter) cells.get(i);
            if (cell instanceof HeaderCell) {
                headers.add(cell);
            } else if (cell instanceof FooterCell) {
                footers.add(cell);
            } else {
                bodyCells.add(cell);
            }
        }

        // Update all containers
        headerSection.setCells(headers);
        footerSection.setCells(footers);
        bodySection.setCells(bodyCells);

        // Runs only after all three groups hold their new lists, so offsets are computed over the
        // final body contents.
        refresh();
    }

    @Override
    public int getPositionOf(@NonNull CellAdapter cellAdapter, int position) {
        // Only body cells have adapter positions, so the result comes from the body group's
        // offsets alone.
        return bodySection.getPositionOf(cellAdapter, position);
    }

    @Override
    public void refresh() {
        // Offsets are rebuilt from the first body cell before notifyDataSetChanged, so the adapter
        // reads a consistent position table when it rebinds.
        bodySection.updateOffsetsFrom(0);
        headerSection.update();
        adapter.notifyDataSetChanged();
        footerSection.update();
    }

    @Override
    public void onItemInserted(@NonNull CellAdapter cellAdapter, int cellPosition) {
        // Offsets are recalculated starting at the changed cell, so cells before it keep their
        // positions. When the mapped position is negative, no notification is sent.
        bodySection.recalculateFrom(cellAdapter);
        headerSection.update();
        footerSection.update();
        int pos = bodySection.getPositionOf(cellAdapter, cellPosition);
        if (pos >= 0) {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onRangeChanged(@NonNull CellAdapter cellAdapter, int positionStart, int itemCount) {
        bodySection.recalculateFrom(cellAdapter);
        headerSection.update();
        footerSection.update();
        int pos = bodySection.getPositionOf(cellAdapter, positionStart);
        if (pos >= 0) {
            adapter.notifyItemRangeChanged(pos, itemCount);
        }
    }

    @Override
    public void onItemRemoved(@NonNull CellAdapter cellAdapter, int cellPosition) {
        bodySection.recalculateFrom(cellAdapter);
        headerSection.update();
        footerSection.update();
        int pos = bodySection.getPositionOf(cellAdapter, cellPosition);
        if (pos >= 0) {
            adapter.notifyItemInserted(pos);
        }
    }

    @Override
    public void onRangeInserted(@NonNull CellAdapter cellAdapter, int positionStart, int itemCount) {
        bodySection.recalculateFrom(cellAdapter);
        headerSection.update();
        footerSection.update();
        int pos = bodySection.getPositionOf(cellAdapter, positionStart);
        if (pos >= 0) {
            adapter.notifyItemRangeInserted(pos, itemCount);
        }
    }

    @Override
    public void onRangeRemoved(@NonNull CellAdapter cellAdapter, int fromPosition, int toPosition) {
        // fromIndex is mapped using the offsets as they were before recalculation, while toIndex
        // uses the offsets after it.
        int fromIndex = bodySection.getPositionOf(cellAdapter, fromPosition);
        bodySection.recalculateFrom(cellAdapter);
        headerSection.update();
        footerSection.update();
        int toIndex = bodySection.getPositionOf(cellAdapter, toPosition);
        if (fromIndex >= 0 && toIndex >= 0) {
            adapter.notifyItemMoved(fromIndex, toIndex);
        }
    }

    @Override
    public void onItemMoved(@NonNull CellAdapter cell, int cellPosition) {
        // The global position is taken before recalculateFrom, so it reflects the positions the
        // adapter currently shows.
        int globalPos = bodySection.getPositionOf(cell, cellPosition);
        bodySection.recalculateFrom(cell);
        headerSection.update();
        footerSection.update();
        if (globalPos >= 0) {
            adapter.notifyItemRemoved(globalPos);
        }
    }

    @Override
    public void onRangeMoved(@NonNull CellAdapter cellAdapter, int positionStart, int itemCount) {
        int globalPos = bodySection.getPositionOf(cellAdapter, positionStart);
        bodySection.recalculateFrom(cellAdapter);
        headerSection.update();
        footerSection.update();
        if (globalPos >= 0) {
            adapter.notifyItemRangeRemoved(globalPos, itemCount);
        }
    }

    @Override
    public void onItemChangedLegacy(@NonNull CellAdapter cell, int position) {
        // Delegates with a pixel offset of zero.
        onRangeChangedLegacy(cell, position, 0);
    }

    @Override
    public void onRangeChangedLegacy(@NonNull CellAdapter cell, int offsetInCell, int offsetPx) {
        int globalPos = bodySection.getPositionOf(cell, offsetInCell);
        // Scrolls so the mapped position sits offsetPx from the start edge. Only linear and
        // staggered grid layout managers are handled; any other layout manager leaves the list
        // unchanged.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(globalPos, offsetPx);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(globalPos, offsetPx);
        }
    }
}
