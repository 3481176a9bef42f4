/*
 * Feeds a fixed list of RetailTabFragment pages to a FragmentPagerAdapter. setFragments replaces
 * the whole list and notifies the pager, which then asks getCount and getItem again for the new
 * pages.
 */
package me.ele.newretail.pack.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.pack.ui.fragment.RetailTabFragment;

public class PackAdapter extends FragmentPagerAdapter {
    private static transient IpChange $ipChange;

    public static final String BACK_TO_TOP_JSON = "pack_back_to_top.json";

    public static final String DIRECT_TO_LIST_JSON = "pack_direct_to_list.json";

    /**
     * Starts empty, so getCount is 0 until setFragments is called.
     */
    List<RetailTabFragment> fragments = new ArrayList<>();

    public PackAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null argument is ignored and keeps the current pages. Otherwise the items are copied into
     * this adapter's own list, so later changes to the argument list do not reach the pager.
     */
    public void setFragments(List<RetailTabFragment> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13700")) {
            ipChange.ipc$dispatch("13700", new Object[]{this, data});
        } else if (data != null) {
            fragments.clear();
            fragments.addAll(data);
            // Without this call, the pager would keep its old page count and the old fragments.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13680")) {
            return ((Integer) ipChange.ipc$dispatch("13680", new Object[]{this})).intValue();
        }
        if (fragments != null) {
            return fragments.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13689")) {
            return (Fragment) ipChange.ipc$dispatch("13689", new Object[]{this, new Integer(position)});
        }
        return fragments.get(position);
    }
}
