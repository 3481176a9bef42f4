/*
 * Receives the result of a shell command sent over a binder transaction, logs the code and bundle,
 * and passes them to an optional DexOptCallback as a success. RDexOat writes an instance into the
 * transaction parcel and the service replies through it. The reply runs onReceiveResult on the
 * given handler, or on the calling binder thread when the handler is null. send is overridden only
 * to log what is sent.
 */
package me.ele.altriax.launcher.dex.oat.reflect;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.dex.oat.DexLog;

public class CommandResultReceiver extends ResultReceiver {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Null means the result is only logged.
     */
    private final DexOptCallback callback;

    CommandResultReceiver(@Nullable Handler handler, @Nullable DexOptCallback callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
        // When AndroidInstantRuntime.support reports a replacement for this id, the whole call
        // goes to $ipChange and the body below is skipped; the same guard opens every method in
        // these files.
        if (AndroidInstantRuntime.support($ipChange, "231813")) {
            $ipChange.ipc$dispatch("231813", new Object[]{this, resultCode, resultData});
            return;
        }

        super.onReceiveResult(resultCode, resultData);
        DexLog.e(RDexOat.TAG, "%-25s: %s", "onReceiveResult: ", " ");
        DexLog.e(RDexOat.TAG, "%-25s: %s", "resultCode: ", resultCode);
        DexLog.e(RDexOat.TAG, "%-25s: %s", "resultData: ", resultData);

        // Every result code is reported as onSuccess, not only zero, so the callback must check
        // the code itself.
        if (callback != null) {
            callback.onSuccess(resultCode, resultData);
        }
    }

    @Override
    public void send(int resultCode, @Nullable Bundle resultData) {
        if (AndroidInstantRuntime.support($ipChange, "231824")) {
            $ipChange.ipc$dispatch("231824", new Object[]{this, resultCode, resultData});
            return;
        }

        super.send(resultCode, resultData);
        DexLog.e(RDexOat.TAG, "%-25s: %s", "send: ", " ");
        DexLog.e(RDexOat.TAG, "%-25s: %s", "resultCode: ", resultCode);
        DexLog.e(RDexOat.TAG, "%-25s: %s", "resultData: ", resultData);
    }
}
