/*
 * Records whether any analyzed element is an H5 stage named MainThread_Block and reports
 * MainThreadBlocked as true or false. The flag is sticky: once set, it stays true for the life of
 * the instance. Only the blocked case fills the complex reasons, using the same map as the simple
 * ones.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 主线程是否阻塞判断
 */
public class MainThreadBlockedAnalyzer implements IntelligentAnalyzer {

    private boolean isMainThreadBlocked = false;

    @Override
    public void preAnalysis() {
        // do nothing
    }

    @Override
    public void postAnalysis() {
        // do nothing

    }

    @Override
    public void analysis(StageElement element) {
        String bizType = element.getBizType();
        String stageName = element.getStageName();
        if ("H5".equals(bizType) && "MainThread_Block".equals(stageName)) {
            isMainThreadBlocked = true;
        }

    }

    @Override
    public Reasons analysisResult() {
        if (isMainThreadBlocked) {
            Map<String, Object> errors = new HashMap<>();
            errors.put("MainThreadBlocked", "true");
            return new Reasons(errors, errors);
        } else {
            Map<String, Object> errors = new HashMap<>();
            errors.put("MainThreadBlocked", "false");
            return new Reasons(errors, null);
        }
    }
}
