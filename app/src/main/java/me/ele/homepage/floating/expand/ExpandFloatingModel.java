/*
 * Turns a homepage card's JSON fields into settings for the expandable floating banner. parse
 * picks one of two paths depending on whether the registry finds a trigger code. Without a trigger
 * code, the whole object is bound directly. With one, the first supply detail is bound, and then
 * the ad info and CDP feedback settings are overlaid from separate accessor sections.
 */
package me.ele.homepage.floating.expand;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.Log;
import me.ele.warlock.guide.BizDataAccessor;
import me.ele.warlock.guide.BizRegistry;

public class ExpandFloatingModel {

  private static final String TAG = "ExpandFloatingModel";

  @JSONField(name = "expandPic")
  public String expandPic;
  @JSONField(name = "barrierfree")
  public String barrierFree;
  @JSONField(name = "img")
  public String img;
  @JSONField(name = "targetUrl")
  public String targetUrl;

  /**
   * The timing and frequency values are kept as the strings received, with no parsing here.
   */
  @JSONField(name = "staySeconds")
  public String staySeconds;
  @JSONField(name = "displaySeconds")
  public String displaySeconds;
  @JSONField(name = "displayFrequency")
  public String displayFrequency;

  @JSONField(name = "_alsc_ad_info")
  public String alscAdInfo;

  @JSONField(name = "cdpFeedBackCode")
  public String cdpFeedBackCode;
  @JSONField(name = "cdpFeedBackId")
  public String cdpFeedBackId;
  @JSONField(name = "isNeedCDPFeedBack")
  public boolean needCDPFeedBack;

  public static ExpandFloatingModel parse(JSONObject homepageModel) {
    BizDataAccessor accessor = BizRegistry.getDefault();
    boolean isTrigger = accessor.hasTriggerCode(homepageModel);
    Log.i(TAG, "parse, isTrigger: %s", isTrigger);
    if (!isTrigger) {
      return homepageModel.toJavaObject(ExpandFloatingModel.class);
    }
    JSONObject def = BizRegistry.getDefault().getFirstSupplyDetail(homepageModel);
    // A missing or empty supply detail returns null, and the presenter treats that as nothing to
    // show.
    if (CollectionUtils2.isMapEmpty(def)) {
      return null;
    }

    ExpandFloatingModel model = def.toJavaObject(ExpandFloatingModel.class);
    model.alscAdInfo = accessor.getAlscAdInfo(homepageModel);

    JSONObject fatigueInfo = accessor.getFatigueInfo(homepageModel);
    // Fatigue info overrides the CDP fields; when it is absent, any values bound from the supply
    // detail are kept.
    if (fatigueInfo != null) {
      model.needCDPFeedBack = fatigueInfo.getBooleanValue("isNeedCDPFeedBack");
      model.cdpFeedBackId = fatigueInfo.getString("cdpFeedBackId");
      model.cdpFeedBackCode = fatigueInfo.getString("cdpFeedBackCode");
    }

    return model;
  }
}
