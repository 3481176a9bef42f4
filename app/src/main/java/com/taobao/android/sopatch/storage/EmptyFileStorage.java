/*
 * A FileStorage that provides no files: each File getter returns null and deleteInvalidFiles does
 * nothing, unless the static $ipChange hook is set, in which case every method hands its arguments
 * to ipc$dispatch. Code that uses it has to cope with a null File; a null cache file, for
 * instance, makes SoPatchCache skip reading and writing.
 */
package com.taobao.android.sopatch.storage;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class EmptyFileStorage implements FileStorage {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(907530012);
    ReportUtil.addClassCallTime(-1951511083);
  }

  @Override
  public void deleteInvalidFiles() {
    // Unlike the setter-style methods elsewhere there is no return after dispatch, but nothing
    // follows it, so a set hook only forwards the call.
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("9859b312", new Object[]{this});
    }
  }

  @Override
  public File getTmpFile(String name) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (File) ipChange.ipc$dispatch("297571ff", new Object[]{this, name});
    }
    // Returns null for every name, so no temporary file is ever handed out without the hook.
    return null;
  }

  @Override
  public File getSoFile(SoPatchSoText soText) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (File) ipChange.ipc$dispatch("641a9622", new Object[]{this, soText});
    }
    return null;
  }

  @Override
  public File getZipFile(SoPatchZipText zipText) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (File) ipChange.ipc$dispatch("30d92f58", new Object[]{this, zipText});
    }
    return null;
  }

  @Override
  public File getSoPatchCacheFile() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (File) ipChange.ipc$dispatch("f8c84f3e", new Object[]{this});
    }
    return null;
  }
}
