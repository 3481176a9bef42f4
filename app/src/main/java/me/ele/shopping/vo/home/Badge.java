/*
 * Carries a badge's visibility flag and text, both fixed when the nested builder's build copies
 * its fields into a new object.
 */
package me.ele.shopping.vo.home;

public class Badge {

    private boolean visible;
    private CharSequence text;

    private Badge(BadgeBuilder builder) {
        visible = builder.visible;
        text = builder.text;
    }

    /**
     * Leaves visible false and text null; being private, it keeps outside code creating instances
     * only through the builder.
     */
    private Badge() {
        // default ctor
    }

    public boolean isVisible() {
        return visible;
    }

    public CharSequence getText() {
        return text;
    }

    public static final class BadgeBuilder {
        private boolean visible;
        private CharSequence text;

        public BadgeBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public BadgeBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Badge build() {
            return new Badge(this);
        }
    }
}
