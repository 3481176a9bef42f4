/*
 * Adapts a player handle from AliyunPlayerService to the Player base class. getView creates a
 * SurfaceView, creates the handle, attaches two listeners and binds the surface, so getView must
 * run before any method that uses the handle. The progress listener saves each integer state code
 * in state2 and turns known codes into PlayerState notifications. play checks state2 before it
 * starts. Both listeners send the scene id and url to VideoMonitor.
 */
package me.ele.shopdetailv2.live.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.aliyunplayerutil.AliyunPlayerService;
import me.ele.aliyunplayerutil.EleAliyunPlayerFactory;
import me.ele.aliyunplayerutil.PlayerCallbacks;
import me.ele.base.log.Logger2;
import me.ele.shopdetailv2.live.VideoMonitor;

public class AliyunPlayer extends Player {

    public static final String TAG = "AliyunPlayer";
    /**
     * Null until getView runs, so calling prepare(String), play, pause, stop, destroy, mute or the
     * setters before getView throws a NullPointerException.
     */
    private EleAliyunPlayerFactory.PlayerHandle player;

    private String sceneId;
    private String url;
    /**
     * Holds the last code from the progress listener and is -1 before the first callback.
     */
    private int state2 = -1;


    public AliyunPlayer(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Each call makes a new surface and a new handle and overwrites the field, so later calls
        // act only on the newest handle.
        SurfaceView view = new SurfaceView(this.context);
        player = createPlayer(context);
        player.setProgressListener(stateListener);
        player.setEventListener(errorListener);
        player.setSurface(view);
        return view;
    }

    private EleAliyunPlayerFactory.PlayerHandle createPlayer(Context context) {
        return AliyunPlayerService.getInstance().createPlayer(context);
    }

    @Override
    public void prepare() {
        // Sends StateStopped without touching the handle or any URL.
        notifyState(PlayerState.StateStopped, null);
    }

    @Override
    public void prepare(String url) {
        // The URL is stored so that the monitor logs from both listeners can report it.
        this.url = url;
        player.setUrl(url);
        player.prepare();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setMediaAspectRatio(int aspectRatio) {
        player.setMediaAspectRatio(aspectRatio);
    }

    @Override
    public void setLooper(boolean loop) {
        player.setLooper(loop);
    }

    @Override
    public void setSceneId(String id) {
        this.sceneId = id;
    }

    @Override
    public void play() {
        // Code 3 is the one mapped to StatePlaying, so a play call while already playing sends no
        // StateLoading and does not call the handle again.
        if (state2 == 3) {
            return;
        }
        notifyState(PlayerState.StateLoading, null);
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void destroy() {
        // The handle is stopped before it is released.
        player.stop();
        player.release();
    }

    @Override
    public void mute(boolean mute) {
        player.mute(mute);
    }

    @Override
    public void setPlayRate(float playRate) {

    }

    @Override
    public void setUtTrackMap(Map<String, String> map) {

    }

    /**
     * Listener for aliyun events
     */
    private final PlayerCallbacks.ProgressListener stateListener = new PlayerCallbacks.ProgressListener() {
        @Override
        public void onProgress(int state) {
            // The code is stored before the switch, so even unmapped codes affect the check in
            // play.
            AliyunPlayer.this.state2 = state;
            Logger2.verbose(TAG, "onStateChanged: " + state);
            // Codes 3, 4, 5, 6 and 7 map to playing, paused, stopped, end and error; any other
            // code is only stored and logged.
            switch (state) {
                case 4:
                    notifyState(PlayerState.StatePaused, null);
                    break;
                case 5:
                    notifyState(PlayerState.StateStopped, null);
                    break;
                case 3:
                    notifyState(PlayerState.StatePlaying, null);

                    // just log
                    Map<String, String> tag = new HashMap<>();
                    tag.put("businessId", sceneId);
                    tag.put("player", "AliyunPlayer");

                    Map<String, Object> content = new HashMap<>();
                    content.put("url", url);

                    // The true flag marks a successful start, which is logged each time code 3
                    // arrives.
                    VideoMonitor.logPlayStatus(tag, content, true);
                    break;
                case 7:
                    notifyState(PlayerState.StateError, null);
                    break;
                case 6:
                    notifyState(PlayerState.StateEnd, null);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each event callback is logged as a failed play status, with its code, info and extra nested
     * under errorInfo.
     */
    private final PlayerCallbacks.EventListener2 errorListener = new PlayerCallbacks.EventListener2() {
        @Override
        public void onEvent(int code, String info, String extra) {
            Map<String, String> tag = new HashMap<>();
            tag.put("businessId", sceneId);
            tag.put("player", "AliyunPlayer");

            Map<String, Object> content = new HashMap<>();
            Map<String, Object> error = new HashMap<>();
            error.put("errorCode", code);
            error.put("errorMsg", info);
            error.put("errorExtra", extra);
            content.put("url", url);
            content.put("errorInfo", error);

            VideoMonitor.logPlayStatus(tag, content, false);
        }
    };
}
