package me.ele.android.lmagex.container;

/**
 * The container settings that a host puts under "lmagex" in a page's arguments, under the name
 * that hosting fragments and views use. LMagexView reads them as PageConfig.
 */
public class LMagexConfig extends PageConfig {
}
