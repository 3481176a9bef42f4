/*
 * Receives a single string result; ListenerRegistry stores instances of it.
 */
package me.ele.base.agoo;

public interface ResultCallback {

    void onResult(String result);
}
