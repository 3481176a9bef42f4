/*
 * Dagger module that supplies per-activity objects through one OKProvider bound to the
 * constructor's activity. The Activity, a ShopDetailComponent and a MusPageManager all come from
 * that provider's activity scope. A template name String is read from the "_mus_tpl" activity
 * extra. The factory classes in this package call these methods, and TemplateNameFactory feeds an
 * Activity into provideTemplateName.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.newretail.shop.xsl.ShopDetailComponent;
import me.ele.newretail.shop.xsl.muise.MusPageManager;

@Module
public class MuiseActivityModule {

    protected final OKProvider okProvider;

    /**
     * Ties every provider in this module to the given activity's scope through a single
     * OKProvider.
     */
    public MuiseActivityModule(Activity context) {
        this.okProvider = OKProvider.ofActivity(context);
    }

    @Provides
    @ActivityExtra(key = "_mus_tpl")
    public String provideTemplateName(final Activity activity) {
        // Describes this method with its Activity parameter type; ExtraInjector later resolves the
        // extra from this description and the activity, so it is kept final for the anonymous
        // factory.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});

        // The extra is resolved lazily through the application scope
        return okProvider.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return createTemplateName();
            }

            public String createTemplateName() {
                // The resolved extra is cast to String, so a non-String value would throw
                // ClassCastException here.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) okProvider.toActivityScope().getScope();
    }

    @Provides
    public ShopDetailComponent provideShopService() {
        return okProvider.toActivityScope().createInstance(ShopDetailComponent.class);
    }

    @Provides
    public MusPageManager provideShopMuiseService() {
        return okProvider.toActivityScope().createInstance(MusPageManager.class);
    }

}
