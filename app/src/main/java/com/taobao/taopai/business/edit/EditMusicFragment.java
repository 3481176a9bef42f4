/*
 * Lets the user add, replace or delete a background music track, trim which part of it plays, and
 * set the music and original-sound volumes. The entry params travel in the fragment arguments.
 * onCreateView binds the views and the seek-line callback. onActivityCreated then fetches the
 * model and host, sets up the volume bars and calls onAudioTrackChanged, which switches between
 * the no-music and with-music layouts and rebuilds the seek line. Music is picked on a separate
 * page under request code 5, and the result is written into the model; player callbacks keep the
 * seek-line animation in step with playback.
 */
package com.taobao.taopai.business.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.business.util.ConvertUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.AudioTrack;

public class EditMusicFragment extends TPEditFeatureBaseFragment implements View.OnClickListener {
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

    private SeekLineLayout mSeekLineLayout;

    private TaopaiParams mParams;
    /**
     * Player time seen at the previous onTimeChanged, kept so a drop in time can be detected as
     * playback wrapping back to the start.
     */
    public int lastTimeMills;
    private EditorModel model;
    private EditorHost editor;

    public EditMusicFragment() {
    }

    public static EditMusicFragment newInstance(TaopaiParams param) {
        EditMusicFragment fragment = new EditMusicFragment();
        Bundle args = new Bundle();
        // The same key is read back in onCreate, so the two must stay identical.
        args.putSerializable("taopai_enter_param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores mParams from the arguments, so the fragment should be built through newInstance
        // or the cast value will be missing.
        mParams = (TaopaiParams) getArguments().getSerializable("taopai_enter_param");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        View view = inflater.inflate(R.layout.taopai_edit_fragment_edit_music, container, false);

        viewNoMusicRoot = view.findViewById(R.id.ll_edit_no_music);
        viewWithMusicRoot = view.findViewById(R.id.ll_edit_touch_root);

        tvAddMusic = (TextView) view.findViewById(R.id.tv_add_music);

        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        tvDeleteMusic = (TextView) view.findViewById(R.id.tv_delete_music);
        tvChangeMusic = (TextView) view.findViewById(R.id.tv_change_music);

        soundSeekBar = (SeekBar) view.findViewById(R.id.music_sound_seek_bar);
        originalSeekbar = (SeekBar) view.findViewById(R.id.original_sound_seek_bar);
        soundTextView = (TextView) view.findViewById(R.id.music_text);
        originalTextView = (TextView) view.findViewById(R.id.original_text);


        tvAddMusic.setOnClickListener(this);
        tvDeleteMusic.setOnClickListener(this);
        tvChangeMusic.setOnClickListener(this);

        mSeekLineLayout = (SeekLineLayout) view.findViewById(R.id.seek_line_layout);
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int position) {
                // Playback is paused while the user drags, and only the start and end labels
                // follow the drag; the model is not touched until restart fires.
                model.getTimeline().pause();
                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(Long.valueOf(mSeekLineLayout.getLeftProgress())));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(Long.valueOf(mSeekLineLayout.getRightProgress())));
            }

            @Override
            public void reachMin(long actualMin) {
            }

            @Override
            public void restart(int position, boolean isRestartLine) {
                // On release, the new start position, right edge and scroll offset are written to
                // the music track, then playback resumes. It rewinds to time zero only when music
                // is enabled, i.e. when the track has a nonzero duration.
                model.setMusicTrackStartTimeMillis(position, mSeekLineLayout.getRightProgress(isRestartLine), mSeekLineLayout.getScrollPos(isRestartLine));
                model.getTimeline().play();
                if (soundSeekBar.isEnabled()) {
                    model.getTimeline().seekTo(0.0f);
                }
                tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(Long.valueOf(mSeekLineLayout.getLeftProgress(isRestartLine))));
                tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(Long.valueOf(mSeekLineLayout.getRightProgress(isRestartLine))));
            }
        });

        return view;
    }

    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 to get the volume, so progress 50 sets a music volume
                // of 0.5.
                model.setMusicTrackAudioVolume(progress / 100f);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping for the primary (original) track, so progress 100 gives volume 1.0.
                model.setPrimaryTrackAudioVolume(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initSeekLine() {

        AudioTrack audioTrack = model.getMusicTrack();

        TrackMetadata1 metadata = ProjectCompat.getMetadata(audioTrack);
        // The metadata duration is scaled by 1000, so 12.5 becomes 12500 ms; when it is zero, the
        // track's content duration in milliseconds is used instead.
        long audioDuration = metadata.duration == 0 ?
                (long) ProjectCompat.getContentDurationMillis(audioTrack) : (long) (metadata.duration * 1000);

        // A zero duration means there is no usable music, so the music volume bar is disabled and
        // zeroed and the end label is hidden.
        if (0 == audioDuration) {
            musicEnable(false);
            soundSeekBar.setProgress(0);
            tvEndTime.setVisibility(View.GONE);
        } else {
            musicEnable(true);
            tvEndTime.setVisibility(View.VISIBLE);
            // The stored volume is scaled back to progress, so 0.8 shows as 80.
            soundSeekBar.setProgress((int) (model.getMusicTrackAudioVolume() * 100));
        }

        // The scroll offset and time range are read from the track so that the seek line reopens
        // at the trim that was last stored.
        int scrollPos = ProjectCompat.getScrollMillis(audioTrack);
        int rangeStart = ProjectCompat.getAudioTimeRangeStartMillis(audioTrack);
        int rangeEnd = ProjectCompat.getAudioTimeRangeEndMillis(audioTrack);

        // The maximum length is given in seconds in the params and passed in milliseconds, so 15 s
        // becomes 15000.
        mSeekLineLayout.initData(
            null,
            audioDuration,
            mParams.getMaxDurationS() * 1000,
            rangeStart,
            rangeEnd,
            scrollPos, false
        );

    }

    private void musicEnable(boolean enabled) {
        soundSeekBar.setEnabled(enabled);
        soundTextView.setEnabled(enabled);
    }

    private void originalEnable(boolean enabled) {
        originalSeekbar.setEnabled(enabled);
        originalTextView.setEnabled(enabled);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        model = getModel();
        editor = (EditorHost) getActivity();

        // When the model needs audio, the original-sound bar shows the primary track's stored
        // volume; otherwise that bar is disabled and set to zero.
        if (null == model || model.getNeedAudio()) {
            originalSeekbar.setProgress((int) (model.getPrimaryTrackAudioVolume() * 100));
        } else {
            originalEnable(false);
            originalSeekbar.setProgress(0);
        }
        // The listeners are attached after the initial progress is set, so setting the progress
        // here does not write a volume back into the model.
        initVolumeSeekBar();

        // Called once here so the layouts and seek line match the model's current track before any
        // change event arrives.
        onAudioTrackChanged();
    }

    @Override
    public void utTabVisible() {
        TPUTUtil.MusicEntryClick();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_add_music) {
            gotoSelectMusicActivity(false);

        } else if (i == R.id.tv_change_music) {
            gotoSelectMusicActivity(true);

        } else if (i == R.id.tv_delete_music) {
            deleteMusic();

        }
    }

    private void gotoSelectMusicActivity(boolean isChangeMusic) {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        // request code 5 is handled in onActivityResult
        TPControllerInstance.getInstance(activity).nextTo(this, PageUrlConstants.SELECT_MUSIC_PAGE_URL, getArguments(), 5, "musicChoose");

        // Only the analytics event differs between adding and replacing; both open the same page.
        if (isChangeMusic) {
            TPUTUtil.editMusicReplaced();
        } else {
            TPUTUtil.onMusicAdd();
        }
    }

    private void deleteMusic() {
        // The event is logged before deletion so that it still receives the track being removed.
        TPUTUtil.onDeleteMusic(model.getMusicTrack());
        model.deleteMusicTrack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5:
                onSelectMusicResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void onSelectMusicResult(int resultCode, Intent data) {
        // Cancelled or empty results leave the current music unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (null == data) {
            return;
        }
        // The chosen music is read from the "music_info" extra and handed to the model as is.
        MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("music_info");

        model.setMusicTrack(musicInfo);
        TPUTUtil.editMusicSelected(musicInfo);
    }


    @Override
    public void onAudioTrackChanged() {
        boolean musicTrackEmpty = model.isMusicTrackEmpty();

        // Exactly one of the two roots is visible: the add-music prompt when there is no track,
        // the editing controls otherwise.
        viewNoMusicRoot.setVisibility(musicTrackEmpty ? View.VISIBLE : View.GONE);
        viewWithMusicRoot.setVisibility(musicTrackEmpty ? View.GONE : View.VISIBLE);

        // The seek line is rebuilt first because doUpdateSelection reads its left progress.
        initSeekLine();
        doUpdateSelection();
    }

    @Override
    public void onTimelineChanged() {
        // A timeline change only refreshes the seek line from the track; the layouts and labels
        // are left as they are.
        initSeekLine();
    }


    @Override
    public void onTimeChanged(MediaPlayer2 player, long timeInMilli) {
        super.onTimeChanged(player, timeInMilli);
        int currentTimeMillis = ((CompositingPlayer) player).getCurrentTimeMillis(1);
        // A current time lower than the last one means playback looped back, so the seek-line
        // position animation restarts. For example, going from 9800 to 100 triggers it.
        if (currentTimeMillis < lastTimeMills && null != mSeekLineLayout) {
            mSeekLineLayout.positionAnim();
        }
        lastTimeMills = currentTimeMillis;
    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 player) {
        // Mirrors the player state into the seek line so its animation runs only while playing.
        if (player.isPlaying()) {
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);

        }
    }

    @Override
    public void onPrimaryCompletion() {
        super.onPrimaryCompletion();
        // The guard covers completion arriving when no view has been created.
        if (null != mSeekLineLayout) {
            mSeekLineLayout.positionAnim();
        }
    }

    private void doUpdateSelection() {
        // The end label is the left trim point plus the whole timeline duration, so a left
        // progress of 3000 ms and a 10000 ms timeline show 3000 and 13000.
        int totalDurationMillis = model.getTimeline().getDurationMillis();
        int scrollPos = (int) mSeekLineLayout.getLeftProgress();

        tvStartTime.setText(ConvertUtils.makeTimeString(scrollPos));
        tvEndTime.setText(ConvertUtils.makeTimeString(scrollPos + totalDurationMillis));
    }
}
