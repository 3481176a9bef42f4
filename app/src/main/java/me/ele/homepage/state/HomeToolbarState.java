/*
 * Holds one process-wide set of home toolbar flags, an index, a nullable pending Boolean and a
 * campus toggle listener, reached through getInstance. Every method except update first asks
 * AndroidInstantRuntime whether $ipChange supports that method's string key. If it does, the call
 * and its arguments go to ipc$dispatch and the field is left untouched; otherwise the field is
 * read or written directly. isReadyOnLauncher is the only derived value: it joins the ready flag
 * with the activity that ActivityTracker reports as current. Setters run no checks and notify
 * nobody, so readers see a change only when they next call a getter.
 */
package me.ele.homepage.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ActivityTracker;
import me.ele.shopping.ui.home.toolbar.CampusVersionToggleView;

public class HomeToolbarState {
    /**
     * Never assigned in this class; whenever AndroidInstantRuntime.support returns false for it, a
     * method falls through to its plain field access.
     */
    private static transient IpChange $ipChange;
    /**
     * Stored and returned as is; this class never calls it.
     */
    private CampusVersionToggleView.CampusToggleState campusToggleListener;
    /**
     * Starts at 0 and takes any int, including negatives, because setIndex does no range check.
     */
    private int index = 0;
    /**
     * Every boolean flag starts false and changes only through its own setter; no setter touches
     * another field.
     */
    private boolean toggleShown = false;
    private boolean guideShown = false;
    private boolean tipShown = false;
    private boolean animating = false;
    /**
     * Has three states: null means nothing is pending, while TRUE and FALSE are values stored by
     * update.
     */
    private Boolean pendingState = null;
    private boolean campusMode = false;
    private boolean sticky = false;
    private boolean ready = false;
    private boolean campusEnabled = false;
    private boolean dismissed = false;
    private boolean autoPlay = false;
    private boolean alwaysShow = false;

    /**
     * SingletonHolder is initialised only on first use of SingletonHolder.instance, so the
     * instance is built lazily, and JVM class initialisation makes that happen once even across
     * threads.
     */
    public static HomeToolbarState getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47416") ? (HomeToolbarState) ipChange.ipc$dispatch("47416", new Object[0]) : SingletonHolder.instance;
    }

    /**
     * Private, so the instance held by SingletonHolder is the only one.
     */
    private HomeToolbarState() {
    }

    public void setCampusMode(boolean campusMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47614")) {
            ipChange.ipc$dispatch("47614", new Object[]{this, Boolean.valueOf(campusMode)});
        } else {
            this.campusMode = campusMode;
        }
    }

    public boolean getCampusMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47526") ? ((Boolean) ipChange.ipc$dispatch("47526", new Object[]{this})).booleanValue() : this.campusMode;
    }

    public void setCampusToggleListener(CampusVersionToggleView.CampusToggleState listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47566")) {
            ipChange.ipc$dispatch("47566", new Object[]{this, listener});
        } else {
            this.campusToggleListener = listener;
        }
    }

    public CampusVersionToggleView.CampusToggleState getCampusToggleListener() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47429") ? (CampusVersionToggleView.CampusToggleState) ipChange.ipc$dispatch("47429", new Object[]{this}) : this.campusToggleListener;
    }

    /**
     * May return null, so callers must check for null before unboxing it.
     */
    public Boolean getPendingState() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47453") ? (Boolean) ipChange.ipc$dispatch("47453", new Object[]{this}) : this.pendingState;
    }

    /**
     * Sets the pending value; null clears it.
     */
    public void update(Boolean pendingState) {
        // Unlike the other accessors, this write skips the $ipChange check, so a hook cannot
        // intercept it.
        this.pendingState = pendingState;
    }

    public void setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47632")) {
            ipChange.ipc$dispatch("47632", new Object[]{this, Integer.valueOf(index)});
        } else {
            this.index = index;
        }
    }

    public int getIndex() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47445") ? ((Integer) ipChange.ipc$dispatch("47445", new Object[]{this})).intValue() : this.index;
    }

    public boolean getToggleShown() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47552") ? ((Boolean) ipChange.ipc$dispatch("47552", new Object[]{this})).booleanValue() : this.toggleShown;
    }

    public void setToggleShown(boolean toggleShown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47627")) {
            ipChange.ipc$dispatch("47627", new Object[]{this, Boolean.valueOf(toggleShown)});
        } else {
            this.toggleShown = toggleShown;
        }
    }

    public void setGuideShown(boolean guideShown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47582")) {
            ipChange.ipc$dispatch("47582", new Object[]{this, Boolean.valueOf(guideShown)});
        } else {
            this.guideShown = guideShown;
        }
    }

    public boolean getGuideShown() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47467") ? ((Boolean) ipChange.ipc$dispatch("47467", new Object[]{this})).booleanValue() : this.guideShown;
    }

    public boolean getTipShown() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47557") ? ((Boolean) ipChange.ipc$dispatch("47557", new Object[]{this})).booleanValue() : this.tipShown;
    }

    public void setTipShown(boolean tipShown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47640")) {
            ipChange.ipc$dispatch("47640", new Object[]{this, Boolean.valueOf(tipShown)});
        } else {
            this.tipShown = tipShown;
        }
    }

    public void setSticky(boolean sticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47595")) {
            ipChange.ipc$dispatch("47595", new Object[]{this, Boolean.valueOf(sticky)});
        } else {
            this.sticky = sticky;
        }
    }

    public boolean getSticky() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47475") ? ((Boolean) ipChange.ipc$dispatch("47475", new Object[]{this})).booleanValue() : this.sticky;
    }

    public void setReady(boolean ready) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47609")) {
            ipChange.ipc$dispatch("47609", new Object[]{this, Boolean.valueOf(ready)});
        } else {
            this.ready = ready;
        }
    }

    public boolean getReady() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47513") ? ((Boolean) ipChange.ipc$dispatch("47513", new Object[]{this})).booleanValue() : this.ready;
    }

    /**
     * Returns false when the tracker is missing, when there is no current activity, or when that
     * activity is not a LauncherActivity; only after these checks pass is the ready flag
     * consulted.
     */
    public boolean isReadyOnLauncher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47491")) {
            return ((Boolean) ipChange.ipc$dispatch("47491", new Object[]{this})).booleanValue();
        }
        // Ready only counts while the launcher activity is the current one
        ActivityTracker tracker = ActivityTracker.getInstance2();
        // A null tracker yields null, and null instanceof anything is false, so no
        // NullPointerException occurs. Because && short-circuits, getReady and its own hook run
        // only on the launcher. For example, ready set true while another activity is current
        // still gives false.
        return ((tracker != null ? tracker.getCurrentActivity() : null) instanceof LauncherActivity) && getReady();
    }

    public boolean getAlwaysShow() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47470") ? ((Boolean) ipChange.ipc$dispatch("47470", new Object[]{this})).booleanValue() : this.alwaysShow;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47587")) {
            ipChange.ipc$dispatch("47587", new Object[]{this, Boolean.valueOf(alwaysShow)});
        } else {
            this.alwaysShow = alwaysShow;
        }
    }

    /**
     * campusEnabled and campusMode are separate fields; setting one never changes the other.
     */
    public void setCampusEnabled(boolean campusEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47604")) {
            ipChange.ipc$dispatch("47604", new Object[]{this, Boolean.valueOf(campusEnabled)});
        } else {
            this.campusEnabled = campusEnabled;
        }
    }

    public boolean getCampusEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47502") ? ((Boolean) ipChange.ipc$dispatch("47502", new Object[]{this})).booleanValue() : this.campusEnabled;
    }

    public void setDismissed(boolean dismissed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47620")) {
            ipChange.ipc$dispatch("47620", new Object[]{this, Boolean.valueOf(dismissed)});
        } else {
            this.dismissed = dismissed;
        }
    }

    public boolean getDismissed() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47540") ? ((Boolean) ipChange.ipc$dispatch("47540", new Object[]{this})).booleanValue() : this.dismissed;
    }

    public void setAutoPlay(boolean autoPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47572")) {
            ipChange.ipc$dispatch("47572", new Object[]{this, Boolean.valueOf(autoPlay)});
        } else {
            this.autoPlay = autoPlay;
        }
    }

    public boolean getAutoPlay() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47462") ? ((Boolean) ipChange.ipc$dispatch("47462", new Object[]{this})).booleanValue() : this.autoPlay;
    }

    /**
     * Nested holder for initialization on demand; loading HomeToolbarState alone does not build
     * the instance.
     */
    private static final class SingletonHolder {
        private static final HomeToolbarState instance = new HomeToolbarState();
    }
}
