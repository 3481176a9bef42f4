/*
 * Lets a host hold and return the JsBridgePlugin it is given.
 */
package me.ele.component.web.api.internal;

import me.ele.component.webcontainer.bridge.JsBridgePlugin;

public interface AdapterHost {

    void setAdapter(JsBridgePlugin adapter);

    JsBridgePlugin getAdapter();
}
