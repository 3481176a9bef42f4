/*
 * Overrides WindVane's image plugin to handle "saveImage". The URL from the params is checked,
 * storage write permission is requested, and only once it is granted is the image handed to
 * ImageSaver, whose callback reports success or a failure reason. Every error path answers with a
 * "msg" field. Actions other than "saveImage" return false here rather than going to the parent
 * class.
 */
package me.ele.component.webcontainer.plugin;

import android.Manifest;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;
import android.webkit.URLUtil;

import me.ele.component.web.ImageSaver;

import org.json.JSONException;
import org.json.JSONObject;

public class WVImage extends android.taobao.windvane.jsbridge.api.WVImage {

    @Override
    public boolean execute(
            String action,
            String params,
            final WVCallBackContext callback
    ) {
        if (TextUtils.equals(action, "saveImage")) {
            try {
                JSONObject optJson = new JSONObject(params);
                // A missing "url" becomes "", which the check below rejects.
                final String url = optJson.optString("url", "");
                if (TextUtils.isEmpty(url) || !(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || url.startsWith("data:"))) {
                    WVResult result = new WVResult();
                    result.addData("msg", "url参数错误: " + url);
                    callback.error(result);
                } else {
                    try {
                        // The save runs inside the granted callback, so its result reaches the
                        // page asynchronously, after execute has already returned true.
                        PermissionProposer
                                .buildPermissionTask(mContext,
                                        new String[] {
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        })
                                .setTaskOnPermissionGranted(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The context is checked again when the permission result
                                        // arrives; if there is no context, the callback is never
                                        // answered.
                                        if (mContext == null) {
                                            return;
                                        }
                                        ImageSaver.save(mContext, url, new ImageSaver.SaveCallback() {
                                            @Override
                                            public void onSuccess() {
                                                callback.success();
                                            }

                                            @Override
                                            public void onFailure(String reason) {
                                                WVResult result = new WVResult();
                                                result.addData("msg", reason);
                                                callback.error(result);
                                            }
                                        });
                                    }
                                })
                                .setTaskOnPermissionDenied(new Runnable() {
                                    @Override
                                    public void run() {
                                        WVResult result = new WVResult();
                                        result.addData("msg", "请开启存储权限");
                                        callback.error(result);
                                    }
                                })
                                .execute();
                    } catch (Exception exception) {
                        WVResult result = new WVResult();
                        result.addData("msg", "请求存储权限异常: " + exception.getMessage());
                        callback.error(result);
                    }
                }
            } catch (JSONException e) {
                WVResult result = new WVResult();
                result.addData("msg", e.getMessage());
                callback.error(result);
            }
            // "saveImage" always returns true, whether the request failed or is still pending.
            return true;
        }
        return false;
    }
}
