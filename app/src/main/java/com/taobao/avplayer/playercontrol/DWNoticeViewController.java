/*
 * Drives the overlay that sits over a video: a spinner while loading, a timed no-network notice,
 * and an error message with an optional retry button. Lifecycle callbacks feed it: errors show the
 * retry view, play and start hide the spinner, and screen changes resize the texts. Public show
 * methods also switch states directly. Two flags tie the states together: a message from
 * showErrorMessageView keeps the spinner off until a retry click clears it, and its retryShow
 * choice decides whether later retry views appear at all.
 */
package com.taobao.avplayer.playercontrol;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.playercontrol.widget.DWProgressImageView;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.avplayer.utils.NetworkUtils;

import me.ele.R;

public class DWNoticeViewController implements IDWVideoLifecycleListener2 {
    private TextView mRetryTv;
    private TextView mNoticeTv;
    /**
     * Set by showErrorMessageView and cleared only by a retry click; while true,
     * showLoadingProgress hides the texts but does not show the spinner.
     */
    private boolean mErrorMsgShwon;
    private DWContext mContext;
    private DWProgressImageView mLoadingProgress;

    private ViewGroup mHost;
    private View mErrorNoticeView;
    /**
     * Spins around the view's centre at constant speed, one full turn every 600 ms, repeating
     * forever.
     */
    private Animation mAnimation;
    /**
     * Starts true; showErrorMessageView overwrites it, and while it is false showRetryView shows
     * nothing.
     */
    private boolean mRetryShow = true;

    public DWNoticeViewController(DWContext context) {
        mContext = context;
        initView();
    }

    public View getView() {
        return mHost;
    }

    private void initView() {
        mHost = (ViewGroup) LayoutInflater.from(mContext.getActivity())
            .inflate(R.layout.dw_tbavsdk_video_notice, null, false);
        mErrorNoticeView = mHost.findViewById(R.id.tbavsdk_video_error_notice_layout);
        mLoadingProgress = mHost.findViewById(R.id.tbavsdk_video_loading);

        mAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(600);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);

        mRetryTv = mHost.findViewById(R.id.tbavsdk_video_retry_tv);
        mRetryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click only shows the no-network message and never calls
                // retryVideo.
                if (!NetworkUtils.isNetworkAvailable(mContext.getActivity())) {
                    showRetryView(mContext.getActivity().getString(R.string.tbavsdk_nonetwork_error_state));
                    return;
                }
                // Clearing the flag first lets showLoadingProgress show the spinner instead of
                // returning early.
                mErrorMsgShwon = false;
                mContext.getVideo().retryVideo();
                showLoadingProgress();
            }
        });

        mNoticeTv = mHost.findViewById(R.id.tbavsdk_video_notice_tv);
        // Sizes the texts for the screen type at construction; later changes arrive through
        // onVideoScreenChanged.
        updateNoticeView(mContext.screenType());
    }

    public void showLoadingProgress() {
        if (null == mHost||null==mContext) {
            return;
        }
        // The notice and retry texts are hidden even when the spinner is then suppressed by an
        // earlier error message or by the context hiding loading.
        mRetryTv.setVisibility(View.GONE);
        mNoticeTv.setVisibility(View.GONE);
        if (mErrorMsgShwon||mContext.isHiddenLoading()) {
            return;
        }
        mErrorNoticeView.setVisibility(View.GONE);
        mLoadingProgress.setVisibility(View.VISIBLE);
        mHost.setVisibility(View.VISIBLE);
    }

    public void hideVideoNotice() {
        if (mHost != null && mHost.getVisibility() != View.GONE) {
            mHost.setVisibility(View.GONE);
        }
    }

    public void showNoWifiNotice(String error) {
        if (null == mHost || null == mContext) {
            return;
        }

        if (mContext.isHiddenNetworkErrorView()) {
            return;
        }

        mNoticeTv.setText(error);
        mNoticeTv.setVisibility(View.VISIBLE);
        mRetryTv.setVisibility(View.GONE);
        mHost.setBackgroundColor(mContext.getActivity().getResources().getColor(R.color.dw_tbavsdk_black_a));
        mHost.setVisibility(View.VISIBLE);
        mErrorNoticeView.setVisibility(View.VISIBLE);
        // Posted on the main looper, so 3000 ms later both views hide whatever thread called this;
        // a different state shown within that window is hidden too when the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mErrorNoticeView.setVisibility(View.GONE);
                mHost.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Shared by the retry click and onVideoError; it hides the spinner before any early return, so
     * a hidden error view or a false mRetryShow still leaves the spinner off.
     */
    private void showRetryView(String error) {
        if (null != mLoadingProgress) {
            mLoadingProgress.setVisibility(View.GONE);
        }
        if (null == mHost || null == mContext) {
            return;
        }

        if (mContext.isHiddenPlayErrorView()) {
            return;
        }

        if (!mRetryShow) {
            return;
        }

        mHost.setBackgroundColor(mContext.getActivity().getResources().getColor(R.color.dw_tbavsdk_black_a));
        mErrorNoticeView.setVisibility(View.VISIBLE);
        mRetryTv.setVisibility(View.VISIBLE);
        mNoticeTv.setText(error);
        mHost.setVisibility(View.VISIBLE);
        mNoticeTv.setVisibility(View.VISIBLE);
    }

    /**
     * Only GONE counts as hidden; INVISIBLE or a missing view returns false.
     */
    public boolean isLoadingProgressHidden() {
        if (null==mLoadingProgress){
            return false;
        }

        return mLoadingProgress.getVisibility() == View.GONE;
    }

    public void hideLoadingProgress() {
        mLoadingProgress.setVisibility(View.GONE);
        // Clears the dimmed background that the error and notice views set, without hiding those
        // views or the host.
        mHost.setBackgroundColor(mContext.getActivity().getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onVideoError(Object o, int what, int extra) {
        // With a network the decision waits 2000 ms on the calling thread's looper; without one
        // the no-network message shows at once.
        if (null != mContext && NetworkUtils.isNetworkAvailable(mContext.getActivity())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The server-error retry view appears only if getVideoState2() returns 3 at
                    // that moment or no video is available; any other state drops the error
                    // without showing anything.
                    if (null != mContext
                        && null != mContext.getVideo()
                        && mContext.getVideo().getVideoState2() != 3) {
                        return;
                    }
                    if (null != mContext) {
                        showRetryView(mContext.getActivity().getString(R.string.dw_tbavsdk_video_error_for_server));
                    }
                }
            }, 2000);
            return;
        }
        if (null != mContext) {
            showRetryView(mContext.getActivity().getString(R.string.tbavsdk_nonetwork_error_state));
        }
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoInfo(Object o, long what, long extra, long datas, Object object) {

    }

    @Override
    public void onVideoPause(boolean isUserClick) {

    }

    @Override
    public void onVideoPlay() {
        // Play and start both hide only the spinner and make the background transparent, leaving
        // any error view as it is.
        hideLoadingProgress();
    }

    @Override
    public void onVideoPrepared(Object o) {

    }

    @Override
    public void onVideoProgressChanged(int position, int duration, int percent) {

    }

    @Override
    public void onVideoSeekTo(int targetPosition) {

    }

    @Override
    public void onVideoStart() {
        hideLoadingProgress();
    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType dwVideoScreenType) {
        updateNoticeView(dwVideoScreenType);
    }

    /**
     * Full screen uses 18 sp texts and a 100 by 40 dp retry button, and other types use 13 sp and
     * 80 by 30 dp; the retry top margin is 24 dp in both.
     */
    private void updateNoticeView(DWVideoScreenType type) {
        if (DWVideoScreenType.LANDSCAPE_FULL_SCREEN == type) {
            mNoticeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mRetryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mRetryTv.getLayoutParams().width = DWViewUtil.dip2px(mContext.getActivity(), 100);
            mRetryTv.getLayoutParams().height = DWViewUtil.dip2px(mContext.getActivity(), 40);
            ((FrameLayout.LayoutParams)mRetryTv.getLayoutParams()).topMargin = DWViewUtil.dip2px(mContext.getActivity(),24);
        } else {
            mNoticeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mRetryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mRetryTv.getLayoutParams().width = DWViewUtil.dip2px(mContext.getActivity(), 80);
            mRetryTv.getLayoutParams().height = DWViewUtil.dip2px(mContext.getActivity(), 30);
            ((FrameLayout.LayoutParams)mRetryTv.getLayoutParams()).topMargin = DWViewUtil.dip2px(mContext.getActivity(), 24);
        }
    }

    public void showErrorMessageView(String message, boolean retryShow) {
        if (null != mLoadingProgress) {
            mLoadingProgress.setVisibility(View.GONE);
        }
        if (null == mHost || null == mContext) {
            return;
        }

        if (mContext.isHiddenPlayErrorView()) {
            return;
        }

        // Stored so later showRetryView calls follow this choice; for example, false here blocks
        // the retry view that a following onVideoError would show.
        mRetryShow = retryShow;

        mErrorMsgShwon = true;
        mErrorNoticeView.setVisibility(View.VISIBLE);
        // Without a retry button the notice moves to the top of its parent by zeroing its top
        // margin.
        if (mErrorNoticeView.getLayoutParams() != null
            && mErrorNoticeView.getLayoutParams() instanceof FrameLayout.LayoutParams && !retryShow) {
            ((FrameLayout.LayoutParams)mErrorNoticeView.getLayoutParams()).topMargin = 0;
        }
        mHost.setBackgroundColor(mContext.getActivity().getResources().getColor(R.color.dw_tbavsdk_black_a));
        mRetryTv.setVisibility(retryShow ? View.VISIBLE : View.GONE);
        mNoticeTv.setText(message);
        mHost.setVisibility(View.VISIBLE);
        mNoticeTv.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        if (null != mRetryTv) {
            // Dropping the listener stops clicks from reaching this controller and its context
            // after teardown.
            mRetryTv.setOnClickListener(null);
        }
        if (null != mLoadingProgress) {
            mLoadingProgress.setVisibility(View.GONE);
        }
    }

    public boolean noticeViewShown() {
        // True only when the host and the retry button are both visible, so the spinner or the
        // no-network notice alone returns false.
        return (mHost.getVisibility() == View.VISIBLE) && (mRetryTv.getVisibility() == View.VISIBLE);
    }
}
