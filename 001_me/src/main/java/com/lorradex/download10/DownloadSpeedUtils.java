/*
 * Inflates the progress shown for a download while both of its per-download pause switches are on.
 * A real percent p is shown as sqrt(p)*10, and byte counts are scaled to match.
 */
package com.lorradex.download10;

import com.lorradex.annotation.VersionInfo;
import com.app.config.DownloadShortInfo;
import com.lorradex.settings4.DownloadSettings;

/**
 * 暂停过程中 下载进度优化
 */
@VersionInfo(versionCodes = {0, 1, 271, 82})
public class DownloadSpeedUtils {

    public static int optimizePercent(int downloadId, int percent) {
        if (percent <= 0 || percent >= 100 || !isPauseOptimiseEnabled(downloadId)) {
            return percent;
        }
        // For example, 25 becomes 50, 1 becomes 10, and 99 gives 99.49, truncated to 99; 0 and 100
        // were already returned unchanged above.
        return (int) (Math.sqrt(percent) * 10D);
    }

    public static long optimizeBytes(int id, long currentBytes, long totalBytes) {
        if (!isPauseOptimiseEnabled(id)) {
            return currentBytes;
        }
        if (currentBytes <= 0) {
            return 0;
        } else if (totalBytes <= 0) {
            return currentBytes;
        }
        // For example, 300 of 1000 bytes is 30 percent, which maps to 54, so 540 is returned.
        int percent = (int) (currentBytes * 100 / totalBytes);
        return totalBytes * optimizePercent(id, percent) / 100;
    }

    public static DownloadShortInfo optimizeProgress(DownloadShortInfo msg) {
        if (msg != null && isPauseOptimiseEnabled((int) msg.id)) {
            // msg is changed in place and the same object is returned; the long id is narrowed to
            // int for the settings lookup.
            msg.currentBytes = optimizeBytes((int) msg.id, msg.currentBytes, msg.totalBytes);
        }
        return msg;
    }

    private static boolean isPauseOptimiseEnabled(int downloadId) {
        // Both keys default to 0, so a download with no such settings is never altered.
        return DownloadSettings.getById(downloadId).getIntWithDefault("pause_optimise_pretend_download_percent_switch", 0) == 1 &&
                DownloadSettings.getById(downloadId).getIntWithDefault("pause_optimise_switch", 0) == 1;
    }
}
