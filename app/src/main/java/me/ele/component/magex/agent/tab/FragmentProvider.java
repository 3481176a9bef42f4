/*
 * Single-method interface that supplies a Fragment on request.
 */
package me.ele.component.magex.agent.tab;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {

    Fragment getFragment();
}
