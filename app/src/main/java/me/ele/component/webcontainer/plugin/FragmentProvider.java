/*
 * Supplies an AndroidX Fragment to whoever holds this interface.
 */
package me.ele.component.webcontainer.plugin;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {
    Fragment getFragment();
}
