/*
 * Keeps the tab models and their fragments and serves the fragments by position to
 * NRFragmentSwitcherAdapter. When the shown tab changes, it tells the old fragment it was hidden
 * and the new one it was shown, through whichever hooks that fragment's types offer.
 * RetailConfig.isRetailMarketTabEnabled is read again on every call. When it is off, positions,
 * ids and destruction follow the superclass. When it is on, they follow this class's own rules,
 * built on the fragment list and page names. setData must run before anything is shown; until then
 * getCount returns 0 and getItem returns null.
 */
package me.ele.newretail.pack.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.newretail.emagex.fragment.EMagexBaseFragment;
import me.ele.newretail.muise.BaseTabWeexFragment;
import me.ele.newretail.muise.MuiseBigMarketFragment;
import me.ele.newretail.pack.model.TabInfo;
import me.ele.newretail.pack.ui.fragment.RetailTabFragment;
import me.ele.newretail.utils.RetailConfig;
import me.ele.newretail.widget.NRFragmentSwitcherAdapter;

public class PackSwitchAdapter extends NRFragmentSwitcherAdapter {
    private static transient IpChange $ipChange;

    /**
     * Tab models, indexed in step with fragments; getItemId reads the page name at the same
     * position.
     */
    private List<TabInfo> pageModels;

    /**
     * Fragments in tab order; getCount, getItem and getItemPosition all read this list.
     */
    private List<Fragment> fragments;

    public PackSwitchAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores both lists as the given references without copying, so later changes by the caller
     * show through here; it does not notify any observer by itself.
     */
    public void setData(List<TabInfo> models, List<Fragment> fragments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13634")) {
            ipChange.ipc$dispatch("13634", new Object[]{this, models, fragments});
            return;
        }
        this.fragments = fragments;
        pageModels = models;
    }

    @Override
    public Fragment getItem(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13567")) {
            return (Fragment) ipChange.ipc$dispatch("13567", new Object[]{this, new Integer(position)});
        } else if (CollectionUtils2.isCollectionEmpty(fragments) || position >= fragments.size()) {
            return null;
        } else {
            return fragments.get(position);
        }
    }

    @Override
    protected void onFragmentSwitched(Fragment newFragment, Fragment oldFragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13607")) {
            ipChange.ipc$dispatch("13607", new Object[]{this, newFragment, oldFragment});
            return;
        }
        // Every "hidden" hook on the old fragment runs before any "shown" hook on the new one. A
        // fragment that matches several types gets each matching hook, and a null fragment fails
        // every instanceof test, so it gets none.
        if (oldFragment instanceof RetailTabFragment) {
            ((RetailTabFragment) oldFragment).onFragmentUnSelectedInternal();
        }
        if (oldFragment instanceof BaseTabWeexFragment) {
            ((BaseTabWeexFragment) oldFragment).onUnselected();
        }
        if (oldFragment instanceof EMagexBaseFragment) {
            ((EMagexBaseFragment) oldFragment).onFragmentUnSelectedInternal();
        }
        if (oldFragment instanceof MuiseBigMarketFragment) {
            ((MuiseBigMarketFragment) oldFragment).onTabHidden();
        }
        if (oldFragment instanceof WeexCommonFragment) {
            ((WeexCommonFragment) oldFragment).onPageHidden();
        }
        if (newFragment instanceof BaseTabWeexFragment) {
            ((BaseTabWeexFragment) newFragment).onSelected();
        }
        if (newFragment instanceof RetailTabFragment) {
            ((RetailTabFragment) newFragment).onFragmentSelectedInternal();
        }
        if (newFragment instanceof EMagexBaseFragment) {
            ((EMagexBaseFragment) newFragment).onFragmentSelectedInternal();
        }
        if (newFragment instanceof MuiseBigMarketFragment) {
            ((MuiseBigMarketFragment) newFragment).onTabShown();
        }
        if (newFragment instanceof WeexCommonFragment) {
            ((WeexCommonFragment) newFragment).onPageShown();
        }
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13562")) {
            return ((Integer) ipChange.ipc$dispatch("13562", new Object[]{this})).intValue();
        }
        // A null list counts as empty, so this returns 0 rather than throwing.
        if (CollectionUtils2.isCollectionEmpty(fragments)) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    protected boolean shouldDestroyFragment(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13622")) {
            return ((Boolean) ipChange.ipc$dispatch("13622", new Object[]{this, o})).booleanValue();
        } else if (isLegacyMode()) {
            return super.shouldDestroyFragment(o);
        } else {
            return getItemPosition(o) == -2;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13592")) {
            return ((Integer) ipChange.ipc$dispatch("13592", new Object[]{this, object})).intValue();
        } else if (isLegacyMode()) {
            return super.getItemPosition(object);
        } else {
            // With no fragments, every object is reported as gone. For example, with fragments [A,
            // B], B gives 1 and an unknown C gives -2.
            if (CollectionUtils2.isCollectionEmpty(fragments)) {
                return -2;
            }
            // indexOf uses equals, so two equal fragments in the list both map to the first index.
            int index = fragments.indexOf(object);
            return index == -1 ? -2 : index;
        }
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13581")) {
            return ((Long) ipChange.ipc$dispatch("13581", new Object[]{this, new Integer(position)})).longValue();
        } else if (isLegacyMode()) {
            return super.getItemId(position);
        } else {
            // The id is the page name's hash rather than the position, so a tab keeps its id when
            // its position changes. With no models, the id falls back to the position itself.
            if (!CollectionUtils2.isCollectionEmpty(pageModels)) {
                return (long) pageModels.get(position).getPageName().hashCode();
            }
            return (long) position;
        }
    }

    private boolean isLegacyMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13599")) {
            return ((Boolean) ipChange.ipc$dispatch("13599", new Object[]{this})).booleanValue();
        }
        // Legacy mode is simply the market-tab flag turned off.
        return !RetailConfig.isRetailMarketTabEnabled();
    }

    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13551")) {
            ipChange.ipc$dispatch("13551", new Object[]{this});
        }
    }
}
