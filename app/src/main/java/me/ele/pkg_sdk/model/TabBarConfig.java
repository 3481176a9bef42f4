package me.ele.pkg_sdk.model;

/**
 * The tab_bar object of a prefetch config.
 */
public class TabBarConfig {
}
