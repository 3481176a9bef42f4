/*
 * Keeps pending PopRequests without equal duplicates and hands them out one at a time, choosing
 * the one LayerInfo ranks highest by priority and removing it from the list.
 */
package com.alibaba.poplayer.layermanager;

import java.util.ArrayList;
import java.util.Collection;

public class WaitingList {

    private ArrayList<PopRequest> mRequestArray = new ArrayList<>();

    public boolean add(PopRequest request) {
        //校验添加进等待队列的数据，不能是重复的
        if(mRequestArray.contains(request)) {
            return false;
        } else {
            mRequestArray.add(request);
            return true;
        }
    }

    public PopRequest poll() {
        PopRequest result = null;
        if(mRequestArray.isEmpty()) {
            // An empty list gives null, so callers must check before use.
            return result;
        } else {
            //选出优先级最高的request
            result = LayerInfo.getHighestPriorityConfigInArray(mRequestArray);
            // Removes the first entry equal to the chosen request.
            remove(result);
            return result;
        }
    }

    public boolean remove(PopRequest request) {
        return mRequestArray.remove(request);
    }

    public boolean remove(Collection<PopRequest> requests) {
        // Returns true if at least one entry was removed.
        return mRequestArray.removeAll(requests);
    }

    public void clear() {
        mRequestArray.clear();
    }

}
