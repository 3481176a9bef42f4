/*
 * Serializable page entry mapping JSON keys renderer, url and key to fields.
 */
package me.ele.pkg_sdk.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PageInfo2 implements Serializable {

  /**
   * renderer类型
   */
  @JSONField(name = "renderer")
  public String renderType;

  /**
   * 网页链接
   */
  @JSONField(name = "url")
  public String url;

  /**
   * 页面唯一标示
   */
  @JSONField(name = "key")
  public String key;
}
