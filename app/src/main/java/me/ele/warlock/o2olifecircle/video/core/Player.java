package me.ele.warlock.o2olifecircle.video.core;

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
 * 视频播放器基础接口
 */
public interface Player {

    /**
     * Sub-states passed to OnIdleListener.onIdle as its state argument. The values overlap with
     * other groups (IDLE_PAUSED, PLAYING_STARTED and STATE_READY are all 1), so an int alone does
     * not say which group it came from.
     */
    int IDLE_UNKNOWN = -1;
    int IDLE_PAUSED = 1;
    int IDLE_STOPPED = 2;
    int IDLE_COMPLETED = 3;
    int IDLE_ERROR = 4;

    /**
     * Sub-states passed to OnPlayingListener.onPlaying. Each group uses -1 for unknown.
     */
    int PLAYING_UNKNOWN = -1;
    int PLAYING_STARTED = 1;
    int PLAYING_RESUMED = 2;

    /**
     * Each feature is a single bit (1, 2, 4, 8, 16, 32), so features can be combined with bitwise
     * OR. For example, FEATURE_COVER | FEATURE_MUTE is 0x9, and a single bit is tested with &.
     */
    long FEATURE_COVER = 0x1;
    long FEATURE_SCALE = 0x2;
    long FEATURE_POSITION = 0x4;
    long FEATURE_MUTE = 0x8;
    long FEATURE_LOOPING = 0x10;
    long FEATURE_CONTROL = 0x20;

    /**
     * SCALE_UNDEFINED (-1) is the Builder's default, so a Param built without calling scale()
     * reports -1.
     */
    int SCALE_FIT_CENTER = 0;
    int SCALE_CENTER_CROP = 1;
    int SCALE_FIT_XY = 2;
    int SCALE_UNDEFINED = -1;

    /**
     * Values returned by state(). STATE_ERROR sits at -100, well away from the small non-negative
     * lifecycle values and from STATE_NIL (-1).
     */
    int STATE_NIL = -1;
    int STATE_NEW = 0;
    int STATE_READY = 1;
    int STATE_IDLE = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_ERROR = -100;

    /**
     * All five markers have source retention and carry no value list. The compiler discards them,
     * so they document which constant group a parameter expects and enforce nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Feature {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Scale {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface State {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Idle {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Playing {

    }

    /**
     * Each listener callback receives the Player that raised the event and an optional extra of
     * unspecified type, which may be null.
     */
    interface OnReadyListener {

        void onReady(@NonNull Player player, @Nullable Object extra);

    }

    interface OnStartListener {

        void onStart(@NonNull Player player);

    }

    interface OnPauseListener {

        void onPause(@NonNull Player player);

    }

    interface OnIdleListener {

        /**
         * The state argument is expected to be one of the IDLE_* values.
         */
        void onIdle(@NonNull Player player, @Idle int state, @Nullable Object extra);

    }

    interface OnPlayingListener {

        void onPlaying(@NonNull Player player, @Playing int state, @Nullable Object extra);

    }

    interface OnCompleteListener {

        void onComplete(@NonNull Player player, @Nullable Object extra);

    }

    interface OnInfoListener {

        void onInfo(@NonNull Player player, int code, @Nullable Object extra);

    }

    interface OnErrorListener {

        void onError(@NonNull Player player, final int code, @Nullable Object extra);

    }

    /**
     * Buffering is reported as a begin and end pair of callbacks on one listener.
     */
    interface OnBufferingListener {

        void onBegin(@NonNull Player player, @Nullable Object extra);

        void onEnd(@NonNull Player player, @Nullable Object extra);

    }

    interface OnProgressListener {

        /**
         * Position and duration are annotated as non-negative.
         */
        void onProgress(
                @NonNull Player player,
                @IntRange(from = 0) long position,
                @IntRange(from = 0) long duration,
                @Nullable Object extra);

    }

    interface OnVideoSizeListener {

        void onVideoSize(@NonNull Player player, int width, int height, @Nullable Object extra);

    }

    /**
     * Read-only view of playback options; ParamImpl offers getters and no setters. Its extra()
     * returns the stored Bundle itself, so entries added to that Bundle after build() still show
     * through.
     */
    interface Param {

        @Nullable
        String source();

        @Nullable
        String cover();

        @Scale
        int scale();

        @IntRange(from = 0)
        long position();

        boolean mute();

        boolean control();

        boolean looping();

        @Nullable
        Bundle extra();

        double ratioHw();

        /**
         * Builds Param values through chained setters, each of which returns this.
         */
        final class Builder {

            /**
             * Hook consulted by every Builder method. When AndroidInstantRuntime.support accepts
             * it for a method id, the body is skipped and ipc$dispatch's result is returned.
             */
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-372323006);
            }

            @Nullable
            private String source;
            @Nullable
            private String cover;
            private int scale;
            private boolean mute;
            private boolean control;
            private boolean looping;
            @Nullable
            private Bundle extra;
            @IntRange(from = 0)
            private long position;
            private double ratioHw;

            /**
             * Defaults are scale SCALE_UNDEFINED, control true and an empty Bundle. The rest keep
             * Java defaults: null source and cover, false mute and looping, and 0 for position and
             * ratioHw.
             */
            public Builder() {
                this.scale = SCALE_UNDEFINED;
                this.control = true;
                this.extra = new Bundle();
            }


            @NonNull
            public Builder source(@NonNull String source) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40236")) {
                    return (Builder) ipChange.ipc$dispatch("40236", new Object[]{this, source});
                }
                this.source = source;
                return this;
            }

            @NonNull
            public Builder cover(@NonNull String cover) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40195")) {
                    return (Builder) ipChange.ipc$dispatch("40195", new Object[]{this, cover});
                }
                this.cover = cover;
                return this;
            }

            @NonNull
            public Builder ratioHw(double ratioHw) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40225")) {
                    return (Builder) ipChange.ipc$dispatch("40225", new Object[]{this, Double.valueOf(ratioHw)});
                }
                this.ratioHw = ratioHw;
                return this;
            }

            @NonNull
            public Builder scale(@Scale int scale) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40232")) {
                    return (Builder) ipChange.ipc$dispatch("40232", new Object[]{this, Integer.valueOf(scale)});
                }
                this.scale = scale;
                return this;
            }

            @NonNull
            public Builder position(@IntRange(from = 0) int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40216")) {
                    return (Builder) ipChange.ipc$dispatch("40216", new Object[]{this, Integer.valueOf(position)});
                }
                this.position = position;
                return this;
            }

            @NonNull
            public Builder mute(boolean mute) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40212")) {
                    return (Builder) ipChange.ipc$dispatch("40212", new Object[]{this, Boolean.valueOf(mute)});
                }
                this.mute = mute;
                return this;
            }

            @NonNull
            public Builder control(boolean control) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40188")) {
                    return (Builder) ipChange.ipc$dispatch("40188", new Object[]{this, Boolean.valueOf(control)});
                }
                this.control = control;
                return this;
            }

            @NonNull
            public Builder looping(boolean looping) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40206")) {
                    return (Builder) ipChange.ipc$dispatch("40206", new Object[]{this, Boolean.valueOf(looping)});
                }
                this.looping = looping;
                return this;
            }

            @NonNull
            public Builder extra(@Nullable Bundle extra) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40201")) {
                    return (Builder) ipChange.ipc$dispatch("40201", new Object[]{this, extra});
                }
                this.extra = extra;
                return this;
            }

            public Builder putExtra(String key, String value) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40220")) {
                    return (Builder) ipChange.ipc$dispatch("40220", new Object[]{this, key, value});
                }
                // Writes into whatever Bundle the Builder currently holds. That Bundle is also
                // referenced by every ParamImpl already built from this Builder, so those
                // instances see the new entry too.
                extra.putString(key, value);
                return this;
            }

            public Param build() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40185")) {
                    return (Param) ipChange.ipc$dispatch("40185", new Object[]{this});
                }
                // Each call creates a new ParamImpl, but scalar values are copied while the Bundle
                // is shared. If build() is called, then putExtra("k", "v"), the earlier Param's
                // extra() also contains "k".
                return new ParamImpl(source, cover, scale, position, mute, control, ratioHw, looping, extra);
            }

            /**
             * ParamImpl is an inner, non-static class, so each instance keeps an implicit
             * reference to the Builder that created it.
             */
            public final class ParamImpl implements Param {

                /**
                 * ParamImpl's own hook, checked by each getter the same way as the Builder's hook.
                 */
                private transient static IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1285589835);
                    ReportUtil.addClassCallTime(-1347514005);
                }

                @Nullable
                private String source;
                @Nullable
                private String cover;
                private int scale;
                @IntRange(from = 0)
                private long position;
                private boolean mute;
                private boolean control;
                private boolean looping;
                @Nullable
                private Bundle extra;
                private double ratioHw;

                /**
                 * Private, so only Builder.build creates instances. Note that ratioHw comes before
                 * looping in the argument order.
                 */
                private ParamImpl(
                        @Nullable String source,
                        @Nullable String cover,
                        @Scale int scale,
                        @IntRange(from = 0) long position,
                        boolean mute,
                        boolean control,
                        double ratioHw,
                        boolean looping,
                        @Nullable Bundle extra) {
                    this.source = source;
                    this.cover = cover;
                    this.scale = scale;
                    this.position = position;
                    this.mute = mute;
                    this.control = control;
                    this.ratioHw = ratioHw;
                    this.looping = looping;
                    this.extra = extra;
                }

                @Override
                public double ratioHw() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40597")) {
                        return ((Double) ipChange.ipc$dispatch("40597", new Object[]{this})).doubleValue();
                    }
                    return this.ratioHw;
                }

                @Nullable
                @Override
                public String source() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40613")) {
                        return (String) ipChange.ipc$dispatch("40613", new Object[]{this});
                    }
                    return this.source;
                }

                @Nullable
                @Override
                public String cover() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40552")) {
                        return (String) ipChange.ipc$dispatch("40552", new Object[]{this});
                    }
                    return this.cover;
                }

                @Override
                public int scale() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40603")) {
                        return ((Integer) ipChange.ipc$dispatch("40603", new Object[]{this})).intValue();
                    }
                    return this.scale;
                }

                @Override
                @IntRange(from = 0)
                public long position() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40584")) {
                        return ((Long) ipChange.ipc$dispatch("40584", new Object[]{this})).longValue();
                    }
                    return this.position;
                }

                @Override
                public boolean mute() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40574")) {
                        return ((Boolean) ipChange.ipc$dispatch("40574", new Object[]{this})).booleanValue();
                    }
                    return this.mute;
                }

                @Override
                public boolean control() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40540")) {
                        return ((Boolean) ipChange.ipc$dispatch("40540", new Object[]{this})).booleanValue();
                    }
                    return this.control;
                }

                @Override
                public boolean looping() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40564")) {
                        return ((Boolean) ipChange.ipc$dispatch("40564", new Object[]{this})).booleanValue();
                    }
                    return this.looping;
                }

                @Nullable
                @Override
                public Bundle extra() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40558")) {
                        return (Bundle) ipChange.ipc$dispatch("40558", new Object[]{this});
                    }
                    return this.extra;
                }

                /**
                 * Includes every field. The extra part uses Bundle's own string form, or "null" if
                 * extra was set to null.
                 */
                @Override
                public String toString() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40616")) {
                        return (String) ipChange.ipc$dispatch("40616", new Object[]{this});
                    }
                    return "Player.Param.Builder.ParamImpl: {" +
                            "source: " + source +
                            ", cover: " + cover +
                            ", ratioHw:" + ratioHw +
                            ", scale: " + scale +
                            ", position: " + position +
                            ", mute: " + mute +
                            ", control: " + control +
                            ", looping: " + looping +
                            ", extra: " + extra + "}";
                }
            }
        }

    }

    /**
     * Maps integer core ids to creators. This interface marks create's result as nullable.
     */
    interface Factory {

        void register(int core, Creator creator);

        void deregister(int core);

        @Nullable
        Player create(int core, Param param);

    }

    /**
     * Builds one Player from a Param that may be null.
     */
    interface Creator {

        @NonNull
        Player create(@Nullable Param param);

    }

    /**
     * init takes an int position and duration, while seek takes a long position.
     */
    interface Control {

        interface Creator {

            interface Param {

            }

            @Nullable
            Control create(@Nullable Param param);

        }

        View getView();

        void init(int position, int duration);

        void seek(long position);

        void mute();

    }

    /**
     * Reports its type as an int and notifies registered listeners of connect and disconnect
     * events.
     */
    interface NetworkProvider {

        interface Listener {

            void onConnected(@NonNull NetworkProvider provider);

            void onDisconnected(@NonNull NetworkProvider provider);

        }

        int type();

        void addListener(@NonNull Listener listener);

        void removeListener(@NonNull Listener listener);

    }

    // 获取播放器播放状态
    boolean isInPlaybackState();

    String getMediaPlayUrl();

    void create(@NonNull Context context);

    @NonNull
    View getView();

    long duration();

    int state();

    boolean playing();

    @Nullable
    String source();

    void source(@Nullable String source);

    @Nullable
    Bundle extra();

    void extra(@Nullable Bundle extra);

    @IntRange(from = 0)
    long position();

    boolean mute();

    void mute(boolean mute);

    boolean looping();

    void looping(boolean looping);

    boolean control();

    void control(boolean control);

    int scale();

    void scale(@Scale int scale);

    boolean hasFeature(@Feature long feature);

    /**
     * resetDrawable is passed together with the drawable, and the drawable may be null.
     */
    void setCoverImageDrawable(@Nullable Drawable coverImageDrawable, boolean resetDrawable);

    void setCoverImageView(@Nullable ImageView coverImageView);

    /**
     * Each listener kind has a matching add and remove pair. clearAllListeners is the single call
     * that drops all of them.
     */
    void addOnReadyListener(@NonNull OnReadyListener listener);

    void removeOnReadyListener(@NonNull OnReadyListener listener);

    void addOnStartListener(@NonNull OnStartListener listener);

    void removeOnStartListener(@NonNull OnStartListener listener);

    void addOnPauseListener(@NonNull OnPauseListener listener);

    void removeOnPauseListener(@NonNull OnPauseListener listener);

    void addOnCompleteListener(@NonNull OnCompleteListener listener);

    void removeOnCompleteListener(@NonNull OnCompleteListener listener);

    void addVideoSizeListener(@NonNull OnVideoSizeListener listener);

    void removeVideoSizeListener(@NonNull OnVideoSizeListener listener);

    void addOnIdleListener(@NonNull OnIdleListener listener);

    void removeOnIdleListener(@NonNull OnIdleListener listener);

    void addOnPlayingListener(@NonNull OnPlayingListener listener);

    void removeOnPlayingListener(@NonNull OnPlayingListener listener);

    void addOnInfoListener(@NonNull OnInfoListener listener);

    void removeOnInfoListener(@NonNull OnInfoListener listener);

    void addOnErrorListener(@NonNull OnErrorListener listener);

    void removeOnErrorListener(@NonNull OnErrorListener listener);

    void addOnBufferingListener(@NonNull OnBufferingListener listener);

    void removeOnBufferingListener(@NonNull OnBufferingListener listener);

    void addOnProgressListener(@NonNull OnProgressListener listener);

    void removeOnProgressListener(@NonNull OnProgressListener listener);

    void clearAllListeners();

    /**
     * Takes a non-null Param. A value from Param.Builder.build() fits here, since ParamImpl
     * implements Param.
     */
    void prepare(@NonNull Param param);

    void asyncPrepareVideo();

    void start();

    void stop();

    void pause();

    void resume();

    void reStart();

    void seek(@IntRange(from = 0) long position);

    void reset();

    void destroy();

    /**
     * Takes the NetworkProvider whose connect and disconnect events the player subscribes to.
     * deregisterNetworkListener takes the same provider to unsubscribe.
     */
    void registerNetworkListener(@NonNull NetworkProvider provider);

    void deregisterNetworkListener(@NonNull NetworkProvider provider);

}
