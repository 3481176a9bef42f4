/*
 * Decorates a Window.Callback: each method forwards its call unchanged to the wrapped delegate and
 * returns the delegate's answer. A subclass can therefore override single methods to observe or
 * change window events and call super to keep the wrapped behaviour. The constructor puts a
 * DefaultWindowCallback in place of a null callback, so the delegate is never null when
 * forwarding. Before forwarding, every method checks the static $ipChange hook through
 * AndroidInstantRuntime.support; when that check passes, the hook's result is returned and the
 * delegate is not called. Apart from the delegate, the wrapper holds no per-instance state.
 */
package me.ele.elightinteraction.callback;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * Unlike DefaultWindowCallback, this class also overrides onProvideKeyboardShortcuts and
 * onPointerCaptureChanged. It forwards both of them to the delegate as well.
 */
public class WindowCallbackWrapper implements Window.Callback {

    /**
     * The field is package-private and final. It is assigned once in the constructor, can be read
     * by classes in this package, and is never null afterwards.
     */
    final Window.Callback delegate;

    // Set by the instant-run runtime through reflection; the name must stay as is.
    private static transient IpChange $ipChange;

    public WindowCallbackWrapper(Window.Callback callback) {
        if (callback == null) {
            this.delegate = new DefaultWindowCallback();
        } else {
            this.delegate = callback;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Reading the static field once keeps the support check and the dispatch on the same hook
        // object, even if the field changes between them.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112721")) {
            return ((Boolean) ipChange.ipc$dispatch("112721", new Object[]{this, keyEvent})).booleanValue();
        }
        // The delegate's boolean is returned as is, so the wrapped callback alone decides whether
        // the key event counts as consumed.
        return this.delegate.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112732")) {
            return ((Boolean) ipChange.ipc$dispatch("112732", new Object[]{this, keyEvent})).booleanValue();
        }
        return this.delegate.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112742")) {
            return ((Boolean) ipChange.ipc$dispatch("112742", new Object[]{this, motionEvent})).booleanValue();
        }
        return this.delegate.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112751")) {
            return ((Boolean) ipChange.ipc$dispatch("112751", new Object[]{this, motionEvent})).booleanValue();
        }
        return this.delegate.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112705")) {
            return ((Boolean) ipChange.ipc$dispatch("112705", new Object[]{this, motionEvent})).booleanValue();
        }
        return this.delegate.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112739")) {
            return ((Boolean) ipChange.ipc$dispatch("112739", new Object[]{this, accessibilityEvent})).booleanValue();
        }
        return this.delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public View onCreatePanelView(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112795")) {
            return (View) ipChange.ipc$dispatch("112795", new Object[]{this, Integer.valueOf(i)});
        }
        // A null view from the delegate is passed straight back to the caller.
        return this.delegate.onCreatePanelView(i);
    }

    @Override
    public boolean onCreatePanelMenu(int i, Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112781")) {
            return ((Boolean) ipChange.ipc$dispatch("112781", new Object[]{this, Integer.valueOf(i), menu})).booleanValue();
        }
        return this.delegate.onCreatePanelMenu(i, menu);
    }

    @Override
    public boolean onPreparePanel(int i, View view, Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112854")) {
            return ((Boolean) ipChange.ipc$dispatch("112854", new Object[]{this, Integer.valueOf(i), view, menu})).booleanValue();
        }
        // The view may be null and reaches the delegate unchanged; the wrapper checks none of its
        // arguments.
        return this.delegate.onPreparePanel(i, view, menu);
    }

    @Override
    public boolean onMenuOpened(int i, Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112827")) {
            return ((Boolean) ipChange.ipc$dispatch("112827", new Object[]{this, Integer.valueOf(i), menu})).booleanValue();
        }
        return this.delegate.onMenuOpened(i, menu);
    }

    @Override
    public boolean onMenuItemSelected(int i, MenuItem menuItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112811")) {
            return ((Boolean) ipChange.ipc$dispatch("112811", new Object[]{this, Integer.valueOf(i), menuItem})).booleanValue();
        }
        return this.delegate.onMenuItemSelected(i, menuItem);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112882")) {
            ipChange.ipc$dispatch("112882", new Object[]{this, layoutParams});
            // The return after the dispatch is what keeps the delegate from also running. Without
            // it, a hooked void call would run the hook and then the wrapped callback as well, and
            // the same holds for every void method below.
            return;
        }
        this.delegate.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onContentChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112777")) {
            ipChange.ipc$dispatch("112777", new Object[]{this});
            return;
        }
        this.delegate.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112892")) {
            ipChange.ipc$dispatch("112892", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        // The flag is boxed only for the hook; the delegate receives the plain primitive.
        this.delegate.onWindowFocusChanged(z);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112770")) {
            ipChange.ipc$dispatch("112770", new Object[]{this});
            return;
        }
        this.delegate.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112803")) {
            ipChange.ipc$dispatch("112803", new Object[]{this});
            return;
        }
        this.delegate.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int i, Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112839")) {
            ipChange.ipc$dispatch("112839", new Object[]{this, Integer.valueOf(i), menu});
            return;
        }
        this.delegate.onPanelClosed(i, menu);
    }

    @Override
    @RequiresApi(23)
    public boolean onSearchRequested(SearchEvent searchEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112865")) {
            return ((Boolean) ipChange.ipc$dispatch("112865", new Object[]{this, searchEvent})).booleanValue();
        }
        // The call goes to the delegate's SearchEvent overload rather than the no-argument one, so
        // each of the two search entry points reaches its own counterpart.
        return this.delegate.onSearchRequested(searchEvent);
    }

    @Override
    public boolean onSearchRequested() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112870")) {
            return ((Boolean) ipChange.ipc$dispatch("112870", new Object[]{this})).booleanValue();
        }
        return this.delegate.onSearchRequested();
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112901")) {
            return (ActionMode) ipChange.ipc$dispatch("112901", new Object[]{this, callback});
        }
        return this.delegate.onWindowStartingActionMode(callback);
    }

    @Override
    @RequiresApi(23)
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112907")) {
            // After this come the action-mode callback and the boxed type, in the same order as
            // the parameters.
            return (ActionMode) ipChange.ipc$dispatch("112907", new Object[]{this, callback, Integer.valueOf(i)});
        }
        return this.delegate.onWindowStartingActionMode(callback, i);
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112761")) {
            ipChange.ipc$dispatch("112761", new Object[]{this, actionMode});
            return;
        }
        this.delegate.onActionModeStarted(actionMode);
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112755")) {
            ipChange.ipc$dispatch("112755", new Object[]{this, actionMode});
            return;
        }
        this.delegate.onActionModeFinished(actionMode);
    }

    /**
     * Window.Callback has a default method for this since API 24. A delegate that does not
     * override it, such as DefaultWindowCallback, ends up in that default.
     */
    @Override
    @RequiresApi(24)
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> list, Menu menu, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112860")) {
            ipChange.ipc$dispatch("112860", new Object[]{this, list, menu, Integer.valueOf(i)});
            return;
        }
        this.delegate.onProvideKeyboardShortcuts(list, menu, i);
    }

    /**
     * Window.Callback also has a default method for this since API 26, so a DefaultWindowCallback
     * delegate falls through to that default.
     */
    @Override
    @RequiresApi(26)
    public void onPointerCaptureChanged(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112847")) {
            ipChange.ipc$dispatch("112847", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.delegate.onPointerCaptureChanged(z);
    }
}
