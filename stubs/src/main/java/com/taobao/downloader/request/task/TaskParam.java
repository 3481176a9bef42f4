/*
 * Stand-in for the downloader SDK's TaskParam: the request's id, its Param and the listener that
 * each file's end goes to.
 */
package com.taobao.downloader.request.task;

import com.taobao.downloader.download.IListener;
import com.taobao.downloader.request.Param;

public class TaskParam {

    public int taskId;
    public Param userParam;
    public IListener listener;
}
