/*
 * Declares the page-action contract that plugs in as a Component2. Implementations build an
 * ActionParams bundle from a page context through a normal or fallback path, run the action with
 * two behaviour flags, and can reset or dispatch it. ActionParams is a mutable bundle of page
 * identity, display text, styling, an offset pair and an action link that carries results between
 * these calls. The interface itself enforces no call order.
 */
package me.ele.android.lmagex.actions;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.Component2;

public interface PageActions extends Component2 {
    ActionParams buildParams(PageContext2 pageContext);

    /**
     * Has the same signature as buildParams, so which of the two builders is used is decided by
     * the caller, not by the types.
     */
    ActionParams buildFallbackParams(PageContext2 pageContext);

    /**
     * Both flags are plain booleans handed to the implementation, and their effect is defined
     * there alone.
     */
    void execute(PageContext2 pageContext, boolean justFocus, boolean showShadowAndLoading);

    void reset();

    void dispatch();

    /**
     * Has no constructor logic or validation, so every String field stays null and both offsets
     * stay 0.0 until a setter runs.
     */
    class ActionParams {
        private String pageName;
        private String pageType;
        /**
         * An offset that was never set reads as 0.0, which cannot be told apart from an explicit
         * zero.
         */
        private double offsetX;
        private double offsetY;
        private String title;
        private String subtitle;
        private String backgroundColor;
        private String icon;
        private String actionText;
        private String actionUrl;
        private String tag;

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public double getOffsetX() {
            return offsetX;
        }

        public void setOffsetX(double offsetX) {
            this.offsetX = offsetX;
        }

        public double getOffsetY() {
            return offsetY;
        }

        public void setOffsetY(double offsetY) {
            this.offsetY = offsetY;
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

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * The action fields use fluent setters that return this, so they chain, as in new
         * ActionParams().withActionText(t).withActionUrl(u).withTag(g), unlike the void setters
         * above.
         */
        public ActionParams withActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public String getActionText() {
            return actionText;
        }

        public ActionParams withActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
            return this;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public ActionParams withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getTag() {
            return tag;
        }
    }
}
