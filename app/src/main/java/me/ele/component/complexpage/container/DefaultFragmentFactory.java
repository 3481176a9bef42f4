/*
 * Picks the fragment class for a tab from its page request, and accepts every tab type.
 */
package me.ele.component.complexpage.container;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import me.ele.component.complexpage.fragment.LmagexSinglePageFragment;
import me.ele.component.complexpage.fragment.SinglePageFragment;

public class DefaultFragmentFactory implements FragmentFactory {

    @NonNull
    @Override
    public Fragment createFragment(TabItem tab)
    {
        // If it is a magex scene, return a LmagexSinglePageFragment;
        if (tab.getRequest() != null && !TextUtils.isEmpty(tab.getRequest().sceneName)){
            // This needs both a non-null request and a non-empty sceneName; any other tab gets a
            // SinglePageFragment.
            return new LmagexSinglePageFragment();
        }
        return new SinglePageFragment();
    }

    @Override
    public boolean hasFragment(String type) {
        // Because this is true for any type, PagerAdapter.setTabs keeps every tab when this
        // factory is used.
        return true;
    }
}
