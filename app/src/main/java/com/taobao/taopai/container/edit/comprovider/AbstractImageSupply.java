/*
 * Gives image-conditioned compositor supplies a base in which the recording, camera and playback
 * methods it overrides do nothing unless a runtime patch claims them. Each method reads the static
 * $ipChange hook, asks AndroidInstantRuntime whether it handles that method's own string key, and
 * if so passes this plus the arguments to ipc$dispatch. Otherwise setters return silently and
 * getters return null, 0 or false. No fields hold state, so a value given to a setter is never
 * seen again by the matching getter. Subclasses override only the methods they actually serve.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

@ProviderCondition(conditon = ProviderCondition.Condition.IMAGE)
public abstract class AbstractImageSupply implements CompositorSupply {
  // Patch hook; when the runtime supports a key, the call is dispatched to the patch instead.
  private static transient IpChange $ipChange;

  static {
    // Runs once when the class loads and records two call-time ids; the second id is the same one
    // AbstractRecordSupply records.
    ReportUtil.addClassCallTime(-8549542);
    ReportUtil.addClassCallTime(323301086);
  }

  @Override
  @Deprecated
  public void setFlashOn(boolean isOn) {
    // The static hook is copied into a local so that the support check and the dispatch use the
    // same reference even if the field is replaced between them.
    IpChange change = $ipChange;
    // Each method has a distinct key; giving two methods the same key would send both to one patch
    // entry.
    if (AndroidInstantRuntime.support(change, "139485")) {
      change.ipc$dispatch("139485", new Object[]{this, isOn});
    }
  }

  @Override
  @Deprecated
  public void setTimerOn(boolean isOn) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139623")) {
      change.ipc$dispatch("139623", new Object[]{this, isOn});
    }
  }

  @Override
  @Deprecated
  public void setSupportRatios(ArrayList<Integer> videoRatios) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139618")) {
      change.ipc$dispatch("139618", new Object[]{this, videoRatios});
    }
  }

  @Override
  @Deprecated
  public void resetSetting() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139457")) {
      change.ipc$dispatch("139457", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public void setVideoRatio(int currentRatio) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139628")) {
      change.ipc$dispatch("139628", new Object[]{this, currentRatio});
    }
  }

  @Override
  @Deprecated
  public CameraClient getCameraClient() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139260")) {
      // The patch's result is cast to CameraClient, so a patch must return that type or this line
      // throws ClassCastException.
      return (CameraClient) change.ipc$dispatch("139260", new Object[]{this});
    }
    // Without a patch there is no camera client, so callers must handle null.
    return null;
  }

  @Override
  @Deprecated
  public void setRecordState(String recordState) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139591")) {
      change.ipc$dispatch("139591", new Object[]{this, recordState});
    }
  }

  @Override
  @Deprecated
  public void addRecordClip(String clipPath) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139209")) {
      // The clip path is not stored; it reaches only a patch, if there is one.
      change.ipc$dispatch("139209", new Object[]{this, clipPath});
    }
  }

  @Override
  @Deprecated
  public void deleteLastRecordClip() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139253")) {
      // There is no clip list here, so this does nothing even when no clip was ever added.
      change.ipc$dispatch("139253", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public void deleteAllRecordClip() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139237")) {
      change.ipc$dispatch("139237", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public void play(boolean play) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139431")) {
      change.ipc$dispatch("139431", new Object[]{this, play});
    }
  }

  @Override
  @Deprecated
  public void videoCut() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139644")) {
      change.ipc$dispatch("139644", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public void setRecordMode(String mode) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139546")) {
      // The mode string is not checked or kept, so getRecordMode still returns null after this
      // call.
      change.ipc$dispatch("139546", new Object[]{this, mode});
    }
  }

  @Override
  @Deprecated
  public void setRecordSpeed(int speed) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139566")) {
      change.ipc$dispatch("139566", new Object[]{this, speed});
    }
  }

  @Override
  @Deprecated
  public void audioTrackChange() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139213")) {
      change.ipc$dispatch("139213", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public void primaryAudioTrackChange() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139454")) {
      change.ipc$dispatch("139454", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public boolean isFlashOn() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139393")) {
      // The patch result is unboxed to boolean, so a patch returning null here throws
      // NullPointerException.
      return (Boolean) change.ipc$dispatch("139393", new Object[]{this});
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isRecording() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139409")) {
      return (Boolean) change.ipc$dispatch("139409", new Object[]{this});
    }
    return false;
  }

  @Override
  @Deprecated
  public String getRecordState() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139349")) {
      return (String) change.ipc$dispatch("139349", new Object[]{this});
    }
    return null;
  }

  @Override
  @Deprecated
  public String getCameraState() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139277")) {
      return (String) change.ipc$dispatch("139277", new Object[]{this});
    }
    return null;
  }

  @Override
  @Deprecated
  public int getCameraFacing() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139267")) {
      // The Integer from the patch is unboxed, which has the same null rule as the boolean
      // getters.
      return (Integer) change.ipc$dispatch("139267", new Object[]{this});
    }
    // Without a patch the facing is 0, whatever value setCameraFacing received.
    return 0;
  }

  @Override
  @Deprecated
  public boolean isFlashLightEnable() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139387")) {
      return (Boolean) change.ipc$dispatch("139387", new Object[]{this});
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean hasFrontFacingCamera() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139358")) {
      return (Boolean) change.ipc$dispatch("139358", new Object[]{this});
    }
    return false;
  }

  @Override
  @Deprecated
  public int getCurrentRatio() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139290")) {
      return (Integer) change.ipc$dispatch("139290", new Object[]{this});
    }
    // getCurrentRatio and getNextRatio both fall back to 0, so without a patch they cannot be told
    // apart.
    return 0;
  }

  @Override
  @Deprecated
  public int getNextRatio() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139298")) {
      return (Integer) change.ipc$dispatch("139298", new Object[]{this});
    }
    return 0;
  }

  @Override
  @Deprecated
  public int getRecordClipCount() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139315")) {
      return (Integer) change.ipc$dispatch("139315", new Object[]{this});
    }
    // Stays 0 without a patch regardless of any addRecordClip or deleteLastRecordClip calls, since
    // nothing is counted.
    return 0;
  }

  @Override
  @Deprecated
  public boolean isAspectRatioModeLocked() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139365")) {
      return (Boolean) change.ipc$dispatch("139365", new Object[]{this});
    }
    return false;
  }

  @Override
  @Deprecated
  public String getRecordMode() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139333")) {
      return (String) change.ipc$dispatch("139333", new Object[]{this});
    }
    return null;
  }

  @Override
  @Deprecated
  public int getRecordSpeed() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139340")) {
      return (Integer) change.ipc$dispatch("139340", new Object[]{this});
    }
    return 0;
  }

  @Override
  @Deprecated
  public void setMaxRecordTime(Integer maxRecordTime) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139508")) {
      change.ipc$dispatch("139508", new Object[]{this, maxRecordTime});
    }
  }

  @Override
  @Deprecated
  public void setMusicPlayingInPreview(boolean isPlaying){
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139525")) {
      change.ipc$dispatch("139525", new Object[]{this, isPlaying});
    }
  }

  @Override
  @Deprecated
  public void setRecordMusicSeekTo(int seekTo){
    IpChange change = $ipChange;
    // No range check is made on seekTo; a negative or too-large value reaches the patch unchanged.
    if (AndroidInstantRuntime.support(change, "139550")) {
      change.ipc$dispatch("139550", new Object[]{this, seekTo});
    }
  }

  @Override
  @Deprecated
  public void switchCamera() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139633")) {
      change.ipc$dispatch("139633", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public void setCameraFacing(int cameraFacing) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139471")) {
      // The facing value is not validated or stored, so getCameraFacing does not reflect it.
      change.ipc$dispatch("139471", new Object[]{this, cameraFacing});
    }
  }

  @Override
  @Deprecated
  public void muteMuiscPreview(boolean isMuteMusic) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139424")) {
      // Passes the mute flag to a patch only; with none, music preview state is not touched.
      change.ipc$dispatch("139424", new Object[]{this, isMuteMusic});
    }
  }
}
