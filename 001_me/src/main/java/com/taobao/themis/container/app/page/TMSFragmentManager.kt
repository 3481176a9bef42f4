/*
 * Manages secondary and deeper pages as fragments that share one container. A push adds or shows
 * the new fragment and detaches the one on top. Exit removes a fragment, and attach, detach and
 * replace switch which fragment is attached. mPageFragmentMap links each page to its fragment:
 * push, attach and replace write entries, and only exitPage by page removes them. Every change is
 * one transaction committed with commitAllowingStateLoss, so it can run after state is saved, and
 * most calls do nothing while the activity is finishing.
 */
package com.taobao.themis.container.app.page

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.page.IPageTransitionExtension
import com.taobao.themis.kernel.page.ITMSPage

import me.ele.R

/**
 * 小程序二级及其以上页面使用的 Fragment Manager 对象
 */
open class TMSFragmentManager(
    mActivity: FragmentActivity,
    containerId: Int = R.id.tms_fragment_container,
    mFragmentManager: FragmentManager = mActivity.supportFragmentManager
) : TMSBaseFragmentManager(mActivity, containerId, mFragmentManager) {

    override fun createFragment(): TMSBaseFragment {
        return TMSFragment()
    }

    override fun pushPage(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean) {
        // The top is the first map value that is visible, not hidden and not
        // attached-but-detached, in the map's iteration order. If none matches, nothing gets
        // detached.
        val currentTopFragment = mPageFragmentMap.values.firstOrNull { it.isVisible && !it.isHidden && !it.isDetached}
        pushPage(page, fragment, currentTopFragment, useTranslateAnim)
    }

    override fun pushPage(
        page: ITMSPage,
        fragment: TMSBaseFragment,
        currentTopFragment: TMSBaseFragment?,
        useTranslateAnim: Boolean
    ) {
        // containsValue ignores a fragment already registered under any page, so repeating a push
        // changes nothing.
        if (mPageFragmentMap.containsValue(fragment) || mActivity.isFinishing) {
            return
        }
        (page.pageParams.extraParams as MutableMap<String, Any>)["isPushPage"] = true
        val transaction = mFragmentManager.beginTransaction()
        // The entry is recorded before the commit, which runs asynchronously, so lookups made
        // right after the push already find the fragment.
        mPageFragmentMap[page] = fragment
        if (useTranslateAnim) {
            transaction.setCustomAnimations(R.anim.tms_fragment_translate_in_left, R.anim.tms_fragment_translate_out_left)
        }
        // Adding a fragment that is already added fails in FragmentManager. A fragment added
        // earlier, or flagged as scheduled, is shown instead.
        if (!fragment.isAdded && !fragment.getAlreadyScheduleAdded()) {
            transaction.add(containerId, fragment)
        } else {
            transaction.show(fragment)
        }
        // Detach rather than remove keeps the old fragment instance, which attachFragment or the
        // fragment overload of exitPage can attach again later.
        if (currentTopFragment != null && !currentTopFragment.isHidden && !currentTopFragment.isDetached) {
            transaction.detach(currentTopFragment)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun exitPage(page: ITMSPage, useTranslateAnim: Boolean): Boolean {
        if (mFragmentManager.isDestroyed || mActivity.isFinishing) {
            return false
        }
        // An unknown page returns false and no transaction is built.
        val fragment = mPageFragmentMap.remove(page) ?: return false
        // The map entry is already dropped here, yet true is returned without removing the
        // fragment.
        if (fragment.activity?.isFinishing == true) {
            return true
        }
        val transaction = mFragmentManager.beginTransaction()
        val pageTransitionExt = page.getExtension(IPageTransitionExtension::class.java)
        // The extension overrides the caller, so useTranslateAnim = true with disableAnimation() =
        // true gives no animation. With no extension, useTranslateAnim decides.
        val animation = if (pageTransitionExt?.disableAnimation() == true) false else useTranslateAnim
        if (animation) {
            transaction.setCustomAnimations(0, R.anim.tms_fragment_translate_out_right)
        }
        // This overload does not attach the page beneath, unlike the fragment overload below.
        transaction.remove(fragment)
        transaction.commitAllowingStateLoss()
        return true
    }

    /**
     * Removes by fragment and leaves mPageFragmentMap untouched. The removal and the attach of
     * nextFragment share one transaction, so the two happen together.
     */
    fun exitPage(
        exitFragment: TMSBaseFragment,
        nextFragment: TMSBaseFragment?,
        useTranslateAnim: Boolean
    ): Boolean {
        if (mFragmentManager.isDestroyed || mActivity.isFinishing) {
            return false
        }
        if (exitFragment.activity?.isFinishing == true) {
            return true
        }
        val transaction = mFragmentManager.beginTransaction()
        if (useTranslateAnim) {
            transaction.setCustomAnimations(0, R.anim.tms_fragment_translate_out_right)
        }
        transaction.remove(exitFragment)
        // A hidden nextFragment stays detached.
        if (nextFragment != null && !nextFragment.isHidden) {
            transaction.attach(nextFragment)
        }
        transaction.commitAllowingStateLoss()
        return true
    }

    override fun detachFragment(fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean {
        if (mActivity.isFinishing) {
            return false
        }
        // Returning false tells the caller that nothing changed.
        if (fragment.isHidden || fragment.isDetached) {
            TMSLogger.d(TAG, "detachFragment: fragment already hidden or detached, skip")
            return false
        }
        val transaction = mFragmentManager.beginTransaction()
        if (useTranslateAnim) {
            transaction.setCustomAnimations(0, R.anim.tms_fragment_translate_out_left)
        }
        transaction.detach(fragment).commitAllowingStateLoss()
        return true
    }

    /**
     * The page is not used, and the map is not updated.
     */
    override fun detachFragment(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean {
        return detachFragment(fragment, useTranslateAnim)
    }

    override fun attachFragment(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean {
        if (mActivity.isFinishing) {
            return false
        }
        // A fragment already on screen is left as it is, and false is returned.
        if (fragment.isVisible) {
            return false
        }
        mPageFragmentMap[page] = fragment
        val transaction = mFragmentManager.beginTransaction()
        if (useTranslateAnim) {
            transaction.setCustomAnimations(R.anim.tms_fragment_translate_in_left, 0)
        }
        transaction.attach(fragment).commitAllowingStateLoss()
        return true
    }

    override fun replaceFragment(
        visibleFragment: TMSBaseFragment,
        targetPage: ITMSPage,
        targetFragment: TMSBaseFragment,
        animType: IFragmentManager.FragmentAnimType
    ): Boolean {
        if (mActivity.isFinishing) {
            return false
        }
        mPageFragmentMap[targetPage] = targetFragment
        val transaction = mFragmentManager.beginTransaction()
        // Only PUSH and POP set animations; any other non-NONE value commits without one.
        if (animType != IFragmentManager.FragmentAnimType.NONE) {
            if (animType == IFragmentManager.FragmentAnimType.PUSH) {
                transaction.setCustomAnimations(R.anim.tms_fragment_translate_in_left, R.anim.tms_fragment_translate_out_left)
            } else if (animType == IFragmentManager.FragmentAnimType.POP) {
                transaction.setCustomAnimations(R.anim.tms_fragment_translate_in_right, R.anim.tms_fragment_translate_out_right)
            }
        }
        // The outgoing fragment keeps its map entry. Only the target is registered again.
        if (!visibleFragment.isHidden && !visibleFragment.isDetached) {
            transaction.detach(visibleFragment)
        }
        transaction.attach(targetFragment)
        transaction.commitAllowingStateLoss()
        return true
    }

    companion object {
        const val TAG = "TMSFragmentManager"
    }
}
