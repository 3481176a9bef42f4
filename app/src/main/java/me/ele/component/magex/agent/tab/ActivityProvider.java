/*
 * Single-method interface that supplies a FragmentActivity on request.
 */
package me.ele.component.magex.agent.tab;

import androidx.fragment.app.FragmentActivity;

public interface ActivityProvider {

    FragmentActivity getActivity();
}
