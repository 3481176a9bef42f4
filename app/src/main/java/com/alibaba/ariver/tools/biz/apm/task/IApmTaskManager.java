/*
 * Every method is void and takes no arguments, so all recording state stays in the implementing
 * object.
 */
package com.alibaba.ariver.tools.biz.apm.task;

public interface IApmTaskManager {

    void setup();

    void tearDown();

    void cleanRecords();

    void startRecord();

    void onAppPause();

    void onAppResume();

    void stopRecord();

    void flushToServer();
}
