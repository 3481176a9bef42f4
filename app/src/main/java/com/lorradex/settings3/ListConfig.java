package com.lorradex.settings3;

import java.util.List;

/**
 * List settings handed in by the host; ConfigWrapper reads them on every call.
 */
public interface ListConfig {

    boolean isEnabled();

    boolean isShowNotify();

    boolean isSilentMode();

    List<String> getPackageNames();

    List<String> getBlockedNames();
}
