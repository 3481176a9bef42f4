/*
 * Declares a factory that builds a player from an Android Context; the player takes a data URI and
 * a SurfaceView, reports info and errors through listener callbacks, and exposes mute, looping,
 * playback, seek and release controls.
 */
package me.ele.aliyunplayerutil;

import android.content.Context;
import android.view.SurfaceView;

public interface EleAliyunPlayerFactory {

  public Player createPlayer(Context context);

  public interface Player {

    void setDataSource(final String dataUri);

    void setSurfaceView(SurfaceView view);

    void setOnInfoListener(PlayerListeners.InfoListener listener);

    void setOnErrorListener(PlayerListeners.ErrorListener listener);

    void setMute(final boolean mute);

    void prepare();

    void start();

    void setLooping(final boolean loop);

    void seekTo(final int mistime);

    void pause();

    void stop();

    void release();
  }
}
