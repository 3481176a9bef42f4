/*
 * Builds a search result page widget that acts like its base page widget except when it creates
 * its ChiTu widget. It takes the widget made by the base class and, if that widget has a view,
 * changes the gravity on the view's existing frame layout params before returning it.
 */
package me.ele.search.xsearch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MainSearchPageWidget extends BaseSrpPageWidget {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1960271037);
    }

    public MainSearchPageWidget(@NonNull Activity activity,
                                @NonNull IWidgetHolder holder,
                                @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> adapter,
                                @Nullable ViewGroup container,
                                @Nullable ViewSetter viewSetter) {
        super(activity, holder, adapter, container, viewSetter);
    }


    @Override
    @NonNull
    public ChiTuWidget createChituWidget() {
        // When the runtime reports support for this method key, the whole call goes to $ipChange
        // with this instance and its result is returned unchanged.
        if (AndroidInstantRuntime.support($ipChange, "29327")) {
            return (ChiTuWidget) $ipChange.ipc$dispatch("29327", new Object[]{this});
        }
        ChiTuWidget widget = super.createChituWidget();
        // A null widget, or one without a view, is returned exactly as the base class built it.
        if (widget != null && widget.getView() != null) {
            View view = widget.getView();
            // The cast needs FrameLayout.LayoutParams; reusing this object keeps its other fields.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = 19;
            view.setLayoutParams(layoutParams);
        }
        return widget;
    }

}
