/*
 * Replaces the tail of the current search result list with cards parsed from a message. Given an
 * index and an array of item JSON objects, it removes every cell after that index, appends the
 * cells it could parse, and posts matching removal and insertion events so the list view can
 * follow. It then marks loading as unfinished and switches the loading widget to its waiting
 * state. The updating flag is set to true here and is cleared only through setUpdating.
 */
package me.ele.search.page.result.biz;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingWidget;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;

import java.util.ArrayList;
import java.util.List;

import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.XSearchDatasource;

/**
 * 列表中的卡片插入
 */
public class CellInserter {
    @NonNull
    private final XSearchDatasource searchContext;
    private boolean updating;

    public CellInserter(@NonNull XSearchDatasource searchContext) {
        this.searchContext = searchContext;
    }

    public void insertCells(JSONObject msg) {
        if (msg == null) {
            return;
        }
        JSONArray listItems = JSONUtils.getJSONArray(msg, "listItems", null);
        // A missing index defaults to -1, so the message is ignored unless it names a position.
        int index = JSONUtils.getInt(msg, "index", -1);
        if (index < 0) {
            return;
        }
        MutableSearchResult searchResult = (MutableSearchResult) searchContext.getTotalSearchResult();
        if (searchResult == null) {
            return;
        }
        final List<BaseCellBean> cells = (List<BaseCellBean>) searchResult.getCells();
        final int oldLen = cells.size();
        // The index must point at an existing cell; with 10 cells, an index of 10 or more returns
        // without changes.
        if (index >= oldLen) {
            return;
        }
        // The flag is raised before parsing, even when the message ends up removing and adding
        // nothing.
        updating = true;
        final List<BaseCellBean> newCells = new ArrayList<>();
        if (listItems != null) {
            for (int i = 0; i < listItems.size(); ++i) {
                final JSONObject listItem = listItems.getJSONObject(i);
                // Items the parser cannot turn into a cell come back null and are skipped, so
                // newCells can be shorter than listItems.
                final BaseCellBean newCell = searchResult.getCore().cellParserRegistration().parse(listItem, searchResult);
                if (newCell != null) {
                    newCells.add(newCell);
                }
            }
        }
        // 移除index之后的旧卡片，再追加新卡片
        if (index < oldLen - 1) {
            // The subList is copied because it is a view backed by cells, and removing from cells
            // while that view is in use would fail; with 10 cells and index 3, cells 4 to 9 are
            // taken and CellRemoved(4, 6) is posted.
            final List<BaseCellBean> removed = new ArrayList<>(cells.subList(index + 1, oldLen));
            cells.removeAll(removed);
            searchContext.postEvent(SearchEvent.CellRemoved.create(index + 1, removed.size()));
        }
        if (newCells.size() > 0) {
            // After the removal the list ends at index, so the appended cells start at index + 1,
            // the position reported in the insertion event.
            cells.addAll(newCells);
            searchContext.postEvent(SearchEvent.CellInserted.create(index + 1, newCells.size()));
        }
        // 重置加载状态并显示loading
        searchContext.setLoadFinished(false);
        showWaiting();
    }

    /**
     * Does nothing when the layout, its page widget or a loading widget is not present.
     */
    private void showWaiting() {
        if (searchContext.getSrpLayout() == null || searchContext.getSrpLayout().getSrpPageWidget() == null) {
            return;
        }
        final BaseSrpLoadingWidget loadingWidget = searchContext.getSrpLayout().getSrpPageWidget().searchWidget(BaseSrpLoadingWidget.class);
        if (loadingWidget == null) {
            return;
        }
        loadingWidget.getIView().toWaiting();
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean isUpdating() {
        return updating;
    }
}
