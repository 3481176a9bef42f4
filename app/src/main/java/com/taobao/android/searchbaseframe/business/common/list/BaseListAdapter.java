/*
 * Turns the model's scope datasource into list cells. Item count, item data and typed beans all
 * read the datasource's total search result, so a null result gives an empty list and null items.
 * Binding runs the superclass first, then reports downgrade info for cells flagged as downgraded,
 * then asks the page model to try its first-screen performance event. Weex and Muise view holders
 * get a BaseSrpListCellParamPack built from this adapter's activity, parent, model, style and
 * bound width, with the container attached, and the build is left to the two subclass hooks.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.list.AbsListAdapter;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.weex_framework.MUSAppMonitor;

public abstract class BaseListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> extends AbsListAdapter<MODEL> {
    public BaseListAdapter(@NonNull ListStyle listStyle,
                           @NonNull Activity activity,
                           @NonNull IWidgetHolder parent,
                           @NonNull MODEL model,
                           int boundWidth) {
        super(
                parent.getCore().cellFactory(),
                listStyle,
                activity,
                parent,
                boundWidth,
                model);
        // The core is taken from the parent widget holder, the same one whose cell factory went to
        // the superclass. getCore returns null until this assignment runs, after super has
        // returned.
        this.mCore = parent.getCore();
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The bean is read again by position from the total search result so that its downgrade
        // flag and info can be checked after the superclass bind.
        BaseTypedBean cellBean = getTypedBean(position);
        if(cellBean.xsearchIsDowngrade){
            MUSAppMonitor.reportAvailableDowngradeToNative(
                    cellBean.xsearchDowngradeInfo,
                    cellBean.type,
                    "");
        }
        // This runs on every bind, not only the first one; the page model decides whether the
        // event actually fires.
        getModel().getPageModel().tryFireFirstScreenPerfMesasureEvent();
    }

    @Override
    protected WidgetViewHolder createWeexViewHolder(ViewGroup container) {
        BaseSrpListCellParamPack args = new BaseSrpListCellParamPack(getActivity(), getParent(), (WidgetModelAdapter) getModel(), getListStyle(), getBoundWidth());
        // The container is set after construction so the subclass hook receives a pack that
        // already knows the parent view group.
        args.setContainer(container);

        return onCreateWeexViewHolder(args);
    }

    @Override
    protected WidgetViewHolder createMuiseViewHolder(ViewGroup container) {
        BaseSrpListCellParamPack args = new BaseSrpListCellParamPack(getActivity(), getParent(), (WidgetModelAdapter) getModel(), getListStyle(), getBoundWidth());
        args.setContainer(container);

        return onCreateMuiseViewHolder(args);
    }

    /**
     * Subclass hook for Muise cells; it may return null.
     */
    @Nullable
    protected abstract WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack args);

    /**
     * Subclass hook for Weex cells; it may return null.
     */
    @Nullable
    protected abstract WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack args);

    @Override
    public Object getItemData(int position) {
        BaseSearchResult totalSearchResult = getModel().getScopeDatasource().getTotalSearchResult();
        // With no total result yet, every position maps to null.
        if(totalSearchResult == null)   return null;
        return totalSearchResult.getCell(position);
    }

    /**
     * Reports false when there is no total result, so callers can treat "no data" the same as "no
     * sections".
     */
    protected boolean hasSectionResult() {
        BaseSearchResult totalSearchResult = getModel().getScopeDatasource().getTotalSearchResult();
        if(totalSearchResult == null)   return false;
        return totalSearchResult.hasSections();
    }

    @Override
    public BaseTypedBean getTypedBean(int position) {
        // This is an unchecked cast: a cell that is not a BaseTypedBean throws ClassCastException
        // here.
        return (BaseTypedBean) getItemData(position);
    }

    @Override
    public boolean isWeexType(Object data) {
        // The cell kind is chosen by the runtime class of the cell object, not by its type field.
        return data instanceof WeexCellBean;
    }

    @Override
    public boolean isMuiseType(Object data) {
        return data instanceof MuiseCellBean;
    }

    @Override
    public int getItemCount() {

        BaseSearchResult result = getModel().getScopeDatasource().getTotalSearchResult();
        // A failed result reports zero cells even if it still holds cells, so the list renders
        // empty while the search is failed.
        if (result == null || result.isFailed()) {
            return 0;
        }

        return result.getCellsCount();
    }

    public final SCore getCore() {
        return mCore;
    }

    private SCore mCore;
}
