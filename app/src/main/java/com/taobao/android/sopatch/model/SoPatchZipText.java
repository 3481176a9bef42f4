/*
 * Holds the description of one patch archive: its download URL, version, MD5 and byte size, all
 * fixed at construction, plus a replaceable list of per-library entries. Every method first checks
 * the static $ipChange hook; when it is set, the call and its arguments go to ipc$dispatch and
 * that result is returned instead of the method's own body.
 */
package com.taobao.android.sopatch.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SoPatchZipText {

  /**
   * Static hook shared by all instances; while it is null, each method runs its own code.
   */
  public static transient volatile IpChange $ipChange;

  private final long size;
  private final String md5;
  private final String patchUrl;
  private final int patchVersion;
  /**
   * The constructor leaves this null, so it stays null until setSoTexts is called, and getSoText
   * treats null as having no entries.
   */
  private List<SoPatchSoText> soTexts;

  static {
    ReportUtil.addClassCallTime(-255114786);
  }

  public SoPatchZipText(String patchUrl, int patchVersion, String md5, long size) {
    this.patchUrl = patchUrl;
    this.patchVersion = patchVersion;
    this.md5 = md5;
    this.size = size;
  }

  public String md5() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("d904843b", new Object[]{this});
    }
    return md5;
  }

  public long size() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("32697bfc", new Object[]{this})).longValue();
    }
    return size;
  }

  public int patchVersion() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("fdb47fea", new Object[]{this})).intValue();
    }
    return patchVersion;
  }

  public String url() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("ae8274ea", new Object[]{this});
    }
    return patchUrl;
  }

  public List<SoPatchSoText> getSoTexts() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (List<SoPatchSoText>) ipChange.ipc$dispatch("eaa9f2ac", new Object[]{this});
    }
    return soTexts;
  }

  /**
   * Stores the given list reference as is and replaces any earlier one; null is accepted.
   */
  public void setSoTexts(List<SoPatchSoText> soTexts) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("4d6684a0", new Object[]{this, soTexts});
      return;
    }
    this.soTexts = soTexts;
  }

  /**
   * Linear search that returns the first entry whose name() equals the argument, or null when the
   * list is null or nothing matches; with entries named a, b, a, a lookup of a returns the first
   * one.
   */
  public SoPatchSoText getSoText(String name) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (SoPatchSoText) ipChange.ipc$dispatch("53042efc", new Object[]{this, name});
    }

    if (soTexts != null) {
      for (SoPatchSoText soText : soTexts) {
        if (soText.name().equals(name)) {
          return soText;
        }
      }
    }
    return null;
  }
}
