/*
 * Tracks which video platform views exist and whether each is playing, so a video transition can
 * take the player out of one view and later hand it back. addComponent registers a view as not
 * playing, setPlayStates updates only registered views and remembers the latest one set to
 * playing, and removeComponent drops it. beginVideoTransition picks a view, extracts its player
 * and wraps both in a ResultImpl. endVideoTransition expects that same ResultImpl and returns the
 * player to the view. Weak maps and references let views that are garbage collected drop out
 * without an explicit removal.
 */
package com.taobao.android.weex_plugin.common;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.IWeexVideoResolver;
import com.taobao.android.weex_plugin.component.VideoPlatformView;
import com.taobao.avplayer.TBPlayerInstance;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class WeexVideoResolver implements IWeexVideoResolver {
    /**
     * Registered views mapped to their last reported playing flag; a view absent here is ignored
     * by setPlayStates.
     */
    private final WeakHashMap<WeexPlatformView, Boolean> mPlayingHashMap = new WeakHashMap<>();
    /**
     * 记录最后一个正在播放的,可以用来更新它
     */
    @NonNull
    private WeakReference<WeexPlatformView> mLastPlaying = new WeakReference<>(null);

    private final WeakHashMap<Activity, IWeexMediaOptimizeDelegate> mWeexMediaOptimizeDelegate = new WeakHashMap<>();

    /**
     * 新建组件
     */
    public void addComponent(WeexPlatformView component) {
        mPlayingHashMap.put(component, false);
    }

    /**
     * 当组件销毁时
     */
    public void removeComponent(WeexPlatformView component) {
        mPlayingHashMap.remove(component);
        if (mLastPlaying.get() == component) {
            mLastPlaying = new WeakReference<>(null);
        }
    }

    /**
     * 给视频组件设置播放状态
     */
    public void setPlayStates(WeexPlatformView component, boolean isPlaying) {
        // Views never passed to addComponent are skipped, so they can never become the transition
        // source.
        if (mPlayingHashMap.containsKey(component)) {
            mPlayingHashMap.put(component, isPlaying);
            // Setting false does not clear mLastPlaying, so a view set playing and then paused is
            // still preferred until it is removed, collected or replaced.
            if (isPlaying) {
                mLastPlaying = new WeakReference<>(component);
            }
        }
    }

    private WeexPlatformView getBestVideoComponent() {
        // Prefers the most recently playing view; the map scan is only a fallback for when that
        // reference is empty.
        WeexPlatformView last = mLastPlaying.get();

        if (last != null) {
            return last;
        }

        // WeakHashMap iteration order is unspecified, so with several playing views the one
        // returned here is not fixed.
        for (Map.Entry<WeexPlatformView, Boolean> iter : mPlayingHashMap.entrySet()) {
            WeexPlatformView component = iter.getKey();
            if (iter.getValue()) {
                return component;
            }
        }

        return null;
    }

    @Override
    public Result beginVideoTransition() {
        WeexPlatformView component = getBestVideoComponent();

        if (component == null) {
            return new ResultImpl("No video component");
        }

        VideoInstanceProxy instance = new VideoInstanceImpl();
        // Only a VideoPlatformView can yield a player; any other view leaves the proxy empty and
        // fails below.
        if(component instanceof VideoPlatformView) {
            instance.setVideoInstance(((VideoPlatformView) component).extractVideoInstanceNew());
        }

        if (instance.getVideoInstance() == null) {
            return new ResultImpl("Can't extract dw instance");
        }

        return new ResultImpl(instance, component);
    }

    @Override
    public void endVideoTransition(Result r) {
        if (!r.isSuccess()) {
            return;
        }

        // Assumes the result came from beginVideoTransition; any other Result subclass that
        // reports success throws ClassCastException here.
        ResultImpl result = (ResultImpl) r;
        WeexPlatformView component = result.getVideoComponent();
        // The view is held weakly, so it may have been collected between begin and end; the player
        // is then not returned.
        if (component == null) {
            return;
        }

        VideoInstanceProxy instance = result.getVideoInstance();

        if (instance == null || instance.getVideoInstance() == null) {
            return;
        }

        if(component instanceof VideoPlatformView) {
            ((VideoPlatformView) component).recoverVideoInstanceNew((TBPlayerInstance) instance.getVideoInstance());
        }
    }

    @Override
    public void removeMediaOptimizeDelegate(Activity activity) {
    }

    @Override
    public void setMediaOptimizeDelegate(IWeexMediaOptimizeDelegate weexMediaOptimizeDelegate, Activity activity) {
    }

    /**
     * A success result holds the player proxy and a weak reference to its view; a failure result
     * holds only the message and a null reference.
     */
    public static class ResultImpl extends Result {
        @Nullable
        private final WeakReference<WeexPlatformView> mVideoComponent;

        /**
         * 当成功时调用
         *
         * @param videoInstance 获取出来的视频信息
         * @param component 组件
         */
        public ResultImpl(@NonNull VideoInstanceProxy videoInstance, WeexPlatformView component) {
            this.mSuccess = true;
            this.mVideoInstance = videoInstance;
            mVideoComponent = new WeakReference<>(component);
        }

        /**
         * 当失败时调用
         *
         * @param errorMsg 错误消息
         */
        public ResultImpl(String errorMsg) {
            this.mSuccess = false;
            this.mErrorMsg = errorMsg;
            mVideoComponent = null;
        }

        @Nullable
        public WeexPlatformView getVideoComponent() {
            if (mVideoComponent != null) {
                return mVideoComponent.get();
            } else {
                return null;
            }
        }
    }
}
