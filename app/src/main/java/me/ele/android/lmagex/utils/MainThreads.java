/*
 * Collects main-thread helpers built around one shared Handler on the main looper. They run
 * Runnables there at once when already on it, post them to the front of the queue, run them when
 * the queue is idle, or post them only while an enable flag is set. The class also converts
 * between dp and px with the application context's display density, and reads the real screen
 * size. It finds an activity's content view and a view's bounds on screen. computeLayout combines
 * dpToPx, convertMargin and the screen-size methods to place a popup's ContentBox from its
 * configured size and margins.
 */
package me.ele.android.lmagex.utils;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.container.PopupConfig2;
import me.ele.android.lmagex.model.ContentBox;
import me.ele.android.lmagex.model.Padding;

public class MainThreads {
    /**
     * Patch hook: each method hands its arguments to ipc$dispatch instead of running its body when
     * AndroidInstantRuntime reports support for that method's key.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Added before truncating to int so positive values round to nearest, and also used as the
     * factor that centers a box.
     */
    private static final float HALF = 0.5f;
    public final static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * cancelAll removes from MAIN_HANDLER each Runnable listed here; it does not empty the queue.
     */
    public final static Queue<Runnable> mainQueue = new LinkedBlockingQueue<>();

    /**
     * Gate for postIfEnabled. It starts false, so nothing is posted until setEnabled(true).
     */
    private static AtomicBoolean enabled = new AtomicBoolean(false);

    public static void setEnabled(boolean enabled) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77158")) {
            MainThreads.enabled.set(enabled);
        } else {
            $ipChange.ipc$dispatch("77158", new Object[]{enabled});
        }
    }

    public static void postIfEnabled(Runnable runnable) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77230")) {
            if (!enabled.get()) {
                return;
            }
            // Always posted, even when called on the main thread, unlike runOnMain.
            MAIN_HANDLER.post(runnable);
        } else {
            $ipChange.ipc$dispatch("77230", new Object[]{runnable});
        }
    }

    public static void cancelAll() {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77154")) {
            // Disabling first stops later postIfEnabled calls from posting. Runnables already
            // posted are removed only if they are listed in mainQueue.
            setEnabled(false);

            for (Runnable runnable : mainQueue) {
                MAIN_HANDLER.removeCallbacks(runnable);
            }
        } else {
            $ipChange.ipc$dispatch("77154", new Object[0]);
        }
    }

    /**
     * True only when the calling thread's looper is the main looper; a thread with no looper gets
     * false. Same check as isOnMainLooper.
     */
    public static boolean isMainThread() {
        IpChange $ipChange = MainThreads.$ipChange;
        return !AndroidInstantRuntime.support($ipChange, "77162") ? Looper.myLooper() == Looper.getMainLooper() : ((Boolean) $ipChange.ipc$dispatch("77162", new Object[0])).booleanValue();
    }

    public static void runOnMain(Runnable runnable) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77253")) {
            // On the main thread the runnable runs synchronously before this returns; elsewhere it
            // is queued behind pending messages.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
                return;
            }

            MAIN_HANDLER.post(runnable);
        } else {
            $ipChange.ipc$dispatch("77253", new Object[]{runnable});
        }
    }

    public static void runWhenIdle(final Runnable task) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77250")) {
            // Looper.getQueue needs API 23, so on older versions the task is not registered and
            // never runs.
            if (Build.VERSION.SDK_INT >= 23) {
                Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    private transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public boolean queueIdle() {
                        IpChange $ipChange = this.$ipChange;
                        if (AndroidInstantRuntime.support($ipChange, "77085")) {
                            return ((Boolean) $ipChange.ipc$dispatch("77085", new Object[]{this})).booleanValue();
                        }
                        task.run();
                        // Returning true keeps the handler registered, so task runs each time the
                        // main queue goes idle, not just once.
                        return true;
                    }
                });
            }
        } else {
            $ipChange.ipc$dispatch("77250", new Object[]{task});
        }
    }

    public static boolean isMainQueueIdle() {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77217")) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Below API 23 the queue is always reported as not idle.
                return Looper.getMainLooper().getQueue().isIdle();
            }
            return false;
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("77217", new Object[0])).booleanValue();
        }
    }

    public static void runAtFront(Runnable runnable) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77257")) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
                return;
            }

            // Off the main thread it is queued ahead of all pending messages, so it runs next
            // there.
            MAIN_HANDLER.postAtFrontOfQueue(runnable);
        } else {
            $ipChange.ipc$dispatch("77257", new Object[]{runnable});
        }
    }

    /**
     * 获取屏幕高度
     *
     * @param activity 当前页面上下文
     * @return 当页屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77203")) {
            final DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics measures the whole display, including system bars, not only the app
            // window.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

            return dm.heightPixels;
        } else {
            return ((Integer) $ipChange.ipc$dispatch("77203", new Object[]{activity})).intValue();
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @param activity 当前页面上下文
     * @return 当页屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77209")) {
            final DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

            return dm.widthPixels;
        } else {
            return ((Integer) $ipChange.ipc$dispatch("77209", new Object[]{activity})).intValue();
        }
    }

    /**
     * dp值转换成px值
     *
     * @param dp dp值
     * @return px值
     */
    public static int dpToPx(int dp) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77178")) {
            // Delegates to the float overload, which rounds; for example, 16 dp at density 3.0
            // gives 48 px.
            return dpToPx((float) dp);
        } else {
            return ((Integer) $ipChange.ipc$dispatch("77178", new Object[]{dp})).intValue();
        }
    }

    /**
     * @param activity 对应页面activity
     * @return 对应页面实际可使用页面内容区域
     */
    public static View getContentView(Activity activity) {
        IpChange $ipChange = MainThreads.$ipChange;
        // Looks up the android.R.id.content container inside the window's decor view; that
        // container holds the activity's content.
        return !AndroidInstantRuntime.support($ipChange, "77185") ? activity.getWindow().getDecorView()
                .findViewById(android.R.id.content) : (View) $ipChange.ipc$dispatch("77185", new Object[]{activity});
    }

    /**
     * px值转换成dp值
     *
     * @param px px值
     * @return dp值
     */
    public static int pxToDp(float px) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77240")) {
            final float scale = LMagexInitializer.getContext().getResources().getDisplayMetrics().density;
            // Example: 100 px at density 3.0 gives 33.33 + 0.5, truncated to 33. Since int casts
            // truncate toward zero, negative inputs are not rounded to nearest.
            return (int) (px / scale + HALF);
        } else {
            return ((Integer) $ipChange.ipc$dispatch("77240", new Object[]{px})).intValue();
        }
    }

    public static int dpToPx(float dp) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77170")) {
            final float scale = LMagexInitializer.getContext().getResources().getDisplayMetrics().density;
            // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
            return (int) (dp * scale + HALF);
        } else {
            return ((Integer) $ipChange.ipc$dispatch("77170", new Object[]{dp})).intValue();
        }
    }

    public static boolean isOnMainLooper() {
        IpChange $ipChange = MainThreads.$ipChange;
        return !AndroidInstantRuntime.support($ipChange, "77226") ? Looper.myLooper() == Looper.getMainLooper() : ((Boolean) $ipChange.ipc$dispatch("77226", new Object[0])).booleanValue();
    }

    public static ContentBox computeLayout(Activity activity, PopupConfig2 popupConfig2) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77138")) {
            // Sizes are configured in dp and converted first; a result of zero or less leaves that
            // axis's size unset in the box.
            int contentWidth = dpToPx(popupConfig2.getContentWidth());
            int contentHeight = dpToPx(popupConfig2.getContentHeight());
            me.ele.android.lmagex.model.Insets2 margin = popupConfig2.getMargin();
            ContentBox contentBox = new ContentBox();
            // With neither size set, only the converted margins are copied, and a null margin
            // leaves the box with its default values.
            if (contentWidth <= 0 && contentHeight <= 0) {
                if (margin != null) {
                    Padding newMargin = convertMargin(margin);
                    contentBox.setTop(newMargin.getTop());
                    contentBox.setLeft(newMargin.getLeft());
                    contentBox.setRight(newMargin.getRight());
                    contentBox.setBottom(newMargin.getBottom());
                }
                return contentBox;
            }
            if (contentWidth > 0) {
                contentBox.setContentWidth(contentWidth);
            }
            if (contentHeight > 0) {
                contentBox.setContentHeight(contentHeight);
            }
            if (margin == null) {
                return contentBox;
            }

            // The raw dp margins are kept so each side can be compared with -100000. newMargin
            // holds the px values, with such sides turned into 0.
            int left = margin.getLeft();
            int top = margin.getTop();
            int right = margin.getRight();
            int bottom = margin.getBottom();

            Padding newMargin = convertMargin(margin);

            int screenWidth = getScreenWidth(activity);
            int screenHeight = getScreenHeight(activity);

            // A left margin wins. Otherwise the box is aligned from the right margin, and with
            // both at -100000 it is centered. Example: screen 1080, width 600 px, right 16 dp at
            // density 3 gives left 1080 - 600 - 48 = 432.
            if (left != -100000) {
                contentBox.setLeft(newMargin.getLeft());
            } else if (right != -100000) {
                contentBox.setLeft(screenWidth - contentWidth - newMargin.getRight());
            } else {
                contentBox.setLeft((int) ((screenWidth - contentWidth) * HALF));
            }

            if (top != -100000) {
                contentBox.setTop(newMargin.getTop());
            } else if (bottom != -100000) {
                contentBox.setTop(screenHeight - contentHeight - newMargin.getBottom());
            } else {
                // Vertical centering; for example, a 2340 px screen with a 900 px box gives top
                // (2340 - 900) * 0.5 = 720.
                int offset = (int) ((screenHeight - contentHeight) * HALF);
                contentBox.setTop(offset);
            }
            return contentBox;
        } else {
            return (ContentBox) $ipChange.ipc$dispatch("77138", new Object[]{activity, popupConfig2});
        }
    }

    /**
     * Converts each side from dp to px, except that a side equal to -100000 becomes 0 without
     * conversion.
     */
    private static Padding convertMargin(me.ele.android.lmagex.model.Insets2 oldMargin) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77195")) {
            Padding newMargin = new Padding();
            if (oldMargin.getTop() == -100000) {
                newMargin.setTop(0);
            } else {
                newMargin.setTop(dpToPx(oldMargin.getTop()));
            }

            if (oldMargin.getLeft() == -100000) {
                newMargin.setLeft(0);
            } else {
                newMargin.setLeft(dpToPx(oldMargin.getLeft()));
            }

            if (oldMargin.getRight() == -100000) {
                newMargin.setRight(0);
            } else {
                newMargin.setRight(dpToPx(oldMargin.getRight()));
            }

            if (oldMargin.getBottom() == -100000) {
                newMargin.setBottom(0);
            } else {
                newMargin.setBottom(dpToPx(oldMargin.getBottom()));
            }
            return newMargin;
        } else {
            return (Padding) $ipChange.ipc$dispatch("77195", new Object[]{oldMargin});
        }
    }

    public static RectF getScreenRect(View view) {
        IpChange $ipChange = MainThreads.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77148")) {
            // A null view gives a null rect rather than an exception.
            if (view == null) {
                return null;
            }

            final int[] ivViewLocation = new int[2];
            // getLocationOnScreen fills x and y of the view's top-left corner in screen pixels.
            // Adding width and height gives the other edges, so a 200x100 view at (40, 300) yields
            // (40, 300, 240, 400).
            view.getLocationOnScreen(ivViewLocation);
            return new RectF(ivViewLocation[0],
                    ivViewLocation[1],
                    ivViewLocation[0] + view.getWidth(),
                    ivViewLocation[1] + view.getHeight());
        } else {
            return (RectF) $ipChange.ipc$dispatch("77148", new Object[]{view});
        }
    }
}
