/*
 * Three lifecycle callbacks: create, resume and pause.
 */
package me.ele.service.lifecycle;

public interface Lifecycle2 {

    void onCreate();

    void onResume();

    void onPause();

}
