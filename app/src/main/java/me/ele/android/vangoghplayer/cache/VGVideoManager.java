/*
 * Decides whether a remote video may be played from a local copy, and downloads lists of videos
 * into a local directory. Each file's state is tracked in preference-backed VideoCache records
 * keyed by the MD5 of its URL. checkVideo combines remote switches from OrangeConfig, a
 * device-model blacklist and a low-end check with the stored record and whether the file exists.
 * download runs as a Coordinator task: it prunes records older than thirty days, refreshes
 * PlayerConfig, then fetches each URL with FileDownloader, and onCallBack reports progress per URL
 * and completion once all are settled. Each method first hands the call to $ipChange when
 * AndroidInstantRuntime reports support for its key.
 */
package me.ele.android.vangoghplayer.cache;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.vangoghplayer.PlayerConfig;
import me.ele.android.vangoghplayer.VGVideoView;
import me.ele.android.vangoghplayer.VangoghGlUtils;
import me.ele.android.vangoghplayer.monitor.PlayerMonitor;
import me.ele.android.vangoghplayer.monitor.PlayerMonitorHelper;
import me.ele.base.BaseApplication;
import me.ele.hb.location.util.FileDownloader;

@Keep
public class VGVideoManager {

  /**
   * When this object reports support for a method's key, it receives that method's arguments, and
   * the method returns its result instead of running its own code.
   */
  private static transient IpChange $ipChange;

  private static final String TAG = "VGVideoManager";
  /**
   * Thirty days in milliseconds: 30 × 24 × 3600 × 1000 = 2,592,000,000. clearExpiredFile drops
   * records whose start timestamp is at least this old.
   */
  private static final long EXPIRED_PERIOD = 2592000000L; //缓存有效期 30天 单位：毫秒
  /**
   * Both directories are built when the class loads, so BaseApplication.get() must already return
   * the application before any member of this class is first used. getFilePath picks one of them.
   */
  private static final File CACHE_PATH = new File(BaseApplication.get().getCacheDir(), "vangoghplayer");
  private static final File FILE_PATH = new File(BaseApplication.get().getFilesDir(), "vangoghplayer");

  //正在下载的视频
  private static Set<String> downloadTask = new HashSet<>();

  //黑名单设备
  public static Set<String> BLACK_DEVICES = new HashSet<>();

  /**
   * check视频是否可用
   *
   * @param url 视频地址
   * @return 本地视频是否可用
   */
  public static boolean checkVideo(String url) {
    // Returns true only when the URL is non-empty, the device is not low-end, the feature switch
    // is on, the model is not blacklisted, the stored record for the URL's MD5 has status SUCCESS
    // and the file exists in the current directory. Any throwable along the way is reported and
    // yields false.
    if (AndroidInstantRuntime.support($ipChange, "97608")) {
      return (boolean)$ipChange.ipc$dispatch("97608", new Object[]{url});
    }
    try {
      Map<String, String> config = OrangeConfig.getInstance().getConfigs("eleme_vangoghplayer_config_android");
      boolean openVGVideo = isOpenVGVideo(config);
      boolean isBlackDevice = isBlackDevice(config);
      boolean lowEndDevice = VangoghGlUtils.isLowEndDevice();
      if (!TextUtils.isEmpty(url) && !lowEndDevice && openVGVideo && !isBlackDevice) {
        String fileName = VangoghGlUtils.md5(url);
        VideoCache videoCache = PreferenceUtil.get().getCache(fileName);
        // A record without SUCCESS, whether missing or still downloading, is not trusted even if a
        // partial file is on disk.
        if (videoCache != null && videoCache.getStatus() == VideoCache.SUCCESS) {
          File file   = new File(VGVideoManager.getFilePath(), fileName);
          boolean hasFile = file.exists() ;
          PlayerMonitorHelper.reportCheckVideo(url, false, true, false, true, hasFile, hasFile);
          return hasFile ;
        }else {
          PlayerMonitorHelper.reportCheckVideo(url, false, true, false, false, null, false);
        }
      } else {
        // The report receives the three gate values so the monitor can tell which condition
        // blocked local playback. They are evaluated before the URL test, so they hold real values
        // even for an empty URL.
        PlayerMonitorHelper.reportCheckVideo(url, isBlackDevice, openVGVideo, lowEndDevice, null, null, false);
      }
    } catch (Throwable e) {
      PlayerMonitorHelper.reportCheckVideoError(url, "checkVideo error", e);
    }
    return false;
  }


  /**
   * A missing config or a missing "is_open" key leaves the feature on. When the key exists, only
   * the exact string "1" turns it on, so "0", "true" or an empty value turn it off.
   */
  private static boolean isOpenVGVideo(Map<String, String> config) {
    if (AndroidInstantRuntime.support($ipChange, "97691")) {
      return (boolean)$ipChange.ipc$dispatch("97691", new Object[]{config});
    }
    if (config != null && config.containsKey("is_open")) {
      return "1".equals(config.get("is_open"));
    }
    return true;
  }

  /**
   * Comma-separated "black_device" entries are added to the static BLACK_DEVICES set on every call
   * and never removed, so a model blacklisted once stays blacklisted for the life of the process
   * even if later config drops it. The lookup uses the upper-cased Build.MODEL; for example, a
   * model "x1" matches only a stored entry "X1".
   */
  private static boolean isBlackDevice(Map<String, String> config) {
    if (AndroidInstantRuntime.support($ipChange, "97678")) {
      return (boolean)$ipChange.ipc$dispatch("97678", new Object[]{config});
    }
    try {
      if (config != null && !config.isEmpty()) {

        String blackDeviceStr = config.get("black_device");
        if (!TextUtils.isEmpty(blackDeviceStr)) {
          Set<String> blackDevice = VangoghGlUtils.toNonBlankSet(blackDeviceStr.split(","));
          if (blackDevice != null && blackDevice.size() > 0) {
            BLACK_DEVICES.addAll(blackDevice);
          }
        }
      }
    } catch (Throwable e) {
      // A parse failure is only logged, and the lookup below still runs against whatever the set
      // already holds.
      PlayerMonitorHelper.logException(TAG, " isBlackDevice error", e);
    }
    return BLACK_DEVICES.contains(Build.MODEL.toUpperCase());
  }

  /**
   * 获取视频真实地址
   *
   * @param url 远程视频地址
   * @return 本地视频地址
   */
  public static String getFilePathByUrl(String url) {
    // The path is derived only from the URL's MD5 and the current directory, with no check that
    // the file exists or finished downloading; checkVideo is what confirms that. An empty URL or a
    // failure while hashing returns null.
    if (AndroidInstantRuntime.support($ipChange, "97661")) {
      return (String)$ipChange.ipc$dispatch("97661", new Object[]{url});
    }
    if (!TextUtils.isEmpty(url)) {
      try {
        String fileName = VangoghGlUtils.md5(url);
        File file = new File(VGVideoManager.getFilePath(), fileName);
        return file.getAbsolutePath();
      } catch (Throwable e) {

      }
    }
    return null;
  }

  /**
   * 下载视频
   *
   * @param listUrlList 视频地址
   * @param callBack    回调
   */
  public static void download(final ArrayList<String> listUrlList, final OnVGDownloadCallBack callBack) {
    if (AndroidInstantRuntime.support($ipChange, "97634")) {
      $ipChange.ipc$dispatch("97634", new Object[]{listUrlList, callBack});
      return;
    }
    // Defaults isForceWifi to false, so this overload downloads only on Wi-Fi.
    download(listUrlList, false, callBack);
  }

  public static void download(final ArrayList<String> listUrlList, final boolean isForceWifi, final OnVGDownloadCallBack callBack) {
    if (AndroidInstantRuntime.support($ipChange, "97643")) {
      $ipChange.ipc$dispatch("97643", new Object[]{listUrlList, isForceWifi, callBack});
      return;
    }
    // The whole body, early exits included, runs as a task handed to Coordinator.execute.
    // Callbacks therefore come from that task or from FileDownloader's callbacks.
    Coordinator.execute(() -> {
      if (AndroidInstantRuntime.support($ipChange, "97698")) {
        $ipChange.ipc$dispatch("97698", new Object[]{listUrlList, callBack, isForceWifi});
        return;
      }
      try {
        // Expired records are pruned and the config is refreshed before getFilePath is consulted.
        // getFilePath reads PlayerConfig's isUserFileDir, so the refreshed value decides the
        // directory for this batch.
        clearExpiredFile(); //删除过期的缓存

        PlayerConfig.getInstance().refresh();//刷新一次配置

        final ArrayList<String> urlList = VangoghGlUtils.filterNonBlank(listUrlList);

        //无视频地址，直接退出
        if (urlList == null || urlList.isEmpty()) {
          // Each early exit logs only when a callback is present; with a null callback it returns
          // silently.
          if (callBack != null) {
            callBack.onComplete(false, new ArrayList<String>(), new ArrayList<String>());
            PlayerMonitorHelper.logError(TAG, "DownloadInfo -1001 Url list is empty");
          }
          return;
        }

        //获取文件存储目录
        File file = VangoghGlUtils.ensureDirectory(getFilePath());
        if (file == null || !file.exists()) {
          if (callBack != null) {
            // Unlike the empty-list exit, this exit and the ones after it report the unfiltered
            // input list as failed, blank entries included.
            callBack.onComplete(false, new ArrayList<String>(), listUrlList);
            PlayerMonitorHelper.logError(TAG, "DownloadInfo -1002 File directory is Unavailable");
          }
          return;
        }

        //当前网络为非WIFI环境，且非强制下载
        if (!isForceWifi && !VangoghGlUtils.isWifiConnected(BaseApplication.get())) {
          if (callBack != null) {
            callBack.onComplete(false, new ArrayList<String>(), listUrlList);
            PlayerMonitorHelper.logError(TAG, "DownloadInfo -1003 Network is Unavailable");
          }
          return;
        }


        if (VangoghGlUtils.isLowEndDevice()) {
          if (callBack != null) {
            callBack.onComplete(false, new ArrayList<String>(), listUrlList);
            PlayerMonitorHelper.logError(TAG, "DownloadInfo -1004 low device is Unavailable");
          }
          return;
        }


        // total counts the filtered URLs, and completion fires once that many results are in. For
        // example, three URLs where two are cached successes and one fails give onComplete(false,
        // two URLs, one URL) on the third result.
        final int total = urlList.size();

        final AtomicInteger successNum = new AtomicInteger(0);
        final AtomicInteger failedNum = new AtomicInteger(0);
        final ArrayList<String> successVideos = new ArrayList<>();
        final ArrayList<String> failedVideos = new ArrayList<>();

        //开始下载
        for (final String url : urlList) {

          final String fileName = VangoghGlUtils.md5(url);
          final File target = new File(file, fileName);
          VideoCache videoCache = PreferenceUtil.get().getCache(fileName);

          // A file counts as cached only when the record says SUCCESS and the file is still on
          // disk. A record whose file was deleted falls through to the download branch.
          if (videoCache != null && videoCache.getStatus() == VideoCache.SUCCESS && target.exists()) {
            PlayerMonitorHelper.logError(TAG, "________________FileDownloader***** cache download success " + url + " fileName:" + fileName);

            successNum.incrementAndGet();
            successVideos.add(url);
            onCallBack(callBack, url, true, new Error(0, "cache success"), successVideos, failedVideos, successNum, failedNum, total);
          } else if (videoCache != null && videoCache.getStatus() == VideoCache.DOWNLOADING && downloadTask.contains(url)) {
            PlayerMonitorHelper.logError(TAG, "________________FileDownloader！！！！！！cache downloading " + url + " fileName:" + fileName);

            failedNum.incrementAndGet();
            failedVideos.add(url);
            onCallBack(callBack, url, false, new Error(-2, "downloading"), successVideos, failedVideos, successNum, failedNum, total);
          } else {
            // The URL itself, not its MD5, is added before the record is written and the fetch
            // starts. Each path out of the fetch removes it again, so a concurrent batch sees the
            // URL as in flight meanwhile.
            downloadTask.add(url);

            long timestamp = System.currentTimeMillis();
            // clearExpiredFile later compares against the timestamp taken here, so a file's age
            // counts from the start of its last download. saveCache is also handed to
            // FileDownloader and set to SUCCESS in onSuccess.
            final VideoCache saveCache = new VideoCache(fileName, timestamp);
            PreferenceUtil.get().putCache(fileName, saveCache);

            PlayerMonitorHelper.logError(TAG, "________________FileDownloader____ download start " + url + " fileName:" + fileName);
            try {
              FileDownloader.downloadFile(url, target, saveCache, new FileDownloader.DownloadCallback() {

                @Override
                public void onProgress(long bytesCurrent, long bytesTotal, int percent) {
                  if (AndroidInstantRuntime.support($ipChange, "97583")) {
                    $ipChange.ipc$dispatch("97583", new Object[]{this, bytesCurrent, bytesTotal, percent});
                  }
                }

                @Override
                public void onSuccess(Object result, File file) {

                  if (AndroidInstantRuntime.support($ipChange, "97592")) {
                    $ipChange.ipc$dispatch("97592", new Object[]{this, result, file});
                    return;
                  }
                  PlayerMonitorHelper.logError(TAG, "________________FileDownloader_____onSuccess url：" + url + " fileName:" + fileName);

                  downloadTask.remove(url);

                  successNum.incrementAndGet();
                  successVideos.add(url);

                  // The status is persisted only after the download reports success, which is what
                  // lets checkVideo and later batches trust the file.
                  saveCache.setStatus(VideoCache.SUCCESS);
                  PreferenceUtil.get().putCache(fileName, saveCache);

                  onCallBack(callBack, url, true, new Error(0, "success"), successVideos, failedVideos, successNum, failedNum, total);

                  PlayerMonitor.reportDownload(url, true, "0", "success");

                }

                @Override
                public void onFailure4(Throwable throwable) {

                  if (AndroidInstantRuntime.support($ipChange, "97571")) {
                    $ipChange.ipc$dispatch("97571", new Object[]{this, throwable});
                    return;
                  }

                  PlayerMonitorHelper.logException(TAG, "________________FileDownloader_____onFailure url：" + url + " fileName:" + fileName, throwable);

                  downloadTask.remove(url);

                  failedNum.incrementAndGet();
                  failedVideos.add(url);

                  // Removing the record makes the next batch retry the URL from scratch instead of
                  // treating it as downloading.
                  PreferenceUtil.get().removeCache(fileName);

                  onCallBack(callBack, url, false, new Error(-1, throwable.getMessage()), successVideos, failedVideos, successNum, failedNum, total);

                  PlayerMonitor.reportDownload(url, false, "-1", throwable.getMessage());
                }

              });
            } catch (Throwable e) {
              // A throw from downloadFile itself is handled the same way as onFailure4: the URL is
              // released, counted as failed and its record removed.
              PlayerMonitorHelper.logException(TAG, "________________FileDownloader_____download_exception_onFailure url：" + url + " fileName:" + fileName, e);

              downloadTask.remove(url);

              failedNum.incrementAndGet();
              failedVideos.add(url);
              PreferenceUtil.get().removeCache(fileName);

              String errorMessage = e.getMessage();
              onCallBack(callBack, url, false, new Error(-1, errorMessage), successVideos, failedVideos, successNum, failedNum, total);

              PlayerMonitor.reportDownload(url, false, "-1", e.getMessage());

            }
          }

        }
      } catch (Throwable e) {
        // Any other failure clears the whole in-flight set, including URLs started by other
        // batches. It then reports the entire input list as failed, even if some results already
        // went out through onCallBack.
        PlayerMonitorHelper.logError(TAG, "DownloadInfo -1005 download fail");
        downloadTask.clear();
        if (callBack != null) {
          callBack.onComplete(false, new ArrayList<String>(), listUrlList);
        }
      }
    });
  }


  /**
   * Scans every stored record and removes any whose timestamp is at or before now minus thirty
   * days, together with its file. For example, a record stamped 31 days ago is removed while one
   * stamped 29 days ago is kept.
   */
  private static void clearExpiredFile() {
    if (AndroidInstantRuntime.support($ipChange, "97626")) {
      $ipChange.ipc$dispatch("97626", new Object[]{});
      return;
    }

    List<VideoCache> list = PreferenceUtil.get().getAllCache();

    if (list != null && list.size() > 0) {
      long time = System.currentTimeMillis() - EXPIRED_PERIOD; //缓存有效期 30天
      for (VideoCache videoCache : list) {
        if (videoCache != null && (videoCache.getTimestamp() <= time)) {
          final String fileName = videoCache.getFileName();
          // The record matching VGVideoView.PLAYING_VIDEO is skipped and keeps its entry, so a
          // later pass can still remove it.
          if (fileName != null && !fileName.equals(VGVideoView.PLAYING_VIDEO)) { //当前视频播放结束时再删除
            try {
              PreferenceUtil.get().removeCache(videoCache.getFileName());
              // The file is looked up only in the directory getFilePath currently returns, so a
              // copy left in the other directory after the setting changed is not deleted here.
              File file = new File(VGVideoManager.getFilePath(), videoCache.getFileName());
              if (file.exists()) {
                file.delete();
              }
              PlayerMonitorHelper.logError(TAG, " clearExpiredFile cacheTime:" + videoCache.getTimestamp() + " time：" + time + " fileName：" + fileName);
            } catch (Throwable e) {
              PlayerMonitorHelper.logException(TAG, " clearExpiredFile fail ", e);
            }
          }

        }
      }
    }
  }

  private static void onCallBack(
      OnVGDownloadCallBack callBack,
      String url,
      boolean isSuccess,
      Error error,
      ArrayList<String> successVideos,
      ArrayList<String> failedVideos,
      AtomicInteger successNum,
      AtomicInteger failedNum,
      int total) {
    if (AndroidInstantRuntime.support($ipChange, "97715")) {
      $ipChange.ipc$dispatch("97715", new Object[]{callBack, url, isSuccess, error, successVideos, failedVideos, successNum, failedNum, total});
      return;
    }
    // Nothing is reported when total is not positive or a counter is null. Progress goes out for
    // every result, and completion fires once sNum + fNum reaches total. Completion reports
    // success only if every URL succeeded: 3 of 3 gives true, 2 of 3 gives false.
    if (callBack != null && successNum != null && failedNum != null && total > 0) {
      int sNum = successNum.get();
      int fNum = failedNum.get();
      callBack.onProgress(isSuccess, url, error, sNum, fNum, total);
      if ((sNum + fNum) >= total) { //本次下载任务结束
        callBack.onComplete(sNum == total, successVideos, failedVideos);
      }
    }
  }

  private static File getFilePath() {
    if (AndroidInstantRuntime.support($ipChange, "97652")) {
      return (File)$ipChange.ipc$dispatch("97652", new Object[]{});
    }
    // Chooses between the files and cache directories according to PlayerConfig's isUserFileDir.
    // Records and paths carry only the file name, so switching the setting hides files in the
    // other directory from checkVideo and getFilePathByUrl.
    if (PlayerConfig.getInstance().isUserFileDir()) {
      return FILE_PATH;
    } else {
      return CACHE_PATH;
    }
  }
}
