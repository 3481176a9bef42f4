/*
 * List adapter for recommend results that supplies view holders for two dynamic cell kinds. Weex
 * cells come from the recommend factory's listWeexCellViewHolder creator, and Muise cells come
 * from the shared muise cellCreator. Each creator is called with the cell's parameter pack, and a
 * missing creator yields null instead of a holder.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public class BaseRcmdListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> extends BaseListAdapter<MODEL> {

    public BaseRcmdListAdapter(@NonNull ListStyle listStyle, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull MODEL model, int mapCount) {
        super(listStyle, activity, parent, model, mapCount);
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack paramPack) {
        // The raw Creator type makes the returned holder an unchecked cast, and the rcmd entry
        // must be a RcmdFactory or the cast fails.
        Creator creator = ((RcmdFactory) c().factory().rcmd()).listWeexCellViewHolder;
        // With no creator registered, null is returned, as the @Nullable return allows, and the
        // caller must handle the absent holder.
        if(creator == null) {
            return null;
        } else {
            return (WidgetViewHolder) creator.create(paramPack);
        }
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack paramPack) {
        // Unlike the Weex path, this reads the common muise factory rather than the
        // recommend-specific one.
        Creator creator = c().factory().muise.cellCreator;
        if(creator == null) {
            return null;
        } else {
            return (WidgetViewHolder) creator.create(paramPack);
        }
    }
}
