/*
 * Extends MagexHost so a host can also expose its FragmentActivity.
 */
package me.ele.component.magex.agent.views;

import androidx.fragment.app.FragmentActivity;

public interface FragmentActivityHost extends MagexHost {

    FragmentActivity getHostActivity();

}
