/*
 * Identifies one duration event by a view and a key. When no key is given, the key is derived as
 * the page context's object key, then "__", then the view's object key, so at least one of view
 * and a non-blank key must be supplied.
 */
package com.ralrolia.android.ltracker.event;

import android.view.View;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;

public class EventInfo {

  public static final String EVENT_TRACKER_SEPARATOR = "__";
  /**
   *  required or  view.
   */
  private View view;

  /**
   * not required 如果同一个view 存在多个同类对象，比如ListView, ScrollView, 用户自己可以添加该参数区分,比如作为KEY
   */
  private String eventKey;

    public EventInfo(View view) {
        this(view, null);
    }

  public EventInfo(View view, String eventKey) {
    // A blank key with a view is accepted because the key is derived; a missing view and a blank
    // key together throw.
    if (null == view && StringUtils.isBlank(eventKey)) {
      throw new IllegalArgumentException("view and eventKey 不能同时为null");
    }
    this.view = view;
    this.eventKey = eventKey;
    if (StringUtils.isBlank(eventKey)) {
      this.eventKey = getUTEventKey(view);
    }
  }

  public String getEventKey() {
    return eventKey;
  }

  public View getView() {
    return view;
  }

  /**
   * 组成UTEvent唯一Key标示
   * @param view
   * @return
   */
  private String getUTEventKey(View view) {
    return SpmUtils.getObjectKey(ViewUtils.traversePageContext(view)) + EventInfo.EVENT_TRACKER_SEPARATOR + SpmUtils.getObjectKey(view);
  }
}
