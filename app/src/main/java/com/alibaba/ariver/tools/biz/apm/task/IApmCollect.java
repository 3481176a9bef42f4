/*
 * A sample source: getCurrentData yields one ApmModel, typed MEMORY or CPU, for a Context and
 * process id.
 */
package com.alibaba.ariver.tools.biz.apm.task;

import android.content.Context;
import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;

public interface IApmCollect {

    void setup();

    ApmModel getCurrentData(Context context,int appPid);

    void tearDown();
}
