/*
 * Contract for a retail store entry identified by id, holding string-keyed boolean flags, tab
 * info, a cell listener and a lookup of values by key.
 */
package me.ele.newretail.common.biz.api;

import java.util.HashMap;

import me.ele.newretail.cell.CellItem;
import me.ele.newretail.model.TabInfo;

public interface RetailStore {
    public String getId();

    public void setFlag(String flag);

    public HashMap<String, Boolean> getFlags();

    public void setListener(CellItem listener);

    public void setInfo(TabInfo info);

    public TabInfo getInfo();

    public String getValue(String key);
}
