/*
 * Describes one tab for display: its title, index, badge count, icon and Lottie URLs for selected,
 * unselected and dark states, text colors, and ready-built StateListDrawable and LottieComposition
 * objects. It only stores and returns values, and no field is derived from another, so a caller
 * has to set every value it needs. Accessors in the first block pass the call to ipc$dispatch when
 * AndroidInstantRuntime.support reports a handler for their id, and otherwise touch the field. The
 * second block of fields is read and written directly.
 */
package me.ele.tabcontainer.model;

import android.graphics.drawable.StateListDrawable;

import com.airbnb.lottie.LottieComposition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TabItem {
    /**
     * Shared by every TabItem; each guarded accessor copies it into a local so the support check
     * and ipc$dispatch see the same reference.
     */
    private static transient IpChange $ipChange;

    /**
     * Independent of selectedIconUrl, unselectedIconUrl and staticIconUrl; setting one never
     * updates the others.
     */
    private String iconUrl;

    /**
     * Holds a parsed animation object, separate from the URL fields; setting lottieUrl neither
     * loads nor clears it, so the two can describe different animations until both are set.
     */
    private LottieComposition lottieComposition;

    /**
     * Defaults to 0 before setIndex runs, which reads the same as the first position; no range
     * check is made.
     */
    private int index;

    private String selectedIconUrl;

    private String unselectedIconUrl;

    /**
     * Kept by reference: the getter returns the same drawable object that was set, so state
     * changes made on it are visible through every holder of that object.
     */
    private StateListDrawable stateDrawable;

    private String title;

    /**
     * Color values are kept as raw strings; nothing in this class parses or checks them, so a
     * malformed color passes through unchanged.
     */
    private String textColor;

    /**
     * Stored without clamping: after setBadgeCount(-1) or setBadgeCount(1000), getBadgeCount
     * returns -1 or 1000; the default is 0.
     */
    private int badgeCount;

    private String selectedTextColor;

    /**
     * Three Lottie URLs are held side by side with no fallback between them; a null
     * selectedLottieUrl stays null even when lottieUrl is set.
     */
    private String lottieUrl;

    private String selectedLottieUrl;

    private String unselectedLottieUrl;

    /**
     * Dark icon and dark text color values sit apart from the light ones and are never filled in
     * from them.
     */
    private String darkIconUrl;

    private String darkSelectedIconUrl;

    private String lottieAnimationName;

    private String darkTextColor;

    private String darkSelectedTextColor;

    public LottieComposition getLottieComposition() {
        IpChange ipChange = $ipChange;
        // When support returns true, the result comes from ipc$dispatch cast to LottieComposition,
        // and the field is not read.
        if (AndroidInstantRuntime.support(ipChange,"60342")) {
            return (LottieComposition)ipChange.ipc$dispatch("60342", new Object[]{this});
        }
        return lottieComposition;
    }

    /**
     * Replaces the reference as given, null included; the previous composition is only dropped
     * from this field, not changed.
     */
    public void setLottieComposition(LottieComposition lottieComposition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60393")) {
            ipChange.ipc$dispatch("60393", new Object[]{this, lottieComposition});
            return;
        }
        this.lottieComposition = lottieComposition;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60370")) {
            return (String)ipChange.ipc$dispatch("60370", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60412")) {
            ipChange.ipc$dispatch("60412", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setTextColor(String textColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60395")) {
            ipChange.ipc$dispatch("60395", new Object[]{this, textColor});
            return;
        }
        this.textColor = textColor;
    }

    /**
     * Returns only textColor; the selected and dark color fields are read through their own
     * getters and are never merged here.
     */
    public String getTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60345")) {
            return (String)ipChange.ipc$dispatch("60345", new Object[]{this});
        }
        return textColor;
    }

    public void setIconUrl(String iconUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60400")) {
            ipChange.ipc$dispatch("60400", new Object[]{this, iconUrl});
            return;
        }
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60357")) {
            return (String)ipChange.ipc$dispatch("60357", new Object[]{this});
        }
        return iconUrl;
    }

    public int getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60331")) {
            // The dispatched value is cast to Integer and unboxed, so the handler must return a
            // non-null Integer here.
            return (Integer)ipChange.ipc$dispatch("60331", new Object[]{this});
        }
        return index;
    }

    public void setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60389")) {
            // The int is autoboxed into the argument array; on this path the method returns before
            // the field is written, so index keeps its prior value.
            ipChange.ipc$dispatch("60389", new Object[]{this, index});
            return;
        }
        this.index = index;
    }

    /**
     * Stores the URL as given; getIconUrl is unaffected, since iconUrl is its own field.
     */
    public void setSelectedIconUrl(String selectedIconUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60391")) {
            ipChange.ipc$dispatch("60391", new Object[]{this, selectedIconUrl});
            return;
        }
        this.selectedIconUrl = selectedIconUrl;
    }

    public String getSelectedIconUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60337")) {
            return (String)ipChange.ipc$dispatch("60337", new Object[]{this});
        }
        return selectedIconUrl;
    }

    public String getUnselectedIconUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60323")) {
            return (String)ipChange.ipc$dispatch("60323", new Object[]{this});
        }
        return unselectedIconUrl;
    }

    public void setUnselectedIconUrl(String unselectedIconUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60387")) {
            ipChange.ipc$dispatch("60387", new Object[]{this, unselectedIconUrl});
            return;
        }
        this.unselectedIconUrl = unselectedIconUrl;
    }

    public StateListDrawable getStateDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60364")) {
            return (StateListDrawable)ipChange.ipc$dispatch("60364", new Object[]{this});
        }
        return stateDrawable;
    }

    /**
     * Storing a drawable here does not touch elderStateDrawable; the two are set independently.
     */
    public void setStateDrawable(StateListDrawable stateDrawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60405")) {
            ipChange.ipc$dispatch("60405", new Object[]{this, stateDrawable});
            return;
        }
        this.stateDrawable = stateDrawable;
    }

    /**
     * The guarded setters share one shape: check support, dispatch with this and the argument, and
     * return early; only the fallback assigns the field.
     */
    public void setBadgeCount(int badgeCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60402")) {
            ipChange.ipc$dispatch("60402", new Object[]{this, badgeCount});
            return;
        }
        this.badgeCount = badgeCount;
    }

    /**
     * Same unboxing rule as getIndex: the dispatched result must be a non-null Integer.
     */
    public int getBadgeCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60360")) {
            return (Integer)ipChange.ipc$dispatch("60360", new Object[]{this});
        }
        return badgeCount;
    }

    public void setSelectedTextColor(String selectedTextColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60414")) {
            ipChange.ipc$dispatch("60414", new Object[]{this, selectedTextColor});
            return;
        }
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * Returns null until setSelectedTextColor is called; this class supplies no default color.
     */
    public String getSelectedTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60373")) {
            return (String)ipChange.ipc$dispatch("60373", new Object[]{this});
        }
        return selectedTextColor;
    }

    public void setLottieUrl(String lottieUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60376")) {
            ipChange.ipc$dispatch("60376", new Object[]{this, lottieUrl});
            return;
        }
        this.lottieUrl = lottieUrl;
    }

    public String getLottieUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60304")) {
            return (String)ipChange.ipc$dispatch("60304", new Object[]{this});
        }
        return lottieUrl;
    }

    public void setSelectedLottieUrl(String selectedLottieUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60409")) {
            ipChange.ipc$dispatch("60409", new Object[]{this, selectedLottieUrl});
            return;
        }
        this.selectedLottieUrl = selectedLottieUrl;
    }

    public String getSelectedLottieUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60366")) {
            return (String)ipChange.ipc$dispatch("60366", new Object[]{this});
        }
        return selectedLottieUrl;
    }

    /**
     * The unselected Lottie URL is stored apart from unselectedIconUrl, and the two are not kept
     * in sync.
     */
    public void setUnselectedLottieUrl(String unselectedLottieUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60397")) {
            ipChange.ipc$dispatch("60397", new Object[]{this, unselectedLottieUrl});
            return;
        }
        this.unselectedLottieUrl = unselectedLottieUrl;
    }

    public String getUnselectedLottieUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60351")) {
            return (String)ipChange.ipc$dispatch("60351", new Object[]{this});
        }
        return unselectedLottieUrl;
    }

    public void setDarkIconUrl(String darkIconUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60399")) {
            ipChange.ipc$dispatch("60399", new Object[]{this, darkIconUrl});
            return;
        }
        this.darkIconUrl = darkIconUrl;
    }

    /**
     * Returns null when only iconUrl was set, since the dark URL is never copied from the light
     * one.
     */
    public String getDarkIconUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60354")) {
            return (String)ipChange.ipc$dispatch("60354", new Object[]{this});
        }
        return darkIconUrl;
    }

    public void setDarkSelectedIconUrl(String darkSelectedIconUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60382")) {
            ipChange.ipc$dispatch("60382", new Object[]{this, darkSelectedIconUrl});
            return;
        }
        this.darkSelectedIconUrl = darkSelectedIconUrl;
    }

    public String getDarkSelectedIconUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60315")) {
            return (String)ipChange.ipc$dispatch("60315", new Object[]{this});
        }
        return darkSelectedIconUrl;
    }

    /**
     * The name is stored as a plain string alongside the URLs; nothing here ties it to
     * lottieComposition.
     */
    public void setLottieAnimationName(String lottieAnimationName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60385")) {
            ipChange.ipc$dispatch("60385", new Object[]{this, lottieAnimationName});
            return;
        }
        this.lottieAnimationName = lottieAnimationName;
    }

    public String getLottieAnimationName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60318")) {
            return (String)ipChange.ipc$dispatch("60318", new Object[]{this});
        }
        return lottieAnimationName;
    }

    public void setDarkTextColor(String darkTextColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60381")) {
            ipChange.ipc$dispatch("60381", new Object[]{this, darkTextColor});
            return;
        }
        this.darkTextColor = darkTextColor;
    }

    public String getDarkTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60311")) {
            return (String)ipChange.ipc$dispatch("60311", new Object[]{this});
        }
        return darkTextColor;
    }

    public void setDarkSelectedTextColor(String darkSelectedTextColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60388")) {
            ipChange.ipc$dispatch("60388", new Object[]{this, darkSelectedTextColor});
            return;
        }
        this.darkSelectedTextColor = darkSelectedTextColor;
    }

    public String getDarkSelectedTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60326")) {
            return (String)ipChange.ipc$dispatch("60326", new Object[]{this});
        }
        return darkSelectedTextColor;
    }

    /**
     * Fields from here on have unguarded accessors that always read or write the field directly,
     * with no IpChange check.
     */
    private String tabName;
    private String jumpLink;
    private String tabType;
    private String aiDisplayType;
    /**
     * Held separately from stateDrawable, just as elderTabName is held separately from tabName;
     * writing one leaves the other unchanged.
     */
    private StateListDrawable elderStateDrawable;
    private String elderTabName;
    private String staticIconUrl;
    private String promoteAnimUrl;
    private String promoteAppearUrl;
    private String bubbleIconUrl;
    private String bubbleText;
    private String barrierFreeText;
    private String entryLottieUrl;
    /**
     * A plain int with default 0; setStateIconCount stores any value, negative ones included,
     * without checking it against the icon URLs held here.
     */
    private int stateIconCount;

    /**
     * tabName is independent of title: each has its own setter, and neither getter falls back to
     * the other.
     */
    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Returns the link exactly as stored; no parsing or validation happens in this class.
     */
    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public String getAiDisplayType() {
        return aiDisplayType;
    }

    public void setAiDisplayType(String aiDisplayType) {
        this.aiDisplayType = aiDisplayType;
    }

    public void setElderStateDrawable(StateListDrawable elderStateDrawable) {
        this.elderStateDrawable = elderStateDrawable;
    }

    public void setElderTabName(String elderTabName) {
        this.elderTabName = elderTabName;
    }

    public String getStaticIconUrl() {
        return staticIconUrl;
    }

    public void setStaticIconUrl(String staticIconUrl) {
        this.staticIconUrl = staticIconUrl;
    }

    /**
     * promoteAnimUrl and promoteAppearUrl are two separate URLs with separate setters; one being
     * set says nothing about the other.
     */
    public String getPromoteAnimUrl() {
        return promoteAnimUrl;
    }

    public void setPromoteAnimUrl(String promoteAnimUrl) {
        this.promoteAnimUrl = promoteAnimUrl;
    }

    public String getPromoteAppearUrl() {
        return promoteAppearUrl;
    }

    public void setPromoteAppearUrl(String promoteAppearUrl) {
        this.promoteAppearUrl = promoteAppearUrl;
    }

    /**
     * bubbleIconUrl and bubbleText are stored independently, so a bubble can have text with a null
     * icon URL, or the reverse.
     */
    public String getBubbleIconUrl() {
        return bubbleIconUrl;
    }

    public void setBubbleIconUrl(String bubbleIconUrl) {
        this.bubbleIconUrl = bubbleIconUrl;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
    }

    /**
     * Kept as given, null or empty included; there is no fallback to title or tabName.
     */
    public String getBarrierFreeText() {
        return barrierFreeText;
    }

    public void setBarrierFreeText(String barrierFreeText) {
        this.barrierFreeText = barrierFreeText;
    }

    /**
     * entryLottieUrl is independent of lottieUrl, selectedLottieUrl and the promote URLs; setting
     * one does not fill another.
     */
    public String getEntryLottieUrl() {
        return entryLottieUrl;
    }

    public void setEntryLottieUrl(String entryLottieUrl) {
        this.entryLottieUrl = entryLottieUrl;
    }

    public int getStateIconCount() {
        return stateIconCount;
    }

    /**
     * Overwrites the count with no bounds check; a value of 0 looks the same as never having
     * called this setter.
     */
    public void setStateIconCount(int stateIconCount) {
        this.stateIconCount = stateIconCount;
    }
}
