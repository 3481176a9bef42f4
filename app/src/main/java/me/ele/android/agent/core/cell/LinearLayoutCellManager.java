/*
 * Renders sections into one LinearLayout instead of a recycling list. setSections splits the list
 * into header, footer and other sections, then recomputes offsets in the CellGroup, then rebuilds
 * every view. A rebuild clears the container, creates and binds one holder per item of each
 * non-empty section, and then refreshes the start and end renderers. Depending on the distributed
 * flag, items are built at once or queued as RenderTasks for DistributedTasks to run later. Every
 * section change callback triggers a full rebuild, and subclasses can redirect items by overriding
 * getParentView.
 */
package me.ele.android.agent.core.cell;

import android.content.Context;
import android.os.Trace;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import me.ele.android.agent.core.f.RecycledViewPool;
import me.ele.android.agent.core.f.ScrapItem;

/**
 * 使用一个LinearLayout作为列表
 */
@SuppressWarnings("unused")
public class LinearLayoutCellManager implements CellContainer {

    private static final boolean DEBUG = false;

    /**
     * Cleared at the end of each rebuild, after the items have been rendered or queued.
     */
    private final RecycledViewPool viewCache = new RecycledViewPool();
    private final List<ScrapItem> pendingHolders = new ArrayList<>();

    protected LinearLayout container;

    /**
     * Holds the sections that are neither headers nor footers, and maps an item of a section to a
     * global position through its offsets.
     */
    private CellGroup cellGroup = new CellGroup();
    /**
     * startCells receives HeaderCell sections and endCells receives FooterCell sections, each
     * drawing into the container given by setStartCells or setEndCells.
     */
    private CellRenderer startCells = new CellRenderer();
    private CellRenderer endCells = new CellRenderer();

    /**
     * Cancelled at the start of every renderCells, so tasks queued for an earlier pass do not add
     * views after the container was cleared.
     */
    private DistributedTasks renderTasks = new DistributedTasks();

    private boolean enableVisualView;
    private ArrayList<Section> otherCells;
    private boolean distributed;

    @Override
    public ViewGroup getContainerView() {
        return getContainer();
    }

    @Override
    public void setContainerView(ViewGroup root) {
        setContainer((LinearLayout) root);
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public LinearLayout getContainer() {
        return container;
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
        // The outer trace section opened here is closed last, after the three nested sections are
        // each opened and closed in turn.
        Trace.beginSection("LinearLayoutCellManager#setSectionList");

        Trace.beginSection("LinearLayoutCellManager#setSectionList#setData");
        categorizeCells(sectionList);
        Trace.endSection();

        Trace.beginSection("LinearLayoutCellManager#setSectionList#mCellGroup.update");
        // Must run after categorizing and before rebuilding, because rendering and getPositionOf
        // read positions from cellGroup.
        cellGroup.refreshOffsets();
        Trace.endSection();

        Trace.beginSection("LinearLayoutCellManager#setSectionList#updateAllViews");
        rebuildViews();
        Trace.endSection();
        Trace.endSection();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void categorizeCells(ArrayList<Section> sectionList) {
        clearCategories();
        otherCells = new ArrayList<>();
        ArrayList<Section> headerList = new ArrayList<>();
        ArrayList<Section> footerList = new ArrayList<>();
        for (int i = 0; i < sectionList.size(); i++) {
            Section section = sectionList.get(i);
            if (section instanceof HeaderCell) {
                headerList.add(section);
            } else if (section instanceof FooterCell) {
                footerList.add(section);
            } else {
                otherCells.add(section);
            }
        }
        cellGroup.setSections(otherCells);
        startCells.setSections(headerList);
        endCells.setSections(footerList);
    }

    public void addObserver(Observer renderObserver) {
        renderTasks.addObserver(renderObserver);
    }

    public void removeObserver(Observer renderObserver) {
        renderTasks.deleteObserver(renderObserver);
    }

    public boolean hasPendingTasks() {
        return renderTasks.isQueueEmpty();
    }

    protected void rebuildViews() {
        // With no container set, nothing is rendered, and the start and end renderers are not
        // refreshed either.
        if (container == null) {
            return;
        }
        container.removeAllViews();
        renderCells();
        clearViewCache();
        startCells.refresh();
        endCells.refresh();
    }

    public void setDistributed(boolean distributed) {
        this.distributed = distributed;
    }

    private void renderCells() {
        renderTasks.cancelAll();

        Context context = container.getContext();
        for (CellGroup.Entry2 entry : cellGroup.getEntries()) {
            // Null entries and sections with no items are skipped. Otherwise each item p from 0 to
            // getCount2()-1 gets its own view, so a section with 3 items yields three render
            // calls.
            if (entry == null || entry.getCount2() <= 0) {
                continue;
            }
            Section cell = entry.section;
            for (int p = 0; p < cell.getCount2(); p++) {
                if (distributed) {
                    renderTasks.enqueue(new RenderTask(cell, p, context));
                } else {
                    renderCell(context, cell, p);
                }
            }
        }

        // Starts only after the whole list is queued, so one run covers every item of this pass.
        if (distributed) {
            renderTasks.start();
        }
    }

    private void renderCell(Context context, Section cell, int p) {
        ViewGroup parent = getParentView(cell, p);
        Section.Holder holder = createViewHolder(cell, p);
        bindViewHolder(cell, p, holder);
        // Binding runs before this check, and bindViewHolder ignores a null holder. A missing
        // holder or view is replaced by an empty VisualView placeholder.
        if (holder == null || holder.view == null) {
            parent.addView(new VisualView(context));
        } else if (enableVisualView && !(cell instanceof PinnedCell)) {
            VisualView visualView = new VisualView(context);
            visualView.bindViewHolder(holder);
            parent.addView(visualView);
        } else if (holder.view.getParent() == null) {
            parent.addView(holder.view);
        }
    }

    public void setVisualViewEnabled(boolean enabled) {
        enableVisualView = enabled;
    }

    /**
     * Returns -1 for a null section or an unknown position, and otherwise the view type that
     * cellGroup reports for the global position.
     */
    private int getGroupPosition(@NonNull Section cell, int p) {
        if (cell == null) {
            return -1;
        }
        int position = getPositionOf(cell, p);
        if (position < 0) return -1;
        return cellGroup.getItemViewType(position);
    }

    private void clearViewCache() {
        viewCache.clear();
    }

    protected Section.Holder createViewHolder(@NonNull Section cell, int p) {
        // Uses the item type at position p, with getRootView as the root, which subclasses may
        // override.
        return cell.createViewHolder(cell.getItemType(p), getRootView());
    }

    protected ViewGroup getRootView() {
        return container;
    }

    protected void bindViewHolder(Section cell, int p, Section.Holder holder) {
        if (cell != null && holder != null) {
            cell.bindViewHolder(holder, p);
        }
    }

    /**
     * Default target for every item. Subclasses such as the app bar manager return a different
     * container for some sections.
     */
    protected ViewGroup getParentView(Section cell, int p) {
        return container;
    }

    @Override
    public int getPositionOf(@NonNull Section cell, int p) {
        return cellGroup.getPositionOf(cell, p);
    }

    @Override
    public void refreshAll() {
        cellGroup.refreshOffsets();
        rebuildViews();
    }

    @Override
    public void onSectionChanged(@NonNull Section cell, int p) {
        cellGroup.refreshOffsets();
        rebuildViews();
    }

    @Override
    public void onSectionRangeChanged(@NonNull Section cell, int p, int cnt) {
        cellGroup.refreshOffsets();
        rebuildViews();
    }

    @Override
    public void onSectionInserted(@NonNull Section cell, int p) {
        cellGroup.refreshOffsets();
        rebuildViews();
    }

    @Override
    public void onSectionRangeInserted(@NonNull Section cell, int p, int cnt) {
        // Unlike the other callbacks, offsets are not recomputed before this rebuild.
        rebuildViews();
    }

    @Override
    public void onSectionMoved(@NonNull Section cell, int fp, int tp) {
        cellGroup.refreshOffsets();
        rebuildViews();
    }

    @Override
    public void onSectionRemoved(@NonNull Section cell, int p) {
        cellGroup.refreshOffsets();
        rebuildViews();
    }

    @Override
    public void onSectionRangeRemoved(@NonNull Section cell, int p, int cnt) {
        cellGroup.refreshOffsets();
        rebuildViews();
    }

    @Override
    @Deprecated
    public void scrollToSection(@NonNull Section cell, int p) {
    }

    @Override
    @Deprecated
    public void scrollToSectionWithOffset(@NonNull Section cell, int p, int offset) {
    }

    private void clearCategories() {
    }

    /**
     * Renders one item later. It reads container, enableVisualView and getParentView when it runs,
     * not when it was queued.
     */
    public final class RenderTask implements Runnable {

        public Section cell;
        public int index;
        public Context context;

        private RenderTask(Section cell, int index, Context context) {
            this.cell = cell;
            this.index = index;
            this.context = context;
        }

        @Override
        public void run() {
            renderCell(context, cell, index);
        }
    }

}
