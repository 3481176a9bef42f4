/*
 * Keeps a key-value store whose behavior lives in native methods. The Java constructor only
 * creates four empty collections for general extras, string extras, keys and removed keys, and the
 * native methods take or return values of those same types.
 */
package me.ele.paganini.store;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.ArrayList;
import java.util.HashMap;

public class NativeDataStore {

    private HashMap<String, Object> extras = null;
    private ArrayList<String> keys = null;
    private ArrayList<String> removedKeys = null;
    private HashMap<String, String> stringExtras = null;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public native static String a(String key);

    /**
     * Creates all four collections eagerly, so none of the fields is null once construction
     * finishes.
     */
    public NativeDataStore() {
        extras = new HashMap<>();
        keys = new ArrayList<>();
        removedKeys = new ArrayList<>();
        stringExtras = new HashMap<>();
    }

    public native void a();

    public native void a(String key, Object extra);

    public native void a(String key, String extra);

    public native void b(String prefix, String key);

    public native HashMap<String, Object> b();

    public native HashMap<String, String> c();

    public native ArrayList<String> d();

    public native ArrayList<String> e();
}
