package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Playback contract for the template video views. Feature bits, state codes, idle and playing
 * extras and scale modes are plain constants, checked only by the source-retained annotations at
 * the end of this interface.
 */
public interface Player {

    /**
     * player has feature mask.
     */
    long FEATURE_COVER = 0x00000001;
    long FEATURE_SCALE = 0x00000002;
    long FEATURE_POSITION = 0x00000004;
    long FEATURE_MUTE = 0x00000008;
    long FEATURE_LOOPING = 0x00000010;
    long FEATURE_CONTROL = 0x00000020;

    /**
     * Values returned by state(). STATE_ERROR sits far below the rest, so it cannot be confused
     * with STATE_NIL or the lifecycle states 0 to 3.
     */
    int STATE_ERROR = -100;
    int STATE_NIL = -1;
    int STATE_NEW = 0;
    int STATE_READY = 1;
    int STATE_IDLE = 2;
    int STATE_PLAYING = 3;

    /**
     * Idle state extra value.
     */
    int IDLE_UNKNOWN = -1;
    int IDLE_PAUSED = 1;
    int IDLE_STOPPED = 2;
    int IDLE_COMPLETED = 3;
    int IDLE_ERROR = 4;

    /**
     * Playing state extra value.
     */
    int PLAYING_UNKNOWN = -1;
    int PLAYING_STARTED = 1;
    int PLAYING_RESUMED = 2;

    /**
     * Display scale value, base on view scale.
     */
    int SCALE_UNDEFINED = -1;
    /**
     * Used by scale() and Param.scale(). SCALE_UNDEFINED is also the Builder's default when scale
     * is never set.
     */
    int SCALE_FIT_CENTER = 0;
    int SCALE_CENTER_CROP = 1;
    int SCALE_FIT_XY = 2;

    /**
     * Factory<br>
     * create player.
     */
    interface Factory {

        /**
         * Register player creator.
         *
         * @param type    The player play core type.<br/>
         * @param creator The player impl creator.
         */
        void register(int type, Creator creator);

        /**
         * Deregister player creator, the specific registered creator would be removed.
         *
         * @param type The player play core type.<br/>
         */
        void deregister(int type);

        /**
         * Create player by core type.
         */
        @Nullable
        Player create(int type, @Nullable Creator.Param param);

    }


    /**
     * Creator
     */
    interface Creator {

        /**
         * Empty marker type. Each creator defines its own parameters, and PlayerFactory passes it
         * through untouched, null included.
         */
        interface Param {
        }

        /**
         * Create a player.
         *
         * @param param The creating parameters of player impl.<br/>
         * @return A player instance.
         */
        @NonNull
        Player create(@Nullable Param param);
    }

    /**
     * NetworkProvider
     */
    interface NetworkProvider {

        int type();

        void addListener(@NonNull Listener listener);

        void removeListener(@NonNull Listener listener);

        interface Listener {
            void onConnected(@NonNull NetworkProvider provider);

            void onDisconnected(@NonNull NetworkProvider provider);
        }
    }

    /**
     * Listener<br>
     * receive player callback.
     */

    interface OnReadyListener {

        /**
         * player is ready.<br/>
         *
         * @param player The player instance.<br/>
         * @param param  The notify param.
         */
        void onReady(@NonNull Player player, @Nullable Object param);
    }


    /**
     * extra is one of the IDLE_* values.
     */
    interface OnIdleListener {

        /**
         * The player is idle.<br/>
         *
         * @param player The player instance.<br/>
         * @param param  The notify param.
         */
        void onIdle(@NonNull Player player, int extra, @Nullable Object param);
    }

    /**
     * extra is one of the PLAYING_* values.
     */
    interface OnPlayingListener {

        /**
         * The player is running.<br/>
         *
         * @param player The player instance.<br/>
         * @param param  The notify param.
         */
        void onPlaying(@NonNull Player player, int extra, @Nullable Object param);
    }

    interface OnCompleteListener {

        /**
         * The current source has played to the end.<br/>
         *
         * @param player The player instance.<br/>
         * @param param  The notify param.
         */
        void onComplete(@NonNull Player player, @Nullable Object param);
    }

    /**
     * Both values are declared non-negative.
     */
    interface OnProgressListener {

        /**
         * Notify playback progress refreshing.
         *
         * @param player   The player instance.<br/>
         * @param position The refreshing value of position.<br/>
         * @param duration The value of duration.<br/>
         * @param param    The notify param.
         */
        void onProgress(@NonNull Player player, @IntRange(from = 0) long position, @IntRange(from = 0) long duration, @Nullable Object param);
    }

    interface OnErrorListener {

        /**
         * Notify player error.
         *
         * @param player  The player instance.<br/>
         * @param errCode The error code.
         * @param param   The notify param.
         */
        void onError(@NonNull Player player, int errCode, @Nullable Object param);
    }

    interface OnBufferingListener {

        /**
         * Notify buffering begin.
         *
         * @param player The player instance.<br/>
         * @param param  The notify param.
         */
        void onBegin(@NonNull Player player, @Nullable Object param);

        /**
         * Notify buffering complete.
         *
         * @param player The player instance.<br/>
         * @param param  The notify param.
         */
        void onEnd(@NonNull Player player, @Nullable Object param);
    }

    interface OnInfoListener {

        /**
         * Notify player information.
         *
         * @param player The player instance.<br/>
         * @param what   The information value.
         * @param param  The notify param.
         */
        void onInfo(@NonNull Player player, int what, @Nullable Object param);
    }

    interface OnVideoSizeListener {

        /**
         * Notify current video size.
         *
         * @param player The player instance.<br/>
         * @param width  The video width.
         * @param height The video height.
         * @param param  The notify param.
         */
        void onVideoSize(@NonNull Player player, int width, int height, @Nullable Object param);
    }

    /**
     * Component<br>
     * player component, have single display view.
     */

    interface Control {
        /**
         * Unlike Player.Creator, this creator may return null, so callers must check the result.
         */
        interface Creator {
            interface Param {
            }

            /**
             * @param param The creating parameters of control impl.<br/>
             * @return A control instance.
             */
            @Nullable
            Control create(@Nullable Creator.Param param);
        }

        View getView();

        void seek(long position);

        /**
         * Takes int duration and position, while Player.duration() and position() are long.
         */
        void init(int duration, int position);

        void mute();

    }


    void create(@NonNull Context context);

    void destroy();

    /**
     * Reset player.
     */
    void reset();

    /**
     * Prepare player for playing.
     */
    void prepare(@NonNull Param param);

    /**
     * Set cover image drawable.
     */
    void setCoverImageDrawable(Drawable drawable, boolean isSync);

    /**
     * Set the cover image view.
     */
    void setCoverImageView(ImageView coverImageView);

    /**
     * Start playing.
     */
    void start();

    void reStart();

    /**
     * Stop player.
     */
    void stop();

    void pause();

    void resume();

    int state();

    boolean playing();

    /**
     * Seek playback to a certain position.
     */
    void seek(@IntRange(from = 0) long position);

    /**
     * Get the playback current position.
     */
    @IntRange(from = 0)
    long position();

    /**
     * Get the video duration.
     */
    long duration();

    void registerNetworkListener(@NonNull NetworkProvider provider);

    void deregisterNetworkListener(@NonNull NetworkProvider provider);

    void addOnReadyListener(@NonNull OnReadyListener listener);

    void removeOnReadyListener(@NonNull OnReadyListener listener);

    void mute(boolean mute);

    boolean mute();

    void control(boolean control);

    boolean control();

    void looping(boolean looping);

    boolean looping();

    void addOnIdleListener(@NonNull OnIdleListener listener);

    void removeOnIdleListener(@NonNull OnIdleListener listener);

    void addOnPlayingListener(@NonNull OnPlayingListener listener);

    void removeOnPlayingListener(@NonNull OnPlayingListener listener);

    void addOnCompleteListener(@NonNull OnCompleteListener listener);

    void removeOnCompleteListener(@NonNull OnCompleteListener listener);

    void addOnProgressListener(@NonNull OnProgressListener listener);

    void removeOnProgressListener(@NonNull OnProgressListener listener);

    void addOnBufferingListener(@NonNull OnBufferingListener listener);

    void removeOnBufferingListener(@NonNull OnBufferingListener listener);

    void addOnErrorListener(@NonNull OnErrorListener listener);

    void removeOnErrorListener(@NonNull OnErrorListener listener);

    void addOnInfoListener(@NonNull OnInfoListener listener);

    void removeOnInfoListener(@NonNull OnInfoListener listener);

    void addVideoSizeListener(@NonNull OnVideoSizeListener listener);

    void removeVideoSizeListener(@NonNull OnVideoSizeListener listener);

    /**
     * Get player view.<br/>
     *
     * @return The player view.
     */
    @NonNull
    View getView();

    /**
     * The FEATURE_* values are distinct bits, so a mask can combine several. For example
     * FEATURE_MUTE | FEATURE_LOOPING is 0x18.
     */
    boolean hasFeature(long feature);

    int scale();

    /**
     * Expects one of the SCALE_* values.
     */
    void scale(int scale);

    @Nullable
    String source();

    void source(@Nullable String source);

    @Nullable
    Bundle extra();

    void extra(@Nullable Bundle extra);

    /**
     * Param<br>
     * player createPlayer params.
     */
    interface Param {

        @Nullable
        String source();

        @Nullable
        String cover();

        int scale();

        @IntRange(from = 0)
        long position();

        boolean control();

        double ratioHw();

        boolean looping();

        boolean mute();

        @Nullable
        Bundle extra();

        /**
         * Defaults when a setter is not called: scale is SCALE_UNDEFINED, control is true, mute
         * and looping are false, position and ratioHw are 0, and source, cover and extra are null.
         */
        final class Builder {

            @Nullable
            private String source;

            @Nullable
            private String cover;

            private int scale = SCALE_UNDEFINED;

            @IntRange(from = 0)
            private long position;

            private boolean mute;

            private boolean control = true;

            private boolean looping;

            /**
             * Stays 0 unless ratioHw(double) is called, so readers must treat 0 as "no ratio
             * given".
             */
            private double ratioHw;

            @Nullable
            private Bundle extra;

            /**
             * Declared non-null here, but build() still passes null when source() is never called.
             * Param.source() is therefore nullable.
             */
            @NonNull
            public Builder source(@NonNull String source) {
                this.source = source;
                return this;
            }

            @NonNull
            public Builder cover(@NonNull String cover) {
                this.cover = cover;
                return this;
            }


            @NonNull
            public Builder ratioHw(double ratioHw) {
                this.ratioHw = ratioHw;
                return this;
            }

            @NonNull
            public Builder scale(int scale) {
                this.scale = scale;
                return this;
            }

            /**
             * Takes an int and widens it to the long field, so positions above Integer.MAX_VALUE
             * cannot be set through the builder.
             */
            @NonNull
            public Builder position(@IntRange(from = 0) int position) {
                this.position = position;
                return this;
            }

            @NonNull
            public Builder mute(boolean mute) {
                this.mute = mute;
                return this;
            }

            @NonNull
            public Builder control(boolean control) {
                this.control = control;
                return this;
            }

            @NonNull
            public Builder looping(boolean looping) {
                this.looping = looping;
                return this;
            }

            @NonNull
            public Builder extra(@Nullable Bundle extra) {
                this.extra = extra;
                return this;
            }

            /**
             * Copies the current field values into a new ParamImpl. Calling setters afterwards
             * does not change a Param that was already built. The Bundle reference is shared, not
             * duplicated.
             */
            public Param build() {
                return new ParamImpl(source, cover, scale, position, mute, control, ratioHw, looping, extra);
            }

            /**
             * Read-only snapshot: its fields are set only in the constructor and it has no
             * setters. It is a non-static inner class, so each instance keeps a reference to the
             * Builder that made it.
             */
            private final class ParamImpl implements Param {

                @Nullable
                private String source;

                @Nullable
                private String cover;

                private int scale;

                @IntRange(from = 0)
                private long position;

                private double ratioHw;

                private boolean mute;

                private boolean control;

                private boolean looping;

                @Nullable
                private Bundle extra;

                /**
                 * Argument order differs from the field declaration order. mute and control come
                 * before ratioHw, so keep build() in step when adding parameters.
                 */
                private ParamImpl(@Nullable String source, @Nullable String cover, int scale, @IntRange(from = 0) long position, boolean mute, boolean control, double ratioHw, boolean looping, @Nullable Bundle extra) {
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
                    return ratioHw;
                }


                @Nullable
                @Override
                public String source() {
                    return source;
                }

                @Nullable
                @Override
                public String cover() {
                    return cover;
                }

                @Override
                public int scale() {
                    return scale;
                }

                @IntRange(from = 0)
                @Override
                public long position() {
                    return position;
                }

                @Override
                public boolean mute() {
                    return mute;
                }

                @Override
                public boolean control() {
                    return control;
                }

                @Override
                public boolean looping() {
                    return looping;
                }

                @Nullable
                @Override
                public Bundle extra() {
                    return extra;
                }

                @Override
                public String toString() {
                    return "Player.Param.Builder.ParamImpl: {" +
                            "source: " + source +
                            ", cover: " + cover +
                            ", ratioHw:" + ratioHw +
                            ", scale: " + scale +
                            ", position: " + position +
                            ", mute: " + mute +
                            ", control: " + control +
                            ", looping: " + looping +
                            ", extra: " + extra +
                            "}";
                }

            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Feature {
    }

    /**
     * SOURCE retention: lint checks these values at compile time, but nothing is enforced at
     * runtime.
     */
    @IntDef(value = {
            STATE_ERROR,
            STATE_NIL,
            STATE_NEW,
            STATE_READY,
            STATE_IDLE,
            STATE_PLAYING
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    /**
     * Lint-only set for scale arguments and results. Other ints still compile and run.
     */
    @IntDef(value = {
            SCALE_UNDEFINED,
            SCALE_FIT_CENTER,
            SCALE_CENTER_CROP,
            SCALE_FIT_XY
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Scale {
    }

    /**
     * Lint-only set for the onIdle extra.
     */
    @IntDef(value = {
            IDLE_UNKNOWN,
            IDLE_PAUSED,
            IDLE_STOPPED,
            IDLE_COMPLETED,
            IDLE_ERROR
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Idle {
    }

    /**
     * Lint-only set for the onPlaying extra.
     */
    @IntDef(value = {
            PLAYING_UNKNOWN,
            PLAYING_STARTED,
            PLAYING_RESUMED
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Playing {
    }

}
