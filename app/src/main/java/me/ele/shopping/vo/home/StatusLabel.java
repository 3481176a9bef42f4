/*
 * Immutable status label for the home list: a visibility flag and its display text. It is made
 * only through StatusLabelBuilder, whose unset fields default to false and null. The text is a
 * CharSequence, so styled text can be passed straight through.
 */
package me.ele.shopping.vo.home;

public class StatusLabel {
    private boolean visible;
    private CharSequence text;

    private StatusLabel(StatusLabelBuilder builder) {
        this.visible = builder.visible;
        this.text = builder.text;
    }

    private StatusLabel() {
    }

    public boolean isVisible() {
        return visible;
    }

    public CharSequence getText() {
        return text;
    }

    public static final class StatusLabelBuilder {
        private boolean visible;
        private CharSequence text;

        public StatusLabelBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public StatusLabelBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public StatusLabel build() {
            return new StatusLabel(this);
        }
    }
}
