/*
 * Loads a native library by name and logs any failure through LogCatUtil instead of throwing it.
 */
package com.dingtalk.mobile.common.utils.load;

import com.dingtalk.mobile.common.transport.utils.LogCatUtil;

public class LibraryLoadUtils {
  public static void loadLibrary(String lib, boolean loadable) {
    try {
      System.loadLibrary(lib);
    } catch (Throwable th) {
      LogCatUtil.error("LibraryLoad", lib + " load exp ", th);
    }
  }
}
