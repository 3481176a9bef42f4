package com.taobao.taopai.publish;

/**
 * Hears a publishing job as its state changes and when it finishes.
 */
public interface JobCallback {
    void onJobUpdate(UploaderPublicationJob job);

    void onJobFinish(UploaderPublicationJob job);
}
