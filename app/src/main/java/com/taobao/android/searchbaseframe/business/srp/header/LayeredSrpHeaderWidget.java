/*
 * Builds a search-result header widget that passes every constructor argument unchanged to
 * BaseSrpHeaderWidget and differs from it only in the view it creates, which is a
 * LayeredSrpHeaderView.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class LayeredSrpHeaderWidget extends BaseSrpHeaderWidget {

    public LayeredSrpHeaderWidget(@NonNull Activity context,
                                  @NonNull IWidgetHolder parentWidgetHolder,
                                  @NonNull WidgetModelAdapter<? extends
                                          BaseSearchDatasource<? extends BaseSearchResult, ?>> aptWidgetModelAdapter, @Nullable ViewGroup
                                          baseViewParent,
                                  @Nullable ViewSetter viewSetter) {
        super(context, parentWidgetHolder, aptWidgetModelAdapter, baseViewParent, viewSetter);
    }

    @Override
    protected IBaseSrpHeaderView createIView() {
        LayeredSrpHeaderView srpHeaderView = new LayeredSrpHeaderView();
        return srpHeaderView;
    }
}
