/*
 * Home-page manager built on TMSLegacyFragmentManager. release removes each fragment in
 * mFragmentStack, then mReadyFragment if present, and only then runs the parent release.
 */
package com.taobao.themis.container.app.page

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import me.ele.R

/**
 * 小程序首页使用的 Fragment Manager 对象
 */
class TMSHomeFragmentManager(
    mActivity: FragmentActivity,
    containerId: Int = R.id.tms_fragment_container,
    mFragmentManager: FragmentManager = mActivity.supportFragmentManager
) : TMSLegacyFragmentManager(mActivity, containerId, mFragmentManager) {

    override fun release() {
        for (f in mFragmentStack) {
            // Each removal is committed as its own transaction.
            mFragmentManager.beginTransaction().remove(f).commitAllowingStateLoss()
        }
        mReadyFragment?.apply {
            mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
        super.release()
    }
}
