/*
 * Holds no members; its static block only reports class loading to ReportUtil.
 */
package com.taobao.taopai.business;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerEditorComponent$1 {
  static {
    ReportUtil.addClassCallTime(-973922710);
  }
}
