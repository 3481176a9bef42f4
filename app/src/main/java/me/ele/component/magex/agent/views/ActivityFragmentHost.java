/*
 * Extends FragmentHost with access to the FragmentActivity that hosts fragments.
 */
package me.ele.component.magex.agent.views;

import androidx.fragment.app.FragmentActivity;

public interface ActivityFragmentHost extends FragmentHost {
    FragmentActivity getHostActivity();
}
