/*
 * A media player that can be parked in one static slot and handed back for reuse. A caller
 * registers a holder with registerAsInstance or isEnabled and marks it retained.
 * PlayerFactory.create then wraps that stored holder in a PlayerDelegate when three things hold:
 * the param extras ask for reuse, its url matches the requested source apart from the query
 * string, and it is not released. Otherwise create wraps a new holder. A retained holder with a
 * player and listener skips the base attach and is only reconfigured.
 */
package me.ele.warlock.o2oplayer.player.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.mediaplay.player.MediaAspectRatio;

import me.ele.warlock.o2oplayer.core.Player2;

public class MediaPlayerHolder extends TaobaoMediaPlayer {

    /**
     * Shared by every holder and by the factory: registerAsInstance sets it, clearInstance clears
     * it, and create reads it.
     */
    private static MediaPlayerHolder instance;
    public static String REUSE_KEY = "param_key_is_to_reuse";
    public static String USER_KEY = "param_key_user";
    public static final int STATE_IDLE2 = 1;
    public static final int STATE_PLAYING = 2;
    private boolean retained = false;
    private int state3 = STATE_IDLE2;

    public MediaPlayerHolder() {
        super();
    }

    public MediaPlayerHolder(Player2.PlayerParam playerParam) {
        super();
    }

    public boolean isIdle() {
        return STATE_IDLE2 == state3;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }

    /**
     * Registers this holder, marks it retained and sets the idle state, so isRetainedInstance
     * returns true afterwards.
     */
    public void isEnabled(String taskName) {
        registerAsInstance();
        retained = true;
        setIdle(taskName);
    }

    public void setIdle(String taskName) {
        state3 = STATE_IDLE2;
    }

    public void setPlaying(String taskName) {
        state3 = STATE_PLAYING;
    }

    public static MediaPlayerHolder getInstance() {
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void registerAsInstance() {
        instance = this;
    }

    /**
     * True only while this holder is both retained and still the registered one. Registering
     * another holder turns this false even though retained stays set.
     */
    public boolean isRetainedInstance() {
        return retained && instance == this;
    }

    public boolean isRetained() {
        return retained;
    }

    /**
     * Returns early when the view has no parent, so detaching twice is harmless. Any throwable,
     * such as one from a missing view, is swallowed.
     */
    public void detachView() {
        try {
            if (getView().getParent() == null) {
                return;
            }

            ((ViewGroup) getView().getParent()).removeView(getView());
        } catch (Throwable throwable) {
            // do nothing
        }
    }

    @Override
    public void attach(Context context) {
        // a retained player keeps its existing media player and only gets reconfigured
        if (retained && player != null && listener != null) {
            configurePlayer();
            return;
        }
        super.attach(context.getApplicationContext());
    }

    @Override
    public void setParam(Player2.PlayerParam param) {
        if (isAllowed(new int[]{})) {
            // An empty source leaves the player untouched. The old player is released only when a
            // different, non-empty url is loaded. The same url skips the release.
            if (!TextUtils.isEmpty(param.getSource())) {
                String currentUrl = player.getMediaPlayUrl();
                if (!TextUtils.isEmpty(currentUrl) && !currentUrl.equals(param.getSource())) {
                    player.release();
                    player.setBusinessId("TBLive");
                }

                player.setMediaUrl(param.getSource());
                player.setNeedPlayControlView(false);
                player.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
                player.setup();
                player.setVideoLoop(param.isLooping());
                super.setLooping(param.isMute());
                state3 = STATE_PLAYING;
            }
        }
    }

    @Override
    public void prepare() {
        if (isRetainedInstance()) {
            super.release();
        } else {
            super.prepare();
        }
    }

    public boolean isVideoReady() {
        return false;
    }

    public static final class PlayerFactory implements Player2.PlayerCreator {
        public PlayerFactory() {
        }

        @Override
        public Player2 create(Player2.PlayerParam param) {
            // reuse the retained instance when asked to and it plays the same url
            try {
                // Any exception here, such as missing extras or no registered instance, falls
                // through to creating a fresh holder.
                if ("true".equals(param.getExtra().getString(REUSE_KEY))) {
                    if (urlMatches(instance.player.getMediaPlayUrl(), param.getSource())) {
                        if (!instance.isReleased()) {
                            return new PlayerDelegate(instance);
                        }
                    }
                }
            } catch (Throwable e) {
            }

            return new PlayerDelegate(new MediaPlayerHolder(param));
        }

        /**
         * Compares only the text before the first '?'. For example, "v.mp4?t=1" and "v.mp4?t=2"
         * match. A null or empty url, or one starting with '?', gives false.
         */
        private boolean urlMatches(String source1, String source2) {

            if (!TextUtils.isEmpty(source1) && !TextUtils.isEmpty(source2)) {
                String clearSource1 = source1.split("\\?")[0];
                String clearSource2 = source2.split("\\?")[0];

                if (!TextUtils.isEmpty(clearSource1) && !TextUtils.isEmpty(clearSource2)) {
                    return clearSource1.equals(clearSource2);
                }
            }

            return false;
        }
    }

}
