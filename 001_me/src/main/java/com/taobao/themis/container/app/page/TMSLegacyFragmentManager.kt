/*
 * Keeps a stack of page fragments in one container, where pushing a page detaches the fragment it
 * covers instead of hiding it, and exiting a page removes its fragment and reattaches the new top.
 * Two structures are kept in step: mFragmentStack, whose head is the newest pushed or attached
 * fragment, and the inherited mPageFragmentMap from page to fragment. Push, attach and replace add
 * to both, while exitPage and the page-based detachFragment remove from both. Each change is one
 * FragmentTransaction committed with commitAllowingStateLoss, and the operations return false or
 * do nothing once the activity is finishing.
 */
package com.taobao.themis.container.app.page

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.page.IPageTransitionExtension
import com.taobao.themis.kernel.page.ITMSPage

import java.util.ArrayDeque
import java.util.Deque

import me.ele.R

/**
 * 延续老版本 Fragment 管理逻辑。即：应用内 push 页面时，上一个页面的 Fragment 会被 detach
 */
open class TMSLegacyFragmentManager(mActivity: FragmentActivity,
                                    containerId: Int = R.id.tms_fragment_container,
                                    mFragmentManager: FragmentManager = mActivity.supportFragmentManager
) : TMSBaseFragmentManager(mActivity, containerId, mFragmentManager) {
    companion object {
        private const val TAG = "TMSLegacyFragmentManager"
    }

    /**
     * Used as a stack: push and peek work at the head, so peek returns the newest fragment, while
     * remove(fragment) drops it from any position.
     */
    protected val mFragmentStack: Deque<TMSBaseFragment> = ArrayDeque()

    override fun createFragment(): TMSBaseFragment {
        return TMSFragment()
    }

    /**
     * Delegates to the three-argument pushPage, which takes the covered fragment from its own
     * stack head.
     */
    override fun pushPage(page: ITMSPage, fragment: TMSBaseFragment, currentTopFragment: TMSBaseFragment?, useTranslateAnim: Boolean) {
        // currentTopFragment 在此不使用
        pushPage(page, fragment, useTranslateAnim)
    }

    override fun detachFragment(fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean {
        // Looks up by identity the page mapped to this fragment; if one exists, the page-based
        // overload does the work and also drops the map entry, otherwise the same checks run but
        // only the stack is updated.
        val pageToFragment = mPageFragmentMap.entries.firstOrNull { it.value === fragment }
        return if (pageToFragment?.key !== null) {
            detachFragment(pageToFragment.key, fragment, useTranslateAnim)
        } else {
            if (mActivity.isFinishing) {
                return false
            } else if (fragment.isHidden || fragment.isDetached) {
                return false
            }
            mFragmentStack.remove(fragment)
            val ft = mFragmentManager.beginTransaction()
            if (useTranslateAnim) {
                // An enter animation of 0 means nothing animates in; only the outgoing fragment
                // slides left.
                ft.setCustomAnimations(0, R.anim.tms_fragment_translate_out_left)
            }
            ft.detach(fragment).commitAllowingStateLoss()
            true
        }
    }

    /**
     * 移除栈顶Fragment，然后将新fragment入栈
     */
    override fun pushPage(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean) {
        // A fragment already in the stack is not pushed again, so a repeated push of the same
        // fragment is ignored.
        if (!mFragmentStack.contains(fragment) && !mActivity.isFinishing) {
            val isPush = page.getPageParams().extraParams as MutableMap<Any?, Any?>
            (isPush as MutableMap<Any?, Any?>)["isPushPage"] = true
            val ft: FragmentTransaction = mFragmentManager.beginTransaction()
            mPageFragmentMap[page] = fragment
            // The head is read before the push so it names the page being covered: with stack [A],
            // pushing B gives oldFragment = A, stack [B, A], and A is detached in this same
            // transaction.
            val oldFragment = mFragmentStack.peek()
            mFragmentStack.push(fragment)
            if (useTranslateAnim) {
                ft.setCustomAnimations(R.anim.tms_fragment_translate_in_left, R.anim.tms_fragment_translate_out_left)
            }
            // A fragment that is already added or flagged by alreadyScheduleAdded is shown
            // instead, so it is not added to the container a second time.
            if (!fragment.isAdded && !fragment.alreadyScheduleAdded) {
                // 如果没添加且未被添加过才进行添加
                ft.add(containerId, fragment)
            } else {
                ft.show(fragment)
            }
            // A covered fragment that is hidden is left as it is.
            if (oldFragment != null && !oldFragment.isHidden) {
                ft.detach(oldFragment)
            }
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * 退出指定的page，并从FragmentStack中弹出对应的Fragment
     */
    override fun exitPage(page: ITMSPage, useTranslateAnim: Boolean): Boolean {
        if (mFragmentManager.isDestroyed || mActivity.isFinishing) {
            return false
        }
        // The map entry is removed first, so when the fragment's activity is already finishing the
        // method returns true without touching the stack.
        val fragmentToRemove = mPageFragmentMap.remove(page) ?: return false
        val fragmentActivity = fragmentToRemove.activity
        if (fragmentActivity != null && fragmentActivity.isFinishing) {
            return true
        }
        mFragmentStack.remove(fragmentToRemove)
        val ft: FragmentTransaction = mFragmentManager.beginTransaction()
        val pageTransition = page.getExtension(IPageTransitionExtension::class.java)
        // The exit slide runs only when the caller asks for it and the page's transition extension
        // is missing or does not disable animation.
        if (pageTransition?.disableAnimation() != true && useTranslateAnim) { //不禁用动画则根据useTranslateAnim决定是否使用动画
            ft.setCustomAnimations(0, R.anim.tms_fragment_translate_out_right)
        }
        ft.remove(fragmentToRemove)
        // Reveals whatever is now on top: with stack [B, A], exiting B leaves [A] and A is
        // reattached in the same transaction.
        if (mFragmentStack.isNotEmpty()) {
            ft.attach(mFragmentStack.peek()!!)
        }
        ft.commitAllowingStateLoss()
        return true
    }

    /**
     * 分离page对应的fragment，并从FragmentStack和page映射中移除
     *
     * @param page             fragment对应的page
     * @param fragment         待分离的fragment
     * @param useTranslateAnim 控制是否使用动画
     */
    override fun detachFragment(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean {
        if (mActivity.isFinishing) {
            return false
        }
        // Repeat detaches are skipped, and in that case the stack and map stay unchanged.
        if (fragment.isHidden || fragment.isDetached) {
            TMSLogger.d(TAG, "detachFragment: fragment already hidden or detached, skip")
            return false
        }
        mFragmentStack.remove(fragment)
        mPageFragmentMap.remove(page)
        val ft: FragmentTransaction = mFragmentManager.beginTransaction()
        if (useTranslateAnim) {
            ft.setCustomAnimations(0, R.anim.tms_fragment_translate_out_left)
        }
        ft.detach(fragment).commitAllowingStateLoss()
        return true
    }

    /**
     * 入栈 fragment 并执行 attach 动画
     *
     * @param fragment         待入栈的 fragment
     * @param useTranslateAnim 是否使用左右切换动画
     * @param page             待入栈的 page
     */
    override fun attachFragment(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean {
        if (mActivity.isFinishing) {
            return false
        }
        // A visible fragment counts as already attached; otherwise it is removed and pushed again
        // so it sits on top exactly once.
        if (fragment.isVisible) {
            return false
        }
        mFragmentStack.remove(fragment)
        mFragmentStack.push(fragment)
        mPageFragmentMap[page] = fragment
        val ft: FragmentTransaction = mFragmentManager.beginTransaction()
        if (useTranslateAnim) {
            ft.setCustomAnimations(R.anim.tms_fragment_translate_in_left, 0)
        }
        ft.attach(fragment).commitAllowingStateLoss()
        return true
    }

    override fun replaceFragment_Nu7N9nc(visibleFragment: TMSBaseFragment, targetPage: ITMSPage, targetFragment: TMSBaseFragment, animType: Int): Boolean {
        if (mActivity.isFinishing) {
            return false
        }

        // The target moves to the top and is mapped to targetPage, while visibleFragment keeps its
        // stack and map entries and is only detached.
        mFragmentStack.remove(targetFragment)
        mFragmentStack.push(targetFragment)
        mPageFragmentMap[targetPage] = targetFragment
        val ft = mFragmentManager.beginTransaction()
        if (!visibleFragment.isHidden && !visibleFragment.isDetached) {
            ft.detach(visibleFragment)
        }
        ft.attach(targetFragment).commitAllowingStateLoss()
        return true
    }

    /**
     * Clears only the bookkeeping and the ready fragment; no transaction is committed, so
     * fragments held by the FragmentManager are not removed here.
     */
    override fun release() {
        mPageFragmentMap.clear()
        mFragmentStack.clear()
        setMReadyFragment(null)
    }
}
