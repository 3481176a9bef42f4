/*
 * A Callable holding three final values for the native a(); call() returns that String unchanged,
 * so the task can be submitted to an executor and its result read through a Future.
 */
package me.ele.paganini.config;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.util.HashMap;
import java.util.concurrent.Callable;

final class ConfigFetcher$2
        implements Callable {
    ConfigFetcher$2(String s, String[] arrstring, HashMap hashMap) {
        this.name = s;
        this.keys = arrstring;
        this.result = hashMap;
    }

    final String name;

    final String[] keys;

    final HashMap result;

    public native String a();

    @Override
    public Object call() {
        return this.a();
    }

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
