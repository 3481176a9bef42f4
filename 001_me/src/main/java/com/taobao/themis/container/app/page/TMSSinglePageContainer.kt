/*
 * Hosts one page's render view inside a root FrameLayout and layers a hidden splash container
 * above it. setRenderView makes the supplied view fill the root and then raises the splash
 * container so it stays on top. Callers reach the splash through getSplashContainer and the root
 * through getView. No title bar is provided, and background colour, immersion and page attachment
 * calls have no effect, while error calls fall through to the interface defaults.
 */
package com.taobao.themis.container.app.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.container.ui.IPageContainer
import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar
import com.taobao.themis.kernel.page.ITMSPage

class TMSSinglePageContainer(context: Context) : IPageContainer {

    private var mRenderView: View? = null

    private val mRootView = FrameLayout(context)
    private val mSplashContainer = FrameLayout(context)

    /**
     * The splash starts hidden and fills the root; -1 is MATCH_PARENT for both dimensions.
     */
    init {
        mSplashContainer.visibility = View.GONE
        mRootView.addView(mSplashContainer, -1, -1)
    }

    override fun attachPage(page: ITMSPage) {
    }

    override fun getView(): View {
        return mRootView
    }

    override fun getTitleBar(): ITitleBar? {
        return null
    }

    override fun setBgColor(color: String) {
        // ignore
    }

    override fun setTitleBarImmersive(immersive: Boolean) {
    }

    fun getSplashContainer(): ViewGroup = mSplashContainer

    override fun setRenderView(view: View) {
        val renderView = mRenderView
        if (renderView != null) {
            val parent = mRootView.parent
            if (parent is ViewGroup) {
                parent.removeView(renderView)
            }
        }
        // TODO: 这里需要去掉mRootView吗？
        mRootView.addView(view, -1, -1)
        mRenderView = view
        mSplashContainer.bringToFront()
    }

    override fun showErrorView(error: TMSError) {
        super.showErrorView(error)
    }

    override fun hideErrorView() {
        super.hideErrorView()
    }

    override fun showErrorWidget(error: TMSError) {
        super.showErrorWidget(error)
    }

    override fun hideErrorWidget() {
        super.hideErrorWidget()
    }
}
