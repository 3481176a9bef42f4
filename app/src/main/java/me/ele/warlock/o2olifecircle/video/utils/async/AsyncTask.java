/*
 * Base class for a Runnable that computes a Result from a stored Param through the subclass's
 * execute. It then reports the result and the stored context to an optional AsyncResult. Param,
 * callback and context are final and fixed at construction.
 */
package me.ele.warlock.o2olifecircle.video.utils.async;

import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AsyncTask<Param, Result> implements Runnable {
    public static transient volatile IpChange $ipChange;
    @Nullable
    private final Object context;
    @Nullable
    private final Param param;
    @Nullable
    private final AsyncResult<Result> result;

    public abstract Result execute(Param param);

    static {
        ReportUtil.addClassCallTime(1194346561);
        ReportUtil.addClassCallTime(-1390502639);
    }

    public AsyncTask(@Nullable Param param, @Nullable AsyncResult<Result> asyncResult, @Nullable Object obj) {
        this.param = param;
        this.result = asyncResult;
        this.context = obj;
    }

    @Override // java.lang.Runnable
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
            return;
        }
        // Runs on whichever thread calls run. The callback fires on that same thread right after
        // execute returns, and is skipped when no AsyncResult was given. If execute throws, the
        // callback is not reached.
        Result execute = execute(this.param);
        AsyncResult<Result> asyncResult = this.result;
        if (asyncResult != null) {
            asyncResult.on(execute, this.context);
        }
    }
}
