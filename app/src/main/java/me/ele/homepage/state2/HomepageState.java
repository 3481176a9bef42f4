/*
 * Holds process-wide homepage flags: mode, toggle shown, dismissed, tip shown, enabled, visible
 * and launcher visible, plus a toggle listener. They live in one lazily created instance reached
 * through getInstance. Each accessor first asks AndroidInstantRuntime whether $ipChange supports
 * its key. If it does, the call goes to ipc$dispatch with this and the arguments, and the field is
 * neither read nor written. Otherwise setters store the value unchecked and getters return it,
 * while isOnLauncher combines the launcher-visible flag with the activity ActivityTracker reports.
 */
package me.ele.homepage.state2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ActivityTracker;
import me.ele.shopping.ui.home.toolbar.CampusVersionToggleView;

public class HomepageState {

    /**
     * Static and transient; while it is null or does not support a key, each method runs its own
     * body.
     */
    private static transient IpChange $ipChange;
    /**
     * Plain int with no range check; setMode stores any value, and 0 is the starting value.
     */
    private int mode = 0;
    private boolean toggleShown = false;
    private boolean dismissed = false;
    private boolean tipShown = false;
    private boolean locked = false;
    /**
     * Boxed so that null can mean no cached value, distinct from false; callers must check for
     * null before unboxing.
     */
    private Boolean cachedEnabled = null;
    private boolean visible = false;
    private boolean enabled = false;
    private boolean launcherVisible = false;
    /**
     * Kept by reference only; nothing in this class calls it.
     */
    private CampusVersionToggleView.CampusToggleState toggleListener;

    /**
     * Returns the single instance built by InstanceHolder; with dispatch active, the object comes
     * from ipc$dispatch instead.
     */
    public static HomepageState getInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43594")) {
            return (HomepageState) ipChange$.ipc$dispatch("43594", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Private so that InstanceHolder stays the only place an instance is created.
     */
    private HomepageState() {

    }

    public void setVisible(boolean visible) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43709")) {
            ipChange$.ipc$dispatch("43709", new Object[]{this, visible});
        } else {
            this.visible = visible;
        }
    }

    public boolean isVisible() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43656")) {
            // The dispatched result is cast to boolean, so ipc$dispatch must return a Boolean
            // here; a null would throw on unboxing.
            return (boolean) ipChange$.ipc$dispatch("43656", new Object[]{this});
        }
        return visible;
    }

    public void setToggleListener(CampusVersionToggleView.CampusToggleState listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43672")) {
            ipChange$.ipc$dispatch("43672", new Object[]{this, listener});
        } else {
            // Passing null clears the listener, and getToggleListener then returns null.
            this.toggleListener = listener;
        }
    }

    public CampusVersionToggleView.CampusToggleState getToggleListener() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43603")) {
            return (CampusVersionToggleView.CampusToggleState) ipChange$.ipc$dispatch("43603", new Object[]{this});
        }
        return toggleListener;
    }

    public Boolean getCachedEnabled() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43628")) {
            return (Boolean) ipChange$.ipc$dispatch("43628", new Object[]{this});
        }
        // Returns null until a value has been stored, since the field starts as null.
        return cachedEnabled;
    }

    public void setMode(int mode) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43722")) {
            ipChange$.ipc$dispatch("43722", new Object[]{this, mode});
        } else {
            this.mode = mode;
        }
    }

    public int getMode() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43610")) {
            return (int) ipChange$.ipc$dispatch("43610", new Object[]{this});
        }
        return mode;
    }

    public boolean isToggleShown() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43661")) {
            return (boolean) ipChange$.ipc$dispatch("43661", new Object[]{this});
        }
        return toggleShown;
    }

    public void setToggleShown(boolean toggleShown) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43714")) {
            ipChange$.ipc$dispatch("43714", new Object[]{this, toggleShown});
        } else {
            this.toggleShown = toggleShown;
        }
    }

    public void setDismissed(boolean dismissed) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43679")) {
            ipChange$.ipc$dispatch("43679", new Object[]{this, dismissed});
        } else {
            this.dismissed = dismissed;
        }
    }

    public boolean isDismissed() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43634")) {
            return (boolean) ipChange$.ipc$dispatch("43634", new Object[]{this});
        }
        return dismissed;
    }

    public boolean isTipShown() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43669")) {
            return (boolean) ipChange$.ipc$dispatch("43669", new Object[]{this});
        }
        return tipShown;
    }

    public void setTipShown(boolean tipShown) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43729")) {
            ipChange$.ipc$dispatch("43729", new Object[]{this, tipShown});
        } else {
            this.tipShown = tipShown;
        }
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43693")) {
            ipChange$.ipc$dispatch("43693", new Object[]{this, enabled});
        } else {
            // Independent of cachedEnabled; changing one leaves the other as it was.
            this.enabled = enabled;
        }
    }

    public boolean isEnabled() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43642")) {
            return (boolean) ipChange$.ipc$dispatch("43642", new Object[]{this});
        }
        return enabled;
    }

    public void setLauncherVisible(boolean launcherVisible) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43703")) {
            ipChange$.ipc$dispatch("43703", new Object[]{this, launcherVisible});
        } else {
            // Only a stored flag; isOnLauncher also requires the current activity to be a
            // LauncherActivity before this value counts.
            this.launcherVisible = launcherVisible;
        }
    }

    public boolean isLauncherVisible() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43649")) {
            return (boolean) ipChange$.ipc$dispatch("43649", new Object[]{this});
        }
        return launcherVisible;
    }

    /**
     * True only when both conditions hold. With LauncherActivity current and launcherVisible false
     * the result is false. With any other activity it is false whatever the flag.
     */
    public boolean isOnLauncher() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "43644")) {
            return (boolean) ipChange$.ipc$dispatch("43644", new Object[]{this});
        }
        ActivityTracker tracker = ActivityTracker.getInstance();
        // A null tracker gives a null activity, and instanceof is false for null, so both cases
        // fall through to false.
        Object activity = tracker != null ? tracker.getCurrentActivity() : null;
        if (activity instanceof LauncherActivity) {
            return this.isLauncherVisible();
        }
        return false;
    }


    /**
     * The JVM initializes this nested class on first access from getInstance, so the instance is
     * created lazily and exactly once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final HomepageState instance = new HomepageState();
    }
}
