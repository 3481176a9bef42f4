/*
 * Hosts a FullFilterHeaderView inside the search framework's widget tree. The framework builds the
 * widget through CREATOR and calls onCreateView, which creates the header view and keeps it. It
 * later passes each FullFilterBean to bindWithData, which forwards it, together with the current
 * search layout, to the view's onBind. The view must be created before data is bound, because
 * binding goes through the header kept at creation.
 */
package me.ele.search.xsearch.widgets.fullfilter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidget;

public class FullFilterWidget extends SearchWidget<FullFilterBean> {

    /**
     * Factory the framework uses to build the widget. It casts the pack's model adapter to
     * SearchBarModelAdapter, so a pack carrying another adapter type fails with a
     * ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, FullFilterWidget> CREATOR = new Creator<BaseSrpParamPack, FullFilterWidget>() {
        @NonNull
        @Override
        public FullFilterWidget create(BaseSrpParamPack paramPack) {
            return new FullFilterWidget(paramPack.activity, paramPack.parent, (SearchBarModelAdapter) paramPack.modelAdapter, paramPack.container, paramPack.setter);
        }
    };

    private FullFilterHeaderView headerView;
    private Drawable primaryBackground;
    private Drawable secondaryBackground;
    private boolean extraTopPadding = false;
    private FullFilterBean boundData;

    @Override
    protected View onCreateView() {
        return createHeaderView();
    }

    @Override
    public void bindWithData(FullFilterBean data) {
        bindData(data);
    }

    private FullFilterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    protected FullFilterHeaderView createHeaderView() {
        headerView = new FullFilterHeaderView(getActivity());
        return headerView;
    }

    public void bindData(FullFilterBean fullFilterBean) {
        // Binding before onCreateView has run leaves headerView null, so the data is dropped
        // rather than bound.
        if(headerView != null) {
            headerView.onBind(fullFilterBean, getSearchLayout());
        }
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getTrackName() {
        return "nt_header-fullFilter";
    }
}
