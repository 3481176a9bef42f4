// Stand-in for the model runtime's resource-bundle description (com.taobao.mrt.task.desc.MRTFilesDescription).
package com.taobao.mrt.task.desc;

import java.util.Map;

/** A bundle of a task's resource files (name to md5): where it downloads from, its md5, and its task. */
public class MRTFilesDescription {
    public Map<String, String> files;
    public String furl;
    public String fmd5;
    public MRTTaskDescription task;

    public MRTFilesDescription(Map<String, String> files, String furl, String fmd5, MRTTaskDescription task) {
        this.files = files;
        this.furl = furl;
        this.fmd5 = fmd5;
        this.task = task;
    }
}
