/*
 * Search result page widget that keeps the base page widget's behaviour and only changes how the
 * ChiTu widget's view sits inside its FrameLayout parent, pinning it to the vertical centre at the
 * left edge.
 */
package me.ele.search.xsearch;

import android.app.Activity;
import android.view.Gravity;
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

public class SearchPageWidget extends BaseSrpPageWidget {
    /**
     * When AndroidInstantRuntime reports a method key as supported, createChituWidget hands its
     * call to ipc$dispatch instead of running its body.
     */
    private static transient IpChange $ipChange;

    public SearchPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> adapter, @Nullable ViewGroup parent, @Nullable ViewSetter viewSetter) {
        super(activity, holder, adapter, parent, viewSetter);
    }

    @Override // com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageWidget
    @NonNull
    public ChiTuWidget createChituWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4615")) {
            return (ChiTuWidget) ipChange.ipc$dispatch("4615", new Object[]{this});
        }
        ChiTuWidget chiTuWidget = super.createChituWidget();
        if (!(chiTuWidget == null || chiTuWidget.getView() == null)) {
            View chiTuWidgetView = chiTuWidget.getView();
            // The view's layout params must be FrameLayout.LayoutParams for this cast to succeed.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chiTuWidgetView.getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            // Setting the params again is what makes the changed gravity take effect on the view.
            chiTuWidgetView.setLayoutParams(params);
        }
        return chiTuWidget;
    }
}
