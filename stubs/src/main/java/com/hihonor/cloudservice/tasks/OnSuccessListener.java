// Stand-in for the Honor ID SDK's OnSuccessListener (com.hihonor.cloudservice.tasks).
package com.hihonor.cloudservice.tasks;

/** Told the result of a task that succeeded. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
