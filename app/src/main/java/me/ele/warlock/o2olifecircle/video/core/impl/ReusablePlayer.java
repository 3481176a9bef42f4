/*
 * Extends TaobaoPlayer so that one player, together with its underlying center, can be handed from
 * one screen to another instead of being rebuilt. A single static slot holds the instance
 * currently offered for reuse. The detach methods place a player there and mark it DETACHED. The
 * Creator then wraps that instance, a cached player from VideoDetailCache with the same URL, or a
 * new player. Ownership is tracked by a user string: an empty owner lets any caller detach or take
 * the player, otherwise only a caller naming that owner can. A reused player skips rebuilding in
 * create, and start resumes it instead of starting it afresh.
 */
package me.ele.warlock.o2olifecircle.video.core.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mediaplay.player.MediaAspectRatio;

import me.ele.warlock.o2olifecircle.util.MyLog;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.magex.VideoDetailCache;
import me.ele.warlock.o2olifecircle.video.magex.adon.VideoDetailsVideoPlayerAddonImpl;

/**
 * 可复用播放器
 * 1、复用当前实例播放同一个视频
 * 2、复用当前实例播放不同视频
 */
public class ReusablePlayer extends TaobaoPlayer {

    static {
        ReportUtil.addClassCallTime(1524327450);
    }

    /**
     * for instant-run
     **/
    private static transient IpChange $ipChange;

    /**
     * 播放器状态
     * 若播放器detach状态，则可以去attach到具体的view-tree上
     */
    public static final int STATE_DETACHED = 0x1;
    /**
     * state only ever takes these two values: prepare and setUsed set USING, and setDetached sets
     * DETACHED.
     */
    public static final int STATE_USING = 0x2;

    /**
     * Keys read from Player.Param extras: the owner string, and the literal "true" that asks the
     * Creator for reuse.
     */
    public static String PARAM_KEY_USER = "param_key_user";
    public static String PARRAM_KEY_IS_TO_RESUSE = "param_key_is_to_reuse";
    /**
     * Process-wide slot for the one player currently offered for reuse. setSelfAsReusableInstance
     * overwrites it and clearResuablePlayer empties it.
     */
    private static ReusablePlayer mResuablePlayer = null;

    /**
     * Per-instance reuse flag. isResuable() also requires this object to occupy the static slot,
     * while isResuableSimple reads the flag alone.
     */
    private boolean isResuable = false;
    private int state = STATE_DETACHED;
    /**
     * Owning user. A null or empty value means unowned, and then every owner check below passes.
     */
    protected String user = null;
    private String playSessionId = "";

    public ReusablePlayer() {
    }

    public ReusablePlayer(Player.Param param) {
        isResuable = false;
        // If param or its extras are missing, the lookup throws inside getStrSafely and the owner
        // becomes the empty string.
        this.user = getStrSafely(param, PARAM_KEY_USER, "");
        state = STATE_DETACHED;
    }

    public boolean isDetached() {
        if (AndroidInstantRuntime.support($ipChange, "40300")) {
            return ((Boolean) $ipChange.ipc$dispatch("40300", new Object[]{this})).booleanValue();
        } else {
            return STATE_DETACHED == state;
        }
    }

    public void setResuable(boolean isResuable) {
        if (AndroidInstantRuntime.support($ipChange, "40343")) {
            $ipChange.ipc$dispatch("40343", new Object[]{this, Boolean.valueOf(isResuable)});
        } else {
            this.isResuable = isResuable;
        }
    }

    /**
     * detach-self-as-resualbe
     */
    public void detachSelfAsResualbe(String user) {
        if (AndroidInstantRuntime.support($ipChange, "40265")) {
            $ipChange.ipc$dispatch("40265", new Object[]{this, user});
            return;
        }
        MyLog.LogS("ReusablePlayer detachSelfAsResualbe " + user + " , " + this.user);
        // Owner check: proceeds only when the player is unowned or the caller names the current
        // owner; otherwise the call does nothing.
        if (TextUtils.isEmpty(this.user) || this.user.equals(user)) {
            // 暂停
            if (playing()) {
                // Paused before being published, so a player left for another screen stops
                // playing.
                pause();
            }
            // Publishes this instance in the static slot, then setDetached clears the owner. The
            // owner check there passes because this.user has not changed yet.
            setSelfAsReusableInstance();
            // 复用-成功
            isResuable = true;
            // 标记-已释放
            setDetached(user);
        }
    }

    /**
     * Same steps as detachSelfAsResualbe, except that playback is left running.
     */
    public void detachSelfAsResualbeNoPause(String user) {
        if (AndroidInstantRuntime.support($ipChange, "40268")) {
            $ipChange.ipc$dispatch("40268", new Object[]{this, user});
        } else if (TextUtils.isEmpty(this.user) || this.user.equals(user)) {
            setSelfAsReusableInstance();
            isResuable = true;
            setDetached(user);
        }
    }

    /**
     * Sets the reuse flag and detaches, but does not fill the static slot. isResuable() therefore
     * stays false unless this instance was already published.
     */
    public void detachSelf(String user) {
        if (AndroidInstantRuntime.support($ipChange, "40261")) {
            $ipChange.ipc$dispatch("40261", new Object[]{this, user});
            return;
        }
        if (TextUtils.isEmpty(this.user) || this.user.equals(user)) {
            // 复用-成功
            isResuable = true;
            // 标记-已释放
            setDetached(user);
        }
    }

    public void setDetached(String user) {
        if (AndroidInstantRuntime.support($ipChange, "40333")) {
            $ipChange.ipc$dispatch("40333", new Object[]{this, user});
            return;
        }
        MyLog.LogS("ReusablePlayer setDetached " + user + " , " + this.user);
        // Ignored when a different user owns the player. On success the owner drops to null,
        // leaving the player open to any caller.
        if (!TextUtils.isEmpty(this.user) && !this.user.equals(user)) {
            return;
        }

        this.user = null;
        state = STATE_DETACHED;
    }

    /**
     * Changes only the owner; unlike setUsed, it leaves state as it is.
     */
    public void setDestUser(String user) {
        if (AndroidInstantRuntime.support($ipChange, "40327")) {
            $ipChange.ipc$dispatch("40327", new Object[]{this, user});
        } else {
            this.user = user;
        }
    }

    public void setUsed(String user) {
        if (AndroidInstantRuntime.support($ipChange, "40354")) {
            $ipChange.ipc$dispatch("40354", new Object[]{this, user});
            return;
        }
        this.user = user;
        state = STATE_USING;
    }

    public static ReusablePlayer getResuablePlayer() {
        if (AndroidInstantRuntime.support($ipChange, "40282")) {
            return (ReusablePlayer) $ipChange.ipc$dispatch("40282", new Object[0]);
        }
        return mResuablePlayer;
    }

    /**
     * Empties the slot only. The instance keeps its flag, so isResuableSimple can still be true
     * while isResuable is false.
     */
    public static void clearResuablePlayer() {
        if (AndroidInstantRuntime.support($ipChange, "40253")) {
            $ipChange.ipc$dispatch("40253", new Object[0]);
        } else {
            mResuablePlayer = null;
        }
    }

    private String getStrSafely(Player.Param param, String key, String defaultStr) {
        if (AndroidInstantRuntime.support($ipChange, "40285")) {
            return (String) $ipChange.ipc$dispatch("40285", new Object[]{this, param, key, defaultStr});
        } else {
            // Any exception, such as a null param or null extras, falls back to defaultStr.
            try {
                return param.extra().getString(key);
            } catch (Throwable e) {
                return defaultStr;
            }
        }
    }

    /**
     * 标记自己为复用播放器
     */
    public void setSelfAsReusableInstance() {
        if (AndroidInstantRuntime.support($ipChange, "40349")) {
            $ipChange.ipc$dispatch("40349", new Object[]{this});
            return;
        }
        this.isResuable = true;
        mResuablePlayer = this;
    }

    public boolean isResuable() {
        if (AndroidInstantRuntime.support($ipChange, "40307")) {
            return ((Boolean) $ipChange.ipc$dispatch("40307", new Object[]{this})).booleanValue();
        }
        // Both conditions must hold, so a flagged player later displaced from the slot by another
        // instance reports false.
        return isResuable && mResuablePlayer == this;
    }

    /**
     * 仅仅根据是否可复用标记
     */
    public boolean isResuableSimple() {
        if (AndroidInstantRuntime.support($ipChange, "40313")) {
            return ((Boolean) $ipChange.ipc$dispatch("40313", new Object[]{this})).booleanValue();
        }
        return isResuable;
    }

//--------------------------------------------------------------------------------------------------------------

    /**
     * 从外部view上detach自己
     */
    public void detachSelfFirstly() {
        if (AndroidInstantRuntime.support($ipChange, "40271")) {
            $ipChange.ipc$dispatch("40271", new Object[]{this});
            return;
        }
        try {
            MyLog.LogS("ReusablePlayer detachSelfFirstly " + getView());
            // A view with no parent is left alone; otherwise it is removed from its parent so it
            // can be added elsewhere. Any failure, such as a parent that is not a ViewGroup, is
            // swallowed.
            if (getView().getParent() == null) {
                return;
            }
            ((ViewGroup) getView().getParent()).removeView(getView());
        } catch (Throwable e) {
        }
    }

    @Override
    public void create(@NonNull Context app) {
        if (AndroidInstantRuntime.support($ipChange, "40257")) {
            $ipChange.ipc$dispatch("40257", new Object[]{this, app});
            return;
        }
        MyLog.LogS("ReusablePlayer create " + isResuable + " , " + center + " , " + miscListener);
        // A reused player already has a center and a misc listener, so only doCreateInner runs.
        // Otherwise full TaobaoPlayer creation runs with the application context rather than the
        // passed one.
        if (isResuable && center != null && miscListener != null) {
            doCreateInner();
        } else {
            super.create(app.getApplicationContext());
        }
    }

    @Override
    public void prepare(@NonNull Player.Param param) {
        if (AndroidInstantRuntime.support($ipChange, "40318")) {
            $ipChange.ipc$dispatch("40318", new Object[]{this, param});
            return;
        }
        // 视频播放准备
        MyLog.LogS("ReusablePlayer prepare " + state + " , " + isState(0) + " , " + param.source());
        // Runs only when isState(0) holds and a source is given; otherwise prepare does nothing
        // and state is unchanged.
        if (isState(0) && !TextUtils.isEmpty(param.source())) {
            String mediaUrl = center.getMediaPlayUrl();
            // When the center holds a different URL, it is released and its business id is set
            // again before the new URL is applied. With the same URL, nothing is released.
            if (!TextUtils.isEmpty(mediaUrl) && !mediaUrl.equals(param.source())) {
                center.release();
                center.setBusinessId(getBusinessId());
            }
            center.setMediaUrl(param.source());
            center.setNeedPlayControlView(false);
            // For example, ratioHw 1.78, or a FEED_USER owner, gives center-crop, while ratioHw
            // 1.0 with any other owner gives fit-center.
            if (param.ratioHw() >= 1.7 || "FEED_USER".equals(user)) {
                // 宽视频--充满整个容器
                center.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
            } else {
                center.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
            }
            // Looping and mute are applied after setup, and the player is then marked USING.
            center.setup();
            center.setVideoLoop(param.looping());
            super.mute(param.mute());
            state = STATE_USING;
        }
    }

    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "40357")) {
            $ipChange.ipc$dispatch("40357", new Object[]{this});
            return;
        }
        MyLog.LogS("ReusablePlayer start " + isResuable());
        VideoDetailsVideoPlayerAddonImpl.isPreloadVideo();
        // Resumes only when this object is both flagged and in the slot; a freshly built or
        // displaced player goes through the full start.
        if (isResuable()) {
            super.resume();
        } else {
            super.start();
        }
    }

    public String getUser() {
        if (AndroidInstantRuntime.support($ipChange, "40291")) {
            return (String) $ipChange.ipc$dispatch("40291", new Object[]{this});
        }
        return user;
    }

    public void setPlaySessionId(String psId) {
        if (AndroidInstantRuntime.support($ipChange, "40338")) {
            $ipChange.ipc$dispatch("40338", new Object[]{this, psId});
        } else {
            this.playSessionId = psId;
        }
    }

    public String getPlaySessionId() {
        if (AndroidInstantRuntime.support($ipChange, "40277")) {
            return (String) $ipChange.ipc$dispatch("40277", new Object[]{this});
        }
        return playSessionId;
    }

    public void attatchInnerPlayer(ReusablePlayer playerCache) {
        if (AndroidInstantRuntime.support($ipChange, "40247")) {
            $ipChange.ipc$dispatch("40247", new Object[]{this, playerCache});
        }
    }

    public boolean hasVideoPlayer() {
        if (AndroidInstantRuntime.support($ipChange, "40297")) {
            return ((Boolean) $ipChange.ipc$dispatch("40297", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Decides per request whether to wrap an existing player or a new one. Every path returns a
     * ReusablePlayerWrapper.
     */
    public static final class Creator implements Player.Creator {

        /**
         * for instant-run
         **/
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1448874370);
            ReportUtil.addClassCallTime(-353748598);
        }

        /**
         * 优先复用已有播放器，否则构造新播放器
         */
        @NonNull
        @Override
        public Player create(@Nullable Player.Param param) {
            if (AndroidInstantRuntime.support($ipChange, "40389")) {
                return (Player) $ipChange.ipc$dispatch("40389", new Object[]{this, param});
            }
            // Reusing the slot's player needs three things: the extras ask for reuse, its loaded
            // URL matches the source once query strings are dropped, and it is unowned or owned by
            // the requesting user. Any exception in these checks, such as from a null param, skips
            // straight to building a new player.
            try {
                // 如果是可复用的视频
                if ("true".equals(param.extra().getString(PARRAM_KEY_IS_TO_RESUSE))
                        && compareUrlEqual(mResuablePlayer.center.getMediaPlayUrl(), param.source())
                        && (TextUtils.isEmpty(mResuablePlayer.user) || mResuablePlayer.user.equals(param.extra().getString(PARAM_KEY_USER)))) {
                    // 构造包装播放器
                    return new ReusablePlayerWrapper(mResuablePlayer);
                } else {
                    // Fallback: a player cached for this source is reused when reuse was requested
                    // and its URL matches. No owner check is made here.
                    ReusablePlayer playerCache = VideoDetailCache.getPlayerCache(param.source());
                    if (null != playerCache && "true".equals(param.extra().getString(PARRAM_KEY_IS_TO_RESUSE))
                            && compareUrlEqual(playerCache.center.getMediaPlayUrl(), param.source())) {
                        return new ReusablePlayerWrapper(playerCache);
                    }
                }
            } catch (Throwable e) {
                // nothing
            }
            // New players are wrapped too, so callers always receive the same wrapper type.
            return new ReusablePlayerWrapper(new ReusablePlayer(param));
        }

        private boolean compareUrlEqual(String src1, String src2) {
            if (AndroidInstantRuntime.support($ipChange, "40384")) {
                return ((Boolean) $ipChange.ipc$dispatch("40384", new Object[]{this, src1, src2})).booleanValue();
            } else if (TextUtils.isEmpty(src1) || TextUtils.isEmpty(src2)) {
                return false;
            }
            // Query strings are dropped before comparing, so 'v.mp4?a=1' equals 'v.mp4?b=2'. A
            // null or empty URL, or one beginning with '?', gives false.
            String src11 = src1.split("\\?")[0];
            String src22 = src2.split("\\?")[0];
            if (!TextUtils.isEmpty(src11) && !TextUtils.isEmpty(src22)) {
                return src11.equals(src22);
            }
            return false;
        }
    }

}
