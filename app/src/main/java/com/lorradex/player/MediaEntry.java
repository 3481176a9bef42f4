/*
 * Wraps an ad response with a loop flag and picks its first ad as the inherited session value. The
 * timing, size and modification fields start at zero and change only through their setters or
 * direct writes to these public fields.
 */
package com.lorradex.player;

import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdResponse;

@com.lorradex.meta.VersionInfo(
  version = {0, 1, 497, 67}
)
public class MediaEntry extends TaskBase {
  public boolean loop;
  // All four long fields default to zero until a caller sets them.
  public long endMs;
  public long startMs;
  public AdResponse info;
  public long sizeBytes;
  public long lastModifiedMs;

  public MediaEntry(AdResponse addInfo, boolean loop) {
    this.info = addInfo;
    // With a null response, a null list or an empty list, session keeps whatever value the base
    // class gave it.
    if (this.info != null && this.info.getAds() != null && !this.info.getAds().isEmpty()) {
      // Only the first ad is used. The cast throws ClassCastException if that element is not an
      // AdInfo.
      this.session = (AdInfo) this.info.getAds().get(0);
    }

    // Stored even when the response is null or has no ads.
    this.loop = loop;
  }

  public AdResponse getInfo() {
    return info;
  }

  public boolean isLoop() {
    return loop;
  }

  public long getEndMs() {
    return endMs;
  }

  public void setEndMs(long endMs) {
    this.endMs = endMs;
  }

  public long getSizeBytes() {
    return sizeBytes;
  }

  public void setSizeBytes(long sizeBytes) {
    this.sizeBytes = sizeBytes;
  }

  public long getLastModifiedMs() {
    return lastModifiedMs;
  }

  public void setLastModifiedMs(long lastModifiedMs) {
    this.lastModifiedMs = lastModifiedMs;
  }

  public long getStartMs() {
    return startMs;
  }

  public void setStartMs(long startMs) {
    this.startMs = startMs;
  }
}
