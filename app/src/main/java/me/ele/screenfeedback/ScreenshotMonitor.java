/*
 * Watches the MediaStore image tables for changes and reports likely screenshot paths to one
 * listener. init builds a MediaObserver on the main looper and stores the resolver, so it must run
 * before startWatching, which registers that observer on both the external and internal image
 * URIs; stopWatching unregisters it. Each change is debounced on the main-thread handler, then the
 * newest image row is queried with one retry, filtered by keywords and checked against the last
 * reported path before the listener is called.
 */
package me.ele.screenfeedback;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ActivityTracker;

import p.r.o.x.y.PrivacyApi;

/**
 * 截图监听 Monitor
 *
 * 基于 MediaStore 的 ContentObserver
 *
 * 关键设计：
 * 1. 600ms 延迟 + 重试一次
 * 2. 关键词过滤：只抓截图文件（screenshot/截屏等）
 * 3. lastPath 防重：同一路径不重复回调
 * 4. fileExists 验证：确认文件真实存在
 */
public class ScreenshotMonitor {

  /**
   * Receives a file path, or the content uri string when that file is missing or hidden.
   */
  public interface ScreenshotListener {
    void onScreenshot(String path);
  }

  private static ScreenshotMonitor instance;

  private MediaObserver observer;
  private ContentResolver contentResolver;
  /**
   * Lets repeated startWatching or stopWatching calls return early when the state already matches.
   */
  private AtomicBoolean registered = new AtomicBoolean(false);

  // 截图文件名关键词过滤列表
  private static final String[] SCREENSHOT_KEYWORDS = new String[]{
      "screenshot", "screen_shot", "screen-shot", "screen shot",
      "screencapture", "screen_capture", "screen-capture", "screen capture",
      "screencap", "screen_cap", "screen-cap", "screen cap", "snap",
      "截屏", "jietu", "jieping"
  };

  // MediaStore 查询投影
  private static final String[] PROJECTION = new String[]{
      MediaStore.MediaColumns.DATA,
      MediaStore.MediaColumns.DATE_TAKEN,
      MediaStore.MediaColumns.RELATIVE_PATH,
      MediaStore.MediaColumns.DISPLAY_NAME
  };

  /**
   * 截图 ContentObserver
   */
  public static class MediaObserver extends ContentObserver {

    // 变化后查询的延迟（ms）
    private static final long CHANGE_DELAY_MS = 600;
    // 重试延迟
    private static final long RETRY_DELAY_MS = 600;

    private ScreenshotListener listener;
    private ContentResolver resolver;
    private final Handler handler;
    /**
     * The debounce task still waiting on the handler; set back to null once it starts running.
     */
    private Runnable pendingRunnable;

    // 去重：同一路径不重复回调
    private String lastPath;

    MediaObserver(Handler handler, ScreenshotListener listener,
                  ContentResolver resolver) {
      super(handler);
      this.handler = handler;
      this.listener = listener;
      this.resolver = resolver;
    }

    @Override
    public void onChange(boolean selfChange, final Uri uri) {
      super.onChange(selfChange, uri);

      // 后台时不处理
      if (ActivityTracker.getInstance2().getBackgroundTime() != 0) {
        // Changes arriving while the background time is nonzero are dropped, not queued for later.
        return;
      }

      // 取消上一次延迟查询
      if (pendingRunnable != null) {
        handler.removeCallbacks(pendingRunnable);
      }

      // 延迟 600ms 查询
      pendingRunnable = new Runnable() {
        @Override
        public void run() {
          pendingRunnable = null;
          checkScreenshot(uri, 0);
        }
      };
      // A burst of callbacks, say three within 600 ms, yields one query 600 ms after the last,
      // using that last callback's uri.
      handler.postDelayed(pendingRunnable, CHANGE_DELAY_MS);
    }

    /**
     * 检查是不是截图，找不到就重试一次
     */
    private void checkScreenshot(final Uri uri, final int attempt) {
      String path = queryPath(uri);
      // attempt starts at 0, so a null path gets exactly one retry 600 ms later; if that also
      // yields null, nothing is reported.
      if (path == null && attempt < 1) {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            checkScreenshot(uri, attempt + 1);
          }
        }, RETRY_DELAY_MS);
        return;
      }
      if (path != null) {
        // 关键词过滤
        if (containsKeyword(path)) {
          notifyIfNew(uri, path);
        }
      }
    }

    /**
     * 回调（去重）
     */
    private void notifyIfNew(Uri uri, String path) {
      // lastPath holds the last path that passed the keyword filter, so the same file seen again,
      // e.g. through both the external and internal registrations, fires once; a different path in
      // between lets it fire again.
      if (path.equals(lastPath)) {
        return; // 同一张截图，不重复回调
      }
      // Recorded before the existence check, so a path that failed the check is still suppressed
      // next time.
      lastPath = path;

      if (fileExists(path)) {
        listener.onScreenshot(path);
      } else {
        // 文件不存在时用 uri 兜底
        String uriPath = uri != null ? uri.toString() : path;
        listener.onScreenshot(uriPath);
      }
    }

    // === MediaStore 查询 ===

    /**
     * 查询图片路径 — 优先查传入的 uri，找不到降级EXTERNAL
     */
    private String queryPath(Uri uri) {
      String path = queryImagePath(uri);
      if (path == null) {
        // When the changed uri gives no row or no path, the newest external image is used instead.
        path = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      }
      return path;
    }

    /**
     * 查询 MediaStore 最新图片路径，_data 为空时用 relative_path + display_name 拼接
     */
    private String queryImagePath(Uri uri) {
      String path = null;
      Cursor cursor = null;
      try {
        // Sorting by DATE_ADDED descending and reading only the first row means just the newest
        // image is considered.
        cursor = PrivacyApi.query(resolver, uri, PROJECTION, null, null,
            MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
        if (cursor == null) return null;
        if (cursor.moveToFirst()) {
          int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
          path = cursor.getString(dataIndex);
          if (TextUtils.isEmpty(path)) {
            int relaIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH);
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            String relaPath = relaIndex >= 0 ? cursor.getString(relaIndex) : null;
            String name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
            if (!TextUtils.isEmpty(relaPath) && !TextUtils.isEmpty(name)) {
              // For example relative path Pictures/Screenshots/ and name a.png become the external
              // storage root plus /Pictures/Screenshots/a.png.
              path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + relaPath + name;
            }
          }
        }
      } catch (Exception e) {
        // On a query failure the method returns whatever path was read so far, usually null, which
        // leads to the fallback or the retry.
        e.printStackTrace();
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }
      return path;
    }

    /**
     * 关键词过滤 — 路径包含 screenshot/截屏 等才是截图
     */
    private boolean containsKeyword(String path) {
      // Lower-casing lets ScreenShot or SCREENSHOT match; the whole path is searched, so a
      // directory named Screenshots or any path containing snap also matches.
      String lowerPath = path.toLowerCase();
      for (int i = 0; i < SCREENSHOT_KEYWORDS.length; i++) {
        if (lowerPath.contains(SCREENSHOT_KEYWORDS[i])) {
          return true;
        }
      }
      return false;
    }
  }

  public void init(Context context, ScreenshotListener listener) {
    observer = new MediaObserver(new Handler(Looper.getMainLooper()), listener,
        context.getContentResolver());
    contentResolver = context.getContentResolver();
  }

  /**
   * 开始监听截图文件（EXTERNAL + INTERNAL URI）
   */
  public void startWatching() {
    if (registered.get()) {
      return;
    }
    registered.set(true);
    try {
      // 同时监听 EXTERNAL 和 INTERNAL
      contentResolver.registerContentObserver(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
      // Both registrations share one observer, so the single unregister call in stopWatching
      // removes both.
      contentResolver.registerContentObserver(
          MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, observer);
    } catch (Throwable e) {
      // 忽略异常
    }
  }

  /**
   * 停止监听截图文件
   */
  public void stopWatching() {
    if (!registered.get()) {
      return;
    }
    registered.set(false);
    try {
      contentResolver.unregisterContentObserver(observer);
    } catch (Throwable e) {
      // 忽略
    }
  }

  /**
   * 检查文件是否存在且未隐藏
   *
   * @param path 文件路径
   * @return true if exists
   */
  public static boolean fileExists(String path) {
    // A hidden file counts as missing, which sends notifyIfNew to the uri fallback.
    File file = new File(path);
    return file.exists() && !file.isHidden();
  }

  /**
   * 从截图 Uri 解析落盘路径（公共入口）
   */
  public String getPathFromUri(Uri uri) {
    // Before init there is no observer, so an empty string is returned; queryPath itself can still
    // return null.
    if (observer != null) {
      return observer.queryPath(uri);
    }
    return "";
  }

  /**
   * The instance starts without an observer or resolver; init must be called on it before
   * watching.
   */
  public static ScreenshotMonitor getInstance() {
    if (null == instance) {
      synchronized (ScreenshotMonitor.class) {
        instance = new ScreenshotMonitor();
      }
    }
    return instance;
  }
}
