/*
 * Declares two callbacks, for a Weex activity's resume and pause.
 */
package me.ele.newretail.muise.view;

public interface WeexActivityLifecycle {
    void onWeexActivityResume();

    void onWeexActivityPause();
}
