package me.ele.paganini.collect;

import android.content.Context;

import me.ele.paganini.store.NativeDataStore;

public interface Collector2 {

    /**
     * Interface fields are implicitly public static final, so every collector shares this one
     * prefix.
     */
    String TAG_PREFIX = "MSEC_PAGANINI: ";

    /**
     * get the name of this collector
     */
    String a();

    /**
     * perform collect action
     */
    int a(Context ctx, NativeDataStore store);
}
