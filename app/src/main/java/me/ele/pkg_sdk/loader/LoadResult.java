package me.ele.pkg_sdk.loader;

/**
 * What a ResourceLoader gives back for one URL.
 */
public class LoadResult {
}
