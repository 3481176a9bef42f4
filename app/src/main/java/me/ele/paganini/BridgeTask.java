/*
 * Packs a string and an int into a Runnable whose run method is native. The static block loads the
 * library that implements it when the class is first initialized.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

final class BridgeTask implements Runnable {
    final String data;
    final int type;

    @Override
    public native void run();

    BridgeTask(final String data, final int type) {
        this.data = data;
        this.type = type;
    }

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
