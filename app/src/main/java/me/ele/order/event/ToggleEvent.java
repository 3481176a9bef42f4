/*
 * Carries an enabled flag, fixed at construction, plus a forced flag and an optional detail that
 * callers may set afterwards. isAllowed combines forced with the detail's visibility, while
 * getEnabled reports the constructor value on its own; enabled plays no part in isAllowed. Callers
 * should call setForced and setDetail before reading isAllowed, because an event with neither set
 * reports false.
 */
package me.ele.order.event;

public class ToggleEvent {
    private boolean enabled;
    private boolean forced;
    private EventDetail detail;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Forced takes priority and returns true even when no detail is set. Otherwise the result
     * follows the detail's visible flag, and a missing detail gives false. For example, forced
     * false with a visible detail gives true, and forced false with detail null gives false.
     */
    public boolean isAllowed() {
        if (forced) {
            return true;
        }
        return detail == null ? false : detail.getVisible();
    }

    public void setDetail(EventDetail detail) {
        this.detail = detail;
    }

    public EventDetail getDetail() {
        return detail;
    }

    /**
     * Display state for the toggle: three flags and three texts, each settable. Of these, only
     * visible is read by isAllowed.
     */
    public static class EventDetail {
        private boolean visible;
        private boolean selected;
        private boolean pinned;

        private String title;
        private String subtitle;
        private String description;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean getVisible() {
            return visible;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean getPinned() {
            return pinned;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
