/*
 * Holds no members of its own; its static initializer only passes a fixed number to
 * ReportUtil.addClassCallTime when the class loads.
 */
package com.taobao.taopai.media.android;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DefaultAudioCaptureDevice$1 {
  static {
    ReportUtil.addClassCallTime(857220771);
  }
}
