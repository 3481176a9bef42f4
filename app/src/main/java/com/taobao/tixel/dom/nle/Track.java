/*
 * Declares the common contract for a timeline track. It has optional metadata and string extras, a
 * name, a shard bit mask, and three float times (in point, out point and start time), each read
 * and written through paired getters and setters. The track is serializable along with its element
 * behaviour.
 */
package com.taobao.tixel.dom.nle;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;

import java.io.Serializable;
import java.util.Map;

public interface Track extends Element, Serializable {

  /**
   * 0xFFFFFFFF as an int is -1, which has all 32 bits set.
   */
  int SHARD_MASK_ALL = 0xFFFFFFFF;

  @Nullable
  Metadata<? extends Track> getMetadata();

  void setMetadata(@Nullable Metadata<? extends Track> metadata);

  @Nullable
  Map<java.lang.String, java.lang.String> getExtras();

  void setExtras(@Nullable Map<java.lang.String, java.lang.String> extras);

  float getInPoint();

  void setInPoint(float inPoint);

  float getOutPoint();

  void setOutPoint(float outPoint);

  float getStartTime();

  void setStartTime(float startTime);

  int getShardMask();

  void setShardMask(int shardMask);

  @Nullable
  String getName();

  void setName(@Nullable String name);
}
