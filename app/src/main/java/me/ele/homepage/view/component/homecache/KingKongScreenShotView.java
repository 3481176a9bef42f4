/*
 * Shows a cached snapshot bitmap of a grid of entries and turns taps on it into navigation. init
 * reads the "main_kingkong_v3" bitmap from ScreenSnapshotCache and the "main_kingkong" JSON from
 * shared preferences. It joins the static entries and then the dynamic ones into one list, and
 * derives the cell size from the bitmap size and the static count. onTouchEvent tracks where a
 * gesture started and drops the tap once the finger strays or the gesture is cancelled. On
 * release, jump turns the position into a grid index and dispatches that entry's actionUrl.
 */
package me.ele.homepage.view.component.homecache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.RoundingMode;

import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.cache.ScreenSnapshotCache;

public class KingKongScreenShotView extends FrameLayout {
    private static transient IpChange $ipChange;
    private static final String TAG = "KingKongScreenShotView";
    /**
     * Pixel size of one grid cell in the snapshot, set in init and used by jump to turn a tap
     * position into a row and a column.
     */
    private BigDecimal cellHeight;
    private BigDecimal cellWidth;
    /**
     * True from a down event until the finger moves more than 10 px on either axis or the gesture
     * is cancelled.
     */
    private boolean clickable = false;
    private float downX = 0.0f;
    private float downY = 0.0f;
    /**
     * Static entries first, then dynamic ones, read row by row with staticCount entries in each
     * row.
     */
    private JSONArray jsonArray;
    private final SharedPreferences sp = BaseApplication.get().getSharedPreferences("eleme_homepage_cache", 0);
    /**
     * Number of static entries, which serves as the grid's column count.
     */
    private int staticCount = 0;

    public KingKongScreenShotView(@NonNull Context context) {
        super(context);
        // Only this constructor catches failures from init; the other two let them reach the
        // caller.
        try {
            init(context);
        } catch (Throwable e) {
            LogUtil2.error(TAG, "exception " + e.getMessage());
        }
    }

    public KingKongScreenShotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KingKongScreenShotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        JSONArray dynamicKingKongArray;
        if (AndroidInstantRuntime.support($ipChange, "48219")) {
            $ipChange.ipc$dispatch("48219", new Object[]{this, context});
            return;
        }
        LogUtil2.error(TAG, "init");
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        long now = System.currentTimeMillis();
        Bitmap snapshot = ScreenSnapshotCache.getInstance().getCachedBitmap("main_kingkong_v3");
        // If nothing was preloaded, the cache is asked to load the key here and is then read
        // again; the logged cost covers this step.
        if (snapshot == null) {
            ScreenSnapshotCache.getInstance().loadCache(BaseApplication.get(), "main_kingkong_v3");
            snapshot = ScreenSnapshotCache.getInstance().getCachedBitmap("main_kingkong_v3");
        } else {
            LogUtil2.error(TAG, "preload snapshot is not null");
        }
        imageView.setImageBitmap(snapshot);
        LogUtil2.error(TAG, "cost " + (System.currentTimeMillis() - now));
        // Expects an object holding a staticKingKong array and, optionally, a dynamicKingKong
        // array; a missing dynamic array is treated as empty.
        JSONObject jsonObject = (JSONObject) JSONObject.parse(this.sp.getString("main_kingkong", ""));
        JSONArray staticKingKongArray = jsonObject.getJSONArray("staticKingKong");
        if (jsonObject.containsKey("dynamicKingKong")) {
            dynamicKingKongArray = jsonObject.getJSONArray("dynamicKingKong");
        } else {
            dynamicKingKongArray = new JSONArray();
        }
        this.jsonArray = new JSONArray();
        this.jsonArray.addAll(staticKingKongArray);
        this.jsonArray.addAll(dynamicKingKongArray);
        this.staticCount = staticKingKongArray.size();
        // Integer division happens before the BigDecimal is built, so a width of 1080 with 5
        // static entries gives 216; zero static entries throw ArithmeticException here.
        this.cellWidth = new BigDecimal(snapshot.getWidth() / this.staticCount);
        // Example: 5 static and 5 dynamic entries give 10 / 5 = 2 rows, so a bitmap 400 px tall
        // gives cells 200 px high.
        this.cellHeight = new BigDecimal(snapshot.getHeight() / ((int) Math.ceil((double) ((staticKingKongArray.size() + dynamicKingKongArray.size()) / this.staticCount))));
        addView(imageView);
        LaunchDataStore store = LaunchDataStore.getInstance();
        if (store != null) {
            store.record("kingkong_snapshot", "1");
        }
        // A clickable view consumes the down event in View.onTouchEvent, so this view goes on
        // receiving the rest of the gesture.
        setClickable(true);
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        if (AndroidInstantRuntime.support($ipChange, "48262")) {
            $ipChange.ipc$dispatch("48262", new Object[]{this, l});
        } else {
            super.setOnClickListener(l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "48253")) {
            return ((Boolean) $ipChange.ipc$dispatch("48253", new Object[]{this, event})).booleanValue();
        }
        int action = event.getAction();
        // The action codes are MotionEvent's DOWN (0), UP (1), MOVE (2) and CANCEL (3).
        if (action == 0) {
            this.clickable = true;
            this.downX = event.getX();
            this.downY = event.getY();
        } else if (action == 1) {
            float upX = event.getX();
            float upY = event.getY();
            if (this.clickable) {
                jump(upX, upY);
                LogUtil2.error(TAG, "clickable: " + upX + "   " + upY + "  " + this.clickable);
            }
        } else if (action == 2) {
            float curX = event.getX();
            float curY = event.getY();
            if (Math.abs(curX - this.downX) > 10.0f || Math.abs(curY - this.downY) > 10.0f) {
                this.clickable = false;
            }
        } else if (action == 3) {
            this.clickable = false;
        }
        // The base handling still runs on every event, so press state and any listener set through
        // setOnClickListener work as for a normal clickable view.
        return super.onTouchEvent(event);
    }

    // Maps the tap position to a cell of the snapshot grid and opens its link.
    private void jump(float x, float y) {
        if (AndroidInstantRuntime.support($ipChange, "48229")) {
            $ipChange.ipc$dispatch("48229", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
            return;
        }
        // Any failure, such as an index outside jsonArray or a missing entry, is swallowed, so the
        // tap opens nothing.
        try {
            BigDecimal xc = new BigDecimal(x);
            BigDecimal yc = new BigDecimal(y);
            // The column is 1-based through ceil and the row 0-based through floor. Example: cells
            // of 216 x 200 and a tap at (300, 250) give column 2, row 1 and position 5 * 1 + 2 - 1
            // = 6, the second entry of the second row.
            int horizontal = (int) Math.ceil((double) xc.divide(this.cellWidth, 10, RoundingMode.CEILING).floatValue());
            int vertical = (int) Math.floor((double) yc.divide(this.cellHeight, 10, RoundingMode.CEILING).floatValue());
            int position = this.staticCount * vertical + horizontal - 1;
            String actionUrlString = ((JSONObject) this.jsonArray.get(position)).getString("actionUrl");
            SchemeDispatcher.dispatchUrl(BaseApplication.get(), actionUrlString);
            LogUtil2.error(TAG, "horizontal " + horizontal + " vertical " + vertical + " index " + position);
            LogUtil2.error(TAG, ((JSONObject) this.jsonArray.get(position)).getString("title"));
        } catch (Throwable th) {
        }
    }
}
