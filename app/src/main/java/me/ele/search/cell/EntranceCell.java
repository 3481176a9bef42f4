/*
 * A framework cell bean holding one entrance and a search entry code, filled by the constructor or
 * by setters. The cell is valid only when the entrance is non-null, and getType reduces the
 * entrance's business flag to 0 or 1.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import me.ele.search.biz.model.BusinessFlagModel;
import me.ele.search.biz.model.Entrance;

public class EntranceCell extends BaseCellBean implements BrowseItem {

    private Entrance entrance;
    private int searchEntryCode;

    /**
     * Leaves entrance null and the entry code 0 until the setters run.
     */
    public EntranceCell() {
    }

    public EntranceCell(Entrance entrance, int searchEntryCode) {
        this.entrance = entrance;
        this.searchEntryCode = searchEntryCode;
    }

    public void setEntrance(Entrance entrance) {
        this.entrance = entrance;
    }

    public Entrance getEntrance() {
        return entrance;
    }

    public void setSearchEntryCode(int searchEntryCode) {
        this.searchEntryCode = searchEntryCode;
    }

    /**
     * CITY_LOGISTICS gives 0 and any other flag gives 1. The entrance is dereferenced, so call
     * this only after isValid is true.
     */
    public int getType() {
        if (entrance.getBusinessFlag() == BusinessFlagModel.CITY_LOGISTICS) {
            return 0;
        }
        return 1;
    }

    public int getSearchEntryCode() {
        return searchEntryCode;
    }

    @Override
    public boolean isValid() {
        return entrance != null;
    }
}
