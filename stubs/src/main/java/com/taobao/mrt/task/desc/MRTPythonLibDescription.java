// Stand-in for the model runtime's library description (com.taobao.mrt.task.desc.MRTPythonLibDescription).
package com.taobao.mrt.task.desc;

/** A script library that tasks share. */
public class MRTPythonLibDescription {
    public String name;
}
