/*
 * Mutable holder for one popup: what it shows (a page list or a template), whether it is enabled,
 * its priority, its cancel flags and optional CDP feedback settings. The constructors set defaults
 * of template type, empty strings, priority 0, cancelable, and not dismissed by an outside touch.
 * getCacheKey derives a key once and remembers it, and Pops2Launcher uses that key to identify the
 * pop node.
 */
package me.ele.component.pops2.core;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.PageData;
import me.ele.component.pops2.protocol.PopupProtocol;

/**
 * <p>
 * 弹窗内部包装对象
 * </p>
 *
 */
public class PopupItem {

  /**
   * Values for type; only TYPE_TEMPLATE can yield a non-empty computed cache key.
   */
  public static final int TYPE_PAGE = 0;
  public static final int TYPE_TEMPLATE = 1;
  /**
   * Remembered key; once it is non-empty, it is returned unchanged while the item stays enabled.
   */
  public String cacheKey;
  public boolean preloaded = false;
  public boolean enabled = false; // 弹窗是否开启
  public String dialogTag;
  public String pageName;
  public String pageCode;
  public String pageUrl;
  public String templateCode;
  public List<ListDataModel> pages; // 页面结构化的信息
  public int type;
  public PageData pageStructure;
  public TemplateInfo template; // 模板信息
  public boolean dismissed;
  public int priority;
  public boolean cancelable;
  public boolean dismissOnTouch;
  public String pageId;
  public PopupProtocol.FeedBackInfo requestConfig;

  public PopupItem() {
    type = TYPE_TEMPLATE;
    dialogTag = "";
    pageName = "";
    pageCode = "";
    pageUrl = "";
    templateCode = "";
    dismissed = false;
    priority = 0;
    cancelable = true;
    dismissOnTouch = false;
  }

  public PopupItem(List<ListDataModel> pages, boolean preloaded, boolean enabled) {
    this();
    this.pages = pages;
    this.enabled = enabled;
    this.preloaded = preloaded;
  }

  /**
   * 缓存Key，未开启时为空
   */
  public String getCacheKey() {
    // A disabled item returns "" without reading or writing cacheKey.
    if (!isEnabled()) {
      return "";
    }
    if (!TextUtils.isEmpty(cacheKey)) {
      return cacheKey;
    }
    // A template code "abc" gives "t3#abc". With no template, pages with first code "x" give
    // "t3#x" for one page and "t3#x#3" for three. A null first page among two gives "t3##2", and
    // with neither source the key is "t3#", which is then remembered.
    if (isTemplateType()) {
      StringBuilder sb = new StringBuilder("t3#");
      if (template != null && !TextUtils.isEmpty(template.templateCode)) {
        sb.append(template.templateCode);
      } else if (pages != null && pages.size() > 0) {
        ListDataModel firstDm = pages.get(0);
        if (Objects.nonNull(firstDm)) {
          sb.append(firstDm.getCode());
        }
        if (pages.size() >= 2) { // size>1增加额外的后缀区分
          sb.append("#").append(pages.size());
        }
      }
      cacheKey = sb.toString();
    } else {
      // Page-type items store "", so the key is worked out again on every call.
      cacheKey = "";
    }
    return cacheKey;
  }

  /**
   * 需要时发送CDP反馈，始终返回false
   */
  public boolean dispatchRequest() {
    // Feedback is sent only when requestConfig exists and asks for CDP feedback, using its code
    // and id.
    if (requestConfig != null && requestConfig.needCdpFeedBack) {
      me.ele.component.pops2.cdp.request.CdpRequestManager.getInstance().sendFeedback(
          requestConfig.cdpFeedBackCode, requestConfig.cdpFeedBackId);
    }
    return false;
  }

  /**
   * 是否已被关闭
   */
  public boolean isDismissed() {
    return dismissed;
  }

  /**
   * 是否是模板类型的Item
   */
  public boolean isTemplateType() {
    return type == TYPE_TEMPLATE;
  }

  /**
   * 是否开启
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * 是否是模板弹窗
   */
  public boolean isTemplateItem() {
    return isTemplateType();
  }
}
