/*
 * Compiles the application's profile on the IntentService worker thread whenever an intent
 * arrives, without reading the intent itself.
 */
package com.uc.launchboost.lib.service;

import android.app.IntentService;
import android.content.Intent;

import com.uc.launchboost.lib.profile.CompileProfile;

public class LaunchBoostService extends IntentService {
    public LaunchBoostService() {
        // The simple class name becomes the name of the worker thread.
        super(LaunchBoostService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        //compile dex
        CompileProfile.compileProfile(getApplication());
    }
}
