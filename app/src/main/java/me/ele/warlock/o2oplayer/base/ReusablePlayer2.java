/*
 * Keeps at most one ReusablePlayer2 in a static slot, so that a later request for the same video
 * can be served by a player that is already prepared. cacheInstance and checkFailed fill the slot
 * and clearCachedPlayer empties it. isReusable is true only for a prepared player that is the one
 * currently cached, and start then calls super.prepare() instead of super.start().
 * ReusablePlayerFactory wraps either the cached player or a new one in a DelegatingPlayer,
 * depending on the params' reuse flag, the URL and the cached player's release state.
 */
package me.ele.warlock.o2oplayer.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mediaplay.player.MediaAspectRatio;

import me.ele.warlock.o2oplayer.player.Player2;

public class ReusablePlayer2 extends WarlockVideoPlayer {
    private static transient /* synthetic */ IpChange $ipChange;
    public static String PARAM_KEY_USER;
    public static String PARAM_KEY_IS_TO_REUSE;
    /**
     * The single shared slot: cacheInstance overwrites it, clearCachedPlayer nulls it, and
     * isReusable and the factory read it.
     */
    private static ReusablePlayer2 cachedInstance;

    static {
        ReportUtil.addClassCallTime(-409351456);
        PARAM_KEY_USER = "param_key_user";
        PARAM_KEY_IS_TO_REUSE = "param_key_is_to_reuse";
        cachedInstance = null;
    }

    /**
     * Written by setPrepared and checkFailed; together with the slot it decides isReusable, and it
     * also chooses the branch in attachContext.
     */
    private boolean prepared = false;
    /**
     * STATE_INITIAL means idle, as isIdle checks; prepare and setPlaying move it to
     * STATE_PLAYING2, and setIdle moves it back.
     */
    private int state = STATE_INITIAL;
    public final static int STATE_INITIAL = 1;
    public final static int STATE_PLAYING2 = 2;

    public ReusablePlayer2() {
    }

    public boolean isIdle() {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports support for this key, the call goes through
        // ipc$dispatch and the body below is skipped; the same guard opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "132125")) {
            return ((Boolean) ipChange.ipc$dispatch("132125", new Object[]{this})).booleanValue();
        }
        return STATE_INITIAL == this.state;
    }

    /**
     * The params argument is not read; fields start unprepared and idle, as in the no-argument
     * constructor.
     */
    public ReusablePlayer2(Player2.Params vodMP2Params) {
        this.prepared = false;
        this.state = STATE_INITIAL;
    }

    public void setPrepared(boolean prepared2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132138")) {
            ipChange.ipc$dispatch("132138", new Object[]{this, prepared2});
            return;
        }
        this.prepared = prepared2;
    }

    /**
     * Caches this player, marks it prepared and idle, so isReusable on it returns true until
     * another player replaces it in the slot.
     */
    public void checkFailed(String userKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132114")) {
            ipChange.ipc$dispatch("132114", new Object[]{this, userKey});
            return;
        }
        cacheInstance();
        this.prepared = true;
        setIdle(userKey);
    }

    public void setIdle(String userKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132135")) {
            ipChange.ipc$dispatch("132135", new Object[]{this, userKey});
            return;
        }
        this.state = STATE_INITIAL;
    }

    public void setPlaying(String userKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132144")) {
            ipChange.ipc$dispatch("132144", new Object[]{this, userKey});
            return;
        }
        this.state = STATE_PLAYING2;
    }

    public static ReusablePlayer2 getCachedPlayer() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "132120") ? (ReusablePlayer2) ipChange.ipc$dispatch("132120", new Object[0]) : cachedInstance;
    }

    public static void clearCachedPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132109")) {
            ipChange.ipc$dispatch("132109", new Object[0]);
            return;
        }
        cachedInstance = null;
    }

    /**
     * Replaces any earlier cached player, so only the most recent caller stays reusable.
     */
    public void cacheInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132141")) {
            ipChange.ipc$dispatch("132141", new Object[]{this});
            return;
        }
        cachedInstance = this;
    }

    public boolean isReusable() {
        IpChange ipChange = $ipChange;
        // The identity check means a prepared player that has been displaced from the slot is no
        // longer reusable.
        return AndroidInstantRuntime.support(ipChange, "132127") ? ((Boolean) ipChange.ipc$dispatch("132127", new Object[]{this})).booleanValue() : this.prepared && cachedInstance == this;
    }

    public boolean isPrepared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132129")) {
            return ((Boolean) ipChange.ipc$dispatch("132129", new Object[]{this})).booleanValue();
        }
        return this.prepared;
    }

    public void detachView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132117")) {
            ipChange.ipc$dispatch("132117", new Object[]{this});
            return;
        }
        // Removes the view from its current parent so it can be attached elsewhere; with no parent
        // it returns early, and any throwable from getView or removeView is swallowed.
        try {
            if (getView().getParent() == null) {
                return;
            }
            ((ViewGroup) getView().getParent()).removeView(getView());
        } catch (Throwable th) {
        }
    }

    @Override
    public void attachContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132112")) {
            ipChange.ipc$dispatch("132112", new Object[]{this, context});
        } else if (!this.prepared || this.mediaCenter == null || this.listener == null) {
            super.attachContext(context.getApplicationContext());
        } else {
            setupMediaCenter();
        }
    }

    @Override
    public void prepare(Player2.Params params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132132")) {
            ipChange.ipc$dispatch("132132", new Object[]{this, params});
        } else if (checkAllowed(new int[]{0}) && !TextUtils.isEmpty(params.getSource())) {
            String urlInCache = this.mediaCenter.getMediaPlayUrl();
            if (!TextUtils.isEmpty(urlInCache) && !urlInCache.equals(params.getSource())) {
                this.mediaCenter.release();
                this.mediaCenter.setBusinessId("TBLive");
            }
            this.mediaCenter.setMediaUrl(params.getSource());
            this.mediaCenter.setNeedPlayControlView(false);
            this.mediaCenter.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
            this.mediaCenter.setup();
            this.mediaCenter.setVideoLoop(params.isLooping());
            super.setLooping(params.isLooping());
            // Marks the player busy, so isIdle is false until setIdle is called.
            this.state = STATE_PLAYING2;
        }
    }

    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132147")) {
            ipChange.ipc$dispatch("132147", new Object[]{this});
        } else if (isReusable()) {
            super.prepare();
        } else {
            super.start();
        }
    }

    public boolean isLocalOnly() {
        IpChange ipChange = $ipChange;
        // Without a dispatch this always reports false.
        return AndroidInstantRuntime.support(ipChange, "132122") ? ((Boolean) ipChange.ipc$dispatch("132122", new Object[]{this})).booleanValue() : false;
    }

    public static final class ReusablePlayerFactory implements Player2.PlayerCreator {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(910316104);
            ReportUtil.addClassCallTime(-2055860109);
        }

        @Override
        public Player2 create(Player2.Params params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132091")) {
                return (Player2) ipChange.ipc$dispatch("132091", new Object[]{this, params});
            }
            try {
                // Reuse needs the extra string exactly "true", a matching path and an unreleased
                // cached player; with no cached player the field access throws and the catch falls
                // through to a new player.
                if ("true".equals(params.getExtra().getString(ReusablePlayer2.PARAM_KEY_IS_TO_REUSE)) && isSameUrl(ReusablePlayer2.cachedInstance.mediaCenter.getMediaPlayUrl(), params.getSource()) && !ReusablePlayer2.cachedInstance.isReleased2()) {
                    return new DelegatingPlayer(ReusablePlayer2.cachedInstance);
                }
            } catch (Throwable th) {
            }
            return new DelegatingPlayer(new ReusablePlayer2(params));
        }

        private boolean isSameUrl(String cachedUrlString, String newUrlString) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132085")) {
                return ((Boolean) ipChange.ipc$dispatch("132085", new Object[]{this, cachedUrlString, newUrlString})).booleanValue();
            } else if (TextUtils.isEmpty(cachedUrlString) || TextUtils.isEmpty(newUrlString)) {
                return false;
            } else {
                // Only the part before the first "?" is compared: "v.mp4?t=1" and "v.mp4?t=2" both
                // give "v.mp4" and match, while "?t=1" gives an empty path and returns false.
                String cachedFilePath = cachedUrlString.split("\\?")[0];
                String newFilePath = newUrlString.split("\\?")[0];
                if (TextUtils.isEmpty(cachedFilePath) || TextUtils.isEmpty(newFilePath)) {
                    return false;
                }
                return cachedFilePath.equals(newFilePath);
            }
        }
    }
}
