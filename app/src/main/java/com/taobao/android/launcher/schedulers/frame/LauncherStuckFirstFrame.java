/*
 * Calls an optional listener once, on the first frame drawn after register() posts this callback
 * to the Choreographer; doFrame then unregisters itself. Each method first asks
 * AndroidInstantRuntime whether its id is supported and, if so, forwards the call to $ipChange and
 * skips its own body.
 */
package com.taobao.android.launcher.schedulers.frame;

import android.view.Choreographer;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 首帧渲染时回调 LauncherStuckFirstFrameX，回调后自动注销
 */
public class LauncherStuckFirstFrame implements Choreographer.FrameCallback {

    private static final String TAG = "LauncherStuckFirstFrame";

    private final LauncherStuckFirstFrameX firstFrameX;

    /**
     * A null listener is allowed; the frame then only unregisters.
     */
    public LauncherStuckFirstFrame(@Nullable LauncherStuckFirstFrameX firstFrameX) {
        this.firstFrameX = firstFrameX;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (AndroidInstantRuntime.support($ipChange,"151312")) {
            $ipChange.ipc$dispatch("151312", new Object[]{this, new Long(frameTimeNanos)});
            return;
        }
        if (null != firstFrameX) {
            firstFrameX.onLauncherStuckFirstFrame();
        }
        // Drops any further posts of this same object still queued, so the listener fires only for
        // the first frame.
        unRegister();
    }

    /**
     * 注册 启动第一帧渲染卡顿回调
     */
    public void register() {
        if (AndroidInstantRuntime.support($ipChange,"151319")) {
            $ipChange.ipc$dispatch("151319", new Object[]{this});
            return;
        }
        // getInstance() returns the calling thread's Choreographer, so register and unRegister
        // must run on the same Looper thread.
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * 登出 启动第一帧渲染卡顿回调
     */
    public void unRegister() {
        if (AndroidInstantRuntime.support($ipChange,"151324")) {
            $ipChange.ipc$dispatch("151324", new Object[]{this});
            return;
        }
        Choreographer.getInstance().removeFrameCallback(this);
    }

    public interface LauncherStuckFirstFrameX {

        /**
         *  第一帧渲染卡顿监听
         */
        void onLauncherStuckFirstFrame();
    }

    /**
     * Shared static hook that receives the calls forwarded by each method's support check.
     */
    private static transient IpChange $ipChange;
}
