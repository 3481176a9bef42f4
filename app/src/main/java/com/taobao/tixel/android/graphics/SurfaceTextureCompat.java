/*
 * Registers a SurfaceTexture frame listener so that its callbacks run on a given Handler's thread
 * at every API level. From API 23 on, the platform overload that takes a Handler is used directly.
 * Below that, the listener is wrapped: each callback runs in place when it already arrives on the
 * handler's thread, and is posted to the handler otherwise.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.util.ThreadCompat;

/**
 * 针对platform 表面公用纹理层。兼容低于API23的低版本设备 帧可用时在handler线程上回调监听器
 */
public class SurfaceTextureCompat {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(970710140);
    }

    public static void setOnFrameAvailableListener (
            SurfaceTexture surfaceTexture,
            SurfaceTexture.OnFrameAvailableListener listener,
            Handler handler
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179869")) {
            change.ipc$dispatch("179869", new Object[]{surfaceTexture, listener, handler});
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            surfaceTexture.setOnFrameAvailableListener(listener, handler);
        } else {
            // Older platforms offer only the overload without a handler, so this wrapper routes
            // callbacks to the right thread.
            surfaceTexture.setOnFrameAvailableListener(frameTexture -> {
                IpChange frameChange = $ipChange;
                if (AndroidInstantRuntime.support(frameChange, "179849")) {
                    frameChange.ipc$dispatch("179849", new Object[]{handler, listener, frameTexture});
                    return;
                }
                // execute on handler thread
                if (ThreadCompat.isCurrentThread(handler)) {
                    listener.onFrameAvailable(frameTexture);
                } else {
                    handler.post(() -> {
                        IpChange postChange = $ipChange;
                        if (AndroidInstantRuntime.support(postChange, "179840")) {
                            postChange.ipc$dispatch("179840", new Object[]{listener, frameTexture});
                            return;
                        }
                        listener.onFrameAvailable(frameTexture);
                    });
                }
            });
        }
    }

}
