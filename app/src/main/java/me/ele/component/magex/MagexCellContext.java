package me.ele.component.magex;

/**
 * The context a magex cell view is set up in.
 */
public interface MagexCellContext {
}
