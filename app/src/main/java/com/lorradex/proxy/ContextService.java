package com.lorradex.proxy;

import android.app.Application;
import android.content.Context;

/**
 * Holds the host's context and application for the plugin side.
 */
public interface ContextService {

    Context getContext();

    Application getApplication();

    void setContext(Context context);
}
