/*
 * Answers each Window.Callback method it implements with a neutral result: void callbacks do
 * nothing, boolean ones return false, and the View and ActionMode ones return null.
 * WindowCallbackWrapper puts an instance of this class in place of a null callback, so the wrapper
 * always has a target to forward to. Every method first reads the static $ipChange hook. When
 * AndroidInstantRuntime.support accepts the method's id string, the method returns whatever
 * ipc$dispatch gives back instead of the default. The arguments travel as an Object array headed
 * by this, with int and boolean parameters boxed.
 */
package me.ele.elightinteraction.callback;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * The class is concrete, so it can be instantiated directly as a fallback. It does not override
 * onProvideKeyboardShortcuts or onPointerCaptureChanged, which therefore run Window.Callback's own
 * default methods.
 */
public class DefaultWindowCallback implements Window.Callback {

    // Set by the instant-run runtime through reflection; the name must stay as is.
    private static transient IpChange $ipChange;

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112709")) {
            // The hook's result is cast to Boolean and unboxed, so the hook must hand back a
            // non-null Boolean; null would raise a NullPointerException here, and any other type
            // would raise a ClassCastException.
            return ((Boolean) ipChange.ipc$dispatch("112709", new Object[]{this, motionEvent})).booleanValue();
        }
        // False reports the generic motion event as not handled.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112729")) {
            return ((Boolean) ipChange.ipc$dispatch("112729", new Object[]{this, keyEvent})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112735")) {
            return ((Boolean) ipChange.ipc$dispatch("112735", new Object[]{this, keyEvent})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112745")) {
            return ((Boolean) ipChange.ipc$dispatch("112745", new Object[]{this, accessibilityEvent})).booleanValue();
        }
        // False reports that this callback did not populate the accessibility event.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112756")) {
            return ((Boolean) ipChange.ipc$dispatch("112756", new Object[]{this, motionEvent})).booleanValue();
        }
        // False reports the touch as not consumed by this callback.
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112764")) {
            return ((Boolean) ipChange.ipc$dispatch("112764", new Object[]{this, motionEvent})).booleanValue();
        }
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112768")) {
            ipChange.ipc$dispatch("112768", new Object[]{this, actionMode});
        }
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112778")) {
            ipChange.ipc$dispatch("112778", new Object[]{this, actionMode});
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112788")) {
            // For void callbacks, whatever ipc$dispatch returns is ignored.
            ipChange.ipc$dispatch("112788", new Object[]{this});
        }
    }

    @Override
    public void onContentChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112797")) {
            ipChange.ipc$dispatch("112797", new Object[]{this});
        }
    }

    @Override
    public boolean onCreatePanelMenu(int i, @NonNull Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112808")) {
            // For a call with i = 0, the hook receives {this, Integer 0, menu}; the panel id is
            // boxed because the arguments are passed as Object.
            return ((Boolean) ipChange.ipc$dispatch("112808", new Object[]{this, Integer.valueOf(i), menu})).booleanValue();
        }
        // False means the panel's menu is not displayed.
        return false;
    }

    @Override
    @Nullable
    public View onCreatePanelView(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112831")) {
            return (View) ipChange.ipc$dispatch("112831", new Object[]{this, Integer.valueOf(i)});
        }
        // Null supplies no custom panel view, so the window falls back to its own panel content.
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112843")) {
            ipChange.ipc$dispatch("112843", new Object[]{this});
        }
    }

    @Override
    public boolean onMenuItemSelected(int i, @NonNull MenuItem menuItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112850")) {
            return ((Boolean) ipChange.ipc$dispatch("112850", new Object[]{this, Integer.valueOf(i), menuItem})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean onMenuOpened(int i, @NonNull Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112859")) {
            return ((Boolean) ipChange.ipc$dispatch("112859", new Object[]{this, Integer.valueOf(i), menu})).booleanValue();
        }
        // False keeps the menu from opening.
        return false;
    }

    @Override
    public void onPanelClosed(int i, @NonNull Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112864")) {
            ipChange.ipc$dispatch("112864", new Object[]{this, Integer.valueOf(i), menu});
        }
    }

    @Override
    public boolean onPreparePanel(int i, @Nullable View view, @NonNull Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112879")) {
            return ((Boolean) ipChange.ipc$dispatch("112879", new Object[]{this, Integer.valueOf(i), view, menu})).booleanValue();
        }
        // False stops the panel from being shown.
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112888")) {
            return ((Boolean) ipChange.ipc$dispatch("112888", new Object[]{this})).booleanValue();
        }
        // False reports that no search was started.
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112893")) {
            return ((Boolean) ipChange.ipc$dispatch("112893", new Object[]{this, searchEvent})).booleanValue();
        }
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112898")) {
            ipChange.ipc$dispatch("112898", new Object[]{this, layoutParams});
        }
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112904")) {
            // The focus flag is boxed with Boolean.valueOf because the hook takes its arguments as
            // Object.
            ipChange.ipc$dispatch("112904", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112911")) {
            return (ActionMode) ipChange.ipc$dispatch("112911", new Object[]{this, callback});
        }
        // Null lets the window create its standard action mode itself instead of using one from
        // this callback.
        return null;
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112915")) {
            // The hook receives this, the callback and the boxed type, in that order. The default
            // answers null whatever the type.
            return (ActionMode) ipChange.ipc$dispatch("112915", new Object[]{this, callback, Integer.valueOf(i)});
        }
        return null;
    }
}
