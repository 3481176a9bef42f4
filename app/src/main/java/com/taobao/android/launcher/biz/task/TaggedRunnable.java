package com.taobao.android.launcher.biz.task;

import android.app.Application;

import java.util.HashMap;

/** The work of a launch task, given the application and the task's launch parameters. */
public interface TaggedRunnable {
    void run(Application application, HashMap<String, Object> params);
}
