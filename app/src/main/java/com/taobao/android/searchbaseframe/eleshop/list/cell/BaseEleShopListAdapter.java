/*
 * Adapts a search result list whose cells may include section cells, keeping for every other cell
 * the index of the section above it. After every data change, through the registered observer and
 * each of the WithNotify edits, onDataChange rescans the list and rewrites each cell's sectionPos.
 * hasSection, isSection and getSectionKey read that state. In the main list a section cell is
 * bound as an empty full-width row of zero height, while onBindSectionHolder binds its real
 * content into a separate holder. Item ids come from the data's hashCode, so stable ids follow the
 * data rather than the position.
 */
package com.taobao.android.searchbaseframe.eleshop.list.cell;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.eleshop.EleShopFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.uikit.feature.view.TRecyclerView;

public class BaseEleShopListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
    extends BaseListAdapter<MODEL> implements IEleSectionAdapter {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's key, that method
     * passes its arguments to ipc$dispatch and returns its result instead of running its own body;
     * every method below starts with this check.
     */
    private static transient IpChange $ipChange;

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(AndroidInstantRuntime.support($ipChange,"59781")){
            return (WidgetViewHolder) $ipChange.ipc$dispatch("59781", new Object[]{this, parent, viewType});
        }
        // The cap is raised for each view type as holders are created, so up to ten scrapped
        // holders per type can be reused instead of the pool's default of five.
        if (parent instanceof RecyclerView) {
            RecyclerView.RecycledViewPool recycledViewPool = ((RecyclerView) parent).getRecycledViewPool();
            recycledViewPool.setMaxRecycledViews(viewType, 10);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    public BaseEleShopListAdapter(@NonNull ListStyle listStyle, @NonNull Activity activity,
                                  @NonNull IWidgetHolder holder, @NonNull MODEL model, int typeLabel) {
        super(listStyle, activity, holder, model, typeLabel);
        // Stable ids rely on getItemId below, so equal cell data keeps the same id across updates.
        this.setHasStableIds(true);
        // RecyclerView calls onChanged only for a full data set change; range notifications go to
        // other callbacks, which is why the WithNotify methods below call onDataChange themselves.
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // The anonymous observer has its own dispatch hook, checked the same way as the
            // adapter's.
            private static transient IpChange $ipChange;

            @Override
            public void onChanged() {
                if(AndroidInstantRuntime.support($ipChange,"59612")){
                    $ipChange.ipc$dispatch("59612",  new Object[]{this});
                    return;
                }

                super.onChanged();
                BaseEleShopListAdapter.this.onDataChange();
            }
        });
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack pack) {
        if(AndroidInstantRuntime.support($ipChange,"59858")){
            return (WidgetViewHolder) $ipChange.ipc$dispatch("59858", new Object[]{this, pack});
        }
        // The Weex cell creator comes from the EleShopFactory singleton; when none is registered,
        // null is returned.
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator = EleShopFactory.getInstance().list().listWeexCellViewHolder;
        if (creator == null) {
            return null;
        }
        return creator.create(pack);
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack pack) {
        if(AndroidInstantRuntime.support($ipChange,"59777")){
            return (WidgetViewHolder) $ipChange.ipc$dispatch("59777", new Object[]{this, pack});
        }
        // Same as the Weex case, but the creator is taken from c().factory().muise.cellCreator,
        // and null is returned when it is not set.
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator = c().factory().muise.cellCreator;
        if (creator == null) {
            return null;
        }
        return creator.create(pack);
    }

    @Override
    public long getItemId(int position) {
        if(AndroidInstantRuntime.support($ipChange,"59723")){
            return ((Long) $ipChange.ipc$dispatch("59723", new Object[]{this, position})).longValue();
        }
        Object data = getItemData(position);
        // A position with no data gets the id -1 instead of a hash.
        if (data == null) {
            return -1;
        }
        return data.hashCode();
    }

    @Override
    public boolean hasSection(int position) {
        if(AndroidInstantRuntime.support($ipChange,"59742")){
            return ((Boolean) $ipChange.ipc$dispatch("59742", new Object[]{this, position})).booleanValue();
        }
        // Without a section result no cell counts as sectioned, so the lookup of cell data is
        // skipped.
        if (!hasSectionResult()) {
            return false;
        }
        BaseCellBean baseCellBean = (BaseCellBean) getItemData(position);
        // True for a section cell itself or for a cell below one; cells before the first section
        // have sectionPos -1 and return false.
        return baseCellBean.isSection || baseCellBean.sectionPos >= 0;
    }

    @Override
    public boolean isSection(int position) {
        if(AndroidInstantRuntime.support($ipChange,"59756")){
            return ((Boolean) $ipChange.ipc$dispatch("59756", new Object[]{this, position})).booleanValue();
        }
        if (!hasSectionResult()) {
            return false;
        }
        return ((BaseCellBean) getItemData(position)).isSection;
    }

    /**
     * Rebuilds sectionPos for the whole list from scratch, so it must run after the list has
     * changed, never before.
     */
    private void onDataChange() {
        if(AndroidInstantRuntime.support($ipChange,"59866")){
            $ipChange.ipc$dispatch("59866", new Object[]{this});
            return;
        }
        if (!hasSectionResult()) {
            return;
        }
        // Example with cells [A, S1, B, C, S2, D], where S marks a section: A stays -1, S1 is
        // reset to -1 and records index 1, B and C get 1, S2 records 4, and D gets 4.
        int tmpSectionPos = -1;
        BaseCellBean lastSectionCell = null;
        int cnt = getItemCount();
        for (int i = 0; i < cnt; i++) {
            BaseCellBean baseCellBean = (BaseCellBean) getItemData(i);
            // Every cell is reset first so stale values from an earlier layout of the list are
            // cleared; section cells themselves keep -1.
            baseCellBean.sectionPos = -1;
            if (baseCellBean.isSection) {
                tmpSectionPos = i;
                lastSectionCell = baseCellBean;
            } else if (lastSectionCell != null) {
                baseCellBean.sectionPos = tmpSectionPos;
            }
        }
    }

    @Override
    public int getSectionKey(int position) {
        if(AndroidInstantRuntime.support($ipChange,"59729")){
            return ((Integer) $ipChange.ipc$dispatch("59729", new Object[]{this, position})).intValue();
        }
        BaseCellBean baseCellBean = (BaseCellBean) getItemData(position);
        // A section cell is its own key, so it and the cells under it share one key: in the
        // example above, S1, B and C all yield 1.
        if (baseCellBean.isSection) {
            return position;
        } else {
            return baseCellBean.sectionPos;
        }
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        if(AndroidInstantRuntime.support($ipChange,"59772")){
            $ipChange.ipc$dispatch("59772", new Object[]{this, holder, position});
            return;
        }
        // In the main list a section cell is not filled with content; it is shrunk to zero height
        // so that the separately bound section holder shows it instead.
        if (isSection(position)) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // In a staggered grid the collapsed row spans all columns, so it does not take one
            // column's slot and shift the cells beside it.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            layoutParams.height = 0;
            holder.itemView.requestLayout();
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindSectionHolder(WidgetViewHolder holder, int position) {
        if(AndroidInstantRuntime.support($ipChange,"59765")){
            $ipChange.ipc$dispatch("59765", new Object[]{this, holder, position});
            return;
        }
        // Positions outside the list and cells that are not sections are ignored, so callers may
        // pass any key without checking it first.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        BaseCellBean baseCellBean = (BaseCellBean) getItemData(position);
        if (!baseCellBean.isSection) {
            return;
        }
        // Binds the section's real content through the parent's binding, which onBindViewHolder
        // above skips for section cells.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void clearDataListWithNotify(@NonNull TRecyclerView targetView) {
        if(AndroidInstantRuntime.support($ipChange,"59716")){
            $ipChange.ipc$dispatch("59716", new Object[]{this, targetView});
            return;
        }
        // The parent updates the list first; onDataChange then rescans it so sectionPos matches
        // the new contents.
        super.clearDataListWithNotify(targetView);
        onDataChange();
    }

    @Override
    public void addDataListWithNotify(int position, @NonNull TRecyclerView targetView) {
        if(AndroidInstantRuntime.support($ipChange,"59688")){
            $ipChange.ipc$dispatch("59688", new Object[]{this, position, targetView});
            return;
        }
        // Added cells may start or continue a section, so positions are recomputed after the
        // parent adds them.
        super.addDataListWithNotify(position, targetView);
        onDataChange();
    }

    @Override
    public void insertCellWithNotify(int insertPosition, int insertNumber,
                                     @NonNull TRecyclerView targetView) {
        if(AndroidInstantRuntime.support($ipChange,"59748")){
            $ipChange.ipc$dispatch("59748", new Object[]{this, insertPosition, insertNumber, targetView});
            return;
        }
        // An insert shifts every later index, so the section positions stored after it are
        // recomputed.
        super.insertCellWithNotify(insertPosition, insertNumber, targetView);
        onDataChange();
    }

    @Override
    public void removeCellWithNotify(int removePosition, int removeNumber,
                                     @NonNull TRecyclerView targetView) {
        if(AndroidInstantRuntime.support($ipChange,"59871")){
            $ipChange.ipc$dispatch("59871", new Object[]{this, removePosition, removeNumber, targetView});
            return;
        }
        // Removing a section cell moves its cells under the previous section, or leaves them at
        // -1, and the rescan handles both.
        super.removeCellWithNotify(removePosition, removeNumber, targetView);
        onDataChange();
    }

    @Override
    public void changeCellWithNotify(int index, int number, @NonNull TRecyclerView targetView) {
        if(AndroidInstantRuntime.support($ipChange,"59694")){
            $ipChange.ipc$dispatch("59694", new Object[]{this, Integer.valueOf(index), Integer.valueOf(number), targetView});
            return;
        }
        // A changed cell may have gained or lost its section flag, so the whole mapping is
        // rebuilt.
        super.changeCellWithNotify(index, number, targetView);
        onDataChange();
    }
}
