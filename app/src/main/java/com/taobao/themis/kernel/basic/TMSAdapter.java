package com.taobao.themis.kernel.basic;

/**
 * Marker of a service that the host hands to the kernel through {@code TMSAdapterManager}.
 */
public interface TMSAdapter {
}
