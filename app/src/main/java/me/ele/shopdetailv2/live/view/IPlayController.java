/*
 * Declares the playback controls shared by Player and the PlayerView that wraps it. Extending
 * LifecycleObserver lets a PlayerView be passed straight to Lifecycle.addObserver, so its
 * annotated methods receive the host's lifecycle events.
 */
package me.ele.shopdetailv2.live.view;

import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import java.util.Map;

public interface IPlayController extends LifecycleObserver {

    void play();

    void pause();

    void stop();

    void destroy();

    void mute(boolean muted);

    void mini();

    void origin();

    String getUrl();

    View getView();

    /**
     * set media surface view aspect ratio
     *
     * @param aspectRatio aspect ratio
     */
    void setMediaAspectRatio(int aspectRatio);

    /**
     * prepare media
     */
    void prepare();

    void prepare(String url);

    void setPlayRate(float playRate);

    void setLooper(boolean looper);

    void setPauseInBackground(boolean pauseInBackground);

    void setSceneId(String sceneId);

    void setUtTrackMap(Map<String, String> maps);

}
