/*
 * Contract for an object that stores fragments, returns them as a list, clears them, and reports a
 * parent fragment.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface IFragmentHolder {

    void saveFragment(Fragment fragment);

    List<Fragment> getFragments();

    void clearFragments();

    Fragment getParent();
}
