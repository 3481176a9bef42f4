/*
 * Analyzer yielding an AnalyzerResult that also exposes a file produced during its analysis.
 */
package me.ele.ewatcher.analyzer.screenshot;

import java.io.File;

import me.ele.ewatcher.analyzer.result.AnalyzerResult;
import me.ele.ewatcher.analyzer.result.ResultSource;

public interface FileAnalyzer extends ResultSource<AnalyzerResult>, Analyzer {
    File getFile();
}
