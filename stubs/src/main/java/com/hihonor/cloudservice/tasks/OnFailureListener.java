// Stand-in for the Honor ID SDK's OnFailureListener (com.hihonor.cloudservice.tasks).
package com.hihonor.cloudservice.tasks;

/** Told the error of a task that failed. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
