/*
 * Collects screen-measurement and thread helpers used around popup layout. dp/px conversion uses
 * the density of the context held by LMagexInitializer, and screen size comes from the activity's
 * real display metrics. computeLayoutBounds combines both to turn a PopupConfig2's dp size and
 * margins into pixel padding. A shared main-thread Handler backs postIfEnabled, runOnMainThread
 * and disable, and the enabled flag gates whether posts happen at all.
 */
package me.ele.android.lmagex.utils;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.container.PopupConfig2;
import me.ele.android.lmagex.model.ContentPadding;
import me.ele.android.lmagex.model.Margin;

/**
 * 测量相关的工具类
 *
 */
public class ViewLayoutUtils {

    /**
     * Added before the int cast so that positive values round to the nearest integer instead of
     * being truncated.
     */
    private static final float HALF = 0.5f;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Queue<Runnable> pendingTasks = new LinkedBlockingQueue<>();
    /**
     * Starts false, so postIfEnabled drops every action until setEnabled(true) is called.
     */
    private static AtomicBoolean enabled = new AtomicBoolean(false);

    public static void setEnabled(boolean enabled) {
        ViewLayoutUtils.enabled.set(enabled);
    }

    /**
     * Actions passed while disabled are discarded, not queued for later.
     */
    public static void postIfEnabled(final Runnable action) {

        if (!enabled.get()) {
            return;
        }

        mainHandler.post(action);

    }

    /**
     * Clearing the flag first stops new posts. Each Runnable held in pendingTasks is then removed
     * from the main queue, so only tasks listed there are cancelled.
     */
    public static void disable() {

        setEnabled(false);
        for (Runnable task : pendingTasks) {
            mainHandler.removeCallbacks(task);
        }
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs inline when already on the main looper, so the task finishes before this returns. From
     * any other thread it is only posted and runs later.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * getRealMetrics gives the full display size, including system bar areas, not just the app
     * window.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 将dp转成对应的px值
     *
     * @param value as dp
     * @return px value
     */
    public static int dpToPxValue(int value) {
        return dpToPx(value);
    }

    public static View getContentView(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Example at density 3: 31 px gives 31 / 3 + 0.5 = 10.83, which is cast to 10 dp.
     */
    public static int pxToDp(float value) {
        float scale = LMagexInitializer.getContext().getResources().getDisplayMetrics().density;
        return (int) (value / scale + HALF);
    }

    /**
     * Example at density 3: 10 dp gives 30.5, which is cast to 30 px. Because the cast truncates
     * toward zero, -10 dp gives -29.5 and becomes -29 px rather than -30.
     */
    public static int dpToPx(float value) {
        float scale = LMagexInitializer.getContext().getResources().getDisplayMetrics().density;
        return (int) (value * scale + HALF);
    }

    public static boolean isOnMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * With a content size set, only left and top are filled. A side equal to -100000 is treated as
     * unset, so left falls back to screen width minus content width minus the right margin, or to
     * centring when both are unset. Top works the same way with height and bottom. Without any
     * size, all four margins are copied as padding.
     */
    public static ContentPadding computeLayoutBounds(Activity context, PopupConfig2 popupConfig) {
        //获取popup弹层，原本popup的contentview可见区域，高度
        int contentWidth = dpToPxValue(popupConfig.getContentWidth());
        int contentHeight = dpToPxValue(popupConfig.getContentHeight());
        Margin margin = popupConfig.getMargin();

        ContentPadding padding = new ContentPadding();
        // A size of 0 or less counts as absent. If only one dimension is set, the other stays 0 in
        // the position math below.
        if (contentWidth > 0 || contentHeight > 0) {

            if (contentWidth > 0) {
                padding.setContentWidth(contentWidth);
            }
            if (contentHeight > 0) {
                padding.setContentHeight(contentHeight);
            }
            if (margin == null) {
                return padding;
            }
            int marginLeft = margin.getLeft();
            int marginTop = margin.getTop();
            int marginRight = margin.getRight();
            int marginBottom = margin.getBottom();

            // The raw dp margins are kept above for the -100000 checks, because convertMargin
            // replaces that value with 0.
            Margin pxmargin = convertMargin(margin);

            int screenWidth = getScreenWidth(context);
            int screenHeight = getScreenHeight(context);

            if (marginLeft != -100000) {
                padding.setLeft(pxmargin.getLeft());
            } else {
                if (marginRight != -100000) {
                    // Example: screen 1080 px, content 300 dp at density 3 = 900 px, right margin
                    // 10 dp = 30 px, so left = 1080 - 900 - 30 = 150.
                    padding.setLeft(screenWidth - contentWidth - pxmargin.getRight());
                } else {
                    // Example: (1080 - 900) * 0.5 = 90, leaving equal space on both sides.
                    padding.setLeft((int) ((screenWidth - contentWidth) * 0.5));
                }
            }
            if (marginTop != -100000) {
                padding.setTop(pxmargin.getTop());
            } else {
                if (marginBottom != -100000) {
                    padding.setTop(screenHeight - contentHeight - pxmargin.getBottom());
                } else {
                    padding.setTop((int) ((screenHeight - contentHeight) * 0.5));
                }
            }
        } else if (margin != null) {
            Margin pxmargin = convertMargin(margin);
            padding.setTop(pxmargin.getTop());
            padding.setLeft(pxmargin.getLeft());
            padding.setRight(pxmargin.getRight());
            padding.setBottom(pxmargin.getBottom());
        }
        return padding;
    }

    /**
     * Builds a new Margin in px and leaves the input unchanged. Each side equal to -100000 becomes
     * 0, and the rest go through dpToPxValue.
     */
    private static Margin convertMargin(Margin margin) {
        Margin pxmargin = new Margin();
        if (margin.getTop() == -100000) {
            pxmargin.setTop(0);
        } else {
            pxmargin.setTop(dpToPxValue(margin.getTop()));
        }

        if (margin.getLeft() == -100000) {
            pxmargin.setLeft(0);
        } else {
            pxmargin.setLeft(dpToPxValue(margin.getLeft()));
        }

        if (margin.getRight() == -100000) {
            pxmargin.setRight(0);
        } else {
            pxmargin.setRight(dpToPxValue(margin.getRight()));
        }

        if (margin.getBottom() == -100000) {
            pxmargin.setBottom(0);
        } else {
            pxmargin.setBottom(dpToPxValue(margin.getBottom()));
        }
        return pxmargin;
    }

    /**
     * A null view gives null. Otherwise the rectangle is in screen coordinates, with its size
     * taken from the view's last layout, so a view not yet laid out yields a zero-size rect at its
     * position.
     */
    public static RectF getViewRect(View v) {
        if (v == null) {
            return null;
        }
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        return new RectF(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
    }

}
