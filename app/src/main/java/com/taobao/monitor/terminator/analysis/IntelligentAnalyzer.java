package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

/**
 * Reads a stage's elements one by one, between preAnalysis and postAnalysis, and names the reasons
 * it found.
 */
public interface IntelligentAnalyzer {
    void preAnalysis();

    void analysis(StageElement element);

    void postAnalysis();

    Reasons analysisResult();
}
