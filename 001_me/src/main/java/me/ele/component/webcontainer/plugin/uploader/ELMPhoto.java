/*
 * Handles the web page bridge action "takePhoto": it reads two upload biz codes and the photo and
 * video limits from the JSON params, and rejects the call when either code is empty. Before
 * shooting it checks whether "lshoot" is a split plugin; if it is and modules are still missing,
 * it installs them and shoots from the install listener. invokeShoot wraps the page callback in a
 * ShootResultCallback, keeps it in a field and starts CommentMediaHelper, whose result map is sent
 * back on the UI handler.
 */
package me.ele.component.webcontainer.plugin.uploader;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.webcontainer.util.JsonParams;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.dynamic.track.FlexaTrackUtil;
import me.ele.router.RouteRequest;

public class ELMPhoto extends WVApiPlugin {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String PLUGIN_NAME = "ELMPhoto";
    /**
     * Strong reference to the current shoot callback; CommentMediaHelper holds it only weakly, so
     * this field keeps it reachable until the result arrives. Each invokeShoot replaces it.
     */
    CommentMediaHelper.ShootResultCallback shootCallBack;

    public boolean execute(String action, String params, WVCallBackContext callback) {
        String jsonParams = params;
        WVCallBackContext jsCallback = callback;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66230")) {
            return ((Boolean) ipChange.ipc$dispatch("66230", new Object[]{this, action, params, callback})).booleanValue();
        }
        String actionName = StringUtils2.nullToEmpty(action);
        // 65535 marks "no match"; only "takePhoto" sets index 0, and the hash test just screens
        // names before the equals check.
        char actionIndex = 65535;
        if (actionName.hashCode() == 1484838379 && actionName.equals("takePhoto")) {
            actionIndex = 0;
        }
        if (actionIndex != 0) {
            // Returning false tells the bridge that this plugin does not handle the action.
            return false;
        }
        JSONObject paramObject = JsonParams.parse(jsonParams);
        final String videoBizCode = JsonParams.getString(paramObject, "upload_video_biz_code", "");
        final String imageBizCode = JsonParams.getString(paramObject, "upload_image_biz_code", "");
        // Both codes are required; the page gets HY_PARAM_ERR and true is returned because the
        // action was handled.
        if (TextUtils.isEmpty(videoBizCode) || TextUtils.isEmpty(imageBizCode)) {
            WVResult result = new WVResult("HY_PARAM_ERR");
            result.addData("message", "upload_video_biz_code or upload_image_biz_code 空");
            jsCallback.error(result);
            return true;
        }
        int maxVideoCount = JsonParams.getInt(paramObject, "max_video_count", 0);
        int maxPhotoCount = JsonParams.getInt(paramObject, "max_photo_count", 0);
        // With no limits given, the shot defaults to one photo. Example: {max_video_count:0} gives
        // 0 videos, 1 photo and a total of 1 in invokeShoot.
        if (maxVideoCount == 0 && maxPhotoCount == 0) {
            maxPhotoCount = 1;
        }
        // When "lshoot" is not a split plugin, the shoot code is taken as present and used at
        // once.
        if (!SplitPluginManager.getInstance().isPlugin(BaseApplication.get(), "lshoot")) {
            invokeShoot(jsCallback, videoBizCode, imageBizCode, maxVideoCount, maxPhotoCount);
        } else {
            // Final copies of the limits after defaulting, so the install listener launches with
            // the same values as the direct path.
            final int photoCount = maxPhotoCount;
            final int videoCount = maxVideoCount;
            String[] requiredModules = SplitPluginManager.getInstance().getRequiredModules("lshoot");
            FlexaTrackUtil.trackIntercept("lshoot", (RouteRequest) null);
            // An empty list of required modules means the plugin is already installed.
            if (requiredModules.length == 0) {
                AppLogger.logError("dynamicfeature", PLUGIN_NAME, true, "lshoot already install, invoke");
                invokeShoot(jsCallback, videoBizCode, imageBizCode, maxVideoCount, maxPhotoCount);
            } else {
                FlexaTrackUtil.trackInterceptInstall("lshoot");
                AppLogger.logInfo("dynamicfeature", PLUGIN_NAME, true, "start install lshoot");
                final WVCallBackContext installCallback = callback;
                // Installation runs asynchronously and execute returns true at once; the page
                // result comes later through installCallback.
                SplitPluginManager.getInstance().installPlugins(BaseApplication.get(), requiredModules, new SplitInstallStateUpdatedListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    public void onStateUpdate(Object obj) {
                        handleState((SplitInstallSessionState) obj);
                    }

                    public void handleState(SplitInstallSessionState state) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66220")) {
                            ipChange.ipc$dispatch("66220", new Object[]{this, state});
                        } else if (state.moduleNames().contains("lshoot") || state.moduleNames().contains("taopai_lab") || state.moduleNames().contains("taopai_sdk")) {
                            // Required modules are asked for again, so the shoot starts only once
                            // every needed module is in, not just the one in this update.
                            String[] missingModules = SplitPluginManager.getInstance().getRequiredModules("lshoot");
                            // On this success path the listener removes itself after launching, so
                            // later updates cannot start a second shoot.
                            if (state.status() == 5 && missingModules.length == 0) {
                                AppLogger.logError("dynamicfeature", ELMPhoto.PLUGIN_NAME, true, "lshoot install success");
                                ELMPhoto.this.invokeShoot(installCallback, videoBizCode, imageBizCode, videoCount, photoCount);
                                SplitInstallManagerFactory.create(ELMPhoto.this.getContext()).unregisterListener(this);
                            }
                            // For status 6, every module named in the state is tracked with the
                            // state's error code.
                            if (state.status() == 6) {
                                for (String moduleName : state.moduleNames()) {
                                    FlexaTrackUtil.trackInterceptInstallFailed(moduleName, state.errorCode());
                                }
                            }
                        }
                    }
                });
            }
        }
        return true;
    }

    private void invokeShoot(final WVCallBackContext callback, String videoBizCode, String imageBizCode, int maxVideoCount, int maxPhotoCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66237")) {
            ipChange.ipc$dispatch("66237", new Object[]{this, callback, videoBizCode, imageBizCode, Integer.valueOf(maxVideoCount), Integer.valueOf(maxPhotoCount)});
            return;
        }
        // Result path: CommentMediaHelper calls onResult with the collected map, which is posted
        // to the UI handler and sent to the page as a JSON object.
        this.shootCallBack = new CommentMediaHelper.ShootResultCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onResult(final Map map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "66215")) {
                    ipChange.ipc$dispatch("66215", new Object[]{this, map});
                    return;
                }
                // The callback may be reached from whatever thread the shoot screen reports on, so
                // the page callback is always run on the UI handler.
                MainHandler2.UiHandler.post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66204")) {
                            ipChange.ipc$dispatch("66204", new Object[]{this});
                            return;
                        }
                        WVResult result = new WVResult();
                        result.setData(new org.json.JSONObject(map));
                        callback.success(result);
                    }
                });
            }
        };
        // The total limit is the sum of both limits; for example 2 videos and 3 photos give a
        // total of 5.
        CommentMediaHelper.startShoot(maxVideoCount, maxPhotoCount, maxVideoCount + maxPhotoCount, videoBizCode, imageBizCode, new WeakReference(this.shootCallBack));
    }
}
