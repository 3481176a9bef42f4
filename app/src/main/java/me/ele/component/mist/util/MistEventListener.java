/*
 * Receives exposure info from MistListenerRegistry and DataCenterListenerRegistry.
 */
package me.ele.component.mist.util;

import me.ele.component.mist.ExposureParser;

public interface MistEventListener {
    void onEvent(ExposureParser.ExposureInfo info);
}
