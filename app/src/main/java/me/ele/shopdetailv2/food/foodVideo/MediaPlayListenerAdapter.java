/*
 * Provides a no-op IMediaPlayLifecycleListener: every callback has an empty body and isIntercepted
 * returns false. Subclasses can override only the callbacks they need. MediaPlayIntermediary uses
 * an instance as its default mediaListener.
 */
package me.ele.shopdetailv2.food.foodVideo;

import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayListenerAdapter implements IMediaPlayLifecycleListener {
  /**
   * Not part of the listener interface. The base version always answers false.
   */
  public boolean isIntercepted(){
    return false;
  }
  @Override
  public void onMediaStart() {

  }

  @Override
  public void onMediaPause(boolean isPause) {

  }

  @Override
  public void onMediaPlay() {

  }

  @Override
  public void onMediaSeekTo(int i) {

  }

  @Override
  public void onMediaPrepared(IMediaPlayer iMediaPlayer) {

  }

  @Override
  public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {

  }

  @Override
  public void onMediaInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object o) {

  }

  @Override
  public void onMediaComplete() {

  }

  @Override
  public void onMediaClose() {

  }

  @Override
  public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {

  }

  @Override
  public void onMediaProgressChanged(int currentPositionMills, int percent, int duration) {

  }
}
