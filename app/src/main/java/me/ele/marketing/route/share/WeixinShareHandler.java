/*
 * Sends a route request to WeixinShareApi under one scene fixed at construction. share() copies
 * the request's parameters into a WeappShareContent and sends it with the request's context.
 * shareImage() sends a ready bitmap directly, but only when isImageOnly() allows it for this
 * scene. The scene also sets the boolean flag passed on both paths, which is true exactly when
 * scene is 1.
 */
package me.ele.marketing.route.share;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.marketing.share.WeixinShareApi;
import me.ele.marketing.util.MarketingLog;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;
import me.ele.service.share2.WeappShareContent;

public class WeixinShareHandler extends ShareHandlerFactory.ShareHandler {
  /**
   * When AndroidInstantRuntime.support reports a replacement for a method's id, the call goes to
   * ipc$dispatch instead of the method body.
   */
  private static transient IpChange $ipChange;
  private static final String TAG = "WeixinSharing";
  private static final boolean ENABLED = true;

  private WeixinShareApi weixinShare;
  /**
   * Fixed per handler. A value of 1 sets setType in share() and the flag in shareImage(). Values 0
   * and 1 enable bitmap sharing, and any other value disables it.
   */
  private final int scene;

  /**
   * Package-private; the WeixinShareApi instance is fetched once here.
   */
  WeixinShareHandler(int scene) {
    this.scene = scene;
    weixinShare = WeixinShareApi.getInstance();
  }

  @Override
  public void share(RouteRequest request, ShareCallback callback) {
    IpChange ipChange = $ipChange;
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "42818");
    if (hasAndroidInstantRuntimeSupport) {
      ipChange.ipc$dispatch("42818", new Object[]{this, request, callback});
      return;
    }
    logInfo("---[share]-----------------------------------------------------------------------------");
    logInfo("---[share]---scheme---" + request);

    // weapp_version and image_only default to 0 when absent, so imageOnly is true only when the
    // request carries image_only equal to 1. The user name is read from the poster parameter.
    WeappShareContent weappShareContent = new WeappShareContent.WeappShareBuilder()
        .setTitle(request.getString("title"))
        .setText(request.getString("text"))
        .setUrl(request.getString("url"))
        .setImageUrl(request.getString("image_url"))
        .setPath(request.getString("path"))
        .setWeappId(request.getString("weapp_id"))
        .setWeappVersion(request.getInt("weapp_version", 0))
        .setType(scene == 1)
        .setImageOnly(request.getInt("image_only", 0) == 1)
        .setUserName(request.getString("poster"))
        .build();
    weixinShare.shareWithContext(request.getContext(), weappShareContent, callback);
  }

  @Override
  public void shareImage(Context context, Bitmap bitmap, ShareCallback callback) {
    IpChange ipChange = $ipChange;
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "42834");
    if (hasAndroidInstantRuntimeSupport) {
      ipChange.ipc$dispatch("42834", new Object[]{this, context, bitmap, callback});
      return;
    }
    logInfo("---[share]-----------------------------------------------------------------------------");
    logInfo("---[share]---bitmap---" + bitmap);
    // For any scene other than 0 and 1, for example 2, this returns without sharing and without
    // calling the callback.
    if (!isImageOnly()) {
      return;
    }
    weixinShare.shareImage(bitmap, scene == 1, callback);
  }

  // Only scenes 0 and 1 accept bitmap sharing.
  @Override
  public boolean isImageOnly() {
    IpChange ipChange = $ipChange;
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "42843");
    if (hasAndroidInstantRuntimeSupport) {
      return (Boolean) ipChange.ipc$dispatch("42843", new Object[]{this});
    }
    return scene == 0 || scene == 1;
  }

  private static void logInfo(@NonNull final String message) {
    IpChange ipChange = $ipChange;
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "42810");
    if (hasAndroidInstantRuntimeSupport) {
      ipChange.ipc$dispatch("42810", new Object[]{message});
      return;
    }
    MarketingLog.info(TAG, message);
  }
}
