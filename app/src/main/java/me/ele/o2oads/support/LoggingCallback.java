/*
 * OkHttp callback that, in debug mode, prints the thread name, request URL and outcome, then runs
 * the finish hook after both failure and response.
 */
package me.ele.o2oads.support;

import java.io.IOException;

import me.ele.base.AppState;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoggingCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        if (AppState.isDebugMode) {
            System.out.println(Thread.currentThread().getName() + ", " + call.request().url() + ", onFailure:\t" + e.getMessage());
        }
        finish();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (AppState.isDebugMode) {
            System.out.println(Thread.currentThread().getName() + ", " + call.request().url() + ", onResponse:\t" + response.isSuccessful());
        }
        finish();
    }

    /**
     * Empty by default; subclasses override it to act once a call ends either way.
     */
    protected void finish() {
    }
}
