/*
 * Base for tasks that run as a Callable and report intermediate values back on the Android main
 * thread. A subclass implements call, onProgress and onResult, and calls publishProgress from
 * inside call. publishProgress posts a Message to the main Looper, where mProgressCallback unpacks
 * it into onProgress. The class is itself a Handler.Callback whose handleMessage passes a
 * message's obj to onResult.
 */
package com.alibaba.doraemon.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

/**
 * 消息机制运行带回调函数线程
 *
 * @param <V> 运行结果反馈返回类型
 */
public abstract class ProgressCallable<V> implements Handler.Callback, Callable<V> {
    private static transient IpChange $ipChange;

    /**
     * Unpacks a progress message, where arg1 carries the progress number and obj the value;
     * returning true marks the message as handled.
     */
    private Handler.Callback mProgressCallback = new Handler.Callback() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1539760306);
            ReportUtil.addClassCallTime(-1043440182);
        }

        @Override
        public boolean handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "154474")) {
                return (Boolean) change.ipc$dispatch("154474", new Object[]{this, msg});
            }
            onProgress(msg.arg1, msg.obj);
            return true;
        }
    };

    static {
        ReportUtil.addClassCallTime(-1114450175);
        ReportUtil.addClassCallTime(-119797776);
        ReportUtil.addClassCallTime(-1043440182);
    }

    /**
     * 中间运行结果的反馈，运行于主线程中，在call里面调用publishProgress，则会调用该方法
     *
     * @param progress 进度(自定义)
     * @param result   运行结果(自定义)
     */
    public abstract void onProgress(int progress, Object result);

    /**
     * 最终运行结果反馈
     *
     * @param result 最终运行结果
     */
    public abstract void onResult(Object result);

    /**
     * 提交中间运行结果到UI线程
     *
     * @param progress 进度(自定义)
     * @param result   运行结果(自定义)
     */
    protected final void publishProgress(int progress, Object result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154514")) {
            change.ipc$dispatch("154514", new Object[]{this, progress, result});
            return;
        }
        // A null result is never delivered, so every progress update must carry some non-null
        // object.
        if (result == null || mProgressCallback == null) {
            return;
        }
        // A new Handler bound to the main Looper is made on each call, so this may be called from
        // any thread and onProgress always runs later, asynchronously, on the main thread.
        Handler handle = new Handler(Looper.getMainLooper(), mProgressCallback);
        Message message = Message.obtain();
        message.obj = result;
        message.arg1 = progress;
        handle.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154501")) {
            return (Boolean) change.ipc$dispatch("154501", new Object[]{this, msg});
        }
        // Whatever obj the message carries, null included, is passed to onResult.
        onResult(msg.obj);
        return true;
    }

}
