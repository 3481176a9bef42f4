/*
 * Declares the video player contract that PlayerFactory creates through its registry. Each int
 * constant set (state, play mode, scale, rotation, error) has a source-retained IntDef. The
 * contract also covers callback interfaces, configuration and lifecycle methods. A caller builds a
 * PlayerParam with its Builder and passes it to a PlayerRegistry's createPlayer, which forwards it
 * to the registered PlayerCreator. Listeners are added and removed per event type.
 * PlayerObservable and PlayerSurface describe hooks for grouping players and for the rendering
 * view.
 */
package me.ele.warlock.o2oplayer.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Player2 {

    /**
     * Single-bit masks 1, 2, 4, 8, 16 and 32, so several can be OR-ed into one long and tested
     * with a bitwise AND; for example FLAG_2 | FLAG_4 equals 10.
     */
    long FLAG_1 = 1;
    long FLAG_2 = FLAG_1 << 1;
    long FLAG_3 = FLAG_1 << 2;
    long FLAG_4 = FLAG_1 << 3;
    long FLAG_5 = FLAG_1 << 4;
    long FLAG_6 = FLAG_1 << 5;

    int STATE_ERROR = -1; // 播放出错
    int STATE_IDLE = 0; // 播放前状态
    int STATE_PREPARED = 1; // 准备就绪 可以点击开始播放
    int STATE_PLAYING = 2; // 正在播放
    /**
     * With SOURCE retention, lint flags other ints at annotated sites, but nothing checks the
     * values at runtime.
     */
    @IntDef({STATE_ERROR, STATE_PREPARED, STATE_IDLE, STATE_PLAYING})
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerState {
    }

    int MODE_NONE = -1; // 默认直接顺序播放一个视频
    int MODE_SINGLE = 0; // 顺序播放单个视频
    int MODE_LOOP = 1; // 单个视频循环播放
    int MODE_SEQUENTIAL = 2; // 顺序播放一列视频
    int MODE_RANDOM = 3; // 随机播放一列视频
    int MODE_CUSTOM = 4; // 自定义播放方式
    @IntDef({MODE_NONE, MODE_SINGLE, MODE_LOOP, MODE_SEQUENTIAL, MODE_RANDOM, MODE_CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayMode {
    }

    /**
     * ERROR_UNKNOWN is the only error code declared, so ErrorCode accepts just this value.
     */
    int ERROR_UNKNOWN = -100;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ ERROR_UNKNOWN})
    @interface ErrorCode {}

    /**
     * The values skip 0; SCALE_NONE is the default the Builder uses when setScale is never called.
     */
    int SCALE_NONE = -1; // 无伸缩
    int SCALE_FIT = 1; // 适应宽高比伸缩
    int SCALE_FILL = 2; // 填充伸缩
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SCALE_NONE, SCALE_FIT, SCALE_FILL})
    @interface ScaleMode {}

    /**
     * These are codes, not degrees: ROTATION_90 is 1 and ROTATION_270 is 3, so convert them before
     * using one as an angle.
     */
    int ROTATION_NONE = -1;
    int ROTATION_90 = 1;
    int ROTATION_180 = 2;
    int ROTATION_270 = 3;
    int ROTATION_CUSTOM = 4;
    @Retention(value = RetentionPolicy.SOURCE)
    @IntDef({ROTATION_NONE, ROTATION_90, ROTATION_180, ROTATION_270, ROTATION_CUSTOM})
    @interface VideoRotation {
    }

    /**
     * Every callback receives the player that fired it, so one listener object can be registered
     * on several players and still tell them apart; where present, extra carries event data whose
     * type the interface leaves open.
     */
    interface OnStateListener {
        void onStateRestored(Player2 player, Object extra);
        void onStateChanged(Player2 player, Object extra);
    }

    interface OnPrepareListener {
        void onPrepared(Player2 player, Object extra);
    }

    interface OnInfoListener {
        void onInfo(Player2 player, int what, Object extra);
    }

    interface OnSeekListener {
        void onSeek(Player2 player, int position, Object extra);
    }

    interface OnBufferingListener {
        void onBuffering(Player2 player, int percent, Object extra);
    }

    interface OnStartListener {
        void onStart(Player2 player);
    }

    interface OnStatusListener {
        void onStatus(Player2 player, int status, Object extra);
    }

    /**
     * Duration and position are long, matching getDuration and getCurrentPosition.
     */
    interface OnProgressListener {
        void onProgress(Player2 player, long duration, long position, Object extra);
    }

    interface OnPauseListener {
        void onPause(Player2 player, Object extra);
    }

    interface OnStopListener {
        void onStop(Player2 player);
    }

    interface OnSizeChangedListener {
        void onSizeChanged(Player2 player, int width, int height, Object extra);
    }

    void attachContext(Context context);

    void setDuration(long duration);

    void setSource(String url);

    void setLooping(boolean looping);

    void setControl(boolean useController);

    void setMute(boolean mute);

    void setCoverView(ImageView view);

    void setCoverDrawable(Drawable cover, boolean shouldUse);

    // 尝试跳转到指定位置
    boolean trySeekTo(long position);

    long getCurrentPosition();

    long getDuration();

    int getState();

    String getSourceUrl();

    int getVideoRotation();

    boolean isPrepared();

    boolean isPlaying();

    boolean isMuted();

    boolean isInitialized();

    View getView();

    void addStateListener(OnStateListener listener);

    void addPrepareListener(OnPrepareListener listener);

    void addInfoListener(OnInfoListener listener);

    void addSeekListener(OnSeekListener listener);

    void addBufferingListener(OnBufferingListener listener);

    void addStartListener(OnStartListener listener);

    void addStatusListener(OnStatusListener listener);

    void addProgressListener(OnProgressListener listener);

    void addPauseListener(OnPauseListener listener);

    void addStopListener(OnStopListener listener);

    void addSizeChangedListener(OnSizeChangedListener listener);

    void removeStateListener(OnStateListener listener);

    void removePrepareListener(OnPrepareListener listener);

    void removeInfoListener(OnInfoListener listener);

    void removeSeekListener(OnSeekListener listener);

    void removeBufferingListener(OnBufferingListener listener);

    void removeStartListener(OnStartListener listener);

    void removeStatusListener(OnStatusListener listener);

    void removeProgressListener(OnProgressListener listener);

    void removePauseListener(OnPauseListener listener);

    void removeStopListener(OnStopListener listener);

    void removeSizeChangedListener(OnSizeChangedListener listener);

    void bindObservable(PlayerObservable playerObservable);

    void unbindObservable(PlayerObservable playerObservable);

    void load(PlayerParam param);

    void prepare();

    void start();

    void pause();

    void resume();

    Bundle saveState();

    void restoreState(Bundle state);

    void stop();
    void destroy();

    void reset();

    /**
     * Takes an int, so the farthest reachable point is Integer.MAX_VALUE, while trySeekTo and
     * getCurrentPosition use long.
     */
    void seekTo(int msecond);

    void release();

    // 创建播放器的工厂
    interface PlayerCreator {
        /**
         * PlayerFactory keeps one creator per type and calls create with the caller's param on
         * every createPlayer.
         */
        Player2 create(PlayerParam param);
    }
    /**
     * PlayerFactory implements this with a SparseArray. Registering an existing type replaces its
     * creator, and createPlayer throws RuntimeException for an unregistered type.
     */
    interface PlayerRegistry {
        void register(int type, PlayerCreator creator);
        void unregister(int type);
        Player2 createPlayer(int type, PlayerParam param);
    }

    interface PlayerObservable {
        void addObserver(PlayerObserver observer);
        void removeObserver(PlayerObserver observer);
        int getObserverCount();

        interface PlayerObserver {
            // 可以利用这个方法，将观察者保存起来，从而能够统一操作所有的播放者
            void onObservableAdded(PlayerObservable observable);
            // 观察者内可以释放掉引用防止内存泄露
            void onObservableRemoved(PlayerObservable observable);
        }
    }

    // 播放器视图
    interface PlayerSurface {
        void onSurfaceCreated();
        void onSurfaceChanged(int width, int height);
        void onTimeUpdate(long n);
        View getSurfaceView();

        interface PlayerSurfaceBinder {
            PlayerSurface bind(PlayerSurfaceConfig config);

            /**
             * Declares no methods, so any object implementing it can be passed to bind as
             * configuration.
             */
            interface PlayerSurfaceConfig {
            }
        }
    }

    /**
     * A read-only view of playback settings; the Builder below supplies the implementation.
     */
    interface PlayerParam {
        String getSource();
        String getCover();
        int getScale();
        long getPosition();
        boolean isMute();
        boolean isControl();
        boolean isLooping();
        double getRatioHw();
        Bundle getExtra();

        /**
         * As a member of an interface, Builder is implicitly static, so it is created with new
         * PlayerParam.Builder(). Each build() returns a new ParamImpl holding the current field
         * values, except that extra is shared by reference.
         */
        final class Builder {

            /**
             * Defaults when a setter is never called: scale SCALE_NONE, position 0, control true,
             * mute and looping false, ratioHw 0.0, source and cover null.
             */
            private String source;
            private String cover;
            private int scale = SCALE_NONE;
            private long position = 0;
            private boolean mute = false;
            private boolean control = true;
            private boolean looping = false;
            private double ratioHw;

            /**
             * Each Builder gets a fresh Bundle; build passes this same object to ParamImpl without
             * copying, so putExtra after build also changes the extras of params already built.
             */
            private Bundle extra = new Bundle();

            public Builder() {
            }

            public Builder setSource(String source) {
                this.source = source;
                return this;
            }

            public Builder setCover(String cover) {
                this.cover = cover;
                return this;
            }

            /**
             * @see ParamImpl#getRatioHw()
             * */
            public Builder setRatioHw(double ratioHw) {
                this.ratioHw = ratioHw;
                return this;
            }

            public Builder setScale(@ScaleMode int scale) {
                this.scale = scale;
                return this;
            }

            /**
             * The int is widened to the long field, so positions above Integer.MAX_VALUE cannot be
             * set through the Builder.
             */
            public Builder setPosition(int position) {
                this.position = position;
                return this;
            }

            public Builder setMute(boolean mute) {
                this.mute = mute;
                return this;
            }

            public Builder setControl(boolean control) {
                this.control = control;
                return this;
            }

            public Builder setLooping(boolean looping) {
                this.looping = looping;
                return this;
            }

            /**
             * Replaces the Bundle entirely, and later putExtra calls write into the new one;
             * passing null makes the next putExtra throw NullPointerException.
             */
            public Builder setExtra(Bundle extra) {
                this.extra = extra;
                return this;
            }

            public Builder putExtra(String key, String value) {
                extra.putString(key, value);
                return this;
            }

            public PlayerParam build() {
                // The argument order must match the ParamImpl constructor, where ratioHw comes
                // before looping, unlike the field order; swapping two booleans such as mute and
                // control would compile silently.
                return new ParamImpl(source, cover, scale, position, mute, control,ratioHw, looping, extra);
            }

            /**
             * {@link PlayerParam} 实现
             * */
            public final class ParamImpl implements PlayerParam {
                /**
                 * ParamImpl is an inner class, so each instance also holds a hidden reference to
                 * the Builder that built it.
                 */
                private String source;
                private String cover;
                private int scale;
                private long position;
                private boolean looping;
                private boolean mute;
                private boolean control;
                private double ratioHw;

                private Bundle extra;

                
                /**
                 * Private, so outside Player2 the only way to get an instance is Builder.build.
                 */
                private ParamImpl(String source, String cover, int scale, long position, boolean mute, boolean control, double ratioHw, boolean looping, Bundle extra) {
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
                public double getRatioHw() {
                    return ratioHw;
                }

                @Override
                public String getSource() {
                    return source;
                }

                @Override
                public String getCover() {
                    return cover;
                }

                @Override
                public int getScale() {
                    return scale;
                }

                @Override
                public long getPosition() {
                    return position;
                }

                @Override
                public boolean isMute() {
                    return mute;
                }

                @Override
                public boolean isControl() {
                    return control;
                }

                @Override
                public boolean isLooping() {
                    return looping;
                }

                @Override
                public Bundle getExtra() {
                    // Returns the shared Bundle itself, so a caller that edits it changes this
                    // param and its Builder's extras.
                    return extra;
                }

                @Override
                public String toString() {
                    // Lists every field; extra is printed through Bundle.toString.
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
                            '}';
                }
            }
        }
    }
}
