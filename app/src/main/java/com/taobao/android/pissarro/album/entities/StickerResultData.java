/*
 * Serializable wrapper holding a single public list of sticker groups.
 */
package com.taobao.android.pissarro.album.entities;

import java.io.Serializable;
import java.util.List;

public class StickerResultData implements Serializable {
  /**
   * Left uninitialized, so it stays null until assigned.
   */
  public List<StickerGroup> result;
}
