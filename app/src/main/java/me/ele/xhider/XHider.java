/*
 * Overlays a watermark image on top of each started activity's decor view; the image shows the
 * encrypted user ID and the current time in seconds. init reads the persisted settings once
 * (enable flag, a "|"-separated page blacklist, a memory-optimize flag and a clip rate), paints
 * the current top activity and registers the lifecycle callbacks. On each start the callbacks skip
 * blacklisted pages and render a bitmap on a TaskCoordinator task through captureScreen,
 * clipBitmap and a renderer reached by reflection; showHider then posts the view insertion to the
 * main thread. In memory-optimize mode one bitmap is cached and reused, and a view already
 * carrying the watermark id blocks duplicates. Otherwise each activity gets its own view, recorded
 * in the static hiderViews map under its toString(); on destroy the view is removed and its bitmap
 * recycled.
 */
package me.ele.xhider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.application.common.ApmManager;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.service.account.AccountFacade;

import p.r.o.x.y.PrivacyApi;

public class XHider {

  /**
   * Patch hook: each XHider method first checks this field. When AndroidInstantRuntime.support
   * accepts it, the method forwards its arguments to ipc$dispatch and returns that result instead
   * of running its own body.
   */
  private static transient /* synthetic */ IpChange $ipChange;
  private static final String emptyString = "";

  /**
   * EConfig namespace and keys. init reads all four persisted values once, while
   * handleStartedWithConfig re-reads ENABLE_KEY on every start.
   */
  private static final String CONFIG_NAME = "xhider_config";
  private static final String ENABLE_KEY = "hider_enable_key";
  private static final String BLACK_LIST_KEY = "page_black_list_key";
  private static final String MEMORY_OPTIMIZE_KEY = "memory_optimize";
  private static final String CLIP_RATE_KEY = "clip_rate";

  /**
   * Fully qualified activity class names that never get a watermark. The list is filled only by
   * init and compared against activity.getClass().getName().
   */
  private final List<String> blackList = new ArrayList<>();
  /**
   * Static map from Activity.toString() to weak references to that activity's overlay view and
   * bitmap. The weak references let both be collected, but the entry itself is removed only by
   * removeHiderView.
   */
  private static final Map<String, Pair<WeakReference<View>, WeakReference<Bitmap>>> hiderViews = new HashMap<>();

  private boolean memoryOptimize = false;
  /**
   * Share of the rendered bitmap's height to keep, counted from the top. Values within 1e-5 of 0
   * or 1, or above 1, keep the whole bitmap.
   */
  private float clipRate = 1.0f;
  /**
   * Written by showHider only in memory-optimize mode. Once it is set, handleStarted reuses it for
   * later pages without rendering again.
   */
  private Bitmap cachedBitmap;
  /**
   * Views may only be changed on the main thread, while showHider usually runs on a
   * TaskCoordinator thread; this handler carries the insertion back.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Guards init against running twice. It is set only at the end of a successful init.
   */
  private volatile boolean initialized = false;
  private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
      IpChange s$ = $ipChange;
      if (AndroidInstantRuntime.support(s$, "")) {
        s$.ipc$dispatch("", new Object[]{this, activity, savedInstanceState});
      }

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
      IpChange s$ = $ipChange;
      if (AndroidInstantRuntime.support(s$, "")) {
        s$.ipc$dispatch("", new Object[]{this, activity});
        return;
      }

      // The flag set by init chooses the path on every start. Only the default path is undone on
      // destroy.
      if (memoryOptimize) {
        handleStarted(activity);
      } else {
        handleStartedWithConfig(activity);
      }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
      IpChange s$ = $ipChange;
      if (AndroidInstantRuntime.support(s$, "")) {
        s$.ipc$dispatch("", new Object[]{this, activity});
      }

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
      IpChange s$ = $ipChange;
      if (AndroidInstantRuntime.support(s$, "")) {
        s$.ipc$dispatch("", new Object[]{this, activity});
      }

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
      IpChange s$ = $ipChange;
      if (AndroidInstantRuntime.support(s$, "")) {
        s$.ipc$dispatch("", new Object[]{this, activity});
      }

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
      IpChange s$ = $ipChange;
      if (AndroidInstantRuntime.support(s$, "")) {
        s$.ipc$dispatch("", new Object[]{this, activity, bundle});
      }

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
      IpChange s$ = $ipChange;
      if (AndroidInstantRuntime.support(s$, "")) {
        s$.ipc$dispatch("", new Object[]{this, activity});
        return;
      }

      // Nothing is removed in memory-optimize mode, so the shared cachedBitmap stays available for
      // later pages.
      if (!memoryOptimize) {
        removeHiderView(activity);
      }
    }

    // Memory-optimize path. It skips blacklisted pages, adds the cached bitmap directly on the
    // main thread when one exists, and otherwise renders on a TaskCoordinator task. Unlike the
    // default path, it does not re-read the enable switch.
    private void handleStarted(@NonNull Activity activity) {
      IpChange s$ = $ipChange;
      if (AndroidInstantRuntime.support(s$, "")) {
        s$.ipc$dispatch("", new Object[]{this, activity});
        return;
      }

      String activityName = activity.getClass().getName();
      if (blackList.contains(activityName)) {
        TLog.loge("XHider", "onActivityStarted", "hit black list page, activity: " + activityName);
        return;
      }

      if (memoryOptimize) {
        Bitmap img = cachedBitmap;
        if (img != null) {
          // addHiderIfAbsent looks for the watermark view id, so starting the same activity again
          // does not stack a second copy.
          addHiderIfAbsent(activity, img);
        } else {
          TaskCoordinator.execute(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
              IpChange s$ = $ipChange;
              if (AndroidInstantRuntime.support(s$, "")) {
                s$.ipc$dispatch("", new Object[]{this});
                return;
              }

              showHider(activity);
            }
          });
        }
      } else {
        TaskCoordinator.execute(new Runnable() {

          private static transient /* synthetic */ IpChange $ipChange;

          @Override
          public void run() {
            IpChange s$ = $ipChange;
            if (AndroidInstantRuntime.support(s$, "")) {
              s$.ipc$dispatch("", new Object[]{this});
              return;
            }

            showHider(activity);
          }
        });
      }
    }

    // Default path. Checks run in order: the per-activity map (so onStart after onStop adds
    // nothing), the live enable switch (which can turn the watermark off without re-running init),
    // then the blacklist. Only after all three does it render a fresh bitmap off the main thread.
    private void handleStartedWithConfig(@NonNull Activity activity) {
      IpChange s$ = $ipChange;
      if (AndroidInstantRuntime.support(s$, "")) {
        s$.ipc$dispatch("", new Object[]{this, activity});
        return;
      }

      String activityHolder = activity.toString();
      Pair<WeakReference<View>, WeakReference<Bitmap>> pair = hiderViews.get(activityHolder);
      if (pair != null) {
        TLog.loge("XHider", "onActivityStarted", "hit cache, return");
        return;
      }

      // Unlike init, this uses getConfig rather than getPersistConfig and passes "true" as the
      // fallback; only the exact string "true" continues.
      String config = EConfig.instance().getConfig(CONFIG_NAME, ENABLE_KEY, "true");
      if (!"true".equals(config)) {
        TLog.loge("XHider", "onActivityStarted", "hider enable, " + "false");
        return;
      }

      String activityName = activity.getClass().getName();
      if (blackList.contains(activityName)) {
        TLog.loge("XHider", "onActivityStarted", "hit black list page, activity: " + activityName);
        return;
      }

      TaskCoordinator.execute(new Runnable() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
          IpChange s$ = $ipChange;
          if (AndroidInstantRuntime.support(s$, "")) {
            s$.ipc$dispatch("", new Object[]{this});
            return;
          }

          showHider(activity);
        }
      });
    }
  };

  private XHider() {
  }

  /**
   * Holder idiom: the instance is created when getInstance first touches InstanceHolder. JVM class
   * initialization makes that creation happen exactly once, even across threads.
   */
  private static class InstanceHolder {
    private static final XHider instance = new XHider();
  }

  /**
   * 获取单例对象
   */
  public static XHider getInstance() {

    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      return (XHider) s$.ipc$dispatch("", new Object[]{});
    }


    return InstanceHolder.instance;
  }

  /**
   * 初始化
   */
  public void init() {

    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      s$.ipc$dispatch("", new Object[]{this});
      return;
    }


    // Returning early keeps a second call from adding the blacklist entries again or registering
    // the callbacks twice.
    if (initialized) {
      return;
    }

    // When disabled, init returns without setting initialized. No callbacks are registered and a
    // later init call reads the config again.
    String config = EConfig.instance().getPersistConfig(CONFIG_NAME, ENABLE_KEY, "true");
    if (!"true".equals(config)) {
      TLog.loge("XHider", "init", "hider enable, " + "false");
      return;
    }

    String pageBlackList =
        EConfig.instance().getPersistConfig(CONFIG_NAME, BLACK_LIST_KEY, emptyString);
    // The "|" is quoted because it is regex alternation. For example, "com.a.Main|com.b.Detail"
    // gives two names, while a value without "|" is added whole as one name.
    if (pageBlackList.contains("|")) {
      blackList.addAll(Arrays.asList(pageBlackList.split(Pattern.quote("|"))));
    } else {
      blackList.add(pageBlackList);
    }

    String memoryOptString = EConfig.instance().getPersistConfig(CONFIG_NAME, MEMORY_OPTIMIZE_KEY, "false");
    // Only the exact string "true" turns memory optimization on.
    memoryOptimize = "true".equals(memoryOptString);

    String clipRateString = EConfig.instance().getPersistConfig(CONFIG_NAME, CLIP_RATE_KEY, "1");
    // For example, "0.5" keeps the top half of each watermark.
    clipRate = parseClipRate(clipRateString);

    // An activity already on screen started before the callbacks were registered, so it would
    // otherwise get no watermark until its next onStart.
    Activity topActivity = ApmManager.getTopActivity();
    TLog.loge("XHider", "init", "check top activity, " + (topActivity != null ? "add XHider" : "null"));
    if (topActivity != null) {
      showHider(topActivity);
    }

    // Registers only when LauncherRuntime.application is set. registerCallbacks can attach the
    // same callbacks to a given application separately.
    if (LauncherRuntime.application != null) {
      LauncherRuntime.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
    initialized = true;
  }

  /**
   * Registers the shared callbacks regardless of initialized or the enable switch.
   */
  public void registerCallbacks(Application application) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      s$.ipc$dispatch("", new Object[]{this, application});
      return;
    }

    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  /**
   * Any parse failure, including null or non-numeric text, falls back to 1.0, which clipBitmap
   * treats as no clipping.
   */
  private float parseClipRate(String clipRateString) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      return (float) s$.ipc$dispatch("", new Object[]{this, clipRateString});
    }

    try {
      return Float.parseFloat(clipRateString);
    } catch (Exception e) {
      return 1.0f;
    }
  }

  /**
   * Renders on the caller's thread: a TaskCoordinator task, or whichever thread called init. Being
   * synchronized, concurrent renders run one at a time and cachedBitmap is written under the
   * instance lock.
   */
  private synchronized void showHider(@NonNull Activity activity) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      s$.ipc$dispatch("", new Object[]{this, activity});
      return;
    }

    // 生成水印图片并按比例裁剪
    Bitmap bitmap = clipBitmap(captureScreen(activity));
    // A failed render, such as the reflective call in createHiderImage failing, adds nothing.
    if (bitmap == null) {
      return;
    }
    if(memoryOptimize) {
      // Stored before the post, so starts that come later reuse it through handleStarted.
      cachedBitmap = bitmap;
    }

    mainHandler.post(new Runnable() {

      private static transient /* synthetic */ IpChange $ipChange;

      @Override
      public void run() {
        IpChange s$ = $ipChange;
        if (AndroidInstantRuntime.support(s$, "")) {
          s$.ipc$dispatch("", new Object[]{this});
          return;
        }

        // The mode is read again here. Memory-optimize adds a bitmap-sized view once per view id,
        // while the default mode adds a view tracked in hiderViews.
        if (memoryOptimize) {
          addHiderIfAbsent(activity, bitmap);
        } else {
          showHiderView(activity, bitmap);
        }

        TLog.loge("XHider", "onActivityCreated", "set XHider view, activity: "+ activity);
      }
    });
  }

  /**
   * Keeps the top clipRate share of the height at full width. A rate within 1e-5 of 0 or 1, or
   * above 1, returns the original object.
   */
  public Bitmap clipBitmap(Bitmap originBitmap) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      return (Bitmap) s$.ipc$dispatch("", new Object[]{this, originBitmap});
    }

    if (originBitmap == null) {
      return null;
    }
    if (Math.abs(clipRate - 1) <= 1e-5f || Math.abs(clipRate) <= 1e-5f || clipRate > 1) {
      return originBitmap;
    }
    int w = originBitmap.getWidth();
    // Truncates toward zero. With a rate of 0.5, a height of 2340 becomes 1170 and a height of
    // 2339 becomes 1169 (from 1169.5).
    int h = (int) (originBitmap.getHeight() * clipRate);

    Bitmap bitmap = Bitmap.createBitmap(w, h, originBitmap.getConfig());
    Canvas canvas = new Canvas(bitmap);
    // Identical source and destination rectangles copy the top rows without scaling.
    canvas.drawBitmap(originBitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
    return bitmap;
  }

  /**
   * 生成带加密用户 ID 和时间戳的水印图片
   */
  @Nullable
  public Bitmap captureScreen(@NonNull Activity activity) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      return (Bitmap) s$.ipc$dispatch("", new Object[]{this, activity});
    }

    // The text is the encrypted ID and the seconds since the epoch on two lines. For example, user
    // ID 120 gives "397" above the seconds count.
    String uid = BaseApplication.getInstance(AccountFacade.class).getUserId();
    long time = System.currentTimeMillis() / 1000;
    String content = "" + UidEncryptor.encrypt(uid) + '\n' + time;

    WindowManager window = activity.getWindowManager();
    DisplayMetrics dm = new DisplayMetrics();
    window.getDefaultDisplay().getMetrics(dm);
    // The watermark is as large as the display in pixels; every other constant is handed unchanged
    // to createHiderBitmap.
    return createHiderBitmap(content, 250, 250,
        0.009, 0, 0x80, 0x80, 0x80, 0xff, dm.widthPixels, dm.heightPixels, 20);
  }

  /**
   * Returns null when createHiderImage fails. BitmapFactory.decodeByteArray also returns null when
   * the bytes are not a decodable image.
   */
  @Nullable
  public static Bitmap createHiderBitmap(String string, int stringHeight, int stringWidth, double angle,
      double thickness, double R, double G, double B, double alpha, double bitmapWidth, double bitmapHeight, int lineSpace) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      return (Bitmap) s$.ipc$dispatch("", new Object[]{string, stringHeight, stringWidth, angle, thickness, R, G, B, alpha, bitmapWidth, bitmapHeight, lineSpace});
    }

    byte[] imageData = createHiderImage(string, stringHeight, stringWidth, angle, thickness, R, G, B, alpha, bitmapWidth, bitmapHeight, lineSpace);
    if (imageData == null) {
      return null;
    }
    return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
  }

  /**
   * 页面上还没有水印视图时才添加
   */
  public void addHiderIfAbsent(Activity activity, Bitmap bitmap) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      s$.ipc$dispatch("", new Object[]{this, activity, bitmap});
      return;
    }

    // In memory-optimize mode this id lookup is the only duplicate guard, so it depends on
    // addHiderView setting the same id. A null bitmap adds nothing.
    if (activity.findViewById(R.id.water_mark_view) != null) {
      return;
    }
    if (bitmap != null) {
      addHiderView(activity, bitmap);
    }
  }

  /**
   * 按图片尺寸把水印视图加到左上角
   */
  public void addHiderView(Activity activity, Bitmap bitmap) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      s$.ipc$dispatch("", new Object[]{this, activity, bitmap});
      return;
    }

    WindowManager window = activity.getWindowManager();
    DisplayMetrics dm = new DisplayMetrics();
    window.getDefaultDisplay().getMetrics(dm);
    int bitmapWidth = dm.widthPixels;
    int bitmapHeight = dm.heightPixels;
    Drawable dr = new BitmapDrawable(activity.getResources(), bitmap);
    // The view is sized to the bitmap rather than the display, so a clipped bitmap covers only its
    // own height.
    ViewGroup.LayoutParams params = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
    ((FrameLayout.LayoutParams) params).gravity = Gravity.LEFT | Gravity.TOP;

    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.layout_xhider_transparent, null);
    if (view != null) {
      // This id is what addHiderIfAbsent finds on later starts of the same activity.
      view.setId(R.id.water_mark_view);
      view.setBackground(dr);
      view.setLayoutParams(params);
      view.setClickable(false);
      view.setFocusable(false);
      // The view is neither clickable nor focusable, and its listener returns false, so touches
      // pass to the page beneath. It is then added as the decor view's last child, drawing above
      // the content at the bitmap's width and height.
      view.setOnTouchListener(new View.OnTouchListener() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          IpChange s$ = $ipChange;
          if (AndroidInstantRuntime.support(s$, "")) {
            return (boolean) s$.ipc$dispatch("", new Object[]{this, v, event});
          }

          return false; // 不拦截任何事件
        }
      });
      ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
    }
  }

  /**
   * 添加水印视图并按页面记录，避免重复添加
   */
  public void showHiderView(@NonNull Activity activity, @NonNull Bitmap bitmap) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      s$.ipc$dispatch("", new Object[]{this, activity, bitmap});
      return;
    }

    WindowManager window = activity.getWindowManager();
    DisplayMetrics dm = new DisplayMetrics();
    window.getDefaultDisplay().getMetrics(dm);
    int bitmapWidth = dm.widthPixels;
    int bitmapHeight = dm.heightPixels;
    Drawable dr = new BitmapDrawable(activity.getResources(), bitmap);
    ViewGroup.LayoutParams params;
    // In memory-optimize mode the view takes the bitmap's size; otherwise it takes the display
    // size. The addView call below passes MATCH_PARENT instead.
    if (memoryOptimize) {
      params = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
      ((FrameLayout.LayoutParams) params).gravity = Gravity.LEFT | Gravity.TOP;
    } else {
      params = new LayoutParams(bitmapWidth, bitmapHeight);
      ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
    }

    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.layout_xhider_transparent, null);
    if (view != null) {
      view.setBackground(dr);
      view.setLayoutParams(params);
      view.setClickable(false);
      view.setFocusable(false);
      view.setOnTouchListener(new View.OnTouchListener() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          IpChange s$ = $ipChange;
          if (AndroidInstantRuntime.support(s$, "")) {
            return (boolean) s$.ipc$dispatch("", new Object[]{this, v, event});
          }

          return false; // 不拦截任何事件
        }
      });

      // The per-activity check runs after the view is built. A repeated call for the same activity
      // returns here, and the new view is never attached.
      String activityHolder = activity.toString();
      Pair<WeakReference<View>, WeakReference<Bitmap>> pair = hiderViews.get(activityHolder);
      if (pair != null) {
        TLog.loge("XHider", "setImageToWindow", "hider already add");
        return;
      }
      // Recorded before addView, so removeHiderView can find the view and bitmap under the same
      // toString() key. The view then fills the decor view, and the BitmapDrawable background
      // stretches to fit it.
      hiderViews.put(activityHolder, Pair.create(new WeakReference<>(view), new WeakReference<>(bitmap)));
      ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }
  }

  /**
   * Does nothing unless the activity has an entry and its view is still reachable. The entry is
   * removed only after detaching and recycling succeed; any throwable leaves it in place.
   */
  protected void removeHiderView(@NonNull Activity activity) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      s$.ipc$dispatch("", new Object[]{this, activity});
      return;
    }

    final WindowManager windowManager = activity.getWindowManager();
    String activityHolder = activity.toString();
    Pair<WeakReference<View>, WeakReference<Bitmap>> pair = hiderViews.get(activityHolder);
    if (pair == null) {
      return;
    }
    WeakReference<View> viewRef = pair.first;
    if (windowManager != null && viewRef != null && viewRef.get() != null) {
      try {
        View view = viewRef.get();
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(view);
        // The background is cleared first, so the view no longer draws the bitmap that is about to
        // be freed.
        view.setBackground(null);
        WeakReference<Bitmap> bitmapRef = pair.second;
        if (bitmapRef != null && bitmapRef.get() != null) {
          Bitmap bitmap = bitmapRef.get();
          if (bitmap != null && !bitmap.isRecycled()) {
            // In default mode showHider renders a separate bitmap for each activity, so recycling
            // this one leaves other pages' bitmaps untouched.
            bitmap.recycle();
          }
        }
        hiderViews.remove(activityHolder);
      } catch (Throwable e) {
        // ignore
      }
    }
  }

  /**
   * Looks up the renderer class by name at runtime and calls its createHiderImage through
   * PrivacyApi.invoke with a null target, returning the byte array. A missing class or method, a
   * failed call or a non-byte[] result is logged and yields null.
   */
  public static byte[] createHiderImage(String string, int stringHeight, int stringWidth, double angle,
      double thickness, double R, double G, double B, double alpha, double bitmapWidth, double bitmapHeight, int lineSpace) {
    IpChange s$ = $ipChange;
    if (AndroidInstantRuntime.support(s$, "")) {
      return (byte[]) s$.ipc$dispatch("", new Object[]{string, stringHeight, stringWidth, angle, thickness, R, G, B, alpha, bitmapWidth, bitmapHeight, lineSpace});
    }

    try {
      Method hider = Class.forName("me.ele.opencv.OpenCVHider").getDeclaredMethod("createHiderImage", new Class[]{String.class, int.class, int.class, double.class, double.class, double.class, double.class, double.class, double.class, double.class, double.class, int.class});
      return (byte[]) PrivacyApi.invoke(hider, null, string, stringHeight, stringWidth, angle, thickness, R, G, B, alpha, bitmapWidth, bitmapHeight, lineSpace);
    } catch (Throwable t) {
      TLog.loge("XHider", "createHiderImageByReflection", "" + t.getMessage());
      return null;
    }
  }
}
