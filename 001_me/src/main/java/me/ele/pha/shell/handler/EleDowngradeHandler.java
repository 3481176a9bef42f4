/*
 * Handles a PHA downgrade by reporting it and reopening the same page in the plain web container.
 * downgrade shows a debug toast, reports an alarm with the URL cut to scheme, host and path, and
 * calls reportDowngrade for a launch alarm tied to the activity's manifest. It then routes to a
 * cleaned https URL. Each step has its own catch, and the method returns false on every path.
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

import me.ele.base.DebugConfig;
import me.ele.pha.ui.AlscBasePhaActivity;
import me.ele.router.Router;

/**
 * 降级处理
 */
public class EleDowngradeHandler implements IDowngradeHandler {

    @Override
    public boolean downgrade(Uri uri, Context context, Boolean needUserTrack) {
        try {
            // uri must be non-null; a null uri throws here, and the outer catch returns false
            // without reporting or routing.
            final String url = uri.toString();
            LogUtils.logd("EleDowngradeHandler.downgrade");

            if (DebugConfig.DEBUG) {
                try {
                    Toast.makeText(context, "PHA-发生降级:" + url, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
                if (monitorHandler != null) {
                    Uri pUri = Uri.parse(url);
                    String scheme = pUri.getScheme();
                    String host = pUri.getHost();
                    String path = pUri.getPath();
                    String simpleUrl = scheme + "://" + host + path;
                    JSONObject detailObject = new JSONObject();
                    detailObject.put("url", "" + simpleUrl);
                    detailObject.put("simpleUrl", "" + simpleUrl);
                    detailObject.put("isDowngrade", "1");
                    String detail = detailObject.toJSONString();
                    if (!TextUtils.isEmpty(detail)) {
                        monitorHandler.reportAlarmFail("PHA", "fail", detail, "0", "pha is downgrade!");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            reportDowngrade(context, "pha is downgrade!");

            //转页面跳转
            if (context != null && !TextUtils.isEmpty(url)) {

                //替换scheme
                Uri originUri = Uri.parse(url);
                if (originUri != null) {
                    Set<String> keySet = originUri.getQueryParameterNames();

                    Uri.Builder schemeBuilder = originUri.buildUpon().scheme("https").clearQuery();
                    for (String key : keySet) {
                        if (!"wh_hckj".equals(key)) {
                            if ("pha".equals(key) && "true".equals(originUri.getQueryParameter(key))) {
                                continue;
                            }
                            schemeBuilder.appendQueryParameter(key, originUri.getQueryParameter(key));
                        }
                    }
                    String originURLStr = schemeBuilder.build().toString();
                    LogUtils.logd("jump to page: " + originURLStr);

                    try {
                        // The whole URL is encoded so it travels as a single url parameter of the
                        // windvane route; if encoding fails, the unencoded string is used.
                        originURLStr = URLEncoder.encode(originURLStr, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Router.open(context, "eleme://windvane?url=" + originURLStr);

                    if (context instanceof Activity) {
                        if (((Activity)context).isFinishing()) {
                            ((Activity)context).finish();
                            ((Activity)context).overridePendingTransition(0, 0);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends a launch alarm only when the context is an AlscBasePhaActivity. The URL comes from its
     * app controller's manifest URI and is empty when that URI is null; if parsing throws, the
     * JSON holds no url fields.
     */
    private void reportDowngrade(Context context, String reason) {
        try {
            if (context instanceof AlscBasePhaActivity) {

                AlscBasePhaActivity activity = (AlscBasePhaActivity)context;
                Uri manifestUri = activity.getAppController().getManifestUri();

                String url = "";
                if (manifestUri != null) {
                    url = manifestUri.toString();
                }
                LogUtils.loge("PHA downgraded, url: " + url + " ,reason: " + reason);

                IMonitorHandler phaMonitorHandler = PHASDK.adapter().getMonitorHandler();
                if (phaMonitorHandler != null) {
                    JSONObject jo = new JSONObject();
                    try {
                        Uri uri = Uri.parse(url);
                        String scheme = uri.getScheme();
                        String host = uri.getHost();
                        String path = uri.getPath();

                        String simpleUrl = scheme + "://" + host + path;
                        jo.put("url", simpleUrl);
                        jo.put("simpleUrl", simpleUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    phaMonitorHandler.reportAlarmFail("PHA", "launch", jo.toJSONString(), "launch", reason);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
