package me.ele.pha.bridge;

/**
 * Manifest settings of PHA pages, carried by PhaConfig.
 */
public interface ManifestConfig {
}
