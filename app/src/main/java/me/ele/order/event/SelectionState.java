/*
 * Models whether a selectable option is enabled and whether it counts as active, plus an optional
 * Detail holding its display text and link. enabled is fixed by the constructor, while forced and
 * detail are set afterwards; isActive combines them, so its answer changes when either setter runs
 * or when the attached Detail's selected flag changes. Detail is a plain mutable bean whose flags
 * and strings are read and written through getters and setters, each first offering the call to
 * its class's IpChange hook.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SelectionState {
    private static transient IpChange $ipChange;
    /**
     * No setter exists, so this stays as passed to the constructor.
     */
    private boolean enabled;
    /**
     * Defaults to false; when true, isActive returns true whatever detail holds.
     */
    private boolean forced;
    /**
     * Null until setDetail is called; isActive treats null as not selected.
     */
    private Detail detail;

    public SelectionState(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForced(boolean forced) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30301")) {
            change.ipc$dispatch("30301", new Object[]{this, forced});
            return;
        }
        this.forced = forced;
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30291")) {
            return (Boolean) change.ipc$dispatch("30291", new Object[]{this});
        }
        return enabled;
    }

    /**
     * Because && binds tighter than ||, forced=true gives true even with detail null, while
     * forced=false with detail null gives false without calling isSelected. enabled plays no part
     * here.
     */
    public boolean isActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30307")) {
            return (Boolean) change.ipc$dispatch("30307", new Object[]{this});
        }
        return forced || detail != null && detail.isSelected();
    }

    /**
     * Keeps the reference rather than a copy, so later setSelected calls on the same Detail change
     * what isActive returns.
     */
    public void setDetail(Detail detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30296")) {
            change.ipc$dispatch("30296", new Object[]{this, detail});
            return;
        }
        this.detail = detail;
    }

    public Detail getDetail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30281")) {
            return (Detail) change.ipc$dispatch("30281", new Object[]{this});
        }
        return detail;
    }

    /**
     * Static nested, so a Detail can exist without any SelectionState; it has its own IpChange
     * field, separate from the outer class's.
     */
    public static class Detail {
        private static transient IpChange $ipChange;
        /**
         * Only selected feeds the outer isActive; expanded and checked are just stored and
         * returned.
         */
        private boolean selected;
        private boolean expanded;
        private boolean checked;
        private String title;
        private String subtitle;
        private String url;

        public void setSelected(boolean selected) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30261")) {
                change.ipc$dispatch("30261", new Object[]{this, selected});
                return;
            }
            this.selected = selected;
        }

        public boolean isSelected() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30270")) {
                return (Boolean) change.ipc$dispatch("30270", new Object[]{this});
            }
            return selected;
        }

        public boolean isExpanded() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30229")) {
                return (Boolean) change.ipc$dispatch("30229", new Object[]{this});
            }
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30235")) {
                change.ipc$dispatch("30235", new Object[]{this, expanded});
                return;
            }
            this.expanded = expanded;
        }

        public boolean isChecked() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30231")) {
                return (Boolean) change.ipc$dispatch("30231", new Object[]{this});
            }
            return checked;
        }

        public void setChecked(boolean checked) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30238")) {
                change.ipc$dispatch("30238", new Object[]{this, checked});
                return;
            }
            this.checked = checked;
        }

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30207")) {
                return (String) change.ipc$dispatch("30207", new Object[]{this});
            }
            return title;
        }

        public void setTitle(String title) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30248")) {
                change.ipc$dispatch("30248", new Object[]{this, title});
                return;
            }
            this.title = title;
        }

        public String getSubtitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30223")) {
                return (String) change.ipc$dispatch("30223", new Object[]{this});
            }
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30252")) {
                change.ipc$dispatch("30252", new Object[]{this, subtitle});
                return;
            }
            this.subtitle = subtitle;
        }

        public String getUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30205")) {
                return (String) change.ipc$dispatch("30205", new Object[]{this});
            }
            return url;
        }

        public void setUrl(String url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30234")) {
                change.ipc$dispatch("30234", new Object[]{this, url});
                return;
            }
            this.url = url;
        }
    }
}
