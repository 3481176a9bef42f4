/*
 * Dagger module for the shop images screen. It resolves every value the display activity needs
 * through a ServiceLocator bound to the activity given at construction. Each keyed provider builds
 * a MethodLookup for this module with an Activity parameter type. It then hands the locator's
 * runtime a Factory whose get() invokes that lookup on the activity and casts the result.
 * provideActivity returns the locator's host instance, and the factories feed that instance back
 * into the keyed methods.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.Provides;
import dagger.internal.Factory;

import java.util.List;

import me.ele.MethodLookup;
import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.ServiceLocator;
import me.ele.service.shopping.model.PhotoAlbum;

@dagger.Module
public class ShopImagesModule {

    /**
     * Created once in the constructor and shared by every provider method.
     */
    protected final ServiceLocator serviceManager;

    public ShopImagesModule(Activity activity) {
        serviceManager = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey("shop_image_albums")
    public List<PhotoAlbum> provideShopImageAlbums(final Activity activity) {
        // The lookup is built on every call, and the anonymous factory captures it together with
        // the activity.
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return (List<PhotoAlbum>) serviceManager.getRuntime().execute(new Factory<List<PhotoAlbum>>() {
            @Override
            public List<PhotoAlbum> get() {
                return (List<PhotoAlbum>) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    @ExtraKey("shop_id")
    public String provideShopId(final Activity activity) {
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) serviceManager.getRuntime().execute(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    @ExtraKey("start_position")
    public int provideStartPosition(final Activity activity) {
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return (Integer) serviceManager.getRuntime().execute(new Factory<Integer>() {
            @Override
            public Integer get() {
                Integer value = (Integer) MethodInvoker.invoke(finder, activity);
                // A null result becomes 0 here so that the int return type has a value to unbox.
                return value != null ? value : 0;
            }
        });
    }

    @Provides
    @ExtraKey("image_content")
    public String provideImageContent(final Activity activity) {
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) serviceManager.getRuntime().execute(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    @ExtraKey("low_quality_size")
    public int provideLowQualitySize(final Activity activity) {
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return (Integer) serviceManager.getRuntime().execute(new Factory<Integer>() {
            @Override
            public Integer get() {
                Integer value = (Integer) MethodInvoker.invoke(finder, activity);
                // Same null-to-0 default as the start position, so a missing size yields 0.
                return value != null ? value : 0;
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The host instance must be an Activity for this cast to succeed.
        return (Activity) serviceManager.getHost().getInstance();
    }

}
