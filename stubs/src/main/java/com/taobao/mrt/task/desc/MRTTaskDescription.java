// Stand-in for the model runtime's task description (com.taobao.mrt.task.desc.MRTTaskDescription).
package com.taobao.mrt.task.desc;

import java.util.List;

/** One model task: its name, entry class, code, resources and libraries. */
public class MRTTaskDescription {
    public String name;
    public String clnName;
    public String cid;
    public boolean async;
    public MRTCodeDescription model;
    public MRTFilesDescription resource;
    public MRTFilesDescription optResource;
    public List<String> libs;
    public String extentAgr1;
}
