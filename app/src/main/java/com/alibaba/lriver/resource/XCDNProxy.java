/*
 * Fetches an app's main package, or one of its plugin packages, through an XCDN download engine,
 * unless XCDN requests are switched off, in which case the inherited ZCache path runs. When the
 * target resource directory already holds usable resources, the download is skipped and only the
 * preload extension point is notified. Otherwise the package URL is resolved, a temporary ".amr"
 * archive path is derived from it, and the download is started. The success callback unzips the
 * archive into the resource directory, fires the preload on success and deletes the archive. A
 * download call result below 1 is reported.
 */
package com.alibaba.lriver.resource;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.embed.video.video.UIUtil;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.zcache.ipc.ZCacheProxy;
import com.alibaba.triver.point.PackagePreloadPoint;

import java.io.File;
import java.io.FileInputStream;

public class XCDNProxy extends ZCacheProxy {

    /**
     * Main-package variant; the XCDN flow below runs only while XCDN requests are not closed.
     */
    @Override
    public void updatePackRemoteDiscOnly(AppModel appModel) {
        if (LRiverResUtil.closeXCDNRequest()) {
            super.updatePackRemoteDiscOnly(appModel);
            return;
        }
        final String resourceDir = LRiverResUtil.getResourceDir(appModel);

        // Usable resources already on disk make the download unnecessary, but preload listeners
        // are still told the main package is available.
        if (LRiverResUtil.resUseful(resourceDir)) {
            ((PackagePreloadPoint) ExtensionPoint.as(PackagePreloadPoint.class).create())
                .onMainPkgPreLoad(appModel);
            return;
        }

        final String packUrl = ResUtils.getPackUrl(appModel);
        // Temporary archive location: the path derived from the package URL with ".amr" appended;
        // the success callback removes it after unpacking.
        final String filePath = ResUtils.getPathByPackageUrl(packUrl) + ".amr";
        // The app's P2P setting is turned into the engine parameters; the callback carries the app
        // id and URL for its own use.
        long result = GlobalXcdnEngine.getXcdnEngine(RVProxy.get(RVEnvironmentService.class).getApplicationContext()).xcdnDownload(
            packUrl,
            filePath,
            GlobalXcdnEngine.getParams(LRiverResUtil.disableP2P(appModel)),
            new BasicXcdnCallback(appModel.getAppId(), packUrl, true) {
                @Override
                void onDownloadSuccess(long errCode, int downloadSource, int retryTimes, String caller) {
                    // Nothing is unpacked unless the downloaded archive is actually present at the
                    // expected path.
                    if (UIUtil.isFileExist(filePath)) {
                        FileInputStream fis = null;
                        File file = new File(filePath);
                        // If opening the stream throws, the exception is printed and fis stays
                        // null, which skips unzip and preload while still reaching the delete
                        // below.
                        try {
                            fis = new FileInputStream(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != fis && LRiverResUtil.unZip(fis, resourceDir, appModel.getAppId(), packUrl, true)) {
                            ((PackagePreloadPoint) ExtensionPoint.as(PackagePreloadPoint.class).create())
                                .onMainPkgPreLoad(appModel);
                        }
                        // Runs whether unzip succeeded or not, so a failed or partial archive does
                        // not remain on disk.
                        FileUtils.delete(filePath);
                    }
                }

                // Download failures trigger no action in this callback.
                @Override
                void onDownloadFail(long errCode, int downloadSource, int retryTimes, String caller) {

                }
            }
        );
        // This checks the value returned by the download call itself, separately from the
        // callbacks; it is reported under the app id.
        if (result < 1) {
            SLSReporter.report(appModel.getAppId(), result, packUrl, true);
        }
    }

    /**
     * Plugin variant with the same flow; directory, URL and P2P setting come from the plugin
     * together with its host app.
     */
    @Override
    public void updatePackRemoteDiscOnly(AppModel appModel, PluginModel pluginModel) {
        if (LRiverResUtil.closeXCDNRequest()) {
            super.updatePackRemoteDiscOnly(appModel, pluginModel);
            return;
        }

        final String resourceDir = LRiverResUtil.getPluginResourceDir(appModel, pluginModel);

        if (LRiverResUtil.resUseful(resourceDir)) {
            ((PackagePreloadPoint) ExtensionPoint.as(PackagePreloadPoint.class).create())
                .onPluginPkgPreLoad(appModel, pluginModel);
            return;
        }
        final boolean isAppx = TRiverUtils.isAppx2(appModel);
        // The plugin package URL depends on whether TRiverUtils reports the host app as Appx2.
        final String packUrl = ResUtils.getPackUrl(isAppx, pluginModel);
        final String filePath = ResUtils.getPathByPackageUrl(packUrl) + ".amr";
        long result = GlobalXcdnEngine.getXcdnEngine(RVProxy.get(RVEnvironmentService.class).getApplicationContext()).xcdnDownload(
            packUrl,
            filePath,
            GlobalXcdnEngine.getParams(LRiverResUtil.disableP2P(appModel, pluginModel)),
            new BasicXcdnCallback(pluginModel.getAppId(), packUrl, true) {
                @Override
                void onDownloadSuccess(long errCode, int downloadSource, int retryTimes, String caller) {
                    if (UIUtil.isFileExist(filePath)) {
                        FileInputStream fis = null;
                        File file = new File(filePath);
                        try {
                            fis = new FileInputStream(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Unzip and the failure report use the plugin's app id, while the preload
                        // notification receives both models.
                        if (null != fis && LRiverResUtil.unZip(fis, resourceDir, pluginModel.getAppId(), packUrl, true)) {
                            ((PackagePreloadPoint) ExtensionPoint.as(PackagePreloadPoint.class).create())
                                .onPluginPkgPreLoad(appModel, pluginModel);
                        }
                        FileUtils.delete(filePath);
                    }
                }

                @Override
                void onDownloadFail(long errCode, int downloadSource, int retryTimes, String caller) {

                }
            }
        );
        if (result < 1) {
            SLSReporter.report(pluginModel.getAppId(), result, packUrl, true);
        }
    }
}
