/*
 * Serves PHA page assets from ZCache, the locally installed package resources, before falling back
 * to the base AssetsHandler. getAssetResponse wraps a cached resource as a web response, but only
 * when a remote AB switch is on. getAssetFromThirdParty and getBridgeJSContent return cached text
 * through readZCacheResource and use the superclass result when that text is empty.
 */
package me.ele.pha.assets;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;

import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.alsc.ab.IAlscABHandler;
import com.taobao.pha.core.alsc.adapter.PhaCoreAlscPHASDK;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.WebResourceResponse;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.FileUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.zcache.ZCacheManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class AlscAssetsHandler extends AssetsHandler {

  private static final String TAG = "AlscAssetsHandler";

  @Override
  public IWebResourceResponse getAssetResponse(String url) {
    IAlscABHandler alscABHandler = PhaCoreAlscPHASDK.adapter().getAlscABHandler();
    // The switch defaults to off when no AB handler exists or the key is unset, so
    // getAssetResponse then returns null.
    boolean enableAssetResponse = alscABHandler != null && alscABHandler.getBooleanConfig("enable_asset_response", false);

    LogUtils.logi(TAG, "getAssetResponse enableAssetResponse=" + enableAssetResponse + " url=" + url);
    if (enableAssetResponse && ZCacheManager.instance().isResourceInstalled(url)) {
      ZCacheResourceResponse resource = WVPackageAppRuntime.getZCacheResourceResponse(url);
      String mimeType = resource.mimeType;
      String encoding = resource.encoding;
      // A Content-Type header overrides the resource's own mimeType, and any value containing
      // text/html is reduced to exactly that, so "text/html; charset=utf-8" becomes "text/html".
      if (resource.headers != null && resource.headers.containsKey("Content-Type")) {
        mimeType = resource.headers.get("Content-Type");
        if (mimeType instanceof String && ((String) mimeType).contains("text/html")) {
          mimeType = "text/html";
        }
      }
      // If neither the resource nor its headers gave a type, it is guessed from the URL.
      if (TextUtils.isEmpty(mimeType)) {
        mimeType = CommonUtils.getContentTypeFromUrl(url);
      }
      // Only the resource's encoding is checked here, not a header, and UTF-8 is the default.
      if (TextUtils.isEmpty(resource.encoding)) {
        encoding = "UTF-8";
      }
      IWebResourceResponse response = new WebResourceResponse(mimeType, encoding, resource.inputStream);
      response.setResponseHeaders(resource.headers);
      LogUtils.logi(TAG, "getAssetResponse 预加载命中 url=" + url);
      return response;
    }

    // Null when the switch is off or the URL is not installed in ZCache.
    return null;
  }

  @Override
  public String getAssetFromThirdParty(String url) {
    String content = readZCacheResource(url);
    // Null or empty cached text counts as a miss.
    if (!TextUtils.isEmpty(content)) {
      LogUtils.logi(TAG, "Using assets from zcache: " + url);
      return content;
    }
    // 调用父类的方法
    return super.getAssetFromThirdParty(url);
  }

  @Override
  public String getBridgeJSContent() {
    String thirdPartyBridgeJSURL = "//g.alicdn.com/pha/pha-bridge/pha_bridge.2.3.0.40-ele-SNAPSHOT.js";
    // A hit here comes from ZCache because this class overrides getAssetFromThirdParty.
    String content = getAssetFromThirdParty(thirdPartyBridgeJSURL);
    if (!TextUtils.isEmpty(content)) {
      return content;
    }
    return super.getBridgeJSContent();
  }

  /**
   * Returns null when the URL is not installed, has no stream, or the read throws IOException.
   * Content is always decoded as UTF-8, whatever the resource declares.
   */
  private static String readZCacheResource(String url) {
    if (!ZCacheManager.instance().isResourceInstalled(url)) {
      return null;
    }
    ZCacheResourceResponse resource = WVPackageAppRuntime.getZCacheResourceResponse(url);
    if (resource == null || resource.inputStream == null) {
      return null;
    }

    String content = null;
    InputStreamReader reader = null;
    try {
      reader = new InputStreamReader(resource.inputStream, Charset.forName("UTF-8"));
      content = FileUtils.readFully(reader);
    } catch (IOException e) {
      LogUtils.loge(TAG, "Get zcache resource fail " + e.getMessage());
    } finally {
      // A failure to close is ignored, because the content has already been read.
      if (null != reader) {
        try {
          reader.close();
        } catch (IOException e) {
        }
      }
    }
    return content;
  }
}
