/*
 * Host contract that adds access to the owning FragmentActivity.
 */
package me.ele.component.magex.agent.views;

import androidx.fragment.app.FragmentActivity;

public interface ActivityHost extends FragmentHost {

    /**
     * Get Activity.
     */
    public FragmentActivity getActivity();
}
