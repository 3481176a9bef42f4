/*
 * Container of cell entries serialized under the key "cellInfos". A CopyOnWriteArrayList lets one
 * thread iterate while another adds without a ConcurrentModificationException. getCellInfos
 * returns the live list, not a copy.
 */
package me.ele.normandie_lite.sampling.cell;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.normandie_lite.sampling.util.Log2;

public class CellInfoList<T> implements Serializable{
    @JSONField(name = "cellInfos")
    private List<T> cellInfos = new CopyOnWriteArrayList<>();

    public List<T> getCellInfos() {
        return cellInfos;
    }

    /**
     * Null entries are dropped, and any Throwable from add is logged and swallowed.
     */
    public void addCellItemInfo(T cellInfo) {
        if (cellInfo == null) {
            return;
        }
        try {
            cellInfos.add(cellInfo);
        } catch (Throwable throwable) {
            Log2.debug("sampling", "GSMCellLocationListener addCellItemInfo Throwable: "+ throwable.toString());
        }
    }

    public void resetData(){
        cellInfos.clear();
    }


}
