/* Stand-in for the file uploader SDK: the parts an upload uses. No upload server is had here. */
package com.brinoro.portal;

import android.content.Context;

public class UploaderDependencyImpl {
    private final Context context;
    private final UploaderEnvironmentImpl2 environment;
    private final UploaderLogImpl log;
    private final Object statistics;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment) {
        this(context, environment, new UploaderLogImpl(), null);
    }

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment, UploaderLogImpl log, Object statistics) {
        this.context = context;
        this.environment = environment;
        this.log = log;
        this.statistics = statistics;
    }

    public Context getContext() { return context; }
    public UploaderEnvironmentImpl2 getEnvironment() { return environment; }
    public UploaderLogImpl getLog() { return log; }
    public Object getStatistics() { return statistics; }
}
