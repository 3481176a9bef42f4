/*
 * Startup path for native library patches. initPart1 reads the cached configure on the calling
 * thread and picks, among archives whose listed libraries all exist and pass validation, the one
 * with the highest patch version, then publishes it through a volatile field. initPart2 and
 * notifyFromUpdate share fetch, which skips complete archives, extracts archives already on disk
 * with a matching MD5, and downloads the others, extracting in the download callback. Each
 * successful extraction writes the whole configure back to the cache, so the next initPart1 sees
 * the new library list.
 */
package com.taobao.android.sopatch.tb.env;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.android.sopatch.common.Global;
import com.taobao.android.sopatch.download.FileDownloader;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatchConfigure;
import com.taobao.android.sopatch.model.SoPatchFactory;
import com.taobao.android.sopatch.model.SoPatchGroup;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;
import com.taobao.android.sopatch.storage.FileStorageProxy;
import com.taobao.android.sopatch.storage.SoPatchCache;
import com.taobao.android.sopatch.transfer.StringConfigureTransfer;
import com.taobao.android.sopatch.utils.SoPatchUtils;
import com.taobao.android.sopatch.utils.SoPatchZipUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs library patching once the switch allows it. initPart1 loads the cached configure and
 * builds the group of patches whose files are present and valid; initPart2 clears temporary files
 * and fetches the archives the cached configure still lacks. An update (the configure as JSON)
 * replaces the cache when its version matches the app and has its archives fetched and
 * extracted; it is used from the next start.
 */
public class SoPatchLauncher {

    private final StringConfigureTransfer mTransfer = new StringConfigureTransfer();
    private volatile SoPatchGroup mPatchGroup;

    public void initPart1(Application application, Map<String, Object> map) {
        // The app version is set before the cache is read because isForThisApp compares against
        // it; when no String is supplied, the global value stays as it was.
        if (map != null && map.get("appVersion") instanceof String) {
            Global.instance().setAppVersion((String) map.get("appVersion"));
        }
        SoPatchConfigure configure = SoPatchCache.getSoPatchConfigureFromDb();
        // isForThisApp is false for null, so configure is non-null from here on.
        if (!isForThisApp(configure) || configure.getZipTexts() == null) {
            return;
        }
        SoPatchGroup group = null;
        for (SoPatchZipText zipText : configure.getZipTexts()) {
            // An archive with no library list yet, or with any missing or invalid file, is skipped
            // as a whole, so a partly present archive never contributes.
            if (zipText.getSoTexts() == null || !allValid(zipText.getSoTexts())) {
                continue;
            }
            SoPatchGroup candidate = SoPatchFactory.createSoPatchGroup(zipText, configure.mode());
            // Strict greater-than keeps the earlier archive on ties: versions 3, 5, 5 select the
            // first 5.
            if (group == null || candidate.patchVersion() > group.patchVersion()) {
                group = candidate;
            }
        }
        // Stays null when no archive qualifies, and nothing else here assigns it, so updates later
        // in the same run don't change it.
        mPatchGroup = group;
        Logger.d("SoPatchLauncher", "patches", group);
    }

    public void initPart2() {
        FileStorageProxy.deleteInvalidFiles();
        fetch(SoPatchCache.getSoPatchConfigureFromDb());
    }

    public void notifyFromUpdate(String updateInfo) {
        // transfer gives null for empty or unparsable text, which isForThisApp rejects.
        SoPatchConfigure configure = mTransfer.transfer(updateInfo);
        if (!isForThisApp(configure)) {
            Logger.e("SoPatchLauncher", "update ignored", updateInfo);
            return;
        }
        // Saved before any download, so the cache holds the new configure even when fetching
        // fails.
        SoPatchCache.updateSoPatchConfigureToDb(configure);
        fetch(configure);
    }

    /** The patches in use since start, or null. */
    public SoPatchGroup getPatchGroup() {
        return mPatchGroup;
    }

    private boolean isForThisApp(SoPatchConfigure configure) {
        if (configure == null) {
            return false;
        }
        String appVersion = Global.instance().appVersion();
        // An empty app version accepts any configure; otherwise the strings must be equal, so app
        // "1.2" rejects a configure for "1.2.1".
        return TextUtils.isEmpty(appVersion) || TextUtils.equals(appVersion, configure.appVersion());
    }

    /**
     * True for an empty list, so an archive listing no libraries counts as complete.
     */
    private static boolean allValid(List<SoPatchSoText> soTexts) {
        for (SoPatchSoText soText : soTexts) {
            if (!SoPatchUtils.checkSoPatchFileExist(soText) || !SoPatchUtils.checkSoPatchValid(soText)) {
                return false;
            }
        }
        return true;
    }

    private void fetch(final SoPatchConfigure configure) {
        if (configure == null || configure.getZipTexts() == null) {
            return;
        }
        for (final SoPatchZipText zipText : configure.getZipTexts()) {
            if (zipText.getSoTexts() != null && allValid(zipText.getSoTexts())) {
                continue;
            }
            // An archive already on disk with the right checksum is extracted at once, without a
            // download.
            if (SoPatchZipUtils.checkZipFileExistAndMd5Valid(zipText)) {
                extract(configure, zipText);
                continue;
            }
            SoPatchZipUtils.downloadZipFile(zipText, new FileDownloader.Callback() {
                @Override
                public void onSuccess() {
                    // The downloaded file is checked again, so one that fails the MD5 check is
                    // never extracted.
                    if (SoPatchZipUtils.checkZipFileExistAndMd5Valid(zipText)) {
                        extract(configure, zipText);
                    }
                }

                @Override
                public void onFail() {
                    Logger.e("SoPatchLauncher", "download failed", zipText.url());
                }
            });
        }
    }

    private void extract(SoPatchConfigure configure, SoPatchZipText zipText) {
        // An empty result leaves the archive's library list and the cache unchanged, so the next
        // fetch tries this archive again.
        List<SoPatchSoText> soTexts = SoPatchZipUtils.extraSoPatchFromZip(zipText);
        if (!soTexts.isEmpty()) {
            // The list kept in the configure is a copy, separate from the returned one.
            zipText.setSoTexts(new ArrayList<>(soTexts));
            // Writes the whole configure, whose archive entry was just changed in place, so each
            // archive is saved as soon as it is extracted.
            SoPatchCache.updateSoPatchConfigureToDb(configure);
        }
    }
}
