/*
 * Answers Dart requests on the eleme.extension channel, choosing the work by the call's method
 * argument. experiment reads an A/B test value, photography opens the shooting picker, and storage
 * reads or writes a Hawk key-value entry. For photography the lshoot feature may need installing
 * first, and the install listener opens the picker only once SplitPluginManager reports no
 * remaining required modules. The picker's result map is posted to MainHandler2.handler before it
 * is passed to result.success.
 */
package me.ele.flutter.services;

import androidx.annotation.NonNull;

import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorlaro.flutter.flutterpage.module.PluginService;
import com.orhanobut.hawk.Hawk;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.dynamic.track.FlexaTrackUtil;
import me.ele.eleadapter.business.util.MainHandler2;
import me.ele.flutter.comment.CommentPicker;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.router.RouteRequest;

public class ExtensionService extends PluginService {
    private transient static IpChange $ipChange;


    public static final String CHANNEL_NAME = "eleme.extension";

    private static final String TAG = "ExtensionService";

    public ExtensionService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28390")) {
            ipChange.ipc$dispatch("28390", new Object[]{this, call, result});
            return;
        }

        String method = MethodCallArgs.getStringOrDefault(call, "method", null);
        if (StringUtils2.equalsIgnoreNull("experiment", method)) {
            String groupCode = MethodCallArgs.getStringOrDefault(call, "code", null);
            String groupItem = MethodCallArgs.getStringOrDefault(call, "key", null);
            // Stays empty when either code or key is missing, so Dart still receives a string for
            // this method.
            String resultStr = "";
            if (StringUtils2.isNotEmpty(groupCode) && StringUtils2.isNotEmpty(groupItem)) {
                // The newer lookup is tried first with no default. Only when it yields null is the
                // older lookup asked, with the caller's defaultValue (empty if absent) as the
                // fallback.
                Object abTestValue = AbTestHelper.getActivatedValueNew(groupCode, groupItem, null);
                if (abTestValue != null) {
                    resultStr = String.valueOf(abTestValue);
                } else {
                    String defaultValue = MethodCallArgs.getStringOrDefault(call, "defaultValue", "");
                    resultStr = String.valueOf(AbTestHelper.getActivatedValue(groupCode, groupItem, defaultValue));
                }
            }
            result.success(resultStr);
        } else if (StringUtils2.equalsIgnoreNull("photography", method)) {
            // Defaults used when Dart omits them: no videos, one photo and one item in total.
            final int mMaxVideoCount = MethodCallArgs.getIntOrDefault(call, "max_video_count", 0);
            final int mMaxImageCount = MethodCallArgs.getIntOrDefault(call, "max_photo_count", 1);
            final int totalCount = MethodCallArgs.getIntOrDefault(call, "total_count", 1);
            final Object tags = MethodCallArgs.getObjectOrDefault(call, "tags", null);

            // When isPlugin reports lshoot is not a split plugin, no install check is made and the
            // picker opens at once.
            if (!SplitPluginManager.getInstance().isPlugin(BaseApplication.get(), "lshoot")) {
                openPhotography(result, mMaxVideoCount, mMaxImageCount, totalCount, tags);
                return;
            }
            FlexaTrackUtil.trackIntercept("lshoot", (RouteRequest) null);


            String[] requestedBundle = SplitPluginManager
                    .getInstance()
                    .getRequiredModules("lshoot");
            // An empty list of required modules means everything lshoot needs is already present.
            if (requestedBundle.length == 0) {
                AppLogger.logError("dynamicfeature", TAG, true, "lshoot already install, invoke");
                openPhotography(result, mMaxVideoCount, mMaxImageCount, totalCount, tags);
            } else {
                FlexaTrackUtil.trackInterceptInstall("lshoot");
                AppLogger.logInfo("dynamicfeature", TAG, true, "start install lshoot");

                SplitPluginManager.getInstance().installPlugins(BaseApplication.get(), requestedBundle, new SplitInstallStateUpdatedListener() {
                    /**
                     * INSTALLED = 5;  安装成功
                     * FAILED = 6;     安装失败
                     * */
                    @Override
                    public void onStateUpdate(SplitInstallSessionState state) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28429")) {
                            ipChange.ipc$dispatch("28429", new Object[]{this, state});
                            return;
                        }
                        // Updates for modules other than lshoot, taopai_lab and taopai_sdk are
                        // ignored.
                        if (state.moduleNames().contains("lshoot") || state.moduleNames().contains("taopai_lab") || state.moduleNames().contains("taopai_sdk")) {

                            // Required modules are queried again on each update, so the picker
                            // waits for the last one. For example, with lshoot and taopai_sdk both
                            // required, an INSTALLED update for taopai_sdk alone still leaves
                            // lshoot in the list, so nothing opens. The later lshoot update finds
                            // the list empty, opens the picker and unregisters the listener so it
                            // cannot open again.
                            String[] installingModuleNames = SplitPluginManager.getInstance().getRequiredModules("lshoot");

                            if (state.status() == 5 && installingModuleNames.length == 0) {
                                AppLogger.logError("dynamicfeature", TAG, true, "lshoot install success");
                                openPhotography(result, mMaxVideoCount, mMaxImageCount, totalCount, tags);
                                SplitInstallManagerFactory.create(BaseApplication.get()).unregisterListener(this);
                            }

                            // Each module named in the failed session is reported with that
                            // session's error code.
                            if (state.status() == 6) {
                                for (String moduleName : state.moduleNames()) {
                                    // 安装失败的上报
                                    FlexaTrackUtil.trackInterceptInstallFailed(moduleName, state.errorCode());
                                }
                            }
                        }
                    }
                });
            }
        } else if (StringUtils2.equalsIgnoreNull("storage", method)) {
            // put replies with whatever Hawk.put returns. get replies with the stored value cast
            // to String, or defValue when the key is absent. Any other function replies with an
            // empty string.
            String function = MethodCallArgs.getString(call, "function");
            if (StringUtils2.equalsIgnoreNull("put", function)) {
                result.success(
                        Hawk.put(MethodCallArgs.getString(call, "key"),
                                MethodCallArgs.getString(call, "value"))
                );
            } else if (StringUtils2.equalsIgnoreNull("get", function)) {
                result.success(
                        (String) Hawk.get(MethodCallArgs.getString(call, "key"),
                                MethodCallArgs.getString(call, "defValue"))
                );
            } else {
                result.success("");
            }
        }
    }

    /**
     * Starts the shooting picker with the given limits and forwards the map it returns to Dart.
     */
    private static void openPhotography(final MethodChannel.Result result, final int mMaxVideoCount, final int mMaxImageCount, final int totalCount, final Object tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28375")) {
            ipChange.ipc$dispatch("28375", new Object[]{result, mMaxVideoCount, mMaxImageCount, totalCount, tags});
            return;
        }
        CommentPicker.launchShoot(mMaxVideoCount, mMaxImageCount, totalCount, tags, new CommentPicker.ResultCallback() {


            @Override
            public void onResult(final Map ret) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28362")) {
                    ipChange.ipc$dispatch("28362", new Object[]{this, ret});
                    return;
                }
                // The reply is posted through MainHandler2.handler instead of being sent from
                // whichever thread calls onResult; Flutter expects Result methods to be called on
                // the platform main thread.
                MainHandler2.handler.post(new Runnable() {


                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28404")) {
                            ipChange.ipc$dispatch("28404", new Object[]{this});
                            return;
                        }
                        result.success(ret);
                    }


                });

            }
        });
    }

}
