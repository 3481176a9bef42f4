/*
 * Exposes a project's background music and audio mix to data binding. Each setter writes the music
 * track, its time range and scroll offset, or the music and primary-track volumes into the Project
 * through ProjectCompat. It then tells the CompositorContext, when one is present, that audio
 * changed, and fires a property-change notification. Getters read everything back from the
 * project, so the editor keeps no audio state of its own. The preview controls only forward calls
 * to the compositor.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.dom.v1.AudioTrack;

public class AudioEditor extends BaseObservable implements IMediaEditor {
    private Project project;
    private CompositorContext mCompositor;

    public AudioEditor(Project project, CompositorContext compositorContext) {
        this.project = project;
        this.mCompositor = compositorContext;
    }

    public void setExternalSource(MusicInfo info) {
        // A null info clears the music track; otherwise a new track built from info replaces the
        // current one.
        if (info == null) {
            ProjectCompat.clearAudioTrack(project);
        } else {
            AudioTrack audioTrack = ProjectCompat.createAudioTrack(project);
            ProjectCompat.set(audioTrack, info);
            ProjectCompat.setAudioTrack(project, audioTrack);
        }

        if (mCompositor != null) {
            mCompositor.audioTrackChange();
        }
        // data-binding property id of externalSource
        notifyPropertyChanged(1);
    }

    public MusicInfo getExternalSource() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        // A track without a path counts as no music, so callers get null rather than an empty
        // MusicInfo.
        if (audioTrack == null || audioTrack.getPath() == null) {
            return null;
        }

        return ProjectCompat.toMusicInfo(audioTrack);
    }

    public boolean isExternalSourceEmpty() {
        // Also treats a MusicInfo whose filePath is null or empty as no music.
        return getExternalSource() == null || TextUtils.isEmpty(getExternalSource().filePath);
    }

    public void setExternalVolume(float volume) {
        // An unchanged value returns early, skipping the compositor call and the notification;
        // setting 0.5 when 0.5 is stored does nothing.
        if (ProjectCompat.getMusicTrackAudioVolume(project) == volume) return;
        ProjectCompat.setMusicTrackAudioVolume(project, volume);
        if (mCompositor != null) {
            mCompositor.audioTrackChange();
        }
        // data-binding property id of externalVolume
        notifyPropertyChanged(7);
    }

    public void setAudioInterval(float start, float end, float scroll) {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        // With no music track the range and scroll are dropped and nothing is notified.
        if (audioTrack == null) {
            return;
        }
        ProjectCompat.setAudioTimeRangeMillis(audioTrack, start, end);
        ProjectCompat.setScrollMillis(audioTrack, scroll);
        if (mCompositor != null) {
            mCompositor.audioTrackChange();
        }
        // data-binding property id of audioInterval
        notifyPropertyChanged(2);
    }

    public float getExternalVolume() {
        return ProjectCompat.getMusicTrackAudioVolume(project);
    }

    public void setInternalVolume(float volume) {
        if (ProjectCompat.getPrimaryTrackAudioVolume(project) == volume) return;
        ProjectCompat.setPrimaryTrackAudioVolume(project, volume);
        if (mCompositor != null) {
            // The primary track has its own compositor callback, separate from audioTrackChange.
            mCompositor.primaryAudioTrackChange();
        }
        // data-binding property id of internalVolume
        notifyPropertyChanged(6);
    }

    public float getInternalVolume() {
        return ProjectCompat.getPrimaryTrackAudioVolume(project);
    }


    public boolean extendInternal() {
        // True when there is no project at all, or when the project reports it needs audio.
        return project == null || ProjectCompat.getNeedAudio(project);
    }

    @Override
    public String getType() {
        return AudioEditor.class.getName();
    }


    /**
     * 设置声音预览静音
     */
    public void setMutePreview(Boolean mute) {
        if (mCompositor != null) {
            // Only affects preview playback, so no property change is fired.
            mCompositor.muteMuiscPreview(mute);
        }
    }

    /**
     * 设置录制音乐的seekTo
     */
    public void setRecordMusicSeekTo(int second){
        // Calls the compositor without a null check, so it needs a non-null CompositorContext.
        mCompositor.setRecordMusicSeekTo(second);
    }

    public void setMusicPlayingInPreview(boolean play){
        mCompositor.setMusicPlayingInPreview(play);
    }

    /**
     * Each setter writes to the project straight away, so nothing is left to apply here.
     */
    @Override
    public void commit() {

    }
}
