/*
 * Keeps one video player that can be handed out again instead of being rebuilt. The player can be
 * stored in a static slot, and the nested factory wraps that stored player in a PlayerWrapper when
 * the request asks for reuse, its source matches the stored URL without the query string, and the
 * player is not released. Otherwise the factory wraps a new player. A separate ready/playing flag
 * is set by load, markReady and markPlaying. Every method first offers the call to $ipChange and
 * returns the dispatched result when AndroidInstantRuntime.support accepts it.
 */
package me.ele.warlock.o2oplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mediaplay.player.MediaAspectRatio;

import me.ele.warlock.o2oplayer.core.Player2;

public class ReusablePlayer extends PlayerController {

    private static transient IpChange $ipChange;
    /**
     * An extra whose string value under this key equals "true" makes the factory try to return the
     * registered instance.
     */
    public static String REUSE_KEY = "param_key_is_to_reuse";
    public static String USER_KEY = "param_key_user";
    public static final int STATE_READY = 1; // 已就绪
    public static final int STATE_PLAYING2 = 2; // 播放中
    private boolean reusing = false;
    /**
     * Starts at STATE_READY, and load sets STATE_PLAYING2 once a non-empty source has been set up.
     */
    private int state2 = STATE_READY;

    /**
     * The single shared slot. registerInstance writes it, clearInstance empties it, and the
     * factory reads it without a null check, relying on its catch.
     */
    private static ReusablePlayer instance;

    public ReusablePlayer() {
    }

    /**
     * The param is not stored, and only the two flags are reset.
     */
    public ReusablePlayer(Player2.PlayerParam param) {
        this.reusing = false;
        this.state2 = STATE_READY;
    }

    public boolean isReady() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (boolean) ipChange$.ipc$dispatch("", new Object[]{this});
        }
        return STATE_READY == state2;
    }

    public void setReusing(boolean reusing) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[]{this, reusing});
            return;
        }
        this.reusing = reusing;
    }

    public void reportFailure(String url) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[]{this, url});
            return;
        }
        // Registering and then setting reusing makes isReusableInstance true for this object
        // before the state returns to ready. The url argument has no effect on markReady.
        registerInstance();
        reusing = true;
        markReady(url);
    }

    public void markReady(String url) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[]{this, url});
            return;
        }
        state2 = STATE_READY;
    }

    public void markPlaying(String url) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[]{this, url});
            return;
        }
        state2 = STATE_PLAYING2;
    }

    public static ReusablePlayer getInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (ReusablePlayer) ipChange$.ipc$dispatch("", new Object[0]);
        }
        return instance;
    }

    public static void clearInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[0]);
            return;
        }
        instance = null;
    }

    public void registerInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[]{this});
            return;
        }
        instance = this;
    }

    public boolean isReusableInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (boolean) ipChange$.ipc$dispatch("", new Object[]{this});
        }
        // Needs both conditions on the same object. Once another player registers itself, this one
        // returns false even while its own reusing flag is still set.
        return reusing && instance == this;
    }

    public boolean isReusing() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (boolean) ipChange$.ipc$dispatch("", new Object[]{this});
        }
        return reusing;
    }

    /**
     * 脱离父容器
     */
    public void detachFromParent() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[]{this});
            return;
        }
        // A view without a parent is left alone, and any Throwable from getView or removeView is
        // swallowed, so this call never throws.
        try {
            if (this.getView().getParent() == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) this.getView().getParent();
            parent.removeView(this.getView());
        } catch (Throwable t) {
        }
    }

    @Override
    public void attachContext(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[]{this, context});
            return;
        }
        // A reused player that already has an inner player and a lifecycle listener is only
        // reconfigured. Any other player goes to the base class with the application context
        // instead of the passed context.
        if (reusing && player != null && lifecycleListener != null) {
            configurePlayer();
        } else {
            super.attachContext(context.getApplicationContext());
        }
    }

    @Override
    public void load(Player2.PlayerParam param) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[]{this, param});
            return;
        }
        if (checkState(new int[]{})) {
            // An empty source leaves the inner player untouched and the state unchanged.
            if (!TextUtils.isEmpty(param.getSource())) {
                String url = player.getMediaPlayUrl();
                // When the inner player already holds a different non-empty URL, it is released
                // and given a business id before the new URL is set. The same URL or an empty one
                // skips the release.
                if (!TextUtils.isEmpty(url) && !url.equals(param.getSource())) {
                    player.release();
                    player.setBusinessId("TBLive");
                }
                player.setMediaUrl(param.getSource());
                player.setNeedPlayControlView(false);
                player.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
                player.setup();
                player.setVideoLoop(param.isLooping());
                super.setMute(param.isMute());
                // Marked playing as soon as setup and the loop and mute settings are applied.
                state2 = STATE_PLAYING2;
            }
        }
    }

    @Override
    public void start() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            ipChange$.ipc$dispatch("", new Object[]{this});
            return;
        }
        // For the registered reusable instance, start calls the base release instead of starting.
        // Every other player starts normally.
        if (isReusableInstance()) {
            super.release();
        } else {
            super.start();
        }
    }

    public boolean isMiniMode() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "")) {
            return (boolean) ipChange$.ipc$dispatch("", new Object[]{this});
        }
        // Always false here.
        return false;
    }

    public final static class ReusablePlayerFactory implements Player2.PlayerCreator {

        private static transient IpChange $ipChange;

        @Override
        public Player2 create(Player2.PlayerParam param) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (Player2) ipChange$.ipc$dispatch("", new Object[]{this, param});
            }
            try {
                // 地址相同且未释放时复用已注册的实例
                if ("true".equals(param.getExtra().getString(REUSE_KEY)) &&
                        isSameUrl(instance.player.getMediaPlayUrl(), param.getSource())
                        && !instance.isReleased()) {
                    return new PlayerWrapper(instance);
                }
            } catch (Throwable t) {
            }
            return new PlayerWrapper(new ReusablePlayer(param));
        }

        // 忽略查询参数比较两个地址
        private boolean isSameUrl(String url1, String url2) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "")) {
                return (boolean) ipChange$.ipc$dispatch("", new Object[]{this, url1, url2});
            }
            // Either URL being null or empty counts as different.
            if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
                return false;
            }
            // Splitting on a literal question mark keeps the path in index 0. For example,
            // "a/v.mp4?t=1" and "a/v.mp4?t=2" both give "a/v.mp4", so they count as the same URL.
            // A URL starting with "?" gives an empty first part and returns false.
            String[] seg1 = url1.split("\\?");
            String[] seg2 = url2.split("\\?");
            if (!TextUtils.isEmpty(seg1[0]) && !TextUtils.isEmpty(seg2[0])) {
                return seg1[0].equals(seg2[0]);
            }
            return false;
        }
    }
}
