/*
 * Handles a PHA downgrade by showing a debug toast and sending two monitor alarms. It then reopens
 * the manifest URL in a WindVane page through the app router and finishes the current activity.
 * Every step is wrapped in try/catch, and the method returns false on every path.
 */
package me.ele.pha.shell.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.utils.LogUtils;

import java.net.URLEncoder;
import java.util.Set;

import me.ele.base.AppConfig3;
import me.ele.router.Router;
import me.ele.pha.ui.AlscBasePhaActivity;

public class DowngradeHandler implements IDowngradeHandler {

    /**
     * PHA降级，上报后用windvane打开原url
     * @param manifestUri 配置文件uri
     * @param context 当前context
     * @return 始终为false
     */
    @Override
    public boolean downgrade(Uri manifestUri, Context context, Boolean isDebug) {
        // The outer catch also covers a null manifestUri, whose toString() throws; the method
        // still falls through to return false.
        try {
          String manifestUrl = manifestUri.toString();
		  LogUtils.logd("EleDowngradeHandler.downgrade");
          // The toast shows only in debug builds and has its own try, so a failed toast does not
          // skip the alarms or the redirect.
          if(AppConfig3.DEBUG) {
              try {
                  Toast.makeText(context, "PHA-发生降级:" + manifestUrl, Toast.LENGTH_SHORT).show();
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
          try {
              IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
              if (monitorHandler != null) {
                  Uri uri = Uri.parse(manifestUrl);
					String simpleUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
					JSONObject extra = new JSONObject();
					extra.put("url", simpleUrl);
					extra.put("simpleUrl", simpleUrl);
					extra.put("isDowngrade","1");
					String argJson = extra.toJSONString();

					if (!TextUtils.isEmpty(argJson)) {
						monitorHandler.reportAlarmFail("PHA", "fail", argJson, "0", "pha is downgrade!");
					}

              }
          } catch (Exception e) {
              e.printStackTrace();
          }
          // Sends a second, "launch" alarm, but only when the context is an AlscBasePhaActivity;
          // that alarm uses the activity's own manifest URI, not the manifestUri argument.
          reportDowngrade(context, "pha is downgrade!");
            // With a null context or an empty URL, nothing opens and the method only reports.
            if (context != null && !TextUtils.isEmpty(manifestUrl)) {
                // 获取到当前URL的query参数
                Uri currentUri = Uri.parse(manifestUrl);
                if (currentUri != null) {
                    Set<String> queryKeySet = currentUri.getQueryParameterNames();
                    Uri.Builder builder = currentUri.buildUpon()
                            .scheme("https")
                            .clearQuery();
                    for (String key : queryKeySet) {
                        if (!"wh_hckj".equals(key)) {// 去掉wh_hckj
                            // 去掉pha=true
                            if ("pha".equals(key) && "true".equals(currentUri.getQueryParameter(key))) {
                                continue;
                            }
                            builder.appendQueryParameter(key, currentUri.getQueryParameter(key));
                        }
                    }

                    LogUtils.logd("jump to page: " + manifestUrl);
                    // 发送跳转
                    try {
                        // URL编码
                        manifestUrl = URLEncoder.encode(manifestUrl, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Router.open(context,"eleme://windvane?url=" + manifestUrl);

                    // 销毁当前activity
                    if (context instanceof Activity) {
                        // finish() runs only if the activity is not already finishing, and the
                        // zero transition lets the WindVane page replace it with no exit
                        // animation.
                        if (!((Activity) context).isFinishing()) {
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(0,0);
                        }
                    }

                }
            }

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }

  /**
   * Logs the downgrade reason and sends a "launch" failure alarm whose extra holds the manifest
   * URL reduced to scheme, host and path.
   */
  private void reportDowngrade(Context context, String reason) {
    try {
            String manifestUrl = "";
            if (context instanceof AlscBasePhaActivity) {
                Uri uri = ((AlscBasePhaActivity) context).getAppController().getManifestUri();
                if (uri != null) {
                  manifestUrl = uri.toString();
                }

                LogUtils.loge("PHA downgraded, url: " + manifestUrl + " ,reason: " + reason);

                // 埋点上传
                IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
                if (monitorHandler != null) {
                  String argJson = null;
                  JSONObject extra = new JSONObject();
                  // If parsing throws, extra stays empty and the alarm is still sent with "{}".
                  try {
                    Uri uriNeedUpload = Uri.parse(manifestUrl);
                    String simpleUrl = uriNeedUpload.getScheme() + "://" + uriNeedUpload.getHost() + uriNeedUpload.getPath();
                    extra.put("url", simpleUrl);
                    extra.put("simpleUrl", simpleUrl);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  argJson = extra.toJSONString();

                  monitorHandler.reportAlarmFail("PHA", "launch", argJson, "launch", reason);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }
}
