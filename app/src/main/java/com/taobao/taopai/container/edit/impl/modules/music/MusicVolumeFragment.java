/*
 * Shows two sliders that set the audio editor's external (music) and internal (original) volumes
 * as percentages. Views are found in onViewCreated, and listeners are attached in
 * onActivityCreated. initSeekLine, which the panel calls when the music changes, syncs the sliders
 * from the editor. With no music, it zeroes them and disables the music controls.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import me.ele.R;

public class MusicVolumeFragment extends MusicBaseFragment {
    private SeekBar soundSeekBar, originalSeekbar;
    private TextView textMusicSoundValue, textOriginalSoundValue;
    private TextView textMusicSound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_volume_source, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        soundSeekBar = view.findViewById(R.id.seek_music_sound);
        originalSeekbar = view.findViewById(R.id.seek_original_sound);
        textMusicSoundValue = view.findViewById(R.id.text_music_sound_value);
        textOriginalSoundValue = view.findViewById(R.id.text_original_sound_value);
        textMusicSound = view.findViewById(R.id.text_music_sound);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVolumeSeekBar();
    }

    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes a volume factor by dividing by 100, so 75 gives 0.75 and the
                // label "75%".
                mAudioEditor.setExternalVolume((float) progress / 100);
                textMusicSoundValue.setText(progress + "%");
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
                // Same mapping for the original sound.
                mAudioEditor.setInternalVolume((float) progress / 100);
                textOriginalSoundValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void initSeekLine() {
        MusicInfo externalSource = mAudioEditor.getExternalSource();

        // Music with nonzero duration enables the music controls and loads both volumes, truncated
        // to whole percent, so 0.555 becomes 55.
        if (externalSource != null && externalSource.duration != 0) {
            soundSeekBar.setEnabled(true);
            textMusicSoundValue.setEnabled(true);
            textMusicSound.setEnabled(true);
            // setProgress with a changed value triggers the listeners above, so the editor
            // receives the truncated value back.
            soundSeekBar.setProgress((int) (mAudioEditor.getExternalVolume() * 100));
            originalSeekbar.setProgress((int) (mAudioEditor.getInternalVolume() * 100));

        } else {
            // Without music, both sliders go to 0 and the internal volume is set to 0. The music
            // slider and its labels are disabled, while the original slider stays enabled.
            soundSeekBar.setProgress(0);
            soundSeekBar.setEnabled(false);
            originalSeekbar.setProgress(0);
            mAudioEditor.setInternalVolume(0f);
            textMusicSoundValue.setEnabled(false);
            textMusicSound.setEnabled(false);
        }
    }
}
