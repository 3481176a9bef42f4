/*
 * Plain holder for a selection change: identifier, bizType, a boolean checked state and an
 * optional list of ids for multi-selection. The string constants name JSON keys that match these
 * fields, but no method here reads them. Every accessor first offers the call to the $ipChange
 * hook and otherwise just reads or writes its field.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class PaySelectEvent {
    private transient static IpChange $ipChange;

    /**
     * The constants are compile-time values, so code that uses them keeps the text it was compiled
     * with. A change here needs every user rebuilt.
     */
    public static final String ISCHECKED = "isChecked";//是否选中
    public static final String IDENTIFIER = "identifier";//选中的支付identifier
    public static final String BIZTYPE = "bizType";//支付方式bizType
    public static final String SELECTED_IDS = "selectedIds";//本来即可多选的选择框的多选identify列表

    private String identifier;
    private String bizType;
    /**
     * A boolean here, while RedPacketSelectEvent keeps its checked state as an int where only 1
     * means checked. Values passed between the two need converting.
     */
    private boolean isChecked;

    /**
     * 用于多选的情况
     */
    private ArrayList<String> selectedIds;

    public String getIdentifier() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30002")) {
            return (String) ipChange.ipc$dispatch("30002", new Object[]{this});
        }

        return identifier;
    }

    public void setIdentifier(String identifier) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30053")) {
            ipChange.ipc$dispatch("30053", new Object[]{this, identifier});
            return;
        }

        this.identifier = identifier;
    }

    public String getBizType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29997")) {
            return (String) ipChange.ipc$dispatch("29997", new Object[]{this});
        }

        return bizType;
    }

    public void setBizType(String bizType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30038")) {
            ipChange.ipc$dispatch("30038", new Object[]{this, bizType});
            return;
        }

        this.bizType = bizType;
    }

    /**
     * isChecked()/setChecked() follow the JavaBean naming for a boolean property, which bean-based
     * JSON mapping relies on.
     */
    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30028")) {
            return (boolean) ipChange.ipc$dispatch("30028", new Object[]{this});
        }

        return isChecked;
    }

    public void setChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30046")) {
            ipChange.ipc$dispatch("30046", new Object[]{this, checked});
            return;
        }

        isChecked = checked;
    }

    /**
     * Returns the stored list itself, or null if it was never set. Changes made through the
     * returned list show up in this event.
     */
    public ArrayList<String> getSelectedIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30019")) {
            return (ArrayList<String>) ipChange.ipc$dispatch("30019", new Object[]{this});
        }

        return selectedIds;
    }

    /**
     * Stores the given reference without copying it, so the caller and this event share one list.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30059")) {
            ipChange.ipc$dispatch("30059", new Object[]{this, selectedIds});
            return;
        }

        this.selectedIds = selectedIds;
    }
}
