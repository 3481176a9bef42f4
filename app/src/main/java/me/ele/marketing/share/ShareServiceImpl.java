/*
 * Implements ShareImageHandler by delegating each call to one of three injected helpers. Link and
 * image calls go to WeixinShareApi, media and bitmap calls go to QqShare, and generic content goes
 * to DingTalkShareHelper. The fields are filled through ShareInjector, so every method depends on
 * injection having run first.
 */
package me.ele.marketing.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.share.ShareCallback;
import me.ele.service.share.ShareImageHandler;
import me.ele.service.share2.ShareContent;
import me.ele.service.share2.ShareContent2;
import me.ele.service.share2.WeappShareContent;

@Singleton
@ModuleRegistration(type = ShareImageHandler.class)
public class ShareServiceImpl implements ShareImageHandler {
  /**
   * A method whose id AndroidInstantRuntime.support accepts is forwarded to ipc$dispatch and skips
   * its own body.
   */
  private static transient IpChange $ipChange;

  protected @Inject WeixinShareApi weixinShare;
  protected @Inject QqShare qqShare;
  protected @Inject DingTalkShareHelper shareInfoManager;

  @Override
  public void shareLink(WeappShareContent content, ShareCallback callback) {
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43035");
    if (hasAndroidInstantRuntimeSupport) {
      $ipChange.ipc$dispatch("43035", new Object[]{this, content, callback});
      return;
    }
    // The callback goes to WeixinShareApi unchanged; this class never calls it.
    weixinShare.share(content, callback);
  }

  @Override
  public void shareMedia(Activity activity, ShareContent2 shareInfo, ShareCallback callback) {
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43031");
    if (hasAndroidInstantRuntimeSupport) {
      $ipChange.ipc$dispatch("43031", new Object[]{this, activity, shareInfo, callback});
      return;
    }
    qqShare.share(activity, shareInfo, callback);
  }

  @Override
  public void shareContent(Activity activity, ShareContent shareInfo, ShareCallback callback) {
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43003");
    if (hasAndroidInstantRuntimeSupport) {
      $ipChange.ipc$dispatch("43003", new Object[]{this, activity, shareInfo, callback});
      return;
    }
    shareInfoManager.share(activity, shareInfo, callback);
  }

  @Override
  public void shareImage(Bitmap imageBitmap, ShareCallback callback) {
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43025");
    if (hasAndroidInstantRuntimeSupport) {
      $ipChange.ipc$dispatch("43025", new Object[]{this, imageBitmap, callback});
      return;
    }
    // shareImage and saveImage differ only in the boolean passed to WeixinShareApi.shareImage:
    // false here, true in saveImage. True is the same value WeixinShareHandler passes for scene 1.
    weixinShare.shareImage(imageBitmap, false, callback);
  }

  @Override
  public void saveImage(Bitmap imageBitmap, ShareCallback callback) {
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43013");
    if (hasAndroidInstantRuntimeSupport) {
      $ipChange.ipc$dispatch("43013", new Object[]{this, imageBitmap, callback});
      return;
    }
    weixinShare.shareImage(imageBitmap, true, callback);
  }

  @Override
  public void shareBitmap(Activity activity, Bitmap imageBitmap, ShareCallback callback) {
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43015");
    if (hasAndroidInstantRuntimeSupport) {
      $ipChange.ipc$dispatch("43015", new Object[]{this, activity, imageBitmap, callback});
      return;
    }
    qqShare.shareBitmap(activity, imageBitmap, callback);
  }

  // Lets the handler behind the given channel id drop its pending state.
  @Override
  public void setChannel(int channel) {
    boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support($ipChange, "43041");
    if (hasAndroidInstantRuntimeSupport) {
      $ipChange.ipc$dispatch("43041", new Object[]{this, channel});
      return;
    }
    // Channel 1 goes to QqShare.release2(), 2 to the DingTalk helper, and 0 to WeixinShareApi. Any
    // other value does nothing.
    if (channel == 1) {
      qqShare.release2();
    } else if (channel == 2) {
      shareInfoManager.clearCallback();
    } else if (channel == 0) {
      weixinShare.clearCallback();
    }
  }
}
