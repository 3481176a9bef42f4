/*
 * Shares a route request's text, link and optional image to Weibo. share() checks that the Weibo
 * client is installed and resolves an Activity from the request's context. It then reads the text,
 * weibo_url and image_url parameters. With no image URL it hands them to WeiboShare at once;
 * otherwise it loads the image and shares from the load listener, with or without the bitmap. The
 * callback hears onShareStarted and onShareFinished only on the image path, around the
 * asynchronous load.
 */
package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.StringUtils2;
import me.ele.marketing.share.WeiboShare;
import me.ele.marketing.util.MarketingLog;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.share.ShareCallback;

public class WeiboShareHandler extends ShareHandlerFactory.ShareHandler {
  /**
   * Each method first asks AndroidInstantRuntime.support about its id. When support reports a
   * replacement, the arguments go to ipc$dispatch and the method returns without running its own
   * body.
   */
  private static transient IpChange $ipChange;
  private static final String TAG = "WeiboSharing";
  private static final boolean ENABLED = true;
  private static final String KEY_TITLE = "title";
  private static final String KEY_TEXT = "text";
  private static final String KEY_IMAGE_URL = "image_url";
  private static final String KEY_WEIBO_URL = "weibo_url";

  /**
   * Fetched once per handler. It serves the install check, the direct share, and the share made
   * later from inside the image-load listener.
   */
  private WeiboShare weiboShare = WeiboShare.getInstance();

  /**
   * Package-private, so instances are created only by code in this package.
   */
  WeiboShareHandler() {
  }

  @Override
  public void share(@Nullable final RouteRequest request, @Nullable final ShareCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "42853")) {
      ipChange.ipc$dispatch("42853", new Object[]{this, request, callback});
      return;
    }
    logInfo("---[share]-------------------------------------------------------------------------");
    logInfo("---[share]---scheme-----" + request);
    logInfo("---[share]---callback---" + callback);

    // This check runs before the null-request test, so a missing client still gives the toast and
    // the warning when request is null.
    if (!weiboShare.isWeiboInstalled()) {
      NaiveToast.makeText(BaseApplication.get(), "安装微博客户端后才可以分享哦~", 1500).show();
      logWarning("---[share]---weibo-is-not-installed---");
      return;
    }

    if (request == null)
      return;

    // A context that is not an Activity gives null, and the share is dropped with only a log
    // warning; the callback is never called.
    final Activity activity = resolveActivity(request);
    if (activity == null) {
      logWarning("---[share]---activity-is-null---");
      return;
    }

    final String rawText = request.getString(KEY_TEXT);
    // Missing text becomes an empty string, while weiboUrl and imageUrl stay null when absent.
    final String text = rawText == null ? "" : rawText;
    final String weiboUrl = request.getString(KEY_WEIBO_URL);
    final String imageUrl = request.getString(KEY_IMAGE_URL);

    // With a null or empty image URL, the share happens synchronously without a bitmap, and the
    // callback is never called.
    if (StringUtils2.isEmpty(imageUrl)) {
      weiboShare.share(activity, text, weiboUrl, null);
    } else {
      // Started is signalled before the load begins, so the callback covers the whole download as
      // well as the share.
      if (callback != null)
        callback.onShareStarted();
      EleImageLoader.load(ImageUrlBuilder.of(imageUrl))
              .listener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                  IpChange ipChange = $ipChange;
                  if (AndroidInstantRuntime.support(ipChange, "42790")) {
                    ipChange.ipc$dispatch("42790", new Object[]{this, drawable});
                    return;
                  }
                  shareBitmap(drawable.getBitmap());
                }

                @Override
                public void onFailure(Throwable e) {
                  IpChange ipChange = $ipChange;
                  if (AndroidInstantRuntime.support(ipChange, "42784")) {
                    ipChange.ipc$dispatch("42784", new Object[]{this, e});
                    return;
                  }
                  // A failed load still shares, only without an image, and still calls
                  // onShareFinished.
                  shareBitmap(null);
                }

                // Shares with the loaded bitmap, or without one when loading failed.
                private void shareBitmap(@Nullable final Bitmap bitmap) {
                  IpChange ipChange = $ipChange;
                  if (AndroidInstantRuntime.support(ipChange, "42804")) {
                    ipChange.ipc$dispatch("42804", new Object[]{this, bitmap});
                    return;
                  }
                  weiboShare.share(activity, text, weiboUrl, bitmap);
                  if (callback != null)
                    callback.onShareFinished();
                }
              })
              .execute();
    }
  }

  @Nullable
  private static Activity resolveActivity(@NonNull final RouteRequest request) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "42832")) {
      return (Activity) ipChange.ipc$dispatch("42832", new Object[]{request});
    }
    final Context context = request.getContext();
    // instanceof is false for null, so a request with no context also yields null.
    return context instanceof Activity ? (Activity) context : null;
  }

  private static void logInfo(@NonNull final String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "42851")) {
      ipChange.ipc$dispatch("42851", new Object[]{message});
      return;
    }
    MarketingLog.info(TAG, message);
  }

  private static void logWarning(@NonNull final String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "42844")) {
      ipChange.ipc$dispatch("42844", new Object[]{message});
      return;
    }
    MarketingLog.warn(TAG, message);
  }
}
