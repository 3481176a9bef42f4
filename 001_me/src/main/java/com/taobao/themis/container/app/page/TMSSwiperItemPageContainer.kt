/*
 * Wraps one page inside a swiper as a page container, placing the page's view in a TMSPageRootView
 * and showing error UI over it. The title bar comes from the enclosing swiper page, while
 * background, render view, immersion and attach calls do nothing. Error pages and widgets come
 * from the registered ISplashViewFactory and carry fixed view ids so the matching hide call can
 * find and remove them.
 */
package com.taobao.themis.container.app.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.taobao.themis.container.splash.ISplashViewFactory
import com.taobao.themis.container.splash.entity.ErrorInfo
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.container.ui.IPageContainer
import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.utils.TMSScreenUtils
import me.ele.R

/**
 * mSwiperPage only supplies the title bar; mPage is the page whose view and instance this
 * container shows.
 */
class TMSSwiperItemPageContainer(private val mSwiperPage: ITMSPage, private val mContext: Context, private val mPage: ITMSPage) : IPageContainer {
    override fun getTitleBar(): ITitleBar? {
        return mSwiperPage.pageContext?.titleBar
    }

    private val mRootView: RelativeLayout = TMSPageRootView(mContext, mPage)

    init {
        // A page with no view yet leaves the root empty; -1, -1 makes the view fill the root.
        mPage.view?.let { mRootView.addView(it, -1, -1) }
    }

    override fun attachPage(page: ITMSPage) {
    }

    override fun getView(): View = mRootView

    override fun setBgColor(color: String) {
    }

    override fun setRenderView(view: View) {
    }

    override fun setTitleBarImmersive(immersive: Boolean) {
    }

    override fun showErrorView(error: TMSError) {
        super.showErrorView(error)
        // Clearing every child, including the page view, makes the error page replace the content
        // rather than sit on top of it.
        mRootView.removeAllViews()

        val errorPage = TMSAdapterManager.getNotNull(ISplashViewFactory::class.java).createErrorPage(mPage.instance)
        if (errorPage == null) {
            TMSLogger.e(TAG, "create error page is null")
            return
        }
        // A view that is not a FrameLayout is never added, yet showErrorInfo below still runs.
        val errorView = errorPage.view as? FrameLayout
        errorView?.run {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            id = R.id.tms_error_view
            mRootView.addView(this)
        }
        val errorInfo = ErrorInfo()
        errorInfo.errorCode = error.errorCode
        errorInfo.errorMsg = error.errorMsg
        // Only the full error page sets fromPage; the widget path leaves it unset.
        errorInfo.fromPage = true
        errorPage.showErrorInfo(errorInfo, mPage.instance, mPage)
    }

    override fun hideErrorView() {
        super.hideErrorView()
        mRootView.findViewById<View>(R.id.tms_error_view)?.let {
            mRootView.removeView(it)
        }
    }

    override fun showErrorWidget(error: TMSError) {
        super.showErrorWidget(error)
        val errorWidget = TMSAdapterManager.getNotNull(ISplashViewFactory::class.java).createErrorWidget(mPage.instance)
        if (errorWidget == null) {
            TMSLogger.e(TAG, "create error page is null")
            return
        }
        // 错误组件已经show了，就不要show第二次了
        mRootView.findViewById<View>(R.id.tms_error_widget)?.let {
            mRootView.removeView(it)
        }
        val errorView = errorWidget.view as? FrameLayout
        errorView?.run {
            // The widget wraps its content and sits at the bottom, lifted 90dp, with 8dp margins
            // at start and end, converted to pixels for this context.
            val layoutParams = RelativeLayout.LayoutParams(-2, -2)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin = TMSScreenUtils.dip2px(mContext, 90f)
            layoutParams.marginStart = TMSScreenUtils.dip2px(mContext, 8f)
            layoutParams.marginEnd = TMSScreenUtils.dip2px(mContext, 8f)

            id = R.id.tms_error_widget
            this.layoutParams = layoutParams

            mRootView.addView(this)
        }
        val errorInfo = ErrorInfo()
        errorInfo.errorCode = error.errorCode
        errorInfo.errorMsg = error.errorMsg
        errorWidget.showErrorInfo(errorInfo, mPage.instance, mPage)
    }

    override fun hideErrorWidget() {
        super.hideErrorWidget()
        mRootView.findViewById<View>(R.id.tms_error_widget)?.let {
            mRootView.removeView(it)
        }
    }

    companion object {
        private const val TAG = "TMSSwiperItemPageContainer"
    }
}
