/*
 * Contract for anything that inspects a screenshot bitmap and has a name.
 */
package me.ele.whitescreendetector.analyzer.screenshot;

import android.graphics.Bitmap;

public interface Analyzer {

  /**
   * 分析对应截屏图片
   */
  void analyze(Bitmap screenshot);

  String getName();

}
