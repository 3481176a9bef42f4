/*
 * Shows an empty-result view on the search page, and its steps are the same as
 * SearchEmptyStatusWidget's. FACTORY calls the private constructor with the pack's
 * SearchBarModelAdapter. onCreateView builds a SearchEmptyStatusBizView. bindWithData passes an
 * EntranceCell to updateEmptyStatus, which sets the cell's entry code from the page's current
 * search type and then passes entrance, type and code to the view.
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

public class SearchEmptyWidget extends SearchViewWidget {
    private transient static IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(280615410);
    }
    /**
     * Since the constructor is private, this creator is the only public way to get an instance.
     */
    public static final Creator<BaseSrpParamPack, SearchEmptyWidget> FACTORY = new Creator<BaseSrpParamPack, SearchEmptyWidget>() {
        private transient static IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-911529473);
            ReportUtil.addClassCallTime(-833023877);
        }

        @Override
        @NonNull
        public SearchEmptyWidget create(BaseSrpParamPack pack) {
            // Goes through createWidget so that a patch for that method also covers create.
            return createWidget(pack);
        }

        @NonNull
        public SearchEmptyWidget createWidget(BaseSrpParamPack pack) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29260")) {
                return (SearchEmptyWidget) ipChange.ipc$dispatch("29260", new Object[]{this, pack});
            }
            // The pack's model adapter must be a SearchBarModelAdapter, or the cast throws
            // ClassCastException.
            return new SearchEmptyWidget(pack.activity, pack.parent, (SearchBarModelAdapter) pack.modelAdapter, pack.container, pack.setter);
        }
    };

    @Override
    public void bindWithData(@Nullable Object data) {
        // The bound object must be an EntranceCell or null, or the cast throws ClassCastException.
        updateEmptyStatus((EntranceCell) data);
    }

    @Override
    protected View onCreateView() {
        return createEmptyView();
    }

    /**
     * The view type returned here is what updateEmptyStatus casts to, so the two must stay in
     * step.
     */
    protected SearchEmptyStatusBizView createEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29343")) {
            return (SearchEmptyStatusBizView) ipChange.ipc$dispatch("29343", new Object[]{this});
        }
        return new SearchEmptyStatusBizView(getActivity());
    }

    /**
     * Private, so instances come only from FACTORY, with the model already narrowed to
     * SearchBarModelAdapter.
     */
    private SearchEmptyWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHost, SearchBarModelAdapter widgetModel, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHost, widgetModel, container, viewSetter);
    }

    public void updateEmptyStatus(@Nullable EntranceCell entranceCell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29283")) {
            ipChange.ipc$dispatch("29283", new Object[]{this, entranceCell});
            return;
        }
        // Nothing happens until the view exists, and a null cell is ignored rather than clearing
        // the view.
        if (getView() != null && entranceCell != null) {
            // The code comes from the page's header state at bind time. Any value set on the cell
            // by the parser is replaced, and the cell itself is changed.
            entranceCell.setSearchEntryCode(getPageContext().getSearchType().getSearchCode());
            ((SearchEmptyStatusBizView) getView()).update(entranceCell.getEntrance(), entranceCell.getType(), entranceCell.getSearchEntryCode());
        }
    }

    @Override
    protected String getLogTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29330")) {
            return (String) ipChange.ipc$dispatch("29330", new Object[]{this});
        }
        // Returns the simple name of the runtime class, so the tag follows any subclass.
        return getClass().getSimpleName();
    }
}
