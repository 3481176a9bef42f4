/*
 * Fires a named template event from a view with a detail map.
 */
package com.lorrezo.android.mist.flex.node;

import android.view.View;

import java.util.Map;

public interface TemplateEventDelegate {
    boolean triggerTemplateEvent(View eventTarget, String name, Map<String, Object> eventDetail);
}
