/*
 * Connects the cut screen's SeekLineLayout to the editor's Timeline and EditorModel. The
 * constructor loads the layout with thumbnails and the model duration, then registers a callback.
 * Dragging seeks and pauses, and a release that is not automatic commits the handle range through
 * cutVideo. The host forwards playback events through onTimeChanged, onTimelineChanged and
 * onPrimaryCompletion, so the layout's cursor and play state follow the player.
 */
package com.taobao.taopai.business.edit.cut;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.taobao.taopai.business.edit.CutFeatureFragment;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.Timeline;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;

import me.ele.R;

public class TPCutFeatureManager {

    private static final String TAG = "TPCutPreviewManager";
    private final CutFeatureFragment host;

    private final Context mContext;

    private SeekLineLayout mSeekLineLayout;

    private final EditorModel model;
    private final Timeline timeline;
    private final EditorHost editor;

    private LoadingView mLoadingView;

    long lastLeft;
    long lastRight;

    public TPCutFeatureManager(CutFeatureFragment fragment, View view, EditorModel model) {
        host = fragment;
        this.model = model;
        // The host fragment's activity must implement EditorHost, or this cast throws
        // ClassCastException.
        editor = (EditorHost)(fragment.getActivity());
        timeline = model.getTimeline();
        mContext = fragment.getContext();
        mSeekLineLayout = view.findViewById(R.id.edit_cut_seeklinelayout);
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.initData(this.model.createTimelineThumbnailer(), this.model.getDurationMillis(), this.model.getDurationMillis());
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int progress) {
                if (timeline != null) {
                    // Progress is divided by 1000 before seeking, so a progress of 2500 seeks to
                    // 2.5.
                    timeline.seekTo((float)progress / 1000);
                    timeline.pause();
                }
            }

            @Override
            public void restart(int progress, boolean auto) {
                if (timeline != null) {
                    timeline.seekTo((float)progress / 1000);
                }
                // Only a release not flagged as automatic applies the cut; automatic restarts just
                // seek.
                if (!auto) {
                    cutVideo();
                }
            }

            @Override
            public void reachMin(long min) {
                ToastUtil.toastShowOnce(mContext, "3秒以下视频不支持裁剪");
            }
        });
    }

    public void onTimeChanged(long después) {
        Log.e(TAG, "progressChanged: " + timeline.getCurrentTimeMillis());
        // The argument is ignored; the position is read back from the timeline so the layout shows
        // where playback actually is.
        int currentProgress = timeline.getCurrentTimeMillis();
        if (mSeekLineLayout != null) {
            mSeekLineLayout.updateCurrentTimeMillis(currentProgress);
        }
    }

    public void onTimelineChanged(MediaPlayer2 mediaPlayer) {
        if (mediaPlayer.isPlaying()) {
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);
        }
    }

    public void onPrimaryCompletion() {
        if (mSeekLineLayout != null) {
            mSeekLineLayout.positionAnim();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void cutVideo() {
        // lastLeft and lastRight hold the handle values multiplied by 1000, and this check scales
        // the current values the same way, so an unmoved range returns before touching the model;
        // handles at 1500 and 4000 are stored as 1500000 and 4000000 and match on the next call.
        if (lastLeft == (mSeekLineLayout.getLeftProgress()) * 1000L && lastRight == (mSeekLineLayout.getRightProgress()) * 1000L) {
            return;
        }

        long inPoint = mSeekLineLayout.getLeftProgress();
        long outPoint = mSeekLineLayout.getRightProgress();
        // The model receives the unscaled handle values, and onCutFinish runs only when it returns
        // true.
        boolean result = model.setVideoTimeRangeMillis(inPoint, outPoint);

        // Recorded even when the model rejects the range, so the same range is not retried until a
        // handle moves.
        lastLeft = mSeekLineLayout.getLeftProgress() * 1000L;
        lastRight = mSeekLineLayout.getRightProgress() * 1000L;

        if (result) {
            editor.onCutFinish();
        }

        // Sent on every call that gets past the early return, whether or not the model accepted
        // the range.
        TPUTUtil.VideoEdit.onConfirmCut();
    }

    public void showProgress() {
        // Created lazily on first use; the fragment's context must be an Activity or this cast
        // throws.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView((Activity) mContext);
        }
        mLoadingView.updateProgressText(mContext.getResources().getString(R.string.taopai_recorder_loading));
        mLoadingView.show();
    }


    public void dismissProgress() {
        // Does nothing if showProgress was never called.
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }
}
