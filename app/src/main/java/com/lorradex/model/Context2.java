package com.lorradex.model;

/**
 * A context object that a ContextHolder carries and hands to the listeners registered with it.
 */
public interface Context2 {
}
