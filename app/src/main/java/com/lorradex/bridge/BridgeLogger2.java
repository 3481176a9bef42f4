package com.lorradex.bridge;

import java.util.List;

/**
 * The list settings as the SDK side reads them; ConfigWrapper adapts a ListConfig to it.
 */
public interface BridgeLogger2 {

    boolean isEnabled();

    boolean isVisible();

    boolean isActive();

    List<String> getTitles();

    List<String> getTags();
}
