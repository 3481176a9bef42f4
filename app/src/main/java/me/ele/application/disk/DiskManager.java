/*
 * Runs a throttled disk check and cleanup for the app, driven by settings that a remote config
 * listener copies into SharedPreferences. initParams opens the preferences, registers the
 * listener, and, when monitoring is on and the interval has passed, measures the external cache,
 * reports sizes and directory listings over the thresholds, then deletes old files from the
 * configured folders. Remote updates go through syncOrangeConfig into the same preferences and
 * take effect on the next initParams call. clearManualFiles depends on initParams having read the
 * manual list first.
 */
package me.ele.application.disk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.io.File;

import me.ele.base.utils.DiskDetectUtil;
import me.ele.base.utils.ShellUtils;
import me.ele.log.LogFacade;

public class DiskManager {
    /**
     * When AndroidInstantRuntime reports support for a method's id, each method hands its
     * arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Serves both as the SharedPreferences file name and as the remote config namespace, so both
     * sides use the same keys.
     */
    private static final String ORANGE_NAMESPACE = "EleDiskDetect";
    private static final String SIZE_KEY = "size";
    private static final String LOG_TAG = "EleDiskDetect";
    // 配置获取
    private static final String TAG = "EleDiskDetect";
    // 自动检测的开关
    private static final String MONITOR_OPEN = "monitor_open";
    // 监听内部文件结构文件结构深度
    private static final String MONITOR_FILE_HIERARCHY = "monitor_file_hierarchy";
    // 根据大小的阈值
    private static final String MONITOR_SIZE_THRESHOLD = "monitor_size_threshold";
    // 上报各目录大小的阈值
    private static final String MONITOR_SLS_SIZE_THRESHOLD = "monitor_sls_size_threshold";
    // 需要上报大小的目录列表
    private static final String MONITOR_FILE_LIST = "monitor_file_list";
    // 日志的上传频率
    private static final String MONITOR_INTERVAL_DAY = "monitor_interval_day";
    // 记录上条日志上传的时间值
    private static final String LAST_UPLOAD_DAY = "last_upload_day";

    // 触发删除动作的阈值
    private static final String AUTO_CLEAR_SIZE_THRESHOLD = "auto_clear_size_threshold";
    // 需要删除掉的文件的列表
    private static final String AUTO_CLEAR_FILE_LIST = "auto_clear_file_list";
    // 强制删除的文件列表
    private static final String AUTO_FORCE_CLEAR_FILE_LIST = "auto_force_clear_file_list";
    // 修改时间，单位为天
    private static final String AUTO_CLEAR_FILE_MODIFY_DURATION = "auto_clear_file_modify_duration";
    // 手动删除的文件的列表
    private static final String MANUAL_CLEAR_FILE_LIST = "manual_clear_file_list";

    /**
     * Null until initParams runs; syncOrangeConfig depends on it, which is why initParams assigns
     * it before registering the listener.
     */
    private SharedPreferences prefs;
    // 默认关闭
    private boolean monitorOpenDefault = false;
    /**
     * Read once in initParams, so later remote updates reach clearManualFiles only after
     * initParams runs again.
     */
    private String manualClearFileList;

    @SuppressLint("StaticFieldLeak")
    private static DiskManager instance;

    private Context context;

    public DiskManager(Context context) {
        // Only the application context is kept, so the static instance holds no Activity.
        this.context = context.getApplicationContext();
    }

    public void initParams() {
        if (AndroidInstantRuntime.support($ipChange, "36315")) {
            $ipChange.ipc$dispatch("36315", new Object[]{this});
            return;
        }
        try {
            // The listener is registered after prefs is assigned, because its callback writes
            // through prefs.
            prefs = context.getSharedPreferences(ORANGE_NAMESPACE, Context.MODE_PRIVATE);
            manualClearFileList = prefs.getString(MANUAL_CLEAR_FILE_LIST, "");
            // 监听orange配置
            registerOrangeListener();

            LogFacade.log("DiskManager", "initParams", Log.INFO, "duration:" + Math.abs(System.currentTimeMillis() - prefs.getLong(LAST_UPLOAD_DAY, 0))
                    + "  last_upload_day:" + prefs.getLong(LAST_UPLOAD_DAY, 0) + "   interval_day:" + prefs.getInt(MONITOR_INTERVAL_DAY, 1));
            // 是否执行监控，距离上次上传，是否符合上传周期
            if (prefs.getBoolean(MONITOR_OPEN, true) &&
                    Math.abs(System.currentTimeMillis() - prefs.getLong(LAST_UPLOAD_DAY, 0)) > (prefs.getInt(MONITOR_INTERVAL_DAY, 1) * 1000L) * 24 * 60 * 60

            ) {
                // The size from getDiskSize is divided by 1024 twice, and every threshold below is
                // compared against this scaled value; for example 2,147,483,648 becomes 2048,
                // which exceeds the default 1024.
                long diskUsageBytes = DiskDetectUtil.getDiskSize(context, DiskDetectUtil.FLAG_EXTERNAL_CACHE) / 1024 /1024;

                int monitorSizeThreshold = prefs.getInt(MONITOR_SIZE_THRESHOLD, 1024);
                long monitorSLSSizeThreshold = prefs.getInt(MONITOR_SLS_SIZE_THRESHOLD, 1024);

                // With no configured value this is Integer.MIN_VALUE, so any non-negative usage
                // passes the check below and auto-clear runs by default.
                long autoClearSizeThreshold = prefs.getInt(AUTO_CLEAR_SIZE_THRESHOLD, Integer.MIN_VALUE);
                int autoClearFileModifyDuration = prefs.getInt(AUTO_CLEAR_FILE_MODIFY_DURATION, 0);
                String autoClearFileList = prefs.getString(AUTO_CLEAR_FILE_LIST, "");
                String autoForceClearFileList = prefs.getString(AUTO_FORCE_CLEAR_FILE_LIST, "");

                LogFacade.log("DiskManager", "initParams", Log.INFO,"inner_if");

                String monitorFileList = prefs.getString(MONITOR_FILE_LIST, "");

                if (diskUsageBytes > monitorSizeThreshold) {
                    AppMonitor.Alarm.commitFail(TAG, SIZE_KEY, prefs.getInt(MONITOR_SIZE_THRESHOLD, 1024)+"", ""+ diskUsageBytes);
                }
                // 超过阈值时，上报目录深度及各目录大小
                if (diskUsageBytes > monitorSLSSizeThreshold) {
                    // Directory depth for the usage record comes from config, with 3 used when
                    // none is stored.
                    DiskDetectUtil.recordDiskUsage(context, prefs.getInt(MONITOR_FILE_HIERARCHY, 3), "DiskSizeDetect");
                    // getDataDir exists only from API 24 on, hence the version guard; failures are
                    // reported and do not stop the cleanup steps.
                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            final String diskDataDir = context.getDataDir().getAbsolutePath()
                                    + File.separator + "app_ucmsdk/updates";
                            final ShellUtils.CommandResult result =
                                    ShellUtils.runCommand("du -d 5 -h " + diskDataDir, false);
                            // Only a zero exit code has its output reported; other results are
                            // dropped without a log.
                            if (0 == result.exitCode) {
                                LogFacade.logWithReport("DiskSizeDetect", "diskdatadir_uc", Log.ERROR, result.successMsg, true);
                            }
                        } catch (Exception err) {
                            LogFacade.reportException("DiskSizeDetect", "uc_sdk", "query fail", err);
                        }
                    }

                    // 分割上报目录的大小
                    final String[] s = monitorFileList.split(",");
                    if (s != null) {
                        for (String folder : s) {
                            DiskDetectUtil.recordFileList(context, folder, "DiskSizeDetect");
                        }
                    }

                }

                if (diskUsageBytes > autoClearSizeThreshold) {
                    // 分割删除
                    final String[] split = autoClearFileList.split(",");
                    if (split != null) {
                        for (String folder : split) {
                            clearPath(context, folder, autoClearFileModifyDuration);
                        }
                    }
                }

                LogFacade.log("DiskSizeDetect", "initParams", Log.INFO,"autoForceClearFileList: " + autoForceClearFileList);
                // 强制删除目录
                if ("".equals(autoForceClearFileList)) {
                    clearPath(context, "files/Download", prefs.getInt(MONITOR_INTERVAL_DAY, 1));
                } else {
                    final String[] split = autoForceClearFileList.split(",");
                    if (split != null) {
                        for (String folder : split) {
                            LogFacade.log("DiskSizeDetect", "initParams", Log.INFO,"deleteDirectory: " + folder);
                            clearPath(context, folder, prefs.getInt(MONITOR_INTERVAL_DAY, 1));
                        }
                    }
                }

                // Written only after the whole pass completes; an exception earlier skips it, so
                // the next call tries again instead of waiting a full interval.
                prefs.edit().putLong(LAST_UPLOAD_DAY, System.currentTimeMillis()).commit();
            }
        } catch (Exception err) {
            err.printStackTrace();
            LogFacade.reportException("DiskManager", "initParams", "exception", err);
        }
    }

    /**
     * Maps a prefixed path to a base directory: "files/" goes to the external files dir, "cache/"
     * to the external cache dir, and "internal/" to the parent of getFilesDir. For example,
     * "files/Download" becomes the Download folder under getExternalFilesDir(""). Any other prefix
     * leaves file null and only logs.
     */
    private void clearPath(Context context, String fileFolder, int modifyDuration) {
        if (AndroidInstantRuntime.support($ipChange, "36281")) {
            $ipChange.ipc$dispatch("36281", new Object[]{this, context, fileFolder, modifyDuration});
            return;
        }
        try {
            File file = null;
            // startsWith throws on a null fileFolder, and the catch below reports that as a
            // deletion error.
            if (fileFolder.startsWith("files/")) {
                file = new File(context.getExternalFilesDir(""),
                        fileFolder.replace("files/", ""));
            } else if (fileFolder.startsWith("cache/")) {
                file = new File(context.getExternalCacheDir(),
                        fileFolder.replace("cache/", ""));
            } else if (fileFolder.startsWith("internal/")) {
                file = new File(context.getFilesDir().getParentFile(),
                        fileFolder.replace("internal/", ""));
            }
            if (file != null) {
                deleteOlderThan(file, modifyDuration);
            } else {
                LogFacade.log("DiskSizeDetect", "initParams", Log.INFO,"deleteDirectory fali fileDir is null");
            }
        }catch (Exception e) {
            e.printStackTrace();
            LogFacade.reportError("DiskManager", "directory_del_error", fileFolder + "  duration:" + modifyDuration, e, true);
        }
    }

    // 递归的删除指定时间的文件
    private static void deleteOlderThan(File file, int duration) {
        if (AndroidInstantRuntime.support($ipChange, "36300")) {
            $ipChange.ipc$dispatch("36300", new Object[]{file, duration});
            return;
        }
        if (file.exists()) {
            // listFiles returns null for a plain file or an unreadable directory, so the loop is
            // skipped and the file-age check further down covers plain files.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        // 递归文件列表下的文件夹
                        deleteOlderThan(files[i], duration);
                    } else {
                        // 对文件进行时间判断
                        if (Math.abs(System.currentTimeMillis() - files[i].lastModified()) > duration * (24 * 60 * 60 * 1000L)) {
                            // 删除超过的时间的文件
                            boolean delete = files[i].delete();
                            logDeleteResult(delete, files[i]);
                        } else {
                            LogFacade.log("DiskManager", "deleteDirectory", Log.INFO,"time inner  size:" + files[i].length() + "byte " + files[i].getAbsolutePath());
                        }
                    }
                }
            }
            // 删除文件夹
            if (file.isDirectory()) {
                // 删除文件夹
                boolean delete = file.delete();
                logDeleteResult(delete, file);
            } else {
                if (Math.abs(System.currentTimeMillis() - file.lastModified()) > duration * (24 * 60 * 60 * 1000L)) {
                    // 删除超过的时间的文件
                    boolean delete = file.delete();
                    logDeleteResult(delete, file);
                } else {
                    LogFacade.log("DiskManager", "deleteDirectory", Log.INFO,"time inner  size:" + file.length() + "byte " + file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 注册orange配置监听，当监听到orange配置变更时，更新app本地配置
     */
    private void registerOrangeListener() {
        if (AndroidInstantRuntime.support($ipChange, "36344")) {
            $ipChange.ipc$dispatch("36344", new Object[]{this});
            return;
        }

        // The registration is posted as a tagged task with a delay argument of 5000 instead of
        // running during initParams.
        Coordinator.postTask(new Coordinator.TaggedRunnable("diskmanager") {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "37006")) {
                    $ipChange.ipc$dispatch("37006", new Object[]{this});
                    return;
                }
                String[] s = {ORANGE_NAMESPACE};
                OrangeConfig.getInstance().registerListener(s, new OrangeConfigListenerV1() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String namespace, boolean isFromCache) {
                        if (AndroidInstantRuntime.support($ipChange, "36431")) {
                            $ipChange.ipc$dispatch("36431", new Object[]{this, namespace, isFromCache});
                            return;
                        }
                        // The listener can receive other namespaces, so only updates for this one
                        // trigger a sync.
                        if (ORANGE_NAMESPACE.equals(namespace)) {
                            syncOrangeConfig();
                        }
                    }
                });
            }
        }, 5000);
    }

    /**
     * 同步orange配置到SharedPreferences中
     */
    private void syncOrangeConfig() {
        if (AndroidInstantRuntime.support($ipChange, "36331")) {
            $ipChange.ipc$dispatch("36331", new Object[]{this});
            return;
        }

        // All changes are staged in one editor. The |= operator does not short-circuit, so every
        // key is checked, and the edits are committed at most once.
        SharedPreferences.Editor editor = prefs.edit();
        boolean changed = syncBooleanConfig(editor, MONITOR_OPEN);
        changed |= syncIntConfig(editor, MONITOR_FILE_HIERARCHY);
        changed |= syncIntConfig(editor, MONITOR_SIZE_THRESHOLD);
        changed |= syncIntConfig(editor, MONITOR_INTERVAL_DAY);
        changed |= syncIntConfig(editor, MONITOR_SLS_SIZE_THRESHOLD);
        changed |= syncStringConfig(editor, MONITOR_FILE_LIST);
        changed |= syncIntConfig(editor, AUTO_CLEAR_FILE_MODIFY_DURATION);
        changed |= syncIntConfig(editor, AUTO_CLEAR_SIZE_THRESHOLD);
        changed |= syncStringConfig(editor, AUTO_CLEAR_FILE_LIST);

        changed |= syncStringConfig(editor, MANUAL_CLEAR_FILE_LIST);
        changed |= syncStringConfig(editor, AUTO_FORCE_CLEAR_FILE_LIST);
        if (changed) {
            editor.commit();
        }
    }

    /**
     * A missing remote key reads as "false". When the key is absent locally too, the old value is
     * also false, so nothing is written and initParams keeps its true default. A remote "true" is
     * stored as true, and since equalsIgnoreCase is used, "TRUE" does not count as a change from a
     * stored true.
     */
    private boolean syncBooleanConfig(SharedPreferences.Editor editor, String key) {
        if (AndroidInstantRuntime.support($ipChange, "36348")) {
            return (Boolean) $ipChange.ipc$dispatch("36348", new Object[]{this, editor, key});
        }

        String defaultValue = Boolean.FALSE.toString();
        String value = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, key, defaultValue);

        boolean oldValue = prefs.getBoolean(key, monitorOpenDefault);
        // 当新旧配置不同时，更新配置
        if (!String.valueOf(oldValue).equalsIgnoreCase(value)) {
            editor.putBoolean(key, Boolean.parseBoolean(value));
            return true;
        }
        return false;
    }

    /**
     * A missing remote key yields "", which equals an absent local value, so nothing is written; a
     * remote value removed after being set is stored as "".
     */
    private boolean syncStringConfig(SharedPreferences.Editor editor, String key) {
        if (AndroidInstantRuntime.support($ipChange, "36368")) {
            return (Boolean) $ipChange.ipc$dispatch("36368", new Object[]{this, editor, key});
        }

        String defaultValue = "";
        String value = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, key, defaultValue);

        // 当新旧配置不同时，更新配置
        try {
            String s = prefs.getString(key, "");
            if (!TextUtils.equals(s, value)) {
                editor.putString(key, value);
                return true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A missing remote key yields Integer.MIN_VALUE, which equals the local default, so an absent
     * key stays absent and readers keep their own defaults, such as 1024 or 1. A key that was set
     * before and then removed remotely is overwritten with MIN_VALUE. A value that does not parse
     * as a number is skipped.
     */
    private boolean syncIntConfig(SharedPreferences.Editor editor, String key) {
        if (AndroidInstantRuntime.support($ipChange, "36358")) {
            return (Boolean) $ipChange.ipc$dispatch("36358", new Object[]{this, editor, key});
        }

        String defalutStr = String.valueOf(Integer.MIN_VALUE);
        String value = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, key, defalutStr);

        // 当新旧配置不同时，更新配置
        try {
            int i = Integer.parseInt(value);
            if (prefs.getInt(key, Integer.MIN_VALUE) != i) {
                editor.putInt(key, i);
                return true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Created lazily on the first call; the context from that call is kept, and contexts from
     * later calls are ignored.
     */
    public static DiskManager getInstance(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "36312")) {
            return (DiskManager) $ipChange.ipc$dispatch("36312", new Object[]{context});
        }

        if (instance == null) {
            instance = new DiskManager(context);
        }

        return instance;
    }

    public void clearManualFiles() {
        if (AndroidInstantRuntime.support($ipChange, "36271")) {
            $ipChange.ipc$dispatch("36271", new Object[]{this});
            return;
        }

        // Nothing happens if initParams has not run, because the list is then null and
        // TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(manualClearFileList)) {
            // 删除指定文件目录, 天数设置为最小值
            final String[] split = manualClearFileList.split(",");
            if (split != null) {
                for (String filePath : split) {
                    // Integer.MIN_VALUE days makes deleteOlderThan treat every file as old enough,
                    // so each listed path is emptied regardless of age.
                    clearPath(context, filePath, Integer.MIN_VALUE);
                }
            }
        }
    }

    /**
     * Logs every attempt, but only failures are reported as errors. After a successful delete,
     * file.length() reads 0 because the path no longer exists.
     */
    private static void logDeleteResult(boolean delete, File file) {
        if (AndroidInstantRuntime.support($ipChange, "36382")) {
            $ipChange.ipc$dispatch("36382", new Object[]{delete, file});
            return;
        }

        LogFacade.log("DiskManager", "deleteDirectory", Log.INFO,"del result:" + delete + "  size:" + file.length() + "byte " + file.getAbsolutePath());
        if (!delete) {
            // 删除失败
            LogFacade.logWithReport("DiskManager", "file_del_error", Log.ERROR, file.getAbsolutePath(), true);
        }
    }
}
