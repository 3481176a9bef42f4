/*
 * Builds pluggable helpers for an IM screen from intent extras and shares them through
 * getSystemService. onCreate first builds a class loader from one extra. It then uses that loader
 * to create an image loader and a tracker callback named by further extras. If loading fails, a
 * no-op image loader or a plain class-by-name loader takes its place. The tracker wraps the loaded
 * callback, reports one event per lifecycle step and fills in missing event data. The helper
 * fields stay null until onCreate has run.
 */
package me.ele.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import me.ele.IMService2;

public abstract class BaseIMActivity extends AppCompatActivity {

    public static final String IMAGE_LOADER_SERVICE = "me.ele.im.service.IMAGE_LOADER";
    public static final String TRACKER_SERVICE = "me.ele.im.service.TRACKER";
    public static final String CLASS_LOADER_SERVICE = "me.ele.im.service.CLASS_LOADER";
    public static final String IM_SERVICE = "me.ele.im.service.IM";

    protected ImageSpec imageLoader;
    protected Tracker tracker;
    protected ClassLoaderSpec classLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // The class loader is built first because both later loads go through it, and
        // createClassLoader never returns null.
        classLoader = createClassLoader(intent);

        final Bundle data = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");

        try {
            final String imageLoaderImpl = intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER");
            // Any failure here, such as a missing extra, an unloadable class, a wrong type or no
            // usable no-arg constructor, is caught and printed, which leaves imageLoader null.
            Class<?> clz = classLoader.loadClass(data, imageLoaderImpl);
            imageLoader = (ImageSpec) clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageLoader == null) {
            // The fallback's load does nothing, so callers never receive null but images stay
            // unset.
            imageLoader = new ImageSpec() {
                @Override
                public void load(String url, ImageView view, ImageSpec.Size2 bounds, int downsampleRatio) {
                }
            };
        }

        Tracker trackerCallback = null;
        try {
            final String trackerImpl = intent.getStringExtra("me.ele.im.extra.TRACKER_CALLBACK");
            Class<?> clz = classLoader.loadClass(data, trackerImpl);
            trackerCallback = (Tracker) clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Tracker callback = trackerCallback;
        // The wrapper is always installed so lifecycle calls need no null check. When no callback
        // loaded, events are dropped; otherwise null data is replaced by the custom-data bundle
        // read again from the intent.
        tracker = new Tracker() {
            @Override
            public void track(Context context, int eventId, Object data) {
                if (callback != null) {
                    if (data == null) {
                        data = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
                    }
                    callback.track(context, eventId, data);
                }
            }
        };

        // Lifecycle events run 20 to 25 for create, start, resume, pause, stop and destroy, each
        // sent with null data so the callback gets the custom-data bundle.
        tracker.track(this, 20, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        tracker.track(this, 21, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.track(this, 22, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tracker.track(this, 23, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        tracker.track(this, 24, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tracker.track(this, 25, null);
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        if (IMAGE_LOADER_SERVICE.equals(name)) {
            return imageLoader;
        }
        if (TRACKER_SERVICE.equals(name)) {
            return tracker;
        }
        if (CLASS_LOADER_SERVICE.equals(name)) {
            return classLoader;
        }
        if (IM_SERVICE.equals(name)) {
            // The subclass is asked anew on every lookup rather than the result being cached.
            return getIMService();
        }
        return super.getSystemService(name);
    }

    protected abstract IMService2 getIMService();

    private ClassLoaderSpec createClassLoader(Intent intent) {
        final String classLoaderImpl = intent.getStringExtra("me.ele.im.extra.CLASS_LOADER");
        ClassLoaderSpec loaderSpec;
        try {
            Class<?> clz = Class.forName(classLoaderImpl);
            loaderSpec = (ClassLoaderSpec) clz.newInstance();
        } catch (Exception e) {
            // This fallback ignores the data bundle and resolves the name with Class.forName.
            loaderSpec = new ClassLoaderSpec() {
                @Override
                public Class<?> loadClass(Bundle data, String className) throws Exception {
                    return Class.forName(className);
                }
            };
        }
        return loaderSpec;
    }
}
