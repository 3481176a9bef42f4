/*
 * Inflates the player overlay (two play/pause icons, a progress control bar, a first-frame image,
 * a loading view and an error view) and shows or hides those views as playback states arrive
 * through the inner handler. Clicks on the bar, the second play/pause icon and the error retry are
 * passed to the handler's callback. Each state method first hides everything with resetViews and
 * then shows only what that state needs, so what is visible depends on the latest state alone.
 * Playing with controls schedules a task that switches to the controller-less state after three
 * seconds. Most other states cancel that task, and so does detaching from the window.
 */
package me.ele.eleplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.eleplayer.control.PlaybackStateListener;

/**
 * {@link PlayerControlLayout} 为进度条控制
 *
 */
public class PlayerControlLayout extends FrameLayout implements ProgressControlView.ControlClickListener {

    private String TAG = "PlayerControlLayout";
    private ImageView vPlayPauseIcon;
    private ImageView vPlayPauseIcon2;
    private ProgressControlView vProgressControlView;
    private ImageView vFirstFrameImage;
    private LoadingView vLoading;
    private ErrorView vError;

    private String mFirstFrameImageUri;
    private ElePlayer.ImageListener mImageListener;

    /**
     * Posted by onPlayWithController. When it runs, it calls the handler directly and switches the
     * overlay to the controller-less look.
     */
    private final Runnable mHideControllerAction = new Runnable() {
        public void run() {
            mViewOperator.onPlayWithoutController();
        }
    };

    /**
     * Shared by both error contents, the mobile-data one and the network one, that are bound in
     * the handler.
     */
    private final View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // callback is read when the click happens, so the click goes to whatever callback the
            // listener holds at that moment.
            mViewOperator.callback.onRetryClick(v);
        }
    };

    // 操作状态回调
    private PlaybackStateListener mViewOperator = new PlaybackStateHandler();
    //是否隐藏进度条
    private boolean mHideBar = false;

    public PlayerControlLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlayerControlLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d("dbg", TAG + " 1");
        // Inflating into this layout makes the children its own, so the findViewById lookups below
        // can find them.
        inflate(getContext(), R.layout.elep_view_player_control, this);
        vPlayPauseIcon = findViewById(R.id.play_pause_icon);
        vPlayPauseIcon2 = findViewById(R.id.play_pause_icon_2);
        vProgressControlView = findViewById(R.id.progress_control_view);
        vFirstFrameImage = findViewById(R.id.first_frame_image);
        vLoading = findViewById(R.id.loading);
        vError = findViewById(R.id.error_view);
        // Sends the bar's silence and stop clicks to onSilenceClick and onStopClick below.
        vProgressControlView.setClickListener(this);
        vPlayPauseIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewOperator.callback.onPlayPauseClick(v);
            }
        });
    }

    @Override
    public void onSilenceClick(View v) {
        mViewOperator.callback.onSilenceClick(v);
    }

    @Override
    public void onStopClick(View v) {
        mViewOperator.callback.onStopClick(v);
    }

    public PlaybackStateListener getViewOperator() {
        return mViewOperator;
    }

    /**
     * Changes nothing on screen now. The progress bar's current visibility stays until the next
     * state call reads the flag.
     */
    public void hideBar(boolean b) {
        Log.d("dbg", TAG + " hideBar=" + b);
        mHideBar = b;
    }

    // 播放状态回调，各种控件的响应
    public class PlaybackStateHandler extends PlaybackStateListener {
        @Override
        public void onIdle() {
            Log.d("dbg", TAG + " onIdle");
            resetViews();
            vFirstFrameImage.setVisibility(VISIBLE);
            vPlayPauseIcon2.setVisibility(VISIBLE);
            vPlayPauseIcon2.setImageResource(R.drawable.elep_ic_player_play);

            // Cancels a pending hide so it cannot later replace the idle view with the
            // controller-less one.
            removeCallbacks(mHideControllerAction);
        }

        @Override
        public void onPause() {
            Log.d("dbg", TAG + " onPause");
            resetViews();
            vProgressControlView.setSilenced(false);
            if (!mHideBar) vProgressControlView.setVisibility(VISIBLE);
            vPlayPauseIcon2.setVisibility(VISIBLE);
            vPlayPauseIcon2.setImageResource(R.drawable.elep_ic_player_play);

            removeCallbacks(mHideControllerAction);
        }

        @Override
        public void onPlayWithoutController() {
            Log.d("dbg", TAG + " onPlayWithoutController");
            resetViews();
            vProgressControlView.setSilenced(true);
            if (!mHideBar) vProgressControlView.setVisibility(VISIBLE);
        }

        @Override
        public void onPlayWithController() {
            Log.d("dbg", TAG + " onPlayWithController");
            resetViews();
            vProgressControlView.setSilenced(false);
            if (!mHideBar) vProgressControlView.setVisibility(VISIBLE);
            vPlayPauseIcon2.setVisibility(VISIBLE);
            vPlayPauseIcon2.setImageResource(R.drawable.elep_ic_player_pause);
            // Removing the task before posting keeps at most one hide pending. Repeated calls
            // restart the three-second window.
            removeCallbacks(mHideControllerAction);
            postDelayed(mHideControllerAction, 3000L);
        }

        @Override
        public boolean onNoWifi() {
            Log.d("dbg", TAG + " onNoWifi");
            resetViews();
            vError.bind(new ErrorView.MobileDataContent(), mRetryListener);
            vError.setVisibility(VISIBLE);
            vFirstFrameImage.setVisibility(VISIBLE);

            removeCallbacks(mHideControllerAction);
            // Returns true after showing the mobile-data error with the retry listener.
            return true;
        }

        @Override
        public void onError() {
            Log.d("dbg", TAG + " onError");
            resetViews();
            vError.bind(new ErrorView.NetworkErrorContent(), mRetryListener);
            vError.setVisibility(VISIBLE);
            vFirstFrameImage.setVisibility(VISIBLE);

            removeCallbacks(mHideControllerAction);
        }

        @Override
        public void onVolumeChanged(float volume) {
            vProgressControlView.updateVolumeIcon(volume);
        }

        @Override
        public void onLoading(long current, long duration) {
            resetViews();
            vLoading.show();
            // Keeps the first frame visible behind the loading view while the duration is not yet
            // known, for example zero.
            if (duration <= 0) {
                vFirstFrameImage.setVisibility(VISIBLE);
            }

            removeCallbacks(mHideControllerAction);
        }

        @Override
        public void onProgress(long duration, long position) {
            if (duration < 0 || position < 0) {
                return;
            }
            // Multiplying by 1f makes the division work in floats, so the fraction is not cut to
            // zero before scaling. For example, position 30000 and duration 120000 give 0.25 ×
            // 100, which is 25.
            vProgressControlView.setProgress((int) (position * 1f / duration * 100));
        }

        @Override
        public void syncSilenceState(View view) {
            // forwards the click together with the current silence state of the control bar
            callback.onSilenceStateChanged(view, vProgressControlView.isSilenced());
        }

        @Override
        public void setFirstFrameImage(String firstFrameImage, Drawable placeholder) {
            // The placeholder appears at once. The image is loaded only if an image listener is
            // already set, otherwise only the placeholder is shown.
            mFirstFrameImageUri = firstFrameImage;
            if (placeholder != null) {
                vFirstFrameImage.setImageDrawable(placeholder);
            }
            if (mImageListener != null) {
                mImageListener.loadImage(vFirstFrameImage, firstFrameImage);
            }
        }

        @Override
        public void setFirstFrameBitmap(Bitmap bitmap) {
            vFirstFrameImage.setImageBitmap(bitmap);
        }

        /**
         * Hides every overlay view and the loading indicator, so each state method starts from a
         * blank overlay.
         */
        private void resetViews() {
            vFirstFrameImage.setVisibility(GONE);
            vPlayPauseIcon.setVisibility(GONE);
            vPlayPauseIcon2.setVisibility(GONE);
            vProgressControlView.setVisibility(GONE);
            vError.setVisibility(GONE);

            vLoading.hide();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the pending hide so the task does not run after the view has left the window.
        removeCallbacks(mHideControllerAction);
    }

    /**
     * It must be set before setFirstFrameImage is called. Setting it later does not reload the
     * image that was already given.
     */
    public void setImageListener(ElePlayer.ImageListener iImageListener) {
        mImageListener = iImageListener;
    }
}
