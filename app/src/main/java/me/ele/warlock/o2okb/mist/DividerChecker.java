/*
 * Adjusts divider items in a block item list in place. Within each run of consecutive dividers,
 * only the first stays visible. Unless forced, a trailing divider is removed from the list.
 */
package me.ele.warlock.o2okb.mist;

import com.lorrezo.android.block.IDelegateData;

import java.util.List;

import me.ele.warlock.o2okb.mist.delegateData.DivideData;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class DividerChecker {

    public static List<IDelegateData> filter(List<IDelegateData> dataList, boolean forceShowLastDiver) {
        int size = dataList.size();
        if (size > 0) {
            // count is the length of the current divider run, and any non-divider item resets it
            // to zero.
            int count = 0;
            for (IDelegateData data : dataList) {
                if (data instanceof DivideData) {
                    if (count != 0) {
                        count++;
                        ((DivideData) data).show = false;
                    } else {
                        count++;
                        ((DivideData) data).show = true;
                    }
                } else {
                    count = 0;
                }
            }
            if(!forceShowLastDiver) {
                // A list whose only item is a divider keeps that divider.
                if(size > 1) {
                    IDelegateData last = dataList.get(size - 1);
                    if(last instanceof DivideData) {
                        O2OLog.getInstance().debug(BlockConstants.TAG, "DividerChecker remove last.");
                        dataList.remove(size - 1);
                    }
                }
            }
        }
        // Returns the same list instance it was given, now changed.
        return dataList;
    }
}
