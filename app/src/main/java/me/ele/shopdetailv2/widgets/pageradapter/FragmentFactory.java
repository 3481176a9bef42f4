/*
 * Contract for turning a tab scheme string into a Fragment and testing whether a scheme is
 * supported.
 */
package me.ele.shopdetailv2.widgets.pageradapter;

import androidx.fragment.app.Fragment;

public interface FragmentFactory {
    Fragment createFragment(String scheme);
    boolean isSupportedScheme(String scheme);
}
