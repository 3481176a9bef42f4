package com.taobao.zcache;

import androidx.annotation.NonNull;

/** Loads the cache's native library. */
public interface IZCacheLibraryLoader {

  /** Null when the library loaded, otherwise the reason it did not. */
  String load(@NonNull String libraryName);
}
