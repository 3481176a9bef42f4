/*
 * Declares a contract for pairing ITMSPage objects with TMSBaseFragment instances and moving them
 * on and off an androidx FragmentManager, which getInnerManager exposes. Every push, exit, attach
 * and detach method takes a translate-animation boolean, while replaceFragment takes a
 * FragmentAnimType instead.
 */
package com.taobao.themis.container.app.page

import androidx.fragment.app.FragmentManager
import com.taobao.themis.kernel.page.ITMSPage

interface IFragmentManager {
    /**
     * Fragment动画类型
     */
    @JvmInline
    value class FragmentAnimType(val value: Int) {
        companion object {
            /**
             * The public constructor lets any Int be wrapped, not only these three values.
             */
            val NONE: FragmentAnimType = FragmentAnimType(0)
            val PUSH: FragmentAnimType = FragmentAnimType(1)
            val POP: FragmentAnimType = FragmentAnimType(2)
        }
    }

    fun findFragmentForPage(page: ITMSPage): TMSBaseFragment?

    fun getFragments(): Set<TMSBaseFragment>

    fun getReadyFragment(): TMSBaseFragment

    fun pushPage(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean)

    fun pushPage(page: ITMSPage, fragment: TMSBaseFragment, currentTopFragment: TMSBaseFragment?, useTranslateAnim: Boolean)

    fun exitPage(page: ITMSPage, useTranslateAnim: Boolean): Boolean

    fun getInnerManager(): FragmentManager

    fun attachFragment(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean

    fun detachFragment(fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean

    fun replaceFragment(
        visibleFragment: TMSBaseFragment,
        targetPage: ITMSPage,
        targetFragment: TMSBaseFragment,
        animType: FragmentAnimType
    ): Boolean

    /**
     * Unlike the overload above, this one also receives a page alongside the fragment.
     */
    fun detachFragment(page: ITMSPage, fragment: TMSBaseFragment, useTranslateAnim: Boolean): Boolean

    fun release()
}
