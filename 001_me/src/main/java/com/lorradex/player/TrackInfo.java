/*
 * Describes one selectable track with its index, group index, label, type, default and selected
 * flags, format and a timestamp. Both constructors start from the same defaults: index and group
 * index -1, and label "unknown". The timestamp overrides keep their value in this class's own
 * field.
 */
package com.lorradex.player;

import android.text.TextUtils;

import com.lorradex.bridge5.ViewBridge;

@com.lorradex.meta.VersionInfo(
  version = {0, 1, 497, 218}
)
public class TrackInfo extends TaskBase {
  public int trackType;
  public int index;
  public int groupIndex;
  public String label;
  public boolean defaultTrack;
  public boolean selected;
  public ViewBridge format;
  public long timeUs;

  public TrackInfo() {
    this.index = -1;
    this.label = "unknown";
    this.defaultTrack = false;
    this.selected = false;
    this.groupIndex = -1;
  }

  // Defaults are applied first and then index, label and selected are overwritten, so group index
  // stays -1 and the default flag stays false.
  public TrackInfo(int index, String label, boolean selected) {
    this.index = -1;
    this.label = "unknown";
    this.defaultTrack = false;
    this.selected = false;
    this.groupIndex = -1;
    this.index = index;
    this.label = label;
    this.selected = selected;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setGroupIndex(int groupIndex) {
    this.groupIndex = groupIndex;
  }

  // A null or empty label reads back as "unknown", so setLabel("") followed by getLabel returns
  // "unknown" while the field itself holds the empty string.
  public String getLabel() {
    return TextUtils.isEmpty(label) ? "unknown" : label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public boolean isDefaultTrack() {
    return defaultTrack;
  }

  public void setDefaultTrack(boolean defaultTrack) {
    this.defaultTrack = defaultTrack;
  }

  public int getTrackType() {
    return trackType;
  }

  public void setTrackType(int trackType) {
    this.trackType = trackType;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public ViewBridge getFormat() {
    return format;
  }

  public void setFormat(ViewBridge format) {
    this.format = format;
  }

  @Override
  public long getTimestamp() {
    return timeUs;
  }

  @Override
  public void setTimestamp(long timeUs) {
    this.timeUs = timeUs;
  }
}
