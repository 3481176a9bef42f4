/*
 * Holds counters and timings for one playback as plain mutable fields with matching getters and
 * setters. Nothing is validated or derived: duration is not computed from the start and end times,
 * and setters accept any value, negatives included. A new instance has every number at zero and
 * completed false, so a zero can mean either unset or a real zero.
 */
package com.lorradex.player;

@com.lorradex.meta.VersionInfo(
  version = {0, 1, 497, 72}
)
public class PlaybackStats {
  public int status;
  public int errorCode;
  public int state;
  // Buffer time and buffer count are stored independently; setting one never changes the other.
  public long bufferTimeMs;
  public long durationMs;
  public long startTimeMs;
  public long endTimeMs;
  public boolean completed;
  public int bufferCount;
  public int quality;

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public long getBufferTimeMs() {
    return bufferTimeMs;
  }

  public void setBufferTimeMs(long bufferTimeMs) {
    this.bufferTimeMs = bufferTimeMs;
  }

  public long getDurationMs() {
    return durationMs;
  }

  public void setDurationMs(long durationMs) {
    this.durationMs = durationMs;
  }

  public long getStartTimeMs() {
    return startTimeMs;
  }

  public void setStartTimeMs(long startTimeMs) {
    this.startTimeMs = startTimeMs;
  }

  public long getEndTimeMs() {
    return endTimeMs;
  }

  public void setEndTimeMs(long endTimeMs) {
    this.endTimeMs = endTimeMs;
  }

  public boolean isCompleted() {
    return completed;
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public int getBufferCount() {
    return bufferCount;
  }

  public void setBufferCount(int bufferCount) {
    this.bufferCount = bufferCount;
  }

  public int getQuality() {
    return quality;
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }
}
