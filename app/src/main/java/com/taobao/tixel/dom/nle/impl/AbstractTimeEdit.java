/*
 * Base for time edits that fastjson reads and writes polymorphically. The "type" key selects the
 * subclass from the seeAlso list, and subclasses receive that value through setType.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.TimeEdit;

import java.io.Serializable;

@JSONType(
        seeAlso = {
                DefaultTimeRangeTimeEdit.class
        },
        typeKey = AbstractTimeEdit.TYPE_KEY
)
public abstract class AbstractTimeEdit implements TimeEdit, Serializable {
  static final String TYPE_KEY = "type";

  static {
    ReportUtil.addClassCallTime(1785396955);
    ReportUtil.addClassCallTime(1028243835);
    ReportUtil.addClassCallTime(1970543238);
  }

  protected abstract void setType(String type);
}
