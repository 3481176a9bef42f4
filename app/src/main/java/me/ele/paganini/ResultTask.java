/*
 * Wraps a ResultCallback in a Runnable whose run is native. The static block loads the
 * implementing library on class initialization.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

class ResultTask implements Runnable {
    final ResultCallback callback;

    @Override
    public native void run();

    ResultTask(ResultCallback callback) {
        this.callback = callback;
    }

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
