/*
 * Download callbacks with empty defaults; onStart returns false unless a subclass overrides it.
 */
package com.alibaba.lriver.uc;

public class Client {

    public boolean onStart() { return false; }

    public void onProgressChanged(int progress) { }

    public void onSuccess(String url, long bytesTotal, long elapsed) { }

    public void onFailed(String url, Throwable throwable) { }
}
