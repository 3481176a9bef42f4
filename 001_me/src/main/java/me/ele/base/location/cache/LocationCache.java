package me.ele.base.location.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds one location snapshot; get returns null when nothing usable is stored.
 */
public interface LocationCache {

  @Nullable LocationSnapshot get();

  void put(@NonNull LocationSnapshot snapshot);

}
