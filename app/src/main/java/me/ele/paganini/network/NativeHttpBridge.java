/*
 * Declares native HTTP entry points whose library the static initializer loads first; the
 * URL-taking overloads accept body and headers, or headers only, and return a string map.
 */
package me.ele.paganini.network;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.HashMap;

public class NativeHttpBridge {
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static volatile NativeHttpBridge instance;

    public native static synchronized NativeHttpBridge a();

    public native static HashMap<String, String> a(String url, String body, String[] headers);

    public native static HashMap<String, String> a(String url, String[] headers);

}
