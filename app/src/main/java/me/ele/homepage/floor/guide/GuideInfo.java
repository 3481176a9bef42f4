/*
 * Guide payload filled in by fastjson from broadcast extras, each field taken from the JSON key of
 * the same name.
 */
package me.ele.homepage.floor.guide;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GuideInfo implements Serializable {
  @JSONField(name = "title")
  public String title;
  // 单位为dp
  @JSONField(name = "offsetY")
  public int offsetY;
  /**
   * Delay before the auto-hide, which the Timer reads as milliseconds.
   */
  @JSONField(name = "showTime")
  public int showTime;
  @JSONField(name = "icon")
  public String icon;
  @JSONField(name = "iconWidth")
  public int iconWidth;
  @JSONField(name = "iconHeight")
  public int iconHeight;
  @JSONField(name = "iconMarginLeft")
  public int iconMarginLeft;
  @JSONField(name = "iconMarginBottom")
  public int iconMarginBottom;
  /**
   * Exposure tracking data, reported when it is not empty.
   */
  @JSONField(name = "userTrack")
  public JSONObject userTrack;
}
