package com.taobao.taopai.business.weex;

import com.taobao.taopai.business.bean.upload.TaskModel;

/**
 * Hears the progress of each upload task that its host runs.
 */
public interface UploadProgressClient {
    void progress(TaskModel model);
}
