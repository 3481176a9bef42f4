/*
 * Describes a switch whose active state comes from two sources: a forced flag and an optional
 * SwitchOptions config. isActive returns true whenever forced is set, otherwise falls back to the
 * config's enabled flag, and reports false when no config is attached. The initial flag is
 * independent of both and is only reported back through getInitial. Setters and getters, including
 * those of the nested SwitchOptions, first offer the call to the static IpChange hook before
 * touching fields.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Switch/toggle event.
 */
public class EventSwitch {
    private static transient IpChange $ipChange;
    /**
     * Overrides the config when true; defaults to false, so a new switch is not forced.
     */
    private boolean forced;
    /**
     * Null until setConfig is called; isActive treats null as inactive.
     */
    private SwitchOptions config;
    private boolean initial;

    static {
        ReportUtil.addClassCallTime(1459460293);
    }

    /**
     * Sets only initial; forced stays false and config stays null, so isActive returns false until
     * setForced(true) or setConfig with an enabled options object.
     */
    public EventSwitch(boolean initial) {
        this.initial = initial;
    }

    public void setForced(boolean forced) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41796")) {
            change.ipc$dispatch("41796", new Object[]{this, forced});
            return;
        }
        this.forced = forced;
    }

    public boolean getInitial() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41788")) {
            return (Boolean) change.ipc$dispatch("41788", new Object[]{this});
        }
        return initial;
    }

    /**
     * Precedence is forced, then config.enabled, then false. For example, forced false with a
     * config whose enabled is true gives true, and forced true with a config whose enabled is
     * false still gives true.
     */
    public boolean isActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41810")) {
            return (Boolean) change.ipc$dispatch("41810", new Object[]{this});
        }
        if (forced) {
            return true;
        }
        // Reads the field once into a local so the null check and the getEnabled call use the same
        // reference.
        SwitchOptions config = this.config;
        if (config != null) {
            return config.getEnabled();
        }
        return false;
    }

    /**
     * Keeps the reference, so later setEnabled calls on the same SwitchOptions change what
     * isActive returns.
     */
    public void setConfig(SwitchOptions config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41792")) {
            change.ipc$dispatch("41792", new Object[]{this, config});
            return;
        }
        this.config = config;
    }

    public SwitchOptions getConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41785")) {
            return (SwitchOptions) change.ipc$dispatch("41785", new Object[]{this});
        }
        return config;
    }

    /**
     * Bag of state and display values for a switch; of these, isActive reads only enabled, while
     * label, hint, tooltip, visible and required are simply stored and returned. All fields start
     * at Java defaults: false for the booleans and null for the strings.
     */
    public static class SwitchOptions {
        private static transient IpChange $ipChange;
        private boolean enabled;
        private String label;
        private String hint;
        private String tooltip;
        private boolean visible;
        private boolean required;

        static {
            ReportUtil.addClassCallTime(2056243648);
        }

        /**
         * Changes the result of isActive for any EventSwitch holding this object whose forced flag
         * is false.
         */
        public void setEnabled(boolean enabled) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41875")) {
                change.ipc$dispatch("41875", new Object[]{this, enabled});
                return;
            }
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41883")) {
                return (Boolean) change.ipc$dispatch("41883", new Object[]{this});
            }
            return enabled;
        }

        public boolean getRequired() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41829")) {
                return (Boolean) change.ipc$dispatch("41829", new Object[]{this});
            }
            return required;
        }

        public void setRequired(boolean required) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41850")) {
                change.ipc$dispatch("41850", new Object[]{this, required});
                return;
            }
            this.required = required;
        }

        public boolean getVisible() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41834")) {
                return (Boolean) change.ipc$dispatch("41834", new Object[]{this});
            }
            return visible;
        }

        public void setVisible(boolean visible) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41862")) {
                change.ipc$dispatch("41862", new Object[]{this, visible});
                return;
            }
            this.visible = visible;
        }

        public String getLabel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41821")) {
                return (String) change.ipc$dispatch("41821", new Object[]{this});
            }
            return label;
        }

        public void setLabel(String label) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41867")) {
                change.ipc$dispatch("41867", new Object[]{this, label});
                return;
            }
            this.label = label;
        }

        public String getHint() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41826")) {
                return (String) change.ipc$dispatch("41826", new Object[]{this});
            }
            return hint;
        }

        public void setHint(String hint) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41871")) {
                change.ipc$dispatch("41871", new Object[]{this, hint});
                return;
            }
            this.hint = hint;
        }

        public String getTooltip() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41818")) {
                return (String) change.ipc$dispatch("41818", new Object[]{this});
            }
            return tooltip;
        }

        public void setTooltip(String tooltip) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41845")) {
                change.ipc$dispatch("41845", new Object[]{this, tooltip});
                return;
            }
            this.tooltip = tooltip;
        }
    }
}
