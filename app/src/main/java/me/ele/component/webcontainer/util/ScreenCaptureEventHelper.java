/*
 * Detects screenshots by watching the MediaStore image collections and reports the path of each
 * new image whose path looks like a screenshot. Call init first: it builds the observer on the
 * main looper and keeps the resolver. start registers that observer for the external and internal
 * image URIs, and stop unregisters it. The started flag makes repeated start or stop calls no-ops.
 * release drops both references, so it belongs after stop.
 */
package me.ele.component.webcontainer.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.taobao.tao.log.TLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ActivityTracker;

import p.r.o.x.y.PrivacyApi;

public class ScreenCaptureEventHelper {
  /**
   * Shared instance created lazily by getInstance().
   */
  private static ScreenCaptureEventHelper instance;
  private ContentResolver resolver;
  private ScreenshotObserver2 observer;
  /**
   * started is set before the null check, so a start() before init() leaves it true, and a later
   * start() does nothing until stop() resets it.
   */
  private AtomicBoolean started = new AtomicBoolean(false);

  public void init(Context cxt, ScreenshotListener listener) {
    observer = new ScreenshotObserver2(new Handler(Looper.getMainLooper()), listener, cxt.getContentResolver());
    resolver = cxt.getContentResolver();
  }

  public void start() {
    if (!started.get()) {
      started.set(true);
      if (resolver != null && observer != null) {
        try {
          // notifyForDescendants is true, so changes to single image URIs under each collection
          // also reach onChange.
          resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
          resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, observer);
        } catch (Throwable throwable) {
          TLog.loge("ScreenCaptureEventHelper", "start", "registerContentObserver error", throwable);
        }
      } else {
        TLog.logi("ScreenCaptureEventHelper", "start", "mResolver or mObserver is null");
      }
    }
  }

  public void stop() {
    if (started.get()) {
      started.set(false);
      if (resolver != null && observer != null) {
        try {
          resolver.unregisterContentObserver(observer);
        } catch (Throwable throwable) {
          TLog.loge("ScreenCaptureEventHelper", "stop", "unregisterContentObserver error", throwable);
        }
      } else {
        TLog.logi("ScreenCaptureEventHelper", "stop", "mResolver or mObserver is null");
      }
    }
  }

  /**
   * After release, stop() finds null fields and only logs, so stop() must run first for the
   * observer to be unregistered.
   */
  public void release() {
    resolver = null;
    observer = null;
  }

  /**
   * A hidden file counts as invalid even if it exists, so onChange then reports the URI instead of
   * the path.
   */
  public static boolean isValidFile(String path) {
    File file = new File(path);
    return file.exists() && !file.isHidden();
  }

  public static ScreenCaptureEventHelper getInstance() {
    if (instance == null) {
      synchronized (ScreenCaptureEventHelper.class) {
        instance = new ScreenCaptureEventHelper();
      }
    }
    return instance;
  }

  /**
   * Each keyword is checked as a substring of the lowercased image path, so
   * "/DCIM/Screenshots/a.png" matches "screenshot".
   */
  private static final String[] SCREENSHOT_KEYWORDS = new String[]{
      "screenshot",
      "screen_shot",
      "screen-shot",
      "screen shot",
      "screencapture",
      "screen_capture",
      "screen-capture",
      "screen capture",
      "screencap",
      "screen_cap",
      "screen-cap",
      "screen cap",
      "snap",
      "截屏",
      "jietu",
      "jieping"
  };

  public interface ScreenshotListener {
    void onScreenshot(String path);
  }

  public static class ScreenshotObserver2 extends ContentObserver {
    private ScreenshotListener listener;
    private ContentResolver resolver;
    private Uri lastUri;

    public ScreenshotObserver2(Handler handler, ScreenshotListener listener, ContentResolver resolver) {
      super(handler);
      this.listener = listener;
      this.resolver = resolver;
    }

    /**
     * Flow: skip a repeated URI, skip while the background time is nonzero, look up the newest
     * image path, and require a keyword match. Then remember the URI and report either the file
     * path or, if the file is missing or hidden, the URI string.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
      super.onChange(selfChange, uri);

      // 屏蔽重复通知
      if (uri != null && uri.equals(lastUri)) {
        return;
      }

      // 屏蔽从后台返回的短时间
      if (ActivityTracker.getInstance().getBackgroundTime() != 0) {
        return;
      }

      // 从媒体库读取最新图片的路径
      String filePath = queryLatestPath(uri);

      if (filePath == null || !containsKeyword(filePath)) {
        return;
      }

      // lastUri is updated only after a keyword match, so non-screenshot changes never block a
      // later notification for the same URI.
      lastUri = uri;
      if (isValidFile(filePath)) {
        listener.onScreenshot(filePath);
      } else {
        listener.onScreenshot(uri.toString());
      }
    }

    /**
     * 获取最新的图片
     */
    private String queryLatestPath(Uri uri) {
      String filePath = null;
      Cursor cursor = null;
      try {
        // Sorting by date_added descending makes the first row the newest image; its DATA column
        // gives the file path.
        cursor = PrivacyApi.query(resolver, uri, projection, null, null, "date_added desc");

        if (cursor != null && cursor.moveToFirst()) {
          filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        }
      } catch (Exception e) {
        // Query failures are swallowed, so the method returns null and onChange drops the event.
        e.printStackTrace();
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }
      return filePath;
    }

    private boolean containsKeyword(String data) {
      String s = data.toLowerCase();
      for (int i = 0; i < SCREENSHOT_KEYWORDS.length; i++) {
        String keyword = SCREENSHOT_KEYWORDS[i];
        if (s.contains(keyword)) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Column set handed to the MediaStore query in queryLatestPath.
   */
  private static final String[] projection = new String[]{
      MediaStore.Images.Media.DATA,
      MediaStore.Images.Media.DATE_TAKEN
  };
}
