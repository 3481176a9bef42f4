/*
 * Shows the empty-result state on the search page from an EntranceCell. The constructor is
 * private, so FACTORY is the only way to build the widget, and it requires a
 * SearchBarModelAdapter. onCreateView makes a SearchEmptyStatusBizView, and bindWithData passes
 * the cell to updateEmptyStatus. That method stamps the current search type's code onto the cell,
 * then passes the cell's entrance, type and that code to the view.
 */
package me.ele.search.xsearch.widgets.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.cell.EntranceCell;
import me.ele.search.views.SearchEmptyStatusBizView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class SearchEmptyStatusWidget extends SearchViewWidget {
    private transient static IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-416890436);
    }
    /**
     * A static creator, because the constructor cannot be called from outside this class.
     */
    public static final Creator<BaseSrpParamPack, SearchEmptyStatusWidget> FACTORY = new Creator<BaseSrpParamPack, SearchEmptyStatusWidget>() {
        private transient static IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1199749303);
            ReportUtil.addClassCallTime(-833023877);
        }

        @Override
        @NonNull
        public SearchEmptyStatusWidget create(BaseSrpParamPack pack) {
            // Delegates to createWidget so the patch check below covers both entry points.
            return createWidget(pack);
        }

        @NonNull
        public SearchEmptyStatusWidget createWidget(BaseSrpParamPack pack) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29206")) {
                return (SearchEmptyStatusWidget) ipChange.ipc$dispatch("29206", new Object[]{this, pack});
            }
            // The pack's model adapter must be a SearchBarModelAdapter, or the cast throws
            // ClassCastException.
            return new SearchEmptyStatusWidget(pack.activity, pack.parent, (SearchBarModelAdapter) pack.modelAdapter, pack.container, pack.setter);
        }
    };

    @Override
    public void bindWithData(@Nullable Object data) {
        // data must be an EntranceCell or null; a BrandTopCell or any other bean throws
        // ClassCastException here.
        updateEmptyStatus((EntranceCell) data);
    }

    @Override
    protected View onCreateView() {
        return createEmptyView();
    }

    protected SearchEmptyStatusBizView createEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29291")) {
            return (SearchEmptyStatusBizView) ipChange.ipc$dispatch("29291", new Object[]{this});
        }
        // updateEmptyStatus casts the view back to SearchEmptyStatusBizView, so an override of
        // this method must keep returning that type.
        return new SearchEmptyStatusBizView(getActivity());
    }

    /**
     * Private: only FACTORY creates instances, and it fixes the model type to
     * SearchBarModelAdapter.
     */
    private SearchEmptyStatusWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHost, SearchBarModelAdapter widgetModel, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHost, widgetModel, container, viewSetter);
    }

    public void updateEmptyStatus(@Nullable EntranceCell entranceCell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29262")) {
            ipChange.ipc$dispatch("29262", new Object[]{this, entranceCell});
            return;
        }
        // Before the view is created, or for a null cell, the call does nothing and leaves the
        // cell unchanged.
        if (getView() != null && entranceCell != null) {
            // This overwrites any entry code already on the cell, changing the caller's object. It
            // also resolves the page controller, so the host must be an XSearchActivity with
            // header state set.
            entranceCell.setSearchEntryCode(getPageContext().getSearchType().getSearchCode());
            ((SearchEmptyStatusBizView) getView()).update(entranceCell.getEntrance(), entranceCell.getType(), entranceCell.getSearchEntryCode());
        }
    }

    @Override
    protected String getLogTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29276")) {
            return (String) ipChange.ipc$dispatch("29276", new Object[]{this});
        }
        // The log tag follows the runtime class, so subclasses log under their own name.
        return getClass().getSimpleName();
    }
}
