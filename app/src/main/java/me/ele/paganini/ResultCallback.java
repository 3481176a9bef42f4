/*
 * Acts as the ScreenshotCallback for a StartupTask, with its result method a(String) implemented
 * natively. The static block loads the library on class initialization.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import me.ele.paganini.utils.screenshot.ScreenshotCallback;

class ResultCallback implements ScreenshotCallback {
    final StartupTask startup;

    @Override
    public native void a(String result);

    ResultCallback(StartupTask startup) {
        this.startup = startup;
    }

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
