/*
 * Event that pairs text with an enabled flag and an optional highlight flag; the two-argument
 * constructor leaves highlighted false.
 */
package me.ele.shopdetailv2.events;

public class FlagTextEvent {

    public boolean enabled;

    public boolean highlighted;

    public String text;

    public FlagTextEvent(final boolean enabled, final String text) {
        this.enabled = enabled;
        this.text = text;
    }

    public FlagTextEvent(final boolean enabled, final String text, final boolean highlighted) {
        this(enabled, text);
        this.highlighted = highlighted;
    }

    /**
     * Matching is exact and case-sensitive, and a null argument returns false even when this
     * event's text is null.
     */
    public boolean matches(String text) {
        if (text == null) {
            return false;
        }
        return text.equals(this.text);
    }
}
