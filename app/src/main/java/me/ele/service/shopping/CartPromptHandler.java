/*
 * Singleton, registry-marked contract for querying a cart's status code and showing or dismissing
 * a prompt on an activity.
 */
package me.ele.service.shopping;

import android.app.Activity;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface CartPromptHandler {
    int STATUS_OK = 1;
    int STATUS_FAILED = 2;

    int getStatusCode(String cartId);

    boolean showPrompt(Activity cartActivity);

    void dismissPrompt(Activity cartActivity);
}
