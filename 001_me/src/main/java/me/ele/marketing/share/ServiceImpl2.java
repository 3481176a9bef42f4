/*
 * Implements ShareService by routing each call to one of three injected collaborators.
 * QQShareManager (helper) takes the ShareInfo2 share and the activity bitmap share. DingTalkShare
 * (service) takes the ShareInfo share. WeixinShareApi (manager) takes mini-program payloads and
 * the plain bitmap share and save. The three fields are filled by member injection, so a call made
 * before injection meets a null field and throws NullPointerException. shareToChannel uses an int
 * code to choose whose callback state to clear.
 */
package me.ele.marketing.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.j.reflect.ImplementsModule;
import me.ele.service.share.ShareCallback;
import me.ele.service.share.ShareService;
import me.ele.service.share2.MiniProgramShareInfo;
import me.ele.service.share2.ShareInfo;
import me.ele.service.share2.ShareInfo2;

@Singleton
@ImplementsModule(implementation = ShareService.class)
public class ServiceImpl2 implements ShareService {

  private static transient IpChange $ipChange;
  /**
   * Receives shareWithDismissible, shareBitmapFromActivity and channel 1 of shareToChannel.
   */
  @Inject protected QQShareManager helper;
  /**
   * Receives shareInfoFromActivity and channel 2 of shareToChannel.
   */
  @Inject protected DingTalkShare service;
  /**
   * Receives shareFromPayload, shareBitmap, saveBitmap and channel 0 of shareToChannel.
   */
  @Inject protected WeixinShareApi manager;

  static {
      ReportUtil.addClassCallTime(856942497);
      ReportUtil.addClassCallTime(-1999505599);
  }

  @Override
  public void shareFromPayload(MiniProgramShareInfo payload, ShareCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24683")) {
      ipChange.ipc$dispatch("24683", new Object[]{this, payload, callback});
    } else {
      // The payload and callback are passed on untouched; no activity is involved on this path.
      manager.share(payload, callback);
    }
  }

  @Override
  public void shareWithDismissible(
      Activity activity, ShareInfo2 shareInfo, ShareCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24665")) {
      ipChange.ipc$dispatch("24665", new Object[]{this, activity, shareInfo, callback});
    } else {
      // The activity is passed through so that the helper works against the caller's screen.
      helper.share(activity, shareInfo, callback);
    }
  }

  @Override
  public void shareInfoFromActivity(Activity activity, ShareInfo shareInfo, ShareCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24624")) {
      ipChange.ipc$dispatch("24624", new Object[]{this, activity, shareInfo, callback});
    } else {
      // This is the only path that reaches service with a share; its other use is clearing the
      // callback.
      service.share(activity, shareInfo, callback);
    }
  }

  @Override
  public void shareBitmap(Bitmap bitmap, ShareCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24654")) {
      ipChange.ipc$dispatch("24654", new Object[]{this, bitmap, callback});
    } else {
      // The first argument is null and the flag is false. saveBitmap makes the same call with
      // true, and that flag is the only difference between the two methods.
      manager.shareBitmapOrPath(null, bitmap, false, callback);
    }
  }

  @Override
  public void saveBitmap(Bitmap bitmap, ShareCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24637")) {
      ipChange.ipc$dispatch("24637", new Object[]{this, bitmap, callback});
    } else {
      // The flag is true here, which is the one thing that separates saving from shareBitmap's
      // call.
      manager.shareBitmapOrPath(null, bitmap, true, callback);
    }
  }

  @Override
  public void shareBitmapFromActivity(
      Activity activity, Bitmap bitmap, ShareCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24647")) {
      ipChange.ipc$dispatch("24647", new Object[]{this, activity, bitmap, callback});
    } else {
      // Unlike shareBitmap, this bitmap goes to helper together with the caller's activity, not to
      // manager.
      helper.shareBitmap(activity, bitmap, callback);
    }
  }

  @Override
  public void shareToChannel(int channel) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24701")) {
      ipChange.ipc$dispatch("24701", new Object[]{this, channel});
    } else {
      // For example, 1 calls helper.reset(), 2 clears service's callback and 0 clears manager's
      // callback. Any other value, such as 3 or -1, falls through every branch and does nothing.
      if (channel == 1) {
        helper.reset();
      } else if (channel == 2) {
        service.clearCallback();
      } else if (channel == 0) {
        manager.clearCallback();
      }
    }
  }
}
