package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * 素材相关信息
 */
public class AdCreativeInfo implements Serializable {
  /**
   * Each accessor tests its own id string through the runtime. When the check passes, ipc$dispatch
   * receives this plus the arguments, and the field is not read or written here.
   */
  private static transient IpChange $ipChange;
  /**
   * The key keeps its upper-case spelling as sent. The accessors use the Java-style name
   * LAYER_SCREEN_PER, and the setter parameter is layerScreenPer.
   */
  @JSONField(name = "LAYER_SCREEN_PER")
  private String LAYER_SCREEN_PER;
  /**
   * The JSON key starts with an upper-case letter, unlike the accessor-derived name
   * logBusinessKey. The annotation pins the exact spelling.
   */
  @JSONField(name = "LogBusinessKey")
  private String LogBusinessKey;
  /**
   * All ids here are Strings, so no numeric range or overflow applies. Comparisons must be
   * textual.
   */
  @JSONField(name = "adgroupId")
  private String adgroupId;
  @JSONField(name = "adid")
  private String adid;
  @JSONField(name = "campaignId")
  private String campaignId;
  @JSONField(name = "contentId")
  private String contentId;
  /**
   * This holds one String, not a List. This class does no splitting or validation of its contents.
   */
  @JSONField(name = "crowdIdList")
  private String crowdIdList;
  /**
   * This is text, not a boolean. Null, empty or other spellings reach callers unchanged.
   */
  @JSONField(name = "ignoreFatigue")
  private String ignoreFatigue;
  @JSONField(name = "modelName")
  private String modelName;
  /**
   * Picture sizes are Strings that callers must parse. A null or non-numeric value is not rejected
   * here.
   */
  @JSONField(name = "picHeight")
  private String picHeight;
  @JSONField(name = "picWidth")
  private String picWidth;
  @JSONField(name = "reqId")
  private String reqId;
  @JSONField(name = "spaceDomainId")
  private String spaceDomainId;
  @JSONField(name = "spaceLineId")
  private String spaceLineId;

  /**
   * Stores the value as given, with no trimming or number check.
   */
  public void setPicWidth(String picWidth) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40980")) {
      change.ipc$dispatch("40980", new Object[]{this, picWidth});
      return;
    }
    this.picWidth = picWidth;
  }

  public String getPicWidth() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40948")) {
      return (String) change.ipc$dispatch("40948", new Object[]{this});
    }
    return this.picWidth;
  }

  public void setPicHeight(String picHeight) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40979")) {
      change.ipc$dispatch("40979", new Object[]{this, picHeight});
      return;
    }
    this.picHeight = picHeight;
  }

  public String getPicHeight() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40944")) {
      return (String) change.ipc$dispatch("40944", new Object[]{this});
    }
    return this.picHeight;
  }

  public void setCrowdIdList(String crowdIdList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40971")) {
      change.ipc$dispatch("40971", new Object[]{this, crowdIdList});
      return;
    }
    this.crowdIdList = crowdIdList;
  }

  public String getCrowdIdList() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40930")) {
      return (String) change.ipc$dispatch("40930", new Object[]{this});
    }
    return this.crowdIdList;
  }

  public void setCampaignId(String campaignId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40968")) {
      change.ipc$dispatch("40968", new Object[]{this, campaignId});
      return;
    }
    this.campaignId = campaignId;
  }

  public String getCampaignId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40924")) {
      return (String) change.ipc$dispatch("40924", new Object[]{this});
    }
    return this.campaignId;
  }

  /**
   * Any string is accepted, including null.
   */
  public void setIgnoreFatigue(String ignoreFatigue) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40972")) {
      change.ipc$dispatch("40972", new Object[]{this, ignoreFatigue});
      return;
    }
    this.ignoreFatigue = ignoreFatigue;
  }

  public String getIgnoreFatigue() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40932")) {
      return (String) change.ipc$dispatch("40932", new Object[]{this});
    }
    return this.ignoreFatigue;
  }

  public void setContentId(String contentId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40969")) {
      change.ipc$dispatch("40969", new Object[]{this, contentId});
      return;
    }
    this.contentId = contentId;
  }

  public String getContentId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40926")) {
      return (String) change.ipc$dispatch("40926", new Object[]{this});
    }
    return this.contentId;
  }

  /**
   * The parameter name differs from the field in case only. The explicit this. makes the
   * assignment target the field.
   */
  public void setLogBusinessKey(String logBusinessKey) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40976")) {
      change.ipc$dispatch("40976", new Object[]{this, logBusinessKey});
      return;
    }
    this.LogBusinessKey = logBusinessKey;
  }

  public String getLogBusinessKey() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40938")) {
      return (String) change.ipc$dispatch("40938", new Object[]{this});
    }
    return this.LogBusinessKey;
  }

  /**
   * The parameter uses camel case while the field keeps the upper-case JSON name.
   */
  public void setLAYER_SCREEN_PER(String layerScreenPer) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40974")) {
      change.ipc$dispatch("40974", new Object[]{this, layerScreenPer});
      return;
    }
    this.LAYER_SCREEN_PER = layerScreenPer;
  }

  /**
   * Returns the raw text unchanged. A null return means the key was absent.
   */
  public String getLAYER_SCREEN_PER() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40935")) {
      return (String) change.ipc$dispatch("40935", new Object[]{this});
    }
    return this.LAYER_SCREEN_PER;
  }

  public void setSpaceDomainId(String spaceDomainId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40984")) {
      change.ipc$dispatch("40984", new Object[]{this, spaceDomainId});
      return;
    }
    this.spaceDomainId = spaceDomainId;
  }

  public String getSpaceDomainId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40955")) {
      return (String) change.ipc$dispatch("40955", new Object[]{this});
    }
    return this.spaceDomainId;
  }

  /**
   * reqId is stored per creative, so two creatives can carry different values.
   */
  public void setReqId(String reqId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40982")) {
      change.ipc$dispatch("40982", new Object[]{this, reqId});
      return;
    }
    this.reqId = reqId;
  }

  public String getReqId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40951")) {
      return (String) change.ipc$dispatch("40951", new Object[]{this});
    }
    return this.reqId;
  }

  public void setModelName(String modelName) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40977")) {
      change.ipc$dispatch("40977", new Object[]{this, modelName});
      return;
    }
    this.modelName = modelName;
  }

  public String getModelName() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40941")) {
      return (String) change.ipc$dispatch("40941", new Object[]{this});
    }
    return this.modelName;
  }

  public void setAdid(String adid) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40964")) {
      change.ipc$dispatch("40964", new Object[]{this, adid});
      return;
    }
    this.adid = adid;
  }

  public String getAdid() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40920")) {
      return (String) change.ipc$dispatch("40920", new Object[]{this});
    }
    return this.adid;
  }

  public void setSpaceLineId(String spaceLineId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40985")) {
      change.ipc$dispatch("40985", new Object[]{this, spaceLineId});
      return;
    }
    this.spaceLineId = spaceLineId;
  }

  public String getSpaceLineId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40958")) {
      return (String) change.ipc$dispatch("40958", new Object[]{this});
    }
    return this.spaceLineId;
  }

  public void setAdgroupId(String adgroupId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40960")) {
      change.ipc$dispatch("40960", new Object[]{this, adgroupId});
      return;
    }
    this.adgroupId = adgroupId;
  }

  public String getAdgroupId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40913")) {
      return (String) change.ipc$dispatch("40913", new Object[]{this});
    }
    return this.adgroupId;
  }

}
