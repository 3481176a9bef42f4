/*
 * Keeps a picture of the home list on disk and shows it over the home background at the next
 * start, until the live list replaces it. The constructor decides once whether the feature is on,
 * and every public method does nothing when it is off. On the save path, setGroupRef supplies the
 * list, then scheduleSave deletes the old file, waits for the list to have children, draws the
 * matching children into bitmaps and stacks them into one PNG. On the show path, preloadBitmap
 * decodes that PNG, loadSnapshot adds it as an ImageView, and postRemoveSnapshot later takes it
 * down and frees the bitmap.
 */
package me.ele.homepage.cache;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ali.alihadeviceevaluator.AliHardware;
import com.taobao.android.launcher.device.Device;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import me.ele.R;
import me.ele.altriax.launcher.common.LauncherConfig;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.android.agent.core.cell.VisualView;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.repository.HomePageResult;

/**
 * One process-wide instance holds the state that links the save and show paths, so callers must
 * always go through getInstance.
 */
public class SnapshotCache {

    private static final String TAG = "SnapshotCache";

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation guarantees it is built only once.
     */
    static class SingletonHolder {
        private static final SnapshotCache INSTANCE = new SnapshotCache();
    }

    public static SnapshotCache getInstance() {
        return SnapshotCache.SingletonHolder.INSTANCE;
    }

    private SnapshotCache() {
        Pair pair = Device.lowIdentify();

        // The device counts as low only when the second value of Device.lowIdentify() lies in (0,
        // 10]; for example 8 enables the checks below, while 0, null or 50 leaves the feature off.
        boolean isLowDevice = pair.second != null && (float) pair.second > 0 && (float) pair.second <= 10;

        if (isLowDevice) {
            // With launch tracing on and verbose logging for this tag, the feature is forced on
            // and the downgrade config is ignored.
            if (LaunchTimeLog.isTraceEnabled() && Log.isLoggable(TAG, Log.VERBOSE)) {
                enabled = true;
                LaunchTimeLog.logLaunch("snapshot cache enable: launch time open");
            } else {
                // 降级开关
                if ("1".equals(LauncherConfig.getConfig("boost_home_page_snapshot_downgrade"))) {
                    // Only the value "1" turns the feature off; any other value, or no value,
                    // keeps it on.
                    enabled = false;
                    LaunchTimeLog.logLaunch("snapshot cache enable: orange downgrade");
                } else {
                    enabled = true;
                    LaunchTimeLog.logLaunch("snapshot cache enable: orange not downgrade");
                }
            }
        } else {
            enabled = false;
            LaunchTimeLog.logLaunch("snapshot cache enable: not low device");
        }

        // No code outside this constructor assigns enabled, so the decision holds for the life of
        // the process.
        LaunchTimeLog.logLaunch("snapshot cache enable: ", String.valueOf(enabled));
    }

    /**
     * 是否允许使用假数据渲染快照功能。
     */
    private boolean enabled;

    /**
     * 首页列表，用于截取快照
     */
    private WeakReference<ViewGroup> groupRef;

    /**
     * 首页快照图缓存文件
     */
    private final File cacheFile = new File(new File(BaseApplication.get().getApplicationContext().getCacheDir().getAbsolutePath(), "home_resource"), "homeSnapshot");

    /**
     * 假数据快照对应的图片
     */
    private Drawable drawable;
    private Bitmap bitmap;

    /**
     * 快照对应的 ImageView
     */
    private FrameLayout frameLayout;
    private ImageView imageView;
    /**
     * Set once the image is really attached; postRemoveSnapshot checks it so it does nothing
     * before a successful load.
     */
    private boolean shown = false;

    /**
     * 存储每一个mist bitmap
     */
    private ArrayList<Bitmap> bitmaps;
    /**
     * Sum of the heights of the children captured in captureChildren, used by writeSnapshot as the
     * height of the stacked image.
     */
    private int totalHeight;

    /**
     * 首页出现假数据快照的时间
     */
    private long snapshotTime;

    // =================================================================================
    // public methods

    public boolean isEnabled() {
        return enabled;
    }

    public void scheduleSave(final HomePageResult result) {

        if (!enabled) {
            return;
        }

        // 清除上次遗留的快照文件
        clear();

        // First attempt after 3333 ms, then a retry every 250 ms while the list has no children; a
        // null groupRef stops the loop without reposting.
        MainHandler.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (groupRef != null) {
                    ViewGroup group = groupRef.get();
                    if (isReady(group)) {
                        LaunchTimeLog.logLaunch("save snapshot cache: ready");
                        // Order matters: names filter the capture, the capture fills bitmaps and
                        // totalHeight, and writeSnapshot consumes and recycles them.
                        Set<String> names = collectMistFiles(result);
                        captureChildren(group, names);
                        writeSnapshot();
                    } else {
                        LaunchTimeLog.logLaunch("save snapshot cache: waiting ready");
                        MainHandler.HANDLER.postDelayed(this, 250);
                    }

                }
            }
        }, 3333L);

    }

    public void clear() {

        if (!enabled) {
            return;
        }

        LaunchTimeLog.logLaunch("clear snapshot cache");

        File lastFile = getCacheFile();
        if (lastFile.exists()) {
            try {
                if (lastFile.delete()) {
                    LaunchTimeLog.logLaunch("clear snapshot cache: delete success");
                    HomeLog.logInfo(TAG, "clear last cache success", false);
                } else {
                    LaunchTimeLog.logLaunch("clear snapshot cache: delete fail");
                    HomeLog.logError(TAG, "clear last cache fail", false);
                }
            } catch (Throwable t) {
                HomeLog.logError(TAG, "clear last cache fail: " + t.toString(), false);
                LaunchTimeLog.logLaunch("clear snapshot cache: ", t.getMessage());
            }
        }
    }

    /**
     * 在首页背景上展示缓存的快照图，并按设备评分延迟移除。
     */
    @UiThread
    public void loadSnapshot(@Nullable View v) {
        if (!enabled) {
            return;
        }
        LaunchTimeLog.logLaunch("load snapshot cache");

        if (v == null) {
            return;
        }
        // The given view must contain the background frame; without it nothing is shown and no
        // removal is scheduled.
        frameLayout = (FrameLayout) v.findViewById(R.id.background_frame_layout);
        if (frameLayout == null) {
            return;
        }
        imageView = new ImageView(frameLayout.getContext());
        imageView.setBackgroundResource(R.drawable.sp_background_home_shape);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        // 快照图的 padding 与首页列表保持一致
        if (groupRef != null) {
            View groupView = groupRef.get();
            if (groupView != null) {

                int gl = groupView.getPaddingLeft();
                int gt = groupView.getPaddingTop();
                int gr = groupView.getPaddingRight();
                int gb = groupView.getPaddingBottom();

                // Copying the list padding lines the picture up with where the live cells will
                // draw.
                imageView.setPadding(groupView.getPaddingLeft(), groupView.getPaddingTop(), groupView.getPaddingRight(), groupView.getPaddingBottom());

                LaunchTimeLog.logLaunch("load snapshot cache: LeftTopRightBottom ", gl + "/" + gt + "/" + gr + "/" + gb);
            }
        }

        File cache = getCacheFile();
        if (cache.exists()) {
            // Uses the drawable from preloadBitmap when both it and the bitmap exist; otherwise
            // the ImageView decodes the file itself on this thread.
            if (bitmap != null && drawable != null) {
                imageView.setImageDrawable(drawable);
                LaunchTimeLog.logLaunch("load snapshot cache: preload success");
            } else {
                imageView.setImageURI(Uri.fromFile(cache));
                LaunchTimeLog.logLaunch("load snapshot cache: preload fail");
            }
        } else {
            // With no file on disk the image is not attached, shown stays false and no removal is
            // posted.
            return;
        }

        frameLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LaunchTimeLog.logLaunch("load snapshot cache: cache image added");
        HomeLog.logInfo(TAG, "cache image added", false);

        snapshotTime = SystemClock.uptimeMillis();
        shown = true;

        int score = (int) AliHardware.getDeviceScore();
        // The score is clamped to 0..100, giving a delay from 500 to 1000 ms: 100 gives 500 ms, 60
        // gives 500 + 40 * 5 = 700 ms, 0 or below gives 1000 ms.
        score = Math.max(Math.min(score, 100), 0);
        int delay = 500 + (100 - score) * 5;

        // 设备评分越低，快照保留越久
        MainHandler.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                postRemoveSnapshot();
            }
        }, delay);

    }

    public void setGroupRef(@Nullable ViewGroup group) {
        if (!enabled) {
            return;
        }
        if (group != null) {
            // A null group is ignored and the previous reference kept; the weak reference lets the
            // list be collected while this singleton lives on.
            groupRef = new WeakReference<ViewGroup>(group);
        }
    }

    public void clearGroupRef() {
        if (!enabled) {
            return;
        }
        groupRef = null;
    }

    /**
     * Uptime in milliseconds when loadSnapshot attached the image; 0 before that or when the
     * feature is off.
     */
    public long getSnapshotTime() {
        if (!enabled) {
            return 0;
        }
        return snapshotTime;
    }

    public void preloadBitmap(@NonNull Application app) {
        if (!enabled) {
            return;
        }
        File cache = getCacheFile();
        if (cache.exists()) {
            try {
                // Decoding ahead of loadSnapshot lets it set a ready drawable; an IOException is
                // only logged and leaves the fields as they were.
                bitmap = decodeFile(cache.getAbsolutePath());
                drawable = new BitmapDrawable(app.getResources(), bitmap);
            } catch (Exception e) {
                LaunchTimeLog.logLaunch(e.getMessage());
            }
        }
    }

    public boolean hasSnapshot() {
        if (!enabled) {
            return false;
        }
        // Both must be set; a failed decode that yields a null bitmap makes this false.
        return drawable != null && bitmap != null;
    }

    public void postRemoveSnapshot() {
        if (!enabled) {
            return;
        }

        // Acts only after a successful load while the views are still held; removeSnapshot touches
        // views, so off the main thread it is posted to the main handler.
        if (frameLayout != null && imageView != null && shown) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                removeSnapshot();
            } else {
                MainHandler.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        removeSnapshot();
                    }
                });
            }
        }
    }

    // =================================================================================
    // private methods

    private File getCacheFile() {
        return cacheFile;
    }

    private boolean isReady(@Nullable ViewGroup group) {
        // A list with no children has nothing to draw yet, so scheduleSave keeps polling.
        return group != null && group.getChildCount() > 0;
    }

    private Set<String> collectMistFiles(final HomePageResult result) {
        Set<String> names = new HashSet<>();
        // The hotword template is always captured, and names in the blacklist are never added even
        // when the page uses them.
        names.add("elem_mist_home_hotword.mist");

        Set<String> blacklist = new HashSet<>();
        blacklist.add("magnetic_combine_theme");

        if (result != null
                && result.transform != null
                && result.transform.pageData != null
                && result.transform.pageData.template != null) {
            for (MistTemplatePO po : result.transform.pageData.template.values()) {
                if (!TextUtils.isEmpty(po.getName()) && !blacklist.contains(po.getName())) {
                    // A template named "foo" becomes "foo.mist", the form compared against each
                    // cell tag in captureChildren.
                    names.add(po.getName() + ".mist");
                }
            }
        }

        return names;

    }

    private void writeSnapshot() {

        // Writes only when at least one child was captured with a positive height; otherwise just
        // the cleanup below runs.
        if (bitmaps != null && bitmaps.size() > 0 && totalHeight > 0) {
            Bitmap bitmap = Bitmap.createBitmap(bitmaps.get(0).getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
            int currentHeight = 0;
            Canvas canvas = new Canvas(bitmap);
            for (int i = 0; i < bitmaps.size(); i++) {
                // Children are stacked at a running offset: heights 300 and 200 are drawn at y = 0
                // and y = 300 on a 500-pixel-tall image.
                canvas.drawBitmap(bitmaps.get(i), 0f, currentHeight, null);
                currentHeight += bitmaps.get(i).getHeight();
            }

            File outputFile = getCacheFile();
            if (outputFile == null) {
                return;
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }
            // Creates the home_resource directory under the cache dir on first save.
            File parent = outputFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputFile));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                LaunchTimeLog.logLaunch("save snapshot cache: success");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Per-child bitmaps are recycled and the list dropped whether or not the write succeeded.
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
            bitmaps = null;
        }

    }

    private void captureChildren(ViewGroup group, Set<String> names) {
        bitmaps = new ArrayList<>();
        int count = group.getChildCount();
        totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);

            // Only a VisualView whose first child is a non-empty FrameLayout gives a tag; other
            // cells keep null, and String.valueOf turns that into "null", which matches no name
            // ending in ".mist".
            Object name = null; // 该cell的mist模板名称
            if (view instanceof VisualView) {
                View mChild = ((VisualView) view).getChildAt(0);
                if (mChild != null && mChild instanceof FrameLayout && ((FrameLayout) mChild).getChildCount() > 0) {
                    View child = ((FrameLayout) mChild).getChildAt(0);
                    name = child != null ? child.getTag() : "";
                }
            }

            // 只为 name 存在的 mist 模板截图
            if (names.contains(String.valueOf(name))) {
                int w = view.getWidth();
                int h = view.getHeight();
                // Cells not yet laid out, with zero width or height, are skipped.
                if (w > 0 && h > 0) {
                    try {
                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        totalHeight += view.getHeight();
                        view.draw(canvas);
                        bitmaps.add(bitmap);
                    } catch (Throwable t) {
                        // A failed bitmap allocation or draw skips only this cell; the remaining
                        // cells are still captured.
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty path; an IOException from opening the file propagates to
     * preloadBitmap, which catches it.
     */
    private static Bitmap decodeFile(@Nullable String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File bm = new File(path);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        FileInputStream fIn = new FileInputStream(bm);
        Bitmap rst = BitmapFactory.decodeStream(fIn, null, opt);
        fIn.close();
        return rst;
    }

    @UiThread
    private void removeSnapshot() {
        frameLayout.removeView(imageView);
        LaunchTimeLog.logLaunch("load snapshot cache: cache image removed");
        HomeLog.logInfo(TAG, "cache image removed", false);

        // drawable 持有同一个 bitmap，一并释放
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = null;
        drawable = null;
        frameLayout = null;
        imageView = null;
    }

}
