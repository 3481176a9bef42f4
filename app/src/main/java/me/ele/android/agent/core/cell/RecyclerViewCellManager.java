/*
 * Shows sections through a RecyclerView: the CellListRecyclerAdapter reads its items from a
 * CellGroup of ordinary sections, while header and footer sections go to two CellRenderers backed
 * by separate LinearLayouts. setSections sorts sections into those three groups and calls
 * refreshAll. Each change callback updates CellGroup offsets, refreshes both renderers and sends
 * the matching fine-grained adapter notification for the affected flat position.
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

/**
 * 使用RecyclerView作为列表
 */
@SuppressWarnings("unused")
public class RecyclerViewCellManager implements CellContainer {

    private RecyclerView recyclerView;
    private boolean stableIds = false;
    private CellGroup cellGroup;
    private CellRenderer startCells = new CellRenderer();
    private CellRenderer endCells = new CellRenderer();
    private CellListRecyclerAdapter adapter = new CellListRecyclerAdapter();

    @Override
    public ViewGroup getContainerView() {
        return getRecyclerView();
    }

    @Override
    public void setContainerView(ViewGroup container) {
        setRecyclerView((RecyclerView) container);
    }

    /**
     * Registers cellGroup as the adapter's cell provider, so the adapter and this manager share
     * one source of positions and offsets.
     */
    public RecyclerViewCellManager() {
        adapter.setFullSpan(stableIds);
        cellGroup = new CellGroup();
        adapter.setCellProvider(cellGroup);
    }

    /**
     * The flag is passed to the adapter's setFullSpan, both here and at construction, where it
     * starts false.
     */
    public void setStableIds(boolean enabled) {
        stableIds = enabled;
        if (adapter != null) {
            adapter.setFullSpan(enabled);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Attaches the shared adapter immediately; a null argument throws at setAdapter.
     */
    public void setRecyclerView(RecyclerView cellList) {
        this.recyclerView = cellList;
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void setStartCells(@NonNull LinearLayout container) {
        startCells.setContainer(container);
    }

    @Override
    public void setEndCells(@NonNull LinearLayout container) {
        endCells.setContainer(container);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setSections(ArrayList sectionList) {
        ArrayList<Section> headerList = new ArrayList<>();
        ArrayList<Section> footerList = new ArrayList<>();
        ArrayList<Section> otherCells = new ArrayList<>();
        for (int i = 0; i < sectionList.size(); i++) {
            // Each element is cast, so anything that is not a Section throws ClassCastException;
            // order within each group follows the input.
            Section section = (Section) sectionList.get(i);
            if (section instanceof HeaderCell) {
                headerList.add(section);
            } else if (section instanceof FooterCell) {
                footerList.add(section);
            } else {
                otherCells.add(section);
            }
        }
        startCells.setSections(headerList);
        endCells.setSections(footerList);
        cellGroup.setSections(otherCells);
        refreshAll();
    }

    @Override
    public int getPositionOf(@NonNull Section cell, int t) {
        return cellGroup.getPositionOf(cell, t);
    }

    @Override
    public void refreshAll() {
        // Headers refresh before, and footers after, the adapter is told that all data changed.
        cellGroup.refreshOffsetsFrom(0);
        startCells.refresh();
        adapter.notifyDataSetChanged();
        endCells.refresh();
    }

    @Override
    public void onSectionChanged(@NonNull Section cell, int t) {
        // Offsets are recomputed first so the position lookup below sees the updated layout; a
        // negative position means cellGroup could not place the item, and then the adapter is not
        // notified, though both renderers still refresh.
        cellGroup.refreshOffsetsOf(cell);
        startCells.refresh();
        endCells.refresh();
        int position = cellGroup.getPositionOf(cell, t);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSectionRangeChanged(@NonNull Section cell, int t, int count) {
        cellGroup.refreshOffsetsOf(cell);
        startCells.refresh();
        endCells.refresh();
        int position = cellGroup.getPositionOf(cell, t);
        if (position >= 0) {
            adapter.notifyItemRangeChanged(position, count);
        }
    }

    @Override
    public void onSectionInserted(@NonNull Section cell, int t) {
        cellGroup.refreshOffsetsOf(cell);
        startCells.refresh();
        endCells.refresh();
        int position = cellGroup.getPositionOf(cell, t);
        if (position >= 0) {
            adapter.notifyItemInserted(position);
        }
    }

    @Override
    public void onSectionRangeInserted(@NonNull Section cell, int fromPosition, int cnt) {
        cellGroup.refreshOffsetsOf(cell);
        startCells.refresh();
        endCells.refresh();
        int position = cellGroup.getPositionOf(cell, fromPosition);
        if (position >= 0) {
            adapter.notifyItemRangeInserted(position, cnt);
        }
    }

    @Override
    public void onSectionMoved(@NonNull Section cell, int fp, int tp) {
        // The source position is read before offsets change, while the old layout still holds, and
        // the target is read after. Both must be non-negative for the move to be notified.
        int fromPosition = cellGroup.getPositionOf(cell, fp);
        cellGroup.refreshOffsetsOf(cell);
        startCells.refresh();
        endCells.refresh();
        int toPosition = cellGroup.getPositionOf(cell, tp);
        if (fromPosition >= 0 && toPosition >= 0) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onSectionRemoved(@NonNull Section cell, int p) {
        // Read before offsets are refreshed so the position matches the layout the adapter still
        // shows. For example, a section starting at flat position 5 removing its item 2 notifies
        // removal at 7.
        int position = cellGroup.getPositionOf(cell, p);
        cellGroup.refreshOffsetsOf(cell);
        startCells.refresh();
        endCells.refresh();
        if (position >= 0) {
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onSectionRangeRemoved(@NonNull Section cell, int p, int cnt) {
        int position = cellGroup.getPositionOf(cell, p);
        cellGroup.refreshOffsetsOf(cell);
        startCells.refresh();
        endCells.refresh();
        if (position >= 0) {
            adapter.notifyItemRangeRemoved(position, cnt);
        }
    }

    @Override
    public void scrollToSection(@NonNull Section cell, int t) {
        scrollToSectionWithOffset(cell, t, 0);
    }

    @Override
    public void scrollToSectionWithOffset(@NonNull Section cell, int t, int offset) {
        // A position of -1 is passed through unchanged. Only LinearLayoutManager, including
        // subclasses such as GridLayoutManager, and StaggeredGridLayoutManager are scrolled; with
        // any other layout manager nothing happens. The RecyclerView must have been set.
        int position = cellGroup.getPositionOf(cell, t);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

}
