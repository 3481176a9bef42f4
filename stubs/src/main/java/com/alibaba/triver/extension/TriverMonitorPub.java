// Stand-in for the mini-app kernel's API (com.alibaba.triver.extension): the kernel is not had here.
package com.alibaba.triver.extension;

import com.alibaba.ariver.app.api.Page;
import java.util.Map;

public class TriverMonitorPub {

    public Object fillCustomBehaviorArgs(Page p0, Map p1) { return null; }
}
