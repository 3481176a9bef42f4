// Stand-in for the mini-app kernel's loading UI API (com.alibaba.ariver.app.api.ui.loading): the kernel is not had here; it hands these in.
package com.alibaba.ariver.app.api.ui.loading;

/** The splash shown while an app loads. */
public interface SplashView {

    /** Closes the splash, then runs afterExit when given. */
    void exit(Runnable afterExit);

    Object getStatus();

    Object Status = null;
}
