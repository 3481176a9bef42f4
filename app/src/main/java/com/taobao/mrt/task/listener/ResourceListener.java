package com.taobao.mrt.task.listener;

import com.taobao.mrt.task.desc.MRTPythonLibDescription;

import java.util.Map;

/**
 * Told when the runtime starts and ends fetching a library resource; the end carries the outcome,
 * the time taken and extras such as "filePath".
 */
public interface ResourceListener {

    void onStart(MRTPythonLibDescription description);

    void onEnd(MRTPythonLibDescription description, boolean success, long time, Map<String, Object> extras);
}
