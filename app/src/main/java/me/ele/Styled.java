package me.ele;

/**
 * A badge drawn as a short character on a coloured background, followed by a description.
 */
public interface Styled {
    String getCharacter();

    int getBackgroundColor();

    String getDescription();
}
