// Stand-in for the model runtime's code-package description (com.taobao.mrt.task.desc.MRTCodeDescription).
package com.taobao.mrt.task.desc;

/** The code package of a task: where it downloads from, its md5, its name and the task it belongs to. */
public class MRTCodeDescription {
    public String furl;
    public String mmd5;
    public String name;
    public MRTTaskDescription task;

    public MRTCodeDescription(String furl, String mmd5, String name, MRTTaskDescription task) {
        this.furl = furl;
        this.mmd5 = mmd5;
        this.name = name;
        this.task = task;
    }
}
