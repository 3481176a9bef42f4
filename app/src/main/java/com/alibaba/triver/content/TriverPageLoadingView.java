/*
 * Adapts the page loading contract onto a widget obtained from IPageLoadProxy, which is created on
 * first show and added full-size to the page container view. show can defer visibility by posting
 * a runnable on the widget's view. dismiss cancels that runnable, hides the widget and detaches
 * it, so the next show builds a fresh one. Back presses are consumed while the widget is visible,
 * and close it only when the last show was cancelable.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.LoadingView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ILoadingView;

public class TriverPageLoadingView implements LoadingView{

    private Context mContext;
    private Page mPage;
    private ILoadingView mLoadingView;
    /**
     * Overwritten by each show call and read by backPressed.
     */
    private boolean isCancelable;
    public TriverPageLoadingView(Context context, Page page) {
        this.mContext = context;
        this.mPage = page;
    }

    /**
     * Posted by show for delayed display and removed in dismiss, so a pending show cannot reappear
     * after dismissal.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };

    @Override
    public void show(String msg, int delay, boolean cancelable, boolean modal) {
        isCancelable = cancelable;
        // Later calls reuse the attached widget and only update its modality, message and
        // visibility.
        if (mLoadingView == null) {
            mLoadingView = RVProxy.get(IPageLoadProxy.class).getLoadingView(mContext,
                    new TriverPageWrapper(mPage, new TriverAppWrapper(mPage.getApp())));
            mPage.getPageContext().getPageContainer().getView().addView(mLoadingView.getContentView(),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (mLoadingView != null) {
            mLoadingView.setModal(modal);
            mLoadingView.update(msg);
            // For example, a delay of 300 hides the widget now and shows it after 300 ms, while 0
            // or a negative delay shows it at once.
            if (delay > 0) {
                // Keep hidden for now and show once the delay has passed
                hideLoading();
                mLoadingView.getContentView().postDelayed(mRunnable, delay);
            } else {
                showLoading();
            }
        }
    }

    private void showLoading() {
        if (mLoadingView == null) {
            return;
        }
        // The visibility checks make onShow and onDismiss fire only on real transitions.
        if (mLoadingView.getContentView().getVisibility() == View.GONE) {
            mLoadingView.getContentView().setVisibility(View.VISIBLE);
            mLoadingView.onShow();
        }
    }

    private void hideLoading() {
        if (mLoadingView == null) {
            return;
        }
        if (mLoadingView.getContentView().getVisibility() == View.VISIBLE) {
            mLoadingView.getContentView().setVisibility(View.GONE);
            mLoadingView.onDismiss();
        }
    }

    @Override
    public void dismiss() {
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.getContentView().removeCallbacks(mRunnable);
        hideLoading();
        mPage.getPageContext().getPageContainer().getView().removeView(mLoadingView.getContentView());
        // Clearing the reference makes the next show create and attach a new widget.
        mLoadingView = null;
    }

    @Override
    public boolean backPressed() {
        if (mLoadingView != null && mLoadingView.getContentView().getVisibility() == View.VISIBLE) {
            if (isCancelable) {
                dismiss();
            }
            // Reports the press as handled even when it is not cancelable.
            return true;
        }
        return false;
    }
}
