/*
 * Decides whether an app is pending install from a JSON object or an AdInfo task, then scans the
 * download list for an entry with that package name and status -3. Both public methods prefer the
 * nested app package name, fall back to the top-level one, and pass the result to the one private
 * lookup. No state is kept between calls.
 */
package com.lorradex.pendingcheck;

import android.text.TextUtils;

import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AppInfo2;
import com.lorradex.download11.DownloadManager3;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.meta.VersionInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 待安装检测工具类。
 *
 * <p>检查策略：
 * 仅通过包名在下载列表中查找对应项，并判断其 status 是否为 -3。
 */
@VersionInfo(version = {0, 1, 931, 39})
public class PendingInstallChecker {
        /**
         * 根据 JSON 数据判断该应用当前是否处于待安装状态。
         *
         * @param json 包含 app.package_name 或 package_name 字段的 JSON 对象
         * @return true=待安装，false=否
         */
        public static boolean isPendingInstallFromJson(JSONObject json) {
                if (json == null)
                        return false;
                JSONObject appJson = json.optJSONObject("app");
                String pkg = appJson != null ? appJson.optString("package_name") : null;
                // A missing or empty nested name falls back to the top-level package_name; if both
                // are empty, the lookup returns false.
                if (android.text.TextUtils.isEmpty(pkg)) {
                        pkg = json.optString("package_name");
                }
                return isPendingInstallByName(pkg);
        }

        /**
         * 根据任务信息判断该应用当前是否处于待安装状态。
         *
         * @param info AdInfo，可通过 getPackageName() 或 getAppInfo().getPackageName() 获取包名
         * @return true=待安装，false=否
         */
        public static boolean isPendingInstallFromTask(AdInfo info) {
                if (info == null)
                        return false;
                AppInfo2 appInfo = info.getAppInfo();
                String pkg = appInfo != null ? appInfo.getPackageName() : null;
                // Same fallback as the JSON path: the task's own package name is used only when
                // the nested AppInfo2 gives none.
                if (android.text.TextUtils.isEmpty(pkg)) {
                        pkg = info.getPackageName();
                }
                return isPendingInstallByName(pkg);
        }

        /**
         * 仅通过包名在下载列表中查找对应项，status == -3 即视为待安装。
         */
        private static boolean isPendingInstallByName(String pkg) {
                if (TextUtils.isEmpty(pkg))
                        return false;
                // The list is fetched again on every call, so the result reflects the download
                // state at call time.
                List<DownloadInfo> list = DownloadManager3.getChunkCntCalculator().startMultiProcess();
                if (list == null)
                        return false;
                for (int i = 0; i < list.size(); i++) {
                        DownloadInfo d = list.get(i);
                        int status = d.getStatus();
                        // Both tests must match on the same entry. An entry for the package with
                        // another status is skipped and scanning goes on, so statuses 1 and -3 for
                        // one package still return true.
                        if (pkg.equals(d.getPackageName()) && status == -3) {
                                return true;
                        }
                }
                return false;
        }

}
