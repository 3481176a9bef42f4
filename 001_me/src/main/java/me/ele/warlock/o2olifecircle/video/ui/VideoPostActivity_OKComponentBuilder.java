/*
 * Registers a builder under the "ok_component_builders" module, keyed by VideoPostActivity, that
 * turns a weak reference to an Activity into a ComponentModule. The returned module builds a
 * VideoPostActivity_DaggerModule from whatever the reference holds when module() runs. component()
 * builds the Dagger component from a fresh module() call. The build, component and module methods
 * first ask InstantFixClassMap for an IncrementalChange and, if one is returned, dispatch to it
 * instead of running their own bodies.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.Activity;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
        classKey = VideoPostActivity.class,
        module = "ok_component_builders"
)
public class VideoPostActivity_OKComponentBuilder implements ComponentBuilder<Activity, VideoPostActivity_DaggerComponent, VideoPostActivity_DaggerModule> {
    public VideoPostActivity_OKComponentBuilder() {
        InstantFixClassMap.get(8113, 41187);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> component) {
        IncrementalChange change = InstantFixClassMap.get(8113, 41188);
        // The anonymous module captures the weak reference rather than the Activity, so the
        // Activity is read only when module() is called.
        return change != null ? (ComponentModule) change._access$dispatch(41188, new Object[]{this, component}) :
                new ComponentModule<VideoPostActivity_DaggerComponent, VideoPostActivity_DaggerModule>() {
                    {
                        InstantFixClassMap.get(8112, 41182);
                    }

                    @Override
                    public VideoPostActivity_DaggerComponent component() {
                        IncrementalChange change = InstantFixClassMap.get(8112, 41183);
                        // module() is called anew here, so each component gets its own new module
                        // instance.
                        return change != null ? (VideoPostActivity_DaggerComponent) change._access$dispatch(41183, new Object[]{this}) :
                                DaggerVideoPostActivity_DaggerComponent.builder().videoPostActivity_DaggerModule(this.module()).build();
                    }

                    @Override
                    public VideoPostActivity_DaggerModule module() {
                        IncrementalChange change = InstantFixClassMap.get(8112, 41184);
                        return change != null ? (VideoPostActivity_DaggerModule) change._access$dispatch(41184, new Object[]{this}) :
                                new VideoPostActivity_DaggerModule((Activity) component.get());
                    }
                };
    }
}
