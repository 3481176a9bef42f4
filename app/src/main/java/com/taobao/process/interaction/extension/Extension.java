package com.taobao.process.interaction.extension;

/**
 * Marker for an extension point interface. ExtensionPoint builds proxies for sub-interfaces of
 * it, and the extension managers register and look up its implementations.
 */
public interface Extension {
}
