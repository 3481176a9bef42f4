/*
 * Holds the workflows parsed by WorkflowParser, keyed by workflow id, and hands them out by key;
 * WorkflowParser fills workflowMap directly through its package-visible field.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 id 保存解析出的业务流，每个业务流对应一个图的结构
 */
public class WorkflowRepo {
    private static transient IpChange $ipChange;
    public static String WorkFlow_LocalVideoSelectAndCut = "videoLocalSelectCut";

    // 包含的流
    protected Map<String, Workflow> workflowMap;

    static {
        ReportUtil.addClassCallTime(-460244182);
    }

    public WorkflowRepo() {
        workflowMap = new HashMap<>(32);
    }

    @Nullable
    public Workflow getWorkflow(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136304")) {
            return (Workflow) ipChange.ipc$dispatch("136304", new Object[]{this, key});
        }
        // A null or empty key, or an id that was never parsed, returns null.
        if (!TextUtils.isEmpty(key) && workflowMap.containsKey(key)) {
            return workflowMap.get(key);
        }
        return null;
    }
}
