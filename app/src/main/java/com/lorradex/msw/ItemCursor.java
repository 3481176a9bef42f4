/*
 * Keeps a current position in a list of stages, which can be reset to the first entry or moved to
 * a stage by its level id.
 */
package com.lorradex.msw;

import com.lorradex.config9.LevelConfig;
import com.lorradex.zs.VersionInfo;

import java.util.List;

@VersionInfo(value = {
  0,
  1,
  1664,
  57
})
public class ItemCursor {

  public final List<LevelConfig.Level2> items;

  public int index = 0;

  public ItemCursor(List<LevelConfig.Level2> items) {
    this.items = items;
  }

  public LevelConfig.Level2 getCurrent() {
    if (items.isEmpty()) return null;
    // Assumes index lies within the list; an empty list yields null instead.
    return items.get(index);
  }

  public void reset() {
    index = 0;
  }

  public boolean selectById(int targetId) {
    // The first match wins for duplicate ids; if nothing matches, index is left unchanged.
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).levelId == targetId) {
        index = i;
        return true;
      }
    }
    return false;
  }
}
