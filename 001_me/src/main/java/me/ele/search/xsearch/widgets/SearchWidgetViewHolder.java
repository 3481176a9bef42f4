/*
 * Base for search-result list cells that need the surrounding page, the list's RecyclerView,
 * tracking fields, a way to start a new search and a timing report. The search page and
 * RecyclerView are looked up from the XSearchActivity and cached. Tracking fields and the
 * RecyclerView come from the model only when the model is a SearchBarModelAdapter. recordStartTime
 * has to run before reportCellExposure, which sends the elapsed time under getTrackName(). onBind
 * does nothing here and is left for subclasses.
 */
package me.ele.search.xsearch.widgets;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.page.SearchPage;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.WeexMonitor;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.XSearchDatasource;

public abstract class SearchWidgetViewHolder<BEAN, MODEL> extends WidgetViewHolder<BEAN, MODEL> {
    private static transient IpChange $ipChange;
    private SearchPage searchPage;
    /**
     * Cached after the first non-null lookup; a null result is retried on the next call.
     */
    private RecyclerView recyclerView;
    /**
     * Set by recordStartTime; while it is 0, reportCellExposure reports the full uptime.
     */
    private long startTime;

    public SearchWidgetViewHolder(View itemView, @NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, @NonNull ListStyle listStyle, int viewType, MODEL model) {
        super(itemView, activity, widgetHolder, listStyle, viewType, model);
    }

    public SearchPage getSearchPage() {
        if (AndroidInstantRuntime.support($ipChange, "4104")) {
            return (SearchPage) $ipChange.ipc$dispatch("4104", new Object[]{this});
        }
        if (this.searchPage == null) {
            // Needs an XSearchActivity; any other activity throws ClassCastException.
            this.searchPage = SearchViewUtils.getSrpPage((XSearchActivity) getActivity());
        }
        return this.searchPage;
    }

    protected void fillTrackParams(@NonNull Map<String, String> map) {
        if (AndroidInstantRuntime.support($ipChange, "4145")) {
            $ipChange.ipc$dispatch("4145", new Object[]{this, map});
        } else if (getModel() instanceof SearchBarModelAdapter) {
            XSearchDatasource dataSource = ((SearchBarModelAdapter) getModel()).getScopeDatasource();
            MutableSearchResult record = (MutableSearchResult) dataSource.getLastSearchResult();
            // refer and rank_id are added only when there is a last result with meta; keyword and
            // guideTrack are added either way. The last result must be a MutableSearchResult or
            // the cast throws.
            if (!(record == null || record.getMeta() == null)) {
                map.put("refer", ReferUtils.buildRefer(record.getMeta().searchEntryCode, record.getMeta().searchEntryName));
                map.put("rank_id", record.getMeta().getRankId());
            }
            map.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), dataSource.getKeyword()));
            map.put("guideTrack", SearchGlobal.getInstance(getActivity()).getKeyword());
        }
    }

    protected void performSearch(String keyword, Map<String, Object> passThrough, int orderIndex) {
        if (AndroidInstantRuntime.support($ipChange, "4160")) {
            $ipChange.ipc$dispatch("4160", new Object[]{this, keyword, passThrough, orderIndex});
            return;
        }
        XSearchActivity xSearchActivity = (XSearchActivity) getActivity();
        SearchViewProvider searchViewProvider = xSearchActivity.getSearchViewProvider();
        SearchPageController sPageController = xSearchActivity.getSearchController();
        // Does nothing when either the search view provider or the controller is missing.
        if (searchViewProvider != null && sPageController != null) {
            // Steps run in this order: clear any up-word, set the keyword as the optimized query,
            // start the search with a new empty parameter map plus passThrough and orderIndex,
            // then hand the keyword to the search view quietly.
            if (searchViewProvider.getSearchView().isUseUpWord()) {
                searchViewProvider.getSearchView().clearUpWord();
            }
            searchViewProvider.setOptimizeQuery(keyword);
            sPageController.runSearch(new HashMap<>(4), passThrough, orderIndex, null);
            searchViewProvider.searchQuietly(keyword);
        }
    }

    @Nullable
    protected RecyclerView getRecyclerView() {
        if (AndroidInstantRuntime.support($ipChange, "4081")) {
            return (RecyclerView) $ipChange.ipc$dispatch("4081", new Object[]{this});
        }
        if (this.recyclerView == null) {
            SearchResultPage searchResultPage = SearchViewUtils.getResultPage((XSearchActivity) getActivity());
            if (searchResultPage != null && (getModel() instanceof SearchBarModelAdapter)) {
                // Takes the list from the result layout that matches the model's scope datasource.
                this.recyclerView = searchResultPage.getSearchLayoutByDataSource(((SearchBarModelAdapter) getModel()).getScopeDatasource()).getMBoxHelper().getRecyclerView();
            }
        }
        return this.recyclerView;
    }

    protected void makeFullSpan() {
        if (AndroidInstantRuntime.support($ipChange, "4155")) {
            $ipChange.ipc$dispatch("4155", new Object[]{this});
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        // Only staggered-grid items can span every column; params from other layout managers are
        // left unchanged.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

    public SearchResultPage getSearchLayout() {
        // Unlike SearchWidget.getSearchLayout, returns the page's result layout directly without
        // choosing by datasource.
        return AndroidInstantRuntime.support($ipChange, "4091") ? (SearchResultPage) $ipChange.ipc$dispatch("4091", new Object[]{this}) : getSearchPage().getResultLayout();
    }

    protected void recordStartTime() {
        if (AndroidInstantRuntime.support($ipChange, "4189")) {
            $ipChange.ipc$dispatch("4189", new Object[]{this});
            return;
        }
        this.startTime = SystemClock.elapsedRealtime();
    }

    protected void reportCellExposure(View mUSContainer) {
        if (AndroidInstantRuntime.support($ipChange, "4182")) {
            $ipChange.ipc$dispatch("4182", new Object[]{this, mUSContainer});
            return;
        }
        long endTime = SystemClock.elapsedRealtime();
        // A Long stored under the xs_cell_view_create_time tag is added to the end time; a missing
        // tag or a value of another type adds nothing. Example: startTime 1000 ms, now 1400 ms and
        // tag 50 report 1450 - 1000 = 450 ms.
        if (mUSContainer != null && (mUSContainer.getTag(R.id.xs_cell_view_create_time) instanceof Long)) {
            endTime += ((Long) mUSContainer.getTag(R.id.xs_cell_view_create_time)).longValue();
        }
        WeexMonitor.reportRender(getActivity(), getTrackName(), "15.0", endTime - this.startTime, 1);
    }

    protected String getTrackName() {
        // Name under which reportCellExposure reports; subclasses override it.
        return AndroidInstantRuntime.support($ipChange, "4120") ? (String) $ipChange.ipc$dispatch("4120", new Object[]{this}) : "nt_default-cell";
    }

    @Override
    protected void onBind(int position, BEAN bean) {
        // The base binding does nothing; subclasses bind the bean to the cell.
        if (AndroidInstantRuntime.support($ipChange, "4128")) {
            $ipChange.ipc$dispatch("4128", new Object[]{this, position, bean});
        }
    }
}
