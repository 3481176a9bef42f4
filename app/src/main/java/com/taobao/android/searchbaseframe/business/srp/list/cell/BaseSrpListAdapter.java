/*
 * A search-result list adapter that adds two cell-holder factories to BaseListAdapter. Weex
 * holders come from the ListFactory creator, and Muise holders come from the factory's muise cell
 * creator. Each returns null when no creator is registered. When setNeedItemId(true) is set,
 * getItemId gives each row an id taken from its data's hashCode instead of the superclass id.
 */
package com.taobao.android.searchbaseframe.business.srp.list.cell;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public class BaseSrpListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
    extends BaseListAdapter<MODEL> {

    private boolean mNeedItemId = false;

    public BaseSrpListAdapter(
        @NonNull ListStyle listStyle,
        @NonNull Activity activity,
        @NonNull IWidgetHolder parent,
        @NonNull MODEL ma,
        int blankWidgetType) {
        super(listStyle, activity, parent, ma, blankWidgetType);
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack params) {
        Creator creator = ((ListFactory)c().factory().list()).listWeexCellViewHolder;
        // A missing creator yields null, which the @Nullable return tells callers to handle.
        return creator == null ? null : (WidgetViewHolder) creator.create(params);
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack params) {
        Creator creator = c().factory().muise.cellCreator;
        return creator == null ? null : (WidgetViewHolder) creator.create(params);
    }

    public void setNeedItemId(boolean needItemId) {
        mNeedItemId = needItemId;
    }

    @Override
    public long getItemId(int position) {
        // For example, a row whose data has hashCode 42 gets id 42L, and a row with null data gets
        // -1L. Two rows whose data have equal hashCodes share an id.
        if (mNeedItemId) {
            Object itemData = getItemData(position);
            return itemData == null ? -1L : itemData.hashCode();
        } else {
            return super.getItemId(position);
        }
    }
}
