/*
 * Lets callers ask whether the delicious tab shows and pass it new live-entry info.
 */
package me.ele.warlock.o2olifecircle.inters;

import me.ele.warlock.o2olifecircle.model.DeliciousTabLiveInfo;

public interface ITabFragmentVisbileCallBack {
    boolean isDeliciousTabVisible();

    void onRefreshLiveEntry(DeliciousTabLiveInfo deliciousTabLiveInfo);
}
