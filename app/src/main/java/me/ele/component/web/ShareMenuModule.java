/*
 * Dagger module that wraps the Activity given at construction in a ProviderScope, visible to
 * subclasses.
 */
package me.ele.component.web;

import android.app.Activity;

import dagger.Module;

import me.ele.component2.ProviderScope;

@Module
public class ShareMenuModule {
      protected final ProviderScope contextHelper;

    public ShareMenuModule(Activity activity) {
        // The scope is set once here, since the field is final.
        this.contextHelper = ProviderScope.forActivity(activity);
    }
}
