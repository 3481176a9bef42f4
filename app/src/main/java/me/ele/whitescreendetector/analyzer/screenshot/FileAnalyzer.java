package me.ele.whitescreendetector.analyzer.screenshot;

import java.io.File;

import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.reason.ResultSupplier;

/**
 * 截屏图片分析
 */

public interface FileAnalyzer extends Analyzer, ResultSupplier<Reason> {

  /**
   * 返回保存的图片文件
   */
  File getFile();

}
