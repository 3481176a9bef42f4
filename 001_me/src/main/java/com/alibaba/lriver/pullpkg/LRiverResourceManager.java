/*
 * A resource manager that overrides deleteDownloadPackage without calling the parent, so for a
 * given app it removes only each plugin's download directory. It gets the application context
 * through RVProxy, resolves the plugin root with ResUtils.getPluginDir, then deletes and logs one
 * subdirectory per plugin app id.
 */
package com.alibaba.lriver.pullpkg;

import android.app.Application;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.List;

public class LRiverResourceManager extends TriverResourceManager {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1311115319);
    }

    @Override
    public void deleteDownloadPackage(AppModel app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // An installed hook replaces the whole method, including the null check below.
            ipChange.ipc$dispatch("e935c78d", new Object[]{this, app});
        } else if (app != null) {
            Application context = ((RVEnvironmentService) RVProxy.get(RVEnvironmentService.class)).getApplicationContext();
            // A missing info model or plugin list means there is nothing to remove; an empty list
            // simply skips the loop.
            if (!(app.getAppInfoModel() == null || app.getAppInfoModel().getPlugins() == null)) {
                List<PluginModel> plugins = app.getAppInfoModel().getPlugins();
                for (int i = 0; i < plugins.size(); i++) {
                    // With plugins whose ids are A and B, this removes the A and B folders under
                    // the plugin directory; the app's own package is not touched by this method.
                    FileUtils.delete(new File(ResUtils.getPluginDir(context), plugins.get(i).getAppId()));
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "deleteDownloadPackage plugin :" + plugins.get(i).getAppId());
                }
            }
        }
    }

    public static Object ipc$super(LRiverResourceManager manager, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/alibaba/lriver/pullpkg/LRiverResourceManager"));
    }
}
