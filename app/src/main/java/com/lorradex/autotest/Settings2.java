/*
 * Plain mutable holder for twelve string settings: title, description, subtitle, tag, user id,
 * path, label, host, version, region, locale and token. Each one is a public field with a getter
 * and setter pair. Every accessor first checks the instant-runtime hook for its own id. When a
 * replacement is registered, the call is forwarded with the instance, plus the new value for
 * setters, and the body below is skipped.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 347, 391})
public class Settings2 {
  // All fields start null and are public, so assigning them directly bypasses the setters and any
  // replacement registered for them.
  public String title;
  public String description;
  public String tag;
  public String userId;
  public String label;
  public String path;
  public String host;
  public String version;
  public String region;
  public String subtitle;

  public String getTitle() {
    IpChange ipChange = $ipChange;
    // support decides on each call whether a replacement exists for this id; if one does, its
    // result is cast to String and returned in place of the field.
    if (AndroidInstantRuntime.support(ipChange, "194415")) {
      return (String) ipChange.ipc$dispatch("194415", new Object[]{this});
    }
    return title;
  }

  public void setTitle(String title) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194428")) {
      // Setters pass the instance first and the new value second. The dispatch result is
      // discarded, and the return skips the assignment below.
      ipChange.ipc$dispatch("194428", new Object[]{this, title});
      return;
    }
    // No null, empty or trimming checks are made: the value is stored exactly as given and later
    // returned unchanged by getTitle.
    this.title = title;
  }

  public String getDescription() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194242")) {
      return (String) ipChange.ipc$dispatch("194242", new Object[]{this});
    }
    return description;
  }

  public void setDescription(String description) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194256")) {
      ipChange.ipc$dispatch("194256", new Object[]{this, description});
      return;
    }
    this.description = description;
  }

  public String getSubtitle() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194394")) {
      return (String) ipChange.ipc$dispatch("194394", new Object[]{this});
    }
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194405")) {
      ipChange.ipc$dispatch("194405", new Object[]{this, subtitle});
      return;
    }
    this.subtitle = subtitle;
  }

  public String getTag() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194191")) {
      return (String) ipChange.ipc$dispatch("194191", new Object[]{this});
    }
    return tag;
  }

  public void setTag(String tag) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194205")) {
      ipChange.ipc$dispatch("194205", new Object[]{this, tag});
      return;
    }
    this.tag = tag;
  }

  public String getUserId() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194332")) {
      return (String) ipChange.ipc$dispatch("194332", new Object[]{this});
    }
    return userId;
  }

  public void setUserId(String userId) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194341")) {
      ipChange.ipc$dispatch("194341", new Object[]{this, userId});
      return;
    }
    this.userId = userId;
  }

  public String getPath() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194215")) {
      return (String) ipChange.ipc$dispatch("194215", new Object[]{this});
    }
    return path;
  }

  public void setPath(String path) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194224")) {
      ipChange.ipc$dispatch("194224", new Object[]{this, path});
      return;
    }
    // Path and host are independent fields; nothing here joins or cross-checks them.
    this.path = path;
  }

  public String getLabel() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194267")) {
      return (String) ipChange.ipc$dispatch("194267", new Object[]{this});
    }
    return label;
  }

  public void setLabel(String label) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194277")) {
      ipChange.ipc$dispatch("194277", new Object[]{this, label});
      return;
    }
    this.label = label;
  }

  public String getHost() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194349")) {
      return (String) ipChange.ipc$dispatch("194349", new Object[]{this});
    }
    return host;
  }

  public void setHost(String host) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194359")) {
      ipChange.ipc$dispatch("194359", new Object[]{this, host});
      return;
    }
    this.host = host;
  }

  public String getVersion() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194162")) {
      return (String) ipChange.ipc$dispatch("194162", new Object[]{this});
    }
    return version;
  }

  public void setVersion(String version) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194181")) {
      ipChange.ipc$dispatch("194181", new Object[]{this, version});
      return;
    }
    // The version is kept as free-form text; nothing here parses or compares it, so any string is
    // accepted.
    this.version = version;
  }

  public String getRegion() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194371")) {
      return (String) ipChange.ipc$dispatch("194371", new Object[]{this});
    }
    return region;
  }

  public void setRegion(String region) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194383")) {
      ipChange.ipc$dispatch("194383", new Object[]{this, region});
      return;
    }
    this.region = region;
  }

  // Locale is read and written like the other strings. Its field is declared further down, which
  // Java allows because fields are visible throughout the class.
  public String getLocale() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194141")) {
      return (String) ipChange.ipc$dispatch("194141", new Object[]{this});
    }
    return locale;
  }

  public void setLocale(String locale) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194153")) {
      ipChange.ipc$dispatch("194153", new Object[]{this, locale});
      return;
    }
    this.locale = locale;
  }

  // Like the other fields, these have no initialiser and start null, so declaring them after the
  // methods does not change anything.
  public String token;
  public String locale;

  public String getToken() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194296")) {
      return (String) ipChange.ipc$dispatch("194296", new Object[]{this});
    }
    return token;
  }

  public void setToken(String token) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194320")) {
      ipChange.ipc$dispatch("194320", new Object[]{this, token});
      return;
    }
    // Setting a new token just overwrites the previous reference; the old value is not cleared or
    // copied here.
    this.token = token;
  }

  // Static, so one hook reference is shared by every instance and every accessor above.
  private static transient IpChange $ipChange;
}
