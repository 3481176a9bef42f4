/*
 * A framework cell bean holding a list of entrances and a query string, filled by the constructor
 * or by setters. It is valid only when the entrance list is non-empty; the query string plays no
 * part in that check.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.search.biz.model.Entrance;

public class EntranceListCell extends BaseCellBean implements BrowseItem {

    private List<Entrance> entrances;
    /**
     * May be null; isValid never looks at it.
     */
    private String queryString;

    /**
     * Leaves both fields null, so isValid returns false until setEntrances supplies a non-empty
     * list.
     */
    public EntranceListCell() {
    }

    public EntranceListCell(List<Entrance> entrances, String queryString) {
        this.entrances = entrances;
        this.queryString = queryString;
    }

    public List<Entrance> getEntrances() {
        return entrances;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setEntrances(List<Entrance> entrances) {
        this.entrances = entrances;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    @Override
    public boolean isValid() {
        return CollectionUtils2.isNotEmpty(entrances);
    }
}
