/*
 * A list adapter that builds Weex cell holders from the creator on the XslFactory list section and
 * Muise cell holders from the creator on the main factory, returning null when either creator is
 * missing. It also turns on stable ids, which are taken from each item's data hash.
 */
package com.taobao.android.searchbaseframe.xsl.list.cell;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.xsl.XslFactory;

public class BaseXslListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        extends BaseListAdapter<MODEL> {
    private static transient IpChange $ipChange;

    public BaseXslListAdapter(@NonNull ListStyle style, @NonNull Activity activity, @NonNull IWidgetHolder pageWidget, @NonNull MODEL model, int realCellCount) {
        super(style, activity, pageWidget, model, realCellCount);
        // Stable ids let the RecyclerView match items across full refreshes; the ids themselves
        // come from getItemId below.
        setHasStableIds(true);
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119671")) {
            return (WidgetViewHolder) ipChange.ipc$dispatch("119671", new Object[]{this, param});
        }
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> holderCreator = ((XslFactory)c().factory().xsl())
                .list().listWeexCellViewHolder;
        // No Weex holder creator is registered, so no holder is made; the method is @Nullable, so
        // the base adapter must accept this.
        if (holderCreator == null) {
            return null;
        }
        return holderCreator.create(param);
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119664")) {
            return (WidgetViewHolder) ipChange.ipc$dispatch("119664", new Object[]{this, param});
        }
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> holderCreator = c().factory()
                .muise.cellCreator;
        // Same rule as the Weex case: with no Muise cell creator on the factory, null is returned.
        if (holderCreator == null) {
            return null;
        }
        return holderCreator.create(param);
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119655")) {
            return (Long) ipChange.ipc$dispatch("119655", new Object[]{this, position});
        }
        Object data = getItemData(position);
        // The id is the data's hashCode widened to long, or -1 (RecyclerView's NO_ID) when there
        // is no item data; two items whose hashCode both returns 42 both get id 42.
        return data == null ? -1 : data.hashCode();
    }
}
