/*
 * Contract for analyzers fed one View at a time. ElementAnalyzerGroup treats a false return as the
 * signal to stop.
 */
package me.ele.ewatcher.analyzer.ui;

import android.view.View;

/**
 * 分析器interface
 */
public interface ViewAnalyzer {
    boolean analysis(View view);

    String getAnalyzerType();
}
