/*
 * Plain data holder for one tab's display resources: a Lottie animation, selected and unselected
 * icon strings, a state-dependent background drawable, a label, a background image string, a jump
 * URL, a type string, an index and an int text color. Every getter and setter first checks the
 * shared static $ipChange through AndroidInstantRuntime.support with its own key string, and each
 * key is used by exactly one method in this class. Only when that check fails does the method read
 * or write the field directly. No accessor validates or converts values, so nulls and any int are
 * stored as given.
 */
package me.ele.tabcontainer.model;

import android.graphics.drawable.StateListDrawable;

import com.airbnb.lottie.LottieComposition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabResourceModel {

    // Hot-patch hook; when it supports a method, the call is dispatched through it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1339514061);
    }

    /**
     * Parsed Lottie animation data; it stays null until setAnimation is called.
     */
    private LottieComposition animation;

    public LottieComposition getAnimation() {
        // The static field is read once into a local, so the support check and the dispatch use
        // the same instance even if the field is reassigned in between.
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54721")) ? (LottieComposition) ipChange.ipc$dispatch("54721", new Object[]{this}) : animation;
    }

    public void setAnimation(LottieComposition animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54772")) {
            // Dispatch arguments go in an Object array with this first and the new value second;
            // the dispatch's return value is ignored.
            ipChange.ipc$dispatch("54772", new Object[]{this, animation});
        } else {
            this.animation = animation;
        }
    }

    /**
     * The two icon fields are independent strings; neither setter fills in the other, so one may
     * be set while the other stays null.
     */
    private String selectedIcon;

    private String unselectedIcon;

    /**
     * Holds the exact reference it is given, so later changes to that StateListDrawable are seen
     * by whoever calls getBackground.
     */
    private StateListDrawable background;

    private String label;

    public String getLabel() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54750")) ? (String) ipChange.ipc$dispatch("54750", new Object[]{this}) : label;
    }

    public void setLabel(String label) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54796")) {
            ipChange.ipc$dispatch("54796", new Object[]{this, label});
        } else {
            this.label = label;
        }
    }

    /**
     * backgroundImage is a String kept apart from the background drawable field; setting one never
     * touches the other.
     */
    private String backgroundImage;
    private String jumpUrl;

    private String type;

    /**
     * tabIndex and textColor are primitives and read as 0 until their setters run.
     */
    private int tabIndex;
    private int textColor;

    public void setSelectedIcon(String selectedIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54777")) {
            ipChange.ipc$dispatch("54777", new Object[]{this, selectedIcon});
        } else {
            this.selectedIcon = selectedIcon;
        }
    }

    public String getSelectedIcon() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54728")) ? (String) ipChange.ipc$dispatch("54728", new Object[]{this}) : selectedIcon;
    }

    public void setUnselectedIcon(String unselectedIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54784")) {
            ipChange.ipc$dispatch("54784", new Object[]{this, unselectedIcon});
        } else {
            this.unselectedIcon = unselectedIcon;
        }
    }

    public String getUnselectedIcon() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54735")) ? (String) ipChange.ipc$dispatch("54735", new Object[]{this}) : unselectedIcon;
    }

    public int getTabIndex() {
        IpChange ipChange = $ipChange;
        // A dispatched result is cast to Integer and auto-unboxed, so it must be a non-null
        // Integer or this getter throws NullPointerException.
        return (AndroidInstantRuntime.support(ipChange, "54710")) ? (Integer) ipChange.ipc$dispatch("54710", new Object[]{this}) : tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54765")) {
            // The int is boxed with Integer.valueOf because dispatch arguments travel in an Object
            // array.
            ipChange.ipc$dispatch("54765", new Object[]{this, Integer.valueOf(tabIndex)});
        } else {
            this.tabIndex = tabIndex;
        }
    }

    public void setJumpUrl(String jumpUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54770")) {
            ipChange.ipc$dispatch("54770", new Object[]{this, jumpUrl});
        } else {
            this.jumpUrl = jumpUrl;
        }
    }

    public String getJumpUrl() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54715")) ? (String) ipChange.ipc$dispatch("54715", new Object[]{this}) : jumpUrl;
    }

    public String getBackgroundImage() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54704")) ? (String) ipChange.ipc$dispatch("54704", new Object[]{this}) : backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54760")) {
            ipChange.ipc$dispatch("54760", new Object[]{this, backgroundImage});
        } else {
            this.backgroundImage = backgroundImage;
        }
    }

    public StateListDrawable getBackground() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54747")) ? (StateListDrawable) ipChange.ipc$dispatch("54747", new Object[]{this}) : background;
    }

    public void setBackground(StateListDrawable background) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54792")) {
            ipChange.ipc$dispatch("54792", new Object[]{this, background});
        } else {
            this.background = background;
        }
    }

    public void setTextColor(int textColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54787")) {
            // Boxed for the same reason as in setTabIndex.
            ipChange.ipc$dispatch("54787", new Object[]{this, Integer.valueOf(textColor)});
        } else {
            this.textColor = textColor;
        }
    }

    public int getTextColor() {
        IpChange ipChange = $ipChange;
        // Same unboxing rule as getTabIndex: a dispatched value must be a non-null Integer.
        return (AndroidInstantRuntime.support(ipChange, "54741")) ? (Integer) ipChange.ipc$dispatch("54741", new Object[]{this}) : textColor;
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54799")) {
            ipChange.ipc$dispatch("54799", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54756")) ? (String) ipChange.ipc$dispatch("54756", new Object[]{this}) : type;
    }
}
