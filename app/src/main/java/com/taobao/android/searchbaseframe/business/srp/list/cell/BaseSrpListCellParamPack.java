package com.taobao.android.searchbaseframe.business.srp.list.cell;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * This class contains the parameters used when create a cell.
 *
 */
public class BaseSrpListCellParamPack
    extends BaseSrpParamPack {

    /**
     * Both fields are public and stay mutable after construction.
     */
    public ListStyle listStyle;
    public int boundWidth;

    static {
        ReportUtil.addClassCallTime(-1646448799);
    }

    /**
     * Constructor.
     *
     * @param activity     The Activity.
     * @param parent       The widget holder.
     * @param widgetModel  The model for the cell.
     * @param listStyle    The list style.
     * @param boundWidth   Bound width of the cell.
     */
    public BaseSrpListCellParamPack(
        @NonNull Activity activity,
        @NonNull IWidgetHolder parent,
        @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModel,
        ListStyle listStyle,
        int boundWidth) {
        // The superclass takes the shared activity, holder and model. Only the list style and
        // bound width are specific to cells.
        super(activity, parent, widgetModel);
        this.listStyle = listStyle;
        // The width is stored as given, with no range check, so zero or a negative value is kept.
        this.boundWidth = boundWidth;
    }
}
