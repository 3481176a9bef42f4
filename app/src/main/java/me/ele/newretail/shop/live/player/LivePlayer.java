/*
 * Declares the contract of a live video player: lifecycle calls from attaching a context and
 * setting a source through prepare, start, pause, resume, reset and release, queries for position,
 * duration and state, and an add and remove pair for each kind of player event listener. Constant
 * groups supply the values for repeat mode, controls, scale, state and bit flags. PlayerParam and
 * its Builder bundle start-up options into a read-only value for setPlayerParam, while
 * PlayerFactory and PlayerProvider create and release players by integer id. The interface itself
 * enforces no call order, which is left to implementations.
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LivePlayer {
    /**
     * Values for setRepeatMode: REPEAT_NONE is -1 and the others run from 1 to 4, so 0 is not a
     * repeat mode.
     */
    int REPEAT_NONE = -1;
    int REPEAT_ONE = 1;
    int REPEAT_ALL = 2;
    int REPEAT_SHUFFLE = 3;
    int REPEAT_LAST = 4;
    /**
     * CONTROL_NONE is -1, so a control level of 0 matches none of these constants.
     */
    int CONTROL_NONE = -1;
    int CONTROL_BASIC = 1;
    int CONTROL_FULL = 2;
    /**
     * Each flag is a distinct bit (1, 2, 4, 8, 16, 32), so flags can be ORed into one long and
     * tested with a mask. For example, FLAG_PLAY | FLAG_MUTE is 9, and 9 & FLAG_MUTE is non-zero.
     */
    long FLAG_PLAY = 1;
    long FLAG_PAUSE = 1 << 1;
    long FLAG_STOP = 1 << 2;
    long FLAG_MUTE = 1 << 3;
    long FLAG_LOOP = 1 << 4;
    long FLAG_FULLSCREEN = 1 << 5;
    /**
     * STATE_ERROR is the only negative state; the normal states count up from idle 0 through
     * prepared 1 to started 2.
     */
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARED = 1;
    int STATE_STARTED = 2;
    /**
     * This value is negative, which puts it outside the non-negative range declared for
     * getPosition and seekTo, so it cannot clash with a real position.
     */
    int POSITION_UNKNOWN = -100;
    /**
     * SCALE_DEFAULT is -1, the same value the PlayerParam builder uses for scaleMode when none is
     * set.
     */
    int SCALE_DEFAULT = -1;
    int SCALE_FIT = 0;
    int SCALE_FILL = 1;
    int SCALE_CROP = 2;
    int SCALE_ORIGINAL = 3;

    /**
     * Declared non-negative, unlike getDuration, which carries no range.
     */
    @IntRange(from = 0L)
    long getPosition();

    long getDuration();

    /**
     * A null source is allowed, and getSource may likewise return null.
     */
    void setSource(@Nullable String url);

    @Nullable
    String getSource();

    void attachContext(@NonNull Context context);

    void prepare();

    void start();

    void pause();

    void resume();

    void reset();

    boolean isPlaying();

    void seekTo(@IntRange(from = 0L) long position);

    void release();

    void setMuted(boolean muted);

    boolean isMuted();

    void setLooping(boolean looping);

    boolean isLooping();

    void setFullscreen(boolean fullscreen);

    boolean isFullscreen();

    /**
     * Each add method has a matching remove that takes the same listener type, and the parameters
     * are declared non-null.
     */
    void addStateListener(@NonNull StateListener stateListener);

    void removeStateListener(@NonNull StateListener stateListener);

    void addErrorListener(@NonNull ErrorListener errorListener);

    void removeErrorListener(@NonNull ErrorListener errorListener);

    void addPreparedListener(@NonNull LivePlayer.PreparedListener preparedListener);

    void removePreparedListener(@NonNull LivePlayer.PreparedListener preparedListener);

    void addSeekListener(@NonNull LivePlayer.SeekListener seekListener);

    void removeSeekListener(@NonNull LivePlayer.SeekListener seekListener);

    void addBufferListener(@NonNull LivePlayer.BufferListener bufferListener);

    void removeBufferListener(@NonNull LivePlayer.BufferListener bufferListener);

    void addInfoListener(@NonNull LivePlayer.InfoListener infoListener);

    void removeInfoListener(@NonNull LivePlayer.InfoListener infoListener);

    void addSizeListener(@NonNull LivePlayer.SizeListener sizeListener);

    void removeSizeListener(@NonNull LivePlayer.SizeListener sizeListener);

    void addProgressListener(@NonNull LivePlayer.ProgressListener progressListener);

    void removeProgressListener(@NonNull LivePlayer.ProgressListener progressListener);

    void addCompletionListener(@NonNull LivePlayer.CompletionListener completionListener);

    void removeCompletionListener(@NonNull LivePlayer.CompletionListener completionListener);

    void addRenderListener(@NonNull LivePlayer.RenderListener renderListener);

    void removeRenderListener(@NonNull LivePlayer.RenderListener renderListener);

    void setRepeatMode(int repeatMode);

    /**
     * Returns one of the SCALE_* values; the interface has no setter for it, only PlayerParam's
     * scaleMode.
     */
    int getScale();

    int getState();

    @Nullable
    Bundle getExtras();

    void setExtras(@Nullable Bundle extras);

    /**
     * Declared non-null, so implementations must always return a view even when no cover is set.
     */
    @NonNull
    View getCoverView();

    void showCover(Drawable box, boolean cover);

    void setCoverView(ImageView coverView);

    void setPlayerParam(@NonNull LivePlayer.PlayerParam options);

    boolean isBufferedAt(long floatPosition);

    /**
     * These marker annotations have SOURCE retention, so they are dropped at compile time and not
     * visible at runtime; none declares any members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RepeatRetention {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface StateRetention {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ControlRetention {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceRetention {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ScaleRetention {
    }

    /**
     * The listener exposes its own state code and is told when a StateCallback is added or
     * removed; the callbacks then receive the StateListener itself rather than the player.
     */
    interface StateListener {
        int getStateCode();

        void onStateAdded(@NonNull LivePlayer.StateListener.StateCallback stateCallback);

        void onStateRemoved(@NonNull LivePlayer.StateListener.StateCallback stateCallback);

        interface StateCallback {
            void onStateChanged(@NonNull LivePlayer.StateListener player);

            void onStateReset(@NonNull LivePlayer.StateListener player);
        }
    }

    /**
     * View side of playback: it supplies the surface view and gets attach, size and progress
     * notifications. PlayerViewListener maps a nullable event to a nullable view.
     */
    interface PlayerView2 {
        View getSurfaceView();

        void onAttach();

        void onSizeChanged(int width, int height);

        void onProgress(long position);

        interface PlayerViewListener {
            @Nullable
            LivePlayer.PlayerView2 onViewEvent(@Nullable LivePlayer.PlayerView2.PlayerViewListener.ViewEvent event);

            interface ViewEvent {
            }
        }
    }

    /**
     * Players are keyed by an integer id: a provider is bound under an id, and createPlayer and
     * releasePlayer use that same id. createPlayer is nullable, so callers must check its result.
     */
    interface PlayerFactory {
        void bindPlayer(int id, LivePlayer.PlayerProvider provider);

        @Nullable
        LivePlayer createPlayer(int id, @Nullable LivePlayer.PlayerProvider.PlayerSetting setting);

        void releasePlayer(int id);
    }

    /**
     * Unlike PlayerFactory.createPlayer, providePlayer is declared non-null, so a provider must
     * always return a player, even for a null setting.
     */
    interface PlayerProvider {
        @NonNull
        LivePlayer providePlayer(@Nullable LivePlayer.PlayerProvider.PlayerSetting setting);

        /**
         * PlayerSetting is an empty marker type that is passed through unchanged to providers.
         */
        interface PlayerSetting {
        }
    }

    interface PlayerParam {
        @Nullable
        String getSourceUrl();

        @Nullable
        String getCoverUrl();

        int getScaleMode();

        @IntRange(from = 0L)
        long getStartPosition();

        boolean isMutedParam();

        boolean hasControls();

        boolean isLoopingParam();

        @Nullable
        Bundle getExtraData();

        /**
         * The defaults are scaleMode -1, controls true, muted and looping false, start position 0,
         * and null URLs and extras, so build() with no setter calls yields exactly these values.
         */
        final class Builder {
            @Nullable
            private String sourceUrl;
            @Nullable
            private String coverUrl;
            private int scaleMode = -1;
            @IntRange(from = 0L)
            private long startPosition;
            private boolean muted;
            private boolean controls = true;
            private boolean looping;
            @Nullable
            private Bundle extraData;

            /**
             * The argument is declared non-null, but the field stays null if this method is never
             * called.
             */
            @NonNull
            public LivePlayer.PlayerParam.Builder sourceUrl(@NonNull String url) {
                this.sourceUrl = url;
                return this;
            }

            @NonNull
            public LivePlayer.PlayerParam.Builder coverUrl(@NonNull String url) {
                this.coverUrl = url;
                return this;
            }

            @NonNull
            public LivePlayer.PlayerParam.Builder scaleMode(int scaleMode) {
                this.scaleMode = scaleMode;
                return this;
            }

            /**
             * The argument is an int widened to long, so start positions above 2147483647 cannot
             * be set through this builder.
             */
            @NonNull
            public LivePlayer.PlayerParam.Builder startPosition(@IntRange(from = 0L) int startPosition) {
                this.startPosition = (long) startPosition;
                return this;
            }

            @NonNull
            public LivePlayer.PlayerParam.Builder muted(boolean muted) {
                this.muted = muted;
                return this;
            }

            @NonNull
            public LivePlayer.PlayerParam.Builder controls(boolean controls) {
                this.controls = controls;
                return this;
            }

            @NonNull
            public LivePlayer.PlayerParam.Builder looping(boolean looping) {
                this.looping = looping;
                return this;
            }

            @NonNull
            public LivePlayer.PlayerParam.Builder extraData(@Nullable Bundle extraData) {
                this.extraData = extraData;
                return this;
            }

            /**
             * Copies the current field values into a new ParamImpl, so later setter calls on this
             * builder don't change an already built param. The Bundle is passed by reference,
             * though, so changes to its contents still show through.
             */
            public LivePlayer.PlayerParam build() {
                return new LivePlayer.PlayerParam.Builder.ParamImpl(
                        this.sourceUrl, this.coverUrl, this.scaleMode,
                        this.startPosition, this.muted,
                        this.controls, this.looping, this.extraData);
            }

            /**
             * ParamImpl is a non-static inner class, so each instance keeps a reference to the
             * builder that built it. Its constructor is private, so build() is the only way to
             * create one, and its fields are exposed only through getters.
             */
            public final class ParamImpl implements LivePlayer.PlayerParam {
                @Nullable
                private String sourceUrl;
                @Nullable
                private String coverUrl;
                private int scaleMode;
                @IntRange(from = 0L)
                private long startPosition;
                private boolean muted;
                private boolean controls;
                private boolean looping;
                @Nullable
                private Bundle extraData;

                private ParamImpl(@Nullable String sourceUrl, @Nullable String coverUrl, int scaleMode, @IntRange(from = 0L)
                        long startPosition, boolean muted, boolean controls, boolean looping, @Nullable Bundle extraData) {
                    this.sourceUrl = sourceUrl;
                    this.coverUrl = coverUrl;
                    this.scaleMode = scaleMode;
                    this.startPosition = startPosition;
                    this.muted = muted;
                    this.controls = controls;
                    this.looping = looping;
                    this.extraData = extraData;
                }

                @Override
                @Nullable
                public String getSourceUrl() {
                    return this.sourceUrl;
                }

                @Override
                @Nullable
                public String getCoverUrl() {
                    return this.coverUrl;
                }

                @Override
                public int getScaleMode() {
                    return this.scaleMode;
                }

                @Override
                @IntRange(from = 0L)
                public long getStartPosition() {
                    return this.startPosition;
                }

                @Override
                public boolean isMutedParam() {
                    return this.muted;
                }

                @Override
                public boolean hasControls() {
                    return this.controls;
                }

                @Override
                public boolean isLoopingParam() {
                    return this.looping;
                }

                @Override
                @Nullable
                public Bundle getExtraData() {
                    return this.extraData;
                }

                @Override
                public String toString() {
                    // Renders every field on one line; the extras are printed through the Bundle's
                    // own toString.
                    return "Player.Param.Builder.ParamImpl: {source: " + this.sourceUrl + ", cover: " + this.coverUrl +
                            ", scale: " + this.scaleMode + ", position: " + this.startPosition + ", mute: " + this.muted +
                            ", control: " + this.controls + ", looping: " + this.looping +
                            ", extra: " + this.extraData + "}";
                }
            }
        }
    }

    /**
     * Every event callback below receives the reporting player plus a nullable extra object whose
     * content is up to the implementation.
     */
    interface RenderListener {
        void onRenderSize(@NonNull LivePlayer player, int width, int height, @Nullable Object extra);
    }

    interface CompletionListener {
        void onCompletion(@NonNull LivePlayer player, @Nullable Object extra);
    }

    interface ProgressListener {
        /**
         * Both position and duration are declared non-negative here.
         */
        void onProgressUpdate(@NonNull LivePlayer player, @IntRange(from = 0L) long position,
                              @IntRange(from = 0L) long duration, @Nullable Object extra);
    }


    interface SizeListener {
        void onSizeChanged(@NonNull LivePlayer player, int size, @Nullable Object extra);
    }


    interface InfoListener {
        void onInfo(@NonNull LivePlayer player, int what, @Nullable Object extra);
    }


    interface BufferListener {
        void onBufferUpdate(@NonNull LivePlayer player, int percent, @Nullable Object extra);
    }

    interface SeekListener {
        /**
         * The seek position is reported as an int, while getPosition returns a long.
         */
        void onSeekComplete(@NonNull LivePlayer player, int position, @Nullable Object extra);
    }

    /**
     * An error has a counterpart recovery callback, so a listener can clear error state without
     * polling getState.
     */
    interface ErrorListener {
        void onError(@NonNull LivePlayer player, @Nullable Object extra);

        void onErrorRecovered(@NonNull LivePlayer player, @Nullable Object extra);
    }

    interface PreparedListener {
        void onPrepared(@NonNull LivePlayer player, @Nullable Object extra);
    }
}
