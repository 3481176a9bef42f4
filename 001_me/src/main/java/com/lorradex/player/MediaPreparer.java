/*
 * Turns one ad info into a playback-ready description at construction time. The constructor
 * records the info as the inherited session, the prefetch flag and whether the play mode is 2;
 * then prepare chooses status 1 or 2, and applyInfo fills the source request and details. A null
 * info returns before any of this, so every field keeps its default, such as status 0 and a null
 * source. The media response is never derived here and is only set through setMedia.
 */
package com.lorradex.player;

import android.text.TextUtils;

import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.autotest.AdResponse;
import com.lorradex.autotest.AdVideo;
import com.lorradex.autotest.CacheMeta;
import com.lorradex.autotest.Settings2;
import com.lorradex.autotest.VersionInfo;
import com.lorradex.components.LoadRequest;
import com.lorradex.request.VideoParams;
import com.lorradex.uri.AdUtils;

@com.lorradex.meta.VersionInfo(
  version = {0, 1, 497, 57}
)
public class MediaPreparer extends TaskBase {
  public int status;
  public int priority;
  public VideoParams details;
  public boolean premium;
  public boolean prefetch;
  public boolean live;
  public AdResponse media;
  public LoadRequest source;
  public int sourceType;
  public int sourceFormat;

  public MediaPreparer(AdInfo addInfo, boolean prefetch) {
    if (addInfo == null) {
      return;
    }

    this.session = addInfo;
    this.prefetch = prefetch;
    // This is read before prepare runs, so live stays true even when prepare later switches the
    // play mode to 1.
    this.live = AdMaterialLoader.getPlayMode(addInfo) == 2;
    prepare(addInfo);
  }

  private void prepare(AdInfo addInfo) {
    int loadStyle = addInfo.getLoadStyle();
    Settings2 settings = AdMaterialLoader.getSettings(addInfo);
    AdVideo video = AdMaterialLoader.getVideo(addInfo);
    String content = CacheMeta.getContent(addInfo);
    // Status rules, in order: empty cached content gives 1. With play mode 2, any failed part
    // gives 2; otherwise the status is 1, after switching the mode to 1 if a part is still
    // pending. Outside play mode 2, load style 1 gives 1 and anything else gives 2. For example,
    // mode 2 with host "2" gives 2 even if the video state is 0, because failures are checked
    // first.
    if (TextUtils.isEmpty(content)) {
      this.status = 1;
    } else if (checkLive(addInfo)) {
      if (hasFailedVideo(settings) || hasFailedAudio(video)) {
        this.status = 2;
      } else {
        if (hasPendingVideo(settings) || hasPendingAudio(video)) {
          AdMaterialLoader.setPlayMode(addInfo, 1);
        }

        this.status = 1;
      }
    } else if (loadStyle == 1) {
      this.status = 1;
    } else {
      this.status = 2;
    }

    applyInfo(addInfo);
  }

  private boolean hasFailedVideo(Settings2 settings) {
    return settings != null && parseIntOrZero(settings.getHost()) == 2;
  }

  private boolean hasFailedAudio(AdVideo video) {
    return video != null && video.getState() == 2;
  }

  private boolean hasPendingVideo(Settings2 settings) {
    return settings != null && parseIntOrZero(settings.getHost()) == 0;
  }

  private boolean hasPendingAudio(AdVideo video) {
    return video != null && video.getState() == 0;
  }

  // Empty, null or non-numeric text yields 0, so an unparsable host counts as pending rather than
  // failed.
  private int parseIntOrZero(String input) {
    if (TextUtils.isEmpty(input)) {
      return 0;
    }

    try {
      return Integer.parseInt(input);
    } catch (Throwable ignore) {
      return 0;
    }
  }

  private boolean checkLive(AdInfo addInfo) {
    return AdMaterialLoader.getPlayMode(addInfo) == 2;
  }

  private void applyInfo(AdInfo addInfo) {
    applySource(addInfo);
    applyDetails(addInfo);
  }

  private void applySource(AdInfo addInfo) {
    if (addInfo.getVersionInfos() == null) {
      return;
    }

    // Only the first version info is consulted; source, type and format are set together, and only
    // when its label is non-empty.
    VersionInfo versionInfo = (VersionInfo) addInfo.getVersionInfos().get(0);
    if (versionInfo == null) {
      return;
    }

    String content = versionInfo.getLabel();
    if (TextUtils.isEmpty(content)) {
      return;
    }

    this.sourceType = versionInfo.getMajor();
    this.sourceFormat = versionInfo.getMinor();
    this.source = new LoadRequest(content, versionInfo.getSource());
  }

  private void applyDetails(AdInfo addInfo) {
    this.details = CacheMeta.getVideoParams(addInfo);
    this.priority = AdUtils.getPriority(addInfo);
    this.premium = addInfo.isPremium();
  }

  public LoadRequest getSource() {
    return source;
  }

  public int getSourceType() {
    return sourceType;
  }

  public int getSourceFormat() {
    return sourceFormat;
  }

  public VideoParams getDetails() {
    return details;
  }

  public int getPriority() {
    return priority;
  }

  public boolean isPremium() {
    return premium;
  }

  public int getStatus() {
    return status;
  }

  public AdResponse getMedia() {
    return media;
  }

  public void setMedia(AdResponse media) {
    this.media = media;
  }

  public boolean isLive() {
    return live;
  }

  public boolean isPrefetch() {
    return prefetch;
  }

  public void setPrefetch(boolean prefetch) {
    this.prefetch = prefetch;
  }
}
