/*
 * Registers this adapter on the inherited webView through the shared WebViewPool when the ad is
 * shown, and removes it under the same interface name when the ad closes.
 */
package com.lorradex.rewarded;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BaseAdAdapter;
import com.sdk.webpool.WebViewPool;

/** 奖励视频处理适配器 */
@VersionInfo(value = {0, 1, 756, 39})
public class RewardedVideoAdapter extends BaseAdAdapter {

  @Override
  public void reportShow() {
    if (webView != null) {
      WebViewPool.getInstance().addJsInterface(webView, this, jsInterfaceName);
    }
  }

  @Override
  public void reportClose() {
    WebViewPool.getInstance().removeJsInterface(webView, jsInterfaceName);
  }

}
