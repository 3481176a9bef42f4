/*
 * Implements each media-player lifecycle callback as an empty method, so a subclass can override
 * only the events it needs and inherit no-op handling for the rest.
 */
package me.ele.shopdetailv2.food.foodVideo;

import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayAdapter implements IMediaPlayLifecycleListener {

  /**
   * Extra hook outside the listener interface; it returns false here, and subclasses may override
   * it to return true.
   */
  public boolean shouldIntercept() {
    return false;
  }

  @Override
  public void onMediaClose() {
  }

  @Override
  public void onMediaComplete() {
  }

  @Override
  public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {
  }

  @Override
  public void onMediaInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object o) {
  }

  /**
   * The isComplete flag is ignored here; overriding classes receive it for each pause.
   */
  @Override
  public void onMediaPause(boolean isComplete) {
  }

  @Override
  public void onMediaPlay() {
  }

  @Override
  public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
  }

  @Override
  public void onMediaProgressChanged(int i, int i1, int i2) {
  }

  @Override
  public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
  }

  @Override
  public void onMediaSeekTo(int pos) {
  }

  @Override
  public void onMediaStart() {
  }
}
