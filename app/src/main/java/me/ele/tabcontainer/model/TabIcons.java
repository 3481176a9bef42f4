/*
 * Carries the icon state of one tab: icon strings for active, inactive, selected, unselected and
 * dark variants, plus visible, enabled, badge and active flags. Each accessor in the first block
 * asks AndroidInstantRuntime whether the shared IpChange handles its id. If so, the call goes to
 * ipc$dispatch and the field is left alone; if not, the field is read or written directly. The
 * only logic is in setActive, which copies activeIcon into currentIcon, so activeIcon has to be
 * set before the tab is activated.
 */
package me.ele.tabcontainer.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TabIcons {
    /**
     * One reference for the whole class, shared by all instances; each accessor copies it into a
     * local once so the support check and the dispatch use the same object.
     */
    private static transient IpChange $ipChange;
    private String inactiveIcon;
    private String activeIcon;
    /**
     * Not derived on read: it changes only through setCurrentIcon or through setActive(true),
     * which overwrites it with activeIcon.
     */
    private String currentIcon;
    private String unselectedIcon;
    private String selectedIcon;
    private String unselectedIconDark;
    private String selectedIconDark;
    private boolean visible;
    private boolean enabled;
    private boolean showBadge;
    private boolean active;

    public String getCurrentIcon() {
        IpChange ipChange = $ipChange;
        // Each accessor has its own string id, and that id is the only argument that names the
        // method to the dispatcher. When support returns true, the dispatched result is cast to
        // String and returned without reading the field.
        if (AndroidInstantRuntime.support(ipChange,"60317")) {
            return (String)ipChange.ipc$dispatch("60317", new Object[]{this});
        }
        return currentIcon;
    }

    /**
     * Stores the value as given, null included, without looking at active; a later setActive(true)
     * overwrites it with activeIcon.
     */
    public void setCurrentIcon(String currentIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60371")) {
            ipChange.ipc$dispatch("60371", new Object[]{this, currentIcon});
            return;
        }
        this.currentIcon = currentIcon;
    }

    public String getActiveIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60321")) {
            return (String)ipChange.ipc$dispatch("60321", new Object[]{this});
        }
        return activeIcon;
    }

    /**
     * Changing activeIcon after the tab is already active does not refresh currentIcon;
     * setActive(true) has to run again to copy the new value over.
     */
    public void setActiveIcon(String activeIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60378")) {
            ipChange.ipc$dispatch("60378", new Object[]{this, activeIcon});
            return;
        }
        this.activeIcon = activeIcon;
    }

    public String getInactiveIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60325")) {
            return (String)ipChange.ipc$dispatch("60325", new Object[]{this});
        }
        return inactiveIcon;
    }

    public void setInactiveIcon(String inactiveIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60383")) {
            ipChange.ipc$dispatch("60383", new Object[]{this, inactiveIcon});
            return;
        }
        this.inactiveIcon = inactiveIcon;
    }

    public String getUnselectedIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60316")) {
            return (String)ipChange.ipc$dispatch("60316", new Object[]{this});
        }
        return unselectedIcon;
    }

    public void setUnselectedIcon(String unselectedIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60363")) {
            ipChange.ipc$dispatch("60363", new Object[]{this, unselectedIcon});
            return;
        }
        this.unselectedIcon = unselectedIcon;
    }

    public String getSelectedIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60310")) {
            return (String)ipChange.ipc$dispatch("60310", new Object[]{this});
        }
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60352")) {
            ipChange.ipc$dispatch("60352", new Object[]{this, selectedIcon});
            return;
        }
        this.selectedIcon = selectedIcon;
    }

    public String getUnselectedIconDark() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60313")) {
            return (String)ipChange.ipc$dispatch("60313", new Object[]{this});
        }
        return unselectedIconDark;
    }

    /**
     * Dark variants are stored apart from the light ones, and nothing here falls back from one to
     * the other, so a null dark icon stays null.
     */
    public void setUnselectedIconDark(String unselectedIconDark) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60356")) {
            ipChange.ipc$dispatch("60356", new Object[]{this, unselectedIconDark});
            return;
        }
        this.unselectedIconDark = unselectedIconDark;
    }

    public String getSelectedIconDark() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60329")) {
            return (String)ipChange.ipc$dispatch("60329", new Object[]{this});
        }
        return selectedIconDark;
    }

    public void setSelectedIconDark(String selectedIconDark) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60386")) {
            ipChange.ipc$dispatch("60386", new Object[]{this, selectedIconDark});
            return;
        }
        this.selectedIconDark = selectedIconDark;
    }

    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60334")) {
            // The dispatched result is cast to Boolean and unboxed, so the handler must return a
            // non-null Boolean for this getter to avoid a NullPointerException.
            return (Boolean)ipChange.ipc$dispatch("60334", new Object[]{this});
        }
        return visible;
    }

    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60358")) {
            // The primitive is autoboxed into the argument array, and the early return means the
            // field keeps its old value when the call is dispatched.
            ipChange.ipc$dispatch("60358", new Object[]{this, visible});
            return;
        }
        this.visible = visible;
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60344")) {
            return (Boolean)ipChange.ipc$dispatch("60344", new Object[]{this});
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60375")) {
            ipChange.ipc$dispatch("60375", new Object[]{this, enabled});
            return;
        }
        this.enabled = enabled;
    }

    public boolean isShowBadge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60349")) {
            return (Boolean)ipChange.ipc$dispatch("60349", new Object[]{this});
        }
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60380")) {
            ipChange.ipc$dispatch("60380", new Object[]{this, showBadge});
            return;
        }
        this.showBadge = showBadge;
    }

    public boolean isActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60340")) {
            return (Boolean)ipChange.ipc$dispatch("60340", new Object[]{this});
        }
        return active;
    }

    /**
     * Sets the flag and, only when it becomes true, makes currentIcon equal to activeIcon.
     * Example: with activeIcon "a" and currentIcon "b", setActive(true) leaves currentIcon as "a";
     * a later setActive(false) keeps "a", because no inactive icon is restored.
     */
    public void setActive(boolean active) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60365")) {
            ipChange.ipc$dispatch("60365", new Object[]{this, active});
            return;
        }
        this.active = active;
        // Reads this.active rather than the parameter, though both hold the same value at this
        // point; a null activeIcon is copied as null.
        if(this.active){
            this.currentIcon=this.activeIcon;
        }
    }

    /**
     * Fields from here on have no IpChange check, so their accessors always act on the field
     * directly.
     */
    private String tabType;
    private boolean ifChange;
    private boolean iconChange;
    private String angleMarkOne;
    private String angleMarkTwo;
    private String bottomType;
    private String imgUrl;
    private String tabIcon;

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /**
     * Setters in this block store the argument as given with no check, so null and empty strings
     * are kept unchanged.
     */
    public void setIfChange(boolean ifChange) {
        this.ifChange = ifChange;
    }

    public void setIconChange(boolean iconChange) {
        this.iconChange = iconChange;
    }

    public void setAngleMarkOne(String angleMarkOne) {
        this.angleMarkOne = angleMarkOne;
    }

    public void setAngleMarkTwo(String angleMarkTwo) {
        this.angleMarkTwo = angleMarkTwo;
    }

    public void setBottomType(String bottomType) {
        this.bottomType = bottomType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }
}
