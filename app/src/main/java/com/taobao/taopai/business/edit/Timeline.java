/*
 * Gives editing code a null-tolerant front over a compositing player and a project. Until
 * setPlayer is called, seek, loop, play and pause do nothing, and time and playing state read as 0
 * and false. Until setProject is called, both duration getters return 0.
 */
package com.taobao.taopai.business.edit;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;

public class Timeline {

  private CompositingPlayer player;

  private Project project;

  static {
    ReportUtil.addClassCallTime(1874266589);
  }

  /*package*/
  void setPlayer(CompositingPlayer player) {
    this.player = player;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public void seekTo(float seconds) {
    // Seconds become rounded milliseconds, for example 0.0016 s gives 1.6, rounded to 2 ms.
    seekToMillis(Math.round(seconds * 1000));
  }

  public void seekToMillis(int milliseconds) {
    if (null == player) {
      return;
    }
    player.seekTo(milliseconds);
  }

  public void setLoop(boolean enable) {
    if (null == player) {
      return;
    }
    player.setLoop(enable);
  }

  public void play() {
    if (null == player) {
      return;
    }
    player.play();
  }

  public void pause() {
    if (null == player) {
      return;
    }
    player.pause();
  }

  public float getDuration() {
    if (null == project) {
      return 0;
    }
    return ProjectCompat.getDuration(project);
  }

  public int getDurationMillis() {
    if (null == project) {
      return 0;
    }
    return ProjectCompat.getDurationMillis(project);
  }

  public float getCurrentTime() {
    // Float division, so 1500 ms reads as 1.5 s rather than 1.
    return getCurrentTimeMillis() / 1000.f;
  }

  public int getCurrentTimeMillis() {
    if (null == player) {
      return 0;
    }
    return player.getCurrentTimeMillis();
  }

  public boolean isPlaying() {
    if (null == player) {
      return false;
    }
    return player.isPlaying();
  }
}
