/*
 * Service-module contract for a page's controller: building and fetching a PageInfo for a
 * PageContext2, reloading, rendering with rebuild and force flags, and destroying. PageInfo is a
 * plain mutable holder of display attributes such as size, colors, texts and a business name.
 */
package me.ele.android.lmagex.page;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.ServiceModule;

public interface PageController extends ServiceModule {
    /**
     * Every string starts as null and width and height as 0.0. The setters store values as given
     * with no checks, so readers must handle attributes that were never set.
     */
    class PageInfo {
        private String url;
        private String title;
        private double width;
        private double height;
        private String bgColor;
        private String fontColor;
        private String icon;
        private String text;
        private String subtitle;
        private String caption;
        private String tag;
        private String footer;
        private String hint;
        private String badge;
        /**
         * The city the page's cache is keyed by; null until a page controller sets it.
         */
        private String bizName;

        public String getBizName() {
            return bizName;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * From here on the setters return this, so calls such as
         * setSubtitle(a).setTag(b).setBadge(c) can chain. The earlier setters return void and
         * cannot start a chain.
         */
        public PageInfo setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public PageInfo setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public String getCaption() {
            return caption;
        }

        public PageInfo setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public PageInfo setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public String getHint() {
            return hint;
        }

        public PageInfo setBadge(String badge) {
            this.badge = badge;
            return this;
        }

        public String getBadge() {
            return badge;
        }
    }

    /**
     * buildPageInfo and getPageInfo both take the context and return a PageInfo. The contract
     * itself does not say whether getPageInfo reuses an instance that buildPageInfo made.
     */
    PageInfo buildPageInfo(PageContext2 context);

    void reload();

    void render(PageContext2 ctx, boolean rebuild, boolean force);

    PageInfo getPageInfo(PageContext2 ctx);

    /**
     * Unlike render and getPageInfo, destroy takes no context, so an implementation releases only
     * what it already holds.
     */
    void destroy();
}
