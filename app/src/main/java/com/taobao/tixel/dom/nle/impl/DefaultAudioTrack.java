/*
 * Audio clip track that adds a file path, a mute flag, a volume and an optional time edit to the
 * shared track state of AbstractTrack. Each accessor reads or writes its field directly after the
 * same IpChange check used in the base class. None of them validates or clamps its input.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;

/**
 * "audio" is the type value that fastjson writes and later matches to rebuild this class.
 */
@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultAudioTrack.TYPE_NAME)
public final class DefaultAudioTrack extends AbstractTrack implements AudioTrack {

  private static transient IpChange $ipChange;

  static final String TYPE_NAME = "audio";

  /**
   * Holds the path exactly as given to setPath, and is null until that is called.
   */
  private String filePath;

  /**
   * A new track is audible. Muting is independent of volume, so setMute(true) leaves the stored
   * volume as it was.
   */
  private boolean mute = false;

  /**
   * Starts at 1. setVolume stores any float unchanged, including values below 0 or above 1.
   */
  private float volume = 1f;

  private TimeEdit timeEdit;

  static {
    ReportUtil.addClassCallTime(-763048364);
    ReportUtil.addClassCallTime(773171044);
  }

  @Override
  public boolean isMute() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179637")) {
      return (Boolean) change.ipc$dispatch("179637", new Object[]{this});
    }
    return mute;
  }

  @Override
  public void setMute(boolean mute) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179643")) {
      change.ipc$dispatch("179643", new Object[]{this, mute});
      return;
    }
    this.mute = mute;
  }

  @Override
  public void setVolume(float volume) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179684")) {
      change.ipc$dispatch("179684", new Object[]{this, volume});
      return;
    }
    this.volume = volume;
  }

  @Override
  public float getVolume() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179622")) {
      return (Float) change.ipc$dispatch("179622", new Object[]{this});
    }
    return volume;
  }

  @Override
  public String getPath() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179601")) {
      return (String) change.ipc$dispatch("179601", new Object[]{this});
    }
    return filePath;
  }

  @Override
  public void setPath(String filePath) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179660")) {
      change.ipc$dispatch("179660", new Object[]{this, filePath});
      return;
    }
    this.filePath = filePath;
  }

  @Nullable
  @Override
  public TimeEdit getTimeEdit() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179610")) {
      return (TimeEdit) change.ipc$dispatch("179610", new Object[]{this});
    }
    return timeEdit;
  }

  @Override
  public void setTimeEdit(@Nullable TimeEdit timeEdit) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179673")) {
      change.ipc$dispatch("179673", new Object[]{this, timeEdit});
      return;
    }
    this.timeEdit = timeEdit;
  }
}
