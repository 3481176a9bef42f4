/*
 * Flags an image-loading fault when an analyzed element is an APP_INFO UiAnalyzer stage whose
 * error code contains UiImageAnalyzer. It reports the fault as an ImageError entry. The flag only
 * ever goes from false to true, so one matching element is enough, and the result covers every
 * element seen since construction.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 图片加载故障判断类
 */
public class ImageAnalyzer implements IntelligentAnalyzer {

    private boolean isImageError = false;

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
        if ("APP_INFO".equals(bizType) && "UiAnalyzer".equals(stageName)) {
            String errorCode = element.getErrorCode();
            if (errorCode != null && errorCode.contains("UiImageAnalyzer")) {
                isImageError = true;
            }
        }

    }

    @Override
    public Reasons analysisResult() {
        // When there is an error, the same map is used as both the simple and the complex reasons.
        // The no-error result fills only the simple reasons, leaving the complex reasons null.
        if (isImageError) {
            Map<String, Object> errors = new HashMap<>();
            errors.put("ImageError", "true");
            return new Reasons(errors, errors);
        } else {
            // 明确一下什么情况下没有图片错误
            Map<String, Object> errors = new HashMap<>();
            errors.put("ImageError", "false");
            return new Reasons(errors, null);
        }

    }
}
