/*
 * Logs each shell-command result it receives and passes the code and bundle to an optional
 * callback, and also logs every result sent through it.
 */
package me.ele.altriax.launcher.dex.oat.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import me.ele.altriax.launcher.dex.oat.DexLog;

/**
 * ResultReceiver for shell command results.
 */
public class CommandResultReceiver extends ResultReceiver {

    /**
     * May be null, in which case results are only logged.
     */
    private final ResultCallback callback;

    CommandResultReceiver(@Nullable Handler handler,
                          @Nullable ResultCallback callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        DexLog.e(RDexOat.TAG, "%-25s: %s", "onReceiveResult: ", " ");
        DexLog.e(RDexOat.TAG, "%-25s: %s", "resultCode: ", resultCode);
        DexLog.e(RDexOat.TAG, "%-25s: %s", "resultData: ", resultData);
        // The callback is optional, so a result is still logged when no one is listening.
        if (null != callback) {
            callback.onResult(resultCode, resultData);
        }
    }

    @Override
    public void send(int resultCode, @Nullable Bundle resultData) {
        // super.send runs first, so with a null handler in the same process, the onReceiveResult
        // logs appear before these.
        super.send(resultCode, resultData);
        DexLog.e(RDexOat.TAG, "%-25s: %s", "send: ", " ");
        DexLog.e(RDexOat.TAG, "%-25s: %s", "resultCode: ", resultCode);
        DexLog.e(RDexOat.TAG, "%-25s: %s", "resultData: ", resultData);
    }
}
