/*
 * Groups Collector2 implementations in a list next to three integer fields, and leaves all
 * behavior to native methods bound from the library that the static block loads when the class
 * initializes.
 */
package me.ele.paganini.collect;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.store.NativeDataStore;

import java.util.ArrayList;

public class CollectorManager {

    private ArrayList<Collector2> collectors;

    private int mode;

    private int flags;

    private int counter;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public native void a(Collector2 collector);

    public native void a();

    public native void a(Context ctx, NativeDataStore store);

    /**
     * Starts with an empty list and with mode, flags and counter all at zero.
     */
    public CollectorManager() {
        collectors = new ArrayList<Collector2>();
        mode = flags = counter = 0;
    }
}
