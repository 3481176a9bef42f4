/*
 * Contract for switching fragments and back, each reporting success.
 */
package me.ele.android.elmlegocontainer.fragment;

import androidx.fragment.app.Fragment;

public interface FragmentSwitcher2 {
    boolean switchTo(Fragment fragment);

    boolean canSwitch();

    boolean switchBack();
}
