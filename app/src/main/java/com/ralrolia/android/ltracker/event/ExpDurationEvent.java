/*
 * Singleton exposure-duration event with id 2201. Its arg1 is the event's _key_ut_arg1 property,
 * or failing that SpmUtils.getSpmabcBySpmId of its spm property, plus the suffix
 * "_ExposureDuration_Event".
 */
package com.ralrolia.android.ltracker.event;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ut.mini.UTEvent;

/**
 * 曝光时长事件
 */
public class ExpDurationEvent extends AbstractLTEvent {

  private static ExpDurationEvent expDurationEvent = new ExpDurationEvent();

  public static ExpDurationEvent instance() {
    return expDurationEvent;
  }

  private ExpDurationEvent() {
  }

  @Override
  public int getEventId() {
    return 2201;
  }

  @Override
  public String getArg1(UTEvent event) {
    String eventArg1 = event.get("_key_ut_arg1");
    if (StringUtils.isBlank(eventArg1)) {
      eventArg1 = SpmUtils.getSpmabcBySpmId(event.get("spm"));
    }
    return eventArg1 + "_ExposureDuration_Event";
  }

  @Override
  public String getArg1Str(String spmProperties) {
    // The page spm gets the same suffix before startEventImpl passes it to appendParams.
    return spmProperties + "_ExposureDuration_Event";
  }

}
