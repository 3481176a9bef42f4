/*
 * Stand-in for the downloader SDK's thread adapter: runs download work, blocking or not.
 */
package com.taobao.downloader.adpater;

public interface ThreadExecutor {

    void execute(Runnable task, boolean block);
}
