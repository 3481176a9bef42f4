package me.ele.android.lmagex.model;

/**
 * Margin has no members of its own; all edge state lives in Insets2.
 */
public class Margin extends Insets2 {
}
