/*
 * Plays a project's audio track as background music while recording and during preview. Whether
 * sound should play is worked out by doUpdatePlaybackStatus from four flags: recording, preview
 * playing, preview muted and page resumed. The setters and lifecycle callbacks change one flag and
 * then run that check again. doStart picks the back end: the MP3 stream player when a speed other
 * than 1.0 is needed below API 23, and the platform SimpleMediaPlayer otherwise. release frees
 * whichever players exist.
 */
package com.taobao.taopai.business.media;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.taobao.taopai.audio.MP3RadioStreamPlayer;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.mediafw.ProjectInterop;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.IOException;

import javax.inject.Inject;

@Deprecated
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class MusicPlayerManager {
    private static final String TAG = "MusicPlayerManager";
    private final Project project;
    /**
     * Made lazily in doStart and reused on later starts. It is closed and set to null only in
     * release.
     */
    private SimpleMediaPlayer simpleMusicPlayer;
    /**
     * Made again on every doStart that needs it. Any earlier instance is stopped and released
     * first.
     */
    private MP3RadioStreamPlayer player;
    /**
     * doStart rebuilds it from the current audio track on each start and hands it to
     * SimpleMediaPlayer.
     */
    private SeekingTimeEditor timeEditor;
    private boolean pageResumed;
    private boolean recording;
    private boolean playingInPreview;
    private boolean muteInPreview;
    /**
     * A start offset in milliseconds, applied through seekTo after each start. Only
     * SimpleMediaPlayer uses it.
     */
    private int inPointMillis = 0;
    /**
     * Applied only while recording. Preview always plays at 1.0.
     */
    private float audioPlaySpeed = 1.0f;

    @Inject
    public MusicPlayerManager(Project project) {
        playingInPreview = false;
        pageResumed = false;


        this.project = project;
    }

    public void setInPointMillis(int inPointMillis) {
        this.inPointMillis = inPointMillis;
    }

    public boolean isPlaying() {
        // When a SimpleMediaPlayer exists, its state decides the result and the stream player is
        // not checked.
        if (null != simpleMusicPlayer) {
            return simpleMusicPlayer.isPlaying();
        } else if (null != player) {
            return player.getState().equals(MP3RadioStreamPlayer.State.Playing);
        }
        return false;
    }

    public void setPlaybackSpeed(float speed) {
        audioPlaySpeed = speed;
    }

    public void setTimeEditor(SeekingTimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }

    public void setPlayingInPreview(boolean playingInPreview) {
        // An unchanged value returns early, so playback is not checked again for nothing.
        if (this.playingInPreview == playingInPreview) {
            return;
        }
        this.playingInPreview = playingInPreview;
        doUpdatePlaybackStatus();
    }

    public boolean isPlayingInPreview() {
        return playingInPreview;
    }

    public void setMutePreview(boolean muteInPreview) {
        if (this.muteInPreview == muteInPreview) {
            return;
        }

        this.muteInPreview = muteInPreview;
        doUpdatePlaybackStatus();
    }

    public void onPageResume() {
        pageResumed = true;
        doUpdatePlaybackStatus();
    }

    public void onPagePause() {
        pageResumed = false;
        doUpdatePlaybackStatus();
    }

    public void recordStart() {
        recording = true;
        // This calls doStart directly, not doUpdatePlaybackStatus. Music starts even when the page
        // is not resumed and restarts even if it is already playing.
        doStart();
    }

    public void recordStop() {
        recording = false;
        doUpdatePlaybackStatus();
    }

    private void doStart() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (ProjectCompat.isEmpty(audioTrack)) {
            return;
        }

        // The time editor is replaced before a back end is chosen, so SimpleMediaPlayer gets one
        // built from the current track.
        setTimeEditor(ProjectInterop.newSeekingTimeEditor(audioTrack));

        AudioTrack at = ProjectCompat.getAudioTrack(project);
        Log.e(TAG, "recordStart audioTrack =" + at);

        if (ProjectCompat.isEmpty(at)) {
            Log.e(TAG, "recordStart audioTrack.filePath isEmpty");
            return;
        }

        // For example, recording at 2.0 on API 21 uses the stream player at 2.0. Preview at the
        // same setting falls to 1.0 and uses SimpleMediaPlayer.
        float playbackSpeed = recording ? audioPlaySpeed : 1.0f;
        // Below API 23 the platform player cannot change speed, so use the stream player instead
        if (Build.VERSION.SDK_INT < 23 && playbackSpeed != 1.0f) {
            if (null != player) {
                player.stop();
                player.release();
                player = null;
            }
            player = new MP3RadioStreamPlayer(playbackSpeed);
            player.setUrlString(at.getPath());
            try {
                player.play();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (null == simpleMusicPlayer) {
                simpleMusicPlayer = new SimpleMediaPlayer();
            }

            simpleMusicPlayer.setTimeEditor(timeEditor);
            simpleMusicPlayer.setPlaybackRate(playbackSpeed);
            simpleMusicPlayer.setSource(at.getPath());
            // Looping keeps a short track going for the whole recording or preview.
            simpleMusicPlayer.setLoop(true);
            simpleMusicPlayer.setTargetRealized(true);
            simpleMusicPlayer.setTargetPlaying(true);
        }

        // Has no effect when the stream player was chosen.
        seekTo(inPointMillis);
    }

    public void seekTo(int pos) {
        if (null != simpleMusicPlayer) {
            simpleMusicPlayer.seekTo(pos);
        }
    }

    public void doUpdatePlaybackStatus() {
        // For example, preview on, not muted and page resumed gives play. Recording with the page
        // paused gives stop. The non-short-circuit & gives the same result as && for these
        // booleans.
        boolean play = (recording || (playingInPreview & !muteInPreview)) && pageResumed;
        if (play) {
            // A player that is already playing is left alone, so it does not jump back to the in
            // point.
            if (!isPlaying()) {
                doStart();
            }
        } else {
            doStop();
        }
    }

    public void doStop() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        // SimpleMediaPlayer is paused only while the project still has a non-empty track. The
        // stream player is stopped whatever the track, then kept until doStart or release replaces
        // it.
        if (null != simpleMusicPlayer && !ProjectCompat.isEmpty(audioTrack)) {
            simpleMusicPlayer.setTargetPlaying(false);
        }

        if (null != player) {
            player.stop();
        }
    }

    public void release() {
        if (null != simpleMusicPlayer) {
            // Lowering the realized target before close lets the player take itself down before
            // its resources go.
            simpleMusicPlayer.setTargetRealized(false);
            simpleMusicPlayer.close();
            simpleMusicPlayer = null;
        }

        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }

    }
}
