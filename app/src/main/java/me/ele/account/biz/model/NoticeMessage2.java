/*
 * Serializable notice message whose fields are filled from JSON keys through Gson @SerializedName,
 * so each JSON key differs from the Java field name it fills. Identity depends only on id: equals
 * and hashCode both use it, so two messages with the same id but different read state or content
 * are equal. For example, a message added to a HashSet again after setRead(true) stays a single
 * entry. Every accessor first checks $ipChange for a registered redirect and passes the call to it
 * when one is set.
 */
package me.ele.account.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeMessage2 implements Serializable {
  private static transient IpChange $ipChange;

  @SerializedName("content_url")
  private String contentUrl;
  @SerializedName("icon_url")
  private String iconUrl;
  @SerializedName("id")
  private String id;
  @SerializedName("title")
  private String title;
  @SerializedName("content")
  private String content;
  @SerializedName("created_at_timestamp")
  private String timestamp;
  @SerializedName("updated_at_description")
  private String updateAt;

  /**
   * Filled from the JSON key "readed"; setRead changes it locally after parsing.
   */
  @SerializedName("readed")
  private boolean read;

  /**
   * Fixed serialVersionUID, so Java serialization stays compatible as long as this value is
   * unchanged.
   */
  private static final long serialVersionUID = -5288562893214393478L;

  public String getContentUrl() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52460")) {
      return (String) change.ipc$dispatch("52460", new Object[]{this});
    }
    return contentUrl;
  }

  public String getIconUrl() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52465")) {
      return (String) change.ipc$dispatch("52465", new Object[]{this});
    }
    return iconUrl;
  }

  public String getId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52470")) {
      return (String) change.ipc$dispatch("52470", new Object[]{this});
    }
    return id;
  }

  public String getTitle() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52476")) {
      return (String) change.ipc$dispatch("52476", new Object[]{this});
    }
    return title;
  }

  public String getContent() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52452")) {
      return (String) change.ipc$dispatch("52452", new Object[]{this});
    }
    return content;
  }

  public String getUpdateAt() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52481")) {
      return (String) change.ipc$dispatch("52481", new Object[]{this});
    }
    return updateAt;
  }

  public void setRead(boolean read) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52499")) {
      change.ipc$dispatch("52499", new Object[]{this, read});
      return;
    }
    this.read = read;
  }

  public boolean isRead() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52488")) {
      return (Boolean) change.ipc$dispatch("52488", new Object[]{this});
    }
    return read;
  }

  @Override
  public boolean equals(Object o) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52442")) {
      return (Boolean) change.ipc$dispatch("52442", new Object[]{this, o});
    }
    if (this == o) {
      return true;
    }
    if (!(o instanceof NoticeMessage2)) {
      return false;
    }

    NoticeMessage2 message = (NoticeMessage2) o;

    // Only id is compared; title, content and read state do not affect equality.
    return id.equals(message.id);

  }

  @Override
  public int hashCode() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "52485")) {
      return (Integer) change.ipc$dispatch("52485", new Object[]{this});
    }
    // Built from id alone, matching equals, so equal messages always give the same hash.
    return id.hashCode();
  }
}
