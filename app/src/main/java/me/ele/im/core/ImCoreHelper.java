package me.ele.im.core;

/**
 * Sticky event posted once the main (role "10") IM user has logged in.
 */
public class ImCoreHelper {
}
