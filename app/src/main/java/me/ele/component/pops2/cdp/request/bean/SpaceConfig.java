package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位配置信息
 */
public class SpaceConfig implements Serializable {
  /**
   * Every accessor first hands this id check to $ipChange. If support accepts the method's own id
   * string, the call goes to ipc$dispatch with this and the arguments in order, and the plain body
   * below is skipped. The field is static, so it is shared by all instances and never written by
   * Java serialization.
   */
  private static transient IpChange $ipChange;
  /**
   * There are three view ids, one each for Android, H5 and iOS, each bound to its own JSON key.
   */
  @JSONField(name = "androidViewId")
  private String androidViewId;
  @JSONField(name = "appId")
  private String appId;
  /**
   * Count, size and time values (displayMaxCount, height, width, rotationTime, reqRpcTime,
   * urlMaxHeight) are kept as the raw String sent. Readers must parse them and handle null or
   * non-numeric text.
   */
  @JSONField(name = "displayMaxCount")
  private String displayMaxCount;
  /**
   * The key extInfo is bound to an SpmConfig. Java serialization of this class also writes this
   * field, so SpmConfig must be Serializable too.
   */
  @JSONField(name = "extInfo")
  private SpmConfig extInfo;
  /**
   * Each list field stays null when its key is absent from the JSON, so readers must check for
   * null as well as empty.
   */
  @JSONField(name = "feedbackRuleList")
  private List<String> feedbackRuleList;
  @JSONField(name = "h5ViewId")
  private String h5ViewId;
  @JSONField(name = "height")
  private String height;
  @JSONField(name = "iosViewId")
  private String iosViewId;
  @JSONField(name = "localRuleList")
  private List<String> localRuleList;
  @JSONField(name = "location")
  private String location;
  @JSONField(name = "multiStyle")
  private String multiStyle;
  @JSONField(name = "reqRpcTime")
  private String reqRpcTime;
  @JSONField(name = "rotationTime")
  private String rotationTime;
  @JSONField(name = "spaceCode")
  private String spaceCode;
  @JSONField(name = "spaceFatigues")
  private List<String> spaceFatigues;
  /**
   * SpaceObject elements go through Java serialization with this class, so they must be
   * Serializable as well.
   */
  @JSONField(name = "spaceObjectList")
  private List<SpaceObject> spaceObjectList;
  @JSONField(name = "type")
  private String type;
  @JSONField(name = "updatePolicy")
  private String updatePolicy;
  @JSONField(name = "urlMaxHeight")
  private String urlMaxHeight;
  @JSONField(name = "width")
  private String width;

  public void setAndroidViewId(String androidViewId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40908")) {
      change.ipc$dispatch("40908", new Object[]{this, androidViewId});
      return;
    }
    this.androidViewId = androidViewId;
  }

  public String getAndroidViewId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40836")) {
      return (String) change.ipc$dispatch("40836", new Object[]{this});
    }
    return this.androidViewId;
  }

  public void setAppId(String appId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40911")) {
      change.ipc$dispatch("40911", new Object[]{this, appId});
      return;
    }
    this.appId = appId;
  }

  public String getAppId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40842")) {
      return (String) change.ipc$dispatch("40842", new Object[]{this});
    }
    return this.appId;
  }

  public void setDisplayMaxCount(String displayMaxCount) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40915")) {
      change.ipc$dispatch("40915", new Object[]{this, displayMaxCount});
      return;
    }
    this.displayMaxCount = displayMaxCount;
  }

  public String getDisplayMaxCount() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40845")) {
      return (String) change.ipc$dispatch("40845", new Object[]{this});
    }
    return this.displayMaxCount;
  }

  /**
   * Returns the stored reference; no copy is made.
   */
  public SpmConfig getExtInfo() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40848")) {
      return (SpmConfig) change.ipc$dispatch("40848", new Object[]{this});
    }
    return extInfo;
  }

  public void setExtInfo(SpmConfig extInfo) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40918")) {
      change.ipc$dispatch("40918", new Object[]{this, extInfo});
      return;
    }
    this.extInfo = extInfo;
  }

  /**
   * The list is stored as given, so later changes by the caller are visible through the getter.
   */
  public void setFeedbackRuleList(List<String> feedbackRuleList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40922")) {
      change.ipc$dispatch("40922", new Object[]{this, feedbackRuleList});
      return;
    }
    this.feedbackRuleList = feedbackRuleList;
  }

  public List<String> getFeedbackRuleList() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40854")) {
      // The dispatched result is cast to a raw List. The element type is not checked, so a
      // mismatch surfaces only when elements are read.
      return (List) change.ipc$dispatch("40854", new Object[]{this});
    }
    // Returns the same list instance that was set or parsed. Mutating it changes this config.
    return this.feedbackRuleList;
  }

  public void setH5ViewId(String h5ViewId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40925")) {
      change.ipc$dispatch("40925", new Object[]{this, h5ViewId});
      return;
    }
    this.h5ViewId = h5ViewId;
  }

  public String getH5ViewId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40859")) {
      return (String) change.ipc$dispatch("40859", new Object[]{this});
    }
    return this.h5ViewId;
  }

  public void setHeight(String height) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40928")) {
      change.ipc$dispatch("40928", new Object[]{this, height});
      return;
    }
    this.height = height;
  }

  public String getHeight() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40862")) {
      return (String) change.ipc$dispatch("40862", new Object[]{this});
    }
    return this.height;
  }

  public void setIosViewId(String iosViewId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40931")) {
      change.ipc$dispatch("40931", new Object[]{this, iosViewId});
      return;
    }
    this.iosViewId = iosViewId;
  }

  public String getIosViewId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40865")) {
      return (String) change.ipc$dispatch("40865", new Object[]{this});
    }
    return this.iosViewId;
  }

  public void setLocalRuleList(List<String> localRuleList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40934")) {
      change.ipc$dispatch("40934", new Object[]{this, localRuleList});
      return;
    }
    this.localRuleList = localRuleList;
  }

  /**
   * Returns the stored list itself, or null if the key was missing.
   */
  public List<String> getLocalRuleList() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40868")) {
      return (List) change.ipc$dispatch("40868", new Object[]{this});
    }
    return this.localRuleList;
  }

  public void setLocation(String location) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40936")) {
      change.ipc$dispatch("40936", new Object[]{this, location});
      return;
    }
    this.location = location;
  }

  public String getLocation() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40871")) {
      return (String) change.ipc$dispatch("40871", new Object[]{this});
    }
    return this.location;
  }

  public void setMultiStyle(String multiStyle) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40940")) {
      change.ipc$dispatch("40940", new Object[]{this, multiStyle});
      return;
    }
    this.multiStyle = multiStyle;
  }

  public String getMultiStyle() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40875")) {
      return (String) change.ipc$dispatch("40875", new Object[]{this});
    }
    return this.multiStyle;
  }

  public void setReqRpcTime(String reqRpcTime) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40943")) {
      change.ipc$dispatch("40943", new Object[]{this, reqRpcTime});
      return;
    }
    this.reqRpcTime = reqRpcTime;
  }

  public String getReqRpcTime() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40877")) {
      return (String) change.ipc$dispatch("40877", new Object[]{this});
    }
    return this.reqRpcTime;
  }

  public void setRotationTime(String rotationTime) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40945")) {
      change.ipc$dispatch("40945", new Object[]{this, rotationTime});
      return;
    }
    this.rotationTime = rotationTime;
  }

  public String getRotationTime() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40882")) {
      return (String) change.ipc$dispatch("40882", new Object[]{this});
    }
    return this.rotationTime;
  }

  public void setSpaceCode(String spaceCode) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40949")) {
      change.ipc$dispatch("40949", new Object[]{this, spaceCode});
      return;
    }
    this.spaceCode = spaceCode;
  }

  public String getSpaceCode() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40884")) {
      return (String) change.ipc$dispatch("40884", new Object[]{this});
    }
    return this.spaceCode;
  }

  public void setSpaceFatigues(List<String> spaceFatigues) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40950")) {
      change.ipc$dispatch("40950", new Object[]{this, spaceFatigues});
      return;
    }
    this.spaceFatigues = spaceFatigues;
  }

  /**
   * Returns the stored list without a copy. Null when "spaceFatigues" was absent.
   */
  public List<String> getSpaceFatigues() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40890")) {
      return (List) change.ipc$dispatch("40890", new Object[]{this});
    }
    return this.spaceFatigues;
  }

  /**
   * The list is kept by reference, not copied.
   */
  public void setSpaceObjectList(List<SpaceObject> spaceObjectList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40954")) {
      change.ipc$dispatch("40954", new Object[]{this, spaceObjectList});
      return;
    }
    this.spaceObjectList = spaceObjectList;
  }

  /**
   * The raw List cast on the dispatch path leaves the SpaceObject element type unchecked.
   */
  public List<SpaceObject> getSpaceObjectList() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40893")) {
      return (List) change.ipc$dispatch("40893", new Object[]{this});
    }
    return this.spaceObjectList;
  }

  public void setType(String type) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40957")) {
      change.ipc$dispatch("40957", new Object[]{this, type});
      return;
    }
    this.type = type;
  }

  public String getType() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40898")) {
      return (String) change.ipc$dispatch("40898", new Object[]{this});
    }
    return this.type;
  }

  public void setUpdatePolicy(String updatePolicy) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40961")) {
      change.ipc$dispatch("40961", new Object[]{this, updatePolicy});
      return;
    }
    this.updatePolicy = updatePolicy;
  }

  public String getUpdatePolicy() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40900")) {
      return (String) change.ipc$dispatch("40900", new Object[]{this});
    }
    return this.updatePolicy;
  }

  public void setUrlMaxHeight(String urlMaxHeight) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40963")) {
      change.ipc$dispatch("40963", new Object[]{this, urlMaxHeight});
      return;
    }
    this.urlMaxHeight = urlMaxHeight;
  }

  public String getUrlMaxHeight() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40903")) {
      return (String) change.ipc$dispatch("40903", new Object[]{this});
    }
    return this.urlMaxHeight;
  }

  public void setWidth(String width) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40967")) {
      change.ipc$dispatch("40967", new Object[]{this, width});
      return;
    }
    this.width = width;
  }

  public String getWidth() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40905")) {
      return (String) change.ipc$dispatch("40905", new Object[]{this});
    }
    return this.width;
  }

}
