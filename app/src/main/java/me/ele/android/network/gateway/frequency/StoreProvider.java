/*
 * Factory for Store instances built with a given capacity.
 */
package me.ele.android.network.gateway.frequency;

public interface StoreProvider<T> {

    Store<T> create(int capacity);
}
