package com.taobao.monitor.terminator.ui;

/**
 * An analysis whose finding is a UiAnalyzerResult.
 */
public interface UiAnalyzer extends UiAnalysis, UiResult<UiAnalyzerResult> {
}
