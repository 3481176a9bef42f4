// Stand-in for the prefetch scheduler SDK's task description base (com.taobao.android.tschedule.taskcontext.TaskContext).
package com.taobao.android.tschedule.taskcontext;

import java.io.Serializable;

/** What every scheduled task's JSON configuration holds besides its params. */
public class TaskContext implements Serializable {
    public String type;
    public String version;
    public String bizCode;
    public int keepAlive;
    public int missLimit;
}
