/*
 * Behavior logger whose event method reports a Behavor as a monitor event through MonitorLogWrap,
 * keyed by its seed ID and carrying its extra parameters plus up to three numbered params.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.text.TextUtils;

import com.ralrolia.android.ltracker.utils.MonitorLogWrap;

import java.util.HashMap;
import java.util.Map;

import com.ralrolia.android.ltracker.behavor.Behavor;
import me.ele.warlock.o2ohome.o2ocommon.log.BehavorLogger;

/**
 *
 * 行为日志实现类
 */

public class BehavorLoggerImpl implements BehavorLogger {

  @Override
  public void click(Behavor behavor) {
  }

  @Override
  public void openPage(Behavor behavor) {
  }

  @Override
  public void longClick(Behavor behavor) {
  }

  @Override
  public void submit(Behavor behavor) {
  }

  @Override
  public void slide(Behavor behavor) {
  }

  @Override
  public void autoOpenPage(Behavor behavor) {

  }

  @Override
  public void autoClick(Behavor behavor) {

  }

  @Override
  public void event(String eventId, Behavor behavor) {
    // A null behavior or an empty seed ID drops the event without any report, since the seed ID is
    // the event key.
    if(behavor != null && !TextUtils.isEmpty(behavor.getSeedID())) {
      Map<String, String> params = behavor.getExtParams();
      if(params == null) {
        // With no ext map a new one is made, so the numbered params can still be sent.
        params = new HashMap<String, String>();
      }
      String param1 = behavor.getParam1();
      String param2 = behavor.getParam2();
      String param3 = behavor.getParam3();
      // Empty params are skipped rather than sent as blanks; for example param1 "a", param2 "" and
      // param3 "c" add params1=a and params3=c to the map.
      if(!TextUtils.isEmpty(param1)) {
        params.put("params1", param1);
      }
      if(!TextUtils.isEmpty(param2)) {
        params.put("params2", param2);
      }
      if(!TextUtils.isEmpty(param3)) {
        params.put("params3", param3);
      }
      MonitorLogWrap.reportEvent(behavor.getSeedID(), params);
    }
  }

  @Override
  public void autoEvent(Behavor behavor) {

  }
}
