/*
 * Contract for storing, clearing and returning the Fragment child pages held for a paged view.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface IFragmentHolder {

    /**
     * 保存子页面
     */
    void saveFragment(Fragment fragment);


    /**
     * 清除所有tab
     */
    void clearFragments();


    /**
     * Returns the held fragments; ordering and copying are left to each implementation.
     */
    List<Fragment> getFragments();
}
