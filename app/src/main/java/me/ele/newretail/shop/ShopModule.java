/*
 * Builds what a shop screen needs from its Activity: seven string extras, the Activity itself and
 * two page services. The constructor wraps the activity in one OKProvider, which every method
 * shares. The string extras go through its application scope, while the Activity and the services
 * come from its activity scope. The string factories call these methods with an Activity taken
 * from a Provider.
 */
package me.ele.newretail.shop;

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
public class ShopModule {

    /**
     * Set once from the constructor's activity, so one module instance serves exactly one
     * activity.
     */
    protected final OKProvider component;

    public ShopModule(Activity activity) {
        this.component = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key = "_mus_tpl")
    public String provideMusTpl(final Activity activity) {
        // Only the method name and @ActivityExtra key differ between the seven extra methods. That
        // makes this caller info the one argument that tells their lookups apart, and the Class
        // array must keep matching the parameter list.
        final MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The lookup runs inside a Factory handed to createAndInject on the application scope
        // instead of being called directly.
        return component.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                // The cast throws ClassCastException if the stored extra is not a String; a null
                // passes through unchanged.
                return (String) ExtraInjector.resolveActivityExtra(info, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "ele_id")
    public String provideEleId(final Activity activity) {
        final MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return component.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return (String) ExtraInjector.resolveActivityExtra(info, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "from")
    public String provideFrom(final Activity activity) {
        final MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return component.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return (String) ExtraInjector.resolveActivityExtra(info, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "item_id")
    public String provideItemId(final Activity activity) {
        final MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return component.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return (String) ExtraInjector.resolveActivityExtra(info, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "store_id")
    public String provideStoreId(final Activity activity) {
        // This method repeats provideMusTpl's pattern. A copied body has to stay inside its own
        // annotated method, because ofCaller describes whichever method calls it.
        final MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return component.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return (String) ExtraInjector.resolveActivityExtra(info, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "venusAnchorType")
    public String provideVenusAnchorType(final Activity activity) {
        final MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return component.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return (String) ExtraInjector.resolveActivityExtra(info, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "venusItemIds")
    public String provideVenusItemIds(final Activity activity) {
        final MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return component.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return (String) ExtraInjector.resolveActivityExtra(info, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The activity scope's object is cast to Activity, so a scope of any other type would
        // throw ClassCastException here.
        return (Activity) component.toActivityScope().getScope();
    }

    @Provides
    public ShopDetailComponent provideXslShopService() {
        // Unlike the extras, the services are made through the activity scope's createInstance,
        // using the class to build.
        return component.toActivityScope().createInstance(ShopDetailComponent.class);
    }

    @Provides
    public MusPageManager provideMuiseShopService() {
        // This is built the same way as ShopDetailComponent, in the activity scope.
        return component.toActivityScope().createInstance(MusPageManager.class);
    }

}
