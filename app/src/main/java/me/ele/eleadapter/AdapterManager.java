/*
 * Keeps one shared instance that holds the Application and a Config of an ImageAdapter and a
 * ViewAdapter, both stored by init, and hands them to the rest of the package. init also registers
 * an ActivityCallbacks on that Application. Until init runs, getApplication, getAdapter and
 * getViewProvider return null. ResourceUtils2 and ScreenUtils call getApplication in their static
 * initializers, so they must not be loaded before init. installFactory links an
 * AppCompatActivity's LayoutInflater to ElemeViewFactory, which asks getViewProvider for the
 * adapter that builds AdapterImageView.
 */
package me.ele.eleadapter;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleadapter.adapter.ViewAdapter;
import me.ele.eleadapter.adapter.ImageAdapter;
import me.ele.eleadapter.image.ActivityCallbacks;

public class AdapterManager {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's key, the method passes
     * its arguments to ipc$dispatch and returns that result without running its own body; most
     * methods in this package open with the same guard.
     */
    private static transient IpChange $ipChange;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile AdapterManager instance;
    private Application application;
    private Config viewFactory;

    private AdapterManager() {
    }

    public static AdapterManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232695")) {
            return (AdapterManager) change.ipc$dispatch("232695", new Object[0]);
        }
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdapterManager.class) {
                if (instance == null) {
                    instance = new AdapterManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application, Config viewFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232730")) {
            change.ipc$dispatch("232730", new Object[]{this, application, viewFactory});
            return;
        }
        // Each call overwrites both fields and registers one more ActivityCallbacks; a null
        // application throws NullPointerException at the registration.
        this.application = application;
        this.viewFactory = viewFactory;
        this.application.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    public Application getApplication() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232620")) {
            return (Application) change.ipc$dispatch("232620", new Object[]{this});
        }
        return application;
    }

    public ImageAdapter getAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232644")) {
            return (ImageAdapter) change.ipc$dispatch("232644", new Object[]{this});
        }
        Config viewFactory = this.viewFactory;
        // Null before init, and also when the Builder's setImageAdapter was not called.
        if (viewFactory != null) {
            return viewFactory.getImageAdapter();
        }
        return null;
    }

    public ViewAdapter getViewProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232672")) {
            return (ViewAdapter) change.ipc$dispatch("232672", new Object[]{this});
        }
        Config viewFactory = this.viewFactory;
        // Null before init, and also when the Builder's setViewAdapter was not called.
        if (viewFactory != null) {
            return viewFactory.getViewAdapter();
        }
        return null;
    }

    public void installFactory(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232747")) {
            change.ipc$dispatch("232747", new Object[]{this, activity});
            return;
        }
        // ElemeViewFactory casts its activity to AppCompatActivity, so other activities are
        // skipped. LayoutInflater.setFactory accepts one factory per inflater and throws
        // IllegalStateException on a second, so this must run before any factory is set on that
        // inflater.
        if (activity instanceof AppCompatActivity) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            inflater.setFactory(new ElemeViewFactory(activity));
        }
    }

    /**
     * Pair of adapters produced by Builder; the getters return what the builder held at build
     * time, null included.
     */
    public static class Config {
        private static transient IpChange $ipChange;
        ImageAdapter imageAdapter;
        ViewAdapter viewAdapter;

        public ImageAdapter getImageAdapter() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "232777")) {
                return (ImageAdapter) change.ipc$dispatch("232777", new Object[]{this});
            }
            return imageAdapter;
        }

        public ViewAdapter getViewAdapter() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "232785")) {
                return (ViewAdapter) change.ipc$dispatch("232785", new Object[]{this});
            }
            return viewAdapter;
        }

        public static class Builder {
            private static transient IpChange $ipChange;
            ImageAdapter imageAdapter;
            ViewAdapter viewAdapter;

            public Builder() {
            }

            public Builder setImageAdapter(ImageAdapter imageAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "233108")) {
                    return (Builder) change.ipc$dispatch("233108", new Object[]{this, imageAdapter});
                }
                this.imageAdapter = imageAdapter;
                return this;
            }

            public Builder setViewAdapter(ViewAdapter viewAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "233120")) {
                    return (Builder) change.ipc$dispatch("233120", new Object[]{this, viewAdapter});
                }
                this.viewAdapter = viewAdapter;
                return this;
            }

            public Config build() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "233100")) {
                    return (Config) change.ipc$dispatch("233100", new Object[]{this});
                }
                // Copies the current values into a new Config, so setter calls after build do not
                // change a Config already returned.
                Config result = new Config();
                result.imageAdapter = imageAdapter;
                result.viewAdapter = viewAdapter;
                return result;
            }
        }
    }

}
