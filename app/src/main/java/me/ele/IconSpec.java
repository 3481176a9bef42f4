package me.ele;

/** How a small text icon looks: its character, its background colour, filled or outlined. */
public interface IconSpec {

    String getCharacter();

    int getBackgroundColor();

    boolean isSolid();
}
