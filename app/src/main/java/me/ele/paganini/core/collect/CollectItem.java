package me.ele.paganini.core.collect;

import android.content.Context;

import me.ele.paganini.core.c.DataStore;

/**
 * One item that CollectManager gathers: a() names it, a(Context, DataStore) collects it into the
 * store and returns a status code.
 */
public interface CollectItem {

    String a();

    int a(Context context, DataStore dataStore);
}
