/*
 * Serializable data holder for a selected goods item: title, picture URL, description, item id,
 * item URL and a type tag, each reached through plain getters and setters.
 */
package com.taobao.taopai.business.unipublish.goodselect;

import java.io.Serializable;

@Deprecated
public class OnionSelectGood implements Serializable {

  private String title;
  private String picUrl;
  private String desc;
  private String itemId;
  /**
   * Starts as "item" and has no setter, so in this class it changes only through deserialized
   * data.
   */
  private String type = "item";
  private String itemUrl;

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getItemId() {
    return itemId;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  public String getItemUrl() {
    return itemUrl;
  }

  public void setItemUrl(String itemUrl) {
    this.itemUrl = itemUrl;
  }

  public String getPicUrl() {
    return picUrl;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public String getType() {
    return type;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
