/*
 * Builds the video trimming panel. When the view is created, it takes the player controller and
 * video editor from the module's editor session, registers an observer, and fills the seek line
 * with timeline thumbnails and custom handle resources taken from the fragment arguments. Player
 * state events from the observer drive the seek line's playing flag, position animation and
 * current time. The seek line's callbacks move the player, and when a drag settles they call
 * cutVideo. cutVideo sends the selected range to the video editor, skipping ranges that were
 * already sent.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import me.ele.R;

public final class CutPanelFragment extends CustomFragment<CutPanelFragmentEditorModule> {

    private PlayerController mPlayerController;
    private SeekLineLayout mSeekLineLayout;
    private VideoEditor mVideoEditor;
    /**
     * Last range sent to the editor, in the scaled units used by cutVideo; both start at 0.
     */
    private long lastLeft;
    private long lastRight;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not taken from the
        // container.
        return inflater.inflate(R.layout.ly_cut_panel, null);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取编辑器
        MediaEditorSession editor = getModule().getEditorSession();
        mPlayerController = editor.getPlayController();
        mVideoEditor = editor.getVideoEditor();

        // 监听数据
        editor.addObserver(observer);

        mSeekLineLayout = (SeekLineLayout) view.findViewById(R.id.edit_cut_seeklinelayout);
        // Without arguments, the seek line keeps its default handle and shader resources and the
        // panel keeps its layout background.
        if (getArguments() != null) {
            String seekBarLeftName = getArguments().getString("key_seekBarLeft");
            String seekBarRightName = getArguments().getString("key_seekBarRight");
            String seekBarLRCenterName = getArguments().getString("key_seekBarLRCenter");
            String colorShaderName = getArguments().getString("key_colorShader");
            // Each resource name from the arguments is resolved to an id at runtime by
            // CustomManager.
            int seekBarLeftId = CustomManager.getInstance().getResourceId(seekBarLeftName);
            int seekBarRightId = CustomManager.getInstance().getResourceId(seekBarRightName);
            int seekBarLRCenterId = CustomManager.getInstance().getResourceId(seekBarLRCenterName);
            int colorShaderId = CustomManager.getInstance().getResourceId(colorShaderName);
            mSeekLineLayout.setCustomSeekbarRes(seekBarLeftId, seekBarRightId, seekBarLRCenterId, colorShaderId);


            String bgcolor = getArguments().getString("key_module_bgcolor");
            // The background is applied only when a non-empty name resolves to an id other than
            // Integer.MIN_VALUE, which is treated here as "not found".
            if (null != bgcolor && !"".equals(bgcolor)) {
                int bgcolorId = CustomManager.getInstance().getResourceId(bgcolor);
                if (bgcolorId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), bgcolorId));
                }
            }
        }
        mSeekLineLayout.setAutoPlay(true);
        TimelineThumbnailer grabber = mVideoEditor.createTimelineThumbnailer();
        // The editor's total duration is passed for both length arguments, so the initial
        // selection can cover the whole clip.
        mSeekLineLayout.initData(grabber, mVideoEditor.getDurationMs(), mVideoEditor.getDurationMs());
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int progress) {
                // Fires while the user drags: the preview jumps to that frame and stays paused.
                if (mPlayerController != null) {
                    mPlayerController.seekToTime(progress);
                    mPlayerController.pause();
                }
            }

            @Override
            public void restart(int position, boolean seekVideo) {
                // seekVideo true means only the playhead moved; false means the selection changed,
                // so the new range is cut.
                if (mPlayerController != null) {
                    mPlayerController.seekToTime(position);
                }
                //播放到新的位置，可以开始裁剪
                if (!seekVideo) {
                    cutVideo();
                }
            }

            @Override
            public void reachMin(long leftProgress) {
                // Shown once when the selection hits the minimum length, which the message gives
                // as five seconds.
                ToastUtil.toastShowOnce(getContext(), "5秒以下视频不支持裁剪");
            }
        });
    }

    private final IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String stateName, Object obj) {

            // Play and pause toggle the seek line's playing flag, prepare animates its position,
            // and progress must carry an Integer current time, or the cast throws.
            switch (stateName) {
                case "state_player_play":
                    if (null != mSeekLineLayout) {
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;
                case "state_player_pause":
                    if (null != mSeekLineLayout) {
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;
                case "state_player_prepare":
                    if (null != mSeekLineLayout) {
                        mSeekLineLayout.positionAnim();
                    }
                    break;
                case "state_player_video_progress":
                    if (null != mSeekLineLayout) {
                        mSeekLineLayout.updateCurrentTimeMillis((Integer) obj);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCommandResponse(String stateName, Object obj) {
        }

        @Override
        public void onEditorDataChanged(String jsonCmd) {

        }
    };

    /**
     * 按当前选中区间裁剪视频
     */
    private void cutVideo() {
        // 相同的区间不允许多次裁剪
        if (lastLeft == mSeekLineLayout.getLeftProgress() * 1000L
                && lastRight == mSeekLineLayout.getRightProgress() * 1000L) {
            return;
        }
        // Stored before the cut starts, whatever its outcome, so the same range is not sent again
        // even after a failed cut.
        lastLeft = mSeekLineLayout.getLeftProgress() * 1000L;
        lastRight = mSeekLineLayout.getRightProgress() * 1000L;
        mVideoEditor.updateVideo(mSeekLineLayout.getLeftProgress() * 1000L, mSeekLineLayout.getRightProgress() * 1000L,
                new VideoEditor.ICutInterface() {
                    @Override
                    public void onStartCut() {
                        // The progress indicator spans the editor's cut, from start until finish.
                        showProgress();
                    }

                    @Override
                    public void onFinishCut(boolean success) {
                        dismissProgress();
                        if (!success) {
                            // On failure, the user is told and a video import failure is reported
                            // to app monitoring.
                            ToastUtil.toastShow(getContext(), "视频裁剪失败！");
                            TPAppMonitorUtil.commitVideoImprotFail("", "2", "fail to cut video");
                        }
                    }
                });
        //埋点：确认裁剪
        TPUTUtil.VideoEdit.onConfirmCut();
    }
}
