/*
 * Gives each pager adapter instance its own offset, added to the base item ids so that ids from
 * successive adapters differ.
 */
package me.ele.search.xsearch.mbox;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;

import me.ele.base.utils.DebugLog;

public class MainSearchPagerAdapter extends SearchPagerAdapter {
    private static long sItemIdCounter;
    /**
     * The field initializer runs before the constructor increments the counter, so the first
     * adapter gets 0 and the second gets 1.
     */
    private long itemId = sItemIdCounter;

    public MainSearchPagerAdapter(FragmentManager fm, SCore core, @NonNull IFragmentHolder iFragmentHolder) {
        super(fm, core, iFragmentHolder);
        sItemIdCounter += 1;
        // Once the counter reaches Long.MAX_VALUE, it restarts at 0.
        if (sItemIdCounter >= Long.MAX_VALUE) {
            sItemIdCounter = 0;
        }
    }

    @Override
    public long getItemId(int position) {
        DebugLog.logDebug("MainSearchPagerAdapter", "getItemId position=" + position + ", mItemId=" + itemId);
        // A base id of 2 with an offset of 3 gives 5.
        return itemId + super.getItemId(position);
    }
}
