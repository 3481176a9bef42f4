/*
 * A callback with a single no-argument method that signals initialization is complete.
 */
package com.ralrolia.android.econfig;

public interface InitListener {

    void complete();
}
