/*
 * Receives a service call's outcome: a result object, or a throwable on failure.
 */
package me.ele.flutter.services;

public interface ResultCallback {
    void onSuccess(Object object);

    void onError(Throwable throwable);
}
