/*
 * Downloads the files listed in a plugin config's "apkData" array into a dir/group/id/version
 * folder and emits the plugin id once every listed file is present with a matching MD5. subscribe
 * builds and checks the folder, skips files that already match, and starts an asynchronous
 * download for each remaining URL. Each download callback goes to onApkDownloaded, which re-checks
 * the whole list before emitting. The config object is shared with isApkReady, which writes a
 * per-file flag into each matched entry.
 */
package me.ele.dynamic.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;

import me.ele.base.log.Logger2;
import me.ele.dynamic.download2.DownloadUtils;
import me.ele.dynamic.download2.FileMd5Utils;

public class PluginDownloadTask implements ObservableOnSubscribe<String> {

    private final File dir;

    private final String group;

    private final JSONObject config;

    private final String id;

    public PluginDownloadTask( File dir, String group, JSONObject config, String id) {
        this.dir = dir;
        this.group = group;
        this.config = config;
        this.id = id;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        String newVersion = config.getString("version");
        Logger2.e("", "newVersion is: " + newVersion);
        // For example, dir /data/p, group g, id a and version 2 give /data/p/g/a/2.
        File newVersionDir = new File(dir, group + "/" + id + "/" + newVersion);
        // A version such as "../x" would resolve outside dir, so the emitter gets an error instead
        // of a folder being created there.
        if (!isInside(dir, newVersionDir)) {
            emitter.onError(new Exception("invalid plugin path"));
            return;
        }
        if (!newVersionDir.exists()) {
            newVersionDir.mkdirs();
        }
        if (allApkReady(newVersionDir)) {
            Logger2.e("", "all download not need start");
            emitter.onComplete();
        }
        JSONArray apkArray = config.getJSONArray("apkData");
        for (int index = 0; index < apkArray.size(); index++) {
            JSONObject apk = (JSONObject) apkArray.get(index);
            String url = apk.getString("url");
            // Each URL's last segment becomes a file name, so a segment that resolves outside the
            // version folder is rejected before anything is downloaded.
            if (!isInside(newVersionDir, new File(newVersionDir, fileBaseName(url)))) {
                emitter.onError(new Exception("invalid plugin path"));
                return;
            }
            if (isApkReady(apk, newVersionDir)) {
                continue;
            }
            DownloadUtils.download3(url, fileBaseName(url), newVersionDir.getPath(), name -> {
                onApkDownloaded(newVersionDir, emitter, name);
            });
        }
    }

    /**
     * On success every entry is checked again, so the id is emitted only when no file is still
     * missing or mismatched. Any failed download ends the stream with an error.
     */
    private void onApkDownloaded(File newVersionDir, ObservableEmitter emitter, boolean name) {
        if (name) {
            if (allApkReady(newVersionDir)) {
                emitter.onNext(id);
                Logger2.e("", "all download finish ");
            }
        } else {
            emitter.onError(new Exception("downlaod failed"));
        }
    }

    private boolean allApkReady(File newVersionDir) {
        JSONArray apkArray = config.getJSONArray("apkData");
        for (int index = 0; index < apkArray.size(); index++) {
            JSONObject apk = (JSONObject) apkArray.get(index);
            if (!isApkReady(apk, newVersionDir)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashing errors are printed and treated as not ready, so that file is downloaded again.
     */
    private boolean isApkReady(JSONObject apkData, File newVersionDir) {
        String url = apkData.getString("url");
        String md5 = apkData.getString("");
        File pluginFile = new File(newVersionDir, fileBaseName(url));
        Logger2.e("", "local plugin path\uff1a " + pluginFile.getAbsolutePath());
        if (pluginFile.exists()) {
            Logger2.e("", "plugin already download");
            try {
                if (TextUtils.equals(FileMd5Utils.computeMd5(pluginFile), md5)) {
                    apkData.put(pluginFile.getName(), true);
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Canonical paths resolve "..". The trailing separator stops /a/bc from counting as inside
     * /a/b, and base itself is never inside.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    private String fileBaseName(String url) {
        String name = url.substring(url.lastIndexOf("/") + 1);
        return name.substring(0, name.lastIndexOf("."));
    }
}
