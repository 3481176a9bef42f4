/*
 * Holds the texts and navigation schemes for the exit confirm dialog. Its fields carry Gson names
 * for JSON keys such as "title", "yes_text" and "no_scheme". ExitConfirmDialog reads the labels
 * once when it is built and the schemes on each button press. Only cancelable has a setter; the
 * other fields have no setters in this class.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class ExitDialogConfig {
    private static transient IpChange $ipChange;
    @SerializedName("content")
    private String content;
    private boolean cancelable;
    @SerializedName("no_scheme")
    private String noScheme;
    @SerializedName("no_text")
    private String noText;
    @SerializedName("title")
    private String title;
    @SerializedName("yes_scheme")
    private String yesScheme;
    @SerializedName("yes_text")
    private String yesText;

    /**
     * Shown as the dialog title; read once in ExitConfirmDialog's constructor.
     */
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67171")) {
            return (String) ipChange.ipc$dispatch("67171", new Object[]{this});
        }
        return this.title;
    }

    /**
     * Used both as the dialog message and as the "message" parameter of yes and no tracking
     * events.
     */
    public String getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67133")) {
            return (String) ipChange.ipc$dispatch("67133", new Object[]{this});
        }
        return this.content;
    }

    public String getYesText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67182")) {
            return (String) ipChange.ipc$dispatch("67182", new Object[]{this});
        }
        return this.yesText;
    }

    public String getNoText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67161")) {
            return (String) ipChange.ipc$dispatch("67161", new Object[]{this});
        }
        return this.noText;
    }

    /**
     * When this is empty, pressing yes in ExitConfirmDialog finishes the activity instead of
     * dispatching a scheme.
     */
    public String getYesScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67174")) {
            return (String) ipChange.ipc$dispatch("67174", new Object[]{this});
        }
        return this.yesScheme;
    }

    /**
     * When this is empty, pressing no only dismisses the dialog.
     */
    public String getNoScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67147")) {
            return (String) ipChange.ipc$dispatch("67147", new Object[]{this});
        }
        return this.noScheme;
    }

    /**
     * Not read by ExitConfirmDialog; the dialog's cancel behaviour there does not depend on this
     * value.
     */
    public boolean isCancelable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67193")) {
            return ((Boolean) ipChange.ipc$dispatch("67193", new Object[]{this})).booleanValue();
        }
        return this.cancelable;
    }

    public void setCancelable(boolean cancelable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67195")) {
            ipChange.ipc$dispatch("67195", new Object[]{this, Boolean.valueOf(cancelable)});
            return;
        }
        this.cancelable = cancelable;
    }
}
