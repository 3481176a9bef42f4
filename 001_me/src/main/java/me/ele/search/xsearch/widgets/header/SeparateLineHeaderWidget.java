/*
 * Widget for the separator-line header: it builds a SeparateLineHeaderView and binds no data to
 * it. onCreateView builds the view through createHeaderView. bindWithData casts incoming data to
 * AlwaysValidCell and hands it to bindBean, which does nothing with it.
 */
package me.ele.search.xsearch.widgets.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.cell.AlwaysValidCell;
import me.ele.search.views.SeparateLineHeaderView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class SeparateLineHeaderWidget extends SearchViewWidget {

    static {
        ReportUtil.addClassCallTime(766972671);
    }

    /**
     * The constructor is private, so this creator is the only way to build the widget. The pack's
     * modelAdapter must be a SearchBarModelAdapter.
     */
    public static final Creator<BaseSrpParamPack, SeparateLineHeaderWidget> CREATOR = new Creator<BaseSrpParamPack, SeparateLineHeaderWidget>() {
        @NonNull
        @Override
        public SeparateLineHeaderWidget create(BaseSrpParamPack param) {
            return new SeparateLineHeaderWidget(param.activity, param.parent, (SearchBarModelAdapter) param.modelAdapter, param.container, param.setter);
        }
    };

    @Override
    public void bindWithData(@Nullable Object data) {
        // The cast still runs, so data of another type throws ClassCastException even though
        // bindBean ignores it; null passes.
        bindBean((AlwaysValidCell) data);
    }

    @Override
    protected View onCreateView() {
        return createHeaderView();
    }

    /**
     * The view is built from the activity alone, so no cell data is needed to create it.
     */
    protected SeparateLineHeaderView createHeaderView() {
        return new SeparateLineHeaderView(getActivity());
    }

    private SeparateLineHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    protected String getLogTag() {
        // This uses the runtime class's simple name as the log tag.
        return getClass().getSimpleName();
    }

    public void bindBean(@Nullable AlwaysValidCell bean) {
        // The separator line has no data to bind.
    }
}
