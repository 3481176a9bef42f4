/*
 * Builds the fragment for a tab and says which tab types it can build, so PagerAdapter can filter
 * tabs.
 */
package me.ele.component.complexpage.container;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface FragmentFactory {

    @NonNull
    Fragment createFragment(TabItem tab);

    boolean hasFragment(String type);

}
