/*
 * Callback that receives a collected CellInfoList; the raw type accepts any element type.
 */
package me.ele.normandie_lite.sampling.cellular;

import me.ele.normandie_lite.sampling.cell.CellInfoList;

public interface CellInfoCallback {

    //cell信息回调
    void onCellInfoCollected(CellInfoList cellInfoList);
}
