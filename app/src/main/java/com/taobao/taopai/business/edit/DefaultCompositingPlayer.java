/*
 * Previews an editing project by driving two looping SimpleMediaPlayer instances while the
 * compositor renders the result. One player decodes the video track onto the surface of the
 * compositor's SurfaceTextureExtension, and the other plays the music track. The video player
 * leads: its state changes start or stop audio, its progress sets the next frame timestamp on the
 * input extension, and its completion rewinds audio. Project changes arrive through setProject or
 * notifyContentChanged. The video track snapshot is resolved on a thread pool and applied on the
 * main thread, where its in-point is recorded as the offset that aligns audio seeks with video
 * time.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.mediafw.ProjectInterop;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DefaultCompositingPlayer extends CompositingPlayer implements SurfaceHolder.Callback {

  private static final String TAG = "CompositingPlayer";

  private final AbstractCompositor sink;

  private final SimpleMediaPlayer videoPlayer;

  private final SimpleMediaPlayer audioPlayer;

  private Disposable videoTimelineJob;

  private SurfaceTextureExtension inExtension;

  /**
   * Integer.MAX_VALUE means no video track has been applied yet. Until onSnapshotVideoTrackResult
   * overwrites it, audio seeks fall back to the audio track's own range start.
   */
  private int timelineOffsetMillis = Integer.MAX_VALUE;

  private DefaultProject project;

  /**
   * With every bit set, all shards are selected until setShardMask narrows the mask. The mask is
   * also what picks the audio track snapshot in doSeekAudioTrack and doUpdateMusicTrack.
   */
  private int shardMask = ~0;

  private final Tracker tracker = TrackerFactory.newTracker();

  public DefaultCompositingPlayer(Context context, Handler eventHandler, AbstractCompositor sink) {
    this.sink = sink;

    this.inExtension = this.sink.getExtension(SurfaceTextureExtension.class);
    // The video player receives a surface only through the surfaceCreated callback registered
    // here, so decoding waits until the extension's surface exists.
    this.inExtension.getSurfaceHolder().addCallback(this);

    videoPlayer = new SimpleMediaPlayer();
    videoPlayer.setVideoMode(true);

    videoPlayer.setLoop(true);

    audioPlayer = new SimpleMediaPlayer();
    audioPlayer.setLoop(true);

    videoPlayer.setOnCompletionCallback(this::onPrimaryCompletion);
    videoPlayer.setOnProgressCallback(this::onPrimaryProgress);
    videoPlayer.setOnStateChangedCallback(this::onPrimaryStateChanged);
    audioPlayer.setOnStateChangedCallback(this::onAudioTrackStateChanged);
  }

  /**
   * Audio follows the video player's actual playing state rather than its target, so audio starts
   * only once video is really running.
   */
  private void onPrimaryStateChanged(MediaPlayer2 player, int oldState, int newState) {
    dispatchStateChanged(oldState, newState);

    if (player.isPlaying()) {
      audioPlayer.setTargetPlaying(true);
    } else {
      audioPlayer.setTargetPlaying(false);
    }
  }

  private void onPrimaryProgress(MediaPlayer2 player, int progressMillis) {
    dispatchProgress(progressMillis);

    inExtension.setNextTimestampNanos(TimeUnit.MILLISECONDS.toNanos(progressMillis));
  }

  /**
   * Video position 0 maps to the offset position in the audio track, so audio restarts in step
   * with the video loop. The frame timestamp is also reset to 0.
   */
  private void onPrimaryCompletion(MediaPlayer2 player) {
    dispatchCompletion();

    doSeekAudioTrack(0);

    inExtension.setNextTimestampNanos(0);
  }

  /**
   * Whenever audio is not playing after a state change, it is re-aligned to the current video
   * position, so it resumes in sync.
   */
  private void onAudioTrackStateChanged(MediaPlayer2 player, int oldState, int newState) {
    if (! audioPlayer.isPlaying())  {
      doSeekAudioTrack(videoPlayer.getCurrentPosition());
    }
  }

  @Override
  public void onPageStart() {
    setTargetRealized(true);
  }

  @Override
  public void onPagePause() {
    // The players are paused before the compositor pauses, and on resume the compositor is resumed
    // before playback restarts.
    pause();

    sink.onPause();
  }

  @Override
  public void onPageResume() {
    sink.onResume();

    play();
  }

  @Override
  public void onPageStop() {
    setTargetRealized(false);
  }

  @Override
  public void setProject(@NonNull Project project) {
    DefaultProject defaultProject = (DefaultProject)project;
    setProject(defaultProject, defaultProject.getSnapshotVideoTrack());
  }

  @Override
  public void setProject(@NonNull Project project, @NonNull VideoTrack videoTrack) {
    // A null track is ignored despite the annotation, and the previously set project stays active.
    if (videoTrack == null) {
      return;
    }

    setProject(project, Single.just(videoTrack));
  }

  private void setProject(Project project, Single<VideoTrack> primaryTimeline) {
    this.project = (DefaultProject)project;

    sink.setVideoFrame(project.getWidth(), project.getHeight());

    if (null != project) {
      /*
       * Tentatively FULL update
       */
      sink.notifyContentChanged(project, ~0);
    }

    // The music track is applied at once, while the video track arrives asynchronously. Until it
    // does, timelineOffsetMillis keeps its previous value.
    doUpdateMusicTrack();
    doUpdateVideoTimeline(primaryTimeline);
  }

  @Override
  public void setShardMask(int shardMask) {
    this.shardMask = shardMask;
    sink.setShardMask(shardMask);
  }

  @Override
  public int getShardMask() {
    return shardMask;
  }

  @Override
  public void pause() {
    setTargetPlaying(false);
  }

  @Override
  public void play() {
    setTargetPlaying(true);
  }

  @Override
  public boolean seekTo(int positionMillis) {
    // Audio is moved only when the video player accepts the seek, so a refused seek leaves both
    // players where they were.
    if (videoPlayer.seekTo(positionMillis)) {
      doSeekAudioTrack(positionMillis);
      return true;
    }

    return false;
  }

  private void doSeekAudioTrack(int positionMillis) {
    DefaultProject project = this.project;
    if (null == project) {
      return;
    }

    AudioTrack audioTrack = ProjectCompat.getSnapshotAudioTrack(project, shardMask);
    if (null == audioTrack) {
      return;
    }

    int trackDurationMillis = audioPlayer.getDuration();
    // A duration of zero or less means the audio source is not prepared yet. The seek is dropped
    // rather than queued.
    if (trackDurationMillis <= 0) {
      Log.fw(TAG, "audio player not ready");
      return;
    }

    int audioTrackRelativePosition = Integer.MAX_VALUE != timelineOffsetMillis ? timelineOffsetMillis : getAudioTrackStartMillis(audioTrack);
    // The looping audio wraps around its duration. For example, position 5000 with offset 2000 and
    // duration 6000 gives 7000 % 6000 = 1000.
    int audioTrackPosition = (positionMillis + audioTrackRelativePosition) % trackDurationMillis;
    audioPlayer.seekTo(audioTrackPosition);
  }

  @Override
  public void close() {
    videoPlayer.close();
    audioPlayer.close();
    sink.close();
  }

  @Override
  public void notifyContentChanged(int typeFlags) {
    DefaultProject project = this.project;
    if (null == project) {
      return;
    }

    // The bits 0x200, 0x20 and 0x10 lie outside this mask, so they are not forwarded to the
    // compositor and only drive the player updates below. One call can trigger several updates.
    // With both 0x200 and 0x20 set, the timeline is rebuilt twice, and the second job disposes the
    // first.
    if ((typeFlags & 0xdcf) != 0) {
      sink.notifyContentChanged(project, typeFlags);
    }

    if ((typeFlags & 0x200) != 0) {
      doUpdateVideoTimeline();
    }

    if ((typeFlags & 0x20) != 0) {
      doUpdateVideoTimeline();
    }

    if ((typeFlags & 0x10) != 0) {
      doUpdateMusicTrack();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    videoPlayer.setSurface(holder.getSurface());
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    videoPlayer.setSurface(null);
  }

  private void doUpdateMusicTrack() {
    DefaultProject project = this.project;
    if (null == project) {
      return;
    }

    AudioTrack audioTrack = ProjectCompat.getSnapshotAudioTrack(project, shardMask);
    // Clearing both the source and the time editor stops the previous music when the project no
    // longer has an audio track for the current mask.
    if (null == audioTrack) {
      audioPlayer.setSource(null);
      audioPlayer.setTimeEditor(null);
    } else {
      audioPlayer.setSource(audioTrack.getPath());
      audioPlayer.setVolume(audioTrack.getVolume());
      audioPlayer.setMute(audioTrack.isMute());

      SeekingTimeEditor timeline = ProjectInterop.newSeekingTimeEditor(audioTrack);
      audioPlayer.setTimeEditor(timeline);
    }
  }

  private void doUpdateVideoTimeline() {
    DefaultProject project = this.project;
    if (null == project) {
      return;
    }

    Single<VideoTrack> timeline = project.getSnapshotVideoTrack();
    doUpdateVideoTimeline(timeline);
  }

  private void doUpdateVideoTimeline(Single<VideoTrack> timelineSingle) {
    // Disposing the pending job means only the latest snapshot is applied. Otherwise an older
    // result arriving late could overwrite a newer one.
    Disposable oldJob = videoTimelineJob;
    if (null != oldJob) {
      oldJob.dispose();
      videoTimelineJob = null;
    }

    // The snapshot is computed on the thread pool, but the result is delivered on the main thread,
    // where the players are configured.
    videoTimelineJob = timelineSingle
      .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::onSnapshotVideoTrackResult);
  }

  private void onSnapshotVideoTrackResult(VideoTrack videoTrack, Throwable throwable) {
    // On failure the error goes to the tracker, and the video player keeps its previous source and
    // offset.
    if (null != throwable) {
      tracker.sendError(0, throwable);
      return;
    }

    videoTimelineJob = null;

    videoPlayer.setSource(videoTrack.getPath());
    videoPlayer.setVolume(videoTrack.getVolume());
    boolean mute = ProjectCompat.isMute(videoTrack);
    videoPlayer.setMute(mute);

    // The in-point is in seconds and is converted to whole milliseconds; for example, 1.5 becomes
    // 1500.
    timelineOffsetMillis = (int)(videoTrack.getInPoint() * 1000.0f);
  }

  @Override
  public void setLoop(boolean enabled) {
    videoPlayer.setLoop(enabled);
  }

  @Override
  public int getDurationMillis() {
    return videoPlayer.getDuration();
  }

  @Override
  public int getCurrentTimeMillis() {
    return videoPlayer.getCurrentPosition();
  }

  @Override
  public int getCurrentTimeMillis(int timelineId) {
    // Timeline 1 reads the audio player and timeline 0 the video player. Any other id returns 0.
    switch (timelineId) {
    case 1:
      return audioPlayer.getCurrentPosition();
    case 0:
      return getCurrentTimeMillis();
    }

    return 0;
  }

  @Override
  public boolean isPlaying() {
    return videoPlayer.isPlaying();
  }

  @Override
  public boolean isCompleted() {
    return videoPlayer.isCompleted();
  }

  @Override
  public void setTargetRealized(boolean realized) {
    videoPlayer.setTargetRealized(realized);
    audioPlayer.setTargetRealized(realized);
  }

  @Override
  public boolean isTargetPlaying() {
    return videoPlayer.isTargetPlaying();
  }

  @Override
  public void setTargetPlaying(boolean playing) {
    // Only starting is propagated directly here. When playing is false, audio stops through
    // onPrimaryStateChanged once the video player's state actually changes.
    videoPlayer.setTargetPlaying(playing);
    if (videoPlayer.isPlaying()) {
      audioPlayer.setTargetPlaying(true);
    }
  }

  public void setVideoPath(String path) {
    // This sets the source outside any project. The timeline offset and the audio track are left
    // untouched.
    videoPlayer.setSource(path);
  }

  @Override
  public void setOutputSurface(SurfaceHolder surfaceHolder) {
    sink.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(surfaceHolder);
  }

  @Override
  public void setOutputSurface(SurfaceHolder surfaceHolder, int flags) {
    sink.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(surfaceHolder, flags);
  }

  @Override
  public int getDuration() {
    return videoPlayer.getDuration();
  }

  @Override
  public <T extends Extension> T getExtension(@NonNull Class<T> extensionClass) {
    return sink.getExtension(extensionClass);
  }

  /**
   * The range start is in seconds and is converted to milliseconds. Any time edit other than a
   * range edit yields 0.
   */
  private int getAudioTrackStartMillis(AudioTrack audioTrack) {
    TimeEdit timeline = audioTrack.getTimeEdit();
    if (timeline instanceof TimeRangeTimeEdit) {
      TimeRangeTimeEdit rangeEdit = (TimeRangeTimeEdit)timeline;
      return (int)(rangeEdit.getRangeStart() * 1000.0f);
    }
    return 0;
  }
}
