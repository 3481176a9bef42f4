/*
 * A callback that receives the next step as a non-null ActionButtonWrapper.
 */
package me.ele.newretail.submit.error;

import androidx.annotation.NonNull;

import me.ele.newretail.submit.error.model.ActionButtonWrapper;

public interface ResultListener {
    void handle(@NonNull ActionButtonWrapper nextStep);
}
