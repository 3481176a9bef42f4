/* Stand-in for the ijkplayer library's monitored player: plays through the platform's MediaPlayer and
 * counts the time spent playing. */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class MonitorMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private long playedMs;
    private long startedAt = -1;

    public MonitorMediaPlayer() {
    }

    /** Milliseconds spent playing so far. */
    public synchronized long getUTPlayTime() {
        return playedMs + (startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0);
    }

    private synchronized void markStart() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    private synchronized void markStop() {
        if (startedAt >= 0) {
            playedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    @Override public void setDataSource(String path) throws IOException { player.setDataSource(path); }
    @Override public void prepareAsync() { player.prepareAsync(); }
    @Override public void start() { player.start(); markStart(); }
    @Override public void pause() { player.pause(); markStop(); }
    @Override public void stop() { player.stop(); markStop(); }
    @Override public void release() { markStop(); player.release(); }
    @Override public void reset() { markStop(); player.reset(); }
    @Override public boolean isPlaying() { return player.isPlaying(); }
    @Override public void seekTo(long msec) { player.seekTo((int) msec); }
    @Override public long getDuration() { return player.getDuration(); }
    @Override public long getCurrentPosition() { return player.getCurrentPosition(); }
    @Override public void setSurface(Surface surface) { player.setSurface(surface); }
    @Override public void setVolume(float left, float right) { player.setVolume(left, right); }
    @Override public void setLooping(boolean looping) { player.setLooping(looping); }
    @Override public int getVideoWidth() { return player.getVideoWidth(); }
    @Override public int getVideoHeight() { return player.getVideoHeight(); }

    @Override
    public void setOnPreparedListener(final OnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                l.onPrepared(MonitorMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener l) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                markStop();
                if (l != null) {
                    l.onCompletion(MonitorMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener l) {
        player.setOnErrorListener(l == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                markStop();
                return l.onError(MonitorMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener l) {
        player.setOnInfoListener(l == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The platform MediaPlayer reports only what and extra, so this stub always passes
                // 0 for extra2 and null for obj.
                return l.onInfo(MonitorMediaPlayer.this, what, extra, 0, null);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The platform MediaPlayer's size callback carries no sample aspect ratio, so this
                // stub always reports 1:1.
                l.onVideoSizeChanged(MonitorMediaPlayer.this, width, height, 1, 1);
            }
        });
    }
}
