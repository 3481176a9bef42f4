/*
 * Carries a view and its selected flag, plus an optional tag and position, as one mutable event.
 * The constructor sets only the view and the flag, so tag stays null and position stays 0 until
 * their setters run. Every getter and setter first asks AndroidInstantRuntime.support with its own
 * id whether the $ipChange dispatcher should take the call. If so, it passes this, and for setters
 * the new value, and skips its own body.
 */
package me.ele.cartv2.event;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ViewStateEvent {
    /**
     * Never assigned here, so it is null unless set from outside.
     */
    private static transient IpChange $ipChange;
    /**
     * Defaults to 0 because the constructor does not set it, so 0 can mean either unset or the
     * first position.
     */
    private int position;
    private boolean selected;
    /**
     * Null until setTag runs.
     */
    private String tag;
    private View view;

    static {
        ReportUtil.addClassCallTime(-734628453);
    }

    public ViewStateEvent(View view, boolean selected) {
        this.view = view;
        this.selected = selected;
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12619")) {
            return (View) ipChange.ipc$dispatch("12619", new Object[]{this});
        }
        return this.view;
    }

    public void setView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12643")) {
            ipChange.ipc$dispatch("12643", new Object[]{this, view});
            // Returning here means the field is left unchanged whenever the dispatcher handles the
            // call.
            return;
        }
        this.view = view;
    }

    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12625")) {
            return (String) ipChange.ipc$dispatch("12625", new Object[]{this});
        }
        return this.tag;
    }

    public void setTag(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12647")) {
            ipChange.ipc$dispatch("12647", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12612")) {
            return ((Integer) ipChange.ipc$dispatch("12612", new Object[]{this})).intValue();
        }
        return this.position;
    }

    public void setPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12632")) {
            // The int is boxed because the dispatcher takes an Object array, and isSelected and
            // setSelected likewise box and unbox the flag.
            ipChange.ipc$dispatch("12632", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.position = position;
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12629")) {
            return ((Boolean) ipChange.ipc$dispatch("12629", new Object[]{this})).booleanValue();
        }
        return this.selected;
    }

    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12638")) {
            ipChange.ipc$dispatch("12638", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        this.selected = selected;
    }
}
