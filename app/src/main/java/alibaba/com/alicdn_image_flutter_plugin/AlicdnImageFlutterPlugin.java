/*
 * Declares a Flutter MethodCallHandler whose three entry points, registerWith,
 * RegisterBizPluginHandler and onMethodCall, each only forward their arguments to
 * $ipChange.ipc$dispatch when AndroidInstantRuntime.support accepts the method's id string; when
 * it does not, the call returns with no effect. The static methods pass just their arguments,
 * while onMethodCall also passes this as the first array element.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class AlicdnImageFlutterPlugin implements MethodChannel.MethodCallHandler {
    private static transient IpChange $ipChange;

    static {
        // Class loading reports two ids to ReportUtil.addClassCallTime, once per load.
        ReportUtil.addClassCallTime(-1451652567);
        ReportUtil.addClassCallTime(900401477);
    }

    public static void RegisterBizPluginHandler(
            @NonNull String key,
            @NonNull final AlicdnImageFlutterPluginBiz.Handler handler) {
        IpChange ipc$ = $ipChange;
        if (AndroidInstantRuntime.support(ipc$, "141136")) {
            ipc$.ipc$dispatch("141136", new Object[]{key, handler});
        }
    }

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        IpChange ipc$ = $ipChange;
        if (AndroidInstantRuntime.support(ipc$, "141143")) {
            ipc$.ipc$dispatch("141143", new Object[]{registrar});
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        IpChange ipc$ = $ipChange;
        if (AndroidInstantRuntime.support(ipc$, "141138")) {
            ipc$.ipc$dispatch("141138", new Object[]{this, call, result});
        }
    }
}
