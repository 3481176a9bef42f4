/*
 * Detects the soft keyboard and the navigation bar appearing and disappearing by watching global
 * layout passes of a view's root and comparing the bottom of the visible display frame with the
 * screen height taken from DisplayMetricsHolder. KeyboardMonitor keeps one
 * MyOnGlobalLayoutListener per root view, keyed by the root's hash code, and routes add and remove
 * calls for both listener kinds to it. That helper registers with the root's ViewTreeObserver when
 * its first listener arrives and unregisters as listeners are removed. In non-sensitive mode it
 * also shows a zero-width PopupWindow that the input method resizes and measures that popup
 * instead of the root. Each layout pass turns the height gap into at most one show or hide event
 * for the matching listeners.
 */
package me.ele.warlock.o2olifecircle.utils.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.warlock.o2olifecircle.utils.DisplayMetricsHolder;

public final class KeyboardMonitor {
    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime.support accepts it for
     * that method's key, ipc$dispatch runs instead of the method's own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1378537636);
    }

    private static final String TAG = KeyboardMonitor.class.getSimpleName();
    /**
     * One helper per root view, keyed by root.hashCode(); entries stay in the array after their
     * listeners are removed, so a later add for the same root reuses the existing helper.
     */
    private final SparseArray<MyOnGlobalLayoutListener> layoutListeners = new SparseArray<>();
    private final Context context;
    /**
     * Minimum height gap in pixels that counts as a keyboard; the constructor swaps a non-positive
     * value for defaultThreshold.
     */
    private final int threshold;
    /**
     * True measures the root's own visible frame; false measures a hidden PopupWindow instead.
     */
    private final boolean sensitive;

    public KeyboardMonitor(@NonNull Context context, int threshold, boolean sensitive) {
        this.context = context;
        // Example: a threshold of 0 on a screen 2340 px high becomes round(2340 / 4.0) = 585.
        this.threshold = threshold > 0 ? threshold : defaultThreshold(context);
        this.sensitive = sensitive;
    }

    public KeyboardMonitor(@NonNull Context context) {
        // Uses the quarter-screen threshold and popup measuring mode.
        this(context, defaultThreshold(context), false);
    }

    public void addKeyboardListener(@NonNull View view, @NonNull KeyboardListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41956")) {
            change.ipc$dispatch("41956", new Object[]{this, view, listener});
            return;
        }
        // Listeners are grouped by root view, so all views under the same root share one helper
        // and one layout observer.
        View root = view.getRootView();
        int hashCode = root.hashCode();
        MyOnGlobalLayoutListener layoutListener = layoutListeners.get(hashCode);
        if (layoutListener == null) {
            // The helper is created lazily with this monitor's threshold and mode; in
            // non-sensitive mode its popup is built here but not shown until a listener is added.
            layoutListener = new MyOnGlobalLayoutListener(context, root, threshold, sensitive);
            layoutListeners.put(hashCode, layoutListener);
        }
        layoutListener.addKeyboardListener(listener);
    }

    public void removeKeyboardListener(@NonNull View view, @NonNull KeyboardListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41963")) {
            change.ipc$dispatch("41963", new Object[]{this, view, listener});
            return;
        }
        View root = view.getRootView();
        // The lookup never creates a helper, so removing from a root with no helper does nothing.
        MyOnGlobalLayoutListener layoutListener = layoutListeners.get(root.hashCode());
        if (layoutListener == null) {
            return;
        }
        layoutListener.removeKeyboardListener(listener);
    }

    public void addNavigationBarListener(@NonNull View view, @NonNull NavigationBarListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41959")) {
            change.ipc$dispatch("41959", new Object[]{this, view, listener});
            return;
        }
        View root = view.getRootView();
        int hashCode = root.hashCode();
        MyOnGlobalLayoutListener layoutListener = layoutListeners.get(hashCode);
        if (layoutListener == null) {
            // Keyboard and navigation bar listeners for the same root end up on the same helper
            // and share its observer registration and popup.
            layoutListener = new MyOnGlobalLayoutListener(context, root, threshold, sensitive);
            layoutListeners.put(hashCode, layoutListener);
        }
        layoutListener.addNavigationBarListener(listener);
    }

    public void removeNavigationBarListener(@NonNull View view, @NonNull NavigationBarListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41964")) {
            change.ipc$dispatch("41964", new Object[]{this, view, listener});
            return;
        }
        View root = view.getRootView();
        MyOnGlobalLayoutListener layoutListener = layoutListeners.get(root.hashCode());
        if (layoutListener == null) {
            return;
        }
        layoutListener.removeNavigationBarListener(listener);
    }

    /**
     * PopupWindow that also acts as the root's global layout listener; the popup window itself is
     * shown only in non-sensitive mode, where it serves as a measuring probe.
     */
    public static class MyOnGlobalLayoutListener extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-55278100);
            ReportUtil.addClassCallTime(300785761);
        }

        private static final boolean LOG = false;

        private static final String TAG = KeyboardMonitor.TAG + "." + MyOnGlobalLayoutListener.class.getSimpleName();

        @NonNull
        private final Context context;

        @NonNull
        private final View root;

        /**
         * Null in sensitive mode; onGlobalLayout reads it only on the non-sensitive branch.
         */
        private final View pwContent;

        private final int threshold;

        private final boolean sensitive;

        private final List<KeyboardListener> keyboardListeners = new ArrayList<>();
        private final List<NavigationBarListener> navigationBarListeners = new ArrayList<>();

        /**
         * Reused across passes; getWindowVisibleDisplayFrame overwrites it on each call.
         */
        private final Rect visible = new Rect();

        /**
         * True while this object is registered with the root's ViewTreeObserver; attach and detach
         * check it so registration happens at most once.
         */
        private boolean available = false;

        /**
         * Last keyboard height reported to listeners, or 0 when none is shown; onGlobalLayout
         * compares each new gap against it.
         */
        private int hKeyboard = 0;

        /**
         * Last navigation bar height reported, or 0 after a hide; compared against the gap the
         * same way as hKeyboard.
         */
        private int hNavigationBar = 0;

        private MyOnGlobalLayoutListener(@NonNull Context context, @NonNull View root, int threshold, boolean sensitive) {
            super(context);
            // The application context is kept for DisplayMetricsHolder lookups, while the popup
            // and its content view are built with the context passed in.
            this.context = context.getApplicationContext();
            this.root = root;
            this.threshold = threshold;
            this.sensitive = sensitive;
            if (!sensitive) {
                this.pwContent = getPwContent(context);
                initPw();
            } else {
                this.pwContent = null;
            }
        }

        private void initPw() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41914")) {
                change.ipc$dispatch("41914", new Object[]{this});
                return;
            }
            // ADJUST_RESIZE makes the popup's window shrink when an input method appears, so the
            // visible frame of pwContent ends at the keyboard top even when the host window does
            // not resize; INPUT_METHOD_NEEDED keeps the popup working with the input method
            // although it is not focusable.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            setContentView(pwContent);
            // Zero width keeps the popup from covering anything, while MATCH_PARENT height lets
            // its frame span the screen height that onGlobalLayout measures against.
            setWidth(0);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        private static View getPwContent(@NonNull Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41911")) {
                return (View) change.ipc$dispatch("41911", new Object[]{context});
            }
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        private void showPw() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41946")) {
                change.ipc$dispatch("41946", new Object[]{this});
                return;
            }
            // Guard so that repeated adds do not show the popup a second time.
            if (isShowing()) {
                return;
            }
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Anchored to root, so root must already be attached to a window when the first
            // listener is added in non-sensitive mode.
            showAsDropDown(root);
        }

        private void dismissPw() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41889")) {
                change.ipc$dispatch("41889", new Object[]{this});
                return;
            }
            if (!isShowing()) {
                return;
            }
            dismiss();
        }

        @Override
        public void onGlobalLayout() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41924")) {
                change.ipc$dispatch("41924", new Object[]{this});
                return;
            }
            logV("---onGlobalLayout--------------------------------------------------------------");
            // Without screen metrics the gap cannot be computed, so the whole pass is skipped and
            // no stored height changes.
            if (!ensureDisplayMetricsHolder()) {
                return;
            }
            DisplayMetricsHolder holder = DisplayMetricsHolder.instance(context);
            DisplayMetrics dmW = holder.getWindowDisplayMetrics();
            DisplayMetrics dmS = holder.getScreenDisplayMetrics();
            int hNav = holder.navigationBarHeight;
            logI("---onGlobalLayout---dmW---------" + dmW);
            logI("---onGlobalLayout---dmS---------" + dmS);
            int hDiff;
            if (sensitive) {
                root.getWindowVisibleDisplayFrame(visible);
                // Gap from the visible frame bottom to the screen bottom; e.g. a 2340 px screen
                // with visible.bottom at 1400 gives hDiff 940.
                hDiff = dmS.heightPixels - visible.bottom;
                logI("---onGlobalLayout---sensitive---root--------" + root);
                logI("---onGlobalLayout---sensitive---visible-----" + visible);
                logI("---onGlobalLayout---sensitive---threshold---" + threshold);
                logI("---onGlobalLayout---sensitive---hDiff-------" + hDiff);
            } else {
                // Same gap, but taken from the popup content, whose frame follows the input method
                // even when the root's window does not.
                pwContent.getWindowVisibleDisplayFrame(visible);
                hDiff = dmS.heightPixels - visible.bottom;
                logI("---onGlobalLayout---!sensitive---root--------" + root);
                logI("---onGlobalLayout---!sensitive---visible-----" + visible);
                logI("---onGlobalLayout---!sensitive---threshold---" + threshold);
                logI("---onGlobalLayout---!sensitive---hDiff-------" + hDiff);
            }

            // Example with hNav 126 and threshold 585: hDiff 126 reports the navigation bar if 126
            // is not already stored; hDiff 940 then fails both navigation tests and, being above
            // 585, shows the keyboard; returning to 126 with hKeyboard 940 hides it. A gap exactly
            // equal to threshold neither shows nor hides the keyboard, because both tests are
            // strict.
            boolean changeNavAppear = hNavigationBar != hDiff && hNav == hDiff;
            boolean changeNavDisappear = hNavigationBar != 0 && hDiff < hNav;
            boolean changeKeyboardAppear = hKeyboard != hDiff && hDiff > threshold;
            boolean changeKeyboardDisappear = hKeyboard != 0 && hDiff < threshold;

            // The branches are exclusive, so one pass reports at most one event, in the order
            // navigation show, navigation hide, keyboard show, keyboard hide; the stored height is
            // updated before dispatch so the next pass compares against it.
            if (changeNavAppear) {
                hNavigationBar = hDiff;
                onNavigationBarShow(hNavigationBar);
            } else if (changeNavDisappear) {
                hNavigationBar = 0;
                onNavigationBarHide();
            } else if (changeKeyboardAppear) {
                hKeyboard = hDiff;
                onKeyboardShow(hKeyboard);
            } else if (changeKeyboardDisappear) {
                hKeyboard = 0;
                onKeyboardHide();
            }
        }

        private void attach() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41880")) {
                change.ipc$dispatch("41880", new Object[]{this});
                return;
            }
            // Already registered, so nothing to do.
            if (available) {
                return;
            }
            ViewTreeObserver observer = root.getViewTreeObserver();
            if (observer == null) {
                return;
            }
            // With a dead observer, available stays false, so a later add tries to register again.
            if (!observer.isAlive()) {
                return;
            }
            // Registration with the observer is what makes onGlobalLayout run at all.
            observer.addOnGlobalLayoutListener(this);
            available = true;
        }

        private void detach() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41885")) {
                change.ipc$dispatch("41885", new Object[]{this});
                return;
            }
            if (!available) {
                return;
            }
            ViewTreeObserver observer = root.getViewTreeObserver();
            if (observer == null) {
                return;
            }
            if (!observer.isAlive()) {
                return;
            }
            // available becomes false only once the listener has really been removed from a live
            // observer.
            observer.removeOnGlobalLayoutListener(this);
            available = false;
        }

        private void addKeyboardListener(@NonNull KeyboardListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41864")) {
                change.ipc$dispatch("41864", new Object[]{this, listener});
                return;
            }
            // List.contains compares with equals, so adding an equal listener a second time is
            // ignored.
            if (keyboardListeners.contains(listener)) {
                return;
            }
            keyboardListeners.add(listener);
            // The popup is shown before attaching, so the frame it measures exists by the first
            // layout pass.
            if (!sensitive) {
                showPw();
            }
            if (!available) {
                attach();
            }
        }

        private void removeKeyboardListener(@NonNull KeyboardListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41940")) {
                change.ipc$dispatch("41940", new Object[]{this, listener});
                return;
            }
            // Removing a listener that was never added has no effect.
            if (!keyboardListeners.contains(listener)) {
                return;
            }
            keyboardListeners.remove(listener);
            // Teardown happens only once the keyboard list is empty: the observer is detached
            // first, then the popup dismissed.
            boolean empty = keyboardListeners.isEmpty();
            if (!empty) {
                return;
            }
            if (available) {
                detach();
            }
            if (!sensitive) {
                dismissPw();
            }
        }

        private void addNavigationBarListener(@NonNull NavigationBarListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41871")) {
                change.ipc$dispatch("41871", new Object[]{this, listener});
                return;
            }
            if (navigationBarListeners.contains(listener)) {
                return;
            }
            navigationBarListeners.add(listener);
            if (!sensitive) {
                showPw();
            }
            if (!available) {
                attach();
            }
        }

        private void removeNavigationBarListener(@NonNull NavigationBarListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41942")) {
                change.ipc$dispatch("41942", new Object[]{this, listener});
                return;
            }
            if (!navigationBarListeners.contains(listener)) {
                return;
            }
            navigationBarListeners.remove(listener);
            // Teardown here happens only when both the keyboard and the navigation bar lists are
            // empty.
            boolean empty = keyboardListeners.isEmpty() && navigationBarListeners.isEmpty();
            if (!empty) {
                return;
            }
            if (available) {
                detach();
            }
            if (!sensitive) {
                dismissPw();
            }
        }

        private void onNavigationBarShow(int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41937")) {
                change.ipc$dispatch("41937", new Object[]{this, height});
                return;
            }
            logV("---onNavigationBarShow---------------------------------------------------------");
            logI("---onNavigationBarShow---height--" + height);
            dispatchNavigationBarShow(height);
        }

        private void onNavigationBarHide() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41936")) {
                change.ipc$dispatch("41936", new Object[]{this});
                return;
            }
            logV("---onNavigationBarHide---------------------------------------------------------");
            dispatchNavigationBarHide();
        }

        private void onKeyboardShow(int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41932")) {
                change.ipc$dispatch("41932", new Object[]{this, height});
                return;
            }
            logV("---onKeyboardShow--------------------------------------------------------------");
            logI("---onKeyboardShow---height--" + height);
            dispatchKeyboardShow(height);
        }

        private void onKeyboardHide() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41928")) {
                change.ipc$dispatch("41928", new Object[]{this});
                return;
            }
            logV("---onKeyboardHide--------------------------------------------------------------");
            dispatchKeyboardHide();
        }

        private void dispatchNavigationBarShow(int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41903")) {
                change.ipc$dispatch("41903", new Object[]{this, height});
                return;
            }
            // Iterates the live list, so a listener that adds or removes navigation bar listeners
            // inside onShow makes the ArrayList iterator throw ConcurrentModificationException.
            for (NavigationBarListener listener : navigationBarListeners) {
                listener.onShow(height);
            }
        }

        private void dispatchNavigationBarHide() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41899")) {
                change.ipc$dispatch("41899", new Object[]{this});
                return;
            }
            for (NavigationBarListener listener : navigationBarListeners) {
                listener.onHide();
            }
        }

        private void dispatchKeyboardShow(int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41893")) {
                change.ipc$dispatch("41893", new Object[]{this, height});
                return;
            }
            // Same rule as the navigation bar loops; height is the pixel gap between the screen
            // height and the bottom of the visible frame.
            for (KeyboardListener listener : keyboardListeners) {
                listener.onShow(height);
            }
        }

        private void dispatchKeyboardHide() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41891")) {
                change.ipc$dispatch("41891", new Object[]{this});
                return;
            }
            for (KeyboardListener listener : keyboardListeners) {
                listener.onHide();
            }
        }

        private boolean ensureDisplayMetricsHolder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41907")) {
                return (Boolean) change.ipc$dispatch("41907", new Object[]{this});
            }
            // Reuses the holder once it has metrics; otherwise asks it to ensure them with the
            // application context, and a false result makes onGlobalLayout skip the pass.
            if (DisplayMetricsHolder.instance(context).available()) {
                return true;
            }
            return DisplayMetricsHolder.instance(context).ensure(context);
        }

        private static int getNavigationBarHeight(@NonNull Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41909")) {
                return (Integer) change.ipc$dispatch("41909", new Object[]{context});
            }
            boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0 && !hasPermanentMenuKey) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
            return 0;
        }

        private static void logI(@NonNull String msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41919")) {
                change.ipc$dispatch("41919", new Object[]{msg});
            }
        }

        private static void logV(@NonNull String msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41922")) {
                change.ipc$dispatch("41922", new Object[]{msg});
            }
        }

    }

    /**
     * Quarter of the screen height in pixels, rounded; e.g. 1920 px gives 480 and 2340 px gives
     * 585. Math.round on a double returns a long, hence the int cast.
     */
    public static int defaultThreshold(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41961")) {
            return (Integer) change.ipc$dispatch("41961", new Object[]{context});
        }
        return (int) Math.round(DisplayMetricsHolder.instance(context).getScreenDisplayMetrics().heightPixels / 4.0);
    }
}
