/*
 * Serves as a base OkHttp callback. When the debug flag is on, it prints the thread, URL and
 * outcome, then calls onFinished for success and failure alike; subclasses override onFinished for
 * their completion work.
 */
package me.ele.o2oads.support;

import java.io.IOException;

import me.ele.base.DebugConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NetworkCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        if (DebugConfig.enabled) {
            System.out.println( Thread.currentThread().getName() + ", "
                + call.request().url() + ", onFailure:\t" + e.getMessage() );
        }
        onFinished();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (DebugConfig.enabled) {
            System.out.println( Thread.currentThread().getName() + ", "
                + call.request().url() + ", onResponse:\t" + response.isSuccessful() );
        }
        onFinished();
    }

    /**
     * Runs on the thread OkHttp delivers the callback on; the default does nothing.
     */
    protected void onFinished() { }
}
