/*
 * Looks up configured workflows by scene name in a map that subclasses or same-package code must
 * fill.
 */
package com.taobao.taopai.business.bizrouter.linkList;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作流流程的仓库，用于保存配置工作流流程的对象
 */
public class WorkflowRepo  {

    protected Map<String, Workflow> workflowMap = new HashMap(32);


    @Nullable
    public Workflow getWorkflow(String sceneName) {
        // A null or empty scene name, or a name not in the map, yields null.
        if (!TextUtils.isEmpty(sceneName) && workflowMap.containsKey(sceneName)) {
            Workflow workflow = workflowMap.get(sceneName);
            return workflowMap.get(sceneName);
        }
        return null;
    }

}
