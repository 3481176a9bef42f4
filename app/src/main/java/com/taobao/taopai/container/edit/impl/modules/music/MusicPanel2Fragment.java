/*
 * Lets the user add, replace or remove a background music track for a video being edited, trim
 * which stretch of that track plays, and set the music and original-sound volumes. When the view
 * is created, it takes the player controller and the audio and video editors from the module's
 * editor session and registers an observer. The observer passes player state to the seek line and
 * refreshes the panel when the session reports a new external source. Music selection opens a
 * separate page with request code 5, and the result is handed to the audio editor. The panel
 * redraws from the session's "state_data_externalsource" event, not from the result handler
 * itself.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.ConvertUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;

public final class MusicPanel2Fragment extends CustomFragment<MusicPanelFragmentModule> {

    private View viewNoMusicRoot;
    private View viewWithMusicRoot;

    private TextView tvAddMusic;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvDeleteMusic;
    private TextView tvChangeMusic;
    private SeekBar soundSeekBar;
    private SeekBar originalSeekbar;
    private TextView soundTextView;
    private TextView originalTextView;

    private PlayerController mPlayerController;
    private VideoEditor mVideoEditor;
    private AudioEditor mAudioEditor;
    private SeekLineLayout mSeekLineLayout;

    /**
     * Last audio progress in milliseconds reported by the player, starting at 0. A later report
     * below it means playback wrapped around, which restarts the seek-line position animation.
     */
    private int lastTimeMills;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's own layout_* attributes are ignored; the fragment manager
        // attaches the returned view itself.
        return inflater.inflate(R.layout.tp_music_panel_fragment2, null);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every later callback uses these cached editors, and onActivityCreated relies on them
        // already being set. The observer is registered before mSeekLineLayout is assigned, which
        // is why its handlers null-check the seek line.
        MediaEditorSession session = getModule().getEditorSession();
        mPlayerController = session.getPlayController();
        mAudioEditor = session.getAudioEditor();
        mVideoEditor = session.getVideoEditor();
        session.addObserver(observer);

        // An optional background colour is given by resource name and resolved through
        // CustomManager. Integer.MIN_VALUE means the name was not found, so the layout's own
        // background stays.
        if (getArguments() != null) {
            String bgColorName = getArguments().getString("key_module_bgcolor");
            if (bgColorName != null && !"".equals(bgColorName)) {
                int colorId = CustomManager.getInstance().getResourceId(bgColorName);
                if (colorId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
                }
            }
        }

        viewNoMusicRoot = view.findViewById(R.id.tp_music_no_music_root);
        viewWithMusicRoot = view.findViewById(R.id.tp_music_with_music_root);

        tvAddMusic = view.findViewById(R.id.tp_music_add_music);
        tvStartTime = view.findViewById(R.id.tp_music_startTime);
        tvEndTime = view.findViewById(R.id.tp_music_endTime);
        tvDeleteMusic = view.findViewById(R.id.tp_music_delete_music);
        tvChangeMusic = view.findViewById(R.id.tp_music_change_music);
        soundSeekBar = view.findViewById(R.id.tp_music_soundSeekbar);
        originalSeekbar = view.findViewById(R.id.tp_music_originalSeekbar);
        soundTextView = view.findViewById(R.id.tp_music_soundTextView);
        originalTextView = view.findViewById(R.id.tp_music_originalTextView);

        tvAddMusic.setOnClickListener(mClickListener);
        tvDeleteMusic.setOnClickListener(mClickListener);
        tvChangeMusic.setOnClickListener(mClickListener);

        mSeekLineLayout = view.findViewById(R.id.tp_music_sound_seekline);
        mSeekLineLayout.setAutoPlay(true);
        // seekTo fires while a trim handle is dragged: it pauses playback and shows the current
        // bounds. restart fires when the drag ends: it stores the new interval and resumes
        // playback.
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int timeMills) {
                mPlayerController.pause();
                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getLeftProgress()));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getRightProgress()));
            }

            @Override
            public void reachMin(long seekPos) {
            }

            @Override
            public void restart(int progress, boolean isRightMove) {
                // The new in point is progress. The out point and scroll offset are read from the
                // seek line for the side that moved.
                mAudioEditor.setAudioInterval(progress, mSeekLineLayout.getRightProgress(isRightMove),
                        mSeekLineLayout.getScrollPos(isRightMove));

                mPlayerController.start();
                // soundSeekBar is enabled only when initSeekLine found a track with non-zero
                // duration, so playback rewinds to 0 only while music is attached.
                if (soundSeekBar.isEnabled()) {
                    mPlayerController.seekToTime(0);
                }

                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getLeftProgress(isRightMove)));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getRightProgress(isRightMove)));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress values here are set before initVolumeSeekBar attaches the listeners, so
        // they do not write back to the editor. With music attached, the original-sound slider is
        // disabled and shows 0. Otherwise it mirrors the internal volume, so 0.8 becomes 80.
        if (!mAudioEditor.isExternalSourceEmpty()) {
            originalEnable(false);
            originalSeekbar.setProgress(0);
        } else {
            originalSeekbar.setProgress((int) (100 * mAudioEditor.getInternalVolume()));
        }
        initVolumeSeekBar();
        // Builds the seek line and the visible layout for whatever source the session already
        // holds.
        onAudioTrackChanged();
    }

    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is scaled to a 0–1 volume, so 50 becomes 0.5f. SeekBar also reports
                // programmatic changes, so initSeekLine's setProgress writes back here. For
                // example, a volume of 0.335 is truncated to progress 33 and then stored as 0.33.
                mAudioEditor.setExternalVolume(i / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        originalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same 1/100 mapping as the music slider, but applied to the video's own sound.
                mAudioEditor.setInternalVolume(i / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @SuppressLint("ResourceType")
    private void onAudioTrackChanged() {
        boolean srcEmpty = mAudioEditor.isExternalSourceEmpty();

        // Exactly one of the two roots is shown, depending on whether an external track is set.
        viewNoMusicRoot.setVisibility(srcEmpty ? View.VISIBLE : View.GONE);
        viewWithMusicRoot.setVisibility(srcEmpty ? View.GONE : View.VISIBLE);

        initSeekLine();
        doUpdateSelection();
    }

    private void initSeekLine() {
        TaopaiParams params = getModule().getTaopaiParams();
        MusicInfo info = mAudioEditor.getExternalSource();
        // A track with zero duration is treated the same as no track.
        if (info != null && info.duration != 0) {
            musicEnable(true);
            tvEndTime.setVisibility(View.VISIBLE);
            soundSeekBar.setProgress((int) (mAudioEditor.getExternalVolume() * 100));
            // The maximum duration is converted from seconds to milliseconds, so 15 becomes 15000.
            // The stored in, out and scroll values restore the track's previous trim.
            mSeekLineLayout.initData(null, info.duration, params.getMaxDurationS() * 1000,
                    info.musicAttr.in, info.musicAttr.out, info.musicAttr.scroll, false);
        } else {
            musicEnable(false);
            soundSeekBar.setProgress(0);
            tvEndTime.setVisibility(View.GONE);
            // With no track, the seek line is reset to an empty zero-length range.
            mSeekLineLayout.initData(null, 0L, params.getMaxDurationS() * 1000,
                    0L, 0L, 0L, false);
        }
    }

    /**
     * The end label is the left bound plus the whole video length, because the music window spans
     * the video. For example, a left bound of 12000 ms with a 9000 ms video shows an end of 21000
     * ms.
     */
    private void doUpdateSelection() {
        long videoTotalDuration = mVideoEditor.getDurationMs();
        long leftProgress = mSeekLineLayout.getLeftProgress();

        tvStartTime.setText(ConvertUtils.makeTimeString(leftProgress));
        tvEndTime.setText(ConvertUtils.makeTimeString(leftProgress + videoTotalDuration));
    }

    private void musicEnable(boolean enable) {
        soundSeekBar.setEnabled(enable);
        soundTextView.setEnabled(enable);
    }

    private void originalEnable(boolean enable) {
        originalSeekbar.setEnabled(enable);
        originalTextView.setEnabled(enable);
    }

    /**
     * Player events only drive the seek line's playing flag and position animation; editor-data
     * events redraw the panel.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String event, Object data) {
            switch (event) {
                case "state_player_play":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;
                case "state_player_pause":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;
                case "state_player_audio_progress":
                    // Audio progress arrives boxed as an Integer in milliseconds.
                    int currentTimeMills = (Integer) data;
                    // playback looped back to an earlier position
                    if (currentTimeMills < lastTimeMills) {
                        if (mSeekLineLayout != null) {
                            mSeekLineLayout.positionAnim();
                        }
                    }
                    lastTimeMills = currentTimeMills;
                    break;
                case "state_player_prepare":
                    // A freshly prepared player also restarts the position animation from the
                    // start.
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.positionAnim();
                    }
                    break;
            }
        }

        @Override
        public void onEditorDataChanged(String event) {
            switch (event) {
                case "state_data_externalsource":
                    // Any change of external source, whether from selection or deletion, goes
                    // through this full refresh.
                    onAudioTrackChanged();
                    break;
            }
        }

        @Override
        public void onCommandResponse(String command, Object data) {

        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Add and change open the same selection page, differing only in the tracking calls
            // made through TPUTUtil.
            int id = v.getId();
            if (id == R.id.tp_music_add_music) {
                gotoSelectMusicActivity(false);
                TPUTUtil.VideoPreview.musicAdd(getModule().getTaopaiParams());
            } else if (id == R.id.tp_music_change_music) {
                gotoSelectMusicActivity(true);
                TPUTUtil.VideoPreview.musicChange(getModule().getTaopaiParams());
            } else if (id == R.id.tp_music_delete_music) {
                deleteMusic();
            }
        }
    };

    private void gotoSelectMusicActivity(boolean replace) {
        FragmentActivity activity = getActivity();
        // Without an attached activity, neither navigation nor tracking happens.
        if (activity == null) {
            return;
        }
        TaopaiParams taopaiParams = getModule().getTaopaiParams();
        Bundle data = new Bundle();
        data.putSerializable("taopai_enter_param", taopaiParams);
        // request code 5: music selection
        TPControllerInstance.getInstance(activity).nextTo(this, PageUrlConstants.SELECT_MUSIC_PAGE_URL, data, 5);
        // replace only chooses which tracking call runs; the navigation above is the same either
        // way.
        if (replace) {
            TPUTUtil.editMusicReplaced();
        } else {
            TPUTUtil.onMusicAdd();
        }
    }

    private void deleteMusic() {
        // The source is read before it is cleared so that its musicId can still be passed to the
        // tracking calls.
        MusicInfo musicInfo = mAudioEditor.getExternalSource();
        TPUTUtil.onDeleteMusic(musicInfo.musicId);
        TPUTUtil.VideoPreview.musicDelete(getModule().getTaopaiParams(), musicInfo.musicId);
        // Clearing the source leaves the UI refresh to the observer's "state_data_externalsource"
        // case.
        mAudioEditor.setExternalSource(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5 is the request code passed to nextTo in gotoSelectMusicActivity.
        if (requestCode == 5) {
            onSelectMusicResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onSelectMusicResult(int resultCode, Intent data) {
        // A cancelled or failed selection leaves the current track unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The chosen track comes back as a serialized MusicInfo under "music_info".
        MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("music_info");
        mAudioEditor.setExternalSource(musicInfo);
        TPUTUtil.editMusicSelected(musicInfo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void rollback() {
        super.rollback();
        // Whether changes are kept or discarded, the seek line is destroyed after the base class
        // finishes.
        mSeekLineLayout.destroy();
    }

    @Override
    public void commit() {
        super.commit();
        mSeekLineLayout.destroy();
    }
}
