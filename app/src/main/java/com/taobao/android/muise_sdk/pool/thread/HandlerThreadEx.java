/*
 * A HandlerThread that carries an integer id assigned after construction, which MUSWorkManager
 * sets to the thread's slot index.
 */
package com.taobao.android.muise_sdk.pool.thread;

import android.os.HandlerThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HandlerThreadEx extends HandlerThread {
    public static transient volatile IpChange $ipChange;
    /**
     * Defaults to 0 until setThreadId is called.
     */
    private int threadId;

    static {
        ReportUtil.addClassCallTime(-612924095);
    }

    public HandlerThreadEx(String name) {
        super(name);
    }

    public HandlerThreadEx(String name, int priority) {
        super(name, priority);
    }

    /**
     * Overrides HandlerThread.getThreadId, so callers get the stored id instead of the native
     * thread id.
     */
    @Override
    public int getThreadId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.threadId : ((Number) ipChange.ipc$dispatch("getThreadId.()I", new Object[]{this})).intValue();
    }

    public void setThreadId(int id) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.threadId = id;
        } else {
            ipChange.ipc$dispatch("setThreadId.(I)V", new Object[]{this, new Integer(id)});
        }
    }
}
