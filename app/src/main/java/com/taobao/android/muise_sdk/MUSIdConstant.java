/*
 * Holds six int identifiers, 0x01 to 0x06, each tagged with MUSIdType, as public instance fields;
 * loading the class reports to ReportUtil.
 */
package com.taobao.android.muise_sdk;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MUSIdConstant {

  public static transient volatile IpChange $ipChange;

  @MUSIdType public int DIV = 0x01;
  @MUSIdType public int IMAGE = 0x02;
  @MUSIdType public int TEXT = 0x03;
  @MUSIdType public int COLOR = 0x04;
  @MUSIdType public int VALUE = 0x05;
  @MUSIdType public int SRC = 0x06;

  static {
    ReportUtil.addClassCallTime(-1015739594);
  }
}
