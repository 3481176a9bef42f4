/*
 * Single-method callback that receives one result value of type Data.
 */
package me.ele.android.lwalle.callback;

public interface ValueCallback2<Data> {

    void onResult(Data data);
}
