/*
 * Declares the contract for a media player, together with its constants, event callbacks, an
 * immutable parameter object and factory hooks. Lifecycle methods (attachContext, prepare, reset,
 * release) sit beside playback operations (start, pause, resume, seekTo), state and flag queries,
 * and add/remove pairs for each listener type. PlayerParam.Builder collects settings such as
 * source, cover, scale and position, and build freezes them into a ParamImpl that can be passed to
 * setParam. PlayerProvider, PlayerFactory2 and PlayerBuilder describe how players and their views
 * are created, keyed by an int type. Only the builder and its param class contain code.
 */
package me.ele.newretail.shop.live.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A player interface
 * 播放器。提供常用播放功能及播放过程中的各种事件监听。
 */
public interface Player2 {
    /* player states */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerState {}
    /**
     * The state values 1, 2, 4 and the flag values 8, 16, 32 are distinct powers of two, so all
     * six occupy separate bits and can be OR-ed into one long. For example, STATE_PLAYING |
     * FLAG_MUTE = 1 | 8 = 9 keeps both bits readable.
     */
    long STATE_PLAYING = 1;
    long STATE_PAUSED = 2;
    long STATE_STOPPED = 4;

    /* player-related flags */
    long FLAG_MUTE = 8;
    long FLAG_LOOP = 16;
    long FLAG_FULLSCREEN = 32;

    /* player modes */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerMode {}
    /**
     * Modes and scales both use -1 for "none" and count up from 0, but the same number means
     * different things in each set (1 is MODE_FIT but SCALE_FILL). A value only has meaning
     * together with the setter or getter it belongs to.
     */
    int MODE_NONE = -1;
    int MODE_DEFAULT = 0;
    int MODE_FIT = 1;
    int MODE_FILL = 2;

    /* player scales */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerScale {}
    /**
     * SCALE_NONE is the scale PlayerParam.Builder starts with when scale is never called.
     */
    int SCALE_NONE = -1;
    int SCALE_FIT = 0;
    int SCALE_FILL = 1;
    int SCALE_CROP = 2;
    int SCALE_STRETCH = 3;

    /* misc */
    int POSITION_UNSET = -100;

    /* player repeat */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerRepeat {}
    /**
     * Repeat values skip 0, so a zero-initialized int matches none of these constants.
     */
    int REPEAT_NONE = -1;
    int REPEAT_ONE = 1;
    int REPEAT_ALL = 2;
    int REPEAT_SHUFFLE = 3;
    int REPEAT_LOOP = 4;

    /* player default controls */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerControl {}
    /**
     * Same pattern as repeat: -1 for none, and positive values for the two control levels.
     */
    int CONTROL_NONE = -1;
    int CONTROL_BASIC = 1;
    int CONTROL_FULL = 2;

    /* life cycle methods */
    void attachContext(@NonNull Context context);
    void prepare();
    void reset();
    void release();

    int getState();

    /* player state methods */
    boolean isPlaying();
    @Nullable String getSource();
    long getDuration();
    int getMode();
    /**
     * Declared non-negative. POSITION_UNSET (-100) lies outside that range, which lets it mark the
     * absence of a position without colliding with a real one.
     */
    @IntRange(from = 0) long getPosition();

    /* player flag methods */
    boolean hasFlag(long flag);
    /**
     * Boolean queries kept alongside hasFlag, which takes one of the FLAG_* bit values.
     */
    boolean isMuted();
    boolean isLooping();
    boolean isFullscreen();

    /* player view related methods */
    @NonNull View getCoverView();

    /* misc */
    @Nullable Bundle getExtras();

    /* player operations */
    void start();
    void pause();
    void resume();
    void seekTo(int position);

    /* listeners */
    interface PlayerListener {
        /**
         * Seek listeners registered here are paired with their remove method; the callbacks
         * receive this PlayerListener, not the Player2.
         */
        void addSeekListener(@NonNull SeekListener listener);
        void removeSeekListener(@NonNull SeekListener listener);

        interface SeekListener {
            void onSeekStart(@NonNull PlayerListener player);
            void onSeekEnd(@NonNull PlayerListener player);
        }

        int getBufferedPercent();
    }

    void addPlayerListener(@NonNull PlayerListener listener);
    void addOnStateListener(@NonNull OnStateListener listener);
    void addOnPreparedListener(@NonNull OnPreparedListener listener);
    void addOnErrorListener(@NonNull OnErrorListener listener);
    void addOnBufferListener(@NonNull OnBufferListener listener);
    void addOnCompletionListener(@NonNull OnCompletionListener listener);
    void addOnRenderListener(@NonNull OnRenderListener listener);
    void addOnProgressListener(@NonNull OnProgressListener listener);
    void addOnInfoListener(@NonNull OnInfoListener listener);
    void addOnSeekListener(@NonNull OnSeekListener listener);

    void removePlayerListener(@NonNull PlayerListener listener);
    void removeOnStateListener(@NonNull OnStateListener listener);
    void removeOnPreparedListener(@NonNull OnPreparedListener listener);
    void removeOnErrorListener(@NonNull OnErrorListener listener);
    void removeOnBufferListener(@NonNull OnBufferListener listener);
    void removeOnCompletionListener(@NonNull OnCompletionListener listener);
    void removeOnRenderListener(@NonNull OnRenderListener listener);
    void removeOnProgressListener(@NonNull OnProgressListener listener);
    void removeOnInfoListener(@NonNull OnInfoListener listener);
    void removeOnSeekListener(@NonNull OnSeekListener listener);

    /* misc property */
    void setSource(@Nullable String source);
    /**
     * The isBitmap flag travels with the Drawable; how it is used is left to the implementation.
     */
    void setCover(Drawable cover, boolean isBitmap);
    void setCoverView(ImageView cover);
    void setMuted(boolean silent);
    void setLooping(boolean looping);
    void setPosition(@IntRange(from = 0) long position);
    void setAutoPlay(boolean autoPlay);
    void setExtras(@Nullable Bundle extras);

    /**
     * Takes a PlayerParam, such as one produced by PlayerParam.Builder.build.
     */
    void setParam(@NonNull PlayerParam param);

    /**
     * Every callback below receives the reporting player first and ends with a nullable Object
     * extra for an untyped payload. What the int codes mean is left to each implementation.
     */
    interface OnStateListener {
        void onStateEnter(@NonNull Player2 player, @Nullable Object extra);
        void onStateExit(@NonNull Player2 player, @Nullable Object extra);
    }

    interface OnPreparedListener {
        void onPrepared(@NonNull Player2 player, @Nullable Object extra);
    }

    interface OnSeekListener {
        /**
         * from and to are int positions, matching seekTo(int), while progress and getPosition
         * report longs.
         */
        void onSeek(@NonNull Player2 player,
                    int from, int to, @Nullable Object extra);
    }

    interface OnErrorListener {
        void onError(@NonNull Player2 player, int errorCode, @Nullable Object extra);
    }

    interface OnCompletionListener {
        void onCompletion(@NonNull Player2 player,
                          int type, @Nullable Object extra);
    }

    interface OnProgressListener {
        void onProgress(@NonNull Player2 player,
                        @IntRange(from = 0) long duration,
                        @IntRange(from = 0) long position,
                        @Nullable Object extra);
    }

    interface OnInfoListener {
        void onInfo(@NonNull Player2 player, @Nullable Object extra);
    }

    interface OnBufferListener {
        void onBuffer(@NonNull Player2 player,
                      int state, @Nullable Object extra);
    }

    interface OnRenderListener {
        void onRender(@NonNull Player2 player, int type, @Nullable Object extra);
    }

    /* param */

    interface PlayerParam {
        /**
         * Defaults before any setter runs: source, cover and extra are null, position is 0, scale
         * is SCALE_NONE, mute and looping are false, and control is true.
         */
        final class Builder {
            private static transient IpChange $ipChange;
            private @Nullable String source;
            private @Nullable String cover;
            private @IntRange(from = 0) long position;
            private int scale = SCALE_NONE;
            private boolean mute;
            private boolean looping;
            /**
             * control is the only option that starts out true, so a param built without calling
             * control(false) reports isControl() as true.
             */
            private boolean control = true;
            private @Nullable Bundle extra;

            static {
                ReportUtil.addClassCallTime(207907667);
            }

            /**
             * ParamImpl has no setters and is a non-static inner class, so each instance keeps a
             * reference to the Builder that made it. Its constructor is private, so in the shown
             * code only build creates one.
             */
            public final class ParamImpl implements PlayerParam {
                private static transient IpChange $ipChange;
                private @Nullable String source;
                private @Nullable String cover;
                private int scale;
                private @IntRange(from = 0) long position;
                private boolean mute;
                private boolean control;
                private boolean looping;
                private @Nullable Bundle extra;

                static {
                    ReportUtil.addClassCallTime(41453596);
                    ReportUtil.addClassCallTime(-345517956);
                }

                /**
                 * Stores each argument exactly as given. The Bundle reference is shared with the
                 * builder, not cloned, so later changes to that Bundle object show through the
                 * param.
                 */
                private ParamImpl(@Nullable String source, @Nullable String cover, int scale, @IntRange(from = 0) long position, boolean mute, boolean control, boolean looping, @Nullable Bundle extra) {
                    this.source = source;
                    this.cover = cover;
                    this.scale = scale;
                    this.position = position;
                    this.mute = mute;
                    this.control = control;
                    this.looping = looping;
                    this.extra = extra;
                }

                @Override
                public @Nullable String getSource() {
                    if (AndroidInstantRuntime.support($ipChange, "18006")) {
                        return (String) $ipChange.ipc$dispatch("18006", new Object[]{this});
                    }
                    return source;
                }

                @Override
                public @Nullable String getCover() {
                    if (AndroidInstantRuntime.support($ipChange, "17978")) {
                        return (String) $ipChange.ipc$dispatch("17978", new Object[]{this});
                    }
                    return cover;
                }

                @Override
                public int getScale() {
                    if (AndroidInstantRuntime.support($ipChange, "18003")) {
                        return (Integer) $ipChange.ipc$dispatch("18003", new Object[]{this});
                    }
                    return scale;
                }

                @Override
                public @IntRange(from = 0) long getPosition() {
                    if (AndroidInstantRuntime.support($ipChange, "17994")) {
                        return (Long) $ipChange.ipc$dispatch("17994", new Object[]{this});
                    }
                    return position;
                }

                @Override
                public boolean isMute() {
                    if (AndroidInstantRuntime.support($ipChange, "17989")) {
                        return (Boolean) $ipChange.ipc$dispatch("17989", new Object[]{this});
                    }
                    return mute;
                }

                @Override
                public boolean isControl() {
                    if (AndroidInstantRuntime.support($ipChange, "17973")) {
                        return (Boolean) $ipChange.ipc$dispatch("17973", new Object[]{this});
                    }
                    return control;
                }

                @Override
                public boolean isLooping() {
                    if (AndroidInstantRuntime.support($ipChange, "17986")) {
                        return (Boolean) $ipChange.ipc$dispatch("17986", new Object[]{this});
                    }
                    return looping;
                }

                @Override
                public @Nullable Bundle getExtra() {
                    if (AndroidInstantRuntime.support($ipChange, "17982")) {
                        return (Bundle) $ipChange.ipc$dispatch("17982", new Object[]{this});
                    }
                    return extra;
                }

                /**
                 * With only source("a") set on the builder, this yields:
                 * Player.Param.Builder.ParamImpl: {source: a, cover: null, scale: -1, position: 0,
                 * mute: false, control: true, looping: false, extra: null}.
                 */
                @Override
                public String toString() {
                    if (AndroidInstantRuntime.support($ipChange, "18012")) {
                        return (String) $ipChange.ipc$dispatch("18012", new Object[]{this});
                    }
                    return "Player.Param.Builder.ParamImpl: {" +
                            "source: " + source +
                            ", cover: " + cover +
                            ", scale: " + scale +
                            ", position: " + position +
                            ", mute: " + mute +
                            ", control: " + control +
                            ", looping: " + looping +
                            ", extra: " + extra +
                            '}';
                }
            }

            public @NonNull Builder source(@NonNull String source) {
                if (AndroidInstantRuntime.support($ipChange, "18250")) {
                    return (Builder) $ipChange.ipc$dispatch("18250", new Object[]{this, source});
                }
                this.source = source;
                return this;
            }

            public @NonNull Builder cover(@NonNull String cover) {
                if (AndroidInstantRuntime.support($ipChange, "18213")) {
                    return (Builder) $ipChange.ipc$dispatch("18213", new Object[]{this, cover});
                }
                this.cover = cover;
                return this;
            }

            public @NonNull Builder scale(int scale) {
                if (AndroidInstantRuntime.support($ipChange, "18244")) {
                    return (Builder) $ipChange.ipc$dispatch("18244", new Object[]{this, scale});
                }
                this.scale = scale;
                return this;
            }

            /**
             * Takes an int that is widened into the long field, so this setter cannot express
             * positions above Integer.MAX_VALUE. The non-negative range is only annotated and is
             * not checked at runtime.
             */
            public @NonNull Builder position(@IntRange(from = 0) int position) {
                if (AndroidInstantRuntime.support($ipChange, "18234")) {
                    return (Builder) $ipChange.ipc$dispatch("18234", new Object[]{this, position});
                }
                this.position = position;
                return this;
            }

            public @NonNull Builder mute(boolean mute) {
                if (AndroidInstantRuntime.support($ipChange, "18230")) {
                    return (Builder) $ipChange.ipc$dispatch("18230", new Object[]{this, mute});
                }
                this.mute = mute;
                return this;
            }

            public @NonNull Builder control(boolean control) {
                if (AndroidInstantRuntime.support($ipChange, "18208")) {
                    return (Builder) $ipChange.ipc$dispatch("18208", new Object[]{this, control});
                }
                this.control = control;
                return this;
            }

            public @NonNull Builder looping(boolean looping) {
                if (AndroidInstantRuntime.support($ipChange, "18218")) {
                    return (Builder) $ipChange.ipc$dispatch("18218", new Object[]{this, looping});
                }
                this.looping = looping;
                return this;
            }

            public @NonNull Builder extra(@Nullable Bundle extra) {
                if (AndroidInstantRuntime.support($ipChange, "18215")) {
                    return (Builder) $ipChange.ipc$dispatch("18215", new Object[]{this, extra});
                }
                this.extra = extra;
                return this;
            }

            /**
             * Copies the builder's current values into a new ParamImpl on every call. The builder
             * can therefore be changed and reused without altering params built earlier, apart
             * from the shared Bundle.
             */
            public PlayerParam build() {
                if (AndroidInstantRuntime.support($ipChange, "18200")) {
                    return (PlayerParam) $ipChange.ipc$dispatch("18200", new Object[]{this});
                }
                return new ParamImpl(source, cover, scale, position, mute, control, looping, extra);
            }
        }

        /**
         * Read-only view of the settings; each accessor mirrors one Builder setter.
         */
        @Nullable String getSource();
        @Nullable String getCover();
        int getScale();
        @IntRange(from = 0) long getPosition();
        boolean isMute();
        boolean isControl();
        boolean isLooping();
        @Nullable Bundle getExtra();
    }

    /* player provider & factory*/

    interface PlayerProvider {
        /**
         * FactoryArgs declares no members, so any implementation can serve as the argument carrier
         * passed to provide.
         */
        interface FactoryArgs {}
        @NonNull Player2 provide(@Nullable FactoryArgs args);
    }

    interface PlayerFactory2 {
        void bind(int type, PlayerProvider provider);
        @Nullable Player2 create(int type, @Nullable PlayerProvider.FactoryArgs args);
        void destroy(int type);
    }


    /* view builder & param resolver */
    interface PlayerBuilder {
        /**
         * ParamSource is an empty marker type. resolve may return null, for example when no
         * builder fits the given source.
         */
        interface ParamResolver {
            interface ParamSource {}
            @Nullable PlayerBuilder resolve(@Nullable ParamSource source);
        }
        /**
         * createView, setSize, setDelay and build form the view-building surface. The delay is a
         * long whose unit the interface does not fix.
         */
        View createView();
        void setSize(int width, int height);
        void setDelay(long delay);
        void build();
    }

}
