package com.taobao.themis.kernel.extension.page.rum;

/**
 * Which report a RUM stage belongs to: the standard stages, the container's own, or the page's
 * custom ones.
 */
public enum TMSRumTarget {
    STANDARD,
    CONTAINER,
    CUSTOM
}
