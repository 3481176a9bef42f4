/*
 * Singleton helper that loads text resources through the Mist resource provider and maps
 * scale-type strings to ImageView values. loadResource hands its id to loadResourceWithUrl as the
 * address; the provider then answers through a callback that is filtered by the task id echoed
 * back in the result.
 */
package me.ele.newretail.muise.view.lottie.resource;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.lriver.lottie.util.LogUtils;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;

public class LottieHelper {

  private static final LottieHelper instance = new LottieHelper();

  private LottieHelper() {
  }

  public static LottieHelper getInstance() {
    return instance;
  }

  public interface LoadCallback {

    void onLoad(boolean ready, String res);
  }

  /**
   * Reports to the caller only when the result echoes the same task id; a result with another id
   * is dropped without any callback.
   */
  public void loadResource(final String taskId, final LoadCallback callback) {

    loadResourceWithUrl(taskId, new Config.ResProvider.Callback() {
      @Override
      public void onCallback(Config.ResProvider.ResResult result) {
        if (result == null) {
          if (callback != null) {
            callback.onLoad(false, "result is null!");
          }
          return;
        }
        // String.valueOf turns a missing id into the text "null", so that result matches only a
        // taskId that is itself "null".
        String resultTaskId = String.valueOf(result.get("taskId"));
        if (TextUtils.equals(taskId, resultTaskId)) {
          if (callback != null) {
            callback.onLoad(result.success, result.success ? (String) result.value : result.errorMsg);
          }
        }
      }
    });
  }

  /**
   * Picks remote or local loading from the prefix. With any other prefix it only logs and never
   * calls the callback.
   */
  private void loadResourceWithUrl(String url, Config.ResProvider.Callback callback) {
    Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
    resParam.put("content", "text");
    if (url.startsWith("http")) {
      resParam.value = url;
      MistCore.getInstance().getConfig().getResProvider().obtainRemote("file", resParam, callback, true);
    } else if (url.startsWith("file:")) {
      // Strips the scheme, so "file:/a/b.json" is passed as "/a/b.json".
      resParam.value = url.substring("file:".length());
      MistCore.getInstance().getConfig().getResProvider().obtainLocal("file", resParam, callback, true);
    } else {
      LogUtils.d("LottieHelper", "getResourceWithUrl -> url type is wrong.");
    }
  }

  public ImageView.ScaleType parseScaleType(String typeStr) {
    if (typeStr == null || TextUtils.isEmpty(typeStr)) {
      // 默认 FIT_CENTER
      return ImageView.ScaleType.FIT_CENTER;
    }
    // Matches on upper-cased text without underscores, so "centerCrop" gives CENTER_CROP but
    // "CENTER_CROP" falls to the default.
    String type = typeStr.toUpperCase();
    switch (type) {
      case "CENTER":
        return ImageView.ScaleType.CENTER;
      case "CENTERCROP":
        return ImageView.ScaleType.CENTER_CROP;
      case "FITXY":
        return ImageView.ScaleType.FIT_XY;
      case "FITSTART":
        return ImageView.ScaleType.FIT_START;
      case "FITEND":
        return ImageView.ScaleType.FIT_END;
      case "CENTERINSIDE":
        return ImageView.ScaleType.CENTER_INSIDE;
      default:
        return ImageView.ScaleType.FIT_CENTER;
    }
  }
}
