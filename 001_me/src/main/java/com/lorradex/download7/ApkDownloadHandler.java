/*
 * Once a download finishes, it is relabelled as an Android package archive whose name is the
 * target file's base name with an .apk extension, after clearing the cache file of any ad event
 * registered for it. It also reports whether a download is installable by passing its MIME type
 * and its per-id settings to JsonUtils2.isPatchMime.
 */
package com.lorradex.download7;

import com.lorradex.aidl.CompleteHandler;
import com.lorradex.download.error.BaseException;
import com.lorradex.download10.DownloadManager2;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.download8.DownloadRegistry;
import com.lorradex.downloader.util.PackageUtils;
import com.lorradex.event.AdEvent;
import com.lorradex.json.JsonUtils2;
import com.lorradex.media.MediaCallbackWrapper;
import com.lorradex.meta.VersionInfo;
import com.lorradex.settings4.DownloadSettings;

import java.io.File;

@VersionInfo({0, 1, 284, 23})
public class ApkDownloadHandler implements CompleteHandler {
    @Override
    public void onDownloadComplete(DownloadInfo info) throws BaseException {
        // Marks the download as an APK named after its target file.
        MediaCallbackWrapper mediaCallback = DownloadManager2.getFileNameGenerator();
        // Nothing is changed when no file name generator is available.
        if (info == null || mediaCallback == null) {
            return;
        }

        // Only the name of the returned file is used below; no file on disk is renamed here.
        File to = resolveApkFile(info.getPackageName(), info.getTargetFilePath());

        AdEvent adEvent = DownloadRegistry.getInstance().findAdEvent(info);
        if (adEvent != null) {
            PackageUtils.clearCache(adEvent.getCacheFile());
        }

        info.setMimeType("application/vnd.android.package-archive");
        info.setName(to.getName());
        info.setMd5(null);
    }

    @Override
    public boolean isInstallable(DownloadInfo info) {
        if (info != null) {
            // The download's id selects its own settings for the MIME check.
            return JsonUtils2.isPatchMime(DownloadSettings.getById(info.getId()), info.getMimeType());
        }
        return false;
    }

    private File resolveApkFile(String srcName, String path) {
        File from = new File(path);
        String name = from.getName();
        int dotPos = name.lastIndexOf('.');
        // A name such as "game.zip" becomes "game.apk"; a name with no dot, or only a leading dot
        // like ".tmp", is replaced by the package name, so "data" with package "com.x" gives
        // "com.x.apk".
        if (dotPos > 0) {
            name = name.substring(0, dotPos);
        } else {
            name = srcName;
        }
        name = name + ".apk";
        return new File(from.getParent(), name);
    }


}
