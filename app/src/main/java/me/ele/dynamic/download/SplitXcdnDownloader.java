/*
 * Downloads one split or patch file through the xcdn engine into a local folder and reports
 * progress and outcome to a TaskDownloadCallback. downloadSplits picks the target path with
 * buildParam, gets the lazily created engine, and starts the transfer with a ProgressCallback that
 * turns engine events into callback calls: event 7 reports the start, event 9 forwards progress
 * and event 8 ends the task. When the transfer succeeds, the file's MD5 is checked against the
 * expected value. When it fails, a lib<splitName> file from the app's native library folder is
 * copied into place as a fallback. Listeners registered with addCallback are held statically, so
 * they receive raw events from every download no matter which instance started it.
 */
package me.ele.dynamic.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.split.EnvironmentUtils;
import com.alibaba.android.split.PatchSplitFileInfo;
import com.alibaba.android.split.SplitCompatHolder;
import com.alibaba.android.split.SplitFileInfo;
import com.alibaba.android.split.download.IDownloader;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.Param;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.io.FileUtils2;
import me.ele.dynamic.track.FlexaTrackUtil;
import me.ele.dynamic.download3.Md5Util2;

public class SplitXcdnDownloader implements IDownloader {

  /**
   * When AndroidInstantRuntime.support reports a method's id for this field, that method forwards
   * its arguments to ipc$dispatch and returns that result instead of running its own body; every
   * method below starts with this check.
   */
  private static transient IpChange $ipChange;

  private static final String TAG = "SplitXcdnDownloader";

  private static final String EMPTY = "";

  /**
   * Used for package info, the files directories and the engine constructor.
   */
  private Context context;
  /**
   * Names the per-version folder built by getSplitDir; it stays null if the package lookup in the
   * constructor fails.
   */
  private String versionName;
  /**
   * Built on first use by getEngine; volatile so a thread that reads a non-null reference also
   * sees a fully constructed engine.
   */
  public volatile XcdnEngine engine;
  private Handler handler;
  /**
   * Static list, so a listener added through addCallback hears events from every ProgressCallback,
   * whichever SplitXcdnDownloader instance started the download.
   */
  private static List<SplitDownloadListener> callbacks = new ArrayList<>();

  /**
   * Reads the app's versionName once; on NameNotFoundException the stack trace is printed and
   * versionName stays null.
   */
  public SplitXcdnDownloader(Context context) {
    this.context = context;
    try {
      this.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Untyped IDownloader entry point; each call returns a new Param from buildParam.
   */
  @Override
  public Object createParam() {
    return buildParam();
  }

  /**
   * Picks the download folder: the split logic's downloadedSplitsFolder when SplitCompatHolder has
   * an instance, and defaultStorePath when it has none or that lookup throws. A new Param is built
   * on every call.
   */
  public Param buildParam() {
    if (AndroidInstantRuntime.support($ipChange, "65826")) {
      return (Param)$ipChange.ipc$dispatch("65826", new Object[] { this });
    }

    Param param = new Param();
    if (SplitCompatHolder.get() != null) {
      try {
        param.fileStorePath
            = SplitCompatHolder.get().getSplitFileLogic().downloadedSplitsFolder().getAbsolutePath();
      } catch (Exception e) {
        param.fileStorePath = defaultStorePath();
      }
    } else {
      param.fileStorePath = defaultStorePath();
    }
    return param;
  }

  /**
   * Builds splitcompat/<versionName>/downloaded-splits and creates every level. The flag from
   * EnvironmentUtils.isHasMoreAvaliableSpace selects the base: true gives getFilesDir(), false
   * gives getExternalFilesDir(null). For example, true yields
   * filesDir/splitcompat/<versionName>/downloaded-splits. On IOException it prints the trace and
   * returns EMPTY.
   */
  private String defaultStorePath() {
    if (AndroidInstantRuntime.support($ipChange, "65851")) {
      return (String)$ipChange.ipc$dispatch("65851", new Object[] { this });
    }

    try {
      return ensureDirectory(new File(getSplitDir(EnvironmentUtils.isHasMoreAvaliableSpace()),
          "downloaded-splits")).getAbsolutePath();
    } catch (IOException e) {
      e.printStackTrace();
      return EMPTY;
    }
  }

  /**
   * Adds a versionName folder under getCompatDir, so each app version writes to its own folder.
   */
  private final File getSplitDir(boolean useInternalStorage) throws IOException {
    if (AndroidInstantRuntime.support($ipChange, "65891")) {
      return (File)$ipChange.ipc$dispatch("65891", new Object[] { this, useInternalStorage });
    }

    return ensureDirectory(new File(getCompatDir(useInternalStorage), this.versionName));
  }

  /**
   * true selects getFilesDir()/splitcompat and false selects
   * getExternalFilesDir(null)/splitcompat; either one is created if it is missing.
   */
  private final File getCompatDir(boolean useInternalStorage) throws IOException {
    if (AndroidInstantRuntime.support($ipChange, "65878")) {
      return (File)$ipChange.ipc$dispatch("65878", new Object[] { this, useInternalStorage });
    }

    return ensureDirectory(useInternalStorage ? new File(this.context.getFilesDir(), "splitcompat")
      : new File(this.context.getExternalFilesDir(null), "splitcompat"));
  }

  /**
   * Returns dir unchanged when it already is a directory. It throws IllegalArgumentException when
   * a plain file has that path. Otherwise it creates dir with all parents. The result of mkdirs is
   * ignored and isDirectory is checked instead, so a folder that another thread created in between
   * still counts as success. IOException is thrown only if no directory exists afterwards.
   */
  private static File ensureDirectory(File dir) throws IOException {
    if (AndroidInstantRuntime.support($ipChange, "65865")) {
      return (File)$ipChange.ipc$dispatch("65865", new Object[] { dir });
    }

    if (dir.exists()) {
      if (!dir.isDirectory()) {
        throw new IllegalArgumentException("File input must be directory when it exists.");
      }
    } else {
      dir.mkdirs();
      if (!dir.isDirectory()) {
        String dirPath = dir.getAbsolutePath();
        throw new IOException(dirPath.length() != 0 ? "Unable to create directory: ".concat(dirPath) : new String("Unable to create directory: "));
      }
    }
    return dir;
  }

  /**
   * Double-checked locking: the outer check skips the lock once engine exists, and the inner check
   * stops two threads that both saw null from each building an engine. The lock is the class
   * object while engine is per instance, so creation is serialised across all downloaders but each
   * instance still gets its own engine.
   */
  public XcdnEngine getEngine() {
    if (AndroidInstantRuntime.support($ipChange, "65858")) {
      return (XcdnEngine)$ipChange.ipc$dispatch("65858", new Object[] { this });
    }

    if (engine == null) {
      synchronized (SplitXcdnDownloader.class) {
        if (engine == null) {
          engine = new XcdnEngine(context);
        }
      }
    }

    return engine;
  }

  /**
   * o is cast to Param, so passing any other type throws ClassCastException.
   */
  @Override
  public int download(List list, Object o, Executor executor, Handler handler,
    TaskDownloadCallback callback) {
    return downloadSplits(list, (Param)o, executor, handler, callback);
  }

  /**
   * Same as the overload above, with no Handler.
   */
  @Override
  public int download(List list, Object o, Executor executor, TaskDownloadCallback callback) {
    return downloadSplits(list, (Param)o, executor, callback);
  }

  /**
   * Passes a null Handler to the five-argument overload, which does not read its Handler argument.
   */
  public int downloadSplits(List<SplitFileInfo> list, Param param,
    Executor executor,
    TaskDownloadCallback<Param> callback) {
    if (AndroidInstantRuntime.support($ipChange, "65833")) {
      return (int)$ipChange.ipc$dispatch("65833", new Object[] {
        this, list, param, executor, callback
      });
    }

    return downloadSplits(list, param, executor, (Handler)null, callback);
  }

  /**
   * Only list.get(0) is downloaded. If that entry is null, the method logs and returns -1; an
   * empty list makes get(0) throw IndexOutOfBoundsException. The file name is splitName plus
   * .patch for a PatchSplitFileInfo and .apk otherwise, so split "cart" becomes cart.apk.
   */
  public int downloadSplits(List<SplitFileInfo> list, Param param, Executor executor,
      Handler handler, TaskDownloadCallback<Param> callback) {
    if (AndroidInstantRuntime.support($ipChange, "65839")) {
      return (int)$ipChange.ipc$dispatch("65839", new Object[] {
        this, list, param, executor, handler, callback
      });
    }

    XcdnEngine engine = getEngine();
    SplitFileInfo splitFileInfo = list.get(0);

    if (splitFileInfo == null) {
      AppLogger.logInfo("dynamicfeature", TAG, true, "splitFileInfo is null, return");
      return -1;
    }

    String fileName = splitFileInfo instanceof PatchSplitFileInfo ? splitFileInfo.splitName.concat(".patch") :
      splitFileInfo.splitName.concat(".apk");
    // The param argument is not read; the folder comes from a fresh buildParam call, so a
    // fileStorePath set by the caller has no effect.
    File file = new File(buildParam().fileStorePath, fileName);

    // ProgressCallback gets the same absolute path the engine writes to, so the MD5 check and the
    // fallback copy act on exactly that file.
    long id = engine.xcdnDownload(splitFileInfo.url, file.getAbsolutePath(),
      buildDownloadParams(splitFileInfo), new ProgressCallback(callback, splitFileInfo,
        file.getAbsolutePath(), executor));

    AppLogger.logInfo("dynamicfeature", TAG, true, "download taskId " + id);

    // The long engine id is narrowed to the int the IDownloader contract returns; only the low 32
    // bits are kept, so an id above Integer.MAX_VALUE would wrap.
    return (int)id;
  }

  /**
   * The int id is widened back to long when it is passed to the engine.
   */
  @Override
  public void cancelDownload(int taskId) {
    if (AndroidInstantRuntime.support($ipChange, "65819")) {
      $ipChange.ipc$dispatch("65819", new Object[] { this, taskId });
      return;
    }

    AppLogger.logInfo("dynamicfeature", TAG, true, "cancel Download " + taskId);
    getEngine().cancelDownload(taskId);
  }

  @Override
  public void resumeDownload(int taskId) {
    if (AndroidInstantRuntime.support($ipChange, "65875")) {
      $ipChange.ipc$dispatch("65875", new Object[] { this, taskId });
      return;
    }
  }

  @Override
  public void suspendDownload(int taskId) {
    if (AndroidInstantRuntime.support($ipChange, "65885")) {
      $ipChange.ipc$dispatch("65885", new Object[] { this, taskId });
      return;
    }
  }

  /**
   * Resolves to lib<splitName> in the app's nativeLibraryDir with no extension added; for example,
   * split "cart" maps to nativeLibraryDir/libcart. ProgressCallback copies this file onto the
   * target path when a download ends with a failure code.
   */
  public static File getNativeLibFile(Context context, String splitName) {
    if (AndroidInstantRuntime.support($ipChange, "65855")) {
      return (File)$ipChange.ipc$dispatch("65855", new Object[] { context, splitName });
    }

    return new File(context.getApplicationInfo().nativeLibraryDir, "lib" + splitName + "");
  }

  /**
   * Builds the option map passed to xcdnDownload: source_id carries the split's expected md5, the
   * retry count is 5, and use_backup_storage and support_http are set to "1".
   */
  private HashMap<String, String> buildDownloadParams(SplitFileInfo splitFileInfo) {
    if (AndroidInstantRuntime.support($ipChange, "65845")) {
      return (HashMap<String, String>)$ipChange.ipc$dispatch("65845", new Object[] {
        this, splitFileInfo
      });
    }

    HashMap<String, String> downloadParams = new HashMap<>(8);
    downloadParams.put("", String.valueOf(2));
    downloadParams.put("", splitFileInfo.md5);
    downloadParams.put("source_id", splitFileInfo.md5);
    downloadParams.put("use_backup_storage", "1");
    downloadParams.put("", "19");
    downloadParams.put("support_http", "1");
    downloadParams.put("retry_count", "5");

    return downloadParams;
  }

  /**
   * The same listener can be added more than once, because the list accepts duplicates; it then
   * hears each event once per entry.
   */
  public static void addCallback(SplitDownloadListener listener) {
    if (AndroidInstantRuntime.support($ipChange, "65813")) {
      $ipChange.ipc$dispatch("65813", new Object[] { listener });
      return;
    }

    callbacks.add(listener);
  }

  /**
   * Removes one occurrence, so a listener added twice needs two calls.
   */
  public static void removeCallback(SplitDownloadListener listener) {
    if (AndroidInstantRuntime.support($ipChange, "65871")) {
      $ipChange.ipc$dispatch("65871", new Object[] { listener });
      return;
    }

    callbacks.remove(listener);
  }

  /**
   * Engine callback for one split download. It holds the caller's TaskDownloadCallback, the
   * SplitFileInfo being fetched, the target file path and an optional Executor that carries
   * progress and finish reports.
   */
  public static class ProgressCallback implements XcdnEngine.Callback {

    private static transient IpChange $ipChange;

    public TaskDownloadCallback<Param> callback;

    public SplitFileInfo info;

    /**
     * Absolute path the engine writes to. The constructor names it tmpPath, but it is the final
     * file passed to onDownloadFinish.
     */
    public String path;
    /**
     * When non-null, progress and end handling run on it; when null, they run on the thread that
     * calls onEvent.
     */
    public Executor executor;

    public ProgressCallback(TaskDownloadCallback<Param> callback, SplitFileInfo info,
                                    String tmpPath, Executor executor) {
      this.callback = callback;
      this.info = info;
      this.path = tmpPath;
      this.executor = executor;
    }

    /**
     * For every event, tracking runs and the static listeners are notified first, on the calling
     * thread. Then the event number is mapped: 9 passes code on as progress, 8 ends the task and 7
     * reports the start. Any other event reaches only the tracker and the listeners.
     */
    @Override
    public void onEvent(long id, final int event, final int code, final String extra) {
      if (AndroidInstantRuntime.support($ipChange, "65627")) {
        $ipChange.ipc$dispatch("65627", new Object[] {
          this, id, event, code, extra
        });
        return;
      }

      FlexaTrackUtil.trackDownload(info, event, code, extra);
      // The loop variable hides the callback field only inside this loop.
      for (SplitDownloadListener callback : callbacks) {
        callback.onEvent(info, event, code, extra);
      }

      // For progress events, code carries the progress value itself.
      int progress = code;
      // progress event
      if (event == 9) {
        AppLogger.logInfo("dynamicfeature", TAG, true, "download progress " + progress +
          "  url: " + this.info.url);
        if (callback != null) {
          if (executor != null) {
            // The Runnable captures progress, so the callback runs later on the executor thread
            // with the value from this event.
            executor.execute(new Runnable() {
              @Override
              public void run() {
                if (AndroidInstantRuntime.support($ipChange, "65896")) {
                  $ipChange.ipc$dispatch("65896", new Object[] { this });
                  return;
                }

                callback.onDownloadProgress(progress);
              }
            });
          } else {
            callback.onDownloadProgress(progress);
          }
        }
      // end result event, code 32 means the download succeeded
      } else if (event == 8) {
        if (this.callback != null) {

          if (executor != null) {
            executor.execute(new Runnable() {
              @Override
              public void run() {
                if (AndroidInstantRuntime.support($ipChange, "65908")) {
                  $ipChange.ipc$dispatch("65908", new Object[] { this });
                  return;
                }

                // The written file's MD5 must equal info.md5. TextUtils.equals treats two nulls as
                // equal and a single null as a mismatch. On a mismatch the caller gets
                // onTaskFinish with error_code 32 and a verify message, then onFinish(false), and
                // onDownloadFinish is never called.
                if (code == 32) {

                  try {
                    if (!TextUtils.equals(Md5Util2.fileMd5(new File(path)), info.md5)) {
                      HashMap<String, String> taskResultMap = new HashMap<>();
                      taskResultMap.put("error_code", String.valueOf(code));
                      taskResultMap.put("error_msg", "verify md5 failed");
                      callback.onTaskFinish(info.url, taskResultMap);
                      callback.onFinish(false);
                      FlexaTrackUtil.trackMd5VerifyFailed(info.url);

                      AppLogger.logWarn("dynamicfeature", TAG, true, "verify md5 failed: " +
                        info.url);
                      return;
                    }
                  } catch (Exception e) {
                    // Any exception while hashing is rethrown unchecked from inside the Runnable,
                    // and no finish callback is sent for the task.
                    throw new RuntimeException(e);
                  }

                  // On success the calls come in this order: onDownloadFinish, then onTaskFinish
                  // with an empty map, then onFinish(true).
                  AppLogger.logInfo("dynamicfeature", TAG, true, "download success: " + path);
                  callback.onDownloadFinish(info.url, path);
                  callback.onTaskFinish(info.url, new HashMap<String, String>());
                  callback.onFinish(true);
                } else {
                  AppLogger.logWarn("dynamicfeature", TAG, true, "download failed: " + info.url
                    + " code: "
                    + code
                    + " extra: " + extra);

                  // Fallback on failure: if lib<splitName> exists it is copied onto path. If a
                  // file exists there afterwards, the task is reported as a success, with no MD5
                  // check on the copied file.
                  File nativeLibFile = getNativeLibFile(BaseApplication.get(), info.splitName);
                  if (nativeLibFile.exists()) {
                    File newFile = new File(path);
                    FileUtils2.copyFile(nativeLibFile, newFile);
                    if (newFile.exists()) {
                      AppLogger.logInfo("dynamicfeature", TAG, true, "copy default success");
                      callback.onDownloadFinish(info.url, path);
                      callback.onTaskFinish(info.url, new HashMap<String, String>());
                      callback.onFinish(true);
                      FlexaTrackUtil.trackCopyFinish("", info.splitName);
                      return;
                    }
                    // The copy left no file, so it is still tracked and control falls through to
                    // the error report.
                    FlexaTrackUtil.trackCopyFinish("", info.splitName);
                  }

                  // Errors are reported in this order: onDownloadError, then onTaskFinish with the
                  // engine's code and extra as error_code and error_msg, then onFinish(false).
                  callback.onDownloadError(info.url, code, extra);
                  HashMap<String, String> taskResultMap = new HashMap<>();
                  taskResultMap.put("error_code", String.valueOf(code));
                  taskResultMap.put("error_msg", extra);
                  callback.onTaskFinish(info.url, taskResultMap);
                  callback.onFinish(false);
                }
              }
            });
          } else {
            // With no executor, the same success, fallback and error handling runs at once on the
            // thread that delivered the event; this branch also logs whether the native lib
            // exists.
            if (code == 32) {

              try {
                if (!TextUtils.equals(Md5Util2.fileMd5(new File(path)), info.md5)) {
                  HashMap<String, String> taskResultMap = new HashMap<>();
                  taskResultMap.put("error_code", String.valueOf(code));
                  taskResultMap.put("error_msg", "verify md5 failed");
                  callback.onTaskFinish(info.url, taskResultMap);
                  callback.onFinish(false);
                  FlexaTrackUtil.trackMd5VerifyFailed(info.url);

                  AppLogger.logWarn("dynamicfeature", TAG, true, "verify md5 failed: " + info.url);
                  return;
                }
              } catch (Exception e) {
                throw new RuntimeException(e);
              }

              AppLogger.logInfo("dynamicfeature", TAG, true, "download success: " + path);
              callback.onDownloadFinish(info.url, path);
              callback.onTaskFinish(info.url, new HashMap<String, String>());
              callback.onFinish(true);
            } else {
              File nativeLibFile = getNativeLibFile(BaseApplication.get(), info.splitName);
              if (nativeLibFile.exists()) {
                File newFile = new File(path);

                AppLogger.logInfo("dynamicfeature", TAG, true,
                  "download failed, but have lib ,try use default");

                FileUtils2.copyFile(nativeLibFile, newFile);
                if (newFile.exists()) {
                  AppLogger.logInfo("dynamicfeature", TAG, true, "copy default success");
                  callback.onDownloadFinish(info.url, path);
                  callback.onTaskFinish(info.url, new HashMap<String, String>());
                  callback.onFinish(true);
                  FlexaTrackUtil.trackCopyFinish("", info.splitName);
                  return;
                }
                FlexaTrackUtil.trackCopyFinish("", info.splitName);
              } else {
                AppLogger.logInfo("dynamicfeature", TAG, true,
                  "download failed, native lib so not exist " + nativeLibFile.getAbsolutePath());
              }

              AppLogger.logWarn("dynamicfeature", TAG, true, "download failed: " + info.url
                                                             + " code: "
                                                             + code
                                                             + " extra: " + extra);
              callback.onDownloadError(info.url, code, extra);
              HashMap<String, String> taskResultMap = new HashMap<>();
              taskResultMap.put("error_code", String.valueOf(code));
              taskResultMap.put("error_msg", extra);
              callback.onTaskFinish(info.url, taskResultMap);
              callback.onFinish(false);
            }
          }
        }
      // download start event
      } else if (event == 7) {
        AppLogger.logInfo("dynamicfeature", TAG, true, "start download " + info.url);
        // The start is reported directly on the calling thread and never goes through the
        // executor.
        callback.onDownloadStateChange(info.url, true);
      }
    }
  }
}
