/*
 * Mutable holder for six ordered string slots, named first through sixth, filled through the
 * six-argument constructor, the setters or the public fields directly. Each accessor checks the
 * static $ipChange hook before touching its field.
 */
package me.ele.orderdetail.ui.lmagex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CardFields {
    /**
     * Shared by all instances; a supporting hook takes over any getter or setter, and its return
     * value replaces the field read.
     */
    private static transient IpChange $ipChange;
    /**
     * Fields are declared in alphabetical order, not slot order; the constructor below assigns
     * them in slot order.
     */
    public String primary;
    public String quaternary;
    public String quinary;
    public String secondary;
    public String senary;
    public String tertiary;

    /**
     * Leaves every slot null.
     */
    public CardFields() {
    }

    /**
     * Arguments go in slot order: new CardFields("a","b","c","d","e","f") sets tertiary to c and
     * senary to f, whatever the field declaration order.
     */
    public CardFields(String primary, String secondary, String tertiary, String quaternary, String quinary, String senary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
        this.senary = senary;
    }

    /**
     * Returns the public field as it stands, so a write made directly to the field shows up here.
     */
    public String getPrimary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "785")) {
            return (String) ipChange.ipc$dispatch("785", new Object[]{this});
        }
        return this.primary;
    }

    /**
     * When a hook handles this call, this body leaves the field unchanged.
     */
    public void setPrimary(String primary2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "839")) {
            ipChange.ipc$dispatch("839", new Object[]{this, primary2});
            return;
        }
        this.primary = primary2;
    }

    /**
     * A plain read, like getPrimary, with no null or empty check.
     */
    public String getSecondary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "799")) {
            return (String) ipChange.ipc$dispatch("799", new Object[]{this});
        }
        return this.secondary;
    }

    /**
     * Stores the reference as given, null included.
     */
    public void setSecondary(String secondary2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "857")) {
            ipChange.ipc$dispatch("857", new Object[]{this, secondary2});
            return;
        }
        this.secondary = secondary2;
    }

    public String getTertiary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "742")) {
            return (String) ipChange.ipc$dispatch("742", new Object[]{this});
        }
        return this.tertiary;
    }

    /**
     * Overwrites any earlier value without checking the text.
     */
    public void setTertiary(String tertiary2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "817")) {
            ipChange.ipc$dispatch("817", new Object[]{this, tertiary2});
            return;
        }
        this.tertiary = tertiary2;
    }

    /**
     * Returns null if the slot was never set by the constructor, a setter or a direct field write.
     */
    public String getQuaternary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "796")) {
            return (String) ipChange.ipc$dispatch("796", new Object[]{this});
        }
        return this.quaternary;
    }

    public void setQuaternary(String quaternary2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "851")) {
            ipChange.ipc$dispatch("851", new Object[]{this, quaternary2});
            return;
        }
        this.quaternary = quaternary2;
    }

    /**
     * Same hook-then-field read as the other getters.
     */
    public String getQuinary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "755")) {
            return (String) ipChange.ipc$dispatch("755", new Object[]{this});
        }
        return this.quinary;
    }

    public void setQuinary(String quinary2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "831")) {
            ipChange.ipc$dispatch("831", new Object[]{this, quinary2});
            return;
        }
        this.quinary = quinary2;
    }

    /**
     * Last of the six slots; same hook-then-field pattern as the others.
     */
    public String getSenary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "811")) {
            return (String) ipChange.ipc$dispatch("811", new Object[]{this});
        }
        return this.senary;
    }

    /**
     * The hook check comes first, so a supporting hook can stop this write from happening.
     */
    public void setSenary(String senary2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "862")) {
            ipChange.ipc$dispatch("862", new Object[]{this, senary2});
            return;
        }
        this.senary = senary2;
    }
}
