package com.lorradex.handler3;

import com.lorradex.template.EngineAdapter;

/**
 * Wraps the adapter that a host gives a template engine in a handler chain; returns null to leave
 * the adapter as it is.
 */
public interface AdapterFactory {

    ChainedHandler wrap(EngineAdapter adapter);
}
