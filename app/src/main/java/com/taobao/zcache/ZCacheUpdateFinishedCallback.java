package com.taobao.zcache;

/**
 * Told when an update round of the offline package cache has finished, with its status.
 */
public interface ZCacheUpdateFinishedCallback {

    void updateFinished(int status);
}
