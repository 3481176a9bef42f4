package me.ele.android.lmagex.container;

/**
 * Marks an activity that hosts LMagex pages: an LMagexFragment inside it binds its page to the
 * activity's lifecycle instead of its own.
 */
public interface LMagexHost {
}
