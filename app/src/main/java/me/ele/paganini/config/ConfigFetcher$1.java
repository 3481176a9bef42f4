/*
 * A Callable that carries four values, set once in the constructor, into a native routine; call()
 * returns whatever the native a() yields, so a Future for this task holds a String or null.
 */
package me.ele.paganini.config;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.util.HashMap;
import java.util.concurrent.Callable;

final class ConfigFetcher$1
        implements Callable {
    ConfigFetcher$1(String s, String s2, String[] arrstring, HashMap hashMap) {
        this.name = s;
        this.type = s2;
        this.keys = arrstring;
        this.result = hashMap;
    }

    final String name;

    final String type;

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
