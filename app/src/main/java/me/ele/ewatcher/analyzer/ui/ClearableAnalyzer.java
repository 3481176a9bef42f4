/*
 * Pairs view analysis and result building with clear(), which ElementAnalyzerGroup calls to
 * discard an analyzer's findings.
 */
package me.ele.ewatcher.analyzer.ui;

import me.ele.ewatcher.analyzer.result.AnalyzerResult;
import me.ele.ewatcher.analyzer.result.ResultSource;

/**
 * 可清除的分析器
 */
public interface ClearableAnalyzer extends ResultSource<AnalyzerResult>, ViewAnalyzer {
    void clear();
}
