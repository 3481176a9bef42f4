package me.ele;

/**
 * A small tag badge: one character drawn on a coloured background, either filled or outlined.
 */
public interface FilterItem {

    String getCharacter();

    int getBackgroundColor();

    /**
     * true for a filled badge, false for an outlined one.
     */
    boolean isSolid();
}
