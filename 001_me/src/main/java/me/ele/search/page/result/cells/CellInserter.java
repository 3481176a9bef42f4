/*
 * Replaces the tail of the current search result list with cells parsed from a request, then puts
 * the page back into a loadable waiting state. insertCells drops every cell after the given index
 * and appends the newly parsed cells in their place. It posts a removal event and an insertion
 * event so views can update, clears the pager's finished flag, then shows the loading widget's
 * waiting view.
 */
package me.ele.search.page.result.cells;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingWidget;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;

import java.util.ArrayList;
import java.util.List;

import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;

public class CellInserter {
    private static transient IpChange $ipChange;

    @NonNull
    private final XSearchDatasource searchContext;
    /**
     * Set true by insertCells once the request passes validation; in this class, only setLoading
     * clears it.
     */
    private boolean loading;

    public CellInserter(@NonNull XSearchDatasource searchContext) {
        this.searchContext = searchContext;
    }

    public void insertCells(JSONObject request) {
        if (AndroidInstantRuntime.support($ipChange, "21868")) {
            $ipChange.ipc$dispatch("21868", new Object[]{this, request});
            return;
        }

        // A null request, a missing or negative index, a missing result, or an index past the last
        // cell all return before anything changes, and loading keeps its previous value.
        if (request == null) {
            return;
        }
        
        // 解析listItems
        JSONArray listItems = JSONUtils.getJSONArray(request, "listItems", null);

        // 解析index
        int index = JSONUtils.getInt(request, "index", -1);
        // A missing index defaults to -1, so such requests are rejected here.
        if (index < 0) {
            return;
        }
        
        // 获取当前结果集
        XSearchResult result = searchContext.getTotalSearchResult();
        if (result == null) {
            return;
        }

        List<BaseCellBean> allCells = result.getCells();
        int initCount = allCells.size();
        
        // index合法性检查
        if (index >= initCount) {
            return;
        }
        
        // 标记正在加载
        loading = true;
        
        // 解析listItems中的JSONObject为CellBean
        List<BaseCellBean> insertCells = new ArrayList<>();
        if (listItems != null) {
            for (int i = 0; i < listItems.size(); i++) {
                JSONObject item = listItems.getJSONObject(i);
                // Items the registry cannot parse come back null and are skipped, so the inserted
                // count can be smaller than the size of listItems.
                BaseCellBean cellBean = result.c().cellParserRegistration().parse(item, result);
                if (cellBean != null) {
                    insertCells.add(cellBean);
                }
            }
        }
        
        // 移除index之后的所有元素
        if (index < initCount - 1) {
            // 获取需要remove的元素（index+1到最后）
            final List<BaseCellBean> removeList = new ArrayList<>(allCells.subList(index + 1, initCount));
            
            // 先从allCells中remove
            allCells.removeAll(removeList);
            
            // 发送移除事件
            searchContext.postEvent(SearchEvent.CellRemoved.create(index + 1, removeList.size()));
        }
        
        // 将解析后的CellBean列表插入到allCells的index+1位置
        if (insertCells.size() > 0) {
            // The removal above leaves index as the last position, so appending places the new
            // cells at index + 1. For example, with index 2 of 5 cells, positions 3 and 4 are
            // removed and CellRemoved(3, 2) is posted; then three parsed items land at 3 to 5,
            // with CellInserted(3, 3). When index is already the last cell, nothing is removed.
            allCells.addAll(insertCells);
            searchContext.postEvent(SearchEvent.CellInserted.create(index + 1, insertCells.size()));
        }

        // Runs even when nothing was removed or inserted, so after any valid request the pager is
        // no longer marked finished.
        searchContext.setPagerFinished(false);
        showLoadingState();
    }

    private void showLoadingState() {
        if (AndroidInstantRuntime.support($ipChange, "21879")) {
            $ipChange.ipc$dispatch("21879", new Object[]{this});
            return;
        }

        // Returns silently if the layout, the page widget or the loading widget is missing,
        // leaving the loading view unchanged.
        if (searchContext.getSrpLayout() == null || searchContext.getSrpLayout().getSrpPageWidget() == null) {
            return;
        }
        
        BaseSrpLoadingWidget loadingWidget = searchContext.getSrpLayout().getSrpPageWidget().searchWidget(BaseSrpLoadingWidget.class);
        if (loadingWidget == null) {
            return;
        }
        
        loadingWidget.getIView().toWaiting();
    }

    public void setLoading(boolean loading) {
        if (AndroidInstantRuntime.support($ipChange, "21888")) {
            $ipChange.ipc$dispatch("21888", new Object[]{this, loading});
            return;
        }

        this.loading = loading;
    }

    public boolean isLoading() {
        if (AndroidInstantRuntime.support($ipChange, "21882")) {
            return (boolean) $ipChange.ipc$dispatch("21882", new Object[]{this});
        }

        return loading;
    }
}
