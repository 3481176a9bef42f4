/*
 * Holds the WebJsBridge adapter behind a getter and a setter.
 */
package me.ele.component.web.api.internal;

import me.ele.component.webcontainer.bridge.WebJsBridge;

public interface AdapterHolder {

    WebJsBridge getAdapter();

    void setAdapter(WebJsBridge WebJsBridge);
}
