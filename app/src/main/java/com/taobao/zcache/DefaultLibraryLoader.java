/*
 * Loads native libraries for ZCache through System.loadLibrary and reports failure as a returned
 * message string rather than a thrown exception.
 */
package com.taobao.zcache;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DefaultLibraryLoader implements IZCacheLibraryLoader {
  private static transient IpChange $ipChange;

  DefaultLibraryLoader() {}

  /** Loads the native library; returns null on success or the error message on failure. */
  @Override
  public String load(@NonNull String libraryName) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "88710")) {
      return (String) change.ipc$dispatch("88710", new Object[] { this, libraryName });
    }
    try {
      System.loadLibrary(libraryName);
      return null;
    } catch (Throwable throwable) {
      // Throwable is caught so that errors such as UnsatisfiedLinkError come back as a message
      // instead of propagating to the caller.
      return throwable.getMessage();
    } 
  }
}
