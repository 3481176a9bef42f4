/*
 * Handles a mini app that the container has decided to degrade. It first tries to open the degrade
 * URI as an outer scheme through RouterProxyImpl and otherwise hands it to SchemeDispatcher. It
 * then records an RV_APP_DEGRADE event tagged with the app ID, both URLs and the error type and
 * code, and exits the app. Debug builds also show a short toast.
 */
package me.ele.eriver.elmc;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.lriver.proxy.IAppDegradeProxy;
import com.alibaba.triver.kit.api.Page;

import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.naivetoast.NaiveToast;

public class AppDegradeProxyImpl implements IAppDegradeProxy {

    @Override
    public void degradeTo(final Context context, Page page, final String degradeUri, String originUrl, Map<String, String> errorParams) {

        // Keys missing from errorParams give null here, and those nulls are passed on as the type
        // and code tags.
        String type = errorParams.get("type");
        String code = errorParams.get("code");

        degrade((App) page.getApp(), context, degradeUri, originUrl, type, code);
    }

    private void degrade(App app, final Context context, final String degradeUri, String originUrl, String type, String code) {
        // Without an app nothing happens: no navigation, no event and no exit.
        if (app == null) {
            return;
        }

        // SchemeDispatcher is used only when the outer-scheme attempt returns false, so the URI is
        // opened at most once.
        if (!RouterProxyImpl.toOuterScheme(context, degradeUri, null)) {
            SchemeDispatcher.dispatchUrl(context, degradeUri);
        }

        SlsEvent.Builder builder = new SlsEvent.Builder("RV_APP_DEGRADE", "RV_APP_DEGRADE")
                .putTag("appId", app.getAppId())
                .putTag("originUrl", originUrl)
                .putTag("degradeUrl", degradeUri)
                .putTag("type", type)
                .putTag("code", code);
        SlsTracker.getInstance().track((LogRecord) builder.build());

        //终止小程序容器
        app.exit();
        if (RVKernelUtils.isDebug()) {
            // 进行降级提示，仅Debug模式
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    NaiveToast.makeText(context, "小程序处理降级", 2500).show();
                }
            });
        }
    }
}
