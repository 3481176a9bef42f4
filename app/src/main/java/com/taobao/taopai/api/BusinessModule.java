/*
 * Supplies the PublishManager to Dagger injection, built from the injected Context and the static
 * publish tracker.
 */
package com.taobao.taopai.api;

import android.content.Context;

import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.publish.DefaultPublishManager;

import dagger.Provides;

public class BusinessModule {

    @Provides
    public static PublishManager getPublishManager(Context context) {
        // No scope annotation, so each injection builds a new DefaultPublishManager.
        return new DefaultPublishManager(context, PublishModuleTracker.TRACKER);
    }


}
