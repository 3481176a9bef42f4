/*
 * Drives a video's on-screen controls: a cover image, a centre play/stop icon, a progress
 * controller, a loading spinner and an error panel, all inflated from one layout. The player calls
 * the inner PlayControllerOperator. Each of its state methods first hides every child through
 * hideAll, then shows only the views that state needs, so two states never show at once. Input
 * flows the other way: taps on the centre icon, the layout itself, the retry button and the
 * progress controller's callbacks all go to the operator's listener. mHideBar keeps the progress
 * controller hidden in every state.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class PlayControllerLayout extends FrameLayout implements ProgressControllerView.ProgressListener {

    @SuppressWarnings("all")
    private ImageView mPlayPauseImage2;
    @SuppressWarnings("all")
    private ProgressControllerView mProgressControlView;
    @SuppressWarnings("all")
    private LoadingView mLoadingView;
    @SuppressWarnings("all")
    private ErrorView mErrorView;
    @SuppressWarnings("all")
    private ImageView mCoverImageView;
    private PlayControllerOperator mOperator;
    private ShopVideoPlayer.ImageListener mImageListener;

    public PlayControllerLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlayControllerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControllerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the findViewById lookups below only find children
        // after this call; each cast throws if an id resolves to a different view type.
        inflate(getContext(), R.layout.spd2_video_layout_controller, this);
        mPlayPauseImage2 = (ImageView) findViewById(R.id.center_icon2);
        mProgressControlView = (ProgressControllerView) findViewById(R.id.progress_controller);
        mCoverImageView = (ImageView) findViewById(R.id.first_frame_image);
        mLoadingView = (LoadingView) findViewById(R.id.loading);
        mErrorView = (ErrorView) findViewById(R.id.error);

        // Registers this layout for silence, stop and settle callbacks, so the operator's later
        // calls to settle come back here through onSettle.
        mProgressControlView.setListener(this);
        mOperator = new PlayControllerOperator();
        mPlayPauseImage2.setOnClickListener(v -> mOperator.listener.onPlayPauseClick(v));
        // A tap anywhere on the layout goes through setVideoView, which sets no view but tells the
        // listener whether the controls are currently settled.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperator.setVideoView(v);
            }
        });
    }

    public void setProgressColor(int color) {
        mProgressControlView.setProgressColor(color);
    }

    public PlayControllerOperator getPlayControllerOperator() {
        return mOperator;
    }

    /**
     * Only the play, pause and stop states read this flag, so changing it has no effect on what is
     * shown until one of them is called again.
     */
    private boolean mHideBar = false;

    public void hideBar(boolean hide) {
        mHideBar = hide;
    }

    /**
     * Maps the player's VideoController calls onto this layout's children; it is a non-static
     * inner class so it can reach the layout's views and hideAll, and only the layout creates it.
     */
    public class PlayControllerOperator extends VideoController {

        PlayControllerOperator() {
        }

        @Override
        public void showReplayButton() {
            hideAll();
            mCoverImageView.setVisibility(VISIBLE);
            mPlayPauseImage2.setVisibility(VISIBLE);
            mPlayPauseImage2.setImageResource(R.drawable.spd2_video_icon_play);
            // Cancels any pending auto-collapse from showStopButton so it cannot replace this
            // state later.
            removeCallbacks(mHideControllerAction);
        }

        @Override
        public void showPlayButton() {
            hideAll();
            // Unsettled mode shows the unfold container with its silence and stop buttons instead
            // of the thin bottom bar.
            mProgressControlView.settle(false);
            if (!mHideBar) {
                mProgressControlView.setVisibility(VISIBLE);
            }
            mPlayPauseImage2.setVisibility(VISIBLE);
            mPlayPauseImage2.setImageResource(R.drawable.spd2_video_icon_play);
            removeCallbacks(mHideControllerAction);
        }

        @Override
        public void showPauseButton() {
            hideAll();
            // Settled mode leaves only the bottom progress bar, and settle also reaches the
            // listener's onFullScreenChanged through onSettle.
            mProgressControlView.settle(true);
            if (!mHideBar) {
                mProgressControlView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void showStopButton() {
            hideAll();
            mProgressControlView.settle(false);
            if (!mHideBar) {
                mProgressControlView.setVisibility(VISIBLE);
            }
            mPlayPauseImage2.setVisibility(VISIBLE);
            mPlayPauseImage2.setImageResource(R.drawable.spd2_video_center_icon_stop);
            removeCallbacks(mHideControllerAction);
            // After 3000 ms the stop controls collapse into the paused look, unless another state
            // method removes the callback first.
            postDelayed(mHideControllerAction, 3000);
        }

        /**
         * Switches to the non-Wi-Fi error panel over the cover, with retry wired to onPlayClick,
         * and returns true every time.
         */
        @Override
        public boolean isFullScreen() {
            hideAll();
            mErrorView.update(new ErrorView.NonWifiErrorInfo(), mRetryListener);
            mErrorView.setVisibility(VISIBLE);
            mCoverImageView.setVisibility(VISIBLE);
            removeCallbacks(mHideControllerAction);
            return true;
        }

        /**
         * Shows the network error panel over the cover; tapping retry calls the listener's
         * onPlayClick.
         */
        @Override
        public void release() {
            hideAll();
            mErrorView.update(new ErrorView.NetworkErrorInfo(), mRetryListener);
            mErrorView.setVisibility(VISIBLE);
            mCoverImageView.setVisibility(VISIBLE);
            removeCallbacks(mHideControllerAction);
        }

        @Override
        public void setVolume(float volume) {
            mProgressControlView.setVolume(volume);
        }

        @Override
        public void showPlaybackProgress(long bufferedDuration, long duration) {
            hideAll();
            mLoadingView.show();
            if (duration <= 0) {// 第一帧显示封面
                mCoverImageView.setVisibility(VISIBLE);
            }
            removeCallbacks(mHideControllerAction);
        }

        @Override
        public void updateProgress(long currentDuration, long allDuration) {
            // Converts to a whole percentage, for example current 30000 of 120000 gives 30000 /
            // 120000 * 100 = 25. A negative input leaves both bars unchanged.
            if (currentDuration >= 0 && allDuration >= 0) {
                int progress = (int) (currentDuration * 1f / allDuration * 100);
                mProgressControlView.setProgress(progress);
            }
        }

        @Override
        public void setVideoView(View view) {
            listener.onControlsVisibilityChanged(view, mProgressControlView.isSettle());
        }

        @Override
        public void setPlaceholder(String url, Drawable placeholder) {
            if (placeholder != null) {
                mCoverImageView.setImageDrawable(placeholder);
            }
            if (mImageListener != null) {
                mImageListener.loadImage(mCoverImageView, url);
            }
        }

        @Override
        public void setCover(Bitmap bitmap) {
            mCoverImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Every state method calls this first, so views from the previous state never stay on screen.
     */
    private void hideAll() {
        mCoverImageView.setVisibility(GONE);
        mPlayPauseImage2.setVisibility(GONE);
        mProgressControlView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mLoadingView.hide();
    }

    private final OnClickListener mRetryListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mOperator.listener.onPlayClick(v);
        }
    };

    // Collapses the controls a while after the stop button was shown
    private final Runnable mHideControllerAction = new Runnable() {
        @Override
        public void run() {
            // Showing the pause state settles the progress controller, so the listener also
            // receives onFullScreenChanged(true).
            mOperator.showPauseButton();
        }
    };

    /**
     * The progress controller's callbacks are passed on under other names: silence becomes
     * onMuteClick, stop becomes onReplayClick and settle becomes onFullScreenChanged.
     */
    @Override
    public void onSilenceClick(View view) {
        mOperator.listener.onMuteClick(view);
    }

    @Override
    public void onStopClick(View view) {
        mOperator.listener.onReplayClick(view);
    }

    @Override
    public void onSettle(boolean isSettle) {
        mOperator.listener.onFullScreenChanged(isSettle);
    }

    /**
     * The settle flag is stored only in the progress controller, so this reads it from there.
     */
    public boolean isSettle() {
        return mProgressControlView.isSettle();
    }

    public void setImageListener(ShopVideoPlayer.ImageListener listener) {
        mImageListener = listener;
    }
}
