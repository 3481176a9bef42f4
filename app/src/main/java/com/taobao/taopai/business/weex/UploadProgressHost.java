package com.taobao.taopai.business.weex;

/**
 * A page that runs uploads and tells the clients added to it how each one goes.
 */
public interface UploadProgressHost {
    void addVideoProgressListener(UploadProgressClient client);
}
