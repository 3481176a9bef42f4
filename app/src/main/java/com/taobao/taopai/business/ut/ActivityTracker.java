/*
 * Builds and sends user-tracking data for one page, identified by the page name and spm string
 * passed to the constructor and kept in the inherited page and spm fields. onActivityResume names
 * the page and attaches its properties, and onActivityPause passes this page's spm on as next-page
 * properties. The click and exposure helpers turn TaopaiParams into a property map (its parameters
 * plus biz_type, biz_scene, umiPubSession and missionID) and wrap it in a UT hit builder;
 * onButtonHit sends the result at once.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.common.TPAdapterInstance;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class ActivityTracker extends PageTracker {

  public ActivityTracker(String page, String spm) {
    super(page, spm);
  }

  /**
   * The page name is set before the properties. spm-cnt is written after the params entries and
   * userId, so it replaces any spm-cnt from getParameters. getPageProperties runs last, so a
   * subclass can override any key before the map reaches updatePageProperties.
   */
  public void onActivityResume(Activity activity, @Nullable TaopaiParams params) {
    tracker.updatePageName(activity, page);
    Map<String, String> propertiesMap;
    if (params != null) {
      propertiesMap = params.getParameters();
      propertiesMap.put("biz_type", params.bizType);
      propertiesMap.put("biz_scene", params.bizScene);
      propertiesMap.put("umiPubSession", params.umiMissionId);
      propertiesMap.put("missionID", params.missionId);
    } else {
      // 至少要上报到当前页面
      propertiesMap = new HashMap<>();
    }
    // userId is added only when a login adapter is installed; otherwise no userId key is added.
    if (TPAdapterInstance.mLoginAdapter != null) {
      String user = TPAdapterInstance.mLoginAdapter.getUserId();
      propertiesMap.put("userId", user);
    }
    propertiesMap.put("spm-cnt", spm);
    getPageProperties(propertiesMap);
    tracker.updatePageProperties(activity, propertiesMap);
  }

  /**
   * Final, so the naming is fixed: the exposure name gets the page as a prefix before the parent
   * builds the hit, e.g. type "show" on Page_VideoImportCut becomes "Page_VideoImportCut_show".
   */
  @Override
  protected final UTHitBuilders.UTHitBuilder onExposure(String type) {
    return super.onExposure(page + "_" + type);
  }

  /**
   * Builds a custom event named by name on this page, with _field_event_id 2201. Unlike
   * onControlHit it copies no trackParams and sets no spm-cnt, and with null params it adds no
   * params-derived properties.
   */
  protected UTHitBuilders.UTHitBuilder onExposure(
      String name,
      @Nullable TaopaiParams params) {
    Map<String, String> propertiesMap = null;
    if (params != null) {
      propertiesMap = params.getParameters();
      if (propertiesMap == null) {
        propertiesMap = new HashMap<>();
      }
      propertiesMap.put("biz_type", params.bizType);
      propertiesMap.put("biz_scene", params.bizScene);
      propertiesMap.put("umiPubSession", params.umiMissionId);
      propertiesMap.put("missionID", params.missionId);
    }

    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(name);
    builder.setEventPage(page);
    builder.setProperty("_field_event_id", "2201");
    if (propertiesMap != null) {
      builder.setProperties(propertiesMap);
    }
    return builder;
  }

  /**
   * Builds a Button control hit and sends it straight through the UT default tracker, so the
   * caller cannot add properties afterwards.
   */
  protected void onButtonHit(String buttonName, @Nullable TaopaiParams params) {
    UTAnalytics.getInstance().getDefaultTracker().send(
            onControlHit(CT.Button,buttonName, params).build());
  }

  protected void onButtonHit(String buttonName, @Nullable TaopaiParams params, Map<String, String> keyValues) {
    UTAnalytics.getInstance().getDefaultTracker().send(
        onControlHit(CT.Button,buttonName, params, keyValues).build());
  }


  /**
   * The control name joins the control type's enum name and name with a hyphen, e.g. Button and
   * sizevideo give "Button-sizevideo". Properties are layered as params.getParameters(), then the
   * four fixed keys, then trackParams, so a trackParams entry with the same key wins.
   */
  protected UTHitBuilders.UTHitBuilder onControlHit(
          CT controlType,
          String name,
          @Nullable TaopaiParams params) {
    Map<String, String> propertiesMap = null;
    if (params != null) {
      propertiesMap = params.getParameters();
      if (propertiesMap == null) {
        propertiesMap = new HashMap<>();
      }
      propertiesMap.put("biz_type", params.bizType);
      propertiesMap.put("biz_scene", params.bizScene);
      propertiesMap.put("umiPubSession", params.umiMissionId);
      propertiesMap.put("missionID", params.missionId);

      if(params.trackParams != null && params.trackParams.size() > 0){
        for(int i=0; i<params.trackParams.size(); i++){
          for(String key: params.trackParams.keySet()){
            propertiesMap.put(key,params.trackParams.get(key));
          }
        }
      }
    }
    UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, controlType.name() +"-" +name);
    builder.setProperty("spm-cnt", spm);
    if (propertiesMap != null) {
      builder.setProperties(propertiesMap);
    }
    return builder;
  }

  /**
   * auxMap entries are put last and override any params or trackParams value with the same key.
   * auxMap is iterated without a null check, so it must be non-null; params may be null, and then
   * the properties come from auxMap alone.
   */
  protected UTHitBuilders.UTHitBuilder onControlHit(
        CT controlType,
        String name,
        @Nullable TaopaiParams params,
        Map<String, String> auxMap) {
    Map<String, String> propertiesMap = null;
    if (params != null) {
      propertiesMap = params.getParameters();
      if (propertiesMap == null) {
        propertiesMap = new HashMap<>();
      }
      propertiesMap.put("biz_type", params.bizType);
      propertiesMap.put("biz_scene", params.bizScene);
      propertiesMap.put("umiPubSession", params.umiMissionId);
      propertiesMap.put("missionID", params.missionId);

      if(params.trackParams != null && params.trackParams.size() > 0){
        for(int i=0; i<params.trackParams.size(); i++){
          for(String key: params.trackParams.keySet()){
            propertiesMap.put(key,params.trackParams.get(key));
          }
        }
      }
    }

    if (propertiesMap == null) {
      propertiesMap = new HashMap<>();
    }
    for (Map.Entry<String, String> entry : auxMap.entrySet()) {
      propertiesMap.put(entry.getKey(), entry.getValue());
    }

    UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page,
            controlType.name() +"-" +name);
    builder.setProperty("spm-cnt", spm);
    if (propertiesMap != null) {
      builder.setProperties(propertiesMap);
    }
    return builder;
  }

  /**
   * Hands this page's spm, under the key spm-url, to updateNextPageProperties.
   */
  public void onActivityPause(Activity activity) {
    final HashMap<String, String> propertiesMap = new HashMap<>();
    propertiesMap.put("spm-url", spm);
    tracker.updateNextPageProperties(propertiesMap);
  }


  /**
   * Empty hook that receives the resume map after spm-cnt is set, so anything a subclass puts here
   * is sent and overrides earlier keys.
   */
  protected void getPageProperties(Map<String, String> propertiesMap) {

  }

}
